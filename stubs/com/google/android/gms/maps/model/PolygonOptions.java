package com.google.android.gms.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for Google's polygon: its points in the order added.
 */
public class PolygonOptions {

	public final ArrayList<LatLng>	puntos	= new ArrayList<LatLng>();

	public PolygonOptions add(LatLng punto) {
		puntos.add(punto);
		return this;
	}
}
