/*
 * Builds a detail screen for one video test result and lets the user share a screenshot of it.
 * onCreate picks the record (ResultDetailvMOS.defaultVideo, or else the newest database row), sets
 * the title from the AppConfig edition flags, and calls bindVideo, which fills every TextView from
 * the raw POVideo and from a display copy made by VideoDataForShow. The address, time, operator
 * and test-info helpers build the strings that bindVideo shows. share() first writes the chart
 * screenshot to screenshotPath, then opens the OnekeyShare dialog with that image, so the
 * screenshot step must finish before the dialog is shown.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralverix.externInterfaces.network.ScenarioChecker;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.stats.agent.ActivityTracker;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.db.DbHelper;
import com.norvedor.video.url.MathUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mlab.android.speedvideo.pro.R;

public class ShareDetailActivity extends Activity {
    Button shareButton;
    TextView qualityText;
    TextView loadingText;
    TextView stallingText;
    TextView rttText;
    TextView serverLocationText;
    TextView bitrateText;
    TextView testTypeText;
    TextView vmosText;
    TextView initPeekText;
    TextView stableRateText;
    TextView dlSpeedText;
    TextView networkTypeText;
    TextView locationText;
    TextView scenarioText;
    TextView phoneModelText;
    TextView timeStampText;
    ImageView emojiView;
    TextView scenarioIdText;
    /**
     * Created fresh on each loadLatestVideo call and kept only as the last helper used.
     */
    private DbHelper<POVideo> dbHelper;
    /**
     * ShareSpeedDetail uses the same file path, so whichever activity shared last leaves its
     * screenshot there.
     */
    String screenshotPath = android.os.Environment.getExternalStorageDirectory() + "/revealer/taldevio/Screen_speed_chart_share.png";
    ImageButton backButton = null;
    /**
     * The toggle listener receives the bound record through setVideo in bindVideo, so it has no
     * video until bindVideo has run.
     */
    private ShareDetailToggleListener presenter = new ShareDetailToggleListener(this);

    /**
     * Returns the first row of queryForAll, or null when the query returns null or an empty list;
     * onCreate treats null as nothing to show.
     */
    private POVideo loadLatestVideo()
    {
        dbHelper = new DbHelper<>();
        List<POVideo> videoList = dbHelper.queryForAll(POVideo.class, 1);
        if (videoList != null && videoList.size() > 0)
        {
            return videoList.get(0);
        }
        return null;
    }

    /**
     * Joins country, city and street with single spaces. Country is skipped when it equals the
     * literal "null", while city and street are skipped when they merely contain "null". With
     * is_details false, the result is capped at the sample length with "..." appended.
     */
    final String formatAddress( POVideo video, boolean is_details)
    {
        StringBuffer add=new StringBuffer("");
        if (video.getCountry()!=null&&!video.getCountry().equals("null"))
        {
            add.append(video.getCountry());
            add.append(" ");
        }
        if (video.getCity()!=null&&!video.getCity().contains("null"))
        {
            add.append(video.getCity());
            add.append(" ");
        }
        if (video.getStreet()!=null&&!video.getStreet().contains("null"))
            add.append(video.getStreet());
        if (is_details)
            return add.toString();
        else
        {
            // the sample text only sets the maximum length of the short address
            int maxStringLen="某国 某某市 某某区某某某某路".length();
            // The sample string is 15 characters long, so a 20-character address becomes its first
            // 15 characters plus "...", and an address of 15 characters or fewer is returned
            // unchanged.
            if(add.length()>maxStringLen)
            {
                return add.substring(0,maxStringLen)+"...";
            }
            else
            {
                return add.toString();
            }
        }
    }


    /**
     * Looks up all views first, then fills them; quality, loading, stalling, RTT, vMOS and
     * coordinates come from the display copy, and the other fields come straight from the stored
     * record.
     */
    private void bindVideo( POVideo video)
    {
        vmosText=(TextView) findViewById(R.id.vmosValue);
        qualityText=(TextView) findViewById(R.id.sQuality);
        loadingText=(TextView) findViewById(R.id.sLoading);
        stallingText=(TextView) findViewById(R.id.sStalling);
        rttText=(TextView) findViewById(R.id.rtt);
        serverLocationText=(TextView) findViewById(R.id.serverLocation);
        bitrateText=(TextView) findViewById(R.id.brate);
        testTypeText=(TextView) findViewById(R.id.testType);
        initPeekText=(TextView) findViewById(R.id.initPeekDLSpeed);
        stableRateText=(TextView)findViewById(R.id.stable_rate);
        dlSpeedText=(TextView) findViewById(R.id.dLSpeedForTotalProcessFromCreateUserPercept);
        networkTypeText=(TextView) findViewById(R.id.networkType);
        locationText=(TextView) findViewById(R.id.testLocation);
        phoneModelText=(TextView) findViewById(R.id.phoneModel);
        timeStampText=(TextView) findViewById(R.id.timeStamp);
        emojiView=(ImageView) findViewById(R.id.emoji);

        // The display copy is read for the scored values here and for latitude and longitude
        // further down.
        POVideo viewVideo=new VideoDataForShow<POVideo>(video).transfer();

        qualityText.setText(""+viewVideo.getSQuality());
        loadingText.setText(""+viewVideo.getSLoading());
        stallingText.setText(""+viewVideo.getSStalling());
        rttText.setText(viewVideo.getPingNumBytesVideoServerAvgRTT()+" ms");
        serverLocationText.setText(""+video.getVideoServerISPName());
        bitrateText.setText(""+(int)video.getBiteRate()+" kbps");
        testTypeText.setText(""+buildTestInfo(video));
        vmosText.setText(""+viewVideo.getVMOS());
        if (video.getWebsiteName()!=null&&video.getWebsiteName().toLowerCase().equals("douyin"))
        {
            // For records whose website name is "douyin" in any case, the peak speed is divided by
            // 1024 and rounded to two places (3072 gives 3.0), and the neighbouring label is
            // swapped for the douyin-specific string.
            initPeekText.setText(MathUtil.round(video.getInitPeekDLSpeed() / (1024.0),2)+"Mbps");
            stableRateText.setText(R.string.init_peek_dl_speed_douyin);
        }
        else
        {
            // A positive user-defined peak takes priority over the default initial-buffer peak; a
            // value of 0 or below falls back to getInitBufPeekThr. Either one is divided by 1024
            // and rounded to two places.
            initPeekText.setText(MathUtil.round((video.getInitBufPeekThrUserDefined()> 0 ? video.getInitBufPeekThrUserDefined(): video.getInitBufPeekThr())/1024,2) + " Mbps");
        }
        dlSpeedText.setText(MathUtil.round(video.getDLSpeedForTotalProcessFromCreateUserPercept()/1024.0,2)+" Mbps");
        String type = video.getNetworkType();

        // Strips the platform prefix, so "NETWORK_TYPE_LTE" becomes "LTE"; any value without the
        // prefix is kept as stored.
        if (type != null && type.contains("NETWORK_TYPE_"))
        {
            type = type.replace("NETWORK_TYPE_", "");
        }

        // A type equal to "wifi" in any case is shown as "WiFi" with no operator; every other type
        // is shown after the operator name, which getOperatorName turns into an empty string when
        // it is unknown.
        if (type != null && type.toLowerCase().equals("wifi"))
        {
            networkTypeText.setText("WiFi");
        }
        else
        {
            networkTypeText.setText(getOperatorName(video) +" " +type);
        }

        presenter.setVideo(video);

        // Records matched by ScenarioChecker show a fixed event label plus a cell label instead of
        // an address or coordinates.
        if(new ScenarioChecker().isTargetVideo(video))
        {
            locationText.setText("MWC2016(Barcelona) "+ new ScenarioChecker().getCellLabel(video));
        }
        else
        {
            // When none of country, city or street gives any text, the caption is changed to
            // latitude/longitude and the coordinates are shown rounded to three places.
            // Double.parseDouble throws NumberFormatException if a stored coordinate is not
            // numeric.
            if(formatShortAddress(video).length()==0)
            {
                ((TextView)findViewById(R.id.changelati)).setText(getResources().getString(R.string.latitude_longitude));
                locationText.setText(""+ MathUtil.round(Double.parseDouble(viewVideo.getlatitude()), 3)+"/"+MathUtil.round(Double.parseDouble(viewVideo.getlongtitude()), 3));
            }
            else
                locationText.setText(""+formatShortAddress(video));

        }

        phoneModelText.setText(""+video.getModel());
        timeStampText.setText(""+formatStartTime(video));

        // vMOS bands: below 2.0 bad, 2.0 to under 3.0 poor, 3.0 to under 3.5 fair, 3.5 to under
        // 4.0 good, 4.0 and up excellent; for example, 3.2 gives the fair image.
        if(viewVideo.getVMOS()<2.0){
            emojiView.setImageResource(R.drawable.emoji_bad);
        }else if(viewVideo.getVMOS()>=2.0&&viewVideo.getVMOS()<3.0){
            emojiView.setImageResource(R.drawable.emoji_poor);
        }else if(viewVideo.getVMOS()>=3.0&&viewVideo.getVMOS()<3.5){
            emojiView.setImageResource(R.drawable.emoji_fair);
        }else if(viewVideo.getVMOS()>=3.5&&viewVideo.getVMOS()<4.0){
            emojiView.setImageResource(R.drawable.emoji_good);
        }else if(viewVideo.getVMOS()>=4.0){
            emojiView.setImageResource(R.drawable.emoji_excellent);
        }

        //===========显示场景
        scenarioText = (TextView) findViewById(R.id.scenario);
        // Only pro builds with a known website name fill this field. Non-douyin records show the
        // scenario, with the indoor info appended when it is non-empty and not "null"; douyin
        // records show the upload speed here instead. All other builds leave the layout's text
        // unchanged.
        if(AppConfig.proVersion && video.getWebsiteName()!=null && !video.getWebsiteName().toLowerCase().equals("douyin")) {
            if (video.getIndoorScenarioInfo() == null || video.getIndoorScenarioInfo().equals("") || video.getIndoorScenarioInfo().equals("null") ){
                scenarioText.setText(video.getScenario());
            }
            else
                scenarioText.setText(video.getScenario()+" "+video.getIndoorScenarioInfo());
        }
        else if(AppConfig.proVersion && video.getWebsiteName()!=null && video.getWebsiteName().toLowerCase().equals("douyin")){
            scenarioText.setText(video.getUlSpeedForTotalProcessFromCreate()+"");
        }
    }

    /**
     * Formats the test start time as "yyyy-MM-dd HH:mm" in the device's default time zone; a value
     * of 0 or below gives an empty string.
     */
    private String formatStartTime(POVideo prove) {
        long dateTime = prove.getStartcreatetime_millions();
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if(dateTime>0)
            return sdf.format(new Date(dateTime));
        else
            return "";
    }

    /**
     * The checks run in order, and each later matching flag overwrites the title, so the last of
     * pro/CUCC, operator, probe and KQIMeter that is set decides the text.
     */
    private void updateTitle() {

        TextView title = (TextView) findViewById(R.id.title);
        if( AppConfig.proVersion && !AppConfig.cuccEdition){
            title.setText("SpeedVideo "+getString(R.string.video_test_douyin));
        }
        else if (AppConfig.cuccEdition)
            title.setText("SpeedVideo CUCC");

        if (AppConfig.operatorEdition)
        {
            String value = VideoTestManager.getInstance().getResultSummary();
            String temp =  VideoTestManager.getInstance().getResultDetail();

            // The detail text replaces the summary unless it is null or names the country itself
            // ("中国" or "china").
            if(temp!=null && !temp.equals("中国") && !temp.toLowerCase().equals("china")){
                value=temp;
            }
            if(value == null || value.equals(""))
            {
                title.setText("SpeedVideo Operator");
            }
            else {
                // Keeps the text before the first "市" and then before the first "省"; for example
                // "A省B市" becomes "A", and "B市" becomes "B".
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
     * Builds the same country/city/street string as formatAddress, then cuts it just after the
     * first "路"; if there is none, after the first "街"; and if there is none, after the first "区".
     * A marker at index 0 is ignored. For example, "X Y市 Z区W路8号" becomes "X Y市 Z区W路". It returns
     * an empty string when all three parts are missing.
     */
    private String formatShortAddress( POVideo video)
    {
        StringBuffer add=new StringBuffer("");
        if (video.getCountry()!=null&&!video.getCountry().equals("null"))
        {
            add.append(video.getCountry());
            add.append(" ");
        }
        if (video.getCity()!=null&&!video.getCity().contains("null"))
        {
            add.append(video.getCity());
            add.append(" ");
        }
        if (video.getStreet()!=null&&!video.getStreet().contains("null"))
            add.append(video.getStreet());

        if (add.indexOf("路")>0)
            return add.substring(0,add.indexOf("路")+1);
        else if (add.indexOf("街")>0)
            return add.substring(0,add.indexOf("街")+1);
        else if (add.indexOf("区")>0)
            return add.substring(0,add.indexOf("区")+1);
        else
        {
            return add.toString();
        }
    }

    /**
     * 分享
     */
    final void share()
    {
        // The screenshot is written here first, so the share dialog gets the finished
        // screenshotPath.
        new ShareDetailChartThread(this).run();
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The dialog shares the file that the chart thread has just written to this path; no text
        // is attached.
        oks.setImagePath(screenshotPath);
        oks.setText("");
        // The share result is passed to ShareDetailCallback, which holds this activity.
        oks.setCallback(new ShareDetailCallback(this));
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Returns the operator name, or an empty string when it is null or the literal "null".
     */
    private String getOperatorName(POVideo video) {
        if (video.getNetworkOperatorName() != null && !video.getNetworkOperatorName().equals("null")) {
            return video.getNetworkOperatorName();
        }
        else
            return "";
    }

    /**
     * Builds a line such as "YouTube 1080P DASH (H264)": a display name for the website, the
     * shorter side of the video with a "P" suffix, the first streaming type found, and the
     * encoding in parentheses when one is present.
     */
    private String buildTestInfo(POVideo video) {
        String website = video.getWebsiteName();
        // Takes the width when the video is taller than it is wide and the width is positive, so a
        // 1080x1920 portrait video shows 1080P; otherwise the height is used.
        int height = video.getHeight() > video.getWidth() && video.getWidth() > 0 ? video.getWidth() : video.getHeight();
        String encoding = video.getVideoEncoding();
        StringBuffer testInfo = new StringBuffer();
        // "youku" and "youtube" must match exactly; the rest match by substring in this order, so
        // "tencentcloud" is tested before "tencent". Unmatched names are kept as they are, and a
        // null name is appended as "null".
        if ("youku".equals(website)) {
            website = "Youku";
        } else if ("youtube".equals(website)) {
            website = "YouTube";
        } else if (website != null && website.contains("tencentcloud")) {
            website = "Tencent Cloud";
        }else if (website != null && website.contains("huaweicloud")) {
            website = "Huawei Cloud";
        }else if(website != null && website.contains("tencent")){
            website = "Tencent";
        }else if(website != null && website.contains("iqiyi")){
            website = "Iqiyi";
        }else if(website != null && website.contains("local")){
            website = "local";
        }
        else if(website != null && website.contains("migu")){
            website = "Migu";
        }
        else if(website != null && website.contains("inke")){
            website = "Inke";
        }
        else if(website != null && website.contains("alicloud")){
            website = "Ali Cloud";
        }
        testInfo.append(website);
        testInfo.append(" ");
        testInfo.append(height);
        testInfo.append("P ");
        // hls is checked before hpd and before dash, so only the first match is appended.
        if (video.getTestType() != null) {
            String testType = video.getTestType().toLowerCase();

            if (testType.contains("hls")) {
                testInfo.append("HLS");
            } else if (testType.contains("hpd")) {
                testInfo.append("HPD");
            } else if (testType.contains("dash")) {
                testInfo.append("DASH");
            }
        }
        if (encoding != null && !encoding.equals("")) {
            testInfo.append(" (");
            testInfo.append(encoding);
            testInfo.append(")");
        }
        return testInfo.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pro builds use a different layout; every view id looked up later must exist in both
        // layouts.
        setContentView(AppConfig.proVersion ? R.layout.a_share_detail_pro : R.layout.a_share_detail);
        updateTitle();

        Intent intent = this.getIntent();
        POVideo video = (POVideo)intent.getSerializableExtra("detail");
        video = ResultDetailvMOS.defaultVideo;

        // Falls back to the newest stored result when no default record is set.
        if(video==null) {
            video = loadLatestVideo();
        }

        // With no record at all, the screen shows the bare layout, and the share and back buttons
        // get no listeners.
        if(video==null)
            return;
        scenarioIdText=(TextView) findViewById(R.id.scenarioid);

        // Douyin results relabel the scenario-id caption; bindVideo then fills the value fields.
        if (video.getWebsiteName()!=null && video.getWebsiteName().toLowerCase().equals("douyin")) {
            scenarioIdText.setText(R.string.netWorkType_douyin);
        }

        bindVideo(video);

        shareButton = (Button) findViewById(R.id.button_share_detail);
        // The share button's click handling is delegated to ShareDetailRefreshListener, which
        // holds this activity.
        shareButton.setOnClickListener(new ShareDetailRefreshListener(this));

        backButton = (ImageButton) findViewById(R.id.image_back);
        backButton.setOnClickListener(new ShareDetailBackListener(this));
    }

    /**
     * Pause and resume are reported to ActivityTracker in pairs so that the tracker can measure
     * time on this screen.
     */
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
