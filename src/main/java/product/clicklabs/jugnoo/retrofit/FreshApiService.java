/*
 * Declares the order, menu, feed and payment-status routes as a second Retrofit 1 interface.
 * RestClient builds it from the same RestAdapter as ApiService, so both reach the same server.
 * Every method here is asynchronous: the caller supplies the form fields and a Callback that
 * receives the parsed model or the failure. suggestStore is the only route that sends a prebuilt
 * body instead of form fields.
 */
package product.clicklabs.jugnoo.retrofit;

import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus;
import com.mimevo.retrofit.model.feed.SuggestRestaurantQueryResp;
import com.mimevo.retrofit.model.feed.generatefeed.GenerateFeedResponse;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.mimevo.retrofit.model.menus.MenusResponse;
import com.mimevo.retrofit.model.menus.VendorMenuResponse;
import com.mivevex.pay.models.SendMoneyCallbackResponse;

import java.util.Map;

import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.TypedOutput;

/** The endpoints of the delivery verticals (Retrofit 1). */
public interface FreshApiService {

    @FormUrlEncoded
    @POST("/v2/user_checkout_data")
    void userCheckoutData(@FieldMap Map<String, String> params, Callback<UserCheckoutResponse> callback);

    /**
     * requestProsBooking reads its answer into this same PlaceOrderResponse, so fields added to
     * that model show up for both calls.
     */
    @FormUrlEncoded
    @POST("/v2/place_order")
    void placeOrder(@FieldMap Map<String, String> params, Callback<PlaceOrderResponse> callback);

    @FormUrlEncoded
    @POST("/place_order_callback")
    void placeOrderCallback(@FieldMap Map<String, String> params, Callback<SendMoneyCallbackResponse> callback);

    @FormUrlEncoded
    @POST("/icici/get_payment_status")
    void getIciciPaymentStatus(@FieldMap Map<String, String> params, Callback<IciciPaymentRequestStatus> callback);

    /**
     * Shares HistoryResponse with ApiService.getRecentRides, so both parse their answers with the
     * same model.
     */
    @FormUrlEncoded
    @POST("/order_history")
    void orderHistory(@FieldMap Map<String, String> params, Callback<HistoryResponse> callback);

    @FormUrlEncoded
    @POST("/feed/suggest_restaurant")
    void suggestRestaurant(@FieldMap Map<String, String> params, Callback<SuggestRestaurantQueryResp> callback);

    @FormUrlEncoded
    @POST("/feed/v1/generate_feed")
    void generateFeed(@FieldMap Map<String, String> params, Callback<GenerateFeedResponse> callback);

    @FormUrlEncoded
    @POST("/feed/v1/post_review")
    void postReview(@FieldMap Map<String, String> params, Callback<FeedCommonResponse> callback);

    @FormUrlEncoded
    @POST("/pros/request_booking")
    void requestProsBooking(@FieldMap Map<String, String> params, Callback<PlaceOrderResponse> callback);

    /**
     * Like restaurantSubmitReview and suggestStore, the answer is read into SettleUserDebt.
     */
    @FormUrlEncoded
    @POST("/cancel_order")
    void cancelOrder(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/v1/fetch_restaurant_menu")
    void fetchRestaurantMenu(@FieldMap Map<String, String> params, Callback<MenusResponse> callback);

    @FormUrlEncoded
    @POST("/v1/vendor_menu")
    void fetchVendorMenu(@FieldMap Map<String, String> params, Callback<VendorMenuResponse> callback);

    @FormUrlEncoded
    @POST("/v1/restaurant/submit_review")
    void restaurantSubmitReview(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @POST("/suggest_store")
    void suggestStore(@Body TypedOutput body, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/v1/restaurant/fetch_feedback")
    void restaurantFetchFeedback(@FieldMap Map<String, String> params, Callback<FetchFeedbackResponse> callback);
}
