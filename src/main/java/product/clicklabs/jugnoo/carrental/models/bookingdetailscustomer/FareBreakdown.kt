/*
 * Holds the parts of a booking's fare. Every amount defaults to 0.0 and the discount info to null,
 * so unset parts read as zero.
 */
package product.clicklabs.jugnoo.carrental.models.bookingdetailscustomer

data class FareBreakdown(
    val vehicle_fare: Double = 0.0,
    val delivery_charges: Double = 0.0,
    val booking_charges: Double = 0.0,
    val addons_cost: Double = 0.0,
    val duration_based_discount: Double = 0.0,
    val duration_based_discount_info: Any? = null,
    val tax: Double = 0.0,
    val sub_total: Double = 0.0,
    val security_deposit: Double = 0.0
)
