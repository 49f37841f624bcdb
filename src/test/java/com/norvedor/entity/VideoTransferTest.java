package com.norvedor.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvedor.entity.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoTransferTest {

    @Test
    public void finishedTestIsStoredAndReadBackUnderTheOtherNames() {
        VideoInfo vi = new VideoInfo();
        vi.setStartCreateTime(1234L);
        vi.setBitrate(800.0);
        vi.setCountBufferTimes(2);
        vi.setTotalBufferTime(1500L);
        vi.setVideoFormat("mp4");
        vi.setPublic(true);
        vi.setOpenServerStatus("ok");
        vi.setUlSpeedForInitPhaseFromCreate("120");
        vi.setUlSpeedForFirstBufFromCreate("n/a");
        vi.setWebsiteName("youtube");

        new VideoTransfer().storeRecord(vi, new POVideo());

        POVideo po = new DbHelper<POVideo>().querySingleForEq(POVideo.class, "startcreatetime_millions", 1234L);
        assertEquals(800.0, po.getBiteRate(), 0);
        assertEquals(2, po.getCount_buffer_times());
        assertEquals(1500L, po.getTotal_buffer_time());
        assertEquals("mp4", po.getVideo_format());
        assertTrue(po.getIsSelectPublic());
        assertEquals("ok", po.getServerStatus());
        // Speeds are text in VideoInfo and numbers in the table; text that is no number is not stored.
        assertEquals(120, po.getUlSpeedForInitPhaseFromCreate());
        assertEquals(0, po.getUlSpeedForFirstBufFromCreate());

        VideoInfo back = new VideoTransfer().toVideoInfo(po);
        assertEquals(1234L, back.getStartCreateTime());
        assertEquals(800.0, back.getBitrate(), 0);
        assertEquals(2, back.getCountBufferTimes());
        assertEquals("120", back.getUlSpeedForInitPhaseFromCreate());
        assertEquals("ok", back.getOpenServerStatus());
        assertTrue(back.isPublic());
    }

    @Test
    public void uploadJsonNamesEachFieldAsTheUploaderRewritesIt() throws Exception {
        VideoInfo vi = new VideoInfo();
        vi.setVMOS(3.2);
        vi.setOpenServerStatus("ok");
        JsonObject json = JsonParser.parseString(vi.toJSON()).getAsJsonObject();
        assertEquals("video", json.get("table").getAsString());
        JsonArray data = json.getAsJsonArray("data");
        Set<String> names = new HashSet<>();
        for (int i = 0; i < data.size(); i++) {
            JsonObject entry = data.get(i).getAsJsonObject();
            names.add(entry.get("name").getAsString());
            if (entry.get("name").getAsString().equals("VMOS")) {
                assertEquals(3.2, entry.get("value").getAsDouble(), 0);
            }
        }
        for (String name : new String[]{"VMOS", "VMOS2Seconds", "SQuality", "bufferEndTime", "create_to_play_time",
                "FirstBufRxBytesFromCreate", "InitEndDLSpeed2Seconds", "openServerStatus"}) {
            assertTrue(name, names.contains(name));
        }
        assertTrue(vi.toJSON().contains("\"name\":\"openServerStatus\""));
    }
}
