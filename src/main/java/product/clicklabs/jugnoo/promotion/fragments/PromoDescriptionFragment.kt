/*
 * Shows one promo coupon's details and can apply that coupon by switching to the app of its
 * campaign. newInstance stores the offering name, client id and coupon as arguments, and
 * onCreateView reads them back into fields. onViewCreated then renders a bold title, an expiry
 * line with a coloured prefix and a bold date, and terms that depend on the coupon subtype.
 * tryUseCoupon checks the host activity and the coupon, and then applyCoupon saves the choice in
 * Prefs under keys built from the campaign id and asks the app switcher to switch. The use-coupon
 * button is wired to tryUseCoupon but hidden at the end of onViewCreated.
 */
package product.clicklabs.jugnoo.promotion.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.datastructure.CouponInfo
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.datastructure.PromotionInfo
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.OfferAndUpdatesActivity
import product.clicklabs.jugnoo.newui.activity.RewardsActivity
import product.clicklabs.jugnoo.promotion.PromotionActivity
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class PromoDescriptionFragment : Fragment() {
    private var rootView: View? = null
    private var offeringName: String? = null
    private var clientId: String? = null
    private var promoCoupon: PromoCoupon? = null
    /**
     * Built with the looper of the thread that constructs the fragment; only applyCoupon uses it,
     * to post the delayed toast.
     */
    private val handler: Handler = Handler()

    private fun readArguments() {
        // Throws if the fragment has no arguments; newInstance always sets them, with the same
        // three keys read here.
        val bundle = arguments!!
        offeringName = bundle.getString("offering_name")
        clientId = bundle.getString("client_id")
        promoCoupon = bundle.getSerializable("promo_coupon") as PromoCoupon?
    }

    private fun applyCoupon(campaignId: String?) {
        // Rejects with a toast, saving nothing, only when the campaign is the autos client and the
        // home screen mode is neither P_SEARCH nor P_INITIAL; in P_SEARCH, for example, it goes on
        // to save and switch.
        if (campaignId == Config.getAutosClientId() && (PassengerScreenMode.P_SEARCH != HomeActivity.passengerScreenMode && PassengerScreenMode.P_INITIAL != HomeActivity.passengerScreenMode)) {
            Utils.showToast(requireActivity(), getString(R.string.verify_mobile_to_avail_reward))
        } else {
            // For campaign id "abc" the keys are "sp_use_coupon_abc" and
            // "sp_use_coupon_is_coupon_abc"; the second records whether the coupon is a
            // CouponInfo. The !! holds because tryUseCoupon checked the coupon for null first.
            Prefs.with(context).save("sp_use_coupon_" + campaignId, promoCoupon!!.promoId)
            Prefs.with(context).save("sp_use_coupon_is_coupon_" + campaignId, promoCoupon is CouponInfo)

            if (campaignId != Config.getAutosClientId()) {
                // The toast waits 500 ms and never shows for the autos client. It uses the
                // application's context, since the switch may close the host first.
                val appContext = requireContext().applicationContext
                handler.postDelayed(Runnable { showCouponToast(appContext) }, 500)
            }
            // Dispatches on the host type so each call gets its concrete activity; the else cast
            // to RewardsActivity matches the last host type that tryUseCoupon allows.
            if (context is PromotionActivity) {
                MyApplication.getInstance().getAppSwitcher().switchApp(context as PromotionActivity, campaignId, LatLng(Data.fallbackLatitude, Data.fallbackLongitude), true)

            } else if (context is OfferAndUpdatesActivity) {
                MyApplication.getInstance().getAppSwitcher().switchApp(
                        context as OfferAndUpdatesActivity,
                        campaignId,
                        LatLng(Data.fallbackLatitude, Data.fallbackLongitude),
                        true
                )
            } else {
                MyApplication.getInstance().getAppSwitcher().switchApp(context as RewardsActivity, campaignId, LatLng(Data.fallbackLatitude, Data.fallbackLongitude), true)
            }
        }
    }

    private fun showCouponToast(ctx: Context) {
        Utils.showToastWithDuration(ctx, ctx.getString(R.string.message_scan_pay_fare_valid_discount_used,
                ctx.getString(R.string.label_super))
                , Toast.LENGTH_LONG)
    }

    /**
     * The view argument is unused; the transition call comes after finish so the left slide
     * animation applies to this close.
     */
    private fun onBackClick(view: View) {
        requireActivity().finish()
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    fun tryUseCoupon() {
        // Does nothing for other host activities or a null coupon; a null or empty client id shows
        // a dialog whose button closes the host.
        if (context is PromotionActivity || context is RewardsActivity || context is OfferAndUpdatesActivity) {
            if (promoCoupon != null) {
                if (!TextUtils.isEmpty(clientId)) {
                    applyCoupon(clientId)
                } else {
                    DialogPopup.showOneButtonDialogWithListener(activity, "", requireContext().getString(R.string.use_coupon_failed_msg)) { view -> onBackClick(view) }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_promo_description, container, false)
        readArguments()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvOfferingName: TextView = view.findViewById<View>(R.id.tvOfferingName) as TextView
        tvOfferingName.text = offeringName

        // Throws if the fragment was created with a null coupon.
        val title = promoCoupon!!.title
        val boldWrapOfferTitle: SpannableStringBuilder = SpannableStringBuilder(title)
        boldWrapOfferTitle.setSpan(StyleSpan(Typeface.BOLD), 0, boldWrapOfferTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tvOfferTitle: TextView = view.findViewById<View>(R.id.tvOfferTitle) as TextView
        tvOfferTitle.text = boldWrapOfferTitle

        // Prefer the expiry date, fall back to the end date, else leave blank
        val expiredDate: String = if (promoCoupon!!.endOn != null && promoCoupon!!.endOn.isNotEmpty()) {
            // The raw value is normalized first, so formatDateCommaYear receives a standard
            // date-time.
            DateOperations.formatDateCommaYear(DateOperations.normalizeDateTime(promoCoupon!!.endOn))
        } else if (promoCoupon!!.endDate != null && promoCoupon!!.endDate.isNotEmpty()) {
            DateOperations.formatDateCommaYear(DateOperations.normalizeDateTime(promoCoupon!!.endDate))
        } else {
            ""
        }

        // When neither date is set, the string gets an empty date.
        val wholeString = requireContext().getString(R.string.label_offer_expired, expiredDate)

        val sb: SpannableStringBuilder = SpannableStringBuilder(wholeString)
        val color: Int = ContextCompat.getColor(requireContext(), R.color.text_color_87)
        // The date must be the last part of the formatted string: with a 20-character string and
        // an 8-character date, characters 0 to 12 get the colour and 12 to 20 are bold. An empty
        // date gives a colour over the whole string and a zero-length bold span.
        sb.setSpan(ForegroundColorSpan(color), 0, sb.length - expiredDate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(StyleSpan(Typeface.BOLD), sb.length - expiredDate.length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tvOfferExpireDate: TextView = view.findViewById<View>(R.id.tvOfferExpireDate) as TextView
        tvOfferExpireDate.text = sb

        // CouponInfo terms are shown as given, while PromotionInfo terms are parsed as HTML and
        // trimmed; any other subtype leaves the terms view unchanged.
        if (promoCoupon is CouponInfo) {

            val tvOfferTerms: TextView = view.findViewById<View>(R.id.tvOfferTerms) as TextView
            tvOfferTerms.text = (promoCoupon as CouponInfo).termsAndConditions

        } else if (promoCoupon is PromotionInfo) {

            val tvOfferTerms: TextView = view.findViewById<View>(R.id.tvOfferTerms) as TextView
            tvOfferTerms.text = Utils.trimText(Utils.fromHtml((promoCoupon as PromotionInfo).termsAndConditions))

        }
        Utils.hideSoftKeyboard(activity)

        val btnUseCoupon = view.findViewById<View>(R.id.bUseCoupon) as Button
        btnUseCoupon.setOnClickListener { tryUseCoupon() }

        // The shadow view is hidden together with the button.
        btnUseCoupon.visibility = View.GONE
        view.findViewById<View>(R.id.vShadowOverUseCoupon).visibility = View.GONE

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(offeringName: String?, clientId: String?, promoCoupon: PromoCoupon?): PromoDescriptionFragment {
            val promoDescriptionFragment = PromoDescriptionFragment()
            val args = Bundle()
            args.putString("offering_name", offeringName)
            args.putString("client_id", clientId)
            args.putSerializable("promo_coupon", promoCoupon)
            promoDescriptionFragment.arguments = args
            return promoDescriptionFragment
        }
    }
}
