package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message KQIMeter sends by SpeedVideoMessage transaction 2; this app ignores it, so it carries
 * no fields.
 */
public class TesterEntity implements Parcelable {

	public TesterEntity() {
	}

	TesterEntity(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TesterEntity> CREATOR = new Creator<TesterEntity>() {
		@Override
		public TesterEntity createFromParcel(Parcel in) {
			return new TesterEntity(in);
		}

		@Override
		public TesterEntity[] newArray(int size) {
			return new TesterEntity[size];
		}
	};
}
