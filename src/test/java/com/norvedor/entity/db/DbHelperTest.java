package com.norvedor.entity.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvedor.entity.POVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private final DbHelper<POVideo> db = new DbHelper<POVideo>();

    private POVideo store(long start, int testFlag) {
        POVideo video = new POVideo();
        video.setStartcreatetime_millions(start);
        video.setTestFlag(testFlag);
        video.setWebsiteName("youtube");
        assertEquals(1, db.create(video));
        return video;
    }

    @Test
    public void resultListReadsNewestRecordsOfTheAskedKinds() {
        store(1000L, 0);
        store(2000L, 1);
        store(3000L, 2);
        store(4000L, 0);

        // ResultLoadThread: video tests are TestFlag 0 or 2, newest first, paged by offset.
        List<POVideo> page = db.queryForLimitForResult(POVideo.class, 0L, 30L, "TestFlag", 0, 2);
        assertEquals(3, page.size());
        assertEquals(4000L, page.get(0).getStartcreatetime_millions());
        assertEquals(3000L, page.get(1).getStartcreatetime_millions());
        assertEquals(1000L, page.get(2).getStartcreatetime_millions());

        List<POVideo> second = db.queryForLimitForResult(POVideo.class, 1L, 1L, "TestFlag", 0, 2);
        assertEquals(3000L, second.get(0).getStartcreatetime_millions());

        // ResultScreen: the newest record of one kind.
        List<POVideo> newest = db.queryForLimit(POVideo.class, 0L, 1L, "TestFlag", 0);
        assertEquals(4000L, newest.get(0).getStartcreatetime_millions());
        assertEquals(4, db.queryForAll(POVideo.class, 10).size());
    }

    @Test
    public void uploadCallbackMarksTheRecordUploaded() {
        store(5000L, 0);
        assertEquals(1, db.queryForEq(POVideo.class, "isUploaded", false).size());

        POVideo stored = db.querySingleForEq(POVideo.class, "startcreatetime_millions", 5000L);
        stored.setUploaded(true);
        stored.setUploadedToHuaweiCloudIp(true);
        assertEquals(1, db.update(stored));

        assertTrue(db.queryForEq(POVideo.class, "isUploaded", false).isEmpty());
        assertTrue(db.queryForEq(POVideo.class, "isUploadedToHuaweiCloudIp", false).isEmpty());
        assertEquals(1, db.queryForEq(POVideo.class, "isUploadedToAlternateIp", false).size());
        assertEquals(1, db.queryForEq(POVideo.class, "IsUploadedToThirdIp", false).size());
    }

    @Test
    public void deletesOneRecordThenClearsAll() {
        store(1000L, 0);
        store(2000L, 0);
        POVideo first = db.querySingleForEq(POVideo.class, "startcreatetime_millions", 1000L);
        assertEquals(1, db.remove(first));
        assertNull(db.querySingleForEq(POVideo.class, "_id", first.get_id()));
        assertEquals(1L, db.queryCount(POVideo.class));

        db.removeAll(POVideo.class);
        assertEquals(0L, db.queryCount(POVideo.class));
    }
}
