package com.dralarel.module;

import java.io.Serializable;
import java.util.Set;

/**
 * 别名和标签的内部类
 */
public class JPushManager$AliasAndTagsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String alias;

	private Set<String> tags;
	
	/**
	 * Message payload for what 1001. Tags are passed through unchecked and may be null.
	 */
	final JPushManager owner;

	public JPushManager$AliasAndTagsInfo(JPushManager manager)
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
