/*
 * Shows a loading indicator whose image spins while the dialog is visible and whose message text
 * can be changed. The views are looked up in onCreate, the rotation starts in onStart and is
 * cleared in onStop, so each show restarts the spin.
 */
package com.dralarel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarel.R;

/**
 * 等待对话框 .
 */

public class LoadingDialog extends Dialog {

    private Context mContext;

    private ImageView mImageView;
    private TextView mLoadingTv;

    private AnimationDrawable mAnimation;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        // Touching outside the window cancels the dialog.
        this.setCanceledOnTouchOutside(true);
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.dialog_loading);

        mLoadingTv = findViewById(R.id.tv_loading_dialog);
        mImageView = findViewById(R.id.img);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator turns the image at a constant speed, with no easing in or out.
        operatingAnim.setInterpolator(lin);
        mImageView.startAnimation(operatingAnim);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mImageView.clearAnimation();
    }

    /**
     * mLoadingTv is only set in onCreate, which first runs when the dialog is shown or created, so
     * calling this earlier throws NullPointerException.
     */
    public void setContent(String content) {
        mLoadingTv.setText(content);
    }
}
