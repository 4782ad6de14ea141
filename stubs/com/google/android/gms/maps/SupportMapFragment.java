package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google's map fragment, which is not served here: its view is blank and its map
 * draws nothing.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Blank View; the library's fragment returns a map view.
		return new View(getActivity());
	}

	public GoogleMap getMap() {
		// Never null here; the library's can give null.
		return map;
	}
}
