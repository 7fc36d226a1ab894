package product.clicklabs.jugnoo.carrental.models.generic

import product.clicklabs.jugnoo.carrental.genericadapters.AbstractModel

/** One choice of a spinner: its server id and the text shown. */
class SpinnerModel(val id: Int? = null, val name: String? = null) : AbstractModel()
