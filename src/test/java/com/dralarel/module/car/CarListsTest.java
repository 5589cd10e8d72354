/*
 * Exercises the three paged car lists, ACT_CarList, ACT_BrandCarList and ACT_SeriesCarList,
 * through the logged-in test server and their pull-to-refresh lists. Helpers open a screen and
 * wait for its loading dialog, drag a list down or up with synthetic touches, and tap a row. Tests
 * cover the first page and refresh, answers without a list, an expired login, and, with a second
 * server seeded with ten extra cars, paging by pull-up, including a failed attempt that must not
 * block the next one.
 */
package com.dralarel.module.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.order.ACT_PlaceOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.BackendServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 to 18: the paged car lists of a brand, of a series and of all cars. */
@RunWith(RobolectricTestRunner.class)
public class CarListsTest {

	@Before
	public void login() {
		TestBackend.login("13800000001");
	}

	static <T extends Activity> T open(Class<T> screen, String id, String title) {
		Intent intent = new Intent();
		// Without an id no extras are sent, which the series list answers with its empty view.
		if (id != null) {
			intent.putExtra("id", id).putExtra("title", title);
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Every screen here extends ACT, and its loadingDialog closing marks the first load as
		// handled.
		TestBackend.await(() -> !((ACT) activity).loadingDialog.isShowing());
		return activity;
	}

	/** Drags the list down from its top (or up from its end) past the label and lets go. */
	static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// A pull-up only starts at the end of the list, so the last row is selected and laid out
		// first.
		if (!down) {
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// For a pull-down the finger goes from y 10 to 400, passing 205 halfway; a pull-up runs
		// the same path backwards.
		float from = down ? 10 : 400;
		float to = down ? 400 : 10;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {from, (from + to) / 2, to, to};
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
	}

	static void tapItem(PullToRefreshListView view, int position) throws InterruptedException {
		// 600 ms of real time passes before each tap, as in the other screen tests.
		Thread.sleep(600);
		ListView list = view.getRefreshableView();
		// The list holds one row more than carList (6 rows for 5 cars), so position 1 is the first
		// car.
		list.performItemClick(list, position, 0);
	}

	@Test
	public void carListFirstPagePullDownAndItemOpensOrder() throws Exception {
		ACT_CarList screen = open(ACT_CarList.class, null, null);
		assertEquals(5, screen.carList.size());
		assertEquals(6, screen.pullListView.getRefreshableView().getCount());
		// Five cars fit in one page of ten, so only pull-down is offered.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, screen.pullListView.getMode());

		pull(screen.pullListView, true);
		assertTrue(screen.pullListView.isRefreshing());
		TestBackend.await(() -> !screen.pullListView.isRefreshing());
		assertEquals(5, screen.carList.size());
		assertEquals(2, screen.pageIndex);
		pull(screen.pullListView, false);
		// In PULL_FROM_START mode a drag from the end starts no refresh.
		assertFalse(screen.pullListView.isRefreshing());

		tapItem(screen.pullListView, 2);
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals(ACT_PlaceOrder.class.getName(), order.getComponent().getClassName());
		assertEquals(102, order.getIntExtra("id", 0));
	}

	@Test
	public void brandAndSeriesListsShowTheirCarsOrTheEmptyView() throws Exception {
		ACT_BrandCarList brand = open(ACT_BrandCarList.class, "2", "宝马");
		assertEquals("宝马专区", brand.<TextView>findViewById(R.id.tv_title).getText().toString());
		assertEquals(2, brand.carList.size());
		tapItem(brand.pullListView, 1);
		assertEquals(201, shadowOf(brand).getNextStartedActivity().getIntExtra("id", 0));

		ACT_SeriesCarList series = open(ACT_SeriesCarList.class, "11", "A4L");
		assertEquals(1, series.carList.size());
		tapItem(series.listView, 1);
		assertEquals(101, shadowOf(series).getNextStartedActivity().getIntExtra("id", 0));

		ACT_BrandCarList offSale = open(ACT_BrandCarList.class, "3", "丰田");
		// Brand 3 returns no cars, so the empty layout replaces the list.
		assertEquals(View.VISIBLE, offSale.emptyLayout.getVisibility());
		assertEquals(View.GONE, offSale.pullListView.getVisibility());
		ACT_SeriesCarList noSeries = open(ACT_SeriesCarList.class, null, null);
		assertEquals(View.VISIBLE, noSeries.emptyLayout.getVisibility());
	}

	@Test
	public void listsWithAnExpiredLoginSendTheUserToLogin() {
		// The server is told to reject the stored token; opening a list must then show the expiry
		// toast, blank the token and start ACT_LoginNew.
		TestBackend.server.expireToken(new PrefsStore(RuntimeEnvironment.getApplication()).getString("access_token"));
		ACT_CarList screen = open(ACT_CarList.class, null, null);
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", screen.prefs.getString("access_token"));
		assertEquals(ACT_LoginNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** A pull-up whose request fails (404) ends its indicator, so the next pull-up can retry. */
	static void failedPullUp(ACT screen, PullToRefreshListView view, BackendServer big) {
		// Appending /off to the host makes the request fail with 404; the wait ends when the
		// screen's pending request queue is empty.
		System.setProperty("dralarel.host", big.host() + "/off");
		pull(view, false);
		TestBackend.await(() -> screen.pendingRequests.size() == 0);
		System.setProperty("dralarel.host", big.host());
		// The host is restored before the check, so the pull-up that follows reaches the server.
		assertFalse(view.isRefreshing());
	}

	@Test
	public void answersWithoutAListShowTheEmptyViewOrKeepTheCars() {
		String noList = "{\"totalCount\":0}";
		ACT_CarList all = open(ACT_CarList.class, null, null);
		// A load-more answer without a list leaves the cars in place, while a refresh answer
		// without one shows the empty view; the same holds on all three screens.
		new CarListLoadMoreCallback(all).onData("{\"totalCount\":5}");
		assertEquals(5, all.carList.size());
		new CarListRequestCallback(all).onData(noList);
		assertEquals(View.VISIBLE, all.emptyLayout.getVisibility());

		ACT_BrandCarList brand = open(ACT_BrandCarList.class, "2", "宝马");
		new BrandCarLoadMoreCallback(brand).onData("{\"totalCount\":2}");
		assertEquals(2, brand.carList.size());
		new BrandCarRefreshCallback(brand).onData(noList);
		assertEquals(View.VISIBLE, brand.emptyLayout.getVisibility());

		ACT_SeriesCarList series = open(ACT_SeriesCarList.class, "11", "A4L");
		new SeriesCarLoadMoreCallback(series).onData("{\"totalCount\":1}");
		assertEquals(1, series.carList.size());
		new SeriesCarRefreshCallback(series).onData(noList);
		assertEquals(View.VISIBLE, series.emptyLayout.getVisibility());
	}

	@Test
	public void pullUpLoadsTheNextPageUntilAllCarsShow() throws Exception {
		// A stand-in with ten more cars of the A4L series (brand 1): more than one page of ten.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
		JSONArray sources = seed.getJSONArray("sources");
		for (int i = 0; i < 10; i++) {
			// Each copy of the first car gets an id from 900 to 909, adding ten cars to the totals
			// of series 11 and brand 1.
			JSONObject car = (JSONObject) sources.getJSONObject(0).clone();
			car.put("id", String.valueOf(900 + i));
			sources.add(car);
		}
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		// The second server reads the modified seed file, also on a free port.
		BackendServer big = new BackendServer(0, file);
		big.start();
		// The current host and key are saved so the finally block can point the app back at the
		// shared server.
		String host = System.getProperty("dralarel.host");
		String key = System.getProperty("dralarel.rsaPublicKey");
		System.setProperty("dralarel.host", big.host());
		System.setProperty("dralarel.rsaPublicKey", big.publicKeyBase64());
		try {
			PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
			ACT_LoginNew login = Robolectric.buildActivity(ACT_LoginNew.class).setup().get();
			TestBackend.type(login, R.id.register_phone_edit, "13800000001");
			login.findViewById(R.id.register_send_code_text).performClick();
			TestBackend.await(() -> big.lastSmsCode("13800000001") != null);
			TestBackend.type(login, R.id.register_code_edit, big.lastSmsCode("13800000001"));
			// The token is cleared after the code arrives and before the login tap, so the wait
			// below needs a token from this server.
			prefs.putString("access_token", "");
			login.findViewById(R.id.login_button).performClick();
			TestBackend.await(() -> !prefs.getString("access_token").isEmpty());

			ACT_CarList all = open(ACT_CarList.class, null, null);
			// Pages hold ten cars: the first page of the 15 shows 10, and both pull directions are
			// offered.
			assertEquals(10, all.carList.size());
			assertEquals(PullToRefreshBase.Mode.BOTH, all.pullListView.getMode());
			failedPullUp(all, all.pullListView, big);
			pull(all.pullListView, false);
			TestBackend.await(() -> !all.pullListView.isRefreshing());
			// The pull-up loads the remaining 5, giving 15 cars in 16 rows, and with nothing left
			// only pull-down stays.
			assertEquals(15, all.carList.size());
			assertEquals(16, all.pullListView.getRefreshableView().getCount());
			assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, all.pullListView.getMode());

			ACT_BrandCarList brand = open(ACT_BrandCarList.class, "1", "奥迪");
			failedPullUp(brand, brand.pullListView, big);
			pull(brand.pullListView, false);
			TestBackend.await(() -> !brand.pullListView.isRefreshing());
			// Brand 1 has 13 cars: 10 on the first page and 3 from the pull-up.
			assertEquals(13, brand.carList.size());
			assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, brand.pullListView.getMode());

			ACT_SeriesCarList series = open(ACT_SeriesCarList.class, "11", "A4L");
			failedPullUp(series, series.listView, big);
			pull(series.listView, false);
			TestBackend.await(() -> !series.listView.isRefreshing());
			// Series 11 has 11 cars: 10 on the first page, then 1 from the pull-up.
			assertEquals(11, series.carList.size());
			assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, series.listView.getMode());
		} finally {
			System.setProperty("dralarel.host", host);
			System.setProperty("dralarel.rsaPublicKey", key);
			big.stop();
			Files.delete(file);
		}
	}
}
