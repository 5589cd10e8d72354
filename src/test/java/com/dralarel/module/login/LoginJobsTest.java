/*
 * Exercises the login module against TestBackend's server: SMS and password login, registration
 * with buyer details, password reset, the outdated-version prompt, the status screen and the
 * agreement page. ACT_LoginTest also uses the package-visible static helpers type, tap, smsLogin,
 * passwordLoginScreen, passwordLogin, nextCaptcha and started, so changing how they wait affects
 * both classes. Server state, such as the last SMS code per phone and the current captcha, is read
 * straight from TestBackend.server. Some tests change global state while running: the
 * dralarel.host property, MyApplication.versionName and the online flag.
 */
package com.dralarel.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.module.center.ACT_AuthenticationSelf;
import com.dralarel.module.main.ACT_Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;

/** Jobs 2 to 6: SMS and password login, register, forgotten password, status and web screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * Captured once, so a test that points dralarel.host elsewhere can restore it and build
	 * expected URLs from it.
	 */
	private static final String HOST = TestBackend.server.host();

	static void type(Activity activity, int id, String text) {
		TestBackend.type(activity, id, text);
	}

	/**
	 * Unlike CenterProfileTest.tap, this clicks at once and then blocks until the screen's
	 * loadingDialog is hidden; the cast means the screen must extend com.dralarel.common.ui.ACT.
	 */
	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		TestBackend.await(() -> !((com.dralarel.common.ui.ACT) activity).loadingDialog.isShowing());
	}

	/**
	 * Peeks without removing, so a test can still take the same intent afterwards with
	 * getNextStartedActivity; it throws a NullPointerException when nothing was started.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
	}

	/** SMS login as a user does; extra spoils the issued code. */
	static ACT_LoginNew smsLogin(String phone, String extra) {
		// The code the server issued to this phone is read back and extra is appended, so "" logs
		// in and any other suffix makes the code wrong; callers inspect the returned screen
		// themselves.
		ACT_LoginNew login = Robolectric.buildActivity(ACT_LoginNew.class).setup().get();
		type(login, R.id.register_phone_edit, phone);
		tap(login, R.id.register_send_code_text);
		type(login, R.id.register_code_edit, TestBackend.server.lastSmsCode(phone) + extra);
		tap(login, R.id.login_button);
		return login;
	}

	static ACT_Login passwordLoginScreen() {
		ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
		// Waits until the screen shows a captcha bitmap and the server holds a current captcha, so
		// lastCaptcha() can be typed straight away.
		TestBackend.await(() -> login.captchaBitmap != null && TestBackend.server.lastCaptcha() != null);
		return login;
	}

	/** Types phone, password and captcha, taps login and waits for the answer. */
	static void passwordLogin(ACT_Login login, String phone, String password, String captcha) {
		type(login, R.id.et_phone_num, phone);
		type(login, R.id.et_password, password);
		type(login, R.id.et_code, captcha);
		// The login button must be enabled once all three fields are filled; a click on a disabled
		// view would do nothing, and the later assertions would fail less clearly.
		assertTrue(login.loginView.isClickable());
		tap(login, R.id.tv_login);
	}

	/** The captcha the stand-in draws after the given one (the app fetches a new one after each refused login). */
	static String nextCaptcha(String previous) {
		// A login attempt uses up the session's captcha, so null means the new one is not drawn yet.
		TestBackend.await(() -> TestBackend.server.lastCaptcha() != null && !previous.equals(TestBackend.server.lastCaptcha()));
		// Read again after the wait; because this is a live value, a further refresh between the
		// two reads would return a later captcha.
		return TestBackend.server.lastCaptcha();
	}

	@Test
	public void smsLoginStoresTokenSetsAliasAndOpensMain() {
		ACT_LoginNew login = Robolectric.buildActivity(ACT_LoginNew.class).setup().get();
		type(login, R.id.register_phone_edit, "1380000000");
		// Ten digits keep send-code disabled and the eleventh enables it, while login stays
		// disabled until a code is typed.
		assertFalse(login.sendCodeText.isClickable());
		type(login, R.id.register_phone_edit, "13800000001");
		assertTrue(login.sendCodeText.isClickable());
		assertFalse(login.loginButton.isClickable());
		tap(login, R.id.register_send_code_text);
		String code = TestBackend.server.lastSmsCode("13800000001");
		// A wrong code must give the code-error toast and re-enable login, so the corrected code
		// can be sent from the same screen.
		type(login, R.id.register_code_edit, code + "1");
		tap(login, R.id.login_button);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login.loginButton.isClickable());
		type(login, R.id.register_code_edit, code);
		tap(login, R.id.login_button);
		assertEquals(ACT_Main.class.getName(), started(login));
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		// The push alias is stored as the MD5 of the access token followed by "ALIAS_SALT", so it
		// changes whenever the token does.
		assertEquals(CryptoUtil.md5(prefs.getString("access_token") + "ALIAS_SALT"), prefs.getString("JpushConfig"));
		assertEquals("13800000001", prefs.getString("buyer_mobile"));
	}

	@Test
	public void plainTextReplyEndsSendCodeAsFailure() throws Exception {
		// A separate HTTP server on a free loopback port answers every path with status 200 and
		// the two bytes OK, which are not JSON.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("OK".getBytes());
			exchange.close();
		});
		plain.start();
		// Restored in finally because the host property is read by every later test in this run.
		System.setProperty("dralarel.host", "http://127.0.0.1:" + plain.getAddress().getPort());
		try {
			ACT_LoginNew login = Robolectric.buildActivity(ACT_LoginNew.class).setup().get();
			type(login, R.id.register_phone_edit, "13800000001");
			tap(login, R.id.register_send_code_text);
			// A reply that can't be parsed must count as failure: send-code stays clickable
			// instead of starting its countdown.
			assertTrue(login.sendCodeText.isClickable());
		} finally {
			System.setProperty("dralarel.host", HOST);
			plain.stop(0);
		}
	}

	@Test
	public void smsLoginRoutesNewAndBlockedAccounts() {
		// An unknown number is routed to self authentication with type -1; started only peeks, so
		// getNextStartedActivity then takes that same intent.
		ACT_LoginNew fresh = smsLogin("13900000009", "");
		assertEquals(ACT_AuthenticationSelf.class.getName(), started(fresh));
		assertEquals(-1, shadowOf(fresh).getNextStartedActivity().getIntExtra("type", 0));
		ACT_LoginNew review = smsLogin("13800000003", "");
		Intent status = shadowOf(review).getNextStartedActivity();
		assertEquals(ACT_LoginStatus.class.getName(), status.getComponent().getClassName());
		// A number under review goes to the status screen with code 1103, and the typed SMS code
		// is cleared.
		assertEquals(1103, status.getIntExtra("code", 0));
		assertEquals("", review.codeEdit.getText().toString());
	}

	@Test
	public void outdatedVersionOffersDownloadThroughDownloadManager() {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo downloads = new PackageInfo();
		downloads.packageName = "com.android.providers.downloads";
		downloads.applicationInfo = new ApplicationInfo();
		downloads.applicationInfo.packageName = downloads.packageName;
		// The downloads provider package is installed in the shadow package manager before the
		// update dialog's button is pressed.
		shadowOf(app.getPackageManager()).installPackage(downloads);
		// A version below the server's makes the password screen show the update dialog as it
		// opens.
		MyApplication.versionName = "0.9";
		ACT_Login login = passwordLoginScreen();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题，提升稳定性", shadowOf(dialog).getMessage().toString());
		// Here the negative button is the download choice; idling the main looper lets the enqueue
		// run, after which the request id is read from the downloadplato prefs under plato.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		long id = app.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
		DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
		assertEquals(HOST + "/download/app.apk", shadowOf(request).getUri().toString());
		// After the download is queued, the dialog closes and the login screen stays open.
		assertFalse(dialog.isShowing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerThenBuyerInfoThenLoginShowsReview() {
		ACT_Register register = Robolectric.buildActivity(ACT_Register.class).setup().get();
		type(register, R.id.register_phone_edit, "13800000001");
		tap(register, R.id.register_send_code_text);
		// A number that already exists gives the already-registered toast.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_phone_edit, "13900000031");
		tap(register, R.id.register_send_code_text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One simulated second into the countdown, the label is 5, one digit and s, so anything
		// from 50s to 59s passes.
		assertTrue(register.sendCodeText.getText().toString().matches("5\\ds"));
		type(register, R.id.register_code_edit, TestBackend.server.lastSmsCode("13900000031"));
		type(register, R.id.register_password_edit, "abcdef");
		tap(register, R.id.register_next_step_text);
		// A letters-only password is refused; abc123 has both letters and digits.
		assertEquals("密码须同时包含字母和数字", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_password_edit, "abc123");
		tap(register, R.id.register_next_step_text);
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(ACT_AddInfo.class.getName(), next.getComponent().getClassName());

		// ACT_AddInfo is built from the exact intent register started, so any extras register
		// passed along reach it.
		ACT_AddInfo info = Robolectric.buildActivity(ACT_AddInfo.class, next).setup().get();
		type(info, R.id.et_buyer_name, "Tom");
		tap(info, R.id.tv_submit);
		// A Latin name is refused; the Chinese name given next passes.
		assertEquals("请输入正确的中文姓名", ShadowToast.getTextOfLatestToast());
		type(info, R.id.et_buyer_name, "王小明");
		type(info, R.id.et_company_name, "顺达车行");
		info.findViewById(R.id.tv_location).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.id_province)).setValue(2);
		// Setting the province picker to 2 and confirming writes the province and city, joined by
		// '|', into tv_location.
		picker.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("河北省|石家庄市", ((TextView) info.findViewById(R.id.tv_location)).getText().toString());
		tap(info, R.id.tv_submit);
		// Submit is refused until the agreement is ticked; tapping ll_agree ticks it.
		assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.ll_agree).performClick();
		tap(info, R.id.tv_submit);
		// Submit opens the status screen with 1105 and sets RESULT_OK; that result is handed back
		// to register by hand, and register must finish on it.
		Intent status = shadowOf(info).getNextStartedActivity();
		assertEquals(1105, status.getIntExtra("code", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		shadowOf(register).receiveResult(next, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		assertTrue(register.isFinishing());

		// Logging in afterwards routes the new account to the status screen with 1103.
		assertEquals(1103, shadowOf(smsLogin("13900000031", "")).getNextStartedActivity().getIntExtra("code", 0));
	}

	@Test
	public void forgottenPasswordResetThenPasswordLoginWorks() {
		smsLogin("13900000041", "");
		ACT_Forget forget = Robolectric.buildActivity(ACT_Forget.class).setup().get();
		type(forget, R.id.et_phone_num, "13900000041");
		tap(forget, R.id.tv_service_code);
		// The send-code view is disabled at once after the tap, and one simulated second later it
		// shows the 50–59 s countdown.
		assertFalse(forget.sendCodeView.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(forget.sendCodeView.getText().toString().matches("5\\ds"));
		String code = TestBackend.server.lastSmsCode("13900000041");
		type(forget, R.id.et_code, code + "1");
		type(forget, R.id.et_password, "abc789");
		tap(forget, R.id.tv_reset_password);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code leaves reset clickable for another try.
		assertTrue(forget.resetView.isClickable());
		type(forget, R.id.et_code, code);
		tap(forget, R.id.tv_reset_password);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
		// Sixty simulated seconds end the countdown: the label returns to its default text and
		// send-code is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", forget.sendCodeView.getText().toString());
		assertTrue(forget.sendCodeView.isClickable());

		ACT_Login login = passwordLoginScreen();
		// The new password works on the password screen together with the captcha the server
		// currently holds.
		passwordLogin(login, "13900000041", "abc789", TestBackend.server.lastCaptcha());
		assertEquals(ACT_Main.class.getName(), started(login));
	}

	@Test
	public void forgottenPasswordOutageReplaysOnlyTheUnsentReset() throws InterruptedException {
		smsLogin("13900000042", "");
		ACT_Forget forget = Robolectric.buildActivity(ACT_Forget.class).setup().get();
		// Eleven digits that don't start with 1 still give the phone-error toast.
		type(forget, R.id.et_phone_num, "23900000042");
		tap(forget, R.id.tv_service_code);
		assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.et_phone_num, "13900000042");
		tap(forget, R.id.tv_service_code);
		type(forget, R.id.et_code, TestBackend.server.lastSmsCode("13900000042"));
		type(forget, R.id.et_password, "abc789");
		// While offline, the reset tap opens the no-network screen for result instead of sending
		// the reset.
		TestBackend.online(false);
		tap(forget, R.id.tv_reset_password);
		Intent notNet = shadowOf(forget).getNextStartedActivityForResult().intent;
		TestBackend.online(true);
		// Once back online, returning RESULT_OK from that screen makes the reset go out, and the
		// screen finishes when it succeeds.
		shadowOf(forget).receiveResult(notNet, Activity.RESULT_OK, null);
		TestBackend.await(forget::isFinishing);
		// Sleeps on the real clock so that a stray send-code request would have reached the server
		// before lastSmsCode is read.
		Thread.sleep(500);
		// the reset used up the code, and no code was requested again
		assertEquals(null, TestBackend.server.lastSmsCode("13900000042"));
	}

	@Test
	public void loginStatusShowsEachCodeAndRetryCloses() {
		// Each row holds a status code, the expected first-text resource and the expected icon
		// resource; every status screen must close when its action text is tapped.
		int[][] cases = {{1102, R.string.app_switch_owner_status_text_2, R.drawable.login_status_fail},
				{1103, R.string.app_switch_text_2, R.drawable.login_status_ing},
				{1104, R.string.app_switch_owner_error_text_1, R.drawable.login_status_net},
				{1105, R.string.app_switch_owner_status_text_4, R.drawable.login_status_success}};
		for (int[] c : cases) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_LoginStatus.class).putExtra("code", c[0]);
			ACT_LoginStatus status = Robolectric.buildActivity(ACT_LoginStatus.class, intent).setup().get();
			assertEquals(status.getString(c[1]), ((TextView) status.findViewById(R.id.login_status_text_1)).getText().toString());
			ImageView icon = (ImageView) status.findViewById(R.id.login_status_icon);
			// getCreatedFromResId compares the resource the drawable was loaded from, not its
			// pixels.
			assertEquals(c[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
			status.actionText.performClick();
			assertTrue(status.isFinishing());
		}
	}

	@Test
	public void agreementOpensWebWhoseBackReturnsOk() {
		ACT_LoginNew login = Robolectric.buildActivity(ACT_LoginNew.class).setup().get();
		TextView agreement = (TextView) login.findViewById(R.id.login_text_agreement);
		// Opening the agreement disables its link; it becomes clickable again only after
		// receiveResult below.
		agreement.performClick();
		assertFalse(agreement.isClickable());
		Intent intent = shadowOf(login).getNextStartedActivity();
		ACT_Web web = Robolectric.buildActivity(ACT_Web.class, intent).setup().get();
		assertEquals("服务协议", ((TextView) web.findViewById(R.id.main_title)).getText().toString());
		WebView page = (WebView) web.findViewById(R.id.web_browser);
		assertEquals(HOST + "/v2/protocols/index", shadowOf(page).getLastLoadedUrl());
		// Pressing back on the web screen sets RESULT_OK and finishes it; that result is then
		// delivered to the login screen by hand.
		web.findViewById(R.id.main_title_back_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertTrue(web.isFinishing());
		shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(agreement.isClickable());
	}
}
