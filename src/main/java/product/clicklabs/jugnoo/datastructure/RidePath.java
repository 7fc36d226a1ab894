/*
 * A ride leg from a source point to a destination point, kept as raw coordinates under a numeric
 * id; only the destination is offered as a Maps LatLng.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.android.gms.maps.model.LatLng;

public class RidePath {

    public long id;
    public double sourceLatitude, sourceLongitude, destinationLatitude, destinationLongitude;

    public RidePath(long id, double sourceLatitude, double sourceLongitude, double destinationLatitude, double destinationLongitude) {
        this.id = id;
        this.sourceLatitude = sourceLatitude;
        this.sourceLongitude = sourceLongitude;
        this.destinationLatitude = destinationLatitude;
        this.destinationLongitude = destinationLongitude;
    }

    /**
     * A new LatLng is built on each call from the stored coordinates, so later changes to the
     * public fields show up in the next call.
     */
    public LatLng getDestinationLatLng() {
        return new LatLng(destinationLatitude, destinationLongitude);
    }
}
