package com.norvedor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDataForShowTest {

    private POVideo record(String site) {
        POVideo po = new POVideo();
        po.setWebsiteName(site);
        po.setNetworkType("LTE");
        po.setBiteRate(2000);
        po.setHeight(720);
        po.setWidth(1280);
        po.setDuration(60000L);
        po.setTotal_play_time(60000L);
        po.setCreate_to_play_time(800L);
        po.setCreate_to_play_timeUserDefined(3000);
        po.setFirstBufRxBytesFromCreate(200000L);
        po.setFirstBufRxBytesFromCreateUserDefined(600000);
        return po;
    }

    @Test
    public void storedRecordIsScoredForTheDetailScreenWithUserDefinedTimings() {
        POVideo shown = new VideoDataForShow<POVideo>(record("youku")).transfer();

        assertEquals("4G", shown.getNetworkType());
        assertEquals(3000, shown.getInitialBufferingDurationUserPercept());
        assertTrue(shown.getVMOS() >= 1 && shown.getVMOS() <= 5);
        assertTrue(shown.getSLoading() >= 1 && shown.getSLoading() <= 5);
    }

    @Test
    public void douyinKeepsItsMeasuredStartTime() {
        POVideo shown = new VideoDataForShow<POVideo>(record("douyin")).transfer();
        assertEquals(800, shown.getInitialBufferingDurationUserPercept());
    }

    @Test
    public void addVmosInfoScoresEachTimingMode() {
        VideoInfo vi = new VideoTransfer().toVideoInfo(record("youku"));
        vi.setCreate_to_play_time2Seconds(1500);
        vi.setFirstBufRxBytesFromCreate2Seconds(300000);
        vi.setCreate_to_play_timeOTT(6000);
        vi.setFirstBufRxBytesFromCreateOTT(300000);
        vi.setVideoPrepareLatency(200);
        vi = vi.addVMOSInfo(null);

        assertEquals(800, vi.getInitialBufferingDurationUserPercept());
        assertEquals(1500, vi.getInitialBufferingDurationUserPercept2Seconds());
        assertEquals(3000, vi.getInitialBufferingDurationUserPerceptUserDefined());
        // A slower start scores a lower loading part.
        assertTrue(vi.getSLoading() > vi.getSLoadingUserDefined());
        assertTrue(vi.getSLoadingUserDefined() > vi.getSLoadingOTT());
        assertTrue(vi.getVMOSOTT() >= 1 && vi.getVMOSOTT() <= 5);
    }
}
