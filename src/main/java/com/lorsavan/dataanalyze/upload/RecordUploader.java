/*
 * Parses a JSON record string through RecordStore and saves it only when parsing succeeds and the
 * store reports that it is not already recorded.
 */
package com.lorsavan.dataanalyze.upload;

import android.content.Context;

import com.lorsavan.dataanalyze.clean.RecordStore;
import com.google.gson.JsonArray;

public class RecordUploader {

    //1、解析数据
    //2、已记录的数据不再重复保存
    public void upload(String data_json, String table_name, Context context) {
        RecordStore RS = new RecordStore(context);

        JsonArray obj = RS.parseRecord(data_json);
        if (obj == null) {
            return;
        }

        if (RS.isRecorded(obj)) {
            return;
        }

        // 保存
        RS.saveRecord(obj);
    }


}
