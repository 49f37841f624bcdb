/*
 * Shows msg as a short toast, and does nothing when context is null.
 */
package com.norvedor.bitrate;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String msg) {
		if(context == null)
			return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
