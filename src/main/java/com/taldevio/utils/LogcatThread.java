/*
 * Runs a logcat command filtered on the owner's process id and appends each non-empty line to
 * error.txt in the log directory. The constructor moves any existing error.txt into a timestamped
 * backup, opens the file for appending and builds the command. run then reads lines until
 * stopRunning clears the volatile flag or the stream ends. Once the file passes 150 MB, lines are
 * held in memory instead, and held lines are written ahead of the next line that is written. The
 * finally block destroys the process and closes the reader and the file.
 */
package com.taldevio.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

class LogcatThread extends Thread
{
    final LogcatRecorder owner;

    @Override
    public void run() {

        // If the constructor could not open the file, output is null and the thread exits without
        // starting logcat.
        if(output==null){
            return;
        }
        running=true;
        try{

            process=Runtime.getRuntime().exec(command);
            reader=new BufferedReader(new InputStreamReader(process.getInputStream()),1024);
            while(running){
                String out=reader.readLine();
                // running is checked again after the blocking read, so a stop that came in while
                // waiting drops that line.
                if(out==null || !running){
                    break;
                }
                if(out.length()==0){
                   continue;
                }

                synchronized (output) {
                    if (output != null) {
                        // The size is checked again on every line against 150 * 1024 * 1024 =
                        // 157,286,400 bytes.
                        sizeExceeded=isFileTooLarge(getLogFilePath());
                        if (isSizeExceeded()) {
                            // The file never shrinks while this thread runs, so the held lines are capped.
                            if (out.contains(tag) && pendingLines.size() < 1000) {
                                pendingLines.add(out + "\n");
                            }
                        } else {
                            if (pendingLines.size() > 0) {
                                for (String line : pendingLines) {
                                    output.write(line.getBytes());
                                }
                                pendingLines.clear();
                            }
                            output.write(out.getBytes());
                            output.write("\n".getBytes());
                        }
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(process!=null){
                process.destroy();
                process=null;
            }
            if(reader!=null){
                try {
                    reader.close();
                    reader=null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(output!=null){
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output=null;
            }
        }
    }
    private BufferedReader reader=null;
    private volatile boolean running=false;
    String command=null;
    private final String tag;
    String logDir;
    private String logFilePath;
    private FileOutputStream output=null;
    private Process process;
    private List<String> pendingLines=new ArrayList<>();
    private boolean sizeExceeded=false;
    public LogcatThread(LogcatRecorder owner,String pid,String Dir){
        this.owner=owner;
        this.tag=String.valueOf(pid);
        this.logDir=Dir;
        File log=new File(logDir,"error.txt");
        if(log.exists()){
            try {
                // The old file is copied to bak plus an MMdd-HHmmss stamp and then deleted, so
                // each start begins with an empty error.txt; if the copy fails, the old file stays
                // and is appended to.
                FileUtils.copyFile(log, new File(logDir, "bak" + owner.dateFormat.format(new Date())+".txt"));
                log.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!log.exists()){
            try {
                log.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       try{
            logFilePath=log.toString();
            output=new FileOutputStream(log,true);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        // For pid 1234 the grep pattern is "(1234)".
        command="logcat -v time *v | grep \"("+tag+")\"";
    }
    private boolean isFileTooLarge(String filePath) {
        File logFile = new File(filePath);
        if (logFile.exists()) {
            return logFile.length() > 150 * 1024 * 1024;
        }
        return false;
    }
    public boolean isSizeExceeded() {
        return sizeExceeded;
    }
    public String getLogFilePath() {
        return logFilePath;
    }

    public void stopRunning(){
        running=false;
    }
}
