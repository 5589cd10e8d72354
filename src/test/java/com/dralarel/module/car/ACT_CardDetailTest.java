/*
 * Checks ACT_CardDetail against the test server: car 101's model, prices and picture pager, and
 * that buying opens ACT_OrderSure with that car. It then checks the sold-out, picture-less and
 * unknown-id states.
 */
package com.dralarel.module.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dralarel.TestBackend;
import com.dralarel.model.GoodInfo;
import com.dralarel.module.order.ACT_OrderSure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: a car source's detail from the stand-in, its pictures and prices, the order button. */
@RunWith(RobolectricTestRunner.class)
public class ACT_CardDetailTest {

	@Before
	public void login() {
		TestBackend.login("13800000001");
	}

	static ACT_CardDetail open(int id) {
		ACT_CardDetail screen = Robolectric.buildActivity(ACT_CardDetail.class,
				new Intent().putExtra("id", id)).setup().get();
		// The screen's loading dialog closing marks the detail answer as handled.
		TestBackend.await(() -> !screen.loadingDialog.isShowing());
		return screen;
	}

	@Test
	public void detailShowsPicturesAndPricesAndOrderOpensOrderSure() throws Exception {
		ACT_CardDetail screen = open(101);
		assertEquals("2018款 A4L 40TFSI 进取型 白", screen.carModelText.getText().toString());
		// Guide and sale prices are shown in 万元 with two decimals, the order price in 元.
		assertEquals("32.18万元", screen.guidePriceText.getText().toString());
		assertEquals("27.50万元", screen.priceText.getText().toString());
		assertEquals("5000元", screen.orderPriceText.getText().toString());
		assertEquals("3", screen.payOverTimesText.getText().toString());
		assertEquals(2, screen.bannerList.size());
		assertEquals("1/2", screen.pageCounter.getText().toString());
		// Paging without animation updates the counter at once, here from 1/2 to 2/2.
		screen.bannerPager.setCurrentItem(screen.bannerPager.getCurrentItem() + 1, false);
		assertEquals("2/2", screen.pageCounter.getText().toString());

		Thread.sleep(600);
		screen.buyButton.performClick();
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals(ACT_OrderSure.class.getName(), order.getComponent().getClassName());
		assertEquals("101", ((GoodInfo) order.getSerializableExtra("info")).getId());
		assertEquals("5", order.getStringExtra("mock"));
	}

	@Test
	public void soldOutImagelessAndUnknownCarsShowTheirState() {
		ACT_CardDetail soldOut = open(103);
		assertEquals("售罄", soldOut.buyButton.getText().toString());
		// A sold-out car's buy button shows 售罄 and cannot be clicked.
		assertFalse(soldOut.buyButton.isClickable());

		ACT_CardDetail noImages = open(102);
		// The callback is fed an answer without pictures directly; the pager still gets one entry
		// and hides its counter.
		new CardDetailCallback(noImages).onData("{\"GoodsInfo\":{\"id\":\"102\"},\"sellout\":\"1\",\"modify_stock\":\"2\"}");
		assertEquals(1, noImages.bannerList.size());
		assertEquals(View.GONE, noImages.pageCounter.getVisibility());

		ACT_CardDetail unknown = open(999);
		// An unknown id shows the error layout and hides the content.
		assertEquals(View.VISIBLE, unknown.errorLayout.getVisibility());
		assertEquals(View.GONE, unknown.contentScroll.getVisibility());
	}
}
