/*
 * Turns the server's personal certification record into the ACT_AuthenticationSelf screen. onData
 * parses an Authentication and uses certify_status to choose the tip lines, the input-enabled
 * flag, the tips background colour and a status type. It passes the tips and status type to an
 * AuditStatusAdapter, then loads both ID images and prefills the name and number. Error paths
 * dismiss the loading dialog and swap the form for loadFailedLayout. API codes 1018 and 1019 also
 * clear stored login fields and restart at the login screen.
 */
package com.dralarel.module.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.R;
import com.dralarel.common.net.ApiClient;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Authentication;
import com.dralarel.module.center.adapter.AuditStatusAdapter;
import com.dralarel.module.login.ACT_LoginNew;

/**
 * Loads the personal certification record. On success it shows and fills the form; on any failure
 * it shows only the load-failed layout.
 */
class SelfAuthCallback extends JsonResponseHandler {
    final ACT_AuthenticationSelf activity;

    SelfAuthCallback(final ACT_AuthenticationSelf activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(final int code, final String message, final String data) {
        activity.loadingDialog.dismiss();
        DialogHelper.showToast(activity.activity, message);
        // API errors and network failures both hide the form and submit button and show
        // loadFailedLayout.
        activity.scrollView.setVisibility(View.GONE);
        activity.submitButton.setVisibility(View.GONE);
        activity.loadFailedLayout.setVisibility(View.VISIBLE);
        // For these codes it goes beyond the failure layout: eight preference keys are blanked,
        // login is opened and every tracked activity is finished.
        if ((code == 1018) || (code == 1019)) {
            activity.prefs.putString("access_token", "");
            activity.prefs.putString("buyer_mobile", "");
            activity.prefs.putString("buyer_name", "");
            activity.prefs.putString("company", "");
            activity.prefs.putString("city", "");
            activity.prefs.putString("buyer_name_order", "");
            activity.prefs.putString("buyer_mobile_order", "");
            activity.prefs.putString("address_order", "");

            final Intent intent = new Intent();
            intent.setClass(activity.activity, ACT_LoginNew.class);
            activity.startActivity(intent);

            AppManager.getInstance().finishAllActivities();
        }
    }

    @Override
    public void onData(final String data) {
        // A null parse result skips all filling, but the form below is still revealed, empty.
        activity.authentication = JSON.parseObject(data, Authentication.class);
        if (activity.authentication != null) {
            // statusType stays 0 for status 0 and for any value outside 0 to 3, and is passed to
            // AuditStatusAdapter; statuses 1 and 3 both use 1. For an unrecognised status, tips
            // also keeps its previous value.
            int statusType = 0;
            switch (activity.authentication.getCertify_status()) {
                case 0: {
                    // Not yet submitted: the same note as the empty form.
                    activity.tips = new String[]{"备注：请上传清晰的身份证照片"};
                    // Status 0 sets no background colour, so tipsLayout keeps whatever colour it
                    // already has.
                    activity.setInputEnabled(true);
                    break;
                }
                case 1: {
                    statusType = 1;
                    activity.tips = new String[]{"审核中，请耐心等待"};
                    // Statuses 1 and 3, and status 2 without reasons, lock the inputs and use the
                    // light gray background.
                    activity.setInputEnabled(false);
                    activity.tipsLayout.setBackgroundColor(activity.activity.getResources()
                            .getColor(R.color.common_bg_gray_light));
                    break;
                }
                case 2: {
                    // Status 2 splits on the lines in getPreson. If there are none, whether null
                    // or empty, it uses status type 2, a fixed tip and locked inputs; one or more
                    // lines give status type 3.
                    if ((activity.authentication.getPreson() == null)
                            || (activity.authentication.getPreson().length == 0)) {
                        statusType = 2;
                        activity.tips = new String[]{"请修改企业认证信息"};
                        activity.setInputEnabled(false);
                        activity.tipsLayout.setBackgroundColor(activity.activity.getResources()
                                .getColor(R.color.common_bg_gray_light));
                    } else {
                        // The returned lines become the tips directly, the inputs are re-enabled
                        // and the background switches to the red colour.
                        statusType = 3;
                        activity.tips = activity.authentication.getPreson();
                        activity.setInputEnabled(true);
                        activity.tipsLayout.setBackgroundColor(activity.activity.getResources()
                                .getColor(R.color.common_red_friendly));
                        // The divider is shown only for two or more lines; for example, a length
                        // of 2 shows it and 1 leaves it as it was, since this code never hides it.
                        if ((activity.tips != null) && (activity.tips.length > 1)) {
                            activity.divider.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 3: {
                    statusType = 1;
                    activity.tips = new String[]{"审核通过"};
                    activity.setInputEnabled(false);
                    activity.tipsLayout.setBackgroundColor(activity.activity.getResources()
                            .getColor(R.color.common_bg_gray_light));
                }
            }

            // A new adapter is built on every load and replaces the previous one in tipsList.
            activity.tipsAdapter = new AuditStatusAdapter(activity.activity, activity.tips, statusType);
            activity.tipsList.setAdapter(activity.tipsAdapter);

            // Each image URL is the ApiClient host, then /v2, then the stored path; for example, a
            // path of /img/a.jpg gives host()/v2/img/a.jpg. A null path is concatenated as the
            // text null. A default ID-card drawable is passed as the fallback resource.
            activity.imageLoader.loadImage(activity.activity, activity.frontImage, ApiClient.host() + "/v2"
                            + activity.authentication.getIdentity_front(),
                    R.drawable.default_id_card_front);
            activity.imageLoader.loadImage(activity.activity, activity.backImage, ApiClient.host() + "/v2"
                            + activity.authentication.getIdentity_back(),
                    R.drawable.default_id_card_back);
            // A null or empty value leaves the field untouched; otherwise the cursor is moved to
            // the end of the inserted text.
            if (!(TextUtils.isEmpty(activity.authentication.getBuyer_name()))) {
                activity.nameEdit.setText(activity.authentication.getBuyer_name());
                activity.nameEdit.setSelection(activity.nameEdit.length());
            }
            if (!(TextUtils.isEmpty(activity.authentication.getBuyer_number()))) {
                activity.idNumberEdit.setText(activity.authentication.getBuyer_number());
                activity.idNumberEdit.setSelection(activity.idNumberEdit.length());
            }
        }

        // This is reached whether the record parsed or came back null, so the form is visible
        // after any successful response.
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.submitButton.setVisibility(View.VISIBLE);
        activity.loadFailedLayout.setVisibility(View.GONE);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onHttpFailure(final String message) {
        // A network failure shows no toast, unlike an API error.
        activity.loadingDialog.dismiss();
        activity.scrollView.setVisibility(View.GONE);
        activity.submitButton.setVisibility(View.GONE);
        activity.loadFailedLayout.setVisibility(View.VISIBLE);
    }
}
