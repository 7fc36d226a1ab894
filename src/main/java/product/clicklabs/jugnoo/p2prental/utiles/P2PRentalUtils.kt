/*
 * Handles two session and device actions for the rental screens: forced logout with restart, and
 * turn-by-turn navigation. logout wipes the "myPref" preferences, user data and the Picasso image
 * cache. It then shows a non-cancelable dialog whose OK button restarts at SplashNewActivity and
 * ends the activity task, and logs out of Branch. openNavigation hands a coordinate to Google Maps
 * navigation or shows a toast when no app can handle it.
 */
package product.clicklabs.jugnoo.p2prental.utiles

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.squareup.picasso.PicassoTools
import com.squareup.picasso.Picasso
import io.branch.referral.Branch
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.utils.FacebookLoginHelper
import product.clicklabs.jugnoo.utils.Log
import com.mimevo.utils.Utils

class P2PRentalUtils {

    /**
     * Casts the context to Activity, so callers must pass an Activity. setCancelable(false) leaves
     * OK as the only way out, which always leads to the restart.
     */
    private  fun showLogoutDialog(cont: Context) {
        FacebookLoginHelper.logoutFacebook()
        val builder1 = AlertDialog.Builder(cont)
        builder1.setMessage((cont as Activity).resources.getString(R.string.sorry_p2p_not_serving_in_your_location))
        builder1.setTitle(cont.resources.getString(R.string.alert))
        builder1.setCancelable(false)

        builder1.setPositiveButton(
            cont.resources.getString(R.string.ok)) { dialog, which -> logoutAndRestart(cont, dialog, which) }

        val alert11 = builder1.create()
        alert11.show()
    }

    private fun logoutAndRestart(
        cont: Context,
        dialog: DialogInterface?,
        which: Int
    ) {

        try {
            if (dialog != null) {
                dialog.dismiss()
            }
            // The "no_anim" extra is passed to the splash screen. finishAffinity then removes
            // every activity in the task, so back cannot return to the logged-out screens.
            val intent = Intent(cont, SplashNewActivity::class.java)
            intent.putExtra("no_anim", "yes")
            cont.startActivity(intent)
            (cont as Activity).finishAffinity()
            (cont as Activity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } catch (e: Exception) {
            Log.error("excption logout", e.toString())
        }
    }

    /**
     * Storage is cleared before the dialog appears, so the session is gone even if the user never
     * presses OK. The dialog is posted to the UI thread, so logout may be called from any thread
     * that has an Activity.
     */
    fun logout(cont: Context) {
        try {

            val preferences = cont.getSharedPreferences("myPref", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.clear()
            editor.apply()
            Data.clearUserData(cont as Activity?)
            PicassoTools.clearCache(Picasso.with(cont))
            (cont as Activity).runOnUiThread {
                showLogoutDialog(cont)
            }
            Branch.getInstance().logout()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

     /**
      * Uses the application's current activity, not a parameter. mode=d asks Google Maps for
      * driving directions to the given latitude and longitude.
      */
     fun openNavigation(latitude: Double, longitude: Double) {
        try {
            val gmmIntentUri =
                Uri.parse("google.navigation:q=$latitude,$longitude&mode=d")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            // resolveActivity returns null when no installed app accepts the intent, for example
            // when Google Maps is missing, and then the toast is shown instead.
            if (mapIntent.resolveActivity(MyApplication.getInstance().getCurrentActivity().packageManager!!) != null) {
                MyApplication.getInstance().getCurrentActivity().startActivity(mapIntent)
            } else
                Utils.showShortToast(MyApplication.getInstance().getCurrentActivity(), MyApplication.getInstance().getCurrentActivity().getString(R.string.please_install_google_navigation))
        } catch (e: Exception) {

        }
    }
}
