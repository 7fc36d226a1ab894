package product.clicklabs.jugnoo.carrental.views.bookingdetailshost

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import product.clicklabs.jugnoo.carrental.models.bookingrequests.BookingRequest

/** The host's view of one booking request, and whether its map is shown. */
class RentalBookingDetailsHostVM : ViewModel() {
    val bookingRequest = ObservableField<BookingRequest>()
    val showMap = ObservableBoolean(false)
}
