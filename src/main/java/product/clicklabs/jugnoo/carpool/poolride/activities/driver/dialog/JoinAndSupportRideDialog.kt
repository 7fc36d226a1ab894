/*
 * Declares the Callback a host implements to serve the dialog: ride, request and summary events,
 * feedback, the cancel check, the app type and the header title. The class itself has no fields.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog

import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ActiveRequest

/** Joining or supporting a pool ride; its host answers through Callback. */
class JoinAndSupportRideDialog {
    interface Callback {
        fun onRideSelected(activeRequest: ActiveRequest)
        fun onFeedbackSubmitted()
        fun getAppType(): Int
        fun canCancelRide(requestData: ActiveRequest): Boolean
        fun onActiveRequestSelected(activeRequest: ActiveRequest)
        fun onRideSummaryClosed(activeRequest: ActiveRequest)
        fun setHeaderTitle(title: String)
    }
}
