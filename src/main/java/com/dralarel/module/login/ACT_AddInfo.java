/*
 * Collects buyer details (a name that must be all Chinese, a company name, a province and city,
 * and agreement to the protocol) and submits them with the phone, password and verification code
 * from the starting intent. initData groups cities under their provinces from two asset files and
 * gives that tree to the address dialog. The dialog's builder is later asked for the chosen pair.
 * submit checks each field in turn, builds an RSA-encrypted credential and an MD5 signature over
 * the parameter values, then either sends the form or opens the no-network screen. Request type 1
 * is queued so that onActivityResult can run submit again after that screen returns OK.
 */
package com.dralarel.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiClient;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.AreaLoader;
import com.dralarel.common.util.CryptoUtil;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.MapSorter;
import com.dralarel.common.util.RsaEncryptor;
import com.dralarel.common.util.StringValidator;
import com.dralarel.common.view.DIA_AddressSelect;
import com.dralarel.model.Area;
import com.dralarel.module.ACT_NotNet;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Title:购车人信息填写
 */
public class ACT_AddInfo extends ACT implements View.OnClickListener {

    private Button backButton;

    private LinearLayout agreeLayout;
    private TextView protocolView;
    private TextView agreeIcon;
    private TextView addressView;
    /**
     * onClick disables this view before calling submit, and every rejection path in submit makes
     * it clickable again.
     */
    TextView submitView;
    private EditText buyerNameEdit;
    private EditText companyNameEdit;

    /**
     * Holds one area name per province, in province-list order. It stays null if either asset list
     * fails to load, and it is passed to the dialog builder as it is.
     */
    private String[] provinceNames;

    private Dialog addressDialog;

    /**
     * Kept so submit can read the chosen province and city through getFirst and getSecond.
     */
    private DIA_AddressSelect.Builder addressBuilder;

    private String phone;
    private String password;
    private String verifyCode;


    /**
     * Flipped by each tap on the agree row; submit refuses to send while it is false.
     */
    private boolean agreed=false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_info;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton= (Button) activity.findViewById(R.id.iv_back);
        protocolView= (TextView) activity.findViewById(R.id.tv_protocol);
        agreeIcon= (TextView) activity.findViewById(R.id.tv_agree_icon);
        addressView= (TextView) activity.findViewById(R.id.tv_location);
        submitView= (TextView) activity.findViewById(R.id.tv_submit);
        buyerNameEdit= (EditText) activity.findViewById(R.id.et_buyer_name);
        companyNameEdit= (EditText) activity.findViewById(R.id.et_company_name);
        agreeLayout= (LinearLayout) activity.findViewById(R.id.ll_agree);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the inherited eventId to the same analytics name that the back button reports.
        eventId="Fill_Info_Go_Back_Click";
        backButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        addressView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Values are read under the keys tel, pass and code; without extras they stay null.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            phone=getIntent().getExtras().getString("tel");
            password=getIntent().getExtras().getString("pass");
            verifyCode=getIntent().getExtras().getString("code");

        }
        //加载省份和城市数据，供地址选择框使用
        List<Area> provinceList = AreaLoader.loadAreasFromAssets(activity, "province.json");
        List<Area> cityList = AreaLoader.loadAreasFromAssets(activity, "city.json");
        // Grouping runs only when both lists loaded; otherwise provinceNames stays null and the
        // provinces get no children.
        if(cityList!=null&&provinceList!=null){
            provinceNames=new String[provinceList.size()];
            for (int i=0;i<provinceList.size();i++){
                provinceNames[i]=provinceList.get(i).getAreaname();
                List<Area> areas=new ArrayList<>();
                // Walks cityList from its head, collecting cities whose parent id matches this
                // province and stopping at the first one that does not match. The collected cities
                // are then removed, so the next province starts at the new head. This depends on
                // city.json listing cities grouped in province order. Example: provinces A(id 1)
                // and B(id 2) with cities a1(1), a2(1), b1(2). A collects a1 and a2, reaches b1,
                // and removes the first two. B collects b1 and reaches the end without any
                // removal.
                for (int j=0;j<cityList.size();j++){
                    if(cityList.get(j).getParentid()==provinceList.get(i).getId()){
                        areas.add(cityList.get(j));
                    }else {
                        cityList.removeAll(areas);
                        break;
                    }
                }
                // City names in the same order as areas, stored on the province next to its Area
                // list.
                String[] cityNames=new String[areas.size()];
                for (int k=0;k<areas.size();k++){
                    cityNames[k]=areas.get(k).getAreaname();
                }
                provinceList.get(i).setChilds(areas);
                provinceList.get(i).setChi(cityNames);
            }

        }
        // The dialog is created once here; tapping the location view only shows it.
        addressBuilder = new DIA_AddressSelect.Builder(activity, addressView, provinceList, provinceNames);
        addressDialog = addressBuilder.create();
    }


    public void submit() {
        String buyerName = buyerNameEdit.getText().toString();
        String companyName = companyNameEdit.getText().toString();
        // A null from either getFirst or getSecond is treated as no address chosen.
        Area provinceArea = addressBuilder.getFirst();
        Area cityArea = addressBuilder.getSecond();
        // Checks stop at the first failure and show a toast. Each failure path re-enables the
        // submit view, because onClick disabled it before calling submit.
        if(TextUtils.isEmpty(buyerName) || !StringValidator.isAllChinese(buyerName)){
            DialogHelper.showToast(activity,getResources().getString(R.string.add_info_name_error));
            submitView.setClickable(true);
            return;
        } if (TextUtils.isEmpty(companyName)) {
            DialogHelper.showToast(activity,getResources().getString(R.string.add_info_company_empty));
            submitView.setClickable(true);
            return;

        }
        if (provinceArea == null || cityArea == null) {
            DialogHelper.showToast(activity,getResources().getString(R.string.add_info_area_empty));
            submitView.setClickable(true);
            return;
        }
        if(!agreed){
            DialogHelper.showToast(activity,getResources().getString(R.string.add_info_agree_error));
            submitView.setClickable(true);
            return;
        }
        // Credential layout is phone|md5(password)|first ten digits of the current epoch
        // milliseconds|YOUR_APP_ID|mobile, RSA-encrypted in URL-safe form. Example: 1234567890123
        // ms gives 1234567890.
        String secret= RsaEncryptor.encryptUrlSafe(activity,
                phone + "|" + CryptoUtil.md5(password) + "|" + String.valueOf(new Date().getTime()).substring(0, 10)
                + "|YOUR_APP_ID|mobile");
        // The TreeMap orders keys alphabetically: buyername, city, companyname, provinces, secret,
        // source, verifycode. The signature follows the iteration order of MapSorter's copy of
        // this map.
        Map<String,String> params=new TreeMap<>();
        params.put("secret",secret);
        params.put("buyername",buyerName);
        params.put("provinces",provinceArea.getId()+"");
        params.put("city",cityArea.getId()+"");
        params.put("companyname",companyName);
        params.put("source","3");
        params.put("verifycode",verifyCode);
        Map<String, String> values=MapSorter.sortedCopy(params);
        // Joins the values with | and no leading separator, then appends YOUR_APP_ID|mobile.
        // Example: values x and y give x|y|YOUR_APP_ID|mobile, and its MD5 is sent as the
        // signature.
        StringBuilder keyBuilder=new StringBuilder();
        for (Map.Entry<String,String> entry:values.entrySet()){
            if(TextUtils.isEmpty(keyBuilder.toString())){
                keyBuilder.append(entry.getValue());
            }else {
                keyBuilder.append("|").append(entry.getValue());
            }
        }
        keyBuilder.append("|").append("YOUR_APP_ID|mobile");
        // Type 1 is queued before the network check so that a return from the no-network screen
        // can replay submit.
        pendingRequests.enqueue(1);
        if (!ApiRequests.isNetworkConnected(activity)) {
            Intent intent = new Intent();
            intent.setClass(activity, ACT_NotNet.class);
            // Request code 9999 marks the no-network screen; onActivityResult uses it to replay
            // queued requests.
            activity.startActivityForResult(intent, 9999);
            submitView.setClickable(true);
        } else {
            loadingDialog.show();
            AddInfoCallback callback=new AddInfoCallback(this);
            // The encrypted secret and the signature are sent alongside the raw fields, and the
            // area ids are sent as strings. The callback gets this activity so it can handle the
            // reply.
            ApiRequests.submitForm(secret, CryptoUtil.md5(keyBuilder.toString()), buyerName, String.valueOf(provinceArea.getId()), String.valueOf(cityArea.getId()), companyName, verifyCode, 1, callback);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. For 9999, queued type-1 entries are dequeued before submit
        // runs again, since submit queues type 1 once more. For 10000 (the protocol page), the
        // link disabled on tap is enabled again.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 9999) {
                    for (int i = 0; i < pendingRequests.size(); i++) {
                        if (Integer.parseInt(pendingRequests.peek().toString()) == 1) {
                            pendingRequests.dequeue();
                            submit();
                        }

                    }
                }
                if(requestCode==10000){
                    protocolView.setClickable(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Disabled so a second tap cannot run the exit twice. RESULT_OK is set before
                // finishing so the starting activity receives it.
                backButton.setClickable(false);
                setResult(RESULT_OK);
                MobclickAgent.onEvent(this, "Fill_Info_Go_Back_Click");
                AppManager.getInstance().finishTopActivity();
                break;
            case R.id.tv_location:
                addressView.setClickable(false);
                addressDialog.show();
                break;
            case R.id.tv_protocol:
                // Re-enabled in onActivityResult when request 10000 returns OK.
                protocolView.setClickable(false);
                Intent intent=new Intent();
                intent.putExtra("title", getResources().getString(R.string.other_agreement_dialog_text));
                // Opens the protocol page from the API host, titled with the agreement string.
                intent.putExtra("url", ApiClient.host() + "/v2/protocols/index");
                intent.setClass(activity, ACT_Web.class);
                startActivityForResult(intent, 10000);
                break;
            case R.id.tv_submit:
                MobclickAgent.onEvent(this, "Fill_Info_Submit_Click");
                submitView.setClickable(false);
                submit();
                break;
            case R.id.ll_agree:
                // Swaps the checkbox drawable to match the new state, then flips agreed: the
                // checked icon appears when agreed becomes true.
                agreeIcon.requestFocus();
                if(!agreed){
                    agreeIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon, 0, 0, 0);
                }else {
                    agreeIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_blank_icon, 0, 0, 0);
                }
                agreed=!agreed;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back matches the back button. It sets RESULT_OK and finishes through
        // AppManager, then returns true so the event is treated as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            setResult(RESULT_OK);
            AppManager.getInstance().finishTopActivity();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
