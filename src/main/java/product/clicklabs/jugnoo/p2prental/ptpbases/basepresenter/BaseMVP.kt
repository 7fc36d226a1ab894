package product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter

import android.util.Log
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.p2prental.utiles.P2PRentalUtils
import product.clicklabs.jugnoo.utils.DialogPopup

interface BaseMVP {
    /**
     * Callback for Retrofit network response.
     * @param pResponse Server response
     */
    fun onSuccess(pResponse: Any)

    /**
     * Callback for request failure: shows the matching dialog on the UI thread and logs the message.
     * @param pResponse Server or Local error
     * @param code Error code
     */
    fun onError(pResponse: String, code: Int) {
        // With no current activity, no dialog or logout happens, but the message is still logged.
        val activity = MyApplication.getInstance()?.currentActivity
        activity?.runOnUiThread {
            if (code == ApiResponseFlags.INVALID_ACCESS_TOKEN.getOrdinal()) {
                // An invalid access token logs the user out instead of showing a dialog.
                P2PRentalUtils().logout(MyApplication.getInstance()?.currentActivity!!)
            } else if (code == ApiResponseFlags.ACTION_FAILED.getOrdinal()) {
                DialogPopup.showOneButtonMessageDialog(MyApplication.getInstance()?.currentActivity,"",pResponse)
            } else if (code == ApiResponseFlags.SHOW_MESSAGE.getOrdinal()) {
                DialogPopup.showOneButtonMessageDialog(MyApplication.getInstance()?.currentActivity,"",pResponse)
            } else if (code == ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal()) {
                DialogPopup.showOneButtonMessageDialog(MyApplication.getInstance()?.currentActivity,"",pResponse)
            } else {
                // Unrecognised codes show a generic message instead of pResponse.
                DialogPopup.showOneButtonMessageDialog(MyApplication.getInstance()?.currentActivity,"",MyApplication.getInstance().getString(R.string.rest_api_error_message))
            }
        }
        // This runs right away, before the posted UI work, and also when there is no activity.
        Log.e(this.javaClass.simpleName, pResponse)
    }

}
