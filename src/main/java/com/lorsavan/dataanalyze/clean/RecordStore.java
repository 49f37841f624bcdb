package com.lorsavan.dataanalyze.clean;

import android.content.Context;

import com.lorsavan.dataanalyze.AnalyzeDatabaseHelper;
import com.lorsavan.dataanalyze.database.VideoCleanTable;
import com.lorsavan.log.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps cleaned video records in table videoinfocollection of dataAnalyze.db. A record is the
 * "data" array of VideoInfo's JSON form, entries {"name":<field>,"value":...}. An entry goes into
 * the column of the same name, compared without regard to case as SQLite does, or into the column
 * that COLUMN_OF names for it; entries without such a column are left out.
 */
public class RecordStore {
    private static final String TAG = "com.lorsavan.dataanalyze.clean.RecordStore";
    private static final String TABLE = "videoinfocollection";
    private Context context;
    /** Entries whose column has another name: the entry's name and the column's, both lowercased. */
    private static final Map<String, String> COLUMN_OF = new HashMap<>();

    static {
        String[] pairs = {"model", "uemodel", "release_num", "osnum", "sdk", "sdknum", "isplayed", "playsuccessflag",
                "dbm", "cellsignalstrength", "duration", "videoduration", "total_play_time", "totalplayduration",
                "totalbuffertime", "totalrebuflatency", "max_single_buffer_time", "maxsinglerebuflatency",
                "countbuffertimes", "countrebuftimes", "avgdownlinkspeedforplay", "dlspeedforplay",
                "lonbaidu", "baidulon", "latbaidu", "baidulat", "longaode", "gaodelon", "latgaode", "gaodelat"};
        for (int i = 0; i < pairs.length; i += 2) {
            COLUMN_OF.put(pairs[i], pairs[i + 1]);
        }
    }

    public RecordStore(Context context) {
        this.context = context;
    }

    /**
     * Returns the record's entries, or null when the text is not a JSON array.
     */
    public JsonArray parseRecord(String data_json) {
        try {
            JsonElement element = JsonParser.parseString(data_json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            Logger.getInstance().logWithThrowable(TAG, "parseRecord", e);
            return null;
        }
    }

    /**
     * A record is already stored when a row has its StartCreateTime, the test's start time.
     */
    public boolean isRecorded(JsonArray record) {
        String startCreateTime = toColumns(record, null).get("startcreatetime");
        if (startCreateTime == null) {
            return false;
        }
        AnalyzeDatabaseHelper helper = new AnalyzeDatabaseHelper(context);
        try {
            return helper.getVideoCleanDao().queryRawValue("select count(*) from " + TABLE + " where StartCreateTime = ?",
                    startCreateTime) > 0;
        } catch (SQLException e) {
            Logger.getInstance().logWithThrowable(TAG, "isRecorded", e);
            return false;
        } finally {
            helper.close();
        }
    }

    public void saveRecord(JsonArray record) {
        AnalyzeDatabaseHelper helper = new AnalyzeDatabaseHelper(context);
        try {
            Dao<VideoCleanTable, Integer> dao = helper.getVideoCleanDao();
            Map<String, String> columns = new HashMap<>();
            try (GenericRawResults<String[]> results = dao.queryRaw("select * from " + TABLE + " limit 0")) {
                for (String column : results.getColumnNames()) {
                    if (!column.equalsIgnoreCase("id")) {
                        columns.put(column.toLowerCase(), column);
                    }
                }
            }

            Map<String, String> values = toColumns(record, columns);
            if (values.isEmpty()) {
                return;
            }
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (String column : values.keySet()) {
                names.append(names.length() == 0 ? "" : ",").append(column);
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
            List<String> args = new ArrayList<>(values.values());
            dao.executeRaw("insert into " + TABLE + " (" + names + ") values (" + marks + ")",
                    args.toArray(new String[0]));
        } catch (SQLException | IOException e) {
            Logger.getInstance().logWithThrowable(TAG, "saveRecord", e);
        } finally {
            helper.close();
        }
    }

    /**
     * Maps the entries with a value to their values as text. With columns null the keys are the lowercased
     * entry names; otherwise they are the matching column names and other entries are dropped.
     */
    private Map<String, String> toColumns(JsonArray record, Map<String, String> columns) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement element : record) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject entry = element.getAsJsonObject();
            JsonElement name = entry.get("name");
            JsonElement value = entry.get("value");
            if (name == null || !name.isJsonPrimitive() || value == null || value.isJsonNull()) {
                continue;
            }
            String key = name.getAsString().toLowerCase();
            if (columns != null) {
                key = columns.get(COLUMN_OF.containsKey(key) ? COLUMN_OF.get(key) : key);
                if (key == null) {
                    continue;
                }
            }
            values.put(key, value.getAsString());
        }
        return values;
    }
}
