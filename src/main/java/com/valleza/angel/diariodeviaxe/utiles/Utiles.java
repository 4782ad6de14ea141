/*
 * Shows a short toast whose text is the string resource with the given id, so callers pass
 * R.string ids rather than text.
 */
package com.valleza.angel.diariodeviaxe.utiles;

import android.content.Context;
import android.widget.Toast;

public class Utiles {

	/**
	 * Amosa a mensaxe co identificador dado.
	 */
	public static void amosarMensaxe(int idMensaxe, Context context) {
		Toast.makeText(context, idMensaxe, Toast.LENGTH_SHORT).show();
	}
}
