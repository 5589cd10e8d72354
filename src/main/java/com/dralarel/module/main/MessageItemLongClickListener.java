/*
 * A long press on a message row opens a confirm dialog, whose confirm button deletes that row
 * through DeleteConfirmListener. The method always returns true, which consumes the long press
 * even when the throttle suppresses the dialog, so no ordinary item click follows it.
 */
package com.dralarel.module.main;

import android.view.View;
import android.widget.AdapterView;

import com.dralarel.common.util.ClickThrottle;
import com.dralarel.common.util.DialogHelper;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FRA_Message fragment;
	MessageItemLongClickListener(final FRA_Message fragment) { this.fragment = fragment; }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ClickThrottle.isFastClick()) {
			DialogHelper.showConfirmCancelDialog(
				fragment.activity, "", "确定删除此消息吗？", "取消", "确定",
				new DeleteCancelListener(this),
				new DeleteConfirmListener(this, position));
		}
		return true;
	}
}
