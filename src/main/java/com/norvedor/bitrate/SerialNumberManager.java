/*
 * Gives the device a persistent 19-character serial number. getSerialNumber reads a stored one; if
 * none of the right length exists, it generates six random digits followed by the current time in
 * milliseconds and saves that. Saving puts the value in the class's private shared preferences
 * and, when external storage is mounted, in the file sn under revealer/taldevio. Reading tries
 * that file first, then the preferences, and accepts only values of exactly serialLength
 * characters. storageDir is a static field that each read and each save rewrites.
 */
package com.norvedor.bitrate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class SerialNumberManager {


    private static final String TAG = "com.norvedor.d.ab";


    private static String storageDir;

    private static String fileName = "sn";

    private static int serialLength = 19;

    public static String getSerialNumber(Context context) {
        String serialNumber = null;

        serialNumber = readSerialNumber(context);

        if (serialNumber == null || serialNumber.length() != serialLength) {
            // The new number is returned whether or not saving it succeeds.
            serialNumber = generateSerialNumber(context);

            saveSerialNumber(context, serialNumber);
            return serialNumber;
        } else {
            return serialNumber;
        }
    }

    private static boolean saveSerialNumber(Context context, String serialNumber) {

        SharedPreferences pref = context.getSharedPreferences(SerialNumberManager.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The preferences are written first and before any check; apply updates the in-memory copy
        // at once and writes to disk in the background.
        editor.putString("serialnum", serialNumber);
        editor.apply();

        if (serialNumber == null || "".equals(serialNumber)) {
            return false;
        }
        if(serialLength != serialNumber.length()){
            return false;
        }

        // The file copy needs mounted external storage; without it the method returns false, even
        // though the preferences already hold the value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory() + "/";
            storageDir += "revealer/taldevio";
            boolean success = createDirIfAbsent(storageDir);
            if (!success) {
                Log.i(TAG, "创建目录失败：" + storageDir);
                return false;
            }
            success = createFile(storageDir, fileName);
            if (!success) {
                Log.i(TAG, "创建文件失败");
                return false;
            }
            FileWriter writer = null;

            try {
                // The value is written without a line break, and readSerialNumber reads it back
                // with readLine, which returns the whole stored value.
                writer = new FileWriter(storageDir + "/" + fileName);
                writer.write(serialNumber);
                writer.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (writer != null) {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        } else {
            Log.i(TAG, "ExportToCSV: SD card not mounted.");
            return false;
        }
    }

    private static boolean createDirIfAbsent(String dir) {
        File file = new File(dir);
        // Returns true when the directory already exists or when mkdirs creates it along with any
        // missing parents.
        return file.exists() || file.mkdirs();
    }

    // Recreates the file empty; the result of createNewFile is not checked
    private static boolean createFile(String dir, String filename) {
        try {
            File file = new File(dir, filename);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return true;
        } catch (IOException e) {
            Log.i(TAG, "创建文件失败", e);
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    private static String generateSerialNumber(Context context) {
        long currentTimeLong = System.currentTimeMillis();
        StringBuffer serialNumber = new StringBuffer();

        // Each nextInt(10) adds one digit from 0 to 9, so the number may begin with zero.
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            serialNumber.append(random.nextInt(10));
        }

        // currentTimeMillis has 13 digits for present clock values, so six random digits plus the
        // time give the 19 characters that serialLength expects.
        serialNumber.append(currentTimeLong);
        if (serialNumber.length() == serialLength) {
            return serialNumber.toString();
        } else if (serialNumber.length() > serialLength) {
            return serialNumber.toString().substring(0, serialLength - 1);
        } else {
            return "00000000000000000";
        }
    }

    // Prefers the copy on external storage, falls back to the shared preferences
    private static String readSerialNumber(Context context) {
        String serialNumber = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory() + "/";
            storageDir += "revealer/taldevio";

            File file = new File(storageDir + "/" + fileName);
            if (!file.exists()) {
                // A missing file leaves serialNumber null, so the code falls through to the
                // preferences below.
                file = null;
            }
            BufferedReader reader = null;
            try {
                if (file != null) {
                    reader = new BufferedReader(new FileReader(file));
                    serialNumber = reader.readLine();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A file value of any other length is ignored in favour of the copy in the preferences.
        if (serialNumber != null && serialNumber.length() == serialLength) {
            return serialNumber;
        } else {
            SharedPreferences pref = context.getSharedPreferences(SerialNumberManager.class.getName(), Context.MODE_PRIVATE);
            serialNumber = pref.getString("serialnum", null);
            if (serialNumber != null && serialNumber.length() == serialLength) {
                return serialNumber;
            }
        }

        // null tells getSerialNumber to generate and save a new number.
        return null;
    }

}
