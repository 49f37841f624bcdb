package com.lorsavan.dataanalyze.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table speedinfocollection of dataAnalyze.db; AnalyzeDatabaseHelper only keeps a DAO for it.
 */
@DatabaseTable(tableName = "speedinfocollection")
public class SpeedCleanTable {

    @DatabaseField(generatedId = true)
    private Integer id;

    public SpeedCleanTable() {
    }
}
