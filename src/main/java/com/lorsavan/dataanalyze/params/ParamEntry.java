package com.lorsavan.dataanalyze.params;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One parameter of an analysis record: its key, name and value.
 */
public class ParamEntry {

    public static JsonElement create(String key, String name, String value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("key", key);
        entry.addProperty("name", name);
        entry.addProperty("value", value);
        return entry;
    }
}
