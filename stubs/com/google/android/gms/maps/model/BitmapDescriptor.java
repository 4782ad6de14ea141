package com.google.android.gms.maps.model;

/**
 * Stand-in for Google's marker image: the id of the drawable it comes from.
 */
public class BitmapDescriptor {

	public final int	recurso;

	BitmapDescriptor(int recurso) {
		this.recurso = recurso;
	}
}
