/*
 * Wraps the SDK's account and payment server calls. Each public method builds a request body from
 * its arguments and the stored device ID, then submits a task that POSTs it as JSON over
 * HttpURLConnection and passes either the parsed response or an error object to the callback.
 * Account calls go through the shared HttpRequest helper against the account base URL on the
 * caller's executor, checkisbind uses the FSM's work executor, and payment calls repeat the same
 * steps inline against the payment base URL on a private cached pool. Every request carries
 * app_key, nonce, timestamp and a check_sum header built from the configured app key, the
 * timestamp in Unix seconds and the nonce, hex-encoded by bytes2HexString. Callbacks run on the
 * executor thread, and the returned Futures let callers wait on or cancel a request.
 */
package com.eltetor.sdk;

import android.util.Log;

import com.eltetor.sdk.FSM.RadiumSDKFSM;
import com.eltetor.sdk.RadiumProtocol.BindRequest;
import com.eltetor.sdk.RadiumProtocol.CheckBindResponse;
import com.eltetor.sdk.RadiumProtocol.CommResponse;
import com.eltetor.sdk.RadiumProtocol.LoginRequest;
import com.eltetor.sdk.RadiumProtocol.LoginResponse;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;
import com.eltetor.sdk.RadiumProtocol.PurchaseReqeust;
import com.eltetor.sdk.RadiumProtocol.PurchaseResponse;
import com.eltetor.sdk.RadiumProtocol.RegisterRequest;
import com.eltetor.sdk.common.IRadiumSDKSimpleCallBack;
import com.eltetor.sdk.common.RadiumSDKConfig;
import com.eltetor.sdk.common.RadiumSDKFactory;
import com.eltetor.sdk.common.RadiumSDKLoginResult;
import com.eltetor.sdk.common.utils.RadiumStoreUtil;
import com.eltetor.sdk.radiummd.MDGetAuthCode;
import com.eltetor.sdk.radiummd.MDPurchaseReqeust;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RadiumSDKAgent {
	private static final String TAG = "RadiumMEAgent";
	/**
	 * Read once at class load from the system property radium.apiBaseUrl, falling back to the
	 * default, so setting the property later has no effect. Paths such as "users/account/login"
	 * are appended with no separator, so the value must end with a slash.
	 */
	private static final String APIBaseUrl = System.getProperty("radium.apiBaseUrl", "https://account.gameservice.example/api/v1/");
	/**
	 * Same scheme as the account URL, for the payment endpoints "validate", "mycard/auth" and
	 * "orders".
	 */
	private static final String vertifyUrl = System.getProperty("radium.vertifyUrl", "https://pay.gameservice.example/pay/v1/");
	/**
	 * Shared by every request task as the source of the nonce header; nextInt(1000) yields 0 to
	 * 999, sent as a decimal string.
	 */
	private static Random random = new Random();
	/**
	 * A cached pool creates threads on demand and reuses idle ones, so payment calls run
	 * independently of whatever executor the account calls were given.
	 */
	private static final ExecutorService payExecutor = Executors.newCachedThreadPool();

	/**
	 * Password login. The password is concatenated with the current Unix seconds and SHA-1 hashed,
	 * so the raw password is not sent; for example "abc" at second 1000 hashes "abc1000". Unlike
	 * the other calls this returns no Future. If SHA-1 is unavailable, the callback gets code 100
	 * synchronously on the calling thread and no request is made.
	 */
	public static void doLogin(ExecutorService service, final String passport, final String password, final IRadiumSDKSimpleCallBack<LoginResponse> cb) {
		// Integer division truncates milliseconds to whole seconds, matching the unit used for the
		// timestamp header.
		String plainpassword = password + String.valueOf(System.currentTimeMillis()/1000);
		MessageDigest sha1 = null;
		try {
			sha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
            cb.invoke(CommResponse.CreateErrorResponse(100, e.getMessage(), LoginResponse.class));
			return;
		}
		// getBytes() uses the platform default charset, so non-ASCII passwords hash according to
		// that charset.
		byte[] digest = sha1.digest(plainpassword.getBytes());

		LoginRequest request = new LoginRequest();
		request.acc_type = "CHANNEL_RADIUM";
		request.passport = passport;
		// The 20-byte digest becomes 40 lowercase hex characters.
		request.password = bytes2HexString(digest);
		request.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		request.extra = null;
		HttpRequest("users/account/login", RadiumSDKFactory.getGson().toJson(request), cb, LoginResponse.class,service);
	}

	/**
	 * Sends a caller-built request as is, except that device_id is overwritten on the caller's own
	 * object before it is serialized.
	 */
	public static Future<?> doLoginByLoginRequest(ExecutorService service, final LoginRequest request, final IRadiumSDKSimpleCallBack<LoginResponse> cb)
	{
		request.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		return HttpRequest("users/account/login", RadiumSDKFactory.getGson().toJson(request), cb, LoginResponse.class,service);
	}

	/**
	 * Third-party login: the result's channel becomes acc_type, and its user ID and access token
	 * become third_id and third_token; no passport or password is set.
	 */
	public static Future<?> doThirdLogin(ExecutorService service, final RadiumSDKLoginResult third_result, final IRadiumSDKSimpleCallBack<LoginResponse> cb)
	{
		LoginRequest request = new LoginRequest();
		request.acc_type = third_result.channel;
		request.third_id = third_result.userID;
		request.third_token = third_result.accessToken;
		request.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		request.extra = null;
		return HttpRequest("users/account/login", RadiumSDKFactory.getGson().toJson(request), cb, LoginResponse.class,service);

	}

	/**
	 * Fills the same fields as doThirdLogin but posts to the register endpoint; the reply is still
	 * parsed as LoginResponse.
	 */
	public static Future<?> doThirdCreate(ExecutorService service, final RadiumSDKLoginResult third_result, final IRadiumSDKSimpleCallBack<LoginResponse> cb)
	{
		RegisterRequest request = new RegisterRequest();
		request.acc_type = third_result.channel;
		request.third_id = third_result.userID;
		request.third_token = third_result.accessToken;
		request.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		request.extra = null;
		return HttpRequest("users/account/register", RadiumSDKFactory.getGson().toJson(request), cb, LoginResponse.class,service);
	}

	/**
	 * Guest login. The deviceid argument, when non-null, is used as the passport; device_id is
	 * always taken from the store, independently of that argument.
	 */
	public static Future<?> doGuestLogin(ExecutorService service, final String deviceid, final IRadiumSDKSimpleCallBack<LoginResponse> cb)
	{
		LoginRequest request = new LoginRequest();
		request.acc_type = "CHANNEL_GUEST";
		if(deviceid != null)
			request.passport = deviceid;
		request.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		request.extra = null;
		return HttpRequest("users/account/login", RadiumSDKFactory.getGson().toJson(request), cb, LoginResponse.class,service);
	}

	/**
	 * Account registration. Unlike doLogin, the password is placed in the body exactly as given,
	 * without hashing.
	 */
	public static Future<?> registerRadiummeAccount(ExecutorService service, final String email, final String password, final IRadiumSDKSimpleCallBack<LoginResponse> cb)
	{
		RegisterRequest registerRequest = new RegisterRequest();
		registerRequest.acc_type = "CHANNEL_RADIUM";
		registerRequest.email = email;
		registerRequest.password = password;
		registerRequest.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		registerRequest.extra = null;

		return  HttpRequest("users/account/register", RadiumSDKFactory.getGson().toJson(registerRequest), cb, LoginResponse.class,service);
	}

	/**
	 * Token login: authenticates with a stored account's passport and token instead of a password,
	 * under acc_type CHANNEL_TOKEN.
	 */
	public static Future<?> loginByAccount(ExecutorService service, final RadiumSDKStoredAccountItem acc_itm, final IRadiumSDKSimpleCallBack<LoginResponse> cb)
	{
		LoginRequest request = new LoginRequest();
		request.acc_type = "CHANNEL_TOKEN";
		request.passport = acc_itm.passport;
		request.access_token = acc_itm.token;
		request.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		request.extra = null;
		return HttpRequest("users/account/login", RadiumSDKFactory.getGson().toJson(request), cb, LoginResponse.class,service);
	}

	/**
	 * Bind check for this device. Repeats the HttpRequest steps inline, with 8-second timeouts
	 * instead of 10, and runs on the FSM's work executor, so it takes no executor argument.
	 */
	public static Future<?> checkisbind(final IRadiumSDKSimpleCallBack<CheckBindResponse> cb)
	{
		return RadiumSDKFSM.getInstance().getWorkExecutor().submit(new Runnable() {
			public void run() {
				HttpURLConnection httpConnection = null;
				String plain = "";
				try {
					// Nonce in the range 0 to 999, used both as a header and inside the checksum
					// input.
					plain = String.valueOf(random.nextInt(1000));
					RadiumSDKFactory.getLogger().info("HttpRequest: " + "users/account/is_bind");
					URL url = new URL(APIBaseUrl + "users/account/is_bind");
					// Gson serializes this one-entry map to {"deviceid": "<stored id>"}.
					Map map = new HashMap();
					map.put("deviceid", RadiumStoreUtil.getInstance().getDeviceId());
					String reqstr = RadiumSDKFactory.getGson().toJson(map);
					byte[] postData = reqstr.getBytes();
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(8000);
					httpConnection.setReadTimeout(8000);
					httpConnection.setDoInput(true);
					httpConnection.setDoOutput(true);
					httpConnection.setRequestMethod("POST");
					httpConnection.setRequestProperty("Content-Type", "application/json");
					// Content-Length counts the encoded bytes, not string characters, so it
					// matches what is written below.
					httpConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));
					httpConnection.addRequestProperty("app_key", RadiumSDKConfig.getInstance().getAppDefine().radiumAppID);
					httpConnection.addRequestProperty("nonce", plain);
					httpConnection.addRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()/1000));
					// Checksum input is app key, then Unix seconds, then nonce, the same order
					// HttpRequest uses.
					String plaincheck = RadiumSDKConfig.getInstance().getAppDefine().radiumAppKey + String.valueOf(System.currentTimeMillis()/1000) + plain;
					MessageDigest sha1 = null;
					sha1 = MessageDigest.getInstance("SHA-1");
					byte[] digest =sha1.digest(plaincheck.getBytes());
					httpConnection.addRequestProperty("check_sum", bytes2HexString(digest));

					// The body must be written before getResponseCode, which sends the request and
					// waits for the reply.
					OutputStream outputStream = httpConnection.getOutputStream();
					outputStream.write(postData);
					outputStream.flush();
					outputStream.close();
					// Only status 200 is parsed; any other status reaches the callback as code 100
					// with the text "http status" and the number, for example "http status 404".
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						InputStream inputStream = httpConnection.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						if (inputStream != null) {
							// Reads the whole reply into memory in 1 KB chunks until read returns
							// -1 at end of stream.
							while ((len = inputStream.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String webResponse = new String(bos.toByteArray());
							RadiumSDKFactory.getLogger().info("Http Response: " + webResponse);
							CheckBindResponse response = RadiumSDKFactory.getGson().fromJson(webResponse, CheckBindResponse.class);
							cb.invoke(response);
						}
					} else {
						cb.invoke(CommResponse.CreateErrorResponse(100, "http status " + httpConnection.getResponseCode(), CheckBindResponse.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
					cb.invoke(CommResponse.CreateErrorResponse(100, e.getMessage(), CheckBindResponse.class));
				} finally {
					// Runs on every path, so the connection is released whether the call
					// succeeded, got a bad status or threw.
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Binds an email/password account to the currently active stored account, identified by that
	 * account's passport and token.
	 */
	public static Future<?> bindRadiummeAccount(ExecutorService service, final String email, final String password, final IRadiumSDKSimpleCallBack<LoginResponse> cb) {
		BindRequest bindRequest = new BindRequest();
		bindRequest.acc_type = "CHANNEL_RADIUM";
		bindRequest.email = email;
		bindRequest.password = password;
		bindRequest.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		bindRequest.passport = RadiumStoreUtil.getInstance().getActivitedAccount().passport;
		bindRequest.access_token = RadiumStoreUtil.getInstance().getActivitedAccount().token;
		return HttpRequest("users/account/bind", RadiumSDKFactory.getGson().toJson(bindRequest), cb, LoginResponse.class,service);
	}

	/**
	 * Like bindRadiummeAccount, but the passport and token come from the stored guest account
	 * instead of the active one.
	 */
	public static Future<?> bindRadiummeAccountForPassportInfo(ExecutorService service, final String email, final String password, final PassportInfo pi, final IRadiumSDKSimpleCallBack<LoginResponse> cb) {
		BindRequest bindRequest = new BindRequest();
		bindRequest.acc_type = "CHANNEL_RADIUM";
		bindRequest.email = email;
		bindRequest.password = password;
		bindRequest.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		bindRequest.passport = RadiumStoreUtil.getInstance().getGuestAccount().passport;
		bindRequest.access_token = RadiumStoreUtil.getInstance().getGuestAccount().token;
		return HttpRequest("users/account/bind", RadiumSDKFactory.getGson().toJson(bindRequest), cb, LoginResponse.class,service);
	}

	/**
	 * Binds third-party credentials (channel, user ID, token) to the currently active stored
	 * account.
	 */
	public static Future<?> bindThridAccount(ExecutorService service, final RadiumSDKLoginResult third_result, final IRadiumSDKSimpleCallBack<LoginResponse> cb)
	{
		BindRequest bindRequest = new BindRequest();
		bindRequest.acc_type = third_result.channel;
		bindRequest.device_id = RadiumStoreUtil.getInstance().getDeviceId();
		bindRequest.passport = RadiumStoreUtil.getInstance().getActivitedAccount().passport;
		bindRequest.access_token = RadiumStoreUtil.getInstance().getActivitedAccount().token;
		bindRequest.third_id = third_result.userID;
		bindRequest.third_token = third_result.accessToken;
		return HttpRequest("users/account/bind", RadiumSDKFactory.getGson().toJson(bindRequest), cb, LoginResponse.class,service);

	}

	/**
	 * Stamps the current Unix seconds and delegates to the full overload. Every account call above
	 * except checkisbind goes through here.
	 */
	private static <T extends CommResponse> Future<?> HttpRequest(String wsname, String reqstr, final IRadiumSDKSimpleCallBack<T> cb, Class<T> responseClass,ExecutorService service)
	{
		return HttpRequest(wsname,reqstr,String.valueOf(System.currentTimeMillis()/1000),cb,responseClass,service);
	}

	/**
	 * Core account request. The timestamp is passed in, so the same value goes into both the
	 * timestamp header and the checksum input. Timeouts are 10 seconds, and the reply is parsed
	 * into responseClass, which must be a CommResponse subtype so that error responses of the same
	 * type can be built.
	 */
	private static <T extends CommResponse> Future<?> HttpRequest(final String wsname, final String reqstr, final String timestamp, final IRadiumSDKSimpleCallBack<T> cb, final Class<T> responseClass, final ExecutorService service)
	{
		return service.submit(new Runnable() {
			public void run() {
				HttpURLConnection httpConnection = null;
				String plain = "";
				try {
					// A fresh nonce per request, in the range 0 to 999.
					plain = String.valueOf(random.nextInt(1000));
					RadiumSDKFactory.getLogger().info("HttpRequest: " + wsname);
					URL url = new URL(APIBaseUrl + wsname);
					// Logs the full URL to the Android log at error level, in addition to the SDK
					// logger above.
					Log.e("urlrequest",url.toString());
					// Encoded with the platform default charset; Content-Length below is taken
					// from this byte array so the two stay consistent.
					byte[] postData = reqstr.getBytes();
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(10000);
					httpConnection.setReadTimeout(10000);
					httpConnection.setDoInput(true);
					httpConnection.setDoOutput(true);
					httpConnection.setRequestMethod("POST");
					httpConnection.setRequestProperty("Content-Type", "application/json");
					httpConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));

					httpConnection.addRequestProperty("app_key", RadiumSDKConfig.getInstance().getAppDefine().radiumAppID);
					httpConnection.addRequestProperty("nonce", plain);
					httpConnection.addRequestProperty("timestamp", timestamp);
					// check_sum is SHA-1 over app key, the given timestamp and the nonce
					String plaincheck = RadiumSDKConfig.getInstance().getAppDefine().radiumAppKey + timestamp + plain;
					MessageDigest sha1 = null;
					sha1 = MessageDigest.getInstance("SHA-1");
					byte[] digest =sha1.digest(plaincheck.getBytes());
					httpConnection.addRequestProperty("check_sum", bytes2HexString(digest));

					OutputStream outputStream = httpConnection.getOutputStream();
					outputStream.write(postData);
					outputStream.flush();
					outputStream.close();
					// Only 200 counts as success; every other status falls to the else branch.
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						InputStream inputStream = httpConnection.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						if (inputStream != null) {
							while ((len = inputStream.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String webResponse = new String(bos.toByteArray());
							RadiumSDKFactory.getLogger().info("Http Response: " + webResponse);
							// Gson maps the JSON into the requested type, so the server's own code
							// and msg fields reach the callback unchanged.
							T response = RadiumSDKFactory.getGson().fromJson(webResponse, responseClass);
							cb.invoke(response);
						}
					} else {
						// a server that fails answers like one that can't be reached
						cb.invoke(CommResponse.CreateErrorResponse(100, "http status " + httpConnection.getResponseCode(), responseClass));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors from Gson end up here as well, so a malformed 200 reply also
					// becomes code 100.
					cb.invoke(CommResponse.CreateErrorResponse(100, e.getMessage(), responseClass));
				} finally {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			}
		});

	}

	/**
	 * Hex-encodes bytes, two lowercase digits each. Masking with 0xFF turns a signed byte into 0
	 * to 255: -1 becomes 255, which becomes "ff", and 10 becomes "a", padded to "0a". An empty
	 * array gives "".
	 */
	private static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			// Without the mask, a negative byte would sign-extend and toHexString would return
			// eight digits, such as "ffffffff".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toLowerCase();
		}
		return ret;
	}

	/**
	 * Sends a purchase for server validation: the order data and signature with channel 2, plus a
	 * user_info map of app_id, server and player. It posts to the payment "validate" endpoint on
	 * payExecutor. A non-200 reply reports the HTTP status as its code; an exception reports code
	 * 100 with a fixed message.
	 */
	public static Future<?> vertify(Map orderData,String orderSignture,String gameid,String serverid,String userid,final IRadiumSDKSimpleCallBack<PurchaseResponse> cb)
	{
		PurchaseReqeust preq = new PurchaseReqeust();
		preq.channel = 2;
		preq.purchasedata= orderData;
		preq.purchasesingture = orderSignture;
		HashMap<String, String> user_info = new HashMap<>();
		user_info.put("app_id",gameid);
		user_info.put("server",serverid);
		user_info.put("player",userid);
		preq.user_info = user_info;

		// Logs the full request body on the calling thread before the task is submitted.
		RadiumSDKFactory.getLogger().info("HttpRequest: " + RadiumSDKFactory.getGson().toJson(preq.requestmapvalue()));
		return payExecutor.submit(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection httpConnection = null;
				String plain = "";
				try {
					plain = String.valueOf(random.nextInt(1000));
					RadiumSDKFactory.getLogger().info("HttpRequest: " + "validate");
					URL url = new URL(vertifyUrl + "validate");
					// The request object is serialized again inside the task, so the body reflects
					// the object at run time. No Content-Type header is set on this payment
					// request.
					byte[] postData = RadiumSDKFactory.getGson().toJson(preq.requestmapvalue()).getBytes();
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(10000);
					httpConnection.setReadTimeout(10000);
					httpConnection.setDoInput(true);
					httpConnection.setDoOutput(true);
					httpConnection.setRequestMethod("POST");
					httpConnection.addRequestProperty("app_key", RadiumSDKConfig.getInstance().getAppDefine().radiumAppID);
					httpConnection.addRequestProperty("nonce", plain);
					httpConnection.addRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()/1000));
					String plaincheck = RadiumSDKConfig.getInstance().getAppDefine().radiumAppKey + String.valueOf(System.currentTimeMillis()/1000) + plain;
					MessageDigest sha1 = null;
					sha1 = MessageDigest.getInstance("SHA-1");
					byte[] digest =sha1.digest(plaincheck.getBytes());
					httpConnection.addRequestProperty("check_sum", bytes2HexString(digest));

					OutputStream outputStream = httpConnection.getOutputStream();
					outputStream.write(postData);
					outputStream.flush();
					outputStream.close();
					// The status is read once and reused for logging, the success test and the
					// error code.
					int status = httpConnection.getResponseCode();
					RadiumSDKFactory.getLogger().info("Http Response code: " + String.format("%d", status));
					if (status == 200) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						InputStream inputStream = httpConnection.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						if (inputStream != null) {
							while ((len = inputStream.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String webResponse = new String(bos.toByteArray());
							RadiumSDKFactory.getLogger().info("Http Response: " + webResponse);
							Class<PurchaseResponse> responseClass = PurchaseResponse.class;
							PurchaseResponse response = RadiumSDKFactory.getGson().fromJson(webResponse, responseClass);
							cb.invoke(response);
							// Returning here skips the shared error report that follows the if
							// block.
							return;
						}
					}
					// non-200 status or no body
					Log.e("neterr",String.valueOf(status));
					Class<PurchaseResponse> responseClass = PurchaseResponse.class;
					cb.invoke(CommResponse.CreateErrorResponse(status,"not found ",responseClass));
				} catch (Exception e) {
					Log.e("neterr",String.valueOf(e.getLocalizedMessage()));
					Class<PurchaseResponse> responseClass = PurchaseResponse.class;
					cb.invoke(CommResponse.CreateErrorResponse(100,"network unreachble ",responseClass));
				} finally {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			}
		});


	}

	/**
	 * Requests a card authorization: posts user_info (app_id, server, player) and the caller's
	 * card fields as auth_info to "mycard/auth" on payExecutor, with 8-second timeouts. The reply
	 * and any error are both delivered as MDGetAuthCode.
	 */
	public static Future<?> mdAuthCode(HashMap<String, String> cardinfo,String gameid,String serverid,String userid,final IRadiumSDKSimpleCallBack<MDGetAuthCode> cb)
	{
		MDPurchaseReqeust preq = new MDPurchaseReqeust();
		HashMap<String, String> user_info = new HashMap<>();
		user_info.put("app_id",gameid);
		user_info.put("server",serverid);
		user_info.put("player",userid);
		preq.user_info = user_info;
		preq.auth_info = cardinfo;

		RadiumSDKFactory.getLogger().info("HttpRequest: " + RadiumSDKFactory.getGson().toJson(preq.requestmapvalue()));
		return payExecutor.submit(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection httpConnection = null;
				String plain = "";
				try {
					plain = String.valueOf(random.nextInt(1000));
					RadiumSDKFactory.getLogger().info("HttpRequest: " + "auth");
					URL url = new URL(vertifyUrl + "mycard/auth");
					byte[] postData = RadiumSDKFactory.getGson().toJson(preq.requestmapvalue()).getBytes();
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(8000);
					httpConnection.setReadTimeout(8000);
					httpConnection.setDoInput(true);
					httpConnection.setDoOutput(true);
					httpConnection.setRequestMethod("POST");
					httpConnection.addRequestProperty("app_key", RadiumSDKConfig.getInstance().getAppDefine().radiumAppID);
					httpConnection.addRequestProperty("nonce", plain);
					httpConnection.addRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()/1000));
					String plaincheck = RadiumSDKConfig.getInstance().getAppDefine().radiumAppKey + String.valueOf(System.currentTimeMillis()/1000) + plain;
					MessageDigest sha1 = null;
					sha1 = MessageDigest.getInstance("SHA-1");
					byte[] digest =sha1.digest(plaincheck.getBytes());
					httpConnection.addRequestProperty("check_sum", bytes2HexString(digest));

					OutputStream outputStream = httpConnection.getOutputStream();
					outputStream.write(postData);
					outputStream.flush();
					outputStream.close();
					int status = httpConnection.getResponseCode();
					RadiumSDKFactory.getLogger().info("Http Response code: " + String.format("%d", status));
					if (status == HttpURLConnection.HTTP_OK) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						InputStream inputStream = httpConnection.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						if (inputStream != null) {
							while ((len = inputStream.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String webResponse = new String(bos.toByteArray());
							RadiumSDKFactory.getLogger().info("Http Response: " + webResponse);
							MDGetAuthCode response = RadiumSDKFactory.getGson().fromJson(webResponse, MDGetAuthCode.class);
							cb.invoke(response);
						}
					}
					else
					{
						// A non-200 status becomes the code, so a 404 reply gives code 404 with
						// msg "not found ".
						MDGetAuthCode result = new MDGetAuthCode();
						result.code = status;
						result.msg = "not found ";
						cb.invoke(result);
					}
				} catch (Exception e) {
					// An exception gives code 100 with the exception message; the callback runs
					// before the Android log line.
					MDGetAuthCode result = new MDGetAuthCode();
					result.code = 100;
					result.msg = e.getMessage();
					cb.invoke(result);
					Log.e("dd",String.valueOf(e.getLocalizedMessage()));

				} finally {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			}
		});


	}

	/**
	 * Posts an order confirmation to the same "validate" endpoint as vertify. The body is only
	 * {"order_id": ..., "channel": 3}, and it is this channel value that distinguishes it from
	 * vertify's channel 2 request.
	 */
	public static Future<?> spendMDorder(String orderid,HashMap authcode,final IRadiumSDKSimpleCallBack<CommResponse> cb)
	{
		Map preq = new HashMap();
		preq.put("order_id",orderid);
		// The boxed Integer is serialized by Gson as the JSON number 3.
		preq.put("channel",3);

		RadiumSDKFactory.getLogger().info("HttpRequest: " + RadiumSDKFactory.getGson().toJson(preq));
		return payExecutor.submit(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection httpConnection = null;
				String plain = "";
				try {
					plain = String.valueOf(random.nextInt(1000));
					RadiumSDKFactory.getLogger().info("HttpRequest: " + "confirm");
					// The log line says "confirm", but the URL is the payment "validate" endpoint.
					URL url = new URL(vertifyUrl + "validate");
					Log.d("validate",url.toString());
					byte[] postData = RadiumSDKFactory.getGson().toJson(preq).getBytes();
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(8000);
					httpConnection.setReadTimeout(8000);
					httpConnection.setDoInput(true);
					httpConnection.setDoOutput(true);
					httpConnection.setRequestMethod("POST");
					httpConnection.addRequestProperty("app_key", RadiumSDKConfig.getInstance().getAppDefine().radiumAppID);
					httpConnection.addRequestProperty("nonce", plain);
					httpConnection.addRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()/1000));
					String plaincheck = RadiumSDKConfig.getInstance().getAppDefine().radiumAppKey + String.valueOf(System.currentTimeMillis()/1000) + plain;
					MessageDigest sha1 = null;
					sha1 = MessageDigest.getInstance("SHA-1");
					byte[] digest =sha1.digest(plaincheck.getBytes());
					httpConnection.addRequestProperty("check_sum", bytes2HexString(digest));

					OutputStream outputStream = httpConnection.getOutputStream();
					outputStream.write(postData);
					outputStream.flush();
					outputStream.close();
					int status = httpConnection.getResponseCode();
					RadiumSDKFactory.getLogger().info("Http Response code: " + String.format("%d", status));
					if (status == 200) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						InputStream inputStream = httpConnection.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						if (inputStream != null) {
							while ((len = inputStream.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String webResponse = new String(bos.toByteArray());
							RadiumSDKFactory.getLogger().info("Http Response: " + webResponse);
							// On success the callback gets an MDGetAuthCode, and on failure a
							// plain CommResponse, so a caller that needs the subtype must check
							// the runtime type.
							Class<MDGetAuthCode> responseClass = MDGetAuthCode.class;
							MDGetAuthCode response = RadiumSDKFactory.getGson().fromJson(webResponse, responseClass);
							cb.invoke(response);
						}
					}
					else
					{
						// The HTTP status becomes the code, for example 500 with msg "not found ".
						CommResponse result = new CommResponse();
						result.code = status;
						result.msg = "not found ";
						cb.invoke(result);
					}
				} catch (Exception e) {
					// Code 100 carries the exception message, which may be null.
					CommResponse result = new CommResponse();
					result.code = 100;
					result.msg = e.getMessage();
					cb.invoke(result);

				} finally {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			}
		});


	}

	/**
	 * Asks the payment server for orders tied to a player: posts {"user_info": {"app_id",
	 * "server", "player"}} to the "orders" endpoint on payExecutor and returns the reply as
	 * PurchaseResponse.
	 */
	public static Future<?> getNoConsumeOrder(String gameid,String serverid,String userid, final IRadiumSDKSimpleCallBack<PurchaseResponse> cb)
	{
		Map preq = new HashMap();
		HashMap user_info = new HashMap();
		user_info.put("app_id",gameid);
		user_info.put("server",serverid);
		user_info.put("player",userid);
		// The nested map is serialized by Gson as a JSON object inside the body.
		preq.put("user_info",user_info);

		RadiumSDKFactory.getLogger().info("HttpRequest: " + RadiumSDKFactory.getGson().toJson(preq));
		return payExecutor.submit(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection httpConnection = null;
				String plain = "";
				try {
					plain = String.valueOf(random.nextInt(1000));
					RadiumSDKFactory.getLogger().info("HttpRequest: " + "orders");
					URL url = new URL(vertifyUrl + "orders");
					byte[] postData = RadiumSDKFactory.getGson().toJson(preq).getBytes();
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(8000);
					httpConnection.setReadTimeout(8000);
					httpConnection.setDoInput(true);
					httpConnection.setDoOutput(true);
					httpConnection.setRequestMethod("POST");
					httpConnection.addRequestProperty("app_key", RadiumSDKConfig.getInstance().getAppDefine().radiumAppID);
					httpConnection.addRequestProperty("nonce", plain);
					httpConnection.addRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()/1000));
					String plaincheck = RadiumSDKConfig.getInstance().getAppDefine().radiumAppKey + String.valueOf(System.currentTimeMillis()/1000) + plain;
					MessageDigest sha1 = null;
					sha1 = MessageDigest.getInstance("SHA-1");
					byte[] digest =sha1.digest(plaincheck.getBytes());
					httpConnection.addRequestProperty("check_sum", bytes2HexString(digest));

					OutputStream outputStream = httpConnection.getOutputStream();
					outputStream.write(postData);
					outputStream.flush();
					outputStream.close();
					int status = httpConnection.getResponseCode();
					RadiumSDKFactory.getLogger().info("Http Response code: " + String.format("%d", status));
					// Only 200 is parsed, and the whole reply is read into memory before it is
					// parsed.
					if (status == HttpURLConnection.HTTP_OK) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						InputStream inputStream = httpConnection.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						if (inputStream != null) {
							while ((len = inputStream.read(buffer)) != -1) {
								bos.write(buffer, 0, len);
							}
							String webResponse = new String(bos.toByteArray());
							RadiumSDKFactory.getLogger().info("Http Response: " + webResponse);
							PurchaseResponse response = RadiumSDKFactory.getGson().fromJson(webResponse, PurchaseResponse.class);
							cb.invoke(response);
						}
					}
					else
					{
						// Errors are built directly as PurchaseResponse, with the HTTP status as
						// the code and the fixed msg "not found ".
						PurchaseResponse result = new PurchaseResponse();
						result.code = status;
						result.msg = "not found ";
						cb.invoke(result);
					}
				} catch (Exception e) {
					// An exception gives code 100 with the exception message, the same code the
					// account calls use for network failures.
					PurchaseResponse result = new PurchaseResponse();
					result.code = 100;
					result.msg = e.getMessage();
					cb.invoke(result);

				} finally {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
				}
			}
		});
	}
}
