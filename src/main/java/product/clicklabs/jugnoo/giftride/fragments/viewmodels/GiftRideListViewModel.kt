package product.clicklabs.jugnoo.giftride.fragments.viewmodels

import androidx.lifecycle.ViewModel

/** Shared by the gift ride screens of one activity; they keep no data in it yet. */
class GiftRideListViewModel : ViewModel()
