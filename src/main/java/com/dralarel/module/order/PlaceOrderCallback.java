/*
 * Handles the reply that loads the place-order screen: goods details, the buyer's saved profile
 * and address, stock, bargaining and authentication flags. Each of the three hooks first dismisses
 * loadingDialog and dequeues pendingRequests, so the activity's request queue moves on whatever
 * the outcome. onData fills goodInfo and the views and sets maxQuantity, quantity, bargainStatus,
 * authStatus and addressId on the activity. It then decides whether ordering is allowed:
 * resetOrderView blocks it, otherwise the visible sections depend on authStatus and
 * updateDiscountView receives the whole reply. A reply without GoodsInfo or UserInfo, an API error
 * or an HTTP failure shows layoutNetError, except that codes 1018 and 1019 go to the login screen.
 */
package com.dralarel.module.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralarel.R;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.LogUtil;
import com.dralarel.model.GoodInfo;
import com.dralarel.module.login.ACT_LoginNew;

import java.util.Locale;

class PlaceOrderCallback extends JsonResponseHandler {
	final ACT_PlaceOrder placeOrderActivity;

	PlaceOrderCallback(ACT_PlaceOrder placeOrderActivity) {
		this.placeOrderActivity = placeOrderActivity;
	}

	@Override
	public void onData(String json) {
		placeOrderActivity.loadingDialog.dismiss();
		placeOrderActivity.pendingRequests.dequeue();
		JSONObject jsonObject = JSON.parseObject(json);
		// Both sections must be non-empty strings; otherwise the else branch hides the content and
		// shows the error layout.
		if (!TextUtils.isEmpty(jsonObject.getString("GoodsInfo"))
				&& !TextUtils.isEmpty(jsonObject.getString("UserInfo"))) {
			// 更新车型信息
			placeOrderActivity.goodInfo = JSON.parseObject(
					jsonObject.getString("GoodsInfo"), GoodInfo.class);
			// The title joins model and colour with a space, e.g. model "X" and colour "Y" give "X
			// Y"; with the colour only it becomes " Y".
			String title = "";
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo.getCar_model())) {
				title = placeOrderActivity.goodInfo.getCar_model();
			}
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo.getColor_id())) {
				title = title + " " + placeOrderActivity.goodInfo.getColor_id();
			}
			placeOrderActivity.tvTitle.setText(title);
			if (!TextUtils
					.isEmpty(placeOrderActivity.goodInfo.getGuide_price())) {
				placeOrderActivity.tvGuidePrice.setText(String.format(
						"%s万元", placeOrderActivity.goodInfo.getGuide_price()));
			} else {
				placeOrderActivity.tvGuidePrice.setText("暂无");
			}
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo.getColor_id())) {
				placeOrderActivity.tvColor.setText(placeOrderActivity.goodInfo
						.getColor_id());
			}
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo.getAllocation())) {
				placeOrderActivity.tvGoodsTag1.setText(placeOrderActivity.goodInfo
						.getAllocation());
			}
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo
					.getProduced_time())) {
				placeOrderActivity.tvGoodsTag2.setText(placeOrderActivity.goodInfo
						.getProduced_time());
			}
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo.getSell_area())) {
				placeOrderActivity.tvGoodsTag3.setText(placeOrderActivity.goodInfo
						.getSell_area());
			}
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo.getRemark())) {
				placeOrderActivity.tvGoodsTag4.setText(placeOrderActivity.goodInfo
						.getRemark());
			}
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo.getImg_url())) {
				placeOrderActivity.imageLoader.loadImage(placeOrderActivity.activity,
						placeOrderActivity.ivGoodsImage,
						placeOrderActivity.goodInfo.getImg_url(),
						R.drawable.car_default_small);
			}
			// The deposit is the raw order_price1 followed by "/辆", e.g. "5000" gives "5000/辆".
			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo
					.getOrder_price1())) {
				placeOrderActivity.tvDeposit.setText(placeOrderActivity.goodInfo.getOrder_price1()
								+ "/辆");
			} else {
				placeOrderActivity.tvDeposit.setText("暂无");
			}

			if (!TextUtils.isEmpty(placeOrderActivity.goodInfo
					.getProvince_id_name())) {
				placeOrderActivity.tvAddressHint
						.setText(placeOrderActivity.goodInfo.getProvince_id_name());
			}

			// 更新用户信息
			JSONObject userJsonObject = JSON.parseObject(jsonObject
					.getString("UserInfo"));
			if (userJsonObject != null) {
				if (!TextUtils.isEmpty(userJsonObject
						.getString("buyer_name"))) {
					placeOrderActivity.etDriverName.setText(userJsonObject
							.getString("buyer_name"));
				}
				// The cursor moves to the end of the name field whether or not a name was filled
				// in.
				placeOrderActivity.etDriverName.setSelection(placeOrderActivity.etDriverName
						.length());
				if (!TextUtils.isEmpty(userJsonObject.getString("company"))) {
					placeOrderActivity.tvCompany.setText(userJsonObject
							.getString("company"));
				}
				if (!TextUtils.isEmpty(userJsonObject
						.getString("buyer_mobile"))) {
					placeOrderActivity.etPhone.setText(userJsonObject
							.getString("buyer_mobile"));
				}
				// Province and city are joined with "|", e.g. "A" and "B" give "A|B"; either one
				// alone gives just that name, and neither leaves the region empty. tvAddressRegion
				// gets the same text, and an empty region blocks ordering when authStatus is "3".
				String region = "";
				if (!TextUtils.isEmpty(userJsonObject
						.getString("provincesname"))) {
					region = userJsonObject.getString("provincesname");
					if (!TextUtils.isEmpty(userJsonObject
							.getString("cityname"))) {
						region = region
								+ "|"
								+ userJsonObject
										.getString("cityname");
					}
				} else {
					if (!TextUtils.isEmpty(userJsonObject
							.getString("cityname"))) {
						region = userJsonObject.getString("cityname");
					}
				}
				placeOrderActivity.tvRegion.setText(region);
				placeOrderActivity.tvAddressRegion.setText(region);
				if (!TextUtils
						.isEmpty(userJsonObject.getString("detailed"))) {
					placeOrderActivity.tvAddressDetail
							.setText(userJsonObject.getString("detailed"));
				}
				// addressId keeps its previous value when the reply has no address_id.
				if (!TextUtils.isEmpty(userJsonObject
						.getString("address_id"))) {
					placeOrderActivity.addressId = userJsonObject
							.getString("address_id");
				}
			}

			// 判断数量
			if (!TextUtils.isEmpty(jsonObject.getString("modify_stock"))
					&& !TextUtils.equals(
							jsonObject.getString("modify_stock"), "false")
					&& (int) jsonObject.getDoubleValue("modify_stock") != 0) {
				// Reached only for a nonzero value, read as a number and cut to a whole one (true is
				// 1, "2.5" is 2).
				placeOrderActivity.maxQuantity = (int) jsonObject.getDoubleValue("modify_stock");
				// Only the exact-equal case disables the plus button here; quantity itself is not
				// changed in this branch.
				if (placeOrderActivity.quantity == placeOrderActivity.maxQuantity) {
					placeOrderActivity.ivQuantityPlus.setClickable(false);
					placeOrderActivity.ivQuantityPlus
							.setImageResource(R.drawable.order_buy_increase_pressed);
				}
			} else {
				// Unusable stock means a missing value, "false", or a number whose whole part is 0
				// (e.g. "0.5"). It sets quantity to 0, and that alone makes both order checks
				// below call resetOrderView.
				placeOrderActivity.quantity = 0;
				placeOrderActivity.ivQuantityPlus
						.setImageResource(R.drawable.order_buy_increase_pressed);
				placeOrderActivity.ivQuantityPlus.setClickable(false);
			}
			
			// 判断是否砍价
			if (TextUtils.equals(jsonObject.getString("bargaining"), "1")) {
				// Only the strings "1" and "0" map to 1 and 0; anything else, including a missing
				// key, gives -1, which blocks ordering only when authStatus is "3".
				placeOrderActivity.bargainStatus = 1;
			} else if (TextUtils.equals(jsonObject.getString("bargaining"),
					"0")) {
				placeOrderActivity.bargainStatus = 0;
			} else {
				placeOrderActivity.bargainStatus = -1;
			}
			
			// 判断认证状态
			placeOrderActivity.authStatus = jsonObject.getString("authentication");
			LogUtil.log("order", "认证状态authentication"+ placeOrderActivity.authStatus);
			if (TextUtils.equals(placeOrderActivity.authStatus, "3")) {
				// The empty-price test sits before parseDouble, so the short-circuit || keeps an
				// empty price from being parsed; a non-numeric price would still throw here.
				if (TextUtils.equals(jsonObject.getString("sellout"), "2")
						|| placeOrderActivity.quantity == 0
						|| TextUtils.isEmpty(placeOrderActivity.goodInfo.getPrice())
						|| Double.parseDouble(placeOrderActivity.goodInfo.getPrice()) == 0
						|| placeOrderActivity.bargainStatus == -1
						|| TextUtils.isEmpty(placeOrderActivity.goodInfo
								.getProvince_id_name())
						|| TextUtils
								.isEmpty(placeOrderActivity.tvAddressRegion
										.getText().toString())) {
					// 禁用下单
					placeOrderActivity.resetOrderView();
				} else {
					// 可以下单
					placeOrderActivity.layoutQuantity.setVisibility(View.VISIBLE);
					// For authStatus "3", the quantity, pickup and service sections show and the
					// fees section hides; the other branch does the reverse.
					placeOrderActivity.layoutPickup.setVisibility(View.VISIBLE);
					placeOrderActivity.layoutService.setVisibility(View.VISIBLE);
					placeOrderActivity.layoutFees.setVisibility(View.GONE);
					placeOrderActivity.updateDiscountView(jsonObject);
				}
			} else {
				// Other authentication states use a shorter check that tests neither bargainStatus
				// nor the address region.
				if (TextUtils.equals(jsonObject.getString("sellout"), "2")
						|| placeOrderActivity.quantity == 0
						|| TextUtils.isEmpty(placeOrderActivity.goodInfo.getPrice())
						|| Double.parseDouble(placeOrderActivity.goodInfo.getPrice()) == 0
						|| TextUtils.isEmpty(placeOrderActivity.goodInfo
								.getProvince_id_name())) {
					// 禁用下单
					placeOrderActivity.resetOrderView();
				} else {
					// 可以下单
					placeOrderActivity.layoutQuantity.setVisibility(View.GONE);
					placeOrderActivity.layoutPickup.setVisibility(View.GONE);
					placeOrderActivity.layoutService.setVisibility(View.GONE);
					placeOrderActivity.layoutFees.setVisibility(View.VISIBLE);
					placeOrderActivity.updateDiscountView(jsonObject);
				}
			}
			
			// 更新运费、总价、合计
			if (!TextUtils.isEmpty(jsonObject.getString("freight"))) {
				placeOrderActivity.tvFreight.setText(jsonObject
						.getString("freight") + "元");
			} else {
				placeOrderActivity.tvFreight.setText("暂无");
			}
			
			// The total is unitPrice times quantity, in ten-thousand-yuan units with two decimals:
			// 12.5 × 2 gives "25.00万元", and quantity 0 gives "0.00万元". unitPrice is read from the
			// activity; this callback does not set it.
			placeOrderActivity.tvTotalPrice.setText(String.format(Locale.CHINA,
					"%.2f万元", placeOrderActivity.unitPrice
							* placeOrderActivity.quantity));
			
			// layoutSubmit is shown together with the content and hidden on every error
			// path.
			placeOrderActivity.layoutSubmit.setVisibility(View.VISIBLE);
			placeOrderActivity.scrollContent.setVisibility(View.VISIBLE);
			placeOrderActivity.layoutNetError.setVisibility(View.GONE);
		} else {
			// ivBargain is hidden too on this path, as on the API-error and HTTP-failure paths.
			placeOrderActivity.scrollContent.setVisibility(View.GONE);
			placeOrderActivity.ivBargain.setVisibility(View.GONE);
			placeOrderActivity.layoutSubmit.setVisibility(View.GONE);
			placeOrderActivity.layoutNetError.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onApiError(int apiErrorCode, String errorMsg, String json) {
		placeOrderActivity.loadingDialog.dismiss();
		placeOrderActivity.pendingRequests.dequeue();
		DialogHelper.showToast(placeOrderActivity.activity, errorMsg);
		switch (apiErrorCode) {
		// 登录失效，清除登录信息并跳转登录页
		case 1018:
		case 1019:
			// The same session and order-form keys are wiped as in the other order callbacks, and
			// the login screen is started before all activities are finished.
			placeOrderActivity.prefs.putString("access_token", "");
			placeOrderActivity.prefs.putString("buyer_mobile", "");
			placeOrderActivity.prefs.putString("buyer_name", "");
			placeOrderActivity.prefs.putString("company", "");
			placeOrderActivity.prefs.putString("city", "");
			placeOrderActivity.prefs.putString("buyer_name_order", "");
			placeOrderActivity.prefs.putString("buyer_mobile_order", "");
			placeOrderActivity.prefs.putString("address_order", "");
			Intent intent = new Intent();
			intent.setClass(placeOrderActivity.activity, ACT_LoginNew.class);
			placeOrderActivity.startActivity(intent);
			AppManager.getInstance().finishAllActivities();
			break;
		default:
			// Other codes keep the user here with the network-error layout, after the toast above.
			placeOrderActivity.scrollContent.setVisibility(View.GONE);
			placeOrderActivity.ivBargain.setVisibility(View.GONE);
			placeOrderActivity.layoutSubmit.setVisibility(View.GONE);
			placeOrderActivity.layoutNetError.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onHttpFailure(String json) {
		placeOrderActivity.loadingDialog.dismiss();
		placeOrderActivity.pendingRequests.dequeue();
		// An HTTP failure shows the same error layout as an API error but shows no toast.
		placeOrderActivity.scrollContent.setVisibility(View.GONE);
		placeOrderActivity.ivBargain.setVisibility(View.GONE);
		placeOrderActivity.layoutSubmit.setVisibility(View.GONE);
		placeOrderActivity.layoutNetError.setVisibility(View.VISIBLE);
	}

}
