/*
 * Keeps the user's email in two places: a private preferences file named after this class and a
 * one-line text file under revealer/taldevio on external storage. loadEmail reads the file's first
 * line when storage is mounted and the file exists, copies it into preferences through saveEmail,
 * then returns whatever preferences hold. saveEmail always updates preferences and, for a
 * non-empty value other than the fixed guest address, recreates the file and writes the value.
 * loadEmail and saveEmail each set storagePath before using it.
 */
package com.taldevio.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.lorsavan.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class UserEmailManager {
    private static final String TAG = "com.taldevio.ui.utils.c";
    private static UserEmailManager instance;
    private String storagePath;
    private String emailFileName = "email.txt";


    public static UserEmailManager getInstance() {
        if (instance == null) {
            instance = new UserEmailManager();
        }
        return instance;
    }

    /**
     * True when the directory already exists or mkdirs creates it with any missing parents; false
     * only when it is absent and creation fails.
     */
    private boolean ensureDirectory(String directoryPath) {
        File directory = new File(directoryPath);

        if (directory.exists() || directory.mkdirs()) {
            return true;
        }

        return false;
    }

    /**
     * Only an IOException yields false; the boolean results of delete and createNewFile don't
     * affect the return value.
     */
    private boolean createFile(String directory, String fileName) {
        try {
            File file = new File(directory, fileName);

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            return true;
        } catch (IOException e) {
            Log.i(TAG, "创建文件失败", e);
        }

        return false;
    }

    public String loadEmail(Context context) {
        String userEmail = null;

        String state = Environment.getExternalStorageState();
        String filename;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            storagePath = Environment.getExternalStorageDirectory() + "/" + "revealer/taldevio";
            filename = storagePath + "/" + emailFileName;
            BufferedReader reader = null;
            final File userEmailFile = new File(filename);
            if (userEmailFile.exists()) {
                try {
                    reader = new BufferedReader(new FileReader(userEmailFile));
                    // Only the first line is read. An empty file gives null, which leaves
                    // preferences untouched.
                    userEmail = reader.readLine();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Copying through saveEmail also rewrites the file, unless the value is empty or the guest
        // address.
        if (userEmail != null) {
            saveEmail(context, userEmail);
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                UserEmailManager.class.getName(),
                Context.MODE_PRIVATE);
        // The returned value comes from preferences: after the copy above it equals the file's
        // line, otherwise it is the last saved value or null.
        userEmail = sharedPreferences.getString("UserEmail", null);

        // When nothing was ever stored, "" is saved so later loads return "", but this call still
        // returns null.
        if (userEmail == null) {
            saveEmail(context, "");
        }

        return userEmail;
    }

    public void saveEmail(Context context, String userEmail) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(UserEmailManager
                .class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserEmail", userEmail);
        editor.commit();

        // Preferences are already updated at this point, so the guest address and "" still replace
        // the stored value; only the file write is skipped.
        if ("guest@company.example".equals(userEmail) || userEmail == null || "".equals(userEmail)) {
            return;
        }

        String state = Environment.getExternalStorageState();
        String filename;
        String log;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            storagePath = Environment.getExternalStorageDirectory() + "/" + "revealer/taldevio";

            if (!ensureDirectory(storagePath)) {
                Logger.getInstance().log(TAG, "创建目录失败：" + storagePath);
                return;
            }

            if (!createFile(storagePath, emailFileName)) {
                Logger.getInstance().log(TAG, "创建文件失败");
                return;
            }

            filename = storagePath + "/" + emailFileName;
            FileWriter writer = null;
            try {
                // FileWriter without append truncates the file, so it holds exactly the new value;
                // the extra close in finally has no effect on an already closed writer.
                writer = new FileWriter(filename);
                writer.write(userEmail);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When storage is not mounted, only preferences hold the value and the event is
            // logged.
            log = "ExportToCSV: SD card not mounted.";
            Logger.getInstance().log(TAG, log);
        }
    }

    public boolean isUploadSuccess(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                UserEmailManager.class.getName(),
                Context.MODE_PRIVATE);

        // Defaults to true when the flag has never been written.
        return sharedPreferences.getBoolean("IsUploadEmailSuccess", true);
    }
}
