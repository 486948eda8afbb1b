// Stand-in for the shop's server at http://shop.example/ (index.php/Login/*, index.php/AppPay/wxPay, Public/*):
// the endpoints the app calls, over in-memory data seeded at start from stubs/shop-data.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
	/** Every SMS that verify would have sent, as {mobile, note}; tests read the code from here. */
	public static final List<String[]> SMS = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** banbenhao's answer and fenleiFirstNew's isupdate, seeded from the data file's settings; tests may change them after start. */
	public static volatile long verCode;
	public static volatile String verName, isupdate;

	static final String KEY = "YOUR_DES_KEY", SALT = "U2FsdGVkX1/YsqstkzYcGPlHyxtb8CcUm3nBjDKmwMA=", TOKEN = "校验失败，请重试";
	static final String[] GOOD_KEYS = {"goodid", "goodname", "price", "unit", "imageurl", "standard", "goodflag", "pricetype", "limitmaxnum",
			"limitminnum", "oriprice", "totalnum", "ismaingood", "goodcont", "goodcode", "goodtypeid", "price_in", "goodtypetwoid", "tags"};
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static HttpServer server;
	static File dir;
	static Map<String, String> settings;
	static List<Map<String, String>> industries, suppliers, types, types2, goods, members, addresses;
	static JsonArray areas;
	static final List<Order> orders = new ArrayList<>();
	static final Map<String, Set<String>> links = new HashMap<>(); // member id → suppliers added by invite code
	static final Map<String, Object> placed = new HashMap<>(); // AddfoodShopOrder token → its answer (Volley retries)
	static int nextId = 1000;

	static class Order {
		Map<String, String> h = new LinkedHashMap<>();
		List<Map<String, String>> lines = new ArrayList<>();
		long at = System.currentTimeMillis();
	}

	static class Params extends HashMap<String, String> {
		@Override
		public String get(Object k) {
			String v = super.get(k);
			return v == null ? "" : v;
		}
	}

	public static synchronized void startOnce() {
		// Robolectric may load this class again in another sandbox's class loader: the JVM holds one server only.
		if (server != null || System.getProperty("shopserver.started") != null) return;
		try {
			dir = new File(System.getProperty("shop.dir", "stubs"));
			JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "shop-data.json").toPath()), UTF_8)).getAsJsonObject();
			settings = GSON.fromJson(d.get("settings"), new TypeToken<Map<String, String>>() {}.getType());
			industries = rows(d, "industries");
			suppliers = rows(d, "suppliers");
			types = rows(d, "types");
			types2 = rows(d, "types2");
			goods = rows(d, "goods");
			members = rows(d, "members");
			addresses = rows(d, "addresses");
			areas = d.getAsJsonArray("areas");
			for (Map<String, String> g : goods) for (String k : GOOD_KEYS) g.putIfAbsent(k, "");
			verCode = Long.parseLong(settings.get("verCode"));
			verName = settings.get("verName");
			isupdate = settings.get("isupdate");
			HttpServer s = HttpServer.create(new InetSocketAddress(System.getProperty("shop.host", "127.0.0.1"), Integer.getInteger("shop.port", 80)), 50);
			s.createContext("/", ShopServer::handle);
			s.start();
			server = s;
			System.setProperty("shopserver.started", "127.0.0.1:" + s.getAddress().getPort());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		startOnce();
		System.out.println("Shop server stand-in listening on http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/ (data: " + dir + ")");
	}

	static List<Map<String, String>> rows(JsonObject d, String k) {
		return GSON.fromJson(d.get(k), new TypeToken<List<Map<String, String>>>() {}.getType());
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "").replaceFirst("^index\\.php/", "");
			if (path.startsWith("Public/")) {
				file(ex, path.substring(7));
				return;
			}
			Params p = new Params();
			form(p, ex.getRequestURI().getRawQuery());
			form(p, new String(ex.getRequestBody().readAllBytes(), UTF_8));
			Object r;
			synchronized (ShopServer.class) {
				r = answer(path, p);
			}
			byte[] b = GSON.toJson(r == null ? no("没有这个接口") : r).getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(r == null ? 404 : 200, b.length);
			ex.getResponseBody().write(b);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static void file(HttpExchange ex, String name) throws IOException {
		File f = new File(new File(dir, "Public"), name);
		if (!name.matches("[\\w.-]+") || !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
	}

	static void form(Params p, String s) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	static Object answer(String path, Params p) throws Exception {
		Map<String, String> m = find(members, "memid", p.get("MemID")), s = find(suppliers, "supplierid", p.get("SupplierID"));
		switch (path) {
		case "Login/login": {
			Map<String, String> u = find(members, "phone", des(p.get("LoginPhone")));
			if (u == null) return no("该手机号未注册");
			if (!u.get("password").equals(des(p.get("LoginPsswrd")))) return no("密码错误");
			return ok("登录成功", "memid", u.get("memid"));
		}
		case "Login/verify":
			if (bad(p, p.get("note") + p.get("mobile") + p.get("time"))) return no(TOKEN);
			SMS.add(new String[]{p.get("mobile"), p.get("note")});
			System.out.println("SMS to " + p.get("mobile") + ": " + p.get("note"));
			return ok("验证码已发送");
		case "Login/register": {
			String phone = des(p.get("LoginPhone")), pwd = des(p.get("LoginPsswrd"));
			if (phone.isEmpty() || pwd.isEmpty()) return no("手机号和密码不能为空");
			if (find(members, "phone", phone) != null) return no("该手机号已注册");
			String id = next();
			members.add(map("memid", id, "phone", phone, "password", pwd, "tradename", p.get("TradeName")));
			return ok("注册成功", "id", id);
		}
		case "Login/resets": {
			Map<String, String> u = find(members, "phone", des(p.get("LoginPhone")));
			String pwd = des(p.get("LoginPsswrd"));
			if (u == null) return no("该手机号未注册");
			if (pwd.isEmpty()) return no("密码不能为空");
			u.put("password", pwd);
			return ok("密码修改成功");
		}
		case "Login/getMemInfo":
			return m == null ? no("用户不存在") : ok("", "tradename", m.get("tradename"));
		case "Login/register1":
			if (m == null) return no("请先登录");
			for (String k : new String[]{"NickName", "TradeCall", "TradeName", "TradeAdr", "StoreIDInProvinceID", "StoreIDInCityID", "StoreIDInDistrictID"})
				m.put(k.toLowerCase(), p.get(k));
			return ok("提交成功");
		case "Login/json1":
			return ok("", "data", areas);
		case "Login/fenleiFirstNew": {
			if (m == null) return no("请先登录", "isupdate", isupdate);
			List<Map<String, String>> l = shops(m, x -> true);
			Map<String, Object> r = ok("", "data", industries, "data1", l, "isupdate", isupdate);
			r.putAll(firstOrder(m));
			return r;
		}
		case "Login/fenleiFirstNewid":
			return m == null ? no("请先登录") : ok("", "data1", shops(m, x -> x.get("hangyeid").equals(p.get("HangYeID"))));
		case "Login/likesupplier":
			return m == null ? no("请先登录") : ok("", "data", shops(m, x -> x.get("supplier").contains(p.get("Supplier"))));
		case "Login/isOpen":
			if (s == null || m == null || !visible(m, s)) return no("供应商不存在", "isOpen", "否");
			return "是".equals(s.get("isOpen")) ? ok("", "isOpen", "是") : no(s.get("closemsg"), "isOpen", "否");
		case "Login/InviteCode": {
			if (bad(p, p.get("InviteCode") + p.get("MemID") + p.get("time"))) return no(TOKEN);
			Map<String, String> t = find(suppliers, "invitecode", p.get("InviteCode"));
			if (m == null) return no("请先登录");
			if (t == null) return no("邀请码不存在");
			if (visible(m, t)) return no("该供应商已在您的列表中");
			links.computeIfAbsent(m.get("memid"), k -> new HashSet<>()).add(t.get("supplierid"));
			return ok("添加成功");
		}
		case "Login/fenleiFirstTJ": {
			if (s == null) return no("供应商不存在", "FreeSendMoney", "0", "IsAutoOrder", "否");
			List<Map<String, String>> g = goodsOf(s, tag("促销"));
			return ok("", "FreeSendMoney", s.get("FreeSendMoney"), "IsAutoOrder", s.get("IsAutoOrder"), "sendmini", s.get("limitmoney"),
					"orderetime", s.get("sendtime"), "xiadan", "是".equals(s.get("isOpen")) ? "0" : "1", "sendmoney", s.get("sendmoney"),
					"limitmoney", s.get("limitmoney"), "data", all(types, "supplierid", s.get("supplierid")), "data1", bar(g), "data2", g);
		}
		case "Login/fenleiFirstTJ1":
		case "Login/rexiao":
		case "Login/Bought": {
			if (s == null) return no("供应商不存在");
			List<Map<String, String>> g = goodsOf(s, path.endsWith("TJ1") ? tag("促销") : path.endsWith("rexiao") ? tag("热销") : bought(m, s));
			return g.isEmpty() ? no(path.endsWith("Bought") ? "您还没有在本店买过商品" : "暂无商品") : ok("", "data1", bar(g), "data2", g);
		}
		case "Login/SfenleiFirstId": {
			List<Map<String, String>> bar = all(types2, "goodtypeid", p.get("goodtypeid"));
			if (s == null || bar.isEmpty()) return no("暂无分类");
			return ok("", "data1", bar, "data2", goodsOf(s, g -> g.get("goodtypeid").equals(p.get("goodtypeid"))));
		}
		case "Login/SfenleiTwoId":
			return s == null ? no("供应商不存在") : ok("", "data2", goodsOf(s, two(p.get("GoodTypeTwoID"))));
		case "Login/fenleiFirstTJOfID":
			return s == null ? no("供应商不存在") : ok("", "data2", goodsOf(s, tag(p.get("type").equals("1") ? "促销" : "热销").and(two(p.get("GoodTypeID")))));
		case "Login/BoughtOfID":
			return s == null ? no("供应商不存在") : ok("", "data2", goodsOf(s, bought(m, s).and(two(p.get("GoodTypeID")))));
		case "Login/getorder":
		case "Login/getorders": {
			if (m == null) return no("请先登录");
			List<Map<String, String>> l = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order o = orders.get(i);
				if (o.h.get("memid").equals(m.get("memid")) && (path.endsWith("order") || o.h.get("supplierid").equals(p.get("SupplierID")))
						&& (p.get("OrderyState").equals("全部") || p.get("OrderyState").equals(o.h.get("orderystate")))) {
					Map<String, String> r = new LinkedHashMap<>(o.h);
					int n = 0;
					for (Map<String, String> line : o.lines) n += Integer.parseInt(line.get("goodnum"));
					r.put("count", "" + n);
					l.add(r);
				}
			}
			return ok("", "data", l);
		}
		case "Login/shopinfo": {
			Order o = order(p.get("ShopOrderID"));
			if (o == null) return no("订单不存在");
			Map<String, String> os = find(suppliers, "supplierid", o.h.get("supplierid"));
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> line : o.lines) {
				Map<String, String> g = row(find(goods, "goodid", line.get("goodid")));
				g.put("GoodName", g.get("goodname"));
				g.put("ImageUrl", g.get("imageurl"));
				g.put("goodnum", line.get("goodnum"));
				l.add(g);
			}
			Map<String, Object> r = ok("", "supplierid", os.get("supplierid"), "supplier", os.get("supplier"), "data", l);
			r.putAll(firstOrder(find(members, "memid", o.h.get("memid"))));
			return r;
		}
		case "Login/getorderdetails": {
			Order o = order(p.get("ShopOrderID"));
			if (o == null) return no("订单不存在");
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> line : o.lines) {
				Map<String, String> g = find(goods, "goodid", line.get("goodid"));
				l.add(map("goodname", g.get("goodname"), "goodid", g.get("goodid"), "imageurl", g.get("imageurl"), "goodnum", line.get("goodnum"),
						"price", line.get("price"), "unit", line.get("unit"), "standard", line.get("standard")));
			}
			return ok("", "data", Collections.singletonList(o.h), "data1", l);
		}
		case "Login/OrderStatus": {
			if (bad(p, p.get("ShopOrderID") + p.get("OrderyState") + p.get("time"))) return no(TOKEN);
			Order o = order(p.get("ShopOrderID"));
			if (o == null) return no("订单不存在");
			String from = o.h.get("orderystate"), to = p.get("OrderyState");
			if (!(to.equals("已取消") && (from.equals("待接单") || from.equals("待支付")) || to.equals("已完成") && from.equals("已接单")))
				return no("订单" + from + "，不能改为" + to);
			o.h.put("orderystate", to);
			return ok(to.equals("已取消") ? "订单已取消" : "已确认收货");
		}
		case "Login/getsendtime":
			return s == null ? no("供应商不存在") : ok("", "time", s.get("sendtime"));
		case "Login/AddfoodShopOrder": {
			if (placed.containsKey(p.get("token"))) return placed.get(p.get("token"));
			if (bad(p, p.get("SupplierID") + p.get("MemID") + p.get("OrderTotalMoney") + p.get("GetMan") + p.get("LinkCall") + p.get("SendAdr")
					+ p.get("OrderDesc") + "客户自助" + p.get("json") + p.get("SendMoney") + p.get("time"))) return no(TOKEN);
			if (m == null || s == null) return no("用户或供应商不存在");
			boolean wx = "微信支付".equals(p.get("PayType"));
			if (wx && !"是".equals(s.get("isonlinepayment"))) return no("本店不支持在线支付");
			Order o = new Order();
			String err = fill(o, s, p.get("json"), firstOrder(m).get("firstreduce"));
			if (err != null) return no(err);
			String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + next();
			o.h.putAll(map("shoporderid", id, "memid", m.get("memid"), "supplierid", s.get("supplierid"), "supplier", s.get("supplier"),
					"orderdesc", p.get("OrderDesc"), "paytype", wx ? "微信支付" : "货到付款",
					"orderystate", wx ? "待支付" : "是".equals(s.get("IsAutoOrder")) ? "已接单" : "待接单",
					"ordertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.at))));
			receiver(o, p);
			orders.add(o);
			Map<String, Object> r = ok("下单成功", "ShopOrderID", id, "OrderTotalMoney", o.h.get("ordertotalmoney"));
			placed.put(p.get("token"), r);
			return r;
		}
		case "Login/UPfoodShopOrder": {
			if (bad(p, p.get("ShopOrderID") + p.get("SupplierID") + p.get("OrderTotalMoney") + p.get("json") + p.get("SendMoney") + p.get("time")))
				return no(TOKEN);
			Order o = order(p.get("ShopOrderID")), n = new Order();
			if (o == null || s == null || !o.h.get("supplierid").equals(s.get("supplierid"))) return no("订单不存在");
			if (!o.h.get("orderystate").equals("待接单")) return no("订单" + o.h.get("orderystate") + "，不能修改");
			String err = fill(n, s, p.get("json"), firstOrder(find(members, "memid", o.h.get("memid"))).get("firstreduce"));
			if (err != null) return no(err);
			o.lines = n.lines;
			o.h.putAll(n.h);
			receiver(o, p);
			return ok("订单修改成功", "ShopOrderID", o.h.get("shoporderid"));
		}
		case "AppPay/wxPay": {
			Order o = order(p.get("ShopOrderID"));
			if (o == null || !"待支付".equals(o.h.get("orderystate"))) return no("订单不存在或无需支付", "state", "error");
			String id = o.h.get("shoporderid"), ts = "" + System.currentTimeMillis() / 1000;
			Map<String, String> w = new TreeMap<>(map("appid", settings.get("appId"), "partnerid", settings.get("partnerId"),
					"prepayid", "wx" + md5("prepay" + id).substring(0, 28), "package", "Sign=WXPay", "noncestr", md5(id + ts).substring(0, 16), "timestamp", ts));
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : w.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			return ok("", "state", "success", "data", map("appId", w.get("appid"), "partnerId", w.get("partnerid"), "prepayId", w.get("prepayid"),
					"packageStr", w.get("package"), "nonceStr", w.get("noncestr"), "timeStamp", ts, "sign", md5(sb + "key=" + settings.get("payKey")).toUpperCase()));
		}
		case "Login/address":
			return m == null ? no("请先登录") : ok("", "data", adrs(m, false));
		case "Login/Maddress": {
			List<Map<String, String>> d = m == null ? Collections.emptyList() : adrs(m, true);
			return d.isEmpty() ? no("请添加收货地址") : ok("", "data", d);
		}
		case "Login/Addaddress":
		case "Login/Upaddress": {
			boolean up = path.endsWith("Upaddress");
			if (bad(p, (up ? p.get("adrID") : "") + p.get("MemID") + p.get("LinkMan") + p.get("LinkPhone") + p.get("DisAdr") + p.get("ShopName") + p.get("time")))
				return no(TOKEN);
			if (m == null) return no("请先登录");
			Map<String, String> a = up ? find(addresses, "dis_adrid", p.get("adrID")) : map("dis_adrid", next(), "memid", m.get("memid"), "isdefault", "否");
			if (a == null || !a.get("memid").equals(m.get("memid"))) return no("地址不存在");
			for (String k : new String[]{"LinkMan", "LinkPhone", "DisAdr", "ShopName", "StoreIDInProvinceID", "StoreIDInCityID", "StoreIDInDistrictID"})
				a.put(k.toLowerCase(), p.get(k));
			boolean first = adrs(m, true).isEmpty();
			if (!up) addresses.add(a);
			// The app always sends IsDefault=否; only UpaddressDefault takes the default away. A member's first address is the default.
			if (p.get("IsDefault").equals("是") || first) setDefault(m, a);
			return ok(up ? "地址修改成功" : "地址添加成功");
		}
		case "Login/UpaddressDefault": {
			if (bad(p, p.get("adrID") + p.get("MemID") + p.get("time"))) return no(TOKEN);
			Map<String, String> a = find(addresses, "dis_adrid", p.get("adrID"));
			if (m == null || a == null || !a.get("memid").equals(m.get("memid"))) return no("地址不存在");
			setDefault(m, a);
			return ok("已设为默认地址");
		}
		case "Login/Delddress": {
			if (bad(p, p.get("dis_adrID") + p.get("time"))) return no(TOKEN);
			Map<String, String> a = find(addresses, "dis_adrid", p.get("dis_adrID"));
			if (a == null) return no("地址不存在");
			addresses.remove(a);
			Map<String, String> rest = find(addresses, "memid", a.get("memid"));
			if ("是".equals(a.get("isdefault")) && rest != null) setDefault(find(members, "memid", a.get("memid")), rest);
			return ok("删除成功");
		}
		case "Login/banbenhao":
			return reply("1", "发现新版本", "verName", verName, "verCode", "" + verCode);
		case "Login/tjinfo": {
			if (m == null) return no("用户不存在");
			Map<String, double[]> sums = new LinkedHashMap<>();
			for (Order o : orders)
				if (o.h.get("memid").equals(m.get("memid")) && !o.h.get("orderystate").equals("已取消"))
					for (Map<String, String> line : o.lines) {
						double[] v = sums.computeIfAbsent(line.get("goodid"), k -> new double[2]);
						v[0] += Integer.parseInt(line.get("goodnum"));
						v[1] += Double.parseDouble(line.get("goodmoney"));
					}
			List<Map<String, String>> l = new ArrayList<>();
			for (Map.Entry<String, double[]> e : sums.entrySet()) {
				Map<String, String> g = find(goods, "goodid", e.getKey());
				double[] v = e.getValue();
				l.add(map("goodname", g.get("goodname"), "imageurl", g.get("imageurl"), "unit", g.get("unit"), "standard", g.get("standard"),
						"goodnum", "" + (int) v[0], "price", money(v[1] / v[0]), "allmoney", money(v[1])));
			}
			return ok("", "data", l);
		}
		case "Login/GoodCont": {
			Map<String, String> g = find(goods, "goodid", p.get("goodid"));
			if (g == null) return no("商品不存在");
			String cont = g.get("goodcont");
			for (Map<String, String> x : goods)
				if (cont.isEmpty() && x.get("goodcode").equals(g.get("goodcode")) && x.get("ismaingood").equals("是")) cont = x.get("goodcont");
			return ok("", "data", map("goodname", g.get("goodname"), "imageurl", g.get("imageurl"), "price", g.get("price"), "unit", g.get("unit"),
					"standard", g.get("standard"), "goodcont", cont));
		}
		default:
			return null;
		}
	}

	// ---- orders ----

	static Order order(String id) {
		for (Order o : orders) if (o.h.get("shoporderid").equals(id)) return o;
		return null;
	}

	/** Builds the order lines from the app's json at this shop's prices and sets goods money, delivery fee, discount and total; returns an error text or null. */
	static String fill(Order o, Map<String, String> s, String json, String youhui) {
		double sum = 0;
		try {
			for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
				JsonObject j = e.getAsJsonObject();
				Map<String, String> g = find(goods, "goodid", j.get("GoodID").getAsString());
				int n = j.get("GoodNum").getAsInt();
				if (g == null || !s.get("supplierid").equals(supplierOf(g)) || n <= 0) return "商品数据有误";
				if ("缺货".equals(g.get("goodflag"))) return g.get("goodname") + "已缺货";
				double money = n * Double.parseDouble(g.get("price"));
				sum += money;
				o.lines.add(map("goodid", g.get("goodid"), "goodnum", "" + n, "price", g.get("price"), "goodmoney", money(money), "unit", g.get("unit"),
						"standard", g.get("standard"), "goodflag", g.get("goodflag"), "price_in", g.get("price_in")));
			}
		} catch (RuntimeException e) {
			return "商品数据有误";
		}
		if (o.lines.isEmpty()) return "购物车是空的";
		if (sum < Double.parseDouble(s.get("limitmoney"))) return "未达到起送金额￥" + s.get("limitmoney");
		double fee = sum < Double.parseDouble(s.get("FreeSendMoney")) ? Double.parseDouble(s.get("sendmoney")) : 0, yh = Double.parseDouble(youhui);
		o.h.putAll(map("goodmoney", money(sum), "sendmoney", money(fee), "youhuimoney", money(yh), "ordertotalmoney", money(Math.max(0, sum + fee - yh))));
		return null;
	}

	static void receiver(Order o, Params p) {
		o.h.putAll(map("getman", p.get("GetMan"), "linkcall", p.get("LinkCall"), "sendadr", p.get("SendAdr"), "sendadrid", p.get("SendAdrID"),
				"sendgoodtime", p.get("SendGoodTime")));
	}

	/**
	 * One first-order rule per member, as the app keeps one set of values for every shop: isyh 是 while the member has no order that is not
	 * cancelled; firstreduce only when the settings offer it and isyh is 是.
	 */
	static Map<String, String> firstOrder(Map<String, String> m) {
		boolean first = true;
		for (Order o : orders)
			if (o.h.get("memid").equals(m.get("memid")) && !o.h.get("orderystate").equals("已取消"))
				first = false;
		boolean yh = "是".equals(settings.get("isfirstyh"));
		return map("isfirstyh", yh ? "是" : "否", "isyh", first ? "是" : "否", "firstreduce", yh && first ? settings.get("firstreduce") : "0");
	}

	// ---- shops and goods ----

	static boolean visible(Map<String, String> m, Map<String, String> s) {
		return !"是".equals(s.get("inviteonly")) || links.getOrDefault(m.get("memid"), Collections.emptySet()).contains(s.get("supplierid"));
	}

	static List<Map<String, String>> shops(Map<String, String> m, Predicate<Map<String, String>> f) {
		List<Map<String, String>> l = new ArrayList<>();
		Map<String, String> first = firstOrder(m);
		for (Map<String, String> s : suppliers)
			if (visible(m, s) && f.test(s)) {
				Map<String, String> r = new LinkedHashMap<>(s);
				r.putAll(first);
				l.add(r);
			}
		return l;
	}

	static String supplierOf(Map<String, String> g) {
		return find(types, "goodtypeid", g.get("goodtypeid")).get("supplierid");
	}

	/** The shop's goods in groups (rows sharing a goodcode): a group is listed whole when any of its rows passes f. */
	static List<Map<String, String>> goodsOf(Map<String, String> s, Predicate<Map<String, String>> f) {
		Set<String> codes = new HashSet<>();
		for (Map<String, String> g : goods) if (s.get("supplierid").equals(supplierOf(g)) && f.test(g)) codes.add(g.get("goodcode"));
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> g : goods) if (codes.contains(g.get("goodcode"))) l.add(row(g));
		return l;
	}

	/** A goods row with its sales of the last 30 days. */
	static Map<String, String> row(Map<String, String> g) {
		int n = 0;
		for (Order o : orders)
			if (!o.h.get("orderystate").equals("已取消") && o.at > System.currentTimeMillis() - 30L * 86400000)
				for (Map<String, String> line : o.lines) if (line.get("goodid").equals(g.get("goodid"))) n += Integer.parseInt(line.get("goodnum"));
		Map<String, String> r = new LinkedHashMap<>(g);
		r.put("monthnum", "" + n);
		return r;
	}

	/** The second-level categories the listed goods belong to. */
	static List<Map<String, String>> bar(List<Map<String, String>> rows) {
		Set<String> ids = new HashSet<>();
		for (Map<String, String> g : rows) ids.add(g.get("goodtypetwoid"));
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> t : types2) if (ids.contains(t.get("goodtypetwoid"))) l.add(t);
		return l;
	}

	static Predicate<Map<String, String>> tag(String t) {
		return g -> g.get("tags").contains(t);
	}

	static Predicate<Map<String, String>> two(String id) {
		return g -> id.equals("-1") || g.get("goodtypetwoid").equals(id);
	}

	static Predicate<Map<String, String>> bought(Map<String, String> m, Map<String, String> s) {
		Set<String> ids = new HashSet<>();
		for (Order o : orders)
			if (m != null && o.h.get("memid").equals(m.get("memid")) && o.h.get("supplierid").equals(s.get("supplierid")) && !o.h.get("orderystate").equals("已取消"))
				for (Map<String, String> line : o.lines) ids.add(line.get("goodid"));
		return g -> ids.contains(g.get("goodid"));
	}

	// ---- addresses and areas ----

	static List<Map<String, String>> adrs(Map<String, String> m, boolean onlyDefault) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> a : all(addresses, "memid", m.get("memid")))
			if (!onlyDefault || "是".equals(a.get("isdefault"))) {
				Map<String, String> r = new LinkedHashMap<>(a);
				r.putAll(map("vflag", "1", "Province", area(areas, a.get("storeidinprovinceid")), "City", area(areas, a.get("storeidincityid")),
						"District", area(areas, a.get("storeidindistrictid"))));
				l.add(r);
			}
		return l;
	}

	static void setDefault(Map<String, String> m, Map<String, String> a) {
		for (Map<String, String> x : all(addresses, "memid", m.get("memid"))) x.put("isdefault", x == a ? "是" : "否");
	}

	static String area(JsonArray l, String id) {
		if (l == null) return "";
		for (JsonElement e : l) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("id").getAsString().equals(id)) return o.get("name").getAsString();
			String n = area(o.getAsJsonArray("subarea"), id);
			if (!n.isEmpty()) return n;
		}
		return "";
	}

	// ---- helpers ----

	static Map<String, String> find(List<Map<String, String>> l, String k, String v) {
		for (Map<String, String> m : l) if (v.equals(m.get(k))) return m;
		return null;
	}

	static List<Map<String, String>> all(List<Map<String, String>> l, String k, String v) {
		List<Map<String, String>> r = new ArrayList<>();
		for (Map<String, String> m : l) if (v.equals(m.get(k))) r.add(m);
		return r;
	}

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> reply(String flag, String msg, Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("flag", flag);
		m.put("messgin", URLEncoder.encode(msg, UTF_8));
		m.put("message", URLEncoder.encode(msg, UTF_8));
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(String msg, Object... kv) {
		return reply("0", msg, kv);
	}

	static Map<String, Object> no(String msg, Object... kv) {
		return reply("1", msg, kv);
	}

	static String next() {
		return "" + ++nextId;
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static boolean bad(Params p, String s) throws Exception {
		return !md5(s + SALT).equalsIgnoreCase(p.get("token"));
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
		return b.toString();
	}

	static String des(String s) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(UTF_8))));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
