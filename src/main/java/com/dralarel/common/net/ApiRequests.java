/*
 * Turns positional string arguments into asynchronous form POSTs to the backend. Each method takes
 * an integer type code that picks the endpoint and decides which argument fills which form field.
 * It fills a fresh RequestParams and hands it, with the caller's JsonResponseHandler, to
 * ApiClient. Almost every request adds source=3, and most carry the caller's access token in the
 * access-token field, but an argument's meaning shifts from one type code to the next. An unknown
 * type code reaches the default branch, so nothing is sent and the handler is never called.
 * isNetworkConnected is a separate helper that scans the device's list of networks.
 */
package com.dralarel.common.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dralarel.MyApplication;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Holds no state: every method is static and builds its own parameter set, so calls from different
 * screens do not interfere.
 */
public class ApiRequests {
    /**
     * 说明:传递一个参数的请求方案(post)
     * 参数:type-http请求方案类型
     */
    public static void sendCommonRequest(String paramOne, int type, JsonResponseHandler jsonResponseHandler) {
        // A new RequestParams per call keeps fields from one request out of the next.
        RequestParams requestParams = new RequestParams();
        // For codes 2 to 18, paramOne is the access token. For code 1 it is a phone number sent as
        // tel.
        switch (type) {
            case 1:
                requestParams.put("tel", paramOne); //商家电话号
                // This is the only case in this method that sends no source field, and it posts
                // the phone number alone.
                ApiClient.postToApi("codes/captcha", requestParams, jsonResponseHandler);
                break;

            case 2:
                requestParams.put("access-token", paramOne); //商家access-token
                // source is put as the integer 3, which travels in the form body as text, the same
                // way as in every other case.
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getbanner", requestParams, jsonResponseHandler);
                break;

            case 3:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getrecommendcars", requestParams, jsonResponseHandler);
                break;

            case 4:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getbrand", requestParams, jsonResponseHandler);
                break;

            case 5:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getindexcars", requestParams, jsonResponseHandler);
                break;

            case 6:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getmymessagecount", requestParams, jsonResponseHandler);
                break;

            case 7:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getallbrands", requestParams, jsonResponseHandler);
                break;

            case 8:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getuserinfo", requestParams, jsonResponseHandler);
                break;
            case 9:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/gethomeadvert", requestParams, jsonResponseHandler);
                break;
            case 10:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                // Only the token and source are sent here, with no message id. The single-message
                // variant is case 7 of sendRequestWithParams.
                ApiClient.postToApi("bargain/deletemessage", requestParams, jsonResponseHandler);
                break;
            case 11:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/gettopcar", requestParams, jsonResponseHandler);
                break;

            case 12:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getallfaq", requestParams, jsonResponseHandler);
                break;
            case 13:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("buyerlists/myindex", requestParams, jsonResponseHandler);
                break;

            case 14:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("approve", requestParams, jsonResponseHandler);
                break;

            case 15:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("buyerlists/about", requestParams, jsonResponseHandler);
                break;
            case 16:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("address/index", requestParams, jsonResponseHandler);
                break;
            //获取可采购来源地
            case 17:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getsoursenum", requestParams, jsonResponseHandler);
                break;
            case 18:
                requestParams.put("access-token", paramOne); //商家access-token
                // Same endpoint as case 7. The only difference is this extra type=1 field, which
                // lets the two codes request the brand list in two ways.
                requestParams.put("type", 1);
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getallbrands", requestParams, jsonResponseHandler);
                break;
            default:
                // An unrecognised type builds the params but never posts them, so the handler gets
                // no callback of any kind.
                break;
        }

    }

    /**
     * 说明:传递两个参数的请求方案
     * 参数:type-http请求方案类型
     */
    public static void sendRequestWithParam(String paramOne, String paramTwo, int type, JsonResponseHandler jsonResponseHandler) {
        RequestParams requestParams = new RequestParams();
        // paramOne is usually the token and paramTwo a page number, id or ordersn. Case 1 instead
        // takes a phone number and a status, and case 3 reverses the order, with the id first and
        // the token second.
        switch (type) {
            case 1:
                requestParams.put("tel", paramOne); //商家电话号
                requestParams.put("status", paramTwo); //商家验证接口
                requestParams.put("source", 3);
                ApiClient.postToApi("send/index", requestParams, jsonResponseHandler);
                break;

            case 2:
                requestParams.put("access-token", paramOne); //商家access_token
                // The page number is passed as a string exactly as the caller formatted it. No
                // parsing or range check happens here, so the caller decides where paging starts.
                requestParams.put("page", paramTwo); //当前页码
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getcars", requestParams, jsonResponseHandler);
                break;

            case 3:
                // Reversed argument order: callers of type 3 must pass the vehicle id first and
                // the token second, or the two fields swap.
                requestParams.put("id", paramOne); //车辆编号
                requestParams.put("access-token", paramTwo); //商家access-token
                requestParams.put("source", 3);
                ApiClient.postToApi("detail/index", requestParams, jsonResponseHandler);
                break;
            case 4:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("page", paramTwo); //当前页码
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/myorder", requestParams, jsonResponseHandler);
                break;
            case 5:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("ordersn", paramTwo); //商家ordersn
                requestParams.put("source", 3);
                // Cases 5 to 9 share one shape: token plus order number. They differ only in the
                // endpoint (detail, record, logistics, payment, vehicle logistics).
                ApiClient.postToApi("orders/detail", requestParams, jsonResponseHandler);
                break;
            case 6:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("ordersn", paramTwo); //商家ordersn
                requestParams.put("source", 3);
                ApiClient.postToApi("orders/record", requestParams, jsonResponseHandler);
                break;
            case 7:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("ordersn", paramTwo); //商家ordersn
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getlogistics", requestParams, jsonResponseHandler);
                break;
            case 8:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("ordersn", paramTwo); //商家ordersn
                requestParams.put("source", 3);
                ApiClient.postToApi("orders/getpay", requestParams, jsonResponseHandler);
                break;
            case 9:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("ordersn", paramTwo); //商家ordersn
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/carlogistics", requestParams, jsonResponseHandler);
                break;
            case 10:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("content", paramTwo); //内容
                requestParams.put("source", 3);
                ApiClient.postToApi("feedback/index", requestParams, jsonResponseHandler);
                break;
            case 11:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("page", paramTwo); //页码
                requestParams.put("source", 3);
                // Paged message list. paramTwo is the page number as a string, as in cases 2, 4,
                // 13, 17 and 18.
                ApiClient.postToApi("indexs/getmymessage", requestParams, jsonResponseHandler);
                break;
            case 12:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //订单id
                requestParams.put("source", 3);
                ApiClient.postToApi("orders/index", requestParams, jsonResponseHandler);
                break;
            case 13:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("page", paramTwo); //页码
                requestParams.put("source", 3);
                ApiClient.postToApi("bargain/getlist", requestParams, jsonResponseHandler);
                break;
            case 14:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //车辆id
                requestParams.put("source", 3);
                ApiClient.postToApi("bargain/detail", requestParams, jsonResponseHandler);
                break;
            case 15:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //车辆id
                requestParams.put("source", 3);
                ApiClient.postToApi("bargain/getstatus", requestParams, jsonResponseHandler);
                break;
            case 16:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //车辆id
                requestParams.put("source", 3);
                ApiClient.postToApi("bargain/reject", requestParams, jsonResponseHandler);
                break;
            case 17:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("page", paramTwo); //页码
                requestParams.put("source", 3);
                ApiClient.postToApi("jpush/index", requestParams, jsonResponseHandler);
                break;
            case 18:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("page", paramTwo); //页码
                requestParams.put("source", 3);
                ApiClient.postToApi("bargain/getmessage", requestParams, jsonResponseHandler);
                break;
            case 19:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //车系id
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getbidseries", requestParams, jsonResponseHandler);
                break;
            case 20:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("buyer_number", paramTwo); //身份证号
                requestParams.put("source", 3);
                // The ID number in paramTwo is sent as given, with no local format check before
                // the request.
                ApiClient.postToApi("approve/checkidnumber", requestParams, jsonResponseHandler);
                break;
            case 21:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //地址id
                requestParams.put("source", 3);
                // Posts only the address id and token. The server applies the default flag, so no
                // local list is touched here.
                ApiClient.postToApi("address/set-default-address", requestParams, jsonResponseHandler);
                break;
            case 22:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("jp_id", paramTwo); //消息id
                requestParams.put("source", 3);
                // jp_id takes the message id from paramTwo, which marks that one message through
                // jpush/set-view.
                ApiClient.postToApi("jpush/set-view", requestParams, jsonResponseHandler);
                break;
            default:
                // As in the other dispatchers, an unmatched type sends nothing.
                break;
        }

    }

    /**
     * 说明:传递三个参数的请求方案
     * 参数:type-http请求方案类型
     */
    public static void sendRequestWithParams(String paramOne, String paramTwo, String paramThree, int type, JsonResponseHandler jsonResponseHandler) {
        RequestParams requestParams = new RequestParams();
        // paramThree is ignored in case 1. Every other case uses all three arguments, again with a
        // different mapping per code.
        switch (type) {
            case 1:
                // secret and sign carry the two login credentials under those field names, exactly
                // as the caller supplies them.
                requestParams.put("secret", paramOne); //商家用户名
                requestParams.put("sign", paramTwo); //商家密码
                requestParams.put("source", 3);
                // deviceUuid is read from the application's static field at the moment of the
                // call, so it should be set before login is attempted.
                requestParams.put("uuid", MyApplication.deviceUuid);
                ApiClient.postToApi("sites/login", requestParams, jsonResponseHandler);
                break;

            case 2:
                requestParams.put("tel", paramOne); //商家电话
                requestParams.put("code", paramTwo); //验证码
                requestParams.put("status", paramThree); //验证状态
                requestParams.put("source", 3);
                ApiClient.postToApi("send/checkcode", requestParams, jsonResponseHandler);
                break;
            case 3:
                // Same credential fields as login, plus verifycode from paramThree. No uuid is
                // sent here.
                requestParams.put("secret", paramOne);
                requestParams.put("sign", paramTwo);
                requestParams.put("source", 3);
                requestParams.put("verifycode", paramThree);
                ApiClient.postToApi("sites/forgotpassword", requestParams, jsonResponseHandler);
                break;
            case 4:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                requestParams.put("page", paramTwo); //页码
                // Lists one brand's cars page by page. paramTwo is the page and paramThree the
                // brand id, the reverse of case 8, which puts the id before the page.
                requestParams.put("id", paramThree); //品牌id
                ApiClient.postToApi("indexs/getbrandcars", requestParams, jsonResponseHandler);
                break;
            case 5:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                requestParams.put("oldpassword", paramTwo); //原始密码
                requestParams.put("newpassword", paramThree); //新密码
                ApiClient.postToApi("indexs/editpassword", requestParams, jsonResponseHandler);
                break;
            case 6:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("source", 3);
                requestParams.put("id", paramTwo); //车辆id
                // discount is the offered amount as the caller's string. It is not validated or
                // converted locally.
                requestParams.put("discount", paramThree);
                ApiClient.postToApi("bargain/add", requestParams, jsonResponseHandler);
                break;
            case 7:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //车辆id
                requestParams.put("source", 3);
                // A page number travels with the id, alongside the token, when a single bargain
                // message is deleted.
                requestParams.put("page", paramThree); //页码
                ApiClient.postToApi("bargain/deleteonemessage", requestParams, jsonResponseHandler);
                break;
            case 8:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("id", paramTwo); //车系id
                requestParams.put("page", paramThree); //页码
                requestParams.put("source", 3);
                ApiClient.postToApi("indexs/getseriescar", requestParams, jsonResponseHandler);
                break;
            case 9:
                requestParams.put("access-token", paramOne); //商家access-token
                requestParams.put("city_id", paramTwo); //收货地址id
                requestParams.put("source_id", paramThree); //车辆来源id
                requestParams.put("source", 3);
                // Both ids are sent as strings under city_id and source_id, next to the fixed
                // source field, which is a separate key.
                ApiClient.postToApi("address/get-freight", requestParams, jsonResponseHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 说明:删除消息
     * 参数:type-http请求方案类型
     */
    public static void deleteNotice(String paramOne, String paramTwo, String paramThree, String paramFour, int type, JsonResponseHandler jsonResponseHandler) {
        // Only type 1 is handled. paramTwo and paramThree are sent as given, and paramFour is
        // optional.
        RequestParams requestParams = new RequestParams();
        switch (type) {
            case 1:
                requestParams.put("access-token", paramOne);
                requestParams.put("source", 3);
                // type and message_type both come from the caller. Together with the optional
                // notice_id below, they tell the server how many notices to remove.
                requestParams.put("type", paramTwo);
                requestParams.put("message_type", paramThree);
                // TextUtils.isEmpty is true for both null and an empty string, so either one
                // leaves notice_id out of the form entirely.
                if (!TextUtils.isEmpty(paramFour)) {
                    requestParams.put("notice_id", paramFour);
                }
                ApiClient.postToApi("jpush/del-notice", requestParams, jsonResponseHandler);
                break;

            default:
                break;
        }

    }


    /**
     * 说明:传递七个参数的请求方案(注册、下单、地址操作)
     * 参数:type-http请求方案类型
     */
    public static void submitForm(String paramOne, String paramTwo, String paramThree, String paramFour, String paramFive, String paramSix, String paramSeven, int type, JsonResponseHandler jsonResponseHandler) {
        RequestParams requestParams = new RequestParams();

        // paramSeven is the verify code in case 1, the token in cases 2 and 3, and the address
        // action type in case 4, so callers must order their arguments per case.
        switch (type) {
            case 1:
                //注册接口
                requestParams.put("secret", paramOne);
                // Registration reuses the secret and sign credential fields from login and adds
                // the buyer, region and company details.
                requestParams.put("sign", paramTwo);
                requestParams.put("buyername", paramThree);
                requestParams.put("provinces", paramFour);
                requestParams.put("city", paramFive);
                requestParams.put("companyname", paramSix);
                requestParams.put("source", 3);
                requestParams.put("verifycode", paramSeven);
                ApiClient.postToApi("sites/insertuser", requestParams, jsonResponseHandler);
                break;
            case 2:
                //下单接口
                requestParams.put("tel", paramOne);
                requestParams.put("address_name", paramTwo);
                requestParams.put("goods_id", paramThree);
                requestParams.put("number", paramFour);
                requestParams.put("address_id", paramFive);
                requestParams.put("remark", "");
                // order_type "1" is the only field that separates this order from the reservation
                // in case 3, which sends "2". remark is always empty.
                requestParams.put("order_type", "1");
                requestParams.put("distribution_mode", paramSix);
                requestParams.put("source", 3);
                requestParams.put("access-token", paramSeven);
                ApiClient.postToApi("orders/pay", requestParams, jsonResponseHandler);
                break;
            case 3:
                //预约下单接口
                requestParams.put("tel", paramOne);
                requestParams.put("address_name", paramTwo);
                requestParams.put("goods_id", paramThree);
                requestParams.put("number", paramFour);
                requestParams.put("address_id", paramFive);
                requestParams.put("remark", "");
                // Same endpoint and fields as case 2. Only order_type differs.
                requestParams.put("order_type", "2");
                requestParams.put("distribution_mode", paramSix);
                requestParams.put("source", 3);
                requestParams.put("access-token", paramSeven);
                ApiClient.postToApi("orders/pay", requestParams, jsonResponseHandler);
                break;
            case 4:
                //地址操作接口
                requestParams.put("access-token", paramOne);
                requestParams.put("province_id", paramTwo);
                requestParams.put("city_id", paramThree);
                requestParams.put("area_id", paramFour);
                requestParams.put("address", paramFive);
                requestParams.put("id", paramSix);
                // The caller's type decides which address operation the server performs. id names
                // the address it applies to.
                requestParams.put("type", paramSeven);
                requestParams.put("source", 3);
                ApiClient.postToApi("address/operational", requestParams, jsonResponseHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 说明:商家认证及上传图片 post请求
     */
    public static void uploadFiles(List<File> files, int type, JsonResponseHandler jsonResponseHandler, String... defaultParams) {
        RequestParams requestParams = new RequestParams();
        // defaultParams is read by index with no length check. Case 2 needs at least one element
        // and case 1 at least nine, otherwise an ArrayIndexOutOfBoundsException is thrown before
        // anything is posted.
        switch (type) {
            case 2:
                //上传图片
                requestParams.put("access-token", defaultParams[0]);
                requestParams.put("source", 3);
                try {
                    for (int i = 0; i < files.size(); i++) {
                        // Only index 0 is attached, as the img part. Any further files in the list
                        // are ignored.
                        switch (i) {
                            case 0: //头像数据
                                // The part is labelled image/jpg whatever the file's real format.
                                requestParams.put("img", files.get(i), "image/jpg");
                                break;

                            default:
                                break;
                        }
                    }
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, nothing is posted and the handler gets a
                    // failure.
                    e.printStackTrace();
                    jsonResponseHandler.onHttpFailure("");
                    return;
                }
                ApiClient.postToApi("buyerlists/upload", requestParams, jsonResponseHandler);
                break;
            case 1:
                //提交认证资料
                requestParams.put("access-token", defaultParams[0]);
                requestParams.put("source", 3);
                requestParams.put("buyer_name", defaultParams[1]);
                requestParams.put("buyer_number", defaultParams[2]);
                requestParams.put("company", defaultParams[3]);
                requestParams.put("provinces_id", defaultParams[4]);
                requestParams.put("city_id", defaultParams[5]);
                requestParams.put("district_id", defaultParams[6]);
                requestParams.put("address", defaultParams[7]);
                requestParams.put("brands", defaultParams[8]);
                try {
                    for (int i = 0; i < files.size(); i++) {
                        // Null or missing entries are skipped, but position still decides the
                        // field. For example, the list [null, back, license] sends only
                        // identity_back and business_license.
                        if (files.get(i) != null && files.get(i).exists()) {
                            if (i == 0) {
                                requestParams.put("identity_front", files.get(i), "image/jpg");
                            } else if (i == 1) {
                                requestParams.put("identity_back", files.get(i), "image/jpg");
                            } else if (i == 2) {
                                // Entries beyond index 2 are never attached.
                                requestParams.put("business_license", files.get(i), "image/jpg");
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    // Unlike case 2, a file that cannot be opened is only logged. The loop stops
                    // at that file, and the request is still posted with the parts added before
                    // it.
                    e.printStackTrace();
                }

                ApiClient.postToApi("approve/submit", requestParams, jsonResponseHandler);
                break;
            default:
                break;
        }
    }


    /**
     * 获取版本请求
     */
    public static void getVersion(int type, JsonResponseHandler jsonResponseHandler) {
        RequestParams requestParams = new RequestParams();
        switch (type) {
            case 1:
                requestParams.put("source", 3);
                // Uses postToHost with an explicit /v2/ prefix. This gives the same URL as
                // postToApi("version/getversion"), with no token sent.
                ApiClient.postToHost("/v2/version/getversion", requestParams, jsonResponseHandler);
                break;

            default:
                break;
        }
    }

    public static boolean isNetworkConnected(Activity activity) {
        // Uses the application context, so the Activity is needed only to reach it.
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Scans every network the manager lists, not just the active one. Any single CONNECTED
            // entry is enough to return true.
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null && networkInfos.length > 0) {
                for (int i = 0; i < networkInfos.length; i++) {
                    // State and type are printed to standard output for each network examined, up
                    // to and including the first connected one.
                    System.out.println(i + "===状态===" + networkInfos[i].getState());
                    System.out.println(i + "===类型===" + networkInfos[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when the manager is null, the list is null or empty, or no listed network is
        // connected.
        return false;
    }
}
