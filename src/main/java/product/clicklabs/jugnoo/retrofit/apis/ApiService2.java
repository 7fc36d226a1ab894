/*
 * Declares the HTTP endpoints that Retrofit turns into client calls for subscriptions, driver
 * location streaming, profile and preferences, coupons, schedule changes, payment onboarding and a
 * large car-rental flow covering documents, vehicle listings, bookings, rides, refunds and
 * disputes. Three calling styles coexist: methods returning Call must be executed or enqueued by
 * the caller, methods returning Observable need an RxJava call adapter on the Retrofit instance,
 * and methods with a trailing Continuation that return Object are Kotlin suspend functions that
 * Retrofit resumes with the Response. Payloads are form fields from a map, multipart parts, or one
 * body passed whole. Paths with a leading slash resolve from the host root of the base URL, and
 * paths without one are appended to the base URL's path, so the two kinds reach the same place
 * only when the base URL path is "/".
 */
package product.clicklabs.jugnoo.retrofit.apis;

import com.mimevo.feed.models.FeedCommonResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import product.clicklabs.jugnoo.carpoolv2.model.UpdateUserPreferenceRequest;
import product.clicklabs.jugnoo.carpoolv2.model.UserPreferenceResponse;
import product.clicklabs.jugnoo.carpoolv2.model.stripeonboarding.OnboardingLinkResponse;
import product.clicklabs.jugnoo.carrental.models.addnewvehicle.RentalConfigurationResponse;
import product.clicklabs.jugnoo.carrental.models.addnewvehicle.upsertvehicle.UpsertVehicleResponse;
import product.clicklabs.jugnoo.carrental.models.addnewvehicle.vehiclefeatures.VehicleFeaturesResponse;
import product.clicklabs.jugnoo.carrental.models.applyaddon.ApplyAddonResponse;
import product.clicklabs.jugnoo.carrental.models.billbreakdown.BillBreakdownResponse;
import product.clicklabs.jugnoo.carrental.models.bookingdetailscustomer.BookingDetailsCustomerResponse;
import product.clicklabs.jugnoo.carrental.models.bookingrequests.BookingRequestsResponse;
import product.clicklabs.jugnoo.carrental.models.hostbookingdetails.HostBookingDetailsResponse;
import product.clicklabs.jugnoo.carrental.models.myvehicle.MyVehiclesResponse;
import product.clicklabs.jugnoo.carrental.models.myvehicledetails.MyVehicleDetailsResponse;
import product.clicklabs.jugnoo.carrental.models.operatorparams.RentalOperatorParamsResponse;
import product.clicklabs.jugnoo.carrental.models.reloadprofile.ReloadProfileResponse;
import product.clicklabs.jugnoo.carrental.models.rentalrequest.RentalRequestResponse;
import product.clicklabs.jugnoo.carrental.models.trackvehicle.TrackVehicleResponse;
import product.clicklabs.jugnoo.carrental.models.uploadimage.UploadRentalImageResponse;
import product.clicklabs.jugnoo.carrental.models.vehicledelivery.VehicleDeliveryResponse;
import product.clicklabs.jugnoo.carrental.models.vehicledetailscustomer.VehicleDetailsCustomerResponse;
import product.clicklabs.jugnoo.home.models.SubscriptionPlan;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.OfferVehicleListingResponse;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.RequestBookingResponse;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchCityResponse;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.FetchVehicleDocumentResponse;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.InitiatePaymentResponse;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.models.response.VehicleMakeModelResponse;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.models.response.FetchUploadtripVehicleDocumentResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime, so each method's annotations alone decide the
 * request method, path and encoding, and each parameter must carry exactly one Retrofit annotation
 * apart from the trailing Continuation.
 */
public interface ApiService2 {

    /**
     * Each map entry becomes one form field; a null map, key or value makes Retrofit throw
     * IllegalArgumentException when the request is built, not at compile time.
     */
    @FormUrlEncoded
    @POST("/customer/get_all_subscriptions")
    Call<SubscriptionPlan> getAllSubsriptions(@FieldMap HashMap<String, String> params);


    /**
     * Parsed into the same SubscriptionPlan type as the full subscription list, so callers read
     * history and available plans through one model.
     */
    @FormUrlEncoded
    @POST("/customer/get_subscription_history")
    Call<SubscriptionPlan> getSubsriptionHistory(@FieldMap HashMap<String, String> params);


    /**
     * Streaming leaves the body unbuffered, so the subscriber reads it as it arrives and must
     * close the ResponseBody; the Observable is cold, so each new subscription sends a fresh
     * request.
     */
    @Streaming
    @FormUrlEncoded
    @POST("/v2/get_driver_current_location")
    Observable<ResponseBody> getDriverCurrentLocation(@FieldMap HashMap<String, String> params);


    /**
     * Token parts are raw RequestBody values sent unchanged, while the int and Integer parts go
     * through the configured converter; Retrofit skips a named part whose value is null, so a null
     * documentId or engagementId is left out of the request, whereas the primitive ints are always
     * sent.
     */
    @Multipart
    @POST("/car_rental/upload_engagement_documents")
    Object uploadEngagementDocument(@Part MultipartBody.Part image,
                                       @Part("access_token") RequestBody accessTokenReq,
                                       @Part("operator_token") RequestBody operatorTokenReq,
                                       @Part("user_type") int userType,
                                       @Part("login_type") int login_type,
                                       @Part("document_id") Integer documentId,
                                       @Part("img_position") int imgPosition,
                                       @Part("engagement_id") Integer engagementId,
                                       Continuation<? super Response<FeedCommonResponse>> continuation
    );

    /**
     * Same part layout as the engagement upload except that the last part is vehicle_id; a null
     * vehicleId or documentId is left out for the same reason.
     */
    @Multipart
    @POST("/upload_vehicle_fleet_document")
    Object uploadImage(@Part MultipartBody.Part image,
                                 @Part("access_token") RequestBody accessTokenReq,
                                 @Part("operator_token") RequestBody operatorTokenReq,
                                 @Part("user_type") int userType,
                                 @Part("login_type") int login_type,
                                 @Part("document_id") Integer documentId,
                                 @Part("img_position") int imgPosition,
                                 @Part("vehicle_id") Integer vehicleId,
                                 Continuation<? super Response<FeedCommonResponse>> continuation
    );


    /**
     * Unlike the form posts, the map here is serialized by the converter as a whole body, and
     * Call<Object> leaves the reply untyped, so the caller must inspect its structure itself.
     */
    @POST("/get_coupons_and_promotions")
    Call<Object> getOffersAndPromotions(@Body HashMap<String, String> params);

    /**
     * Form-encoded; the caller's map decides the fields, and the reply is read through the shared
     * FeedCommonResponse.
     */
    @FormUrlEncoded
    @POST("/update_payment_mode_to_upi")
    Call<FeedCommonResponse> updatePaymentModeToUpi(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/reinvite_users")
    Call<FeedCommonResponse> reinviteUsers(@FieldMap HashMap<String, String> params);

    /**
     * Reply is untyped Object, so the caller casts or walks the converted structure.
     */
    @FormUrlEncoded
    @POST("/filter_active_users")
    Call<Object> filterActiveUsers(@FieldMap HashMap<String, String> params);

    /**
     * Sends caller-chosen form fields to the pickup-schedule modification endpoint; what changes
     * depends entirely on the map contents.
     */
    @FormUrlEncoded
    @POST("/v2/schedule/modify_pickup_schedule")
    Call<FeedCommonResponse> updateScheduleRideDropAddress(@FieldMap HashMap<String, String> params);


    /**
     * The int id is converted to text and appended as a query parameter, for example id=7 gives
     * /create_user_stream?id=7; the body is streamed and must be closed by the subscriber.
     */
    @Streaming
    @GET("/create_user_stream")
    Observable<ResponseBody> createUserStream(@Query("id") int id);

    /**
     * The request object is serialized by the converter into the body; there are no form fields.
     */
    @POST("/cp/update_user_preferences")
    Call<FeedCommonResponse>  updateUserPreferences(@Body UpdateUserPreferenceRequest request);


    /**
     * An absolute url bypasses the base URL entirely, while a relative one is resolved against it;
     * streaming keeps large files out of memory, so the caller copies the bytes out and closes the
     * body.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);


    /**
     * The picture part carries its own name and filename in the MultipartBody.Part headers, so
     * only the token and client id need part names here.
     */
    @Multipart
    @POST("/update_user_profile")
    Object updateUserProfile(@Part MultipartBody.Part profile_pic, @Part("access_token") RequestBody accessTokenReq, @Part("client_id") RequestBody clientIdReq,
                                   Continuation<? super Response<FeedCommonResponse>> continuation);


    /**
     * No leading slash, so this resolves under the base URL's path; the prebuilt RequestBody is
     * sent unchanged with its own content type, and a null body makes Retrofit throw.
     */
    @POST("car_rental/fetch_required_vehicle_documents")
    Object fetchRequiredDocuments(@Body RequestBody requestBody,
                                        Continuation<? super Response<FetchVehicleDocumentResponse>> continuation);

    /**
     * Same body convention as the vehicle document fetch, parsed into the trip-document response
     * type.
     */
    @POST("car_rental/fetch_engagement_documents")
    Object fetchEngagementDocuments(@Body RequestBody requestBody,
                                        Continuation<? super Response<FetchUploadtripVehicleDocumentResponse>> continuation);


    @POST("get_vehicle_make_details")
    Object getVehicleMakeDetails(@Body RequestBody requestBody,
                                           Continuation<? super Response<VehicleMakeModelResponse>> continuation);
    /**
     * The reply from the vehicle signup details endpoint is parsed as FetchCityResponse.
     */
    @POST("car_rental/get_vehicle_signup_details")
    Object getCitiesData(@Body RequestBody requestBody,
                                         Continuation<? super Response<FetchCityResponse>> continuation);

    /**
     * Shares InitiatePaymentResponse with processPaymentAndVehicleBooking, so both calls are read
     * through the same fields.
     */
    @POST("v2/car_rental/initiate_payment")
    Object initiatePayment(@Body RequestBody requestBody,
                                                  Continuation<? super Response<InitiatePaymentResponse>> continuation);
    @POST("v2/car_rental/find_vehicles")
    Object findVehicles(@Body RequestBody requestBody,
                                                  Continuation<? super Response<OfferVehicleListingResponse>> continuation);
    /**
     * Returns the same response type as initiatePayment.
     */
    @POST("v2/car_rental/process_payment_and_vehicle_booking")
    Object processPaymentAndVehicleBooking(@Body RequestBody requestBody,
                                                  Continuation<? super Response<InitiatePaymentResponse>> continuation);

    @POST("v2/car_rental/create_booking_request")
    Object requestVehicleBooking(@Body RequestBody requestBody,
                                                           Continuation<? super Response<RequestBookingResponse>> continuation);
    /**
     * The reply from the nearest-delivery-location endpoint is parsed as VehicleDeliveryResponse.
     */
    @POST("v2/car_rental/get_nearest_delivery_location")
    Object isVehicleDeliveryPossible(@Body RequestBody requestBody,
                                                         Continuation<? super Response<VehicleDeliveryResponse>> continuation);

    /**
     * Leading slash, unlike its car_rental neighbours, so this path resolves from the host root
     * rather than under the base URL's path.
     */
    @POST("/v2/car_rental/show_booking_request_details")
    Object showBookingRequestDetails(@Body RequestBody requestBody,
                                                         Continuation<? super Response<HostBookingDetailsResponse>> continuation);


    /**
     * Status outcome comes back only through the shared FeedCommonResponse fields.
     */
    @POST("v2/car_rental/update_booking_request_status")
    Object updateBookingRequestStatus(@Body RequestBody requestBody,
                                                        Continuation<? super Response<FeedCommonResponse>> continuation);

    @POST("v2/car_rental/fetch_booking_requests")
    Object fetchBookingRequests(@Body RequestBody requestBody,
                                                      Continuation<? super Response<BookingRequestsResponse>> continuation);
    /**
     * Customer bookings are parsed as RentalRequestResponse, not the BookingRequestsResponse used
     * by the host list above.
     */
    @POST("v2/car_rental/fetch_customer_bookings")
    Object fetchCustomerBookings(@Body RequestBody requestBody,
                                                      Continuation<? super Response<RentalRequestResponse>> continuation);

    @POST("v2/car_rental/show_booking_details_for_customer")
    Object showBookingDetailsCustomer(@Body RequestBody requestBody,
                                                        Continuation<? super Response<BookingDetailsCustomerResponse>> continuation);

    /**
     * The ride and booking actions from here to endRentalRide all return FeedCommonResponse, so
     * success or failure is read from its common fields.
     */
    @POST("v2/car_rental/cancel_booking")
    Object cancelRentalBooking(@Body RequestBody requestBody,
                                                        Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/start_ride")
    Object startRentalRide(@Body RequestBody requestBody,
                                                        Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/process_refund")
    Object processRefundRental(@Body RequestBody requestBody,
                                                        Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * Separate endpoint from startRentalRide; this declaration does not make either call depend on
     * the other.
     */
    @POST("v2/car_rental/can_start_ride")
    Object canStartRentalRide(@Body RequestBody requestBody,
                                                        Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/end_ride")
    Object endRentalRide(@Body RequestBody requestBody,
                                                        Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * Returns TrackVehicleResponse, the only call here with a tracking-specific model.
     */
    @POST("v2/car_rental/track_vehicle")
    Object trackVehicle(@Body RequestBody requestBody,
                            Continuation<? super Response<TrackVehicleResponse>> continuation);
    /**
     * folder_type and bucket_type are ints passed through the converter as text parts; only the
     * access token is sent, with no operator token.
     */
    @Multipart
    @POST("v2/car_rental/upload_image")
    Object uploadRentalImage(@Part MultipartBody.Part file,
                                 @Part("access_token") RequestBody accessTokenReq,
                                 @Part("folder_type") int folderType,
                                 @Part("bucket_type") int bucketType,
                                 Continuation<? super Response<UploadRentalImageResponse>> continuation
    );
    /**
     * Rating the customer and rating the vehicle are separate endpoints sharing the same body and
     * reply conventions.
     */
    @POST("v2/car_rental/rate_customer")
    Object rateCustomer(@Body RequestBody requestBody,
                            Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/rate_vehicle")
    Object rateVehicle(@Body RequestBody requestBody,
                            Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * Configuration and operator params are separate reads with their own response models.
     */
    @POST("v2/car_rental/fetch_configuration")
    Object fetchRentalConfiguration(@Body RequestBody requestBody,
                        Continuation<? super Response<RentalConfigurationResponse>> continuation);
    @POST("v2/car_rental/fetch_operator_params")
    Object fetchRentalOperatorParams(@Body RequestBody requestBody,
                                    Continuation<? super Response<RentalOperatorParamsResponse>> continuation);
    /**
     * Only this upsert returns a vehicle-specific UpsertVehicleResponse; the addon, session, fare,
     * delivery-location and distance-fare upserts that follow return just FeedCommonResponse.
     */
    @POST("v2/car_rental/upsert_vehicle_with_extras")
    Object upsertVehicleInformation(@Body RequestBody requestBody,
                            Continuation<? super Response<UpsertVehicleResponse>> continuation);
    @POST("v2/car_rental/upsert_vehicle_addons")
    Object upsertVehicleAddons(@Body RequestBody requestBody,
                            Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/upsert_vehicle_sessions")
    Object upsertVehicleSessions(@Body RequestBody requestBody,
                            Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/upsert_vehicle_fare_and_discounts")
    Object upsertVehicleFareAndDiscounts(@Body RequestBody requestBody,
                            Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/upsert_vehicle_delivery_locations")
    Object upsertVehicleDeliveryLocations(@Body RequestBody requestBody,
                                 Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/upsert_vehicle_distance_fare")
    Object upsertVehicleDistanceFare(@Body RequestBody requestBody,
                                         Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * Feature list parsed as VehicleFeaturesResponse.
     */
    @POST("v2/car_rental/fetch_vehicle_feature_list")
    Object fetchVehicleFeatures(@Body RequestBody requestBody,
                                     Continuation<? super Response<VehicleFeaturesResponse>> continuation);
    /**
     * Returns ApplyAddonResponse, distinct from the BillBreakdownResponse of getBillBreakdown.
     */
    @POST("v2/car_rental/apply_addon_charges_in_bill_breakdown")
    Object applyAddonChargesInBillBreakdown(@Body RequestBody requestBody,
                                     Continuation<? super Response<ApplyAddonResponse>> continuation);
    @POST("v2/car_rental/get_bill_breakdown")
    Object getBillBreakdown(@Body RequestBody requestBody,
                                                Continuation<? super Response<BillBreakdownResponse>> continuation);
    /**
     * The accept action posts to the final refund settlement endpoint.
     */
    @POST("v2/car_rental/final_refund_settlement")
    Object acceptRefundAmount(@Body RequestBody requestBody,
                                        Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * The owner's vehicle list, owner vehicle details and customer vehicle details use three
     * different response models.
     */
    @POST("v2/car_rental/fetch_user_vehicle_list")
    Object fetchMyVehicles(@Body RequestBody requestBody,
                                 Continuation<? super Response<MyVehiclesResponse>> continuation);
    @POST("v2/car_rental/show_vehicle_details")
    Object showVehicleDetails(@Body RequestBody requestBody,
                                 Continuation<? super Response<MyVehicleDetailsResponse>> continuation);
    @POST("v2/car_rental/show_vehicle_details_for_customer")
    Object showVehicleDetailsCustomer(@Body RequestBody requestBody,
                                 Continuation<? super Response<VehicleDetailsCustomerResponse>> continuation);
    /**
     * Listing status and force-start toggles reply only with FeedCommonResponse.
     */
    @POST("v2/car_rental/update_vehicle_listing_status")
    Object updateVehicleListingStatus(@Body RequestBody requestBody,
                                      Continuation<? super Response<FeedCommonResponse>> continuation);
    @POST("v2/car_rental/enable_disable_force_start")
    Object updateCanForceStartRentalRide(@Body RequestBody requestBody,
                                      Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * Form-encoded with a leading slash, so it resolves from the host root; the reply is parsed as
     * OnboardingLinkResponse.
     */
    @FormUrlEncoded
    @POST("/stripe/connect/fetch_onboarding_link")
    Call<OnboardingLinkResponse> fetchUserOnboardingLink(@FieldMap HashMap<String, String> params);

    /**
     * Partial-refund disputes and host disputes are separate endpoints with the same body and
     * reply conventions.
     */
    @POST("v2/car_rental/raise_partial_refund_dispute_request")
    Object raiseDispute(@Body RequestBody requestBody,
                                         Continuation<? super Response<FeedCommonResponse>> continuation);

    @POST("v2/car_rental/raise_host_dispute_request")
    Object raiseDisputeHost(@Body RequestBody requestBody,
                                      Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * Leading slash, so this resolves from the host root, as does logout.
     */
    @POST("/reload_my_profile")
    Object reloadUserProfile(@Body RequestBody requestBody,
                                         Continuation<? super Response<ReloadProfileResponse>> continuation);
    @POST("/logout_user")
    Object logout(@Body RequestBody requestBody,
                                         Continuation<? super Response<FeedCommonResponse>> continuation);
    /**
     * A plain Map body is serialized by the converter as one object, unlike the form-encoded
     * HashMap calls; the reply is typed as UserPreferenceResponse.
     */
    @POST("/cp/fetch_user_preferences")
    Call<UserPreferenceResponse>  fetchUserPreferences(@Body Map<String, String> params);
}
