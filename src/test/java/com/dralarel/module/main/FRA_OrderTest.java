/*
 * Tests the orders tab FRA_Order against OrderBackend's own server, which is started before each
 * test and stopped after it. show() hosts the fragment and waits until its first load ends. drag()
 * feeds a swipe that the pull-to-refresh list reads as a pull from the end. The first test places
 * 12 orders and checks a page of 10, then a page of 2, the mode changes and the step into the
 * order detail. The second test drives the list callbacks directly with an answer that has no list
 * and a next page that has no list.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.module.order.ACT_OrderDetail;
import com.dralarel.module.order.OrderBackend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 14: the orders tab, paged from indexs/myorder. */
@RunWith(RobolectricTestRunner.class)
public class FRA_OrderTest {

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test keeps the orders placed here out of the other tests.
		OrderBackend.start();
	}

	@After
	public void tearDown() {
		OrderBackend.stop();
	}

	private static FRA_Order show() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FRA_Order fragment = new FRA_Order();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// The first request runs off the main thread, so the test waits for the loading dialog to
		// close before reading orders or the adapter.
		TestBackend.await(() -> !fragment.loadingDialog.isShowing());
		return fragment;
	}

	/**
	 * Sends a down, five evenly spaced moves and an up at x 100, 20 ms apart. For example, 600 to
	 * 100 moves through 500, 400, 300, 200 and 100.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pagesLoadMoreAndOpenDetail() {
		List<String> placed = new ArrayList<>();
		// Each new order_sn is inserted at index 0, so placed ends newest first. placed.get(0) is
		// the last order (goods 101, since i is 8 or more) and placed.get(11) the first.
		for (int i = 0; i < 12; i++) {
			placed.add(0, OrderBackend.placeOrder(i < 8 ? "201" : "101", 1));
		}
		FRA_Order fragment = show();
		PullToRefreshBase<ListView> list = fragment.lvOrder;
		ListView rows = list.getRefreshableView();
		// Only 10 of the 12 orders arrive on the first page, and because more remain the list
		// allows pulling only from the end.
		assertEquals(10, fragment.orders.size());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
		// Position 1 is the first order, because the wrapped adapter puts the pull header at
		// position 0.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("订单号：" + placed.get(0), ((TextView) row.findViewById(R.id.tv_order_sn)).getText().toString());

		// pull up at the end of the list: the second page is appended and pulling stops
		rows.setSelection(10);
		// setSelection is applied through the main looper, so idling it puts the list at its end
		// before the drag.
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 600, 100);
		// 12 is 10 plus the 2 orders of the second page. With nothing left, pulling is turned off.
		TestBackend.await(() -> fragment.orders.size() == 12);
		assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());

		// rows count from 1 under the pull header: row 12 is the oldest order
		rows.performItemClick(rows, 12, 12);
		android.content.Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(ACT_OrderDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(placed.get(11), detail.getStringExtra("ordersn"));
	}

	@Test
	public void refreshShowsEmptyViewThenNewOrder() {
		FRA_Order fragment = show();
		assertEquals(View.VISIBLE, fragment.llEmpty.getVisibility());
		assertEquals(View.GONE, fragment.lvOrder.getVisibility());
		// Showing the dialog first proves that the callback closes it even when the answer carries
		// no list.
		fragment.loadingDialog.show();
		new OrderListCallback(fragment).onSuccess(200, null, "{\"status\":1,\"data\":{\"totalcount\":0}}"); // no list field
		assertFalse(fragment.loadingDialog.isShowing());
		String sn = OrderBackend.placeOrder("102", 2);
		// The reload is expected to fetch the new order and show the list in place of the empty
		// view.
		fragment.reloadOrders();
		TestBackend.await(() -> fragment.lvOrder.getVisibility() == View.VISIBLE);
		new OrderLoadMoreCallback(fragment).onData("{\"totalcount\":1}"); // a next page without a list adds nothing
		assertEquals(1, fragment.orders.size());
		assertEquals(sn, fragment.orders.get(0).getOrder_sn());
		assertTrue(fragment.llEmpty.getVisibility() == View.GONE);
	}
}
