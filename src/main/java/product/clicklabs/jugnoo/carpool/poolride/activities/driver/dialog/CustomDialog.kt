/*
 * Builds and shows a translucent two-button dialog over an activity. Null or empty labels keep the
 * layout's own button text. Each button dismisses the dialog and then calls the matching Callback
 * method, if a callback was given. Any exception while building or showing is caught and printed,
 * so the caller then gets neither a dialog nor a callback.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import product.clicklabs.jugnoo.R

object CustomDialog {

    interface Callback {
        fun onNegative()
        fun onPositive()
    }

    @JvmStatic
    fun show(activity: Activity, title: String?, positiveText: String?, negativeText: String?, cancelable: Boolean, callback: Callback?) {
        try {
            val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
            dialog.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogFade
            dialog.setContentView(R.layout.dialog_two_buttons_capsule_vert_2)
            // Together with FLAG_DIM_BEHIND, this darkens the activity behind the dialog to 60%.
            dialog.getWindow()!!.getAttributes().dimAmount = 0.6f
            dialog.getWindow()!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.setCancelable(cancelable)
            // The same flag controls both back-press and outside-tap dismissal, so a dialog closed
            // either way calls no callback method.
            dialog.setCanceledOnTouchOutside(cancelable)

            (dialog.findViewById(R.id.title) as TextView).text = title

            val positive = dialog.findViewById(R.id.positive) as Button
            val negative = dialog.findViewById(R.id.negative) as Button

            if (!TextUtils.isEmpty(positiveText)) positive.text = positiveText
            if (!TextUtils.isEmpty(negativeText)) negative.text = negativeText

            positive.setOnClickListener { view ->
                dialog.dismiss()
                if (callback != null) {
                    callback.onPositive()
                }
            }

            negative.setOnClickListener { view ->
                dialog.dismiss()
                if (callback != null) {
                    callback.onNegative()
                }
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
