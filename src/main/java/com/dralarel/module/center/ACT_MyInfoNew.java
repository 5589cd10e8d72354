/*
 * Shows and edits the user's profile: text fields, an avatar and an address row. loadUserInfo
 * sends request type 15 to MyInfoNewCallback. Tapping the avatar shows the picture chooser dialog.
 * A request 2000 result carries an image Uri that is cropped to 480x480, and a request 2001 result
 * starts HeadPhotoTask. A finished crop is resolved to a file path and compressed by
 * CompressPhotoTask. uploadAvatar sends one file as upload type 2 to AvatarUploadCallback.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.ImageUtil;
import com.dralarel.module.ACT_NotNet;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ACT_MyInfoNew extends ACT implements View.OnClickListener {

    private LinearLayout avatarLayout;
    LinearLayout addressLayout;
    ImageView avatarImage;
    ImageView addressArrowImage;
    private Button backButton;
    TextView nameView;
    TextView phoneView;
    TextView companyView;
    TextView addressView;
    TextView brandsView;

    /**
     * croppedFile and avatarBitmap are released in onDestroy. The file is deleted there only when
     * a bitmap is also held.
     */
    File croppedFile;

    Bitmap avatarBitmap;

    /**
     * The crop output always goes to cropped.png at the external storage root, so each crop
     * overwrites the last one. With 480 and 480, the square aspect and the size cap both yield at
     * most 480x480.
     */
    void cropAvatar(Uri uri, int width, int height) {

        Uri croppedUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropped.png"));

        Crop.of(uri, croppedUri).asSquare().withAspect(width, height).withMaxSize(width, height).start(activity);
    }

    /**
     * When offline, the file is not kept. The RESULT_OK from the no-network screen then reloads
     * the profile rather than retrying the upload.
     */
    void uploadAvatar(File srcAvatarFile) {
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {
            loadingDialog.show();

            AvatarUploadCallback callback = new AvatarUploadCallback(this);
            List<File> avatarFiles = new ArrayList<>();
            avatarFiles.add(srcAvatarFile);
            ApiRequests.uploadFiles(avatarFiles, 2, callback, prefs.getString("access_token"));
        }
    }

    /**
     * Compression runs in CompressPhotoTask, which is given this activity and the cropped image
     * path.
     */
    private void compressAvatar(String path) {
        CompressPhotoTask task = new CompressPhotoTask(this, path);
        task.execute();
    }

    private void loadUserInfo() {
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            activity.startActivityForResult(intent, 9999);
        } else {

            loadingDialog.show();

            MyInfoNewCallback callback = new MyInfoNewCallback(this);
            ApiRequests.sendCommonRequest(prefs.getString("access_token"), 15, callback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_info_new;
    }

    @Override
    protected void initView() {
        super.initView();

        avatarLayout = (LinearLayout) activity.findViewById(R.id.user_avatar_layout);
        addressLayout = (LinearLayout) activity.findViewById(R.id.address_layout);
        avatarImage = (ImageView) activity.findViewById(R.id.user_avatar);
        addressArrowImage = (ImageView) activity.findViewById(R.id.code_image);
        backButton = (Button) activity.findViewById(R.id.btn_back);
        nameView = (TextView) activity.findViewById(R.id.txt_name);
        phoneView = (TextView) activity.findViewById(R.id.txt_mobile);
        companyView = (TextView) activity.findViewById(R.id.txt_company);
        addressView = (TextView) activity.findViewById(R.id.address_text);
        brandsView = (TextView) activity.findViewById(R.id.region_text);
    }

    @Override
    protected void initData() {
        super.initData();

        eventId = "My_User_Info_Go_Back_Click";

        backButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so the address row can only be disabled after
        // its listener is set. Until something makes it clickable again, taps on it do nothing.
        addressLayout.setClickable(false);
        loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the crop screen
        if (requestCode == Crop.REQUEST_CROP) {

            if (resultCode == RESULT_OK) {

                Uri croppedUri = Crop.getOutput(data);

                // ImageUtil turns the crop output Uri into a file path before compression.
                String croppedPath = ImageUtil.getImagePath(activity, croppedUri);

                compressAvatar(croppedPath);
            } else if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // This switch runs for every result, including the crop result handled above.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 9999) {
                    loadUserInfo();
                }
                if (requestCode == 2000) {

                    // The picked Uri is rebuilt from its string form, so data must be non-null on
                    // this path.
                    Uri uri = Uri.parse(data.getData() + "");

                    cropAvatar(uri, 480, 480);
                }
                if (requestCode == 2001) {

                    HeadPhotoTask task = new HeadPhotoTask(this);
                    task.execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                MobclickAgent.onEvent(activity, "My_User_Info_Go_Back_Click");

                backButton.setClickable(false);
                // The caller receives RESULT_OK when the user leaves through back.
                setResult(RESULT_OK);
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.user_avatar_layout:
                MobclickAgent.onEvent(activity, "Head_Image_Click");
                DialogHelper.showChosePicDialog(activity);
                break;
            case R.id.address_layout:
                Intent intent = new Intent();
                intent.setClass(activity, ACT_AddressManager.class);
                // The address manager reuses request code 9999. Returning from it with RESULT_OK
                // therefore reloads the profile through the same branch as the no-network screen.
                startActivityForResult(intent, 9999);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
            if (croppedFile != null) {
                croppedFile.delete();
            }
        }
        System.gc();
        AppManager.getInstance().finishActivity(this);

    }

}
