/*
 * Hosts the mine tab in a bare FragmentActivity, adding it with commitNow as ACT_Main would,
 * against the shared test backend. Each tap resets the click throttle and clears the application's
 * started activities, so the intent it returns belongs to that tap alone. The tests check the
 * certification status text and which screen each row opens, with or without a type extra. logout
 * confirms the dialog and then checks that login opens, the stored fields are emptied and
 * JpushConfig becomes "car_pass". A final check shows that an expired token clears the session
 * too.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.module.center.ACT_AuthenticationSelf;
import com.dralarel.module.center.ACT_Feedback;
import com.dralarel.module.center.ACT_MyBargaining;
import com.dralarel.module.center.ACT_MyInfoNew;
import com.dralarel.module.center.ACT_Ver;
import com.dralarel.module.login.ACT_LoginNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 13: the mine tab, FRA_MyNew, hosted as ACT_Main hosts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FRA_MyNewTest {

	static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment right away, so its views can be found as soon as host
		// returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	/** Taps the view and returns the screen it opened. */
	static Intent tap(FragmentActivity host, int id) {
		ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		host.findViewById(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Confirms the dialog the logout entry shows; checks the stored fields are cleared and login opens. */
	static void logout(FragmentActivity host, int id) {
		PrefsStore prefs = new PrefsStore(host);
		// "company" is seeded so the test can see that logout clears it along with the token and
		// mobile.
		prefs.putString("company", "北京车行");
		tap(host, id);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ACT_LoginNew.class.getName(), screen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
		for (String key : new String[]{"access_token", "buyer_mobile", "company"}) {
			assertEquals("", prefs.getString(key));
		}
		// JpushConfig is only set after the logout has finished, so the test waits for it rather
		// than asserting at once.
		TestBackend.await(() -> "car_pass".equals(prefs.getString("JpushConfig")));
	}

	@Test
	public void certifyStatusEntriesAndLogout() {
		TestBackend.login("13900000811");
		// Status 1 must show "审核中", and the verification row must then pass type "1" to the
		// authentication screen.
		TestBackend.server.setCertifyStatus("13900000811", 1);
		FRA_MyNew mine = new FRA_MyNew();
		FragmentActivity host = host(mine);
		TextView status = (TextView) host.findViewById(R.id.authStatusText);
		TestBackend.await(() -> "审核中".equals(status.getText().toString()));
		// The version label is "版本" followed by MyApplication.versionName.
		assertEquals("版本" + MyApplication.versionName, ((TextView) host.findViewById(R.id.tv_version)).getText().toString());

		Intent auth = tap(host, R.id.authLayout);
		assertEquals(ACT_AuthenticationSelf.class.getName(), screen(auth));
		assertEquals("1", auth.getStringExtra("type"));
		assertEquals(ACT_MyBargaining.class.getName(), screen(tap(host, R.id.bargainLayout)));
		assertEquals(ACT_Feedback.class.getName(), screen(tap(host, R.id.feedbackLayout)));
		assertEquals(ACT_Ver.class.getName(), screen(tap(host, R.id.verLayout)));
		assertEquals(ACT_MyInfoNew.class.getName(), screen(tap(host, R.id.imv_my_record_headshot)));

		logout(host, R.id.tv_my_record_logout);
	}

	@Test
	public void verificationRowOpensWhileTheStatusIsUnknown() {
		TestBackend.login("13900000813");
		// Offline, the status is never fetched, and the verification row must still open the
		// authentication screen.
		TestBackend.online(false);
		FragmentActivity host = host(new FRA_MyNew()); // offline: the no-network page opens, no status is asked
		assertEquals(ACT_AuthenticationSelf.class.getName(), screen(tap(host, R.id.authLayout)));
	}

	@Test
	public void uncertifiedOpensFirstAuthenticationAndExpiredSessionReturnsToLogin() {
		String token = TestBackend.login("13900000812");
		FRA_MyNew mine = new FRA_MyNew();
		FragmentActivity host = host(mine);
		TestBackend.await(() -> "未认证".equals(mine.authStatusText.getText().toString()));
		Intent auth = tap(host, R.id.authLayout);
		assertEquals(ACT_AuthenticationSelf.class.getName(), screen(auth));
		// An uncertified user opens the authentication screen without a type extra.
		assertFalse(auth.hasExtra("type"));

		TestBackend.server.expireToken(token);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// reloadData asks again with the expired token. The answer must empty access_token and
		// buyer_mobile and start login.
		mine.reloadData();
		TestBackend.await(() -> mine.prefs.getString("access_token").isEmpty());
		assertTrue(mine.prefs.getString("buyer_mobile").isEmpty());
		assertEquals(ACT_LoginNew.class.getName(), screen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
	}
}
