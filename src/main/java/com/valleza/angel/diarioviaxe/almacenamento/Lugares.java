/*
 * Holds one stored place (its id, name and description) plus a list of GPS points that
 * BaseDatos.getLugarGPS fills in place.
 */
package com.valleza.angel.diarioviaxe.almacenamento;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Un lugar rexistrado: nome, descrición e as coordenadas GPS que o delimitan.
 */
public class Lugares {

	private long				id;
	private String				nome;
	private String				descripcion;
	/**
	 * Created with the object and never replaced, so it is never null; getCoorGPS hands out this
	 * same list, and callers change it directly.
	 */
	private ArrayList<LatLng>	coorGPS	= new ArrayList<LatLng>();

	/**
	 * Leaves id at 0 and the name and description null until the setters run.
	 */
	public Lugares() {
	}

	public Lugares(long id, String nome, String descripcion) {
		this.id = id;
		this.nome = nome;
		this.descripcion = descripcion;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public ArrayList<LatLng> getCoorGPS() {
		return coorGPS;
	}

	// O adaptador da lista amosa o nome
	@Override
	public String toString() {
		// Gives null for a place built without a name.
		return nome;
	}
}
