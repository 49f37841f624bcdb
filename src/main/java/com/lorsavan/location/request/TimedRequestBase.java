package com.lorsavan.location.request;

import com.lorsavan.location.model.LocationData;

import java.util.List;

/**
 * Holds the listener that a location request reports its results to.
 */
public class TimedRequestBase {
    private LocationCompleteListener completeListener;

    public void setCompleteListener(LocationCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void notifyComplete(List<LocationData> results) {
        if (completeListener != null) {
            completeListener.onLocationComplete(results);
        }
    }
}
