/*
 * Handles JPush broadcasts: most actions are only logged, while a tapped notification is parsed
 * from its JSON extra and routed to a screen chosen by its "type" field. Before routing, any
 * "jp_id" in that JSON is reported to the server through ApiRequests, with ReceiverCallback
 * logging the reply. Each route checks AppManager's current activity: with one open the target is
 * started directly, otherwise ACT_Main is started beneath it with startActivities so back leads to
 * the main screen. A JSONException from a missing key ends handling of that tap.
 */
package com.dralarel.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.Constants;
import com.dralarel.common.util.LogUtil;
import com.dralarel.common.util.PrefsStore;
import com.dralarel.module.car.ACT_BrandCarList;
import com.dralarel.module.center.ACT_AuthenticationSelf;
import com.dralarel.module.center.ACT_BargainingDetail;
import com.dralarel.module.login.ACT_Web;
import com.dralarel.module.main.ACT_Main;
import com.dralarel.module.order.ACT_PlaceOrder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {

	/**
	 * Set on every onReceive and read later by reportJpId to build its PrefsStore.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		LogUtil.debug("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtil.debug("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.debug("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogUtil.debug("JPush", "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtil.debug("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.debug("JPush", "[MyReceiver] 用户点击打开了通知");
			PrefsStore prefsStore = new PrefsStore(context);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtil.debug("JPush", "=====###########"+extra);
			//打开自定义的Activity
			try {
				// A missing or non-JSON extra throws here and lands in the catch, so nothing
				// opens.
				JSONObject extraJson = new JSONObject(extra);
				//1系统;2订单;3品牌车型;4超链接;5竞价;6认证
				String type = extraJson.getString("type");
				LogUtil.debug("JPush", "type:" + type);
				//收到id
				reportJpIdFrom(extraJson);
				// Null when no activity is tracked, which the cases below treat as the app not
				// being on screen.
				Activity activity = AppManager.getInstance().currentActivity();
				switch (type) {
					case "1":
						// Brings the shown activity forward with SINGLE_TOP, or opens ACT_Main
						// when none is shown.
						Intent intentOther = new Intent();
						//是否有界面在显示
						if (activity != null){
							intentOther.setComponent(activity.getComponentName());
						}else {
							//没有的话，打开首页
							intentOther.setClass(context, ACT_Main.class);
						}
						intentOther.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intentOther);
						break;
					case "2":
						String sourceId = extraJson.getString("sourse_id");
						if (!TextUtils.isEmpty(sourceId)) {
							Intent i = new Intent(context, ACT_PlaceOrder.class);
							// sourse_id must be a decimal integer string, since the screen gets it
							// as an int extra through Integer.parseInt.
							i.putExtra("id", Integer.parseInt(sourceId));
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if (activity != null) {
								context.startActivity(i);
							} else {
								Intent intentM = new Intent(context, ACT_Main.class);
								intentM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								// Example: a tap with no screen shown builds the stack ACT_Main
								// then ACT_PlaceOrder, with CLEAR_TOP on ACT_Main dropping any
								// activities above an existing instance of it.
								context.startActivities(new Intent[]{intentM, i});
							}
							// Records an analytics event with the source id once the order screen
							// is launched.
							Map<String,String> map = new HashMap<String,String>();
							map.put("车源名","通知栏推送点击车源id:"+sourceId);
							map.put("点击来源","通知栏推送点击");
							MobclickAgent.onEvent(context,"Enter_Create_Order_Click",map);
						}
						break;
					case "3":
						String brandId = extraJson.getString("brand_id");
						String brandName = extraJson.getString("bra_name");

						if (!TextUtils.isEmpty(brandId)) {
							Intent i = new Intent(context, ACT_BrandCarList.class);
							// Unlike case "2", the id is passed as a String extra.
							i.putExtra("id", brandId);
							i.putExtra("title", brandName);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if(activity != null){
								context.startActivity(i);
							}else{
								Intent intentM = new Intent(context, ACT_Main.class);
								intentM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivities(new Intent[]{intentM, i});
							}

						}
						break;
					case "4":
						String httpUrl = extraJson.getString("http_url");

						if (!TextUtils.isEmpty(httpUrl)) {
							Intent i = new Intent(context, ACT_Web.class);
							i.putExtra("title", "");
							i.putExtra("url", httpUrl);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							if(activity != null){
								context.startActivity(i);
							}else{
								Intent intentM = new Intent(context, ACT_Main.class);
								intentM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivities(new Intent[]{intentM, i});
							}
						}
						break;
					case "5":
						//竞价要处理前台切换到后台
						String bargainId = extraJson.getString("bargainid");
						if (!TextUtils.isEmpty(bargainId)) {
							// A bargainid of "0" is handled like type "1": bring the shown screen
							// forward or open ACT_Main.
							if (TextUtils.equals(bargainId,"0")){
								Intent i = new Intent();
								//是否有界面在显示
								if (activity != null){
									i.setComponent(activity.getComponentName());
								}else {
									//没有的话，打开首页
									i.setClass(context, ACT_Main.class);
								}
								i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							}else {
								if (activity != null) {
									//在前台的时候
									if (TextUtils.equals(activity.getClass().getSimpleName(), "ACT_BargainingDetail")) {
										// Stores the pushed id under "pushBargainId" for the
										// detail screen, since that screen is reused rather than
										// given an intent extra.
										prefsStore.putString("pushBargainId", bargainId);
										// Compares the shared Constants.BACKGROUND string with
										// "foreground"; a match reloads in place, anything else
										// resumes the screen with a SINGLE_TOP intent carrying no
										// extras.
										if(TextUtils.equals(Constants.BACKGROUND,  "foreground")){
											//在前台
											((ACT_BargainingDetail) activity).reloadFromPush();
										}else {
											//后台回到前台
											Intent i = new Intent();
											i.setComponent(activity.getComponentName());
											i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(i);
										}
									} else {
										// Another screen is shown, so a new detail screen opens on
										// top of it with the id as a String extra.
										Intent i = new Intent(context, ACT_BargainingDetail.class);
										i.putExtra("id", bargainId);
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(i);
									}
								} else {
									//在后台的时候
									Intent i = new Intent(context, ACT_BargainingDetail.class);
									i.putExtra("id", bargainId);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// No screen is shown, so ACT_Main goes under the detail
									// screen.
									Intent intentM = new Intent(context, ACT_Main.class);
									intentM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivities(new Intent[]{intentM, i});
								}
							}
						}
						break;
					case "6":
						String status = extraJson.getString("status");
						// Reuses intentOther declared under case "1": switch cases share one
						// scope, so it is assigned here, not redeclared.
						intentOther = new Intent();
						switch (status){
							// Status "1" behaves like type "1".
							case "1":
								//是否有界面在显示
								if (activity != null){
									intentOther.setComponent(activity.getComponentName());
								}else {
									//没有的话，打开首页
									intentOther.setClass(context, ACT_Main.class);
								}
								intentOther.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intentOther);
								break;
							case "2"://拒绝
								intentOther = new Intent(context, ACT_AuthenticationSelf.class);
								// Status "2" opens ACT_AuthenticationSelf with an int type of 1;
								// other statuses do nothing.
								intentOther.putExtra("type", 1);
								intentOther.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								if(activity != null){
									context.startActivity(intentOther);
								}else {
									Intent mainIntent = new Intent(context, ACT_Main.class);
									mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivities(new Intent[]{mainIntent, intentOther});
								}
								break;
							default:
								break;
						}
						break;
					default:
						break;
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.debug("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.debug("JPush", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			LogUtil.debug("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Formats each extra as a "key:..., value:..." line on its own row, reading the
		// notification id as int and the connection flag as boolean, and everything else as a
		// string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty or missing JSON extra is skipped with a log line instead of being
				// printed.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					LogUtil.debug("JPush", "This message has no Extra data");
					continue;
				}
				
				try {
					// Expands the JSON extra into one line per field; for {"type":"2"} the line
					// ends with value: [type - 2]. Invalid JSON only logs an error, and the other
					// keys still print.
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					LogUtil.debug("JPush", "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**  
	   * 将极光id传给后台
	   * @param jpId 传给后台的id
	   *
	   */
	private void reportJpId(String jpId){
        //访问网络
        ReceiverCallback receiverCallback = new ReceiverCallback(this);
        // Each report builds its own PrefsStore from the context stored in onReceive and sends the
        // saved access_token with the id, request code 22 and ReceiverCallback.
        PrefsStore prefs = new PrefsStore(context);
        String access_token = prefs.getString("access_token");
        ApiRequests.sendRequestWithParam(access_token,jpId, 22, receiverCallback);
	}

	/**
	 * 上传极光id给后台
	 * @param jsonObject
	 */
	private void reportJpIdFrom(JSONObject jsonObject){
		// A missing "jp_id" leaves jpId empty, so nothing is reported.
		String jpId = "";
		try {
			jpId = jsonObject.getString("jp_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The non-empty check also stops an empty jp_id string in the JSON from being sent.
		if(!TextUtils.isEmpty(jpId)){
			reportJpId(jpId);
		}
	}
}
