/*
 * Estimates download speed over a time window from per-segment records. loadRecords parses the
 * text lines after a header into SegmentRecord objects. analyze maps the window's start and end to
 * record indices, sums the bytes between them and subtracts slow stretches to get an active time.
 * It reports speeds in kilobits per second, one over the whole window and one over the active
 * time. findIndex assumes the records are in ascending timestamp order.
 */
package com.norvedor.scoring;

import java.util.ArrayList;
import java.util.List;

public class SegmentAnalyzer {
	private List<SegmentRecord> segments = new ArrayList<SegmentRecord>();
	private int findIndex(long second, List<SegmentRecord> segments){
		if(segments == null || segments.size()==0)
			return 0;
		if(second < segments.get(0).getTimestampMs()) 
			return 0;
		// A time past the last timestamp maps to the last index.
		if(second > segments.get(segments.size()-1).getTimestampMs()) 
			return segments.size()-1;
		
		// Finds i with timestamp[i] < second <= timestamp[i+1]: with timestamps 0, 1000 and 2000,
		// second 1500 gives 1 and second 1000 gives 0. A time equal to the first timestamp matches
		// no pair and falls through to return 0.
		for(int i=0;i<segments.size()-1;i++) {
			if(second>segments.get(i).getTimestampMs() && second<=segments.get(i+1).getTimestampMs()){
				return i;
			}
		}
		return 0;
	}
	
	// Sums the time of every window of at least 2000 ms that carried less than 2 KB
	private long sumSlowChunks(int m1,int m2,List<SegmentRecord> segments){
		if(segments.size()==0 || m1 >= m2 || m2 >= segments.size())
			return 0;
		long delay = 0;
		long temp = 0;
		long tsize = 0;
		// A trailing window shorter than 2000 ms is never counted. With durations 1000, 1000 and
		// 500 and 500 bytes each, the first two make 2000 ms with 1000 bytes, so delay is 2000 and
		// the last 500 ms is dropped.
		for (int i = m1; i <= m2; i++) {
			SegmentRecord record = segments.get(i);
			temp += record.durationMs;
			tsize += record.sizeBytes;
			if (temp >= 2000) {
				if (tsize < 2 * 1024) {
					delay += temp;
				}
				temp = 0;
				tsize = 0;
			}
		}
		return delay;
	}
	
	private long sumBytes(int m1,int m2,List<SegmentRecord> segments) {
		if(segments.size()==0 || m1 >= m2 || m2 >= segments.size())
			return 0;
		long size = 0;
		// The loop walks every record but adds only indices m1 to m2 inclusive.
		for (int i = 0;i < segments.size();i++){
			if(i>=m1 && i<=m2){
				size += segments.get(i).sizeBytes;
			}
		}
		return size;
	}

	public SpeedStats analyze(long start, long end) {
		if(segments==null || segments.size() == 0)
			return new SpeedStats();
		int m1 = findIndex(start,segments);
		int m2 = findIndex(end,segments);
		// A window that maps to fewer than two records returns an empty SpeedStats.
		if(m1 >= m2 || m2 >= segments.size())
			return new SpeedStats();
		SpeedStats stats = new SpeedStats();

		// totalPlayTime comes from the requested start and end, not from the record timestamps.
		stats.totalPlayTime = end - start;
		
		long size = sumBytes(m1,m2,segments);
		long duration = stats.totalPlayTime;
		long delay = sumSlowChunks(m1,m2,segments);

		if (duration != 0)
			stats.dlSpeedForPlayUserPercept = (size * 8 * 1000 / duration) / 1024;

		duration -= delay;
		// If slow time covers the whole window, dlSpeedForPlay is left unset, while activeTimeMs
		// still takes the zero or negative difference.
		if (duration > 0)
			stats.dlSpeedForPlay = (size * 8 * 1000 / duration) / 1024;

		stats.dlTraffic = size;
		stats.activeTimeMs = duration;
		return stats;
	}
	
	public void loadRecords(String input) {
		if(input == null || input.equals(""))
			return;
		// Lines are split on \n only; SegmentRecord strips any \r left over from \r\n endings.
		String[] lines = input.split("\n");
		// the first line is a header
		for(int i=1;i<lines.length;i++){
			// A blank or malformed line still adds a record, with the fields it couldn't parse
			// left at zero.
			SegmentRecord record = new SegmentRecord(lines[i]);
			segments.add(record);
		}
	}
}
