package com.taldevio.utils.record;

/**
 * A test record that is not a VideoInfo but can be uploaded by VideoRecordUploader as JSON.
 */
public interface TestRecord {
    String toJSON() throws IllegalAccessException;
}
