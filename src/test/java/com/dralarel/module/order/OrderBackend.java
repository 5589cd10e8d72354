/*
 * Runs a BackendServer of its own for the order tests and points the app at it through system
 * properties; stop points the app back at TestBackend's server. start logs in a buyer and saves
 * one address through the app's ApiRequests, and placeOrder places orders through the same
 * requests. online switches every visible network, and pause waits out the tap throttle. The
 * static server field is valid only between start and stop, so every test class calls start in
 * @Before and stop in @After.
 */
package com.dralarel.module.order;

import com.dralarel.TestBackend;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.PrefsStore;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Test support of the order tests: a backend stand-in of their own, so the orders they place and the stock they use
 * stay apart from the other tests, with a login and an order placed through the app's own requests.
 */
public final class OrderBackend {
	public static BackendServer server;

	private OrderBackend() {
	}

	/** Starts the own stand-in and points the app at it; the token of a logged-in 13800000001 with one address is stored. */
	public static String start() throws Exception {
		// TestBackend's server is touched before the properties are replaced, so stop has a host
		// to point back to.
		TestBackend.server.host();
		// Port 0 lets the system pick a free port, which host() then reports.
		server = new BackendServer(0);
		server.start();
		point(server);
		String token = TestBackend.login(server, "13800000001");
		// The activities started by the login are cleared, so each test sees only the ones it
		// starts itself.
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The one-element array lets the anonymous handler hand its answer back to the await
		// below.
		String[] answer = {null};
		ApiRequests.submitForm(token, "1", "2", "3", "建国路1号", "", "1", 4, handler(answer));
		TestBackend.await(() -> answer[0] != null);
		// Pausing here keeps the first tap of a test from falling inside the throttle window left
		// by these requests.
		pause();
		return token;
	}

	public static void stop() {
		server.stop();
		point(TestBackend.server);
	}

	/** Places an order through orders/pay, delivered to the default address, and returns its order_sn. */
	public static String placeOrder(String goodsId, int number) {
		String[] answer = {null};
		ApiRequests.submitForm("13800000001", "张三", goodsId, String.valueOf(number), "", "2",
				new PrefsStore(RuntimeEnvironment.getApplication()).getString("access_token"), 2, handler(answer));
		TestBackend.await(() -> answer[0] != null);
		// Any answer without order_sn fails, including the error JSON the handler builds, and the
		// answer becomes the error message.
		if (!answer[0].contains("order_sn")) {
			throw new AssertionError(answer[0]);
		}
		return com.alibaba.fastjson.JSON.parseObject(answer[0]).getString("order_sn");
	}

	/** Turns every network the app can see on or off. */
	public static void online(boolean on) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		for (android.net.NetworkInfo info : cm.getAllNetworkInfo()) {
			org.robolectric.Shadows.shadowOf(info).setConnectionStatus(on ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
		}
	}

	/** Lets ClickThrottle's 500 ms pass, so the next tap counts. */
	public static void pause() {
		try {
			// 600 ms passes the 500 ms throttle window with 100 ms to spare. Idling the main
			// looper for a second then runs any delayed posts.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	private static void point(BackendServer backend) {
		// The host and the RSA public key are both switched, so requests reach this server and are
		// encrypted for it.
		System.setProperty("dralarel.host", backend.host());
		System.setProperty("dralarel.rsaPublicKey", backend.publicKeyBase64());
	}

	private static JsonResponseHandler handler(String[] answer) {
		return new JsonResponseHandler() {
			@Override
			public void onData(String json) {
				answer[0] = json;
			}

			@Override
			public void onApiError(int code, String msg, String json) {
				// API and HTTP errors are also written as JSON with an "error" field, so a waiting
				// await ends on failure too.
				answer[0] = "{\"error\":\"" + msg + "\"}";
			}

			@Override
			public void onHttpFailure(String response) {
				answer[0] = "{\"error\":\"http\"}";
			}
		};
	}
}
