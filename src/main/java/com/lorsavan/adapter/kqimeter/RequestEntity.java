package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request from KQIMeter (SpeedVideoMessage transaction 1). type: 1 handshake, 2 status,
 * 3 version, 4 configure, 5 start, 6 stop. Fields go on the wire in the order declared.
 */
public class RequestEntity implements Parcelable {
	public int type;
	public String version;
	public String message;
	public String product;
	public String testConfig;
	public String testCount;
	public String resolution;
	public String timeoutSeconds;
	public String cookie;
	public String delayMs;
	public String sessionTag;
	public String intervalMs;

	public RequestEntity() {
	}

	RequestEntity(Parcel in) {
		type = in.readInt();
		version = in.readString();
		message = in.readString();
		product = in.readString();
		testConfig = in.readString();
		testCount = in.readString();
		resolution = in.readString();
		timeoutSeconds = in.readString();
		cookie = in.readString();
		delayMs = in.readString();
		sessionTag = in.readString();
		intervalMs = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(version);
		dest.writeString(message);
		dest.writeString(product);
		dest.writeString(testConfig);
		dest.writeString(testCount);
		dest.writeString(resolution);
		dest.writeString(timeoutSeconds);
		dest.writeString(cookie);
		dest.writeString(delayMs);
		dest.writeString(sessionTag);
		dest.writeString(intervalMs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RequestEntity> CREATOR = new Creator<RequestEntity>() {
		@Override
		public RequestEntity createFromParcel(Parcel in) {
			return new RequestEntity(in);
		}

		@Override
		public RequestEntity[] newArray(int size) {
			return new RequestEntity[size];
		}
	};
}
