/*
 * Starts the app the way the launcher would: it takes the activity named by the package's launch
 * intent, builds it in Robolectric, then walks its view tree and prints the text of every visible
 * TextView in brackets. It asserts nothing; it only shows the start screen's texts from the
 * command line.
 */
package com.valleza.angel.diarodeviaxe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranca a app (o lanzador, Principal) e imprime os textos da súa pantalla:
 * mvn -q test -Dtest=Arrancar
 */
@RunWith(RobolectricTestRunner.class)
public class Arrancar {

	@Test
	public void arrancar() throws Exception {
		android.content.Context c = RuntimeEnvironment.getApplication();
		Intent intento = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		// Turns the launch intent's component name into an Activity class so Robolectric can build
		// it; a class that is not an activity fails here with a ClassCastException.
		Class<? extends Activity> clase = Class.forName(intento.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(clase, intento).setup().get();
		imprimir(activity.getWindow().getDecorView());
	}

	private void imprimir(View v) {
		// A view that is not visible hides its whole subtree, so its children are not printed
		// either.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Buttons are TextViews too, so their labels are printed as well.
		if (v instanceof TextView)
			System.out.println("[" + ((TextView) v).getText() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				imprimir(((ViewGroup) v).getChildAt(i));
	}
}
