/*
 * Runs the splash screen's startup sequence. It asks for fine location permission. Once permission
 * is granted, it checks Google Play services, connects the location provider, fetches the Firebase
 * messaging token and then logs in with the saved access token. Control passes from showNoNetwork
 * to the permission callback, then to refreshDeviceToken alongside a ten-second CountDownTimer; if
 * the token callback does not cancel that timer in time, the timer triggers loginWithAccessToken
 * itself. Login outcomes and navigation go to the host through InteractionListener. A local
 * broadcast with a device_token extra re-runs the token step while the view exists.
 */
package product.clicklabs.jugnoo.splash.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.firebase.messaging.FirebaseMessaging
import product.clicklabs.jugnoo.AccessTokenGenerator
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.apis.ApiLoginUsingAccessToken
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.permission.PermissionCommon
import product.clicklabs.jugnoo.retrofit.model.LoginResponse
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.LocationInit
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class SplashFragment : BaseFragment() {

    /**
     * Assigned in onAttach; because it is lateinit, reading it before attachment throws.
     */
    private lateinit var listener: InteractionListener
    private val logTag = SplashFragment::class.java.simpleName
    /**
     * Created on the first denial and then reused; each later denial only swaps its positive
     * button before showing it again.
     */
    private var dialogBuilder: AlertDialog.Builder? = null
    /**
     * Holds the dialog most recently shown by onPermissionDenied, so checkPermissionState can
     * re-show it while permission is still missing.
     */
    private var permissionDialog: AlertDialog? = null
    private val permissionListener by lazy { PermissionListenerImpl() }
    private val apiLoginUsingAccessToken by lazy {
        ApiLoginUsingAccessToken(requireActivity())
    }
    /**
     * Becomes true only in permissionGranted. checkPermissionState uses it to run the retry flow
     * for a grant that the listener has not handled yet.
     */
    private var locationGranted = false

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it can only fire while the
     * fragment has a view.
     */
    private val deviceTokenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("device_token")) refreshDeviceToken()
        }
    }

    fun refreshDeviceToken() {
        // A mocked fix blocks the token and login path entirely. The dialog's action tears down
        // location, opens developer settings and closes the activity.
        if (Utils.isMockLocation(locationProvider().getLocation())) {
            DialogPopup.showOneButtonDialogWithListener(
                requireActivity(),
                "",
                resources.getString(R.string.dialog_message_locationRecovery)
            ) {
                locationProvider().destroy()
                startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
                requireActivity().finish()
            }
        } else {
            // On success the token is saved before login; on failure login runs at once instead of
            // waiting for the timer.
            DialogPopup.showLoadingBox(requireContext(), resources.getString(R.string.getting_token))
            // The loading box shown above is dismissed on a null view, a saved token or a failed
            // task.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.error(logTag, "getInstanceId failed")
                    DialogPopup.dismissProgressDialog()
                    if (view != null) {
                        // Cancelling first stops the timer from starting a second login on top of
                        // this one.
                        cancelTimer()
                        loginWithAccessToken()
                    }
                    return@addOnCompleteListener
                }
                // The view may be gone by the time the task completes; in that case only the
                // loading box is cleared.
                if (view == null) {
                    DialogPopup.dismissProgressDialog()
                    return@addOnCompleteListener
                }
                val token = task.result
                cancelTimer()
                Log.info(logTag, "addOnCompleteListener FirebaseMessaging token = $token")
                // Saved under this key before login, so later steps can read the fresh token from
                // preferences.
                Prefs.with(requireContext()).save("sp_device_token", token)
                DialogPopup.dismissProgressDialog()
                // Login runs 1.5 s after the token arrives; the view is checked again because the
                // delayed call can outlive it. For example, a token arriving 3 s after the timer
                // starts cancels the timer and logs in at 4.5 s.
                requireView().findViewById<Button>(R.id.bRetry).postDelayed({
                    if (view != null) loginWithAccessToken()
                }, 1500)
            }
        }
    }

    private var countDownTimer: CountDownTimer? = null

    private fun startTimer() {
        // Runs ten seconds with one-second ticks that do nothing. Only onFinish matters, logging
        // in at the 10 s mark if no token has arrived.
        countDownTimer = object : CountDownTimer(10 * 1000, 1 * 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // The timer is cancelled once a token arrives, so reaching here means none arrived
                // in time.
                if (isAdded) {
                    loginWithAccessToken()
                }
            }
        }.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement InteractionListener; any other host fails fast here
        // with IllegalStateException.
        if (context is InteractionListener) {
            listener = context
        } else {
            throw IllegalStateException("context not implementing SplashFragment.InteractionListener")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-reads both strings so the texts follow the new configuration's resources.
        requireView().findViewById<TextView>(R.id.textViewNoNet).setText(R.string.no_internet)
        requireView().findViewById<Button>(R.id.bRetry).setText(R.string.retry)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Utils.setStatusBarColor(R.color.splash_status_bar_color, requireActivity())
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(deviceTokenReceiver)
    }

    override fun onStop() {
        super.onStop()
        // Stops a pending timer login while the fragment is stopped. Nothing restarts the timer on
        // start; only the permission-grant path starts it.
        cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The filter's action must match the one used by whoever sends the token broadcast.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(deviceTokenReceiver, IntentFilter("INTENT_ACTION_DEVICE_TOKEN_UPDATE"))
        val permissionMap = HashMap<String, String>()
        val message = getString(R.string.toast_user_denied_loc_permission1,
            getString(R.string.app_name))
        permissionMap[Manifest.permission.ACCESS_FINE_LOCATION] = message
        // Must be set before showNoNetwork requests permission, so grant and denial reach
        // PermissionListenerImpl with the custom denial text.
        permissionCommon()
            .setListener(permissionListener)
            .setCustomMessages(permissionMap)
        applyFonts()
        setupRetryButton()
        // The permission request starts 200 ms after the view is created; this.view is checked
        // because the lambda may run after the view is destroyed.
        view.postDelayed({
            if (this.view != null) showNoNetwork()
        }, 200)
    }

    private fun checkLocationAndRequest() {
        // Without permission nothing happens here; the request flow is left to showNoNetwork and
        // the denial dialog.
        if (!PermissionCommon.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, requireContext())) {
            return
        }
        val errorCode = GooglePlayServicesUtil
            .isGooglePlayServicesAvailable(requireContext())
        if (errorCode != ConnectionResult.SUCCESS) {
            Log.info("Google Play Service Error ", "=$errorCode")
            DialogPopup.showPlayServicesUpdateDialog(requireActivity())
        } else {
            LocationInit.checkLocationSettings(requireActivity())
            // Play services availability is checked before connecting; if they are unavailable, an
            // update dialog is shown instead.
            locationProvider().connect(this, 10000)
        }
    }

    // Logs in with the saved access token; without one, hands over to the activity or shows the retry screen.
    fun loginWithAccessToken() {
        val pair = AccessTokenGenerator.getAccessTokenPair(requireContext())
        // True for any non-empty saved token, compared case-insensitively; only then is a server
        // login attempted.
        if (!"".equals(pair.first, true)) {
            val accessToken = pair.first
            // Stored in Data before the call so the login request and later screens use the same
            // coordinates.
            Data.latitude = locationProvider().getLatitude()
            Data.longitude = locationProvider().getLongitude()
            apiLoginUsingAccessToken.login(accessToken,
                Data.latitude, Data.longitude, null,
                false, object : ApiLoginUsingAccessToken.Callback {
                    override fun onNoRetry(view: View) {
                        ActivityCompat.finishAffinity(requireActivity())
                    }
                    override fun onRetry(view: View) {
                        // Retrying re-reads the token pair and location, then calls the login
                        // again.
                        loginWithAccessToken()
                    }
                    override fun onSuccess(message: String) {
                        // Keeps the host's loader up while it moves to its login flow.
                        listener.setLoading(true)
                        listener.onLoginRequired()
                    }
                    override fun onLoginResult(success: Boolean, message: String?, response: LoginResponse?) {
                        // The loader is cleared on every result, but the response is forwarded
                        // only on success.
                        listener.setLoading(false)
                        if (success) {
                            listener.onLoginResponse(message, response, accessToken)
                        }
                    }
                    override fun onFailure() {
                        showMainContent()
                    }
                }, true)
        } else if (MyApplication.getInstance().isOnline()) {
            listener.openHome()
        } else {
            showMainContent()
        }
    }

    fun checkPermissionState() {
        // Covers a grant that the listener has not handled; a retry click leads back into the
        // permission request.
        if (PermissionCommon.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, requireContext()) && !locationGranted) {
            requireView().findViewById<Button>(R.id.bRetry).performClick()
        }
        if (!PermissionCommon.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, requireActivity())) {
            // Re-shows the dialog only when one exists and is hidden; otherwise it falls back to a
            // retry click.
            if (permissionDialog != null && !permissionDialog!!.isShowing) {
                permissionDialog!!.show()
            } else {
                requireView().findViewById<Button>(R.id.bRetry).performClick()
            }
        }
    }

    interface InteractionListener {
        fun onLoginResponse(message: String?, userData: LoginResponse?, accessToken: String)
        fun setLoading(show: Boolean)
        fun onLoginRequired()
        fun openHome()
        fun getSplashState(): SplashNewActivity.State
        fun canShowRetry(): Boolean
    }

    private fun applyFonts() {
        requireView().findViewById<TextView>(R.id.textViewNoNet)
            .setTypeface(Fonts.getRegularTypeface(requireContext()))
        requireView().findViewById<Button>(R.id.bRetry)
            .setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
    }

    private fun setupRetryButton() {
        requireView().findViewById<Button>(R.id.bRetry).setOnClickListener {
            // The permission request is repeated only when the host disallows its own retry and is
            // not in the onboarding state.
            if (!listener.canShowRetry()) {
                if (listener.getSplashState() != SplashNewActivity.State.SPLASH_ONBOARDING) {
                    showNoNetwork()
                }
            }
        }
    }

    private inner class PermissionListenerImpl : PermissionCommon.PermissionListener {
        override fun onPermissionDenied(requestCode: Int, isPermanent: Boolean): Boolean {
            // The message and non-cancelable flag are applied once, when the builder is first
            // created.
            if (dialogBuilder == null) {
                dialogBuilder = AlertDialog.Builder(requireContext())
                dialogBuilder?.setMessage(getString(R.string.dialog_message_splash_fragment1,
                    getString(R.string.app_name)))?.setCancelable(false)
            }
            // A permanent denial sends the user to app settings; a temporary one re-requests
            // permission through showNoNetwork.
            if (isPermanent) {
                dialogBuilder!!.setPositiveButton(getString(R.string.setting)) { _, _ ->
                    PermissionCommon.openAppSettings(requireActivity())
                }
            } else {
                dialogBuilder!!.setPositiveButton(getString(R.string.retry)) { _, _ ->
                    showNoNetwork()
                }
            }
            // show() builds and displays a new dialog each time; only the latest one is kept in
            // permissionDialog.
            permissionDialog = dialogBuilder!!.show()
            return false
        }

        override fun onPermissionPermanentlyDenied(requestCode: Int) {}

        override fun permissionGranted(requestCode: Int) {
            // Dismisses any denial dialog still on screen before location setup starts.
            permissionDialog?.dismiss()
            locationGranted = true
            checkLocationAndRequest()
            // After 500 ms, refreshDeviceToken runs just before startTimer. The token callback is
            // asynchronous, so its cancelTimer call normally finds the timer already running.
            requireView().findViewById<Button>(R.id.bRetry).postDelayed({
                if (view != null) {
                    refreshDeviceToken()
                    startTimer()
                }
            }, 500)
        }
    }

    fun showNoNetwork() {
        // Delayed callers may arrive after the view is gone.
        if (view == null) return
        requireView().findViewById<ConstraintLayout>(R.id.clRoot).visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupNoNet).visibility = View.GONE
        // Requests fine location; the result comes back through PermissionListenerImpl.
        permissionCommon().requestPermissionsForType(
            292, 2, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun showMainContent() {
        // Called when login fails or there is no token and no network; it makes both clRoot and
        // groupNoNet visible again.
        requireView().findViewById<ConstraintLayout>(R.id.clRoot).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.groupNoNet).visibility = View.VISIBLE
    }

    companion object {
        fun newInstance(): SplashFragment {
            // Arguments are set to an empty bundle, so the fragment reads nothing from them.
            val args = Bundle()
            val fragment = SplashFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
