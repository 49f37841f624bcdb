/*
 * Drives the start screen of a video test as a state of the VideoTestEngine. Construction inflates
 * or reuses the prepare layout, sets the title per edition, stores the requested quality as
 * request data and attaches BeginTestClickListener to the dial; for auto starts with tests left,
 * enter() posts ClickRunnable a second later. A start fills the VideoTestManager case queue
 * through loadCases or loadCustomCases, optionally after a scenario dialog. startTestFlow then
 * queues this state and requests a change with a UiEvent. handleRequest keeps the screen awake,
 * may start capture, and picks the network-check, URL-parse or speed-test state, with many
 * branches chosen by static AppConfig flags and TestSettingPrefsActivity settings.
 */
package com.ralverix.uistatesImpl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.externInterfaces.startimp.ScenarioListView;
import com.ralverix.externInterfaces.startimp.ScenarioPreferences;
import com.ralverix.externInterfaces.startimp.SubListAdapter;
import com.ralverix.uistatesImpl.network.CountryCodeStore;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.new_ui.profiles.AppPaths;
import com.taldevio.new_ui.profiles.CaseListParser;
import com.taldevio.ui.event.UiEvent;
import com.storage.files.CaseFileDecoder;
import com.norvedor.ui.dashtest.DashTestUtils;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.bitrate.NetworkUtil;
import com.norvedor.video.url.UrlListParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import mlab.android.speedvideo.pro.R;

import org.loader.view.DropEditText;

import view.DialView;
import view.ResultPanelView;
import view.imageswitchviewtest.ImageSwitchView;

public class StartUiState implements
        com.ralverix.VideoTestState {
    /**
     * Case being played: it starts as the quality-only default from the constructor and is
     * replaced by each case popped in startTestFlow.
     */
    private ProfileVideoInfo currentCase;
    /**
     * Object handed out by getRequestData; in this code it is always a ProfileVideoInfo, which the
     * cast in startTestFlow relies on.
     */
    private Serializable scenarioData;
    VideoTestEngine flowController;
    /**
     * Confirm button of the cucc scenario view, set only by createCuccScenarioView, so
     * applySelection must not run before that view exists.
     */
    private Button confirmButton;
    private LinearLayout fragmentLayout;
    DropEditText scenarioEditText;
    SubListAdapter subListAdapter;
    com.ralverix.externInterfaces.startimp.ScenarioAdapter firstListAdapter;
    /**
     * Second-level options per first-level index, built by loadSecondClassOptions.
     */
    String[][] secondClassOptions;
    private boolean autoStart = false;
    /**
     * Static, so the next keepScreenAwake call releases a lock taken by any instance.
     */
    static PowerManager.WakeLock wakeLock;
    static KeyguardManager.KeyguardLock keyguardLock;
    KeyguardManager keyguardManager;
    public ImageSwitchView imageSwitchView = null;
    /**
     * Created before initViews runs, on the current thread's looper; message 1 is dispatched only
     * after the current call returns, by which time initViews has assigned dialView.
     */
    private Handler handler = new StartTestHandler(this);
    DialView dialView;
    private ResultPanelView decorViewHelper;
    /**
     * Default preferences of the fragment's activity, refreshed by startTestFlow and loadCases.
     */
    SharedPreferences preferences = null;

    /**
     * Records a two-level choice: it highlights the second-level row, saves both indexes through
     * ScenarioPreferences, builds scenarioLabel and binds the confirm button. With first options
     * {"A","B"} and second row 1 being "x,y", the indexes (1,1) give "B:y". Both indexes must lie
     * inside the arrays, or indexing throws.
     */
    void applySelection(int firstIndex, int secondIndex) {
        subListAdapter.setSelectedPosition(secondIndex);
        subListAdapter.notifyDataSetInvalidated();

        ScenarioPreferences
                .getInstance().savePositions(context, firstIndex, secondIndex);
        String[] firstOptions = context.getResources().getStringArray(
                R.array.first_class_options_scenario);
        scenarioLabel = firstOptions[firstIndex] + ":"
                + secondClassOptions[firstIndex][secondIndex];

        // A new listener, built around this instance, replaces the old one on every selection.
        confirmButton.setOnClickListener(new TestScenarioClickListener(this));
    }

    /**
     * Restores the saved first and second positions into the two lists and builds the sub adapter
     * for the restored first index. It then calls applySelection, so the label and confirm button
     * reflect the restored choice even if the user taps nothing.
     */
    private void setupScenarioLists(ScenarioListView firstList,
            ScenarioListView secondList, String[][] secondOptions) {
        int firstIndex = ScenarioPreferences.getInstance().getFirstClassPosition(context);
        firstListAdapter.setSelectedPosition(firstIndex);
        firstList.setSelection(firstIndex);
        firstListAdapter.notifyDataSetInvalidated();

        subListAdapter = new SubListAdapter(context, secondOptions, firstIndex);
        secondList.setAdapter(subListAdapter);
        // This listener is bound to the first index restored here; a change of first index goes
        // through ScenarioItemClickListener.
        secondList.setOnItemClickListener(new IndexItemClickListener(this, firstIndex));

        int secondIndex = ScenarioPreferences.getInstance().getSecondClassPosition(context);
        subListAdapter.setSelectedPosition(secondIndex);
        secondList.setSelection(secondIndex);
        subListAdapter.notifyDataSetInvalidated();

        applySelection(firstIndex, secondIndex);
    }

    /**
     * Returns true only when a country code other than "CN" is known, auto resolution is on, the
     * YouTube app is missing or has a version code below the fixed threshold, and the douyin
     * edition is active. In that case the install dialog is posted and the caller stops. A code
     * that is null, empty, "CN" or any case of "null" returns false.
     */
    final boolean checkAndLaunchYouTube() {
        String countryCode = CountryCodeStore.getCountryCode(context);
        Log.i(TAG, "检测YouTube官方客户端版本信息， countryCode:" + countryCode
                + ", isAdaptiveYouTubeMode: " + TestSettingPrefsActivity
                        .isAutoResolution() + ", isYouTubeInstalled:"
                + com.google.android.youtube.player.YouTubeIntents.isYouTubeInstalled(context)
                + ", YouTubeVersionCode:"
                + com.google.android.youtube.player.YouTubeIntents.getInstalledYouTubeVersionCode(context));
        if (countryCode != null && !countryCode.equals("")
                && !countryCode.equals("CN")
                && !countryCode.toLowerCase().equals("null")
                && TestSettingPrefsActivity.isAutoResolution()
                && (!com.google.android.youtube.player.YouTubeIntents.isYouTubeInstalled(context)
                        || com.google.android.youtube.player.YouTubeIntents
                                .getInstalledYouTubeVersionCode(context) < 110555634)
                && AppConfig.douyinEdition) {
            // Posting to the main looper shows the dialog later, after this method has returned
            // true.
            new Handler(Looper.getMainLooper())
                    .post(new YouTubePlayerInitTask(this));
            return true;
        }
        return false;
    }

    /**
     * Warns only on small screens: a shortest side of 480 shows the toast, while 0 or anything
     * from 720 up shows nothing.
     */
    final void showResolutionToast() {
        int resolution = DashTestUtils.getScreenMinSide(context);
        if (resolution == 0 || resolution >= 720) {
            return;
        }

        Toast toast = Toast.makeText(context,
                context.getString(R.string.user_notice_ue_resolution),
                Toast.LENGTH_LONG);
        // A vertical margin of 0.5 raises the toast by half of the screen height.
        toast.setMargin(0.0f, 0.5f);
        toast.show();
    }

    /**
     * Starts the test. It detaches the dial from the image switcher and records the test mode.
     * With no network it queues this state and sends event code 5, so handleRequest picks
     * NetworkCheckState. With a network it may take the next queued case as request data, shows an
     * info toast based on server mode and flag, queues this state and sends a default event.
     */
    final void startTestFlow() {
        if (imageSwitchView != null) {
            imageSwitchView.detachDialView(dialView);
        }

        // The test mode setting (0 video, 1 download speed, 2 both) is the manager's test kind.
        VideoTestManager.getInstance().setErrorCount(
                TestSettingPrefsActivity.getTestMode());

        UiEvent event;
        if (!NetworkUtil.isNetworkConnected(context)) {
            flowController.addState(this);
            // event code 5 marks a missing network connection
            event = new UiEvent(5);
        } else {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(flowController.getFragment()
                            .getActivity());
            if (TestSettingPrefsActivity.isLocalVideoServer()
                    || AppConfig.operatorEdition) {
                // Each call consumes one case from the manager's queue; a null result keeps the
                // previous request data, so the last case or the constructor default is reused.
                currentCase = VideoTestManager.getInstance().popNextVideo();
                if (currentCase != null) {
                    // A case file's line names no quality: it plays at the one this screen asks for.
                    if (currentCase.getQuality() == null) {
                        currentCase.setQuality(((ProfileVideoInfo) scenarioData).getQuality());
                    }
                    scenarioData = currentCase;
                }
            }

            // With the flag set, only one live toast can appear; without it, the open-server and
            // custom toasts can both show, each skipped in mode 1.
            if (TestSettingPrefsActivity.isLocalVideoServer()
                    && TestSettingPrefsActivity.isFlagSet()) {
                Toast.makeText(context,
                        context.getString(R.string.live_custom_test_toast),
                        Toast.LENGTH_LONG).show();
            } else if (TestSettingPrefsActivity.isOpenVideoServerEnabled()
                    && TestSettingPrefsActivity.isFlagSet()) {
                Toast.makeText(context,
                        context.getString(R.string.live_openserver_test_toast),
                        Toast.LENGTH_LONG).show();
            } else {
                if (TestSettingPrefsActivity.isOpenVideoServerEnabled()
                        && VideoTestManager.getInstance().getErrorCount() != 1) {
                    Toast.makeText(context,
                            context.getString(R.string.openserver_test_toast),
                            Toast.LENGTH_LONG).show();
                }
                if (TestSettingPrefsActivity.isLocalVideoServer() && VideoTestManager.getInstance().getErrorCount() != 1) {
                    Toast.makeText(context,
                            context.getString(R.string.custom_test_toast),
                            Toast.LENGTH_LONG).show();
                }
            }
            flowController.addState(this);
            event = new UiEvent();
        }
        // Both branches call addState before this request, so this state is already queued when
        // the change is asked for.
        flowController.requestStateChange(event, this);
    }

    /**
     * Decides how a scenario is chosen. The Malaysia edition, presentation mode and the 山东
     * operator title each set a fixed video name, clear the remote controller and start at once;
     * the last two also load cases first. Every other case builds a selection dialog instead of
     * starting.
     */
    final void initScenarioDialog() {
        if (AppConfig.malaysiaEdition) {
            io.vov.vitamio.utils.Log.i(TAG, "initScenarioDialog 初始化场景信息为： " + "Malaysia UTM DT");
            VideoTestManager.getInstance().setVideoName("Malaysia UTM DT");
            VideoTestManager.getInstance().setRemoteController("");
            startTestFlow();
        } else {
            View view;
            boolean isShandongUser = AppConfig.operatorEdition
                    && VideoTestManager.getInstance().getResultTitle() != null
                    && VideoTestManager.getInstance().getResultTitle()
                            .contains("山东");
            if (TestSettingPrefsActivity.isVideoPresentationMode()
                    || isShandongUser) {
                // Repeats the 山东 test to pick the name; presentation mode without that title gets
                // "Live Demo".
                if (AppConfig.operatorEdition
                        && VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager
                                .getInstance().getResultTitle().contains("山东")) {
                    VideoTestManager.getInstance().setVideoName("Operator SD");
                } else {
                    VideoTestManager.getInstance().setVideoName("Live Demo");
                }

                VideoTestManager.getInstance().setRemoteController("");

                // Both loaders run before startTestFlow, so the queue is filled when it pops the
                // first case.
                if (TestSettingPrefsActivity.isLocalVideoServer()) {
                    loadCases();
                }
                if (AppConfig.operatorEdition) {
                    loadCustomCases();
                }

                startTestFlow();
            } else {
                boolean isTianJinUser = AppConfig.operatorEdition
                        && VideoTestManager.getInstance().getResultTitle() != null
                        && VideoTestManager.getInstance().getResultTitle()
                                .contains("天津");
                // The cucc or 天津 view carries its own confirm button, which is why the neutral
                // dialog button is added only for the drop-down view.
                if (AppConfig.cuccEdition || isTianJinUser) {
                    view = createCuccScenarioView();
                } else {
                    view = createScenarioSelectView();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle(
                        context.getResources().getString(R.string.scenario_select));
                builder.setView(view);
                if (!AppConfig.cuccEdition && !isTianJinUser) {
                    builder.setNeutralButton(
                            context.getResources().getString(R.string.confirm),
                            new ScenarioDialogClickListener(this));
                }

                dialog = builder.create();
                // The dialog is always created but shown only while MainActivity is not destroyed.
                if (!MainActivity.destroyed) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Inflates the single drop-down scenario picker; defaults are seeded into ScenarioPreferences
     * before the adapter built from this state is attached.
     */
    private View createScenarioSelectView() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_scenarioselect, null);
        scenarioEditText = (DropEditText) view
                .findViewById(R.id.scenarioEditTextId);
        ScenarioPreferences.getInstance().seedDefaults(context);
        scenarioEditText.setAdapter(new ScenarioAdapter(this));
        return view;
    }

    /**
     * Inflates the two-list picker: the first list comes from the first-class array and the second
     * from the split second-class options. The restored selection is applied before the first
     * list's click listener is set.
     */
    private View createCuccScenarioView() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_scenarioselect_cucc, null);
        ScenarioListView firstList = (ScenarioListView) view
                .findViewById(R.id.listView);
        ScenarioListView secondList = (ScenarioListView) view
                .findViewById(R.id.subListView);
        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        firstListAdapter = new com.ralverix.externInterfaces.startimp.ScenarioAdapter(context, context.getResources().getStringArray(R.array.first_class_options_scenario));
        firstList.setAdapter(firstListAdapter);
        secondClassOptions = loadSecondClassOptions();
        setupScenarioLists(firstList, secondList, secondClassOptions);
        firstList.setOnItemClickListener(new ScenarioItemClickListener(this, secondList));
        return view;
    }

    /**
     * Splits each comma-separated resource entry into one row, so row i lists the second-level
     * options of first option i. For example, "x,y,z" becomes {"x","y","z"}; String.split drops
     * trailing empty entries, so "x,," gives {"x"}.
     */
    private String[][] loadSecondClassOptions() {
        String[] secondOptions = context.getResources().getStringArray(
                R.array.second_class_options_scenario);
        String[][] secondClassOptions = new String[secondOptions.length][];
        for (int i = 0; i < secondOptions.length; i++) {
            secondClassOptions[i] = secondOptions[i].split(",");
        }
        return secondClassOptions;
    }

    /**
     * Rebuilds the manager's queue from the saved case file, repeating the parsed lines by the
     * test-count setting, then initialises the manager. A count of 3 gives three appended parses
     * of the same lines, and a count of 0 or 1 leaves one. A null parse skips setVideoItems, but
     * initialisation still runs. A non-numeric count throws NumberFormatException.
     */
    final void loadCases() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(flowController.getFragment()
                        .getActivity());
        ArrayList<String> caseLines = CaseListParser.parseCaseList(CaseFileDecoder.decode(preferences
                .getString("CASE_NAME", AppPaths.videoUrlDir + "youku_sample.txt")));
        ArrayList<ProfileVideoInfo> videoItems = new ArrayList<ProfileVideoInfo>();
        if (UrlListParser.parseVideoLines(caseLines) != null) {
            videoItems.addAll(UrlListParser.parseVideoLines(caseLines));
            int testCount = Integer.parseInt(PreferenceManager
                    .getDefaultSharedPreferences(
                            context)
                    .getString(
                            context.getString(
                                    R.string.video_test_count_pref_key),
                            "1"));
            for (int i = 1; i < testCount; i++) {
                videoItems.addAll(UrlListParser.parseVideoLines(caseLines));
            }
            VideoTestManager.getInstance().setVideoItems(videoItems);
        }
        VideoTestManager.getInstance().initTestManager(context);
    }

    /**
     * Operator-edition loader. Video URLs come as a comma list in the test URL, and a positive
     * numeric signal level overrides the repeat count. A null result file, "v" or "s" leave the
     * queue and the manager untouched.
     */
    final void loadCustomCases() {
        String resultFile = VideoTestManager.getInstance().getResultFile();
        if (resultFile == null) {
            return;
        }
        if (!resultFile.equals("v") && !resultFile.equals("s")) {
            String caseFile = VideoTestManager.getInstance().getTestUrl();
            ArrayList<String> videoUrls = new ArrayList<String>();
            String[] urls = null;
            // A null or empty test URL gives an empty list rather than one blank URL.
            if (caseFile != null && !caseFile.equals("")) {
                urls = caseFile.split(",");
            }
            if (urls != null && urls.length > 0) {
                for (int index = 0; index < urls.length; index++) {
                    videoUrls.add(urls[index]);
                }
            }

            ArrayList<ProfileVideoInfo> videoItems = new ArrayList<ProfileVideoInfo>();
            if (UrlListParser.parseVideoLines(videoUrls) != null) {
                videoItems.addAll(UrlListParser.parseVideoLines(videoUrls));
                // The preference count is the fallback. A signal level of "4" makes four copies,
                // while null, "0" or a value isNumber rejects keeps the preference count.
                int testCount = Integer.parseInt(PreferenceManager
                        .getDefaultSharedPreferences(
                                context)
                        .getString(
                                context.getString(
                                        R.string.video_test_count_pref_key),
                                "1"));
                String countValue = VideoTestManager.getInstance().getSignalLevel();
                if (countValue != null && UrlListParser.isNumber(countValue) && Integer.parseInt(countValue) > 0) {
                    testCount = Integer.parseInt(countValue);
                }
                for (int index = 1; index < testCount; index++) {
                    videoItems.addAll(UrlListParser.parseVideoLines(videoUrls));
                }
                VideoTestManager.getInstance().setVideoItems(videoItems);
            }
            // Runs even when parsing gives null, as long as the result file passed the checks
            // above.
            VideoTestManager.getInstance().initTestManager(context);
        }
    }

    /**
     * Default start: quality "1080", no auto start, and unlike the other two constructors, no
     * ResultPanelView helper.
     */
    public StartUiState(VideoTestEngine context) {
        this.context = context.getFragment().getActivity();
        ProfileVideoInfo prevCase = new ProfileVideoInfo();
        prevCase.setQuality("1080");
        initViews(context, prevCase, false);
    }

    /**
     * Like the first constructor, but it builds the ResultPanelView helper on the activity's decor
     * view and takes the auto-start choice.
     */
    public StartUiState(VideoTestEngine context, boolean autoStart) {
        this.context = context.getFragment().getActivity();
        decorViewHelper = new ResultPanelView(context.getFragment().getActivity()
                .getWindow().peekDecorView());
        ProfileVideoInfo prevCase = new ProfileVideoInfo();
        prevCase.setQuality("1080");
        initViews(context, prevCase, autoStart);
    }

    /**
     * Same as the constructor above, with a caller-chosen quality as the request data.
     */
    public StartUiState(VideoTestEngine context, boolean isAutoStart,
            String resolution) {
        this.context = context.getFragment().getActivity();
        decorViewHelper = new ResultPanelView(context.getFragment().getActivity()
                .getWindow().peekDecorView());
        ProfileVideoInfo prevCase = new ProfileVideoInfo();
        prevCase.setQuality(resolution);
        initViews(context, prevCase, isAutoStart);
    }

    /**
     * Attaches the layout, sets the title per edition, stores the engine and request data,
     * schedules the start prompt and wires the dial's click listener. The title blocks are
     * separate ifs, so when several edition flags are set the last one applied wins. Any exception
     * while setting a title is swallowed and the inflated title stays.
     */
    private void initViews(VideoTestEngine context, ProfileVideoInfo prevCase,
            boolean autoStart) {
        this.autoStart = autoStart;
        fragmentLayout = (LinearLayout) attachPrepareView(context);
        if (AppConfig.douyinEdition && !AppConfig.cuccEdition) {
            try {
                TextView titleView = (TextView) fragmentLayout
                        .findViewById(R.id.title);
                titleView.setText("SpeedVideo "
                        + this.context.getString(R.string.video_test_douyin));
            } catch (Exception e) {
            }
        } else if (AppConfig.cuccEdition) {
            try {
                TextView titleView = (TextView) fragmentLayout
                        .findViewById(R.id.title);
                titleView.setText("SpeedVideo " + "CUCC");
            } catch (Exception e) {
            }
        }
        if (AppConfig.operatorEdition) {
            try {
                TextView titleView = (TextView) fragmentLayout
                        .findViewById(R.id.title);
                String wordType = VideoTestManager.getInstance()
                        .getResultSummary();
                String province = VideoTestManager.getInstance()
                        .getResultDetail();
                // A province other than "中国" or "china" replaces the summary. The text is then cut
                // before the first 市 and then before the first 省, so "AB省CD市" becomes "AB".
                if (province != null && !province.equals("中国")
                        && !province.toLowerCase().equals("china")) {
                    wordType = province;
                }
                if (wordType == null || wordType.equals("")) {
                    titleView.setText("SpeedVideo " + "Operator");
                } else {
                    wordType = wordType.split("市")[0];
                    wordType = wordType.split("省")[0];
                    titleView.setText("SpeedVideo " + wordType);
                }
            } catch (Exception e) {
            }
        }
        if (AppConfig.probeEdition) {
            try {
                TextView titleView = (TextView) fragmentLayout
                        .findViewById(R.id.title);
                titleView.setText("SpeedVideo for Probe");
            } catch (Exception e) {
            }
        }
        if (AppConfig.kqiMeterEdition) {
            try {
                TextView titleView = (TextView) fragmentLayout
                        .findViewById(R.id.title);
                titleView.setText("SpeedVideo for KQIMeter");
            } catch (Exception e) {
            }
        }

        // currentCase and scenarioData start as the same object, so a quality set through one is
        // seen through the other.
        currentCase = prevCase;
        flowController = context;
        scenarioData = prevCase;

        // Only manual starts get the start prompt; auto starts continue from enter().
        if (!autoStart) {
            handler.sendEmptyMessage(1);
        }

        dialView.setOnClickListener(new BeginTestClickListener(this, autoStart, context));
        // getTestStatus must not be null here. Any value other than "1" is reset to "0".
        if (!VideoTestManager.getInstance().getTestStatus().equals("1")) {
            VideoTestManager.getInstance().setTestStatus("0");
        }
    }

    /**
     * For auto starts with tests remaining, it may show a counter of completed runs plus 1 out of
     * the total, so "Start Test:3" after two runs. It then posts ClickRunnable one second later;
     * otherwise the screen waits for a tap.
     */
    @Override
    @TargetApi(15)
    public void enter() {
        if (autoStart && VideoTestManager.getInstance().hasRemainingTests()) {
            io.vov.vitamio.utils.Log.i(TAG,
                    "StartState OnStateConstructFinish 剩余测试次数：" + VideoTestManager
                            .getInstance().getRemainingTests());
            if (AppConfig.malaysiaEdition || AppConfig.douyinEdition) {
                Toast.makeText(
                        context,
                        "Start Test:" + (VideoTestManager.getInstance().getCompletedTests() + 1) + "; Total Test Count:" + VideoTestManager.getInstance().getTotalTests(),
                        Toast.LENGTH_LONG).show();
            }
            handler.postDelayed(new ClickRunnable(this), 1000L);
        }
    }

    /**
     * Leaves this state: it keeps the screen awake, starts packet capture when enabled, stops the
     * dial prompt for manual starts and sets the next state. Request code 5 leads to
     * NetworkCheckState; any other code, or a null request, leads to UrlParseState in mode 1 and
     * to SpeedVideoTestState otherwise.
     */
    @Override
    public void handleRequest(VideoTestEngine context, UiEvent request) {
        keepScreenAwake();

        if (AppConfig.captureEnabled
                || TestSettingPrefsActivity.isCaptureDataPacketMode() && AppConfig.probeEdition) {
            VideoTestManager.getInstance().startCapture();
        }

        VideoTestState nextState;
        if (request == null || request.requestCode != 5) {
            if (!autoStart) {
                dialView.stopClickToStart();
            }

            if (VideoTestManager.getInstance().getErrorCount() == 1) {
                nextState = new UrlParseState(context);
            } else {
                nextState = new SpeedVideoTestState(context);
            }
        } else {
            if (!autoStart) {
                dialView.stopClickToStart();
            }
            nextState = new NetworkCheckState(context);
        }
        context.setCurrentState(nextState);
    }

    @Override
    public Serializable getRequestData() {
        return scenarioData;
    }

    @Override
    public Serializable getResultData() {
        // This state produces no result data.
        return null;
    }

    static final String TAG = "com.ralverix.uistatesImpl.cv";

    /**
     * Reuses the current layout when the last queued state is both PrepareUiState2 and
     * PrepareState2, and then toggles visibility and finds the dial. Otherwise it inflates a fresh prepare view
     * and creates the dial and image switcher. The root layout is returned either way.
     */
    public View attachPrepareView(VideoTestEngine flow) {
        LinearLayout rootLayout = (LinearLayout) flow.getFragment().getView()
                .findViewById(R.id.layoutFragment);
        // Walks to the end of the engine's state queue; an empty queue leaves lastState null,
        // which takes the inflate branch.
        Iterator<VideoTestState> iterator = flow.getStateIterator();
        VideoTestState lastState = null;
        while (iterator.hasNext()) {
            lastState = iterator.next();
        }
        if ((lastState instanceof PrepareUiState2)
                && (lastState instanceof PrepareState2)) {
            if (VideoTestManager.getInstance().getErrorCount() == 1) {
                rootLayout.findViewById(R.id.imageSwitchLayout).setVisibility(
                        View.GONE);
            } else {
                rootLayout.findViewById(R.id.imageSwitchLayout).setVisibility(
                        View.VISIBLE);
            }
            ImageView vmosTitle = (ImageView) rootLayout
                    .findViewById(R.id.vmos_pic);
            vmosTitle.setVisibility(View.VISIBLE);

            Button restart = (Button) rootLayout.findViewById(R.id.a_restart);
            restart.setVisibility(View.GONE);

            dialView = (DialView) rootLayout.findViewById(R.id.dialView);
        } else {
            LayoutInflater inflater = (LayoutInflater) rootLayout.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View prepareView = inflater
                    .inflate(R.layout.a_testprepare, null);

            ImageView vmosTitle = (ImageView) prepareView
                    .findViewById(R.id.vmos_pic);
            if (AppConfig.mwcEdition) {
                vmosTitle.setImageResource(R.drawable.vmos_mwc);
                ViewGroup.LayoutParams vmsPicLayout = vmosTitle.getLayoutParams();
                // -1 is MATCH_PARENT, so in the mwc edition the title image fills its parent.
                vmsPicLayout.width = -1;
                vmsPicLayout.height = -1;
                vmosTitle.setLayoutParams(vmsPicLayout);
            } else {
                vmosTitle.setImageResource(R.drawable.vmos);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Old content is removed first, so the fragment layout holds only the new prepare
            // view.
            rootLayout.removeAllViews();
            rootLayout.addView(prepareView, params);

            dialView = (DialView) rootLayout.findViewById(R.id.dialView);
            // The probe edition creates no image switcher and leaves imageSwitchView null; the
            // other uses in these files check for null.
            if (!AppConfig.probeEdition) {
                imageSwitchView = new ImageSwitchView(flow.getFragment()
                        .getActivity().getWindow().peekDecorView());
                imageSwitchView.attachDialView(dialView);
                // An even image id while the flag is set triggers one switchDialView call on the
                // new dial.
                if (imageSwitchView.getCurrentImageId() % 2 == 0
                        && TestSettingPrefsActivity.isFlagSet()) {
                    imageSwitchView.switchDialView(dialView);
                }
            }

            // The switch row is visible unless the edition is probe or the test mode is 1.
            if (!AppConfig.probeEdition && VideoTestManager.getInstance()
                    .getErrorCount() != 1) {
                prepareView.findViewById(R.id.imageSwitchLayout).setVisibility(
                        View.VISIBLE);
            } else {
                prepareView.findViewById(R.id.imageSwitchLayout).setVisibility(
                        View.GONE);
            }
        }

        return rootLayout;
    }


    /**
     * Text of the current two-level choice, as "first:second", set by applySelection.
     */
    String scenarioLabel = null;
    Context context;
    /**
     * Scenario dialog built by initScenarioDialog; it is null until then.
     */
    AlertDialog dialog;

    /**
     * Holds a bright-screen wake lock that also wakes the device, and disables the keyguard if it
     * is showing. Both locks are kept in static fields and replaced on each call.
     */
    @SuppressLint("Wakelock")
    public void keepScreenAwake() {
        // A lock from an earlier call is released before a new one replaces it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The previous keyguard lock is re-enabled before its reference is overwritten below.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        PowerManager mPowerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = mPowerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("SimpleTimer");
        // The keyguard is disabled only while it is restricting input.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            keyguardLock.disableKeyguard();
        }
    }

}
