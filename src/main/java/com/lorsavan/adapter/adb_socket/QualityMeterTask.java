package com.lorsavan.adapter.adb_socket;

import com.lorsavan.adapter.kqimeter.ProbeData;

/**
 * Sends the 0x0004 QoE event report (play, stall, end, timeout ...) on its own thread, ending with
 * the "0X9F9F" terminator like the other reports.
 */
class QualityMeterTask
extends Thread {
    final ModemSocketHandler handler;
    final ProbeData probeData;

    QualityMeterTask(ModemSocketHandler handler, ProbeData probeData) {
        this.handler = handler;
        this.probeData = probeData;
    }

    public void run() {
        try {
            if (this.handler.socket == null || !this.handler.socket.isConnected()) return;
            String msg = "{\"ID\":\"0x0004\", \"Cat\":\"0x0000\", \"Version\":\"0x0000\", \"Rev\":\"0x0000\"" + ",\"Time\":\"" + this.probeData.getTime() + "\"" + ",\"Model_type\":\"" + this.probeData.getType() + "\"" + ",\"Event_type\":\"" + this.probeData.getEventId() + "\"" + ",\"Value\":\"" + this.probeData.getValue() + "\"" + "}";
            this.handler.output.write(msg.getBytes());
            this.handler.output.write("0X9F9F".getBytes());
            this.handler.output.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
