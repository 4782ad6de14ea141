package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google's camera moves.
 */
public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng obxectivo, float zoom) {
		return new CameraUpdate(obxectivo, zoom);
	}

	// Keeps the zoom that the map has
	public static CameraUpdate newLatLng(LatLng obxectivo) {
		return new CameraUpdate(obxectivo, null);
	}
}
