/*
 * Sends a start notice over the handler's connected socket. The message is JSON with ID 0x0003,
 * the local time as yyyyMMdd_HHmmss, the number of the test about to run and Start_flag 0,
 * followed by the 0X9F9F terminator. Any exception is printed and nothing is sent.
 */
package com.lorsavan.adapter.adb_socket;

import com.ralverix.externInterfaces.network.VideoTestManager;

import java.text.SimpleDateFormat;
import java.util.Date;

class StartReportSender
extends Thread {
    final ModemSocketHandler handler;

    StartReportSender(ModemSocketHandler handler) {
        this.handler = handler;
    }

    public void run() {
        try {
            if (this.handler.socket == null || !this.handler.socket.isConnected()) return;
            try {
                Date date = new Date();
                String info = "yyyyMMdd_HHmmss";
                String time = new SimpleDateFormat(info).format(date);
                // The count is completed tests plus one: after 4 completed tests it sends 5.
                String msg = "{\"ID\":\"0x0003\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\"" + ",\"Time\":\"" + time + "\"" + ",\"Executed_count\":\"" + (VideoTestManager.getInstance().getCompletedTests() + 1) + "\"" + ",\"Start_flag\":\"0\"" + "}";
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
