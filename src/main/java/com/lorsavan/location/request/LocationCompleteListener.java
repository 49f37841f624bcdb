package com.lorsavan.location.request;

import com.lorsavan.location.model.LocationData;

import java.util.List;

/**
 * Receives the fixes of one location request, one entry per source code.
 */
public interface LocationCompleteListener {
    void onLocationComplete(List<LocationData> locationData);
}
