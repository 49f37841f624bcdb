package com.lorsavan.adapter.kqimeter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reply to a RequestEntity (TesterCallback.onResponse): the request's type, version and
 * message, result "0" ok or "2" not bound, and product "SPEEDVIDEO" on the handshake.
 */
public class ResponseEntity implements Parcelable {
	public int type;
	public String version;
	public String message;
	public String result;
	public String product;

	public ResponseEntity() {
	}

	ResponseEntity(Parcel in) {
		type = in.readInt();
		version = in.readString();
		message = in.readString();
		result = in.readString();
		product = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(version);
		dest.writeString(message);
		dest.writeString(result);
		dest.writeString(product);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ResponseEntity> CREATOR = new Creator<ResponseEntity>() {
		@Override
		public ResponseEntity createFromParcel(Parcel in) {
			return new ResponseEntity(in);
		}

		@Override
		public ResponseEntity[] newArray(int size) {
			return new ResponseEntity[size];
		}
	};
}
