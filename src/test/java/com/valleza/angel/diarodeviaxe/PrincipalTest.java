package com.valleza.angel.diarodeviaxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorRutas;

/** A pantalla principal e a descarga das rutas. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	private HttpServer servidor;

	@After
	public void pechar() {
		// stop(0) closes the server without waiting for open exchanges to finish.
		if (servidor != null)
			servidor.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void entradas() {
		Principal principal = Robolectric.setupActivity(Principal.class);
		assertEquals(AltaLugar.class.getName(), entrada(principal, R.id.btn_principal_novoLugar));
		assertEquals(ListaLugares.class.getName(), entrada(principal, R.id.btn_principal_listaLugares));
		assertEquals(Preferencias.class.getName(), entrada(principal, R.id.btn_principal_preferencias));
	}

	private static String entrada(Principal principal, int boton) {
		principal.findViewById(boton).performClick();
		return shadowOf(principal).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void descargarRutas() throws Exception {
		// createTempFile only makes a file, so it is deleted and remade as a directory to get a
		// fresh, uniquely named folder.
		File cartafol = File.createTempFile("rutas", "");
		cartafol.delete();
		cartafol.mkdirs();
		// The server is expected to serve this file name from the folder.
		FileWriter rutas = new FileWriter(new File(cartafol, "Valleza_pdm_rutas.xml"));
		rutas.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rutas>\n"
				+ "<ruta><nome>Camiño Primitivo</nome><descripcion>De Oviedo a Lugo</descripcion></ruta>\n"
				+ "<ruta>\n <nome>Ribeira Sacra</nome>\n <descripcion>Canóns do Sil</descripcion>\n</ruta>\n</rutas>\n");
		rutas.close();
		servidor = ServidorRutas.iniciar(cartafol, 0);
		// The actual port is read back from the running server.
		descargar(servidor.getAddress().getPort());

		assertTrue(ShadowToast.showedToast("ARQUIVO DESCARGADO"));
		assertTrue(ShadowToast.showedToast("DATOS ENGADIDOS Á BASE DE DATOS"));
		ArrayList<?> lugares = LugaresTest.lugares();
		// Two routes give two places, listed in the order they appear in the XML.
		assertEquals("[Camiño Primitivo, Ribeira Sacra]", lugares.toString());
		// The second route spreads its tags over several lines, so this checks that the parsing
		// copes with the whitespace between them.
		assertEquals("Canóns do Sil", LugaresTest.lugares().get(1).getDescripcion());
		// The list screen shows the downloaded places too.
		assertEquals("Ribeira Sacra", LugaresTest.lista().getItemAtPosition(1).toString());
	}

	@Test
	public void descargaFallida() throws Exception {
		// Nothing listens on that port, so the connection fails and the failure toast appears.
		descargar(portoPechado());
		assertEquals("PROBLEMA Ó DESCARGAR O ARQUIVO", ShadowToast.getTextOfLatestToast());
		// O servidor responde, pero sen o arquivo
		ShadowToast.reset();
		// The folder does not exist, so the server answers but without the routes file.
		servidor = ServidorRutas.iniciar(new File("senRutas"), 0);
		descargar(servidor.getAddress().getPort());
		assertEquals("PROBLEMA Ó DESCARGAR O ARQUIVO", ShadowToast.getTextOfLatestToast());
		assertNull(LugaresTest.lugares());
	}

	@Test
	public void senRede() throws Exception {
		Principal principal = Robolectric.setupActivity(Principal.class);
		// With no active network the app should report no connection and finish; the proxy on a
		// closed port would also make any request that still went out fail.
		shadowOf((ConnectivityManager) principal.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + portoPechado());
		principal.findViewById(R.id.btn_principal_descargar).performClick();
		assertEquals("NON TES CONEXION A INTERNET", ShadowToast.getTextOfLatestToast());
		assertTrue(principal.isFinishing());
	}

	private static int portoPechado() throws Exception {
		// Binding to port 0 takes a free port, and closing the socket leaves a port with nothing
		// listening on it.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	// Preme a entrada de descarga co proxy no porto dado e agarda o resultado
	private static void descargar(int porto) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + porto);
		Principal principal = Robolectric.setupActivity(Principal.class);
		principal.findViewById(R.id.btn_principal_descargar).performClick();
		// Waits at most 200 rounds of 50 ms, about 10 seconds, for the first toast, running the
		// main looper each round so that results posted back to it are delivered.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
