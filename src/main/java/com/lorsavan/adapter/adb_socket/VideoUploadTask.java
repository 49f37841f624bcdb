package com.lorsavan.adapter.adb_socket;

import com.norvedor.entity.VideoInfo;

/**
 * Sends the 0x0001 play-start report when the video first reaches PLAYING: its start time, URL and
 * scene label, ending with the "0X9F9F" terminator.
 */
class VideoUploadTask
extends Thread {
    final ModemSocketHandler handler;
    final VideoInfo videoInfo;

    VideoUploadTask(ModemSocketHandler handler, VideoInfo videoInfo) {
        this.handler = handler;
        this.videoInfo = videoInfo;
    }

    public void run() {
        try {
            if (this.handler.socket == null || !this.handler.socket.isConnected()) return;
            String msg = "{\"ID\":\"0x0001\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\"" + ",\"Time\":\"" + this.videoInfo.getStartPlayTime() + "\"" + ",\"Video_url\":\"" + this.videoInfo.getOriginalUrl() + "\"" + ",\"Video_scene\":\"" + this.handler.buildVideoLabel(this.videoInfo) + "\"" + "}";
            this.handler.output.write(msg.getBytes());
            this.handler.output.write("0X9F9F".getBytes());
            this.handler.output.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
