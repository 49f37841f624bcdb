package com.lorsavan.dataanalyze.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table tbl_speed_dictionary of dataAnalyze.db; AnalyzeDatabaseHelper only keeps a DAO for it.
 */
@DatabaseTable(tableName = "tbl_speed_dictionary")
public class SpeedDictionaryTable {

    @DatabaseField(id = true)
    private String id;

    public SpeedDictionaryTable() {
    }
}
