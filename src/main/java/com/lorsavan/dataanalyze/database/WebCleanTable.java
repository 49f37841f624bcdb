package com.lorsavan.dataanalyze.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table webinfocollection of dataAnalyze.db; AnalyzeDatabaseHelper only keeps a DAO for it.
 */
@DatabaseTable(tableName = "webinfocollection")
public class WebCleanTable {

    @DatabaseField(generatedId = true)
    private Integer id;

    public WebCleanTable() {
    }
}
