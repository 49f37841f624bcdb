/*
 * Estimates download delays with a TCP slow-start model and uses them to pick a rate. findBitrate
 * first checks the delay at the TCP-limited rate against the tolerance and returns -1 if it is too
 * large. Otherwise it calls estimateDelay repeatedly in a coarse-to-fine search, and both of them
 * can call estimateRounds. The tuning fields are shared by all three. bufferLevel is written only
 * by a findBitrate call that gets past the tolerance check, so getBufferLevel returns 0 before
 * one.
 */
package com.norvedor.bitrate;

import android.util.Log;

public class BitrateCalculator {

	/**
	 * Extra round trips added to the slow-start rounds in estimateRounds and in the video.f == 0
	 * branches; slowStartRounds plays the same part when video.f == 1.
	 */
	double rttFactor = 2.5;
	int slowStartRounds = 0;
	/**
	 * Divisor that turns sizes into segment counts and multiplier in the bandwidth-delay products,
	 * so changing it shifts every estimate.
	 */
	double segmentSize = 1000.0;
	/**
	 * Constant added to every delay total when video.f is 0 or 1.
	 */
	int fixedDelay = 10;
	int initialWindow = 1;
	/**
	 * Fraction of the steady rate assumed usable; steady-state time is divided by it, so 0.95
	 * makes that time about 5% longer.
	 */
	double efficiency = 0.95;
	int bufferLevel = 0;
	
	double min(double a, double b)
	{
		if(a < b)
			return a;
		return b;
	}
	
	public int getBufferLevel()
	{
		return this.bufferLevel;
	}
	/**
	 * Used internally to estimate the latency of a download of the given size
	 */
	int estimateRounds(VideoParams video, double throughput, double targetSize) {
		double targetRate = targetSize / segmentSize;
		double effectiveRTT = video.k;
		double tcpReceiverWindow = video.b * 8;
		double bdp = segmentSize * throughput * Math.sqrt(video.a);
		double tcpRate = tcpReceiverWindow / bdp;

		// A zero target means the rate is only limited by TCP
		if (targetRate == 0.0)
			targetRate = tcpRate;
		double observedRate = min(tcpRate, targetRate);

		double bytesInFlight = observedRate * throughput * segmentSize;
		// Rounds of doubling needed: with bytesInFlight eight times video.e * video.b * 8, log2
		// gives 3. A ratio below 1 gives a negative count, which is clamped to 0.
		int rttNum = (int)Math.ceil((Math.log(bytesInFlight/(video.e * video.b * 8)))/(Math.log(2)));
		if (rttNum < 0)
			rttNum = 0;

		// Data sent during those rounds grows as 2^rttNum - 1, e.g. 7 units of video.e * video.c
		// for 3 rounds, expressed in segments.
		double tmp = (video.e * (Math.pow(2, rttNum) - 1) * video.c)/segmentSize;
		double haveDownload = Math.ceil(tmp);

		// Data left after slow start is sent at the steady rate
		int tmpTime = 0;
		// Only when slow start falls short of video.k is steady-rate time needed; otherwise
		// tmpTime stays 0.
		if (haveDownload < effectiveRTT){
			tmpTime = (int)Math.ceil(((effectiveRTT - haveDownload)*8)/ (min(tcpRate, targetRate) * efficiency));
		}

		// Estimate rounds
		double totle = 0;
		if (haveDownload < effectiveRTT){
			double rnum = Math.abs(rttNum);
			totle = Math.ceil((rnum + rttFactor)*throughput + tmpTime);
		} else {
			// Slow start alone covers video.k, so the count is rttFactor plus the doubling rounds
			// needed for that amount, scaled by throughput and rounded up.
			double tcpHandShark = rttFactor;
			tmp = Math.ceil((Math.log(segmentSize * effectiveRTT/(video.c * video.e)))/(Math.log(2)));
			totle = tcpHandShark + tmp;
			totle = Math.ceil(totle * throughput);
		}
		
		return (int)totle;
	}

	/**
	 * Used internally to estimate the delay for the given target rate
	 */
	int estimateDelay(VideoParams video, double target, double rtt, double d){
		// -1 marks invalid input, and findBitrate's search treats it as within any tolerance of -1
		// or more.
		if(target <= 0.0)
		{
			return -1;
		}

		if(rtt <= 0.0 || d < 0.0)
		{
			return -1;
		}

		double targetDownload = target / this.segmentSize;

		double haveDownload = video.g * video.i / 8.0;
		int numRTT = 0;
		boolean needEstimate = false;

		// When video.f and video.h are both 0, video.k is taken off the amount. If video.k and d
		// are positive, the rounds from estimateRounds are added later in the f == 0 branch.
		if(video.f == 0 && video.h == 0)
		{
			needEstimate = true;
			haveDownload = video.g * video.i / 8.0 - video.k;
			if ((((video.k > 0.0F) && (d > 0.0))))
				numRTT = estimateRounds(video, d, target);
		}

		double tcpRate = video.b * 8 / (this.segmentSize * rtt * Math.sqrt(video.a));
		double observedRate = min(tcpRate, targetDownload);
		double bytesInFlight = observedRate * rtt * this.segmentSize;
		int rttNum = (int)Math.ceil((Math.log(bytesInFlight/(video.d * video.b * 8)))/(Math.log(2)));
		if (rttNum < 0)
			rttNum = 0;

		double tmp = (video.d * (Math.pow(2, rttNum) - 1) * video.c)/this.segmentSize;
		double haveDownload2 = Math.ceil(tmp) ;
		int tmpTime = (int)(rttNum * rtt);

		int normalTime = 0;
		// normalTime covers what slow start leaves, sent at the smaller of the target and TCP
		// rates reduced by efficiency.
		if(haveDownload2 < haveDownload)
		{
			normalTime = (int)Math.ceil(((haveDownload - haveDownload2)*8)/(min(targetDownload, tcpRate) * this.efficiency));
		}

		double totle = 0;
		if(video.f == 0)
		{
			if (haveDownload2 < haveDownload)
				totle = Math.ceil(tmpTime + normalTime + this.rttFactor * rtt);
			else
			{
				double cal = this.rttFactor;
				// abs keeps the round count non-negative when the amount is under one video.c *
				// video.d unit.
				tmp = Math.ceil(Math.abs(Math.log(this.segmentSize*haveDownload/(video.c*video.d))/Math.log(2)));
				totle = cal + tmp;
				totle *= rtt;
			}

			totle += video.j * rtt;
			if(needEstimate)
				totle += numRTT;
		}
		else if(video.f == 1)
		{
			if (haveDownload2<haveDownload)
			{
				totle = Math.ceil(tmpTime + normalTime + this.slowStartRounds * rtt);
			}
			else
			{
				// The 1+ inside the log makes the count 0 for an empty amount instead of taking
				// the log of 0.
				tmp = Math.ceil(Math.abs(Math.log(1+this.segmentSize*haveDownload/(video.c * video.d))/Math.log(2)));
				totle = (this.slowStartRounds + tmp) * rtt;
			}

			totle += video.j*rtt;
		}
		else
		{
			// Any other video.f gives 0, which passes findBitrate's search for any tolerance of 0
			// or more.
			return 0;
		}

		totle = totle + this.fixedDelay;
		// Only the slow-start-only estimate is rounded up as a whole
		if (!(haveDownload2 < haveDownload))
			totle = Math.ceil(totle);

		return (int)totle;
	}

	public int findBitrate(VideoParams video, int tolerance, double rtt, double d)
	{
		Log.i("Video.bitrate",""+video.g);
		Log.i("Video.bitrate",""+video.i);
		Log.i("Video.bitrate",""+video.c);
		Log.i("Video.bitrate",""+video.b);
		Log.i("Video.bitrate",""+video.f);
		Log.i("Video.bitrate",""+video.h);
		Log.i("Video.bitrate",""+video.a);
		Log.i("Video.bitrate",""+video.j);
		//make sure that even at the TCP-limited rate we are within tolerance,
		//otherwise we just fail

		int initialBuffer = (int)(video.g * video.i / 8.0);
		Log.i("InitBuffer",""+initialBuffer);

		int downLatency = 0;
		// With video.h at 0, video.k is taken off the buffer. If video.k and d are positive, the
		// estimateRounds latency at the TCP-limited rate (target 0) is added, but only in the
		// video.f == 0 branches.
		if(video.h == 0)
		{
			initialBuffer = (int)(video.g * video.i / 8.0 - video.k);
			if(video.k > 0.0f && d > 0.0f)
			{
				downLatency = estimateRounds(video, d, 0.0);
			}
		}
		Log.i("m3u8DownloadLatency",""+downLatency);
		double tcpRate = video.b * 8 / (this.segmentSize * rtt * Math.sqrt(video.a));
		Log.i("TcpRate",""+tcpRate);
		double bytesInFlight = tcpRate * rtt * this.segmentSize;
		int rttNum = (int)Math.ceil((Math.log(bytesInFlight/(video.d * video.b * 8)))/(Math.log(2)));
		if (rttNum < 0)
			rttNum = 0;
		Log.i("RttNum",""+rttNum);
		double haveInitBuffer = (video.d * (Math.pow(2, rttNum) - 1) * video.c)/this.segmentSize;
		haveInitBuffer = Math.ceil(haveInitBuffer);
		Log.i("HaveInitBuffer",""+haveInitBuffer);

		int extraSlow = (int)rtt * rttNum; //The slow start included data transmission latency
		double normalInitBuffer = Math.ceil(((initialBuffer - haveInitBuffer)*8)/(this.efficiency * tcpRate));
		// Clearing it here discards the negative value computed above when slow start already
		// fills the buffer.
		if(haveInitBuffer >= initialBuffer)
			normalInitBuffer = 0.0;

		Log.i("normalTime",""+normalInitBuffer);
		double base = 0;
		if (video.f == 0)
		{
			if(haveInitBuffer < initialBuffer)
			{
				base = extraSlow + normalInitBuffer;
				base += this.rttFactor * rtt;
				base = Math.ceil(base);
				base += video.j * rtt;
				base += downLatency;
				base += this.fixedDelay;
			}
			else
			{
				base = this.rttFactor;
				double slowR = Math.ceil(Math.abs(Math.log((this.segmentSize*initialBuffer)/(video.c*video.d))/Math.log(2)));
				base += slowR;
				base *= rtt;
				base += video.j*rtt;
				base += downLatency;
				base += this.fixedDelay;
				base = Math.ceil(base);
			}
		}
		else if(video.f == 1)
		{
			if (haveInitBuffer<initialBuffer)
			{
				base = extraSlow + normalInitBuffer;
				base += this.slowStartRounds * rtt;
				base = Math.ceil(base);
				base += video.j*rtt;
				base += this.fixedDelay;
			}
			else
			{
				double slowR = Math.ceil(Math.abs(Math.log(1+this.segmentSize*initialBuffer/(video.c * video.d))/Math.log(2)));
				base = this.slowStartRounds + slowR;
				base *=rtt;
				base += video.j*rtt;
				base += this.fixedDelay;
				base = Math.ceil(base);
			}
		}
		
		// Truncates base; if video.f is neither 0 nor 1, base is still 0 and the check passes for
		// any non-negative tolerance.
		base = (int)base;
		if(base > tolerance){
			return -1;
		}

		// Coarse-to-fine search for the smallest rate whose delay is within tolerance
		double segment_low = 1.0d;

		// Each pass steps back one step below where the previous pass stopped (never below 1), so
		// steps of 10000, 1000, 100, 10 and 1 narrow the result to a whole unit.
		while (estimateDelay(video, segment_low, rtt, d) > tolerance) {
			segment_low += 10000;
		}
		// E.g. if 1 fails and 10001 passes, the next pass restarts from 1 and steps by 1000; if 1
		// itself passes, every pass leaves the value at 1.
		segment_low = Math.max(1.0d, segment_low - 10000);
		while (estimateDelay(video, segment_low, rtt, d) > tolerance) {
			segment_low += 1000;
		}
		segment_low = Math.max(1.0d, segment_low - 1000);
		while (estimateDelay(video, segment_low, rtt, d) > tolerance) {
			segment_low += 100;
		}
		segment_low = Math.max(1.0d, segment_low - 100);
		while (estimateDelay(video, segment_low, rtt, d) > tolerance) {
			segment_low += 10;
		}
		segment_low = Math.max(1.0d, segment_low - 10);
		while (estimateDelay(video, segment_low, rtt, d) > tolerance) {
			segment_low += 1;
		}

		// bufferLevel is set only on this path, so returning -1 above leaves the previous value.
		this.bufferLevel = this.estimateRounds(video, d, segment_low);
		return (int)segment_low;
	}

	/**
	 * Computes the window shift needed for the given bandwidth and time.
	 * 
	 * @return the window shift, at least 1
	 */
	public int calcWindowShift(VideoParams video, int avg_time, int bw) {
		// E.g. bw * avg_time three times video.d * video.b * 8 gives log2 3 ≈ 1.58, rounded up to
		// 2; ratios of 1 or less give 0 or below and become 1.
		int ws = (int) Math.ceil((Math.log(bw * avg_time/ (video.d * video.b * 8))) / (Math.log(2)));
		if (ws <= 0)
			ws = 1;
		return ws;
	}
}
