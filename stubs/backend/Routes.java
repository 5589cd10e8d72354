// Stand-in for the dealer backend: the state and one handler per /v2/ path the app posts to,
// answering with the envelope JsonResponseHandler reads (status 1 + data, or status 0 + code + message).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class Routes {
	static final int PAGE_SIZE = 10;
	static final long CODE_LIFE_MS = 5 * 60 * 1000L;
	static final long TOKEN_LIFE_MS = 7 * 24 * 3600 * 1000L;

	interface Handler {
		Object handle(Call call) throws ApiError;
	}

	static class ApiError extends Exception {
		final int code;
		final Object data;

		ApiError(int code, String message) {
			this(code, message, null);
		}

		ApiError(int code, String message, Object data) {
			super(message);
			this.code = code;
			this.data = data;
		}
	}

	/** One request: its form fields, uploaded files, the base URL images are named under and the session cookie. */
	class Call {
		final Map<String, String> params;
		final Map<String, byte[]> files;
		final String base;
		final String session;

		Call(Map<String, String> params, Map<String, byte[]> files, String base, String session) {
			this.params = params;
			this.files = files;
			this.base = base;
			this.session = session;
		}

		String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		String need(String name) throws ApiError {
			if (get(name).isEmpty()) {
				throw new ApiError(9999, "缺少参数" + name);
			}
			return get(name);
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(get("page")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		/** The user of the access-token: 1018 when none is sent, 1019 unknown or expired, 1020 replaced by a login elsewhere. */
		JSONObject user() throws ApiError {
			String token = get("access-token");
			if (token.isEmpty()) {
				throw new ApiError(1018, "请先登录");
			}
			JSONObject session = tokens.get(token);
			if (session == null || session.getBooleanValue("expired")
					|| System.currentTimeMillis() - session.getLongValue("issued") > TOKEN_LIFE_MS) {
				throw new ApiError(1019, "登录已过期，请重新登录");
			}
			if (session.getBooleanValue("replaced")) {
				throw new ApiError(1020, "您的账号已在其他设备登录");
			}
			return users.get(session.getString("phone"));
		}

		String url(String path) {
			return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
		}
	}

	private final BackendServer server;
	private final JSONObject seed;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Handler> handlers = new LinkedHashMap<>();
	private final Map<String, JSONObject> sources = new LinkedHashMap<>();
	private final Map<String, JSONObject> series = new LinkedHashMap<>();
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, JSONObject> tokens = new LinkedHashMap<>();
	private final Map<String, JSONObject> smsCodes = new LinkedHashMap<>();
	private final Map<String, JSONObject> captchas = new LinkedHashMap<>();
	private final Map<String, String> sessionCaptchas = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private final Map<String, JSONObject> bargains = new LinkedHashMap<>();
	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	private final List<JSONObject> feedback = new ArrayList<>();
	private String lastCaptchaKey;
	private int sequence = 1000;

	Routes(BackendServer server, JSONObject seed) {
		this.server = server;
		this.seed = seed;
		for (Object b : seed.getJSONArray("brands")) {
			JSONObject brand = (JSONObject) b;
			for (Object s : brand.getJSONArray("series")) {
				((JSONObject) s).put("br_id", brand.getString("br_id"));
				((JSONObject) s).put("brand_name", brand.getString("name"));
				series.put(((JSONObject) s).getString("ser_id"), (JSONObject) s);
			}
		}
		for (Object s : seed.getJSONArray("sources")) {
			sources.put(((JSONObject) s).getString("id"), (JSONObject) s);
		}
		for (Object u : seed.getJSONArray("users")) {
			JSONObject user = (JSONObject) u;
			user.put("password", BackendServer.md5(user.getString("password")));
			addUser(user);
		}
		register();
	}

	boolean has(String path) {
		return handlers.containsKey(path);
	}

	JSONObject call(String path, Map<String, String> params, Map<String, byte[]> files, String base, String session) {
		JSONObject answer = new JSONObject(true);
		try {
			Object data = handlers.get(path).handle(new Call(params, files, base, session));
			answer.put("status", 1);
			answer.put("data", data == null ? new JSONObject() : data);
			if (path.equals("codes/captcha")) {
				// ACT_Login reads the image address at the top level.
				answer.put("url", ((JSONObject) data).getString("url"));
			}
		} catch (ApiError e) {
			answer.put("status", 0);
			answer.put("code", e.code);
			answer.put("message", e.getMessage());
			if (e.data != null) {
				answer.put("data", e.data);
			}
		}
		return answer;
	}

	String lastSmsCode(String phone) {
		JSONObject sms = smsCodes.get(phone);
		return sms == null ? null : sms.getString("code");
	}

	String lastCaptcha() {
		return captchaText(lastCaptchaKey);
	}

	String captchaText(String key) {
		JSONObject captcha = key == null ? null : captchas.get(key);
		return captcha == null ? null : captcha.getString("text");
	}

	void expireToken(String token) {
		if (tokens.containsKey(token)) {
			tokens.get(token).put("expired", true);
		}
	}

	JSONObject user(String phone) {
		if (!users.containsKey(phone)) {
			throw new IllegalArgumentException("no user " + phone);
		}
		return users.get(phone);
	}

	byte[] upload(String name) {
		return uploads.get(name);
	}

	// ---------------------------------------------------------------- paths

	private void register() {
		// login, register, forgotten password
		handlers.put("codes/captcha", this::captcha);
		handlers.put("send/index", this::sendSms);
		handlers.put("send/checkcode", this::checkCode);
		handlers.put("sites/login", this::login);
		handlers.put("sites/insertuser", this::insertUser);
		handlers.put("sites/forgotpassword", this::forgotPassword);
		handlers.put("version/getversion", c -> seed.getJSONObject("version"));
		// home
		handlers.put("indexs/getbanner", this::banners);
		handlers.put("indexs/getsoursenum", this::sourceCount);
		handlers.put("indexs/getrecommendcars", c -> carList(c, "recommend"));
		handlers.put("indexs/gettopcar", c -> carList(c, "top"));
		handlers.put("indexs/getindexcars", c -> carList(c, "index"));
		handlers.put("indexs/getbrand", this::hotBrands);
		handlers.put("indexs/getallfaq", c -> {
			c.user();
			return seed.getJSONArray("faq");
		});
		handlers.put("indexs/gethomeadvert", this::homeAdvert);
		handlers.put("indexs/getmymessagecount", this::messageCount);
		// cars
		handlers.put("indexs/getallbrands", this::allBrands);
		handlers.put("indexs/getbidseries", this::brandSeries);
		handlers.put("indexs/getcars", c -> carPage(c, null, null));
		handlers.put("indexs/getbrandcars", c -> carPage(c, "br_id", c.need("id")));
		handlers.put("indexs/getseriescar", c -> carPage(c, "ser_id", c.need("id")));
		handlers.put("detail/index", this::carDetail);
		// user
		handlers.put("indexs/getuserinfo", this::userInfo);
		handlers.put("buyerlists/myindex", this::myIndex);
		handlers.put("buyerlists/about", this::about);
		handlers.put("buyerlists/upload", this::uploadAvatar);
		handlers.put("indexs/editpassword", this::editPassword);
		handlers.put("feedback/index", this::feedback);
		// authentication
		handlers.put("approve", this::approval);
		handlers.put("approve/checkidnumber", this::checkIdNumber);
		handlers.put("approve/submit", this::submitApproval);
		// addresses
		handlers.put("address/index", this::addresses);
		handlers.put("address/operational", this::editAddress);
		handlers.put("address/set-default-address", this::setDefaultAddress);
		handlers.put("address/get-freight", this::freight);
		// bargains
		handlers.put("bargain/add", this::addBargain);
		handlers.put("bargain/getstatus", this::bargainStatus);
		handlers.put("bargain/getlist", this::bargainList);
		handlers.put("bargain/detail", this::bargainDetail);
		handlers.put("bargain/reject", this::rejectBargain);
		handlers.put("bargain/getmessage", c -> page(c.user().getJSONArray("bargainMessages"), c.page(), "totalCount"));
		handlers.put("bargain/deleteonemessage", this::deleteBargainMessage);
		handlers.put("bargain/deletemessage", c -> {
			c.user().getJSONArray("bargainMessages").clear();
			return new JSONObject();
		});
		// orders
		handlers.put("orders/index", this::orderForm);
		handlers.put("orders/pay", this::placeOrder);
		handlers.put("indexs/myorder", this::myOrders);
		handlers.put("orders/detail", this::orderDetail);
		handlers.put("orders/record", c -> order(c).getJSONArray("records"));
		handlers.put("orders/getpay", this::payDetail);
		handlers.put("indexs/getlogistics", this::logistics);
		handlers.put("indexs/carlogistics", c -> order(c).getJSONArray("tracks"));
		// messages
		handlers.put("indexs/getmymessage", c -> boxPage(c, "orderMessages"));
		handlers.put("jpush/index", c -> boxPage(c, "notices"));
		handlers.put("jpush/set-view", this::setViewed);
		handlers.put("jpush/del-notice", this::deleteNotice);
	}

	// ---------------------------------------------------------------- login, register, password

	private Object captcha(Call c) {
		String key = token();
		String text = String.format(Locale.US, "%04d", random.nextInt(10000));
		JSONObject captcha = new JSONObject();
		captcha.put("text", text);
		captcha.put("time", System.currentTimeMillis());
		captchas.put(key, captcha);
		// A new image replaces the session's earlier captcha, as the server keeps one per session.
		captchas.remove(sessionCaptchas.put(c.session, key));
		lastCaptchaKey = key;
		JSONObject data = new JSONObject();
		data.put("url", c.base + "/v2/codes/captcha-image?key=" + key);
		return data;
	}

	/** status 1 register, 2 forgotten password, 3 SMS login. */
	private Object sendSms(Call c) throws ApiError {
		String phone = c.need("tel");
		String status = c.need("status");
		if (!phone.matches("1\\d{10}")) {
			throw new ApiError(1107, "请输入正确的手机号");
		}
		if (status.equals("1") && users.containsKey(phone)) {
			throw new ApiError(1108, "该手机号已注册");
		}
		if (status.equals("2") && !users.containsKey(phone)) {
			throw new ApiError(1109, "该手机号未注册");
		}
		JSONObject sms = new JSONObject();
		sms.put("code", String.format(Locale.US, "%06d", random.nextInt(1000000)));
		sms.put("status", status);
		sms.put("time", System.currentTimeMillis());
		smsCodes.put(phone, sms);
		System.out.println("[backend] SMS to " + phone + ": 验证码 " + sms.getString("code"));
		return new JSONObject();
	}

	/** Checks the SMS code (hashed with MD5 when hashed is set) sent to the phone for this status. */
	private void verifySms(String phone, String code, String status, boolean hashed, boolean consume) throws ApiError {
		JSONObject sms = smsCodes.get(phone);
		if (sms == null || !sms.getString("status").equals(status)
				|| !(hashed ? BackendServer.md5(sms.getString("code")) : sms.getString("code")).equals(code)) {
			throw new ApiError(1101, "验证码错误");
		}
		if (System.currentTimeMillis() - sms.getLongValue("time") > CODE_LIFE_MS) {
			throw new ApiError(1101, "验证码已过期，请重新获取");
		}
		if (consume) {
			smsCodes.remove(phone);
		}
	}

	private Object checkCode(Call c) throws ApiError {
		verifySms(c.need("tel"), c.need("code"), c.need("status"), false, false);
		return new JSONObject();
	}

	/** The decrypted secret: phone|md5(code or password)|seconds|app id|mobile. */
	private String[] secret(Call c) throws ApiError {
		String plain = server.decrypt(c.need("secret"));
		String[] parts = plain == null ? new String[0] : plain.split("\\|");
		if (parts.length != 5 || !parts[4].equals("mobile")) {
			throw new ApiError(1100, "请求签名错误");
		}
		return parts;
	}

	private void checkSign(Call c, String signed) throws ApiError {
		if (!BackendServer.md5(signed).equals(c.get("sign"))) {
			throw new ApiError(1100, "请求签名错误");
		}
	}

	private Object login(Call c) throws ApiError {
		String[] secret = secret(c);
		String phone = secret[0];
		String uuid = c.get("uuid");
		JSONObject user = users.get(phone);
		boolean isNew = false;
		if (secret[3].equals("xflow")) {
			// SMS login: md5 of the code sent with status 3; an unknown phone is registered here.
			checkSign(c, c.need("secret") + "|3|" + uuid + "|xflow|mobile");
			verifySms(phone, secret[1], "3", true, true);
			if (user == null) {
				user = new JSONObject();
				user.put("phone", phone);
				user.put("state", 0);
				user.put("certify_status", 0);
				addUser(user);
				isNew = true;
			}
		} else {
			// Password login: the captcha is not sent; the sign carries the text of the captcha this
			// session (cookie) was last shown, and each captcha serves one attempt.
			String captchaKey = sessionCaptchas.remove(c.session);
			JSONObject captcha = captchaKey == null ? null : captchas.remove(captchaKey);
			if (captcha == null || System.currentTimeMillis() - captcha.getLongValue("time") > CODE_LIFE_MS
					|| !BackendServer.md5(c.get("secret") + "|3|" + uuid + "|" + captcha.getString("text") + "|" + secret[3] + "|mobile").equals(c.get("sign"))) {
				throw new ApiError(1101, "图形验证码错误");
			}
			if (user == null) {
				throw new ApiError(1109, "该手机号未注册");
			}
			if (!user.getString("password").equals(secret[1])) {
				throw new ApiError(1106, "手机号或密码错误");
			}
		}
		switch (user.getIntValue("state")) {
			case 1102:
				throw new ApiError(1102, "账号审核未通过");
			case 1103:
				throw new ApiError(1103, "账号审核中，请耐心等待");
			case 1104:
				throw new ApiError(1104, "账号异常，请联系客服");
		}
		for (JSONObject session : tokens.values()) {
			if (session.getString("phone").equals(phone) && !session.getString("uuid").equals(uuid)) {
				session.put("replaced", true);
			} else if (session.getString("phone").equals(phone)) {
				session.put("expired", true);
			}
		}
		String token = token();
		JSONObject session = new JSONObject();
		session.put("phone", phone);
		session.put("uuid", uuid);
		session.put("issued", System.currentTimeMillis());
		tokens.put(token, session);
		JSONObject data = new JSONObject();
		data.put("access_token", token);
		data.put("buyer_mobile", phone);
		data.put("isnew", isNew ? "1" : "0");
		return data;
	}

	private Object insertUser(Call c) throws ApiError {
		String[] secret = secret(c);
		Map<String, String> signed = new TreeMap<>();
		for (String key : new String[]{"secret", "buyername", "provinces", "city", "companyname", "source", "verifycode"}) {
			signed.put(key, c.get(key));
		}
		checkSign(c, String.join("|", signed.values()) + "|YOUR_APP_ID|mobile");
		if (users.containsKey(secret[0])) {
			throw new ApiError(1108, "该手机号已注册");
		}
		verifySms(secret[0], c.need("verifycode"), "1", false, true);
		JSONObject user = new JSONObject();
		user.put("phone", secret[0]);
		user.put("password", secret[1]);
		user.put("buyer_name", c.get("buyername"));
		user.put("company", c.get("companyname"));
		user.put("provinces", c.get("provinces"));
		user.put("city", c.get("city"));
		// A registered account waits for review (1103, as ACT_LoginStatus shows it) until setAccountState clears it.
		user.put("state", 1103);
		user.put("certify_status", 0);
		addUser(user);
		return new JSONObject();
	}

	private Object forgotPassword(Call c) throws ApiError {
		String[] secret = secret(c);
		checkSign(c, c.need("secret") + "|3|" + c.get("verifycode") + "|YOUR_APP_ID|mobile");
		JSONObject user = users.get(secret[0]);
		if (user == null) {
			throw new ApiError(1109, "该手机号未注册");
		}
		verifySms(secret[0], c.need("verifycode"), "2", false, true);
		user.put("password", secret[1]);
		return new JSONObject();
	}

	// ---------------------------------------------------------------- home and cars

	private Object banners(Call c) throws ApiError {
		c.user();
		JSONArray list = new JSONArray();
		for (Object b : seed.getJSONArray("banners")) {
			JSONObject banner = ((JSONObject) b).clone();
			banner.put("app_img_url", c.url(banner.getString("app_img_url")));
			list.add(banner);
		}
		return list;
	}

	private Object sourceCount(Call c) throws ApiError {
		c.user();
		int stock = 0;
		for (JSONObject source : sources.values()) {
			stock += online(source) ? source.getIntValue("stock") : 0;
		}
		JSONObject data = new JSONObject();
		data.put("value", String.valueOf(stock));
		return data;
	}

	private Object carList(Call c, String flag) throws ApiError {
		c.user();
		JSONArray list = new JSONArray();
		for (JSONObject source : sources.values()) {
			if (online(source) && source.getIntValue(flag) == 1) {
				list.add(car(source, c));
			}
		}
		return list;
	}

	private Object carPage(Call c, String field, String value) throws ApiError {
		c.user();
		JSONArray list = new JSONArray();
		for (JSONObject source : sources.values()) {
			JSONObject car = car(source, c);
			if (online(source) && (field == null || value.equals(car.getString(field)))) {
				list.add(car);
			}
		}
		return page(list, c.page(), "totalCount");
	}

	private Object hotBrands(Call c) throws ApiError {
		c.user();
		JSONArray list = new JSONArray();
		for (Object b : seed.getJSONArray("brands")) {
			if (((JSONObject) b).getIntValue("hot") == 1) {
				list.add(brand((JSONObject) b, c));
			}
		}
		return list;
	}

	private Object allBrands(Call c) throws ApiError {
		c.user();
		JSONArray list = new JSONArray();
		for (Object b : seed.getJSONArray("brands")) {
			list.add(brand((JSONObject) b, c));
		}
		return list;
	}

	private Object brandSeries(Call c) throws ApiError {
		c.user();
		Map<String, JSONObject> groups = new LinkedHashMap<>();
		for (JSONObject s : series.values()) {
			if (s.getString("br_id").equals(c.need("id"))) {
				JSONObject group = groups.computeIfAbsent(s.getString("standard_name"), name -> {
					JSONObject g = new JSONObject(true);
					g.put("standard_name", name);
					g.put("series", new JSONArray());
					return g;
				});
				JSONObject item = new JSONObject(true);
				item.put("ser_id", s.getString("ser_id"));
				item.put("series_name", s.getString("series_name"));
				item.put("standard_name", s.getString("standard_name"));
				group.getJSONArray("series").add(item);
			}
		}
		return new JSONArray(new ArrayList<>(groups.values()));
	}

	private Object homeAdvert(Call c) throws ApiError {
		c.user();
		JSONObject advert = seed.getJSONObject("advert");
		JSONObject source = sources.get(advert.getString("source_id"));
		JSONObject data = new JSONObject(true);
		data.put("id", source.getString("id"));
		data.put("title", advert.getString("title"));
		// what the price already takes off the guide price, in 万元 (the app parses it as a number)
		data.put("down", money(source.getDoubleValue("guide_price") - source.getDoubleValue("price"), "%.2f"));
		data.put("price", source.getString("price"));
		data.put("guide_price", source.getString("guide_price"));
		// the discount off the guide price, in 万元, shown as 历史优惠
		data.put("history_discount_price", data.getString("down"));
		data.put("color_id", source.getString("color_id"));
		data.put("thumb", c.url(source.getJSONArray("images").getString(0)));
		int count = 0;
		for (JSONObject bargain : bargains.values()) {
			count += bargain.getString("sourseid").equals(source.getString("id")) ? 1 : 0;
		}
		data.put("bargaincount", String.valueOf(count));
		data.put("isbargain", "1");
		data.put("isShow", advert.getString("isShow").equals("1") && online(source) && source.getIntValue("stock") > 0 ? "1" : "0");
		return data;
	}

	private Object messageCount(Call c) throws ApiError {
		JSONObject user = c.user();
		int unread = 0;
		for (String box : new String[]{"notices", "orderMessages", "bargainMessages"}) {
			for (Object m : user.getJSONArray(box)) {
				unread += "2".equals(((JSONObject) m).getString("is_view")) ? 0 : 1;
			}
		}
		JSONObject data = new JSONObject();
		data.put("num", unread);
		return data;
	}

	private Object carDetail(Call c) throws ApiError {
		c.user();
		JSONObject source = sources.get(c.get("id"));
		JSONObject data = new JSONObject(true);
		if (source == null) {
			data.put("GoodsInfo", "");
			return data;
		}
		data.put("GoodsInfo", goods(source, c));
		JSONArray images = new JSONArray();
		for (Object path : source.getJSONArray("images")) {
			JSONObject image = new JSONObject();
			image.put("img_url", c.url((String) path));
			images.add(image);
		}
		data.put("GoodsImg", images);
		data.put("sellout", soldOut(source) ? "2" : "1");
		data.put("modify_stock", String.valueOf(source.getIntValue("stock")));
		return data;
	}

	// ---------------------------------------------------------------- user and authentication

	private Object userInfo(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject data = new JSONObject(true);
		data.put("buyer_name", user.getString("buyer_name"));
		data.put("buyer_mobile", user.getString("phone"));
		data.put("company", user.getString("company"));
		data.put("province", area(user.getString("provinces")));
		data.put("city", area(user.getString("city")));
		return data;
	}

	private Object myIndex(Call c) throws ApiError {
		JSONObject data = (JSONObject) userInfo(c);
		JSONObject user = c.user();
		data.put("certify_status", user.getIntValue("certify_status"));
		data.put("head_img", c.url(user.getString("head_img")));
		return data;
	}

	private Object about(Call c) throws ApiError {
		JSONObject data = (JSONObject) myIndex(c);
		JSONObject user = c.user();
		data.put("address", user.getString("address"));
		data.put("brands", brandNames(user.getString("brandids")));
		return data;
	}

	private Object uploadAvatar(Call c) throws ApiError {
		JSONObject user = c.user();
		byte[] image = c.files.get("img");
		if (image == null || image.length == 0) {
			throw new ApiError(9999, "请选择头像图片");
		}
		user.put("head_img", "/v2/uploads/" + store(image));
		JSONObject data = new JSONObject();
		data.put("head_img", c.url(user.getString("head_img")));
		return data;
	}

	private Object editPassword(Call c) throws ApiError {
		JSONObject user = c.user();
		if (!c.need("oldpassword").equals(user.getString("password"))) {
			throw new ApiError(1111, "原密码错误");
		}
		user.put("password", c.need("newpassword"));
		return new JSONObject();
	}

	private Object feedback(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject item = new JSONObject();
		item.put("phone", user.getString("phone"));
		item.put("content", c.need("content"));
		item.put("create_time", now());
		feedback.add(item);
		return new JSONObject();
	}

	private Object approval(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject data = new JSONObject(true);
		data.put("certify_status", user.getIntValue("certify_status"));
		data.put("buyer_name", user.getString("buyer_name"));
		data.put("buyer_number", user.getString("buyer_number"));
		data.put("company", user.getString("company"));
		data.put("provinces_id", user.getString("provinces"));
		data.put("province", area(user.getString("provinces")));
		data.put("city_id", user.getString("city"));
		data.put("city", area(user.getString("city")));
		data.put("district_id", user.getString("district"));
		data.put("district", area(user.getString("district")));
		data.put("address", user.getString("address"));
		data.put("brandids", user.getString("brandids"));
		data.put("brand", brandNames(user.getString("brandids")));
		data.put("identity_front", user.getString("identity_front"));
		data.put("identity_back", user.getString("identity_back"));
		data.put("business_license", user.getString("business_license"));
		data.put("preson", user.getJSONArray("preson") == null ? new JSONArray() : user.getJSONArray("preson"));
		return data;
	}

	private Object checkIdNumber(Call c) throws ApiError {
		JSONObject user = c.user();
		String number = c.need("buyer_number").toUpperCase(Locale.US);
		if (!number.matches("\\d{17}[\\dX]")) {
			throw new ApiError(1021, "身份证号格式错误");
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (number.charAt(i) - '0') * weights[i];
		}
		if ("10X98765432".charAt(sum % 11) != number.charAt(17)) {
			throw new ApiError(1021, "身份证号格式错误");
		}
		for (JSONObject other : users.values()) {
			if (other != user && number.equals(other.getString("buyer_number"))) {
				throw new ApiError(1022, "该身份证号已被认证");
			}
		}
		return new JSONObject();
	}

	private Object submitApproval(Call c) throws ApiError {
		JSONObject user = c.user();
		if (user.getIntValue("certify_status") == 1 || user.getIntValue("certify_status") == 3) {
			throw new ApiError(1024, user.getIntValue("certify_status") == 1 ? "认证资料审核中，请勿重复提交" : "您已通过认证");
		}
		for (String part : new String[]{"identity_front", "identity_back", "business_license"}) {
			if (user.getString(part) == null && (c.files.get(part) == null || c.files.get(part).length == 0)) {
				throw new ApiError(1023, "请上传身份证正反面及营业执照");
			}
		}
		user.put("buyer_name", c.need("buyer_name"));
		user.put("buyer_number", c.need("buyer_number"));
		user.put("company", c.need("company"));
		user.put("provinces", c.get("provinces_id"));
		user.put("city", c.get("city_id"));
		user.put("district", c.get("district_id"));
		user.put("address", c.get("address"));
		user.put("brandids", c.get("brands"));
		for (String part : new String[]{"identity_front", "identity_back", "business_license"}) {
			if (c.files.get(part) != null && c.files.get(part).length > 0) {
				user.put(part, "/uploads/" + store(c.files.get(part)));
			}
		}
		user.put("certify_status", 1);
		user.put("preson", new JSONArray());
		notice(user, "认证资料已提交", "您的认证资料已提交，请耐心等待审核。", "6", "", "");
		return new JSONObject();
	}

	// ---------------------------------------------------------------- addresses

	private Object addresses(Call c) throws ApiError {
		JSONArray list = new JSONArray();
		JSONObject user = c.user();
		for (Object a : user.getJSONArray("addresses")) {
			list.add(address((JSONObject) a, user));
		}
		return list;
	}

	/** type 1 adds, 3 updates, 2 deletes the address id. */
	private Object editAddress(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONArray list = user.getJSONArray("addresses");
		String type = c.need("type");
		JSONObject address = type.equals("1") ? new JSONObject(true) : findAddress(user, c.need("id"));
		if (type.equals("2")) {
			list.remove(address);
			if (address.getString("def_address").equals("1") && !list.isEmpty()) {
				list.getJSONObject(0).put("def_address", "1");
			}
			return new JSONObject();
		}
		if (c.get("province_id").isEmpty() || c.get("city_id").isEmpty() || c.get("address").isEmpty()) {
			throw new ApiError(9999, "请填写完整的收货地址");
		}
		address.put("province_id", c.get("province_id"));
		address.put("city_id", c.get("city_id"));
		address.put("area_id", c.get("area_id"));
		address.put("address", c.get("address"));
		if (type.equals("1")) {
			address.put("id", String.valueOf(++sequence));
			address.put("add_time", now());
			address.put("def_address", list.isEmpty() ? "1" : "0");
			list.add(address);
		}
		return address(address, user);
	}

	private Object setDefaultAddress(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject chosen = findAddress(user, c.need("id"));
		for (Object a : user.getJSONArray("addresses")) {
			((JSONObject) a).put("def_address", a == chosen ? "1" : "0");
		}
		return new JSONObject();
	}

	private Object freight(Call c) throws ApiError {
		c.user();
		JSONObject source = source(c.need("source_id"));
		JSONObject money = new JSONObject();
		money.put("money", sameProvince(c.need("city_id"), source) ? "0" : source.getString("freight"));
		JSONObject data = new JSONObject();
		data.put("freight", money);
		return data;
	}

	// ---------------------------------------------------------------- bargains

	private Object addBargain(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject source = available(c.need("id"));
		double discount;
		try {
			discount = Double.parseDouble(c.need("discount"));
		} catch (NumberFormatException e) {
			throw new ApiError(1315, "请输入正确的优惠金额");
		}
		double price = source.getDoubleValue("price");
		if (discount <= 0 || discount >= price * 10000) {
			throw new ApiError(1315, "请输入正确的优惠金额");
		}
		// One open bargain per buyer and car (pending, or accepted and not yet ordered): orders/pay names only the car.
		for (JSONObject bargain : bargains.values()) {
			if (bargain.getString("phone").equals(user.getString("phone")) && bargain.getString("sourseid").equals(source.getString("id"))
					&& (bargain.getString("status").equals("1") || bargain.getString("status").equals("2"))) {
				throw new ApiError(1314, bargain.getString("status").equals("1") ? "您已对该车源议价，请等待议价结果" : "您对该车源的议价已成功，请直接下单");
			}
		}
		JSONObject bargain = new JSONObject(true);
		bargain.put("id", String.valueOf(++sequence));
		bargain.put("phone", user.getString("phone"));
		bargain.put("sourseid", source.getString("id"));
		bargain.put("discount", money(discount, "%.0f"));
		bargain.put("barprice", money(price - discount / 10000, "%.2f"));
		setBargainStatus(bargain, "1");
		bargains.put(bargain.getString("id"), bargain);
		JSONObject data = new JSONObject();
		data.put("id", bargain.getString("id"));
		return data;
	}

	/** A pending bargain is settled here: an offer at or above the source's floor price is accepted. */
	private Object bargainStatus(Call c) throws ApiError {
		JSONObject bargain = bargain(c);
		if (bargain.getString("status").equals("1")) {
			JSONObject source = sources.get(bargain.getString("sourseid"));
			boolean accepted = bargain.getDoubleValue("barprice") >= source.getDoubleValue("floor_price");
			setBargainStatus(bargain, accepted ? "2" : "3");
			JSONObject message = new JSONObject(true);
			message.put("id", String.valueOf(++sequence));
			message.put("bargainid", bargain.getString("id"));
			message.put("content", "您对" + source.getString("car_model") + "的议价" + (accepted ? "已成功，议价价格"
					+ bargain.getString("barprice") + "万元" : "未通过，卖家未接受该价格"));
			message.put("sendtime", seconds());
			message.put("is_view", "1");
			c.user().getJSONArray("bargainMessages").add(0, message);
		}
		JSONObject data = new JSONObject();
		data.put("status", bargain.getString("status"));
		data.put("showStatus", bargain.getString("showStatus"));
		return data;
	}

	private Object bargainList(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONArray list = new JSONArray();
		for (JSONObject bargain : bargains.values()) {
			if (bargain.getString("phone").equals(user.getString("phone"))) {
				JSONObject source = sources.get(bargain.getString("sourseid"));
				JSONObject item = new JSONObject(true);
				for (String key : new String[]{"id", "sourseid", "barprice", "status", "showStatus", "updated"}) {
					item.put(key, bargain.getString(key));
				}
				// the list shows the discount in 万元, the detail screens read it in yuan
				item.put("discount", money(bargain.getDoubleValue("discount") / 10000, "%.2f"));
				item.put("carname", source.getString("car_model"));
				item.put("thumb", c.url(source.getJSONArray("images").getString(0)));
				item.put("guide_price", source.getString("guide_price"));
				item.put("price", source.getString("price"));
				list.add(0, item);
			}
		}
		return page(list, c.page(), "totalCount");
	}

	private Object bargainDetail(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject bargain = bargain(c);
		JSONObject source = sources.get(bargain.getString("sourseid"));
		JSONObject data = new JSONObject(true);
		for (String key : new String[]{"sourseid", "discount", "status", "showStatus", "updated"}) {
			data.put(key, bargain.getString(key));
		}
		data.put("myprcie", bargain.getString("barprice"));
		data.put("bprice", bargain.getString("status").equals("2") ? bargain.getString("barprice") : "");
		data.put("price", source.getString("price"));
		data.put("guide_price", source.getString("guide_price"));
		// the detail screens read coupon in yuan and order_price in 万元
		data.put("coupon", money((source.getDoubleValue("guide_price") - bargain.getDoubleValue("barprice")) * 10000, "%.0f"));
		data.put("sourcename", source.getString("car_model"));
		data.put("sname", series.get(source.getString("ser_id")).getString("series_name"));
		data.put("cname", source.getString("color_id"));
		data.put("thumb", c.url(source.getJSONArray("images").getString(0)));
		data.put("province", area(source.getString("province_id")));
		data.put("stock_area", source.getString("stock_area"));
		data.put("freight", source.getString("freight"));
		data.put("pay_over_time", source.getString("pay_over_time"));
		data.put("order_price", money(seed.getIntValue("deposit") / 10000.0, "%.2f"));
		data.put("modify_stock", String.valueOf(source.getIntValue("stock")));
		data.put("isSellOut", soldOut(source) ? "2" : "1");
		data.put("userInfo", userInfoBlock(user));
		for (Object m : user.getJSONArray("bargainMessages")) {
			if (bargain.getString("id").equals(((JSONObject) m).getString("bargainid"))) {
				((JSONObject) m).put("is_view", "2");
			}
		}
		return data;
	}

	private Object rejectBargain(Call c) throws ApiError {
		JSONObject bargain = bargain(c);
		if (!bargain.getString("status").equals("1") && !bargain.getString("status").equals("2")) {
			throw new ApiError(1323, "该议价已失效");
		}
		setBargainStatus(bargain, "4");
		return new JSONObject();
	}

	private Object deleteBargainMessage(Call c) throws ApiError {
		JSONArray list = c.user().getJSONArray("bargainMessages");
		JSONObject message = null;
		for (Object m : list) {
			message = c.need("id").equals(((JSONObject) m).getString("id")) ? (JSONObject) m : message;
		}
		if (message == null) {
			throw new ApiError(9999, "消息不存在");
		}
		list.remove(message);
		// The row that moves up into the last place of the pages already shown, if any ("page" is
		// the next page the app would load).
		int next = (c.page() - 1) * PAGE_SIZE - 1;
		JSONObject data = new JSONObject();
		data.put("next", next >= 0 && next < list.size() ? list.get(next) : "");
		return data;
	}

	// ---------------------------------------------------------------- orders

	private Object orderForm(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject source = source(c.need("id"));
		JSONObject data = new JSONObject(true);
		data.put("GoodsInfo", goods(source, c));
		data.put("UserInfo", userInfoBlock(user));
		data.put("modify_stock", String.valueOf(source.getIntValue("stock")));
		data.put("sellout", soldOut(source) ? "2" : "1");
		data.put("authentication", String.valueOf(user.getIntValue("certify_status")));
		JSONObject accepted = acceptedBargain(user, source);
		data.put("bargaining", accepted != null ? "1" : "0");
		data.put("bargaining_button", accepted == null ? "1" : "0");
		JSONObject address = defaultAddress(user);
		data.put("freight", address == null ? "" : sameProvince(address.getString("city_id"), source) ? "0" : source.getString("freight"));
		return data;
	}

	private Object placeOrder(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject source = available(c.need("goods_id"));
		if (user.getIntValue("certify_status") != 3) {
			throw new ApiError(1313, "认证通过后才能下单");
		}
		int number;
		try {
			number = Integer.parseInt(c.need("number"));
		} catch (NumberFormatException e) {
			throw new ApiError(9999, "请输入正确的数量");
		}
		if (number < 1) {
			throw new ApiError(9999, "请输入正确的数量");
		}
		if (number > source.getIntValue("stock")) {
			JSONObject stock = new JSONObject();
			stock.put("modify_stock", source.getIntValue("stock"));
			throw new ApiError(1312, "购买数量超过库存", stock);
		}
		String price = source.getString("price");
		JSONObject bargain = null;
		if (c.get("order_type").equals("2")) {
			bargain = acceptedBargain(user, source);
			if (bargain == null) {
				throw new ApiError(1323, "该议价已失效");
			}
			price = bargain.getString("barprice");
		}
		String mode = c.get("distribution_mode");
		// ACT_BargainingDetailAll sends the written delivery address in address_id instead of an id
		JSONObject address = c.get("address_id").isEmpty() ? defaultAddress(user) : c.get("address_id").matches("\\d+")
				? findAddress(user, c.get("address_id")) : writtenAddress(user, c.get("address_id"));
		if (mode.equals("2") && address == null) {
			throw new ApiError(9999, "请选择收货地址");
		}
		source.put("stock", source.getIntValue("stock") - number);
		if (bargain != null) {
			setBargainStatus(bargain, "5");
		}
		JSONObject order = new JSONObject(true);
		String sn = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + (++sequence);
		order.put("id", String.valueOf(sequence));
		order.put("order_sn", sn);
		order.put("phone", user.getString("phone"));
		order.put("source_id", source.getString("id"));
		order.put("order_type", c.get("order_type"));
		order.put("order_status", "1");
		order.put("order_status_gb", "待支付定金");
		order.put("pay_status", "1");
		order.put("create_time", now());
		order.put("created", System.currentTimeMillis());
		order.put("car_num", String.valueOf(number));
		order.put("car_price", price);
		order.put("confirm_order_amount", money(Double.parseDouble(price) * number, "%.2f"));
		order.put("confirm_advance_charge", String.valueOf(seed.getIntValue("deposit") * number));
		// in 万元, as ACT_PayDetail shows it
		order.put("confirm_balance_payment", money((Double.parseDouble(price) - seed.getIntValue("deposit") / 10000.0) * number, "%.2f"));
		order.put("distribution_mode", mode);
		order.put("shipping_fee", mode.equals("2") ? (sameProvince(address.getString("city_id"), source) ? "0" : source.getString("freight")) : "0");
		order.put("buyer_name", c.get("address_name").isEmpty() ? user.getString("buyer_name") : c.get("address_name"));
		order.put("mobile", c.get("tel").isEmpty() ? user.getString("phone") : c.get("tel"));
		order.put("company", user.getString("company"));
		order.put("provinces", area(address == null ? user.getString("provinces") : address.getString("province_id")));
		order.put("city", area(address == null ? user.getString("city") : address.getString("city_id")));
		order.put("detailed", address == null ? "" : address.getString("address"));
		order.put("remark", c.get("remark"));
		JSONArray records = new JSONArray();
		JSONObject record = new JSONObject();
		record.put("update_time", order.getString("create_time"));
		record.put("action_type", "提交订单");
		records.add(record);
		order.put("records", records);
		order.put("tracks", new JSONArray());
		orders.put(sn, order);
		JSONObject message = new JSONObject(true);
		message.put("id", String.valueOf(++sequence));
		message.put("order_sn", sn);
		message.put("title", "订单已提交");
		message.put("content", "您的订单" + sn + "已提交，请在" + source.getString("pay_over_time") + "天内支付定金");
		message.put("create_time", seconds());
		message.put("is_view", "1");
		user.getJSONArray("orderMessages").add(0, message);
		JSONObject data = new JSONObject();
		data.put("order_sn", sn);
		return data;
	}

	private Object myOrders(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONArray list = new JSONArray();
		for (JSONObject order : orders.values()) {
			if (order.getString("phone").equals(user.getString("phone"))) {
				JSONObject item = orderView(order, c);
				item.remove("records");
				item.remove("tracks");
				list.add(0, item);
			}
		}
		return page(list, c.page(), "totalcount");
	}

	private Object orderDetail(Call c) throws ApiError {
		JSONObject order = orderView(order(c), c);
		order.remove("records");
		order.remove("tracks");
		for (Object m : c.user().getJSONArray("orderMessages")) {
			if (order.getString("order_sn").equals(((JSONObject) m).getString("order_sn"))) {
				((JSONObject) m).put("is_view", "2");
			}
		}
		return order;
	}

	private Object payDetail(Call c) throws ApiError {
		JSONObject order = order(c);
		JSONObject data = new JSONObject(true);
		data.put("order_sn", order.getString("order_sn"));
		// the deposit deadline, in epoch seconds (ACT_PayDetail formats it as a date)
		data.put("pay_over_time", String.valueOf(order.getLongValue("created") / 1000 + sources.get(order.getString("source_id")).getIntValue("pay_over_time") * 86400L));
		data.put("confirm_advance_charge", order.getString("confirm_advance_charge"));
		data.put("confirm_balance_payment", order.getString("confirm_balance_payment"));
		data.putAll(seed.getJSONObject("payee"));
		return data;
	}

	private Object logistics(Call c) throws ApiError {
		JSONObject order = order(c);
		JSONObject data = new JSONObject(true);
		data.put("distribution_mode", order.getString("distribution_mode"));
		if (order.containsKey("logistics")) {
			data.put("logistics", order.get("logistics"));
			data.put("logisticsGet", order.get("logisticsGet"));
			data.put("logisticsSend", order.get("logisticsSend"));
		}
		return data;
	}

	void ship(String sn) {
		JSONObject order = orders.get(sn);
		JSONObject user = users.get(order.getString("phone"));
		JSONArray vins = new JSONArray();
		for (int i = 0; i < order.getIntValue("car_num"); i++) {
			vins.add(String.format(Locale.US, "LFV3A28K%09d", ++sequence));
		}
		JSONObject logistics = new JSONObject(true);
		logistics.put("chassis_num", vins);
		logistics.put("deliver_status", "运输中");
		logistics.put("remark", "请凭身份证收车");
		order.put("logistics", logistics);
		order.put("logisticsSend", party("车源汇贸易有限公司", sources.get(order.getString("source_id")).getString("stock_area") + "仓库", "刘发货", "13700000000", "310101198001011111", "轿运车"));
		order.put("logisticsGet", party(user.getString("company"), order.getString("provinces") + order.getString("city") + order.getString("detailed"),
				order.getString("buyer_name"), order.getString("mobile"), user.getString("buyer_number"), ""));
		order.put("order_status", "5");
		order.put("order_status_gb", "已发货");
		for (String step : new String[]{"车辆已出库", "运输中"}) {
			JSONObject track = new JSONObject(true);
			track.put("content", step);
			track.put("create_time", now());
			order.getJSONArray("tracks").add(0, track);
		}
		JSONObject record = new JSONObject(true);
		record.put("update_time", now());
		record.put("action_type", "已发货");
		order.getJSONArray("records").add(0, record);
	}

	private static JSONObject party(String name, String address, String contacts, String mobile, String idCard, String remark) {
		JSONObject party = new JSONObject(true);
		party.put("name", name);
		party.put("address", address);
		party.put("contacts", contacts);
		party.put("mobile", mobile);
		party.put("identity_card", idCard);
		party.put("remark", remark);
		return party;
	}

	// ---------------------------------------------------------------- messages

	private Object setViewed(Call c) throws ApiError {
		JSONObject user = c.user();
		String id = c.need("jp_id");
		for (Object m : user.getJSONArray("notices")) {
			if (id.equals(((JSONObject) m).getString("jp_id")) || id.equals(((JSONObject) m).getString("id"))) {
				((JSONObject) m).put("is_view", "2");
			}
		}
		return new JSONObject();
	}

	/** A page of the buyer's order messages or notices; the last page served of each box is kept for deleteNotice. */
	private Object boxPage(Call c, String box) throws ApiError {
		JSONObject user = c.user();
		user.put(box + "Page", c.page());
		return page(user.getJSONArray(box), c.page(), "totalCount");
	}

	/** type 1 deletes notice_id, 2 marks it read, 3 clears; message_type 1 order messages, 2 notifications. */
	private Object deleteNotice(Call c) throws ApiError {
		JSONObject user = c.user();
		String box = c.need("message_type").equals("1") ? "orderMessages" : "notices";
		JSONArray list = user.getJSONArray(box);
		String type = c.need("type");
		if (type.equals("3")) {
			list.clear();
			return "";
		}
		String id = c.need("notice_id");
		for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
			JSONObject message = (JSONObject) it.next();
			if (id.equals(message.getString("id"))) {
				if (type.equals("1")) {
					it.remove();
					// The row that moves up into the last place of the pages already served, or "".
					int next = user.getIntValue(box + "Page") * PAGE_SIZE - 1;
					return next >= 0 && next < list.size() ? list.get(next) : "";
				}
				message.put("is_view", "2");
				return "";
			}
		}
		// MessageReadCallback matches this exact text.
		throw new ApiError(9999, "没有该条消息");
	}

	// ---------------------------------------------------------------- helpers

	private void addUser(JSONObject user) {
		for (String box : new String[]{"addresses", "notices", "orderMessages", "bargainMessages"}) {
			user.put(box, new JSONArray());
		}
		users.put(user.getString("phone"), user);
		for (Object n : seed.getJSONArray("notices")) {
			JSONObject notice = (JSONObject) n;
			notice(user, notice.getString("title"), notice.getString("content"), notice.getString("jump_target"),
					notice.getString("brand_id"), notice.getString("brand_name"));
		}
	}

	private void notice(JSONObject user, String title, String content, String jumpTarget, String brandId, String brandName) {
		JSONObject notice = new JSONObject(true);
		notice.put("id", String.valueOf(++sequence));
		notice.put("jp_id", String.valueOf(sequence));
		notice.put("user_id", user.getString("phone"));
		notice.put("title", title);
		notice.put("content", content);
		notice.put("create_time", seconds());
		notice.put("is_view", "1");
		notice.put("is_delete", "0");
		notice.put("message_type", "2");
		notice.put("jump_target", jumpTarget);
		notice.put("http_url", "");
		notice.put("sourse_id", "");
		notice.put("brand_id", brandId);
		notice.put("brand_name", brandName);
		notice.put("car_sn", "");
		user.getJSONArray("notices").add(0, notice);
	}

	private JSONObject page(List<Object> all, int page, String countKey) {
		JSONObject data = new JSONObject(true);
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		data.put("list", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)))));
		data.put(countKey, all.size());
		return data;
	}

	private JSONObject car(JSONObject source, Call c) {
		JSONObject s = series.get(source.getString("ser_id"));
		JSONObject car = new JSONObject(true);
		car.put("id", source.getString("id"));
		car.put("br_id", s.getString("br_id"));
		car.put("ser_id", s.getString("ser_id"));
		car.put("bname", s.getString("brand_name"));
		car.put("sname", s.getString("series_name"));
		car.put("cname", source.getString("color_id"));
		car.put("car_model", source.getString("car_model"));
		car.put("thumb", c.url(source.getJSONArray("images").getString(0)));
		car.put("price", source.getString("price"));
		car.put("guide_price", source.getString("guide_price"));
		car.put("coupon", Double.parseDouble(money(source.getDoubleValue("guide_price") - source.getDoubleValue("price"), "%.2f")));
		car.put("coupon_point", couponPoint(source));
		car.put("sell_area", source.getString("sell_area"));
		// the deposit deadline of an order placed now, in epoch seconds (the old car lists format it as a date)
		car.put("pay_over_time", String.valueOf(System.currentTimeMillis() / 1000 + source.getIntValue("pay_over_time") * 86400L));
		car.put("produced_time", source.getString("produced_time"));
		// the car rows show it as a place name ("北京市售全国")
		car.put("province_id", area(source.getString("province_id")));
		car.put("status", source.getString("status"));
		car.put("modify_stock", String.valueOf(source.getIntValue("stock")));
		car.put("isSaleOut", soldOut(source) ? 2 : 1);
		return car;
	}

	private JSONObject goods(JSONObject source, Call c) {
		JSONObject s = series.get(source.getString("ser_id"));
		JSONObject goods = new JSONObject(true);
		for (String key : new String[]{"id", "ser_id", "car_model", "color_id", "guide_price", "price", "allocation", "produced_time",
				"sell_area", "remark", "stock_area", "pay_over_time", "status"}) {
			goods.put(key, source.getString(key));
		}
		goods.put("brand_id", s.getString("br_id"));
		goods.put("standard_id", s.getString("standard_name"));
		goods.put("pay_over_times", source.getString("pay_over_time"));
		goods.put("img_url", c.url(source.getJSONArray("images").getString(0)));
		// the discount off the guide price, in 万元 (the bargain dialog of ACT_PlaceOrder shows it as 往期优惠)
		goods.put("history_discount_price", money(source.getDoubleValue("guide_price") - source.getDoubleValue("price"), "%.2f"));
		goods.put("history_discount_price_w", goods.getString("history_discount_price"));
		goods.put("coupon_point", couponPoint(source));
		goods.put("order_price", String.valueOf(seed.getIntValue("deposit")));
		goods.put("order_price1", seed.getIntValue("deposit") + "元");
		goods.put("province_id_name", area(source.getString("province_id")));
		goods.put("modify_stock", String.valueOf(source.getIntValue("stock")));
		goods.put("sellout", soldOut(source) ? "2" : "1");
		return goods;
	}

	private JSONObject brand(JSONObject brand, Call c) {
		JSONObject item = new JSONObject(true);
		item.put("br_id", brand.getString("br_id"));
		item.put("name", brand.getString("name"));
		item.put("acronym", brand.getString("acronym"));
		item.put("app_img_url", c.url(brand.getString("app_img_url")));
		return item;
	}

	private JSONObject address(JSONObject address, JSONObject user) {
		JSONObject item = address.clone();
		item.put("user_id", user.getString("phone"));
		item.put("province_name", area(address.getString("province_id")));
		item.put("city_name", area(address.getString("city_id")));
		item.put("area_name", area(address.getString("area_id")));
		item.put("authentication_status", String.valueOf(user.getIntValue("certify_status")));
		item.put("isSelect", address.getString("def_address"));
		return item;
	}

	private JSONObject findAddress(JSONObject user, String id) throws ApiError {
		for (Object a : user.getJSONArray("addresses")) {
			if (id.equals(((JSONObject) a).getString("id"))) {
				return (JSONObject) a;
			}
		}
		throw new ApiError(9999, "地址不存在");
	}

	/** A delivery address typed in by the buyer, in the buyer's own province and city. */
	private JSONObject writtenAddress(JSONObject user, String text) {
		JSONObject address = new JSONObject(true);
		address.put("province_id", user.getString("provinces"));
		address.put("city_id", user.getString("city"));
		address.put("address", text);
		return address;
	}

	private JSONObject defaultAddress(JSONObject user) {
		for (Object a : user.getJSONArray("addresses")) {
			if ("1".equals(((JSONObject) a).getString("def_address"))) {
				return (JSONObject) a;
			}
		}
		return null;
	}

	/** The buyer block (UserInfo) of the order and bargain screens, with the default address. */
	private JSONObject userInfoBlock(JSONObject user) {
		JSONObject address = defaultAddress(user);
		JSONObject info = new JSONObject(true);
		info.put("buyer_name", user.getString("buyer_name"));
		info.put("buyer_mobile", user.getString("phone"));
		info.put("company", user.getString("company"));
		info.put("status", String.valueOf(user.getIntValue("certify_status")));
		info.put("address_id", address == null ? "" : address.getString("id"));
		info.put("provincesname", address == null ? "" : area(address.getString("province_id")));
		info.put("cityname", address == null ? "" : area(address.getString("city_id")));
		info.put("detailed", address == null ? "" : address.getString("address"));
		return info;
	}

	private JSONObject source(String id) throws ApiError {
		JSONObject source = sources.get(id);
		if (source == null) {
			throw new ApiError(1309, "该车源已下架");
		}
		return source;
	}

	/** A source that can be bought now: 1309 when offline, 1311 when sold out. */
	private JSONObject available(String id) throws ApiError {
		JSONObject source = source(id);
		if (!online(source)) {
			throw new ApiError(1309, "该车源已下架");
		}
		if (soldOut(source)) {
			throw new ApiError(1311, "该车源已售罄");
		}
		return source;
	}

	private JSONObject bargain(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject bargain = bargains.get(c.need("id"));
		if (bargain == null || !bargain.getString("phone").equals(user.getString("phone"))) {
			throw new ApiError(9999, "议价记录不存在");
		}
		return bargain;
	}

	private JSONObject acceptedBargain(JSONObject user, JSONObject source) {
		for (JSONObject bargain : bargains.values()) {
			if (bargain.getString("phone").equals(user.getString("phone")) && bargain.getString("sourseid").equals(source.getString("id"))
					&& bargain.getString("status").equals("2")) {
				return bargain;
			}
		}
		return null;
	}

	private void setBargainStatus(JSONObject bargain, String status) {
		bargain.put("status", status);
		bargain.put("showStatus", new String[]{"", "议价中", "议价成功", "议价失败", "已取消", "已下单"}[Integer.parseInt(status)]);
		bargain.put("updated", seconds());
	}

	private JSONObject order(Call c) throws ApiError {
		JSONObject user = c.user();
		JSONObject order = orders.get(c.need("ordersn"));
		if (order == null || !order.getString("phone").equals(user.getString("phone"))) {
			throw new ApiError(9999, "订单不存在");
		}
		return order;
	}

	private JSONObject orderView(JSONObject order, Call c) {
		JSONObject source = sources.get(order.getString("source_id"));
		JSONObject s = series.get(source.getString("ser_id"));
		JSONObject view = order.clone();
		view.remove("phone");
		view.put("imgurl", c.url(source.getJSONArray("images").getString(0)));
		view.put("thumb", view.getString("imgurl"));
		view.put("cname", source.getString("color_id"));
		view.put("car_series_model", s.getString("brand_name") + " " + s.getString("series_name") + " " + source.getString("car_model"));
		view.put("stname", s.getString("standard_name"));
		view.put("guide_price", source.getString("guide_price"));
		view.put("coupon_point", couponPoint(source));
		return view;
	}

	private boolean online(JSONObject source) {
		return "1".equals(source.getString("status"));
	}

	private boolean soldOut(JSONObject source) {
		return source.getIntValue("stock") <= 0;
	}

	private String couponPoint(JSONObject source) {
		double guide = source.getDoubleValue("guide_price");
		return money(guide == 0 ? 0 : (guide - source.getDoubleValue("price")) * 100 / guide, "%.1f");
	}

	private String brandNames(String ids) {
		if (ids == null || ids.isEmpty()) {
			return "";
		}
		List<String> names = new ArrayList<>();
		for (Object b : seed.getJSONArray("brands")) {
			for (String id : ids.split(",")) {
				if (id.trim().equals(((JSONObject) b).getString("br_id"))) {
					names.add(((JSONObject) b).getString("name"));
				}
			}
		}
		return String.join(",", names);
	}

	/** The app's own area table (src/main/assets province, city, area.json): id -> {areaname, parentid}. */
	private Map<String, JSONObject> areas;

	private JSONObject areaRecord(String id) {
		if (areas == null) {
			areas = new LinkedHashMap<>();
			for (String file : new String[]{"province.json", "city.json", "area.json"}) {
				try {
					byte[] text = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src", "main", "assets", file));
					for (Object r : JSONObject.parseObject(new String(text, java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("RECORDS")) {
						areas.put(((JSONObject) r).getString("id"), (JSONObject) r);
					}
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return id == null ? null : areas.get(id);
	}

	private String area(String id) {
		JSONObject record = areaRecord(id);
		return record == null ? "" : record.getString("areaname");
	}

	/** A city in the source's own province gets free delivery. */
	private boolean sameProvince(String cityId, JSONObject source) {
		JSONObject city = areaRecord(cityId);
		return city != null && source.getString("province_id").equals(city.getString("parentid"));
	}

	private String store(byte[] image) {
		String name = token().substring(0, 16) + ".jpg";
		uploads.put(name, image);
		return name;
	}

	private String token() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static String money(double value, String format) {
		return String.format(Locale.US, format, value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Message times: the app's message lists read them as epoch seconds. */
	private static String seconds() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
