/*
 * Drives the message center's bargain, order and notice pages against the shared TestBackend
 * server. Messages are seeded by calling methods on the server's routes object through reflection
 * and editing the user records it returns. The helpers switch pages and wait for loads, tap and
 * long-press rows after resetting the click throttle, confirm dialogs and drag the list upward to
 * load more. The tests cover delete, paging, marking read, clearing all, what a tap opens for each
 * message kind, answers without a list, and an expired token sending the user to login.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.model.BargainMessage;
import com.dralarel.model.NotificationMessage;
import com.dralarel.model.OrderMessage;
import com.dralarel.module.car.ACT_BrandCarList;
import com.dralarel.module.center.ACT_BargainingDetail;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.order.ACT_OrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 12: the message center against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ACT_MessageTest {

	/** The stand-in's record of a user, to put messages in its boxes. */
	static JSONObject account(String phone) {
		// The returned user object is live: later deletes show up in its "notices",
		// "bargainMessages" and "orderMessages" arrays, and rows added to them are served on the
		// next load.
		return ReflectionHelpers.callInstanceMethod(routes(), "user", ClassParameter.from(String.class, phone));
	}

	static Object routes() {
		return ReflectionHelpers.getField(TestBackend.server, "routes");
	}

	/**
	 * Waits for no pending request and at least one message, so a page that loads empty would time
	 * out here.
	 */
	static void page(ACT_Message act, FRA_Message page, int index) {
		act.vpMessage.setCurrentItem(index);
		TestBackend.await(() -> page.pendingRequests.size() == 0 && !page.messages.isEmpty());
	}

	static ListView list(FRA_Message page) {
		return page.lvMessage.getRefreshableView();
	}

	static void tap(FRA_Message page, int position) {
		// Zeroing the throttle's last click time lets taps run back to back without sleeping.
		// Clearing the started activities means the next intent read belongs to this tap.
		ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ListView list = list(page);
		// List positions count a leading row, so position p shows messages.get(p - 1), as
		// longPress relies on.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Deletes the row at a list position and waits until the app has taken the delete's answer. */
	static void longPress(FRA_Message page, int position) {
		ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
		ListView list = list(page);
		// The row object is captured before the delete, so the wait can tell when that exact
		// message has left the list.
		Object row = page.messages.get(position - 1);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		// The long press only asks; nothing is deleted until the positive button is pressed.
		confirm();
		TestBackend.await(() -> !page.messages.contains(row));
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A finger pull on the list, upward to load more. */
	static void pullUp(FRA_Message page) {
		View view = page.lvMessage;
		// The last row is selected and the looper idled so the list sits at its end before the
		// drag. The finger then starts 10 px above the bottom and makes ten moves of 60 px, each
		// 10 ms apart, and lifts 600 px higher at t + 200.
		list(page).setSelection(list(page).getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float from = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, from - step * 60, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, from - 600, 0));
	}

	@Test
	public void noticesListPageMarkReadDeleteAndClear() {
		String phone = "13900000801";
		TestBackend.login(phone);
		JSONObject user = account(phone);
		for (int i = 0; i < 10; i++) {
			ReflectionHelpers.callInstanceMethod(routes(), "notice", ClassParameter.from(JSONObject.class, user),
					ClassParameter.from(String.class, "奔驰到货" + i), ClassParameter.from(String.class, "奔驰车源已上架"),
					ClassParameter.from(String.class, "3"), ClassParameter.from(String.class, "1"),
					ClassParameter.from(String.class, "奔驰"));
		}
		ACT_Message act = Robolectric.buildActivity(ACT_Message.class).setup().get();
		FRA_Message notices = act.notificationFragment;
		// The notices are on page index 2.
		page(act, notices, 2);
		assertEquals(10, notices.messages.size());

		// a deleted row of the first page is replaced by the row that moves up into it
		JSONArray box = user.getJSONArray("notices");
		// One delete leaves 11 in the box while the list stays at 10, because the next row moves
		// up into the first page.
		longPress(notices, 2);
		TestBackend.await(() -> box.size() == 11 && notices.messages.size() == 10);
		// The pull-up loads the one row left, and the list must match the box id for id with
		// nothing repeated or skipped.
		pullUp(notices);
		TestBackend.await(() -> notices.messages.size() == 11);
		for (int i = 0; i < 11; i++) {
			assertEquals(box.getJSONObject(i).getString("id"), ((NotificationMessage) notices.messages.get(i)).getId());
		}

		// Position 1 is the first notice, whose target was seeded with the brand "奔驰". Tapping it
		// opens the brand car list with that title and marks it read, so is_view becomes "2" in
		// both the list and the box.
		tap(notices, 1);
		Intent brand = shadowOf(act).getNextStartedActivity();
		assertEquals(ACT_BrandCarList.class.getName(), brand.getComponent().getClassName());
		assertEquals("奔驰", brand.getStringExtra("title"));
		TestBackend.await(() -> "2".equals(((NotificationMessage) notices.messages.get(0)).getIs_view()));
		assertEquals("2", box.getJSONObject(0).getString("is_view"));
		assertEquals(11, box.size());

		// With no row left beyond the list, this delete shrinks both the box and the list to ten.
		longPress(notices, 2);
		TestBackend.await(() -> box.size() == 10 && notices.messages.size() == 10);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// Delete-all needs the confirm as well; it must empty the box and show the page's empty
		// view.
		act.findViewById(R.id.id_delete_all_btn).performClick();
		confirm();
		TestBackend.await(() -> box.isEmpty() && notices.llEmpty.getVisibility() == View.VISIBLE);
	}

	/**
	 * Adds an unread entry (is_view "1") with one kind-specific key and fixed timestamps to the
	 * box and returns it.
	 */
	static JSONObject message(JSONArray box, String id, String key, String value) {
		JSONObject message = new JSONObject();
		message.put("id", id);
		message.put(key, value);
		message.put("content", "消息" + id);
		message.put("sendtime", "1700000000");
		message.put("create_time", "1700000000");
		message.put("is_view", "1");
		box.add(message);
		return message;
	}

	@Test
	public void bargainMessagesListOpenDeleteAndClear_orderMessageOpensOrder() {
		String phone = "13900000802";
		TestBackend.login(phone);
		JSONArray bargains = account(phone).getJSONArray("bargainMessages");
		// Message 500 has an empty bargainid. Messages 501 to 511 get bargainids 901 to 911, and
		// order messages 600 to 610 get order_sn "2024010160" followed by i.
		message(bargains, "500", "bargainid", "");
		for (int i = 1; i < 12; i++) {
			message(bargains, String.valueOf(500 + i), "bargainid", String.valueOf(900 + i));
		}
		JSONArray orderBox = account(phone).getJSONArray("orderMessages");
		for (int i = 0; i < 11; i++) {
			message(orderBox, String.valueOf(600 + i), "order_sn", "2024010160" + i);
		}
		ACT_Message act = Robolectric.buildActivity(ACT_Message.class).setup().get();
		FRA_Message page = act.bargainingFragment;
		// The bargain page loads without a page switch and shows its first ten messages.
		TestBackend.await(() -> page.pendingRequests.size() == 0 && page.messages.size() == 10);

		// Position 1 is message 500, whose empty bargainid opens nothing; position 2 is 501, which
		// opens the detail with id "901".
		tap(page, 1);
		assertNull(shadowOf(act).getNextStartedActivity());
		tap(page, 2);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(ACT_BargainingDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("901", detail.getStringExtra("id"));
		assertEquals("message_read", detail.getStringExtra("messageRead"));

		// Deleting 501 leaves 11 in the box, and the pull-up brings the list to the same 11 in the
		// same order.
		longPress(page, 2);
		TestBackend.await(() -> bargains.size() == 11 && page.messages.size() == 10);
		pullUp(page);
		TestBackend.await(() -> page.messages.size() == 11);
		for (int i = 0; i < 11; i++) {
			assertEquals(bargains.getJSONObject(i).getString("id"), ((BargainMessage) page.messages.get(i)).getId());
		}

		act.findViewById(R.id.id_delete_all_btn).performClick();
		confirm();
		TestBackend.await(() -> bargains.isEmpty() && page.llEmpty.getVisibility() == View.VISIBLE);

		FRA_Message orders = act.orderFragment;
		// Switching to the order page must leave the bargain page with no request in flight.
		act.vpMessage.setCurrentItem(1);
		assertEquals(0, page.pendingRequests.size());
		TestBackend.await(() -> orders.pendingRequests.size() == 0 && orders.messages.size() == 10);
		tap(orders, 1);
		Intent order = shadowOf(act).getNextStartedActivity();
		assertEquals(ACT_OrderDetail.class.getName(), order.getComponent().getClassName());
		// The first order row is message 600, so its order number is "20240101600".
		assertEquals("20240101600", order.getStringExtra("ordersn"));
		// Deleting 601 from the eleven leaves ten, and the last row is then 610, moved up from
		// beyond the first page.
		longPress(orders, 2);
		TestBackend.await(() -> orderBox.size() == 10 && orders.messages.size() == 10);
		assertEquals("610", ((OrderMessage) orders.messages.get(9)).getId());
	}

	@Test
	public void missingOrUntargetedNoticeShownRead_answerWithoutList_expiredSessionReturnsToLogin() {
		String phone = "13900000803";
		String token = TestBackend.login(phone);
		// The second notice loses its jump target, so a tap on it can open nothing.
		account(phone).getJSONArray("notices").getJSONObject(1).remove("jump_target");
		ACT_Message act = Robolectric.buildActivity(ACT_Message.class).setup().get();
		FRA_Message notices = act.notificationFragment;
		page(act, notices, 2);
		// The first notice is removed on the server after the list has loaded. Tapping its row
		// still marks it read on screen.
		account(phone).getJSONArray("notices").remove(0);
		tap(notices, 1);
		TestBackend.await(() -> "2".equals(((NotificationMessage) notices.messages.get(0)).getIs_view()));
		// a notice without a jump target opens nothing
		tap(notices, 2);
		assertNull(shadowOf(act).getNextStartedActivity());
		TestBackend.await(() -> "2".equals(((NotificationMessage) notices.messages.get(1)).getIs_view()));
		// answers without a list: a next page adds nothing, a first page shows the empty view
		new MessageLoadMoreCallback(notices).onData("{\"totalCount\":2}");
		new MessageRefreshCallback(notices).onData("{\"totalCount\":0}");
		assertEquals(View.VISIBLE, notices.llEmpty.getVisibility());

		// After the token expires, opening the order page sends a request whose answer clears
		// access_token and buyer_mobile and starts login.
		TestBackend.server.expireToken(token);
		act.vpMessage.setCurrentItem(1);
		TestBackend.await(() -> act.orderFragment.prefs.getString("access_token").isEmpty());
		assertEquals("", act.orderFragment.prefs.getString("buyer_mobile"));
		assertEquals(ACT_LoginNew.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
