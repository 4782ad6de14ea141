/*
 * Drives AltaRecordos in Robolectric for a place named "Lugo". It seeds the place's image folder
 * with real JPEG files and opens the activity with the same extras the app sends. It then checks
 * the thumbnails, the camera round trip, the full-size image dialog and deletion through the
 * context menu. Each activity is built through its full start-up, so onCreate has already listed
 * the folder when the checks run.
 */
package com.valleza.angel.diarodeviaxe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleza.angel.diariodeviaxe.multimedia.TipoRecordo;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Os recordos dun lugar: miniaturas, cámara, imaxe completa e borrado. */
@RunWith(RobolectricTestRunner.class)
public class AltaRecordosTest {

	/**
	 * Must match the folder AltaRecordos builds from the name that abrir passes.
	 */
	private final File imaxes = new File(Environment.getExternalStorageDirectory(), "DIARIO_DE_VIAXE/Lugo/IMAXES");

	/** O escáner de medios do dispositivo, ao que Android 11+ leva o EXTRA_OUTPUT: deixa o arquivo. */
	public static class Medios extends ContentProvider {
		@Override
		public Bundle call(String metodo, String arquivo, Bundle extras) {
			Bundle saida = new Bundle();
			// Returns the path it was called with as a file Uri under EXTRA_STREAM.
			saida.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arquivo)));
			return saida;
		}

		/**
		 * Only call is used; the other provider methods return empty results.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void fotosGardadasECamara() throws Exception {
		// Registers Medios under the MediaStore authority so that MediaStore calls made during
		// capture reach it.
		Robolectric.setupContentProvider(Medios.class, MediaStore.AUTHORITY);
		imaxes.mkdirs();
		// One existing photo, so the activity should start with exactly one thumbnail.
		foto(new File(imaxes, "1.jpg"));
		AltaRecordos recordos = abrir();
		assertEquals("Lugo", ((TextView) recordos.findViewById(R.id.txt_altarecordos_nome)).getText().toString());
		ViewGroup miniaturas = (ViewGroup) recordos.findViewById(R.id.layout_altarecordos_recordos);
		assertEquals(1, miniaturas.getChildCount());

		recordos.findViewById(R.id.btn_altarecordos_foto).performClick();
		// No camera runs here; the test takes the intent the activity tried to start and plays the
		// camera's part itself.
		Intent camara = shadowOf(recordos).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
		// A cámara escribe a foto onde se lle indica
		foto(new File(((Uri) camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Delivering RESULT_OK makes onActivityResult add the new file, giving two thumbnails and
		// two files on disk.
		shadowOf(recordos).receiveResult(camara, Activity.RESULT_OK, null);
		assertEquals(2, miniaturas.getChildCount());
		assertEquals(2, imaxes.list().length);

		recordos.findViewById(R.id.btn_altarecordos_foto).performClick();
		// A cancelled capture writes nothing, and the activity deletes its reserved file, so the
		// folder still holds two files.
		shadowOf(recordos).receiveResult(shadowOf(recordos).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(2, imaxes.list().length);
	}

	@Test
	public void imaxeCompletaEBorrar() throws Exception {
		imaxes.mkdirs();
		File arquivo = new File(imaxes, "1.jpg");
		foto(arquivo);
		ViewGroup miniaturas = (ViewGroup) abrir().findViewById(R.id.layout_altarecordos_recordos);
		// Each row in the list is a layout whose first child is the TipoRecordo view, hence the
		// two getChildAt calls.
		TipoRecordo recordo = (TipoRecordo) ((ViewGroup) miniaturas.getChildAt(0)).getChildAt(0);

		// Clicking a thumbnail should open a dialog with the full image loaded into
		// image_detallefoto_foto.
		recordo.performClick();
		Dialog detalle = ShadowDialog.getLatestDialog();
		assertTrue(detalle.isShowing());
		assertNotNull(((ImageView) detalle.findViewById(R.id.image_detallefoto_foto)).getDrawable());
		detalle.findViewById(R.id.imgBtn_detallefoto_volver).performClick();
		// The dismissal is processed on the main looper, so the looper must run before the dialog
		// reports itself hidden.
		ShadowLooper.idleMainLooper();
		assertFalse(detalle.isShowing());

		// Item 0 is the only item of the long-press menu, delete, which should remove both the
		// view and the file.
		LugaresTest.menuContextual(recordo, 0);
		assertEquals(0, miniaturas.getChildCount());
		assertFalse(arquivo.exists());
		// Un arquivo que non se pode ler como imaxe
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		new File(imaxes, "2.jpg").createNewFile();
		assertEquals(1, ((ViewGroup) abrir().findViewById(R.id.layout_altarecordos_recordos)).getChildCount());
	}

	private static AltaRecordos abrir() {
		Intent intento = new Intent(RuntimeEnvironment.getApplication(), AltaRecordos.class);
		// These keys must match the ones the app uses to pass a place, since AltaRecordos reads
		// the name from the intent.
		intento.putExtra("idLugar", 1L);
		intento.putExtra("nomeLugar", "Lugo");
		return Robolectric.buildActivity(AltaRecordos.class, intento).setup().get();
	}

	private static void foto(File arquivo) throws Exception {
		// A 40 by 30 black JPEG written with ImageIO, so the file decodes as a real image.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", arquivo);
	}
}
