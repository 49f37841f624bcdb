/*
 * Sends the final per-video result report over the handler's socket. It picks a VideoQoeMetrics
 * level and derives the first-buffer rate, first-hop RTT, adaptive segment text and two phase
 * download rates. It then writes a JSON message with ID 0x0002 and the 0X9F9F terminator. The
 * VideoTestManager elapsed value is read into both phase lengths and reset to 0 before writing.
 * Nothing is sent when the socket is null or not connected, and any exception is printed.
 */
package com.lorsavan.adapter.adb_socket;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;
import com.norvedor.metrics.VideoQoeMetrics;

class ResultReportSender
extends Thread {
    final ModemSocketHandler handler;
    final VideoInfo videoInfo;

    ResultReportSender(ModemSocketHandler handler, VideoInfo videoInfo) {
        this.handler = handler;
        this.videoInfo = videoInfo;
    }

    public void run() {
        try {
            if (this.handler.socket == null || !this.handler.socket.isConnected()) return;
            // Level 3 applies only to a website name containing the checked text while video proxy
            // simulate mode is on; the same condition switches the byte count and delay below to
            // their OTT readings.
            VideoQoeMetrics score = this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode() ? new VideoQoeMetrics(this.videoInfo, 3) : new VideoQoeMetrics(this.videoInfo, 1);
            int init_play_rx_bytes = this.videoInfo.getFirstBufRxBytesFromCreateUserDefined();
            if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                init_play_rx_bytes = this.videoInfo.getFirstBufRxBytesFromCreateOTT();
            }
            int create_init_play_time = this.videoInfo.getCreate_to_play_timeUserDefined();
            if (this.videoInfo.getWebsiteName() != null && this.videoInfo.getWebsiteName().contains("migu") && TestSettingPrefsActivity.isVideoProxySimulateMode()) {
                create_init_play_time = this.videoInfo.getCreate_to_play_timeOTT();
            }
            // Integer bits per delay unit: 500000 bytes over a delay of 2000 gives 500000*8/2000 =
            // 2000. A zero delay, a video that never played, gives 0. Byte counts above 268435455
            // overflow int when multiplied by 8.
            int initBufRateLevel = create_init_play_time == 0 ? 0 : init_play_rx_bytes * 8 / create_init_play_time;
            // -1 means no usable first-hop RTT. It is replaced only when the server average RTT is
            // numeric and not below the hop RTT: hop 12 with server 40 gives 12, while hop 50 with
            // server 40 keeps -1.
            long first_node_rtt = -1;
            if (this.videoInfo.getPingNumBytesVideoServerAvgRTT() != null && com.norvedor.video.url.UrlListParser.isNumber(this.videoInfo.getPingNumBytesVideoServerAvgRTT()) && this.videoInfo.getFirstReachableHopAvgRttAfterVideo() <= Long.parseLong(this.videoInfo.getPingNumBytesVideoServerAvgRTT())) {
                first_node_rtt = this.videoInfo.getFirstReachableHopAvgRttAfterVideo();
            }
            String bit_rate = "";
            // Resolution carries the segment text only for test types containing ADAPTIVE in any
            // letter case; otherwise it stays an empty string. A null test type throws, and the
            // outer catch prints it.
            if (this.videoInfo.getTestType().toUpperCase().contains("ADAPTIVE")) {
                String segment = score.getSegmentInfo();
                if (segment != null) {
                    bit_rate = segment;
                }
            }
            try {
                // Both user rates use bytes*8 over the phase length minus the manager's elapsed
                // value, computed as long and cast to int. For example, 1000000 bytes over 4000
                // gives 2000. A zero length gives 0. Video_size and Video_length carry the same
                // value.
                long playPhaseLength = this.videoInfo.getStopPlayTime() - this.videoInfo.getStartPlayTime() - VideoTestManager.getInstance().getElapsed();
                long wholePhaseLength = this.videoInfo.getStopPlayTime() - this.videoInfo.getStartCreateTime() - VideoTestManager.getInstance().getElapsed();
                // Keys are sent exactly as spelled here, so renaming one changes what the peer
                // receives. Test_scene_info is always the literal NULL, and First_buffer_result is
                // the boolean text true or false.
                String msg = "{\"ID\":\"0x0002\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Result\":\"0\", \"VMOS\":\"" + score.getMos() + "\"" + ",\"Video_source_score\":\"" + score.getBitrateScore() + "\"" + ",\"Video_first_buff_score\":\"" + score.getResolutionScore() + "\"" + ",\"Video_cushion_score\":\"" + score.getCodecScore() + "\"" + ",\"Test_time\":\"" + score.getStartCreateTimeText() + "\"" + ",\"Network_type\":\"" + score.getNetworkTypeName() + "\"" + ",\"Video_url\":\"" + this.videoInfo.getOriginalUrl() + "\"" + ",\"First_reachablehop_ip\":\"" + this.videoInfo.getFirstReachableHopIp() + "\"" + ",\"Video_server_iP\":\"" + this.videoInfo.getNumBytesVideoServerIPs() + "\"" + ",\"First_buffer_delay\":\"" + score.getCreateToPlayTime() + "\"" + ",\"Cushion_delay_proportion\":\"" + score.getBufferRatio() + "\"" + ",\"Bit_rate\":\"" + score.getBitRate() + "\"" + ",\"High\":\"" + this.videoInfo.getHeight() + "\"" + ",\"Resolution\":\"" + bit_rate + "\"" + ",\"Video_scene\":\"" + this.handler.buildVideoLabel(this.videoInfo) + "\"" + ",\"Test_scene_info\":\"" + "NULL" + "\"" + ",\"First_buffer_result\":\"" + this.videoInfo.isPlayed() + "\"" + ",\"First_buffer_max_rate\":\"" + this.videoInfo.getInitBufPeekThrUserDefined() + "\"" + ",\"First_bufer_user_rate_down\":\"" + score.getFirstBufBitrate() + "\"" + ",\"Playing_Phase_user_rate_down\":\"" + this.videoInfo.getDlSpeedForPlayUserPercept() + "\"" + ",\"Video_max_rate\":\"" + this.videoInfo.getPeekDlSpeed() + "\"" + ",\"Video_user_max_rate\":\"" + this.videoInfo.getDLSpeedForTotalProcessFromCreateUserPercept() + "\"" + ",\"Max_buffer_delay\":\"" + this.videoInfo.getMax_single_buffer_time() + "\"" + ",\"Buffer_count\":\"" + this.videoInfo.getCountBufferTimes() + "\"" + ",\"Buffer_delay_all\":\"" + this.videoInfo.getTotalBufferTime() + "\"" + ",\"Total_play_time\":\"" + score.getTotalPlayTime() + "\"" + ",\"First_node_rtt\":\"" + first_node_rtt + "\"" + ",\"First_node_rtt_before_video\":\"" + this.videoInfo.getFirstReachableHopAvgRtt() + "\"" + ",\"Video_e2e_rtt\":\"" + score.getPingRtt() + "\"" + ",\"Server_position\":\"" + this.videoInfo.getVideoServerISPName() + "\"" + ",\"Initial_buffer_rate\":\"" + initBufRateLevel + "\"" + ",\"Initial_buffer_delay\":\"" + create_init_play_time + "\"" + ",\"Total_download_Bytes\":\"" + this.videoInfo.getTotal_dl_bytes() + "\"" + ",\"Total_play_Bytes\":\"" + this.videoInfo.getPlay_dl_bytes() + "\"" + ",\"Playing_Phase_user_dl_rate\":\"" + (playPhaseLength == 0 ? 0 : (int)(this.videoInfo.getPlay_dl_bytes() * 8L / playPhaseLength)) + "\"" + ",\"Whole_Phase_user_dl_rate\":\"" + (wholePhaseLength == 0 ? 0 : (int)(this.videoInfo.getTotal_dl_bytes() * 8L / wholePhaseLength)) + "\"" + ",\"Video_size\":\"" + score.getSizeAndDuration() + "\"" + ",\"Video_length\":\"" + score.getSizeAndDuration() + "\"" + "}";
                // The reset comes after both phase lengths have used the value and before the
                // write, so a failed write still clears it.
                VideoTestManager.getInstance().setElapsed(0);
                this.handler.output.write(msg.getBytes());
                // message terminator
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
