/*
 * Runs the new home feed inside ACT_Main against the shared test backend after logging in. loaded
 * waits for the activity's loading dialog and picks FRA_Home_New out of its fragments. The tests
 * check the filled sections, the banner's timed advance, the badge and the advert. They also check
 * the phone call dialog and which screens the entries open, sleeping past the wall-clock click
 * throttle before each tap. A second test checks that an expired token leads back to login. A
 * third feeds the section callbacks answers without data and then refreshes.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.common.view.banner.adapter.BannerAdapter;
import com.dralarel.module.car.ACT_BrandList_New;
import com.dralarel.module.car.ACT_CarList;
import com.dralarel.module.login.ACT_LoginNew;
import com.dralarel.module.order.ACT_PlaceOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 8: the home feed of ACT_Main against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FRA_Home_NewTest {

	@Test
	public void sectionsFillAndEntriesOpenTheirScreens() throws InterruptedException {
		String token = TestBackend.login("13800000001");
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		prefs.putString("JpushConfig", ""); // no alias yet: the home screen binds it
		ACT_Main main = Robolectric.buildActivity(ACT_Main.class).setup().get();
		FRA_Home_New home = loaded(main);
		assertEquals(CryptoUtil.md5(token + "ALIAS_SALT"), prefs.getString("JpushConfig")); // as the login binds it
		View root = home.getView();
		TestBackend.await(() -> home.lnl_card_list.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.sv_home.getVisibility()); // whichever answer came first

		BannerAdapter banner = (BannerAdapter) home.ad_pager.getAdapter();
		assertEquals(2, banner.getRealCount());
		// idleFor advances the main looper's clock by 3.1 seconds, in which the banner must move
		// on by exactly one page.
		int page = home.ad_pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(page + 1, home.ad_pager.getCurrentItem());
		assertTrue(text(root, R.id.tv_home_brand_num).endsWith("真车源 / 天"));
		assertEquals("A4L2018款 A4L 40TFSI 进取型", text(root, R.id.tv_car_left_item_home_recommend));
		// The left recommended card shows the first top car's model and price text.
		assertEquals("下4.68万", text(root, R.id.tv_money_left_item_home_recommend));
		assertEquals(3, home.rec_card_list.getAdapter().getItemCount());
		assertEquals(3, home.llQuestionContainer.getChildCount());
		TextView badge = (TextView) root.findViewById(R.id.btn_right);
		// Index 2 of getCompoundDrawables is the right-hand drawable, which must be the icon that
		// shows new messages.
		assertEquals(R.drawable.icon_msg_on, shadowOf(badge.getCompoundDrawables()[2]).getCreatedFromResId());
		Dialog advert = ShadowDialog.getLatestDialog();
		assertTrue(advert.isShowing());
		assertTrue(advert.findViewById(R.id.iv_home_advert).isShown());
		// Closing the advert through its close button leaves the call dialog as the latest dialog
		// for the next step.
		advert.findViewById(R.id.iv_home_advert_close).performClick();

		// CALL_PHONE is granted before the tap so the call path can go on to dial.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Thread.sleep(510);
		// Clearing the started activities first makes the next intent read the dial intent,
		// checked by its tel: data.
		shadowOf(main).clearNextStartedActivities();
		root.findViewById(R.id.ib_call).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("010-55501234", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 呼叫
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("tel:010-55501234"), shadowOf(main).getNextStartedActivity().getData());

		assertOpens(main, root, R.id.ll_home_brand, ACT_BrandList_New.class);
		assertOpens(main, root, R.id.lnl_car_resource, ACT_CarList.class);
		assertOpens(main, root, R.id.ib_message, ACT_Message.class);
		Intent order = assertOpens(main, root, R.id.lnl_recommend_item_left, ACT_PlaceOrder.class);
		assertEquals(101, order.getIntExtra("id", 0));
		// The card list is laid out so it has children. Child 0 shows colour and region, and child
		// 1 is the second top car, id 103.
		home.rec_card_list.measure(0, 0);
		home.rec_card_list.layout(0, 0, 1000, 3000);
		assertEquals("白 | 北京市售全国", text(home.rec_card_list.getChildAt(0), R.id.tv_color_area));
		order = assertOpens(main, home.rec_card_list.getChildAt(1), 0, ACT_PlaceOrder.class);
		assertEquals(103, order.getIntExtra("id", 0)); // the second top car
	}

	@Test
	public void expiredTokenReturnsToLogin() {
		String token = TestBackend.login("13800000001");
		ACT_Main main = Robolectric.buildActivity(ACT_Main.class).setup().get();
		loaded(main);
		TestBackend.server.expireToken(token);
		main.findViewById(R.id.id_home_tab).performClick();
		TestBackend.await(() -> main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		while (next != null && !ACT_LoginNew.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(ACT_LoginNew.class.getName(), next.getComponent().getClassName());
		assertEquals("", new PrefsStore(RuntimeEnvironment.getApplication()).getString("access_token"));
	}

	@Test
	public void aRefreshAfterAnswersWithoutDataFillsTheSectionsAgain() {
		TestBackend.login("13800000001");
		FRA_Home_New home = loaded(Robolectric.buildActivity(ACT_Main.class).setup().get());
		String none = "{\"status\":1}"; // an answer without a data field
		new HomeCardListCallback(home).onSuccess(200, null, none);
		new HomeQuestionCallback(home).onSuccess(200, null, none);
		new HomeRecommendCallback(home).onSuccess(200, null, none);
		assertEquals(View.VISIBLE, home.lnl_empty.getVisibility());
		new HomeRefreshListener(home).onRefresh(home.sv_home);
		TestBackend.await(() -> home.lnl_recommend.isShown() && home.lnlQuestion.isShown() && home.lnl_card_list.isShown());
	}

	/**
	 * Waits for the loading dialog to close before searching, and fails if no FRA_Home_New has
	 * been added.
	 */
	private static FRA_Home_New loaded(ACT_Main main) {
		TestBackend.await(() -> !main.loadingDialog.isShowing());
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FRA_Home_New) {
				return (FRA_Home_New) fragment;
			}
		}
		throw new AssertionError("no home fragment");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a view (root itself when id is 0) after the click throttle's gap; returns what it opened. */
	private static Intent assertOpens(ACT_Main main, View root, int id, Class<?> screen) throws InterruptedException {
		Thread.sleep(510); // ClickThrottle reads the wall clock
		shadowOf(Looper.getMainLooper()).idle();
		(id == 0 ? root : root.findViewById(id)).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
