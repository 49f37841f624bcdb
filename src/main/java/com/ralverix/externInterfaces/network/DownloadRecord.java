package com.ralverix.externInterfaces.network;

/**
 * Parses one comma-separated debug line: bytes from the second field and durationMs from the
 * fourth. Null, short or unparsable lines leave 0.
 */
class DownloadRecord {
    final PlaybackSimulator owner;
    int bytes;
    int durationMs;

    public DownloadRecord(PlaybackSimulator owner, String line) {
        this.owner = owner;
        if (line == null) {
            return;
        }
        String[] words = line.split(",");
        if (words.length < 4) {
            return;
        }
        String kbytesStr = words[1];
        String durationStr = words[3];
        try {
            bytes = Integer.parseInt(kbytesStr);
            // If only this parse fails, bytes keeps its parsed value and durationMs stays 0.
            durationMs = Integer.parseInt(durationStr);
        } catch (Exception e) {
        }
    }
}
