/*
 * Hosts the older home fragment in a bare FragmentActivity, as ACT_Main hosts its fragments, after
 * logging in. It waits until the message section is shown and the loading dialog is closed. The
 * test then checks the section counts, the deposit deadline text, the message icon and the advert
 * dialog. It clicks the entries one by one, sleeping past the click throttle each time because
 * ClickThrottle reads the wall clock. It ends by binding one ADA_Card row to two cards in turn.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.DateUtil;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.model.Card;
import com.dralarel.module.car.ACT_BrandCarList;
import com.dralarel.module.car.ACT_BrandList;
import com.dralarel.module.car.ACT_CarList;
import com.dralarel.module.main.adapter.ADA_Card;
import com.dralarel.module.order.ACT_PlaceOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 9: the old home page, hosted as ACT_Main hosts its fragments. */
@RunWith(RobolectricTestRunner.class)
public class FRA_HomeTest {

	@Test
	public void sectionsFillAndEntriesOpenTheirScreens() throws InterruptedException {
		TestBackend.login("13800000001");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		shadowOf(host).clearNextStartedActivities(); // the login's own ACT_Main
		FRA_Home home = new FRA_Home();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		TestBackend.await(() -> home.llMessageSection.getVisibility() == View.VISIBLE && !home.loadingDialog.isShowing());

		assertEquals(2, ((BannerAdapter) home.bannerPager.getAdapter()).getRealCount());
		assertEquals(3, home.rvRecommend.getAdapter().getItemCount());
		// The deadline is now in seconds plus 3 × 86400, formatted as the app formats dates; the
		// first recommended car, id 101, must show it.
		String deadline = DateUtil.formatChineseDate(String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400)); // car 101: 3 days
		assertEquals("定金截止日期：" + deadline, ((TextView) item(home.rvRecommend, 0).findViewById(R.id.tv_date)).getText().toString());
		assertEquals(5, home.rvBrand.getAdapter().getItemCount()); // two hot brands, padded to a row of five
		assertEquals(4, home.rvHot.getAdapter().getItemCount());
		assertEquals(R.drawable.icon_msg_on, shadowOf(home.ivMessage.getDrawable()).getCreatedFromResId());
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the home advert
		// The advert is dismissed so that the later clicks reach the host's views.
		ShadowDialog.getLatestDialog().dismiss();

		assertOpens(host, host.findViewById(R.id.tv_brand_entry), ACT_BrandList.class);
		assertOpens(host, host.findViewById(R.id.tv_to_car_list), ACT_CarList.class);
		assertOpens(host, host.findViewById(R.id.iv_home_message), ACT_Message.class);
		assertEquals(101, assertOpens(host, item(home.rvRecommend, 0), ACT_PlaceOrder.class).getIntExtra("id", 0));
		assertEquals("2", assertOpens(host, item(home.rvBrand, 1), ACT_BrandCarList.class).getStringExtra("id"));
		// The sleep is needed here too; without it the padding cell's click could be dropped by
		// the throttle and the null result would prove nothing.
		Thread.sleep(510);
		item(home.rvBrand, 4).performClick(); // a padding cell opens nothing
		assertEquals(null, shadowOf(host).getNextStartedActivity());

		Card priced = new Card(); // a recycled row bound to a card without a price
		priced.setPrice("12.5");
		ADA_Card cards = new ADA_Card(host, Arrays.asList(priced, new Card()));
		// The same holder is bound first to a card priced "12.5" and then to one with no price, so
		// leftover text from the first bind would fail the check.
		ADA_Card.MasonryView row = cards.onCreateViewHolder(home.rvHot, 0);
		cards.onBindViewHolder(row, 0);
		cards.onBindViewHolder(row, 1);
		assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_real_money)).getText().toString());
	}

	/**
	 * Measure specs of 0 are UNSPECIFIED. Laying out at 1000 by 3000 makes the RecyclerView create
	 * its children, and position is the index among those laid-out children.
	 */
	private static View item(RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1000, 3000);
		return list.getChildAt(position);
	}

	/**
	 * Idling the main looper runs pending posts before the click. The started intent is returned
	 * so callers can check its extras.
	 */
	private static Intent assertOpens(FragmentActivity host, View view, Class<?> screen) throws InterruptedException {
		Thread.sleep(510); // ClickThrottle reads the wall clock
		shadowOf(Looper.getMainLooper()).idle();
		view.performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
