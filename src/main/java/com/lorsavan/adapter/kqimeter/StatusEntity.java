package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A status report for KQIMeter (TesterCallback.onStatus): the model type (16 IBS), the event time
 * in ms, the event code as ProbeData carries it ("8" for the periodic progress report) and its
 * value (a resolution, or the peak rate of a progress report).
 */
public class StatusEntity implements Parcelable {
	public int type;
	public String version;
	public String time;
	public String eventType;
	public String value;

	public StatusEntity() {
	}

	StatusEntity(Parcel in) {
		type = in.readInt();
		version = in.readString();
		time = in.readString();
		eventType = in.readString();
		value = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(version);
		dest.writeString(time);
		dest.writeString(eventType);
		dest.writeString(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<StatusEntity> CREATOR = new Creator<StatusEntity>() {
		@Override
		public StatusEntity createFromParcel(Parcel in) {
			return new StatusEntity(in);
		}

		@Override
		public StatusEntity[] newArray(int size) {
			return new StatusEntity[size];
		}
	};
}
