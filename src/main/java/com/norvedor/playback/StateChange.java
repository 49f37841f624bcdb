/*
 * Holds one timestamped player state with its resolution, and writes and reads it as a
 * comma-separated line of state, resolution and timestamp.
 */
package com.norvedor.playback;

public class StateChange {
    private long timestamp;
    private int state;
    private int resolution;


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Fields are joined with a comma and a space and end with a newline, matching the order in
     * csvHeader.
     */
    public String toCsvLine() {
        return state + ", " + resolution + ", " + timestamp + "\n";
    }

    /**
     * Parses a toCsvLine result back into a record; returns null for empty input, for fewer than
     * three fields or for any number that fails to parse, and ignores extra fields.
     */
    public static StateChange fromCsvLine(String line) {
        if (line == null || line.equals(""))
            return null;
        // Newlines are removed and each field is trimmed, so the spaces that toCsvLine adds do not
        // break parsing.
        String[] parts = line.replace("\n", "").split(",");
        if (parts.length < 3)
            return null;
        try {
            StateChange value = new StateChange();
            value.setState(Integer.parseInt(parts[0].trim()));
            value.setResolution(Integer.parseInt(parts[1].trim()));
            value.setTimestamp(Long.parseLong(parts[2].trim()));
            return value;
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
    }

    public static String csvHeader() {
        return "state, resolution, timestamp\n";
    }
}
