/*
 * Posts a list of test results, one at a time, to an upload endpoint and reports each outcome
 * through an UploadCallback. Each element is either a POGrade or a VideoTestRecord and is turned
 * into JSON. The JSON is sent as the form field videoTestData. A result counts as a success when
 * the response text contains "success".
 */
package com.ralverix.externInterfaces.network;

import com.taldevio.utils.record.VideoTestRecord;
import com.norvedor.net.http.callback.UploadCallback;
import com.norvedor.net.HttpPostClient;
import com.norvedor.entity.POGrade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRecordUploader2 {

    private static final String TAG = "com.ralverix.externInterfaces.a.c";

    private List<Object> records;

    private String uploadUrl = "https://qoe-center.example/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload";

    public VideoRecordUploader2(List<Object> records) {
        this.records = records;
    }

    public VideoRecordUploader2(List<Object> records, String uploadUrl) {
        this.records = records;
        this.uploadUrl = uploadUrl;
    }

    /**
     * Returns an empty string when serialization throws IllegalAccessException, so the record is
     * still posted, with empty data.
     */
    private String serializeGrade(POGrade grade) {
        String detailString = "";
        try {
            detailString = grade.toJSON();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return detailString;
    }

    /**
     * Runs synchronously on the calling thread and returns at once when the callback is null.
     * onResult gets a status of 1 or 0, an exception and the record. A null or empty list gives
     * one call with a NullPointerException and a null record. An element that is neither POGrade
     * nor VideoTestRecord throws ClassCastException, which ends the loop: later records are not
     * sent, and the callback gets that exception with a null record.
     */
    public void uploadRecords(UploadCallback uploadCallback) {
        if (uploadCallback==null){
            return;
        }
        if (records == null || records.size() <= 0) {
            uploadCallback.onResult(0, new NullPointerException(),null);
            return;
        }

        try {
            for (Object object:records){
                String recordString = "";
                if (object instanceof POGrade){
                    POGrade grade = (POGrade) object;
                    recordString = serializeGrade(grade);
                }else{
                    VideoTestRecord record = (VideoTestRecord) object;
                    recordString = record.toJSON();
                }
                Map<String, String> params = new HashMap<>();
                params.put("videoTestData", recordString);
                String result = HttpPostClient.postSsl(uploadUrl, params, true);
                if (result != null && result.contains("success")) {
                    uploadCallback.onResult(1,null,object);
                }else{
                    uploadCallback.onResult(0,null,object);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            uploadCallback.onResult(0, e,null);
        }
    }
}
