/*
 * Keeps one process-wide recorder that starts and stops a background thread copying this process's
 * logcat output into a logs directory under external storage. createLogDir must run before
 * startLogging, because the thread is handed the static directory path when it starts.
 */
package com.taldevio.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

public class LogcatRecorder
{

    private static LogcatRecorder instance=null;
	private static String logDir;
    private LogcatThread logcatThread=null;
    SimpleDateFormat dateFormat=new SimpleDateFormat("MMdd-HHmmss");
    private Context context;
    private int pid;

    private LogcatRecorder(Context context){
        this.context=context;
        this.pid= android.os.Process.myPid();
    }

    public static void createLogDir(Context context){
		logDir=new StringBuffer().append(Environment.getExternalStorageDirectory()).append("/Revealer/data/").append(context.getPackageName()).append("/").append("logs").append("/")
				.toString();
		File logPathObj=new File(logDir);
		if(!logPathObj.exists())
			logPathObj.mkdirs();
	}
    
     public static LogcatRecorder getInstance(Context c_tx)
    {
        // The first caller's context is kept, and later calls ignore their argument.
        if(instance==null) instance=new LogcatRecorder(c_tx);
        return instance;
    }

    public void startLogging()
    {
    	if(logcatThread==null){
    		logcatThread=new LogcatThread(this,String.valueOf(this.pid),logDir);
    		logcatThread.start();
    	}
    }

    public void stopLogging()
    {
    	if(logcatThread!=null){
            logcatThread.stopRunning();
			// Clearing the field lets a later startLogging make a fresh thread; stopRunning only
			// sets a flag, so the old thread may still be finishing.
			logcatThread = null;
		}
    }
}
