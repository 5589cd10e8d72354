/*
 * Receives the server's reply to the jp_id report from MyJPushReceiver and only logs it: a fixed
 * message on success, the message or error text on failure.
 */
package com.dralarel.module;

import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.LogUtil;

/**
 * 自定义JPUSH返回的方法
 */
class ReceiverCallback extends JsonResponseHandler {

	final MyJPushReceiver receiver;
	
	ReceiverCallback(MyJPushReceiver receiver){
		this.receiver = receiver;
	}
	@Override
	public void onData(String data) {
	
		LogUtil.log("已读修改成功");
	}

	@Override
	public void onHttpFailure(String message) {
		LogUtil.log(message);
	}

	@Override
	public void onApiError(int code, String error, String info) {
		LogUtil.log(error);
	}

}
