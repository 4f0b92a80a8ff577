package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the ad server, not the real service: serves the protocol of DESIGN.md under
 * /SmartphoneServer/ from a folder. ads.txt: one ad JSON a line, handed out in turn;
 * update.txt: the update offer; any other name: the file itself. Each install report adds 10
 * points. Run: java stubs/AdServer.java PORT DIR
 */
public class AdServer {
	public final List<String> requests = new Vector<>();
	private final HttpServer server;
	private final Path dir;
	private int next;
	private int points;

	public AdServer(int port, Path dir) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/SmartphoneServer/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/SmartphoneServer/".length());
		String query = exchange.getRequestURI().getQuery();
		requests.add(exchange.getRequestURI().toString());
		System.out.println("AdServer: " + exchange.getRequestURI());
		byte[] body = null;
		if (name.equals("ad.shtml") || name.equals("push.shtml")) {
			List<String> ads = read("ads.txt");
			if (!ads.isEmpty()) {
				body = ads.get(next++ % ads.size()).getBytes(StandardCharsets.UTF_8);
			}
		} else if (name.equals("update.shtml")) {
			body = String.join("\n", read("update.txt")).getBytes(StandardCharsets.UTF_8);
			body = body.length == 0 ? null : body;
		} else if (List.of("click.shtml", "appclick.shtml", "download.shtml", "install.shtml").contains(name)) {
			points += name.equals("install.shtml") ? 10 : 0;
			body = "ok".getBytes();
		} else if (name.equals("cost.shtml")) {
			int value = Integer.parseInt(query.replaceAll(".*&value=", ""));
			boolean enough = value <= points;
			points -= enough ? value : 0;
			body = (enough ? "success" : "fail").getBytes();
		} else if (name.equals("inquiry.shtml")) {
			body = String.valueOf(points).getBytes();
		} else if (Files.isRegularFile(dir.resolve(name))) {
			body = Files.readAllBytes(dir.resolve(name));
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private List<String> read(String file) throws IOException {
		Path path = dir.resolve(file);
		return Files.exists(path) ? Files.readAllLines(path).stream().filter(l -> !l.isBlank()).toList() : List.of();
	}

	public static void main(String[] args) throws IOException {
		new AdServer(Integer.parseInt(args[0]), Path.of(args[1]));
	}
}
