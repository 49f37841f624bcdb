/*
 * Settings screen that turns taps on its rows into activity launches, dialogs or background work.
 * onCreateView inflates the layout and lets LanguageSettingView fill the inner container.
 * onActivityCreated then binds click listeners to rows in that container, creates the
 * update-dialog listener and starts a version check. Version-check and log-upload results come
 * back as messages to UpdateMessageHandler, which calls showUpdateDialog, and the dialog's buttons
 * go to UpdateConfirmListener. The listener classes reach back into package-visible fields such as
 * context, dbHelper and dataDirPath.
 */
package com.taldevio.new_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stats.agent.ActivityTracker;
import com.taldevio.AppConfig;
import com.taldevio.ui.AuthCodeActivity;
import com.lorsavan.log.LogConfig;
import com.lorsavan.sync.SyncClient;
import com.lorsavan.sync.SyncFileHelper;
import com.lorsavan.sync.SyncFilesInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

import java.io.File;

import mlab.android.speedvideo.pro.R;

/**
 * 设置页fragment
 */
public class SettingFragment extends Fragment implements OnClickListener {

    /**
     * Log tag shared by this fragment, its message handler and its dialog listeners.
     */
    static final String TAG = "com.taldevio.new_ui.bv";
    LinearLayout layoutFragment; // 当前fragment根布局

    Context context; //activity的上下文，用于栈和DB的创建

    LanguageSettingView languageView = null; // 多语言线路展示方法

    AlertDialog updateDialog = null;

    private DialogInterface.OnClickListener updateDialogListener = null;

    TextView updateRedPoint = null;

    DbHelper<POVideo> dbHelper = new DbHelper<POVideo>(); //数据库管理工具
    //文件操作
    private String storageState = android.os.Environment.getExternalStorageState();
    /**
     * Directory that ClearDataConfirmListener removes.
     */
    String dataDirPath = android.os.Environment.getExternalStorageDirectory().toString() + "/revealer/data";

    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler messageHandler = new UpdateMessageHandler(this);

    /**
     * 清除应用运行中文件
     */
    void deleteRecursively(File file) {
        // Nothing is deleted unless external storage was mounted, as recorded in storageState.
        if (!storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        // Works depth first: a directory's children go before the directory itself, because
        // File.delete fails on a non-empty directory. For data/a.txt and data/sub/b.txt the order
        // is a.txt, b.txt, sub, then data.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // 获取文件夹中文件的列表对象
            File[] files = file.listFiles();

            //遍历文件夹
            for (int i = 0; i < files.length; i++) {
                //递归调用删除方法，删除文件夹下的文件
                deleteRecursively(files[i]);
            }
        }
        //将文件夹本身删除
        file.delete();
    }

    /**
     * 初始化设置项的点击回调方法
     */
    private void bindClickListeners() {

        // layoutFragment is set in onCreateView; if it is missing, no row gets a listener.
        if (layoutFragment == null) {
            return;
        }

        // These rows come from the layout LanguageSettingView inflated into layoutFragment after
        // clearing it, so these lookups need showCurrentLanguage to have run first.
        RelativeLayout multi_language_view = (RelativeLayout) layoutFragment.findViewById(R.id.multi_language);
        multi_language_view.setOnClickListener(this);

        RelativeLayout privacy_view = (RelativeLayout) layoutFragment.findViewById(R.id.privacy);
        privacy_view.setOnClickListener(this);


        RelativeLayout about_view = (RelativeLayout) layoutFragment.findViewById(R.id.about);
        about_view.setOnClickListener(this);

        RelativeLayout expReason_view = (RelativeLayout) layoutFragment.findViewById(R.id.ExpReason);
        expReason_view.setOnClickListener(this);

        RelativeLayout update_view = (RelativeLayout) layoutFragment.findViewById(R.id.update);
        update_view.setOnClickListener(this);

        RelativeLayout qr_view = (RelativeLayout) layoutFragment.findViewById(R.id.qr);
        qr_view.setOnClickListener(this);

        RelativeLayout mlabHome_view = (RelativeLayout) layoutFragment.findViewById(R.id.mLAB_center);
        mlabHome_view.setOnClickListener(this);

        RelativeLayout uploadLog_view = (RelativeLayout) layoutFragment.findViewById(R.id.upload_log);
        uploadLog_view.setOnClickListener(this);

        RelativeLayout testConfig = (RelativeLayout) layoutFragment.findViewById(R.id.test_settings);
        RelativeLayout userCenter = (RelativeLayout) layoutFragment.findViewById(R.id.user_center);
        // The test settings and user center rows become visible and clickable only when this flag
        // is set; otherwise they keep their layout visibility and get no listener.
        if (AppConfig.testEntriesEnabled) {
            //开放测试配置和注册登录入口
            testConfig.setVisibility(View.VISIBLE);
            testConfig.setOnClickListener(this);

            userCenter.setVisibility(View.VISIBLE);
            userCenter.setOnClickListener(this);
        }

        RelativeLayout resultClear = (RelativeLayout) layoutFragment.findViewById(R.id.results_clear);
        resultClear.setOnClickListener(this);
        resultClear.setVisibility(View.VISIBLE);

        RelativeLayout configUpload = (RelativeLayout) layoutFragment.findViewById(R.id.config_update);
        // When config update is enabled, its row takes the place of the update row, which is
        // hidden.
        if (AppConfig.configUpdateEnabled) {
            configUpload.setVisibility(View.VISIBLE);
            configUpload.setOnClickListener(this);
            //更新入口关闭,转到配置更新
            update_view.setVisibility(View.GONE);
        }

        //隐藏mLAB中心入口
        if (AppConfig.labCenterHidden) {
            mlabHome_view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the background thread started from onClick. It recreates the local sync directory if
     * it is missing, then asks the server for sync metadata. Only a non-null reply with status 1
     * goes on to the URL check and extraction; any other reply leaves the local files as they are.
     */
    private void syncFilesFromServer() {
        //设置文件目录不存在时重新创建目录
        if (!SyncFileHelper.syncDirExists()) {
            Log.i(TAG, "reparePresenter - startPrep initSyncFiles, syncFiles目录不存在P，现在开始创建");
            SyncFileHelper.prepareSyncFiles(context);
        }

        //步骤一. 向服务器请求是否需要更新
        SyncClient syncClient = new SyncClient();
        Log.i(TAG, "SettingFragment - startPrep initSyncFiles, 开始向服务器请求是否需要更新最新的syncFiles");
        // 元数据在 SyncFilesInfo 实体类中
        SyncFilesInfo syncFilesInfo = syncClient.syncWithServer(context);

        // 如果不需要更新，则直接跳过，不用进行后面的处理。
        if (syncFilesInfo != null && syncFilesInfo.getStatus() == 1) {
            //步骤二. 下载最新的更新文件压缩包
            Log.i(TAG, "SettingFragment - startPrep initSyncFiles, 开始下载最新的压缩包");
            // If the zip URL is not allowed, nothing is extracted and only a log line is written.
            if (syncClient.isUrlAllowed(syncFilesInfo.getZipUrl())) {
                //步骤三. 解压并替换syncFiles目录
                Log.i(TAG, "SettingFragment - startPrep initSyncFiles, 开始解压并替换syncFiles目录");
                if (!syncClient.extractSyncZip())//失败后恢复到初始的设置
                {
                    Log.i(TAG, "SettingFragment - startPrep initSyncFiles, syncLocalFilePaths失败，恢复到初始的设置");
                    // A failed extraction falls back to the same prepareSyncFiles call used above
                    // to create a missing directory.
                    SyncFileHelper.prepareSyncFiles(context);
                }
            } else {
                Log.i(TAG, "SettingFragment - startPrep initSyncFiles, 下载ZIP文件失败，不进行目录同步。");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.a_setting_fragment, container, false);
        // Context taken from the inflated view; the dialogs, listeners and handler use it later.
        this.context = view.getContext();

        //fragment大布局，用于刷新界面
        layoutFragment = (LinearLayout) view.findViewById(R.id.layoutFragment);

        // Replaces the contents of layoutFragment; bindClickListeners later finds its rows in this
        // inflated layout.
        languageView = new LanguageSettingView(layoutFragment);
        languageView.showCurrentLanguage();

        // UpdateMessageHandler shows or hides this dot depending on whether a newer version was
        // found.
        updateRedPoint = (TextView) view.findViewById(R.id.updateRedPoint);

        return view;
    }

    /**
     * 更新提示方法，包括强制和非强制
     */
    public void showUpdateDialog(int type, String site, String log) {
        // Type 1 gives an optional update with both buttons, and type 2 a forced one with no
        // negative button that the user cannot cancel. Both buttons share updateDialogListener,
        // which acts only on the positive button. For example, type 2 with site "3.1" and
        // installed "3.0" shows the force hint plus "3.1", then a new line with the
        // current-version label plus "3.0".
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
        TextView versionView = (TextView) view.findViewById(R.id.version_id);
        TextView logView = (TextView) view.findViewById(R.id.version_log);

        ProfileManager.getInstance();
        String oldName = ProfileManager.getVersionName(context, context.getPackageName());
        // Without an installed version name, only the latest-version line is shown, whatever the
        // type.
        if (oldName == null || "".equals(oldName)) {
            versionView.setText(context.getResources().getString(R.string.latest_version_text) + site);
        } else {
            if (type == 2)
                versionView.setText(context.getResources().getString(R.string.force_update_version_hint) + site + "\n" + context.getResources().getString(R.string.current_version_text) + oldName);
            else
                versionView.setText(context.getResources().getString(R.string.latest_version_text) + site + "\n" + context.getResources().getString(R.string.current_version_text) + oldName);
        }
        if (log != null) {
            // The changelog text is rendered as HTML.
            logView.setText(Html.fromHtml(log));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
        builder.setTitle(context.getResources().getString(R.string.version_upgrade));
        builder.setView(view);

        // updateDialogListener is assigned in onActivityCreated, so this dialog relies on that
        // having run.
        builder.setPositiveButton(context.getResources().getString(R.string.update_now), this.updateDialogListener);
        if (type == 1)
            builder.setNegativeButton(context.getResources().getString(R.string.not_update), this.updateDialogListener);
        updateDialog = builder.create();
        // Only forced updates (type 2) block dismissal by back or by a tap outside.
        updateDialog.setCancelable(type == 2 ? false : true);
        updateDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "SettingFragment - onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Must come after onCreateView, since it looks up rows inside layoutFragment.
        bindClickListeners();

        // Assigned before the check below starts, so any dialog that check leads to gets this
        // listener.
        this.updateDialogListener = new UpdateConfirmListener(this);

        // Passes false here, where a tap on the update row passes true; both send their result to
        // messageHandler.
        ProfileManager.getInstance().checkNewVersionAsync(getActivity(), this.messageHandler, false);
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Cases that set intent break to the shared startActivity at the end, and all others
        // return early, so intent is never null at that line.
        switch (v.getId()) {
            case R.id.multi_language:
                intent = new Intent(getActivity(), MultiLanguageActivity.class);
                break;

            case R.id.privacy:
                intent = new Intent(getActivity(), Privacy.class);
                break;

            case R.id.about:
                intent = new Intent(getActivity(), About.class);
                break;

            case R.id.update:
                ProfileManager.getInstance().checkNewVersionAsync(getActivity(), this.messageHandler, true);
                return;

            case R.id.qr:
                intent = new Intent(getActivity(), AuthCodeActivity.class);
                break;

            case R.id.mLAB_center: {
                // Opens an external web page through an ACTION_VIEW intent.
                Uri mlab_center_uri = Uri.parse("http://www.center.example:9090/remoteqoe/reveal_server/shorten_url/center.php");
                Intent mIntent = new Intent("android.intent.action.VIEW", mlab_center_uri);
                getActivity().startActivity(mIntent);
            }
            return;

            case R.id.results_clear: {
                //对清除历史数据进行监控，和进行用户提示
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.title).setMessage(R.string.data_delete_confirm)
                        .setPositiveButton(R.string.sure, new ClearDataConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new ClearDataCancelListener(this))
                        .show();
                return;
            }
            case R.id.upload_log:
                // Upload progress comes back to messageHandler, whose cases 4 and 5 show the
                // success toast.
                LogConfig.startLogging(getActivity(), this.messageHandler);
                return;

            case R.id.ExpReason:
                intent = new Intent(getActivity(), ExpReason.class);
                break;

            case R.id.test_settings:
                intent = new Intent(getActivity(), TestSettingPrefsActivity.class);
                break;

            //用户中心设置，包括和手机号号注册、登陆和退出
            case R.id.user_center:
                // Starts from the stored context rather than getActivity() and sets the
                // change-mode extra.
                intent = new Intent(context, PhoneNumberRegisterActivity.class);
                intent.putExtra("isInChangeMode", true);
                context.startActivity(intent);
                return;

            //进行配置项的更新
            case R.id.config_update:
                // The server request and the extraction run off the UI thread.
                new Thread(() -> syncFilesFromServer()).start();
                return;

            default:
                return;
        }
        getActivity().startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking pairs this resume call with the pause call in onPause.
        ActivityTracker.onFragmentResume("SettingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onFragmentPause("SettingFragment");
    }

}
