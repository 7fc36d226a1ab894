package product.clicklabs.jugnoo.carpool.poolride.activities.common.models

import product.clicklabs.jugnoo.datastructure.SearchResult
import java.io.Serializable

/** A pool ride to book on the home screen: its date and time, pickup and drop. */
class CPScheduleRideModel(val rideTime: RideTime, val locations: Locations) : Serializable {
    class RideTime(val date: String?, val time: String?) : Serializable
    class Locations(val pickup: SearchResult?, val drop: SearchResult?) : Serializable
}
