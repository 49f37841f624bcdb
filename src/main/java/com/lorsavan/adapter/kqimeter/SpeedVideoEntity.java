package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finished video's result for KQIMeter (TesterCallback.onSpeedVideo, reportType 8), built by
 * SpeedVideoReportTask.
 */
public class SpeedVideoEntity implements Parcelable {
	public int reportType;
	public String version;
	public String overallScore;
	public String loadingScore;
	public String stallingScore;
	public String qualityScore;
	public String startCreateTimeText;
	public String networkTypeName;
	public String createToPlayTime;
	public String bufferRatio;
	public String bitRate;
	public String height;
	public String placeholder;
	public String videoDescription;
	public String played;
	public String initPeekSpeed;
	public String firstBufBitrate;
	public String dlSpeedForPlayUserPercept;
	public String peekDlSpeed;
	public String dlSpeedForTotalProcess;
	public String maxSingleBufferTime;
	public String bufferTimesCount;
	public String totalBufferTime;
	public String totalPlayTime;
	public String firstReachableHopAvgRtt;
	public String pingRtt;
	public String videoServerIspName;
	public String sizeAndDuration;
	public String sizeAndDurationAgain;
	public String latitudeLongitude;
	public String address;

	public SpeedVideoEntity() {
	}

	SpeedVideoEntity(Parcel in) {
		reportType = in.readInt();
		version = in.readString();
		overallScore = in.readString();
		loadingScore = in.readString();
		stallingScore = in.readString();
		qualityScore = in.readString();
		startCreateTimeText = in.readString();
		networkTypeName = in.readString();
		createToPlayTime = in.readString();
		bufferRatio = in.readString();
		bitRate = in.readString();
		height = in.readString();
		placeholder = in.readString();
		videoDescription = in.readString();
		played = in.readString();
		initPeekSpeed = in.readString();
		firstBufBitrate = in.readString();
		dlSpeedForPlayUserPercept = in.readString();
		peekDlSpeed = in.readString();
		dlSpeedForTotalProcess = in.readString();
		maxSingleBufferTime = in.readString();
		bufferTimesCount = in.readString();
		totalBufferTime = in.readString();
		totalPlayTime = in.readString();
		firstReachableHopAvgRtt = in.readString();
		pingRtt = in.readString();
		videoServerIspName = in.readString();
		sizeAndDuration = in.readString();
		sizeAndDurationAgain = in.readString();
		latitudeLongitude = in.readString();
		address = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(reportType);
		dest.writeString(version);
		dest.writeString(overallScore);
		dest.writeString(loadingScore);
		dest.writeString(stallingScore);
		dest.writeString(qualityScore);
		dest.writeString(startCreateTimeText);
		dest.writeString(networkTypeName);
		dest.writeString(createToPlayTime);
		dest.writeString(bufferRatio);
		dest.writeString(bitRate);
		dest.writeString(height);
		dest.writeString(placeholder);
		dest.writeString(videoDescription);
		dest.writeString(played);
		dest.writeString(initPeekSpeed);
		dest.writeString(firstBufBitrate);
		dest.writeString(dlSpeedForPlayUserPercept);
		dest.writeString(peekDlSpeed);
		dest.writeString(dlSpeedForTotalProcess);
		dest.writeString(maxSingleBufferTime);
		dest.writeString(bufferTimesCount);
		dest.writeString(totalBufferTime);
		dest.writeString(totalPlayTime);
		dest.writeString(firstReachableHopAvgRtt);
		dest.writeString(pingRtt);
		dest.writeString(videoServerIspName);
		dest.writeString(sizeAndDuration);
		dest.writeString(sizeAndDurationAgain);
		dest.writeString(latitudeLongitude);
		dest.writeString(address);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SpeedVideoEntity> CREATOR = new Creator<SpeedVideoEntity>() {
		@Override
		public SpeedVideoEntity createFromParcel(Parcel in) {
			return new SpeedVideoEntity(in);
		}

		@Override
		public SpeedVideoEntity[] newArray(int size) {
			return new SpeedVideoEntity[size];
		}
	};
}
