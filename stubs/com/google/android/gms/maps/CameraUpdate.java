package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google's camera move: a target and, where given, a zoom.
 */
public class CameraUpdate {

	final LatLng	obxectivo;
	final Float		zoom;

	CameraUpdate(LatLng obxectivo, Float zoom) {
		this.obxectivo = obxectivo;
		this.zoom = zoom;
	}
}
