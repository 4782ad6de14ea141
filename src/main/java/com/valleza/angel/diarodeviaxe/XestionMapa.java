package com.valleza.angel.diarodeviaxe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.valleza.angel.diariodeviaxe.utiles.Constantes;
import com.valleza.angel.diarioviaxe.almacenamento.BaseDatos;
import com.valleza.angel.diarioviaxe.almacenamento.Lugares;

/**
 * 
 * Actividade que amosa sobre un mapa de satélite a poligonal que marca a
 * situación e extensión do lugar rexistrado, xunto coa posición do usuario.
 * O mapa pódese centrar na posición indicada nas preferencias.
 *
 */

public class XestionMapa extends FragmentActivity implements LocationListener{
	
	private GoogleMap map;
	private LocationManager locManager;
	private String provedor;
	private Lugares lugar;
	
	private SharedPreferences preferencias;
	
	private BaseDatos mibd = null;	// ligazón coa base de datos
	private int versionBD = 1;
	
	/**
	 * Creamos o diálogo de alerta para preguntar ao usuario si desexa acceder á
	 * configuración do dispositivo para activar o uso de GPS
	 */
	private void dialogoAlertaNonGPS(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through Si or Non.
		builder.setMessage("O GPS parece desactivado, queres activalo ?")
				.setCancelable(false)
				.setPositiveButton("Si",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}

						}).setNegativeButton("Non",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}

						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xestion_mapa);

		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Xestionamos o uso do GPS. Cando non está activo preguntamos se se
		// quere activar
		provedor = LocationManager.GPS_PROVIDER;
		// Only the GPS provider is used; when it is off the user is prompted, but the map still
		// loads.
		if (!locManager.isProviderEnabled(provedor)) {
			Toast.makeText(getApplicationContext(), "O " + provedor + " non está activo", Toast.LENGTH_LONG)
					.show();
			dialogoAlertaNonGPS();

		}

		// Recolle da actividade de lista de lugares o lugar do que se váe
		// amosar a poligonal sobre o mapa
		Intent intento = getIntent();
		// Only id and name arrive in the extras; id falls back to 0 if absent, and the coordinates
		// are loaded later in onStart.
		lugar = new Lugares(intento.getLongExtra(Constantes.ID_LUGAR, 0), intento
				.getStringExtra(Constantes.NOME_LUGAR), "");


		// Google Map
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map)).getMap();
		map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);


	}

	@Override
	protected void onStart() {
		super.onStart();

		// conexión coa BD
		if (mibd == null)
			mibd = new BaseDatos(getApplicationContext(), versionBD);
		// The coordinates are reloaded on every onStart, so a place edited elsewhere shows its
		// current polygon.
		mibd.bd = mibd.getWritableDatabase();
		
		// Recolle o array coas coordenadas GPS do lugar
		lugar = mibd.getLugarGPS(lugar);

		// asociamos o listener das actualizacións de posición
		locManager.requestLocationUpdates(provedor, 5000, 0, this);
		// Updates are asked for every 5000 ms with no minimum distance, and are stopped by
		// removeUpdates in onStop.
		Toast.makeText(this.getApplicationContext(), "Comenzado a rexistrar...", Toast.LENGTH_SHORT).show();
		
		preferencias = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if(preferencias.getBoolean("preferencias_check_posicion", false)){
			// Coordinates are stored as text and default to "0", giving position 0,0; a decimal
			// comma is read as a point, and other non-numeric text leaves the camera as it is.
			try {
				float lonxitude = Float.valueOf(preferencias.getString("preferencias_editText_lonxitude", "0").replace(',', '.'));
				float latitude = Float.valueOf(preferencias.getString("preferencias_editText_latitude", "0").replace(',', '.'));

				LatLng pos = new LatLng(latitude,lonxitude);

				map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		} else {
			// Centramos o mapa na última posición coñecida do usuario
			Location localizacion = locManager.getLastKnownLocation(provedor);
			// With no previous fix this is null and the camera keeps its default view.
			if (localizacion != null) {
				LatLng pos = new LatLng(localizacion.getLatitude(),
						localizacion.getLongitude());
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
			}
		}

	}

	/**
	 * Liberamos recursos
	 */
	@Override
	public void onStop() {
		// Stopping location updates here means onLocationChanged is not called while the activity
		// is stopped.
		super.onStop();
		// eliminamos as actualizacións da posición
		locManager.removeUpdates(this);
		
		if(mibd != null)
			mibd.close();
		mibd = null;
		
	}
	
	/**
	 * Cada vez que a posición do usuario cambie repintaranse o mapa, a posición
	 * do usuario e a poligonal co lugar debuxado
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Each fix redraws everything, so clearing first keeps old polygons and markers from
		// piling up.
		map.clear();
		
		// A partir do array de coordenadas do lugar construímos os seus
		// límites
		PolygonOptions polOpt = new PolygonOptions();
		// comprobamos que haxa coordenadas asociadas
		if (!lugar.getCoorGPS().isEmpty()) {
			// Vertices are joined in stored order; the map closes the shape from the last point
			// back to the first.
			for (LatLng lugarGPS : lugar.getCoorGPS()) {
				polOpt.add(lugarGPS);
			}
			map.addPolygon(polOpt);
		}

		if (location != null) {
			LatLng posactual = new LatLng(location.getLatitude(),
					location.getLongitude());
			// newLatLng follows the user while keeping the zoom already set.
			map.moveCamera(CameraUpdateFactory.newLatLng(posactual));

			// identificamos o usuario
			map.addMarker(new MarkerOptions().position(posactual)
					.title("TI")
					.snippet("Ti nesta posición")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.ic_launcher)));

		}

	}

	@Override
	public void onProviderDisabled(String provider) {
		Toast.makeText(getApplicationContext(),
				"O provedor " + provider + " xa non está activo",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(getApplicationContext(),
				"O provedor " + provider + " está activo", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Provider status changes are ignored; only enable and disable are reported.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
