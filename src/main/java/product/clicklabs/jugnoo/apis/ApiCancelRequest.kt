/*
 * Posts the access token to the cancel endpoint and reports the result through the callback,
 * showing every error as a one-button message rather than a retry dialog. The callback chooses,
 * before the request, whether a loader appears.
 */
package product.clicklabs.jugnoo.apis

import android.app.Activity
import org.json.JSONObject
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt
import product.clicklabs.jugnoo.utils.DialogPopup
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/** Cancels the user's pending ride request. */
class ApiCancelRequest {

    companion object {
        /**
         * The companion holds no state, so each call is independent and the activity serves only
         * for dialogs and strings.
         */
        fun cancelRequest(activity: Activity, callback: Callback) {
            if (!MyApplication.getInstance().isOnline()) {
                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again))
                callback.onFailure()
                return
            }
            // dismissProgressDialog still runs on every reply, even when shouldShowLoader returned
            // false.
            if (callback.shouldShowLoader()) {
                DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading))
            }
            val params = HashMap<String, String>()
            params["access_token"] = Data.userData.accessToken
            HomeUtil().putDefaultParams(params)
            RestClient.getApiService().cancelTheRequest(params, object : retrofit.Callback<SettleUserDebt> {
                override fun success(settleUserDebt: SettleUserDebt?, response: Response) {
                    DialogPopup.dismissProgressDialog()
                    try {
                        val jObj = JSONObject(String((response.body as TypedByteArray).bytes))
                        if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                            callback.onSuccess()
                            // Returning here keeps the trailing onFailure from also firing after a
                            // success.
                            return
                        }
                        DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A refused flag and an unreadable reply both fall through to this single
                    // onFailure; only the refused flag shows a message.
                    callback.onFailure()
                }

                override fun failure(error: RetrofitError) {
                    DialogPopup.dismissProgressDialog()
                    DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again))
                    callback.onFailure()
                }
            })
        }
    }

    interface Callback {
        fun onSuccess()

        fun onFailure()

        fun shouldShowLoader(): Boolean
    }
}
