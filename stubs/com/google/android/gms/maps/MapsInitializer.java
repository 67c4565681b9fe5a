// Stand-in for Google Play services maps (not served by any registry): MapsInitializer. Nothing
// needs initialising here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) {
	}
}
