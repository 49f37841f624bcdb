/*
 * Reads up to 1000 POVideo rows through DbHelper and converts them to VideoInfo objects with
 * VideoTransfer. Each one is reshaped through VideoDataForShow and serialized to JSON. uploadAll
 * then splits every JSON string into a lowercased table name and a data array and passes both to
 * RecordUploader, which skips records already stored. An error on one item is printed and the loop
 * moves on, so one bad item does not stop the rest.
 */
package com.lorsavan.dataanalyze.upload;

import android.content.Context;

import com.lorsavan.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据处理
 *   1、获取1000条原始数据（视频数据）
 *   2、对数据进行转换，得到每个视频的数据
 *   3、逐条解析并保存，已记录的数据不再重复保存
 */
public class VideoUploader {
    private static final String TAG = "com.lorsavan.dataanalyze.b.a";
    Context context;

    public VideoUploader(Context context){
        this.context = context;
    }

    private String extractTableName(String vi_table_json) {
        String table_name = "";

        Gson parser = new Gson();
        JsonObject obj = parser.fromJson(vi_table_json, JsonObject.class);

        // The JSON needs a top-level table field; if it is missing, obj.get returns null and this
        // line throws, which uploadAll catches for that item.
        table_name = obj.get("table").getAsString().toLowerCase();

        return table_name;
    }

    /**
     * Only IllegalAccessException from transfer is caught for each item, and that item is skipped;
     * any other exception propagates out of uploadAll, because this call sits outside its try
     * block.
     */
    private List<String> toJsonList(List<Object> low100Videos){
        List<String> list = new ArrayList<>();

        if(low100Videos == null || low100Videos.size() == 0){
            return list;
        }

        for (Object object : low100Videos) {

            try {
                VideoInfo videoInfo = (VideoInfo) object;
                VideoDataForShow videoDataForShow = new VideoDataForShow(videoInfo);
                VideoInfo videoTransfed = (VideoInfo) videoDataForShow.transfer();
                list.add(videoTransfed.toJSON());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    private String extractData(String vi_table_json) {

        Gson parser = new Gson();
        JsonObject obj = parser.fromJson(vi_table_json, JsonObject.class);

        // Returns the data array serialized again as a JSON string; a missing or non-array data
        // field makes this line throw, which uploadAll catches for that item.
        String data_json = obj.getAsJsonArray("data").toString();
        return data_json;
    }


    public void uploadAll(){

        //1、获取1000条原始数据（视频数据）
        DbHelper<POVideo> db = new DbHelper<POVideo>();
        List<POVideo> originVideos = db.queryForAll(POVideo.class, 1000);

        //2、对数据进行转换，得到每个视频的数据
        VideoTransfer videoTransfer = new VideoTransfer();
        List<Object> videos = videoTransfer.toVideoInfos(originVideos);


        List<String> vi = new ArrayList<>();
        vi.addAll(toJsonList(videos));

        // 一条条处理数据，保存到数据库
        Logger.getInstance().log(TAG, "ProcessAllDataToClean \u5f85\u5904\u7406\u6570\u636e\u6761\u6570\uff1a" + vi.size());
        for (String vi_table_json : vi) {
            try {
                String table_name = extractTableName(vi_table_json);
                String data_json = extractData(vi_table_json);

                // A new RecordUploader for each item holds no state, and each upload call builds
                // its own RecordStore from the context.
                RecordUploader RU = new RecordUploader();
                RU.upload(data_json, table_name, context);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
