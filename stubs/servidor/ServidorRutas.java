package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the routes server, which can't be reached here: on 127.0.0.1 it answers a GET
 * for any path with the file of that name from the folder it is given, else 404.
 * Uso: java stubs/servidor/ServidorRutas.java CARTAFOL PORTO
 */
public class ServidorRutas {

	public static HttpServer iniciar(final File cartafol, int porto) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange peticion) throws IOException {
				File arquivo = new File(cartafol, new File(peticion.getRequestURI().getPath()).getName());
				if (arquivo.isFile() && peticion.getRequestMethod().equals("GET")) {
					byte[] datos = Files.readAllBytes(arquivo.toPath());
					peticion.sendResponseHeaders(200, datos.length);
					OutputStream os = peticion.getResponseBody();
					os.write(datos);
					os.close();
				} else {
					peticion.sendResponseHeaders(404, -1);
				}
				peticion.close();
			}
		});
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		iniciar(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Servindo " + args[0] + " en 127.0.0.1:" + args[1]);
	}
}
