/*
 * Shows an incident report screen with a back button that finishes the activity and a details
 * field that must not be blank. Submitting non-blank text shows a success dialog, and dismissing
 * that dialog finishes the activity. Fragment arguments can carry a customer request, a driver
 * request or both, each keyed by its class name, and these are handed to the view model. Customer
 * and driver responses are observed on the view's lifecycle. The action bar is set up in
 * onViewCreated, and the view model and submit button are set up later in onActivityCreated.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.request.ReportIncidentCustomerRequest
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.request.ReportIncidentDriverRequest
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.ReportIncidentCustomerResponse
import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.ReportIncidentDriverResponse
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.ReportIncidentViewModel
import product.clicklabs.jugnoo.utils.DialogPopup

class ReportIncidentFragment : Fragment() {
    lateinit var viewModel: ReportIncidentViewModel

    private fun ReportIncidentFragment.setupActionBar(title: String = "") {
        requireView().findViewById<AppCompatImageView>(R.id.bt_back).setOnClickListener {
                onBackClicked(it)
        }
        // The title always comes from the string resource, whatever is passed as the parameter.
        requireView().findViewById<TextView>(R.id.actionbar_title).text = resources.getString(R.string.title_report_incident)
    }

    private fun ReportIncidentFragment.onBackClicked(it: View?) {
        requireActivity().finish()
    }

    private fun ReportIncidentFragment.onSubmitClicked(it: View) {
        requireView().findViewById<EditText>(R.id.et_SharedDetails).run {
            // isNotBlank rejects text made only of whitespace, so "   " counts as empty and takes
            // the error branch.
            val ok = text.isNotBlank()
            // A valid submission only shows the dialog; nothing else happens on this path.
            if (ok) showSuccessDialog(ok) else if (!ok) {
                // Inside run the receiver is the EditText, so error sets the field's inline error
                // message, while getString resolves through the fragment.
                error = getString(R.string.mandatory_msg)
                Toast.makeText(requireContext(), getString(R.string.details_shared), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun ReportIncidentFragment.initViewModel() {
        viewModel = ViewModelProviders.of(this).get(ReportIncidentViewModel()::class.java)

        if (arguments != null) {
            // The key must be the request class's fully qualified name. A key that is present but
            // maps to null makes the !! throw a NullPointerException.
            if (arguments?.containsKey(ReportIncidentCustomerRequest::class.java.name) == true) {
                viewModel.setCustomerRequest((arguments?.getSerializable(ReportIncidentCustomerRequest::class.java.name) as ReportIncidentCustomerRequest?)!!)
            } else if (arguments?.containsKey(ReportIncidentCustomerRequest::class.java.name) == false) {
            }
            if (arguments?.containsKey(ReportIncidentDriverRequest::class.java.name) == true) {
                viewModel.setDriverRequest((arguments?.getSerializable(ReportIncidentDriverRequest::class.java.name) as ReportIncidentDriverRequest?)!!)
            } else if (arguments?.containsKey(ReportIncidentDriverRequest::class.java.name) == false) {
            }
        }
        // The observers are bound to the fragment view's lifecycle.
        viewModel.customerResponse().observe(viewLifecycleOwner, Observer(::onCustomerResponse))
        // The view lifecycle owner exists here because onCreateView has already returned a view.
        // Tying the observers to it removes them when the view is destroyed.
        viewModel.driverResponse().observe(viewLifecycleOwner, Observer(::onDriverResponse))
    }

    private fun ReportIncidentFragment.showSuccessDialog(showDialog: Boolean) {
        val onSuccessCallback: (View) -> Unit = {
            onSuccessDialogDismissed(it)
        }
        // When showDialog is false nothing is shown, and the screen stays open.
        if (showDialog)
            // The dialog's button listener passes its view to the callback, which finishes the
            // activity.
            DialogPopup.showOneButtonDialogWithListener(requireActivity(), requireContext().getString(R.string.title_report_incident), "Submitted Successfully.") {
                onSuccessCallback(it)
            }
    }

    private fun ReportIncidentFragment.onSuccessDialogDismissed(it: View) {
        requireActivity().finish()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        // This runs after the view exists, so requireView inside it does not throw.
        setupSubmitButton()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.report_incident_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupActionBar()
    }

    companion object {
        /**
         * No arguments are set here, so a fragment built this way passes no customer or driver
         * request to the view model.
         */
        fun newInstance(): ReportIncidentFragment {
            return ReportIncidentFragment()
        }
    }

    private fun ReportIncidentFragment.setupSubmitButton() {
        val onSubmitCallback: (View) -> Unit = {
            onSubmitClicked(it)
        }
        requireView().findViewById<Button>(R.id.bt_submit).setOnClickListener {
            onSubmitCallback(it)
        }
    }

    private fun onCustomerResponse(response: ReportIncidentCustomerResponse) {}
    private fun onDriverResponse(response: ReportIncidentDriverResponse) {}
}
