/*
 * Stands in for the app's own server, which is not here. A small HTTP server on 127.0.0.1 that
 * answers what http/Request posts and serves the pages, images and files the app's WebViews open,
 * from a data file (stubs/server/data.json). Tokens, changed passwords, views, read notices and
 * reset mails are kept in memory only; the data file is never written.
 * Run: java com.quadanix.stub.StubServer [port, default 18080] [data file, default stubs/server/data.json]
 */
package com.quadanix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Serves each request on a cached thread pool: parameters come from the query string and, when the
 * body is form-encoded or has no Content-Type, from the body too, and are decoded before the lock
 * is taken; routing and every read or change of state then run under the server's own monitor, so
 * the in-memory maps need no other locking. A Fail thrown anywhere becomes its status with an
 * errmsg JSON body, and any other exception becomes a 500. Login hands out a random UUID token
 * mapped to that user's object from the data, so a password change edits the shared object and
 * holds for later logins until the process ends. Messages and notices are sorted by id, highest
 * first, once at start, and each paged list walks them in that order, skipping by sinceId and
 * stopping at PAGESIZE items.
 */
public class StubServer {
	/** The app's page size (Constants.PAGESIZE). */
	private static final int PAGESIZE = 20;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject data;
	private final List<JsonObject> messages;
	private final List<JsonObject> notices;
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
	private final Map<String, Set<Long>> readNotices = new HashMap<String, Set<Long>>();
	private final Map<String, Integer> views = new HashMap<String, Integer>();
	private final List<String> resetMails = new ArrayList<String>();

	private StubServer(int port, String dataFile) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data = new JsonParser().parse(reader).getAsJsonObject();
		}
		messages = newestFirst(data.getAsJsonArray("messages"));
		notices = newestFirst(data.getAsJsonArray("notices"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port, String dataFile) throws IOException {
		return new StubServer(port, dataFile);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Accounts a reset mail was sent to, oldest first. */
	public synchronized List<String> resetMails() {
		return new ArrayList<String>(resetMails);
	}

	/** How often a "message" or "notice" was reported viewed. */
	public synchronized int views(String kind, long id) {
		return views.getOrDefault(kind + id, 0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
				args.length > 1 ? args[1] : "stubs/server/data.json");
		System.out.println(server.url());
	}

	private void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		try {
			Map<String, String> params = params(exchange);
			synchronized (this) {
				body = route(exchange, exchange.getRequestURI().getPath(), params);
			}
		} catch (Fail fail) {
			status = fail.status;
			body = json(exchange, object("errmsg", fail.getMessage()));
		} catch (Exception e) {
			status = 500;
			body = json(exchange, object("errmsg", "服务器错误：" + e));
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The body of the answer to path; its content type is set on the exchange. */
	private byte[] route(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
		if (path.startsWith("/page/message/"))
			return html(exchange, detail(find(messages, number(path.substring(14))), "message"));
		if (path.startsWith("/page/notice/"))
			return html(exchange, detail(find(notices, number(path.substring(13))), "notice"));
		if (path.startsWith("/images/"))
			return image(exchange, path.substring(8));
		if (path.startsWith("/files/"))
			return file(exchange, path.substring(7));
		if (path.equals("/api/reader/login.action"))
			return json(exchange, login(p));
		if (path.equals("/api/version/detail.action"))
			return json(exchange, version());
		if (path.equals("/api/reader/sendResetUrl.action"))
			return json(exchange, sendResetUrl(p));
		if (!path.startsWith("/api/"))
			throw new Fail(404, "没有这个页面：" + path);
		JsonObject user = tokens.get(p.get("token"));
		if (user == null)
			throw new Fail(401, "登录已过期，请重新登录");
		switch (path) {
		case "/api/reader/changePassword.action": return json(exchange, changePassword(user, p));
		case "/api/column/getAll.action": return json(exchange, sinceTime("columnTime", "columns", p));
		case "/api/officePhone/getAll.action": return json(exchange, sinceTime("officePhoneTime", "officePhones", p));
		case "/api/subscribe/getByColumn.action": return json(exchange, inColumns(ids(p.get("columnId")), p));
		case "/api/subscribe/getLatest.action": return json(exchange, inColumns(ids(p.get("columnIds")), p));
		case "/api/subscribe/search.action": return json(exchange, search(p));
		case "/api/notice/getMine.action": return json(exchange, mine(user, p));
		case "/api/subscribe/statistics.action": return json(exchange, statistics("message", messages, user, p));
		case "/api/notice/statistics.action": return json(exchange, statistics("notice", notices, user, p));
		case "/api/reader/toQueryScore.action": return html(exchange, scores(user, p.get("type")));
		}
		throw new Fail(404, "没有这个接口：" + path);
	}

	private JsonObject login(Map<String, String> p) {
		JsonObject user = account(p.get("userName"));
		if (user == null || !user.get("password").getAsString().equals(p.get("password")))
			throw new Fail(400, "用户名或密码错误");
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		JsonObject out = new JsonObject();
		for (String field : new String[] { "account", "orgCode", "name", "identity", "state" })
			out.add(field, user.get(field));
		out.addProperty("token", token);
		return out;
	}

	private JsonObject changePassword(JsonObject user, Map<String, String> p) {
		String password = p.get("password");
		if (password == null || password.isEmpty())
			throw new Fail(400, "新密码不能为空");
		user.addProperty("password", password);
		user.addProperty("state", true);
		return object("result", "ok");
	}

	private JsonObject sendResetUrl(Map<String, String> p) {
		JsonObject user = account(p.get("userName"));
		if (user == null)
			throw new Fail(400, "账号不存在");
		resetMails.add(user.get("account").getAsString());
		return object("result", "ok");
	}

	private JsonObject version() {
		JsonObject version = new JsonParser().parse(data.get("version").toString()).getAsJsonObject();
		version.addProperty("downloadAddress", absolute(version.get("downloadAddress").getAsString()));
		return version;
	}

	/** {"time", "arrs"}: the whole list unless the caller already has the current time. */
	private JsonObject sinceTime(String timeKey, String listKey, Map<String, String> p) {
		String time = data.get(timeKey).getAsString();
		JsonObject out = new JsonObject();
		out.addProperty("time", time);
		out.add("arrs", time.equals(p.get("time")) ? new JsonArray() : data.get(listKey));
		return out;
	}

	private JsonArray inColumns(Set<Long> columns, Map<String, String> p) {
		boolean after = "after".equals(p.get("type"));
		return page(messages, "message", p, after, m -> columns.contains(m.get("columnId").getAsLong()), null);
	}

	private JsonArray mine(JsonObject user, Map<String, String> p) {
		return page(notices, "notice", p, "after".equals(p.get("type")), n -> visible(n, user), readSet(user));
	}

	/** Titles holding the keyword, older than sinceId. */
	private JsonArray search(Map<String, String> p) {
		String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim().toLowerCase();
		if (keyword.isEmpty())
			throw new Fail(400, "请输入搜索关键字");
		return page(messages, "message", p, false, m -> m.get("title").getAsString().toLowerCase().contains(keyword), null);
	}

	/**
	 * The wanted items, newest first, at most PAGESIZE: sinceId 0 gives the newest, "after" those
	 * newer than sinceId, otherwise those older. Notices (read given) tell whether the user read them.
	 */
	private JsonArray page(List<JsonObject> items, String kind, Map<String, String> p, boolean after,
			Predicate<JsonObject> wanted, Set<Long> read) {
		long sinceId = p.get("sinceId") == null ? 0 : number(p.get("sinceId"));
		JsonArray out = new JsonArray();
		for (JsonObject m : items) {
			long id = m.get("id").getAsLong();
			if (out.size() == PAGESIZE)
				break;
			if (!wanted.test(m) || (sinceId != 0 && (after ? id <= sinceId : id >= sinceId)))
				continue;
			JsonObject item = new JsonObject();
			for (String field : new String[] { "id", "title", "orgName", "publishDate" })
				item.add(field, m.get(field));
			item.addProperty("logoPath", m.has("logoPath") ? absolute(m.get("logoPath").getAsString()) : "");
			item.addProperty("url", url() + "/page/" + kind + "/" + id);
			if (read != null)
				item.addProperty("read", read.contains(id));
			out.add(item);
		}
		return out;
	}

	/** Counts a view; a notice (only one the user gets) is then read by that user. */
	private JsonObject statistics(String kind, List<JsonObject> items, JsonObject user, Map<String, String> p) {
		JsonObject item = find(items, number(p.get("id")));
		long id = item.get("id").getAsLong();
		if (kind.equals("notice")) {
			if (!visible(item, user))
				throw new Fail(404, "没有这条内容");
			readSet(user).add(id);
		}
		views.put(kind + id, views(kind, id) + 1);
		return new JsonObject();
	}

	/** A notice with an orgCode goes to that organisation's accounts only. */
	private static boolean visible(JsonObject notice, JsonObject user) {
		return !notice.has("orgCode") || notice.get("orgCode").getAsString().equals(user.get("orgCode").getAsString());
	}

	/** The page a message or notice url opens: title, source, views, image, text and attachment. */
	private String detail(JsonObject m, String kind) {
		String title = m.get("title").getAsString();
		StringBuilder b = new StringBuilder(String.format("<h3>%s</h3><p>%s %s 阅读 %d 次</p>", esc(title),
				esc(m.get("orgName").getAsString()), m.get("publishDate").getAsString(), views(kind, m.get("id").getAsLong())));
		if (m.has("image"))
			b.append(String.format("<p><img src=\"%s/images/%s.png\" alt=\"%s\"></p>", url(), m.get("image").getAsString(), esc(title)));
		b.append("<p>").append(esc(m.has("body") ? m.get("body").getAsString() : title)).append("</p>");
		if (m.has("file"))
			b.append(String.format("<p>附件：<a href=\"%s/files/%2$s\">%2$s</a></p>", url(), m.get("file").getAsString()));
		return document(title, b);
	}

	/** The user's scores on campus type (1 Beijing, 2 Baoding), with the credit-weighted average. */
	private String scores(JsonObject user, String type) {
		if (!"1".equals(type) && !"2".equals(type))
			throw new Fail(400, "校区类型错误");
		String title = user.get("name").getAsString() + "的成绩（" + ("1".equals(type) ? "北京校区" : "保定校区") + "）";
		StringBuilder rows = new StringBuilder();
		int count = 0, credits = 0;
		double weighted = 0;
		for (JsonElement e : data.getAsJsonArray("scores")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("user").getAsString().equals(user.get("account").getAsString()) && type.equals(s.get("type").getAsString())) {
				int credit = s.get("credit").getAsInt();
				count++;
				credits += credit;
				weighted += credit * s.get("score").getAsDouble();
				rows.append(String.format("<tr><td>%s</td><td>%d</td><td>%s</td></tr>", esc(s.get("course").getAsString()),
						credit, s.get("score").getAsString()));
			}
		}
		return document(title, "<h3>" + esc(title) + "</h3>" + (count == 0 ? "<p>暂无成绩</p>" : String.format(
				"<table border=\"1\"><tr><th>课程</th><th>学分</th><th>成绩</th></tr>%s</table><p>共 %d 门，%d 学分，加权平均分 %.1f</p>",
				rows, count, credits, weighted / credits)));
	}

	/** /images/RRGGBB.png: a plain PNG of that colour. */
	private byte[] image(HttpExchange exchange, String name) throws IOException {
		if (!name.matches("[0-9a-fA-F]{6}\\.png"))
			throw new Fail(404, "没有这张图片：" + name);
		int width = 96, height = 64;
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, Integer.parseInt(name.substring(0, 6), 16));
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, width, height, pixels, 0, width);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return send(exchange, "image/png", png.toByteArray());
	}

	/** A file of the data, sent as an attachment so that a WebView downloads it. */
	private byte[] file(HttpExchange exchange, String name) {
		JsonElement text = data.getAsJsonObject("files").get(name);
		if (text == null)
			throw new Fail(404, "没有这个文件：" + name);
		exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
		return send(exchange, "application/octet-stream", text.getAsString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject account(String userName) {
		for (JsonElement e : data.getAsJsonArray("users"))
			if (e.getAsJsonObject().get("account").getAsString().equals(userName))
				return e.getAsJsonObject();
		return null;
	}

	private Set<Long> readSet(JsonObject user) {
		return readNotices.computeIfAbsent(user.get("account").getAsString(), account -> new HashSet<Long>());
	}

	private static JsonObject find(List<JsonObject> items, long id) {
		for (JsonObject item : items)
			if (item.get("id").getAsLong() == id)
				return item;
		throw new Fail(404, "没有这条内容");
	}

	/** Comma-separated ids; -1 (the app's built-in "latest" column) is no column here. */
	private static Set<Long> ids(String list) {
		Set<Long> ids = new HashSet<Long>();
		if (list != null)
			for (String id : list.split(","))
				if (!id.trim().isEmpty() && number(id) != -1)
					ids.add(number(id));
		return ids;
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			throw new Fail(400, "参数错误：" + text);
		}
	}

	private String absolute(String path) {
		return path.startsWith("/") ? url() + path : path;
	}

	private static List<JsonObject> newestFirst(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array)
			list.add(e.getAsJsonObject());
		Collections.sort(list, (a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
		return list;
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded"))
			decode(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
		return params;
	}

	private static void decode(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String document(String title, CharSequence body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private static JsonObject object(String key, String value) {
		JsonObject object = new JsonObject();
		object.addProperty(key, value);
		return object;
	}

	private byte[] json(HttpExchange exchange, JsonElement body) {
		return send(exchange, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] html(HttpExchange exchange, String page) {
		return send(exchange, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] send(HttpExchange exchange, String type, byte[] body) {
		exchange.getResponseHeaders().set("Content-Type", type);
		return body;
	}

	/** An answer with an error status and {"errmsg"}. */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
