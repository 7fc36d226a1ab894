package product.clicklabs.jugnoo.carrental.views.vehicleavailability

import product.clicklabs.jugnoo.carrental.genericadapters.AbstractModel

/** A selectable duration (a day or period) shown in a delivery hotspot's list. */
class Duration(val displayName: String? = null, var isSelected: Boolean = false) : AbstractModel()
