/*
 * Shows the settings screen described in R.xml.preferencias; the framework saves the chosen values
 * in the app's default shared preferences.
 */
package com.valleza.angel.diarodeviaxe;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preferencias do mapa: a posición na que se centra ao comezar.
 */
public class Preferencias extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
