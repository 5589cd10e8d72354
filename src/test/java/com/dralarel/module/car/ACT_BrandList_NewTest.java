/*
 * Drives the brand list screens against the logged-in test server. Brand rows open a right-hand
 * drawer listing the brand's series, whose rows open ACT_SeriesCarList; offline, the drawer shows
 * a reload panel instead. On a short screen the side bar's last letter must scroll both
 * ACT_BrandList_New and ACT_BrandList away from the top.
 */
package com.dralarel.module.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dralarel.R;
import com.dralarel.TestBackend;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 15: brands by letter, the side bar letter jump, the series drawer. */
@RunWith(RobolectricTestRunner.class)
public class ACT_BrandList_NewTest {

	@Before
	public void login() {
		TestBackend.login("13800000001");
	}

	@Test
	public void brandOpensSeriesDrawerAndSeriesOpensItsCars() throws Exception {
		ACT_BrandList_New screen = Robolectric.buildActivity(ACT_BrandList_New.class).setup().get();
		// A non-null brandAdapter is taken as the sign that the brand list has loaded.
		TestBackend.await(() -> screen.brandAdapter != null);
		assertEquals(View.VISIBLE, screen.drawer_brand_list.getVisibility());
		assertEquals(3, screen.brandAdapter.getItemCount());

		// 600 ms of real time passes before each tap in these tests.
		Thread.sleep(600);
		// Child 1 is the second brand row, and its drawer must be headed with that brand's name.
		screen.recyclerView.getChildAt(1).performClick();
		TestBackend.await(() -> screen.ll_series.getVisibility() == View.VISIBLE);
		// The drawer's slide is animated, so it is run to its end before isDrawerOpen is checked.
		settle(screen.drawer_brand_list);
		assertTrue(screen.drawer_brand_list.isDrawerOpen(Gravity.RIGHT));
		assertEquals("宝马", screen.tvItemBrandSeriesHead.getText().toString());
		assertEquals(2, screen.seriesAdapter.getData().size());
		// Child 1's text_primary view is tapped; the started intent carries that series' id and
		// title as strings.
		screen.rl_brand_series.getChildAt(1).findViewById(R.id.text_primary).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ACT_SeriesCarList.class.getName(), next.getComponent().getClassName());
		assertEquals("22", next.getStringExtra("id"));
		assertEquals("X5", next.getStringExtra("title"));
	}

	@Test
	public void seriesOfflineOffersReloadAndBrandHeadOpensBrandCars() throws Exception {
		ACT_BrandList_New screen = Robolectric.buildActivity(ACT_BrandList_New.class).setup().get();
		TestBackend.await(() -> screen.brandAdapter != null);
		TestBackend.online(false);
		Thread.sleep(600);
		// With the network off, tapping the first brand shows the no-network toast and the series
		// reload panel.
		screen.recyclerView.getChildAt(0).performClick();
		assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.ll_not_net_series.getVisibility());
		TestBackend.online(true);
		// Reloading with the network back hides the panel and shows the three series of the first
		// brand.
		screen.tv_reload_series.performClick();
		TestBackend.await(() -> screen.ll_series.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.ll_not_net_series.getVisibility());
		assertEquals(3, screen.seriesAdapter.getData().size());

		// ll_not_brand opens the current brand's car list, here the first brand, id 1.
		screen.findViewById(R.id.ll_not_brand).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ACT_BrandCarList.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		assertEquals("奥迪", next.getStringExtra("title"));
	}

	/** A short screen, so the three brands do not fit and a letter jump scrolls the list. */
	@Test
	@Config(qualifiers = "h200dp")
	public void sideBarLetterScrollsToItsBrandsOnBothBrandScreens() throws Exception {
		ACT_BrandList_New screen = Robolectric.buildActivity(ACT_BrandList_New.class).setup().get();
		TestBackend.await(() -> screen.brandAdapter != null);
		touchLastLetter(screen.sideBar);
		// The first visible position moves past 0 only if the touch scrolled the list.
		assertTrue(((LinearLayoutManager) screen.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0);

		ACT_BrandList old = Robolectric.buildActivity(ACT_BrandList.class).setup().get();
		TestBackend.await(() -> old.brandAdapter != null);
		touchLastLetter(old.sideBar);
		assertTrue(((LinearLayoutManager) old.recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0);
		Thread.sleep(600);
		// The last visible row is the third brand, id 3, which is on screen only because the list
		// scrolled.
		old.recyclerView.getChildAt(old.recyclerView.getChildCount() - 1).performClick();
		Intent next = shadowOf(old).getNextStartedActivity();
		assertEquals(ACT_BrandCarList.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("id"));
	}

	static void touchLastLetter(View sideBar) {
		// Down and up 10 ms apart at two pixels inside the bar's bottom-right corner, where the
		// last letter sits.
		long t = SystemClock.uptimeMillis();
		float x = sideBar.getWidth() - 2;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, sideBar.getHeight() - 2, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, sideBar.getHeight() - 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the drawer's slide run to its end (the frames a screen would draw). */
	static void settle(View drawer) {
		// Twenty steps of 50 ms give one second of looper time, and computeScroll moves the drawer
		// one step each time, since no frames are drawn.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
	}
}
