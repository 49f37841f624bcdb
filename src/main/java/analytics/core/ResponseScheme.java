/*
 * Reads and writes a Response whose only field, id 1, is an optional nested ResponseBody struct.
 * Reading loops until the stop marker and hands the nested bytes to ResponseBody.read on the same
 * protocol. Writing emits the field only when content is present and flagged.
 */
package analytics.core;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.scheme.StandardScheme;

class ResponseScheme extends StandardScheme {
    public void readFields(TProtocol protocol, Response response) throws TException {
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            // The struct end and validation happen inside the loop, and this return is the only
            // normal exit.
            if (field.type == (byte) 0) {
                protocol.readStructEnd();
                response.validate();
                return;
            }
            switch (field.id) {
                case (short) 1:
                    // Type 12 is a Thrift struct. Any other type under id 1 is skipped and leaves
                    // content unset.
                    if (field.type != (byte) 12) {
                        TProtocolUtil.skip(protocol, field.type);
                        break;
                    }
                    // A fresh body is built for each id-1 field, so if the id repeats, the last
                    // one read wins.
                    response.content = new ResponseBody();
                    response.content.read(protocol);
                    response.setContentIsSet(true);
                    break;
                default:
                    TProtocolUtil.skip(protocol, field.type);
                    break;
            }
            protocol.readFieldEnd();
        }
    }

    @Override
    public void write(TProtocol protocol, TBase struct) throws TException {
        writeFields(protocol, (Response) struct);
    }

    public void writeFields(TProtocol protocol, Response response) throws TException {
        response.validate();
        protocol.writeStructBegin(Response.STRUCT_DESC);
        // Content that is non-null but not flagged is omitted. It then reads back as unset, since
        // readFields only sets the flag when the field appears.
        if (response.content != null && response.isSetContent()) {
            protocol.writeFieldBegin(Response.CONTENT_FIELD_DESC);
            response.content.write(protocol);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public void read(TProtocol protocol, TBase struct) throws TException {
        readFields(protocol, (Response) struct);
    }
}
