/*
 * Callback through which LocationFetcher hands each new fix to its listener.
 */
package product.clicklabs.jugnoo;

import android.location.Location;

public interface LocationUpdate {
    void onLocationChanged(Location location);
}
