/*
 * Collects a driver's name and phone number and submits them as a referral. setListeners checks
 * the two fields before it calls submitReferral, which sends them through RestClient's referDriver
 * call with a Retrofit callback. Network errors open an error dialog whose positive button calls
 * submitReferral again. setData fills the description, an optional tappable details link and the
 * header image from values stored in Prefs, and falls back to string resources when those are
 * empty.
 */
package product.clicklabs.jugnoo.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_refer_driver_new.*

import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.DialogErrorType
import product.clicklabs.jugnoo.retrofit.RestClient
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

class ReferDriverNewActivity : BaseAppCompatActivity() {

    private fun submitReferral() {
        try {
            // When offline, no request is made, and the NO_NET error dialog offers a retry
            // instead.
            if (MyApplication.getInstance().isOnline()) {

                DialogPopup.showLoadingBox(this@ReferDriverNewActivity, resources.getString(R.string.loading))

                val params = HashMap<String, String>()
                params["access_token"] = Data.userData.accessToken
                params["driver_name"] = etDriverName.text.toString()
                params["driver_phone_no"] = etPhone.text.toString()

                // the access token is kept out of the log
                Log.debug("Refer Driver params=", "" + params.filterKeys { it != "access_token" })
                // Runs after the log line, so any defaults it adds are not logged; filterKeys
                // built a separate map for the log, and params still carries the token.
                HomeUtil().putDefaultParams(params)

                RestClient.getApiService().referDriver(params,object :Callback<SettleUserDebt>{
                    override fun success(settleUserDebt: SettleUserDebt, response: Response) {
                        DialogPopup.dismissProgressDialog()
                        // The raw body bytes are decoded only for the debug log; the parsed
                        // SettleUserDebt decides the outcome.
                        val jsonString = String((response.body as TypedByteArray).bytes)
                        Log.debug("Refer Driver Response", "" + jsonString)

                        // Only ACTION_COMPLETE counts as success, and its dialog button closes the
                        // screen with the slide-out animation. Any other flag shows the server
                        // message and leaves the filled-in form open for another try.
                        if (settleUserDebt.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                            DialogPopup.showOneButtonDialogWithListener(this@ReferDriverNewActivity, "", settleUserDebt.message, View.OnClickListener {
                                finish()
                                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                            })
                        } else {
                            DialogPopup.showOneButtonMessageDialog(this@ReferDriverNewActivity, "", settleUserDebt?.message)
                        }
                    }

                    override fun failure(error: RetrofitError) {
                        Log.error("Refer Driver error", "" + error)
                        DialogPopup.dismissProgressDialog()
                        // Unlike NO_NET, which is raised before any request, this follows a
                        // request that was sent; a retry repeats the whole submission, including
                        // the loading box.
                        showErrorDialog(DialogErrorType.CONNECTION_LOST)
                    }


                })
            } else {
                showErrorDialog(DialogErrorType.NO_NET)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Serves both NO_NET and CONNECTION_LOST. The positive button reruns submitReferral with the
     * fields' current text, which skips the empty and phone-format checks in setListeners; the
     * negative button does nothing further here.
     */
    private fun showErrorDialog(no_net: DialogErrorType) {
        DialogPopup.showErrorDialog(this@ReferDriverNewActivity,
                no_net, object : Utils.AlertCallBackWithButtonsInterface {
            override fun positiveClick(view: View) {
                submitReferral()
            }

            override fun negativeClick(view: View) {

            }
        })
    }

    private fun setData() {
        val imageUrl = Prefs.with(this).getString("c2d_referral_image", "")
        val infoString = Prefs.with(this).getString("c2d_referral_info", "")
        // If the stored info string is empty, the description falls back to the default text
        // formatted with the app name, and the details link is never added.
        if (!TextUtils.isEmpty(infoString)) {
            tvDescription.text = infoString

            val detailUrl = Prefs.with(this).getString("c2d_referral_details", "")
            if (!TextUtils.isEmpty(detailUrl)){
                val ss1 = SpannableStringBuilder("\n${getString(R.string.see_how_it_works)}")
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        try {
                            val html = Utils.DetectHtml.isHtml(detailUrl)
                            // The stored details value itself becomes the dialog body, and the
                            // result of Utils.DetectHtml.isHtml is passed as the last argument.
                            DialogPopup.showCustomOneButtonDialogSimple(
                                this@ReferDriverNewActivity,
                                "",
                                detailUrl,
                                true,
                                true,
                                html
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Both spans cover the whole appended text, newline included, so all of it is
                // tappable and shown in the theme colour.
                ss1.setSpan(clickableSpan, 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss1.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvDescription.append(ss1)
                // Without LinkMovementMethod, the TextView would not pass taps on to the
                // ClickableSpan.
                tvDescription.movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            tvDescription.text = getString(R.string.earn_money_for_each_driver_you_refer,getString(R.string.app_name))
        }

        // With no stored image URL, the view is left as the layout sets it; if the load fails, the
        // same drawable used as the placeholder is shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_driver_referral_new)
                    .error(R.drawable.ic_driver_referral_new)
                    .into(ivDriverReferral)
        }
        tvHeader.text = getString(R.string.digitize_your_fleet_for_free_of_cost, getString(R.string.app_name))

    }

    private fun applyTypeface() {
        tvHeader.typeface = Fonts.getRegularTypeface(this)
        tvDescription.typeface = Fonts.getRegularTypeface(this)
        tvTitle.typeface = Fonts.getRegularTypeface(this)
        etDriverName.typeface = Fonts.getRegularTypeface(this)
        etPhone.typeface = Fonts.getRegularTypeface(this)
        btnRefer.typeface = Fonts.getRegularTypeface(this)
    }

    private fun setListeners() {
        btnRefer.setOnClickListener {
            // When both fields are non-empty, only the phone format check is left. For example,
            // name "A" with phone "" reaches the phone branch below, where the phone field gets
            // focus and the error and the name error is cleared. Each failing branch sets one
            // field's error and clears the other's.
            if (etDriverName.text.toString().length > 0 && etPhone.text.toString().length > 0) {
                if (Utils.isValidPhoneNumber(etPhone.text.toString())) {

                    submitReferral()
                } else {
                    etPhone.requestFocus()
                    etPhone.error = getString(R.string.recharge_enter_valid_phone_number)
                    etDriverName.error = null
                }
            } else {
                // When both fields are empty, the name check comes first, so the name field gets
                // focus and the error.
                if (etDriverName.text.toString().length == 0) {
                    etDriverName.requestFocus()
                    etDriverName.error = getString(R.string.enter_driver_name)
                    etPhone.error = null

                } else if (etPhone.text.toString().length == 0) {
                    etPhone.requestFocus()
                    etPhone.error = getString(R.string.enter_driver_phone)
                    etDriverName.error = null
                } else {

                    etDriverName.error = getString(R.string.enter_driver_name)
                    etPhone.error = null
                }
            }
        }

        ivBack.setOnClickListener { onBackPressed() }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Utils.setStatusBarColor(R.color.theme_color, this)
        super.onCreate(savedInstanceState)
        // setContentView must come before setupTitle, setListeners, applyTypeface and setData,
        // because all of them use the layout's views through the synthetic bindings.
        setContentView(R.layout.activity_refer_driver_new)
        setupTitle()
        setListeners()
        applyTypeface()
        setData()
    }

    private fun setupTitle() {
        tvTitle.text = getString(R.string.refer_driver)
    }


    companion object {
        /**
         * Takes no extras, because the screen gets all its content from Prefs and string
         * resources.
         */
        fun createIntent(context: Context) = Intent(context, ReferDriverNewActivity::class.java)
    }
}
