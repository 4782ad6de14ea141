/*
 * Start screen whose four buttons all use this activity as their listener. onClick tells the
 * buttons apart by view id and opens the screen for adding a place, the place list or the
 * settings, or starts downloading the routes.
 */
package com.valleza.angel.diarodeviaxe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Pantalla principal: abre o alta de lugares, a súa lista e as preferencias, e
 * descarga as rutas.
 */
public class Principal extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_principal);
		findViewById(R.id.btn_principal_novoLugar).setOnClickListener(this);
		findViewById(R.id.btn_principal_listaLugares).setOnClickListener(this);
		findViewById(R.id.btn_principal_preferencias).setOnClickListener(this);
		findViewById(R.id.btn_principal_descargar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other id matches no case and does nothing.
		switch (v.getId()) {
		case R.id.btn_principal_novoLugar:
			startActivity(new Intent(this, AltaLugar.class));
			break;
		case R.id.btn_principal_listaLugares:
			startActivity(new Intent(this, ListaLugares.class));
			break;
		case R.id.btn_principal_preferencias:
			startActivity(new Intent(this, Preferencias.class));
			break;
		case R.id.btn_principal_descargar:
			// The object is not kept, so its constructor must start the download; the result is
			// reported later, which the tests wait for by polling for a toast.
			new DescargarArquivoInternet(this);
			break;
		}
	}
}
