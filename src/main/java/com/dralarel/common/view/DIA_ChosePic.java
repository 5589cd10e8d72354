/*
 * Builds a dialog with three buttons, for picking a picture from the gallery, taking one with the
 * camera, or cancelling. It sits at the bottom of the screen at full screen width over a dimmed
 * background. The Builder's setters only store texts and listeners; create() inflates the layout
 * and applies whatever is stored at that moment. Setters must therefore run before create(), and
 * later calls do not change a dialog already built. Each stored listener is wrapped in a view
 * click handler that passes it the created dialog and a button constant.
 */
package com.dralarel.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.dralarel.R;
import com.dralarel.common.util.ScreenUtil;

/**
 * The dialog that Builder.create() returns is a plain Dialog, not an instance of this class; these
 * constructors only forward to Dialog.
 */
public class DIA_ChosePic extends Dialog {

    public DIA_ChosePic(Context context) {
        super(context);
    }

    public DIA_ChosePic(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private View contentView;
        private Context context;
        private boolean dialogGravity = true;
        private String chosePictureFromPhoneButtonText;
        private String chosePictureFromCameraButtonText;
        private String chosePictureCancelButtonText;
        DialogInterface.OnClickListener chosePictureFromPhoneButtonClickListener;
        DialogInterface.OnClickListener chosePictureFromCameraButtonClickListener;
        DialogInterface.OnClickListener chosePictureCancelButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The context must be an Activity, because the window width is read through a cast to
         * Activity; any other Context throws ClassCastException here. A button whose listener was
         * never set gets no click handler, so tapping it does nothing.
         */
        public Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final Dialog dialog = new Dialog(context, R.style.dialog1);

            View layout = inflater.inflate(R.layout.dialog_change_pic, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 从相册选择
            if (chosePictureFromPhoneButtonText != null
                    && !TextUtils.isEmpty(chosePictureFromPhoneButtonText)) {
                ((Button) layout.findViewById(R.id.btn_photo_from_gallery))
                        .setText(chosePictureFromPhoneButtonText);
            }

            // A click never dismisses the dialog by itself; the listener receives the dialog so it
            // can call dismiss.
            if (chosePictureFromPhoneButtonClickListener != null) {
                ((Button) layout.findViewById(R.id.btn_photo_from_gallery))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The captured final local is the same instance that create()
                                // returns, so the listener can dismiss exactly the dialog the
                                // caller is showing.
                                chosePictureFromPhoneButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }

            // A null or empty text keeps the label defined in the layout.
            if (chosePictureFromCameraButtonText != null
                    && !TextUtils.isEmpty(chosePictureFromCameraButtonText)) {
                ((Button) layout.findViewById(R.id.btn_photo_from_camera))
                        .setText(chosePictureFromCameraButtonText);
            }

            // The camera button reports BUTTON_NEGATIVE, while the gallery button reports
            // BUTTON_POSITIVE.
            if (chosePictureFromCameraButtonClickListener != null) {
                ((Button) layout.findViewById(R.id.btn_photo_from_camera))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chosePictureFromCameraButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            if (chosePictureCancelButtonText != null
                    && !TextUtils.isEmpty(chosePictureCancelButtonText)) {
                ((Button) layout.findViewById(R.id.btn_cancel)).setText(chosePictureCancelButtonText);
            }

            if (chosePictureCancelButtonClickListener != null) {
                ((Button) layout.findViewById(R.id.btn_cancel))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the same BUTTON_NEGATIVE as the camera button, so which alone
                                // does not tell the two apart.
                                chosePictureCancelButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            dialog.setContentView(layout);

            // Bottom gravity combined with the full screen width set below makes the dialog span
            // the bottom edge of the screen.
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
            // A value of 0.6 darkens the content behind the dialog by 60 percent, but only once
            // FLAG_DIM_BEHIND is added below.
            lp.dimAmount = 0.6f;//弹窗的灰色透明度
            // The width is in pixels from ScreenUtil, and this cast is why create() needs an
            // Activity context.
            lp.width = ScreenUtil.getScreenWidth((Activity) context);
            // The edited attributes take effect only after they are written back with
            // setAttributes.
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置灰度

            return dialog;
        }

        /**
         * 设置取消按钮的点击监听
         */
        public Builder setChosePictureCancelButton(
                DialogInterface.OnClickListener listener) {
            // No setter stores a cancel text, so chosePictureCancelButtonText stays null and
            // create() always keeps the layout's cancel label.
            this.chosePictureCancelButtonClickListener = listener;
            return this;
        }

        /**
         * 设置拍照按钮的点击监听
         */
        public Builder setChosePictureFromCameraButton(
                DialogInterface.OnClickListener listener) {
            // This setter replaces only the listener and leaves any text stored earlier by the
            // two-argument overload.
            this.chosePictureFromCameraButtonClickListener = listener;
            return this;
        }

        /**
         * 设置拍照按钮的文本和点击监听
         */
        public Builder setChosePictureFromCameraButton(String text,
                                                       DialogInterface.OnClickListener listener) {
            // A null or empty text is stored as given, but create() then keeps the layout label.
            this.chosePictureFromCameraButtonText = text;
            this.chosePictureFromCameraButtonClickListener = listener;
            return this;
        }

        /**
         * 设置相册按钮的点击监听
         */
        public Builder setChosePictureFromPhoneButton(
                DialogInterface.OnClickListener listener) {
            this.chosePictureFromPhoneButtonClickListener = listener;
            return this;
        }

        /**
         * 设置相册按钮的文本和点击监听
         */
        public Builder setChosePictureFromPhoneButton(String text,
                                                      DialogInterface.OnClickListener listener) {
            this.chosePictureFromPhoneButtonText = text;
            this.chosePictureFromPhoneButtonClickListener = listener;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public void setDialogGravity(boolean gravity) {
            this.dialogGravity = gravity;
        }
    }

}
