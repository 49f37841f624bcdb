package com.lorsavan.location.request;

import com.lorsavan.location.model.LocationData;
import com.lorsavan.location.BaiduLocationService;

/**
 * Source codes run from 1 to 3. A LocationRequest counts as complete only after it has received
 * all three.
 */
public interface LocationListener {
    /**
     * Callback that is invoked when a location source returns a location
     *
     * @param locData        the returned location data
     * @param locationSource the code of the location source that returned the location
     * @param locServ        the location service that delivered the location
     */
    void onLocation(LocationData locData, int locationSource, BaiduLocationService locServ);
}
