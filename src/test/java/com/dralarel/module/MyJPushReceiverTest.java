/*
 * Checks that push broadcasts reach the app's receiver and open the right screen. broadcast sends
 * an intent with a JSON extra, runs the main looper and collects up to two activities the
 * application started, and opened requires exactly one. The first test maps each notification type
 * to a screen and its extras and checks that the opened notice is reported as viewed; the second
 * checks the fallback when no activity is alive, and that other actions or bad extras open
 * nothing.
 */
package com.dralarel.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dralarel.TestBackend;
import com.dralarel.common.util.AppManager;
import com.dralarel.module.car.ACT_BrandCarList;
import com.dralarel.module.center.ACT_AuthenticationSelf;
import com.dralarel.module.center.ACT_BargainingDetail;
import com.dralarel.module.login.ACT_LoginStatus;
import com.dralarel.module.login.ACT_Web;
import com.dralarel.module.main.ACT_Main;
import com.dralarel.module.order.ACT_PlaceOrder;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 34: push broadcasts reach MyJPushReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Broadcasts the action with the extras as the push service does; returns the screens it opened. */
	static Intent[] broadcast(String action, String extra) {
		// Earlier started activities are cleared so only those started by this broadcast are
		// counted.
		app().clearNextStartedActivities();
		Intent intent = new Intent(action);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent first = app().getNextStartedActivity();
		Intent second = app().getNextStartedActivity();
		// Only two are collected, since at most the target screen and ACT_Main are expected.
		return first == null ? new Intent[0] : second == null ? new Intent[]{first} : new Intent[]{first, second};
	}

	static Intent opened(String extra) {
		Intent[] screens = broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
		assertEquals(1, screens.length);
		return screens[0];
	}

	@Test
	public void openedNotificationOpensScreenByTypeAndReportsId() {
		String phone = "13900000821";
		TestBackend.login(phone);
		// The server's private routes object and its user method are reached by reflection to get
		// this user's second notice and its jp_id.
		Object routes = ReflectionHelpers.getField(TestBackend.server, "routes");
		JSONObject notice = ((JSONObject) ReflectionHelpers.callInstanceMethod(routes, "user",
				ClassParameter.from(String.class, phone))).getJSONArray("notices").getJSONObject(1);
		// A live ACT_LoginStatus is set up before these broadcasts; the second test covers the
		// case with no live screen.
		Robolectric.buildActivity(ACT_LoginStatus.class).setup();

		Intent system = opened("{\"type\":\"1\",\"jp_id\":\"" + notice.getString("jp_id") + "\"}");
		assertEquals(ACT_LoginStatus.class.getName(), system.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, system.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Reporting the jp_id happens asynchronously; the server then marks the notice with
		// is_view "2".
		TestBackend.await(() -> "2".equals(notice.getString("is_view")));

		Intent order = opened("{\"type\":\"2\",\"sourse_id\":\"12\"}");
		assertEquals(ACT_PlaceOrder.class.getName(), order.getComponent().getClassName());
		// Ids in the JSON extra are strings but arrive as int extras, so sourse_id "12" becomes id
		// 12.
		assertEquals(12, order.getIntExtra("id", 0));
		Intent brand = opened("{\"type\":\"3\",\"brand_id\":\"2\",\"bra_name\":\"宝马\"}");
		assertEquals(ACT_BrandCarList.class.getName(), brand.getComponent().getClassName());
		assertEquals("宝马", brand.getStringExtra("title"));
		Intent web = opened("{\"type\":\"4\",\"http_url\":\"http://127.0.0.1/a\"}");
		assertEquals(ACT_Web.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/a", web.getStringExtra("url"));
		Intent bargain = opened("{\"type\":\"5\",\"bargainid\":\"901\"}");
		assertEquals(ACT_BargainingDetail.class.getName(), bargain.getComponent().getClassName());
		assertEquals("901", bargain.getStringExtra("id"));
		Intent auth = opened("{\"type\":\"6\",\"status\":\"2\"}");
		assertEquals(ACT_AuthenticationSelf.class.getName(), auth.getComponent().getClassName());
		// Status "2" must arrive as the int extra type 1.
		assertEquals(1, auth.getIntExtra("type", 0));
	}

	@Test
	public void withNoScreenLeftMainOpensUnderTarget_otherActionsAndBadExtrasOpenNothing() {
		TestBackend.login("13900000822");
		// With every activity finished, the receiver must open ACT_Main as well as the target;
		// their start order is not fixed, so the test compares sets.
		AppManager.getInstance().finishAllActivities();
		Intent[] screens = broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"3\",\"brand_id\":\"2\",\"bra_name\":\"宝马\"}");
		assertEquals(2, screens.length);
		assertEquals(new HashSet<>(Arrays.asList(ACT_Main.class.getName(), ACT_BrandCarList.class.getName())),
				new HashSet<>(Arrays.asList(screens[0].getComponent().getClassName(), screens[1].getComponent().getClassName())));
		assertEquals(ACT_Main.class.getName(), opened("{\"type\":\"1\"}").getComponent().getClassName());

		// An empty sourse_id, text that is not JSON, a received message and a registration id must
		// all open nothing.
		assertEquals(0, broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\",\"sourse_id\":\"\"}").length);
		assertEquals(0, broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json").length);
		assertEquals(0, broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"1\"}").length);
		assertEquals(0, broadcast(JPushInterface.ACTION_REGISTRATION_ID, "").length);
	}
}
