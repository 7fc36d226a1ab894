package product.clicklabs.jugnoo.home

import android.app.Activity
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode
import product.clicklabs.jugnoo.directions.JungleApisImpl

/**
 * The road from the assigned driver to the pickup, drawn while the driver comes (request final)
 * and taken off the map in every other mode.
 */
object DriverToPickupPath {

    private var polyline: Polyline? = null
    private var pathGeneration = 0

    fun onModeChanged(mode: PassengerScreenMode) {
        if (mode != PassengerScreenMode.P_REQUEST_FINAL) {
            pathGeneration++
            clearPath()
        }
    }

    /** Fetches the route off the main thread and draws it in place of the previous one. */
    fun drawPath(activity: Activity, mode: PassengerScreenMode, map: GoogleMap?, driverLatLng: LatLng?, pickupLatLng: LatLng?) {
        if (mode != PassengerScreenMode.P_REQUEST_FINAL || map == null || driverLatLng == null || pickupLatLng == null) return
        val generation = pathGeneration
        Thread {
            val routes = JungleApisImpl.getDirections(driverLatLng, pickupLatLng, null, Data.autoData?.unitSystem, "c_d2p", false, true, false)
            if (routes.isEmpty()) return@Thread
            activity.runOnUiThread {
                if (generation != pathGeneration) return@runOnUiThread
                clearPath()
                polyline = map.addPolyline(PolylineOptions().addAll(routes[0].path)
                    .color(ContextCompat.getColor(activity, R.color.theme_color)).width(10f))
            }
        }.start()
    }

    fun clearPath() {
        polyline?.remove()
        polyline = null
    }
}
