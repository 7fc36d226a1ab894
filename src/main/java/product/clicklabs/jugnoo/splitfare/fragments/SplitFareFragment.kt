/*
 * Collects a phone number to split the current ride's fare with, and sends a split request unless
 * that number has already accepted one. Its view model comes from the host activity, so it is the
 * same SplitFareListViewModel instance that SplitFareListFragment fills, and hasAcceptedRequest
 * reads that cached response. Continue checks both fields, joins the dial code and number, and
 * checks the cache. It then calls requestSplitFare, or shows a dialog whose OK returns to the list
 * fragment.
 */
package product.clicklabs.jugnoo.splitfare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.country.picker.Country
import com.country.picker.CountryPicker
import com.country.picker.OnCountryPickerListener
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.splitfare.activity.SplitFareListActivity
import product.clicklabs.jugnoo.splitfare.common.SplitFareCommons.splitFareSharedStatus
import product.clicklabs.jugnoo.splitfare.dao.apis.SplitFareRequestedResponse
import product.clicklabs.jugnoo.splitfare.fragments.viewmodels.SplitFareListViewModel
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils

class SplitFareFragment : Fragment() {


    companion object {

        fun newInstance(): SplitFareFragment {

            return SplitFareFragment()
        }
    }

    /**
     * Assigned in onViewCreated only when an activity is attached; onContinueClicked reads it, so
     * it depends on the view having been created first.
     */
    private lateinit var viewModel: SplitFareListViewModel
    /**
     * Built on first use in showCountryPicker and reused afterwards with the same listener.
     */
    private var countryPicker: CountryPicker? = null   // country picker


    /**
     * True only if some entry's phoneNo equals the given full number and its status is ACCEPTED; a
     * null response, null data or empty list gives false. The match is exact text, so "+15550100"
     * does not match an entry holding "15550100".
     */
    private fun hasAcceptedRequest(response: SplitFareRequestedResponse?, phoneNo: String): Boolean {
            response?.getData()?.let {
                if (it.isEmpty()) {
                    return false
                } else {
                    it.forEach {
                        if (it.phoneNo.equals(phoneNo) && it.status == splitFareSharedStatus.ACCEPTED.pSplitFareSharedStatus) {
                            return true
                        }
                    }
                }
            }
            return false
    }


    /**
     * Called by the picker dialog with the chosen country.
     */
    private val countryListener = OnCountryPickerListener<Country> { country ->
        updateCountryCode(country)
    }

    /**
     * Puts the dial code text and the country flag, as left drawable, on the same view; that text
     * is later read back as part of the phone number.
     */
    private fun updateCountryCode(country: Country?) {
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = country?.dialCode
        requireView().findViewById<TextView>(R.id.tvCountryCode).setCompoundDrawablesWithIntrinsicBounds(country?.flag!!, 0, 0, 0)
    }

    private fun onCountryCodeClicked(view: View) {
        showCountryPicker()
    }

    private fun onContinueClicked(view: View) {
        var hasError = false
        // An empty phone field or an empty dial code blocks the request.
        if (requireView().findViewById<EditText>(R.id.etPhone).text.toString()
                        .isEmpty() || requireView().findViewById<TextView>(R.id.tvCountryCode).text.toString()
                        .isEmpty()
        ) {
            hasError = true
        }
        if (hasError) {
            Toast.makeText(requireContext(), resources.getString(R.string.phone_number_is_empty), Toast.LENGTH_SHORT)
                .show()
        } else if (!hasError) {
            // No separator is added: dial code "+1" and phone "5550100" give "+15550100", the form
            // compared against entries' phoneNo.
            val phoneNo = "" + requireView().findViewById<TextView>(R.id.tvCountryCode).text + requireView().findViewById<EditText>(
                R.id.etPhone
            ).text

            // Uses whatever response the shared view model last held; if none has been loaded, the
            // value is null and the request goes ahead.
            val gotRequestedEntry = hasAcceptedRequest(viewModel.getSplitFareRequestedResponse().value, phoneNo)


            if (!gotRequestedEntry) {
                val engagementId = Data.autoData.getEngagementId()
                val phoneNo = ""+requireView().findViewById<TextView>(R.id.tvCountryCode).text +requireView().findViewById<EditText>(
                    R.id.etPhone
                ).text
                viewModel.requestSplitFare(engagementId,phoneNo)
            } else {
                // Shown only when the host is a non-finishing SplitFareListActivity, because the
                // OK handler casts the activity to that type.
                if(activity != null && !activity!!.isFinishing && activity is SplitFareListActivity )
                    DialogPopup.showOneButtonDialogWithListener(
                        activity,
                        "",
                        resources.getString(R.string.request_already_accepted)
                    ) {
                        onDialogOkClicked(it)
                    }
            }
        }
    }

    private fun onDialogOkClicked(view: View) {
        val act = activity as SplitFareListActivity
        act.showSplitFareListFragment()
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun showCountryPicker() {

        countryPicker = if (countryPicker == null) {
            CountryPicker.Builder().with(requireContext())
                .listener(countryListener)
                .build()
        } else {
            countryPicker
        }

        // Using childFragmentManager ties the dialog to this fragment.
        countryPicker!!.showDialog(
           childFragmentManager
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.split_fare_fragment, container, false)
    }

    /**
     * Replaces any chosen dial code with the default and clears the phone field every time the
     * fragment resumes.
     */
    override fun onResume() {
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = Utils.getDefaultCountryCode(requireContext())
        requireView().findViewById<EditText>(R.id.etPhone).text.clear()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            viewModel = ViewModelProviders.of(it)[SplitFareListViewModel::class.java]
        }
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = Utils.getDefaultCountryCode(requireContext())
        requireView().findViewById<EditText>(R.id.etPhone).text.clear()
        requireView().findViewById<TextView>(R.id.tvCountryCode).setOnClickListener { onCountryCodeClicked(it) }
        requireView().findViewById<Button>(R.id.btContinue).setOnClickListener { onContinueClicked(it) }
        requireView().findViewById<Button>(R.id.btBackToRide).setOnClickListener { onBackClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
