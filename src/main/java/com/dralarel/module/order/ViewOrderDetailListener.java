/*
 * Handles the order-details button. It parses the submit reply it was given and passes order_sn as
 * the "ordersn" extra to ACT_OrderDetail. After starting that screen it sets RESULT_OK on the
 * order-sure activity, finishes the top activity and dismisses the dialog.
 */
package com.dralarel.module.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.util.AppManager;

class ViewOrderDetailListener implements DialogInterface.OnClickListener {
	final SureOrderCallback owner;
	final String orderJson;

	ViewOrderDetailListener(SureOrderCallback owner, String json) {
		this.owner = owner;
		this.orderJson = json;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.putExtra("ordersn",
				JSON.parseObject(orderJson).getString("order_sn"));
		intent.setClass(owner.orderSureActivity.activity, ACT_OrderDetail.class);
		owner.orderSureActivity.startActivity(intent);
		owner.orderSureActivity.setResult(Activity.RESULT_OK);

		AppManager.getInstance().finishTopActivity();

		dialog.dismiss();
	}
}
