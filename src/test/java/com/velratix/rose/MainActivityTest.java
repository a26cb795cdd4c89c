/*
 * Robolectric tests for MainActivity's ad calls and its city lookup. Each test gets a freshly
 * set-up activity and a local HTTP server that answers every path with whatever bytes are in body
 * at that moment. Ad calls are checked through the log lines the stub SDK writes under the tag
 * "AppUnionSDK".
 */
package com.velratix.rose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private HttpServer server;
	/**
	 * The handler reads this on each request, so a test can reassign it between sendGet calls to
	 * change the next response.
	 */
	private byte[] body;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Port 0 lets the system pick a free port, and url() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static List<String> ads() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppUnionSDK")) {
			// getInstance is skipped so that only real SDK actions are compared.
			if (!item.msg.equals("getInstance")) {
				calls.add(item.msg);
			}
		}
		// Clearing here makes each call return only what was logged since the previous call.
		ShadowLog.clear();
		return calls;
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Test
	public void onCreateInitialisesSdkAndPreloadsInterstitial() {
		// setup() has already run onCreate, so these calls are still in the log.
		assertEquals(Arrays.asList("initSdk", "loadInterstitialAd"), ads());
	}

	@Test
	public void showBaiAppWallShowsAppList() {
		ShadowLog.clear();
		activity.showBaiAppWall();
		assertEquals(Arrays.asList("showAppList"), ads());
	}

	@Test
	public void showBaiPopAdShowsReadyAdThenLoadsAnother() {
		ShadowLog.clear();
		activity.showBaiPopAd();
		assertEquals(Arrays.asList("isInterstitialAdReady", "showInterstitialAd"), ads());
		activity.showBaiPopAd();
		// The first show used up the stub's ready flag, so the second round expects a load before
		// the show.
		assertEquals(Arrays.asList("isInterstitialAdReady", "loadInterstitialAd", "showInterstitialAd"), ads());
	}

	@Test
	public void sendGetReturnsCityOfLastLineAndKeepsItOnFailure() throws Exception {
		String url = url();
		body = "var a = \"上海市\";\nvar returnCitySN = {\"cip\": \"127.0.0.1\", \"cname\": \"北京市\"};"
				.getBytes("GBK");
		assertEquals("北京市", activity.sendGet(url));
		assertTrue(MainActivity.qingqiu.contains("--->"));

		body = "no city".getBytes("GBK");
		assertEquals("北京市", activity.sendGet(url));
		assertTrue(MainActivity.shibai.contains("StringIndexOutOfBoundsException"));

		// With the server stopped, the connection is refused, which yields the ConnectException
		// checked below.
		server.stop(0);
		activity.speCity = true;
		assertEquals("北京市", activity.sendGet(url));
		assertTrue(MainActivity.shibai.contains("ConnectException"));
		assertFalse(activity.speCity);
	}

	@Test
	public void sendGetFailureWithNoCityClearsSpeCityLater() throws Exception {
		server.stop(0);
		activity.speCity = true;
		String[] city = new String[1];
		// sendGet runs on another thread, so any task it posts to the main looper stays queued
		// until idleFor below.
		Thread thread = new Thread(() -> city[0] = activity.sendGet(url()));
		thread.start();
		thread.join();
		assertEquals("", city[0]);
		assertTrue(activity.speCity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(activity.speCity);
	}
}
