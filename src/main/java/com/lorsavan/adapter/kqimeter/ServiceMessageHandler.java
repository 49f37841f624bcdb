/*
 * Handles requests arriving over the SpeedVideoMessage binder and turns them into test control.
 * handleRequest fills a fresh ResponseEntity on the shared service and, except for type 1, returns
 * it through service.testerCallback.onResponse. Type 1 binds to the KQIMeter service and sets
 * service.bound. Types 2 to 6 answer "0" when bound and "2" otherwise, so a type 1 handshake must
 * come first. Type 4 stores test settings, 5 starts a run by opening MainActivity, and 6 stops it
 * and ends the process.
 */
package com.lorsavan.adapter.kqimeter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.MainActivity;

import mlab.android.speedvideo.pro.R;

class ServiceMessageHandler extends SpeedVideoMessageStub {
	final SpeedVideoAidlService service;
	ServiceMessageHandler(SpeedVideoAidlService service) {
		this.service = service;
	}

	@Override
	public void handleTesterEntity(TesterEntity message) {

	}

	@Override
	public void handleRequest(RequestEntity requestEntity) throws RemoteException {
		// A new response is made for each request, so a branch's unset fields stay at
		// ResponseEntity's defaults.
		service.response = new ResponseEntity();

		// With external control disabled, a type 1 request matches none of the later types either
		// and falls to the final else.
		if(requestEntity.type == 1 && AppConfig.externalControlEnabled) {
			service.response.type = requestEntity.type;
			service.response.version = requestEntity.version;
			service.response.message = requestEntity.message;
			service.response.result = "0";

			// Only the product "KQIMETER" triggers binding; any other product leaves with no reply
			// and bound unchanged.
			if(requestEntity.product.equals("KQIMETER")) {
				service.bound = true;
				VideoTestManager.getInstance().setSocketController(service);

				service.response.product = "SPEEDVIDEO";

				service.connection = new KqimeterConnection(this);
				Intent it = new Intent();
				it.setAction("android.intent.action.KQIMeterAidlService");
				// since Android 5 a service is bound only by an explicit Intent: name KQIMeter's service
				for (ResolveInfo kqimeter : service.getPackageManager().queryIntentServices(it, 0))
					it.setClassName(kqimeter.serviceInfo.packageName, kqimeter.serviceInfo.name);
				// The loop leaves the class of the last matching service; with no match the Intent
				// carries only its action.
				service.bindService(it, service.connection, Context.BIND_AUTO_CREATE);
			}
			// 此处不直接回复
			return;
		} else if(requestEntity.type == 2) {
			if(service.bound) {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "0";
			} else {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "2";
			}
		} else if(requestEntity.type == 3) {
			if(service.bound) {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				// Unlike the other types, a bound type 3 reply carries this fixed version string
				// in place of the request's version.
				service.response.version = "2.5.9(Pro AirFlux)";
				service.response.result = "0";
			} else {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "2";
			}
		} else if(requestEntity.type == 4) {
			if(service.bound) {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "0";

				String testConfig = requestEntity.testConfig;
				String testCount = requestEntity.testCount;
				String resolution = requestEntity.resolution;
				String timeout = requestEntity.timeoutSeconds;
				String cookie = requestEntity.cookie;
				// The test type is read from the request's delayMs field.
				String testType = requestEntity.delayMs;
				String sessionTag = requestEntity.sessionTag;
				String testInterval = requestEntity.intervalMs;

				VideoTestManager.getInstance().setTimeoutSeconds(timeout);
				VideoTestManager.getInstance().setIntervalMs(testInterval);

				// Only the strings "1" to "9" change the test type and URL. For example, "6" sets
				// type 6 with sessionTag as URL, while "10" leaves both unchanged, though timeout,
				// interval and preferences are still written.
				if(testType.equals("6") || testType.equals("2")
						|| testType.equals("7")
						|| testType.equals("8")
						|| testType.equals("9")
						|| testType.equals("3")
						|| testType.equals("4")
						|| testType.equals("5")
						|| testType.equals("1")) {
					VideoTestManager.getInstance().setTestType(testType);
					VideoTestManager.getInstance().setTestUrl(sessionTag);
				}

				// Marks the run as remotely driven; a bound type 6 resets this to an empty string.
				VideoTestManager.getInstance().setRemoteController("IBS");

				// commit writes synchronously, so count and resolution are stored before the reply
				// at the end of handleRequest.
				PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext())
						.edit().putString(service.getApplicationContext().getString(R.string.video_test_count_pref_key), testCount).commit();

				PreferenceManager.getDefaultSharedPreferences(service.getApplicationContext())
						.edit().putString(service.getApplicationContext().getString(R.string.youku_test_resolution_pref_key), resolution).commit();

			} else {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "2";
			}
		} else if(requestEntity.type == 5) {
			if(service.bound) {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "0";

				VideoTestManager.getInstance().setRecordPlayback(true);

				VideoTestManager.getInstance().initTestManager(service.getApplicationContext());
				VideoTestManager.getInstance().setRunning(true);

				Intent i = new Intent(service.getBaseContext(), MainActivity.class);
				// NEW_TASK is required to start an activity from a non-activity context; the other
				// flags keep it out of recents and the back stack.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				service.getApplication().startActivity(i);
			} else {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "2";
			}
		} else if(requestEntity.type == 6) {
			if(service.bound) {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "0";

				VideoTestManager.getInstance().setRecordPlayback(false);

				VideoTestManager.getInstance().setRunning(false);
				VideoTestManager.getInstance().setTotalTests(0);
				VideoTestManager.getInstance().setRemainingTests(0);
				VideoTestManager.getInstance().setRemoteController("");
			} else {
				service.response.type = requestEntity.type;
				service.response.version = requestEntity.version;
				service.response.message = requestEntity.message;
				service.response.result = "2";
			}

			// The reply must go out before System.exit, since nothing after it runs; type 6 ends
			// the process whether or not it was bound.
			service.testerCallback.onResponse(service.response);
			System.exit(0);
			return;
		} else {
			// Unknown types, and type 1 with external control off, end here with no reply.
			return;
		}

		service.testerCallback.onResponse(service.response);
	}
}
