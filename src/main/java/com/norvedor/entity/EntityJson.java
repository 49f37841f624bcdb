package com.norvedor.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The upload form of a record: {"table":"<table>","data":[{"name":"<field>","value":...},...]},
 * one entry per instance field, named by its Java field name.
 */
class EntityJson {

    static String toJSON(String table, Object record) throws IllegalAccessException {
        JsonArray data = new JsonArray();
        for (Field field : record.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(record);
            JsonObject entry = new JsonObject();
            entry.addProperty("name", field.getName());
            if (value instanceof Number) {
                entry.addProperty("value", (Number) value);
            } else if (value instanceof Boolean) {
                entry.addProperty("value", (Boolean) value);
            } else {
                entry.addProperty("value", value == null ? null : String.valueOf(value));
            }
            data.add(entry);
        }
        JsonObject json = new JsonObject();
        json.addProperty("table", table);
        json.add("data", data);
        return json.toString();
    }
}
