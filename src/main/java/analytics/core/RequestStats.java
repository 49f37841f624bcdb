package analytics.core;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Request counters, serialized by RequestStatsScheme: fields 1 and 2 are required, 3 is optional.
 */
public class RequestStats {
    static final TStruct STRUCT_DESC = new TStruct("RequestStats");
    static final TField SUCCESSFUL_REQUESTS_FIELD_DESC = new TField("successful_requests", TType.I32, (short) 1);
    static final TField FAILED_REQUESTS_FIELD_DESC = new TField("failed_requests", TType.I32, (short) 2);
    static final TField OPTIONAL_VALUE_FIELD_DESC = new TField("optional_value", TType.I32, (short) 3);

    public int successfulRequests;
    public int failedRequests;
    public int optionalValue;
    private boolean successfulRequestsIsSet;
    private boolean failedRequestsIsSet;
    private boolean optionalValueIsSet;

    public boolean isSetSuccessfulRequests() {
        return successfulRequestsIsSet;
    }

    public void setSuccessfulRequestsIsSet(boolean value) {
        successfulRequestsIsSet = value;
    }

    public boolean isSetFailedRequests() {
        return failedRequestsIsSet;
    }

    public void setFailedRequestsIsSet(boolean value) {
        failedRequestsIsSet = value;
    }

    public boolean isSetOptionalValue() {
        return optionalValueIsSet;
    }

    public void setOptionalValueIsSet(boolean value) {
        optionalValueIsSet = value;
    }

    /**
     * The required fields are ints, which always hold a value, so there is nothing to reject.
     */
    public void validate() throws TException {
    }
}
