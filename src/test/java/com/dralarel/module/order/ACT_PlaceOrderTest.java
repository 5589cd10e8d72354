/*
 * Tests ACT_PlaceOrder, opened with an int "id" of the goods, against OrderBackend's own server
 * and its logged-in buyer. The tests cover: the quantity capped by stock; the delivery and address
 * picked through the results of ACT_LogisticsType and ACT_AddressManager; a required buyer phone;
 * and a submit that leads to ACT_OrderDetail and to a row in the orders tab. They also cover stock
 * taken meanwhile being clamped on submit, a buyer who is not certified being stopped, an offline
 * submit replayed once, and goods without a guide price. text() is also used by the other order
 * tests.
 */
package com.dralarel.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.module.center.ACT_AddressManager;
import com.dralarel.module.main.FRA_Order;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 29: placing an order for the goods of the "id" extra. */
@RunWith(RobolectricTestRunner.class)
public class ACT_PlaceOrderTest {

	@Before
	public void setUp() throws Exception {
		OrderBackend.start();
	}

	@After
	public void tearDown() {
		OrderBackend.stop();
	}

	static String text(Activity activity, int id) {
		// This throws a ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ACT_PlaceOrder open(int id) {
		ACT_PlaceOrder place = Robolectric.buildActivity(ACT_PlaceOrder.class, new Intent().putExtra("id", id)).setup().get();
		// The goods load asynchronously, so the test waits for both goodInfo and the end of the
		// loading dialog.
		TestBackend.await(() -> place.goodInfo != null && !place.loadingDialog.isShowing());
		return place;
	}

	@Test
	public void placesOrderWithinStockForPickedDeliveryAndAddress() {
		ACT_PlaceOrder place = open(201);
		assertEquals("2018款 320Li 时尚型 蓝", text(place, R.id.tv_car_model));
		// stock 8: the plus button stops there
		for (int i = 0; i < 10; i++) {
			place.findViewById(R.id.iv_quantity_plus).performClick();
		}
		assertEquals("8", text(place, R.id.tv_quantity));
		// 8 × 28.60 = 228.80, so the unit price is 28.60; the clamp test's 5 × 28.60 = 143.00
		// agrees with it.
		assertEquals("228.80万元", text(place, R.id.tv_total_price));
		// One minus tap brings the quantity to 7, which the order detail shows later.
		place.findViewById(R.id.iv_quantity_minus).performClick();

		place.findViewById(R.id.layout_delivery).performClick();
		Intent typeIntent = shadowOf(place).getNextStartedActivity();
		ACT_LogisticsType type = Robolectric.buildActivity(ACT_LogisticsType.class, typeIntent).setup().get();
		type.findViewById(R.id.self_delivery_option).performClick();
		// The chosen type's result code and intent are handed back the way onActivityResult would
		// receive them.
		shadowOf(place).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
		assertEquals("物流自运", text(place, R.id.tv_delivery_method));

		// the address manager hands back the default address; a Beijing city pays the Shanghai car's freight
		OrderBackend.pause();
		place.findViewById(R.id.layout_address).performClick();
		Intent addressIntent = shadowOf(place).getNextStartedActivity();
		ACT_AddressManager manager = Robolectric.buildActivity(ACT_AddressManager.class, addressIntent).setup().get();
		TestBackend.await(() -> manager.findViewById(R.id.list_address).getVisibility() == View.VISIBLE);
		// Going back from the manager returns the default address as its result.
		manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(place).receiveResult(addressIntent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		// Picking an address loads the freight, so the test waits for that loading to end.
		TestBackend.await(() -> !place.loadingDialog.isShowing());
		assertEquals("北京市|北京市", text(place, R.id.tv_address));
		assertEquals("建国路1号", text(place, R.id.tv_address_detail));
		assertEquals("1200元", text(place, R.id.tv_address_label));

		TestBackend.type(place, R.id.et_buyer_phone, "");
		place.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		// A refused submit leaves the submit button clickable for another try.
		assertTrue(place.tvSubmit.isClickable());

		TestBackend.type(place, R.id.et_buyer_phone, "13911112222");
		place.findViewById(R.id.tv_submit).performClick();
		// On success the screen finishes with RESULT_OK and starts the detail of the new order.
		TestBackend.await(place::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(place).getResultCode());
		Intent detail = shadowOf(place).getNextStartedActivity();
		assertEquals(ACT_OrderDetail.class.getName(), detail.getComponent().getClassName());

		ACT_OrderDetail order = Robolectric.buildActivity(ACT_OrderDetail.class, detail).setup().get();
		TestBackend.await(() -> order.orderJson != null);
		assertEquals("数量：7", text(order, R.id.quantity_text));
		assertEquals("13911112222", text(order, R.id.good_price));
		assertEquals("1200元", text(order, R.id.logistics_status_text));

		// the orders tab lists it
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FRA_Order()).commitNow();
		ListView rows = ((PullToRefreshListView) host.findViewById(R.id.lv_order)).getRefreshableView();
		TestBackend.await(() -> rows.getAdapter() != null);
		// Position 1 is the newest order, because the pull header sits at position 0.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("订单号：" + detail.getStringExtra("ordersn"), ((TextView) row.findViewById(R.id.tv_order_sn)).getText().toString());
	}

	@Test
	public void stockTakenMeanwhileClampsQuantity() {
		ACT_PlaceOrder place = open(201);
		// Seven taps take the quantity to 8. The order for 3 placed next leaves 5 in stock.
		for (int i = 0; i < 7; i++) {
			place.findViewById(R.id.iv_quantity_plus).performClick();
		}
		OrderBackend.placeOrder("201", 3);
		place.findViewById(R.id.tv_submit).performClick();
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// On submit the server's refusal brings up a dialog, and the screen clamps the quantity to
		// the 5 left.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("最多可购数量为5辆"));
		assertEquals("5", text(place, R.id.tv_quantity));
		assertEquals("143.00万元", text(place, R.id.tv_total_price));
		// At the new maximum, plus stops responding while submit stays clickable.
		assertFalse(place.ivQuantityPlus.isClickable());
		assertTrue(place.tvSubmit.isClickable());
	}

	@Test
	public void unauthenticatedBuyerIsSentToAuthentication() {
		// The buyer's certify status is changed on the server before the screen loads.
		OrderBackend.server.setCertifyStatus("13800000001", 1);
		ACT_PlaceOrder place = open(101);
		assertEquals(View.VISIBLE, place.layoutFees.getVisibility());
		place.findViewById(R.id.tv_submit).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The submit is stopped by a dialog and the submit button is left unclickable.
		assertFalse(place.tvSubmit.isClickable());
	}

	@Test
	public void submitRefusedOnceThenSentOfflineIsReplayedOnce() {
		ACT_PlaceOrder place = open(201);
		TestBackend.type(place, R.id.et_buyer_phone, "");
		place.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());

		TestBackend.type(place, R.id.et_buyer_phone, "13911112222");
		OrderBackend.online(false);
		place.findViewById(R.id.tv_submit).performClick();
		Intent notNet = shadowOf(place).getNextStartedActivityForResult().intent;
		OrderBackend.online(true);
		shadowOf(place).receiveResult(notNet, Activity.RESULT_OK, null);
		TestBackend.await(place::isFinishing);
		OrderBackend.pause();
		int orders = 0;
		// Every started activity is drained and the order details are counted. Exactly one means
		// the replay placed a single order.
		for (Intent started; (started = shadowOf(place).getNextStartedActivity()) != null; ) {
			orders += ACT_OrderDetail.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, orders);
	}

	@Test
	public void goodsWithoutGuidePriceCountUp() {
		ACT_PlaceOrder place = open(201);
		// With the guide price emptied, plus still counts up and the discount stays hidden.
		place.goodInfo.setGuide_price("");
		place.findViewById(R.id.iv_quantity_plus).performClick();
		assertEquals("2", text(place, R.id.tv_quantity));
		assertEquals(View.GONE, place.tvDiscount.getVisibility());
	}
}
