/*
 * Declares eight operations for a find-a-car presenter: fetching vehicles and vehicle detail,
 * requesting, confirming and cancelling a booking, tracking the driver, and starting and ending a
 * ride. Each takes one request object plus a trailing ignoreAPICall flag, and how that flag is
 * acted on is left to the implementing class. Every method returns void, so any result or failure
 * has to reach callers through some path other than the return value.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.presenter;

import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.ConfirmBookingRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.EndRideRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.RequestForBookingRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.StartRideRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverRequest;

public interface Presenter {

    void fetchVehicle(FetchVehicleRequest fetchVehicleRequest, boolean ignoreAPICall);

    void requestBooking(RequestForBookingRequest requestForBookingRequest, boolean ignoreAPICall);

    void cancelBooking(CancelBookingRequest cancelBookingRequest, boolean ignoreAPICall);

    void confirmBooking(ConfirmBookingRequest confirmBookingRequest, boolean ignoreAPICall);

    void trackDriver(TrackingP2PDriverRequest trackingP2PDriverRequest, boolean ignoreAPICall);

    void startRide(StartRideRequest startRideRequest, boolean ignoreAPICall);

    void endRide(EndRideRequest endRideRequest, boolean ignoreAPICall);

    void fetchVehicleDetail(VehicleDetailRequest vehicleDetailRequest, boolean ignoreAPICall);
}
