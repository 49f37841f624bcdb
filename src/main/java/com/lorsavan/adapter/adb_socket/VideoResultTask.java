package com.lorsavan.adapter.adb_socket;

import com.norvedor.entity.VideoInfo;

/**
 * Sends the 0x0006 interim report while the video plays (every second vMOS bar): the peak rate
 * since the previous report and the stalls so far, ending with the "0X9F9F" terminator.
 */
class VideoResultTask
extends Thread {
    final ModemSocketHandler handler;
    final VideoInfo videoInfo;

    VideoResultTask(ModemSocketHandler handler, VideoInfo videoInfo) {
        this.handler = handler;
        this.videoInfo = videoInfo;
    }

    public void run() {
        try {
            if (this.handler.socket == null || !this.handler.socket.isConnected()) return;
            String msg = "{\"ID\":\"0x0006\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\"" + ",\"Time\":\"" + System.currentTimeMillis() + "\"" + ",\"Video_max_rate\":\"" + this.videoInfo.getPeekDlSpeed() + "\"" + ",\"Buffer_count\":\"" + this.videoInfo.getCountBufferTimes() + "\"" + ",\"Buffer_delay_all\":\"" + this.videoInfo.getTotalBufferTime() + "\"" + "}";
            this.handler.output.write(msg.getBytes());
            this.handler.output.write("0X9F9F".getBytes());
            this.handler.output.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
