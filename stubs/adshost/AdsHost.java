/* Plain stand-in of the ad host that AdsExecute asks for its settings (https://adshost.example/adshost):
 * serves the key=value lines of a settings file on loopback, port 443, over TLS with the key of the
 * keystore that the build makes, the one the JVM trusts (javax.net.ssl.trustStore). 404 for any other path. */
package adshost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdsHost {
	public static final int PORT = 443;
	public static final String PATH = "/adshost";

	private HttpsServer server;

	/** Serves the file's lines, read afresh for each request, until stop(). */
	public void start(final File settingsFile) throws IOException, GeneralSecurityException {
		final char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		final KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		final SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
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
