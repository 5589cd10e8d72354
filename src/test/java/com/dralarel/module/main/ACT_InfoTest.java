/*
 * Runs the order-message list screen against a backend started fresh for each test, so the orders
 * placed here take no stock from the shared one. ownBackend points the host and RSA key system
 * properties at that backend, and sharedBackend stops it and restores the shared values captured
 * when the test object was built. The test checks the empty state, places eleven orders, and then
 * checks a first page of ten with pull-up enabled. A pull-up loads the last row and disables
 * pull-up, a pull-down reloads ten rows, and clicking a row opens that order's detail.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import com.dralarel.TestBackend;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.module.order.ACT_OrderDetail;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Job 10: the paged order-message list. */
@RunWith(RobolectricTestRunner.class)
public class ACT_InfoTest {
	/**
	 * Read when the test object is built, before ownBackend overwrites the property, so
	 * sharedBackend can put the shared address back.
	 */
	private final String sharedHost = TestBackend.server.host();
	private final String sharedKey = System.getProperty("dralarel.rsaPublicKey");
	/** A backend of its own, so the orders this test places take no stock from other tests. */
	private BackendServer backend;

	@Before
	public void ownBackend() throws Exception {
		backend = new BackendServer(0);
		backend.start();
		// Both properties are set before any activity is built, so every request in the test goes
		// to this backend and uses its key.
		System.setProperty("dralarel.host", backend.host());
		System.setProperty("dralarel.rsaPublicKey", backend.publicKeyBase64());
	}

	@After
	public void sharedBackend() {
		backend.stop();
		// Restoring both values lets later tests in the same JVM reach TestBackend.server again.
		System.setProperty("dralarel.host", sharedHost);
		System.setProperty("dralarel.rsaPublicKey", sharedKey);
	}

	@Test
	public void pagesRefreshAndEndOfList() {
		String token = TestBackend.login(backend, "13800000001");
		// No order has been placed yet, so the first screen must end with the dialog closed, the
		// empty layout shown and the list gone.
		ACT_Info empty = Robolectric.buildActivity(ACT_Info.class).setup().get();
		TestBackend.await(() -> !empty.loadingDialog.isShowing() && empty.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.listView.getVisibility());
		// The load callback is fed an answer whose data has no list field; the screen must keep
		// showing the empty layout.
		new InfoLoadCallback(empty).onSuccess(200, null, "{\"status\":1,\"data\":{\"totalCount\":0}}"); // no list field
		assertEquals(View.VISIBLE, empty.emptyLayout.getVisibility());

		AtomicInteger placed = new AtomicInteger();
		// Eleven orders are one more than a page of ten, so the second page holds exactly one row;
		// the first five pass "101" and the other six "201".
		for (int i = 0; i < 11; i++) {
			ApiRequests.submitForm("13800000001", "张三", i < 5 ? "101" : "201", "1", "", "1", token, 2, new JsonResponseHandler() {
				@Override
				public void onData(String json) {
					placed.incrementAndGet();
				}

				@Override
				public void onApiError(int code, String msg, String json) {
					throw new AssertionError(msg);
				}

				@Override
				public void onHttpFailure(String response) {
					throw new AssertionError(response);
				}
			});
		}
		// The list is opened only after all eleven orders have succeeded, otherwise the first page
		// could come back short.
		TestBackend.await(() -> placed.get() == 11);

		ACT_Info info = Robolectric.buildActivity(ACT_Info.class).setup().get();
		TestBackend.await(() -> info.adapter != null);
		// A full first page of ten leaves both pull directions enabled.
		assertEquals(10, info.adapter.getCount());
		assertEquals(Mode.BOTH, info.listView.getMode());
		// A pull up fetches page two, which holds the one remaining row, so 10 + 1 = 11; the list
		// then allows only pull-down.
		pull(info, -600);
		TestBackend.await(() -> info.adapter.getCount() == 11);
		assertEquals(Mode.PULL_FROM_START, info.listView.getMode()); // end of list: no more pull-up
		// A pull down reloads the first page, replacing the eleven rows with ten and turning
		// pull-up back on.
		pull(info, 600);
		TestBackend.await(() -> info.adapter.getCount() == 10);
		assertEquals(Mode.BOTH, info.listView.getMode());
		new InfoMoreCallback(info).onData("{\"totalCount\":11}"); // a next page without a list adds nothing
		assertEquals(10, info.adapter.getCount());

		// Position 1 is the first data row, which is infoList.get(0), as the extra check shows.
		info.listView.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(info).getNextStartedActivity();
		assertEquals(ACT_OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(info.infoList.get(0).getOrder_sn(), detail.getStringExtra("ordersn"));
		assertEquals("1", detail.getStringExtra("action"));
	}

	/** A finger drag on the list: positive dy pulls down from the top, negative pulls up at the end. */
	private static void pull(ACT_Info info, int dy) {
		View list = info.listView;
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 8000);
		long t = SystemClock.uptimeMillis();
		float y = 4000;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, y + dy, 0));
	}
}
