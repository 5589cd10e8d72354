/*
 * Covers the three bargain detail screens and the order screen they lead to, setting up data
 * through direct ApiRequests calls. call turns the app's asynchronous handler into a blocking
 * call, and bargain, status, addAddress and deleteAddress are built on it. Each test logs in,
 * creates a bargain, opens a screen with its id and waits for the loading dialog to close. The
 * offline cases rely on the screen opening the no-network screen and sending its queued requests
 * again when retry answers it.
 */
package com.dralarel.module.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.ui.ACT;
import com.dralarel.module.order.ACT_OrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Job 24: the bargain detail screens, refusing, the quantity and ordering from an accepted bargain. */
@RunWith(RobolectricTestRunner.class)
public class BargainingDetailTest {

	/** Sends one request as the app does; returns its data, or "error CODE" when the server refuses it. */
	public static String call(Consumer<JsonResponseHandler> request) {
		// A one-element array lets the anonymous handler hand back its result; whichever callback
		// runs sets it, and await polls until then.
		String[] answer = new String[1];
		request.accept(new JsonResponseHandler() {
			@Override
			public void onData(String json) {
				answer[0] = json;
			}

			@Override
			public void onApiError(int code, String msg, String json) {
				// Only the code is kept, so tests compare against strings such as error 1314.
				answer[0] = "error " + code;
			}

			@Override
			public void onHttpFailure(String response) {
				answer[0] = "failure";
			}
		});
		TestBackend.await(() -> answer[0] != null);
		return answer[0];
	}

	/** Adds a bargain and has the server settle it (bargain/getstatus); returns its id. */
	public static String bargain(String token, String source, String discount) {
		// The first call creates the bargain and returns its id, and the second call is sent with
		// that id before the method returns.
		String id = JSON.parseObject(call(h -> ApiRequests.sendRequestWithParams(token, source, discount, 6, h))).getString("id");
		call(h -> ApiRequests.sendRequestWithParam(token, id, 15, h));
		return id;
	}

	/** The texts of the given views in one row of the bargaining list (row 0 is the list's header). */
	public static String rowText(ACT_MyBargaining list, int position, int... ids) {
		ListView rows = list.listView.getRefreshableView();
		// The row is built straight from the adapter, so no layout pass is needed.
		View row = rows.getAdapter().getView(position, null, rows);
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			// The texts are joined with a bar, with none placed before the first.
			text.append(text.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}

	private static String status(String token, String id) {
		return JSON.parseObject(call(h -> ApiRequests.sendRequestWithParam(token, id, 14, h))).getString("status");
	}

	/**
	 * The bound to ACT makes loadingDialog available to wait on.
	 */
	private static <T extends ACT> T open(Class<T> screen, String id) {
		T activity = Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
		TestBackend.await(() -> !activity.loadingDialog.isShowing());
		return activity;
	}

	/** The network is back: the no-network screen the activity opened returns RESULT_OK, as its retry does. */
	private static void retry(Activity screen) {
		TestBackend.online(true);
		ShadowActivity.IntentForResult notNet = shadowOf(screen).getNextStartedActivityForResult();
		// The no-network screen is started with request code 9999.
		assertEquals(9999, notNet.requestCode);
		shadowOf(screen).receiveResult(notNet.intent, Activity.RESULT_OK, null);
	}

	private static String addAddress(String token) {
		return JSON.parseObject(call(h -> ApiRequests.submitForm(token, "1", "2", "3", "东直门大街1号", "", "1", 4, h))).getString("id");
	}

	private static void deleteAddress(String token, String id) {
		// The id that addAddress returned is passed back, with the other fields left empty.
		call(h -> ApiRequests.submitForm(token, "", "", "", "", id, "2", 4, h));
	}

	@Test
	public void acceptedBargainOrdersTheChosenQuantity() {
		String token = TestBackend.login("13800000001");
		String address = addAddress(token);
		try {
			String id = bargain(token, "201", "3000"); // 28.30 is not under the seller's floor (28.00): accepted
			// no second bargain on the car until this one is ordered, so the order below takes this one
			assertEquals("error 1314", call(h -> ApiRequests.sendRequestWithParams(token, "201", "6000", 6, h)));
			ACT_BargainingDetail detail = open(ACT_BargainingDetail.class, id);
			assertEquals("您的议价结果为 28.3 万元 / 优惠 5.68 万元!", detail.titleText.getText().toString());
			assertEquals("28.30万元/优惠3000元", detail.priceText.getText().toString());
			assertEquals("5000元/辆", detail.unitText.getText().toString());
			// Two plus taps and one minus tap leave two cars, and 2 × 28.30 gives the 56.60 below.
			detail.plusButton.performClick();
			detail.plusButton.performClick();
			detail.minusButton.performClick();
			assertEquals("56.60万元", detail.totalPriceText.getText().toString());
			// a missing phone number is caught before sending
			TestBackend.type(detail, R.id.delivery_phone_edit, "");
			detail.submitView.performClick();
			assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
			// The check fails before anything is sent, so the button stays enabled.
			assertTrue(detail.submitView.isClickable());
			TestBackend.type(detail, R.id.delivery_phone_edit, "13800000001");
			// sent offline and retried when the network is back: the refused try above is not sent again
			TestBackend.online(false);
			detail.submitView.performClick();
			retry(detail);
			// This waits until the queued request has been sent and answered and the screen has
			// closed.
			TestBackend.await(() -> detail.isFinishing() && detail.pendingRequests.size() == 0);
			assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast()); // no second copy came back refused
			Intent order = shadowOf(detail).getNextStartedActivity();
			assertEquals(ACT_OrderDetail.class.getName(), order.getComponent().getClassName());
			assertFalse(order.getStringExtra("ordersn").isEmpty());
			assertEquals("1", shadowOf(detail).getResultIntent().getStringExtra("action"));
			assertEquals("5", status(token, id)); // ordered at the bargain's price (order type 2)
		} finally {
			// The address is removed even when an assertion fails, so other tests start from the
			// same data.
			deleteAddress(token, address);
		}
	}

	@Test
	public void refuseAsksFirstAndNeedsALiveBargain() {
		String token = TestBackend.login("13800000001");
		String id = bargain(token, "101", "3000");
		ACT_BargainingDetail detail = open(ACT_BargainingDetail.class, id);
		detail.refuseView.performClick();
		// The button stays disabled while the confirm dialog is open.
		assertFalse(detail.refuseView.isClickable());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.refuseView.isClickable());
		// Cancelling leaves the bargain's status unchanged.
		assertEquals("2", status(token, id));
		detail.refuseView.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		TestBackend.await(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("4", status(token, id));

		// one the seller turned down is no longer open: the screen stays with the server's message
		ACT_BargainingDetail lost = open(ACT_BargainingDetail.class, bargain(token, "101", "20000"));
		lost.refuseView.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// This waits for the failed request, after which the server's message is shown and the
		// button is enabled again.
		TestBackend.await(() -> !lost.loadingDialog.isShowing());
		assertEquals("该议价已失效", ShadowToast.getTextOfLatestToast());
		assertTrue(lost.refuseView.isClickable());
		assertFalse(lost.isFinishing());
	}

	@Test
	public void otherDetailScreensFillFromTheirCallbacks() {
		String token = TestBackend.login("13800000001");
		String address = addAddress(token);
		try {
			String id = bargain(token, "201", "3000");
			ACT_BargainingDetailIn in = open(ACT_BargainingDetailIn.class, id);
			assertEquals("28.30万元/优惠3000元|议价成功", in.tvInMyPrice.getText() + "|" + in.tvInStatus.getText());
			ACT_BargainingDetailCard card = open(ACT_BargainingDetailCard.class, id);
			// This screen shows the price with two decimals, where the detail screen shows 28.3.
			assertEquals("您的议价结果为 28.30 万元 / 优惠 5.68 万元!", card.tvTitle.getText().toString());
			// opened offline: the detail loads when the network is back
			TestBackend.online(false);
			ACT_BargainingDetailAll all = Robolectric.buildActivity(ACT_BargainingDetailAll.class, new Intent().putExtra("id", id)).setup().get();
			retry(all);
			// The quantity row appears only once the detail has loaded after the retry.
			TestBackend.await(() -> all.llQuantity.getVisibility() == View.VISIBLE);
			assertEquals("1200元", all.tvFreight.getText().toString()); // freight
			assertFalse(all.ivQuantityMinus.isClickable()); // the quantity starts at its floor of one
			// this screen sends the written delivery address; a refused try, then one sent offline and retried
			TestBackend.type(all, R.id.et_contact_person, "");
			all.tvSubmit.performClick();
			assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
			TestBackend.type(all, R.id.et_contact_person, "13800000001");
			TestBackend.online(false);
			all.tvSubmit.performClick();
			retry(all);
			TestBackend.await(() -> all.isFinishing() && all.pendingRequests.size() == 0);
			assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast()); // no second copy came back refused
			assertEquals(ACT_OrderDetail.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
			assertEquals("5", status(token, id));
		} finally {
			deleteAddress(token, address);
		}
		// an unknown bargain: the server's message and the empty view
		ACT_BargainingDetail none = open(ACT_BargainingDetail.class, "1");
		// With id 1 the server finds no record, and the screen shows its message along with the
		// empty layout.
		assertEquals("议价记录不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, none.emptyLayout.getVisibility());
	}
}
