package analytics.core;

class RequestStatsScheme extends StructScheme {
    /**
     * Reads fields until the stop type 0. Unknown ids and fields whose type differs from the int
     * code 8 are skipped, leaving that field unset.
     */
    public void readFields(SerialProtocol protocol, RequestStats stats) throws ProtocolDataException, TransportException {
        protocol.readStructBegin();
        while (true) {
            FieldHeader field = protocol.readFieldBegin();
            if (field.type == (byte) 0) {
                break;
            }
            switch (field.id) {
                case (short) 1:
                    if (field.type != (byte) 8) {
                        ProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    stats.successfulRequests = protocol.readInt();
                    stats.setSuccessfulRequestsIsSet(true);
                    break;
                case (short) 2:
                    if (field.type != (byte) 8) {
                        ProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    stats.failedRequests = protocol.readInt();
                    stats.setFailedRequestsIsSet(true);
                    break;
                case (short) 3:
                    if (field.type != (byte) 8) {
                        ProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    stats.optionalValue = protocol.readInt();
                    stats.setOptionalValueIsSet(true);
                    break;
                default:
                    ProtocolUtil.skip(protocol, field.type);
                    break;
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // Fields 1 and 2 are required, and a skipped wrong-type field counts as missing. validate
        // runs only when both were read.
        if (!stats.isSetSuccessfulRequests()) {
            throw new ProtocolDataException("Required field 'successful_requests' was not found in serialized data! Struct: " + toString());
        } else if (stats.isSetFailedRequests()) {
            stats.validate();
        } else {
            throw new ProtocolDataException("Required field 'failed_requests' was not found in serialized data! Struct: " + toString());
        }
    }

    @Override
    public void write(SerialProtocol protocol, SerializableStruct struct) throws TransportException {
        writeFields(protocol, (RequestStats) struct);
    }

    /**
     * validate runs before any bytes are written, so a rejected struct writes nothing.
     */
    public void writeFields(SerialProtocol protocol, RequestStats stats) throws TransportException {
        stats.validate();
        protocol.writeStructBegin(RequestStats.STRUCT_DESC);
        protocol.writeFieldBegin(RequestStats.SUCCESSFUL_REQUESTS_FIELD_DESC);
        protocol.writeInt(stats.successfulRequests);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(RequestStats.FAILED_REQUESTS_FIELD_DESC);
        protocol.writeInt(stats.failedRequests);
        protocol.writeFieldEnd();
        // Fields 1 and 2 are always written; field 3 only when set.
        if (stats.isSetOptionalValue()) {
            protocol.writeFieldBegin(RequestStats.OPTIONAL_VALUE_FIELD_DESC);
            protocol.writeInt(stats.optionalValue);
            protocol.writeFieldEnd();
        }
        // The stop marker is what the reader loop ends on.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(SerialProtocol protocol, SerializableStruct struct) throws ProtocolDataException, TransportException {
        readFields(protocol, (RequestStats) struct);
    }
}
