package com.norvedor.bitrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CsvUrlStoreTest {

    @Test
    public void firstRecordInANewCacheIsKept() {
        File dir = new File(CsvUrlStore.dataDir);
        dir.mkdirs();
        new File(dir, CsvUrlStore.youkuFileName).delete();
        CsvUrlStore store = new CsvUrlStore();

        store.appendRecord(new String[]{"XNDk2ODg0ODcy", "1040115891", "2651"});

        assertTrue(store.containsVid("XNDk2ODg0ODcy"));
        assertFalse(store.containsVid("XOTHER000000"));
        assertArrayEquals(new String[]{"1040115891", "2651"}, store.getRecordFields("XNDk2ODg0ODcy"));
    }
}
