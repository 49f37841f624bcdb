package analytics.core;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * A reply holding one optional ResponseBody (field 1), serialized by ResponseScheme.
 */
public class Response {
    static final TStruct STRUCT_DESC = new TStruct("Response");
    static final TField CONTENT_FIELD_DESC = new TField("content", TType.STRUCT, (short) 1);

    public ResponseBody content;

    public boolean isSetContent() {
        return content != null;
    }

    public void setContentIsSet(boolean value) {
        if (!value) {
            content = null;
        }
    }

    /**
     * Response has no required fields.
     */
    public void validate() throws TException {
    }
}
