// Stand-in for the AppUnion ad SDK: no ad service is reached; each call writes a log line
// under the tag "AppUnionSDK" whose message is its name.
package com.baidu.ops.appunion.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppUnionSDK {
	private static final String TAG = "AppUnionSDK";
	private static AppUnionSDK instance;
	private InterstitialAdListener listener;
	private boolean ready;

	public static AppUnionSDK getInstance(Context context) {
		Log.i(TAG, "getInstance");
		if (instance == null) {
			instance = new AppUnionSDK();
		}
		return instance;
	}

	public void initSdk() {
		Log.i(TAG, "initSdk");
	}

	public void showAppList() {
		Log.i(TAG, "showAppList");
	}

	public void loadInterstitialAd(Activity activity, InterstitialAdListener listener, boolean flag) {
		Log.i(TAG, "loadInterstitialAd");
		this.listener = listener;
		ready = true;
		listener.onAdReady();
	}

	public boolean isInterstitialAdReady() {
		Log.i(TAG, "isInterstitialAdReady");
		return ready;
	}

	public void showInterstitialAd() {
		Log.i(TAG, "showInterstitialAd");
		if (ready) {
			ready = false;
			listener.onAdPresent();
		}
	}
}
