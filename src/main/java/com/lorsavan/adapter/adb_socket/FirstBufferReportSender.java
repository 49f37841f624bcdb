/*
 * Sends one first-buffer report over the connected socket of a ModemSocketHandler. After a
 * one-second pause it derives delay and rate figures from the VideoInfo and a VideoQoeMetrics
 * score. It then writes a JSON message with ID 0x0005 followed by the 0X9F9F terminator and
 * flushes. Any exception is printed and no message goes out.
 */
package com.lorsavan.adapter.adb_socket;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.metrics.VideoQoeMetrics;

class FirstBufferReportSender
extends Thread {
    final ModemSocketHandler handler;
    final VideoInfo videoInfo;

    FirstBufferReportSender(ModemSocketHandler handler, VideoInfo videoInfo) {
        this.handler = handler;
        this.videoInfo = videoInfo;
    }

    public void run() {
        try {
            if (this.handler.socket == null || !this.handler.socket.isConnected()) return;
            try {
                Thread.sleep(1000);
                // Level 3 and the OTT byte and delay readings are used only when the website name
                // contains the checked text and video proxy simulate mode is on; otherwise level 1
                // and the user-defined readings apply.
                int algorithmLevel = 1;
                if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                    algorithmLevel = 3;
                }
                VideoQoeMetrics score = new VideoQoeMetrics(this.videoInfo, algorithmLevel);
                int init_play_rx_bytes = this.videoInfo.getFirstBufRxBytesFromCreateUserDefined();
                if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                    init_play_rx_bytes = this.videoInfo.getFirstBufRxBytesFromCreateOTT();
                }
                int create_init_play_time = this.videoInfo.getCreate_to_play_timeUserDefined();
                if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                    create_init_play_time = this.videoInfo.getCreate_to_play_timeOTT();
                }
                // Unless ping-after-video mode is on, the server average RTT times 8 is added: a
                // delay of 2000 with RTT 50 gives 2400. A non-numeric RTT throws, and nothing is
                // sent.
                int init_play_time = TestSettingPrefsActivity.isPingAfterVideoMode() ? create_init_play_time : (int)(create_init_play_time + Long.parseLong(this.videoInfo.getPingNumBytesVideoServerAvgRTT()) * 8);
                // Integer bits per delay unit: 300000 bytes over 1500 gives 300000*8/1500 = 1600.
                // A zero delay throws ArithmeticException, which the inner catch prints.
                int initBufRateLevel = init_play_rx_bytes * 8 / create_init_play_time;
                int bufRateLevel = init_play_rx_bytes * 8 / init_play_time;
                int max_speed_level = this.videoInfo.getInitBufPeekThrUserDefined();
                // The peak rate falls back in order: the buffer peak throughput, then the
                // user-defined peak speed when positive, then the measured peak speed truncated to
                // int.
                if (max_speed_level <= 0) {
                    max_speed_level = this.videoInfo.getInitPeekDLSpeedUserDefined() > 0 ? this.videoInfo.getInitPeekDLSpeedUserDefined() : (int)this.videoInfo.getInitPeekDLSpeed();
                }
                String msg = "{\"ID\":\"0x0005\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\"" + ",\"Time\":\"" + System.currentTimeMillis() + "\"" + ",\"First_buffer_max_rate\":\"" + max_speed_level + "\"" + ",\"First_bufer_user_rate_down\":\"" + score.getFirstBufBitrate() + "\"" + ",\"Initial_buffer_rate\":\"" + initBufRateLevel + "\"" + ",\"Initial_buffer_delay\":\"" + create_init_play_time + "\"" + ",\"Video_first_buff_score\":\"" + score.getResolutionScore() + "\"" + ",\"First_buffer_delay\":\"" + score.getCreateToPlayTime() + "\"" + "}";
                this.handler.output.write(msg.getBytes());
                this.handler.output.write("0X9F9F".getBytes());
                this.handler.output.flush();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
