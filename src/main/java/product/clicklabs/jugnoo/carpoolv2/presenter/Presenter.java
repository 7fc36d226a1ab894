/*
 * Declares the requests that a vehicle screen's presenter must serve: loading vehicle data,
 * documents, form fields, make and model details and cities, and saving vehicle information. Every
 * method takes a typed request object and a flag that tells the implementation whether to show a
 * loader while the call runs.
 */
package product.clicklabs.jugnoo.carpoolv2.presenter;

import java.io.File;

import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.AdditionalFieldRequest;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchCityRequest;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.FetchVehicleMakeModelDetailRequest;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request.InsertVehicleInformationRequest;
import product.clicklabs.jugnoo.carpoolv2.models.request.FetchVehicleDocumentsRequest;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest;

public interface Presenter {

    void fetchVehicleDetail(FetchVehicleDetailRequest request, boolean isLoaderShow);

    void fetchVehicleDocuments(FetchVehicleDocumentsRequest request, boolean isLoaderShow);

    void fetchAdditionalFields(AdditionalFieldRequest request, boolean isLoaderShow);

    /**
     * The only call that also carries a File, which is sent along with the vehicle information
     * request.
     */
    void insertVehicleInformation(InsertVehicleInformationRequest request, File file, boolean isLoaderShow);

    void fetchVehicleMakeModelDetail(FetchVehicleMakeModelDetailRequest request, boolean isLoaderShow);

    void fetchCity(FetchCityRequest request, boolean isLoaderShow);
}
