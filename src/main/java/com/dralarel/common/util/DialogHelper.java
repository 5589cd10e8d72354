/*
 * Static helpers that build and show the app's toasts and dialogs. Simple dialogs use
 * AlertDialog.Builder. Custom ones set a layout on a Dialog themed CustomDialogTheme and attach
 * small listener classes from this package, which do the button work. openNotificationSettings and
 * pickPicture are package-private so that those listeners can call back into here after dismissing
 * their dialog. pickPicture starts activities for result, so the calling activity must handle
 * request codes 2000 and 2001 in onActivityResult.
 */
package com.dralarel.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarel.R;
import com.dralarel.common.view.DIA_ChosePic;
import com.dralarel.common.view.LoadingDialog;
import com.dralarel.model.HomeAdvert;

import java.io.File;
import java.util.Locale;

/**
 * 提示、加载框和各类对话框
 */
public class DialogHelper {

	/**
	 * 短时间提示
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载框，由调用方 show() 和 dismiss()
	 */
	public static LoadingDialog createLoadingDialog(Activity activity) {
		// The dialog is only created here and is not shown. The caller passes the same instance
		// into showBargainDialog so the submit flow can show and dismiss it.
		return new LoadingDialog(activity, R.style.CustomDialogTheme);
	}

	/**
	 * One button. The dialog cannot be cancelled by back or an outside touch, so the listener is
	 * the only way out.
	 */
	public static void showOneButtonDialog(Activity activity, String title, String msg,
			String buttonText, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton(buttonText, listener).setCancelable(false).show();
	}

	/**
	 * Two buttons, left then right, each with its listener. Back and outside touches do not close
	 * it.
	 */
	public static void showTwoButtonDialogNoCancel(Activity activity, String title, String msg,
			String leftText, String rightText, DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setNegativeButton(leftText, leftListener)
				.setPositiveButton(rightText, rightListener).setCancelable(false).show();
	}

	/**
	 * Two buttons, left then right, each with its listener. Back closes it.
	 */
	public static void showConfirmCancelDialog(Activity activity, String title, String msg,
			String leftText, String rightText, DialogInterface.OnClickListener leftListener,
			DialogInterface.OnClickListener rightListener) {
		// Unlike showTwoButtonDialogNoCancel, setCancelable keeps the builder default. A cancel by
		// back therefore closes the dialog without calling either listener.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setNegativeButton(leftText, leftListener)
				.setPositiveButton(rightText, rightListener).show();
	}

	/**
	 * A message with one button.
	 */
	public static void showConfirmDialog(Activity activity, String msg, String buttonText,
			DialogInterface.OnClickListener listener) {
		// No title is set. The dialog stays cancelable, and cancelling it skips the listener.
		new AlertDialog.Builder(activity).setMessage(msg)
				.setPositiveButton(buttonText, listener).show();
	}

	/**
	 * 通知未开启时提示去设置
	 */
	public static void showPromptDialog(Activity activity) {
		// Cancel only dismisses the prompt. 去设置 dismisses it and then opens this app's
		// notification settings through openNotificationSettings.
		new AlertDialog.Builder(activity).setTitle("开启通知")
				.setMessage("您还未开启通知，开启后可及时收到订单和议价消息")
				.setNegativeButton("取消", new DismissListener())
				.setPositiveButton("去设置", new NotificationSettingListener(activity)).show();
	}

	/**
	 * 选择图片：相册返回请求码 2000，拍照写入外部存储 dralarelHead.jpg 并返回请求码 2001
	 */
	public static void showChosePicDialog(Activity activity) {
		// Both picture buttons use PickPictureListener, which dismisses this dialog before calling
		// pickPicture. The boolean chooses camera or album.
		DIA_ChosePic.Builder builder = new DIA_ChosePic.Builder(activity);
		builder.setChosePictureFromPhoneButton(new PickPictureListener(activity, false));
		builder.setChosePictureFromCameraButton(new PickPictureListener(activity, true));
		builder.setChosePictureCancelButton(new DismissListener());
		builder.create().show();
	}

	/**
	 * 地址列表操作提示图，点击任意处关闭
	 */
	public static void showImageDialog(Activity activity) {
		Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dia_image);
		// The listener is on the whole image, so any tap on it closes the dialog.
		dialog.findViewById(R.id.iv_dialog_image).setOnClickListener(new DismissViewListener(dialog));
		dialog.show();
	}

	/**
	 * 首页广告：点击图片进入广告车辆议价页，点击关闭按钮关闭
	 */
	public static void showHomeAdvert(Activity activity, HomeAdvert advert) {
		Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dia_home_advert);
		ImageView advertImage = (ImageView) dialog.findViewById(R.id.iv_home_advert);
		ImageLoaderHelper.getInstance(activity).loadImage(activity, advertImage,
				advert.getThumb(), R.drawable.ic_default_adimage);
		// Tapping the image dismisses the dialog and opens the advert's bargaining screen. Only
		// the close button dismisses without navigating.
		advertImage.setOnClickListener(new HomeAdvertClickListener(activity, dialog, advert));
		dialog.findViewById(R.id.iv_home_advert_close).setOnClickListener(
				new DismissViewListener(dialog));
		dialog.show();
	}

	/**
	 * 下单页议价：输入期望优惠金额（元）后提交议价（请求类型 6）
	 *
	 * @param guidePrice      厂商指导价（万元）
	 * @param historyDiscount 往期优惠（万元）
	 * @param savedAmount     当前已优惠（万元）
	 */
	public static void showBargainDialog(Activity activity, String guidePrice,
			String historyDiscount, LoadingDialog loadingDialog, PrefsStore prefs, String goodId,
			double savedAmount) {
		Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dia_bargain);
		((TextView) dialog.findViewById(R.id.tv_bargain_guide_price)).setText(
				TextUtils.isEmpty(guidePrice) ? "暂无" : String.format("%s万元", guidePrice));
		TextView discountText = (TextView) dialog.findViewById(R.id.tv_bargain_history_discount);
		if (TextUtils.isEmpty(historyDiscount)) {
			discountText.setText("暂无");
		} else {
			// historyDiscount is parsed as 万元: "2.5" shows as 2.50万元 and "0.3" as 3000元.
			// Locale.CHINA keeps the decimal point a dot whatever the device locale. guidePrice,
			// by contrast, is shown as given and is never parsed.
			double discount = Double.parseDouble(historyDiscount);
			// 1 万元 and more in 万元 with two decimals, less in whole yuan
			discountText.setText(discount >= 1
					? String.format(Locale.CHINA, "%.2f万元", discount)
					: String.format(Locale.CHINA, "%.0f元", discount * 10000));
		}
		EditText priceInput = (EditText) dialog.findViewById(R.id.et_bargain_price);
		TextView tipText = (TextView) dialog.findViewById(R.id.tv_bargain_tip);
		// The watcher compares each typed yuan amount with savedAmount in 万元. It writes into the
		// same tipText that the submit listener uses for its empty-amount error, so the latest
		// writer wins.
		priceInput.addTextChangedListener(new BargainTextWatcher(tipText, savedAmount));
		// Cancel only dismisses. Submit validates the amount, sends the bargain request, and on
		// success dismisses this dialog through BargainDialogCallback.
		dialog.findViewById(R.id.tv_bargain_cancel).setOnClickListener(new DismissViewListener(dialog));
		dialog.findViewById(R.id.tv_bargain_submit).setOnClickListener(
				new BargainSubmitListener(activity, dialog, priceInput, tipText, loadingDialog,
						prefs, goodId));
		dialog.show();
	}

	/**
	 * 打开本应用的通知设置
	 */
	static void openNotificationSettings(Activity activity) {
		Intent intent;
		// From Android O there is a per-app notification settings page that takes the package as
		// an extra. Older versions open the app details page, identified by a package: Uri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
		} else {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		}
		activity.startActivity(intent);
	}

	/**
	 * 相册（2000）或拍照（2001）
	 */
	static void pickPicture(Activity activity, boolean fromCamera) {
		if (fromCamera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is asked through EXTRA_OUTPUT to write the photo to this file in the
			// external storage root. The 2001 handler should therefore read the file rather than
			// the returned Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "dralarelHead.jpg")));
			activity.startActivityForResult(intent, 2001);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			// Album picks are limited to images in external media storage. The chosen item returns
			// as a content Uri in the 2000 result, which ImageUtil.getImagePath can resolve to a
			// path.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 2000);
		}
	}
}
