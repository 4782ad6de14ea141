/*
 * Keeps places and their GPS points in SQLite: one table of places keyed by an autoincrement _id,
 * and one table of points linked back through id_lugar. Every method works through the public
 * field bd. The caller must open bd beforehand, for example with getWritableDatabase as the tests
 * do, and close it afterwards; with bd unset the methods throw a NullPointerException. Places are
 * read back as Lugares objects, and a place's points are loaded into its own list in the order
 * they were stored.
 */
package com.valleza.angel.diarioviaxe.almacenamento;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Base de datos dos lugares e das súas coordenadas GPS.
 */
public class BaseDatos extends SQLiteOpenHelper {

	public static final String	NOME_BD		= "diariodeviaxe.db";
	public static final String	TABOA_LUGARES	= "LUGARES";
	public static final String	TABOA_GPS	= "GPS";

	// As actividades abren a conexión en onStart e pechana en onStop
	public SQLiteDatabase		bd;

	public BaseDatos(Context context, int version) {
		super(context, NOME_BD, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. No foreign key ties id_lugar to a
		// place, so borrarLugar removes a place's points itself.
		db.execSQL("CREATE TABLE " + TABOA_LUGARES
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT NOT NULL, descripcion TEXT)");
		// Os puntos de cada lugar lense na orde na que se gardaron (_id)
		db.execSQL("CREATE TABLE " + TABOA_GPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " id_lugar INTEGER NOT NULL, latitude REAL NOT NULL, lonxitude REAL NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the new row id, which becomes the place's _id, or -1 if the insert fails; the id
	 * field of the Lugares argument is neither read nor updated here.
	 */
	public long engadirLugar(Lugares lugar) {
		ContentValues datos = new ContentValues();
		datos.put("nome", lugar.getNome());
		datos.put("descripcion", lugar.getDescripcion());
		return bd.insert(TABOA_LUGARES, null, datos);
	}

	/**
	 * Devolve todos os lugares, ou null se non hai ningún.
	 */
	public ArrayList<Lugares> getLugares() {
		// Starts as null and is created at the first row, so an empty table gives null rather than
		// an empty list, and callers must check for it.
		ArrayList<Lugares> lugares = null;
		Cursor cursor = bd.rawQuery("SELECT _id, nome, descripcion FROM " + TABOA_LUGARES + " ORDER BY _id", null);
		while (cursor.moveToNext()) {
			if (lugares == null)
				lugares = new ArrayList<Lugares>();
			lugares.add(new Lugares(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return lugares;
	}

	public void borrarLugar(Lugares lugar) {
		String[] id = { String.valueOf(lugar.getId()) };
		// Both deletes use the same id. Points go first so none are left pointing at a removed
		// place, and an id with no rows simply deletes nothing.
		bd.delete(TABOA_GPS, "id_lugar = ?", id);
		bd.delete(TABOA_LUGARES, "_id = ?", id);
	}

	/**
	 * Pon no lugar as coordenadas GPS gardadas, substituíndo as que tiña.
	 */
	public Lugares getLugarGPS(Lugares lugar) {
		// Clearing first means that calling this twice on the same object leaves one copy of each
		// point, not two.
		lugar.getCoorGPS().clear();
		Cursor cursor = bd.rawQuery("SELECT latitude, lonxitude FROM " + TABOA_GPS + " WHERE id_lugar = ? ORDER BY _id",
				new String[] { String.valueOf(lugar.getId()) });
		while (cursor.moveToNext()) {
			lugar.getCoorGPS().add(new LatLng(cursor.getDouble(0), cursor.getDouble(1)));
		}
		cursor.close();
		// Returns the same object it was given, now filled, so the result and the argument are
		// interchangeable.
		return lugar;
	}
}
