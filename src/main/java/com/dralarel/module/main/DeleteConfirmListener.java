/*
 * Confirm button of the delete-message dialog opened by MessageItemLongClickListener. It finds the
 * tapped message in the fragment's list and maps the page type to a type code. It records the list
 * index and asks FRA_Message to delete the message when the device is online.
 */
package com.dralarel.module.main;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.BargainMessage;
import com.dralarel.model.NotificationMessage;
import com.dralarel.model.OrderMessage;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MessageItemLongClickListener parent;
	final int position;
	DeleteConfirmListener(MessageItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String messageId = "";
		String type = "";
		// List positions run one ahead of messages indexes, so position 3 reads messages.get(2);
		// the page type picks "0", "1" or "2" as the type code.
		switch (parent.fragment.pageType) {
			case "bargaining_page":
				BargainMessage bargainMessage = (BargainMessage) parent.fragment.messages.get(position - 1);
				messageId = bargainMessage.getId();
				parent.fragment.deletePosition = position - 1;
				type = "0";
				break;
			case "order_page":
				OrderMessage orderMessage = (OrderMessage) parent.fragment.messages.get(position - 1);
				messageId = orderMessage.getId();
				parent.fragment.deletePosition = position - 1;
				type = "1";
				break;
			case "notification_page":
				NotificationMessage notificationMessage = (NotificationMessage) parent.fragment.messages.get(position - 1);
				messageId = notificationMessage.getId();
				parent.fragment.deletePosition = position - 1;
				type = "2";
				break;
		}
		// An unknown page type leaves both strings empty and the tap does nothing; when offline no
		// request is sent, only a toast.
		if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(type)) {
			if (ApiRequests.isNetworkConnected(parent.fragment.activity)) {
				parent.fragment.deleteMessage(type, messageId);
			} else {
				DialogHelper.showToast(parent.fragment.activity, "暂无网络");
			}
		}
	}
}
