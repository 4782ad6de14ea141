package com.google.android.gms.maps.model;

/**
 * Stand-in for Google's marker images.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int recurso) {
		return new BitmapDescriptor(recurso);
	}
}
