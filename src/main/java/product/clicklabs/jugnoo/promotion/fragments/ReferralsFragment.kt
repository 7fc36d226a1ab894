/*
 * Builds the referral screen. When the view is created it fills the labels, share buttons and
 * media pager from the global Data.userData. It then calls the REFERRAL_INFO API, and on success
 * it rewrites the three stat labels and copies the numbers back into
 * Data.userData.referralMessages. The response is kept so that getTabList can give ShareActivity
 * the users or transactions for a section index, where 0 is users, 1 is all transactions and 2 is
 * today's transactions. Tapping a stat label passes that same index to
 * ShareActivity.openReferralDetails. When the "isForC2D" argument is true, the refer-driver dialog
 * opens right away and handleBackPress forwards back presses to the activity.
 */
package product.clicklabs.jugnoo.promotion.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimevo.analytics.GAUtils
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.promotion.ReferralActions
import product.clicklabs.jugnoo.promotion.ShareActivity
import product.clicklabs.jugnoo.promotion.adapters.MediaInfoFragmentAdapter
import product.clicklabs.jugnoo.promotion.dialogs.ReferDriverDialog
import product.clicklabs.jugnoo.promotion.models.ReferralTxnResponse
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

class ReferralsFragment : Fragment() {

    /**
     * Holds the inflated layout returned from onCreateView. The other methods reach their views
     * through requireView() instead.
     */
    private var rootView: View? = null
    /**
     * Set in onViewCreated by casting the host activity. It is null before that, so every listener
     * and helper that uses it must run after the view is created.
     */
    private var shareActivity: ShareActivity? = null
    private var bundle: Bundle? = null
    private var pagerAdapter: MediaInfoFragmentAdapter? = null
    /**
     * Created on first use by getReferDriverDialog and reused on every later tap.
     */
    private var referDriverDialog: ReferDriverDialog? = null
    /**
     * Holds the last successful REFERRAL_INFO response. It stays null until the API answers, and
     * in that case getTabList returns empty lists.
     */
    private var referralTxnResponse : ReferralTxnResponse? = null
    /**
     * Read from the "isForC2D" argument in onViewCreated. It controls both the automatic
     * refer-driver click and handleBackPress.
     */
    private var forC2D = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_referrals, container, false)
        return rootView
    }


    /**
     * Sends the stats request only when HomeActivity.redirectToSplashIfDataNull returns false and
     * referral data is enabled. A successful answer is stored and passed to updateReferralStats,
     * which may overwrite the cached values already on screen.
     */
    private fun fetchReferralInfo() {
        if(!HomeActivity.redirectToSplashIfDataNull(shareActivity)) {
            if (Data.userData.referralMessages.isReferralDataEnabled) {
                val params = HashMap<String, String>()
                // The request carries an empty parameter map, and showLoader(true) is applied
                // before execute.
                ApiCommon<ReferralTxnResponse>(requireActivity()).showLoader(true)
                        .execute(params, ApiName.REFERRAL_INFO, object : APICommonCallback<ReferralTxnResponse>() {
                            override fun onSuccess(o: ReferralTxnResponse?, message: String?, flag: Int) {
                                referralTxnResponse = o
                                updateReferralStats(referralTxnResponse);

                            }

                            override fun onError(o: ReferralTxnResponse?, message: String?, flag: Int): Boolean {
                                return false
                            }
                        })
            }
        }
    }

    /**
     * Writes the title and then the value on a new line, so "Referrals" and "5" become
     * "Referrals\n5". A RelativeSizeSpan of 1f leaves the value at the title's text size.
     */
    private fun setLabelAndValue(tv : TextView, title: String, value : String){
        tv.text = title
        val ssb = SpannableStringBuilder(value)
        val rs = RelativeSizeSpan(1f);
        ssb.setSpan(rs, 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.append("\n")
        tv.append(ssb)
    }

    /**
     * Does nothing when the response, its data or any of the three numbers is null. In that case
     * the labels keep the cached values drawn in onViewCreated.
     */
    private fun updateReferralStats(referralTxnResponse: ReferralTxnResponse?) {
        if(referralTxnResponse == null) return;
        val referralTxnStats =  referralTxnResponse.data

        referralTxnStats?: return
        if(referralTxnStats.referralsCount == null
                || referralTxnStats.referralEarnedTotal == null
                || referralTxnStats.referralEarnedToday == null) return;

        // The count goes through toInt(), so the label always shows a whole number.
        setLabelAndValue(requireView().findViewById<TextView>(R.id.tvReferralsCount)!!,
                getString(R.string.referrals_screen_tv_referrals), referralTxnStats.referralsCount!!.toInt().toString())

        setLabelAndValue(requireView().findViewById<TextView>(R.id.tvCashEarned)!!,
                getString(R.string.referrals_screen_cash_earned), Utils.formatCurrencyAmount(Data.autoData.currency, referralTxnStats.referralEarnedTotal!!))

        setLabelAndValue(requireView().findViewById<TextView>(R.id.tvCashEarnedToday)!!,
                getString(R.string.referrals_screen_tv_earned_today), Utils.formatCurrencyAmount(Data.autoData.currency, referralTxnStats.referralEarnedToday!!))

        // Copies the fresh numbers into the shared user data, so the next time this screen is
        // created it shows them before the API answers.
        Data.userData.referralMessages.referralsCount = referralTxnStats.referralsCount!!
        Data.userData.referralMessages.referralEarnedTotal = referralTxnStats.referralEarnedTotal!!
        Data.userData.referralMessages.referralEarnedToday = referralTxnStats.referralEarnedToday!!
    }

    /**
     * Hides the dot strip when there is exactly one tab. With zero tabs the loop simply does not
     * run and the strip stays visible.
     */
    private fun applyTabMargins(tabLayout:TabLayout) {
        if (tabLayout.tabCount == 1) {
            tabLayout.visibility = View.GONE;
        } else {
            tabLayout.visibility = View.VISIBLE
            val tabCount = tabLayout.tabCount
            var index = 0;
            while (index < tabCount) {
                // Tab views are the children of the TabLayout's first child. The index walks
                // through them in order.
                val childAt = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(index)
                val layoutParams: ViewGroup.MarginLayoutParams = childAt.layoutParams as ViewGroup.MarginLayoutParams;
                layoutParams.setMargins(requireActivity().resources.getDimensionPixelSize(R.dimen.dp_4), 0, 0, 0);
                // marginStart is set as well as the left margin from setMargins, so the dp_4 gap
                // also holds in right-to-left layouts.
                layoutParams.marginStart = requireActivity().resources.getDimensionPixelSize(R.dimen.dp_4)
                layoutParams.marginEnd = 0

                // The new margins take effect only after the layout pass that requestLayout
                // schedules.
                childAt.requestLayout()
                index += 1
            }
        }

    }


    /**
     * Builds the dialog once with the host activity and this fragment, then returns that same
     * instance on every call.
     */
    private fun getReferDriverDialog(): ReferDriverDialog {
        if (referDriverDialog == null) {
            referDriverDialog = ReferDriverDialog(shareActivity, this)
        }
        return referDriverDialog!!
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the host is not a ShareActivity.
        shareActivity = requireActivity() as ShareActivity
        bundle = Bundle()

        GAUtils.trackScreen("Referral Home ")
        requireView().findViewById<TextView>(R.id.textViewDesc).typeface = Fonts.getRegularTypeface(shareActivity)

        // This description is temporary. Later in this method, inside the try block, it is
        // replaced by referralShortMessage followed by the clickable ad text.
        requireView().findViewById<TextView>(R.id.textViewDesc).text =
                getString(R.string.referral_description, Utils.getCurrencySymbol(Data.autoData.currency))
        requireView().findViewById<TextView>(R.id.textViewLeaderboard).typeface = Fonts.getRegularTypeface(shareActivity)
        requireView().findViewById<TextView>(R.id.tvShareDriver).typeface = Fonts.getRegularTypeface(shareActivity)
        requireView().findViewById<TextView>(R.id.tvWhatsapp).typeface = Fonts.getRegularTypeface(shareActivity)
        requireView().findViewById<TextView>(R.id.tvMoreSharingOptions).typeface = Fonts.getMediumTypeface(shareActivity)
        Utils.setTextUnderline(requireView().findViewById<TextView>(R.id.tvMoreSharingOptions),requireActivity().getString(R.string.more_sharing_options))
        requireView().findViewById<TextView>(R.id.tvYourReferralCode).typeface = Fonts.getMediumTypeface(shareActivity)
        requireView().findViewById<TextView>(R.id.tvReferralCodeValue).typeface = Fonts.getRegularTypeface(shareActivity)

        requireView().findViewById<TextView>(R.id.tvMoreSharingOptions).setOnClickListener { v -> v?.let {
            // Shares only when the app reports it is online. Otherwise it shows a connection-lost
            // dialog and records no analytics event.
            if(MyApplication.getInstance().isOnline()){
                ReferralActions.shareToOtherApps(shareActivity, null);
                GAUtils.trackEvent("SM ", "Free Gift ", "More Options Click ")
            }else{
                DialogPopup.showOneButtonMessageDialog(shareActivity, "", requireActivity().getString(R.string.connection_lost_please_try_again))
            }
        }  }

        requireView().findViewById<LinearLayout>(R.id.llWhatsappShare).setOnClickListener {
            // Checks for WhatsApp by its package name and falls back to the general share sheet
            // when it is missing. The analytics event is tracked in both cases.
            if (Utils.isAppInstalled(requireActivity(), "com.whatsapp")){
                ReferralActions.shareToWhatsapp(shareActivity)
            }
            else{
                ReferralActions.shareToOtherApps(shareActivity, null)
            }
            GAUtils.trackEvent("SM ", "Free Gift ", "Whatsapp Invite Click ")
        }

        requireView().findViewById<LinearLayout>(R.id.llReferralCode).setOnClickListener{
            // The displayed code is used as both the clip label and the clip text. Any exception
            // skips the toast and the analytics event.
            try {
                (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(requireView().findViewById<TextView>(R.id.tvReferralCodeValue).text.toString(),requireView().findViewById<TextView>(R.id.tvReferralCodeValue).text.toString()))
                Utils.showToast(shareActivity, requireActivity().getString(R.string.code_copied))
                GAUtils.trackEvent("SM ", "Free Gift ", "Referral Code Copy ")
            }catch (e: Exception){}
        }


        requireView().findViewById<RelativeLayout>(R.id.rlLeaderBoard).setOnClickListener { v ->
            v?.let {
                shareActivity!!.openLeaderboard()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rlShareDriver).setOnClickListener { v ->
            v?.let {
                getReferDriverDialog().show()
            }
        }

        // The indices 0, 1 and 2 match the sections handled by getTabList.
        requireView().findViewById<TextView>(R.id.tvReferralsCount).setOnClickListener { v ->
            v?.let {
                openShareTab(0)
            }
        }

        requireView().findViewById<TextView>(R.id.tvCashEarned).setOnClickListener { v ->
            v?.let {
                openShareTab(1)
            }
        }

        requireView().findViewById<TextView>(R.id.tvCashEarnedToday).setOnClickListener { v ->
            v?.let {
                openShareTab(2)
            }
        }

        // A single try block covers the rest of the setup. An exception in any step stops every
        // later step, including the C2D auto-open, and only prints the stack trace.
        try {
            // The network fetch starts first, and the cached values are drawn right after it. The
            // API callback arrives later and replaces them through updateReferralStats.
            if(Data.userData != null && Data.userData.referralMessages.isReferralDataEnabled){
                fetchReferralInfo()
                requireView().findViewById<LinearLayout>(R.id.llUserReferralData).visibility = View.VISIBLE
                setLabelAndValue(requireView().findViewById<TextView>(R.id.tvReferralsCount),
                        getString(R.string.referrals_screen_tv_referrals), Data.userData.referralMessages.referralsCount.toInt().toString())
                setLabelAndValue(requireView().findViewById<TextView>(R.id.tvCashEarned),
                        getString(R.string.referrals_screen_cash_earned), Utils.formatCurrencyAmount(Data.autoData.currency, Data.userData.referralMessages.referralEarnedTotal))
                setLabelAndValue(requireView().findViewById<TextView>(R.id.tvCashEarnedToday),
                        getString(R.string.referrals_screen_tv_earned_today), Utils.formatCurrencyAmount(Data.autoData.currency, Data.userData.referralMessages.referralEarnedToday))

            }else{
                    requireView().findViewById<LinearLayout>(R.id.llUserReferralData).visibility = View.GONE
            }

            // A non-empty media list shows the pager with its dots and hides the static logo. An
            // empty or null list does the opposite.
            if(Data.userData?.referralMessages != null && Data.userData.referralMessages.mediaInfoList != null && Data.userData.referralMessages.mediaInfoList.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlViewPager).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.imageViewLogo).visibility = View.GONE
                pagerAdapter = MediaInfoFragmentAdapter(childFragmentManager, Data.userData.referralMessages.mediaInfoList)
                requireView().findViewById<ViewPager>(R.id.viewPagerImageVideo).adapter = pagerAdapter
                requireView().findViewById<TabLayout>(R.id.tabDots).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPagerImageVideo))
                applyTabMargins(requireView().findViewById<TabLayout>(R.id.tabDots))
            }else{
                requireView().findViewById<RelativeLayout>(R.id.rlViewPager).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imageViewLogo).visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.tvReferralCodeValue).text = Data.userData.referralCode

            // A space is added only when the short message is non-empty. This keeps the appended
            // ad text from starting with a stray space.
            requireView().findViewById<TextView>(R.id.textViewDesc).text =
                    Data.userData.referralMessages.referralShortMessage +
                            if(Data.userData.referralMessages.referralShortMessage.isEmpty()) "" else " "

            val adSpannableString = SpannableString(getString(R.string.referral_ad_text))

            // The clickable span covers the whole ad text. Tapping it shows the long referral
            // message in a dialog, rendered as HTML when DetectHtml finds markup.
            adSpannableString.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    try {
                        val isHtml: Boolean = Utils.DetectHtml.isHtml(Data.userData.referralMessages.referralLongMessage)
                        DialogPopup.showCustomOneButtonDialogSimple(shareActivity, "", Data.userData.referralMessages.referralLongMessage, true, true, isHtml)

                        GAUtils.trackEvent("SM ", "Free Gift ", "Details Click ")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }, 0, adSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            requireView().findViewById<TextView>(R.id.textViewDesc).append(adSpannableString)
            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            requireView().findViewById<TextView>(R.id.textViewDesc).movementMethod = LinkMovementMethod.getInstance()

            // The nickname value is loaded by Picasso as the logo image source, but only when it
            // is not empty.
            if(!"".equals(Data.userData.nickname, ignoreCase = true)) {
                Picasso.with(shareActivity).load(Data.userData.nickname)
                    .into(requireView().findViewById<ImageView>(R.id.imageViewLogo))
            }

            // Every optional row and divider is hidden first. fareEstimate == 1 then shows the
            // leaderboard row, rideCount == 1 shows the share-driver row, and either one shows the
            // container and the separator above it.
            Data.userData?.let {
                requireView().findViewById<LinearLayout>(R.id.linearLayoutMultipleTab).visibility = View.GONE
                requireView().findViewById<View>(R.id.vSepAboveMultipleTab).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlLeaderBoard).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivDivLeaderboard).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivDivReinvite).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlShareDriver).visibility = View.GONE

                if (Data.userData.fareEstimate == 1) {
                    requireView().findViewById<LinearLayout>(R.id.linearLayoutMultipleTab).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.vSepAboveMultipleTab).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rlLeaderBoard).visibility = View.VISIBLE
                }
                if (Data.userData.rideCount == 1) {
                    requireView().findViewById<LinearLayout>(R.id.linearLayoutMultipleTab).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.vSepAboveMultipleTab).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rlShareDriver).visibility = View.VISIBLE
                }

                // The leaderboard divider appears only when both rows are visible. If it showed
                // with only the leaderboard, a divider would sit below the last row.
                if (requireView().findViewById<RelativeLayout>(R.id.rlLeaderBoard).visibility == View.VISIBLE && requireView().findViewById<RelativeLayout>(R.id.rlShareDriver).visibility == View.VISIBLE) {
                    requireView().findViewById<ImageView>(R.id.ivDivLeaderboard).visibility = View.VISIBLE
                }

                // The reinvite divider follows the share-driver row alone.
                if (requireView().findViewById<RelativeLayout>(R.id.rlShareDriver).visibility == View.VISIBLE) {
                    requireView().findViewById<ImageView>(R.id.ivDivReinvite).visibility = View.VISIBLE
                }

            }
            // performClick runs the share-driver listener set earlier, so the refer-driver dialog
            // opens as soon as the screen is shown in C2D mode.
            if(arguments!=null && requireArguments().containsKey("isForC2D")){
                forC2D = requireArguments().getBoolean("isForC2D",false)
                if(forC2D)
                requireView().findViewById<RelativeLayout>(R.id.rlShareDriver).performClick();
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns a new list each time. Section 0 gives referralUsers, section 1 gives all
     * referralTxns and section 2 gives only today's transactions. Any other index, or no stored
     * response, gives an empty list.
     */
    fun getTabList(secIndex: Int) : List<Any> {
        var txnList : MutableList<Any>  = mutableListOf()
        when {
            secIndex == 0 && referralTxnResponse?.data?.referralUsers != null -> {
                txnList.addAll(referralTxnResponse?.data?.referralUsers?: return txnList)
            }
            secIndex == 1 && referralTxnResponse?.data?.referralTxns != null -> {
                txnList.addAll(referralTxnResponse?.data?.referralTxns?: return txnList)
            }
            secIndex == 2 && referralTxnResponse?.data?.referralTxns != null -> {
                // Today's date comes from DateOperations and is matched as a substring of each
                // transaction's date string.
                var currentDate = DateOperations.getCurrentDate()
                // today's transactions: by flag if present, else by date string
                var tempList : List<Any> = referralTxnResponse?.data?.referralTxns?.filter{ txn ->
                    if(txn.todayFlag != null){
                        // When todayFlag is present it decides on its own. For example, a
                        // transaction with flag 0 is excluded even if its date contains today's
                        // date.
                        txn.todayFlag == 1
                    }else if(txn.date != null){
                        txn.date!!.contains(currentDate)
                    } else{
                        false
                    }
                }!!.toMutableList()
                txnList.addAll(tempList)
            }
        }
        return txnList
    }

    /**
     * Forwards the back press to the activity only in C2D mode. Otherwise it does nothing.
     */
    fun handleBackPress(){
        if(forC2D){
            shareActivity?.onBackPressed()
        }
    }


    private fun openShareTab(index : Int){
        // Passes the stat index straight through. The index lines up with getTabList's sections,
        // so a tap on "cash earned today" (2) leads to the list filtered to today.
        shareActivity!!.openReferralDetails(index)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    companion object {
        @JvmStatic
        fun newInstance(forC2D : Boolean) : ReferralsFragment{
            val fragment = ReferralsFragment()
            val bundle = Bundle()
            bundle.putBoolean("isForC2D", forC2D)
            fragment.arguments = bundle
            return fragment
        }
    }
}
