/*
 * Receives the path chosen in the case picker, decodes and parses that case file, and starts a
 * stream probe over the case when its first entry contains youtube; the picker activity is closed
 * in every outcome.
 */
package com.taldevio.new_ui;

import java.util.ArrayList;

import com.taldevio.new_ui.profiles.CaseSelectListener;
import com.lorsavan.adapter.adb_socket.YoutubeStreamProbe;
import com.storage.files.CaseFileDecoder;
import com.taldevio.new_ui.profiles.CaseListParser;

class CaseSelectCallback implements CaseSelectListener {
    final CaseSelect caseSelect;

    CaseSelectCallback(CaseSelect caseSelect) {
        this.caseSelect = caseSelect;
    }

    public void onCaseSelected(String path) {
        // A null or empty path skips decoding but still reaches finish() below.
        if (!(path == null || path.equals(""))) {
            ArrayList<String> decode = CaseListParser.parseCaseList(CaseFileDecoder.decode(path));
            if (decode != null && decode.size() > 0 && (decode.get(0) != null && decode.get(0).contains("youtube"))) {
                // Passes the first entry and the entry count, so a parsed list of three lines
                // gives 3; the second argument is passed as null.
                new YoutubeStreamProbe().startCsvTask(decode.get(0), null, decode.size());
            }
        }
        this.caseSelect.finish();
    }
}
