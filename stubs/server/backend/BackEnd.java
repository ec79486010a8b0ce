// Stand-in for the app's back end, which can't be had: in memory, on 127.0.0.1, one request at a time.
// By hand: java stubs/server/backend/BackEnd.java PORT
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BackEnd {
	public static final String PATH = "/gyfavor/h_scenic/";
	// account, MD5 of its password, then the login's data: id, uname, name, okey
	static final String[][] ACCOUNTS = {
			{"hotel", "e10adc3949ba59abbe56e057f20f883e", "1", "王经理", "甘孜大酒店", "hotel"},
			{"scenic", "c33367701511b4f6020ec61ded352059", "2", "李主管", "海螺沟景区", "scenic"}};

	public static HttpServer start(int port) throws IOException {
		Set<String> confirmed = new HashSet<>();   // lid + qdate of each confirmation
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			byte[] body = answer(exchange.getRequestURI().getPath().substring(PATH.length()), form, confirmed).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String answer(String page, Map<String, String> form, Set<String> confirmed) {
		String[] account = find(2, form.get("lid"));
		String qdate = form.get("qdate");
		LocalDate today = LocalDate.now();
		if (page.equals("login.do")) {
			account = find(0, form.get("account"));
			if (account == null || !account[1].equals(form.get("pwd"))) {
				return reply(false, "账号或密码错误");
			}
			return reply(true, "", "id", account[2], "uname", account[3], "name", account[4], "okey", account[5]);
		} else if (account == null || !"T1001".equals(form.get("team"))) {
			return reply(false, "未找到该团队");
		} else if (page.equals("getInfo.do")) {
			return reply(true, "", "team", "T1001", "thao", "GZ-20261216-01", "name", "成都夕阳红旅行团", "num", "32", "dyou", "张导",
					"time", today, "kssj", today.minusDays(2), "jssj", today.plusDays(1), "sjnum", 3);
		} else if (!confirmed.add(account[2] + qdate)) {
			return reply(false, "该团队" + qdate + "已确认");
		}
		return reply(true, "确认成功：" + qdate + " 实到" + form.get("sjrs") + "人");
	}

	static String[] find(int column, String value) {
		return Arrays.stream(ACCOUNTS).filter(account -> account[column].equals(value)).findFirst().orElse(null);
	}

	// data: name, value, … pairs; none gives null
	static String reply(boolean success, String message, Object... data) {
		String json = "{\"success\":" + success + ",\"message\":\"" + message + "\",\"data\":" + (data.length == 0 ? "null" : "");
		for (int i = 0; i < data.length; i += 2) {
			json += (i == 0 ? "{\"" : ",\"") + data[i] + "\":\"" + data[i + 1] + "\"" + (i + 2 == data.length ? "}" : "");
		}
		return json + "}";
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
