package com.storage.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the test case files (one video entry a line, "url [sizeMB] [durationS]") from the case
 * directory. The shipped case files are stored as plain UTF-8 text; CaseListParser splits the text
 * into lines.
 */
public class CaseFileDecoder {

    /**
     * Returns the file's text, or null when it cannot be read.
     */
    public static String decode(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The case directory, created when missing; null when it cannot be made.
     */
    public static File resolveDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * One map per file with the given extension, keys "fileName" and "filePath", sorted by name.
     */
    public static List<Map<String, String>> listCaseFiles(File dir, String extension) {
        List<Map<String, String>> entries = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return entries;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith("." + extension)) {
                Map<String, String> entry = new HashMap<>();
                entry.put("fileName", file.getName());
                entry.put("filePath", file.getAbsolutePath());
                entries.add(entry);
            }
        }
        return entries;
    }
}
