/*
 * Handles taps on rows of the FRA_Message list, acting on the fragment's pageType. Bargain and
 * order rows open their detail screens for a result, and pass a read flag when the message has not
 * been viewed. Notification rows are marked read through the fragment, then open a screen chosen
 * by their jump target. Taps that ClickThrottle reports as too fast are dropped.
 */
package com.dralarel.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralarel.common.util.ClickThrottle;
import com.dralarel.model.BargainMessage;
import com.dralarel.model.NotificationMessage;
import com.dralarel.model.OrderMessage;
import com.dralarel.module.car.ACT_BrandCarList;
import com.dralarel.module.center.ACT_AuthenticationSelf;
import com.dralarel.module.center.ACT_BargainingDetail;
import com.dralarel.module.login.ACT_Web;
import com.dralarel.module.order.ACT_OrderDetail;
import com.dralarel.module.order.ACT_PlaceOrder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	private final FRA_Message fragment;
	MessageItemClickListener(final FRA_Message fragment) { this.fragment = fragment; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ClickThrottle.isFastClick()) return;

		switch (fragment.pageType) {
			case "bargaining_page":
				// Tap positions run one ahead of messages indexes, so position 1 reads
				// messages.get(0); a row without a bargain id opens nothing.
				BargainMessage bargainMessage = (BargainMessage) fragment.messages.get(position - 1);
				if (!TextUtils.isEmpty(bargainMessage.getBargainid())) {
					Intent bargainIntent = new Intent();
					// An is_view of "2" opens the screen without the read flag; any other value,
					// null included, adds it.
					if (!TextUtils.equals(bargainMessage.getIs_view(), "2")) {
						bargainIntent.putExtra("messageRead", "message_read");
					}
					bargainIntent.putExtra("id", bargainMessage.getBargainid());
					bargainIntent.setClass(fragment.activity, ACT_BargainingDetail.class);
					fragment.startActivityForResult(bargainIntent, 6666);
				}
				break;

			case "order_page":
				Intent orderIntent = new Intent();
				OrderMessage orderMessage = (OrderMessage) fragment.messages.get(position - 1);
				String orderSn = orderMessage.getOrder_sn();
				// A row with an empty order number opens nothing; action "1" is added only when
				// is_view is not "2".
				if (!TextUtils.isEmpty(orderSn)) {
					if (!TextUtils.equals(orderMessage.getIs_view(), "2")) {
						orderIntent.putExtra("action", "1");
					}
					orderIntent.putExtra("ordersn", orderSn);
					orderIntent.setClass(fragment.activity, ACT_OrderDetail.class);
					fragment.startActivityForResult(orderIntent, 10000);
				}
				break;

			case "notification_page":
				NotificationMessage notificationMessage = (NotificationMessage) fragment.messages.get(position - 1);
				if (!TextUtils.equals(notificationMessage.getIs_view(), "2")) {
					String messageId = notificationMessage.getId();
					if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty("2")) {
						// readPosition keeps the raw tapped position, not the shifted index used
						// for messages.get.
						fragment.readPosition = position;
						fragment.markMessageRead("2", messageId);
					}
				}

				String jumpTarget = notificationMessage.getJump_target();
				int jumpAction = -1;
				// A null target is treated as empty. "2", "3", "4" and "6" map to actions 1 to 4
				// below, while "1" maps to 0 and, like any other value, starts no screen.
				switch (jumpTarget == null ? "" : jumpTarget) {
					case "1": jumpAction = 0; break;
					case "2": jumpAction = 1; break;
					case "3": jumpAction = 2; break;
					case "4": jumpAction = 3; break;
					case "6": jumpAction = 4; break;
				}

				switch (jumpAction) {
					case 1:
						Intent placeOrderIntent = new Intent();
						// getSourse_id must hold an integer string, since it is parsed before the
						// screen starts; the same id is also logged in a Umeng analytics event for
						// the place-order entry.
						placeOrderIntent.putExtra("id", Integer.parseInt(notificationMessage.getSourse_id()));
						placeOrderIntent.setClass(fragment.activity, ACT_PlaceOrder.class);
						fragment.startActivity(placeOrderIntent);
						Map<String, String> map = new HashMap<>();
						map.put("车源名", "消息列表点击车源id:" + notificationMessage.getSourse_id());
						map.put("点击来源", "消息列表点击");
						MobclickAgent.onEvent(fragment.activity, "Enter_Create_Order_Click", map);
						break;
					case 2:
						Intent brandIntent = new Intent();
						// The brand list gets the message's brand id and brand name as its id and
						// title.
						brandIntent.putExtra("id", notificationMessage.getBrand_id());
						brandIntent.putExtra("title", notificationMessage.getBrand_name());
						brandIntent.setClass(fragment.activity, ACT_BrandCarList.class);
						fragment.startActivity(brandIntent);
						break;
					case 3:
						Intent webIntent = new Intent();
						webIntent.putExtra("title", "");
						webIntent.putExtra("url", notificationMessage.getHttp_url());
						webIntent.setClass(fragment.activity, ACT_Web.class);
						fragment.startActivity(webIntent);
						break;
					case 4:
						Intent authIntent = new Intent();
						authIntent.setClass(fragment.activity, ACT_AuthenticationSelf.class);
						authIntent.putExtra("type", 1);
						fragment.startActivity(authIntent);
						break;
				}
				break;
		}
	}
}
