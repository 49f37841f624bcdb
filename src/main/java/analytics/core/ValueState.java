package analytics.core;

/**
 * The last value a ValueTracker saw for its key, when it changed and how many changes there were.
 */
public class ValueState {
    private String value;
    private long timestamp;
    private int count;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
