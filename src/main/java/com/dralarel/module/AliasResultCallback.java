/*
 * Receives JPush's alias-and-tag result: success stores the alias through JPushManager.saveConfig,
 * and code 6002 schedules the same request again.
 */
package com.dralarel.module;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {

	final JPushManager manager;

	AliasResultCallback(JPushManager manager) {
		this.manager = manager;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			Log.d(manager.tag, "Set tag and alias success");
			manager.saveConfig(alias);
			break;
		case 6002:
			Log.d(manager.tag, "Failed to set alias and tags due to timeout. Try again after 60s.");
			//超时后重新设置别名和标签
			JPushManager.AliasAndTagsInfo retryInfo = new JPushManager.AliasAndTagsInfo(manager);
			retryInfo.setAlias(alias);
			retryInfo.setTag(tags);
			// Posts message 1001 again after 1000 * 60 = 60,000 ms; AliasHandler resends it, so
			// retries repeat every minute for as long as the reply stays 6002.
			manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1001, retryInfo), 1000 * 60);
			break;
		default:
			Log.d(manager.tag, "Failed with errorCode = " + code);
		}

	}

}
