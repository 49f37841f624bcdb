package com.taldevio.new_ui;

import com.ralverix.uistatesImpl.ShareCallback;

/**
 * Result of the share started by ShareDetailActivity; the outcome is only logged.
 */
class ShareDetailCallback extends ShareCallback {
    ShareDetailCallback(ShareDetailActivity activity) {
        super(activity);
    }
}
