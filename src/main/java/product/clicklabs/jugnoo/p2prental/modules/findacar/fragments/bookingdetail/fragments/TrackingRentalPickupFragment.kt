/*
 * Shows a map that tracks one booking's rental car as it heads to the pickup point. Once the map
 * is ready, it places a pickup marker and starts polling the view model for tracking data: the
 * first poll runs after 2 s, then one runs every 15 s. Each successful response in which the car
 * has moved at least 200 m gets a route on an IO coroutine. Back on the main thread, that route
 * redraws the polyline, turns and animates the car marker, and refits the camera. Polling stops on
 * pause, on view destruction, or on a failed response, which shows a dialog and goes back. The
 * injected transport object supplies the booking id, the pickup coordinates and the owner's phone.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.LocationFetcher
import product.clicklabs.jugnoo.LocationUpdate
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.directions.JungleApisImpl
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.permission.PermissionCommon
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreator
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.LatLngInterpolator
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator
import product.clicklabs.jugnoo.utils.MapUtils
import product.clicklabs.jugnoo.utils.MarkerAnimation
import product.clicklabs.jugnoo.utils.Utils

class TrackingRentalPickupFragment : P2PBaseFragment(), PermissionCommon.PermissionListener, LocationUpdate {

    /**
     * Factory used in onViewCreated to obtain the booking-detail view model scoped to this
     * fragment.
     */
    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the selected vehicle item; its vehicleDetailItem is dereferenced with !! throughout,
     * so it must be set before the map loads or polling starts.
     */
    @Inject
    lateinit var mSelectedVehicleListItem: InjectTransport

    override fun onIntentReceived(pResponse: Intent) {
        super.onIntentReceived(pResponse)
    }

    override fun onAttach(context: Context) {
        // Dagger injection runs before super.onAttach, so the injected fields are ready before any
        // later lifecycle callback reads them.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering with this fragment as lifecycle owner ties the callback to the fragment's
        // lifecycle; onDestroyView disables it again.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        backPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tracking_rental_pickup, container, false)

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending poll so the runnable does not reach the view model or map after the
        // view is gone.
        stopPolling()



        backPressedCallback.isEnabled = false

    }

    /**
     * Copies each device fix into shared static state (HomeActivity and Data), including the
     * fallback coordinates; nothing on this screen's map reads it directly.
     */
    override fun onLocationChanged(location: Location) {
        HomeActivity.lastKnownLocation = location
        Data.latitude = location.latitude
        Data.longitude = location.longitude
        Data.fallbackLatitude = location.latitude
        Data.fallbackLongitude = location.longitude
    }

    override fun onPause() {
        super.onPause()
        // Polling and location updates are both paused here; onResume restarts them.
        stopPolling()
        // Only stops the fetcher; the same instance is kept in fetcher and reconnected in
        // onResume.
        locationFetcher().destroy()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so PermissionCommon can call back into permissionGranted or the denial methods
        // of this listener.
        permissionCommonInstance().onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        // Before the first onMapReady the map is null, and polling is left to onMapReady; later
        // resumes restart it here.
        if (googleMap != null) {
            startPolling()
            enableMyLocation(googleMap)
        }
        // The fetcher is connected on every resume, with this fragment receiving updates in
        // onLocationChanged.
        locationFetcher().connect(this, 30000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Throws if the fragment is detached, failing early before the view model and views are
        // touched.
        requireActivity()
        viewModel = ViewModelProvider(
            this, mViewModelFactory
        ).get(FindACarBookingDetailViewModel::class.java)

        // ---------- Polling & UI ----------
        viewModel.trackingLiveData.observe(this, trackingApiObserver)
        // Click listeners are wired before the map exists; onMyLocationClicked is still guarded by
        // animateCameraToBounds, which shows a toast while the map is null.
        setupClickListeners()
        // The call button starts hidden; onMapReady shows it only when the owner phone is
        // non-empty.
        hideEtaViews()

        setupMapFragment()

    }


    /**
     * Reached after a location request from onMyLocationClicked is granted, so the tap's intended
     * camera fit still happens.
     */
    override fun permissionGranted(requestCode: Int) {
        when (requestCode) {
            LOCATION_REQUEST_CODE -> {
                animateCameraToBounds(null, 0)
            }
        }
    }


    override fun onPermissionDenied(requestCode: Int, isPermanentlyDenied: Boolean): Boolean {
        return true
    }

    override fun onPermissionPermanentlyDenied(requestCode: Int) {
        // Optionally handle permanent denial
    }

    /**
     * Receives marker animation progress; only onProgress acts, and only after the first route has
     * set cameraInitialized.
     */
    private val markerAnimCallback = object : MarkerAnimation.CallbackAnim {
        override fun onPathUpdated(allPolyPoints: MutableList<LatLng>) {
        }

        override fun onProgress(
            point: LatLng,
            angle: Double
        ) {

            if (cameraInitialized) {
                // The second argument is a duration in ms, so an angle of 90 gives a 63 ms camera
                // move. An angle of 0 or less, such as -30 giving -21, falls back to the 500 ms
                // default in animateCameraToBounds.
                animateCameraToBounds(point, (angle * 0.7).toInt())
            }

        }

        override fun onAnimationEnd() {
        }

        override fun onAnimationCancelled() {
        }

    }


    /**
     * Lazy, so the callback is built on first use in onCreate, after the fragment exists.
     */
    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With a view, back hides this overlay and asks the activity's booking-detail
                // fragment to restore its view instead of leaving; without one it defers to the
                // activity's own back handling.
                if(view != null){
                    requireView().visibility = View.INVISIBLE
                    (requireActivity() as FindACarBookDetailActivity).bookingDetailFragment().restoreBookingView()

                }else{
                    activity?.onBackPressed()
                }
            }
        }
    }


    companion object {
        /**
         * Delay before the first poll after startPolling.
         */
        private const val POLL_INTERVAL_FIRST = 2000L
        /**
         * Gap between later polls; each run reschedules itself.
         */
        private const val POLL_INTERVAL = 15000L
        /**
         * Duration in ms of each car-marker move from its old to its new position.
         */
        private const val ANIM_DURATION = 10000L
        /**
         * Camera padding in dp, converted to px in animateCameraToBounds.
         */
        private const val MAP_PADDING_PX = 30f
        /**
         * A new car position closer than this to previousLatLng is ignored. For example, a 150 m
         * move is skipped and a 250 m move triggers a new route and animation.
         */
        private const val MIN_MOVE_METERS = 200.0
        /**
         * Minimum diagonal handed to MapLatLngBoundsCreator, so that a pickup and car close
         * together still give a usable zoom.
         */
        private const val MIN_DIAGONAL_METERS = 1000.0
        private const val LOCATION_REQUEST_CODE = 1011

    }

    /**
     * Map initialisation runs once per getMapAsync callback, and every later map operation depends
     * on googleMap being set here.
     */
    private fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        val success = googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                requireContext(), R.raw.map_style_json
            )
        )
        // A style that fails to parse is only logged, and the map keeps its default look.
        if (!success) {
            Log.error("Tag ", "Style parsing failed.")
        }


        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        enableMyLocation(googleMap)
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        // Returning true from the listener consumes marker taps, so the map does not center on the
        // marker or open an info window.
        googleMap.setOnMarkerClickListener(::onMarkerClicked)

        // The first pickup comes from the injected vehicle item; each tracking response later
        // replaces it with its destinationLatLng.
        pickupLatLng = LatLng(
            mSelectedVehicleListItem.vehicleDetailItem!!.pickupLat,
            mSelectedVehicleListItem.vehicleDetailItem!!.pickupLng
        )

        // The pickup marker is 40x40, anchored at its center, with z-index 0, so the car marker (z
        // 2) draws above it.
        googleMap.addMarker(
            createMarkerOptions(
                pickupLatLng!!,
                R.drawable.restaurant_map_marker,
                40f, 40f, 0.5f, 0.5f, 0
            )
        )

        // Polling starts only once a map exists, because each response draws on googleMap.
        startPolling()

        if(!TextUtils.isEmpty(mSelectedVehicleListItem.vehicleDetailItem!!.ownerPhone))
            requireView().findViewById<ImageView>(R.id.bCallDriver).visibility = View.VISIBLE

        // The first camera fit covers just the pickup, since no car marker or polyline exists yet.
        animateCameraToBounds(null, 0)
    }

    private fun onMarkerClicked(marker: Marker): Boolean = true

    /**
     * Builds a marker with a bitmap icon scaled by CustomMapMarkerCreator to the given width and
     * height, plus the given anchor and z-index.
     */
    private fun createMarkerOptions(
        position: LatLng, iconResId: Int, width: Float, height: Float,
        anchorX: Float, anchorY: Float, zIndex: Int
    ): MarkerOptions {
        return MarkerOptions().apply {
            title("")
            snippet("")
            position(position)
            zIndex(zIndex.toFloat())
            anchor(anchorX, anchorY)
            icon(
                BitmapDescriptorFactory.fromBitmap(
                    CustomMapMarkerCreator.createMarkerBitmap(
                        activity,
                        iconResId,
                        width,
                        height
                    )
                )
            )
        }
    }


    private fun setupMapFragment() {
        // Skips setup when the fragment is not attached. The cast below throws if R.id.map is
        // missing or is not a SupportMapFragment.
        if (!isAdded) return
        val supportMapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        supportMapFragment.getMapAsync { onMapReady(it) }

    }


    /**
     * Setting isMyLocationEnabled without fine-location permission throws SecurityException, so
     * the flag is set only once permission is granted.
     */
    private fun enableMyLocation(googleMap: GoogleMap?) {
        if (googleMap != null && ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }

    }

    private fun hideEtaViews() {
        requireView().findViewById<TextView>(R.id.tvETA).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.bCallDriver).visibility = View.GONE
    }

    /**
     * Created on the first response with a non-empty route and reused afterwards; only its
     * position and rotation change.
     */
    private var carMarker: Marker? = null
    /**
     * Removed and re-added on every applied update, so at most one route line is shown.
     */
    private var polyline: Polyline? = null
    private var pickupLatLng: LatLng? = null

    /**
     * Car position of the last applied update; it decides whether a new response is far enough
     * away to redraw.
     */
    private var previousLatLng: LatLng? = null


    private var googleMap: GoogleMap? = null

    /**
     * Becomes true after the first route is handled; from then on, marker animation progress also
     * moves the camera.
     */
    private var cameraInitialized = false


    private lateinit var viewModel: FindACarBookingDetailViewModel


    /**
     * The bounds include the pickup, all current polyline points, and either the extra point or
     * the car marker's position. An extra point, such as an animation frame, replaces the marker
     * position, which is still at its old place while it moves.
     */
    private fun buildBoundsBuilder(extraPoint: LatLng?): LatLngBounds.Builder {
        return LatLngBounds.Builder().apply {
            pickupLatLng?.let { include(it) }
            carMarker?.takeIf { extraPoint == null }?.let { include(it.position) }
            extraPoint?.let { include(it) }
            polyline?.points?.forEach { include(it) }
        }
    }

    private fun buildBoundsWithMinDiagonal(builder: LatLngBounds.Builder): LatLngBounds {
        return MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder, MIN_DIAGONAL_METERS)
    }

    /**
     * Fits the camera to the bounds built here, using 500 ms whenever duration is 0 or less.
     * Failures while building or applying the bounds are caught, so a missing point only skips the
     * camera move.
     */
    private fun animateCameraToBounds(extraPoint: LatLng?, duration: Int) {
        try {
            if (googleMap != null) {
                val builder = buildBoundsBuilder(extraPoint)
                try {
                    val bounds = buildBoundsWithMinDiagonal(builder)
                    googleMap?.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(requireActivity(), MAP_PADDING_PX)),
                        if (duration > 0) duration else 500, null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // Reached when a button or permission callback fires before onMapReady has run.
                Utils.showToast(activity, getString(R.string.map_not_loaded_yet))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }



    /**
     * Created lazily with the current activity and reused across pause and resume cycles.
     */
    fun locationFetcher(): LocationFetcher {
        if (fetcher == null) {
            fetcher = LocationFetcher(getActivity())
        }

        return fetcher!!
    }

    private var fetcher: LocationFetcher? = null


    /**
     * Created lazily with this fragment as both host and listener, so permission results come back
     * to the methods above.
     */
    private fun permissionCommonInstance():PermissionCommon {
        if (permissionCommon == null) {
            permissionCommon = PermissionCommon(this).setListener(this)
        }
        return permissionCommon!!
    }

    fun requestLocationPermission() {
        permissionCommonInstance().requestPermissionsSimple(
            LOCATION_REQUEST_CODE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    private var permissionCommon: PermissionCommon? = null

    private fun setupClickListeners() {
        view?.let {
            // The lambda's it is the tapped view, which shadows the outer fragment view.
            it.findViewById<ImageView>(R.id.bMyLocation).setOnClickListener { onMyLocationClicked(it) }
            it.findViewById<ImageView>(R.id.bCallDriver).setOnClickListener { onCallDriverClicked(it) }

        }

    }

    private fun stopPolling() {
        try {
            // Removes every pending post of pollRunnable, so no further fetches run until
            // startPolling is called again.
            handler.removeCallbacks(pollRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPolling() {
        // Clearing first keeps at most one poll chain, even when onResume and onMapReady both
        // start polling.
        stopPolling()

        handler.postDelayed(pollRunnable,
            POLL_INTERVAL_FIRST
        )
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first uses it; the lifecycle
     * and map callbacks that reach it here run on the main thread.
     */
    private val handler by lazy { Handler() }

    private val pollRunnable = object : Runnable {
        override fun run() {
            // Each run sends the same lazily built request carrying the booking id; results arrive
            // through trackingApiObserver.
            viewModel.fetchTracking(
                trackingRequest
            )
            // Reschedules regardless of the result; only stopPolling ends the chain.
            handler.postDelayed(this, POLL_INTERVAL)
        }
    }

    /**
     * Handles every tracking response. The work moves to Dispatchers.IO so the directions call
     * runs off the main thread, and map changes go back to Dispatchers.Main.
     */
    private val trackingApiObserver = Observer<TrackingP2PDriverResponse> {
        GlobalScope.launch(Dispatchers.IO) {
            // A null response is ignored; a flag other than ACTION_COMPLETE goes to the error
            // branch below.
            if (it != null) {
                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == it.flag) {

                    it.data?.let { bookingDetail ->
                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == it.flag) {

                            val newLatLng = bookingDetail.latLng
                            val shouldAnimate =
                                previousLatLng == null || MapUtils.distance(
                                    previousLatLng,
                                    newLatLng
                                ) >= MIN_MOVE_METERS

                            if (shouldAnimate) {

                                // The first update records its position here, before the route is
                                // fetched, so the next comparison has a base even if this route
                                // comes back empty.
                                if (previousLatLng == null) {
                                    previousLatLng = newLatLng
                                }


                                // The route target is the response's destination, which overwrites
                                // the pickup used for camera bounds.
                                pickupLatLng = bookingDetail.destinationLatLng
                                val pickupLatLng = pickupLatLng
                                pickupLatLng!!.let { nonNullPickup ->


                                    val directionsResult =
                                        JungleApisImpl.getDirections(
                                            newLatLng!!,
                                            nonNullPickup,
                                            null,
                                            "",
                                            "c_track_p2p_ride",
                                            false,
                                            false,
                                            false
                                        )

                                    // Only the first directions result's path is used; an empty
                                    // path leaves the map and previousLatLng unchanged.
                                    val points =
                                        directionsResult[0].path

                                    launch(Dispatchers.Main) {


                                        if (points.isNotEmpty()) {
                                            try {
                                                if (carMarker == null) {
                                                    // On the first update the car marker is placed
                                                    // directly at the new position, at 53x69, anchored
                                                    // at its center, with z-index 2.
                                                    carMarker = googleMap!!.addMarker(
                                                        createMarkerOptions(
                                                            newLatLng,
                                                            R.drawable.ic_car_marker,
                                                            53f, 69f, 0.5f, 0.5f, 2
                                                        )
                                                    )
                                                }

                                                polyline?.remove()
                                                val polylineOptions =
                                                    PolylineOptions().width(Utils.dpToPx(requireContext(), 4f).toFloat())
                                                        .color(
                                                            ContextCompat.getColor(
                                                                activity!!, R.color.theme_color_alpha
                                                            )
                                                        ).geodesic(true)

                                                var prevPoint: LatLng? = null
                                                var rotationAngle: Double? = null

                                                // Car heading is taken from the bearing along the start of the route
                                                for (p in points) {
                                                    if (prevPoint == null) {
                                                        prevPoint = p
                                                    }
                                                    if (rotationAngle == null) {
                                                        prevPoint?.let {
                                                            rotationAngle =
                                                                MapUtils.bearing(it, p)
                                                        }
                                                    }
                                                    polylineOptions.add(p)
                                                }

                                                rotationAngle?.let {
                                                    carMarker?.rotation = it.toFloat()
                                                }
                                                polyline = googleMap!!.addPolyline(polylineOptions)

                                                // The camera is fitted only for the first applied
                                                // update; after that, the marker animation callback
                                                // moves the camera.
                                                if (!cameraInitialized) {
                                                    animateCameraToBounds(null, 0)
                                                }

                                                // Animates the marker to the new position over
                                                // ANIM_DURATION with linear interpolation, keyed by
                                                // the booking id; progress is reported through
                                                // markerAnimCallback.
                                                MarkerAnimation.animateMarker(
                                                    mSelectedVehicleListItem.vehicleDetailItem!!.bookingId.toString(), carMarker,
                                                    newLatLng,
                                                    LatLngInterpolator.LinearFixed(),
                                                    markerAnimCallback,
                                                    true, ANIM_DURATION
                                                )
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                            // Set after the try, so even a failed draw lets later
                                            // animation progress move the camera.
                                            cameraInitialized = true
                                            previousLatLng = newLatLng
                                        }

                                    }
                                }
                            }

                        }
                    }
                } else {
                    launch(Dispatchers.Main) {
                        // Any non-success flag ends polling and shows the server message; the
                        // dialog's button then triggers a back press.
                        stopPolling()
                        DialogPopup.showOneButtonDialogWithListener(
                            activity,
                            "",
                            it.message
                        ) {
                            activity?.onBackPressed()
                        }
                    }
                }

            }
        }

    }

    /**
     * Built once from the booking id on the first poll; it throws if vehicleDetailItem is null at
     * that point.
     */
    private val trackingRequest by lazy {
        TrackingP2PDriverRequest(mSelectedVehicleListItem.vehicleDetailItem!!.bookingId)
    }

    /**
     * With fine-location permission granted, the camera is fitted to the pickup, car and route,
     * not to the user's own position. Without it, permission is requested, and a grant leads to
     * the same fit in permissionGranted.
     */
    private fun onMyLocationClicked(it: View) {
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            animateCameraToBounds(null, 0)
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Dials the owner phone from the vehicle item; the button is visible only when that phone is
     * non-empty.
     */
    private fun onCallDriverClicked(it: View) {
        Utils.openCallIntent(
            requireActivity(),
            mSelectedVehicleListItem.vehicleDetailItem!!.ownerPhone
        )
    }


}
