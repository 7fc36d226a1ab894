/*
 * Mutable holder for the rental flow's search request, chosen items, current ride and fare.
 * Because it is a Dagger module that provides itself as a singleton, every class injected from its
 * component shares these fields.
 */
package product.clicklabs.jugnoo.p2prental.di.module.transportlayer

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailItem
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem
import product.clicklabs.jugnoo.p2prental.ptpbases.models.response.CarRentalCurrentRideResponse

/** The car-rental selection shared by the screens of one search and booking. */
@Module
class InjectTransport {

    var fetchVehicleRequest = FetchVehicleRequest()

    var vehicleListItem = VehicleListItem()

    var rentalHistoryItem = RentalHistoryItem()

    var vehicleDetailItem: VehicleDetailItem? = null

    var currentRide = CarRentalCurrentRideResponse()

    var rentalFare: Double? = null

    /**
     * Clears only the search request; the list, detail and history items, the current ride and the
     * fare keep their values.
     */
    fun reset() {
        fetchVehicleRequest = FetchVehicleRequest()
    }

    /**
     * Returns this module object, so Singleton scope hands every injectee the same instance.
     */
    @Provides
    @Singleton
    fun getInstance(): InjectTransport = this
}
