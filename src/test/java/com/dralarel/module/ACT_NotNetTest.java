/*
 * Checks the no-network screen end to end: with the network off, ACT_OrderDetail opens ACT_NotNet
 * for a result, retrying while still offline only shows a toast and back does not close it, and
 * retrying once online closes it with RESULT_OK so the detail screen reloads the order. It then
 * checks that a later outage opens the screen again, from a different screen.
 */
package com.dralarel.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.module.main.ACT_Main;
import com.dralarel.module.order.ACT_OrderDetail;
import com.dralarel.module.order.OrderBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 33: a screen that finds no network opens ACT_NotNet; retry with the network back returns RESULT_OK and it reloads. */
@RunWith(RobolectricTestRunner.class)
public class ACT_NotNetTest {

	@Before
	public void setUp() throws Exception {
		OrderBackend.start();
	}

	@After
	public void tearDown() {
		OrderBackend.stop();
	}

	@Test
	public void retryWithNetworkBackReloadsTheScreen() {
		String sn = OrderBackend.placeOrder("201", 1);
		OrderBackend.online(false);
		ACT_OrderDetail detail = Robolectric.buildActivity(ACT_OrderDetail.class, new Intent().putExtra("ordersn", sn)).setup().get();
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(ACT_NotNet.class.getName(), started.intent.getComponent().getClassName());
		// The detail screen must ask for the result under request code 9999.
		assertEquals(9999, started.requestCode);

		ActivityController<ACT_NotNet> screen = Robolectric.buildActivity(ACT_NotNet.class, started.intent).setup();
		ACT_NotNet notNet = screen.get();
		notNet.findViewById(R.id.net_retry).performClick();
		assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
		// The back key is sent while still offline, and the screen must stay open.
		notNet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(notNet.isFinishing());

		OrderBackend.online(true);
		OrderBackend.pause();
		notNet.findViewById(R.id.net_retry).performClick();
		assertTrue(notNet.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(notNet).getResultCode());
		// Robolectric does not deliver the result by itself, so it is handed to the detail screen
		// explicitly, which must then reload.
		shadowOf(detail).receiveResult(started.intent, shadowOf(notNet).getResultCode(), shadowOf(notNet).getResultIntent());
		TextView orderSn = detail.findViewById(R.id.ordersn_text);
		// The reload counts as done when the order number text equals the placed order's number.
		TestBackend.await(() -> sn.contentEquals(orderSn.getText()));

		// once it has closed, the next outage opens it again
		screen.destroy();
		OrderBackend.online(false);
		// ACT_Main, a different screen, must also open ACT_NotNet when it starts offline.
		ACT_Main main = Robolectric.buildActivity(ACT_Main.class).setup().get();
		assertEquals(ACT_NotNet.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
