/*
 * Receives URL parse results for a UrlParsePresenter. A result of 4 counts as success: the video
 * info and payload are stored on the presenter, and any thread waiting on the presenter's monitor
 * is woken. Any other result starts a country-based resolve, but only for the first callback.
 * Every handled callback marks the presenter resolved, and callbacks are ignored once the
 * presenter is finished.
 */
package com.ralverix.uistatesImpl.network;

import com.lorsavan.log.Logger;
import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

class ParseUrlListener implements ParseCallback {
    final UrlParsePresenter owner;

    ParseUrlListener(UrlParsePresenter paramTestScena) {
        this.owner = paramTestScena;
    }

    @Override
    public void onParseUrlResult(int paramInt, ProfileVideoInfo paramProfileVideoInfo, Serializable paramSerializable) {
        // Results that arrive after the presenter finished are dropped entirely, and resolved is
        // not touched.
        if (owner.finished) return;

        Logger.getInstance().log(UrlParsePresenter.LOG_TAG, "onParseUrlResult:" + paramInt + "realUrl:" + paramProfileVideoInfo);
        if (paramInt == 4) {
            this.owner.cancelled = true;
            Logger.getInstance().log(UrlParsePresenter.LOG_TAG, "onParseUrlResult：success" + paramProfileVideoInfo);

            // result and payload are written before notifyAll, so a woken waiter sees them.
            this.owner.result = paramProfileVideoInfo;
            this.owner.payload = paramSerializable;
            // notifyAll must hold the presenter's monitor, otherwise it throws
            // IllegalMonitorStateException.
            synchronized (this.owner) {
                this.owner.notifyAll();
            }
        } else {
            // Only the first failure triggers the fallback, because every callback sets resolved
            // to true.
            if (!this.owner.resolved) {
                Logger.getInstance().log(UrlParsePresenter.LOG_TAG, "onParseUrlResult：failed" + paramProfileVideoInfo);
                this.owner.startCountryResolve(owner.pageUrl);
            }
        }
        this.owner.resolved = true;
    }
}
