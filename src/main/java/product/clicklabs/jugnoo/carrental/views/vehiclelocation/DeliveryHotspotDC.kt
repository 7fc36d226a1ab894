package product.clicklabs.jugnoo.carrental.views.vehiclelocation

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter
import product.clicklabs.jugnoo.carrental.views.vehicleavailability.Duration

/** A delivery hotspot as edited in its card: label, charge (value) in currency, and the durations it applies to. */
class DeliveryHotspotDC(
    var label: String? = null,
    var value: String? = null,
    var currency: String? = null,
    val durationAdapter: RecyclerAdapter<Duration> = RecyclerAdapter(R.layout.item_delivery_days)
)
