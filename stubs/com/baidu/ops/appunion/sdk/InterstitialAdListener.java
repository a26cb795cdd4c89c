// Stand-in for the AppUnion ad SDK: the interstitial ad's listener.
package com.baidu.ops.appunion.sdk;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();
}
