/*
 * Reads and writes a RequestStats over a Thrift protocol. Reading loops over incoming fields until
 * the stop marker and fills ids 1 to 3 when they arrive as i32. It skips any other field, then
 * demands that fields 1 and 2 were seen. Writing validates first, always emits fields 1 and 2, and
 * emits field 3 only when its flag is set. The overridden read and write cast the generic struct
 * to RequestStats and delegate to readFields and writeFields.
 */
package analytics.core;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.scheme.StandardScheme;

class RequestStatsScheme extends StandardScheme {
    public void readFields(TProtocol protocol, RequestStats stats) throws TException {
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            // Wire type 0 is Thrift's stop marker, and it is the only normal way out of this loop.
            if (field.type == (byte) 0) {
                break;
            }
            switch (field.id) {
                case (short) 1:
                    // Type 8 is i32. A known id that arrives with another type is skipped, so the
                    // field and its set flag keep their previous values.
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    stats.successfulRequests = protocol.readI32();
                    // The set flag is what the required check after the loop tests, because a
                    // value of 0 is legal and cannot signal absence.
                    stats.setSuccessfulRequestsIsSet(true);
                    break;
                case (short) 2:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    stats.failedRequests = protocol.readI32();
                    stats.setFailedRequestsIsSet(true);
                    break;
                case (short) 3:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    stats.optionalValue = protocol.readI32();
                    stats.setOptionalValueIsSet(true);
                    break;
                // Unknown ids are skipped rather than rejected, so data that carries extra fields
                // still parses.
                default:
                    TProtocolUtil.skip(protocol, field.type);
                    break;
            }
            // readFieldEnd runs for every field, including skipped ones, to keep the protocol
            // aligned.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // Missing successful_requests is reported before missing failed_requests, and validate
        // runs only when both are present. Field 3 is never required.
        if (!stats.isSetSuccessfulRequests()) {
            throw new TProtocolException("Required field 'successful_requests' was not found in serialized data! Struct: " + toString());
        } else if (stats.isSetFailedRequests()) {
            stats.validate();
        } else {
            throw new TProtocolException("Required field 'failed_requests' was not found in serialized data! Struct: " + toString());
        }
    }

    @Override
    public void write(TProtocol protocol, TBase struct) throws TException {
        // Passing any struct other than RequestStats fails here with a ClassCastException.
        writeFields(protocol, (RequestStats) struct);
    }

    public void writeFields(TProtocol protocol, RequestStats stats) throws TException {
        // Validation runs before any bytes are written, so a rejected struct produces no partial
        // output.
        stats.validate();
        protocol.writeStructBegin(RequestStats.STRUCT_DESC);
        protocol.writeFieldBegin(RequestStats.SUCCESSFUL_REQUESTS_FIELD_DESC);
        // Both required fields are written whatever their set flags say.
        protocol.writeI32(stats.successfulRequests);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(RequestStats.FAILED_REQUESTS_FIELD_DESC);
        protocol.writeI32(stats.failedRequests);
        protocol.writeFieldEnd();
        if (stats.isSetOptionalValue()) {
            protocol.writeFieldBegin(RequestStats.OPTIONAL_VALUE_FIELD_DESC);
            protocol.writeI32(stats.optionalValue);
            protocol.writeFieldEnd();
        }
        // This stop marker is the type-0 field that ends the readFields loop.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(TProtocol protocol, TBase struct) throws TException {
        readFields(protocol, (RequestStats) struct);
    }
}
