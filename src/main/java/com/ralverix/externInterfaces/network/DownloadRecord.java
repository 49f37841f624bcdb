package com.ralverix.externInterfaces.network;

/**
 * Parses one comma-separated debug line: cycleDelay from the second field and cycleTraffic from the
 * fourth. Null, short or unparsable lines leave 0.
 */
class DownloadRecord {
    final PlaybackSimulator owner;
    int cycleDelay;
    int cycleTraffic;

    public DownloadRecord(PlaybackSimulator owner, String line) {
        this.owner = owner;
        if (line == null) {
            return;
        }
        String[] words = line.split(",");
        if (words.length < 4) {
            return;
        }
        String cycleDelayStr = words[1];
        String cycleTrafficStr = words[3];
        try {
            cycleDelay = Integer.parseInt(cycleDelayStr);
            // If only this parse fails, cycleDelay keeps its parsed value and cycleTraffic stays 0.
            cycleTraffic = Integer.parseInt(cycleTrafficStr);
        } catch (Exception e) {
        }
    }
}
