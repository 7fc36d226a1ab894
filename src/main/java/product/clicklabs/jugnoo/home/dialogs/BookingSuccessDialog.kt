/*
 * A confirmation dialog on the shared confirm layout with only its confirm button showing; both
 * ways out, the button and a cancel, go to closeReview, which calls onReviewRequestBack on the
 * hosting activity when it implements ReviewRequestFragment.InteractionListener.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment
import product.clicklabs.jugnoo.fixedRoute.model.BookingData

/** Tells that the shuttle seats are booked; closed (its button or back), it closes their review, so they are not booked and paid again. */
class BookingSuccessDialog : DialogFragment() {

    private var data: BookingData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_home_confirm, container, false)
        root.findViewById<TextView>(R.id.tvTitle).setText(R.string.booking_confirmed)
        root.findViewById<View>(R.id.btnCancel).visibility = View.GONE
        // dismiss() does not trigger onCancel, so this path calls closeReview itself and it runs
        // once.
        root.findViewById<View>(R.id.btnConfirm).setOnClickListener { dismiss(); closeReview() }
        return root
    }

    /**
     * Reached by back press or a touch outside, which bypass the button listener.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeReview()
    }

    private fun closeReview() {
        (activity as? ReviewRequestFragment.InteractionListener)?.onReviewRequestBack()
    }

    companion object {
        fun newInstance(data: BookingData) = BookingSuccessDialog().apply { this.data = data }
    }
}
