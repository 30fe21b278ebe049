// Stand-in for the real-name ID-check web service (a remote service, not rebuilt here): a small
// HTTP server on loopback. GET /idcard?name=..&idCard=.. with an "Authorization: APPCODE <code>"
// header answers JSON {"status", "msg"}: "01" when the name is given and the ID number has 18
// characters with a right check digit, "02" when not. Without an APPCODE it answers 401.
// Run: java -cp target/classes idcheck.IdCheckService [port]
package idcheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IdCheckService {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_DIGITS = "10X98765432";

	private final HttpServer server;

	public IdCheckService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/idcard", this::answer);
		server.start();
	}

	/** The address to give the app's idcheck.host setting. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		IdCheckService service = new IdCheckService(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("ID-check service at " + service.address());
	}

	private void answer(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		int code;
		String body;
		if (authorization == null || !authorization.startsWith("APPCODE ") || authorization.length() == 8) {
			code = 401;
			body = "Unauthorized";
		} else {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String name = query.getOrDefault("name", "");
			boolean valid = !name.isEmpty() && isValidIdNumber(query.getOrDefault("idCard", ""));
			code = 200;
			body = "{\"status\":\"" + (valid ? "01" : "02") + "\",\"msg\":\"" + json(name)
					+ (valid ? ": 实名认证通过" : ": 实名认证不一致") + "\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static boolean isValidIdNumber(String id) {
		if (id.length() != 18) return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = id.charAt(i);
			if (c < '0' || c > '9') return false;
			sum += (c - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> values = new HashMap<>();
		if (rawQuery == null) return values;
		for (String pair : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static String json(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') out.append('\\').append(c);
			else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
			else out.append(c);
		}
		return out.toString();
	}
}
