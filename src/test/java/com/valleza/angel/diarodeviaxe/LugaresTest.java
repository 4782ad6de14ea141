/*
 * Exercises adding, listing and deleting places in Robolectric, and reads the results back through
 * BaseDatos and toasts. The static helpers open their own BaseDatos connection on the app's
 * database, set its public bd field and close it again. The helpers lista and menuContextual are
 * also used by AltaRecordosTest and PrincipalTest. Each test starts from an empty database, which
 * the counts below rely on.
 */
package com.valleza.angel.diarodeviaxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valleza.angel.diarioviaxe.almacenamento.BaseDatos;
import com.valleza.angel.diarioviaxe.almacenamento.Lugares;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Alta, lista e menú contextual dos lugares. */
@RunWith(RobolectricTestRunner.class)
public class LugaresTest {

	@Test
	public void novoLugar() {
		// setupActivity runs the activity through to resume, so its buttons are ready to be
		// clicked.
		AltaLugar alta = Robolectric.setupActivity(AltaLugar.class);
		((EditText) alta.findViewById(R.id.editT_altalugar_nome)).setText("Lugo");
		((EditText) alta.findViewById(R.id.editT_altalugar_desciprcion)).setText("A muralla");
		// A valid add should save the place, show the success toast, create the IMAXES and AUDIOS
		// folders, open AltaRecordos for the new place and finish.
		alta.findViewById(R.id.imgBtn_altalugar_novoLugar).performClick();

		assertEquals(texto(R.string.string_altalugar_mensaxe_altaFeita), ShadowToast.getTextOfLatestToast());
		ArrayList<Lugares> lugares = lugares();
		assertEquals(1, lugares.size());
		assertEquals("A muralla", lugares.get(0).getDescripcion());
		File raiz = new File(Environment.getExternalStorageDirectory(), "DIARIO_DE_VIAXE/Lugo");
		assertTrue(new File(raiz, "IMAXES").isDirectory());
		assertTrue(new File(raiz, "AUDIOS").isDirectory());
		Intent intento = shadowOf(alta).getNextStartedActivity();
		assertEquals(AltaRecordos.class.getName(), intento.getComponent().getClassName());
		// The id passed on must be the _id the database gave the row.
		assertEquals(lugares.get(0).getId(), intento.getLongExtra("idLugar", -1));
		assertEquals("Lugo", intento.getStringExtra("nomeLugar"));
		assertTrue(alta.isFinishing());
	}

	@Test
	public void nomeObrigatorioEVolver() {
		AltaLugar alta = Robolectric.setupActivity(AltaLugar.class);
		// With the name left empty the add is refused: a toast appears, no row is stored and the
		// activity stays open.
		alta.findViewById(R.id.imgBtn_altalugar_novoLugar).performClick();
		assertEquals(texto(R.string.string_altalugar_mensaxe_nomeObrigatorio), ShadowToast.getTextOfLatestToast());
		// lugares gives null, not an empty list, when nothing is stored.
		assertNull(lugares());
		assertFalse(alta.isFinishing());

		// The back button only finishes the activity.
		alta.findViewById(R.id.imgBtn_altalugar_volver).performClick();
		assertTrue(alta.isFinishing());
	}

	@Test
	public void listaSenLugares() {
		Robolectric.setupActivity(ListaLugares.class);
		// An empty list is announced with a toast as soon as the screen opens.
		assertEquals(texto(R.string.string_listalugares_mensaxe_senLugares), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listaEBorrarLugar() throws Exception {
		gardarLugar("Lugo");
		gardarLugar("Ourense");
		File cartafol = new File(Environment.getExternalStorageDirectory(), "DIARIO_DE_VIAXE/Lugo");
		new File(cartafol, "IMAXES").mkdirs();
		// The file inside the folder checks that deleting a place removes its folder even when the
		// folder is not empty.
		new File(cartafol, "IMAXES/1.jpg").createNewFile();
		ListView vista = lista();
		assertEquals("Lugo", ((TextView) vista.getChildAt(0)).getText().toString());
		assertEquals("Ourense", ((TextView) vista.getChildAt(1)).getText().toString());

		// Item 1 of the place menu deletes the place.
		menuContextual(vista.getChildAt(0), 1);
		assertEquals(texto(R.string.string_listalugares_mensaxe_lugarBorrado), ShadowToast.getTextOfLatestToast());
		assertEquals(1, vista.getCount());
		assertEquals("Ourense", vista.getItemAtPosition(0).toString());
		assertEquals(1, lugares().size());
		// The place's folder is gone from storage along with its row, while Ourense stays.
		assertFalse(cartafol.exists());
	}

	@Test
	public void recordosEMapaDoLugar() {
		long id = gardarLugar("Lugo");
		ListView vista = lista();
		ListaLugares lista = (ListaLugares) vista.getContext();

		// Menu item 0 opens the memories of the place and item 2 opens its map, both with the
		// place id in idLugar.
		menuContextual(vista.getChildAt(0), 0);
		Intent intento = shadowOf(lista).getNextStartedActivity();
		assertEquals(AltaRecordos.class.getName(), intento.getComponent().getClassName());
		assertEquals(id, intento.getLongExtra("idLugar", -1));
		assertEquals("Lugo", intento.getStringExtra("nomeLugar"));

		menuContextual(vista.getChildAt(0), 2);
		intento = shadowOf(lista).getNextStartedActivity();
		assertEquals(XestionMapa.class.getName(), intento.getComponent().getClassName());
		assertEquals(id, intento.getLongExtra("idLugar", -1));
	}

	static ListView lista() {
		ListView vista = Robolectric.setupActivity(ListaLugares.class).getListView();
		// Runs pending main-thread work so the list has laid out its rows before getChildAt is
		// used.
		ShadowLooper.idleMainLooper();
		return vista;
	}

	// Mantén premido e escolle o elemento do menú contextual
	static void menuContextual(View v, int elemento) {
		// The long click must be handled. Robolectric shows the context menu as an AlertDialog,
		// whose items are then clicked by position.
		assertTrue(v.performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(elemento);
	}

	static String texto(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static long gardarLugar(String nome) {
		// Inserts through its own connection and closes it, so an activity opened later reads the
		// row from the database file.
		BaseDatos bd = new BaseDatos(RuntimeEnvironment.getApplication(), 1);
		bd.bd = bd.getWritableDatabase();
		// Returns the _id from engadirLugar; the id 0 passed in is ignored.
		long id = bd.engadirLugar(new Lugares(0, nome, ""));
		bd.close();
		return id;
	}

	static ArrayList<Lugares> lugares() {
		BaseDatos bd = new BaseDatos(RuntimeEnvironment.getApplication(), 1);
		bd.bd = bd.getWritableDatabase();
		ArrayList<Lugares> lugares = bd.getLugares();
		bd.close();
		return lugares;
	}
}
