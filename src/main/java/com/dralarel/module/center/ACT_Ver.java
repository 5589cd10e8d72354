/*
 * Shows a fixed label followed by MyApplication.versionName, with a back button that disables
 * itself and finishes the top activity.
 */
package com.dralarel.module.center;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralarel.MyApplication;
import com.dralarel.R;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;

public class ACT_Ver extends ACT implements View.OnClickListener {

    private Button backButton;
    private TextView versionView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_ver;
    }

    @Override
    protected void initView() {
        super.initView();
        backButton = (Button) activity.findViewById(R.id.btn_back);
        versionView = (TextView) activity.findViewById(R.id.tv_ver);
    }

    @Override
    protected void initData() {
        super.initData();

        backButton.setOnClickListener(this);

        versionView.setText("当前版本" + MyApplication.versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                backButton.setClickable(false);
                AppManager.getInstance().finishTopActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy passes this instance to AppManager.finishActivity, not only destroys
        // reached through back.
        AppManager.getInstance().finishActivity(this);
    }
}
