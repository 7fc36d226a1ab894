/*
 * Declares the car-rental endpoints as Retrofit methods, each a POST that returns a Call for the
 * caller to execute or enqueue; the view model and the status presenter enqueue theirs through
 * enqueueTo. Paths have no leading slash, so Retrofit resolves them against the base URL, and some
 * sit under v2. Two endpoints are multipart and send a file part with plain-text parts instead of
 * one JSON body. UploadResponse is the reply type of the document upload.
 */
package product.clicklabs.jugnoo.p2prental.networkconfig

import okhttp3.MultipartBody
import okhttp3.RequestBody
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.CancelBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.ConfirmBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.EndRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.RequestForBookingRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.StartRideRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.VehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.CancelBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.ConfirmBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.EndRideResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.StartRideResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.OfferVehicleListingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.RequestBookingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.TrackingP2PDriverResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleDetailResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.AdditionalFieldRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchCityRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleDocumentsRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.request.FetchVehicleMakeModelDetailRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.AdditionalFieldModelResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchCityResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchVehicleDocumentResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.InsertNewVehicleResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.VehicleMakeModelResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.FetchVehicleDetailRequest
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarRentalCurrentUserStatusRequest
import product.clicklabs.jugnoo.p2prental.ptpbases.models.response.CarRentalCurrentRideResponse
import product.clicklabs.jugnoo.p2prental.modules.feedback.models.request.FeedbackRequest
import product.clicklabs.jugnoo.p2prental.modules.feedback.models.response.FeedbackResponse
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.requests.RentalHistoryRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryResponse
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.RequestedRidesRequest
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.responses.RentalRequestResponse
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.request.FetchTripVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.response.FetchUploadtripVehicleDocumentResponse
import com.mimevo.feed.models.FeedCommonResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.request.ChangeEnableVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.ChangeEnableVehicleResponse
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.models.response.MyVehiclesResponse
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.models.requests.UpdateBookingStatusRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response.VehicleDetailResponse as MyVehicleDetailResponse

/** The car-rental calls of the p2prental presenters (Retrofit 2, JSON bodies). */
interface P2PRentalApiService {
    /**
     * Asks for the user's current rental state; the reply holds the rental item, feedback items
     * and badges.
     */
    @POST("car_rental/current_status") fun fetchStatus(@Body request: CarRentalCurrentUserStatusRequest): Call<CarRentalCurrentRideResponse>
    /**
     * Vehicle search, under the v2 path; the reply is an offer listing.
     */
    @POST("v2/car_rental/find_vehicles") fun fetchVehicle(@Body request: FetchVehicleRequest): Call<OfferVehicleListingResponse>
    /**
     * Also under v2: creates a booking request, answered with RequestBookingResponse.
     */
    @POST("v2/car_rental/create_booking_request") fun requestBooking(@Body request: RequestForBookingRequest): Call<RequestBookingResponse>
    @POST("car_rental/cancel_booking") fun cancelBooking(@Body request: CancelBookingRequest): Call<CancelBookingResponse>
    @POST("car_rental/confirm_booking") fun confirmBooking(@Body request: ConfirmBookingRequest): Call<ConfirmBookingResponse>
    /**
     * The request type TrackingP2PDriverRequest comes from the findacar response package, not the
     * request package.
     */
    @POST("car_rental/track_driver") fun trackDriver(@Body request: TrackingP2PDriverRequest): Call<TrackingP2PDriverResponse>
    /**
     * start_ride and end_ride each take their own request class and answer with their own reply
     * type.
     */
    @POST("car_rental/start_ride") fun startRide(@Body request: StartRideRequest): Call<StartRideResponse>
    @POST("car_rental/end_ride") fun endRide(@Body request: EndRideRequest): Call<EndRideResponse>
    /**
     * Uses the findacar VehicleDetailResponse; my_vehicle_detail below answers with the
     * enablevehicle class of the same name, imported under the alias MyVehicleDetailResponse.
     */
    @POST("car_rental/vehicle_detail") fun fetchVehicleDetail(@Body request: VehicleDetailRequest): Call<VehicleDetailResponse>
    /**
     * The next four are lookups, each with its own request class: cities, make and model details,
     * additional fields, and vehicle documents.
     */
    @POST("car_rental/fetch_cities") fun fetchCities(@Body request: FetchCityRequest): Call<FetchCityResponse>
    @POST("car_rental/vehicle_make_model") fun fetchVehicleMakeModelDetail(@Body request: FetchVehicleMakeModelDetailRequest): Call<VehicleMakeModelResponse>
    @POST("car_rental/additional_fields") fun fetchAdditionalFields(@Body request: AdditionalFieldRequest): Call<AdditionalFieldModelResponse>
    @POST("car_rental/vehicle_documents") fun fetchVehicleDocuments(@Body request: FetchVehicleDocumentsRequest): Call<FetchVehicleDocumentResponse>
    @Multipart @POST("car_rental/insert_vehicle") fun insertVehicleInformation(@Part image: MultipartBody.Part, @Part("data") data: RequestBody,
        @Part("access_token") accessToken: RequestBody): Call<InsertNewVehicleResponse>
    @POST("car_rental/my_vehicle_detail") fun fetchMyVehicleDetail(@Body request: FetchVehicleDetailRequest): Call<MyVehicleDetailResponse>
    /**
     * The body is a plain string-to-string map rather than a request class, so the caller picks
     * every key.
     */
    @POST("car_rental/my_vehicles") fun fetchMyVehicles(@Body request: Map<String, String>): Call<MyVehiclesResponse>
    @POST("car_rental/change_enable_vehicle") fun changeEnableVehicle(@Body request: ChangeEnableVehicleRequest): Call<ChangeEnableVehicleResponse>
    /**
     * Also under v2, and the only call here that answers with FeedCommonResponse from the feed
     * module.
     */
    @POST("v2/car_rental/update_booking_request_status") fun updateBookingRequestStatus(@Body request: UpdateBookingStatusRequest): Call<FeedCommonResponse>
    /**
     * Feedback, rental history and requested rides each pair a request class of their own module
     * with its own response type.
     */
    @POST("car_rental/feedback") fun sendFeedback(@Body request: FeedbackRequest): Call<FeedbackResponse>
    @POST("car_rental/rental_history") fun fetchRentalHistory(@Body request: RentalHistoryRequest): Call<RentalHistoryResponse>
    @POST("car_rental/requested_rides") fun fetchRequestedRides(@Body request: RequestedRidesRequest): Call<RentalRequestResponse>
    /**
     * Takes FetchTripVehicleRequest, whose vehicle_id names the vehicle; the shared view model
     * sends it on a fetch and again after every upload whose reply body parses.
     */
    @POST("car_rental/fetch_engagement_documents") fun fetchEngagementDocuments(@Body request: FetchTripVehicleRequest): Call<FetchUploadtripVehicleDocumentResponse>
    /**
     * Six parts in this order: image, access_token, vehicle_id, form_id, document_id,
     * img_position. The view model sends the ids and position as text/plain and the image as
     * application/octet-stream; the reply is read only for its type, since any UploadResponse body
     * leads to a refetch whatever its flag.
     */
    @Multipart @POST("car_rental/upload_engagement_documents") fun uploadEngagementDocument(@Part image: MultipartBody.Part,
        @Part("access_token") accessToken: RequestBody, @Part("vehicle_id") vehicleId: RequestBody, @Part("form_id") formId: RequestBody,
        @Part("document_id") documentId: RequestBody, @Part("img_position") imgPosition: RequestBody): Call<UploadResponse>
}

/** The flag and message an upload answers with. */
data class UploadResponse(val flag: Int = 0, val message: String? = null)
