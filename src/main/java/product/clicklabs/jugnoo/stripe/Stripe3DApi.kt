/*
 * Confirms a card for 3D Secure with the app's server and fetches the client secret that such a
 * setup needs. Each request sends the user's access token plus HomeUtil's default params through
 * RestClient and can show a loading dialog. It reads the raw response body as JSON and reports to
 * the Stripe3DCallback given at construction. The caller gets the secret through onClientSecret
 * and passes a setup-intent id to confirm3DCard on its own; this class keeps no state between the
 * two calls. The error and message dialogs cast the context to Activity, so the context must be
 * one.
 */
package product.clicklabs.jugnoo.stripe

import android.app.Activity
import android.content.Context
import android.view.View
import com.mimevo.feed.models.FeedCommonResponse
import com.stripe.android.model.Card
import com.stripe.android.model.CardBrand
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.DialogErrorType
import product.clicklabs.jugnoo.datastructure.PaymentOption
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray
import java.util.HashMap

class Stripe3DApi(pContext: Context, pstripe3dcallback: Stripe3DCallback) {

    private val context : Context
    private val callback: Stripe3DCallback

    init {
        this.context = pContext
        this.callback = pstripe3dcallback
    }

    /**
     * Compares against CardBrand's toString output and maps American Express to "Amex" and
     * MasterCard to "Mastercard"; any other brand string passes through unchanged.
     */
    private fun normalizeBrand(s: String): String {
        return if (s.equals(CardBrand.AmericanExpress.toString())) "Amex" else if (s.equals(CardBrand.MasterCard.toString())) "Mastercard" else s
    }

    /**
     * Pads to two digits, so 3 becomes "03" and 12 stays "12"; null gives an empty string, so
     * exp_month is then sent blank.
     */
    private fun formatTwoDigits(integer: Int?): String {
        return if (integer == null) {
            ""
        } else if (integer < 10) {
            "0$integer"
        } else {
            integer.toString()
        }
    }

    /**
     * All three button handlers do nothing, so the dialog only informs; the Activity cast throws
     * if the context is not an Activity.
     */
    private fun showErrorDialog(type: DialogErrorType) {
        DialogPopup.showErrorDialog(context as Activity, type, object : Utils.AlertCallBackWithButtonsInterface {
            override fun positiveClick(view: View?) {
            }

            override fun neutralClick(view: View?) {
            }

            override fun negativeClick(view: View?) {
            }
        })
    }

    fun confirm3DCard(card: Card?, setupIntentId: String?, pPaymentOption : PaymentOption, showDialog : Boolean) {
        // The request goes out only when the device is online, setupIntentId is non-empty and card
        // is non-null; if any check fails, the NO_NET dialog is shown.
        if (MyApplication.getInstance().isOnline() && !(setupIntentId.isNullOrEmpty()) && card != null) {
            // The dialog is always created but shown only when showDialog is true; success
            // dismisses it either way.
            val dialog = DialogPopup.showLoadingDialog(context, context.resources.getString(R.string.loading))

            if(showDialog)
                dialog.show()

            val map: MutableMap<String, String> = HashMap()
            val accessToken = Data.userData.accessToken

            map.put("access_token", accessToken)
            map.put("setup_intent_id", setupIntentId)

            // String templates turn a null last4 or name into the literal text "null".
            map.put("last_4", "${card.last4}")
            map.put("brand", "${normalizeBrand(card!!.brand.toString())}")
            map.put("exp_month", "${formatTwoDigits(card!!.expMonth)}")
            map.put("exp_year", "${card!!.expYear}")
            map.put("is_delete", "0")
            // The payment option is sent as its ordinal number, not its name.
            map.put("payment_option", "${pPaymentOption.getOrdinal()}")
            map.put("name_on_card", "${card.name}")

            HomeUtil().putDefaultParams(map)

            RestClient.getApiService().confirm3DCard(map, object : retrofit.Callback<FeedCommonResponse> {
                override fun success(settleUserDebt: FeedCommonResponse, response: Response) {
                    dialog.dismiss()
                    // Reads the raw body bytes instead of the parsed FeedCommonResponse; the cast
                    // assumes Retrofit delivered a TypedByteArray body.
                    val responseString: String = String((response.body as TypedByteArray).bytes)

                    try {
                        val jObj = JSONObject(responseString)
                        // If userData is null when the response arrives, neither the callback nor
                        // any dialog runs.
                        if (Data.userData != null) {
                            // A response with no "flag" field defaults to ACTION_COMPLETE, so it
                            // counts as success.
                            val flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal())
                            val message = JSONParser.getServerMessage(jObj)
                            if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                callback.onConfirmResult(true, message)
                            } else {
                                // On a non-complete flag the server message is shown only when
                                // showDialog is true, but the callback always gets false with that
                                // message.
                                if(showDialog) {
                                    DialogPopup.showOneButtonMessageDialog(context as Activity, "", message)
                                }
                                callback.onConfirmResult(false, message)
                            }
                        }
                    } catch (e: Exception) {
                        // A JSON parse failure never reaches the callback; only the optional
                        // SERVER_ERROR dialog reports it.
                        e.printStackTrace()
                        if(showDialog) {
                            showErrorDialog(DialogErrorType.SERVER_ERROR)
                        }
                    }
                }

                override fun failure(error: RetrofitError) {
                    if(showDialog) {
                        dialog.dismiss()
                    }
                    // The CONNECTION_LOST dialog appears even when showDialog is false.
                    showErrorDialog(DialogErrorType.CONNECTION_LOST)
                }
            })
        } else {
            showErrorDialog(DialogErrorType.NO_NET)
        }
    }

    /**
     * Asks the server for a client secret with only the access token and default params;
     * onClientSecret runs only when the flag is ACTION_COMPLETE.
     */
    fun getClientSecretFor3DCardFromServer (showDialog: Boolean) {
        if (MyApplication.getInstance().isOnline()) {
            val dialog = DialogPopup.showLoadingDialog(context, context.resources.getString(R.string.loading))
            if(showDialog)
                dialog.show()
            val map: MutableMap<String, String> = HashMap()
            val accessToken = Data.userData.accessToken

            map.put("access_token", accessToken)

            HomeUtil().putDefaultParams(map)

            RestClient.getApiService().getClientSecret(map, object : retrofit.Callback<FeedCommonResponse> {
                override fun success(settleUserDebt: FeedCommonResponse, response: Response) {
                    dialog.dismiss()
                    val responseString: String = String((response.body as TypedByteArray).bytes)

                    try {
                        val jObj = JSONObject(responseString)
                        if (Data.userData != null) {
                            val flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal())
                            val message = JSONParser.getServerMessage(jObj)
                            if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                // A missing "client_secret" field is passed on as an empty string,
                                // so callers should check for emptiness.
                                callback.onClientSecret(jObj.optString("client_secret",""))
                            } else {
                                if(showDialog) {
                                    DialogPopup.showOneButtonMessageDialog(context as Activity, "", message)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if(showDialog) {
                            showErrorDialog(DialogErrorType.SERVER_ERROR)
                        }
                    }
                }

                override fun failure(error: RetrofitError) {
                    if(showDialog) {
                        dialog.dismiss()
                    }
                    showErrorDialog(DialogErrorType.CONNECTION_LOST)
                }
            })
        } else {
            showErrorDialog(DialogErrorType.NO_NET)
        }
    }

    /**
     * This class ignores the return values of both methods.
     */
    interface Stripe3DCallback {
        fun onClientSecret(clientSecret: String): String
        fun onConfirmResult(success: Boolean, message: String) : Boolean
    }
}
