// Stand-in for Google Play services location (not served by any registry): the fused-location
// LocationListener.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
