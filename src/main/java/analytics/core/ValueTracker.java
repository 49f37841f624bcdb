/*
 * Tracks changes of one keyed value that a subclass supplies through currentValue(). update()
 * normalises that value and, when it differs from the stored one, rewrites the shared ValueState
 * (value, time, change count). It also appends a ValueChangeRecord, keeping at most RECORD_LIMIT
 * records. load restores state and this key's records from a TrackerState, so it must run before
 * update for counts to continue. shouldRecord reports whether the change count is still within
 * HEALTHY_COUNT.
 */
package analytics.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 此类根据检测到的变化记录当前值
 */

public abstract class ValueTracker {

    private static final int RECORD_LIMIT = 10;
    //保存最近10条变更记录
    private static final int HEALTHY_COUNT = 20;
    //某个key的变更超过20次后不再记录

    private final String key;//记录类型
    private ValueState current;//保存上次检查的状态。如果没有任何变更记录，则为空
    private List<ValueChangeRecord> records;//保存最近10条变更记录。如果没有任何记录，则为空

    public ValueTracker(String key) {
        this.key = key;
    }

    private boolean appendRecordIfChanged() {
        String oldValue = this.current == null ? null : this.current.getValue();//保存上一个key的值
        int timesPrior = this.current == null ? 0 : this.current.getCount();//之前的变更次数
        String newValue = normalize(currentValue());//获取key当前的值，去空格，0和unknown转化成null
        // Because normalize turns blanks, "0" and "unknown" into null, such readings never count
        // as changes. For example, "A", then "unknown", then "A" records nothing after the first
        // "A".
        if (newValue == null || newValue.equals(oldValue)) {
            return false;//null或者两次key值一样，则不会记录，返回false
        }
        if (this.current == null) {
            this.current = new ValueState();//没有上次检查状态，则建立一个新的状态对象
        }
        this.current.setValue(newValue);//当前值
        this.current.setTimestamp(System.currentTimeMillis());//变更时间
        // The first recorded change gives count 1, because timesPrior is 0 when there is no prior
        // state.
        this.current.setCount(timesPrior + 1);//总共的变更次数
        ValueChangeRecord widgetRecord = new ValueChangeRecord();//创建一个变更记录
        widgetRecord.setKey(this.key);
        widgetRecord.setNewValue(newValue);
        widgetRecord.setOldValue(oldValue);//记录新的值和被更新的值
        widgetRecord.setTimestamp(this.current.getTimestamp());
        if (this.records == null) {
            this.records = new ArrayList<>(2);
        }
        this.records.add(widgetRecord);//保存记录
        // Only one element is dropped per call. An 11th add leaves 10, but a longer list restored
        // by load shrinks by one per recorded change.
        if (this.records.size() > RECORD_LIMIT) {
            this.records.remove(0);//保存最近10条变更记录
        }
        return true;
    }

    public String normalize(String value) {
        if (value == null) {
            return null;
        }
        String trim = value.trim();//去掉空格
        if (trim.length() == 0) {
            return null;//内容为空则返回空
        }
        if ("0".equals(trim)) {
            return null;
        }
        // The comparison is case-insensitive, so "Unknown" also becomes null. Other input comes
        // back trimmed, as in " 42 " becoming "42".
        return "unknown".equals(trim.toLowerCase(Locale.US)) ? null : trim;//0和unknown都为null
    }

    /**
     * The current state is replaced, but matching stored records are appended to any existing
     * list, so loading twice duplicates them.
     */
    public void load(TrackerState state) {
        this.current = state.getStates().get(this.key);
        List<ValueChangeRecord> storedRecords = state.getRecords();
        if (storedRecords != null && storedRecords.size() > 0) {
            if (this.records == null) {
                this.records = new ArrayList<>();
            }
            for (ValueChangeRecord record : storedRecords) {
                // Only records whose key equals this tracker's key are kept, which lets one
                // TrackerState serve many trackers.
                if (this.key.equals(record.key)) {
                    this.records.add(record);
                }
            }
        }
    }

    /**
     * The given list itself is kept, so later appends and removals act on the caller's list.
     */
    public void setRecords(List<ValueChangeRecord> list) {
        this.records = list;
    }

    public abstract String currentValue();

    public boolean update() {
        return appendRecordIfChanged();
    }

    public String getKey() {
        return this.key;
    }

    /**
     * This returns true while there is no state or count is at most 20, and false from the 21st
     * change on. update does not consult it, so callers must.
     */
    public boolean shouldRecord() {
        return this.current == null || this.current.getCount() <= HEALTHY_COUNT;
    }

    public ValueState getCurrent() {
        return this.current;
    }

    public List<ValueChangeRecord> getRecords() {
        return this.records;
    }
}
