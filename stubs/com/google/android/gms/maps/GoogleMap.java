package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

/**
 * Stand-in for Google's map: it draws nothing and keeps what it is given (map type, camera,
 * the polygons and markers since the last clear) where a test can read it.
 */
public class GoogleMap {

	public static final int	MAP_TYPE_SATELLITE	= 2;

	public int							tipo;
	public LatLng						obxectivo;
	public float						zoom;
	public final ArrayList<PolygonOptions>	poligonos	= new ArrayList<PolygonOptions>();
	public final ArrayList<MarkerOptions>	marcadores	= new ArrayList<MarkerOptions>();

	public void setMapType(int tipo) {
		this.tipo = tipo;
	}

	public void moveCamera(CameraUpdate camara) {
		obxectivo = camara.obxectivo;
		if (camara.zoom != null)
			zoom = camara.zoom;
	}

	public void clear() {
		poligonos.clear();
		marcadores.clear();
	}

	/**
	 * Returns nothing here, unlike Google Maps, where addPolygon returns the Polygon drawn and
	 * addMarker returns the Marker.
	 */
	public void addPolygon(PolygonOptions poligono) {
		poligonos.add(poligono);
	}

	public void addMarker(MarkerOptions marcador) {
		marcadores.add(marcador);
	}
}
