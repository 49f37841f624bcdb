/*
 * Holds the log file location as mutable statics that Logger reads each time it opens the file,
 * and starts logging through Logger.initAsync.
 */
package com.lorsavan.log;

import android.content.Context;
import android.os.Handler;

/**
 * 日志文件配置
 */
public class LogConfig {


    private static final String TAG = "com.lorsavan.c.c";

    /**
     * 日志文件位置
     */
    public static String logDirPath = "/revealer/taldevio/log";
    //在指定文件夹下创建日志文件
    public static String logFileName = "log.txt";


    public LogConfig() {
    }


    public static void startLogging(Context context, Handler handler) {
        Logger.getInstance().initAsync(context, handler);
    }

}
