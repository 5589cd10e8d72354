/*
 * Tests ACT_OrderSure, which confirms an order for a GoodInfo passed as the "info" extra, against
 * OrderBackend's own server. Loading fills in the goods name, the guide price, the colour and the
 * default company and region. The plus button raises the quantity and the totals. An empty address
 * is refused with a toast, and a submit brings up a confirmation dialog whose button opens the new
 * order's detail. The second test submits while offline, returns a result from the network screen
 * once back online, and checks that the order is confirmed exactly once.
 */
package com.dralarel.module.order;

import static com.dralarel.module.order.ACT_PlaceOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.model.GoodInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 30: confirming an order for a car source, as ACT_CardDetail opens it with the "info" extra. */
@RunWith(RobolectricTestRunner.class)
public class ACT_OrderSureTest {

	@Before
	public void setUp() throws Exception {
		OrderBackend.start();
	}

	@After
	public void tearDown() {
		OrderBackend.stop();
	}

	@Test
	public void confirmsOrderDeliveredToTypedAddress() {
		GoodInfo info = new GoodInfo();
		info.setId("101");
		info.setPrice("27.50");
		info.setOrder_price("5000");
		ACT_OrderSure sure = Robolectric.buildActivity(ACT_OrderSure.class, new Intent().putExtra("info", info)).setup().get();
		// The goods details load asynchronously, and the end of loading is marked by the dialog
		// closing.
		TestBackend.await(() -> !sure.loadingDialog.isShowing());
		assertEquals("2018款 A4L 40TFSI 进取型 白", text(sure, R.id.good_name));
		assertEquals("指导价：32.18万元", text(sure, R.id.guide_price_text));
		assertEquals("颜色：白", text(sure, R.id.color_text));
		assertEquals("北京顺达汽车贸易有限公司", text(sure, R.id.company_input));
		assertEquals("北京市|北京市", text(sure, R.id.region_input));
		sure.findViewById(R.id.plus).performClick();
		// One tap takes the quantity from 1 to 2, and 2 × 27.50 gives the 55.00 total. The detail
		// later shows quantity 2.
		assertEquals("55.00万元", text(sure, R.id.total_price));
		assertEquals("(含1.00万元定金)", text(sure, R.id.deposit));

		// Clearing the address makes the submit fail its check before any request is sent.
		TestBackend.type(sure, R.id.address_input, "");
		sure.findViewById(R.id.submit_button).performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

		TestBackend.type(sure, R.id.address_input, "望京街9号");
		// The pause makes sure the second submit tap is not throttled as a repeat of the first.
		OrderBackend.pause();
		sure.findViewById(R.id.submit_button).performClick();
		// The wait is for the dialog with the submitted title, not just any alert dialog.
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "订单已提交".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 订单详情
		// Idling lets the click's work run, so the started detail intent can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(sure).getNextStartedActivity();
		ACT_OrderDetail order = Robolectric.buildActivity(ACT_OrderDetail.class, detail).setup().get();
		TestBackend.await(() -> order.orderJson != null);
		assertEquals("数量：2", text(order, R.id.quantity_text));
		assertEquals("望京街9号", text(order, R.id.cost_text));
		// The server stores the distribution_mode this screen sent for the order.
		assertEquals("2", order.orderJson.getString("distribution_mode"));
	}

	@Test
	public void submitRefusedOnceThenSentOfflineIsReplayedOnce() {
		GoodInfo info = new GoodInfo();
		info.setId("101");
		info.setPrice("27.50");
		ACT_OrderSure sure = Robolectric.buildActivity(ACT_OrderSure.class, new Intent().putExtra("info", info)).setup().get();
		TestBackend.await(() -> !sure.loadingDialog.isShowing());
		TestBackend.type(sure, R.id.address_input, "");
		sure.findViewById(R.id.submit_button).performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

		TestBackend.type(sure, R.id.address_input, "望京街9号");
		OrderBackend.online(false);
		OrderBackend.pause();
		// While offline, the submit starts a screen for a result instead of sending the order.
		sure.findViewById(R.id.submit_button).performClick();
		Intent notNet = shadowOf(sure).getNextStartedActivityForResult().intent;
		OrderBackend.online(true);
		// A RESULT_OK from that screen, returned now that the app is online, makes the submit run
		// again.
		shadowOf(sure).receiveResult(notNet, Activity.RESULT_OK, null);
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		OrderBackend.pause();
		// Counting every shown dialog with that title, not just the latest, proves the order was
		// confirmed only once.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "订单已提交".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count());
	}
}
