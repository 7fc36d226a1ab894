/*
 * Runs a referral and part-time partner screen that stacks fragments in one container. Each
 * fragment is added at most once, using its class name as both its tag and its back-stack entry
 * name. A back-stack listener reads the top entry's name to decide whether the shared top bar, its
 * separator and the title are shown. Window insets are stored when the layout receives them and
 * passed to the referral fragments. Fragments call back through the implemented interfaces to open
 * further screens, list documents, withdraw money or request payouts. The leaderboard and its item
 * details are fetched over Retrofit and cached in fields before their fragments open.
 */
package product.clicklabs.jugnoo.promotion.parttimepartner

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName

import org.json.JSONObject

import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.UserData
import product.clicklabs.jugnoo.fragments.DocumentUploadFragment
import product.clicklabs.jugnoo.fragments.ProfileVerificationFragment
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.dialogs.TransferToAccountDialog
import product.clicklabs.jugnoo.home.fragments.ReferralEarningsFragment
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardFragmentNew
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardItemDetailFragment
import product.clicklabs.jugnoo.promotion.parttimepartner.fragments.ReferralCustomerDriverFragment
import product.clicklabs.jugnoo.promotion.parttimepartner.fragments.ReferralTypesFragment
import product.clicklabs.jugnoo.promotion.parttimepartner.fragments.ReferralsFragmentNew
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.DocumentData
import product.clicklabs.jugnoo.retrofit.model.LeaderboardItemResponse
import product.clicklabs.jugnoo.retrofit.model.LeaderboardResponse
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt.applyTransparentStatusBar
import product.clicklabs.jugnoo.utils.UtilsKt.setTopMargin

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/**
 * Acts as the single listener for every hosted fragment and for the payout dialog. Each
 * open-screen callback uses the same pattern: look the fragment up by its class-name tag, then add
 * it to the container and push it onto the back stack only when it is absent or being removed.
 */
class PartTimePartnerActivity : BaseAppCompatActivity(), ReferralsFragmentNew.InteractionListener,  ReferralTypesFragment.InteractionListener,
    ReferralCustomerDriverFragment.InteractionListener, ReferralEarningsFragment.InteractionListener,
    ProfileVerificationFragment.InteractionListener,
    DocumentUploadFragment.InteractionListener, TransferToAccountDialog.Callback{

    private lateinit var backButton: ImageView
    /**
     * Last top system-window inset seen by the inset listener. It stays 0 until the first inset
     * pass and is handed to fragments through getTopGuidelineOffset.
     */
    private var topInset: Int = 0
    private lateinit var titleView: TextView
    /**
     * Document last passed to onDocumentAction. Its name becomes the title whenever the upload
     * fragment is on top of the stack.
     */
    private var documentData: DocumentData? = null
    /**
     * Current payout dialog. The old one is dismissed before a new one is shown, so at most one is
     * held here.
     */
    private var transferDialog: TransferToAccountDialog? = null
    /**
     * Item response stored by setLeaderboardItem after a successful item fetch.
     */
    private var leaderboardItem: LeaderboardItemResponse? = null
    /**
     * Cached leaderboard passed to the leaderboard fragment when that fragment is created.
     */
    private var leaderboard: LeaderboardResponse? = null
    /**
     * Id sent with the leaderboard item request. It is 0 until selectLeaderboardItem or setItemId
     * sets it.
     */
    private var itemId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referrals)
        // Lets the layout draw under the status bar, so the inset listener below receives a
        // non-zero top inset to apply by hand.
        findViewById<RelativeLayout>(R.id.relative).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // Runs on every inset dispatch. It stores the top inset, pushes the top bar down by it and
        // forwards it to whichever referral fragments exist at that moment. Fragments added later
        // can read the stored value through getTopGuidelineOffset.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relative)) { _, insets ->
            topInset = insets.systemWindowInsetTop
            findViewById<ConstraintLayout>(R.id.topBar).setTopMargin(topInset)
            findReferralsFragment()?.applyTopInset(topInset)
            findReferralTypesFragment()?.applyTopInset(topInset)
            findCustomerDriverFragment()?.setTopGuideline(topInset)
            // Passes the insets on with the top set to 0, so child views are not padded a second
            // time. Left, right and bottom insets pass through unchanged.
            insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft, 0,
                insets.systemWindowInsetRight, insets.systemWindowInsetBottom
            )
        }
        applyTransparentStatusBar(this)
        // Resizes the window when the soft keyboard opens, so inputs in the hosted fragments stay
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)


        backButton = findViewById(R.id.ibBack)
        titleView = findViewById(R.id.tvTitle)
        titleView.typeface = Fonts.getRegularTypeface(this)
        backButton.setOnClickListener { onClose() }
        // Initial title. The back-stack listener replaces it once fragments change.
        titleView.text = MyApplication.getInstance().promotionsName

        // On recreation the fragment manager restores the tagged fragment, and the tag check
        // inside this call then prevents a duplicate.
        showReferralsFragment()

        // Fires after every back-stack change and sets the chrome from the top entry. For example,
        // pushing earnings shows the bar, hides the separator and sets the title to earnings. A
        // null top fragment, from an empty stack or a failed lookup, falls to the final else
        // branch.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = getTopFragment()
            if (fragment is ReferralEarningsFragment) {
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.VISIBLE
                findViewById<View>(R.id.vSepTopBar).visibility = View.GONE
                titleView.text = getString(R.string.earnings)
            } else if (fragment is ProfileVerificationFragment) {
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.VISIBLE
                findViewById<View>(R.id.vSepTopBar).visibility = View.VISIBLE
                titleView.text = getString(R.string.documents_to_verify)
            } else if (fragment is DocumentUploadFragment) {
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.VISIBLE
                findViewById<View>(R.id.vSepTopBar).visibility = View.VISIBLE
                // With no document recorded yet, the title keeps its previous text.
                documentData?.let {
                    titleView.text = it.name
                }
            } else if (fragment is ReferralTypesFragment) {
                // The referral fragments hide the whole top bar. They are moved below the status
                // bar through applyTopInset or setTopGuideline instead.
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.GONE
                titleView.text = getString(R.string.referrals)
            } else if (fragment is ReferralCustomerDriverFragment) {
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.GONE
                titleView.text = getString(R.string.referrals)
            }
            else if(fragment is ReferralsFragmentNew){
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.GONE
                titleView.text = getString(R.string.referrals)
            }
            else if(fragment is ReferralLeaderboardFragmentNew){
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.GONE
                titleView.text = getString(R.string.referrals)
            }
            else if(fragment is ReferralLeaderboardItemDetailFragment){
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.GONE
                titleView.text = getString(R.string.referrals)
            }
            else {
                findViewById<ConstraintLayout>(R.id.topBar).visibility = View.VISIBLE
                findViewById<View>(R.id.vSepTopBar).visibility = View.GONE
                titleView.text = MyApplication.getInstance().promotionsName
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeCommon()
    }

    /**
     * Adds the root referrals fragment once. Its tag and back-stack name match, which
     * getTopFragment relies on.
     */
    private fun showReferralsFragment() {
        val fragment = findReferralsFragment()
        if (fragment == null || fragment.isRemoving) {
            supportFragmentManager.beginTransaction()
                .add(
                    findViewById<RelativeLayout>(R.id.rlContainer).id, ReferralsFragmentNew.newInstance(),
                    ReferralsFragmentNew::class.java.name
                )
                .addToBackStack(ReferralsFragmentNew::class.java.name)
                .commit()
        }
    }

    /**
     * Finds the fragment whose tag equals the name of the last back-stack entry. On an empty
     * stack, index -1 throws, and the catch returns null.
     */
    private fun getTopFragment(): Fragment? {

        var fragment: Fragment?
        try {
            fragment =
                supportFragmentManager.findFragmentByTag(
                    supportFragmentManager.getBackStackEntryAt(
                        supportFragmentManager.backStackEntryCount - 1
                    ).name
                )
        } catch (e: Exception) {
            e.printStackTrace()
            fragment = null
        }

        return fragment
    }

    override fun onBackPressed() {
        onClose()
    }

    /**
     * Back handling runs in a fixed order. First the referrals fragment may consume the press, and
     * it is asked even when another fragment is on top. Then the stack is popped if it has more
     * than one entry. Otherwise the activity finishes with a slide animation. For example, the
     * stack [Referrals, Earnings] pops to Referrals, and [Referrals] finishes.
     */
    override fun onClose() {
        val rfn = findReferralsFragment()
        if (rfn != null && rfn.handleBackPress()) {
            return
        }
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            finish()
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    /**
     * Gives fragments the inset last stored by the inset listener, or 0 before the first pass.
     */
    override fun getTopGuidelineOffset(): Int {
        return topInset
    }

    /**
     * Each finder does a tag lookup by class name. The safe cast returns null when no fragment has
     * that tag or it is of another type.
     */
    private fun findReferralsFragment(): ReferralsFragmentNew? {
        return supportFragmentManager.findFragmentByTag(ReferralsFragmentNew::class.java.name) as? ReferralsFragmentNew
    }

    private fun findDocumentUploadFragment(): DocumentUploadFragment? {
        return supportFragmentManager.findFragmentByTag(DocumentUploadFragment::class.java.name) as? DocumentUploadFragment
    }

    private fun findReferralTypesFragment(): ReferralTypesFragment? {
        return supportFragmentManager.findFragmentByTag(ReferralTypesFragment::class.java.name) as? ReferralTypesFragment
    }

    private fun findCustomerDriverFragment(): ReferralCustomerDriverFragment? {
        return supportFragmentManager.findFragmentByTag(ReferralCustomerDriverFragment::class.java.name) as? ReferralCustomerDriverFragment
    }

    private fun findLeaderboardFragment(): ReferralLeaderboardFragmentNew? {
        return supportFragmentManager.findFragmentByTag(ReferralLeaderboardFragmentNew::class.java.name) as? ReferralLeaderboardFragmentNew
    }

    private fun findLeaderboardItemFragment(): ReferralLeaderboardItemDetailFragment? {
        return supportFragmentManager.findFragmentByTag(ReferralLeaderboardItemDetailFragment::class.java.name) as? ReferralLeaderboardItemDetailFragment
    }

    private fun findEarningsFragment(): ReferralEarningsFragment? {
        return supportFragmentManager.findFragmentByTag(ReferralEarningsFragment::class.java.name) as? ReferralEarningsFragment
    }

    private fun findProfileVerificationFragment(): ProfileVerificationFragment? {
        return supportFragmentManager.findFragmentByTag(ProfileVerificationFragment::class.java.name) as? ProfileVerificationFragment
    }

    /**
     * If the customer/driver fragment already exists, nothing is added, so the existing instance
     * keeps the flag it was created with.
     */
    override fun onReferralTabSelected(isCustomer: Boolean) {
        val fragment = findCustomerDriverFragment()
        if(fragment == null || fragment.isRemoving){
            supportFragmentManager.beginTransaction().add(
                findViewById<RelativeLayout>(R.id.rlContainer).id, ReferralCustomerDriverFragment.newInstance(isCustomer), ReferralCustomerDriverFragment::class.java.name).addToBackStack(
                ReferralCustomerDriverFragment::class.java.name
            ).commit()
        }
    }

    override fun showReferralEarnings() {
        val fragment = findEarningsFragment()
        if(fragment == null || fragment.isRemoving){
            supportFragmentManager.beginTransaction().add(
                findViewById<RelativeLayout>(R.id.rlContainer).id, ReferralEarningsFragment.newInstance(true), ReferralEarningsFragment::class.java.name)
                .addToBackStack(ReferralEarningsFragment::class.java.name).commit()
        }
    }

    /**
     * Opening the leaderboard only starts the fetch. The fragment is added later, from the success
     * path of fetchLeaderboard.
     */
    override fun onLeaderBoardOpened() {
        fetchLeaderboard()
    }

    override fun onNoOpAction() {

    }

    /**
     * Returns the process-wide user data held by Data.
     */
    override fun getUserData(): UserData {
        return Data.userData
    }

    override fun onDocumentsListRequested() {
        val fragment = findProfileVerificationFragment()
        if(fragment == null || fragment.isRemoving){
            supportFragmentManager.beginTransaction().add(findViewById<RelativeLayout>(R.id.rlContainer).id,
                ProfileVerificationFragment.newInstance(5, true), ProfileVerificationFragment::class.java.name).addToBackStack(
                ProfileVerificationFragment::class.java.name).commit()
        }
    }

    /**
     * Sends the updated list to both the verification and earnings fragments, skipping whichever
     * is not present.
     */
    override fun onDocumentsUpdated(documentDatas: ArrayList<DocumentData>) {
        findProfileVerificationFragment()?.setDocumentList(documentDatas)
        findEarningsFragment()?.setDocuments(documentDatas)
    }

    /**
     * The document is stored before the commit, which runs later, so the back-stack listener can
     * read its name. The title is also set at once, even when the upload fragment already exists.
     */
    override fun onDocumentAction(data: DocumentData, index: Int) {
        val fragment = findDocumentUploadFragment()
        this.documentData = data
        if(fragment == null || fragment.isRemoving){
            supportFragmentManager.beginTransaction().add(findViewById<RelativeLayout>(R.id.rlContainer).id,
                DocumentUploadFragment.newInstance(data, index), DocumentUploadFragment::class.java.name).addToBackStack(
                DocumentUploadFragment::class.java.name).commit()
        }
        this.documentData?.let {
            titleView.text = it.name
        }

    }

    /**
     * Asks for confirmation with the amount formatted for the currency. The passed lambda is what
     * calls withdrawMoney.
     */
    override fun showWithdrawDialog(currency: String, amount: Double) {
        DialogPopup.showMessageDialog(this,
            getString(
                R.string.do_you_want_to_withdraw, Utils.formatCurrencyAmount(currency, amount, false)
            )) {
            withdrawMoney(amount)
        }
    }

    /**
     * Every parameter is sent as a string. For example, 150.0 becomes "150.0". Location comes from
     * the fallback coordinates in Data.
     */
    private fun withdrawMoney(amount: Double) {
        val params = HashMap<String, String>()
        params["amount"] = amount.toString()
        params["latitude"] = Data.fallbackLatitude.toString()
        params["longitude"] = Data.fallbackLongitude.toString()

        // Shows a loader during the call. On success it shows the server message in a one-button
        // dialog and then reloads the earnings transactions.
        ApiCommon<FeedCommonResponse>(this).showLoader(true).execute(
            params,
            ApiName.MLM_WITHDRAW_MONEY,
            object : APICommonCallback<FeedCommonResponse>() {
                override fun onSuccess(
                    responseFeed: FeedCommonResponse?,
                    message: String,
                    flag: Int
                ) {
                    DialogPopup.showOneButtonMessageDialog(
                        this@PartTimePartnerActivity,
                        "",
                        message
                    )
                    refreshEarningsFragment()
                }

                override fun onError(
                    responseFeed: FeedCommonResponse?,
                    message: String,
                    flag: Int
                ): Boolean {
                    return false
                }

            })
    }

    /**
     * Refreshes only when the earnings fragment exists and its view has been created, so a
     * fragment without a view is never asked to fetch.
     */
    private fun refreshEarningsFragment(){
        val fragment = findEarningsFragment()
        if (fragment != null) {
            if (fragment.view != null) {
                findEarningsFragment()?.fetchTransactions(true, true)
            }
        }
    }


    /**
     * Dismisses any earlier payout dialog first. If newInstance yields null, nothing is shown and
     * the field becomes null.
     */
    override fun onRequestPayout(currency: String, amount: Double) {
        transferDialog?.dismiss()
        transferDialog = TransferToAccountDialog.newInstance(currency, amount)?.apply {
            show(supportFragmentManager.beginTransaction(), TransferToAccountDialog::class.java.name)
        }
    }

    override fun showReferralTypes() {
        val fragment = findReferralTypesFragment()
        if(fragment == null || fragment.isRemoving){
            supportFragmentManager.beginTransaction().add(findViewById<RelativeLayout>(R.id.rlContainer).id,
                ReferralTypesFragment.newInstance(), ReferralTypesFragment::class.java.name).addToBackStack(
                ReferralTypesFragment::class.java.name).commit()
        }
    }

    /**
     * Builds the leaderboard fragment from the cached response. commitAllowingStateLoss lets the
     * commit proceed even if it runs after the activity state was saved, which can happen because
     * it is reached from a network callback.
     */
    fun showLeaderboard(){
        val fragment = findLeaderboardFragment()
        if(fragment == null || fragment.isRemoving){
            supportFragmentManager.beginTransaction().add(findViewById<RelativeLayout>(R.id.rlContainer).id,
                ReferralLeaderboardFragmentNew.newInstance(leaderboard), ReferralLeaderboardFragmentNew::class.java.name).addToBackStack(
                ReferralLeaderboardFragmentNew::class.java.name).commitAllowingStateLoss()
        }
    }

    /**
     * When no detail fragment exists, a null or empty item list shows a toast and adds nothing. An
     * existing detail fragment is updated in place through setItem, without that emptiness check.
     */
    fun showLeaderboardItemDetail(leaderboardItemResponse: LeaderboardItemResponse){
        val fragment = findLeaderboardItemFragment()
        if(fragment == null || fragment.isRemoving){
            if (leaderboardItemResponse.items == null || leaderboardItemResponse.items!!.size == 0) {
                Toast.makeText(this, resources.getString(R.string.no_details_found), Toast.LENGTH_SHORT).show()
                return
            }
            supportFragmentManager.beginTransaction().add(findViewById<RelativeLayout>(R.id.rlContainer).id,
                ReferralLeaderboardItemDetailFragment.newInstance(leaderboardItemResponse), ReferralLeaderboardItemDetailFragment::class.java.name).addToBackStack(ReferralLeaderboardItemDetailFragment::class.java.name).commitAllowingStateLoss()
        }
        else{
            fragment.setItem(leaderboardItemResponse)
        }
    }


    /**
     * Checks the session first. It then shows a loading box and requests the leaderboard with the
     * access token. The success callback parses the raw body a second time to read the flag and
     * message.
     */
    fun fetchLeaderboard() {
        try {
            // When session data is missing or the user is logged out, an alert is shown. Its
            // positive button opens the splash screen to log in.
            if (HomeActivity.redirectToSplashIfDataNull(this) || !MyApplication.getInstance().isLoggedIn) {
                // Returns after showing the alert, so no request is made without a valid session.
                DialogPopup.showAlertWithButtons(this,
                    getString(R.string.session_expired),
                    getString(R.string.please_login_again),
                    object : Utils.AlertCallBackWithButtonsInterface {
                            override fun positiveClick(view: View?) {
                                startActivity(Intent(this@PartTimePartnerActivity, SplashNewActivity::class.java))
                            }
                            override fun negativeClick(view: View?) {}
                    })
                return
            }
            Data.userData.fareEstimate
                DialogPopup.showLoadingBox(this, getString(R.string.loading))
                RestClient.getApiService()
                    .getLeaderboard(Data.userData.accessToken, object : Callback<LeaderboardResponse> {

                        override  fun success(leaderboardResponse: LeaderboardResponse, response: Response) {
                            DialogPopup.dismissProgressDialog()
                            try {
                                // A body that is not a TypedByteArray, or that is not valid JSON,
                                // throws here. The catch below turns that into the retry dialog.
                                val bytes = (response.body as TypedByteArray).bytes
                                val responseStr = String(bytes)
                                val jObj = JSONObject(responseStr)
                                // A response without a flag counts as complete.
                                val flag =jObj.optInt("flag",ApiResponseFlags.ACTION_COMPLETE.getOrdinal())
                                val message = JSONParser.getServerMessage(jObj)
                                // When checkIfTrivialAPIErrors handles the response, this method
                                // shows nothing further.
                                if(!SplashNewActivity.checkIfTrivialAPIErrors(this@PartTimePartnerActivity, jObj)) {
                                    if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                        Log.debug("success at", "leaderboeard")
                                        // Caches the response before showing the fragment, because
                                        // showLeaderboard reads the field to build the fragment.
                                        setLeaderboard(leaderboardResponse)
                                        showLeaderboard()
                                    } else {
                                        showLeaderboardError(message)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showLeaderboardError(getString(R.string.connection_lost_please_try_again))
                            }
                        }

                    // On a network failure the progress dialog is closed and the retry dialog is
                    // shown.
                    override fun failure(error: RetrofitError) {

                        DialogPopup.dismissProgressDialog()
                            showLeaderboardError(getString(R.string.connection_lost_please_try_again))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same flow as fetchLeaderboard, but requests a single item by itemId with the app
     * key. Call setItemId first, or use selectLeaderboardItem.
     */
    fun fetchLeaderboardItem() {
        try {
            // Same session check as fetchLeaderboard. A positive click opens the splash screen.
            if (HomeActivity.redirectToSplashIfDataNull(this) || !MyApplication.getInstance().isLoggedIn) {
                DialogPopup.showAlertWithButtons(this,
                    getString(R.string.session_expired),
                    getString(R.string.please_login_again),
                    object : Utils.AlertCallBackWithButtonsInterface {
                        override fun positiveClick(view: View?) {
                            startActivity(Intent(this@PartTimePartnerActivity, SplashNewActivity::class.java))
                        }
                        override fun negativeClick(view: View?) {}
                    })
                return
            }
            Data.userData.fareEstimate
              RestClient.getApiService().getLeaderboardItem(Data.userData.accessToken, Config.getAppKey(), itemId.toString(), object : Callback<LeaderboardItemResponse> {

                    override  fun success(leaderboardItemResponse: LeaderboardItemResponse, response: Response) {
                        DialogPopup.dismissProgressDialog()
                        try {
                            val bytes = (response.body as TypedByteArray).bytes
                            val responseStr = String(bytes)
                            val jObj = JSONObject(responseStr)
                            val flag =jObj.optInt("flag",ApiResponseFlags.ACTION_COMPLETE.getOrdinal())
                            val message = JSONParser.getServerMessage(jObj)
                            if(!SplashNewActivity.checkIfTrivialAPIErrors(this@PartTimePartnerActivity, jObj)) {
                                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                    Log.debug("success at", "leaderboeard")
                                    setLeaderboardItem(leaderboardItemResponse)
                                    // Stores the item, then adds the detail fragment or updates
                                    // the existing one.
                                    showLeaderboardItemDetail(leaderboardItemResponse)
                                } else {
                                    showLeaderboardItemError(message)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showLeaderboardItemError(getString(R.string.connection_lost_please_try_again))
                        }
                    }

                    override fun failure(error: RetrofitError) {
                        DialogPopup.dismissProgressDialog()
                        showLeaderboardItemError(getString(R.string.connection_lost_please_try_again))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Retry re-runs the item fetch with the same itemId. Cancel calls onClose, which, unless the
     * referrals fragment consumes it, pops the top fragment or finishes the activity when only one
     * entry remains.
     */
    fun showLeaderboardItemError(message: String?){
        DialogPopup.showTwoButtonDialogDefault(this, "",
            message, resources.getString(R.string.retry),
            resources.getString(R.string.cancel),
            { fetchLeaderboardItem() }, { onClose() },
            true, false
        )
    }

    /**
     * Retry repeats the whole leaderboard fetch. Cancel acts like a back press through onClose.
     */
    fun showLeaderboardError(message: String?){
        DialogPopup.showTwoButtonDialogDefault(this, "",
            message, resources.getString(R.string.retry),
            resources.getString(R.string.cancel),
            { fetchLeaderboard() }, { onClose() },
            true, false
        )
    }

    fun setLeaderboard(leaderboard: LeaderboardResponse?){
        this.leaderboard = leaderboard
    }

    fun setLeaderboardItem(leaderboardItem: LeaderboardItemResponse?){
        this.leaderboardItem = leaderboardItem
    }

    /**
     * The id must be set before the fetch, because fetchLeaderboardItem reads itemId when it
     * builds the request.
     */
    fun selectLeaderboardItem(leaderboardItemId: Int){
        setItemId(leaderboardItemId)
        fetchLeaderboardItem()
    }

    fun setItemId(leaderboardItemId: Int){
        this.itemId = leaderboardItemId
    }
}
