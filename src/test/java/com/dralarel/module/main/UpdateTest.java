/*
 * Tests the app-update path: ACT_Main's version check against TestBackend's server, the confirm
 * dialog, the request handed to the system DownloadManager, and the install step driven by a
 * broadcast. installDownloadManager registers the download provider package the app looks for, so
 * the app enqueues a download instead of opening a browser. downloadId reads the id the app saves
 * in the "downloadplato" preferences under "plato". finish marks that saved download with a
 * status, broadcasts ACTION_DOWNLOAD_COMPLETE for a given id and returns whatever activity then
 * started. The second test covers the browser fallback and that only the app's own successful
 * download opens an installer.
 */
package com.dralarel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.dralarel.MyApplication;
import com.dralarel.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Job 35: app update from the version check to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
		TestBackend.login("13800000001");
		installDownloadManager();
		MyApplication.versionName = "0.9"; // an older build than the stand-in's 1.0
		ACT_Main main = Robolectric.buildActivity(ACT_Main.class).setup().get();
		// The version check answers asynchronously, so the test waits for any alert dialog to
		// appear.
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否更新？", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 立即更新
		// Idling runs the work the click posted, including the enqueue and saving of the id,
		// before the id is read.
		shadowOf(Looper.getMainLooper()).idle();

		long id = downloadId();
		DownloadManager.Request request = shadowOf(downloads()).getRequest(id);
		assertEquals(Uri.parse(TestBackend.server.host() + "/download/app.apk"), shadowOf(request).getUri());
		// the download manager's fetch of that address
		HttpURLConnection apk = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
		assertEquals(200, apk.getResponseCode());
		assertEquals("application/vnd.android.package-archive", apk.getContentType());
		// Clearing earlier started activities makes the next started activity read in finish the
		// one opened by the completion broadcast.
		shadowOf(app).clearNextStartedActivities();
		assertEquals("application/vnd.android.package-archive", finish(id, DownloadManager.STATUS_SUCCESSFUL).getType());
	}

	@Test
	public void onlyOwnSuccessfulDownloadInstallsAndNoDownloadManagerOpensBrowser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = TestBackend.server.host() + "/download/app.apk";
		// No provider package is installed yet, so downloadUpdate falls back to an ACTION_VIEW
		// intent on the URL.
		FRA_Home_New.downloadUpdate(url, activity);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(url), browser.getData());

		installDownloadManager();
		String secure = url.replace("http:", "https:"); // the app's default host is https
		// FRA_Home.downloadApk and FRA_Home_New.downloadUpdate both enqueue through the same
		// manager. The second request gets the next id, first + 1, and replaces the saved id.
		FRA_Home.downloadApk(secure, activity);
		long first = downloadId();
		assertEquals(Uri.parse(secure), shadowOf(shadowOf(downloads()).getRequest(first)).getUri());
		FRA_Home_New.downloadUpdate(secure, activity);
		long id = downloadId();
		assertEquals(first + 1, id);
		// A failed status on the saved id opens nothing. A success broadcast for id + 1, which the
		// app did not save, also opens nothing.
		assertNull(finish(id, DownloadManager.STATUS_FAILED));
		assertNull(finish(id + 1, DownloadManager.STATUS_SUCCESSFUL));
	}

	/** The device's download manager app, which DownloadManagerUtil looks for. */
	private void installDownloadManager() {
		PackageInfo provider = new PackageInfo();
		provider.packageName = "com.android.providers.downloads";
		shadowOf(app.getPackageManager()).installPackage(provider);
	}

	private DownloadManager downloads() {
		return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	private long downloadId() {
		// Returns 0 when no download has been saved yet.
		return app.getSharedPreferences("downloadplato", 0).getLong("plato", 0);
	}

	/** Ends the app's download with a status and sends DOWNLOAD_COMPLETE for id; returns what opened. */
	private Intent finish(long id, int status) {
		// The status is always set on the saved download whatever id is broadcast, so a mismatched
		// id exercises only the app's id check.
		shadowOf(shadowOf(downloads()).getRequest(downloadId())).setStatus(status);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Idling lets the broadcast receiver run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}
}
