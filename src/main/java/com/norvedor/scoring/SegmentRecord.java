/*
 * Holds one segment line parsed from seven comma-separated integers, taken in the order the fields
 * are declared; SegmentAnalyzer reads durationMs, sizeBytes and timestampMs.
 */
package com.norvedor.scoring;

class SegmentRecord {
	private int sequence;
	int durationMs;
	private long timestampMs;
	int sizeBytes;
	private int resolution;
	private int codec;
	private int codecProfile;

	public SegmentRecord(String input){
		if(input == null || input.equals(""))
			return;
		input = input.replace("\r", "");
		input = input.replace("\n", "");
		String[] arr = input.split(",");
		try {
			// The loop repeats the same seven parses once per column. With fewer than seven
			// columns, the first pass throws ArrayIndexOutOfBoundsException, which is caught below
			// and keeps the fields already set.
			for (int i = 0; i < arr.length; i++) {
				sequence = Integer.parseInt(arr[0]);
				durationMs = Integer.parseInt(arr[1]);
				timestampMs = Long.parseLong(arr[2]);
				sizeBytes = Integer.parseInt(arr[3]);
				resolution = Integer.parseInt(arr[4]);
				codec = Integer.parseInt(arr[5]);
				codecProfile = Integer.parseInt(arr[6]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getTimestampMs() {
		return timestampMs;
	}

}
