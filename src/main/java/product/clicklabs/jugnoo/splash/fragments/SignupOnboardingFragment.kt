/*
 * Shows the step after signup that collects name, last name, email, referral code, gender and date
 * of birth, then either sends them to the profile update API or lets the user skip. newInstance
 * puts the registration type in the arguments, onAttach requires the host to implement
 * InteractionListener, and onViewCreated styles the views, wires the buttons, builds the gender
 * spinner and fills the fields through refreshViews. Integer flags read from Prefs decide which
 * groups are visible and which fields are optional or required. Submit and skip both parse the
 * login response stored in SplashNewActivity through JSONParser before handing control back to the
 * host. Submit does this only after the server accepts the update.
 */
package product.clicklabs.jugnoo.splash.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import com.google.android.gms.maps.model.LatLng
import com.mimevo.analytics.GAUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.layout_splash_onboarding.*
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.adapters.GenderDropdownAdapter
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.Gender
import product.clicklabs.jugnoo.retrofit.model.GenderValues
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/**
 * Create it through newInstance so the registration type argument is present. The host activity
 * must implement InteractionListener, or attaching throws.
 */
class SignupOnboardingFragment : BaseFragment() {

    companion object {
        private const val ARG_REGISTRATION_TYPE = "registration_type"

        /**
         * The registration type is kept in the arguments bundle so it survives fragment
         * recreation, and onViewCreated reads it back.
         */
        fun newInstance(registrationType: Int): SignupOnboardingFragment {
            return SignupOnboardingFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_REGISTRATION_TYPE, registrationType)
                }
            }
        }
    }

    /**
     * getEmailForType and getNameForType supply the prefill for the current registration type, and
     * getAccessToken is sent as access_token. setLoadingState(true) is called before the login
     * response is parsed, and setLoadingState(false) only on exception paths.
     */
    interface InteractionListener {
        fun onOnboardingSkipped()
        fun onSignupComplete()
        fun getEmailForType(type: Int): String
        fun getNameForType(type: Int): String
        fun getAccessToken(): String
        fun setLoadingState(loading: Boolean)
    }

    private val tag: String = SignupOnboardingFragment::class.java.simpleName
    /**
     * Assigned in onAttach, so any use before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: InteractionListener
    /**
     * Stays EMAIL when the argument is missing, because onViewCreated falls back to the current
     * value.
     */
    private var registrationType: Int = SplashNewActivity.RegisterationType.EMAIL.kOrdinal
    /**
     * Holds a spinner position, not a gender value. Position 0 is the "select gender" placeholder,
     * and the value is handed to the adapter when the spinner is built.
     */
    private var selectedGender = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time instead of failing later at the first callback.
        listener = context as? InteractionListener
            ?: throw IllegalStateException("context not implementing SignupOnboardingFragment.InteractionListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Utils.setStatusBarColor(R.color.menu_item_selector_color_F7, requireActivity())
        return inflater.inflate(R.layout.layout_splash_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments is null when the fragment was not built through newInstance, and the current
        // value is kept in that case.
        registrationType = arguments?.getInt(ARG_REGISTRATION_TYPE, registrationType) ?: registrationType
        applyTypefaces()
        setClickListeners()
        setupGenderSpinner()
        // Runs last because it overwrites the text fields with host-provided values and sets the
        // visibility of the referral, skip, gender and DOB groups.
        refreshViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the last date picked and starts as today. The picker opens on it and onDateSet writes
     * into it, so reopening the picker shows the previous choice.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Re-reads every label and hint from resources so a locale change shows without recreating the
     * view. updateHints goes last because it replaces the last-name and email hints set just
     * above.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        tvRegistration.setText(R.string.any_last_step)
        tvReferralTitle.setText(R.string.signup_refer_family_n_frends)
        etReferralCode.setHint(R.string.signup_entere_code)
        tvEnterPersonalDetails.setText(R.string.signup_enter_personal_details)
        etOnboardingName.setHint(R.string.name)
        etOnboardingLastName.setHint(R.string.last_name)
        etOnboardingEmail.setHint(R.string.signup_email)
        tvDOB.setHint(R.string.date_of_birth)
        bPromoSubmit.setText(R.string.submit)
        tvSkip.setHint(R.string.skip)
        updateHints()
    }

    /**
     * Also calls updateHints, so the optional markers are in place once the view is first created.
     */
    private fun applyTypefaces() {
        val typeface = Fonts.getRegularTypeface(requireContext())
        tvRegistration.setTypeface(typeface, Typeface.BOLD)
        tvReferralTitle.setTypeface(typeface)
        etReferralCode.setTypeface(typeface)
        tvEnterPersonalDetails.setTypeface(typeface)
        etOnboardingName.setTypeface(typeface)
        etOnboardingLastName.setTypeface(typeface)
        etOnboardingEmail.setTypeface(typeface)
        tvDOB.setTypeface(typeface)
        bPromoSubmit.setTypeface(typeface)
        tvSkip.setTypeface(typeface)
        updateHints()
    }

    /**
     * Each item's index equals its spinner position, and index 0 is a placeholder with value 0.
     * updateUserProfile sends the selected item's value, not its position: picking position 2
     * sends GenderValues.FEMALE.type.
     */
    private fun setupGenderSpinner() {
        val genderList = ArrayList<Gender>()
        genderList.add(Gender(0, getString(R.string.registration_screen_tv_select_gender)))
        genderList.add(Gender(GenderValues.MALE.type, getString(R.string.registration_screen_tv_male)))
        genderList.add(Gender(GenderValues.FEMALE.type, getString(R.string.registration_screen_tv_female)))
        genderList.add(Gender(GenderValues.OTHER.type, getString(R.string.registration_screen_tv_others)))

        val adapter = GenderDropdownAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, genderList, selectedGender)
        spinnerGender.adapter = adapter
        spinnerGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // The adapter is told the new position as well, presumably so it can mark the
                // chosen row.
                selectedGender = position
                adapter.setSelectedPosition(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    /**
     * With signup_email_optional = 1, the email hint becomes the signup_email text, a space and
     * the optional_within_parens text. Otherwise it is the plain label. The last-name hint works
     * the same way with signup_last_name_optional.
     */
    private fun updateHints() {
        if (isLastNameOptional()) {
            etOnboardingLastName.hint = "${getString(R.string.last_name)} ${getString(R.string.optional_within_parens)}"
        } else {
            etOnboardingLastName.hint = "${getString(R.string.last_name)}"
        }
        if (isEmailOptional()) {
            etOnboardingEmail.hint = "${getString(R.string.signup_email)} ${getString(R.string.optional_within_parens)}"
        } else {
            etOnboardingEmail.hint = "${getString(R.string.signup_email)}"
        }
    }

    /**
     * When offline, only a dialog is shown and no request is made. Online, client_id,
     * access_token, is_access_token_new and signup_onboarding are always sent. Name, email and
     * referral code are sent only when non-empty, and gender and date of birth are read straight
     * from their views. HomeUtil then adds its default params.
     */
    private fun updateUserProfile(activity: Activity, accessToken: String, name: String, email: String, referralCode: String) {
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingBox(activity, resources.getString(R.string.loading))
            val params = HashMap<String, String>()
            params["client_id"] = Config.getAutosClientId()

            params["access_token"] = accessToken
            params["is_access_token_new"] = "1"
            params["signup_onboarding"] = "1"
            if (!TextUtils.isEmpty(name)) {
                params["updated_user_name"] = name
            }
            if (!TextUtils.isEmpty(email)) {
                params["updated_user_email"] = email
            }
            if (!TextUtils.isEmpty(referralCode)) {
                params["referral_code"] = referralCode
            }
            // Position 0 is the placeholder, so no gender key is sent unless a real choice was
            // made.
            if (spinnerGender.selectedItemPosition > 0) {
                params["gender"] = (spinnerGender.selectedItem as Gender).value.toString()
            }
            if (!TextUtils.isEmpty(tvDOB.text.toString().trim())) {
                params["date_of_birth"] = tvDOB.text.toString().trim()
            }

            HomeUtil().putDefaultParams(params)
            RestClient.getApiService().updateProfile(params, object : Callback<SettleUserDebt> {
                override fun success(settleUserDebt: SettleUserDebt?, response: Response) {
                    // The raw body is parsed again as JSON because checkIfTrivialAPIErrors and the flag
                    // checks work on JSONObject, not on the typed model.
                    val responseStr = String((response.body as TypedByteArray).bytes)
                    Log.debug(tag, "updateUserProfile response = $responseStr")
                    // The progress box is closed before parsing, so it is already gone on every
                    // outcome below.
                    DialogPopup.dismissProgressDialog()
                    try {
                        val jObj = JSONObject(responseStr)
                        // When checkIfTrivialAPIErrors returns true it has handled the response,
                        // and nothing further happens here.
                        if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                            val flag = jObj.getInt("flag")

                            // The server's error text is shown and the user stays on this screen
                            // to retry.
                            if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
                                val error = jObj.getString("error")
                                Utils.showToast(activity, error)
                            } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                Utils.showToast(activity, jObj.optString("message", ""))

                                listener.setLoadingState(true)

                                // Rebuilds user data from the login response stored at login. It
                                // runs before the email, name and status assignments below, so
                                // those are applied after parsing.
                                JSONParser().parseUserData(requireContext(), SplashNewActivity.loginResponseStr, SplashNewActivity.loginResponseData, LatLng(Data.latitude, Data.longitude))

                                // The local email is copied only when the server reports the
                                // update as correct and an email was actually sent.
                                if (jObj.has("email_correct") && jObj.optInt("email_correct", 0) == 1 && !TextUtils.isEmpty(email)) { //true if email update succ
                                    Data.userData.email = email
                                }

                                if (jObj.has("username_correct") && jObj.optInt("username_correct", 0) == 1 && !TextUtils.isEmpty(name)) { //true if username update succ
                                    Data.userData.firstName = name
                                }
                                // A confirmed referral code marks the user's status as 1.
                                if (jObj.optInt("referral_correct", 0) == 1) {
                                    Data.userData?.status = 1
                                }
                                Utils.logEvent("Signup Completed")

                                listener.onSignupComplete()
                            } else {
                                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.server_error_occured))
                            }
                        }

                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.server_error_occured))
                        DialogPopup.dismissProgressDialog()
                        listener.setLoadingState(false)
                    }

                }

                // The network failure path only shows an error, because setLoadingState(true) is
                // reached only on the complete branch.
                override fun failure(error: RetrofitError) {
                    Log.error(tag, "updateUserProfile error=$error")
                    DialogPopup.dismissProgressDialog()
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.server_error_occured))
                }
            })
        } else {
            DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.du_chatting_somewhere_else))
        }

    }

    /**
     * The dialog opens on the date held in calendar, and the user cannot pick a day after today.
     */
    private fun showDatePicker() {
        val listener = DatePickerDialog.OnDateSetListener { view, year, month, day -> onDateSet(view, year, month, day) }
        val dialog = DatePickerDialog(requireContext(), R.style.DatePickerDialogTheme,
                listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))
        // The picker cannot go past today.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        // roughly 100 years back
        dialog.datePicker.minDate = (System.currentTimeMillis() - 3.154E12).toLong()
        dialog.show()
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so they are stored unchanged. For
     * example, year 2000, month 0 and day 5 give "2000-01-05". Locale.ENGLISH keeps the digits
     * ASCII in the text later sent as date_of_birth.
     */
    private fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        tvDOB.text = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.time)
    }

    private fun setClickListeners() {
        tvDOB.setOnClickListener {
            onDobClicked(it)
        }

        bPromoSubmit.setOnClickListener {
            onSubmitClicked(it)
        }

        tvSkip.setOnClickListener {
            onSkipClicked(it)
        }
    }

    private fun onDobClicked(view: View) {
        showDatePicker()
    }

    /**
     * Does nothing unless a login response string is stored. The name, last-name and email
     * presence checks run only while skip is hidden. The email format, gender and date-of-birth
     * checks run in every case.
     */
    private fun onSubmitClicked(view: View) {
        try {
            if (!TextUtils.isEmpty(SplashNewActivity.loginResponseStr)) {
                val isLastNameOptional = isLastNameOptional()
                val isEmailOptional = isEmailOptional()
                var name = etOnboardingName.text.toString().trim()
                val lastName = etOnboardingLastName.text.toString().trim()
                var email = etOnboardingEmail.text.toString().trim()
                var referralCode = etReferralCode.text.toString().trim()

                if (tvSkip.visibility != View.VISIBLE) {
                    if (TextUtils.isEmpty(name)) {
                        Utils.showToast(requireContext(), getString(R.string.name_can_not_be_empty))
                        return
                    }

                    if (TextUtils.isEmpty(lastName) && isLastNameOptional.not()) {
                        Utils.showToast(requireContext(), getString(R.string.last_name_can_not_be_empty))
                        return
                    }

                    if (TextUtils.isEmpty(email) && isEmailOptional.not()) {
                        Utils.showToast(requireContext(), getString(R.string.email_can_not_be_empty))
                        return
                    }
                }

                // First and last names are joined with a space and trimmed. For example, "X" and
                // "" give "X", and "X" and "Y" give "X Y".
                name += " $lastName"
                name = name.trim()

                // Emails are checked for format only when non-empty, so an optional empty email
                // passes.
                if (!TextUtils.isEmpty(email) && !Utils.isValidEmail(email)) {
                    Utils.showToast(requireContext(), getString(R.string.signup_email_invalid))
                    return
                }

                val prefs = Prefs.with(requireContext())

                // if gender is required and no gender is selected
                if (prefs.getInt("customer_gender_filter", 0) == 1 &&
                        spinnerGender.selectedItemPosition == 0) {
                    Utils.showToast(requireContext(), getString(R.string.error_select_gender))
                    return
                }

                if (prefs.getInt("customer_dob_input", 0) == 1 &&
                        TextUtils.isEmpty(tvDOB.text.toString().trim())) {
                    Utils.showToast(requireContext(), getString(R.string.error_date_of_birth_can_not_be_empty))
                    return
                }

                // When skip is offered and nothing was entered, submitting acts as a skip. The
                // name here already includes the last name.
                if (tvSkip.visibility == View.VISIBLE
                        && TextUtils.isEmpty(name) && TextUtils.isEmpty(email) && TextUtils.isEmpty(referralCode)) {
                    tvSkip.performClick()
                    return
                }

                // When a referral code came in through Data.referralCode and the login data has
                // status 1, refreshViews shows it as applied and locks the field, so it is not
                // sent again.
                if (!TextUtils.isEmpty(Data.referralCode)) {
                    if (SplashNewActivity.loginResponseData != null && SplashNewActivity.loginResponseData.getData() != null && SplashNewActivity.loginResponseData.getData().getStatus() == 1) {
                        referralCode = "";
                    }
                }

                val activity = requireActivity()
                val accessToken = listener.getAccessToken()

                // The keyboard is hidden and the event is tracked right after the request starts,
                // without waiting for its result.
                updateUserProfile(activity, accessToken, name, email, referralCode)

                Utils.hideSoftKeyboard(requireActivity(), etOnboardingName)

                GAUtils.trackEvent("J ", "Referral Signup ", "Submit Click ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same parse step as a successful submit, but nothing is sent to the server. If
     * parsing throws, the loading state is cleared and a retry toast is shown.
     */
    private fun onSkipClicked(view: View) {
        try {
            listener.setLoadingState(true)

            JSONParser().parseUserData(requireContext(), SplashNewActivity.loginResponseStr, SplashNewActivity.loginResponseData, LatLng(Data.latitude, Data.longitude))

            listener.onOnboardingSkipped()

            GAUtils.trackEvent("J ", "Referral Signup ", "skip_feedbackClick ")
        } catch (e: Exception) {
            e.printStackTrace()
            listener.setLoadingState(false)
            Utils.showToast(requireContext(), getString(R.string.retry))
        }
    }

    /**
     * Reads the Prefs flags with these defaults: show_promo 1, show_skip_onboarding 1,
     * customer_gender_filter 0 and customer_dob_input 0. The promo and skip groups are therefore
     * shown unless turned off, and the gender and DOB groups are hidden unless turned on.
     */
    fun refreshViews() {
        if (Prefs.with(requireContext()).getInt("show_promo", 1) == 1) {
            groupReferralCode.visibility = View.VISIBLE
            val editText = etReferralCode
            val tvReferralTitle = tvReferralTitle

            editText.setText(Data.referralCode)
            // A prefilled code combined with login status 1 is shown as applied: the title
            // changes, the field is locked and a tick is drawn at its end.
            if (editText.text.isNotEmpty() && SplashNewActivity.loginResponseData != null && SplashNewActivity.loginResponseData.getData() != null && SplashNewActivity.loginResponseData.getData().getStatus() == 1) {
                tvReferralTitle.setText(R.string.apply_referral_code_tick)
                editText.isEnabled = false
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_tick_coupon, 0)
            } else {
                tvReferralTitle.setText(R.string.signup_refer_family_n_frends)
                editText.isEnabled = true
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            groupReferralCode.visibility = View.GONE
        }

        if (Prefs.with(requireContext()).getInt("show_skip_onboarding", 1) == 1) {
            tvSkip.visibility = View.VISIBLE
        } else {
            tvSkip.visibility = View.GONE
        }

        val email = listener.getEmailForType(registrationType)
        etOnboardingEmail.setText(email)
        // The email field is locked only for Google registration, and stays editable for every
        // other type.
        etOnboardingEmail.isEnabled = registrationType != SplashNewActivity.RegisterationType.GOOGLE.kOrdinal

        val name = listener.getNameForType(registrationType)
        // The name from the host is split into the first-name and last-name fields using the
        // pair's first and second parts.
        val splitName = Utils.splitName(name)
        etOnboardingName.setText(splitName.first)
        etOnboardingLastName.setText(splitName.second)

        if (Prefs.with(requireContext()).getInt("customer_gender_filter", 0) == 1) {
            groupGender.visibility = View.VISIBLE
        } else {
            groupGender.visibility = View.GONE
        }

        if (Prefs.with(requireContext()).getInt("customer_dob_input", 0) == 1) {
            groupDOB.visibility = View.VISIBLE
        } else {
            groupDOB.visibility = View.GONE
        }
    }

    /**
     * A value of 1 makes email optional, and the default 0 makes it required.
     */
    private fun isEmailOptional(): Boolean {
        return Prefs.with(requireContext()).getInt("signup_email_optional", 0) == 1
    }

    /**
     * A value of 1 makes the last name optional, and the default 0 makes it required.
     */
    private fun isLastNameOptional(): Boolean {
        return Prefs.with(requireContext()).getInt("signup_last_name_optional", 0) == 1
    }
}
