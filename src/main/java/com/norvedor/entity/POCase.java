package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table case of oplayer.db, created and dropped with the others; no job reads or writes its rows.
 */
@DatabaseTable(tableName = "case")
public class POCase {

    @DatabaseField(generatedId = true)
    private long _id;

    public POCase() {
    }
}
