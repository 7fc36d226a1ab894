/*
 * Shows the selected region's header (name, ride count, ETA, image and fare) and, for outstation
 * and rental services, a horizontal package list with a one-way/round-trip switch. The host
 * activity must implement InteractionListener, which supplies the region, autoData, fare estimator
 * and coupon, and receives fare and offer clicks. bindRegion lays out the header and packages.
 * Picking a package or flipping the switch calls requestBooking, which stores the package on
 * autoData, starts the spinner and asks apiFareEstimate for a fare. showFareEstimate, fareRange
 * and showFareRange then put fare text in place and stop the spinner.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.mimevo.utils.applyTextStyle
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.fragment_region_display.*

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.adapters.RegionPackagesAdapter
import product.clicklabs.jugnoo.apis.ApiFareEstimate
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.datastructure.AutoData
import product.clicklabs.jugnoo.datastructure.CouponInfo
import product.clicklabs.jugnoo.datastructure.MenuInfoTags
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.retrofit.model.Package
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.MapUtils
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class RegionDisplayFragment : BaseFragment() {
    private val tag = RegionDisplayFragment::class.java.simpleName

    /**
     * Contract the host activity must implement; onAttach rejects any context that does not. The
     * fragment reads all region, trip and coupon data through it rather than from arguments.
     */
    interface InteractionListener {
        val autoData : AutoData?
        val region : Region?
        val apiFareEstimate: ApiFareEstimate
        val coupon : PromoCoupon?
        fun onFareClick()
        fun onOffersClick()
    }

    companion object {
        /**
         * Arguments are an empty Bundle, because every value the fragment shows comes from the
         * InteractionListener host.
         */
        fun newInstance() : RegionDisplayFragment {
            val fragment = RegionDisplayFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        /**
         * Kept in the companion so any set of views can be bound without a fragment instance. The
         * name line is built in three appended pieces. For a name "Auto" with ride count 3, it
         * reads "Auto  [user icon] 3": the name in bold, and the 3 at 80% size in the theme
         * colour.
         */
        fun bindHeader(context : Context, region : Region, textViewVehicleName : TextView, tvETA: TextView, imageViewTab: ImageView, tvVehicleFare: TextView, tvVehicleFareStrike : TextView) {
            val spannable = SpannableStringBuilder(region.getName())
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textViewVehicleName.text = spannable
            textViewVehicleName.append("  ")
            val userBitmapSpan = SpannableStringBuilder(" ")
            // The ImageSpan covers the single space character (0 to 1), so the drawable replaces
            // that space when drawn.
            userBitmapSpan.setSpan(ImageSpan(context, R.drawable.ic_user_small_drawable, ImageSpan.ALIGN_BASELINE),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textViewVehicleName.append(userBitmapSpan)
            textViewVehicleName.append(" ")
            val sb: SpannableStringBuilder = SpannableStringBuilder(region.getRideCount().toString())
            sb.setSpan(RelativeSizeSpan(0.8f), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color)), 0,
                    sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textViewVehicleName.append(sb)


            // The ETA text is the region's eta, a space and the minutes label, formatted into
            // ride_in_x; an eta of "5" gives "5" plus the minutes word.
            tvETA.text = context.getString(R.string.ride_in_x, region.getEta().plus(" ").plus(context.getString(R.string.minutes_small)))
            // The image is loaded only when a URL exists; otherwise imageViewTab keeps whatever it
            // last showed.
            if (!TextUtils.isEmpty(region.getImageInfo().getUrl())) {
                Picasso.with(context)
                    .load(region.getImageInfo().getUrl())
                    .placeholder(region.getPlaceholderRes())
                    .into(imageViewTab)
            }

            val fareEstimate = region.regionFare
            // A fare is written only when the region carries a fare estimate and its trip mode is
            // 0; any other mode falls to the ETA-based branch below.
            if (fareEstimate != null && region.getTripMode() == 0) {
                tvVehicleFare.visibility = View.VISIBLE
                tvVehicleFare.text = fareEstimate.getFareText(region.getCurrency(), region, true)
                val fareText = SpannableStringBuilder(fareEstimate.getStrikeFareText(region.getCurrency(), region, true))
                fareText.setSpan(StrikethroughSpan(), 0, fareText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvVehicleFareStrike.text = fareText
                // The struck-out fare becomes INVISIBLE, still taking its space, when it is empty
                // or equals the fare text. If both read "100", only the plain fare shows.
                tvVehicleFareStrike.visibility = if (TextUtils.isEmpty(tvVehicleFareStrike.text.toString()) || fareEstimate.getFareText(region.getCurrency(), region, true) == fareEstimate.getStrikeFareText(region.getCurrency(), region, true)) View.INVISIBLE else View.VISIBLE
            } else {
                // Without a fare, an ETA containing "-" shows "--" as the fare; any other ETA
                // hides the fare while keeping its space.
                if (region.getEta().contains("-", true)) {
                    tvVehicleFare.visibility = View.VISIBLE
                    tvVehicleFare.text = "--"
                    tvVehicleFareStrike.visibility = View.GONE
                } else {
                    tvVehicleFare.visibility = View.INVISIBLE
                    tvVehicleFareStrike.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var listener : InteractionListener

    /**
     * This same list instance is handed to RegionPackagesAdapter, so it must be refilled in place,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private val regionPackages by lazy { ArrayList<Package>() }
    /**
     * Trip-type filter for the package list: true keeps tripType 1 packages, false keeps tripType
     * 0.
     */
    private var isRoundTrip = false
    private var packagesAdapter: RegionPackagesAdapter? = null
    /**
     * The package whose fare is requested; the adapter reads it back through defaultPackage to
     * mark the selection.
     */
    private var selectedPackage : Package? = null

    override fun onAttach(context : Context) {
        super.onAttach(context)
        if (context is InteractionListener) {
            listener = context
        } else {
            // Thrown at attach time so a wrong host fails at once, not at the first listener
            // access.
            throw IllegalStateException("context not implementing RegionDisplayFragment.InteractionListener")
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
        return inflater.inflate(R.layout.fragment_region_display, container, false)
    }

    /**
     * setupPackagesList relies on listener, which onAttach has already set by the time the view
     * exists.
     */
    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFonts()
        setupClickListeners()
        setupPackagesList()
    }

    private fun applyFonts() {
        textViewVehicleName.typeface = Fonts.getRegularTypeface(requireContext())
        textViewVehicleName.applyTextStyle()
        tvETA.typeface = Fonts.getRegularTypeface(requireContext())
        tvVehicleFare.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvVehicleFare.applyTextStyle()
        tvVehicleFareStrike.typeface = Fonts.getRegularTypeface(requireContext())
        tvOneWay.typeface = Fonts.getRegularTypeface(requireContext())
        tvRoundTrip.typeface = Fonts.getRegularTypeface(requireContext())
        tvOneWayOrRoundTrip.typeface = Fonts.getRegularTypeface(requireContext())
        tvPackagesHeader.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
    }

    /**
     * Does nothing when the host has no region. A bottomMargin of 0 means the 115dp default.
     */
    fun bindRegion(bottomMargin: Int) {
        listener.region ?.let { region ->
            bindHeader(requireContext(), region, textViewVehicleName, tvETA, imageViewTab, tvVehicleFare, tvVehicleFareStrike)
            var isVisible = false
            // For outstation, the switch is shown only when both packageAt(0) and packageAt(1)
            // exist, starting on one way. Otherwise the single package present sets the trip type
            // from its tripType.
            if (region.serviceType == ServiceTypeValue.OUTSTATION.type) {
                val oneWayBooking = region.packageAt(0)
                val roundTripBooking = region.packageAt(1)
                // both trip types available: show the one way / round trip switch
                if (oneWayBooking != null && roundTripBooking != null) {
                    isVisible = true
                    isRoundTrip = false
                    selectedPackage = oneWayBooking
                } else {
                    selectedPackage = oneWayBooking ?: roundTripBooking
                    isRoundTrip = selectedPackage?.tripType == 1
                }
                // populatePackages then replaces selectedPackage with the first package of the
                // filtered list, so the value chosen above only decides whether the spinner
                // starts.
                showFareProgress(selectedPackage)
                groupPackages.visibility = View.VISIBLE
                populatePackages(region, isRoundTrip)
            } else if (region.serviceType == ServiceTypeValue.RENTAL.type) {
                selectedPackage = region.getDefaultPackage()
                isRoundTrip = selectedPackage?.tripType == 1
                showFareProgress(selectedPackage)
                groupPackages.visibility = View.VISIBLE
                populatePackages(region, isRoundTrip)
            } else {
                progressBarFare.stopSpinning()
                progressBarFare.visibility = View.GONE
                groupPackages.visibility = View.GONE
                regionPackages.clear()
            }


            // The image is 120x72dp when the switch is hidden and shrinks to 86x52dp to make room
            // when it is shown.
            val layoutParams = imageViewTab.layoutParams
            layoutParams.height = Utils.dpToPx(requireContext(), if (!isVisible) 72f else 52f)
            layoutParams.width = Utils.dpToPx(requireContext(), if (!isVisible) 120f else 86f)
            imageViewTab.layoutParams = layoutParams

            val set = ConstraintSet()
            set.clone(clRoot)
            val bottomMargin = if (bottomMargin == 0) Utils.dpToPx(requireContext(), 115f) else bottomMargin
            set.connect(vBottomEmpty.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, bottomMargin)
            // Trip mode 1 reconnects the same constraint with 175dp, overriding the margin set
            // just above.
            if (region.getTripMode() == 1) {
                val customBottomMargin = Utils.dpToPx(requireContext(), 175f)
                set.connect(vBottomEmpty.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, customBottomMargin)
            }

            // With the switch shown, the image aligns to the name's start and its end constraint
            // is cleared. The pointer and colours are reset to one way, matching isRoundTrip =
            // false set earlier.
            if (isVisible) {
                set.connect(imageViewTab.id, ConstraintSet.START, textViewVehicleName.id, ConstraintSet.START)
                set.clear(imageViewTab.id, ConstraintSet.END)


                set.connect(viewSwitchPointer.id, ConstraintSet.START, tvOneWay.id, ConstraintSet.START)
                set.connect(viewSwitchPointer.id, ConstraintSet.END, tvOneWay.id, ConstraintSet.END)
                tvOneWay.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                tvRoundTrip.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
            } else {
                set.connect(imageViewTab.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.connect(imageViewTab.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
            set.applyTo(clRoot)

            // Posted so it runs after the constraint change. The view check skips work once the
            // view is destroyed. The static trip label shows only when round trips are allowed but
            // the switch is hidden, and names the selected package's trip type.
            clRoot.post {
                if (view == null) return@post // a fare that came after the sheet had gone
                groupOneWayRoundTrip.visibility = if (!isVisible) View.GONE else View.VISIBLE
                tvOneWayOrRoundTrip.visibility = if (listener.autoData?.selectedServiceType?.isRoundTripAllowed == true && !isVisible) View.VISIBLE else View.GONE
                tvOneWayOrRoundTrip.setText(if (selectedPackage?.tripType == 1) R.string.round_trip else R.string.one_way)
            }

            updateOffersVisibility(region)
        }
    }

    private fun setupClickListeners() {
        // ETA, fare and struck-out fare all open the same fare detail through onFareClick.
        val clickListener = View.OnClickListener {
            listener.onFareClick()
        }

        tvETA.setOnClickListener(clickListener)
        tvVehicleFare.setOnClickListener(clickListener)
        tvVehicleFareStrike.setOnClickListener(clickListener)
        // toggleTripType refills the list and resets selectedPackage synchronously. The fare
        // request is posted so it runs on a later main-thread pass, after the new constraints are
        // applied.
        viewSwitchBg.setOnClickListener {
            toggleTripType()
            clRoot.post {
                requestBooking(selectedPackage)
            }
        }
        imageViewOffersSelection.setOnClickListener {
            listener.onOffersClick()
        }
    }

    /**
     * The adapter is created only when both autoData and region exist at view creation; otherwise
     * packagesAdapter stays null and later notify calls do nothing. Currency and distance unit are
     * fixed from autoData at this point.
     */
    private fun setupPackagesList() {
        rvPackages.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        listener.autoData?.run {
            listener.region ?.let {
                    packagesAdapter = RegionPackagesAdapter(requireContext(), regionPackages, this.currency, this.distanceUnit, rvPackages, Fonts.getMediumTypeface(requireContext()), object : RegionPackagesAdapter.OnSelectedCallback {
                    override fun onPackageSelected(packageData: Package) {
                        // Tapping the already selected package opens fare detail. Any other
                        // package becomes selected and has its fare requested.
                        if (packageData == selectedPackage) {
                            listener.onFareClick()
                        } else {
                            selectedPackage = packageData
                            requestBooking(selectedPackage)
                        }
                    }

                    override fun defaultPackage(): Package? {
                        return selectedPackage
                    }

                })
                rvPackages.adapter = packagesAdapter

            }
        }
    }

    /**
     * Both fare views are hidden while loading. The spinner runs only when there is a package to
     * price; with null it is stopped and hidden.
     */
    private fun showFareProgress(packageData: Package?) {
        tvVehicleFare.visibility = View.GONE
        tvVehicleFareStrike.visibility = View.GONE
        if (packageData != null) {
            progressBarFare.visibility = View.VISIBLE
            progressBarFare.startSpinning()
        } else {
            progressBarFare.stopSpinning()
            progressBarFare.visibility = View.GONE
        }
    }

    /**
     * Flips the trip type, animates the pointer under the chosen label, swaps the label colours
     * and refills the list. The refill resets selectedPackage to the first package of the new
     * type.
     */
    private fun toggleTripType() {
        isRoundTrip = !isRoundTrip
        val set = ConstraintSet()
        set.clone(clRoot)
        if (isRoundTrip) {
            set.connect(viewSwitchPointer.id, ConstraintSet.START, tvRoundTrip.id, ConstraintSet.START)
            set.connect(viewSwitchPointer.id, ConstraintSet.END, tvRoundTrip.id, ConstraintSet.END)

            tvOneWay.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
            tvRoundTrip.setTextColor(ContextCompat.getColor(requireContext(), R.color.button_text_color))
        } else {
            set.connect(viewSwitchPointer.id, ConstraintSet.START, tvOneWay.id, ConstraintSet.START)
            set.connect(viewSwitchPointer.id, ConstraintSet.END, tvOneWay.id, ConstraintSet.END)
            tvOneWay.setTextColor(ContextCompat.getColor(requireContext(), R.color.button_text_color))
            tvRoundTrip.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
        }
        // Must come before applyTo so the constraint change is animated rather than applied
        // instantly.
        TransitionManager.beginDelayedTransition(clRoot)
        set.applyTo(clRoot)

        listener.region ?.let { populatePackages(it, isRoundTrip) }
    }


    /**
     * Round-trip suggestions are asked for only when the stored multi-route suggestion count is
     * above 0 and the global Data.autoData service type does not allow packages. Nothing is
     * requested unless the listener supplies both autoData and region.
     */
    private fun requestBooking(packageData: Package?) {
        val roundTripSuggestionAllowed = Data.getMultiRouteSuggestions(requireContext()) > 0
                && !Data.autoData.selectedServiceType.isPackageAllowed()
        listener.autoData ?.let { autoData->
            listener.region ?.let { region->
                autoData.subscriptionPackage = packageData
                showFareProgress(packageData)
                listener.apiFareEstimate.getFareEstimate(autoData.searchLatLng,
                    autoData.lastLatLng, MapUtils.getIntermediateLatLngs(false), 0, true, region, CouponInfo(-1, ""),
                    packageData, "c_fero", false, false, false, roundTripSuggestionAllowed)
            }
        }
    }

    /**
     * Packages with a null tripType, or any value other than 0 or 1, are never listed. For
     * tripTypes [0, 1, null, 0] and one way, two packages remain and the first becomes selected;
     * an empty result sets selectedPackage to null.
     */
    private fun populatePackages(region: Region, isRoundTrip: Boolean) {
        regionPackages.clear()
        region.packages.forEach {
            if (isRoundTrip && it.tripType != null && it.tripType == 1) {
                regionPackages.add(it)
            } else if(!isRoundTrip && it.tripType != null && it.tripType == 0) {
                regionPackages.add(it)
            }
        }
        selectedPackage = if (regionPackages.size > 0)
            regionPackages[0]
        else
            null
        packagesAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows rideTotal formatted in the given currency, appends the currency code when the stored
     * preference equals 1, and stops the spinner. The struck-out fare view is left as it was.
     */
    fun showFareEstimate(currency: String, rideTotal: Double, rideDistance: Double, rideDistanceUnit: String, rideTimeFare: Double,
                         rideTimeUnit: String, forCorporate: Int, rideFareSurgeFactor: Double, text: String, rideSubscriptionCount: Double) {
        tvVehicleFare.visibility = View.VISIBLE
        tvVehicleFare.text = Utils.formatCurrencyAmount(currency, rideTotal)
        if (Prefs.with(context).getInt("customer_currency_code_with_fare_estimate", 0) == 1) {
            tvVehicleFare.append(" ")
            tvVehicleFare.append(getString(R.string.fare_currency_code, currency))
        }

        progressBarFare.stopSpinning()
        progressBarFare.visibility = View.GONE
    }

    /**
     * Writes "min - max", each part formatted in the currency, with the same optional currency
     * code suffix as showFareEstimate.
     */
    fun fareRange(currency: String, minFare: String, maxFare: String, rideDistance: Double, rideTimeFare: Double) {
        tvVehicleFare.visibility = View.VISIBLE
        tvVehicleFare.text =
                Utils.formatCurrencyAmount(currency, minFare).plus(" - ").plus(Utils.formatCurrencyAmount(currency, maxFare))
        if (Prefs.with(context).getInt("customer_currency_code_with_fare_estimate", 0) == 1) {
            tvVehicleFare.append(" ")
            tvVehicleFare.append(getString(R.string.fare_currency_code, currency))
        }

        progressBarFare.stopSpinning()
        progressBarFare.visibility = View.GONE
    }

    /**
     * Uses the same 0-means-115dp rule as bindRegion but does not apply the 175dp override for
     * trip mode 1.
     */
    fun setBottomMargin(bottomMargin : Int) {
        val set = ConstraintSet()
        set.clone(clRoot)
        val bottomMargin = if (bottomMargin == 0) Utils.dpToPx(requireContext(), 115f) else bottomMargin
        set.connect(vBottomEmpty.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, bottomMargin)
        set.applyTo(clRoot)
    }

    /**
     * The tick is cleared first, then shown only while the offers icon is visible and the coupon's
     * promoId is above 0. A null coupon leaves it hidden.
     */
    fun updateOffersTick(coupon: PromoCoupon?) {
        ivOffersSelectionTick.visibility = View.INVISIBLE
        coupon ?.let {
            if (imageViewOffersSelection.visibility == View.VISIBLE && it.promoId > 0) {
                ivOffersSelectionTick.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The tick is refreshed against the icon's visibility as it stands before this method changes
     * it. The icon shows only with the OFFERS menu tag, a non-null region, trip mode other than 1,
     * and neither rental nor outstation service.
     */
    fun updateOffersVisibility(region: Region?) {
        updateOffersTick(listener.coupon)
        if (Data.hasMenuTag(MenuInfoTags.OFFERS) && region != null && region.getTripMode() != 1
            && region.serviceType != ServiceTypeValue.RENTAL.type
            && region.serviceType != ServiceTypeValue.OUTSTATION.type) {
            imageViewOffersSelection.visibility = View.VISIBLE
        } else {
            imageViewOffersSelection.visibility = View.INVISIBLE
            ivOffersSelectionTick.visibility = View.INVISIBLE
        }
    }

    fun onRegionSelected() {
        refreshFareState()
    }

    // The names HomeActivity calls these by; the region itself is read from the host.
    fun setRegion(region: Region?) = onRegionSelected()

    /**
     * Alias of setBottomMargin.
     */
    fun setBottomPadding(bottomPadding: Int) = setBottomMargin(bottomPadding)

    /**
     * Alias of updateOffersTick.
     */
    fun showPromoCoupon(coupon: PromoCoupon?) = updateOffersTick(coupon)

    /**
     * A fare counts as loaded only when the fare text is visible and the spinner is not.
     */
    fun isFareLoaded() = tvVehicleFare.visibility == View.VISIBLE && progressBarFare.visibility != View.VISIBLE

    /**
     * True only for the services whose bindRegion branch showed the package group.
     */
    fun isServiceListShown() = groupPackages.visibility == View.VISIBLE

    /** The fare range the estimate gave, with the fare before discount struck out when it differs. */
    fun showFareRange(vehicleTypeName: String?, fareString: String?, originalFareString: String?, minFare: Double, maxFare: Double) {
        tvVehicleFare.visibility = View.VISIBLE
        tvVehicleFare.text = fareString
        val strike = SpannableStringBuilder(originalFareString ?: "")
        strike.setSpan(StrikethroughSpan(), 0, strike.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvVehicleFareStrike.text = strike
        // The original fare is struck out and shown only when it is non-empty and differs from
        // fareString; equal or missing values leave it INVISIBLE.
        tvVehicleFareStrike.visibility = if (TextUtils.isEmpty(originalFareString) || originalFareString == fareString) View.INVISIBLE else View.VISIBLE
        progressBarFare.stopSpinning()
        progressBarFare.visibility = View.GONE
    }

    fun onServiceChanged() {
        refreshFareState()
    }

    private fun refreshFareState() {
        // Each region or service change reloads the package list for the current trip type
        // without changing that type.
        listener.region ?.let { populatePackages(it, isRoundTrip) }
        // Posted so the fare text and spinner are hidden after the list refresh has been
        // applied.
        clRoot.post {
            if (view == null) return@post // the sheet had gone before the post ran
            // GONE rather than INVISIBLE, so isFareLoaded returns false until a new fare is shown.
            tvVehicleFare.visibility = View.GONE
            progressBarFare.stopSpinning()
            progressBarFare.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requests a fare and returns true only for outstation or rental regions with a selected
     * package. Otherwise it returns false without requesting anything.
     */
    fun bookIfReady(): Boolean {
        return if (listener.region != null && selectedPackage != null &&
            ((listener.region?.serviceType == ServiceTypeValue.OUTSTATION.type) || (listener.region?.serviceType == ServiceTypeValue.RENTAL.type))) {
            requestBooking(selectedPackage)
            true
        } else {
            false
        }
    }
}
