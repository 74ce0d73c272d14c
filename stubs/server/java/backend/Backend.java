package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's backend (the *.example hosts the code names). The app reaches it as the
 * JVM's HTTP and HTTPS proxy, so it answers by the request's path; users, records and codes live in
 * memory. HTTPS comes through CONNECT to a TLS side whose certificate keytool makes at the first start.
 */
public class Backend {
	// the hosts whose /AAPI/ calls carry the device's identifiers, and so are answered over TLS only
	static final String TLS_HOSTS = "m.coupons.example,m.rewards.example,m.appserver.example,m.server.example,m.taskhub.example";
	static KeyStore keys;
	final HttpServer server;
	final HttpsServer secure;
	final ServerSocket proxy;
	final JSONObject app = load("app.json"), kfc = load("kfc.json"), shops = load("shops.json");
	final Map<String, User> byImei = new HashMap<>();
	final Map<Integer, User> byId = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	// each device's account switches (SMSYanzheng with find), when they were made
	final Map<String, List<Long>> switches = new HashMap<>();
	// every money change, oldest first; kind 0 = task income, 1 = disciple reward, 2 = exchange
	final List<Rec> recs = new ArrayList<>();
	final Random random = new Random();

	static class User {
		int id, master;
		long joined = now();
		String phone = "", openId = "";
		boolean gift, quiz;
		double reward;
	}

	static class Rec {
		User user;
		int kind, cents, channel;
		String title, remark;
		long time = now();
	}

	Backend(int port) throws Exception {
		// the users the data file brings, with their records: [kind, title, text, yuan, days ago, wall]
		JSONArray seed = app.getJSONArray("Users");
		for (int i = 0; i < seed.length(); i++) {
			JSONObject s = seed.getJSONObject(i);
			User u = new User();
			u.id = s.getInt("ID");
			u.master = s.optInt("Master");
			u.phone = s.getString("Phone");
			u.openId = s.getString("OpenID");
			u.gift = u.quiz = true;
			u.joined -= 30 * 86400000L;
			byId.put(u.id, u);
			byImei.put(s.getString("imei"), u);
			JSONArray a = s.getJSONArray("Records");
			for (int j = 0; j < a.length(); j++) {
				JSONArray e = a.getJSONArray(j);
				Rec r = add(u, e.getInt(0), (int) Math.round(e.getDouble(3) * 100), e.getString(1), e.getString(2));
				r.time -= (long) (e.getDouble(4) * 86400000L);
				r.channel = e.optInt(5);
			}
		}
		recs.sort((a, b) -> Long.compare(a.time, b.time));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		km.init(keys(), "backend".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(km.getKeyManagers(), null, null);
		secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		secure.setHttpsConfigurator(new HttpsConfigurator(tls));
		secure.createContext("/", this::handle);
		secure.start();
		proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::accept, "backend-proxy");
		accept.setDaemon(true);
		accept.start();
		log("listening on 127.0.0.1:" + port());
	}

	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Thread.currentThread().join();
	}

	public int port() {
		return proxy.getLocalPort();
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
		}
		server.stop(0);
		secure.stop(0);
	}

	/** A client's sockets that trust this backend's certificate, as a device trusts the real server's. */
	public static SSLSocketFactory trusted() throws Exception {
		TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tm.init(keys());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, tm.getTrustManagers(), null);
		return tls.getSocketFactory();
	}

	/** The TLS side's key and self-signed certificate for TLS_HOSTS, made by the JDK's keytool once per run. */
	static synchronized KeyStore keys() throws Exception {
		if (keys == null) {
			File file = File.createTempFile("backend", ".p12");
			file.delete();
			file.deleteOnExit();
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
					file.getPath(), "-storetype", "PKCS12", "-storepass", "backend", "-alias", "backend", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=backend",
					"-ext", "SAN=dns:" + TLS_HOSTS.replace(",", ",dns:")).inheritIO().start();
			if (p.waitFor() != 0)
				throw new IllegalStateException("keytool failed");
			keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				keys.load(in, "backend".toCharArray());
			}
		}
		return keys;
	}

	void accept() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				new Thread(() -> relay(client)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** A CONNECT goes on to the TLS side, any other request to the plain side as it came; bytes then flow both ways. */
	void relay(Socket client) {
		try (client) {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int c; (c = in.read()) != -1 && c != '\n';)
				line.write(c);
			boolean connect = line.toString(UTF_8).startsWith("CONNECT ");
			try (Socket inner = new Socket("127.0.0.1", (connect ? secure : server).getAddress().getPort())) {
				if (connect) {
					// the rest of the CONNECT head, up to its empty line, is for the proxy alone
					for (int c, n = 1; n < 2 && (c = in.read()) != -1;)
						n = c == '\n' ? n + 1 : c == '\r' ? n : 0;
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
				} else {
					line.write('\n');
					line.writeTo(inner.getOutputStream());
				}
				new Thread(() -> {
					try {
						in.transferTo(inner.getOutputStream());
						inner.shutdownOutput();
					} catch (IOException e) {
					}
				}).start();
				inner.getInputStream().transferTo(client.getOutputStream());
			}
		} catch (IOException e) {
		}
	}

	/** The last code sent to this mobile by /sms/code, as the phone would receive it; null if none. */
	public synchronized String sentCode(String mobile) {
		return codes.get(mobile);
	}

	// new Date(), not System.currentTimeMillis(): under Robolectric the latter is the test's clock
	static long now() {
		return new Date().getTime();
	}

	static void log(String s) {
		System.out.println("[backend] " + s);
	}

	static JSONObject load(String name) {
		try (InputStream in = Backend.class.getResourceAsStream(name)) {
			return new JSONObject(new String(in.readAllBytes(), UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("backend/" + name, e);
		}
	}

	void handle(HttpExchange x) {
		URI uri = x.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : x.getRequestHeaders().getFirst("Host");
		boolean tls = x instanceof HttpsExchange;
		String path = uri.getPath(), type = "application/json; charset=utf-8";
		int status = 200;
		byte[] out;
		try {
			// the body AppUtils.buildPostBody makes: the JSON text itself; a form field (data=/json=)
			// or Base64 is taken too
			String s = new String(x.getRequestBody().readAllBytes(), UTF_8).trim();
			int eq = s.indexOf('=');
			if (!s.startsWith("{") && eq > 0 && eq < s.length() - 2)
				s = URLDecoder.decode(s.substring(eq + 1), UTF_8);
			if (!s.isEmpty() && !s.startsWith("{"))
				s = new String(Base64.getDecoder().decode(s), UTF_8);
			JSONObject q = s.isEmpty() ? new JSONObject() : new JSONObject(s);
			if (uri.getRawQuery() != null)
				for (String p : uri.getRawQuery().split("&"))
					if (p.indexOf('=') > 0)
						q.put(p.substring(0, p.indexOf('=')), URLDecoder.decode(p.substring(p.indexOf('=') + 1), UTF_8));
			log(x.getRequestMethod() + " " + (tls ? "https://" + host + uri : uri) + (s.isEmpty() ? "" : " " + s));
			Object r;
			if (!tls && path.startsWith("/AAPI/") && TLS_HOSTS.contains(String.valueOf(host)) && !path.equals("/AAPI/Update")) {
				status = 403;
				r = fail(new JSONObject(), "请使用HTTPS连接");
			} else
				synchronized (this) {
					r = answer(host, path, q);
				}
			if (r == null) {
				status = 404;
				r = "<html><body>404 " + path + "</body></html>";
			}
			if (r instanceof byte[]) {
				type = path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
				out = (byte[]) r;
			} else {
				if (r instanceof String)
					type = "text/html; charset=utf-8";
				out = r.toString().getBytes(UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			status = 500;
			out = ("{\"State\":false,\"Msg\":\"服务器错误\"}").getBytes(UTF_8);
		}
		try {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, out.length);
			x.getResponseBody().write(out);
		} catch (Exception e) {
			log("reply failed: " + e);
		}
		x.close();
	}

	Object answer(String host, String path, JSONObject q) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/AAPI/"))
			return api(name, q, host, new JSONObject());
		if (path.equals("/sms/code")) {
			// what the SMS stand-in asks: a code for phone, carried by SMS or voice; status as the SMS service's
			String phone = q.optString("phone");
			if (!phone.matches("1\\d{10}"))
				return new JSONObject().put("status", 603).put("detail", "手机号码格式不正确");
			// The code is only logged and kept for sentCode; unlike a real SMS service, nothing is
			// sent to the phone.
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(phone, code);
			log("code " + code + " sent to " + phone + (q.optBoolean("voice") ? " by voice" : " by SMS"));
			return new JSONObject().put("status", 200);
		}
		if (path.equals("/Data/ShopGet"))
			return shopGet(q);
		if (path.equals("/kfc/Get"))
			return coupons(host);
		if (path.startsWith("/kfc/img/") && name.endsWith(".jpg") && coupon(name.substring(0, name.length() - 4)) != null)
			return image(600, 360, "jpg", 0xfff3e0 ^ (name.hashCode() & 0x1f1f1f));
		if (path.startsWith("/images/") && name.endsWith(".png"))
			return image(160, 160, "png", 0xffb74d ^ (name.hashCode() & 0x3f3f3f));
		if (path.startsWith("/apk/")) {
			// An empty ZIP archive is served for any update download instead of the app's real
			// APK.
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			new ZipOutputStream(b).close();
			return b.toByteArray();
		}
		if (path.matches("/[usl]/\\d{8}") && byId.containsKey(Integer.parseInt(name)))
			return page(path.charAt(1), name);
		return null;
	}

	JSONObject api(String name, JSONObject q, String host, JSONObject r) throws Exception {
		switch (name) {
		case "AppStart": {
			JSONObject a = app.getJSONObject("AppStart");
			boolean open = q.optInt("ver") >= a.getInt("OpenVer")
					&& !a.getJSONArray("ClosedChannels").toString().contains("\"" + q.optString("channel") + "\"");
			log("start of " + q.optString("imei") + " channel " + q.optString("channel") + " ver " + q.optInt("ver") + ": open " + open);
			return r.put("State", true).put("Open", open);
		}
		case "Update": {
			JSONObject u = app.getJSONObject("Update");
			return r.put("versionCode", u.getInt("versionCode")).put("updateMessage", u.getString("updateMessage"))
					.put("url", "http://" + host + "/apk/couponk-" + u.getString("versionName") + ".apk");
		}
		}
		if (q.optString("imei").isEmpty())
			return fail(r, "无法识别您的设备");
		User u = byImei.get(q.optString("imei"));
		if (u == null) {
			u = new User();
			do
				u.id = 10000000 + random.nextInt(90000000);
			while (byId.containsKey(u.id));
			byId.put(u.id, u);
			byImei.put(q.optString("imei"), u);
			log("new user " + u.id + " for imei " + q.optString("imei"));
		}
		switch (name) {
		case "Home":
			return r.put("State", true).put("New", !u.gift).put("User", json(u))
					.put("ExchangeList", app.getJSONArray("ExchangeList")).put("LevelData", app.getJSONArray("LevelData"));
		case "UserNewGift": {
			if (u.gift)
				return fail(r.put("Close", true), "您已经领过新手红包了");
			User m = byId.get(q.optInt("shifu"));
			if (q.optInt("shifu") != 0 && (m == null || m == u))
				return fail(r, "邀请ID不存在，请检查后重新输入");
			u.gift = true;
			u.master = q.optInt("shifu");
			u.joined = now();
			credit(u, 0, m == null ? 200 : 300, "新手红包", m == null ? "领取新手红包" : "受" + m.id + "邀请领取新手红包");
			return ok(r, "恭喜获得" + (m == null ? "2" : "3") + "元新手红包").put("User", json(u));
		}
		case "SMSYanzheng": {
			String mobile = q.optString("mobile");
			if (!q.optString("code").equals(codes.get(mobile)))
				return fail(r, "验证码错误");
			User owner = null;
			for (User o : byId.values())
				if (mobile.equals(o.phone))
					owner = o;
			if (q.optBoolean("find")) {
				if (owner == null)
					return fail(r, "该手机号还没有绑定账号");
				if (owner != u) {
					// a device may switch twice in 7 days; the account it leaves is cleared when it has no phone
					List<Long> times = switches.computeIfAbsent(q.optString("imei"), k -> new ArrayList<>());
					times.removeIf(t -> now() - t >= 7 * 86400000L);
					if (times.size() >= 2)
						return fail(r, "7天内账号只能切换2次，请稍后再试");
					times.add(now());
					if (u.phone.isEmpty()) {
						User left = u;
						byId.remove(left.id);
						recs.removeIf(c -> c.user == left);
						log("user " + left.id + " had no phone: cleared");
					}
				}
				byImei.put(q.optString("imei"), owner);
				log("imei " + q.optString("imei") + " moved to user " + owner.id);
				u = owner;
			} else {
				if (owner != null && owner != u)
					return fail(r, "该手机号已绑定其他账号");
				u.phone = mobile;
			}
			codes.remove(mobile);
			return ok(r, "绑定成功").put("User", json(u));
		}
		case "WeixinBind": {
			String openId = app.getJSONObject("Weixin").optString(q.optString("code"), "");
			if (openId.isEmpty())
				return fail(r, "验证码无效，请在公众号重新获取");
			for (User o : byId.values())
				if (o != u && openId.equals(o.openId))
					return fail(r, "该微信已绑定其他账号");
			if (u.openId.isEmpty())
				credit(u, 0, 30, "绑定微信", "完成绑定微信任务");
			u.openId = openId;
			return ok(r, "微信绑定成功").put("User", json(u));
		}
		case "Tasklist": {
			JSONArray trade = new JSONArray(), exchange = new JSONArray();
			for (int i = recs.size() - 1; i >= 0; i--) {
				Rec c = recs.get(i);
				JSONArray a = c.kind < 2 ? trade : exchange;
				JSONObject o = new JSONObject().put("Photo", photo(c.user)).put("Name", String.valueOf(c.user.id).substring(0, 4) + "****")
						.put("Time", "/Date(" + c.time + ")/").put("Remark", c.title + "：" + c.remark);
				if (c.channel != 0)
					o.put("Channel", c.channel);
				if (a.length() < 20)
					a.put(o);
			}
			return r.put("State", true).put("Weixin", !u.openId.isEmpty()).put("TradeInfo", trade)
					.put("ExchangeInfo", exchange).put("ChannelData", app.getString("ChannelData"));
		}
		case "DetailData": {
			int size = q.optInt("pagesize", 8), skip = q.optInt("page") * size;
			JSONArray data = new JSONArray();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			for (int i = recs.size() - 1; i >= 0 && data.length() < size; i--) {
				Rec c = recs.get(i);
				if (c.user == u && c.kind == q.optInt("type") && skip-- <= 0)
					data.put(new JSONObject().put("Photo", photo(u)).put("Title", c.title)
							.put("Time", f.format(new Date(c.time))).put("Remark", c.remark));
			}
			return r.put("State", true).put("Data", data);
		}
		case "TaskJCSave":
			if (u.quiz)
				return fail(r, "您已经完成过新手答题了");
			u.quiz = true;
			credit(u, 0, 20, "新手答题", "完成新手答题任务");
			return ok(r, "获得0.2元奖励");
		case "ExchangeAction": {
			JSONObject item = null;
			JSONArray list = app.getJSONArray("ExchangeList");
			for (int i = 0; i < list.length(); i++)
				if (list.getJSONObject(i).getInt("ID") == q.optInt("pid"))
					item = list.getJSONObject(i);
			if (item == null || item.getInt("Type") != q.optInt("type"))
				return fail(r, "兑换项目不存在");
			String account = q.optString("account").trim();
			if (account.isEmpty())
				return fail(r, "请填写账号");
			int price = (int) Math.round(item.getDouble("ExchangePrice") * 100);
			if (Math.round(json(u).getDouble("LeftIncome") * 100) < price)
				return fail(r, "余额不足");
			if (item.getInt("Type") == 2 && u.openId.isEmpty())
				return fail(r.put("OpenWeixin", true), "请先绑定微信");
			credit(u, 2, -price, item.getString("Name"), "账号" + account + "，审核中");
			return ok(r, "兑换已提交，12小时内到账");
		}
		}
		return null;
	}

	static JSONObject ok(JSONObject r, String msg) throws Exception {
		return r.put("State", true).put("Msg", msg);
	}

	static JSONObject fail(JSONObject r, String msg) throws Exception {
		return r.put("State", false).put("Msg", msg);
	}

	/** Records a money change; task income also pays the user's master a share by the master's level. */
	void credit(User u, int kind, int cents, String title, String text) throws Exception {
		add(u, kind, cents, title, text);
		log("user " + u.id + " " + title + " " + cents / 100.0);
		User m = byId.get(u.master);
		if (kind == 0 && m != null) {
			json(m);
			int share = (int) Math.round(cents * m.reward);
			if (share > 0)
				credit(m, 1, share, "徒弟奖励", "徒弟" + u.id + "完成" + title);
		}
	}

	Rec add(User u, int kind, int cents, String title, String text) {
		Rec r = new Rec();
		r.user = u;
		r.kind = kind;
		r.cents = cents;
		r.title = title;
		r.remark = text + " <font color=\"#ff6600\">" + (cents > 0 ? "+" : "") + String.format("%.2f", cents / 100.0) + "元</font>";
		recs.add(r);
		return r;
	}

	/** The User object, its sums taken from the records; Level is the highest one the user meets. */
	JSONObject json(User u) throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long day = c.getTimeInMillis();
		int left = 0, total = 0, today = 0, tudiIncome = 0, tudi = 0, todayTudi = 0, level = 0;
		for (Rec r : recs)
			if (r.user == u) {
				left += r.cents;
				if (r.kind < 2)
					total += r.cents;
				if (r.kind < 2 && r.time >= day)
					today += r.cents;
				if (r.kind == 1)
					tudiIncome += r.cents;
			}
		for (User d : byId.values())
			if (d.master == u.id) {
				tudi++;
				if (d.joined >= day)
					todayTudi++;
			}
		JSONArray levels = app.getJSONArray("LevelData");
		for (int i = 0; i < levels.length(); i++) {
			JSONObject l = levels.getJSONObject(i);
			if (total >= Math.round(l.getDouble("Income") * 100) && tudi >= l.getInt("Tudi") && l.getInt("ID") >= level) {
				level = l.getInt("ID");
				u.reward = l.getDouble("TudiReward");
			}
		}
		return new JSONObject().put("ID", u.id).put("LeftIncome", left / 100.0).put("TodayIncome", today / 100.0)
				.put("TodayTudi", todayTudi).put("TotalIncome", total / 100.0).put("Tudi", tudi)
				.put("TudiIncome", tudiIncome / 100.0).put("Level", level).put("Phone", u.phone)
				.put("OpenID", u.openId).put("PhotoUrl", photo(u));
	}

	static String photo(User u) {
		return "http://img.taskhub.example/images/u" + u.id + ".png";
	}

	/** The shops of the asked brand in the asked city, nearest first, at most 20. */
	JSONObject shopGet(JSONObject q) throws Exception {
		int typeId = shops.getJSONObject("Types").optInt(q.optString("type"), -1);
		double lat = q.optDouble("lat", 0), lng = q.optDouble("lng", 0), k = Math.cos(Math.toRadians(lat));
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = shops.getJSONArray("Shops");
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			if (s.getString("City").equals(q.optString("city")) && s.getInt("TypeID") == typeId)
				found.add(new JSONObject(s, new String[] { "Name", "Address", "Tel", "MapLat", "MapLng", "TypeID" }));
		}
		if (found.isEmpty())
			return fail(new JSONObject(), "没有找到" + q.optString("city") + "的餐厅");
		found.sort((a, b) -> Double.compare(d2(a, lat, lng, k), d2(b, lat, lng, k)));
		return new JSONObject().put("State", true)
				.put("Data", new JSONObject().put("Shops", new JSONArray(found.subList(0, Math.min(20, found.size())))));
	}

	static double d2(JSONObject s, double lat, double lng, double k) {
		double y = s.optDouble("MapLat") - lat, x = (s.optDouble("MapLng") - lng) * k;
		return x * x + y * y;
	}

	/** The coupon data file, dated from today for its "days", each image on this host. */
	JSONObject coupons(String host) throws Exception {
		JSONObject d = new JSONObject(kfc.toString());
		SimpleDateFormat f = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		d.put("s", f.format(c.getTime()));
		c.add(Calendar.DATE, d.getInt("days"));
		d.remove("days");
		d.put("e", f.format(c.getTime()));
		JSONArray m = d.getJSONArray("m");
		for (int i = 0; i < m.length(); i++)
			m.getJSONObject(i).put("l", "http://" + host + "/kfc/img/" + m.getJSONObject(i).getString("i") + ".jpg");
		return d;
	}

	JSONObject coupon(String id) throws Exception {
		JSONArray m = kfc.getJSONArray("m");
		for (int i = 0; i < m.length(); i++)
			if (m.getJSONObject(i).getString("i").equals(id))
				return m.getJSONObject(i);
		return null;
	}

	static byte[] image(int w, int h, String format, int rgb) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, format, b);
		return b.toByteArray();
	}

	/** The invite landing page (u), the scan page (s) and the link page (l) of a user. */
	static String page(char kind, String id) {
		String invite = "http://m.rewards.example/u/" + id, body = kind == 'u'
				? "<h3>好友" + id + "请你领红包</h3><p>装好应用后，在“免费赚钱”里点“有邀请ID领3元”，填写邀请ID <b>" + id + "</b>。</p>"
				: kind == 's'
						? "<h3>扫码收徒</h3><img src=\"http://img.taskhub.example/images/share.png\" width=\"160\"><p>让好友打开下面的链接，填写邀请ID <b>" + id + "</b>：</p><p>" + invite + "</p>"
						: "<h3>链接收徒</h3><p>把这个链接发给好友：</p><p><a href=\"" + invite + "\">" + invite + "</a></p>";
		return "<html><head><meta charset=\"utf-8\"><title>收徒</title></head><body>" + body + "</body></html>";
	}
}
