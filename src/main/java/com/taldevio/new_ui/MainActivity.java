/*
 * Hosts the main screen: a four-page pager that changes page only through four radio buttons.
 * onCreate runs its setup in a fixed order. It requests runtime permissions, then applies the
 * stored language before setContentView inflates the layout. It may then open the privacy and
 * registration screens, starts the SDK and background tasks, and wires the views. After that it
 * starts log recording, runs an asynchronous version check that is handed mHandler, and may show
 * the guide dialog. Every touch also goes to a gesture detector, so vertical flings can report
 * video test progress. The static destroyed flag is false from onCreate until onDestroy.
 */
package com.taldevio.new_ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ralverix.externInterfaces.chiba.ChibaFloatingService;
import com.ralverix.externInterfaces.network.GuideHintHelper;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.ActivityStack;
import com.taldevio.AppConfig;
import com.taldevio.utils.LogcatRecorder;
import com.lorsavan.log.Logger;
import com.lorsavan.network.CellInfoCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mlab.android.speedvideo.pro.R;

import view.MyViewPager;

public class MainActivity extends android.support.v4.app.FragmentActivity implements
GestureDetector.OnGestureListener, View.OnClickListener{
	
	/**
	 * Receives the delayed message 1 from the back-key logic and is passed to the asynchronous
	 * version check.
	 */
	private Handler mHandler = new MainHandler(this);

	private MyViewPager viewPager;
	/**
	 * Buttons that select pager pages 0 to 3 in onClick.
	 */
	private RadioButton fileRadioButton, profileRadioButton1,
			profileRadioButton2, profileRadioButton3;
	/**
	 * Read only by the third profile button, which saves them as viewed unless profileIndex is
	 * still -1.
	 */
	String profileName = "";
	int profileIndex = -1;
	/**
	 * Built during field initialisation. Page 0 holds the dial and bar chart views that
	 * setChartVisibility toggles, and page 1 is cast to ResultFragment in onClick.
	 */
	private android.support.v4.app.FragmentPagerAdapter resultPagerAdapter = new ResultPagerAdapter(this,
			getSupportFragmentManager());

	private GestureDetector mGestureDetector;

	final static String tag = MainActivity.class.getName();

	/**
	 * Set by the first back key press. While it is true, the next back key press runs the exit
	 * steps.
	 */
	boolean backPressedOnce = false;
	/**
	 * Assigned in needsHintDialog, before showDialog(0) makes onCreateDialog attach it to the
	 * positive button.
	 */
	private DialogInterface.OnClickListener dialogClickListener = null;

	Context context;

	private SharedPreferences prefs = null;
	
	LinearLayout settingLayout;
	
	/**
	 * Rebuilt on each request so that it holds only the entries of permissions that are not yet
	 * granted.
	 */
	List<String> pendingPermissions = new ArrayList<String>();
	String[] permissions = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Static so other classes can read it: set false at the start of onCreate and true in
	 * onDestroy.
	 */
	public static boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		boolean initDebug = false;
		MainActivity.destroyed = false;
		
		super.onCreate(savedInstanceState);
		Log.i(tag, "MainActivity onCreated");
		
		// Resets the video test error count on each creation unless locked mode is on.
		if (!AppConfig.lockedMode) {
			VideoTestManager.getInstance().setErrorCount(0);
		}
		
		context = this;
		//***********动态申请权限代码段****************
		if (android.os.Build.VERSION.SDK_INT > 22) {
			requestRuntimePermissions();
		}
		
		//语言切换所需代码
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Stored value 2 selects Simplified Chinese, 3 selects English, and 1 (also the default
		// when nothing is stored) selects the default locale; any other value leaves resources
		// unchanged. It runs before setContentView so the layout is inflated with the chosen
		// strings.
		if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 2)
			setLanguage("cn");
		else if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 3)
			setLanguage("en");
		else if (prefs.getInt("MULTILANGUAGE_NEW", 1) == 1)
			setLanguage("default");
		
		// 是否显示隐私声明
		openPrivacyAgreement();
		
		// Registration is skipped only when locked mode is on and the manager reports mobile use.
		if(!(AppConfig.lockedMode && VideoTestManager.getInstance().isUseMobile())){
			// 是否显示用户信息注册
			openPhoneNumberRegister();
		}

		// Must come before the findViewById calls below, which read from this layout.
		setContentView(R.layout.a_main);

		// 在主页面注册share SDK
		ShareSDK.initSDK(this);
		StartupTask startupTask = new StartupTask(this);
		startupTask.start();

		// Starts the update thread only when the website setting is 4 and neither the open video
		// server nor the local server is enabled; onFling checks the same condition.
		if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && (
				!TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer())) {// 抖音视频
			new Thread(new CheckUpdateRunnable(this)).start();
		}

		com.d.a.b_2.a(initDebug);
		com.d.a.a_2.a(true);

		viewPager = (MyViewPager) findViewById(R.id.streamPager1);
		fileRadioButton = (RadioButton) findViewById(R.id.radio_file1);
		profileRadioButton1 = (RadioButton) findViewById(R.id.radio_profile1);
		profileRadioButton2 = (RadioButton) findViewById(R.id.radio_profile2);
		profileRadioButton3 = (RadioButton) findViewById(R.id.radio_profile3);

		settingLayout = (LinearLayout) findViewById(R.id.updateRedPointOnSettingLayout);

		fileRadioButton.setOnClickListener(this);
		profileRadioButton1.setOnClickListener(this);
		profileRadioButton2.setOnClickListener(this);
		profileRadioButton3.setOnClickListener(this);

		// The single-argument constructor makes this activity the listener, so the onDown to
		// onFling methods below receive the detected gestures.
		mGestureDetector = new GestureDetector(this);

		// A limit of 3 keeps every other page alive, so all four fragment views are kept while
		// switching.
		viewPager.setOffscreenPageLimit(3);

		viewPager.setAdapter(resultPagerAdapter);
		LogcatRecorder.createLogDir(this);
		LogcatRecorder.getInstance(this).startLogging();

		// Depends on settingLayout, which is assigned above.
		adjustSettingPadding();
		
		initUpdateCheck();

		// needsHintDialog is called only when the config flag is on, and calling it also creates
		// the dialog's button listener.
		if (AppConfig.hintDialogEnabled) {
			if (needsHintDialog(MainActivity.this)) {
				showDialog(0);
			}
		}

		// Any failure while building the version and device line, such as a missing package entry,
		// is printed and creation goes on.
		try {
			Logger.getInstance().log(tag, "current version name： "+
					MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName + ";"
					+ " model: " + CellInfoCollector.getInstance().getDeviceInfo().getModel() + ";"
					+ " release: " + CellInfoCollector.getInstance().getDeviceInfo().getRelease());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ActivityStack.getInstance().pushActivity(this);

		// Paired with the stopService call in onDestroy, which uses the same setting check.
		if (TestSettingPrefsActivity.isVideoPresentationMode()) {
			Intent chibaFloatingService = new Intent(this, ChibaFloatingService.class);
			startService(chibaFloatingService);
		}
	}

	/**
	 * Returns the guide helper's answer; it also assigns dialogClickListener as a side effect.
	 */
	private boolean needsHintDialog(Context context) {

		this.dialogClickListener = new ExitDialogListener(this);

		if (GuideHintHelper.getInstance().isGuideNeeded(context)) {
			return true;
		}

		return false;
	}

	/**
	 * Called by the framework for showDialog(id). Only id 0 builds a dialog; any other id returns
	 * null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			Logger.getInstance().log(tag, "onCreateDialog");
			dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title)
					.setMessage(R.string.hint_message)
					.setPositiveButton(R.string.sure, this.dialogClickListener).create();

			dialog.setCanceledOnTouchOutside(false);// 点击屏幕不能取消
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Each chart view on page 0 is changed only when the adapter item, its fragment view and that
	 * child all exist, so a call made before page 0 has a view does nothing.
	 */
	private void setChartVisibility(int status) {
		if (resultPagerAdapter != null && resultPagerAdapter.getItem(0) != null
				&& resultPagerAdapter.getItem(0).getView() != null
				&& resultPagerAdapter.getItem(0).getView()
						.findViewById(R.id.dialView) != null) {
			resultPagerAdapter.getItem(0).getView().findViewById(R.id.dialView)
					.setVisibility(status);
		}
		if (resultPagerAdapter != null && resultPagerAdapter.getItem(0) != null
				&& resultPagerAdapter.getItem(0).getView() != null
				&& resultPagerAdapter.getItem(0).getView()
						.findViewById(R.id.vmosBarChart) != null) {
			resultPagerAdapter.getItem(0).getView().findViewById(R.id.vmosBarChart)
					.setVisibility(status);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case turns scrolling on only for setCurrentItem(…, false), which jumps without
		// animation, and then turns it off again.
		switch (v.getId()) {
		case R.id.radio_file1:
			viewPager.setScroll(true);
			viewPager.setCurrentItem(0, false);
			viewPager.setScroll(false);
			// Only page 0 shows the charts; the other pages set them INVISIBLE, which keeps their
			// layout space.
			setChartVisibility(View.VISIBLE);
			break;
		case R.id.radio_profile1:
			viewPager.setScroll(true);
			viewPager.setCurrentItem(1, false);
			viewPager.setScroll(false);
			((ResultFragment) resultPagerAdapter.getItem(1)).refreshResults();
			setChartVisibility(View.INVISIBLE);
			break;
		case R.id.radio_profile2:
			viewPager.setScroll(true);
			viewPager.setCurrentItem(2, false);
			viewPager.setScroll(false);
			setChartVisibility(View.INVISIBLE);
			break;
		case R.id.radio_profile3:
			viewPager.setScroll(true);
			// Nothing is saved while profileIndex still holds its initial -1.
			if (-1 != profileIndex) {
				ProfileManager.getInstance().saveViewedVersionName(context, profileName);
				ProfileManager.getInstance().saveViewedVersionCode(context, profileIndex);
			}
			viewPager.setCurrentItem(3, false);
			viewPager.setScroll(false);
			setChartVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Vertical checks come first, so a fling 150 px down and 200 px right counts as down and
		// sends progress 1. Up sends 2, while left and right are only logged. Each branch also
		// needs a nonzero velocityX, so a fling with velocityX 0 is ignored.
		if (TestSettingPrefsActivity.getDouYinWebsite() == 4 && (
				!TestSettingPrefsActivity.isOpenVideoServerEnabled()
						&& !TestSettingPrefsActivity.isLocalVideoServer())) {// 抖音视频，才有手势功能
			if ((e2.getY() - e1.getY()) > 120
					&& Math.abs(velocityX) > 0) {
				VideoTestManager.getInstance().notifyProgress(1);

				Log.i(tag, "onFling-down");
			} else if ((e1.getY() - e2.getY()) > 120
					&& Math.abs(velocityX) > 0) {
				VideoTestManager.getInstance().notifyProgress(2);

				Log.i(tag, "onFling-up");
			} else if ((e2.getX() - e1.getX()) > 120
					&& Math.abs(velocityX) > 0) {

				Log.i(tag, "onFling-right");
			} else if ((e1.getX() - e2.getX()) > 120
					&& Math.abs(velocityX) > 0) {

				Log.i(tag, "onFling-left");
			}

		}
		// Reports the fling as consumed whatever the condition.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * capture any touch
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before the child views, and the children
		// still receive every event.
		if (mGestureDetector != null)
			mGestureDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode,
			KeyEvent event) {

		Log.i(tag, "onKeyCode: " + keyCode);

		// The first press shows a toast and posts message 1 to mHandler after 2000 ms; any later
		// press while backPressedOnce is true exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backPressedOnce) {
				backPressedOnce = true;
				Toast.makeText(this, getString(R.string.press_again_to_stop), Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed(1, 2000);
			} else {
				// The activity stack closes its activities before System.exit ends the whole
				// process.
				com.d.a.b_2.c(MainActivity.this);
				ActivityStack.getInstance().exitApp(this);
				System.exit(0);
			}
			return false;
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		// In locked mode the default handling, which finishes the activity, is skipped, so back
		// only logs.
		if (!AppConfig.lockedMode)
			super.onBackPressed();
		Log.i(tag, "MainActivity onBackPressed()事件");
	}
	

	public void onResume() {
		super.onResume();
		com.d.a.b_2.b(this);
	}

	public void onPause() {
		super.onPause();
		com.d.a.b_2.a(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i(tag, "onConfigurationChanged");
	}

	@Override
    protected void onDestroy() {
		Log.i(tag, "onDestroy");

        // Stops log recording before the superclass teardown.
        LogcatRecorder.getInstance(this).stopLogging();
		super.onDestroy();
		
		MainActivity.destroyed = true;

		if (TestSettingPrefsActivity.isVideoPresentationMode()) {
			Intent chibaFloatingService = new Intent(this, ChibaFloatingService.class);
			stopService(chibaFloatingService);
		}
    }

    /**
	 * @param lang
	 *            传值以选择显示哪一款APP语言
	 */
	private void setLanguage(String lang) {
		Locale locale = null;
		Resources resources = getResources();// 获取res资源
		DisplayMetrics dm = resources.getDisplayMetrics();// 获取手机屏幕尺寸等数据信息
		Configuration config = resources.getConfiguration();// 获取手机信息配置文件
		// 设置简体中文
		if (lang.equals("cn"))
			locale = Locale.SIMPLIFIED_CHINESE;
		// 设置英文
		else if (lang.equals("en"))
			locale = Locale.ROOT;
		else
			locale = Locale.getDefault();
		config.locale = locale;
		resources.updateConfiguration(config, dm);// 执行改变操作
	}		

	private void openPrivacyAgreement() {
		// Both the activity's check and the config flag must agree. The screen opens on top of
		// this one, while onCreate keeps running.
		if(PrivacyAgreementActivity.isPrivacyAgreementNeeded(context) && AppConfig.privacyAgreementEnabled) {
			Intent privacyAgreementIntent = new Intent(MainActivity.this, PrivacyAgreementActivity.class);
			startActivity(privacyAgreementIntent);
		}
	}
	
	private void openPhoneNumberRegister() {
        // Opens registration only when the config flag is on and the activity reports a first
        // registration.
        if(AppConfig.phoneRegisterEnabled && PhoneNumberRegisterActivity.isFirstRegister(context)){
            Intent phoneNumberRegisterIntent = new Intent(MainActivity.this, PhoneNumberRegisterActivity.class);
            startActivity(phoneNumberRegisterIntent);
        }
    }
	
	private void initUpdateCheck(){
		ProfileManager.getInstance().checkNewVersionAsync(context, mHandler, true);
	}
	
	/**
	 * 根据屏幕宽度调整设置logo的右边距，使得其有美观居中的效果
	 */
	private void adjustSettingPadding(){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		if(width>0){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting);
			int settingSize;
			
			boolean smallIcon = AppConfig.smallSettingIcon;
			settingSize = bitmap.getWidth()/2;
			
			int paddingLeft = (int)(width/8 - settingSize*1.45f);
			settingLayout.setPadding(0, 0, paddingLeft, 0);
		}
	}
	
	@TargetApi(23)
	private void requestRuntimePermissions(){
		pendingPermissions.clear();
		for(int i=0;i<permissions.length;i++){
			if(this.checkSelfPermission(permissions[i])!= PackageManager.PERMISSION_GRANTED){
				pendingPermissions.add(permissions[i]);
			}
		}
		if(!pendingPermissions.isEmpty()) {
			requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]),2);
		}
	}
}
