/*
 * Maintains a local folder (syncDir) filled from the app's bundled assets and describes its
 * contents as JSON for the server exchange. prepareSyncFiles resets the folder and copies asset
 * trees into it recursively. composeFileInfoJson walks every file under syncDir and records its
 * relative folder, name and MD5, together with the app version and a file count. syncDir is a
 * public mutable static shared with SyncClient, which deletes it before unpacking a new zip.
 */
package com.lorsavan.sync;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norvedor.bitrate.PackageVersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

public class SyncFileHelper {
    public static String syncDir = Environment.getExternalStorageDirectory() + "/revealer/syncFiles";
    public final static String className = "com.lorsavan.a.a";

    /**
     * Returns null for anything that is not a regular file or on a read error. The hex text comes
     * from BigInteger, which drops leading zeros: a digest starting with byte 0x0a yields "a…" and
     * 31 characters instead of 32.
     */
    public static String computeMd5(File f) {
        if (!f.isFile()){
            return null;
        }
        String code = null;
        if (f.isFile()) {
            // 定义输入流
            FileInputStream inStream;
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                inStream = new FileInputStream(f);
                byte[] buffer = new byte[1024];
                int length;
                // Only the bytes actually read are fed to the digest, so a last partial chunk of,
                // say, 300 bytes adds exactly 300.
                while ((length = inStream.read(buffer, 0, 1024)) != -1) {
                    md.update(buffer, 0, length);
                }
                inStream.close();
                code = new BigInteger(1, md.digest()).toString(16);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return code;
    }

    /**
     * Returns the text between the first "syncFiles" and the last occurrence of the file name. For
     * ".../revealer/syncFiles/VideoUrlConf/a.txt" with name "a.txt" that is "/VideoUrlConf/"; for
     * a top-level "config.properties" it is "/". The path is assumed to contain "syncFiles".
     */
    private static String extractRelativePath(String path, String syncName) {
        int start = path.indexOf("syncFiles") + "syncFiles".length();
        int end = path.lastIndexOf(syncName);
        path = path.substring(start, end);
        return path;
    }

    public static void prepareSyncFiles(Context context) {
        File file = new File(syncDir);
        if (!file.exists()) {
            file.mkdir();
        } else {
            try {
                // After this branch syncDir no longer exists; the copies below rebuild it, because
                // writing each file creates its missing parent folders.
                FileUtils.deleteDirectory(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        copyAssetTree(context, "VideoUrlConf");
        copyAssetTree(context, "youtubePlayer/stimulate_mode_urls");
        copyAssetFile(context, "config.properties");
    }

    /**
     * AssetManager.list returns an empty array for a plain file, so such a name is copied as one
     * file; otherwise each child path is handled recursively, mirroring the asset folders under
     * syncDir. A name that is missing from the assets also lists as empty, and its open then fails
     * in copyAssetFile, where the error is only logged.
     */
    private static void copyAssetTree(Context context, String pathname) {
        AssetManager am = context.getAssets();
        try {
            String[] list = am.list(pathname);
            if (list.length == 0) {
                copyAssetFile(context, pathname);
            } else {
                String dirPath = syncDir + '/' + pathname;
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                for (int i = 0; i < list.length; ++i) {
                    String tempPathname = pathname + '/' + list[i];
                    copyAssetTree(context, tempPathname);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyAssetFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            String targetPath = syncDir + '/' + fileName;
            // The target sits at the same relative path under syncDir as in the assets; FileUtils
            // creates any missing parent folders.
            FileUtils.copyInputStreamToFile(is, new File(targetPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean syncDirExists() {
        File file = new File(syncDir);
        return file.exists();
    }

    /**
     * 网络请求参数：程序版本名与同步目录下每个文件的路径、文件名和 MD5。
     */
    public static String composeFileInfoJson(Context context) {
        // If anything below throws, the catch only logs it, and whatever rootNode holds by then is
        // still returned, for example only AppVersionName without a files array.
        JsonObject rootNode = new JsonObject();
        try {
            // The version name is prefixed with "speedvideo_", e.g. "speedvideo_2.1" for a version
            // name of "2.1".
            JsonPrimitive appVersionNode = new JsonPrimitive("speedvideo_" + PackageVersionUtils.getVersionName(context, context.getPackageName()));
            rootNode.add("AppVersionName", appVersionNode);

            JsonArray fileNodes = new JsonArray();
            File dir = new File(syncDir);

            // A null extension filter and recursive=true list every file in all subfolders;
            // folders themselves are not included.
            Collection<File> files = FileUtils.listFiles(dir, null, true);
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
                File f = (File) iterator.next();
                JsonObject fileNode = new JsonObject();

                String path = f.getPath();
                path = extractRelativePath(path, f.getName());
                fileNode.add("path", new JsonPrimitive(path));
                fileNode.add("name", new JsonPrimitive(f.getName()));
                try {
                    String md5 = computeMd5(f);
                    // An unreadable file gets an empty string, so every entry still carries an md5
                    // key.
                    if (md5 == null) {
                        md5 = "";
                    }
                    fileNode.add("md5", new JsonPrimitive(md5));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fileNodes.add(fileNode);
            }

            rootNode.add("files", fileNodes);
            // Equals the number of entries in the files array, since one node is added per listed
            // file.
            rootNode.add("totalFileCounts", new JsonPrimitive(files.size()));
            Log.i(className, "composeFileInfoJson: " + rootNode.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootNode.toString();

    }
}
