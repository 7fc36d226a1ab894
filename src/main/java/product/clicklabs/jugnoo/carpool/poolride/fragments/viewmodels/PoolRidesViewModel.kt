package product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels

import androidx.lifecycle.ViewModel

/** The pool rides screen's view model; its pages load their own rides. */
class PoolRidesViewModel : ViewModel()
