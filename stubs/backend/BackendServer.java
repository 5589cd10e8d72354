// Stand-in for the dealer backend (api.vehiclehub.example): a small local HTTP server that answers
// the app's /v2/ requests from in-memory state seeded from stubs/backend/seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class BackendServer {
	private final int requestedPort;
	private final Routes routes;
	private final KeyPair keyPair;
	private HttpServer server;

	public BackendServer(int port) {
		this(port, Paths.get("stubs", "backend", "seed.json"));
	}

	public BackendServer(int port, Path seedFile) {
		this.requestedPort = port;
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keyPair = generator.generateKeyPair();
			routes = new Routes(this, JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in cannot start: " + e, e);
		}
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Not synchronized: a request in flight takes the lock in handle, and stop waits for it to end. */
	public void stop() {
		HttpServer running = server;
		if (running != null) {
			running.stop(0);
			server = null;
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Value for -Ddralarel.host. */
	public String host() {
		return "http://127.0.0.1:" + port();
	}

	/** Value for -Ddralarel.rsaPublicKey: base64 of the X.509 public key. */
	public String publicKeyBase64() {
		return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
	}

	/** Last SMS code sent to the phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return routes.lastSmsCode(phone);
	}

	/** Text of the last captcha image handed out, or null. */
	public synchronized String lastCaptcha() {
		return routes.lastCaptcha();
	}

	/** Marks the token expired, so requests with it answer 1019. */
	public synchronized void expireToken(String token) {
		routes.expireToken(token);
	}

	/** Sets the account review state (as ACT_LoginStatus shows them): 0 active, 1102 review refused, 1103 under review, 1104 account blocked. */
	public synchronized void setAccountState(String phone, int state) {
		routes.user(phone).put("state", state);
	}

	/** Sets the authentication status: 0 none, 1 under review, 2 refused, 3 passed. */
	public synchronized void setCertifyStatus(String phone, int status) {
		routes.user(phone).put("certify_status", status);
	}

	/** Ships the order as the dealer does: logistics details, one VIN per car and the tracking history. */
	public synchronized void shipOrder(String orderSn) {
		routes.ship(orderSn);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (path.startsWith("/images/") || path.startsWith("/v2/images/")) {
				send(exchange, 200, "image/png", png(path.hashCode(), null));
			} else if (path.startsWith("/v2/uploads/")) {
				byte[] file = routes.upload(path.substring("/v2/uploads/".length()));
				if (file == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					send(exchange, 200, "image/jpeg", file);
				}
			} else if (path.equals("/download/app.apk") || path.equals("/download/aiflow.apk")) {
				// The update the version check announces (login and home screens): an empty zip archive as the package.
				send(exchange, 200, "application/vnd.android.package-archive", Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22));
			} else if (path.equals("/v2/codes/captcha-image")) {
				String text = routes.captchaText(query(exchange).get("key"));
				send(exchange, text == null ? 404 : 200, "image/png", text == null ? new byte[0] : png(0xEEEEEE, text));
			} else if (path.startsWith("/v2/") && routes.has(path.substring(4))) {
				Map<String, String> params = new HashMap<>();
				Map<String, byte[]> files = new HashMap<>();
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data")) {
					parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
				} else {
					params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
				}
				params.putAll(query(exchange));
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
				// The session cookie (as a PHP session): captchas belong to the session that fetched them.
				String cookie = exchange.getRequestHeaders().getFirst("Cookie");
				String session = cookie == null || !cookie.matches("(.*; *)?session=\\w+.*") ? null : cookie.replaceAll("(.*; *)?session=(\\w+).*", "$2");
				if (session == null) {
					session = java.util.UUID.randomUUID().toString().replace("-", "");
					exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
				}
				JSONObject answer = routes.call(path.substring(4), params, files, base, session);
				System.out.println("[backend] " + path + " " + params + " -> " + answer.get("status") + " " + answer.getString("code"));
				send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		String raw = exchange.getRequestURI().getRawQuery();
		return raw == null ? new HashMap<>() : parseForm(raw);
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	/** Minimal multipart/form-data reader: text fields into params, file parts into files. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			int nameAt = headers.indexOf("name=\"");
			if (nameAt < 0) {
				continue;
			}
			String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=\"")) {
				files.put(name, bytes);
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** Decrypts the url-safe base64 RSA block that RsaEncryptor.encryptUrlSafe makes; null if it is not one. */
	String decrypt(String secret) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			return new String(cipher.doFinal(Base64.getUrlDecoder().decode(secret.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Lowercase hex MD5 of the UTF-8 string, as CryptoUtil.md5. */
	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A small PNG: one solid colour, or the captcha text on a light ground. */
	static byte[] png(int rgb, String text) throws IOException {
		BufferedImage image = new BufferedImage(text == null ? 64 : 100, text == null ? 48 : 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(text == null ? (rgb & 0x7f7f7f) | 0x404040 : rgb));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		if (text != null) {
			g.setColor(Color.DARK_GRAY);
			g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
			g.drawString(text, 12, 28);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		backend.start();
		System.out.println("Backend stand-in on " + backend.host() + "/v2/ ; run the app with:");
		System.out.println("  -Ddralarel.host=" + backend.host() + " -Ddralarel.rsaPublicKey=" + backend.publicKeyBase64());
		System.out.println("Seeded accounts (password abc123): 13800000001 active and certified; 13800000002 review refused; "
				+ "13800000003 under review; 13800000004 blocked. SMS codes are printed here.");
	}
}
