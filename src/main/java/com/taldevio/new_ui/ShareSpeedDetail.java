/*
 * Shows the latest speed-test result, taken from the static SpeedResultDetail.lastVideo, on the
 * speed layout, and lets the user share a screenshot of it. onCreate sets the title, binds the
 * record's values to the TextViews, and then shows and wires the share and back buttons. share()
 * runs ShareSpeedChartThread first, so the screenshot is written to screenshotPath before
 * OnekeyShare opens with that image.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.stats.agent.ActivityTracker;
import com.norvedor.entity.POVideo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import mlab.android.speedvideo.pro.R;

public class ShareSpeedDetail extends Activity {

    private TextView testTimeText;
    private TextView expText;
    private TextView pingText;
    private TextView maxDlText;
    private TextView maxUlText;
    private TextView carrierText;
    private TextView networkTypeText;
    private TextView provinceText;
    private TextView cityText;
    private TextView locationText;
    /**
     * ShareDetailActivity writes to the same path, so each share overwrites the previous
     * screenshot.
     */
    String screenshotPath = android.os.Environment.getExternalStorageDirectory() + "/revealer/taldevio/Screen_speed_chart_share.png";
    ImageButton backButton;

    ImageButton shareButton;
    private Button startButton;
    private Button tryButton;
    private Button backTextButton;

    /**
     * Each later matching edition flag overwrites the title set by the earlier checks; the
     * operator branch keeps the text before the first "市" and then before the first "省".
     */
    private void updateTitle()
    {
        TextView title = (TextView) findViewById(R.id.title);
        if( AppConfig.proVersion && !AppConfig.cuccEdition)
        {
            title.setText("SpeedVideo Pro");
        }
        else if (AppConfig.cuccEdition)
            title.setText("SpeedVideo CUCC");

        if (AppConfig.operatorEdition)
        {
            String value = VideoTestManager.getInstance().getResultSummary();
            String temp =  VideoTestManager.getInstance().getResultDetail();
            // A detail value that is only the country name ("中国" or "china") is ignored in favour
            // of the summary.
            if(temp!=null && !temp.equals("中国") && !temp.toLowerCase().equals("china")){
                value=temp;
            }
            if(value == null || value.equals(""))
            {
                title.setText("SpeedVideo Operator");
            }
            else
            {
                title.setText("SpeedVideo " + value.split("市")[0].split("省")[0]);
            }
        }

        if (AppConfig.probeEdition) {
            try {
                title.setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }

        if (AppConfig.kqiMeterEdition) {
            try {
                title.setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {

            }
        }
    }


    /**
     * Fills the fixed speed-layout views from the record. The layout's "try" and "back" text
     * buttons are hidden, leaving only the button that returns to the start screen.
     */
    private void bindVideo( POVideo video)
    {
        testTimeText=(TextView) findViewById(R.id.testTime);
        expText=(TextView) findViewById(R.id.expTxt);
        pingText=(TextView) findViewById(R.id.pingText);
        maxDlText=(TextView) findViewById(R.id.maxDL);
        maxUlText=(TextView) findViewById(R.id.maxUL);
        carrierText=(TextView) findViewById(R.id.carrier);
        networkTypeText=(TextView) findViewById(R.id.networkType);
        provinceText=(TextView) findViewById(R.id.province);
        cityText=(TextView) findViewById(R.id.city);
        locationText=(TextView) findViewById(R.id.location);
        startButton=(Button)findViewById(R.id.back_to_start);
        tryButton=(Button) findViewById(R.id.a_try);
        backTextButton=(Button) findViewById(R.id.a_back);

        startButton.setOnClickListener(new ShareSpeedToResultListener(this));
        tryButton.setVisibility(View.GONE);
        backTextButton.setVisibility(View.GONE);

        testTimeText.setText("Test Time: " + formatTime(video.getStartcreatetime_millions()));
        pingText.setText(""+video.getUploadE2ERTT());
        DecimalFormat df = new DecimalFormat("#.00");
        // Peak speeds are divided by 1024 and formatted with "#.00": 1536 gives "1.50", and 512
        // gives ".50" because the pattern has no forced integer digit.
        maxDlText.setText(df.format(video.getDownloadDLPeakSpeed()/1024.0));
        maxUlText.setText(df.format(video.getUploadULPeakSpeed()/1024.0));
        // Operator and network type are shown with their Chinese captions; a null value is shown
        // as "null".
        carrierText.setText("运营商："+video.getNetworkOperatorName());
        networkTypeText.setText("数据网络类型："+video.getNetworkType());
        provinceText.setText(video.getProvince());
        cityText.setText(video.getCity());
        // Coordinates are rounded half-up to three places, so 31.23456 becomes 31.235. new
        // BigDecimal throws NumberFormatException if a stored value is not a numeric string.
        locationText.setText(new BigDecimal(video.getlatitude()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue()+"/"+new BigDecimal(video.getlongtitude()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());

    }


    /**
     * 分享
     */
    final void share()
    {
        // run() executes on this thread, so the screenshot is complete before the share dialog
        // reads it.
        new ShareSpeedChartThread(this).run();
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(screenshotPath);
        oks.setText("");
        oks.setCallback(new ShareSpeedCallback(this));
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Formats a millisecond timestamp as "yyyy/MM/dd HH:mm" in the default time zone; it applies
     * no check, so 0 gives the epoch date.
     */
    public String formatTime(long mill){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(new Date(mill));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_speed);
        updateTitle();
        // Reads the record that SpeedResultDetail holds in its static field, not one passed
        // through the Intent.
        POVideo video= SpeedResultDetail.lastVideo;

        // When the record is null, the screen stays unbound and the share and back buttons remain
        // unwired.
        if(video==null)
            return;
        bindVideo(video);
        shareButton=(ImageButton) findViewById(R.id.image_share);
        shareButton.setVisibility(View.VISIBLE);
        // The share icon may be hidden by default in the shared layout, so it is made visible
        // before its listener is set.
        shareButton.setOnClickListener(new ShareSpeedRefreshListener(this));

        backButton=(ImageButton) findViewById(R.id.image_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ShareSpeedBackListener(this));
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
