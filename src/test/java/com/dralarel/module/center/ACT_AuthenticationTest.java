/*
 * Walks through the personal and company verification screens against the test backend: typing,
 * choosing photos through the picture dialog, and answering each child screen's result intent. The
 * personal form checks the ID number, then starts the company screen for a result. The company
 * screen in turn starts the address editor and the brand list, and takes their results before
 * submitting. Child screens are built apart from their parent, so every result is copied over with
 * answer or receiveResult. Later checks reopen the personal screen with a type extra to read back
 * what the server stored.
 */
package com.dralarel.module.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.TestBackend;
import com.dralarel.model.Authentication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 21 and 22: self authentication with ID photos, then company authentication with the brand picker. */
@RunWith(RobolectricTestRunner.class)
public class ACT_AuthenticationTest {

	/**
	 * This writes a real 640 by 400 JPEG so that the screens can decode the picked image.
	 */
	private static File image(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps the view, picks the gallery or camera button of DIA_ChosePic, answers the started Intent. */
	private static void choosePhoto(Activity screen, int view, boolean camera) throws Exception {
		screen.findViewById(view).performClick();
		// The tap opens the picture dialog as the latest dialog, and the chosen button starts a
		// gallery intent or a camera intent.
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_photo_from_camera : R.id.btn_photo_from_gallery).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		Intent result = new Intent();
		if (camera) {
			assertEquals(2001, started.requestCode);
			// A camera answer carries no data; the screen reads the photo from this fixed file, so
			// the file is written before the result arrives.
			image(new File(Environment.getExternalStorageDirectory(), "dralarelHead.jpg"));
		} else {
			assertEquals(2000, started.requestCode);
			// A gallery answer points to the image through the result's data Uri.
			result.setData(Uri.fromFile(image(new File(screen.getCacheDir(), "picked.jpg"))));
		}
		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
	}

	/** Answers the Intent the screen started with the started activity's own result. */
	private static void answer(Activity screen, Intent started, Activity child) {
		// This copies the code and intent the child set when it finished, as the system would do
		// when the child closes.
		shadowOf(screen).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Rows exist only after the RecyclerView is measured and laid out, so the lookup needs this
	 * pass.
	 */
	static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void selfThenCompanyAuthentication() throws Exception {
		TestBackend.login("13900000021");
		// not yet authenticated: the mine tab opens the empty form (no extras)
		ACT_AuthenticationSelf self = Robolectric.buildActivity(ACT_AuthenticationSelf.class).setup().get();

		TestBackend.type(self, R.id.edit_name, "王小明");
		TestBackend.type(self, R.id.edit_id_number, "110105198506123455");
		choosePhoto(self, R.id.id_card_front, false);
		choosePhoto(self, R.id.id_card_back, true);
		// The photos are read asynchronously, and submit becomes clickable only once both files
		// are set.
		TestBackend.await(() -> self.frontPhotoFile != null && self.backPhotoFile != null && self.submitButton.isClickable());

		// a wrong check digit is refused by the ID number check
		self.submitButton.performClick();
		// The screen makes the button clickable again after any refusal, so waiting for that marks
		// the end of the check.
		TestBackend.await(() -> !self.loadingDialog.isShowing() && self.submitButton.isClickable());
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		// the seeded buyer 13800000001 holds this one
		TestBackend.type(self, R.id.edit_id_number, "110105199001011232");
		self.submitButton.performClick();
		TestBackend.await(() -> !self.loadingDialog.isShowing() && self.submitButton.isClickable());
		assertEquals("该身份证号已被认证", ShadowToast.getTextOfLatestToast());
		// This valid number differs only in its last digit and is held by no one.
		TestBackend.type(self, R.id.edit_id_number, "110105198506123454");
		self.submitButton.performClick();
		// The company screen is started with request code 10000 once the personal part is
		// accepted; peeking keeps its intent available.
		TestBackend.await(() -> shadowOf(self).peekNextStartedActivityForResult().requestCode == 10000);
		Intent companyIntent = shadowOf(self).peekNextStartedActivityForResult().intent;

		ACT_AuthenticationCompany company = Robolectric.buildActivity(ACT_AuthenticationCompany.class, companyIntent).setup().get();
		TestBackend.type(company, R.id.et_company_name, "北京明达汽车销售有限公司");

		company.findViewById(R.id.rl_address_select).performClick();
		Intent addressIntent = shadowOf(company).getNextStartedActivityForResult().intent;
		ACT_AddAddress address = Robolectric.buildActivity(ACT_AddAddress.class, addressIntent).setup().get();
		TestBackend.await(() -> address.regionDialog != null);
		address.findViewById(R.id.layout_region).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.id_distyancy)).setValue(1);
		// Only the district wheel moved, so the region resolves to the first province and city
		// with their second district.
		picker.findViewById(R.id.dialog_confirm).performClick();
		TestBackend.type(address, R.id.edit_address, "西城区金融街8号");
		address.findViewById(R.id.btn_function).performClick();
		// The editor has finished with its result, and that result becomes the company screen's
		// address.
		answer(company, addressIntent, address);

		company.findViewById(R.id.rl_brand).performClick();
		Intent brandIntent = shadowOf(company).getNextStartedActivityForResult().intent;
		ACT_MainBrand brands = Robolectric.buildActivity(ACT_MainBrand.class, brandIntent).setup().get();
		TestBackend.await(() -> brands.brandAdapter != null);
		brands.btnConfirm.performClick();
		// Confirming with nothing selected is refused.
		assertEquals("至少选择一个品牌", ShadowToast.getTextOfLatestToast());
		// Two row taps select two brands; their names and their ids come back joined by commas.
		row(brands.rvBrandList, 0).performClick();
		row(brands.rvBrandList, 1).performClick();
		brands.btnConfirm.performClick();
		answer(company, brandIntent, brands);
		assertEquals("奥迪,宝马", ((TextView) company.findViewById(R.id.tv_brand)).getText().toString());

		choosePhoto(company, R.id.iv_license, false);
		TestBackend.await(() -> company.licenseFile != null && company.submitButton.isClickable());
		company.submitButton.performClick();
		// A successful submit closes the company screen and shows the review toast.
		TestBackend.await(company::isFinishing);
		assertEquals("资料已提交，24小时内反馈审核结果", ShadowToast.getTextOfLatestToast());
		// The company screen's result closes the personal screen as well.
		answer(self, companyIntent, company);
		assertTrue(self.isFinishing());

		// the stand-in now holds the submitted record
		ACT_AuthenticationSelf again = Robolectric.buildActivity(ACT_AuthenticationSelf.class,
				new Intent().putExtra("type", 1)).setup().get();
		// Type 1 makes the screen load the saved record from the server.
		TestBackend.await(() -> !again.loadingDialog.isShowing());
		Authentication saved = again.authentication;
		assertEquals(1, saved.getCertify_status());
		// The province, city and district are joined without separators, and the brand ids come
		// back as 1,2.
		assertEquals("王小明 110105198506123454 北京明达汽车销售有限公司 北京市北京市西城区 西城区金融街8号 1,2 奥迪,宝马",
				saved.getBuyer_name() + " " + saved.getBuyer_number() + " " + saved.getCompany() + " " + saved.getProvince()
						+ saved.getCity() + saved.getDistrict() + " " + saved.getAddress() + " " + saved.getBrandids() + " " + saved.getBrand());
		// A submitted record is shown read-only.
		assertFalse(again.nameEdit.isFocusable());
	}

	@Test
	public void companyOpenedWithoutARecordSubmitsWithoutCrashing() throws Exception {
		TestBackend.login("13900000023");
		// The screen is built with no intent, so it has no loaded record to fill the fields from.
		ACT_AuthenticationCompany company = Robolectric.buildActivity(ACT_AuthenticationCompany.class).setup().get();
		TestBackend.type(company, R.id.et_company_name, "北京明达汽车销售有限公司");
		// the address picker and the brand picker answer
		company.findViewById(R.id.rl_address_select).performClick();
		// Only the detail extra is returned, so the area fields stay empty.
		shadowOf(company).receiveResult(shadowOf(company).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("detail", "西城区金融街8号"));
		company.findViewById(R.id.rl_brand).performClick();
		shadowOf(company).receiveResult(shadowOf(company).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", "奥迪").putExtra("id", "1"));
		choosePhoto(company, R.id.iv_license, false);
		TestBackend.await(() -> company.licenseFile != null && company.submitButton.isClickable());
		company.submitButton.performClick();
		// The submit ends with the loading dialog closed and the button clickable again, while the
		// screen stays open.
		TestBackend.await(() -> !company.loadingDialog.isShowing() && company.submitButton.isClickable());
		assertFalse(company.isFinishing());
	}

	@Test
	public void loadedEmptyRecordBrandNoLimitAndUnsavedExitDialog() {
		TestBackend.login("13900000022");
		// not yet authenticated but opened from a notice (type 1): the loaded record fills the editable form
		ACT_AuthenticationSelf loaded = Robolectric.buildActivity(ACT_AuthenticationSelf.class,
				new Intent().putExtra("type", 1)).setup().get();
		TestBackend.await(() -> !loaded.loadingDialog.isShowing());
		// With no approved record, the form is shown and left editable.
		assertEquals(View.VISIBLE, loaded.scrollView.getVisibility());
		assertTrue(loaded.nameEdit.isFocusable());

		ACT_MainBrand brands = Robolectric.buildActivity(ACT_MainBrand.class).setup().get();
		TestBackend.await(() -> brands.brandAdapter != null);
		// The no-limit row returns at once with id -1 instead of a brand list.
		brands.findViewById(R.id.ll_no_limit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
		assertEquals("不限品牌 -1", shadowOf(brands).getResultIntent().getStringExtra("data") + " "
				+ shadowOf(brands).getResultIntent().getStringExtra("id"));

		// after registration (type -1): typed data asks before leaving; confirming opens the main screen
		ACT_AuthenticationSelf self = Robolectric.buildActivity(ACT_AuthenticationSelf.class,
				new Intent().putExtra("type", -1)).setup().get();
		// Any typed data makes the screen ask before it is left.
		TestBackend.type(self, R.id.edit_name, "李");
		self.findViewById(R.id.skip_authentication).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button keeps the user on the form.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(self.isFinishing());
		self.findViewById(R.id.build_success_back).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button finishes the form and opens the main screen.
		assertTrue(self.isFinishing());
		assertEquals(com.dralarel.module.main.ACT_Main.class.getName(),
				shadowOf(self).getNextStartedActivity().getComponent().getClassName());
	}
}
