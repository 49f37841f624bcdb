package com.lorsavan.dataanalyze.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * What each exported video field means, in English and Chinese (the CSV headers).
 */
@DatabaseTable(tableName = "tbl_video_dictionary")
public class VideoDictionaryTable {

    @DatabaseField
    private String field;
    @DatabaseField
    private String english_name;
    @DatabaseField
    private String chinese_name;
    @DatabaseField
    private String Calculation_method;

    public VideoDictionaryTable() {
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getChinese_name() {
        return chinese_name;
    }

    public String getCalculation_method() {
        return Calculation_method;
    }
}
