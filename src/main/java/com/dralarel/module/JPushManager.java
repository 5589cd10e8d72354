/*
 * Wraps JPush setup and alias registration. setAliasAndTags posts message 1001 with an
 * AliasAndTagsInfo to an AliasHandler, which calls the SDK; the reply reaches AliasResultCallback,
 * which saves the alias through saveConfig or reposts the message for a timed retry.
 */
package com.dralarel.module;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dralarel.common.util.PrefsStore;

import java.io.Serializable;
import java.util.Set;

public class JPushManager {
	Context context;
	String tag = "JPushManager";
	private final String configName = "JpushConfig";
	private PrefsStore prefs;

	/**
	 * 保存极光配置
	 * 
	 * @param config
	 */
	final void saveConfig(String config) {
		// Stored under the single key "JpushConfig", so each success overwrites the previous
		// alias.
		prefs.putString(configName, config);
	}

	/**
	 * 初始化极光
	 */
	public void init() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
	}

	/**
	 * 初始化别名和标签
	 * @param alias 别名
	 * @param tags 标签
	 */
	public void setAliasAndTags(String alias, Set<String> tags) {
		// A null or empty alias is dropped without any call to JPush.
		if (!TextUtils.isEmpty(alias)) {
			AliasAndTagsInfo aliasAndTags = new AliasAndTagsInfo(this);
			aliasAndTags.setAlias(alias);
			aliasAndTags.setTag(tags);
			handler.sendMessage(handler.obtainMessage(1001, aliasAndTags));
		}
	}
	
	final TagAliasCallback aliasCallback = new AliasResultCallback(this);
	
	/**
	 * Handler() binds to the Looper of the thread that constructs JPushManager, so it must be
	 * created on a thread with a Looper, and message 1001 is handled there.
	 */
	final Handler handler = new AliasHandler(this);

	public JPushManager(Context context) {
		this.context = context;
		prefs = new PrefsStore(context);

	}

	/**
	 * 别名和标签的内部类
	 */
	public static class AliasAndTagsInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		private String alias;

		private Set<String> tags;
	
		final JPushManager owner;

		public AliasAndTagsInfo(JPushManager manager)
		{
			owner = manager;
		}


		public String getAlias() {
			return alias;
		}

		public Set<String> getTag() {
			return tags;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public void setTag(Set<String> tags) {
			this.tags = tags;
		}
	
	}
}
