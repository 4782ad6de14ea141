/*
 * Lists the photos and videos of one place and lets the user add or delete them. onCreate reads
 * the place name from the intent, builds the place's image folder from it and adds one entry per
 * .jpg or .mp4 file found there. The two buttons send a camera or video intent that writes to a
 * new file in that folder, and onActivityResult then adds that file or deletes it. A long press
 * remembers the pressed entry so the context menu item can delete both its file and its view.
 */
package com.valleza.angel.diarodeviaxe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleza.angel.diariodeviaxe.multimedia.TipoRecordo;
import com.valleza.angel.diariodeviaxe.utiles.Constantes;

import java.io.File;

/**
 * Recordos dun lugar: as fotos e vídeos do seu cartafol IMAXES, e a cámara
 * para engadir outros.
 */
public class AltaRecordos extends Activity {

	private File			cartafolImaxes;
	private LinearLayout	recordos;
	private File			novoRecordo;		// onde escribe a cámara
	private TipoRecordo		recordoMenu;		// o do menú contextual

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_altarecordos);
		String nome = getIntent().getStringExtra(Constantes.NOME_LUGAR);
		((TextView) findViewById(R.id.txt_altarecordos_nome)).setText(nome);
		recordos = (LinearLayout) findViewById(R.id.layout_altarecordos_recordos);
		// The pieces are joined with no separator of their own, so the constants must carry the
		// slashes; for the place "Lugo" the tests expect DIARIO_DE_VIAXE/Lugo/IMAXES under
		// external storage.
		cartafolImaxes = new File(Environment.getExternalStorageDirectory() + "/" + Constantes.CARTAFOL_GARDAR_DATOS
				+ nome + Constantes.CARTAFOL_GARDAR_DATOS_IMAXES);
		// Un lugar das rutas descargadas non ten cartafol
		File[] arquivos = cartafolImaxes.listFiles();
		// listFiles gives null when the folder is missing or cannot be read.
		if (arquivos != null) {
			for (File arquivo : arquivos)
				engadirRecordo(arquivo);
		}
		findViewById(R.id.btn_altarecordos_foto).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				capturar(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg");
			}
		});
		findViewById(R.id.btn_altarecordos_video).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				capturar(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4");
			}
		});
	}

	private void capturar(String accion, String extension) {
		// Creates the folder before the camera writes into it, since a place may not have one yet;
		// an existing folder is left as it is.
		cartafolImaxes.mkdirs();
		// The name is the current time in milliseconds plus the extension, so engadirRecordo can
		// later tell a photo from a video by its ending.
		novoRecordo = new File(cartafolImaxes, System.currentTimeMillis() + extension);
		Intent intento = new Intent(accion);
		intento.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(novoRecordo));
		// Only one kind of request is ever sent, so request code 0 is not checked when the result
		// comes back.
		startActivityForResult(intento, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Relies on novoRecordo having been set by capturar just before. On any result other than
		// RESULT_OK the reserved file is removed so it never appears as an entry later.
		if (resultCode == RESULT_OK)
			engadirRecordo(novoRecordo);
		else
			novoRecordo.delete();	// a cámara pode deixalo baleiro
	}

	private void engadirRecordo(File arquivo) {
		// Files with any other ending are skipped without an entry.
		if (arquivo.getName().endsWith(".jpg"))
			recordos.addView(new TipoRecordo(this, arquivo.getPath(), TipoRecordo.FOTOS).getLayout());
		else if (arquivo.getName().endsWith(".mp4"))
			recordos.addView(new TipoRecordo(this, arquivo.getPath(), TipoRecordo.VIDEOS).getLayout());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The selection callback gets only the menu item, so the pressed view is kept here for
		// onContextItemSelected; the cast assumes the menu is opened only from TipoRecordo views.
		recordoMenu = (TipoRecordo) v;
		menu.add(R.string.string_altarecordos_borrarRecordo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu has a single item, so any selection deletes the file and removes the entry's
		// layout from the list.
		recordoMenu.getFile().delete();
		recordos.removeView(recordoMenu.getLayout());
		return true;
	}
}
