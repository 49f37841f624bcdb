package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The user's rating of one test (table grade), kept until it is uploaded.
 */
@DatabaseTable(tableName = "grade")
public class POGrade {

    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField
    private float grade;
    @DatabaseField
    private double latBaidu;
    @DatabaseField
    private double lonBaidu;
    @DatabaseField
    private long startcreatetime_millions;
    @DatabaseField
    private boolean isUploaded;

    public POGrade() {
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public void setLatBaidu(double latBaidu) {
        this.latBaidu = latBaidu;
    }

    public void setLonBaidu(double lonBaidu) {
        this.lonBaidu = lonBaidu;
    }

    public void setStartcreatetime_millions(long startcreatetime_millions) {
        this.startcreatetime_millions = startcreatetime_millions;
    }

    public void setUploaded(boolean uploaded) {
        this.isUploaded = uploaded;
    }

    public String toJSON() throws IllegalAccessException {
        return EntityJson.toJSON("grade", this);
    }
}
