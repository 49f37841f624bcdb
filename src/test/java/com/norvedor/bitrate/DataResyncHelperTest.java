package com.norvedor.bitrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.Services;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataResyncHelperTest {
    private final DbHelper<POVideo> db = new DbHelper<POVideo>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void clear() {
        Services.clearRecords();
    }

    @After
    public void reset() {
        Services.acceptUploads = true;
    }

    private void store(long startMillis, boolean sent) {
        POVideo video = new POVideo();
        video.setStartcreatetime_millions(startMillis);
        video.setUploaded(sent);
        video.setUploadedToHuaweiCloudIp(sent);
        video.setIsUploadedToAlternateIp(sent);
        video.setIsUploadedToThirdIp(sent);
        db.create(video);
    }

    /** Runs the resync as PrepareThread does and waits for the pool to finish it. */
    private void resync() throws InterruptedException {
        DataResyncHelper.getInstance().startResync();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorProvider.getExecutor();
        Thread.sleep(100);
        for (int i = 0; i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
    }

    private List<String> recordsSentTo(String host) {
        List<String> sent = new ArrayList<>();
        for (Services.Record r : Services.records()) {
            if (r.host.equals(host)) {
                sent.add(r.json);
            }
        }
        return sent;
    }

    @Test
    public void uploadedRecordIsHeldByTheServerAndFlagged() throws Exception {
        store(1765950000123L, false);
        resync();
        List<String> sent = recordsSentTo("upload.example");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("1765950000123"));
        assertTrue(db.queryForEq(POVideo.class, "isUploaded", false).isEmpty());
        assertTrue(db.queryForEq(POVideo.class, "isUploadedToHuaweiCloudIp", false).isEmpty());
    }

    @Test
    public void refusedUploadLeavesTheFlagUnset() throws Exception {
        Services.acceptUploads = false;
        store(1765950000456L, false);
        resync();
        assertTrue(Services.records().isEmpty());
        assertEquals(1, db.queryForEq(POVideo.class, "isUploaded", false).size());
    }

    @Test
    public void onlyRecordsNotYetSentAreSent() throws Exception {
        store(1765950000001L, true);
        store(1765950000002L, false);
        resync();
        List<String> sent = recordsSentTo("upload.example");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("1765950000002"));
        assertTrue(db.queryForEq(POVideo.class, "isUploaded", false).isEmpty());
    }
}
