/*
 * Checks paging on the user's bargain list. The server is seeded with enough bargains that the
 * list holds a first page of ten and a second page. pull imitates a finger drag on the
 * pull-to-refresh view: a drag up from the bottom loads the next page, and a drag down from the
 * top reloads page one. The test then makes pulls fail, and feeds the two list callbacks bodies
 * that carry no list.
 */
package com.dralarel.module.center;

import static com.dralarel.module.center.BargainingDetailTest.bargain;
import static com.dralarel.module.center.BargainingDetailTest.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dralarel.MyApplication;
import com.dralarel.TestBackend;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.util.PrefsStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 23: my bargains (bargain/getlist): first page, more, refresh, a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ACT_MyBargainingTest {

	/** Drags the list down (refresh) or up (more) as a finger does. */
	private static void pull(PullToRefreshListView view, boolean down) {
		// Exact specs give the view a full-screen size; the layout is repeated after the scroll so
		// that the edge check sees the new positions.
		int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
		view.measure(width, height);
		view.layout(0, 0, 1080, 1920);
		ListView rows = view.getRefreshableView();
		rows.scrollListBy(down ? -100000 : 100000); // scrolled to the top or to the end first
		view.measure(width, height);
		view.layout(0, 0, 1080, 1920);
		// The drag covers 1500 px from near one edge toward the other, and four moves let the view
		// pass its touch slop and start refreshing.
		float from = down ? 200 : 1700;
		float to = down ? 1700 : 200;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, from, 0));
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500, from + (to - from) * step / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, to, 0));
		// The method returns only after the load the drag started has ended.
		TestBackend.await(() -> !view.isRefreshing());
	}

	@Test
	public void pagesRefreshesAndOpensADetail() throws Exception {
		String token = TestBackend.login("13800000001");
		String[] sources = {"101", "102", "201", "202"};
		// Each round reads the count from the server and adds a refused bargain, cycling through
		// the sources, until there are at least twelve.
		for (int i = 0; JSON.parseObject(call(h -> ApiRequests.sendRequestWithParam(token, "1", 13, h))).getIntValue("totalCount") < 12; i++) {
			bargain(token, sources[i % sources.length], "20000"); // under every floor: refused
		}
		// Added last, this bargain is the newest one and lists first.
		String newest = bargain(token, "102", "20000");
		ACT_MyBargaining list = Robolectric.buildActivity(ACT_MyBargaining.class).setup().get();
		TestBackend.await(() -> !list.loadingDialog.isShowing());
		int total = list.totalCount;
		// A first page holds ten rows.
		assertEquals(10, list.bargainings.size());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.listView.getMode());

		pull(list.listView, false);
		// The second page adds up to ten more; with 13 bargains, for example, all 13 show.
		assertEquals(Math.min(total, 20), list.bargainings.size());
		assertEquals(Math.min(total, 20) + 1, list.listView.getRefreshableView().getAdapter().getCount()); // and the header row
		pull(list.listView, true);
		// Pulling down reloads only the first page.
		assertEquals(10, list.bargainings.size());

		Thread.sleep(600); // rows drop taps within 500 ms of the last one
		// Position 1 is the first bargain, after the header row.
		list.listView.getRefreshableView().performItemClick(null, 1, 0);
		assertEquals(newest, shadowOf(list).getNextStartedActivity().getStringExtra("id"));

		// a pull that fails ends its indicator: an API error (logged in on another device), then no answer
		MyApplication.deviceUuid = "another-device";
		// A login under another device id makes the server reject the old token, which is then put
		// back into the stored prefs.
		TestBackend.login("13800000001");
		new PrefsStore(list).putString("access_token", token);
		pull(list.listView, false);
		assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
		String host = System.getProperty("dralarel.host");
		// An unreachable path makes both pulls fail with no answer, and each pull must still end
		// its indicator.
		System.setProperty("dralarel.host", host + "/down");
		pull(list.listView, false);
		pull(list.listView, true);
		System.setProperty("dralarel.host", host);
		// a next page without its list adds nothing; a first page without it leaves pull-down only
		int shown = list.bargainings.size();
		new BargainingMoreCallback(list).onData("{\"totalCount\":20}");
		assertEquals(shown, list.bargainings.size());
		new BargainingListCallback(list).onData("{\"totalCount\":0}");
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.listView.getMode());
	}
}
