/*
 * Each method takes a request object and a showProgress flag. PresenterImpl sends each one through
 * the matching P2PRentalApiService call and hands the answer to its BaseMVP view, not to the
 * caller. insertVehicleInformation also takes an image file, which goes with the form as a
 * separate part.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.presenter

import java.io.File
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.InsertVehicleInformationRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest

/** Contract for listing a vehicle: cities, makes and models, extra fields, documents, insert and detail. */
interface Presenter {
    fun fetchCities(request: FetchCityRequest, showProgress: Boolean)
    fun fetchVehicleMakeModelDetail(request: FetchVehicleMakeModelDetailRequest, showProgress: Boolean)
    fun fetchAdditionalFields(request: AdditionalFieldRequest, showProgress: Boolean)
    fun fetchVehicleDocuments(request: FetchVehicleDocumentsRequest, showProgress: Boolean)
    fun insertVehicleInformation(request: InsertVehicleInformationRequest, image: File, showProgress: Boolean)
    /**
     * Uses the same detail request as the enable screen.
     */
    fun fetchVehicleDetail(request: FetchVehicleDetailRequest, showProgress: Boolean)
}
