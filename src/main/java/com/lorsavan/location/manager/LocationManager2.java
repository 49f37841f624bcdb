/*
 * Single shared entry point for location work: locate() checks its arguments, builds a
 * LocationRequest whose own thread starts the timeout countdown, then registers that request on a
 * new BaiduLocationService and initializes the service. getPhoneInfo() hands the work to
 * PhoneInfoCollector, and listenSignalStrength() starts the shared CellInfoHolder and subscribes
 * the given listener to it. The three stored locations are fallbacks that LocationRequest reads
 * through getInstance() when a source has not answered before the timeout.
 */
package com.lorsavan.location.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.lorsavan.location.model.LocationData;
import com.lorsavan.location.model.PhoneInfo;
import com.lorsavan.location.request.LocationCompleteListener;
import com.lorsavan.location.request.LocationRequest;
import com.lorsavan.location.BaiduLocationService;
import com.lorsavan.location.listener.SignalStrengthListener;

public class LocationManager2 {

    private String tag = LocationManager2.class.getName();
    private LocationData primaryLocation = null;
    /**
     * Fallback that LocationRequest.fillMissingSources appends for a missing source 3.
     */
    private LocationData secondaryLocation = null;
    /**
     * Fallback that LocationRequest.fillMissingSources appends for a missing source 2.
     */
    private LocationData tertiaryLocation = null;

    private static LocationManager2 instance;

    /**
     * Created on the first call and returned unchanged afterwards, so every request reads the same
     * fallback locations.
     */
    public static LocationManager2 getInstance() {

        if (instance == null) {
            instance = new LocationManager2();
        }

        return instance;
    }

    /**
     * 执行定位去获取位置信息
     *
     * @param applicationContext 上下文对象
     * @param callerContext      上下文对象
     * @param listener           回调接口
     * @param timeout            超时设置
     */
    private void locate(Context applicationContext, Context callerContext, LocationCompleteListener listener,
                        int timeout) {
        if (applicationContext == null) {
            Log.e(tag, "获取位置信息Context传参失败");
            return;
        }

        if (listener == null) {
            Log.e(tag, "获取位置信息OnLocationCompleteListener传参失败");
            return;
        }

        // Zero is rejected with only a log entry and the listener is never called; any other value
        // becomes the request's sleep time in milliseconds.
        if (timeout != 0) {
            // The timer thread starts here, before the service is registered, so the timeout is
            // measured from this point and includes service initialization.
            LocationRequest request = startRequest(listener, timeout);

            try {

                // If registration or initialization throws, the error is only logged. The timer
                // thread is already running, so the listener is still called at timeout, with
                // fallback or zero-coordinate entries for all three sources.
                dispatchRequest(request, applicationContext);
                finishRequest(request, applicationContext);

            } catch (Exception ex) {
                Log.e(tag, "定位请求发生错误", ex);
            }

        } else {
            Log.e(tag, "默认时间设置有误");
            return;
        }

    }


    private void finishRequest(LocationRequest locationRequest, Context context) {
    }

    /**
     * 开始定位监听
     *
     * @param request
     * @param applicationContext
     */
    private void dispatchRequest(LocationRequest request, Context applicationContext) {

    	// Each call creates its own service object, so requests do not share listeners; the
    	// request is added before initialize runs.
    	BaiduLocationService locationService = new BaiduLocationService();
        locationService.addListener(request);
        locationService.initialize(applicationContext);

    }

    /**
     * 启动一个定位任务进行位置信息的获取
     *
     * @param listener
     * @param timerInterval
     * @return
     */
    private LocationRequest startRequest(LocationCompleteListener listener, int timerInterval) {
        // The constructor sets a 5000 ms default, and setTimeout replaces it with the caller's
        // value before the thread can read it.
        LocationRequest locationRequest = new LocationRequest();

        locationRequest.setTimeout(timerInterval);
        locationRequest.setCompleteListener(listener);

        // The thread starts only after both setters have run, so run() sees the final timeout and
        // listener. It sleeps for the timeout and completes the request if the three sources have
        // not all answered by then.
        new Thread(locationRequest, "LocationManagerThread").start();

        return locationRequest;

    }

    /**
     * 获得手机静态信息
     *
     * @param context
     * @return
     */
    public PhoneInfo getPhoneInfo(Context context) {
        // Callers get null both here, for a missing context, and when the catch below runs.
        if (context == null) {
            Log.e(tag, "获取静态信息Context传参失败");
            return null;
        }

        PhoneInfo phoneInfo;
        PhoneInfoCollector collector = new PhoneInfoCollector(context);
        try {

            // 使RemoteException的捕获合法
            if (false) {
                throw (RemoteException) null;
            }
            phoneInfo = collector.collect();

        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(tag, "手机基本信息获取失败", e);
            phoneInfo = null;
        }

        return phoneInfo;

    }

    /**
     * 用户主动执行定位行为，此时定位的时间超时设置为5秒
     *
     * @param appContext    上下文对象
     * @param callerContext 上下文对象
     * @param listener      回调接口
     */
    public void locate(Context appContext, Context callerContext, LocationCompleteListener listener) {

        // 5000 ms, the same as the LocationRequest constructor default.
        locate(appContext, callerContext, listener, 5000);
    }

    /**
     * 监听信号强度变化
     *
     * @param applicationContext 上下文对象
     * @param listener           监听对象
     */
    public void listenSignalStrength(Context applicationContext, SignalStrengthListener listener) {
        if (applicationContext == null) {
            Log.e(tag, "获取信号强度信息Context传参失败");
            return;
        }

        if (listener == null) {
            Log.e(tag, "获取信号强度信息OnSignalStrenthChangedListener传参失败");
            return;
        }
        // Both calls go to the one shared CellInfoHolder, which is started before the listener is
        // added; each call of this method adds another listener to the same holder.
        CellInfoHolder.getInstance().start(applicationContext);
        CellInfoHolder.getInstance().addListener(listener);
    }




    /**
     * Once set, later timed-out requests report this location for source 1 instead of a
     * zero-coordinate placeholder.
     */
    public void setPrimaryLocation(LocationData location) {
        this.primaryLocation = location;
    }

    public LocationData getPrimaryLocation() {
        return this.primaryLocation;
    }

    public LocationData getSecondaryLocation() {
        return this.secondaryLocation;
    }

    public LocationData getTertiaryLocation() {
        return this.tertiaryLocation;
    }

}
