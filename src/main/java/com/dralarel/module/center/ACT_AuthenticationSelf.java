/*
 * Lets a user enter a name and an 18-character ID number and attach front and back ID card photos,
 * then submits them as a self-service identity check. initData uses the "type" extra to choose
 * between two paths. With -1, or with no extras, it shows an empty form. With any other value,
 * loadAuthentication fetches data already on file into the flow handled by SelfAuthCallback.
 * updateSubmitState and submitAuthentication judge the same inputs: typed text, newly chosen photo
 * files, and the identity fields of `authentication` when it is set. Photo results and retries
 * after the no-network page come back through onActivityResult, keyed by request code.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.ImageUtil;
import com.dralarel.common.util.StringValidator;
import com.dralarel.common.view.recycler.FullyLinearLayoutManager;
import com.dralarel.model.Authentication;
import com.dralarel.module.ACT_NotNet;
import com.dralarel.module.center.adapter.AuditStatusAdapter;
import com.dralarel.module.main.ACT_Main;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 自助认证页
 */
public class ACT_AuthenticationSelf extends ACT implements View.OnClickListener {

    TextView submitButton;
    EditText nameEdit,idNumberEdit;
    Button backButton,stepOverButton;
    RecyclerView tipsList;
    ImageView frontImage,backImage;
    LinearLayout tipsLayout,loadFailedLayout;
    AuditStatusAdapter tipsAdapter;
    ScrollView scrollView;
    View divider;
    /**
     * Bitmaps of the chosen photos. onRestart puts them back on the image views, and onDestroy
     * recycles them.
     */
    Bitmap frontBitmap,backBitmap;
    /**
     * A non-null file counts as a newly chosen photo in hasUnsavedInput, submitAuthentication and
     * updateSubmitState. onDestroy deletes a file only when its matching bitmap is also set.
     */
    File backPhotoFile,frontPhotoFile;
    String[] tips;
    /** 进入该页面来源的类型 */
    int type;
    /**
     * Set to 1 for the front photo or 2 for the back photo in onClick before the chooser dialog
     * opens. uploadIdPhoto reads it when the chosen image comes back.
     */
    private int pickTarget;
    /**
     * Null means no record is on file. Its address, name, number and identity photo fields decide
     * what counts as unsaved and whether existing photos can stand in for new ones.
     */
    Authentication authentication;
    //输入框文字监听
    TextWatcher inputWatcher = new AuthInputWatcher(this);

    /**
     * 更改输入框当前状态是否可编辑
     *
     * @param enable 是否可编辑
     */
    void setInputEnabled(Boolean enable) {
        // Both flags are set because setFocusable(false) also clears touch-mode focus, and
        // setFocusable(true) alone does not restore it.
        nameEdit.setFocusable(enable);//设置输入框是否可编辑
        nameEdit.setFocusableInTouchMode(enable);//设置输入框是否可编辑
        idNumberEdit.setFocusable(enable);//设置输入框是否可编辑
        idNumberEdit.setFocusableInTouchMode(enable);//设置输入框是否可编辑
        // setOnClickListener makes a view clickable again, so a later listener registration undoes
        // a disabled state set here.
        frontImage.setClickable(enable);//设置身份证照片是否可点击编辑
        backImage.setClickable(enable);//设置身份证照片是否可点击编辑
    }

    /**
     * 根据图片路径上传图片
     *
     * @param path 图片地址
     */
    private void uploadIdPhoto(String path) {
        // A value of 1 sends the path to SelfImageTask, and any other value sends it to
        // ImageCompressTask. This relies on pickTarget still holding the choice made before the
        // picker opened.
        if (pickTarget == 1) {
            SelfImageTask frontTask = new SelfImageTask(this,path);
            frontTask.execute();
        } else {
            ImageCompressTask backTask = new ImageCompressTask(this,path);
            backTask.execute();
        }
    }

    /**
     * 抽离出来的访问网络加载认证资料的方法
     */
    private void loadAuthentication() {
        // Without a network this opens ACT_NotNet with request code 9999. When that page returns
        // RESULT_OK, onActivityResult calls this method again.
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity,ACT_NotNet.class);
            activity.startActivityForResult(intent,9999);
        } else {
            loadingDialog.show();
            SelfAuthCallback selfAuthCallback = new SelfAuthCallback(this);
            // Request type 14 is sent with only the stored access token. The loading dialog is
            // shown first, and SelfAuthCallback receives the reply.
            ApiRequests.sendCommonRequest(prefs.getString("access_token"),14,selfAuthCallback);
        }
    }

    /**
     * 判断是否有录入信息未保存
     */
    private boolean hasUnsavedInput() {
        String nameStr = nameEdit.getText().toString();
        String idNumberStr = idNumberEdit.getText().toString();
        boolean hasUnsavedInput = false;

        // An empty address is treated as an incomplete record, so any typed text or any chosen
        // photo counts as unsaved. For example, the name "张三" with no record gives true.
        if (authentication == null || TextUtils.isEmpty(authentication.getAddress())) {  //未认证或未完整
            if (!TextUtils.isEmpty(nameStr) || !TextUtils.isEmpty(idNumberStr)
                    || frontPhotoFile != null || backPhotoFile != null) {
                //有姓名或身份证号等输入
                hasUnsavedInput = true;
            }
        } else {
            // With a complete record, only differences count. Retyping the same name and number
            // with no new photo gives false.
            if (!TextUtils.equals(nameStr,authentication.getBuyer_name())
                    || !TextUtils.equals(idNumberStr,authentication.getBuyer_number())
                    || frontPhotoFile != null || backPhotoFile != null) {
                //有姓名或身份证号不一致或其中一张照片更换
                hasUnsavedInput = true;
            }
        }
        return hasUnsavedInput;
    }

    /**
     * 提交个人自助认证信息
     */
    private void submitAuthentication() {
        String nameStr = nameEdit.getText().toString();
        String idNumberStr = idNumberEdit.getText().toString();
        // Each failed check re-enables submitButton, because onClick disables it before calling
        // this method. The name must be non-empty and pass StringValidator.isAllChinese.
        if (TextUtils.isEmpty(nameStr) || !StringValidator.isAllChinese(nameStr)) {
            submitButton.setClickable(true);
            DialogHelper.showToast(activity,"请输入正确的姓名");
        } else if (TextUtils.isEmpty(idNumberStr) || idNumberStr.length() < 18) {
            submitButton.setClickable(true);
            DialogHelper.showToast(activity,"请输入正确的身份证号");
        } else if ((frontPhotoFile == null || backPhotoFile == null)
                && (authentication == null || TextUtils.isEmpty(authentication.getIdentity_front())
                || TextUtils.isEmpty(authentication.getIdentity_back()))) {
            // Photos pass if both new files exist or the record already holds both front and back
            // identity values. For example, a new front photo only, with a record holding both
            // values, passes.
            submitButton.setClickable(true);
            DialogHelper.showToast(activity,"请输入选择身份证");
        } else {
            if (!ApiRequests.isNetworkConnected(activity)) {
                DialogHelper.showToast(activity,"网络错误，请稍后再试");
                submitButton.setClickable(true);
            } else {
                loadingDialog.show();
                AuthenticationCallback callback = new AuthenticationCallback(this,nameStr,idNumberStr);
                // Request type 20 carries the token and the ID number. The name goes only to the
                // callback, which can use it with the reply.
                ApiRequests.sendRequestWithParam(prefs.getString("access_token"),idNumberStr,20,callback);
            }
        }
    }

    /**
     * 判断是否能够确定提交
     */
    final void updateSubmitState() {
        String nameStr = nameEdit.getText().toString();
        String idNumberStr = idNumberEdit.getText().toString();
        // The button looks active and becomes clickable only when the name is non-empty and the ID
        // number is exactly 18 characters.
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(idNumberStr) && idNumberStr.length() == 18) {
            //姓名身份证号不为空
            if (frontPhotoFile == null || backPhotoFile == null) {
                // With a photo missing, the stored record must hold both identity values. For
                // example, only a front file and no record gives the grey, unclickable state.
                if (authentication == null || TextUtils.isEmpty(authentication.getIdentity_front())
                        || TextUtils.isEmpty(authentication.getIdentity_back())) {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.gray_light_for_invalid_submit_button));
                    submitButton.setTextColor(getResources().getColor(R.color.black_light));
                    submitButton.setClickable(false);
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_button_login);
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                    submitButton.setClickable(true);
                }
            } else {
                submitButton.setBackgroundResource(R.drawable.bg_button_login);
                submitButton.setTextColor(getResources().getColor(R.color.white));
                submitButton.setClickable(true);
            }
        } else {
            submitButton.setBackgroundColor(getResources().getColor(R.color.gray_light_for_invalid_submit_button));
            submitButton.setTextColor(getResources().getColor(R.color.black_light));
            submitButton.setClickable(false);
        }
    }

    /**
     * 初始化布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_authentication_self;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        // Each view is looked up in the layout from getLayoutId. Field roles and IDs differ, for
        // example the submit control is apply_for_sure, so go by the field name when changing the
        // layout.
        backButton = (Button)activity.findViewById(R.id.build_success_back);
        stepOverButton = (Button)activity.findViewById(R.id.skip_authentication);
        tipsList = (RecyclerView)activity.findViewById(R.id.tips_recycler_view);
        nameEdit = (EditText)activity.findViewById(R.id.edit_name);
        idNumberEdit = (EditText)activity.findViewById(R.id.edit_id_number);
        frontImage = (ImageView)activity.findViewById(R.id.id_card_front);
        backImage = (ImageView)activity.findViewById(R.id.id_card_back);
        submitButton = (TextView)activity.findViewById(R.id.apply_for_sure);
        tipsLayout = (LinearLayout)activity.findViewById(R.id.tips_layout);
        loadFailedLayout = (LinearLayout)activity.findViewById(R.id.layout_id_photo);
        scrollView = (ScrollView)activity.findViewById(R.id.scroll_content);
        divider = activity.findViewById(R.id.divider);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        eventId = "Personal_Authentication_Back_Click";
        backButton.setOnClickListener(this);
        // Registering a listener makes the submit button clickable, which is why it is set
        // unclickable again right after these registrations.
        submitButton.setOnClickListener(this);
        stepOverButton.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        tipsList.setLayoutManager(new FullyLinearLayoutManager(activity));
        tipsList.setNestedScrollingEnabled(false);
        tipsList.setFocusable(false);
        //默认不可点击提交按钮，输入姓名和身份证号后才可点击
        submitButton.setClickable(false);
        // getInt returns 0 when "type" is absent, so extras without it still take the loading
        // path. Only -1 shows the skip button and an empty form.
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            if (type == -1) {
                //注册后跳转而来
                stepOverButton.setVisibility(View.VISIBLE);
                //显示其他该显示的内容
                scrollView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                loadFailedLayout.setVisibility(View.GONE);
                tips = new String[]{"备注：请上传清晰的身份证照片"};
                // The one-line tip is shown through AuditStatusAdapter with mode 4 on a pink
                // background, the same as the no-extras branch below.
                tipsAdapter = new AuditStatusAdapter(activity,tips,4);
                tipsList.setAdapter(tipsAdapter);
                tipsLayout.setBackgroundColor(activity.getResources().getColor(R.color.pink_light));
            } else {
                //加载已有的认证资料
                stepOverButton.setVisibility(View.GONE);
                loadAuthentication();
            }
        } else {
            //默认加载页
            stepOverButton.setVisibility(View.GONE);
            tips = new String[]{"备注：请上传清晰的身份证照片"};
            tipsAdapter = new AuditStatusAdapter(activity,tips,4);
            tipsList.setAdapter(tipsAdapter);
            tipsLayout.setBackgroundColor(activity.getResources().getColor(R.color.pink_light));
            //显示其他该显示的内容
            scrollView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            loadFailedLayout.setVisibility(View.GONE);
        }
        nameEdit.addTextChangedListener(inputWatcher);
        idNumberEdit.addTextChangedListener(inputWatcher);
    }

    /**
     * 根据上一页传值判断点击操作
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only RESULT_OK is handled, so a cancelled picker, camera or no-network page changes
        // nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //从没网络页返回之后重新请求数据
                if (requestCode == 9999) {
                    loadAuthentication();
                }
                //从没网页面返回之后重新提交表单
                if (requestCode == 9998) {
                    submitAuthentication();
                }
                if (requestCode == 10000) {
                    // Code 10000 ends the page. The registration flow goes to ACT_Main with type
                    // -1, and any other flow returns RESULT_OK to its caller.
                    if (type == -1) {
                        //注册而来，跳转首页
                        Intent intent = new Intent();
                        intent.putExtra("type",-1);
                        intent.setClass(this.activity,ACT_Main.class);
                        startActivity(intent);
                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                    AppManager.getInstance().finishActivity(this.activity);
                }
                //从相册选择图片返回
                if (requestCode == 2000) {
                    // The gallery URI is turned into a string and parsed back, and ImageUtil
                    // resolves it to a file path for upload.
                    String imageUri = String.valueOf(data.getData());
                    String path = ImageUtil.getImagePath(this.activity,Uri.parse(imageUri));
                    uploadIdPhoto(path);
                }
                //拍照返回
                if (requestCode == 2001) {
                    // The camera result is read from a fixed file in the external storage root, so
                    // only one pending capture can exist at a time.
                    String path = Environment.getExternalStorageDirectory() + "/dralarelHead.jpg";
                    uploadIdPhoto(path);
                }
                break;
        }
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 设置按钮的点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_for_sure:
                MobclickAgent.onEvent(activity,"Personal_Authentication_Next_Click");
                // Disabled before submitting to block repeated taps. submitAuthentication
                // re-enables it on each validation or network failure.
                submitButton.setClickable(false);
                submitAuthentication();
                break;
            case R.id.build_success_back:
                backButton.setClickable(false);
                // When input is unsaved, a confirm dialog decides the exit through its two
                // listeners. Otherwise the page leaves at once, opening ACT_Main first only for
                // the registration flow.
                if (hasUnsavedInput()) {
                    DialogHelper.showTwoButtonDialogNoCancel(activity,"","您的认证资料未保存，确定退出吗","确定","取消",new SelfAuthExitListener(this),new SelfAuthDismissListener(this));
                } else {
                    MobclickAgent.onEvent(activity,"Personal_Authentication_Back_Click");
                    backButton.setClickable(false);
                    if (type == -1) {
                        Intent intent = new Intent();
                        intent.putExtra("type",-1);
                        intent.setClass(activity,ACT_Main.class);
                        startActivity(intent);
                    }
                    AppManager.getInstance().finishActivity(activity);
                }
                break;
            case R.id.skip_authentication:
                stepOverButton.setClickable(false);
                // Skipping always leads to ACT_Main, but unsaved input asks for confirmation first
                // through its own pair of listeners.
                if (hasUnsavedInput()) {
                    DialogHelper.showTwoButtonDialogNoCancel(activity,"","您的认证资料未保存，确定退出吗","确定","取消",new SelfAuthCloseListener(this),new SelfAuthDialogDismissListener(this));
                } else {
                    MobclickAgent.onEvent(activity,"Personal_Authentication_Step_Over_Click");
                    Intent intent = new Intent();
                    intent.setClass(activity,ACT_Main.class);
                    startActivity(intent);
                    AppManager.getInstance().finishActivity(activity);
                }
                break;
            case R.id.id_card_front:
                // pickTarget must be set before the chooser opens, because onActivityResult relies
                // on it to route the returned image.
                pickTarget = 1;
                DialogHelper.showChosePicDialog(activity);
                break;
            case R.id.id_card_back:
                pickTarget = 2;
                DialogHelper.showChosePicDialog(activity);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each photo file is deleted only inside its bitmap check, so a file without a bitmap is
        // kept.
        if (frontBitmap != null) {
            frontBitmap.recycle();
            frontBitmap = null;
            if (frontPhotoFile != null) {
                frontPhotoFile.delete();
            }
        }
        if (backBitmap != null) {
            backBitmap.recycle();
            backBitmap = null;
            if (backPhotoFile != null) {
                backPhotoFile.delete();
            }
        }
        System.gc();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the photo previews when the page returns from another screen, such as the
        // picker or camera.
        if (frontBitmap != null) {
            frontImage.setImageBitmap(frontBitmap);
        }
        if (backBitmap != null) {
            backImage.setImageBitmap(backBitmap);
        }
    }
}
