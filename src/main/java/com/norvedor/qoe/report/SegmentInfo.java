/*
 * Holds one media segment record, read from and written to a comma-separated line in the fixed
 * order resolution, encoding, itag, bitrate, duration, content length. toCsvLine and getCsvHeader
 * use the same order, so lines written by toCsvLine can be read back with parse.
 */
package com.norvedor.qoe.report;

public class SegmentInfo {
    private int resolution;
    private String encoding;
    private int itag;
    private double bitrate;
    private double duration;
    private int contentLength;
    private String rawLine;

    public SegmentInfo(String line) {
        rawLine = line;
    }

    /**
     * Returns null for null or empty input, for fewer than six fields, or for any number that does
     * not parse; each field is trimmed and fields past the sixth are ignored. Example: "720, vp9,
     * 247, 1500.5, 5.0, 123456" gives resolution 720, itag 247, bitrate 1500.5, duration 5.0 and
     * content length 123456.
     */
    public static SegmentInfo parse(String line) {
        if (line == null || line.equals("")) {
            return null;
        }
        line = line.replace("\n", "");
        String[] sections = line.split(",");
        if (sections.length < 6) {
            return null;
        }
        try {
            // A record built by parse carries an empty raw line.
            SegmentInfo segInfo = new SegmentInfo("");
            segInfo.setResolution(Integer.parseInt(sections[0].trim()));
            segInfo.setEncoding(sections[1].trim());
            segInfo.setItag(Integer.parseInt(sections[2].trim()));
            segInfo.setBitrate(Double.parseDouble(sections[3].trim()));
            segInfo.setDuration(Double.parseDouble(sections[4].trim()));
            segInfo.setContentLength(Integer.parseInt(sections[5].trim()));
            return segInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCsvHeader() {
        return "resolution, encoding, itag, bitrate, duration, clen\n";
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Fields are joined with ", " and the line ends in a newline, matching the header's columns.
     */
    public String toCsvLine() {
        return resolution + ", " + encoding + ", " + itag + ", " + bitrate + ", " + duration + ", " + contentLength + "\n";
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setItag(int itag) {
        this.itag = itag;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int getResolution() {
        return resolution;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public double getBitrate() {
        return bitrate;
    }

    public double getDuration() {
        return duration;
    }

    public int getContentLength() {
        return contentLength;
    }
}
