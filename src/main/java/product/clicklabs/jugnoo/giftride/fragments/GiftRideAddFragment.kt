/*
 * Collects who a ride is gifted to: a country code, a phone number and a name. These are typed by
 * hand, chosen from the country picker, or filled from a contact picked after READ_CONTACTS is
 * granted. Tapping the contact field goes through the host activity's permission helper, whose
 * grant callback launches the system contact picker. The picked URI is resolved by
 * fetchContactFromUri and written into the fields by fillContact. Continue checks the fields,
 * stores the phone and name in Data.autoData's request extra params and calls the host's
 * openMultiStopsOrFinish, so the host must be GiftRidesListActivity.
 */
package product.clicklabs.jugnoo.giftride.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.country.picker.Country
import com.country.picker.CountryPicker
import com.country.picker.OnCountryPickerListener
import android.os.Bundle
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.emergency.models.ContactBean
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity
import product.clicklabs.jugnoo.giftride.fragments.viewmodels.GiftRideListViewModel
import product.clicklabs.jugnoo.permission.PermissionCommon
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt.fetchContactFromUri

class GiftRideAddFragment : Fragment() {

    /**
     * object to manage pick contact and country picker
     * */
    private var listViewModel: GiftRideListViewModel? = null
    /**
     * Built on the first tap of the country code and reused for later taps, so its listener is
     * attached only once.
     */
    private var countryPicker: CountryPicker? = null
    /**
     * Sent with the permission request and checked in both callbacks, so grants or denials under
     * other codes never open the contact picker.
     */
    private val contactsRequestCode: Int = 50


    /**
     * Object to launch and retrieve result for
     * selected contact from contact list
     * */
    private val contactPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onContactPicked(result)
    }

    /**
     * Object to retrieve country selected from the country picker
     * */
    private val countryListener = OnCountryPickerListener<Country?> { country -> onCountrySelected(country) }

   /**
    * Takes no arguments; the form's state comes from its views and from Data, so a plain
    * constructor call is enough.
    */
   companion object {
        @JvmStatic
        fun newInstance() = GiftRideAddFragment()
    }

    /**
     * Runs with the host activity as receiver so getPermissionCommon resolves on it, while
     * pickContact and requireActivity inside the listener still refer to this fragment. A host of
     * any other type makes the cast throw ClassCastException.
     */
    private fun requestContactPermission() = with(requireActivity() as GiftRidesListActivity) {
        val listener = object : PermissionCommon.PermissionListener {
            override fun permissionGranted(requestCode: Int) {
                if(requestCode == contactsRequestCode) {
                    pickContact()
                }
            }

            // For the contacts code, a permanent denial sends the user to the app settings and the
            // method returns false; for any other code it returns true.
            override fun onPermissionDenied(requestCode: Int, permanentlyDenied: Boolean): Boolean {
                if(requestCode == contactsRequestCode) {
                    if (permanentlyDenied) PermissionCommon.openAppSettings(requireActivity())

                    return false
                }

                return true
            }

            override fun onPermissionPermanentlyDenied(requestCode: Int) {}

        }


        // The helper tells the listener of the grant, at once when READ_CONTACTS is already granted.
        this.getPermissionCommon().setListener(listener)
            .requestPermissionsForType(
                contactsRequestCode,
                2,
                Manifest.permission.READ_CONTACTS
            )

    }

    /**
     * Method to retrieve and set selected contact object
     * */
    private fun onContactPicked(result: ActivityResult) {
        // A cancelled pick, a missing intent or a missing URI all leave the fields as they were.
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                val contactUri: Uri? = data.data
                if (contactUri != null) {
                    // The callback's first argument and its error are ignored; a null bean makes
                    // fillContact do nothing, so a failed lookup changes no field.
                    fetchContactFromUri(contactUri, requireActivity(), getString(R.string.gift_ride_screen_tv_use_contact), getString(R.string.gift_ride_screen_tv_add)) { _, bean, error ->
                        fillContact(bean)
                    }
                }
            }
        }
    }

    /**
     * Method to retrieve and select country from country picker popup
     * */
    private fun onCountrySelected(country: Country?) {
        // The dial code becomes the field's text and the flag its left drawable, the same two
        // things fillContact sets for a picked contact.
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = country?.dialCode
        requireView().findViewById<TextView>(R.id.tvCountryCode)
            .setCompoundDrawablesWithIntrinsicBounds(country!!.flag, 0, 0, 0)
    }

    /**
     * Checks run in order and the first match wins: an empty country code, the user's own number,
     * a non-empty phone, and otherwise an invalid-contact toast. With code "+91" and phone
     * "9876543210", the joined "+919876543210" is compared as an exact string with
     * Data.userData.phone. An equal string is refused; otherwise it is stored as
     * customer_phone_no.
     */
    private fun onContinueClicked(v:View) {
        // let is called without a safe call, so it also runs for a null activity, which the check
        // below then filters out.
        activity.let { currentActivity ->
            if(currentActivity != null && currentActivity is GiftRidesListActivity) {
                if(requireView().findViewById<TextView>(R.id.tvCountryCode)
                        .text.isEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.tvCountryCode)
                        .setError(this@GiftRideAddFragment.getString(R.string.please_select_country_code))
                    Utils.showToast(
                        this@GiftRideAddFragment.context, this@GiftRideAddFragment.getString(
                        R.string.please_select_country_code))

                } else if(requireView().findViewById<TextView>(R.id.tvCountryCode)
                        .text
                        .toString() + requireView().findViewById<EditText>(R.id.etPhone)
                        .text
                    == Data.userData.phone) {
                    Utils.showToast(
                        this@GiftRideAddFragment.context, this@GiftRideAddFragment.getString(
                        R.string.error_you_cant_gift_ride_to_urself))

                } else if(requireView().findViewById<EditText>(R.id.etPhone).text.toString().length > 0) {
                    Utils.hideSoftKeyboard(activity)
                    // Clears any error left by an earlier empty-code attempt; the invalid-phone
                    // branch below clears it too.
                    requireView().findViewById<TextView>(R.id.tvCountryCode).error = null
                    // These writes go into the shared map that GiftRidesListActivity snapshots on
                    // open and restores on back, so leaving by back undoes them. Only the phone is
                    // checked; customer_name is stored even when empty.
                    Data.autoData.getRequestExtraParams().put(
                        "customer_phone_no", requireView().findViewById<TextView>(
                        R.id.tvCountryCode
                    ).text.toString() + requireView().findViewById<EditText>(
                            R.id.etPhone
                        ).text.toString())
                    Data.autoData.getRequestExtraParams().put(
                        "customer_name",
                        requireView().findViewById<EditText>(R.id.etCustName).text.toString())

                    (activity as GiftRidesListActivity).openMultiStopsOrFinish()
                } else {
                    requireView().findViewById<TextView>(R.id.tvCountryCode).error = null
                    Utils.showToast(
                        this@GiftRideAddFragment.context, this@GiftRideAddFragment.getString(
                        R.string.please_select_valid_contact))
                }
            }
        }
    }

    /**
     * Goes through the activity's onBackPressed so its restore of the request extra params runs.
     */
    private fun onBackClicked(v:View) {
        activity?.onBackPressed()
    }

    /**
     * Permission is requested only when the host is GiftRidesListActivity, which
     * requestContactPermission needs for its cast.
     */
    private fun onContactClicked(v:View) {
        activity?.let { currentActivity ->
            if(currentActivity != null && currentActivity is GiftRidesListActivity) {
                requestContactPermission()
            }
        }
    }

    private fun onCountryCodeClicked(v:View) {
        showCountryPicker()
    }

    /**
     * Method to bring call contact picker using default contact picker app via implicit intent
     * */
    private fun pickContact() {
        // Picking from the phone data URI returns a URI for one phone row, not for a whole
        // contact.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        // When no installed app can handle the pick, a one-button dialog is shown instead of
        // launching.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            contactPickerLauncher.launch(intent)
        } else {
            DialogPopup.showOneButtonMessageDialog(requireActivity(), "", getString(R.string.phone_no_contact_support))
        }
    }

    /**
     * Method to bring country picker to choose required country for setting country code
     * */
    private fun showCountryPicker() {
        if(countryPicker == null) {
            countryPicker = CountryPicker.Builder().with(requireContext())
                .listener(countryListener)
                .build()
        }
        countryPicker?.showDialog(this.childFragmentManager)
    }

    /**
     * Method to fill the country code and phone number of the picked contact
     * */
    private fun fillContact(contactBean: ContactBean?) {
        // A null bean changes nothing; otherwise the code, flag and number are set the way
        // onCountrySelected and manual entry would set them.
        if(contactBean != null) {
            requireView().findViewById<TextView>(R.id.tvCountryCode).text = contactBean.countryCode
            requireView().findViewById<TextView>(R.id.tvCountryCode).setCompoundDrawablesWithIntrinsicBounds(contactBean.country!!.flag, 0, 0, 0)
            requireView().findViewById<EditText>(R.id.etPhone).setText(contactBean.phoneNo.toString())
        }
    }


    /**
     * Scoped to the activity, so this fragment and GiftRideListFragment receive the same view
     * model instance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { currentActivity ->
            listViewModel = ViewModelProviders.of(currentActivity).get(GiftRideListViewModel::class.java)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.git_ride_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefilled from Utils.getDefaultCountryCode; tvCountryCode is both this display and the
        // tap target that opens the country picker.
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = Utils.getDefaultCountryCode(this@GiftRideAddFragment.context)
        // Function references bind each control to its handler; each handler ignores the view
        // passed to it.
        requireView().findViewById<Button>(R.id.btContinue).setOnClickListener(::onContinueClicked)
        requireView().findViewById<Button>(R.id.btBackToRide).setOnClickListener(::onBackClicked)
        requireView().findViewById<TextView>(R.id.tvContact).setOnClickListener(::onContactClicked)
        requireView().findViewById<TextView>(R.id.tvCountryCode).setOnClickListener(::onCountryCodeClicked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
