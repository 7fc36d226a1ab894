/*
 * Shows a referral chooser where the user picks between referring a customer or a driver, with an
 * optional leaderboard link, and passes each choice to the hosting activity through
 * InteractionListener. The host must implement that listener: onAttach captures it, then
 * onViewCreated reads the isNewPartnerData argument and fills the texts. Those texts come from the
 * third partner entry in Data.autoData, with string resources, Prefs values or the user's referral
 * message as fallbacks, and an earnings image is then loaded with Glide. When the image is ready,
 * a posted layout pass resizes the gradient background to the image's measured height plus the
 * stored top inset.
 */
package product.clicklabs.jugnoo.promotion.parttimepartner.fragments

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.mimevo.analytics.GAUtils
import kotlinx.android.synthetic.main.fragment_referral_types.*
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.UserData
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt.setTopMargin

class ReferralTypesFragment : Fragment() {
    private var interactionListener: InteractionListener? = null
    /**
     * Pixel offset kept so updateEarningsLayout can add it to the gradient height after the image
     * loads.
     */
    private var topInset: Int = 0
    /**
     * Stays false until onViewCreated reads it from the arguments.
     */
    private var isNewPartnerData =false

    companion object {
        /**
         * The flag travels in the arguments Bundle, so it is restored along with the fragment when
         * the framework recreates it.
         */
        fun newInstance(isNewPartnerData:Boolean = false): ReferralTypesFragment =
            ReferralTypesFragment().apply {
                arguments = Bundle().apply { putBoolean("isNewPartnerData",isNewPartnerData) }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement InteractionListener, or attaching fails with an exception.
        interactionListener = context as? InteractionListener ?: throw Exception("Context not implementing ReferralTypesFragment.InteractionListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_referral_types, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        isNewPartnerData = requireArguments().getBoolean("isNewPartnerData",false)
        GAUtils.trackScreen("Referral Type")
        // The view exists at this point, so the close button and image margins are shifted by the
        // host's offset straight away.
        applyTopInset(interactionListener?.getTopGuidelineOffset() ?: 0)

        tvMakeMoney.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvMakeMoneyDesc.typeface = Fonts.getRegularTypeface(requireContext())
        tvReferCustomer.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvReferCustomerDesc.typeface = Fonts.getRegularTypeface(requireContext())
        tvReferCustomerAction.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvLeaderBoardAction.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvReferDriver.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvReferDriverDesc.typeface = Fonts.getRegularTypeface(requireContext())
        tvReferDriverAction.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)

        // Each text takes the server value only when every link in the chain is non-null,
        // otherwise the string resource.
        if(isNewPartnerData){
            tvMakeMoney.text = Data.autoData?.partners?.get(2)?.referEarnData?.makeMoneyTitle ?: getString(R.string.make_money_faster)
            tvMakeMoneyDesc.text = Data.autoData?.partners?.get(2)?.referEarnData?.makeMoneyDesc ?: getString(R.string.you_can_earn_upto)
            tvReferCustomer.text = Data.autoData?.partners?.get(2)?.referEarnData?.referCustomerTitle ?: getString(R.string.refer_a_customer)
            tvReferCustomerAction.text = Data.autoData?.partners?.get(2)?.referEarnData?.referCustomerAction ?: getString(R.string.share_now)
            tvReferDriver.text = Data.autoData?.partners?.get(2)?.referEarnData?.referDriverTitle ?: getString(R.string.refer_a_driver_for_this_event)
            tvReferDriverAction.text = Data.autoData?.partners?.get(2)?.referEarnData?.referDriverAction ?: getString(R.string.share_now)
        }

        // The leaderboard button is shown only when extraTag equals 1.
        tvLeaderBoardAction.visibility = if (Data.autoData?.extraTag == 1) View.VISIBLE else View.GONE

        vBgReferCustomer.setOnClickListener {
            // While the leaderboard button is visible, tapping the customer card does nothing and
            // only the share action selects the customer tab.
            if (tvLeaderBoardAction.visibility == View.GONE) {
                interactionListener?.onReferralTabSelected(false)
            }
        }

        tvLeaderBoardAction.setOnClickListener {
            interactionListener?.onLeaderBoardOpened()
        }

        tvReferCustomerAction.setOnClickListener {
            interactionListener?.onReferralTabSelected(false)
        }

        vBgReferDriver.setOnClickListener {
            interactionListener?.onReferralTabSelected(true)
        }

        ivCross.setOnClickListener { requireActivity().onBackPressed() }

        // Descriptions are set only when the host returns user data, otherwise the layout's own
        // text stays.
        interactionListener?.getUserData()?.let { userData ->
            val c2dCommissionInfo = Prefs.with(requireContext()).getString("c2d_referral_info", "")
            val mlmDriverCommissionInfo = Prefs.with(requireContext()).getString("mlm_driver_referral_info", "")
            val mlmCustomerCommissionInfo = Prefs.with(requireContext()).getString("mlm_customer_referral_info", "")
            if(isNewPartnerData){
                // The server description wins; without it, the driver info from Prefs is used if
                // non-empty, else the c2d info, which defaults to an empty string.
                tvReferDriverDesc.text =  Data.autoData?.partners?.get(2)?.referEarnData?.referDriverDesc ?: (if (!TextUtils.isEmpty(mlmDriverCommissionInfo)) mlmDriverCommissionInfo else c2dCommissionInfo)

                // Without a server description, the customer info from Prefs is used unless it is
                // empty, in which case the user's referral message is shown.
                tvReferCustomerDesc.text =  Data.autoData?.partners?.get(2)?.referEarnData?.referCustomerDesc ?: (if (TextUtils.isEmpty(mlmCustomerCommissionInfo)) userData.referralMessages.message else mlmCustomerCommissionInfo)
            }else{
                tvReferDriverDesc.text = if (!TextUtils.isEmpty(mlmDriverCommissionInfo)) mlmDriverCommissionInfo else c2dCommissionInfo

                tvReferCustomerDesc.text = if (TextUtils.isEmpty(mlmCustomerCommissionInfo)) userData.referralMessages.message else mlmCustomerCommissionInfo
            }
        }

        loadEarningsGif()
    }

    private fun loadEarningsGif() {
        // The placeholder shows in ivEarningsGif until the image finishes loading.
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.ic_fresh_new_placeholder)

        if(isNewPartnerData){
            // The new-partner layout loads a remote image from the partner's referEarnData.
            Glide.with(requireContext())
                .load(Data.autoData?.partners?.get(2)?.referEarnData?.imageUrl)
                .apply(requestOptions)
                .listener(MyRequestListener(null))
                .into(ivEarningsGif)

        }else{
            // Otherwise a bundled animated drawable is shown.
            Glide.with(requireContext())
                .load(R.drawable.ic_referral_earnings_moving)
                .apply(requestOptions)
                .listener(MyRequestListener(null))
                .into(ivEarningsGif)
        }


    }

    /**
     * Both loads here pass a null imageView, so on success only onEarningsGifReady has any effect
     * and on failure nothing changes.
     */
    private inner class MyRequestListener<R>(private val imageView: ImageView?) : RequestListener<R> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<R>,
            isFirstResource: Boolean
        ): Boolean {
            imageView?.visibility = View.GONE
            // Returning false lets Glide continue its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: R, model: Any,
            target: Target<R>, dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if (imageView != null) {
                (imageView.drawable as AnimationDrawable).stop()
                imageView.visibility = View.GONE
            }
            onEarningsGifReady()
            // Returning false lets Glide put the resource into the target as usual.
            return false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Callable by the host to push a new inset; does nothing before the view exists. Example:
     * inset 24px at density 2 gives the close button 24 + 24 = 48px top margin and the image 24 +
     * 40 = 64px.
     */
    fun applyTopInset(topInset: Int) {
        if (view == null) return
        this.topInset = topInset
        ivCross.setTopMargin(Utils.dpToPx(requireContext(), 12f) + topInset)
        ivEarningsGif.setTopMargin(topInset + Utils.dpToPx(requireContext(), 20f))
    }

    private fun onEarningsGifReady() {
        // The load can finish after the view is destroyed, so the resize is skipped then.
        if (view == null) return
        if (ivEarningsGif != null) {
            ivEarningsGif.measuredHeight
            // Resize the gradient once the GIF view has been laid out
            ivEarningsGif.post { updateEarningsLayout() }
        }
    }

    /**
     * Example at density 2 with a 24px inset and a 300px image: 90 + 24 + 140 + 300 = 554px
     * gradient height. The current constraints are cloned so that only the gradient height changes
     * when they are reapplied to clRoot.
     */
    private fun updateEarningsLayout() {
        val overlap = Utils.dpToPx(requireContext(), 45f)
        val bgExtraBelow = Utils.dpToPx(requireContext(), 70f)
        val desiredGradHeight = overlap + topInset + bgExtraBelow + ivEarningsGif.measuredHeight

        ConstraintSet().apply {
            clone(clRoot)
            constrainHeight(vBgGradient.id, desiredGradHeight)
        }.applyTo(clRoot)
    }

    /**
     * Contract the host activity must fulfil. isDriver is true for the driver card and false for
     * the customer card, and getTopGuidelineOffset returns a pixel inset.
     */
    interface InteractionListener {
        fun onReferralTabSelected(isDriver: Boolean)
        fun getUserData(): UserData?
        fun onLeaderBoardOpened()
        fun getTopGuidelineOffset(): Int
    }
}
