/*
 * Shows a no-network screen whose retry button and back key both check connectivity through
 * ApiRequests.isNetworkConnected. Offline they show a toast and stay; online they set RESULT_OK
 * and close the top activity through AppManager, so the caller can tell the network came back.
 */
package com.dralarel.module;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;

/**
 * 无网络提示界面
 */
public class ACT_NotNet extends ACT {
	
	/**
	 * Static, so it is shared by every instance. It is set in initView and cleared in onDestroy.
	 */
	public static boolean visible = false ;

	//重试
	TextView retryView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_notnet;
	}

	@Override
	protected void initView() {
		super.initView();
		visible = true;
		retryView = (TextView) activity.findViewById(R.id.net_retry);
	}

	@Override
	protected void initData() {
		super.initData();
		// retryView is looked up in initView, so this relies on initView having run first.
		retryView.setOnClickListener(new NetRetryListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		visible = false;
		AppManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is never passed to super.onKeyDown, so while offline this screen cannot be left
		// with the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!ApiRequests.isNetworkConnected(activity)){
				DialogHelper.showToast(activity, "暂无网络");
			}else {
				setResult(RESULT_OK);
				AppManager.getInstance().finishTopActivity();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
