package com.storage.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevio.new_ui.profiles.CaseListParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CaseFileDecoderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    @Test
    public void caseFileGivesOneEntryPerNonEmptyLine() throws Exception {
        File f = write("youku_sample.txt", "http://v.example/a.html 12.5MB 30s\r\n\n  http://v.example/b.html\n");

        ArrayList<String> lines = CaseListParser.parseCaseList(CaseFileDecoder.decode(f.getPath()));

        assertEquals(2, lines.size());
        assertEquals("http://v.example/a.html 12.5MB 30s", lines.get(0));
        assertEquals("http://v.example/b.html", lines.get(1));
    }

    @Test
    public void missingCaseFileGivesNoEntries() {
        assertTrue(CaseListParser.parseCaseList(CaseFileDecoder.decode(new File(dir.getRoot(), "none.txt").getPath())).isEmpty());
    }

    @Test
    public void caseListShowsOnlyTextFiles() throws Exception {
        write("b.txt", "x");
        write("a.txt", "y");
        write("c.csv", "z");

        List<Map<String, String>> entries = CaseFileDecoder.listCaseFiles(CaseFileDecoder.resolveDirectory(dir.getRoot().getPath()), "txt");

        assertEquals(2, entries.size());
        assertEquals("a.txt", entries.get(0).get("fileName"));
        assertEquals(new File(dir.getRoot(), "b.txt").getAbsolutePath(), entries.get(1).get("filePath"));
    }
}
