/*
 * Keeps settings in public fields, where Google's MarkerOptions uses getters.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google's marker: it keeps what it is given.
 */
public class MarkerOptions {

	public LatLng			posicion;
	public String			titulo;
	public String			texto;
	public BitmapDescriptor	icona;

	public MarkerOptions position(LatLng posicion) {
		this.posicion = posicion;
		return this;
	}

	public MarkerOptions title(String titulo) {
		this.titulo = titulo;
		return this;
	}

	public MarkerOptions snippet(String texto) {
		this.texto = texto;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icona) {
		this.icona = icona;
		return this;
	}
}
