package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A video server the user added in the server list (table server_select).
 */
@DatabaseTable(tableName = "server_select")
public class POServerselect {

    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField
    private String ip;
    @DatabaseField
    private boolean selectpublic;

    public POServerselect() {
    }

    public long get_id() {
        return _id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean getSelectpublic() {
        return selectpublic;
    }

    public void setsSelectpublic(boolean selectpublic) {
        this.selectpublic = selectpublic;
    }
}
