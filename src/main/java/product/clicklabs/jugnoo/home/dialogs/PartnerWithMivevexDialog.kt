/*
 * Shows a non-cancelable dimmed dialog with a caller-supplied title and message, and a banner and
 * button that depend on partner data in Data.autoData. Without a partner image URL, it shows a
 * bundled square image and the button opens a URL read from Prefs. With one, Glide loads the image
 * into a 3:1 banner, the button is relabelled and calls MenuAdapter.handleMenuItem with the
 * FREE_RIDES tag, and a language toggle is wired. The banner ratio is set on a ConstraintSet
 * cloned from the parent layout and applied just before show(). A second show() while the dialog
 * is visible is ignored, and every close reaches Callback.onDismissed through the dismiss
 * listener.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.model.LatLng
import com.mimevo.utils.Utils
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.MenuInfoTags
import product.clicklabs.jugnoo.home.adapters.MenuAdapter
import product.clicklabs.jugnoo.utils.Prefs

class PartnerWithMivevexDialog {

    /**
     * Null until the first show(), then holds the most recently built dialog.
     */
    private var dialog: Dialog? = null

    interface Callback {
        fun onDismissed()
    }


    /**
     * Whether the English text shows; show() sets it again, as each dialog opens in English.
     */
    private var englishSelected = true

    fun show(activity: Activity, title: String, message: String, callback: Callback) {
        try {
            // This early return also leaves englishSelected as the visible dialog last set it.
            if (dialog?.isShowing == true) {
                return
            }
            englishSelected = true
            dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
            dialog?.setContentView(R.layout.dialog_partner)
            dialog?.let { dialog ->
                dialog.window!!.attributes.dimAmount = 0.6f
                dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // Back press and outside taps are ignored, so the user can close it only with the
                // close icon or the button; code can still call dismiss().
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.findViewById<AppCompatTextView>(R.id.tvTitle).text =
                    title
                dialog.findViewById<AppCompatTextView>(R.id.tvMessage).text =
                    message

                // This is the default label; the image branch below replaces it with the free-ride
                // label.
                dialog.findViewById<AppCompatButton>(R.id.bPartnerWithMivevex)
                    .text = activity.getString(
                    R.string.partner_with_us,
                    activity.getString(R.string.app_name)
                )

                // Both button handlers and the close icon dismiss the dialog, so each of them
                // reaches this listener.
                dialog.setOnDismissListener {
                    callback.onDismissed()
                }
                // Cloning copies the current constraints of clPartnerWithUs, so applyTo later
                // changes only the banner's dimension ratio and leaves the rest of the layout as
                // inflated.
                val clParent = dialog.findViewById<ConstraintLayout>(R.id.clPartnerWithUs)
                val constraintSet = ConstraintSet()
                constraintSet.clone(clParent)
                val partnerData = Data.autoData?.partners
                // The first entry of partners supplies the image. If the list is null or empty or
                // that entry has no imageUrl, partner.imageUrl is used instead. When both are null, the
                // bundled drawable and the prefs URL flow are used.
                val partnerImageUrl = partnerData?.let { it.firstOrNull()?.imageUrl } ?: Data.autoData?.partner?.imageUrl
                if (partnerImageUrl == null) {
                    dialog.findViewById<AppCompatImageView>(R.id.imageViewBanner)
                        .setImageResource(R.drawable.ic_partner_map)
                    // A 1:1 ratio fits the bundled square map drawable.
                    constraintSet.setDimensionRatio(R.id.imageViewBanner, "1:1")
                    dialog.findViewById<AppCompatButton>(R.id.bPartnerWithMivevex)
                        .setOnClickListener {
                            // The try covers Prefs and openUrl failures, so the dismiss below
                            // still runs.
                            try {
                                // The URL comes from the "customer_partner_url" pref, and the
                                // fixed default is used when that key is not stored.
                                Utils.openUrl(
                                    activity,
                                    Prefs.with(activity)
                                        .getString(
                                            "customer_partner_url",
                                            "https://www.company.example/franchise/"
                                        ),
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            dialog.dismiss()
                        }
                } else {
                    // The placeholder shows in the banner while Glide loads partnerImageUrl.
                    val requestOptions: RequestOptions =
                        RequestOptions()
                            .placeholder(R.drawable.ic_fresh_item_placeholder)
                    Glide.with(activity)
                        .load(partnerImageUrl)
                        .apply(requestOptions)
                        .into(dialog.findViewById<AppCompatImageView>(R.id.imageViewBanner))
                    // A 3:1 ratio makes the remote image a wide banner, not the square used in the
                    // other branch.
                    constraintSet.setDimensionRatio(R.id.imageViewBanner, "3:1")
                    dialog.findViewById<AppCompatButton>(R.id.bPartnerWithMivevex)
                        .setOnClickListener {
                            try {
                                // The FREE_RIDES tag and the fallback coordinates from Data are
                                // passed through as they are, and any failure is printed so the
                                // dialog still closes.
                                MenuAdapter.handleMenuItem(
                                    MenuInfoTags.FREE_RIDES.tag,
                                    0,
                                    0,
                                    activity, LatLng(Data.fallbackLatitude, Data.fallbackLongitude)
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            dialog.dismiss()

                        }
                    // This overrides the partner label set earlier, so the label for this branch
                    // is the free-ride text.
                    dialog.findViewById<AppCompatButton>(R.id.bPartnerWithMivevex)
                        .setText(
                            activity.getString(
                                R.string.avail_free_ride,
                                activity.getString(R.string.app_name)
                            )
                        )

                    // Each tap flips englishSelected and swaps the title and message between the
                    // English and Tamil strings; the button keeps its free-ride label. This replaces
                    // the title and message passed to show().
                    dialog.findViewById<AppCompatTextView>(R.id.tvChangeLanguage)
                        .setOnClickListener {
                            // englishSelected is true when the dialog opens, so the first tap
                            // takes the else branch and shows Tamil, and the second tap restores
                            // the English resource strings, not the caller's title and message.
                            if (!englishSelected) {
                                englishSelected = true
                                dialog.findViewById<AppCompatTextView>(R.id.tvTitle)
                                    .setText(activity.getString(R.string.avail_free_rides))
                                dialog.findViewById<AppCompatTextView>(R.id.tvMessage)
                                    .setText(activity.getString(R.string.carpool_free_ride_msg))
                                dialog.findViewById<AppCompatButton>(R.id.bPartnerWithMivevex)
                                    .setText(
                                        activity.getString(
                                            R.string.avail_free_ride,
                                            activity.getString(R.string.app_name)
                                        )
                                    )
                            } else {
                                englishSelected = false
                                dialog.findViewById<AppCompatTextView>(R.id.tvTitle)
                                    .setText(activity.getString(R.string.avail_free_rides_tamil))
                                dialog.findViewById<AppCompatTextView>(R.id.tvMessage)
                                    .setText(activity.getString(R.string.carpool_free_ride_msg_tamil))
                                dialog.findViewById<AppCompatButton>(R.id.bPartnerWithMivevex)
                                    .setText(
                                        activity.getString(
                                            R.string.avail_free_ride,
                                            activity.getString(R.string.app_name)
                                        )
                                    )
                            }
                        }
                }
                // This runs after either branch, so the chosen ratio (1:1 or 3:1) is in the layout
                // before show(); without it, the ratio changes stay only on the ConstraintSet.
                constraintSet.applyTo(clParent)
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing before the first show(), because dialog is still null; otherwise closing this
     * way also triggers onDismissed.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}
