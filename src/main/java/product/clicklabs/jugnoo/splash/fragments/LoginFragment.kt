/*
 * Runs the login screen of the splash flow. It fills the phone field and country code from the
 * host and from saved preferences. It shows or hides the phone, Facebook, Google, WhatsApp and
 * terms controls based on the login state and on integer preference flags. All view access goes
 * through findCachedView, which keeps each lookup until onDestroyView clears it. The host activity
 * must implement InteractionListener: the fragment reads the state and phone number from it and
 * passes every login choice back to it. A phone login goes through validation, then a disclosure
 * dialog, and then startLogin picks a path using the same login_channel flag that updateForState
 * used.
 */
package product.clicklabs.jugnoo.splash.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.country.picker.Country
import com.country.picker.CountryPicker
import com.country.picker.OnCountryPickerListener
import com.sydedex.optless.NotpResponse
import com.sydedex.optless.NotpUserDetailCallback
import com.sydedex.optless.WhatsappLoginButton
import com.mimevo.analytics.GAUtils
import product.clicklabs.jugnoo.DebugOptionsActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.SplashNewActivity
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.utils.ASSL
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class LoginFragment : BaseFragment(), OnCountryPickerListener<Country> {

    /**
     * Set in onAttach and read by onViewCreated, updateForState and every login path, so no view
     * code may run before the fragment is attached.
     */
    private lateinit var listener: InteractionListener

    // Debug state
    private var debugTap1Seen = false
    /**
     * Set by a long press on the second debug image; both flags must be set before debugStage
     * advances, and either image may be pressed first.
     */
    private var debugTap2Seen = false
    /**
     * 0 until both of the first two debug images have been long-pressed, then 1; only at 1 does a
     * long press on the third image open the password dialog.
     */
    private var debugStage = 0

    /**
     * Maps a view id to the view found under the current fragment view; it must be emptied when
     * that view is destroyed, or stale views from an old layout would be returned.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val tag = LoginFragment::class.java.simpleName
    /**
     * One listener shared by the three debug images; a plain tap only hides the keyboard from the
     * phone field.
     */
    private val focusPhoneListener = View.OnClickListener { focusPhoneField() }

    /**
     * Built on the first country-code tap rather than at construction, because it needs
     * requireContext() and registers this fragment to receive onSelectCountry.
     */
    private val countryPickerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CountryPicker.Builder()
            .with(requireContext())
            .listener(this)
            .build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so the status bar colour is set again each time the
        // fragment returns from the back stack.
        Utils.setStatusBarColor(R.color.login_status_bar_color, requireActivity())
        return inflater.inflate(R.layout.layout_splash_login_signup_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The debug flags live on the fragment instance and outlive a destroyed view, so a
        // recreated screen starts the tap sequence from zero.
        resetDebugState()
        applyFonts()
        bindClickListeners()
        // Runs after bindClickListeners, so any visibility it sets, including the WhatsApp
        // button's, replaces what the binding step chose.
        updateForState(listener.getLoginState())
        (findCachedView(R.id.cbTerms) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            updateLoginAlpha(isChecked)
        }
    }

    /**
     * Fails fast with IllegalStateException when the host does not implement InteractionListener,
     * since every later step dereferences listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InteractionListener) {
            listener = context
        } else {
            throw IllegalStateException("context not implementing LoginFragment.InteractionListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so the next onViewCreated looks them up again in the new layout.
        clearViewCache()
    }

    private fun resetDebugState() {
        debugTap1Seen = false
        debugTap2Seen = false
        debugStage = 0
    }

    /**
     * Called after each long press on image 1 or 2; it acts only once both flags are set. For
     * example, pressing 2 then 1 sets stage 1 on the second press.
     */
    private fun onDebugTapsComplete() {
        if (debugTap1Seen && debugTap2Seen) {
            debugStage = 1
            val cachedView = findCachedView(R.id.scrollRoot) as ScrollView
            cachedView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme_color_pressed))
            // Flashes the scroll root with the pressed colour and sets another colour after 200
            // ms, as visible feedback that stage 1 was reached.
            Handler().postDelayed({
                val scrollRoot = findCachedView(R.id.scrollRoot) as ScrollView
                scrollRoot.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.menu_item_selector_color_F7))
            }, 200)
            // The flags are cleared but debugStage stays at 1, so the third image still works
            // until resetDebugState runs.
            debugTap1Seen = false
            debugTap2Seen = false
        }
    }

    private fun onWhatsappClick(view: View) {
        val termsCheckVisible = (findCachedView(R.id.cbTerms) as CheckBox).visibility == View.VISIBLE
        val termsChecked = (findCachedView(R.id.cbTerms) as CheckBox).isChecked
        // Goes ahead when the terms checkbox is hidden, or when it is shown and checked; only a
        // shown, unchecked box produces the message dialog.
        if (!termsCheckVisible || (termsCheckVisible && termsChecked)) {
            (findCachedView(R.id.whatsapp_login) as WhatsappLoginButton).onClick(view)
        } else {
            DialogPopup.showOneButtonMessageDialog(requireActivity(), "", getString(R.string.accept_terms_for_whatsapp_login))
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun bindClickListeners() {
        (findCachedView(R.id.tvCountryCode) as TextView).setOnClickListener { getCountryPicker().showDialog(childFragmentManager) }
        (findCachedView(R.id.bLoginPhoneNumber) as Button).setOnClickListener { validatePhoneAndContinue() }
        (findCachedView(R.id.tvFacebook) as TextView).setOnClickListener {
            // Same terms gate as the Google and phone paths: the listener and the analytics event
            // are skipped while a required checkbox is unchecked.
            if (isTermsRequired() && !(findCachedView(R.id.cbTerms) as CheckBox).isChecked) {
                Utils.showToastWithDuration(requireContext(), resources.getString(R.string.accept_terms_to_continue), 1)
            } else {
                listener.onFacebookLogin()
                GAUtils.trackEvent("J ", "Login ", "Facebook Click ")
            }
        }
        (findCachedView(R.id.tvGoogle) as TextView).setOnClickListener {
            if (isTermsRequired() && !(findCachedView(R.id.cbTerms) as CheckBox).isChecked) {
                Utils.showToastWithDuration(requireContext(), resources.getString(R.string.accept_terms_to_continue), 1)
            } else {
                listener.onGoogleLogin()
                GAUtils.trackEvent("J ", "Login ", "Google Click ")
            }
        }
        // Builds the clickable terms text before the checkbox listener is attached; the two are
        // independent.
        setupTermsText()
        (findCachedView(R.id.cbTerms) as CheckBox).setOnClickListener {
            // Runs only on a user tap that leaves the box checked. Setting isChecked in code, as
            // updateForState does, does not fire a click listener.
            if ((findCachedView(R.id.cbTerms) as CheckBox).isChecked)
                DialogPopup.showAlertDialog(requireContext())
        }


        (findCachedView(R.id.imageViewDebug1) as ImageView).setOnClickListener(focusPhoneListener)
        (findCachedView(R.id.imageViewDebug2) as ImageView).setOnClickListener(focusPhoneListener)
        (findCachedView(R.id.imageViewDebug3) as ImageView).setOnClickListener(focusPhoneListener)

        // Long-pressing debug images 1 and 2, then 3, opens the debug password dialog
        (findCachedView(R.id.imageViewDebug1) as ImageView).setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so the shared click listener can
            // also run on release and hide the keyboard.
            debugTap1Seen = true
            onDebugTapsComplete()
            false
        }
        (findCachedView(R.id.imageViewDebug2) as ImageView).setOnLongClickListener {
            debugTap2Seen = true
            onDebugTapsComplete()
            false
        }
        (findCachedView(R.id.imageViewDebug3) as ImageView).setOnLongClickListener {
            // Before stage 1 a long press on the third image does nothing; after it opens the
            // dialog the whole sequence is reset, so it must be repeated.
            if (debugStage == 1) {
                showDebugDialog(requireActivity())
                resetDebugState()
            }
            false
        }

        (findCachedView(R.id.editTextPhoneNumber) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Strips one leading zero per pass: typing "05" becomes "5". The setText call
                // fires this watcher again, so "005" loses one zero per pass, showing a toast each
                // time.
                if (s.toString().startsWith("0")) {
                    if (s.length > 1) {
                        (findCachedView(R.id.editTextPhoneNumber) as EditText).setText(s.toString().substring(1))
                    } else {
                        (findCachedView(R.id.editTextPhoneNumber) as EditText).setText("")
                    }
                    Utils.showToast(requireContext(), getString(R.string.phone_number_should_not_start_with_zero))
                }
            }
        })

        (findCachedView(R.id.whatsapp_login) as WhatsappLoginButton).setOnClickListener {
            // Routed through onWhatsappClick so the terms gate applies before the button's own
            // click handling.
            onWhatsappClick(it)
        }
        // The stored key is passed to setResultCallback even when it is empty; an empty key also
        // hides the button here.
        val key = Prefs.with(requireContext()).getString("fugu_key", "")
        if (key.isEmpty()) {
            (findCachedView(R.id.whatsapp_login) as WhatsappLoginButton).visibility = View.GONE
        }
        (findCachedView(R.id.whatsapp_login) as WhatsappLoginButton).setResultCallback(key, "live", object : NotpUserDetailCallback {
            // Errors from the WhatsApp login are shown as a one-button dialog with no title.
            override fun onFailure(error: String?) {
                DialogPopup.showOneButtonMessageDialog(requireActivity(), "", error)
            }

            // Hands the result to the host; a missing name or country code becomes an empty
            // string.
            override fun onSuccess(userData: NotpResponse?) {
                listener.onNotpLogin(
                    userData?.getUserName() ?: "",
                    userData?.getUserMobile()?.getCountryCode() + userData?.getUserMobile()?.getPhoneNumber(),
                    userData?.getUserMobile()?.getCountryCode() ?: ""
                )
            }
        })
    }


    /**
     * Attached to ll_parent in the debug dialog so that taps there have their own handler and do
     * not trigger the dismiss handler on rv_parent.
     */
    private fun noOpClick(v: View) {}

    private fun focusPhoneField() {
        // Despite the name, this only hides the soft keyboard for the phone field; it does not
        // request focus.
        Utils.hideSoftKeyboard(requireActivity(), findCachedView(R.id.editTextPhoneNumber) as EditText)
    }

    /**
     * Only dims the button to 0.8 alpha; the button stays clickable, and validatePhoneAndContinue
     * enforces the terms check on its own.
     */
    private fun updateLoginAlpha(isChecked: Boolean) {
        if (isChecked)
            (findCachedView(R.id.bLoginPhoneNumber) as Button).setAlpha(1.0f)
        else
            (findCachedView(R.id.bLoginPhoneNumber) as Button).setAlpha(0.8f)
    }

    /**
     * Public so the host can re-apply a new state. It resets the country code to the default,
     * clears any field error, and refills the number from the host before choosing which controls
     * to show.
     */
    fun updateForState(state: SplashNewActivity.State) {
        (findCachedView(R.id.tvCountryCode) as TextView).text = Utils.getDefaultCountryCode(requireContext())
        (findCachedView(R.id.editTextPhoneNumber) as EditText).error = null
        (findCachedView(R.id.editTextPhoneNumber) as EditText).setText(
            Utils.retrievePhoneNumberTenChars(listener.getPhoneNumber(), Utils.getDefaultCountryCode(requireContext()))
        )
        // Falls back only when the host's number leaves the field empty: a saved phone is
        // preferred, otherwise the field is prefilled with the default_sub_country_code
        // preference.
        if ((findCachedView(R.id.editTextPhoneNumber) as EditText).text.length == 0) {
            val storedPhone = Prefs.with(requireContext()).getString("last_phone_number_saved", "")
            val storedCountryCode = Prefs.with(requireContext()).getString("last_country_code_saved", "")
            (findCachedView(R.id.editTextPhoneNumber) as EditText).setText(
                if (storedPhone.isNotEmpty())
                    Utils.retrievePhoneNumberTenChars(storedPhone, storedCountryCode)
                else
                    Prefs.with(requireContext()).getString("default_sub_country_code", "")
            )
            (findCachedView(R.id.editTextPhoneNumber) as EditText).setSelection((findCachedView(R.id.editTextPhoneNumber) as EditText).text.length)
            // A saved country code replaces the default only when one exists; the cursor is moved
            // to the end of the refilled text just before this.
            if (storedCountryCode.isNotEmpty()) (findCachedView(R.id.tvCountryCode) as TextView).text = storedCountryCode
        }

        when (state) {
            // The phone-only state hides the Facebook, Google, OR and terms controls; the WhatsApp
            // button's visibility is left as it was.
            SplashNewActivity.State.SPLASH_LOGIN_PHONE_NO -> {
                (findCachedView(R.id.tvStartRideWithMivevex) as TextView).text = getString(R.string.enter_your_phone_number_here)
                (findCachedView(R.id.groupEditTextPhoneNumber) as Group).visibility = View.VISIBLE
                (findCachedView(R.id.bLoginPhoneNumber) as Button).text = getString(R.string.login_screen_btn_continue).toUpperCase()
                (findCachedView(R.id.tvFacebook) as TextView).visibility = View.GONE
                (findCachedView(R.id.tvGoogle) as TextView).visibility = View.GONE
                (findCachedView(R.id.groupOR) as Group).visibility = View.GONE
                (findCachedView(R.id.llSTerms) as LinearLayout).visibility = View.GONE
            }
            else -> {
                (findCachedView(R.id.tvStartRideWithMivevex) as TextView)
                    .text = getString(R.string.enter_phone_number_description, getString(product.clicklabs.jugnoo.R.string.app_name))
                // login_channel 1 shows the phone field with a Continue button; any other value
                // hides the field, and the button only starts the default login. startLogin makes
                // the same choice.
                if (Prefs.with(requireContext()).getInt("login_channel", 0) == 1) {
                    (findCachedView(R.id.groupEditTextPhoneNumber) as Group).visibility = View.VISIBLE
                    (findCachedView(R.id.bLoginPhoneNumber) as Button).text = getString(R.string.login_screen_btn_continue).toUpperCase()
                } else {
                    (findCachedView(R.id.groupEditTextPhoneNumber) as Group).visibility = View.GONE
                    (findCachedView(R.id.bLoginPhoneNumber) as Button).text = getString(R.string.get_started_login)
                }
                (findCachedView(R.id.tvFacebook) as TextView)
                    .visibility = if (Prefs.with(requireContext()).getInt("show_facebook_login", 1) == 1) View.VISIBLE else View.GONE

                (findCachedView(R.id.tvGoogle) as TextView)
                    .visibility = if (Prefs.with(requireContext()).getInt("show_google_login", 1) == 1) View.VISIBLE else View.GONE

                // The WhatsApp button shows when notp_enabled is 1 or 3; any other value,
                // including the default 0, hides it.
                val showWp =
                    (Prefs.with(requireContext()).getInt("notp_enabled", 0) == 1 || Prefs.with(requireContext()).getInt("notp_enabled", 0) == 3)
                (findCachedView(R.id.whatsapp_login) as WhatsappLoginButton).visibility = if (showWp) View.VISIBLE else View.GONE

                (findCachedView(R.id.groupOR) as Group).visibility = if (Prefs.with(requireContext()).getInt("show_facebook_login", 1) == 1 ||
                    Prefs.with(requireContext()).getInt("show_google_login", 1) == 1 ||
                    showWp
                ) View.VISIBLE else View.GONE

                (findCachedView(R.id.llSTerms) as LinearLayout).visibility = if (Prefs.with(requireContext()).getInt("show_terms", 1) == 1) View.VISIBLE else View.GONE
                (findCachedView(R.id.cbTerms) as CheckBox).visibility = if (!isTermsRequired()) View.GONE else View.VISIBLE
                (findCachedView(R.id.cbTerms) as CheckBox).isChecked = !isTermsRequired()
            }
        }
    }

    private fun isTermsRequired(): Boolean {
        // Defaults to 0, so the terms gate is off unless the preference is set to 1.
        return Prefs.with(requireContext()).getInt("show_terms_checkbox", 0) == 1
    }

    /**
     * Each control gets the regular typeface; the heading also gets bold style.
     */
    private fun applyFonts() {
        (findCachedView(R.id.tvStartRideWithMivevex) as TextView).setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        (findCachedView(R.id.tvCountryCode) as TextView).typeface = Fonts.getRegularTypeface(requireContext())
        (findCachedView(R.id.editTextPhoneNumber) as EditText).typeface = Fonts.getRegularTypeface(requireContext())
        (findCachedView(R.id.bLoginPhoneNumber) as Button).typeface = Fonts.getRegularTypeface(requireContext())
        (findCachedView(R.id.textViewLoginOr) as TextView).typeface = Fonts.getRegularTypeface(requireContext())
        (findCachedView(R.id.tvFacebook) as TextView).typeface = Fonts.getRegularTypeface(requireContext())
        (findCachedView(R.id.tvGoogle) as TextView).typeface = Fonts.getRegularTypeface(requireContext())
        (findCachedView(R.id.tvSTerms) as TextView).typeface = Fonts.getRegularTypeface(requireContext())
    }

    /**
     * The entire terms string is one ClickableSpan that opens terms_of_use_url, or the bundled URL
     * when no preference is stored; any exception from startActivity is caught and printed.
     */
    private fun setupTermsText() {
        val termsClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(Prefs.with(requireContext()).getString("terms_of_use_url", getString(R.string.url_terms_of_use))))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The span covers the string from index 0 to its full length, so every character of the
        // terms text is a link.
        val hyper = SpannableString(resources.getString(R.string.terms_cond_privacy_policy))
        hyper.setSpan(termsClick, 0, resources.getString(R.string.terms_cond_privacy_policy).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findCachedView(R.id.tvSTerms) as TextView).text = ""
        (findCachedView(R.id.tvSTerms) as TextView).append("${resources.getString(R.string.by_sign_in)} ")
        (findCachedView(R.id.tvSTerms) as TextView).append(hyper)
        (findCachedView(R.id.tvSTerms) as TextView).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun validatePhoneAndContinue() {
        // The checks run in this order: country code, empty number, format, terms. The number
        // checks run only while the phone field is shown. Only the first failure is reported.
        val rawNumber = (findCachedView(R.id.editTextPhoneNumber) as EditText).text.toString().trim()
        // When the phone group is hidden (login_channel other than 1), the number checks are
        // skipped and an empty number can reach startLogin.
        val phoneShown = (findCachedView(R.id.groupEditTextPhoneNumber) as Group).visibility == View.VISIBLE
        // The country code is read back from the TextView, so whatever onSelectCountry or
        // updateForState last wrote there is what gets validated and sent.
        if (TextUtils.isEmpty(getCountryCodeSelected())) {
            Utils.showToast(requireContext(), getString(R.string.invalid_country_code))
        } else if (phoneShown && rawNumber.isEmpty()) {
            (findCachedView(R.id.editTextPhoneNumber) as EditText).requestFocus()
            (findCachedView(R.id.editTextPhoneNumber) as EditText).error = resources.getString(R.string.no_phone_number)
        } else if (phoneShown && !Utils.isValidPhoneNumber(rawNumber)) {
            (findCachedView(R.id.editTextPhoneNumber) as EditText).requestFocus()
            (findCachedView(R.id.editTextPhoneNumber) as EditText).error = resources.getString(R.string.invalid_phone_number)
        } else if (isTermsRequired() && !(findCachedView(R.id.cbTerms) as CheckBox).isChecked) {
            Utils.showToastWithDuration(requireContext(), resources.getString(R.string.accept_terms_to_continue), 1)
        } else {
            // The number is normalized first and then prefixed with the code: for example, "+1"
            // and "5551234567" give "+15551234567".
            val normalizedNumber = Utils.retrievePhoneNumberTenChars(rawNumber, getCountryCodeSelected())
            val fullPhone = getCountryCodeSelected() + normalizedNumber
            Utils.hideSoftKeyboard(requireActivity(), findCachedView(R.id.editTextPhoneNumber) as EditText)
            showPermissionDisclosure(fullPhone)
        }
    }

    /**
     * Full-screen and not cancelable by back press or an outside tap, so the user must choose;
     * only Agree continues to startLogin with the number built by validatePhoneAndContinue.
     */
    private fun showPermissionDisclosure(completeNumber: String) {
        val dialog = Dialog(requireActivity(), R.style.CustomDialogTheme)
        dialog.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogFade
        dialog.setContentView(R.layout.dialog_location_permission_disclosure)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val headderText = dialog.findViewById<TextView>(R.id.tvHeaderText)
        headderText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)

        val tvLocationText = dialog.findViewById<TextView>(R.id.textMessage)
        tvLocationText.typeface = Fonts.getRegularTypeface(activity)

        val tvDisclosureText2 = dialog.findViewById<TextView>(R.id.textPerm2)
        tvDisclosureText2.typeface = Fonts.getRegularTypeface(activity)

        val tvDisclosureText3 = dialog.findViewById<TextView>(R.id.textPerm3)
        tvDisclosureText3.typeface = Fonts.getRegularTypeface(activity)

        val tvDisclosureText4 = dialog.findViewById<TextView>(R.id.textPerm4)
        tvDisclosureText4.typeface = Fonts.getRegularTypeface(activity)

        val tvDisclosureText5 = dialog.findViewById<TextView>(R.id.textPerm5)
        tvDisclosureText5.typeface = Fonts.getRegularTypeface(activity)

        val tvDisclosureText6 = dialog.findViewById<TextView>(R.id.textPerm6)
        tvDisclosureText6.typeface = Fonts.getRegularTypeface(activity)

        val tvDisclosureText7 = dialog.findViewById<TextView>(R.id.textPerm7)
        tvDisclosureText7.typeface = Fonts.getRegularTypeface(activity)

        val tvDisclosureText8 = dialog.findViewById<TextView>(R.id.textPerm8)
        tvDisclosureText8.typeface = Fonts.getRegularTypeface(activity)

        // Wraps the whole text in a bold StyleSpan so it can be appended as a bold label ahead of
        // plain description text.
        fun boldText(text: String): SpannableStringBuilder {
            val strBuilder = SpannableStringBuilder(text)
            strBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, strBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return strBuilder
        }

        // Each disclosure line is built the same way: a bold label, a separator, then plain
        // description text, some of it formatted with the short app name.
        tvDisclosureText8.text = boldText(getString(R.string.app_name_short))
        tvDisclosureText8.append(" ")
        tvDisclosureText8.append(getString(R.string.disclosure_text8))
        tvDisclosureText8.append(" ")
        tvDisclosureText8.append(boldText(getString(R.string.login_screen_dialog_tv_primary_account_info)))
        tvDisclosureText8.append(" ")
        tvDisclosureText8.append(getString(R.string.disclosure_text10))

        tvDisclosureText2.text = boldText(getString(R.string.login_screen_tv_phone_number_full))
        tvDisclosureText2.append(" ")
        tvDisclosureText2.append(getString(R.string.disclosure_text3))

        tvDisclosureText4.text = boldText(getString(R.string.login_screen_dialog_tv_sms))
        tvDisclosureText4.append(" ")
        tvDisclosureText4.append(getString(R.string.disclosure_text7))

        tvDisclosureText5.text = boldText(getString(R.string.primary_disclosure_screen_tv_contacts))
        tvDisclosureText5.append(": ")
        tvDisclosureText5.append(getString(R.string.disclosure_text11, getString(R.string.app_name_short)))

        tvDisclosureText6.text = boldText(getString(R.string.login_screen_dialog_tv_device_id))
        tvDisclosureText6.append(" ")
        tvDisclosureText6.append(getString(R.string.disclosure_text12))

        tvDisclosureText7.text = boldText(getString(R.string.login_screen_dialog_tv_files))
        tvDisclosureText7.append(": ")
        tvDisclosureText7.append(getString(R.string.disclosure_text14, getString(R.string.app_name_short)))

        val btnAgree = dialog.findViewById<Button>(R.id.btnAgree)
        val btnDisagree = dialog.findViewById<Button>(R.id.btnDisagree)
        btnAgree.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
        btnDisagree.typeface = Fonts.getRegularTypeface(activity)

        btnAgree.setOnClickListener {
            // The dialog is dismissed before the login starts, so it is not left showing behind
            // whatever the host opens next.
            dialog.dismiss()
            startLogin(completeNumber)
        }
        // Disagree only closes the dialog; the user stays on the login screen with the entered
        // number intact.
        btnDisagree.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun startLogin(completeNumber: String) {
        // Channel 1 sends the full number and selected code to phone verification; any other value
        // calls startDefaultLogin with an empty string and ignores completeNumber.
        val channel = Prefs.with(requireContext()).getInt("login_channel", 0)
        if (channel == 1) {
            listener.startPhoneVerification(requireActivity(), completeNumber, getCountryCodeSelected())
        } else {
            listener.startDefaultLogin("")
        }
    }

    /**
     * Builds a dimmed, cancelable dialog for the debug password; a correct entry opens
     * DebugOptionsActivity. Any exception while building it is caught and printed.
     */
    private fun showDebugDialog(activity: Activity) {
        try {
            val builder = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
            builder.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogFade
            builder.setContentView(R.layout.dialog_edittext_confirm)
            val frameLayout = builder.findViewById<RelativeLayout>(R.id.rv_parent)
            ASSL(activity, frameLayout, 1134, 720, true)
            builder.window!!.attributes.dimAmount = 0.6f
            builder.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            builder.setCancelable(true)
            builder.setCanceledOnTouchOutside(true)
            val tvTitle = builder.findViewById<TextView>(R.id.textHead)
            tvTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
            val tvText = builder.findViewById<TextView>(R.id.textMessage)
            tvText.typeface = Fonts.getRegularTypeface(activity)
            val etCode = builder.findViewById<EditText>(R.id.et_code)
            etCode.typeface = Fonts.getRegularTypeface(activity)
            tvTitle.setText(R.string.enter_password)
            tvText.setText(R.string.password_not_validation_message)
            // The title and message get text but are then hidden, so only the input field and the
            // confirm button are visible.
            tvTitle.visibility = View.GONE
            tvText.visibility = View.GONE
            val btnConfirm = builder.findViewById<Button>(R.id.btn_confirm)
            btnConfirm.typeface = Fonts.getRegularTypeface(activity)
            btnConfirm.setOnClickListener {
                // The trim removes spaces and control characters at both ends; the comparison
                // below ignores case.
                val input = etCode.text.toString().trim { it <= ' ' }
                when {
                    "".equals(input, ignoreCase = true) -> {
                        etCode.requestFocus()
                        etCode.error = getString(R.string.empty_password_error)
                    }
                    // A match against Config.getDebugPassword() closes the dialog and opens the
                    // debug screen with a slide transition; any other non-empty input shows an
                    // incorrect-password error on the field.
                    Config.getDebugPassword().equals(input, ignoreCase = true) -> {
                        builder.dismiss()
                        activity.startActivity(Intent(activity, DebugOptionsActivity::class.java))
                        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    }
                    else -> {
                        etCode.requestFocus()
                        etCode.error = getString(R.string.incorrect_password)
                    }
                }
            }
            // The keyboard's Done action triggers the confirm button; the listener returns true
            // for every action, so none of them reaches the default handling.
            etCode.setOnEditorActionListener { _, actionId, _ ->
                if ((actionId and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    btnConfirm.performClick()
                }
                true
            }
            builder.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener { noOpClick(it) }
            // A tap on the root layout dismisses the dialog, matching the cancel-on-outside-touch
            // setting.
            frameLayout.setOnClickListener { builder.dismiss() }
            builder.show()
            // The keyboard is requested 100 ms after show() is called, once the dialog window has
            // been added.
            Handler().postDelayed({ Utils.showSoftKeyboard(requireActivity(), etCode) }, 100)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun getCountryCodeSelected(): String {
        return (findCachedView(R.id.tvCountryCode) as TextView).text.toString()
    }

    private fun getCountryPicker(): CountryPicker {
        // The first call builds the picker; later calls reuse the same instance.
        return countryPickerLazy.value
    }

    /**
     * A null selection leaves the current code unchanged; otherwise the dial code replaces it and
     * becomes the value validation uses.
     */
    override fun onSelectCountry(country: Country?) {
        if (country != null) {
            (findCachedView(R.id.tvCountryCode) as TextView).text = country.getDialCode()
        }
    }

    /**
     * Returns the cached view, or looks it up in the current fragment view and caches it if found.
     * Before the view exists, or for an id not in the layout, it returns null and caches nothing.
     */
    fun findCachedView(idRes: Int): View? {
        var view = viewCache[idRes]
        if (view == null) {
            val fragmentView = this.view
            if (fragmentView != null) {
                view = fragmentView.findViewById(idRes)
                if (view != null) {
                    viewCache[idRes] = view
                }
            } else {
                view = null
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Implemented by the host activity. The fragment calls getLoginState and getPhoneNumber to
     * fill the screen, and calls one start method per chosen login path.
     */
    interface InteractionListener {
        fun getLoginState(): SplashNewActivity.State
        fun getPhoneNumber(): String
        fun startDefaultLogin(phone: String)
        fun startPhoneVerification(activity: Activity, fullPhone: String, getCountryCode: String)
        fun onFacebookLogin()
        fun onGoogleLogin()
        fun onNotpLogin(userName: String, phoneNumber: String?, countryCode: String)
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle; the fragment reads nothing from it.
         */
        fun create(): LoginFragment {
            val fragment = LoginFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
