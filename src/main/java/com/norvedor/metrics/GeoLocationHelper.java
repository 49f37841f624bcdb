/*
 * Picks one latitude/longitude pair for a VideoInfo from three stored sources, parsing each string
 * leniently and treating 0 as missing.
 */
package com.norvedor.metrics;

import com.norvedor.entity.VideoInfo;

public class GeoLocationHelper {
	
	/**
	 * Unparsable text and any value outside -180..180 both come back as 0, so callers see a single
	 * "absent" value.
	 */
	private static double parseCoordinate(String item) {
		double output = 0;
		try {
			output = Double.parseDouble(item);
		} catch (Exception e) {
			//
		}
		if(output > 180 || output < -180) {
			output = 0;
		}
		return output;
	}
	
	public static double[] getCoordinates(VideoInfo video) {
		double resultLat, resultLon;
		double latGps = parseCoordinate(video.getGpsLatitude());
		double lonGps = parseCoordinate(video.getGpsLongitude());
		
		double latBaidu = parseCoordinate(video.getLatBaidu());
		double lonBaidu = parseCoordinate(video.getLonBaidu());
		
		double latGaode = parseCoordinate(video.getLatGaode());
		double lonGaode = parseCoordinate(video.getLonGaode());
		
		resultLat = resultLon = 0;
		
		// A source counts only when both values are non-zero; GPS wins, then the
		// getLatBaidu/getLonBaidu pair, then the Gaode pair, since each later check runs only
		// while resultLat is still 0.
		if(latGps != 0 && lonGps != 0) {
			resultLat = latGps;
			resultLon = lonGps;
		}
		
		if(resultLat == 0 && latBaidu != 0 && lonBaidu != 0){
			resultLat = latBaidu;
			resultLon = lonBaidu;
		}
		
		if(resultLat == 0 && latGaode != 0 && lonGaode != 0) {
			resultLat = latGaode;
			resultLon = lonGaode;
		}
		
		// null when no source gave a full pair.
		if(resultLat != 0) {
			return new double[]{resultLat, resultLon};
		}else {
			return null;
		}
	}
}
