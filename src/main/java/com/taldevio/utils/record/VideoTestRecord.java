package com.taldevio.utils.record;

/**
 * A test record that is not a POGrade but can be uploaded by VideoRecordUploader2 as JSON.
 */
public interface VideoTestRecord {
    String toJSON() throws IllegalAccessException;
}
