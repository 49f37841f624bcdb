package com.norvedor.net.http.callback;

/**
 * Result of one uploaded record: resultCode 1 = the server answered "success", 0 = failed; error is
 * the exception if one ended the upload; result is the record (null when the whole list failed).
 */
public interface UploadCallback {
	void onResult(int resultCode, Throwable error, Object result);
}
