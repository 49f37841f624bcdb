/*
 * Displays the stored values of one speed-test result and offers back and share actions. onCreate
 * uses the Intent's serialized "detail" record, or the static lastVideo when the extra is missing.
 * It binds the values and location, registers the activity with ActivityStackManager, and wires
 * the buttons. lastVideo is the same static field that ShareSpeedDetail reads when sharing.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.externInterfaces.network.ScenarioChecker;
import com.taldevio.AppConfig;
import com.stats.agent.ActivityTracker;
import com.norvedor.entity.POVideo;
import com.norvedor.bitrate.ActivityStackManager;

import java.math.BigDecimal;

import mlab.android.speedvideo.pro.R;

public class SpeedResultDetail extends Activity{
    private final static String TAG=SpeedResultDetail.class.getName();

    POVideo video;
    /**
     * Starts as an empty POVideo, so the fallback in onCreate finds a non-null record unless other
     * code sets this field to null.
     */
    public static POVideo lastVideo=new POVideo();
    LinearLayout backLayout=null;
    ImageButton shareButton=null;

    /**
     * Shows each value as stored, with no unit conversion, and shows null fields as "null". The
     * scenario gets the indoor info appended when that info is non-empty and not "null"; non-pro
     * builds hide the whole scenario row.
     */
    private void bindVideo( POVideo video)
    {
        ((TextView) findViewById(R.id.testTime)).setText(""+video.gettestTime());
        ((TextView) findViewById(R.id.peakDLSpeed)).setText(""+video.getDownloadDLPeakSpeed());
        ((TextView) findViewById(R.id.peakULSpeed)).setText(""+video.getUploadULPeakSpeed());
        ((TextView) findViewById(R.id.UserperceivedDLSpeed)).setText(""+video.getDownloadDLAverageSpeed());
        ((TextView) findViewById(R.id.UserperceivedULSpeed)).setText(""+video.getUploadULAverageSpeed());
        ((TextView) findViewById(R.id.networkType)).setText(""+video.getNetworkType());
        ((TextView) findViewById(R.id.PingAvgRTT1280)).setText(""+video.getUploadE2ERTT());
        {
            String s2 = video.getScenario();
            if( video.getIndoorScenarioInfo() != null && !video.getIndoorScenarioInfo().equals("") && !video.getIndoorScenarioInfo().equals("null")){
                s2 += " " + video.getIndoorScenarioInfo();
            }
            ( (TextView) findViewById(R.id.scenario)).setText(s2);
        }
        ((TextView) findViewById(R.id.networkOperatorNameAndDBM)).setText(""+video.getCarrierAndDBm());

        if (!AppConfig.proVersion)
        {
            findViewById(R.id.scenarioLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Records matched by ScenarioChecker show a fixed event label and cell label and leave the
     * coordinate view untouched. Other records show coordinates rounded half-up to three places
     * and the stored location text.
     */
    private void bindLocation( POVideo video) {
        TextView latitudeLongitudeText = ((TextView) findViewById(R.id.latitude_longitude));
        TextView locationText = ((TextView) findViewById(R.id.location));
        if (new ScenarioChecker().isTargetVideo(video)) {
            locationText.setText("MWC2016(Barcelona) " + new ScenarioChecker().getCellLabel(video));
        } else {
            latitudeLongitudeText.setText(new BigDecimal(video.getlatitude()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue() + "/" + new BigDecimal(video.getlongtitude()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
            locationText.setText("" + video.getLocation());
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_result_detail);

        Intent intent = this.getIntent();

        // The Intent extra takes priority; the static lastVideo is used only when the extra is
        // absent.
        this.video = (POVideo)intent.getSerializableExtra("detail");

        if(video==null)
            video=lastVideo;

        // Binding and stack registration happen only for a non-null record, but the back and share
        // buttons are wired in every case.
        if(video!=null) {
            bindVideo(video);
            bindLocation(video);
            // onDestroy pairs this registration with finishActivity.
            ActivityStackManager.getInstance().addActivity(this);
        }

        backLayout=(LinearLayout) findViewById(R.id.image_back);
        backLayout.setOnClickListener(new SpeedResultBackListener(this));

        shareButton=(ImageButton)findViewById(R.id.image_share);
        shareButton.setOnClickListener(new SpeedResultShareListener(this));

        // CUCC builds hide the share icon, although its listener is still attached.
        if (AppConfig.cuccEdition) {
            shareButton.setVisibility(View.GONE);
        }
        Log.i(TAG, "show finish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().finishActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.trackPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.trackResume(this);
    }
}
