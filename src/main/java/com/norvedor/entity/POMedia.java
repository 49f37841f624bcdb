package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table media of oplayer.db, created and dropped with the others; no job reads or writes its rows.
 */
@DatabaseTable(tableName = "media")
public class POMedia {

    @DatabaseField(generatedId = true)
    private long _id;

    public POMedia() {
    }
}
