package analytics.core;

class ResponseScheme extends StructScheme {
    public void readFields(SerialProtocol protocol, Response response) throws CodecException {
        protocol.readStructBegin();
        while (true) {
            FieldHeader field = protocol.readFieldBegin();
            // The stop type ends the struct and validate runs only then. An early end of the field
            // list is never validated here.
            if (field.type == (byte) 0) {
                protocol.readStructEnd();
                response.validate();
                return;
            }
            switch (field.id) {
                case (short) 1:
                    // 12 is the nested-struct code. Other types are skipped, so content stays
                    // unset.
                    if (field.type != (byte) 12) {
                        ProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    response.content = new ResponseBody();
                    response.content.read(protocol);
                    response.setContentIsSet(true);
                    break;
                default:
                    ProtocolUtil.skip(protocol, field.type);
                    break;
            }
            protocol.readFieldEnd();
        }
    }

    @Override
    public void write(SerialProtocol protocol, SerializableStruct struct) throws CodecException {
        writeFields(protocol, (Response) struct);
    }

    public void writeFields(SerialProtocol protocol, Response response) throws CodecException {
        response.validate();
        protocol.writeStructBegin(Response.STRUCT_DESC);
        // Content is written only when non-null and marked set; otherwise the struct holds only
        // the stop marker.
        if (response.content != null && response.isSetContent()) {
            protocol.writeFieldBegin(Response.CONTENT_FIELD_DESC);
            response.content.write(protocol);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(SerialProtocol protocol, SerializableStruct struct) throws CodecException {
        readFields(protocol, (Response) struct);
    }
}
