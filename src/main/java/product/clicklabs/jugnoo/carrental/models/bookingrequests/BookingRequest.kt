/*
 * Carries one booking request's vehicle, customer, times, status and fare as plain values. It also
 * offers helpers the layout can call for display: times go through DateOperations, and ratings go
 * through a one-decimal pattern.
 */
package product.clicklabs.jugnoo.carrental.models.bookingrequests

import java.text.DecimalFormat
import product.clicklabs.jugnoo.carrental.models.bookingdetailscustomer.FareBreakdown
import product.clicklabs.jugnoo.utils.DateOperations

/** A customer's request to book one of the host's vehicles, as the host's booking screen shows it. */
data class BookingRequest(
    val name: String? = null,
    val brand: String? = null,
    val model_name: String? = null,
    val vehicle_image: String? = null,
    val start_time: String? = null,
    val end_time: String? = null,
    val engagement_status: Int = 0,
    val customer_rating: Double = 0.0,
    val vehicle_rating: Double = 0.0,
    val customer_completed_bookings: Int = 0,
    val statusText: String? = null,
    val statusColor: Int = 0,
    val actual_fare_breakdown: FareBreakdown? = null
) {
    fun getDateToDisplay(time: String?): String? = DateOperations.formatIsoDateDayMonthYear(time)

    fun getTimeToDisplay(time: String?): String? = DateOperations.formatIsoTimeAmPm(time)

    /**
     * The #.# pattern keeps at most one decimal and drops a trailing zero, so 4.0 shows as 4 and
     * 4.25 shows as 4.2 under DecimalFormat's default half-even rounding.
     */
    fun getFormattedRating(rating: Double): String = DecimalFormat("#.#").format(rating)
}
