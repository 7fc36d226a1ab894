/*
 * Shows the user's profile verification screen: a greeting, a verification status line, a list of
 * registered vehicles, and entry points for adding a vehicle or uploading documents. The vehicle
 * list is fetched again in every onResume and handed to the shared vehiclesAdapter. A popup menu
 * on each vehicle row calls one of two vehicle endpoints. Document screens are fragments stacked
 * in relativeLayoutContainer: the verification fragment replaces the container's content, then a
 * picked document adds an upload fragment on top and hides the one beneath. The toolbar title
 * follows whichever fragment is on top, both when fragments are pushed and in onBackPressed.
 */
package product.clicklabs.jugnoo.v2newui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.utils.Utils
import com.mimevo.utils.gone

import kotlinx.android.synthetic.main.activity_profile_verification.*

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.adapters.MyVehiclesAdapter
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity
import product.clicklabs.jugnoo.carpoolv2.fragments.CarPoolDocumentUploadFragment
import product.clicklabs.jugnoo.carpoolv2.fragments.CarPoolProfileVerificationFragment
import product.clicklabs.jugnoo.carpoolv2.model.ActiveVehicles
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.DocumentData
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Prefs

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Acts as both the vehicle list's click listener and the verification fragment's callback, so row
 * taps and document picks both come back to this activity.
 */
class ProfileVerificationActivity : AppCompatActivity(), MyVehiclesAdapter.VehicleClickListener,
    CarPoolProfileVerificationFragment.CallBack {

    /**
     * Holds the last document picked in the verification fragment; onDocumentSelected sets it
     * before the upload fragment is built from it.
     */
    private var documentData: DocumentData? = null
    val vehiclesAdapter = MyVehiclesAdapter()
    /**
     * Passed to the upload fragment unchanged; no method of this class moves it from -1.
     */
    private var selectedIndex: Int = -1
    /**
     * Item ids for the two popup menu entries, which the click listener in showVehicleMenu
     * switches on.
     */
    private val firstMenuItemId = 11
    private val secondMenuItemId = 22
    /**
     * Replaced by the server's list on each successful FETCH_USER_VEHICLE_LIST call.
     */
    var activeVehicles: ArrayList<ActiveVehicles.ActiveVehicle>? = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_verification)

        // The extra is a string, not a boolean, so it is parsed with toBoolean. Only a
        // case-insensitive "true" opens the verification fragment at once; a missing extra or any
        // other text leaves the vehicle list in view.
        if (intent.getStringExtra("fromHomeToUploadDocuments") != null && intent.getStringExtra("fromHomeToUploadDocuments")!!.toBoolean()) {
            relativeLayoutContainer.visibility = View.VISIBLE
            showVerificationFragment(this@ProfileVerificationActivity, relativeLayoutContainer)
        }

        ivBackButton.setOnClickListener { this.onBackPressed() }


        // Data.userData may be null here; in that case the name is cleared instead of keeping the
        // layout's default text.
        if (Data.userData != null) {
            TvUserName.text = Data.userData.firstName
        } else TvUserName.text = ""

        // With 25 as the default, a user with no stored value does not count as unverified. Only
        // an exact 0 switches the status to the not-verified message; any other value keeps the
        // layout's text.
        val verificationProgress = Prefs.with(this).getFloat("docs_verification_progress", 25f)

        if (verificationProgress == 0f) {
            tvProfileVerificationStatus.text = resources.getString(R.string.not_verified_) + " " + resources.getString(R.string.upload_documents_for_approval)
        }



        // Clears the same global that onUnverifiedTapped fills with a session id, so a form opened
        // from here never sees a value left by an earlier tap.
        clAddVehicle.setOnClickListener {
            Data.lastAccountName = ""
            startActivity(Intent(this, AddVehiclesFormListActivity::class.java),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, clAddVehicle, getString(R.string.transition_add_vehicle)).toBundle())
        }
        clVerifyProfile.setOnClickListener {
            relativeLayoutContainer.visibility = View.VISIBLE
            showVerificationFragment(this@ProfileVerificationActivity, relativeLayoutContainer)
        }
        // Callers can name the verification fragment's simple class name as an extra to land on
        // the document list. Only the key's presence counts, and performClick reuses the listener
        // above.
        if (intent.hasExtra(CarPoolProfileVerificationFragment::class.java.simpleName)) {
            clVerifyProfile.performClick()
        }
    }

    /**
     * Loads the user's vehicles through ApiCommon with a loader and the default params. When
     * offline it shows a dialog and sends no request. Because onResume calls it, the list reloads
     * after returning from the add-vehicle form.
     */
    fun fetchVehicles() {
            if (MyApplication.getInstance().isOnline()) {
            val params = HashMap<String, String>()
            params["access_token"] = Data.userData.accessToken
            params["api_version"] = "v2"
            ApiCommon<ActiveVehicles>(this).showLoader(true).putDefaultParams(true)
                .execute(params, ApiName.FETCH_USER_VEHICLE_LIST, object : APICommonCallback<ActiveVehicles>() {
                    override fun onError(activeVehicles: ActiveVehicles, message: String, flag: Int): Boolean {
                        DialogPopup.showOneButtonMessageDialog(this@ProfileVerificationActivity,"",message)
                        return false
                    }

                    // Stores the list, and binds the RecyclerView only when it holds at least one
                    // vehicle. An empty response leaves the adapter showing what it had before.
                    override fun onSuccess(activeVehicles: ActiveVehicles, message: String, flag: Int) {
                        this@ProfileVerificationActivity.activeVehicles = activeVehicles.vehicles
                        if (this@ProfileVerificationActivity.activeVehicles!!.size > 0) {
                            val layoutManagerG = LinearLayoutManager(this@ProfileVerificationActivity)
                            rvMyVehicles.layoutManager = layoutManagerG
                            rvMyVehicles.isNestedScrollingEnabled = false
                            rvMyVehicles.adapter = vehiclesAdapter

                            // The adapter gets the currency from Data.autoData along with the
                            // list.
                            vehiclesAdapter.setVehicles(this@ProfileVerificationActivity.activeVehicles, Data.autoData.currency)

                        }

                    }

                })
        } else {
            DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.no_internet_message))
        }
    }

    /**
     * Replaces the container's content with a new verification fragment. Its class name serves as
     * both the tag and the back-stack name, and hasFragment and onBackPressed look it up by that
     * tag. Because the transaction is on the back stack, Back pops it and shows the vehicle list
     * again. commitAllowingStateLoss lets the transaction run even after the activity state has
     * been saved.
     */
    fun showVerificationFragment(activity: FragmentActivity, containerView: View) {
        val fragmentManager = activity.supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out).replace(containerView.id,
                CarPoolProfileVerificationFragment.newInstance(this@ProfileVerificationActivity),
                CarPoolProfileVerificationFragment::class.java.name).addToBackStack(CarPoolProfileVerificationFragment::class.java.name)
        ft.commitAllowingStateLoss()
        textViewTitle.text = getString(R.string.documents)
    }

    /**
     * Reopens the add-vehicle form for an existing entry by first storing its session id in
     * Data.lastAccountName.
     */
    override fun onUnverifiedTapped(sessionId : String) {
        Data.lastAccountName = sessionId
        startActivity(Intent(this, AddVehiclesFormListActivity::class.java),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, clAddVehicle, getString(R.string.transition_add_vehicle)).toBundle())
    }



    override fun onVehicleSelected(index: Int, view : ImageView, userVehicleId: String, verificationStatus: Int
    ) {
        showVehicleMenu(view, userVehicleId, index, verificationStatus)
    }

    /**
     * Acts only while the verification fragment is attached. Otherwise the document is stored and
     * nothing is shown.
     */
    override fun onDocumentSelected(_documentData: DocumentData) {
        documentData = _documentData
        if (hasFragment(
                this@ProfileVerificationActivity,
                CarPoolProfileVerificationFragment::class.java.name
            )
        ) {
            // add rather than replace keeps the verification fragment alive underneath, so popping
            // the upload fragment brings it back as it was.
            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(
                    relativeLayoutContainer.id,
                    CarPoolDocumentUploadFragment.newInstance(documentData!!, selectedIndex),
                    CarPoolDocumentUploadFragment::class.java.name
                )
                .addToBackStack(CarPoolDocumentUploadFragment::class.java.name)
            // Hides the fragment whose tag equals the name of the top back-stack entry. This
            // lookup works because every transaction here uses the class name as both tag and
            // back-stack name. With the verification fragment on top, it is the one hidden.
            if (supportFragmentManager.backStackEntryCount > 0) {
                ft.hide(
                    supportFragmentManager.findFragmentByTag(
                        supportFragmentManager
                            .getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
                    )!!
                )
            }

            ft.commitAllowingStateLoss()

            textViewTitle.text = documentData?.name

            // Names over 25 characters scroll as a marquee, which needs a single line and a
            // selected view. Shorter names end in an ellipsis. For example, a 30-character name
            // scrolls, while a 20-character one is cut with "…" if it does not fit.
            if (documentData?.name != null && documentData?.name!!.length > 25) {
                textViewTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                textViewTitle.isSingleLine = true
                textViewTitle.isSelected = true

            } else {
                textViewTitle.ellipsize = TextUtils.TruncateAt.END
                textViewTitle.isSingleLine = true
                textViewTitle.isSelected = true
            }

        }
    }

    override fun onBackPressed() {
        // If the upload fragment is present, the verification fragment shows again with the
        // documents title. Otherwise, if the verification fragment is present, the title is reset
        // before the back press is handled.
        if (hasFragment(
                this@ProfileVerificationActivity,
                CarPoolDocumentUploadFragment::class.java.name
            )
        ) {
            textViewTitle.text = getString(R.string.documents)
        } else if (hasFragment(
                this@ProfileVerificationActivity,
                CarPoolProfileVerificationFragment::class.java.name
            )
        ) {
            textViewTitle.text = getString(R.string.profile_verification)
        }
        // The title is set before super so that it already matches the screen the back-stack pop
        // reveals. When no fragment is present, super finishes the activity.
        super.onBackPressed()
    }

    /**
     * A fragment counts as present once it is added under the tag, even while hidden beneath
     * another.
     */
    private fun hasFragment(activity: FragmentActivity, tag: String): Boolean {
        val fragmentManager = activity.supportFragmentManager
        return fragmentManager.findFragmentByTag(tag) != null
    }
    /**
     * The first entry appears only when verificationStatus is 1; the second is always added.
     * Choosing the first calls deleteVehicle at once. Choosing the second asks for confirmation
     * and then calls removeVehicle with the row index. Returning true marks the click as handled.
     */
    private fun showVehicleMenu(view: View, userVehicleId: String, index: Int, verificationStatus: Int) {
        val popupMenu = PopupMenu(this, view)
        if (verificationStatus == 1)
            popupMenu.menu.add(Menu.FIRST, firstMenuItemId,1, resources.getString(R.string.remove)) // here firstMenuItemId is the id using which you can find which menu item has been tapped/selected
        popupMenu.menu.add(Menu.FIRST, secondMenuItemId,2, resources.getString(R.string.delete))// here secondMenuItemId is another id
        popupMenu.setOnMenuItemClickListener { item ->
            val id = item.itemId
            when (id) {
                firstMenuItemId -> {
                    this.deleteVehicle(userVehicleId)
                }
                secondMenuItemId-> {
                    DialogPopup.showOneButtonDialogWithListener(this, "", getString(R.string.delete_profile_msg)) {
                        this.removeVehicle(userVehicleId,index)
                    }
                }
            }
            true
        }

        popupMenu.show()
    }
    /**
     * Sends the vehicle id and access token, then shows the server message whatever the flag. Only
     * ACTION_COMPLETE also drops the row at pos from the adapter, so the list shrinks without a
     * refetch.
     */
    private fun removeVehicle(userVehicleId: String, pos: Int) {
        if (MyApplication.getInstance().isOnline()) {

            DialogPopup.showLoadingDialog(this, getString(product.clicklabs.jugnoo.R.string.loading))
            val params = java.util.HashMap<String, String>()
            params["user_vehicle_id"] = userVehicleId
            params["access_token"] = Data.userData.accessToken
            RestClient.getApiService().removeUserVehicle(
                params,
                object : Callback<FeedCommonResponse?> {
                    override fun success(
                        baseResponse: FeedCommonResponse?,
                        response: Response?
                    ) {
                        baseResponse?.let {
                            DialogPopup.dismissProgressDialog()
                            if (it.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                vehiclesAdapter.removeVehicleAt( pos )
                                DialogPopup.showOneButtonMessageDialog(this@ProfileVerificationActivity, "", it.message)
                            } else {
                                DialogPopup.showOneButtonMessageDialog(this@ProfileVerificationActivity, "", it.message)
                            }
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        DialogPopup.dismissProgressDialog()
                        // When the error has no message, the dialog body is empty.
                        DialogPopup.showOneButtonMessageDialog(this@ProfileVerificationActivity, "", error?.message ?: "")
                    }
                })
        } else {
            Utils.showShortToast(this, getString(R.string.connection_lost_try_again))
        }
    }

    /**
     * Uses the same request shape as removeVehicle against another endpoint. It leaves the adapter
     * unchanged on success, so the list changes only on the next fetchVehicles, such as the next
     * onResume.
     */
    private fun deleteVehicle(userVehicleId: String) {
        if (MyApplication.getInstance().isOnline()) {

            DialogPopup.showLoadingDialog(this, getString(product.clicklabs.jugnoo.R.string.loading))
            val params = java.util.HashMap<String, String>()
            params["user_vehicle_id"] = userVehicleId
            params["access_token"] = Data.userData.accessToken
            RestClient.getApiService().deleteUserVehicle(
                params,
                object : Callback<FeedCommonResponse?> {
                    override fun success(
                        baseResponse: FeedCommonResponse?,
                        response: Response?
                    ) {
                        baseResponse?.let {
                            DialogPopup.dismissProgressDialog()
                            if (it.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                DialogPopup.showOneButtonMessageDialog(this@ProfileVerificationActivity, "", it.message)
                            } else {
                                DialogPopup.showOneButtonMessageDialog(this@ProfileVerificationActivity, "", it.message)
                            }
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        DialogPopup.dismissProgressDialog()
                        DialogPopup.showOneButtonMessageDialog(this@ProfileVerificationActivity, "", error?.message ?: "")
                    }
                })
        } else {
            Utils.showShortToast(this, getString(R.string.connection_lost_try_again))
        }
    }

    /**
     * Refetches on every resume, including the first one after onCreate.
     */
    override fun onResume() {
        fetchVehicles()
        super.onResume()
    }
}
