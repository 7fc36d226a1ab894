/*
 * Shows the user's profile screen: name, email, phone and photo from Data.userData, a profile
 * completion bar, and links to other settings screens. Text edits go from saveProfile's checks to
 * updateUserProfile. A picked photo goes from the imagePicker callback through
 * compressImageAndUpload to uploadProfileMultipart and then to reloadMyProfile, which rewrites
 * Data.userData and the fields. The completion bar is fed through Prefs: each of two asynchronous
 * fetches stores its share under its own key and then redraws with showVerificationProgress. The
 * field `editing` is set only by setEditMode and read by the header icon, the photo click and
 * onResume. stripeStatus is read from Prefs in onCreate and advanced in onActivityResult.
 */
package product.clicklabs.jugnoo.v2newui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.country.picker.Country
import com.country.picker.CountryPicker
import com.country.picker.OnCountryPickerListener
import com.facebook.accountkit.AccountKit
import com.pelvenor.image.ImagePicker
import com.pelvenor.image.model.ImageEntry
import com.mimevo.analytics.GAUtils
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.mimevo.utils.ImageCompression
import com.mimevo.utils.gone
import com.mimevo.utils.visible
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_account_user_new.*
import org.json.JSONObject
import product.clicklabs.jugnoo.AboutActivity
import product.clicklabs.jugnoo.AccountActivity
import product.clicklabs.jugnoo.ChangeLanguageActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.PhoneNoOTPConfirmScreen
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.SearchDataModel
import product.clicklabs.jugnoo.carpoolv2.fragments.CarPoolProfileVerificationFragment
import product.clicklabs.jugnoo.carpoolv2.model.ActiveVehicles
import product.clicklabs.jugnoo.carpoolv2.model.UserPreferenceResponse
import product.clicklabs.jugnoo.carpoolv2.model.stripeonboarding.OnboardingLinkResponse
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.emergency.EmergencyActivity
import product.clicklabs.jugnoo.fragments.AddressBookFragment
import product.clicklabs.jugnoo.fragments.DocStatus
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.StripeLoginResponse
import product.clicklabs.jugnoo.retrofit.model.FetchDocumentResponse
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.jugnoo.stripe.connect.StripeConnectActivity
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.MultipartTypedOutput
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedFile
import retrofit.mime.TypedString

/**
 * Implements the country picker listener because onCreate builds the picker with this activity as
 * its listener, so a chosen country arrives in onSelectCountry.
 */
class AccountActivityNew : AppCompatActivity(), OnCountryPickerListener<SearchDataModel> {

    /**
     * Built in onCreate. The country code field's click handler needs it, and that field is only
     * visible in edit mode.
     */
    private lateinit var countryPicker: CountryPicker
    /**
     * True while the name, email and phone fields are enabled. setEditMode is the only writer, and
     * it also drives the icon swap, the photo picker gate and the reload in onResume.
     */
    private var editing = false

    /**
     * Loaded from Prefs key "is_customer_stripe_enabled" in onCreate, default 0. Values 1 and 3
     * route the Stripe row to onboarding, and 2 and 4 route it to login. onActivityResult moves it
     * to 2 or 4 after a successful return.
     */
    private var stripeStatus = 0

    /**
     * The two codes let onActivityResult tell which status to store: a return on 35 gives status
     * 2, and a return on 36 gives status 4. openStripeOnboarding picks 36 only when the status is
     * 3.
     */
    private val STRIPE_CONNECT_REQUEST_CODE = 35
    private val STRIPE_CONNECT_ALT_REQUEST_CODE = 36
    var logTag = "AccountActivityNew"
    /**
     * handleAccountKitResult acts only on results carrying this request code.
     */
    private val ACCOUNT_KIT_REQ_CODE = 1
    /**
     * Created with the activity itself during construction. Its callback wraps each returned Uri
     * in an ImageEntry and hands the whole list to compressImageAndUpload, which returns at once
     * for an empty list.
     */
    private val imagePicker: ImagePicker = ImagePicker(this, null) { uris: List<Uri> ->
        val entries = arrayListOf<ImageEntry>()
        for (uri in uris) {
            entries.add(ImageEntry.Builder.from(uri).build())
        }
        compressImageAndUpload(entries)
    }
    /**
     * Holds the compression task started most recently by compressImageAndUpload.
     */
    private var imageCompression: ImageCompression? = null


    /**
     * The fragment is found by its class name tag, so repeated taps on the saved locations row add
     * it only once. Hiding the container does not remove it, so it stays attached and is reused on
     * the next visit.
     */
    private fun showAddressBook() {
        if (findAddressBookFragment() == null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(R.id.relativeLayoutContainer, AddressBookFragment(), AddressBookFragment::class.java.name)
                .commit()
        }
    }

    /**
     * Both fetches only start requests and return at once. The direct showVerificationProgress
     * call therefore draws from the values already in Prefs, and each fetch redraws again from its
     * own success callback.
     */
    private fun updateVerificationProgress() {
        fetchDocumentsProgress()
        fetchVehicleVerificationProgress()
        showVerificationProgress()
    }

    private fun showVerificationProgress() {
        // The fetches store their results from their callbacks, which then run this again, so
        // until then these reads get whatever the stores hold. Each key defaults to 25 when nothing was
        // stored yet, which gives 100 - (25 + 25) = 50 on a first visit.
        var docVerificationProgress = Prefs.with(this).getFloat("docs_verification_progress", 25f)
        var vehicleVerificationProgress = Prefs.with(this).getFloat("vehicle_verification_progress", 25f)

        // Both buttons start with the theme colored icon. A part whose stored value is exactly 0
        // is switched to the green icon and a new label below.
        val icCheckVerified = ResourcesCompat.getDrawable(resources, R.drawable.ic_check_profile, null)
        val verifiedDrawable = DrawableCompat.wrap(icCheckVerified!!)
        DrawableCompat.setTint(verifiedDrawable, ContextCompat.getColor(this, R.color.green))
        val icCheckNotVerified = ResourcesCompat.getDrawable(resources, R.drawable.ic_check_profile, null)
        val notVerifiedDrawable = DrawableCompat.wrap(icCheckNotVerified!!)
        DrawableCompat.setTint(notVerifiedDrawable, ContextCompat.getColor(this, R.color.theme_color))
        bIdentityVerification.setCompoundDrawablesWithIntrinsicBounds(notVerifiedDrawable, null, null, null)
        bVehicleVerification.setCompoundDrawablesWithIntrinsicBounds(notVerifiedDrawable, null, null, null)

        // Each part counts for at most 25% of the pending verification
        if (docVerificationProgress > 25f || docVerificationProgress < 0f) {
            docVerificationProgress = 25f
        } else if (docVerificationProgress == 0f) {
            bIdentityVerification.setCompoundDrawablesWithIntrinsicBounds(verifiedDrawable, null, null, null)
            bIdentityVerification.text = resources.getString(R.string.verify_now)
        }

        if (vehicleVerificationProgress > 25f || vehicleVerificationProgress < 0f) {
            vehicleVerificationProgress = 25f
        } else if (vehicleVerificationProgress == 0f) {
            bVehicleVerification.setCompoundDrawablesWithIntrinsicBounds(verifiedDrawable, null, null, null)
            bVehicleVerification.text = resources.getString(R.string.add_vehicle_details)
        }

        // Each part is clamped to 0..25, so the result is between 50 and 100. Example: documents
        // 8.5 and vehicles 12.5 give 100 - 21 = 79.
        val verificationProgress = (100.0 - (docVerificationProgress + vehicleVerificationProgress)).roundToInt()

        // At 100 the label shows "100% complete". Otherwise it shows the pending share: 79 shown
        // gives "21% ..." with the pending text.
        if (verificationProgress == 100) {
            profileProgressBar.progress = verificationProgress
            tvCompleteProfileText.text = resources.getString(R.string.profile_completed)
            tvProfileCompletionPercentage.text = verificationProgress.toString() + "% " + resources.getString(R.string.complete)
        } else {
            profileProgressBar.progress = verificationProgress
            tvCompleteProfileText.text = resources.getString(R.string.complete_profile_text)
            tvProfileCompletionPercentage.text = (100 - verificationProgress).toString() + "% " + resources.getString(R.string.verification_pending_dont_miss_any_ride)
        }
    }

    /**
     * Reads only Data.userData. A first name equal to "User" in any case shows as blank. Emails
     * matching the listed placeholder patterns are blanked, and the email status icon is left as
     * it was. The photo is loaded only when a URL is present, so an empty URL keeps whatever the
     * view already shows.
     */
    private fun populateProfileFields() {
        if (!Data.userData.firstName.equals("User", ignoreCase = true)) {
            TvUserName.setText(Data.userData.firstName)
        } else {
            TvUserName.setText("")
        }
        // An empty code leaves the current country code text unchanged.
        if (Data.userData.countryCode.isNotEmpty())
            tvCountryCode.text = Data.userData.countryCode
        if (Data.userData.email.endsWith("@facebook.com") || Data.userData.email.lowercase(
                Locale.getDefault()
            ).contains("guest")
            || Data.userData.email.endsWith("@app.provider.example")
            || Data.userData.email.endsWith("@email.com")
        ) {
            TvEmail.setText("")
        } else {
            // Status 0 gets the yellow info icon. Any other value gets the tick.
            if (Data.userData.emailVerificationStatus == 0) {
                ivEmailStatus.setImageResource(R.drawable.ic_info_yellow)
            } else {
                ivEmailStatus.setImageResource(R.drawable.tick)
            }
            TvEmail.setText(Data.userData.email)
        }

        // Uses the same retrievePhoneNumberTenChars normalization as saveProfile, so an untouched
        // phone field compares equal to the stored phone there.
        TvPhone.setText(
            Utils.retrievePhoneNumberTenChars(
                Data.userData.phone,
                Data.userData.countryCode
            )
        )


        if (Data.userData.profileImage.isNotEmpty()) {
            Picasso.with(this)
                .load(Data.userData.profileImage)
                .transform(CircleTransform())
                .placeholder(R.drawable.ic_contact_placeholder)
                .into(imageViewProfile)
        }
    }

    /**
     * Leaving edit mode disables the fields and calls populateProfileFields, so unsaved typing is
     * replaced by Data.userData values. Entering edit mode refills only the phone field, and name
     * and email keep their current text. Both branches set the header icon, the country code
     * field, the save button and the three dividers together.
     */
    private fun setEditMode(value: Boolean) {
        if (!value) {
            editing = false
            TvUserName.isEnabled = false
            TvEmail.isEnabled = false
            TvPhone.isEnabled = false
            TvUserName.setSelection(TvUserName.text.length)
            imageViewEditProfile.setImageResource(R.drawable.ic_edit_carpool_new)
            ivEditProfileImage.gone()
            btnSave.gone()
            tvCountryCode.gone()
            populateProfileFields()
            div1.visibility = View.GONE
            div2.visibility = View.GONE
            div3.visibility = View.GONE
        } else {
            editing = true
            imageViewEditProfile.setImageResource(R.drawable.ic_cross_new)
            TvUserName.isEnabled = true
            TvEmail.isEnabled = true
            TvPhone.isEnabled = true

            TvPhone.setText(
                Utils.retrievePhoneNumberTenChars(
                    Data.userData.phone,
                    Data.userData.countryCode
                )
            )
            ivEditProfileImage.visible()
            tvCountryCode.visible()
            btnSave.visible()
            div1.visibility = View.VISIBLE
            div2.visibility = View.VISIBLE
            div3.visibility = View.VISIBLE
        }
    }


    /**
     * subscriptionTitleNew is expected to contain the current first name, which is replaced by the
     * new one. Callers must run this before overwriting Data.userData.firstName, or the old name
     * can no longer be found. Any exception is printed and the title is left as it was.
     */
    private fun updateSubscriptionTitle(name: String) {
        try {
            Data.userData.subscriptionData.subscriptionTitle = Data.userData.subscriptionData.subscriptionTitleNew.replace(Data.userData.firstName, name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * client_id is added last, after the image parts. On success the screen reloads the profile
     * from the server so Data.userData gets the new image URL, and AccountActivity.profileUpdated
     * is set for other screens to see.
     */
    private fun uploadProfileMultipart(output: MultipartTypedOutput) {
        output.addPart("client_id", TypedString(Config.getAutosClientId()))
        ApiCommon<SettleUserDebt>(this@AccountActivityNew)
            .setRetry(true)
            .postMultipart(output, ApiName.UPDATE_USER_PROFILE_MULTIPART, object : APICommonCallback<SettleUserDebt>() {
                override fun onSuccess(resp: SettleUserDebt?, message: String, flag: Int) {
                    Utils.showToast(this@AccountActivityNew, message)
                    reloadMyProfile(this@AccountActivityNew)
                    AccountActivity.profileUpdated = true
                }

                override fun onError(resp: SettleUserDebt?, message: String, flag: Int): Boolean {
                    return false
                }
            })
    }


    private fun handleAccountKitResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Only a successful result with ACCOUNT_KIT_REQ_CODE is handled. Only an authorization
        // code leads to a server call. Every branch sets toastMessage, which is then shown.
        if (resultCode == RESULT_OK && requestCode == ACCOUNT_KIT_REQ_CODE) {
            val loginResult = AccountKit.getLoginResultFromIntent(data)
            val toastMessage: String
            val authCode: String
            // The checks run in order: null or cancelled, then an error from the result, then the
            // presence of an authorization code.
            if (loginResult == null || loginResult.wasCancelled()) {
                toastMessage = getString(R.string.cp_account_screen_login_cancelled)
            } else if (loginResult.error != null) {
                toastMessage = loginResult.error!!.errorType.message
            } else {
                if (loginResult.authorizationCode != null) {
                    toastMessage = getString(R.string.success)
                    authCode = loginResult.authorizationCode!!
                    // The server call starts before the toast. The "success" toast therefore
                    // appears while the request is still pending, and changePhoneWithFacebook
                    // shows its own loader and result dialog afterwards.
                    changePhoneWithFacebook(this, authCode)
                } else {
                    toastMessage = getString(R.string.cp_account_screen_unknown_response_type)
                }
            }
            Utils.showToast(this, toastMessage)
        }
    }

    /**
     * Fetches documents with a loader and no retry. Success stores the unverified percentage
     * scaled by 1/4. The percentage uses integer division: 2 of 3 verified gives 200 / 3 = 66,
     * then 100 - 66 = 34, and 34 / 4 = 8.5 is stored.
     */
    private fun fetchDocumentsProgress() {
        val params = HashMap<String, String>()
        ApiCommon<FetchDocumentResponse>(this@AccountActivityNew)
            .showLoader(true)
            .setRetry(false)
            .execute(params, ApiName.FETCH_DOCUMENTS, object : APICommonCallback<FetchDocumentResponse>() {
                override fun onSuccess(fetchDocumentResponse: FetchDocumentResponse, message: String, flag: Int) {
                    val documents = fetchDocumentResponse.documents
                    // A null or empty list yields 0.0, which showVerificationProgress treats as
                    // fully verified.
                    val dueDocumentCount = if (documents!=null && documents.size>0) {
                        var verifiedDocuments = 0
                        for (document in documents) {
                            if (document.status == DocStatus.VERIFIED.i)
                                verifiedDocuments++
                        }
                        ((100 - ((verifiedDocuments * 100) / documents.size)).toDouble())
                    } else
                        0.0

                    // Scales 0..100 down to 0..25, this part's weight in
                    // showVerificationProgress. Example: 67 / 4 = 16.75.
                    val documentVerificationProgress = dueDocumentCount / 4
                    Prefs.with(this@AccountActivityNew).save("docs_verification_progress", documentVerificationProgress.toFloat())
                    showVerificationProgress()
                }

                override fun onError(fetchDocumentResponse: FetchDocumentResponse, message: String, flag: Int): Boolean {
                    return false
                }
            })
    }

    /**
     * Runs only when online. Offline, nothing is fetched and the last stored vehicle value stays
     * in effect.
     */
    private fun fetchVehicleVerificationProgress() {
        if (MyApplication.getInstance().isOnline) {

            val params = HashMap<String, String>()
            params["access_token"] = Data.userData.accessToken
            params["api_version"] = "v2"
            ApiCommon<ActiveVehicles>(this@AccountActivityNew)
                .showLoader(true)
                .setRetry(false)
                .execute(params, ApiName.FETCH_USER_VEHICLE_LIST, object : APICommonCallback<ActiveVehicles>() {
                    override fun onSuccess(activeVehicles: ActiveVehicles, message: String, flag: Int) {
                        var dueDocumentCount = 0.0
                        // With no vehicles, dueDocumentCount stays 0.0, so the vehicle part shows
                        // as complete.
                        if (activeVehicles.vehicles.size > 0) {
                            var verifiedVehicles = 0
                            for (i in activeVehicles.vehicles.indices) {
                                // Only a verificationStatus equal to 1 counts as verified, and a
                                // null status is not counted. Example: 1 of 2 verified gives 100 -
                                // 50 = 50, and 50 / 4 = 12.5 is stored.
                                if (activeVehicles.vehicles[i].verificationStatus != null && activeVehicles.vehicles[i].verificationStatus == 1)
                                    verifiedVehicles++
                            }
                            dueDocumentCount = (100 - ((verifiedVehicles * 100) / activeVehicles.vehicles.size)).toDouble()
                        }

                        val vehicleVerificationProgress = dueDocumentCount / 4
                        Prefs.with(this@AccountActivityNew).save("vehicle_verification_progress", vehicleVerificationProgress.toFloat())
                        showVerificationProgress()
                    }

                    override fun onError(activeVehicles: ActiveVehicles, message: String, flag: Int): Boolean {
                        return false
                    }
                })

        }
    }

    /**
     * Compression is asynchronous. Its onCompressed callback adds each non-null compressed file as
     * an "updated_user_image" part and then uploads once. Null results are skipped; if every
     * result is null, the upload still goes out with only client_id.
     */
    private fun compressImageAndUpload(entries: ArrayList<ImageEntry>) {
        if (entries.size == 0) {
            return
        }

        val output = MultipartTypedOutput()

        // Keeps only the image entries among the picked items
        var imageEntries: ArrayList<ImageEntry>? = null
        for (entry in entries) {
            if (entry is ImageEntry) {
                if (imageEntries == null) {
                    imageEntries = ArrayList()
                }
                imageEntries.add(entry)
            }
        }

        // Compresses all the images and adds them in output
        if (imageEntries != null) {
            val imageCompression = ImageCompression(object : ImageCompression.AsyncResponse {
                override fun onCompressed(paths: Array<ImageCompression.CompressedImageModel?>) {
                    for (compressedImage in paths) {
                        if (compressedImage != null) {
                            output.addPart("updated_user_image", TypedFile("image/*", compressedImage.file))
                        }
                    }
                    uploadProfileMultipart(output)
                }

                override fun onError() {
                    DialogPopup.dismissProgressDialog()
                }
            }, this@AccountActivityNew)
            this.imageCompression = imageCompression

            // execute takes a vararg array, so the list is copied into an array and spread into
            // the call.
            val imageEntriesList = arrayOfNulls<ImageEntry>(imageEntries.size)
            imageEntries.toArray(imageEntriesList)
            imageCompression.execute(*imageEntriesList)
        }
    }

    /**
     * Fetches an onboarding link with retry on, then opens StripeConnectActivity with it. The URL
     * extra is null when the response or its data is null. The request code depends on
     * stripeStatus so onActivityResult can store the matching next status.
     */
    private fun openStripeOnboarding() {
        val params = HashMap<String, String>()
        params["access_token"] = Data.userData.accessToken

        ApiCommon<OnboardingLinkResponse>(this@AccountActivityNew)
            .setRetry(true)
            .execute(params, ApiName.FETCH_USER_ONBOARDING_LINK, object : APICommonCallback<OnboardingLinkResponse>() {
                override fun onSuccess(resp: OnboardingLinkResponse?, message: String?, flag: Int) {
                    val intent = Intent(this@AccountActivityNew, StripeConnectActivity::class.java)
                    intent.putExtra("url_to_open", resp?.data?.url )
                    startActivityForResult(intent, if (stripeStatus == 3) STRIPE_CONNECT_ALT_REQUEST_CODE else STRIPE_CONNECT_REQUEST_CODE)
                }

                override fun onError(resp: OnboardingLinkResponse?, message: String?, flag: Int): Boolean {
                    return false
                }
            })
    }

    /**
     * Only hides the preferences group, when the response or its preferences are null. Nothing
     * here shows the group again.
     */
    private fun fetchUserPreferences() {
        val params = HashMap<String, String>()
        params["access_token"] = Data.userData.accessToken

        ApiCommon<UserPreferenceResponse>(this@AccountActivityNew)
            .execute(params, ApiName.FETCH_USER_PREFERENCES, object : APICommonCallback<UserPreferenceResponse>() {
                override fun onSuccess(resp: UserPreferenceResponse?, message: String?, flag: Int) {
                    if (resp?.preferences==null)
                        groupPreferences.visibility = View.GONE
                }

                override fun onError(resp: UserPreferenceResponse?, message: String?, flag: Int): Boolean {
                    return false
                }
            })
    }

    /**
     * Calls RestClient directly rather than ApiCommon, so it shows and dismisses its own loader on
     * both paths. On ACTION_COMPLETE it opens the returned URL with plain startActivity, so no
     * result comes back to onActivityResult. Any other flag shows the server's message.
     */
    private fun openStripeLogin() {
        DialogPopup.showLoadingBox(this, getString(R.string.loading_bnk_url))
        val params = HashMap<String, String>()
        params["access_token"] = Data.userData.accessToken
        HomeUtil().putDefaultParams(params)

        RestClient.getApiService().stripeLogin(params, object: Callback<StripeLoginResponse>{
            override fun success(stripeLoginResponse: StripeLoginResponse, response: Response) {
                DialogPopup.dismissProgressDialog()
                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == stripeLoginResponse.flag) {
                    val intent = Intent(this@AccountActivityNew, StripeConnectActivity::class.java)
                    intent.putExtra("url_to_open", stripeLoginResponse.url)
                    startActivity(intent)
                    this@AccountActivityNew.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                } else {
                    DialogPopup.showOneButtonMessageDialog(this@AccountActivityNew, "", stripeLoginResponse.message)
                }
            }

            override fun failure(error: RetrofitError) {
                DialogPopup.dismissProgressDialog()
                DialogPopup.showOneButtonMessageDialog(this@AccountActivityNew, "", error.message)
            }
        })
    }

    /**
     * Returns silently when HomeActivity.redirectToSplashIfDataNull reports a redirect or when the
     * device is offline. The redirect check runs first. On the PROFILE_INFORMATION flag, the JSON
     * fields are copied into Data.userData and the screen leaves edit mode. The loader is
     * dismissed after parsing, even when parsing throws.
     */
    fun reloadMyProfile(activity: Activity) {
        if (HomeActivity.redirectToSplashIfDataNull(activity) || !MyApplication.getInstance().isOnline) {
            return
        }

        val params = HashMap<String, String>()
        params["client_id"] = Config.getAutosClientId()
        params["access_token"] = Data.userData.accessToken
        params["is_access_token_new"] = "1"

        DialogPopup.showLoadingBox(this@AccountActivityNew, "Loading...")
        HomeUtil().putDefaultParams(params)
        RestClient.getApiService().reloadProfile(params, object : Callback<SettleUserDebt?> {
            override fun success(settleUserDebt: SettleUserDebt?, response: Response) {
                // The body is read as raw bytes and parsed as JSON, rather than using the typed
                // response object. This relies on the body being a TypedByteArray.
                val responseString = String((response.body as TypedByteArray).bytes)
                Log.info(logTag, "reloadMyProfile response = $responseString")
                var jObj: JSONObject
                try {
                    jObj = JSONObject(responseString)
                    if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                        val flag = jObj.getInt("flag")
                        if (ApiResponseFlags.PROFILE_INFORMATION.getOrdinal() == flag) {
                            val userName = jObj.getString("user_name")
                            val email = jObj.getString("user_email")
                            val phoneNo = jObj.getString("phone_no")
                            // Image and country code fall back to the current values when the keys
                            // are absent. name, email, phone and email_verification_status use get
                            // calls that throw on a missing key, and they all run before any
                            // assignment, so a missing key leaves Data.userData untouched.
                            val userImage = jObj.optString("user_image", Data.userData.profileImage)
                            var countryCode = jObj.optString("country_code", Data.userData.countryCode)

                            // Example: "91" becomes "+91", and "+91" stays as is.
                            if (!countryCode.startsWith("+")) {
                                countryCode = "+$countryCode"
                            }

                            val emailVerificationStatus = jObj.getInt("email_verification_status")
                            // Must come before firstName is replaced, because it searches for the
                            // old name.
                            updateSubscriptionTitle(userName)
                            Data.userData.firstName = userName
                            Data.userData.phone = phoneNo
                            Data.userData.email = email
                            Data.userData.profileImage = userImage
                            Data.userData.countryCode = countryCode
                            Data.userData.emailVerificationStatus = emailVerificationStatus
                            Data.userData.genderCode = jObj.optString("gender", Data.userData.genderCode)
                            Data.userData.birthday = jObj.optString("date_of_birth", Data.userData.birthday)
                            populateProfileFields()
                            imageViewEditProfile.visibility = View.VISIBLE
                            imageViewEditProfile.setImageResource(R.drawable.ic_new_profile_edit)
                            // setEditMode(false) repopulates the fields again and also resets
                            // `editing`, which stops onResume from reloading again.
                            setEditMode(false)
                            btnSave.visibility = View.GONE
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                DialogPopup.dismissProgressDialog()
            }

            override fun failure(error: RetrofitError) {
                Log.error(logTag, "reloadMyProfile error=$error")
                DialogPopup.dismissProgressDialog()
            }
        })
    }

    /**
     * Applies the same "User" rule as populateProfileFields, but only to the name field.
     */
    fun refreshNameField() {
        if (!Data.userData.firstName.equals("User", ignoreCase = true)) {
            TvUserName.setText(Data.userData.firstName)
        } else {
            TvUserName.setText("")
        }
    }

    /**
     * When offline it shows a dialog and sends nothing. The phone sent is the full number with the
     * country code prepended by saveProfile. ACTION_FAILED shows the server error but still sets
     * AccountActivity.profileUpdated. ACTION_COMPLETE updates name and email locally; the local
     * phone is not changed here.
     */
    fun updateUserProfile(activity: Activity, updatedName: String, updatedEmail: String, updatedPhone: String, phoneUpdated: Boolean, countryCode: String) {
        if (!MyApplication.getInstance().isOnline) {
            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connect_to_internet))
            return
        }

        DialogPopup.showLoadingBox(activity, getString(R.string.please_wait_caps))
        val params = HashMap<String, String>()
        params["client_id"] = Config.getAutosClientId()
        params["access_token"] = Data.userData.accessToken
        params["is_access_token_new"] = "1"

        params["updated_user_name"] = updatedName
        params["updated_user_email"] = updatedEmail
        params["updated_phone_no"] = updatedPhone
        params["updated_country_code"] = countryCode

        HomeUtil().putDefaultParams(params)

        RestClient.getApiService().updateProfile(params, object : Callback<SettleUserDebt?> {
            override fun success(settleUserDebt: SettleUserDebt?, response: Response) {
                val responseString = String((response.body as TypedByteArray).bytes)
                Log.info(logTag, "updateUserProfile response = $responseString")
                // The loader is dismissed before parsing, so every dialog below shows over the
                // plain screen.
                DialogPopup.dismissProgressDialog()
                var jObj: JSONObject
                try {
                    jObj = JSONObject(responseString)
                    if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                        val flag = jObj.getInt("flag")
                        if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
                            val error = jObj.getString("error")
                            DialogPopup.showOneButtonMessageDialog(activity, "", error)
                            AccountActivity.profileUpdated = true
                        } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                            AccountActivity.profileUpdated = true
                            // Both prefs keep their previous stored value when the response lacks
                            // the key.
                            Prefs.with(activity).save("sp_knowlarity_missed_call_number", jObj.optString("knowlarity_missed_call_number", Prefs.with(activity).getString("sp_knowlarity_missed_call_number", "")))
                            Prefs.with(activity).save("sp_otp_via_call_enabled", jObj.optInt("otp_via_call_enabled", Prefs.with(activity).getInt("sp_otp_via_call_enabled", 0)))
                            btnSave.visibility = View.GONE
                            imageViewEditProfile.visibility = View.VISIBLE
                            imageViewEditProfile.setImageResource(R.drawable.ic_new_profile_edit)
                            val message = jObj.getString("message")
                            // Runs before firstName is replaced, as updateSubscriptionTitle
                            // requires.
                            updateSubscriptionTitle(updatedName)
                            Data.userData.firstName = updatedName
                            Data.userData.email = updatedEmail
                            refreshNameField()
                            if (!Data.userData.email.endsWith("@facebook.com") && !Data.userData.email.lowercase(
                                    Locale.getDefault()
                                ).contains("guest")
                                && !Data.userData.email.endsWith("@app.provider.example")
                            ) {
                                TvEmail.setText(Data.userData.email)
                            }
                            // When the phone changed, the OTP screen opens and `editing` stays
                            // true. Returning here then triggers reloadMyProfile from onResume,
                            // which refreshes the fields and leaves edit mode.
                            if (phoneUpdated) {
                                val intent = Intent(activity, PhoneNoOTPConfirmScreen::class.java)
                                intent.putExtra("phone_no_verify", updatedPhone)
                                intent.putExtra("country_code", countryCode)
                                activity.startActivity(intent)
                                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                            } else {
                                Utils.showToast(this@AccountActivityNew, message)
                                // When the address book overlay is hidden, navigateBack finishes
                                // this activity.
                                navigateBack()
                            }
                        } else {
                            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
                    DialogPopup.dismissProgressDialog()
                }
            }

            override fun failure(error: RetrofitError) {
                Log.error(logTag, "updateUserProfile error=$error")
                DialogPopup.dismissProgressDialog()
                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
            }
        })
    }


    /**
     * Sends the authorization code as fb_account_code. The message is read from the response
     * before the error check and is shown only on ACTION_COMPLETE, after the new phone and country
     * code are written to Data.userData and both fields.
     */
    fun changePhoneWithFacebook(activity: Activity, fbAccessToken: String) {
        if (!MyApplication.getInstance().isOnline) {
            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connect_to_internet))
            return
        }

        DialogPopup.showLoadingBox(activity, getString(R.string.please_wait_caps))
        val params = HashMap<String, String>()
        params["client_id"] = Config.getAutosClientId()
        params["access_token"] = Data.userData.accessToken
        params["is_access_token_new"] = "1"
        params["fb_account_code"] = fbAccessToken
        params["account_kit_version"] = "4.19.0"
        HomeUtil().putDefaultParams(params)

        RestClient.getApiService().changePhoneWithFb(params, object : Callback<SettleUserDebt?> {
            override fun success(settleUserDebt: SettleUserDebt?, response: Response) {
                val responseString = String((response.body as TypedByteArray).bytes)
                Log.info(logTag, "change phone number with fb response = $responseString")
                DialogPopup.dismissProgressDialog()
                var jObj: JSONObject
                try {
                    jObj = JSONObject(responseString)
                    val message = JSONParser.getServerMessage(jObj)
                    if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                        val Flag = jObj.getInt("flag")
                        if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == Flag) {
                            val errorMessage = jObj.getString("message")
                            DialogPopup.showOneButtonMessageDialog(activity, "", errorMessage)
                        } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == Flag) {
                            Data.userData.phone = jObj.optString("phone_no")
                            Data.userData.countryCode = jObj.optString("country_code", Data.userData.countryCode)
                            TvPhone.setText(
                                Utils.retrievePhoneNumberTenChars(
                                    Data.userData.phone,
                                    Data.userData.countryCode
                                )

                            )
                            tvCountryCode.text = Data.userData.countryCode
                            DialogPopup.showOneButtonMessageDialog(activity, "", message)
                        } else {
                            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
                    DialogPopup.dismissProgressDialog()
                }
            }

            override fun failure(error: RetrofitError) {
                Log.error(logTag, "change phone number with fb error=$error")
                DialogPopup.dismissProgressDialog()
                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
            }
        })
    }

    /**
     * Acts only while the name field is enabled, that is, in edit mode. Name and email are
     * compared ignoring case, and the phone is compared after normalization. When nothing differs,
     * it simply leaves edit mode. Otherwise the checks run in order and the first failure stops:
     * country code, name, email blank, phone blank, email format, phone format.
     */
    fun saveProfile() {

        try {
            TvUserName.error = null
            TvEmail.error = null
            TvPhone.error = null
            if (TvUserName.isEnabled) {
                // The trim predicate removes spaces and control characters from both ends.
                val nameChanged = TvUserName.text.toString().trim { it <= ' ' }
                val emailChanged = TvEmail.text.toString().trim { it <= ' ' }

                val phoneNoChanged = TvPhone.text.toString().trim { it <= ' ' }
                val countryCode =   tvCountryCode.text.toString()
                val finalPhoneNoChanged =
                    Utils.retrievePhoneNumberTenChars(
                        phoneNoChanged,
                        countryCode)

                if (!(Data.userData.firstName.equals(
                        nameChanged,
                        ignoreCase = true
                    ) && Data.userData.email.equals(
                        emailChanged,
                        ignoreCase = true
                    )) || Utils.retrievePhoneNumberTenChars(
                        Data.userData.phone,
                        Data.userData.countryCode
                    ) != finalPhoneNoChanged || Data.userData.countryCode != countryCode
                ) {

                    if(TextUtils.isEmpty(countryCode)){
                        Utils.showToast(this, getString(R.string.please_select_your_country_code))
                    }
                    else if (TextUtils.isEmpty(nameChanged)){
                        Utils.showToast(this, getString(R.string.enter_user_name))
                    }
                    else if ("".equals(nameChanged, ignoreCase = true)) {
                        TvUserName.requestFocus()
                        TvUserName.error = resources.getString(R.string.error_user_name_blank)
                    }
                    else if ("".equals(emailChanged, ignoreCase = true)){
                        TvEmail.requestFocus()
                        TvEmail.error = resources.getString(R.string.error_user_email_blank)
                    }

                    else if ("".equals(finalPhoneNoChanged, ignoreCase = true)){
                        TvPhone.requestFocus()
                        TvPhone.error = resources.getString(R.string.error_user_phone_no_blank)
                    }
                    else if (!Utils.isValidEmail(emailChanged)) {
                        TvEmail.requestFocus()
                        TvEmail.error = resources.getString(R.string.error_user_email_invalid)
                    } else if (!Utils.isValidPhoneNumber(finalPhoneNoChanged)) {
                        TvPhone.requestFocus()
                        TvPhone.error = resources.getString(R.string.error_user_phone_no_invalid)
                    }
                     else {

                        // The stored phone includes the country code, so the comparison uses the
                        // code plus the normalized number, e.g. "+1" followed by the ten digits.
                        val isPhoneNoChanged = !Data.userData.phone.equals(
                            countryCode + finalPhoneNoChanged,
                            ignoreCase = true
                        )
                        // A confirmation is needed only when the phone changed,
                        // driverRegistrationType is 1 and the pref flag is 1. The dialog text
                        // comes from prefs, with a fallback string. Confirming runs the same
                        // update. The return prevents a second, unconfirmed call below.
                        if (isPhoneNoChanged
                            && Data.userData.driverRegistrationType == 1
                            && Prefs.with(this@AccountActivityNew).getInt(
                                "customer_reg_as_driver_phone_edit_alert",
                                0
                            ) == 1
                        ) {
                            DialogPopup.showMessageDialog(this, Prefs.with(this@AccountActivityNew).getString("customer_reg_as_driver_phone_edit_alert_message", getString(R.string.sure_to_edit_phone_no))) { v ->
                                updateUserProfile(this@AccountActivityNew, Utils.capEachWord(nameChanged), emailChanged, countryCode.plus(finalPhoneNoChanged), isPhoneNoChanged, countryCode)
                            }
                            return
                        }

                        updateUserProfile(
                            this@AccountActivityNew,
                            Utils.capEachWord(nameChanged),
                            emailChanged,
                            countryCode.plus(finalPhoneNoChanged),
                            isPhoneNoChanged,
                            countryCode
                        )
                    }
                } else {
                    setEditMode(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * When offline it shows a dialog and sends nothing. AUTH_LOGOUT_SUCCESSFUL hands off to
     * HomeUtil().logout. AUTH_LOGOUT_FAILURE shows the server error, and any other flag shows the
     * retry message. The loader is dismissed after the response is handled, even when parsing
     * throws.
     */
    fun logoutUser(activity: Activity) {
        if (!MyApplication.getInstance().isOnline) {
            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connect_to_internet))
        } else {
            DialogPopup.showLoadingBox(activity, getString(R.string.logging_out))
            val params = HashMap<String, String>()
            params["client_id"] = Config.getAutosClientId()
            params["access_token"] = Data.userData.accessToken
            params["is_access_token_new"] = "1"
            HomeUtil().putDefaultParams(params)
            RestClient.getApiService().logout(params, object : Callback<SettleUserDebt?> {
                override fun success(settleUserDebt: SettleUserDebt?, response: Response) {
                    val responseString = String((response.body as TypedByteArray).bytes)
                    Log.debug(logTag, "logoutUser response = $responseString")
                    var jObj: JSONObject
                    try {
                        jObj = JSONObject(responseString)
                        if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                            val flag = jObj.getInt("flag")
                            if (ApiResponseFlags.AUTH_LOGOUT_FAILURE.getOrdinal() == flag) {
                                val error = jObj.getString("error")
                                DialogPopup.showOneButtonMessageDialog(activity, "", error)
                            } else if (ApiResponseFlags.AUTH_LOGOUT_SUCCESSFUL.getOrdinal() == flag) {
                                HomeUtil().logout(activity, null)
                            } else {
                                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
                            }
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
                    }
                    DialogPopup.dismissProgressDialog()
                }

                override fun failure(error: RetrofitError) {
                    Log.error(logTag, "logoutUser error=$error")
                    DialogPopup.dismissProgressDialog()
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.error_occurred_tap_to_retry))
                }
            })
        }
    }

    /**
     * First closes the address book overlay and restores the title and the About link. Only when
     * the overlay is already hidden does it finish the activity, with the left slide animation,
     * unlike onBackPressed.
     */
    fun navigateBack() {
        if (relativeLayoutContainer.visibility == View.VISIBLE) {
            textViewTitle.text = getString(R.string.user_profile)
            tvAbout.visibility = View.VISIBLE
            relativeLayoutContainer.gone()
        } else {
            finish()
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    fun findAddressBookFragment(): AddressBookFragment? {
        return supportFragmentManager.findFragmentByTag(AddressBookFragment::class.java.name) as AddressBookFragment?
    }

    /**
     * Hides the keyboard, then after 300 ms on the main thread passes any non-null result to
     * handleAccountKitResult, which filters by request code. A Stripe return with RESULT_OK
     * advances the status to 2 or 4, saves it and relabels the row for login. Other results leave
     * the status unchanged, so the row still leads to onboarding.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Utils.hideSoftKeyboard(this@AccountActivityNew)

        Handler().postDelayed({
            data?.let { handleAccountKitResult(requestCode, resultCode, it) }
        }, 300)

        if (requestCode == STRIPE_CONNECT_REQUEST_CODE || requestCode == STRIPE_CONNECT_ALT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                stripeStatus = 2
                if (requestCode == STRIPE_CONNECT_ALT_REQUEST_CODE)
                    stripeStatus = 4
                Prefs.with(this).save("is_customer_stripe_enabled", stripeStatus)
                tvConnectStripe.text = getString(R.string.stripe_login)
            }
        }
    }

    /**
     * Mirrors navigateBack, except it defers to the system back behavior when the overlay is
     * hidden.
     */
    override fun onBackPressed() {
        if (relativeLayoutContainer.visibility == View.VISIBLE) {
            textViewTitle.text = getString(R.string.user_profile)
            tvAbout.visibility = View.VISIBLE
            relativeLayoutContainer.gone()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * setContentView must come first because every view reference below needs the inflated layout.
     * setEditMode(false) repeats populateProfileFields and sets `editing` to false. stripeStatus
     * is read before the Stripe views are configured and before the Stripe click handler can be
     * used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_user_new)

        populateProfileFields()
        updateVerificationProgress()
        setEditMode(false)
        fetchUserPreferences()

        imageViewBack.setOnClickListener { navigateBack() }

        stripeStatus = Prefs.with(this).getInt("is_customer_stripe_enabled", 0)

        tvAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            GAUtils.trackEvent("SM ", "User Profile ", "About ")
        }
        // Only the positive button logs out. The negative button does nothing.
        layoutLogout.setOnClickListener {
            DialogPopup.showTwoButtonDialogDefault(
                this,
                "",
                resources.getString(R.string.want_to_logout),
                resources.getString(R.string.yes),
                resources.getString(R.string.no),
                { v -> logoutUser(this@AccountActivityNew) },
                { v -> },
                true,
                false
            )

            GAUtils.trackEvent("SM ", "User Profile ", "Logout ")

        }
        viewProfileVerification.setOnClickListener {
            startActivity(Intent(this@AccountActivityNew, ProfileVerificationActivity::class.java))
        }
        viewPreferences.setOnClickListener {
            startActivity(Intent(this@AccountActivityNew, PreferenceActivity::class.java))
        }

        viewEcometer.setOnClickListener {
            startActivity(Intent(this@AccountActivityNew, EcometerActivity::class.java))
        }

        // Opens the same verification screen as the profile verification row, but with a boolean
        // extra keyed by the verification fragment's simple class name.
        bIdentityVerification.setOnClickListener {
            val intent = Intent(this@AccountActivityNew, ProfileVerificationActivity::class.java)
            intent.putExtra(CarPoolProfileVerificationFragment::class.java.simpleName, true)
            startActivity(intent)
        }

        // Behaves exactly like a tap on the profile verification row.
        bVehicleVerification.setOnClickListener {
            viewProfileVerification.performClick()
        }

        // Shows the overlay container and sets the title before adding the fragment. The fragment
        // is added only on the first visit.
        viewSavedLocations.setOnClickListener {
            relativeLayoutContainer.visible()
            textViewTitle.text = getString(R.string.saved_locations)
            tvAbout.visibility = View.GONE
            showAddressBook()
        }
        // Stripe status 1 or 3 needs onboarding, 2 or 4 opens the Stripe login
        groupStripeConnect.visibility = View.GONE
        // A status outside 1 to 4, including the default 0, keeps the group hidden, and the click
        // handler below does nothing for it.
        if (stripeStatus == 1
            || stripeStatus == 2
            || stripeStatus == 3
            || stripeStatus == 4) {
            groupStripeConnect.visibility = View.VISIBLE
            if (stripeStatus == 2 || stripeStatus == 4)
                tvConnectStripe.text = getString(R.string.stripe_login)
        }
        // Account type 1 hides language, emergency contacts and logout. Any other type shows them.
        if (Data.userData.accountType == 1){
            groupChangeLanguage.visibility = View.GONE
            groupAddEmergencyContacts.visibility = View.GONE
            groupLogout.visibility = View.GONE
        }
        else{
            groupChangeLanguage.visibility = View.VISIBLE
            groupAddEmergencyContacts.visibility = View.VISIBLE
            groupLogout.visibility = View.VISIBLE
        }


        viewStripeConnect.setOnClickListener {
            if (stripeStatus == 2 || stripeStatus == 4) {
                openStripeLogin()
            } else if (stripeStatus == 1 || stripeStatus == 3) {
                openStripeOnboarding()
            }
        }


        viewChangeLanguage.setOnClickListener {
            startActivity(Intent(this@AccountActivityNew, ChangeLanguageActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            GAUtils.trackEvent("SM ", "User Profile ", "Change Lang")
        }

        viewAddEmergencyContacts.setOnClickListener {
            var intent = Intent(this@AccountActivityNew, EmergencyActivity::class.java)
            intent.putExtra(
                "emergency_activity_mode",
                EmergencyActivity.EmergencyActivityMode.EMERGENCY_CONTACTS.getOrdinal())
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            GAUtils.trackEvent("SM ", "User Profile ", "Add Emergency c ")
        }


        countryPicker = CountryPicker.Builder().with(this).listener(this).build()

        // The same icon toggles edit mode on and off. Leaving edit mode this way discards unsaved
        // edits.
        imageViewEditProfile.setOnClickListener {
            if (editing) {
                setEditMode(false)
            } else {
                setEditMode(true)
            }
        }
        tvCountryCode.setOnClickListener { countryPicker.showDialog(supportFragmentManager) }
        btnSave.setOnClickListener { saveProfile() }
        // The photo chooser opens only in edit mode. The picked images come back through the
        // imagePicker callback.
        imageViewProfile.setOnClickListener { if (editing) imagePicker.showChooserDialog() }


    }


    override fun onSelectCountry(model: SearchDataModel?) {
        // The selected model is cast to Country, and its dial code is shown in the country code field.
        tvCountryCode.text = (model as Country).dialCode
        // Moves focus to the phone field. The cursor goes to the length of the trimmed text, which
        // is the end only when the text has no surrounding whitespace.
        TvPhone.requestFocus()
        if(TvPhone.text.toString().isNotEmpty()){
            TvPhone.setSelection(TvPhone.text.toString().trim { it <= ' ' }.length)
        }
    }

    /**
     * Reloads only while in edit mode, such as after coming back from the OTP screen. The reload
     * ends edit mode once the profile arrives.
     */
    override fun onResume() {
        super.onResume()
        if (editing) {
            reloadMyProfile(this@AccountActivityNew)
        }
    }

}
