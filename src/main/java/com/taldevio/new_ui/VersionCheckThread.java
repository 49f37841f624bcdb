/*
 * Background job that ProfileManager.checkNewVersionAsync submits to an executor, so run()
 * executes on a pool thread. It asks the server for version info and falls back to the last cached
 * reply when that fails. It then reads the version fields from the JSON and classifies the result
 * as no update, upgrade or forced upgrade. Finally it posts one message with the result to the
 * supplied handler.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorsavan.log.Logger;

class VersionCheckThread extends Thread{
    final ProfileManager checker;
    final Context context;
    final Handler handler;

    VersionCheckThread(ProfileManager checker, String test, Context context, Handler handler) {
        super(test);
        this.checker = checker;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {

        Log.i(ProfileManager.LOG_TAG, "VersionCheck checkNewVersionByServer 开始检测新版本");
        String updateLogEn = null;
        String updateLogCh = null;
        int newVersionCode = -1;
        String newVersionName = "";
        // 0: no update, 1: upgrade available, 2: forced upgrade
        int newVersionFind = 0;
        String versionInfo = "";
        String result = checker.fetchVersionInfoFromServer(context);
        // A fresh non-empty reply replaces the cache. Otherwise the cached reply is used, which is
        // "" if nothing was ever saved.
        if (result == null || result.equals("")) {
            versionInfo = checker.getLastVersionInfo(context);
        } else {
            checker.saveVersionInfo(context, result);
            versionInfo = result;
        }
        String curVersionName = checker.extractString(versionInfo,
                "VersionName");
        newVersionCode = checker.extractInt(versionInfo,
                "VersionCode");
        String action = checker.extractString(versionInfo,
                "Action");
        updateLogEn = checker.extractString(versionInfo,
                "updateLogEn");
        updateLogCh = checker.extractString(versionInfo,
                "updateLogCh");

        // Any missing or empty field, or an unreadable version code, is treated as no information:
        // code -1, flag 0 and an empty name.
        if (versionInfo == null || curVersionName == null
                || newVersionCode == -1 || action == null
                || versionInfo.equals("") || curVersionName.equals("")
                || action.equals("")) {
            newVersionCode = -1;
        } else {
            // The force test must come first because "force upgrade" also contains "upgrade". An
            // Action of "Force Upgrade" lowercases to a match and gives flag 2, while "Upgrade"
            // gives 1.
            if (action.toLowerCase().contains("force upgrade")) {
                Logger.getInstance().log(ProfileManager.LOG_TAG, "发现SpeedVideo新版本：" + curVersionName + ", 并需要强制升级");
                newVersionName = curVersionName;
                newVersionFind = 2;
            } else if (action.toLowerCase().contains("upgrade")) {
                Logger.getInstance().log(ProfileManager.LOG_TAG, "发现SpeedVideo新版本：" + curVersionName);
                newVersionFind = 1;
                newVersionName = curVersionName;
            } else {
                Log.i(ProfileManager.LOG_TAG, "当前SpeedVideo版本已经为最新版本：" + curVersionName);
                newVersionName = curVersionName;
            }
        }
        Log.i(ProfileManager.LOG_TAG, "发送版本更新消息给UI线程，是否有更新：" + newVersionFind);

        Message newVersionMsg = new Message();
        // The receiver tells this message apart by its what value. arg1 carries the flag, arg2 the
        // new code, obj the name, and the bundle the two update logs, which may be null.
        newVersionMsg.what = 0x000000ff;
        newVersionMsg.arg1 = newVersionFind;
        newVersionMsg.arg2 = newVersionCode;
        newVersionMsg.obj = newVersionName;
        Bundle data = new Bundle();
        data.putString("updateLogEn", updateLogEn);
        data.putString("updateLogCh", updateLogCh);
        newVersionMsg.setData(data);
        handler.sendMessage(newVersionMsg);
        Log.i(ProfileManager.LOG_TAG,
                "newVersionFind:" + newVersionFind + " currentVersionCode:"
                        + checker.getVersionCode(context, context.getPackageName()) + " newVersionCode:"
                        + newVersionCode + " currentVersionName:"
                        + checker.getVersionName(context, context.getPackageName()) + " newVersionName:"
                        + newVersionName);
    }
}
