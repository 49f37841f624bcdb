/*
 * Fragment that shows stored test results in a list whose columns can be switched between layouts.
 * Loading runs through ResultLoadThread, which is started from onActivityCreated and from
 * refreshResults; refreshResults allows at most one load per five seconds. ResultHandler and the
 * radio and click listeners all receive this fragment and work on its fields. showDefaultResults
 * lists allVideos with network metric columns, while switchMode lists douyinVideos or videos with
 * playback columns. Each of them rebuilds the VideoResultAdapter and the header labels together,
 * so the headers and the row values stay aligned.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldevio.AppConfig;
import com.stats.agent.ActivityTracker;
import com.lorsavan.log.Logger;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mlab.android.speedvideo.pro.R;

public class ResultFragment extends android.support.v4.app.Fragment {
    static final String TAG = "com.taldevio.new_ui.as";
    List<POVideo> allVideos;
    TextView averageLabelView;
    Context context;
    DbHelper<POVideo> dbHelper = new DbHelper();
    List<POVideo> douyinVideos = new ArrayList();
    VideoResultAdapter adapter;
    TextView initialBufferDelayView;
    private boolean stateFlag = false;
    LinearLayout fragmentLayout;
    private long lastClickTime;
    int unusedCount = 0;
    int selectedType;
    List<POVideo> videoList;
    RadioButton otherRadio;
    ResultPanel resultPanel = null;
    ListView resultList;
    private RadioGroup resultTypeGroup;
    TextView networkTypeView;
    RadioButton speedRadio;
    TextView stallingNumView;
    TextView stallingRatioView;
    TextView stableRateView;
    RadioButton videoRadio;
    List<POVideo> videos = new ArrayList();
    int sortOrder = 0;
    // Row offsets of the result pages; each load starts again from 0.
    long pageOffset, douyinOffset, otherOffset;
    int filterMode = 0;
    Handler resultHandler = new ResultHandler(this);
    /**
     * The storage state is read once, when the fragment is constructed, so deleteRecursively does
     * not notice later mounts or unmounts.
     */
    private String storageState = Environment.getExternalStorageState();
    String dataPath = Environment.getExternalStorageDirectory().toString() + "/revealer/data";

    /**
     * Shows allVideos with adapter mode 1, where rows come straight from the list. The header
     * labels are renamed to RTT, signal strength, SINR, maximum download rate and maximum upload
     * rate, in the same column order the adapter fills in mode 1.
     */
    final void showDefaultResults() {
        this.adapter = new VideoResultAdapter(this.context, this.allVideos, R.layout.a_result_item, this.resultHandler, 1);
        this.resultList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.networkTypeView.setText(this.context.getString(R.string.netWorkType));
        this.stableRateView.setText("RTT");
        this.stallingNumView.setText(this.context.getString(R.string.signalstrength));
        this.stallingRatioView.setText("SINR");
        this.initialBufferDelayView.setText(this.context.getString(R.string.max_dl_rate));
        this.averageLabelView.setText(this.context.getString(R.string.max_ul_rate));
    }

    /**
     * Mode 0 lists douyinVideos, and any other value lists videos. Both use adapter mode 0, which
     * converts the rows with VideoDataForShow when the adapter is built, so the chosen list must
     * be complete before this call.
     */
    void switchMode(int mode) {
        if (mode == 0) {
            this.adapter = new VideoResultAdapter(this.context, this.douyinVideos, R.layout.a_result_item, this.resultHandler, 0);
            this.networkTypeView.setText(this.context.getString(R.string.netWorkType_douyin));
            this.initialBufferDelayView.setText(this.context.getString(R.string.initialBufferingDuration_pre_douyin));
            this.stableRateView.setText(this.context.getString(R.string.init_peek_dl_speed_pre_douyin));
        } else {
            this.adapter = new VideoResultAdapter(this.context, this.videos, R.layout.a_result_item, this.resultHandler, 0);
            this.networkTypeView.setText(this.context.getString(R.string.netWorkType));
            this.initialBufferDelayView.setText(this.context.getString(R.string.initialBufferingDuration_pre));
            this.stableRateView.setText(this.context.getString(R.string.init_peek_dl_speed_pre));
        }
        this.resultList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // These three labels are the same in both modes; only the network type, initial buffering
        // and peak speed labels differ.
        this.stallingNumView.setText(this.context.getString(R.string.countBufferTimes));
        this.stallingRatioView.setText(this.context.getString(R.string.StallingRatio));
        this.averageLabelView.setText("mobile vMOS");
    }

    /**
     * The context is set here and used by every display method, so none of them may run before
     * onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_result_fragment, container, false);
        this.context = view.getContext();
        this.fragmentLayout = (LinearLayout) view.findViewById(R.id.layoutFragment);
        this.resultPanel = new ResultPanel(this.fragmentLayout);
        this.resultPanel.showResultLayout();
        return view;
    }

    /**
     * Deletes a file, or deletes a directory depth first after its contents, but only if storage
     * was "mounted" at construction; a missing file is left alone. For example, with data/a.txt
     * and data/sub/b.txt it deletes a.txt, then b.txt, then sub, then data.
     */
    void deleteRecursively(File file) {
        if (this.storageState.equals("mounted") && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            // The directory itself is deleted only after its children, because a directory that
            // still has entries cannot be removed; for a plain file this second delete finds
            // nothing left to remove.
            file.delete();
        }
    }

    private DialogInterface.OnClickListener clearListener = null;

    /**
     * Starts a new ResultLoadThread on each call; only refreshResults throttles these calls, and
     * the call from onActivityCreated bypasses it.
     */
    public void loadResults() {
        new ResultLoadThread(this).start();
    }

    /**
     * Ignores any call that comes within 5000 ms of the last accepted one. For example, after a
     * call accepted at t=10000, a call at t=14000 (a gap of 4000) is dropped and a call at t=15001
     * runs. lastClickTime starts at 0, so the first call runs, and the page-start event is tracked
     * only for accepted calls.
     */
    public void refreshResults() {
        if (System.currentTimeMillis() - this.lastClickTime <= 5000) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        loadResults();
        ActivityTracker.trackPageStart("ResultFragment");
    }

    /**
     * Every view here is looked up on the hosting activity, not on this fragment's own view, so
     * these views must be part of the activity's layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.getInstance().log(TAG, "onActivityCreated:ResultFragment created");
        this.resultList = (ListView) getActivity().findViewById(R.id.result);
        this.resultList.setCacheColorHint(0);
        this.resultList.setOnItemClickListener(new ResultItemClickListener(this));
        loadResults();
        ImageButton imageExport = (ImageButton) getActivity().findViewById(R.id.image_export);
        imageExport.setVisibility(View.VISIBLE);
        imageExport.setOnClickListener(new ExportClickListener(this));
        this.resultTypeGroup = (RadioGroup) getActivity().findViewById(R.id.resultType);
        this.videoRadio = (RadioButton) getActivity().findViewById(R.id.radio_video);
        this.otherRadio = (RadioButton) getActivity().findViewById(R.id.radio_other);
        this.speedRadio = (RadioButton) getActivity().findViewById(R.id.radio_speed);
        this.stableRateView = (TextView) getActivity().findViewById(R.id.stalbe_rate);
        this.networkTypeView = (TextView) getActivity().findViewById(R.id.networktype);
        this.stallingNumView = (TextView) getActivity().findViewById(R.id.StallingNum);
        this.stallingRatioView = (TextView) getActivity().findViewById(R.id.StallingRatio);
        this.initialBufferDelayView = (TextView) getActivity().findViewById(R.id.initialBufferDelay);
        this.averageLabelView = (TextView) getActivity().findViewById(R.id.vmos);
        // Changing the result type goes through ResultRadioListener, which receives the whole
        // fragment.
        this.resultTypeGroup.setOnCheckedChangeListener(new ResultRadioListener(this));
        this.videoRadio.setOnClickListener(new ClickNoOpListenerA(this));
        this.speedRadio.setOnClickListener(new ClickNoOpListenerB(this));
        // When AppConfig.clearEnabled is set, the clear action takes the place of the export
        // button.
        if (AppConfig.clearEnabled) {
            TextView textClear = (TextView) getActivity().findViewById(R.id.clear);
            textClear.setVisibility(View.VISIBLE);
            textClear.setOnClickListener(new DeleteDataClickListener(this));
            imageExport.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG,"onDestroyView");
        super.onDestroyView();
    }

    /**
     * Ends the ActivityTracker page that refreshResults starts; the first load in
     * onActivityCreated does not start one.
     */
    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.trackPageEnd("ResultFragment");
    }
}
