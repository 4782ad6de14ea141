package com.valleza.angel.diarodeviaxe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valleza.angel.diariodeviaxe.utiles.Constantes;
import com.valleza.angel.diariodeviaxe.utiles.Utiles;
import com.valleza.angel.diarioviaxe.almacenamento.BaseDatos;
import com.valleza.angel.diarioviaxe.almacenamento.Lugares;

import java.io.File;

/**
 * Screen that creates a place, saves it, builds its folders and then opens AltaRecordos for it.
 */
public class AltaLugar extends Activity {

	private BaseDatos	mibd		= null;
	private int			versionBD	= 1;

	private void xestionarEventos() {
		// Click botón volver
		ImageButton img = (ImageButton) findViewById(R.id.imgBtn_altalugar_volver);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Click botón novo lugar
		ImageButton img1 = (ImageButton) findViewById(R.id.imgBtn_altalugar_novoLugar);
		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Comprobamos os datos obrigatorios (nome)
				if (comprobarNome()) {
					// Avisamos que se fixo correctamente
					Utiles.amosarMensaxe(R.string.string_altalugar_mensaxe_altaFeita, AltaLugar.this);
					// Antes de insertalo tomamos os datos do formulario
					EditText nome = (EditText) findViewById(R.id.editT_altalugar_nome);
					EditText descrip = (EditText) findViewById(R.id.editT_altalugar_desciprcion);
					// Creamos o lugar e o engadimos a BD
					Lugares lugar = new Lugares(0L, nome.getText().toString(), descrip.getText().toString());
					lugar.setId(mibd.engadirLugar(lugar));
					// Creamos o cartafol 'Diario de viaxe' no caso de que non
					// exista
					String cartafolRaiz = Environment.getExternalStorageDirectory() + "/" + Constantes.CARTAFOL_GARDAR_DATOS
							+ lugar.getNome();
					File fRuta = new File(cartafolRaiz);
					if (!fRuta.exists()) {
						// mkdirs also creates missing parents. Existing folders are left as they
						// are.
						fRuta.mkdirs();
					}
					// Agora creamos o cartafol 'Imaxes' dentro do cartafol raiz
					String cartafolFotos = cartafolRaiz + Constantes.CARTAFOL_GARDAR_DATOS_IMAXES;
					File fRuta1 = new File(cartafolFotos);
					if (!fRuta1.exists()) {
						fRuta1.mkdirs();
					}
					// Agora creamos o cartafol 'Audios' dentro do cartafol raiz
					String cartafolAudios = cartafolRaiz + Constantes.CARTAFOL_GARDAR_DATOS_AUDIO;
					File fRuta2 = new File(cartafolAudios);
					if (!fRuta2.exists()) {
						fRuta2.mkdirs();
					}
					// Inicializamos o intento para alta de novos recordos
					Intent intento = new Intent(AltaLugar.this, AltaRecordos.class);
					// E indicamos cal é o lugar ao que o vinculamos
					intento.putExtra(Constantes.ID_LUGAR, lugar.getId());
					// Ademais no enviamos o nome do lugar para amosalo na
					// seguinte actividade
					intento.putExtra(Constantes.NOME_LUGAR, lugar.getNome());
					// E iniciamos o seguinte activity
					startActivity(intento);
					// finalizamos o actual
					finish();
				}

			}
		});
	}

	private boolean comprobarNome() {
		boolean ok = true;
		EditText edit = (EditText) findViewById(R.id.editT_altalugar_nome);
		// Only an empty name is rejected; a name of only spaces passes.
		if (edit.getText().length() == 0) {
			// Non se puido guardar porque non hai nome
			Utiles.amosarMensaxe(R.string.string_altalugar_mensaxe_nomeObrigatorio, this);
			ok = false;
		}
		return ok;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The database is open only between onStart and onStop, which is when the click handlers
		// use it.
		if (mibd == null)
			mibd = new BaseDatos(getApplicationContext(), versionBD);
		mibd.bd = mibd.getWritableDatabase();

	}

	@Override
	public void onStop() {
		super.onStop();
		if (mibd != null)
			mibd.close();
		// Clearing it makes the next onStart build a new BaseDatos.
		mibd = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_altalugar);
		xestionarEventos();
	}

}
