/*
 * A rating and review screen for a finished rental. It builds a FeedbackRequest from the star
 * score, optional free text and chosen badges, then hands it to FeedbackViewModel. The injected
 * InjectTransport object is shared state: it supplies the current ride's badges and the rental
 * history item, and openRentalDetail writes a vehicle and fetch request into it before starting
 * the detail activity. Injection runs in onAttach, click handlers are wired in onViewCreated, and
 * the view model and its observer are set up in onActivityCreated. The reply arrives in
 * onFeedbackResponse, whose success dialog navigates back when dismissed.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.layout_booking_feedback_fragment.*
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.feedback.models.request.FeedbackRequest
import product.clicklabs.jugnoo.p2prental.modules.feedback.models.response.FeedbackResponse
import product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels.FeedbackViewModel
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.adapters.CarRentalBadgesAdapter
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

/**
 * Passes itself to CarRentalBadgesAdapter as the listener, so the adapter calls back into
 * onSelectionChanged and onBadgeClicked.
 */
class FeedbackFragment : P2PBaseFragment(), CarRentalBadgesAdapter.BadgesClickListener {
    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    /**
     * Shared transport object: read for the ride's badges and the rental history item, and
     * overwritten by openRentalDetail.
     */
    @Inject
    lateinit var mFetchVehicleRequest: InjectTransport

    private lateinit var mViewModel: FeedbackViewModel

    private lateinit var mFeedbackRequest: FeedbackRequest

    /**
     * Assigned only in showBadges, so code that reads it must first check isInitialized.
     */
    private lateinit var mCarRentalBadgesAdapter: CarRentalBadgesAdapter

    companion object {
        fun newInstance(): FeedbackFragment {
            return FeedbackFragment()
        }
    }

    /**
     * Called from onViewCreated with the host activity's intent; only the click listeners are set
     * here and the intent's contents are not read.
     */
    override fun onIntentReceived(pResponse: Intent) {
        badgesNormal.setOnClickListener {
            onBadgesNormalClick(it)
        }
        btSubmitFeedback.setOnClickListener {
            onSubmitClick(it)
        }
        cv_view_invoice.setOnClickListener {
            onViewInvoiceClick(it)
        }
    }

    private fun onBadgesNormalClick(view: View) {
        // The carousel replaces the placeholder only when the ride has badges; with an empty list
        // the tap does nothing.
        if (mFetchVehicleRequest.currentRide.data.badges.isNotEmpty()) {
            showBadges()
        }
    }

    private fun onSubmitClick(view: View) {
        // The score is rounded to the nearest integer and made non-negative before the check, e.g.
        // 0.4 rounds to 0 and shows the select-a-rating dialog, while 0.5 rounds to 1 and submits.
        if (abs((rating_bar.score).roundToInt()) > 0) {
            submitFeedback()
        } else {
            DialogPopup.showOneButtonMessageDialog(requireActivity(),"",getString(R.string.select_a_rating))
        }
    }

    private fun onViewInvoiceClick(view: View) {
        openRentalDetail(view, mFetchVehicleRequest.rentalHistoryItem)
    }

    private fun showBadges() {
        badges.visibility = View.VISIBLE
        badgesNormal.visibility = View.GONE
        // Each call builds a new adapter, so earlier badge selections are discarded.
        mCarRentalBadgesAdapter =
            CarRentalBadgesAdapter(this, requireActivity(), mFetchVehicleRequest.currentRide.data.badges)
        badges.adapter = mCarRentalBadgesAdapter
        // The centred badge is drawn at up to 1.5x and its neighbours shrink towards 0.8x, each
        // scaled about its own centre.
        badges.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.5f)
                .setMinScale(.8f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build()
        )
        // Three items are kept laid out off screen, and scrolling between items takes 300 ms.
        badges.setOffscreenItems(3)
        badges.setItemTransitionTimeMillis(300)
    }

    // Shows or hides the free-text feedback input; hiding it also clears it.
    override fun onSelectionChanged(visibility: Int) {
        if (visibility == View.GONE) {
            editTextRSFeedback.setText("")
            // The keyboard is also closed, since the field it was typing into disappears.
            Utils.hideSoftKeyboard(requireActivity())
        }
        editTextRSFeedback.visibility = visibility
    }

    override fun onBadgeClicked(index: Int, position: Int) {
        // Scrolls by adapter position so the tapped badge moves to the centre of the carousel.
        badges.smoothScrollToPosition(position)
        Utils.hideSoftKeyboard(requireActivity())
    }

    /**
     * A fresh request is built on every submit; comment and badges are assigned only when
     * present.
     */
    private fun submitFeedback() {
        // The !! throws if the rental history item has no bookingId.
        mFeedbackRequest = FeedbackRequest(mFetchVehicleRequest.rentalHistoryItem.bookingId!!)
        // Uses the same rounding as the check in onSubmitClick, so the sent rating is at least 1.
        mFeedbackRequest.rating = abs(Math.round(rating_bar.score))
        // Text from a hidden field is ignored, and an empty comment leaves the request's comment
        // unset.
        if (editTextRSFeedback.visibility == View.VISIBLE && editTextRSFeedback.text.toString().isNotEmpty()) {
            mFeedbackRequest.comment = editTextRSFeedback.text.toString()
        }
        // Without this guard, reading the lateinit adapter before showBadges ran would throw
        // UninitializedPropertyAccessException.
        if (this::mCarRentalBadgesAdapter.isInitialized) {
            val listRatingBadges = mCarRentalBadgesAdapter.selectedBadgeIds
            if (listRatingBadges.isNotEmpty()) {
                mFeedbackRequest.badges = listRatingBadges
            }
        }
        // The result comes back through the feedbackResponse LiveData that is observed in
        // onActivityCreated.
        mViewModel.sendFeedback(mFeedbackRequest)
    }

    override fun onAttach(context: Context) {
        // Injection runs before anything else, so the factory and transport fields are set by the
        // time later lifecycle methods use them.
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        // INIT
        activity?.let { mActivity ->
            mViewModel = ViewModelProvider(
                this@FeedbackFragment,
                mViewModelFactory
            ).get(FeedbackViewModel::class.java)

            // This fragment's view is the lifecycle owner, so this observer is removed with the
            // view.
            mViewModel.feedbackResponse.observe(viewLifecycleOwner, Observer(this::onFeedbackResponse))
        }

        // Throws if the rental history item has no bookingId. The request is built here and
        // rebuilt by every submit.
        mFeedbackRequest = FeedbackRequest(mFetchVehicleRequest.rentalHistoryItem.bookingId!!)

    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(
            R.layout.layout_booking_feedback_fragment,
            viewGroup,
            false
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        setupToolbar()
        // The !! throws if the fragment has no host activity at this point.
        onIntentReceived(activity?.intent!!)
        // Saves the is_eligible_for_review flag as true every time the view is created.
        Prefs.with(requireContext()).save("is_eligible_for_review", true)
    }

    private fun setupToolbar() {
        actionbar_title.text = resources.getString(R.string.rate_n_review)
        bt_back.setOnClickListener(this::onBackClick)
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onFeedbackResponse(responseJ: FeedbackResponse) {
        // Only the complete and failed flags are handled; any other flag shows nothing.
        if (responseJ.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
            DialogPopup.showOneButtonDialogWithListener(
                activity,
                "",
                responseJ.message,
                this::onFeedbackDialogDismissed
            )
        } else if (responseJ.flag == ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
            DialogPopup.showOneButtonMessageDialog(requireActivity(),"",responseJ.message)
        }
    }

    private fun onFeedbackDialogDismissed(view: View) {
        // Dismissing the success dialog leaves the screen through the activity's back handling;
        // the !! throws if the fragment is detached.
        activity!!.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills the shared transport object with this rental's vehicle, fetch request and history item
     * before starting FindACarBookDetailActivity.
     */
    fun openRentalDetail(pView: View, pRentalHistoryItem: RentalHistoryItem) {
        mFetchVehicleRequest.vehicleListItem =
            VehicleListItem(
                vehicleId = pRentalHistoryItem.vehicleId,
                sessionId = pRentalHistoryItem.sessionId
            )
        mFetchVehicleRequest.fetchVehicleRequest =
            FetchVehicleRequest(
                startTime = pRentalHistoryItem.startTime,
                lastFiveIds = pRentalHistoryItem.lastFiveIds,
                latitude = Data.fallbackLatitude,
                longitude = Data.fallbackLongitude
            )
        mFetchVehicleRequest.rentalHistoryItem = pRentalHistoryItem

        val intent = Intent(requireContext(), FindACarBookDetailActivity::class.java)
        // The extra is keyed by RentalHistoryFragment's simple class name and set to true.
        intent.putExtra(RentalHistoryFragment::class.java.simpleName, true)
        // A shared-element transition from the tapped view uses the toolbar transition name; the
        // cast throws ClassCastException if the context is not an AppCompatActivity.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            getContext() as AppCompatActivity, pView,
            context?.resources?.getString(R.string.toolbar_transition_name)!!
        )
        ContextCompat.startActivity(requireContext(), intent, options.toBundle())
    }
}
