package com.lanvibex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's XML web backend (the real one can't be had here). One server answers
 * every *.example host by path and flag, as the HTTP proxy that the app's JVM is pointed at
 * (-Dhttp.proxyHost/-Dhttp.proxyPort); https (CONNECT) is refused, so WeChat's calls stay on this
 * machine. State lives in memory, seeded from seed.xml beside this file; it also stands in for the
 * SMS gateway (sent codes are printed and kept, see codeFor) and serves placeholder images and
 * videos. Replies follow shared/protocol.md: a NewDataSet root, Table1 status with Return, Table2
 * rows.
 *
 * Run: java stubs/backend/com/lanvibex/backend/BackendServer.java [port] [seed file]
 */
public class BackendServer {
	private static final int VIDEO_PAGE = 4, SEARCH_PAGE = 4, GOODS_PAGE = 3, RATED_PAGE = 3, ORDER_PAGE = 3;
	private static final List<String> ACCOUNT_FLAGS = Arrays.asList("VRAddQiandao", "SendYJ", "VRHistory_Get",
			"VRRated", "VRGetTApp", "getWuLiuInfo", "VRGetDingDan", "VRGetShouJianList", "VRGetDefaultShouJian",
			"VRAddShouJian", "VRSetShouJianSel", "VRDelShouJianSel");
	private final byte[] placeholderPng;

	private final HttpServer server;
	private final File seed;
	private final Map<String, List<Map<String, String>>> db = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 1000;

	public BackendServer(int port, File seed) throws IOException {
		this.seed = seed;
		// one grey picture stands for every image
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, 64, 48);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		placeholderPng = png.toByteArray();
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		File seed = new File(args.length > 1 ? args[1] : "stubs/backend/seed.xml");
		new BackendServer(port, seed).start();
		System.out.println("backend stand-in on 127.0.0.1:" + port);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Back to the seeded state. */
	public synchronized void reset() {
		db.clear();
		codes.clear();
		uploads.clear();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seed).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Map<String, String> row = new LinkedHashMap<>();
					NamedNodeMap attrs = n.getAttributes();
					for (int i = 0; i < attrs.getLength(); i++) {
						String name = attrs.item(i).getNodeName(), value = attrs.item(i).getNodeValue();
						row.put(name, value);
						// ids handed out later never clash with an id in the seed
						if (name.matches("(?i)\\w*(id|sn|no)") && value.matches("[A-Za-z]*\\d{1,9}")) {
							nextId = Math.max(nextId, Integer.parseInt(value.replaceAll("\\D", "")));
						}
					}
					if (n.getTextContent().trim().length() > 0) {
						row.put("text", n.getTextContent().trim());
					}
					rows(n.getNodeName()).add(row);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed " + seed, e);
		}
	}

	/** The verification code last sent by SMS to this number. */
	public synchronized String codeFor(String tel) {
		return codes.get(tel);
	}

	private List<Map<String, String>> rows(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(key))) {
				return row;
			}
		}
		return null;
	}

	private List<Map<String, String>> where(String table, String key, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(key))) {
				out.add(row);
			}
		}
		return out;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	private String newId() {
		return String.valueOf(++nextId);
	}

	// ------------------------------------------------------------------ HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			if ("CONNECT".equals(ex.getRequestMethod())) {
				send(ex, 403, "text/plain", "https is not served here".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			String file = path.substring(path.lastIndexOf('/') + 1);
			String reply;
			if (file.equals("GetDataPost.aspx")) {
				q.putAll(params(new String(body, StandardCharsets.UTF_8)));
				reply = post(q);
			} else if (file.equals("UploadFile.aspx")) {
				reply = upload(q, body);
			} else if (file.equals("VRGetVideoClass.aspx")) {
				reply = data(ok(), table("Table2", rows("class")));
			} else if (file.equals("GetDataTwo.aspx") || file.equals("GetDataApp.aspx")) {
				reply = get(q);
			} else {
				byte[] bytes = uploads.get(path);
				if (bytes == null && (path.endsWith(".png") || path.endsWith(".jpg"))) {
					bytes = placeholderPng;
				} else if (bytes == null && path.endsWith(".mp4")) {
					bytes = ("placeholder video " + path).getBytes(StandardCharsets.UTF_8);
				}
				if (bytes == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "image/png", bytes);
				}
				return;
			}
			if (reply == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int len; (len = is.read(b)) != -1;) {
			bos.write(b, 0, len);
		}
		return bos.toByteArray();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> out = new HashMap<>();
		if (query == null) {
			return out;
		}
		for (String pair : query.replaceFirst("^\\?", "").split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				out.put(key, value);
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ replies

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String data(String... tables) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>" + String.join("", tables) + "</NewDataSet>";
	}

	private static String status(String ret, String text, String second, String value) {
		StringBuilder sb = new StringBuilder("<Table1><Return>").append(ret).append("</Return>");
		if (text != null) sb.append("<Text>").append(esc(text)).append("</Text>");
		if (second != null) sb.append("<HaveSecondRet>").append(esc(second)).append("</HaveSecondRet>");
		if (value != null) sb.append("<Value>").append(esc(value)).append("</Value>");
		return sb.append("</Table1>").toString();
	}

	private static String ok() {
		return status("1", null, null, null);
	}

	private static String fail() {
		return status("0", null, null, null);
	}

	/** Rows as flat elements; keys starting with '_' are the stand-in's own and not sent. */
	private static String table(String name, List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> row : rows) {
			sb.append('<').append(name).append('>');
			for (Map.Entry<String, String> e : row.entrySet()) {
				if (!e.getKey().startsWith("_")) {
					sb.append('<').append(e.getKey()).append('>').append(esc(e.getValue()))
							.append("</").append(e.getKey()).append('>');
				}
			}
			sb.append("</").append(name).append('>');
		}
		return sb.toString();
	}

	private static List<Map<String, String>> page(List<Map<String, String>> rows, String page, int size) {
		int from = Math.max(0, Integer.parseInt(page == null || page.isEmpty() ? "0" : page)) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	private static Map<String, String> pick(Map<String, String> row, String... keys) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String k : keys) {
			if (row.containsKey(k)) out.put(k, row.get(k));
		}
		return out;
	}

	/** The user whose unionid and token match, or null. */
	private Map<String, String> user(Map<String, String> q) {
		Map<String, String> u = find("user", "unionid", q.get("unionid"));
		return u != null && u.get("_token") != null && u.get("_token").equals(q.get("token")) ? u : null;
	}

	private List<Map<String, String>> videos(String classtype) {
		return "精选".equals(classtype) ? where("video", "_jingxuan", "1") : where("video", "classtype", classtype);
	}

	private Map<String, String> goods(String pid) {
		Map<String, String> g = find("goods", "pid", pid);
		if (g != null) {
			g.put("pinglun", String.valueOf(where("rating", "vID", pid).size()));
		}
		return g;
	}

	private String get(Map<String, String> q) {
		if (q.containsKey("VRLoveVidApp")) {
			return data(ok(), table("Table2", page(videos("精选"), q.get("iPage"), VIDEO_PAGE)));
		} else if (q.containsKey("VRGetList")) {
			return data(ok(), table("Table2", page(videos(q.get("classtype")), q.get("iPage"), VIDEO_PAGE)));
		} else if (q.containsKey("VRWebConfig")) {
			Map<String, String> config = rows("config").get(0);
			return data(ok(), table("Table2", Collections.singletonList("3".equals(q.get("sel"))
					? pick(config, "help") : pick(config, "videoimg1", "videoimg2", "videoimg3", "videoimg4"))));
		} else if (q.containsKey("VRGetP")) {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> g : rows("goods")) list.add(goods(g.get("pid")));
			return data(ok(), table("Table2", page(list, q.get("iPage"), GOODS_PAGE)));
		} else if (q.containsKey("VRGetShopInfo")) {
			Map<String, String> g = goods(q.get("pid"));
			return g == null ? data(fail()) : data(ok(), table("Table2", Collections.singletonList(g)));
		} else if (q.containsKey("FindData")) {
			return findData(q);
		} else if (q.containsKey("VRGetVideoFromVid")) {
			Map<String, String> v = find("video", "vID", q.get("vID"));
			if (v == null) return data(fail());
			List<Map<String, String>> others = videos(v.get("classtype"));
			others.remove(v);
			return data(ok(), table("Table2", Collections.singletonList(v)), table("Table3", others));
		} else if (q.containsKey("VRGetRated")) {
			List<Map<String, String>> list = where("rating", "vID", q.get("vID"));
			Collections.reverse(list);
			return data(ok(), table("Table2", page(list, q.get("iPage"), RATED_PAGE)));
		} else if (q.containsKey("checktel")) {
			return data(status(find("user", "tel", q.get("tel")) == null ? "1" : "0", null, null, null));
		} else if (q.containsKey("SendRandom")) {
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(q.get("tel"), code);
			System.out.println("SMS to " + q.get("tel") + ": " + code + q.get("Text"));
			return data(ok());
		} else if (q.containsKey("VRSetPlayNum")) {
			return setPlayNum(q);
		}
		return account(q);
	}

	private String findData(Map<String, String> q) {
		String key = q.get("key");
		boolean goods = "2".equals(q.get("selClass"));
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows(goods ? "goods" : "video")) {
			if (row.get(goods ? "name" : "title").contains(key)) found.add(row);
		}
		// Return 1 with the page's rows (empty past the end); 0 when nothing matches at all
		return found.isEmpty() ? data(fail()) : data(ok(), table("Table2", page(found, q.get("ipage"), SEARCH_PAGE)));
	}

	private String setPlayNum(Map<String, String> q) {
		Map<String, String> v = find("video", "vID", q.get("vID"));
		String unionid = q.get("unionid");
		Map<String, String> u = user(q);
		if (v == null || (unionid != null && !unionid.isEmpty() && u == null)) return data(fail());
		v.put("playnum", String.valueOf(Integer.parseInt(v.get("playnum")) + 1));
		if (u != null) {
			for (Iterator<Map<String, String>> it = rows("history").iterator(); it.hasNext();) {
				Map<String, String> h = it.next();
				if (h.get("_unionid").equals(unionid) && h.get("_vID").equals(v.get("vID"))) it.remove();
			}
			Map<String, String> h = new LinkedHashMap<>();
			h.put("_unionid", unionid);
			h.put("_vID", v.get("vID"));
			rows("history").add(0, h);
		}
		return data(ok());
	}

	/** Requests that need unionid + token. */
	private String account(Map<String, String> q) {
		Map<String, String> u = user(q);
		if (u == null) {
			for (String flag : ACCOUNT_FLAGS) {
				if (q.containsKey(flag)) return data(fail());
			}
			return null;
		}
		String unionid = u.get("unionid");
		if (q.containsKey("VRAddQiandao")) {
			String today = now().substring(0, 10);
			if (today.equals(u.get("_signed"))) return data(fail());
			u.put("_signed", today);
			u.put("jifen", String.valueOf(Integer.parseInt(u.get("jifen")) + 10));
			return data(ok());
		} else if (q.containsKey("SendYJ")) {
			Map<String, String> f = new LinkedHashMap<>();
			f.put("_unionid", unionid);
			f.put("comment", q.get("comment"));
			rows("feedback").add(f);
			return data(ok());
		} else if (q.containsKey("VRHistory_Get")) {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> h : where("history", "_unionid", unionid)) {
				list.add(pick(find("video", "vID", h.get("_vID")), "imgaddr", "title", "body1", "playnum", "vID", "shell"));
			}
			return data(ok(), table("Table2", list));
		} else if (q.containsKey("VRRated")) {
			return rate(q, u);
		} else if (q.containsKey("VRGetTApp")) {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> o : where("order", "_unionid", unionid)) {
				if (o.get("_iStat").equals(q.get("iStat"))) list.add(o);
			}
			return data(ok(), table("Table2", page(list, q.get("iPage"), ORDER_PAGE)));
		} else if (q.containsKey("getWuLiuInfo")) {
			Map<String, String> o = find("order", "out_trade_no", q.get("out_trade_no"));
			if (o == null || !o.get("_unionid").equals(unionid)) return data(fail());
			return data(ok(), table("Table2", where("wuliu", "_out_trade_no", q.get("out_trade_no"))));
		} else if (q.containsKey("VRGetDingDan")) {
			return order(q, u);
		}
		return address(q, unionid);
	}

	private String rate(Map<String, String> q, Map<String, String> u) {
		String vID = q.get("vID");
		if (find("goods", "pid", vID) != null) {
			boolean bought = false;
			for (Map<String, String> o : where("order", "_unionid", u.get("unionid"))) {
				bought |= vID.equals(o.get("pid")) && !"-1".equals(o.get("_iStat"));
			}
			if (!bought) return data(fail());
		} else if (find("video", "vID", vID) == null) {
			return data(fail());
		}
		Map<String, String> r = new LinkedHashMap<>();
		r.put("pSN", newId());
		r.put("vID", vID);
		r.put("UnionID", u.get("unionid"));
		r.put("comment", q.get("comment"));
		r.put("ratedtime", now());
		r.put("rated_type", "1");
		r.put("click", "0");
		r.put("reply", "");
		r.put("img1", u.get("WXHeadImg"));
		r.put("UserName", u.get("WXUserName"));
		r.put("id", r.get("pSN"));
		rows("rating").add(r);
		return data(ok());
	}

	private String order(Map<String, String> q, Map<String, String> u) {
		Map<String, String> g = find("goods", "pid", q.get("productId"));
		int num = Integer.parseInt(q.get("buynum"));
		if (g == null || num < 1) return data(fail());
		Map<String, String> o = new LinkedHashMap<>();
		o.put("out_trade_no", "T" + newId());
		o.put("pid", g.get("pid"));
		o.put("mybody", q.get("ProductName"));
		o.put("total_fee", String.format("%.2f", Double.parseDouble(g.get("jiage")) * num));
		o.put("time_start", now());
		o.put("jindu", "0");
		o.put("code", "");
		o.put("img1", g.get("img1"));
		o.put("QueRenShouHuo", "0");
		o.put("wuliubianhao", "");
		o.put("wuliuname", "");
		o.put("_unionid", u.get("unionid"));
		o.put("_iStat", "-1"); // unpaid: in no list until paid
		o.put("_tel", q.get("tel"));
		o.put("_reciveaddress", q.get("reciveaddress"));
		rows("order").add(o);
		return data(status("1", "wx" + UUID.randomUUID().toString().replace("-", ""), o.get("out_trade_no"), null));
	}

	private String address(Map<String, String> q, String unionid) {
		List<Map<String, String>> mine = where("address", "_unionid", unionid);
		if (q.containsKey("VRGetShouJianList")) {
			return data(ok(), table("Table2", mine));
		} else if (q.containsKey("VRGetDefaultShouJian")) {
			List<Map<String, String>> sel = new ArrayList<>();
			for (Map<String, String> m : mine) {
				if ("1".equals(m.get("sel"))) sel.add(m);
			}
			return data(ok(), table("Table2", sel));
		} else if (q.containsKey("VRAddShouJian")) {
			if (mine.size() >= 5) return data(fail());
			Map<String, String> a = new LinkedHashMap<>();
			a.put("id", newId());
			a.put("tel", q.get("tel"));
			a.put("diqu", q.get("diqu"));
			a.put("xiangxi", q.get("xiangxi"));
			a.put("sel", mine.isEmpty() ? "1" : "0");
			a.put("_unionid", unionid);
			rows("address").add(a);
			return data(ok());
		}
		Map<String, String> a = null;
		for (Map<String, String> m : mine) {
			if (m.get("id").equals(q.get("id"))) a = m;
		}
		if (a == null) return data(fail());
		if (q.containsKey("VRSetShouJianSel")) {
			for (Map<String, String> m : mine) m.put("sel", m == a ? "1" : "0");
		} else {
			rows("address").remove(a);
		}
		return data(ok());
	}

	private String upload(Map<String, String> q, byte[] body) {
		Map<String, String> u = user(q);
		if (u == null || body.length == 0) return data(fail());
		String path = "upload/" + u.get("unionid") + "_" + newId() + ".png";
		uploads.put("/" + path, body);
		return data(status("1", path, null, null));
	}

	/** The POSTs to GetDataPost.aspx. */
	private String post(Map<String, String> q) {
		if (q.containsKey("VRLogin")) {
			Map<String, String> u = q.containsKey("unionid") ? find("user", "unionid", q.get("unionid")) : find("user", "tel", q.get("tel"));
			if (u == null) return data(status("0", "未知用户", null, null));
			if (!q.containsKey("unionid") && !u.get("_password").equals(q.get("password"))) {
				return data(status("0", "密码错误", null, null));
			}
			u.put("_token", UUID.randomUUID().toString());
			return data(status("1", "登录成功", u.get("unionid"), u.get("_token")),
					table("Table2", Collections.singletonList(pick(u, "Level", "LockMoney", "tjmoney", "WXUserName",
							"WXHeadImg", "HaveGuanZhu", "havemoney", "money", "shell", "jifen", "xiaxian", "id", "key"))));
		} else if (q.containsKey("AppOrWebReg")) {
			String tel = q.get("tel");
			if (find("user", "tel", tel) != null || q.get("random") == null || !q.get("random").equals(codes.get(tel))) {
				return data(fail());
			}
			codes.remove(tel);
			rows("user").add(newUser("u" + newId(), tel, q.get("password"), tel, ""));
			return data(ok());
		} else if (q.containsKey("AppRegWX")) {
			String unionid = q.get("unionid");
			if (unionid == null || unionid.isEmpty() || "null".equals(unionid) || find("user", "unionid", unionid) != null) {
				return data(fail());
			}
			rows("user").add(newUser(unionid, "", "", q.get("strUserName"), q.get("strHeadImg")));
			return data(ok());
		} else if (q.containsKey("changetelpassword")) {
			Map<String, String> u = find("user", "tel", q.get("tel"));
			if (u == null || q.get("random") == null || !q.get("random").equals(codes.get(q.get("tel")))) return data(fail());
			codes.remove(q.get("tel"));
			u.put("_password", q.get("password"));
			return data(ok());
		} else if (q.containsKey("changepw")) {
			Map<String, String> u = find("user", "tel", q.get("tel"));
			if (u == null || !u.get("_password").equals(q.get("oldpassword"))) return data(fail());
			u.put("_password", q.get("newpassword"));
			return data(ok());
		} else if (q.containsKey("ChangeUserInfo")) {
			Map<String, String> u = user(q);
			if (u == null) return data(fail());
			u.put("WXUserName", q.get("strUserName"));
			u.put("WXHeadImg", q.get("strHeadImg"));
			return data(ok());
		}
		return null;
	}

	private Map<String, String> newUser(String unionid, String tel, String password, String name, String headImg) {
		Map<String, String> u = new LinkedHashMap<>();
		u.put("unionid", unionid);
		u.put("tel", tel);
		u.put("_password", password);
		u.put("Level", "1");
		u.put("LockMoney", "0");
		u.put("tjmoney", "0");
		u.put("WXUserName", name);
		u.put("WXHeadImg", headImg);
		u.put("HaveGuanZhu", "0");
		u.put("havemoney", "0");
		u.put("money", "0");
		u.put("shell", "0");
		u.put("jifen", "0");
		u.put("xiaxian", "0");
		u.put("id", newId());
		u.put("key", UUID.randomUUID().toString().substring(0, 8));
		return u;
	}
}
