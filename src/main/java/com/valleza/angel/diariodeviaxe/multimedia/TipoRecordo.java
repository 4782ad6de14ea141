/*
 * Shows one photo or video file as a square thumbnail inside its own centered container, and opens
 * a full-size view of it in a dialog when tapped. The constructor stores the path and type, then
 * builds the thumbnail and container, and registers the view for a context menu. Callers place the
 * container from getLayout() on screen, because this view is already its child.
 */
package com.valleza.angel.diariodeviaxe.multimedia;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valleza.angel.diarodeviaxe.R;

import java.io.File;

public class TipoRecordo extends ImageView implements
		android.view.View.OnClickListener {

	/**
	 * The type picks the thumbnail source in crearLayout; any other value leaves the view without
	 * an image.
	 */
	public static final int FOTOS = 0;
	public static final int VIDEOS = 1;
	protected Activity activity;

	private int tipo;
	private File file;
	private LinearLayout layout;
	private String path;

	public TipoRecordo(Activity activity, String path, int tipo) {
		super(activity);
		this.activity=activity;
		this.tipo = tipo;
		this.path = path;
		this.file = new File(path);
		setOnClickListener(this);
		// Must run after tipo and file are set, because crearLayout reads both.
		crearLayout();
		activity.registerForContextMenu(this);
	}

	private void crearLayout() {
		// Declaramos os Layout que imos necesitar
		LinearLayout ll = new LinearLayout(activity);
		// The container is 15 pixels larger than the 120x120 view, so centering leaves a border
		// around the thumbnail.
		ll.setLayoutParams(new ViewGroup.LayoutParams(135,135));
		ll.setGravity(Gravity.CENTER);

		this.setLayoutParams(new ViewGroup.LayoutParams(120,120));
		this.setScaleType(ScaleType.CENTER_CROP);
		
		
		switch (tipo) {
		case FOTOS:
			Bitmap bitmapOriginal = BitmapFactory.decodeFile(file
					.getAbsolutePath());
			// The bitmap is decoded at full size, then scaled to 220x220 ignoring aspect ratio.
			// CENTER_CROP fits it into the view. A file that can't be decoded shows no image.
			Bitmap resized = bitmapOriginal == null ? null : Bitmap.createScaledBitmap(bitmapOriginal, 220, 220,
					false);
			this.setImageBitmap(resized);
			break;
		case VIDEOS:
			// createVideoThumbnail returns null when no frame can be read, and the view then stays
			// empty.
			Bitmap b = ThumbnailUtils.createVideoThumbnail(file
					.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
			this.setImageBitmap(b);
			break;
		}
		// Once added here, the view has a parent and cannot be added directly to another layout.
		ll.addView(this);
		this.layout=ll;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public int getTipo() {
		return tipo;
	}

	public File getFile() {
		return file;
	}

	public String getPath() {
		return path;
	}

	@Override
	public void onClick(View v) {
		// The file is decoded at full size each time it is tapped; a file that cannot be decoded
		// as an image gives null and an empty dialog.
		Bitmap bitMap = BitmapFactory.decodeFile(file
				.getAbsolutePath());
		final Dialog detalleFoto = new Dialog(activity);
		// The title must be removed before setContentView, or Android throws.
		detalleFoto.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		detalleFoto.setContentView(R.layout.layout_detallefoto);
		ImageView imaxe = (ImageView) detalleFoto
				.findViewById(R.id.image_detallefoto_foto);
		imaxe.setImageBitmap(bitMap);
		ImageButton img = (ImageButton) detalleFoto
				.findViewById(R.id.imgBtn_detallefoto_volver);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				detalleFoto.dismiss();

			}
		});
		detalleFoto.show();
	}
}
