/*
 * Stand-in del sito www.calcio-tips.example per i test e per l'avvio (RunApp): serve i file di una
 * cartella secondo il percorso della richiesta (404 se manca), su una porta libera di loopback.
 * Le impostazioni http.proxyHost/http.proxyPort della JVM vi mandano ogni richiesta dell'app.
 */
package sito;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ServerSito {

	public static HttpServer avvia(File cartella) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", scambio -> {
			// The request path is joined to the folder as it is; the host name is never checked.
			File file = new File(cartella, scambio.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] dati = Files.readAllBytes(file.toPath());
				scambio.sendResponseHeaders(200, dati.length);
				try (OutputStream os = scambio.getResponseBody()) {
					os.write(dati);
				}
			} else {
				scambio.sendResponseHeaders(404, -1);
			}
			scambio.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
