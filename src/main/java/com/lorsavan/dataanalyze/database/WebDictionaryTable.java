package com.lorsavan.dataanalyze.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table tbl_web_dictionary of dataAnalyze.db; AnalyzeDatabaseHelper only keeps a DAO for it.
 */
@DatabaseTable(tableName = "tbl_web_dictionary")
public class WebDictionaryTable {

    @DatabaseField(id = true)
    private String id;

    public WebDictionaryTable() {
    }
}
