/*
 * Empty marker interface; ADA_Base stores it as each row view's tag.
 */
package com.dralarel.common.ui;

public interface ViewHolder {
	
	
}
