/*
 * Stand-in for the vendor's servers: the user centre (/gamesdk/portal01), billing
 * (/vendorpay4j/..., /paygate/...), the update check and the crash log (/clienterr/portal01).
 * None of them can be had here. One small HTTP server on 127.0.0.1 that keeps accounts, devices,
 * orders, reported call types and crash reports in memory; start() points the JVM's
 * http.proxyHost/http.proxyPort at it, so the SDK's fixed addresses arrive here whole and nothing
 * leaves the machine. Billing answers unpaid unless a test's own call marks an order paid.
 */
package com.rallara.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorServer {
	private final HttpServer mServer;
	private final List<String> mActions = new ArrayList<String>();
	private final Map<String, String> mDeviceUids = new HashMap<String, String>();
	private final Map<String, Set<String>> mCallTypes = new HashMap<String, Set<String>>();
	private final Map<String, String[]> mNewestVersions = new HashMap<String, String[]>();
	private final Map<String, JSONArray> mSmsProducts = new HashMap<String, JSONArray>();
	private final Map<String, JSONObject> mOrderRecords = new HashMap<String, JSONObject>();
	private final Map<String, Account> mAccounts = new HashMap<String, Account>();
	private final Map<String, Account> mGuests = new HashMap<String, Account>();
	private final Map<String, Map<String, String>> mPayOrders = new HashMap<String, Map<String, String>>();
	private final Set<String> mPaidCpOrders = new HashSet<String>();
	private final List<String> mCrashReports = new ArrayList<String>();
	private int mNextId = 1000;

	private static class Account {
		String uuid;
		String username;
		String password = "";
		String nickname;
		String sourceid = "0";
		String accountType = "0";
		String mobileBound = "";
	}

	private VendorServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts a server and points the JVM's HTTP proxy at it. */
	public static VendorServer start() throws IOException {
		VendorServer server = new VendorServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	// ---- a test's own calls ----

	/** Each call received: the user centre's action, or the path. */
	public synchronized List<String> actions() {
		return new ArrayList<String>(mActions);
	}

	public synchronized Set<String> callTypes(String appid) {
		Set<String> types = mCallTypes.get(appid);
		return types == null ? new HashSet<String>() : new HashSet<String>(types);
	}

	public synchronized void setNewestVersion(String appid, int code, String path) {
		mNewestVersions.put(appid, new String[] { String.valueOf(code), path });
	}

	public synchronized void addSmsProduct(String simType, String initcode, String nowcode)
			throws JSONException {
		if (!mSmsProducts.containsKey(simType)) {
			mSmsProducts.put(simType, new JSONArray());
		}
		mSmsProducts.get(simType).put(new JSONObject().put("initcode", initcode)
				.put("nowcode", nowcode));
	}

	/** Registers an account that logs in with this name and password; gives its uuid. */
	public synchronized String addAccount(String username, String password) {
		Account account = newAccount(username);
		account.password = password;
		return account.uuid;
	}

	/** Billing answers unpaid: only this marks the game's order (its cporderid) paid. */
	public synchronized void markPaid(String cporderid) {
		mPaidCpOrders.add(cporderid);
	}

	/** The pay orders made, each with its values; "id" is the order's id. */
	public synchronized List<Map<String, String>> payOrders() {
		return new ArrayList<Map<String, String>>(mPayOrders.values());
	}

	public synchronized List<String> crashReports() {
		return new ArrayList<String>(mCrashReports);
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		String reply;
		try {
			synchronized (this) {
				reply = route(path, body);
			}
		} catch (Exception e) {
			reply = "{\"result\":1,\"tips\":\"bad request: " + e.getMessage() + "\"}";
		}
		byte[] bytes = reply == null ? new byte[0] : reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The reply's text, or null for an unknown address (404). */
	private String route(String path, String body) throws Exception {
		if (path.equals("/gamesdk/portal01")) {
			JSONObject request = new JSONObject(body);
			mActions.add(request.getString("action"));
			return portal(request).toString();
		}
		mActions.add(path);
		if (path.equals("/clienterr/portal01")) {
			mCrashReports.add(body);
			return ok().toString();
		} else if (path.equals("/vendorpay4j/gateway/newtrade/")) {
			Map<String, String> order = newPayOrder(formValues(body));
			return ok().put("url", "http://pay.vendor.example/vendorpay4j/gateway/order_"
					+ order.get("id")).toString();
		} else if (path.equals("/vendorpay4j/gateway/prepay/")) {
			JSONObject request = new JSONObject(body);
			Map<String, String> order = mPayOrders.get(request.getJSONObject("command")
					.optString("orderid"));
			if (order == null) {
				return refuse("unknown order").toString();
			}
			String tokenId = "T" + order.get("id");
			String bargainorId = "B" + request.optString("appid");
			return ok().put("token_id", tokenId).put("bargainor_id", bargainorId)
					.put("sign", md5(tokenId + bargainorId)).toString();
		} else if (path.startsWith("/vendorpay4j/user/queryCpOrderById/")) {
			String cporderid = path.substring(path.lastIndexOf('/') + 1);
			for (Map<String, String> order : mPayOrders.values()) {
				if (order.get("cporderid").equals(cporderid)) {
					return ok().put("paystatus", mPaidCpOrders.contains(cporderid) ? 1 : 0)
							.toString();
				}
			}
			return refuse("unknown order").toString();
		} else if (path.startsWith("/paygate/gateway/cmptrade/")) {
			String[] source = openSmsOrder(path, body);
			Map<String, String> values = new HashMap<String, String>();
			values.put("cporderid", source[3]);
			values.put("amount", source[7]);
			Map<String, String> order = newPayOrder(values);
			return new JSONObject().put("orderId", order.get("id"))
					.put("amount", order.get("amount")).toString();
		} else if (path.startsWith("/paygate/gateway/order/")) {
			Map<String, String> order = mPayOrders.get(path.substring(path.lastIndexOf('/') + 1));
			boolean paid = order != null && mPaidCpOrders.contains(order.get("cporderid"));
			return new JSONObject().put("url", "http://pay.vendor.example/paygate/"
					+ (paid ? "success" : "error")).toString();
		}
		return null;
	}

	private JSONObject portal(JSONObject request) throws Exception {
		String action = request.getString("action");
		String appid = request.optString("appid");
		JSONObject command = request.optJSONObject("command");
		if (command == null) {
			command = new JSONObject();
		}
		if (action.equals("common/activeuser")) {
			String device = request.optString("mac");
			if (!mDeviceUids.containsKey(device)) {
				mDeviceUids.put(device, "D" + (mNextId++));
			}
			return ok().put("uid", mDeviceUids.get(device));
		} else if (action.equals("common/callcheckstatus")) {
			boolean all = callTypes(appid).containsAll(java.util.Arrays.asList("1", "2", "3"));
			return ok().put("status", all ? "1" : "0");
		} else if (action.equals("common/callcheck")) {
			if (!mCallTypes.containsKey(appid)) {
				mCallTypes.put(appid, new HashSet<String>());
			}
			mCallTypes.get(appid).add(command.getString("calltype"));
			return ok();
		} else if (action.equals("common/checkupdate")) {
			String[] newest = mNewestVersions.get(command.optString("appid"));
			int callerCode = Integer.parseInt(command.optString("versioncode", "0"));
			JSONObject gameResult = new JSONObject().put("code", String.valueOf(callerCode))
					.put("path", "");
			if (newest != null && Integer.parseInt(newest[0]) > callerCode) {
				gameResult.put("code", newest[0]).put("path", newest[1]);
			}
			return ok().put("gameResult", gameResult);
		} else if (action.equals("sms/productidlist")) {
			JSONArray records = mSmsProducts.get(command.optString("simtype"));
			return ok().put("records", records == null ? new JSONArray() : records);
		} else if (action.equals("pay/orderrecord")) {
			String florderid = "FL" + (mNextId++);
			mOrderRecords.put(florderid, command);
			return ok().put("florderid", florderid);
		} else if (action.equals("pay/orderack")) {
			JSONObject order = mOrderRecords.get(command.optString("florderid"));
			if (order == null) {
				return refuse("unknown order");
			}
			order.put("acked", command.optString("orderid"));
			return ok();
		} else if (action.equals("member/login")) {
			Account account = findByName(command.optString("username"));
			if (account == null || !account.password.equals(command.optString("password"))) {
				return refuse("账号或密码错误");
			}
			return loginReply(account);
		} else if (action.equals("member/directlogin")) {
			String device = request.optString("uid");
			if (device.isEmpty()) {
				device = request.optString("mac");
			}
			if (!mGuests.containsKey(device)) {
				Account guest = newAccount("guest" + mNextId);
				guest.accountType = "1";
				mGuests.put(device, guest);
			}
			return loginReply(mGuests.get(device));
		} else if (action.equals("member/checkregistorbinding")) {
			Account account = findByName(command.optString("username"));
			String phone = command.optString("accountBound");
			if (account == null) {
				return refuse("账号不存在");
			}
			for (Account other : mAccounts.values()) {
				if (other != account && other.mobileBound.equals(phone)) {
					return refuse("该手机号已绑定其他账号");
				}
			}
			account.mobileBound = phone;
			return loginReply(account);
		} else if (action.equals("member/thirdauthlogin")) {
			String username = "src" + command.getString("sourceid") + "_"
					+ command.getString("uniqueIdentify");
			Account account = findByName(username);
			if (account == null) {
				account = newAccount(username);
				account.sourceid = command.getString("sourceid");
				String screenName = command.optString("screenName");
				account.nickname = screenName.isEmpty() ? username : screenName;
			}
			return loginReply(account);
		}
		return refuse("unknown action " + action);
	}

	// ---- orders ----

	private Map<String, String> newPayOrder(Map<String, String> values) {
		values.put("id", String.valueOf(mNextId++));
		mPayOrders.put(values.get("id"), values);
		return values;
	}

	/**
	 * Opens an SMS order as the SDK sealed it: the path ends in yyyyMMdd and the 8-digit key;
	 * the body is Base64 of DESede (key: MD5 of key >> 4, first 24 characters) over AES (key: MD5
	 * of key << 2), ECB with PKCS5 padding. Gives the order's |-separated values.
	 */
	private static String[] openSmsOrder(String path, String body) throws Exception {
		String segment = path.substring("/paygate/gateway/cmptrade/".length()).replace("/", "");
		int sourceKey = Integer.parseInt(segment.substring(8));
		byte[] sealed = java.util.Base64.getDecoder().decode(body.trim());
		byte[] aes = decrypt("DESede", md5(String.valueOf(sourceKey >> 4)).substring(0, 24),
				sealed);
		String source = new String(decrypt("AES", md5(String.valueOf(sourceKey << 2)), aes),
				"UTF-8");
		return source.split("\\|", -1);
	}

	private static byte[] decrypt(String algorithm, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
		return cipher.doFinal(data);
	}

	private static Map<String, String> formValues(String body) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				values.put(pair.substring(0, equals),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return values;
	}

	// ---- accounts ----

	private Account newAccount(String username) {
		Account account = new Account();
		account.uuid = "U" + (mNextId++);
		account.username = username;
		account.nickname = username;
		mAccounts.put(account.uuid, account);
		return account;
	}

	private Account findByName(String username) {
		for (Account account : mAccounts.values()) {
			if (account.username.equals(username)) {
				return account;
			}
		}
		return null;
	}

	private JSONObject loginReply(Account account) throws Exception {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		JSONObject member = new JSONObject().put("uuid", account.uuid)
				.put("username", account.username).put("nickname", account.nickname)
				.put("userface", "").put("sign", md5(account.uuid + timestamp))
				.put("timestamp", timestamp).put("sourceid", account.sourceid)
				.put("stauts", "1").put("accountType", account.accountType)
				.put("isChecked", account.mobileBound.isEmpty() ? "0" : "1")
				.put("mobileBound", account.mobileBound).put("emailBound", "");
		return ok().put("member", member).put("iplist", new JSONArray());
	}

	// ---- helpers ----

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", 0).put("tips", "ok");
	}

	private static JSONObject refuse(String tips) throws JSONException {
		return new JSONObject().put("result", 1).put("tips", tips);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
