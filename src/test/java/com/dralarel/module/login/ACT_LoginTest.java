/*
 * Runs one password-login screen through a wrong password, a stale captcha, a malformed phone and
 * a correct login, tracking which captcha the server currently holds.
 */
package com.dralarel.module.login;

import static org.junit.Assert.assertEquals;

import com.dralarel.TestBackend;
import com.dralarel.module.main.ACT_Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: password login with the session's captcha (its own run, as the captcha belongs to the client's session). */
@RunWith(RobolectricTestRunner.class)
public class ACT_LoginTest {

	@Test
	public void passwordLoginNeedsTheSessionsCurrentCaptcha() {
		ACT_Login login = LoginJobsTest.passwordLoginScreen();
		String first = TestBackend.server.lastCaptcha();
		LoginJobsTest.passwordLogin(login, "13800000001", "abc124", first);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login makes the app fetch a new captcha, so typing first again must fail as a
		// captcha error.
		String second = LoginJobsTest.nextCaptcha(first);
		LoginJobsTest.passwordLogin(login, "13800000001", "abc123", first);
		assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
		String third = LoginJobsTest.nextCaptcha(second);
		// The ten-digit phone is refused while third stays valid, which lets the same captcha
		// serve the final, correct login.
		LoginJobsTest.passwordLogin(login, "1380000000", "abc123", third);
		assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
		LoginJobsTest.passwordLogin(login, "13800000001", "abc123", third);
		assertEquals(ACT_Main.class.getName(), LoginJobsTest.started(login));
	}
}
