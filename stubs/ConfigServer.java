/*
 * Stand-in for the game's config server, the one the GDK loads its engines from and keeps polling.
 * Runs as it is, with no build step:
 *
 *   java stubs/ConfigServer.java <port> <config file>
 *
 * It listens on 127.0.0.1 only, answers every GET with the config file's content, read again for
 * each request (so an edit of the file reaches the next poll), and prints one line a request with
 * the GDKLastChecksum and InvalidEngines headers it received.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path config = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
					+ " GDKLastChecksum=" + exchange.getRequestHeaders().getFirst("GDKLastChecksum")
					+ " InvalidEngines=" + exchange.getRequestHeaders().getFirst("InvalidEngines"));
			byte[] body = "GET only".getBytes();
			int status = 405;
			if (exchange.getRequestMethod().equals("GET")) {
				body = Files.readAllBytes(config);
				status = 200;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Serving " + config + " on http://127.0.0.1:" + port + "/");
	}
}
