/*
 * Processes the reply to submitting an order from ACT_OrderSure and sets the next screen state
 * from it. On success it shows a two-button dialog through DialogHelper whose buttons hand off to
 * ViewOrderDetailListener, which carries the raw reply to read order_sn, and to
 * CloseOrderListener. Both reach the activity through this object's orderSureActivity field.
 * onApiError branches on the code: a login reset, a blocked order with quantity zeroed, or a
 * quantity cap read from modify_stock in the error body. submitButton ends clickable on every path
 * except the login reset and the zeroing codes.
 */
package com.dralarel.module.order;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.Locale;

/**
 * Handles the order-submit response for ACT_OrderSure. Every outcome first dismisses loadingDialog
 * and resets pendingRequests, so a new submit can start.
 */
class SureOrderCallback extends JsonResponseHandler {
	final ACT_OrderSure orderSureActivity;

	SureOrderCallback(ACT_OrderSure orderSureActivity) {
		this.orderSureActivity = orderSureActivity;
	}

	@Override
	public void onData(String json) {
		orderSureActivity.loadingDialog.dismiss();
		orderSureActivity.pendingRequests.dequeue();
		// The button is re-enabled before the dialog opens, whichever dialog button the user then
		// picks.
		orderSureActivity.submitButton.setClickable(true);

		DialogHelper.showTwoButtonDialogNoCancel(orderSureActivity.activity,
				"订单已提交",
				"请您在规定时间内完成定金支付，超出时间订单将自动关闭，稍后优车汇商务代表会及时与您联系，请您耐心等待。",
				"订单详情", "返回",
				new ViewOrderDetailListener(this, json),
				new CloseOrderListener(this));

	}

	@Override
	public void onApiError(int apiErrorCode, String errorMsg, String json) {
		orderSureActivity.loadingDialog.dismiss();
		orderSureActivity.pendingRequests.dequeue();

		switch (apiErrorCode) {
		// 登录失效，清除登录信息并跳转登录页
		case 1018:
		case 1019:
			// The same session and order-form keys are wiped as on the other order screens before
			// moving to ACT_LoginNew.
			orderSureActivity.prefs.putString("access_token", "");
			orderSureActivity.prefs.putString("buyer_mobile", "");
			orderSureActivity.prefs.putString("buyer_name", "");
			orderSureActivity.prefs.putString("company", "");
			orderSureActivity.prefs.putString("city", "");
			orderSureActivity.prefs.putString("buyer_name_order", "");
			orderSureActivity.prefs.putString("buyer_mobile_order", "");
			orderSureActivity.prefs.putString("address_order", "");
			Intent intent = new Intent();
			intent.setClass(orderSureActivity.activity, ACT_LoginNew.class);
			orderSureActivity.startActivity(intent);
			AppManager.getInstance().finishAllActivities();
			break;
		// 无法下单，数量清零并禁用提交
		case 1311:
		case 1313:
		case 1323:
			// maxQuantity and quantity both drop to 0, and minus, plus and submit are all
			// disabled, with submit greyed to darkgray.
			orderSureActivity.maxQuantity = 0;
			orderSureActivity.quantity = 0;
			orderSureActivity.quantityText.setText(String
					.valueOf(orderSureActivity.quantity));
			// The totals are fixed zero strings here, not computed from price.
			orderSureActivity.totalPriceText.setText("0万元");
			orderSureActivity.depositText.setText("(含0元定金)");
			orderSureActivity.minusImage
					.setImageResource(R.drawable.order_buy_reduce_new);
			orderSureActivity.minusImage.setClickable(false);
			orderSureActivity.submitButton.setClickable(false);
			orderSureActivity.submitButton.setBackgroundColor(orderSureActivity.getResources()
					.getColor(R.color.darkgray));
			orderSureActivity.plusImage
					.setImageResource(R.drawable.order_buy_increase_pressed);
			orderSureActivity.plusImage.setClickable(false);
			DialogHelper.showToast(orderSureActivity.activity, errorMsg);
			break;
		// 超出可购买的最大数量
		case 1312:
			orderSureActivity.submitButton.setClickable(true);
			JSONObject jsonObject = JSON.parseObject(json);

			// The cap comes from modify_stock in the error body, and quantity is set equal to it.
			orderSureActivity.maxQuantity = jsonObject.getInteger("modify_stock");
			orderSureActivity.quantity = orderSureActivity.maxQuantity;
			orderSureActivity.quantityText.setText(String
					.valueOf(orderSureActivity.quantity));
			// The total is price times quantity, in ten-thousand-yuan units: 12.5 × 3 gives
			// "37.50万元".
			orderSureActivity.totalPriceText.setText(String.format(Locale.CHINA, "%.2f万元",
					orderSureActivity.price * orderSureActivity.quantity));
			// depositPrice is in units of ten thousand yuan. For 0.5 × 2 = 1.0 → 10000 > 9999 →
			// "(含1.00万元定金)". For 0.3 × 3 = 0.9 → 9000 → "(含9000元定金)".
			if (orderSureActivity.depositPrice * orderSureActivity.quantity * 10000 > 9999) {
				orderSureActivity.depositText
						.setText(String.format(Locale.CHINA, "(含%.2f万元定金)", orderSureActivity.depositPrice
								* orderSureActivity.quantity));
			} else {
				orderSureActivity.depositText
						.setText(String.format(Locale.CHINA, "(含%.0f元定金)", orderSureActivity.depositPrice
								* orderSureActivity.quantity * 10000));
			}

			// Minus is enabled only when the new quantity is above 1; otherwise it keeps its
			// previous state.
			if (orderSureActivity.quantity > 1) {
				orderSureActivity.minusImage
						.setImageResource(R.drawable.order_buy_reduce);
				orderSureActivity.minusImage.setClickable(true);
			}
			// Plus is always disabled here because quantity now equals the cap.
			orderSureActivity.plusImage
					.setImageResource(R.drawable.order_buy_increase_pressed);
			orderSureActivity.plusImage.setClickable(false);

			// The message shows the raw modify_stock text, and its single button only cancels the
			// dialog through CancelDialogListener.
			DialogHelper.showConfirmDialog(orderSureActivity.activity,
					String.format("对不起！您输入的数量超过了可购买的最大数量，目前最多可购数量为%s辆.",
							jsonObject.getString("modify_stock")), "确定",
					new CancelDialogListener(this));
			break;
		default:
			// Any other code shows the server message and lets the user submit again.
			DialogHelper.showToast(orderSureActivity.activity, errorMsg);
			orderSureActivity.submitButton.setClickable(true);
			break;
		}
	}

	@Override
	public void onHttpFailure(String json) {
		// An HTTP failure shows no message; it only re-enables submit and clears the dialog and
		// queue.
		orderSureActivity.submitButton.setClickable(true);
		orderSureActivity.loadingDialog.dismiss();
		orderSureActivity.pendingRequests.dequeue();
	}

}
