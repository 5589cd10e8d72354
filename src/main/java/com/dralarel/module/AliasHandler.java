/*
 * Runs alias-and-tag registration with JPush when JPushManager posts message 1001, handing the
 * SDK's reply to the manager's AliasResultCallback.
 */
package com.dralarel.module;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dralarel.common.util.LogUtil;

class AliasHandler extends Handler {

	final JPushManager manager;

	AliasHandler(JPushManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The cast comes before the switch, so every message sent to this handler must carry an
		// AliasAndTagsInfo or null as obj.
		JPushManager.AliasAndTagsInfo info = (JPushManager.AliasAndTagsInfo) msg.obj;
		switch (msg.what) {
		case 1001:
			Log.d(manager.tag, "Set alias in handler.");
			LogUtil.debug("ym", info.getAlias());
			JPushInterface.setAliasAndTags(manager.context, info.getAlias(), info.getTag(), manager.aliasCallback);
			break;
		default:
			Log.d(manager.tag, "Unhandled msg - " + msg.what);
		}
	}
}
