/*
 * Declares the server routes as a Retrofit 1 interface that RestClient turns into a working proxy;
 * each method stands for one POST path, and its annotations decide how the arguments are sent.
 * Most methods take a form field map that the caller has filled and a Callback, so the call is
 * queued and the parsed model or the failure comes back through that callback. Methods that return
 * Response instead run on the calling thread and hand back the answer without a converter. callApi
 * and callApiMultipart reach whatever route name the caller passes in.
 */
package product.clicklabs.jugnoo.retrofit;

import com.google.gson.JsonObject;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.retrofit.model.PurchaseSubscriptionResponse;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mivevex.pay.models.AccountManagementResponse;

import org.json.JSONObject;

import java.util.Map;

import product.clicklabs.jugnoo.datastructure.NotificationSettingResponseModel;
import product.clicklabs.jugnoo.fixedRoute.model.BookFixedRideResponse;
import product.clicklabs.jugnoo.fixedRoute.model.CancellationPolicyModel;
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedRouteModel;
import product.clicklabs.jugnoo.retrofit.model.FavouriteDriverResponse;
import product.clicklabs.jugnoo.retrofit.model.FindADriverResponse;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.retrofit.model.LeaderboardItemResponse;
import product.clicklabs.jugnoo.retrofit.model.LeaderboardResponse;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.retrofit.model.NotificationInboxResponse;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.jugnoo.t20.models.MatchScheduleResponse;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedOutput;

/** The endpoints of the server (Retrofit 1): form posts, the params as the callers build them. */
public interface ApiService {

    /** The endpoint of an ApiName, called by ApiCommon. */
    @FormUrlEncoded
    @POST("/{route}")
    void callApi(@Path(value = "route", encode = false) String route, @FieldMap Map<String, String> params, Callback<Response> callback);

    @POST("/{route}")
    void callApiMultipart(@Path(value = "route", encode = false) String route, @Body TypedOutput body, Callback<Response> callback);

    /**
     * Many routes in this interface, this one included, read their answer into SettleUserDebt, so
     * a change to that model's fields reaches every one of those calls.
     */
    @FormUrlEncoded
    @POST("/update_user_profile")
    void updateProfile(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/reload_my_profile")
    void reloadProfile(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/change_phone_with_fb")
    void changePhoneWithFb(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/logout_user")
    void logout(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/stripe/connect/login_link")
    void stripeLogin(@FieldMap Map<String, String> params, Callback<StripeLoginResponse> callback);

    /**
     * getRecentCarpoolRides posts to this same route, so a change to the route name or to the
     * params the server expects touches both calls.
     */
    @FormUrlEncoded
    @POST("/get_recent_rides")
    void getRecentRides(@FieldMap Map<String, String> params, Callback<HistoryResponse> callback);

    /** The same history, read into the car pool's model. */
    @FormUrlEncoded
    @POST("/get_recent_rides")
    void getRecentCarpoolRides(@FieldMap Map<String, String> params, Callback<product.clicklabs.jugnoo.carpoolv2.model.HistoryResponse> callback);

    @FormUrlEncoded
    @POST("/fixed_route/fetch_route_list")
    void getFixedRoute(@FieldMap Map<String, String> params, Callback<FetchFixedRouteModel> callback);

    @FormUrlEncoded
    @POST("/fixed_route/book_ride")
    void bookFixedRide(@FieldMap Map<String, String> params, Callback<BookFixedRideResponse> callback);

    @FormUrlEncoded
    @POST("/fixed_route/fetch_cancellation_policy")
    void fetchCancellationPolicy(@FieldMap Map<String, String> params, Callback<CancellationPolicyModel> callback);

    @FormUrlEncoded
    @POST("/cp/remove_user_vehicle")
    void removeUserVehicle(@FieldMap Map<String, String> params, Callback<FeedCommonResponse> callback);

    @FormUrlEncoded
    @POST("/cp/delete_user_vehicle")
    void deleteUserVehicle(@FieldMap Map<String, String> params, Callback<FeedCommonResponse> callback);

    /**
     * Sent as a multipart request: the file goes in the part named image, and each entry of params
     * becomes a part of its own beside it. The answer is read into org.json's JSONObject.
     */
    @Multipart
    @POST("/upload_vehicle_fleet_document")
    void uploadVehiclePic(@Part("image") TypedFile image, @PartMap Map<String, String> params, Callback<JSONObject> callback);

    @FormUrlEncoded
    @POST("/emergency/contacts/add_multiple")
    void addEmergencyContacts(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/stripe/confirm_3d_card")
    void confirm3DCard(@FieldMap Map<String, String> params, Callback<FeedCommonResponse> callback);

    @FormUrlEncoded
    @POST("/stripe/get_client_secret")
    void getClientSecret(@FieldMap Map<String, String> params, Callback<FeedCommonResponse> callback);

    @FormUrlEncoded
    @POST("/refer_driver")
    void referDriver(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/get_favourite_drivers")
    void getFavouriteDrivers(@FieldMap Map<String, String> params, Callback<FavouriteDriverResponse> callback);

    /**
     * Gson's JsonObject leaves the answer as a plain tree, which the caller reads key by key
     * without a model class.
     */
    @FormUrlEncoded
    @POST("/add_user_driver_mapping")
    void addUserDriverMapping(@FieldMap Map<String, String> params, Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/get_ride_summary")
    void getRideSummary(@FieldMap Map<String, String> params, Callback<ShowPanelResponse> callback);

    /**
     * Returning Response makes the call synchronous: it blocks the calling thread until the server
     * answers, and it throws a RetrofitError on failure instead of calling back. On Android it
     * therefore has to run off the main thread.
     */
    @FormUrlEncoded
    @POST("/v2/get_driver_current_location")
    Response getDriverCurrentLocation(@FieldMap Map<String, String> params);

    /**
     * This call is asynchronous, but with Callback<Response> the body is passed on unconverted for
     * the caller to parse.
     */
    @FormUrlEncoded
    @POST("/update_customer_location")
    void updateCustomerLocation(@FieldMap Map<String, String> params, Callback<Response> callback);

    /**
     * Blocking, like getDriverCurrentLocation. The same holds for requestRide, fetchSubscriptions,
     * getCurrentUserStatus and every route below it that returns Response.
     */
    @FormUrlEncoded
    @POST("/get_ride_path")
    Response getRidePath(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/request_ride")
    Response requestRide(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/notification_inbox")
    void notificationInbox(@FieldMap Map<String, String> params, Callback<NotificationInboxResponse> callback);

    /**
     * The answer is read into the same model as notificationInbox, while
     * fetchNotificationPreferences reads its answer into a separate settings model.
     */
    @FormUrlEncoded
    @POST("/update_notification_preference")
    void updateNotificationPreference(@FieldMap Map<String, String> params, Callback<NotificationInboxResponse> callback);

    @FormUrlEncoded
    @POST("/fetch_notification_preferences")
    void fetchNotificationPreferences(@FieldMap Map<String, String> params, Callback<NotificationSettingResponseModel> callback);

    /**
     * The purchase, renew and upgrade routes all share PurchaseSubscriptionResponse.
     * fetchSubscriptions differs: it is blocking and returns the raw answer.
     */
    @FormUrlEncoded
    @POST("/customer/purchase_subscription")
    void purchaseSubscription(@FieldMap Map<String, String> params, Callback<PurchaseSubscriptionResponse> callback);

    @FormUrlEncoded
    @POST("/customer/renew_subscription")
    void renewSubscription(@FieldMap Map<String, String> params, Callback<PurchaseSubscriptionResponse> callback);

    @FormUrlEncoded
    @POST("/customer/upgrade_subscription")
    void upgradeSubscription(@FieldMap Map<String, String> params, Callback<PurchaseSubscriptionResponse> callback);

    @FormUrlEncoded
    @POST("/customer/fetch_subscriptions")
    Response fetchSubscriptions(@FieldMap Map<String, String> params);

    /**
     * Unlike the field-map routes, the form field is named here, and access_token is the only
     * field sent.
     */
    @FormUrlEncoded
    @POST("/get_leaderboard")
    void getLeaderboard(@Field("access_token") String accessToken, Callback<LeaderboardResponse> callback);

    /**
     * Exactly three form fields are sent: access_token, client_id and item_id, in that order.
     */
    @FormUrlEncoded
    @POST("/get_leaderboard_item")
    void getLeaderboardItem(@Field("access_token") String accessToken, @Field("client_id") String clientId,
                            @Field("item_id") String itemId, Callback<LeaderboardItemResponse> callback);

    @FormUrlEncoded
    @POST("/get_super_categories")
    void getSuperCategories(@FieldMap Map<String, String> params, Callback<SuperCategoriesData> callback);

    @FormUrlEncoded
    @POST("/pay/add_payment_address")
    void addPaymentAddress(@FieldMap Map<String, String> params, Callback<AccountManagementResponse> callback);

    @FormUrlEncoded
    @POST("/emergency/alert")
    void emergencyAlert(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/emergency/disable")
    void emergencyDisable(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/emergency/send_ride_status")
    void emergencySendRideStatus(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/emergency/contacts/list")
    void emergencyContactsList(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    /**
     * This is the only route here whose answer is read into LoginResponse.
     */
    @FormUrlEncoded
    @POST("/v3/login_using_access_token")
    void loginUsingAccessToken(@FieldMap Map<String, String> params, Callback<LoginResponse> callback);

    @FormUrlEncoded
    @POST("/get_current_user_status")
    Response getCurrentUserStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/customer/generate_login_otp")
    void generateLoginOtp(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/customer/verify_login_otp")
    void verifyLoginOtp(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/customer/verify_updated_phone")
    void verifyUpdatedPhone(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/customer/fetch_auth_channel")
    void fetchAuthChannel(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/fetch_wallet_balance")
    void fetchWalletBalance(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/cancel_the_request")
    void cancelTheRequest(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/add_home_and_work_address")
    void addHomeAndWorkAddress(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/fetch_user_address")
    void fetchUserAddress(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    /**
     * The answer goes into FindADriverResponse, where isRedirect() is true only when the redirect
     * field equals 1.
     */
    @FormUrlEncoded
    @POST("/v3/find_a_driver")
    void findADriver(@FieldMap Map<String, String> params, Callback<FindADriverResponse> callback);

    @FormUrlEncoded
    @POST("/track_push")
    void trackPush(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/t20/fetch_schedule")
    void fetchT20Schedule(@FieldMap Map<String, String> params, Callback<MatchScheduleResponse> callback);

    @FormUrlEncoded
    @POST("/paytm/authenticate_recharge")
    void authenticatePaytmRecharge(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    /**
     * The three jungle routes are blocking and return the raw Response, so callers parse the JSON
     * body themselves.
     */
    @FormUrlEncoded
    @POST("/jungle/directions")
    Response getDirections(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/jungle/geocode")
    Response getGeocode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/jungle/nearby_places")
    Response getNearbyPlaces(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/get_fare_estimate")
    void getFareEstimate(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    /**
     * The two payment callback routes are blocking as well: the caller either gets the raw answer
     * or catches a thrown RetrofitError.
     */
    @FormUrlEncoded
    @POST("/razorpay/payment_callback")
    Response razorpayCallback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/paytm/payment_callback")
    Response paytmCallback(@FieldMap Map<String, String> params);
}
