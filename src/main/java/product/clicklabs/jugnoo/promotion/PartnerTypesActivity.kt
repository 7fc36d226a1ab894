/*
 * Builds a screen offering up to three partner options (full-time, part-time and refer & win) from
 * the entries at indices 0, 1 and 2 of Data.autoData.partners, falling back to
 * Data.autoData.partner for videos and images. onCreate fills the cards, hides any whose status is
 * 0 and wires their clicks. The cards open other activities, a full-screen video or the referral
 * fragments. The fragments stack in rlFragmentContainer: types, then customer/driver, then
 * leaderboard, then item detail. Leaderboard data is fetched over Retrofit, stored in fields and
 * handed to fragments, and the retry and close buttons on the error dialogs call back into the
 * same load methods.
 */
package product.clicklabs.jugnoo.promotion

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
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
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardFragmentNew
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardItemDetailFragment
import product.clicklabs.jugnoo.promotion.fulltimepartner.FullTimePartnerActivity
import product.clicklabs.jugnoo.promotion.parttimepartner.PartTimePartnerActivity
import product.clicklabs.jugnoo.promotion.parttimepartner.fragments.ReferralCustomerDriverFragment
import product.clicklabs.jugnoo.promotion.parttimepartner.fragments.ReferralTypesFragment
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.LeaderboardItemResponse
import product.clicklabs.jugnoo.retrofit.model.LeaderboardResponse
import product.clicklabs.jugnoo.utils.CustomAppLauncher
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt.applyTransparentStatusBar
import product.clicklabs.jugnoo.utils.UtilsKt.setTopMargin
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/**
 * Serves as the host for ReferralTypesFragment and ReferralCustomerDriverFragment through their
 * InteractionListener interfaces, supplying user data and the top inset and reacting to their tab,
 * leaderboard and close events.
 */
class PartnerTypesActivity : BaseAppCompatActivity(), ReferralTypesFragment.InteractionListener, ReferralCustomerDriverFragment.InteractionListener {

    /**
     * Holds the last successful leaderboard response; it is written here but only read by whoever
     * calls the setters' counterparts.
     */
    private var leaderboard: LeaderboardResponse? = null
    private var leaderboardItem: LeaderboardItemResponse? = null
    /**
     * Id sent to the leaderboard item request as a string; it stays 0 until selectItem or
     * setSelectedItemId sets it.
     */
    private var selectedItemId: Int = 0
    /**
     * Maps layout ids to found views so repeated getCachedView calls skip findViewById; the map
     * lives as long as the activity and its views.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Video ids are extracted in onCreate and passed unchanged to the full-screen video activity.
     */
    private var fullTimeVideoId: String = ""
    private var partTimeVideoId: String = ""
    /**
     * Status bar height in pixels from the last insets pass; it stays 0 until the first pass
     * arrives.
     */
    private var topInset: Int = 0

    // Looks a view up once and keeps it for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T? {
        // A safe cast returns null rather than throwing when the cached entry is not a T, so such
        // an id falls through to a fresh lookup.
        val cached = viewCache[id] as? T
        if (cached != null) return cached
        // A missing view is not stored, so the next call with that id searches the layout again.
        val view = findViewById<T?>(id) ?: return null
        viewCache[id] = view
        return view
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onAgentAppClicked(view: View) {
        // Hands the fixed package name to CustomAppLauncher; this runs only from the description
        // link shown when pendingRides is 1.
        CustomAppLauncher.launchApp(this, "com.mivevex.Agent")
    }

    /**
     * Both inline video players are reset before leaving so each card shows its placeholder and
     * play icon on return.
     */
    private fun onFullTimeClicked(view: View) {
        resetFullTimeVideo()
        resetPartTimeVideo()
        // Only a pendingRides of 0 opens the full-time flow; for any other value the click resets
        // the videos and opens nothing.
        if (Data.autoData.pendingRides == 0) {
            startActivity(Intent().apply {
                setClass(this@PartnerTypesActivity, FullTimePartnerActivity::class.java)
                putExtra("share_activity_from_deep_link", false)
            })
            // The slide transition must be set right after startActivity to apply to that launch.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    private fun onPartTimeClicked(view: View) {
        resetFullTimeVideo()
        resetPartTimeVideo()
        startActivity(Intent().apply {
            setClass(this@PartnerTypesActivity, PartTimePartnerActivity::class.java)
            putExtra("share_activity_from_deep_link", false)
        })
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    private fun onReferWinClicked(view: View) {
        showReferralTypesFragment()
    }

    /**
     * The part-time player is hidden first so at most one inline player is visible while the
     * full-screen video plays.
     */
    private fun onFullTimeVideoClicked(view: View) {
        resetPartTimeVideo()
        getCachedView<RelativeLayout>(R.id.rlFullTimeVideoPlayer)!!.visibility = View.VISIBLE
        val intent = YoutubeVideoFullScreenActivity.newIntent(this@PartnerTypesActivity, fullTimeVideoId)
        startActivity(intent)
    }

    private fun onPartTimeVideoClicked(view: View) {
        resetFullTimeVideo()
        getCachedView<RelativeLayout>(R.id.rlPartTimeVideoPlayer)!!.visibility = View.VISIBLE
        val intent = YoutubeVideoFullScreenActivity.newIntent(this@PartnerTypesActivity, partTimeVideoId)
        startActivity(intent)
    }

    private fun retryLeaderboard(view: View) {
        loadLeaderboard()
    }

    private fun dismissLeaderboardError(view: View) {
        onClose()
    }

    private fun retryLeaderboardItem(view: View) {
        loadLeaderboardItem()
    }

    private fun dismissItemError(view: View) {
        onClose()
    }

    /**
     * Runs on each insets pass of the root layout and keeps the top inset for fragments and the
     * back button.
     */
    private fun onApplyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        topInset = insets.systemWindowInsetTop
        // A referral types fragment that already exists gets the new inset at once; one added
        // later reads it through getTopGuidelineOffset.
        findReferralTypesFragment()?.applyTopInset(topInset)
        // Pushes the back button below the status bar plus 12dp; with a 24px inset at density 2
        // the margin is 24 + 24 = 48px.
        getCachedView<AppCompatImageView>(R.id.ivBack)!!.setTopMargin(insets.systemWindowInsetTop + Utils.dpToPx(this, 12f))
        // Zeroes the top inset in the returned insets while keeping left, right and bottom, so
        // child views do not add the status bar padding a second time.
        return insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
    }

    override fun getUserData(): UserData = Data.userData

    /**
     * Read by the referral fragments when they lay out, so it returns 0 if asked before the first
     * insets pass.
     */
    override fun getTopGuidelineOffset(): Int = topInset

    /**
     * When backStackEntryCount is 1, the activity finishes only if the referral types fragment is added;
     * otherwise that press does nothing. Any other value goes to the default handling.
     */
    override fun onBackPressed() {
        // ReferralTypesFragment is added with replace and is the first back stack entry, so
        // popping it would leave an empty container over the cards.
        if (supportFragmentManager.backStackEntryCount == 1) {
            val referralTypesFragment = findReferralTypesFragment()
            if (referralTypesFragment != null && referralTypesFragment.isAdded) {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_types)
        // Index 0 holds the full-time entry and index 1 the part-time entry; a null list or null
        // entry falls back to the single partner object.
        fullTimeVideoId = Utils.getVideoId(
            Data.autoData?.partners?.get(0)?.fullTimePartnerVideo ?: Data.autoData.partner.fullTimePartnerVideo)
        partTimeVideoId = Utils.getVideoId(
            Data.autoData?.partners?.get(1)?.partTimePartnerVideo ?: Data.autoData.partner.partTimePartnerVideo)

        // The listener is set before the status bar is made transparent, so the layout takes the
        // status bar height from the insets instead of the system.
        ViewCompat.setOnApplyWindowInsetsListener(getCachedView<ConstraintLayout>(R.id.clPartnerTypes)!!) { v, insets ->
            onApplyInsets(v, insets)
        }
        applyTransparentStatusBar(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The typefaces are set with plain findViewById, so these four lookups do not fill the
        // view cache.
        findViewById<TextView>(R.id.tvFullTimeTitle).setTypeface(Fonts.getRegularTypeface(this))
        findViewById<TextView>(R.id.tvFullTimeLabel).setTypeface(Fonts.getRegularTypeface(this))
        findViewById<TextView>(R.id.tvPartTimeTitle).setTypeface(Fonts.getRegularTypeface(this))
        findViewById<TextView>(R.id.tvPartTimeLabel).setTypeface(Fonts.getRegularTypeface(this))

        // Part-time and refer & win titles come from partner entries 1 and 2, with string
        // resources used when the list or the title is null.
        getCachedView<AppCompatTextView>(R.id.tvPartTimeLabel)!!.text = Data.autoData?.partners?.get(1)?.title ?: getString(R.string.part_time_partner_mode_title)
        getCachedView<AppCompatTextView>(R.id.tvReferWinLabel)!!.text = Data.autoData?.partners?.get(2)?.title ?: getString(R.string.refer_win_title)

        getCachedView<View>(R.id.ivBack)?.setOnClickListener { onBackClicked(it) }

        // A pendingRides of 1 turns the full-time card into a prompt to complete fields, with a
        // description and an already-partner icon instead of the view button and offer badge.
        if (Data.autoData.pendingRides == 1) {
            getCachedView<AppCompatTextView>(R.id.tvFullTimeLabel)!!.text = getString(R.string.full_time_partner_complete_fields_title)
            getCachedView<AppCompatTextView>(R.id.tvFullTimeDescription)!!.visibility = View.VISIBLE
            getCachedView<AppCompatImageView>(R.id.ivFullTimeAlreadyPartner)!!.visibility = View.VISIBLE
            getCachedView<View>(R.id.tvFullTimePartnerView)!!.visibility = View.GONE
            getCachedView<AppCompatImageView>(R.id.ivFullTimeOffer)!!.visibility = View.GONE
            val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_purple_gradient_start))
            val text = SpannableString(getString(R.string.full_time_partner_complete_fields_subtitle) + getString(R.string.complete_fields_click_here))
            // Only the appended click-here text is colored: with a 40-character subtitle and a
            // 10-character suffix the span covers characters 40 to 50.
            text.setSpan(span, getString(R.string.full_time_partner_complete_fields_subtitle).length, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            getCachedView<AppCompatTextView>(R.id.tvFullTimeDescription)!!.text = text
            // The whole description, not only the colored part, responds to the click that
            // launches the other app.
            getCachedView<AppCompatTextView>(R.id.tvFullTimeDescription)!!.setOnClickListener { onAgentAppClicked(it) }
        } else {
            getCachedView<AppCompatTextView>(R.id.tvFullTimeLabel)!!.text =
                Data.autoData?.partners?.get(0)?.title ?: getString(R.string.full_time_partner_mode_title)
            getCachedView<AppCompatTextView>(R.id.tvFullTimeDescription)!!.visibility = View.GONE
            getCachedView<AppCompatImageView>(R.id.ivFullTimeAlreadyPartner)!!.visibility = View.GONE
            getCachedView<View>(R.id.tvFullTimePartnerView)!!.visibility = View.VISIBLE
            getCachedView<AppCompatImageView>(R.id.ivFullTimeOffer)!!.visibility = View.VISIBLE

        }
        getCachedView<View>(R.id.cvFullTimePartner)?.setOnClickListener { onFullTimeClicked(it) }
        getCachedView<View>(R.id.cvPartTimePartner)?.setOnClickListener { onPartTimeClicked(it) }
        getCachedView<CardView>(R.id.cvReferWin)!!.setOnClickListener { onReferWinClicked(it) }
        // One options object with a placeholder serves all three image loads, so each card shows
        // the placeholder until its image arrives.
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.ic_fresh_item_placeholder)
        Glide.with(this).load(
            Data.autoData?.partners?.get(0)?.fullTimeImage ?: Data.autoData.partner.fullTimeImage)
            .apply(requestOptions).into(getCachedView<AppCompatImageView>(R.id.ivFullTimePlaceholder)!!)
        Glide.with(this).load(
            Data.autoData?.partners?.get(1)?.partTimeImage ?: Data.autoData.partner.partTimeImage)
            .apply(requestOptions).into(getCachedView<AppCompatImageView>(R.id.ivPartTimePlaceholder)!!)
        // The refer & win image comes from partner entry 2, falling back to the part-time image of
        // the single partner object.
        Glide.with(this).load(
            Data.autoData?.partners?.get(2)?.referWinImage ?: Data.autoData.partner.partTimeImage)
            .apply(requestOptions).into(getCachedView<AppCompatImageView>(R.id.ivReferWinPlaceholder)!!)
        getCachedView<ConstraintLayout>(R.id.clFullTimeVideoView)!!.setOnClickListener { onFullTimeVideoClicked(it) }
        getCachedView<ConstraintLayout>(R.id.clPartTimeVideoView)!!.setOnClickListener { onPartTimeVideoClicked(it) }

        // A status of 0 hides the full-time or part-time card; the refer & win card is made
        // visible only when its status is 1 and otherwise keeps its layout visibility.
        if (Data.autoData?.partners?.get(0)?.status == 0) {
            getCachedView<CardView>(R.id.cvFullTimePartner)!!.visibility = View.GONE
        }
        if (Data.autoData?.partners?.get(1)?.status == 0) {
            getCachedView<CardView>(R.id.cvPartTimePartner)!!.visibility = View.GONE
        }
        if (Data.autoData?.partners?.get(2)?.status == 1) {
            getCachedView<CardView>(R.id.cvReferWin)!!.visibility = View.VISIBLE
        }

        // When refer & win is the only partner type on offer, open it right away.
        if (Data.autoData?.partners?.get(0)?.status == 0 &&
            Data.autoData?.partners?.get(1)?.status == 0
            && Data.autoData?.partners?.get(2)?.status == 1) {
            // Adding this first fragment gives a back stack of one, so back then finishes the
            // activity through onBackPressed.
            showReferralTypesFragment()
        }
    }

    /**
     * Does nothing when the fragment is already present and not being removed, so repeated taps do
     * not stack copies.
     */
    private fun showReferralTypesFragment() {
        val referralTypesFragment = findReferralTypesFragment()
        if (referralTypesFragment == null || referralTypesFragment.isRemoving) {
            // The container is found by view and its id read back, which is the same id as
            // R.id.rlFragmentContainer.
            supportFragmentManager.beginTransaction()
                .replace(findViewById<RelativeLayout>(R.id.rlFragmentContainer).id, ReferralTypesFragment.newInstance(true),
                    ReferralTypesFragment::class.java.name)
                .addToBackStack(ReferralTypesFragment::class.java.name)
                .commitAllowingStateLoss()
        }
    }

    override fun onReferralTabSelected(referCustomer: Boolean) {
        val referralCustomerDriverFragment = findCustomerDriverFragment()
        if (referralCustomerDriverFragment == null || referralCustomerDriverFragment.isRemoving) {
            // Replaces the types fragment with the customer or driver view and pushes it on the
            // back stack, so back returns to the types screen.
            supportFragmentManager.beginTransaction()
                .replace(findViewById<RelativeLayout>(R.id.rlFragmentContainer).id, ReferralCustomerDriverFragment.newInstance(referCustomer),
                    ReferralCustomerDriverFragment::class.java.name)
                .addToBackStack(ReferralCustomerDriverFragment::class.java.name)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Called by a referral fragment when the user opens the leaderboard; the response, not this
     * call, adds the fragment.
     */
    override fun onLeaderBoardOpened() {
        loadLeaderboard()
    }

    /**
     * Calls the superclass directly, so the backStackEntryCount == 1 rule in onBackPressed is skipped here.
     */
    override fun onClose() {
        super.onBackPressed()
    }

    private fun findLeaderboardFragment(): ReferralLeaderboardFragmentNew? {
        // Fragments are tagged with their class name when added, so this lookup finds the instance
        // added by showLeaderboardFragment.
        return supportFragmentManager.findFragmentByTag(ReferralLeaderboardFragmentNew::class.java.name) as ReferralLeaderboardFragmentNew?
    }

    private fun findLeaderboardItemFragment(): ReferralLeaderboardItemDetailFragment? {
        return supportFragmentManager.findFragmentByTag(ReferralLeaderboardItemDetailFragment::class.java.name)
                as ReferralLeaderboardItemDetailFragment?
    }

    private fun findCustomerDriverFragment(): ReferralCustomerDriverFragment? {
        return supportFragmentManager.findFragmentByTag(ReferralCustomerDriverFragment::class.java.name) as ReferralCustomerDriverFragment?
    }

    private fun findReferralTypesFragment(): ReferralTypesFragment? {
        return supportFragmentManager.findFragmentByTag(ReferralTypesFragment::class.java.name) as ReferralTypesFragment?
    }

    /**
     * Proceeds only when app data is present and the user is logged in; otherwise the user is
     * offered the splash screen to log in again.
     */
    fun loadLeaderboard() {
        try {
            if (!HomeActivity.redirectToSplashIfDataNull(this) && MyApplication.getInstance().isLoggedIn()) {
                Data.userData.getFareEstimate()
                // The loading box is shown before the request and dismissed first thing in both
                // success and failure.
                DialogPopup.showLoadingBox(this, getString(R.string.loading))
                val fetchLeaderboardCallback = object : retrofit.Callback<LeaderboardResponse> {
                    override fun success(leaderboardResponse: LeaderboardResponse, response: Response) {
                        DialogPopup.dismissProgressDialog()
                        try {
                            // Reparses the raw body, which must be a TypedByteArray, to read the
                            // server flag; any parse or cast exception is caught and shown as the
                            // generic error.
                            val jsonBytes = (response.body as TypedByteArray).bytes
                            val jsonString = String(jsonBytes)
                            val jObj = JSONObject(jsonString)
                            // A response without a flag counts as ACTION_COMPLETE.
                            val flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal())
                            val message = JSONParser.getServerMessage(jObj)
                            // A true result from the trivial-error check ends handling here with
                            // no error dialog from this screen.
                            if (!SplashNewActivity.checkIfTrivialAPIErrors(this@PartnerTypesActivity, jObj)) {
                                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                    Log.debug("success at", "leaderboeard")
                                    // The response is stored before the fragment is shown, so the
                                    // field is set even when the fragment already exists and is
                                    // not added again.
                                    setLeaderboard(leaderboardResponse)
                                    showLeaderboardFragment(leaderboardResponse)
                                } else {
                                    // Any other flag shows the server message with retry and close
                                    // buttons.
                                    showLeaderboardError(message)
                                }
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            showLeaderboardError(getString(R.string.error_occurred))
                        }
                    }

                    override fun failure(error: RetrofitError) {
                        DialogPopup.dismissProgressDialog()
                        showLeaderboardError(getString(R.string.error_occurred))
                    }
                }
                // The request is asynchronous; the callback runs later, and the outer try only
                // catches errors thrown while building or sending it.
                RestClient.getApiService().getLeaderboard(Data.userData.accessToken, fetchLeaderboardCallback)
            } else {
                // Without valid data or a login, the user is asked to log in again. The positive
                // button opens the splash screen to log in; the negative one does nothing.
                DialogPopup.showAlertWithButtons(this, getString(R.string.session_expired),
                    getString(R.string.referral_to_login_again), object : Utils.AlertCallBackWithButtonsInterface {
                        override fun positiveClick(view: View) {
                            startActivity(Intent(this@PartnerTypesActivity, SplashNewActivity::class.java))
                        }

                        override fun negativeClick(view: View) {

                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as loadLeaderboard but for one leaderboard item, identified by selectedItemId; it
     * shows no loading box itself.
     */
    fun loadLeaderboardItem() {
        try {
            if (!HomeActivity.redirectToSplashIfDataNull(this) && MyApplication.getInstance().isLoggedIn()) {
                Data.userData.getFareEstimate()
                val fetchLeaderboardCallback = object : retrofit.Callback<LeaderboardItemResponse> {
                    override fun success(leaderboardResponse: LeaderboardItemResponse, response: Response) {
                        DialogPopup.dismissProgressDialog()
                        try {
                            val jsonBytes = (response.body as TypedByteArray).bytes
                            val jsonString = String(jsonBytes)
                            val jObj = JSONObject(jsonString)
                            val flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal())
                            val message = JSONParser.getServerMessage(jObj)
                            if (!SplashNewActivity.checkIfTrivialAPIErrors(this@PartnerTypesActivity, jObj)) {
                                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                    Log.debug("success at", "leaderboeard")
                                    setLeaderboardItem(leaderboardResponse)
                                    showLeaderboardItemFragment(leaderboardResponse)
                                } else {
                                    showItemError(message)

                                }
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            showItemError(getString(R.string.error_occurred))
                        }
                    }

                    override fun failure(error: RetrofitError) {
                        DialogPopup.dismissProgressDialog()
                        showItemError(getString(R.string.error_occurred))
                    }
                }
                // Sends the access token, the default client id and the selected item id, which is
                // "0" if no item was selected.
                RestClient.getApiService().getLeaderboardItem(Data.userData.accessToken, Config.getDefaultClientId(),
                    selectedItemId.toString(), fetchLeaderboardCallback)
            } else {
                DialogPopup.showAlertWithButtons(this, getString(R.string.session_expired),
                    getString(R.string.referral_to_login_again), object : Utils.AlertCallBackWithButtonsInterface {
                        override fun positiveClick(view: View) {
                            startActivity(Intent(this@PartnerTypesActivity, SplashNewActivity::class.java))
                        }

                        override fun negativeClick(view: View) {

                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLeaderboard(response: LeaderboardResponse) {
        this.leaderboard = response
    }

    fun setLeaderboardItem(item: LeaderboardItemResponse) {
        this.leaderboardItem = item
    }

    /**
     * Setting the id before loading matters because loadLeaderboardItem reads selectedItemId
     * rather than taking a parameter.
     */
    fun selectItem(itemId: Int) {
        selectedItemId = itemId
        loadLeaderboardItem()
    }

    /**
     * Only stores the id; the next loadLeaderboardItem call, such as a retry, uses it.
     */
    fun setSelectedItemId(itemId: Int) {
        this.selectedItemId = itemId
    }

    /**
     * Uses add rather than replace, so the leaderboard is layered over the customer/driver
     * fragment, which stays in place under it.
     */
    fun showLeaderboardFragment(leaderboardResponse: LeaderboardResponse) {
        val referralLeaderBoardFragment = findLeaderboardFragment()
        if (referralLeaderBoardFragment == null || referralLeaderBoardFragment.isRemoving) {
            supportFragmentManager.beginTransaction()
                .add(findViewById<RelativeLayout>(R.id.rlFragmentContainer).id, ReferralLeaderboardFragmentNew.newInstance(leaderboardResponse),
                    ReferralLeaderboardFragmentNew::class.java.name)
                .addToBackStack(ReferralLeaderboardFragmentNew::class.java.name)
                .commitAllowingStateLoss()
        }
    }

    fun showLeaderboardItemFragment(leaderboardResponse: LeaderboardItemResponse) {
        val referralItemDetailFragment = findLeaderboardItemFragment()
        if (referralItemDetailFragment == null || referralItemDetailFragment.isRemoving) {
            // An empty or null item list shows a no-data toast instead of opening an empty detail
            // screen.
            if (leaderboardResponse.getItems() != null && leaderboardResponse.getItems().size != 0) {
                supportFragmentManager.beginTransaction()
                    .add(findViewById<RelativeLayout>(R.id.rlFragmentContainer).id,
                        ReferralLeaderboardItemDetailFragment.newInstance(leaderboardResponse), ReferralLeaderboardItemDetailFragment::class.java.name)
                    .addToBackStack(ReferralLeaderboardItemDetailFragment::class.java.name)
                    .commitAllowingStateLoss()
            } else {
                Toast.makeText(this@PartnerTypesActivity, resources.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show()
            }
        } else {
            // An existing detail fragment is updated in place, so loading another item does not
            // push a second copy.
            referralItemDetailFragment.setItem(leaderboardResponse)
        }
    }

    /**
     * Restores the full-time card to its idle state: placeholder and play icon shown, inline
     * player hidden.
     */
    fun resetFullTimeVideo() {
        getCachedView<AppCompatImageView>(R.id.ivFullTimePlaceholder)!!.visibility = View.VISIBLE
        getCachedView<AppCompatImageView>(R.id.ivFullTimeVideoPlay)!!.visibility = View.VISIBLE
        getCachedView<RelativeLayout>(R.id.rlFullTimeVideoPlayer)!!.visibility = View.GONE
    }

    fun resetPartTimeVideo() {
        getCachedView<AppCompatImageView>(R.id.ivPartTimePlaceholder)!!.visibility = View.VISIBLE
        getCachedView<AppCompatImageView>(R.id.ivPartTimeVideoPlay)!!.visibility = View.VISIBLE
        getCachedView<RelativeLayout>(R.id.rlPartTimeVideoPlayer)!!.visibility = View.GONE
    }

    /**
     * Retry calls loadLeaderboard again; close goes through onClose, which pops the back stack
     * directly.
     */
    fun showLeaderboardError(message: String) {
        DialogPopup.showTwoButtonDialogDefault(this@PartnerTypesActivity, "", message, getString(R.string.txt_retry),
            getString(R.string.close_caps), { view -> retryLeaderboard(view) }, { view -> dismissLeaderboardError(view) },
            true, false)
    }

    /**
     * Same two-button dialog as the leaderboard error, but retry reloads the item using the
     * current selectedItemId.
     */
    fun showItemError(message: String) {
        DialogPopup.showTwoButtonDialogDefault(this@PartnerTypesActivity, "", message, getString(R.string.txt_retry),
            getString(R.string.close_caps), { view -> retryLeaderboardItem(view) },
            { view -> dismissItemError(view) },
            true, false)
    }
}
