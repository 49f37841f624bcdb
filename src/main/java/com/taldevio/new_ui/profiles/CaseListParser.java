/*
 * Turns case-file text into a list of trimmed, non-empty lines. parseCaseList splits on LF or CRLF
 * line ends and trims each piece, then passes the result through filterNonEmpty, which also drops
 * null items.
 */
package com.taldevio.new_ui.profiles;

import java.util.ArrayList;

public class CaseListParser {
    public static ArrayList<String> filterNonEmpty (ArrayList<String> fileList) {
        ArrayList<String> rightFileList = new ArrayList<>();
        if (fileList == null || fileList.size() == 0)
            return rightFileList;

        for (int i = 0; i < fileList.size(); i++) {
            String fileName = fileList.get(i);
            // Only "" has zero bytes, so blank-but-spaced names survive here; parseCaseList has
            // already trimmed them to "". Example: "a\r\n\r\nb" splits to "a", "", "b" and returns
            // "a", "b".
            if (fileName != null && fileName.getBytes().length > 0) {
                rightFileList.add(fileList.get(i));
            }
        }
        return rightFileList;
    }

    /**
     * Splits decoded case-file text into its non-empty lines; an empty list for null text.
     */
    public static ArrayList<String> parseCaseList(String text) {
        ArrayList<String> lines = new ArrayList<>();
        if (text == null) {
            return lines;
        }
        for (String line : text.split("\r?\n")) {
            lines.add(line.trim());
        }
        return filterNonEmpty(lines);
    }


}
