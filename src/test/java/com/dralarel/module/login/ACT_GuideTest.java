/*
 * Checks where the launch screen goes once its timer fires, with and without an access token saved
 * in PrefsStore.
 */
package com.dralarel.module.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dralarel.common.util.PrefsStore;
import com.dralarel.module.main.ACT_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the launcher's 2 s timer opens login without a stored token, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ACT_GuideTest {

	private Intent startedAfterTimer() {
		ACT_Guide guide = Robolectric.buildActivity(ACT_Guide.class).setup().get();
		// Advances the paused main looper by 2100 ms, just past the 2 s delay, so the timer's
		// start call has run before the started intent is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return shadowOf(guide).getNextStartedActivity();
	}

	@Test
	public void opensLoginWithoutToken() {
		assertEquals(ACT_LoginNew.class.getName(), startedAfterTimer().getComponent().getClassName());
	}

	@Test
	public void opensMainWithStoredToken() {
		Application app = RuntimeEnvironment.getApplication();
		// The token is written before startedAfterTimer builds the screen, so it is already stored
		// whenever the screen reads it.
		new PrefsStore(app).putString("access_token", "token-1");
		assertEquals(ACT_Main.class.getName(), startedAfterTimer().getComponent().getClassName());
	}
}
