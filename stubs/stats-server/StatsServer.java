/*
 * Stand-in for the app's statistics service (GET /ws/rest/Stats/cellphone?stats=...), which
 * cannot be had here. Run: java stubs/stats-server/StatsServer.java PORT
 * It answers 200 and prints each open it receives. The app reaches it through the JVM properties
 * http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
package statsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsServer {

	/** Every open received so far, in arrival order. */
	public static final List<String> OPENS = Collections.synchronizedList(new ArrayList<String>());

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ws/rest/Stats/cellphone", exchange -> {
			int status = 405;
			if ("GET".equals(exchange.getRequestMethod())) {
				status = 200;
				String query = exchange.getRequestURI().getRawQuery();
				if (query != null && query.startsWith("stats=")) {
					// Encoded twice: Uri.encode in the app, then RestTemplate's URI template.
					String stats = decode(decode(query.substring("stats=".length())));
					for (String open : stats.split(";")) {
						if (!open.isEmpty()) {
							OPENS.add(open);
							System.out.println("stats: open " + open);
						}
					}
				}
			}
			byte[] body = (status == 200 ? "ok" : "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		start(port);
		System.out.println("stats: listening on 127.0.0.1:" + port);
	}
}
