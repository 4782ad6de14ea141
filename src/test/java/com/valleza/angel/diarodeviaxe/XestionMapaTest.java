/*
 * Tests XestionMapa against the map classes on the test classpath, which keep the map type, the
 * camera target and zoom, and the polygons and markers drawn in public fields. Locations come from
 * Robolectric's shadow LocationManager, whose simulated fixes and provider changes reach the
 * activity once the main looper runs. Places and points are written straight into the database,
 * and abrir builds the activity through to resume with a place id and name.
 */
package com.valleza.angel.diarodeviaxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.provider.Settings;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.valleza.angel.diarioviaxe.almacenamento.BaseDatos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** O mapa dun lugar sobre o substituto de Google Maps. */
@RunWith(RobolectricTestRunner.class)
public class XestionMapaTest {

	/**
	 * The shadow of the app's LocationManager, shared with the activity; the tests use it to feed
	 * fixes, set the last known location and switch the GPS provider.
	 */
	private final ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.LOCATION_SERVICE));

	@Test
	public void poligonoEPosicion() {
		long id = LugaresTest.gardarLugar("Lugo");
		BaseDatos bd = new BaseDatos(RuntimeEnvironment.getApplication(), 1);
		bd.bd = bd.getWritableDatabase();
		// Three points inserted in this order, which is the order the polygon must follow.
		double[][] puntos = { { 43.0, -7.5 }, { 43.1, -7.6 }, { 43.0, -7.7 } };
		for (double[] punto : puntos) {
			ContentValues datos = new ContentValues();
			datos.put("id_lugar", id);
			datos.put("latitude", punto[0]);
			datos.put("lonxitude", punto[1]);
			bd.bd.insert(BaseDatos.TABOA_GPS, null, datos);
		}
		bd.close();
		ActivityController<XestionMapa> controlador = abrir(id);
		// Volver á pantalla non duplica os puntos
		controlador.pause().stop().restart().start().resume();
		GoogleMap mapa = mapa(controlador.get());
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapa.tipo);

		// A fix at 42.5, -8.0 should make the activity redraw: one polygon, one marker titled TI
		// at that position, and the camera target moved there.
		gps.simulateLocation(posicion(42.5, -8.0));
		ShadowLooper.idleMainLooper();
		assertEquals(1, mapa.poligonos.size());
		PolygonOptions poligono = mapa.poligonos.get(0);
		assertEquals(3, poligono.puntos.size());
		for (int i = 0; i < 3; i++)
			assertEquals(puntos[i][1], poligono.puntos.get(i).longitude, 1e-9);
		assertEquals(1, mapa.marcadores.size());
		MarkerOptions ti = mapa.marcadores.get(0);
		assertEquals("TI", ti.titulo);
		assertEquals(R.drawable.ic_launcher, ti.icona.recurso);
		assertEquals(42.5, ti.posicion.latitude, 1e-9);
		assertEquals(-8.0, mapa.obxectivo.longitude, 1e-9);

		controlador.pause().stop();
		// After stopping, the activity must have removed its location listener.
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void posicionInicial() {
		// Sen a preferencia, a última posición coñecida
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, posicion(42.9, -8.5));
		// Id 0 matches no place, so only the camera position is tested here. With the last fix at
		// 42.9, the target should be there at zoom 15.
		GoogleMap mapa = mapa(abrir(0).get());
		assertEquals(42.9, mapa.obxectivo.latitude, 1e-9);
		assertEquals(15, mapa.zoom, 0);

		// Sets the preferences through the Preferencias screen; each activity opened afterwards
		// reads them when it starts.
		Preferencias preferencias = Robolectric.setupActivity(Preferencias.class);
		((CheckBoxPreference) preferencias.findPreference("preferencias_check_posicion")).setChecked(true);
		((EditTextPreference) preferencias.findPreference("preferencias_editText_latitude")).setText("42.25");
		((EditTextPreference) preferencias.findPreference("preferencias_editText_lonxitude")).setText("-8.75");
		mapa = mapa(abrir(0).get());
		// With the checkbox on, the typed coordinates 42.25, -8.75 take precedence over the last
		// known location, still at zoom 15.
		assertEquals(42.25, mapa.obxectivo.latitude, 1e-9);
		assertEquals(-8.75, mapa.obxectivo.longitude, 1e-9);
		assertEquals(15, mapa.zoom, 0);
		// Coma decimal e campo baleiro
		((EditTextPreference) preferencias.findPreference("preferencias_editText_latitude")).setText("42,5");
		// The text "42,5" must be read as 42.5.
		assertEquals(42.5, mapa(abrir(0).get()).obxectivo.latitude, 1e-9);
		((EditTextPreference) preferencias.findPreference("preferencias_editText_lonxitude")).setText("");
		// An empty longitude leaves the map's recorded target null.
		assertNull(mapa(abrir(0).get()).obxectivo);
	}

	@Test
	public void gpsDesactivado() {
		// GPS off at start should give a toast and a dialog whose positive button opens the
		// location settings.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		XestionMapa xestion = abrir(0).get();
		assertTrue(ShadowToast.showedToast("O gps non está activo"));
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogo.isShowing());
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(xestion).getNextStartedActivity().getAction());

		// Turning the provider back on is reported with a toast once the looper runs.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowLooper.idleMainLooper();
		assertEquals("O provedor gps está activo", ShadowToast.getTextOfLatestToast());
	}

	private static ActivityController<XestionMapa> abrir(long id) {
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), XestionMapa.class);
		intento.putExtra("idLugar", id);
		intento.putExtra("nomeLugar", "Lugo");
		// setup runs create, start and resume; the controller is returned so a test can drive
		// later lifecycle steps.
		return Robolectric.buildActivity(XestionMapa.class, intento).setup();
	}

	private static GoogleMap mapa(XestionMapa xestion) {
		// Reaches the map through the fragment with id map in the activity's layout.
		return ((SupportMapFragment) xestion.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static Location posicion(double latitude, double lonxitude) {
		// Fixes are tagged with the GPS provider, the one the tests enable and disable.
		Location posicion = new Location(LocationManager.GPS_PROVIDER);
		posicion.setLatitude(latitude);
		posicion.setLongitude(lonxitude);
		return posicion;
	}
}
