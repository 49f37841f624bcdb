package analytics.core;

/**
 * One change of a tracked key: old value, new value and when.
 */
public class ValueChangeRecord {
    String key;
    private String newValue;
    private String oldValue;
    private long timestamp;

    public void setKey(String key) {
        this.key = key;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
