/*
 * Runs a Unity player activity that starts an ad SDK, shows an app list or an interstitial ad on
 * request, and fetches a city name over HTTP. onCreate initializes the SDK and preloads an
 * interstitial that showBaiPopAd later shows. sendGet reads a GBK response, keeps only its last
 * line in the static result, and cuts the city from it into resultcity. The static fields hold the
 * last response header and the last error text across calls.
 */
package com.velratix.rose;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.baidu.ops.appunion.sdk.InterstitialAdListener;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
	static String qingqiu = null;
	static String shibai = null;
	static String result = "";
	String resultcity = "";
	public Boolean speCity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUnionSDK.getInstance(this).initSdk();
		AppUnionSDK.getInstance(this).loadInterstitialAd(MainActivity.this,
				new InterstitialAdListener() {

					@Override
					public void onAdReady() {
					}

					@Override
					public void onAdPresent() {
					}

					@Override
					public void onAdFailed(String reason) {
					}

					@Override
					public void onAdDismissed() {
					}
				}, false);
	}

	// 调出展示区
	public void showBaiAppWall() {
		AppUnionSDK.getInstance(this).showAppList();
	}

	// 调出弹窗广告
	public void showBaiPopAd() {
		// The readiness check and the show or load calls all run on the UI thread, whatever thread
		// calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (AppUnionSDK.getInstance(MainActivity.this)
						.isInterstitialAdReady()) {

					AppUnionSDK.getInstance(MainActivity.this)
							.showInterstitialAd();

				} else {

					// With no ad ready, one is loaded and shown as soon as onAdReady fires; a
					// failed load is ignored, so nothing is shown.
					AppUnionSDK.getInstance(MainActivity.this).loadInterstitialAd(

					MainActivity.this, new InterstitialAdListener() {
						@Override
						public void onAdReady() {
							AppUnionSDK.getInstance(MainActivity.this)
									.showInterstitialAd();

						}

						@Override
						public void onAdPresent() {

						}

						@Override
						public void onAdFailed(String reason) {

						}

						@Override
						public void onAdDismissed() {

						}
					}, false);
				}
			}
		});
	}

	/**
	 * 向指定URL发送GET方法的请求
	 * 
	 * @param url
	 *            发送请求的URL
	 * @return 从响应中截取的城市名
	 */
	public String sendGet(String url) {
		BufferedReader in = null;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			HttpURLConnection conn = (HttpURLConnection) realUrl
					.openConnection();
			conn.setRequestMethod("GET");

			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// 建立实际的连接
			conn.connect();// 建立TCP连接
			// 获取所有响应头字段
			Map<String, List<String>> map = conn.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				// Each header overwrites qingqiu, so only the last one in the map's iteration
				// order remains.
				qingqiu = key + "--->" + map.get(key);
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "GBK"));
			String line;
			// 只保留最后一行
			while ((line = in.readLine()) != null) {
				result = "结果:" + line;
			}
			try {
				// 取“市”字及其前两个字作为城市名
				int cityIndex = result.indexOf("市");
				// For "结果:广州市天河区", cityIndex is 5 and substring(3, 6) gives "广州市"; with no "市",
				// indexOf gives -1, substring throws, and resultcity keeps its previous value.
				resultcity = result.substring(cityIndex - 2, cityIndex + 1);
			} catch (Exception e) {
				shibai = "发送GET请求出现异常！" + e;
				e.printStackTrace();
			}

		} catch (Exception e) {
			shibai = "发送GET请求出现异常！" + e;
			e.printStackTrace();
			// With no city parsed yet, speCity is cleared on the main thread after 1500 ms;
			// otherwise it is cleared at once.
			if (resultcity == "") {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						speCity = false;
					}
				}, 1500);
			} else {
				speCity = false;
			}
		} finally {
			// 使用finally块来关闭输入流
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Returns the city from this call, or the earlier value (initially "") if parsing or the
		// request failed.
		return resultcity;
	}
}
