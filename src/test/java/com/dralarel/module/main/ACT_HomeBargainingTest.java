/*
 * Opens the bargaining screen on a home advert fetched from the server, then checks its price
 * display, its local input rules, server refusals, the offline path and the resulting row in the
 * bargaining list. The call and rowText helpers come from BargainingDetailTest: call's result is
 * parsed as JSON into the advert, and rowText reads several fields of one list row into a single
 * string.
 */
package com.dralarel.module.main;

import static com.dralarel.module.center.BargainingDetailTest.call;
import static com.dralarel.module.center.BargainingDetailTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.model.HomeAdvert;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.center.ACT_BargainingDetail;
import com.dralarel.module.center.ACT_MyBargaining;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: bargaining on the home advert's car (bargain/add, then bargain/getstatus). */
@RunWith(RobolectricTestRunner.class)
public class ACT_HomeBargainingTest {

	private static ACT_HomeBargaining open() {
		String token = TestBackend.login("13800000001");
		// Request type 9 with the login token yields the advert; it is parsed into HomeAdvert and
		// handed to the screen as the data extra.
		HomeAdvert advert = JSON.parseObject(call(h -> ApiRequests.sendCommonRequest(token, 9, h)), HomeAdvert.class);
		return Robolectric.buildActivity(ACT_HomeBargaining.class, new Intent().putExtra("data", advert)).setup().get();
	}

	private static void submit(ACT_HomeBargaining screen, String amount) {
		TestBackend.type(screen, R.id.bargain_price_input, amount);
		// Clicks submitButton directly, with no throttle delay, and then waits for the loading
		// dialog to close.
		screen.submitButton.performClick();
		TestBackend.await(() -> !screen.loadingDialog.isShowing());
	}

	@Test
	public void bargainOnAdvertShowsInMyBargaining() throws Exception {
		ACT_HomeBargaining screen = open();
		// Guide price and existing discount are shown in 万元 with two decimals.
		assertEquals("33.98万元", ((TextView) screen.findViewById(R.id.id_bargaining_guide_price_text)).getText().toString());
		assertEquals("5.38万元", ((TextView) screen.findViewById(R.id.id_bargaining_discount_text)).getText().toString());
		// 9000 yuan is 0.90万元; once it is sent, a confirmation dialog shows, and its positive
		// button closes the screen and opens the detail screen.
		submit(screen, "9000");
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sent.isShowing());
		Thread.sleep(600); // the dialog's button drops taps within 500 ms of the last one
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(screen::isFinishing);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ACT_BargainingDetail.class.getName(), detail.getComponent().getClassName());

		// 28.60 - 0.90 is under the seller's floor (28.00): settled as refused, newest first in the list
		ACT_MyBargaining list = Robolectric.buildActivity(ACT_MyBargaining.class).setup().get();
		TestBackend.await(() -> !list.loadingDialog.isShowing());
		// rowText reads row 1 and joins its car name, status and discount texts with '|'.
		assertEquals("2018款 320Li 时尚型|议价失败|0.90万元",
				rowText(list, 1, R.id.carNameTextView, R.id.statusTextView, R.id.discountTextView));
	}

	@Test
	public void priceRulesAndRefusedAmounts() {
		ACT_HomeBargaining screen = open();
		// empty amount: tip only, nothing sent, submit usable again
		screen.submitButton.performClick();
		assertEquals("请输入优惠金额", screen.tipText.getText().toString());
		assertTrue(screen.submitButton.isClickable());
		// whole yuan only: a typed "." is not taken
		EditText input = screen.findViewById(R.id.bargain_price_input);
		// A key event is used instead of setText so that the input filter sees the period the way
		// a keyboard delivers it.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
		assertEquals("", input.getText().toString());
		// the advert's car is already 5.38万元 under its guide price
		TestBackend.type(screen, R.id.bargain_price_input, "50000");
		// 50000 yuan is 5.00万元, below the 5.38万元 already offered, so the tip asks for
		// confirmation; 60000 is 6.00万元, above it, and the tip hides.
		assertEquals(View.VISIBLE, screen.tipLayout.getVisibility());
		assertEquals("现有优惠比您期望更多，真要提交？", screen.tipText.getText().toString());
		TestBackend.type(screen, R.id.bargain_price_input, "60000");
		assertEquals(View.INVISIBLE, screen.tipLayout.getVisibility());
		// a discount over the whole price is refused by the server and shown in the tip
		submit(screen, "300000");
		assertEquals("请输入正确的优惠金额", screen.tipText.getText().toString());
		assertTrue(screen.submitButton.isClickable());
		// offline: the no-network page opens; back from it leaves submit usable
		TestBackend.online(false);
		// While offline, the tap starts ACT_NotNet for result instead of sending; returning
		// RESULT_CANCELED from it must leave submit clickable.
		screen.submitButton.performClick();
		Intent notNet = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ACT_NotNet.class.getName(), notNet.getComponent().getClassName());
		shadowOf(screen).receiveResult(notNet, Activity.RESULT_CANCELED, null);
		assertTrue(screen.submitButton.isClickable());
	}
}
