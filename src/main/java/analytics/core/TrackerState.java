package analytics.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saved tracker state that ValueTracker.load reads: the current state per key and the change
 * records of all keys.
 */
public class TrackerState {
    private final Map<String, ValueState> states = new HashMap<>();
    private final List<ValueChangeRecord> records = new ArrayList<>();

    public Map<String, ValueState> getStates() {
        return states;
    }

    public List<ValueChangeRecord> getRecords() {
        return records;
    }
}
