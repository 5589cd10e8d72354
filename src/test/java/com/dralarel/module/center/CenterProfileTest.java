/*
 * Drives the feedback, version, profile, avatar and password screens as a user would: each test
 * logs a phone number in through TestBackend and then builds the activity with Robolectric. Text
 * is typed with TestBackend.type and throttled buttons are pressed with tap. Before any assertion,
 * the test waits with TestBackend.await for a loading dialog to close, the screen to finish or a
 * toast to appear. The avatar test drives the whole result chain by hand: it feeds the gallery
 * pick back into the screen, reads the crop request that follows, writes the crop output file
 * itself and then feeds the crop result back.
 */
package com.dralarel.module.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.common.util.PrefsStore;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 25 to 28: feedback, profile with avatar upload, old profile, password change, version label. */
@RunWith(RobolectricTestRunner.class)
public class CenterProfileTest {

	/**
	 * Reads a view's current text as a String; the cast means the id must name a TextView or a
	 * subclass, else a ClassCastException is thrown.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a throttled button (ClickThrottle drops taps less than 500 ms apart). */
	private static void tap(Activity activity, int id) throws InterruptedException {
		// The sleep comes before every click, the first one included, so each tap costs at least
		// 510 ms and two taps in a row are never closer than the throttle window plus a 10 ms
		// margin.
		Thread.sleep(510);
		activity.findViewById(id).performClick();
	}

	@Test
	public void feedbackAndVersion() throws Exception {
		// Feedback is sent as this logged-in user; the first tap, with the field still empty, must
		// only produce the empty-feedback toast.
		TestBackend.login("13900000025");
		ACT_Feedback feedback = Robolectric.buildActivity(ACT_Feedback.class).setup().get();
		tap(feedback, R.id.btn_submit);
		assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
		TestBackend.type(feedback, R.id.et_feedback, "希望增加更多平行进口车源");
		tap(feedback, R.id.btn_submit);
		// Submission is asynchronous; the screen finishes only once the reply is handled, so
		// waiting on isFinishing lets the success toast be read without racing the reply.
		TestBackend.await(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		ACT_Ver ver = Robolectric.buildActivity(ACT_Ver.class).setup().get();
		assertEquals("当前版本1.0", text(ver, R.id.tv_ver));
	}

	@Test
	public void profileShowsUserAndUploadsCroppedAvatar() throws Exception {
		TestBackend.login("13800000001");
		ACT_MyInfo old = Robolectric.buildActivity(ACT_MyInfo.class).setup().get();
		TestBackend.await(() -> !old.loadingDialog.isShowing());
		// City is shown as province and city joined by '|', and the three texts are joined with
		// spaces so one assertion covers all of them.
		assertEquals("张三 13800000001 北京市|北京市", text(old, R.id.txt_name) + " " + text(old, R.id.txt_mobile) + " " + text(old, R.id.txt_city));
		// Loading the old profile must also have saved the company into PrefsStore under
		// "company".
		assertEquals("北京顺达汽车贸易有限公司", new PrefsStore(old).getString("company"));

		ACT_MyInfoNew info = Robolectric.buildActivity(ACT_MyInfoNew.class).setup().get();
		TestBackend.await(() -> !info.loadingDialog.isShowing());
		assertEquals("张三 北京顺达汽车贸易有限公司", text(info, R.id.txt_name) + " " + text(info, R.id.txt_company));
		// The address row must be clickable once the new profile screen has loaded.
		assertTrue(info.addressLayout.isClickable());

		// gallery pick -> android-crop -> compress -> upload
		File picked = new File(info.getCacheDir(), "avatar.jpg");
		// Writes a real 900×700 JPEG so that the URI handed back as the gallery result points at a
		// decodable file.
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Tapping the avatar row opens a chooser dialog; its gallery button starts an activity for
		// result, which is taken off the shadow queue next.
		info.findViewById(R.id.user_avatar_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_from_gallery).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		// Answers the gallery request with RESULT_OK and the file URI as data, as a picker would;
		// the screen must react by starting the crop activity, read on the next line.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The crop step must target android-crop's CropImageActivity and ask it to write
		// cropped.png on external storage.
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "cropped.png").getPath(), output.getPath());
		// Nothing runs the crop activity here, so the test writes the 480×480 PNG at the requested
		// output path itself before reporting success.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returning the crop result with the same output URI sets off compression and upload;
		// completion only shows as the upload-success toast, so the wait polls for that text.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		TestBackend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(info.croppedFile.exists());
	}

	@Test
	public void passwordChangeRefusesWrongOldPassword() throws Exception {
		TestBackend.login("13800000001");
		ACT_UpdatePass pass = Robolectric.buildActivity(ACT_UpdatePass.class).setup().get();
		// The new and confirm fields differ by one character, so the mismatch toast is asserted
		// straight after the tap, with no await.
		TestBackend.type(pass, R.id.et_old_password, "abc999");
		TestBackend.type(pass, R.id.et_new_password, "xyz789");
		TestBackend.type(pass, R.id.et_confirm_password, "xyz788");
		tap(pass, R.id.btn_save);
		assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		TestBackend.type(pass, R.id.et_confirm_password, "xyz789");
		tap(pass, R.id.btn_save);
		// After the server refuses the old password, the loading dialog closes and save becomes
		// clickable again; both are waited for before the toast is read, and the screen must stay
		// open.
		TestBackend.await(() -> !pass.loadingDialog.isShowing() && pass.saveButton.isClickable());
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(pass.isFinishing());

		// a right old password changes it; changing it back proves the stand-in took the new one
		for (String[] change : new String[][]{{"abc123", "xyz789"}, {"xyz789", "abc123"}}) {
			// Each pass builds a fresh screen, since a successful save finishes the previous one;
			// the second pass restores abc123 for this number.
			ACT_UpdatePass again = Robolectric.buildActivity(ACT_UpdatePass.class).setup().get();
			TestBackend.type(again, R.id.et_old_password, change[0]);
			TestBackend.type(again, R.id.et_new_password, change[1]);
			TestBackend.type(again, R.id.et_confirm_password, change[1]);
			tap(again, R.id.btn_save);
			// Success shows as the screen finishing; the toast is checked only after that.
			TestBackend.await(again::isFinishing);
			assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		}
	}
}
