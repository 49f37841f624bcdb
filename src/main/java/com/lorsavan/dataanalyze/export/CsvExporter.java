/*
 * Exports cleaned video records from the analysis database into a UTF-8 CSV file named video.csv.
 * exportAll is the only public entry and calls exportToCsv with a limit of 4000. That method
 * prepares the directory on mounted external storage, recreates the file through createFile, and
 * fetches records sorted by StartCreateTime. It then writes header rows from the dictionary table,
 * followed by one content row per record. Each run opens its own AnalyzeDatabaseHelper and closes
 * it in a finally block.
 */
package com.lorsavan.dataanalyze.export;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import au.com.bytecode.opencsv.CSVWriter;

import com.lorsavan.dataanalyze.AnalyzeDatabaseHelper;
import com.lorsavan.dataanalyze.database.CleanVideoRecord;
import com.lorsavan.dataanalyze.database.VideoCleanTable;
import com.lorsavan.dataanalyze.database.VideoDictionaryTable;
import com.lorsavan.log.Logger;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class CsvExporter{
    private static final String TAG = "com.lorsavan.dataanalyze.c.a";
    Context context;

    public CsvExporter(Context context){
        this.context = context;
    }

    private void  exportToCsv(String tableName, int limit){
        Log.i(TAG,"DataExportAll exportDataToCSV \u5bfc\u51fa\u6570\u636e\u5230CSV\u6587\u4ef6 \u8868\u540d\uff1a" + tableName);

        // When external storage is not mounted, basePath stays empty, so filePath becomes the bare
        // name video.csv.
        boolean isSDPresent = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        String basePath = "";

        if (isSDPresent) {
            // 保存数据的目的路径为 sdcard/revealer/data/
            basePath = Environment.getExternalStorageDirectory() + "/" + "revealer/data/";
            // If mkdirs fails, the export ends here, before any database helper is opened.
            boolean ensureDirectory = ensureDirectory(basePath);
            if(!ensureDirectory){
                return;
            }
        }

        AnalyzeDatabaseHelper analyzeHelper = new AnalyzeDatabaseHelper(context);
        try {

            Dao<VideoCleanTable, Integer> videoCleanDao = analyzeHelper.getVideoCleanDao();

            Dao<VideoDictionaryTable, String> videoDictionaryDao = analyzeHelper.getVideoDictionaryDao();

            //创建文件
            String filePath = basePath + "video.csv";
            // createFile deletes any earlier file at this path first, so each export replaces the
            // previous one instead of appending.
            boolean isCreated = createFile(filePath,"");
            if(!isCreated){
                return;
            }

            //查找个数
            String orderby = "StartCreateTime";
            int limitCount = limit;


            // orderBy with false sorts descending, so the limit keeps the largest StartCreateTime
            // values: with 10000 stored rows and a limit of 4000, only the top 4000 are fetched.
            List videoCleanTables = videoCleanDao.queryBuilder().orderBy(orderby,false).limit((long) limitCount).query();

            Logger.getInstance().log(TAG, "DataExportAll exportDataToCSV \u6e05\u6d17\u540e\u7684\u6570\u636e\u4e2a\u6570\uff1a" + videoCleanTables.size());

            // An empty result returns here, which leaves the freshly created file empty.
            if(videoCleanTables.size() == 0){
                return;
            }

            // Headers come from the first record only; the loop below still writes a content row
            // for every record, this one included.
            CleanVideoRecord cleanVideoRecord = (CleanVideoRecord) videoCleanTables.get(0);
            //定义输出流，以UTF-8的格式写入到filePath
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    new FileOutputStream(filePath), "utf-8");
            try {
            //写入UTF-8 BOM
            outputStreamWriter.write(new String(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}));
            // CSV写入器
            CSVWriter csvWriter = new CSVWriter(new BufferedWriter(outputStreamWriter));

            //快速从字典表读取表头
            List<String[]> rowsOfTitle = cleanVideoRecord.getTitlesForCSV(context, videoDictionaryDao);

            //写入表头字段
            for (String[] oneTitle : rowsOfTitle) {
                csvWriter.writeNext(oneTitle);//多行写入
            }
            //循环写入内容
            for (CleanVideoRecord videoRecord : (List<CleanVideoRecord>) videoCleanTables) {
                csvWriter.writeNext(videoRecord.getContentsForCSV(context, videoDictionaryDao));
            }

            // Closing the CSVWriter also closes the buffered writer it wraps and flushes pending
            // rows; the inner finally still closes the stream writer if writing throws first.
            csvWriter.close();
            } finally {
                outputStreamWriter.close();
            }

        } catch (Exception ex) {
            // Any failure, whether from a query, a cast or file output, is logged and printed here
            // and is not rethrown, so the caller gets no error.
            Logger.getInstance().logWithThrowable(TAG, "DataExportAll exportDataToCSV \u53d1\u751f\u9519\u8bef", ex);
            ex.printStackTrace();
        } finally {
            // Running in finally releases the helper on every path, including the early returns
            // inside the try block.
            analyzeHelper.close();
        }
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * mkdirs fails.
     */
    private boolean ensureDirectory(String dirPath){
        File dir = new File(dirPath);

        boolean isSuccess = false;
        if(dir.exists() == false){
            isSuccess = dir.mkdirs();
        }else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Builds the file from a parent path and a child name, removes any existing file, then creates
     * an empty one; it returns false if any exception is thrown.
     */
    private boolean createFile(String file, String sets) {
        try {
            File f = new File(file,sets);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
        return true;
    }


    public void exportAll(){

        exportToCsv("videoinfocollection", 4000);
    }
}
