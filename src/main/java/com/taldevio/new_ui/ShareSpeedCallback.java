package com.taldevio.new_ui;

import com.ralverix.uistatesImpl.ShareCallback;

/**
 * Result of the share started by ShareSpeedDetail; the outcome is only logged.
 */
class ShareSpeedCallback extends ShareCallback {
    ShareSpeedCallback(ShareSpeedDetail activity) {
        super(activity);
    }
}
