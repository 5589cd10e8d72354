/*
 * Starts one BackendServer for the whole test JVM and publishes its host and RSA public key as
 * system properties, which is how the app is pointed at it. Tests then drive the app through the
 * helpers here: switching the visible networks on or off, pumping the main looper until a
 * condition holds, and logging in through the real SMS login screen.
 */
package com.dralarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.dralarel.common.util.PrefsStore;
import com.dralarel.module.login.ACT_LoginNew;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test support: the backend stand-in on a free port, with the app's settings pointed at it. */
public final class TestBackend {
	/**
	 * Created when the class is first used; port 0 makes the server pick a free port.
	 */
	public static final BackendServer server = start();

	private TestBackend() {
	}

	private static BackendServer start() {
		try {
			BackendServer backend = new BackendServer(0);
			backend.start();
			System.setProperty("dralarel.host", backend.host());
			System.setProperty("dralarel.rsaPublicKey", backend.publicKeyBase64());
			return backend;
		} catch (Exception e) {
			// Any startup failure becomes an unchecked exception, which fails class initialisation
			// and with it every test that touches this class.
			throw new IllegalStateException(e);
		}
	}

	/** Turns every network the app can see on or off. */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		}
	}

	/** Runs the main looper until the condition holds (answers arrive on loopj's threads). */
	public static void await(BooleanSupplier done) {
		// Ten seconds of real time; the looper is idled once before the first check so work
		// already posted can satisfy the condition at once.
		long deadline = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				// Sleeping lets responses on the network threads arrive and post to the main
				// looper, which the next idle then runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs in through the SMS login screen, as a user does; returns the stored access token. */
	public static String login(String phone) {
		return login(server, phone);
	}

	/** The same login against the given stand-in, which the app is pointed at. */
	public static String login(BackendServer server, String phone) {
		ACT_LoginNew login = Robolectric.buildActivity(ACT_LoginNew.class).setup().get();
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		// The token is cleared first, so the wait below passes only once this login has stored a
		// new one.
		prefs.putString("access_token", "");
		type(login, com.dralarel.R.id.register_phone_edit, phone);
		login.findViewById(com.dralarel.R.id.register_send_code_text).performClick();
		// The code is read back from the server, which records the last code it sent for each
		// phone.
		await(() -> server.lastSmsCode(phone) != null);
		type(login, com.dralarel.R.id.register_code_edit, server.lastSmsCode(phone));
		login.findViewById(com.dralarel.R.id.login_button).performClick();
		await(() -> !prefs.getString("access_token").isEmpty());
		return prefs.getString("access_token");
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
