/*
 * A single location request that collects results from sources 1, 2 and 3 and gives them to its
 * completion listener at most once. onLocation records each arriving source and result, and
 * delivers as soon as all three have arrived. run(), on its own thread, sleeps for the timeout and
 * then, if the request is still pending, fills in the missing sources and delivers. Both paths
 * hold the object's lock and end with reset(), whose pending=false stops the other path from
 * delivering again.
 */
package com.lorsavan.location.request;

import com.lorsavan.location.manager.LocationManager2;
import com.lorsavan.location.model.LocationData;
import com.lorsavan.location.BaiduLocationService;

import java.util.ArrayList;
import java.util.List;

public class LocationRequest extends TimedRequestBase implements LocationListener, Runnable{
    
    

    private int timeoutMillis;
    /**
     * Codes of the sources that have reported. reset sets it to null, so each use first checks
     * pending or null.
     */
    private List<Integer> locationSourcesSrvd = null;
    private List<LocationData> results = null;
    /**
     * True until the first delivery; both delivery paths test it under the lock.
     */
    private boolean pending;
    
    public LocationRequest()
    {
        setTimeout(5000);
        pending = true;
        locationSourcesSrvd = new ArrayList<Integer>();
        results = new ArrayList<LocationData>();
    }

    /**
     * 定位返回位置信息时的回调接口
     * @param locData	定位结果
     * @param code	定位源标识码
     * @param service	定位服务
     */
    @Override
    public void onLocation(LocationData locData, int code, BaiduLocationService service) {
		
        // The request detaches from the delivering service on its first callback, outside the lock
        // and before anything is recorded.
        service.removeListener(this);

        // The source list is null after reset, so a callback arriving after completion is not
        // counted. The results list is never cleared, so a result is only appended while pending.
        synchronized (this) {
            if (locationSourcesSrvd != null) {
                locationSourcesSrvd.add(code);
            }
            if (pending && results != null) {
                results.add(locData);
            }

            deliverIfComplete();
        }
    }

    public void setTimeout(int timeout) {

        this.timeoutMillis = timeout;

    }

    public synchronized void deliverIfComplete() {

        // 请求仍在等待且三个定位源均已返回时回调结果
        if (pending && locationSourcesSrvd.contains(1)
                && locationSourcesSrvd.contains(2)
                && locationSourcesSrvd.contains(3)) {

            // Reached only when codes 1, 2 and 3 all appear; repeats do not matter because
            // contains is used. pending is tested first, so after reset the null source list is
            // never read.
            notifyComplete(results);

            reset();
        }
    }

    public void fillMissingSources() {
        // Called only under the lock while pending, so the source list is not null. Each missing
        // source gets a stored LocationManager2 location if one exists (1 the primary, 2 the
        // tertiary, 3 the secondary), or else a placeholder of that type at latitude and longitude
        // 0.0. If only 1 and 3 arrived, one entry for source 2 is appended, giving three results.
        for (int i = 1; i <= 3; i += 1) {
            if (!locationSourcesSrvd.contains(i)) {
                LocationData loc;
                switch (i) {
                    case 1:
                        if (LocationManager2.getInstance()
                                .getPrimaryLocation() != null) {
                            results.add(LocationManager2.getInstance()
                                    .getPrimaryLocation());
                            continue;
                        }
                        loc = new LocationData();
                        loc.setType(1);
                        break;
                    case 2:
                        if (LocationManager2.getInstance()
                                .getTertiaryLocation() != null) {
                            results.add(LocationManager2.getInstance()
                                    .getTertiaryLocation());
                            continue;
                        }
                        loc = new LocationData();
                        loc.setType(2);
                    	break;
                    case 3:
                        if (LocationManager2.getInstance()
                                .getSecondaryLocation() != null) {
                            results.add(LocationManager2.getInstance()
                                    .getSecondaryLocation());
                            continue;
                        }
                        LocationData loc3 = new LocationData();
                        loc3.setType(3);
                        loc3.setLatitude(0.0);
                        loc3.setLongitude(0.0);
                        results.add(loc3);
                        continue;
                    default:
                        continue;
                }
                loc.setLatitude(0.0);
                loc.setLongitude(0.0);
                results.add(loc);
            }
        }
    }

    public void reset() {
        pending = false;
        // results is not cleared, since it is the same list that was just passed to
        // notifyComplete.
        locationSourcesSrvd = null;
    }

    @Override
    public void run() {
        try {

            // If the sleep is interrupted, the request neither fills nor delivers, so this thread
            // never calls the listener.
            Thread.sleep(timeoutMillis);

            synchronized (this) {
                if (pending) {
                    fillMissingSources();
                    notifyComplete(results);
                    reset();
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
