/*
 * Fragment hosting a VideoTestEngine that shows a finished test's result on resume. It keeps one
 * root view for its whole life, and when the engine's last listed state is a ResultViewState it
 * posts message 0 to ResultHandler, which reads rootView, vmosList and queryVmos back from here.
 */
package com.ralverix;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.stats.agent.ActivityTracker;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.ResultScreen;
import com.ralverix.uistatesImpl.ResultViewState;
import com.taldevio.AppConfig;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.db.DbHelper;

import java.util.Iterator;
import java.util.List;

import mlab.android.speedvideo.pro.R;
import view.BarChartView;
import view.DialView;

public class VideoTestFragment extends Fragment {
    private VideoTestEngine engine;

    private static final String TAG = "com.ralverix.e";

    View rootView;
    private DbHelper<POVideo> dbHelper;

    DialView dialView;
    public BarChartView barChart = null; // 柱状图
    List<Float> vmosList;
    private Handler handler = new ResultHandler(this);

    /**
     * Returns the VMOS of the first POVideo from the database query, after converting it through
     * VideoDataForShow, or 0 when the query gives null or no rows.
     */
    final  double queryVmos() {
        dbHelper = new DbHelper<>();
        List<POVideo> videoList = dbHelper.queryForAll(POVideo.class, 1);

        if (videoList!=null && videoList.size() > 0) {
            POVideo v=videoList.get(0);
            v = (new VideoDataForShow<POVideo>(v)).transfer();
            return v.getVMOS();
        }
        return 0;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Log.i(TAG, "VideoTestFragment onCreateView");
        // The root view is inflated once and reused when the view is recreated; it is detached
        // from any earlier parent because a view cannot be added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a_setting_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume uses the engine, so it must exist first; onActivityCreated runs earlier in the
        // fragment lifecycle.
        engine = new VideoTestEngine(this);
    }


    @Override
    public void onDestroyView() {
        Log.i(TAG, "VideoTestFragment onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "VideoTestFragment onResume");
        ActivityTracker.trackPageStart("VideoTestFragment");

        Iterator<VideoTestState> it = engine.getStateIterator();

        // Walk to the last state, taking the VMOS history from a ResultScreen before it.
        VideoTestState state = null;
        // The check looks at the previous element before advancing, so the last element is never
        // the history source: for [A, ResultScreen R, ResultViewState V] the third pass sets
        // vmosList from R and leaves state at V.
        while (it.hasNext()) {
            if (state instanceof ResultScreen) {
                vmosList = ((ResultScreen)state).getVmosHistory();
            }
            state = it.next();
        }
        if (state instanceof ResultViewState) {
            // Handled later on the handler's looper, after vmosList has been set above.
            handler.sendEmptyMessage(0);
            if (VideoTestManager.getInstance().isRecordPlayback() && VideoTestManager.getInstance().hasRemainingTests()) {
                if (AppConfig.kqiMeterEdition || AppConfig.probeEdition) {
                    if (VideoTestManager.getInstance().getRemoteController().equals("IBS")
                            || VideoTestManager.getInstance().getRemoteController().equals("PROBE")) {
                        // For remote-controlled record playback with tests left, a fresh engine in
                        // its starting state replaces the old one and the playback flag is
                        // cleared.
                        engine = new VideoTestEngine(this);
                        VideoTestManager.getInstance().setRecordPlayback(false);
                    }
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.trackPageEnd("VideoTestFragment");
    }

}
