// Stand-in for the game's account and pay server (RadiumSDKAgent's two base URLs): an HTTP server on
// loopback that keeps accounts, tokens, binds and orders in memory and computes every reply from them.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameServerStandIn {
	public static final int OK = 10000000, PAY_OK = 0, BAD_PASSWORD = 10001001, NO_ACCOUNT = 10001002, EMAIL_TAKEN = 10001003,
			ALREADY_BOUND = 10001004, BAD_REQUEST = 10001005, BAD_SIGN = 10002001, BAD_TOKEN = 10007001,
			NO_PURCHASE = 20001001, NO_ORDER = 20001002;
	private static final int WINDOW = 5; // seconds a timestamp may lag behind now
	private static final int EXPIRE_IN = 7 * 24 * 3600;

	static class Account {
		String passport, device_id, email, password, token;
		final Map<String, String> thirds = new LinkedHashMap<>(); // channel -> third_id
	}

	// Serialized in the shape of the client's PurchaseOrder; transient fields stay on the server.
	static class Order {
		String order_id, quantity = "1", product_id = "", transaction_id = "", purchcase_date_ms = "", hash = "";
		int channel;
		boolean is_test = false;
		transient String user, amount;
		transient boolean paid;
	}

	private final String appId, appKey;
	private HttpServer server;
	private int port;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> byPassport = new HashMap<>(), byEmail = new HashMap<>(),
			byDevice = new HashMap<>(), byThird = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private int lastPassport = 100000;
	private volatile int failStatus; // an HTTP status that every request gets, 0 for none

	private GameServerStandIn(String appId, String appKey) throws IOException {
		this.appId = appId;
		this.appKey = appKey;
		listen(0);
	}

	private void listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
		this.port = server.getAddress().getPort();
	}

	/** An outage: stops answering until up(), keeping what it stored. */
	public void down() { server.stop(0); }

	public void up() throws IOException { listen(port); }

	/** A failing server: answers every request with this HTTP status, until fail(0). */
	public void fail(int status) { failStatus = status; }

	public static GameServerStandIn start(String appId, String appKey) throws IOException {
		return new GameServerStandIn(appId, appKey);
	}

	public int port() { return port; }

	public String accountBaseUrl() { return base() + "/api/v1/"; }

	public String payBaseUrl() { return base() + "/pay/v1/"; }

	private String base() {
		InetAddress a = server.getAddress().getAddress();
		String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
		return "http://" + host + ":" + port();
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject reply;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (failStatus != 0) {
				status = failStatus;
				reply = result(failStatus, "server failure");
			} else if (!signed(ex.getRequestHeaders())) {
				reply = result(BAD_SIGN, "bad app_key or check_sum");
			} else {
				JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				synchronized (this) {
					reply = answer(ex.getRequestURI().getPath(), req);
				}
				if (reply == null) {
					status = 404;
					reply = result(404, "not found");
				}
			}
		} catch (RuntimeException e) {
			reply = result(BAD_REQUEST, "bad request: " + e.getMessage());
		}
		byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private boolean signed(Headers h) {
		String nonce = h.getFirst("nonce");
		return appId.equals(h.getFirst("app_key")) && nonce != null && recent(appKey, nonce, h.getFirst("check_sum"))
				&& sha1(appKey + h.getFirst("timestamp") + nonce).equals(h.getFirst("check_sum"));
	}

	// True when hash is the SHA-1 hex of before + t + after for a unix-seconds t close to now.
	private static boolean recent(String before, String after, String hash) {
		long now = System.currentTimeMillis() / 1000;
		for (long t = now - WINDOW; t <= now + 1; t++)
			if (sha1(before + t + after).equals(hash))
				return true;
		return false;
	}

	private JsonObject answer(String path, JsonObject req) {
		switch (path) {
			case "/api/v1/users/account/login": return login(req);
			case "/api/v1/users/account/register": return register(req);
			case "/api/v1/users/account/bind": return bind(req);
			case "/api/v1/users/account/is_bind": {
				Account a = byDevice.get(str(req, "deviceid"));
				JsonObject r = result(OK, "ok");
				r.addProperty("isbind", a != null && !bindList(a).isEmpty());
				return r;
			}
			case "/pay/v1/validate": return validate(req);
			case "/pay/v1/mycard/auth": return mycardAuth(req);
			case "/pay/v1/orders": {
				String user = user(req);
				return user == null ? result(NO_PURCHASE, "user_info needed") : paidOrders(user);
			}
			default: return null;
		}
	}

	private JsonObject login(JsonObject req) {
		String type = str(req, "acc_type"), passport = str(req, "passport");
		Account a;
		if ("CHANNEL_RADIUM".equals(type)) {
			a = byEmail.get(passport);
			if (a == null || !recent(a.password, "", str(req, "password")))
				return result(BAD_PASSWORD, "wrong e-mail or password");
		} else if ("CHANNEL_TOKEN".equals(type)) {
			a = byPassport.get(passport);
			if (a == null || !a.token.equals(str(req, "access_token")))
				return result(BAD_TOKEN, "token invalid, log in again");
		} else if ("CHANNEL_GUEST".equals(type)) {
			String device = str(req, "device_id");
			a = byPassport.get(passport);
			if (a == null || a.device_id == null)
				a = byDevice.get(device);
			if (a == null) {
				if (device == null)
					return result(BAD_REQUEST, "device_id needed");
				a = create();
				a.device_id = device;
				byDevice.put(device, a);
			}
		} else if (isThird(type) && str(req, "third_id") != null) {
			a = byThird.get(type + ":" + str(req, "third_id"));
			if (a == null)
				return result(NO_ACCOUNT, "account not found");
		} else {
			return result(BAD_REQUEST, "unknown acc_type");
		}
		return session(a, type);
	}

	private JsonObject register(JsonObject req) {
		return link(null, str(req, "acc_type"), req);
	}

	private JsonObject bind(JsonObject req) {
		Account a = byPassport.get(str(req, "passport"));
		if (a == null || !a.token.equals(str(req, "access_token")))
			return result(BAD_TOKEN, "token invalid, log in again");
		return link(a, str(req, "acc_type"), req);
	}

	// Gives account a (a new one when null) the e-mail and password or the third-party id of req, then logs it in.
	private JsonObject link(Account a, String type, JsonObject req) {
		String email = str(req, "email"), password = str(req, "password"), thirdId = str(req, "third_id");
		if ("CHANNEL_RADIUM".equals(type)) {
			if (email == null || email.isEmpty() || password == null || password.isEmpty())
				return result(BAD_REQUEST, "e-mail and password needed");
			if (a != null && a.email != null)
				return result(ALREADY_BOUND, "account already has an e-mail");
			if (byEmail.containsKey(email))
				return result(EMAIL_TAKEN, "email already registered");
			a = a == null ? create() : a;
			a.email = email;
			a.password = password;
			byEmail.put(email, a);
		} else if (isThird(type) && thirdId != null) {
			if (a != null && a.thirds.containsKey(type) || byThird.containsKey(type + ":" + thirdId))
				return result(ALREADY_BOUND, "third-party account already bound");
			a = a == null ? create() : a;
			a.thirds.put(type, thirdId);
			byThird.put(type + ":" + thirdId, a);
		} else {
			return result(BAD_REQUEST, "unknown acc_type");
		}
		return session(a, type);
	}

	private static boolean isThird(String type) {
		return type != null && !type.equals("CHANNEL_RADIUM") && !type.equals("CHANNEL_GUEST") && !type.equals("CHANNEL_TOKEN");
	}

	private Account create() {
		Account a = new Account();
		a.passport = String.valueOf(++lastPassport);
		byPassport.put(a.passport, a);
		return a;
	}

	private static String bindList(Account a) {
		List<String> l = new ArrayList<>();
		if (a.email != null)
			l.add("CHANNEL_RADIUM");
		l.addAll(a.thirds.keySet());
		return String.join(",", l);
	}

	// Issues a new token and answers with the account's passport_info.
	private JsonObject session(Account a, String type) {
		a.token = hex(16);
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject p = new JsonObject();
		p.addProperty("acc_type", type);
		p.addProperty("passport", a.passport);
		p.addProperty("token", a.token);
		p.addProperty("email", a.email == null ? "" : a.email);
		p.addProperty("e_mail", a.email == null ? "" : a.email);
		p.addProperty("timestamp", ts);
		p.addProperty("sign", sha1(appKey + a.passport + a.token + ts));
		p.addProperty("expire_in", EXPIRE_IN);
		p.addProperty("bind_list", bindList(a));
		JsonObject r = result(OK, "ok");
		r.add("passport_info", p);
		return r;
	}

	private JsonObject validate(JsonObject req) {
		int channel = req.has("channel") ? req.get("channel").getAsInt() : 0;
		if (channel == 3) {
			Order o = orders.get(str(req, "order_id"));
			if (o == null || o.channel != 3)
				return result(NO_ORDER, "unknown order");
			o.paid = true;
			o.purchcase_date_ms = String.valueOf(System.currentTimeMillis());
			return paidOrders(o.user);
		}
		if (channel != 2)
			return result(BAD_REQUEST, "unknown channel");
		JsonObject info = obj(req, "in_app_info");
		JsonElement data = info == null ? null : info.get("INAPP_PURCHASE_DATA");
		if (data != null && data.isJsonPrimitive())
			data = JsonParser.parseString(data.getAsString());
		String user = user(req);
		if (data == null || !data.isJsonObject() || user == null || str(data.getAsJsonObject(), "orderId") == null)
			return result(NO_PURCHASE, "no purchase data");
		JsonObject d = data.getAsJsonObject();
		String id = str(d, "orderId");
		if (!orders.containsKey(id)) {
			Order o = new Order();
			o.order_id = id;
			o.channel = 2;
			o.product_id = str(d, "productId");
			o.transaction_id = str(d, "purchaseToken");
			o.purchcase_date_ms = str(d, "purchaseTime");
			o.hash = sha1(d + String.valueOf(str(info, "INAPP_DATA_SIGNATURE")));
			o.user = user;
			o.paid = true;
			orders.put(id, o);
		}
		return paidOrders(user);
	}

	private JsonObject mycardAuth(JsonObject req) {
		JsonObject auth = obj(req, "auth_info");
		String user = user(req);
		if (auth == null || user == null)
			return result(NO_PURCHASE, "auth_info and user_info needed");
		Order o = new Order();
		o.order_id = "MD" + hex(8);
		o.channel = 3;
		o.transaction_id = hex(16);
		o.product_id = str(auth, "ProductName");
		o.amount = str(auth, "Amount") == null ? "" : str(auth, "Amount");
		o.hash = sha1(o.order_id + o.transaction_id + o.amount);
		o.user = user;
		orders.put(o.order_id, o);
		JsonObject info = new JsonObject();
		info.addProperty("AuthCode", o.transaction_id);
		info.addProperty("order_id", o.order_id);
		info.addProperty("amout", o.amount);
		JsonObject r = result(PAY_OK, "ok");
		r.add("mycard_auth_info", info);
		r.add("user_info", obj(req, "user_info"));
		return r;
	}

	private JsonObject paidOrders(String user) {
		JsonArray list = new JsonArray();
		for (Order o : orders.values())
			if (o.paid && o.user.equals(user))
				list.add(gson.toJsonTree(o));
		JsonObject r = result(PAY_OK, "ok");
		r.add("orders", list);
		return r;
	}

	// Key of the app_id/server/player triple, or null without user_info.
	private static String user(JsonObject req) {
		JsonObject u = obj(req, "user_info");
		return u == null ? null : str(u, "app_id") + "|" + str(u, "server") + "|" + str(u, "player");
	}

	private static JsonObject result(int code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("msg", msg);
		return r;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonObject obj(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	private static String sha1(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
