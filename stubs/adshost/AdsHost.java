/* Plain stand-in of the ad host that AdsExecute asks for its settings (http://adshost.example/adshost):
 * serves the key=value lines of a settings file on loopback, port 80. 404 for any other path. */
package adshost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdsHost {
	public static final int PORT = 80;
	public static final String PATH = "/adshost";

	private HttpServer server;

	/** Serves the file's lines, read afresh for each request, until stop(). */
	public void start(final File settingsFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", exchange -> {
			byte[] body = new byte[0];
			int status = 404;
			if (PATH.equals(exchange.getRequestURI().getPath())) {
				body = Files.readAllBytes(settingsFile.toPath());
				status = 200;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}
}
