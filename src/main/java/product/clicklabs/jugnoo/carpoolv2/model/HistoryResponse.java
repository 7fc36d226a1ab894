/*
 * Gson model for a history response: a top-level flag, history size, two lists of possible status
 * strings and a list of Datum entries. Each Datum is a wide record that mixes ride, order, job and
 * delivery keys. Only a few of those have getters: ride and session ids, times, addresses, amount,
 * currency, status and engagement id. VehicleInfo, OrderImageTypes and LiveTracking map nested
 * objects inside a Datum. Some fields lack @Expose, so a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation skips those, while default Gson reads them all.
 */
package product.clicklabs.jugnoo.carpoolv2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.pros.models.ProsOrderStatusResponse;
import com.mimevo.retrofit.model.menus.Charges;
import com.mimevo.retrofit.model.menus.CustomParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.retrofit.Deliveries;
import product.clicklabs.jugnoo.retrofit.model.BillSummaryModel;
import product.clicklabs.jugnoo.retrofit.model.CardDetails;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;

public class HistoryResponse implements Serializable {
    /**
     * Filled from "data", or from "order_history" when that key is used instead. With no such key,
     * the initial empty list remains. An explicit JSON null replaces it with null.
     */
    @Expose
    @SerializedName(alternate = {"order_history"}, value = "data")
    private List<Datum> data = new ArrayList<>();

    @SerializedName("flag")
    @Expose
    private Integer flag;
    @SerializedName("history_size")
    @Expose
    private Integer historySize;
    /**
     * Defaults to an empty list, so a response without this key still yields a non-null list.
     */
    @SerializedName("recent_orders_possible_status")
    @Expose
    private ArrayList<String> recentOrdersPossibleStatus = new ArrayList<>();
    /**
     * Both annotations apply to the field below despite the blank line between them.
     */
    @Expose
    @SerializedName("recent_orders_possible_fatafat_status")

    private ArrayList<String> recentOrdersPossibleFatafatStatus = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Datum holds a hidden reference to the enclosing
     * HistoryResponse.
     */
    public class Datum implements Serializable {

        /**
         * Despite its name, this returns the raw int from "is_scheduled", not a boolean; it is 0
         * when the key is absent.
         */
        public int isScheduled() {
            return isScheduled;
        }

        @SerializedName("is_scheduled")
        private int isScheduled;

        @SerializedName("trip_time")
        private String tripTime;

        /**
         * Primitive ints such as ride and session id read 0 when their key is missing, so 0 cannot
         * be told apart from an absent value.
         */
        @SerializedName("ride_id")
        private int rideId;

        public int getRideId() {
            return rideId;
        }

        public int getSessionId() {
            return sessionId;
        }

        @SerializedName("session_id")
        private int sessionId;

        public String getTripTime() {
            return tripTime;
        }

        @SerializedName("currency")
        private String currency;
        @SerializedName("status")
        private int status;

        @SerializedName("pickup_time")
        private String pickupTime;

        public String getPickupTime() {
            return pickupTime;
        }
        @SerializedName("num_seats")
        private int numSeats;


        public String getPickupAddress() {
            return pickupAddress;
        }

        @Expose
        @SerializedName("pickup_address")
        private String pickupAddress;

        public String getDropAddress() {
            return dropAddress;
        }

        @Expose
        @SerializedName("drop_address")
        private String dropAddress;

        @Expose
        @SerializedName("amount")
        private double amount;

        public double getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The boxed id is null when the key is absent or null, and null is turned into 0 here.
         * Callers therefore always get a value, with 0 standing in for missing.
         */
        public Integer getEngagementId() {
            if (engagementId == null) {
                return 0;
            }
            return engagementId;
        }

        @Expose
        @SerializedName("job_address")
        private String jobAddress;

        @Expose
        @SerializedName("job_description")
        private String jobDescription;

        @Expose
        @SerializedName("job_time")
        private String jobTime;

        @SerializedName("fugu_tags")
        private ArrayList<String> fuguTags;

        @SerializedName("fugu_channel_id")
        private String fuguChannelId;
        @SerializedName("fugu_channel_name")
        private String fuguChannelName;

        @Expose
        @SerializedName("job_id")
        private int jobId;


        @Expose
        @SerializedName("job_delivery_datetime")
        private String jobDeliveryDatetime;

        @Expose
        @SerializedName("is_cancelled_ride")
        private Integer isCancelledRide;


        /**
         * Parsed with the Fields type nested in ProsOrderStatusResponse, so its shape follows that
         * class.
         */
        @Expose
        @SerializedName("fields")
        private ProsOrderStatusResponse.Fields fields;

        @Expose
        @SerializedName("expected_delivery_date")
        private String expectedDeliveryDate;

        @Expose
        @SerializedName("job_pickup_datetime")
        private String jobPickupDatetime;

        @Expose
        @SerializedName("job_status")
        private int jobStatus;

        @Expose
        @SerializedName("region_name")
        private String regionName;

        @SerializedName("order_time")
        @Expose
        private String orderTime;

        @Expose
        @SerializedName("order_tracking_index")
        private Integer orderTrackingIndex;

        @Expose
        @SerializedName("user_images")
        private OrderImageTypes userImages;

        /**
         * Boxed Double, so a missing ride time stays null, whereas the primitive doubles below
         * read 0.0.
         */
        @Expose
        @SerializedName("ride_time")
        private Double rideTime;
        @Expose
        @SerializedName("payment_mode")
        private Integer paymentMode;

        /**
         * Each coordinate is a primitive double, so a missing key reads as 0.0, which is also a
         * valid latitude or longitude.
         */
        @Expose
        @SerializedName("from_latitude")
        private double fromLatitude;

        @Expose
        @SerializedName("from_longitude")
        private double fromLongitude;

        @Expose
        @SerializedName("from_address")
        private String fromAddress;

        @Expose
        @SerializedName("to_latitude")
        private double toLatitude;

        @Expose
        @SerializedName("to_longitude")
        private double toLongitude;

        @Expose
        @SerializedName("to_address")
        private String toAddress;

        @Expose
        @SerializedName("pickup_latitude")
        private double pickupLatitude;

        @Expose
        @SerializedName("pickup_longitude")
        private double pickupLongitude;

        @Expose
        @SerializedName("drop_latitude")
        private double dropLatitude;

        @Expose
        @SerializedName("drop_longitude")
        private double dropLongitude;

        @Expose
        @SerializedName("vehicle_type")
        private Integer vehicleType;

        @Expose
        @SerializedName("ride_type")
        private Integer rideType;

        /**
         * Stored as a string rather than a number or boolean, exactly as the server sends it.
         */
        @Expose
        @SerializedName("is_corporate")
        private String isCorporate;


        @Expose
        @SerializedName("order_id")
        private Integer orderId;
        @Expose
        @SerializedName("mivevex_deducted")
        private double mivevexDeducted;

        @Expose
        @SerializedName("payable_amount")
        private double payableAmount;

        @Expose
        @SerializedName("wallet_deducted")
        private double walletDeducted;

        @Expose
        @SerializedName("refund_amount")
        private double refundAmount;

        @Expose
        @SerializedName("delivery_address")
        private String deliveryAddress;

        @Expose
        @SerializedName("store_id")
        private  Integer storeId;

        @Expose
        @SerializedName("details")
        private String details;

        /**
         * The status arrives both as display text here and as a number in order_status_int below,
         * and the two are parsed independently.
         */
        @Expose
        @SerializedName("order_status")
        private String orderStatus;

        @Expose
        @SerializedName("order_status_color")
        private String orderStatusColor;


        @Expose
        @SerializedName("address_id")
        private Integer addressId;

        @Expose
        @SerializedName("product_type")
        private Integer productType;

        /**
         * cancellable and can_reorder are primitive ints, so both read 0 when absent.
         */
        @Expose
        @SerializedName("cancellable")
        private int cancellable;
        @Expose
        @SerializedName("can_reorder")
        private int canReorder;


        @Expose
        @SerializedName("order_delivery_time")
        private String orderDeliveryTime;

        @Expose
        @SerializedName("delivery_time")
        private String deliveryTime;

        /**
         * With an Object element type, Gson builds generic maps, lists, strings and Doubles for
         * each item. Every JSON number becomes a Double, even whole numbers.
         */
        @Expose
        @SerializedName("order_items")
        private List<Object> orderItems;

        @Expose
        @SerializedName("order_created_at")
        private String orderCreatedAt;

        @Expose
        @SerializedName("note")
        private String note;

        @Expose
        @SerializedName("created_at")
        private String createdAt;

        @Expose
        @SerializedName("order_status_int")
        private Integer orderStatusInt;

        @SerializedName("card_details")
        private List<CardDetails> cardDetails;

        @Expose
        @SerializedName("client_id")
        private String clientId;

        @SerializedName("driver_identifier")
        private String driverIdentifier;

        @Expose
        @SerializedName("vendor_identifier")
        private String vendorIdentifier;

        @Expose
        @SerializedName("show_cancellation_reasons")
        private Integer showCancellationReasons;

        @Expose
        @SerializedName("vehicle_info")
        private VehicleInfo vehicleInfo;


        @Expose
        @SerializedName("live_tracking")
        private LiveTracking liveTracking;

        @Expose
        @SerializedName("other_payment_mode_text")
        private String otherPaymentModeText;


        @Expose
        @SerializedName("order_adjustment")
        private double orderAdjustment;


        @Expose
        @SerializedName("discount")
        private double discount;

        @Expose
        @SerializedName("order_amount")
        private double orderAmount;


        @Expose
        @SerializedName("charges")
        private List<Charges> charges;


        @Expose
        @SerializedName("restaurant_name")
        private String restaurantName;

        @Expose
        @SerializedName("restaurant_address")
        private String restaurantAddress;

        @Expose
        @SerializedName("restaurant_phone_no")
        private String restaurantPhoneNo;

        @Expose
        @SerializedName("phone_no")
        private String phoneNo;

        @Expose
        @SerializedName("autos_status")
        private Integer autosStatus;

        @Expose
        @SerializedName("autos_status_text")
        private String autosStatusText;

        @Expose
        @SerializedName("autos_status_color")
        private String autosStatusColor;

        @Expose
        @SerializedName("date")
        private String date;

        @Expose
        @SerializedName("start_time")
        private String startTime;

        @Expose
        @SerializedName("end_time")
        private String endTime;

        @Expose
        @SerializedName("driver_name")
        private String driverName;

        @Expose
        @SerializedName("discounted_amount")
        private double discountedAmount;

        @Expose
        @SerializedName("sub_total")
        private double subTotal;

        /**
         * Boxed, so a missing distance is null rather than 0.0; distance_unit below is read
         * separately.
         */
        @Expose
        @SerializedName("distance")
        private Double distance;

        @SerializedName("delivery_charges")
        private double deliveryCharges;

        @SerializedName("distance_unit")
        private String distanceUnit;

        @Expose
        @SerializedName("pending_feedback")
        private int pendingFeedback;

        @Expose
        @SerializedName("feedback_info")
        private LoginResponse.FeedbackData feedbackInfo;

        @SerializedName("bill_summary")
        private ArrayList<BillSummaryModel> billSummary;

        @Expose
        @SerializedName("engagement_id")
        private Integer engagementId;

        @Expose
        @SerializedName("support_category")
        private Integer supportCategory;

        @Expose
        @SerializedName("support_number")
        private String supportNumber;

        @Expose
        @SerializedName("icon_set")
        private String iconSet;

        @Expose
        @SerializedName("driver_id")
        private String driverId;

        @Expose
        @SerializedName("merchant_image")
        private String merchantImage;

        @SerializedName("category")
        private int category;

        @Expose
        @SerializedName("history_icon")
        private String historyIcon;

        @Expose
        @SerializedName("delivery_address_type")
        private String deliveryAddressType;

        @SerializedName("is_paid")
        private int isPaid;

        @Expose
        @SerializedName("deliveries")
        private ArrayList<Deliveries> deliveries;

        /**
         * Package-private. Each element maps a charge name to its amount, and Gson parses each
         * value as a Double.
         */
        @SerializedName("charges_break_down")
        ArrayList<HashMap<String, Double>> chargesBreakDown;

        /**
         * Filled from "additional_info", or from "custom_params" when that key is used instead.
         */
        @SerializedName(alternate = {"custom_params"}, value = "additional_info")
        private CustomParams customParams;

        @SerializedName("currency_code")
        private String currencyCode;
    }

    /**
     * Maps only the "image" string of the vehicle_info object; other keys in that object are
     * ignored.
     */
    public class VehicleInfo implements Serializable {
        @SerializedName("image")
        @Expose
        private String image;
    }


    /**
     * Both lists use Object elements, so their items come out as generic Gson maps or primitives
     * rather than typed objects.
     */
    public class OrderImageTypes implements Serializable {

        @Expose
        @SerializedName("pickup")
        private ArrayList<Object> pickupImages;

        @Expose
        @SerializedName("delivery")
        private ArrayList<Object> deliveryImages;
    }

    /**
     * Maps the live_tracking object. The show_* values are ints, so they read 0 when absent.
     */
    public class LiveTracking implements Serializable {

        @Expose
        @SerializedName("pickup_latitude")
        private double pickupLatitude;

        @Expose
        @SerializedName("pickup_longitude")
        private double pickupLongitude;
        @Expose
        @SerializedName("delivery_latitude")
        private double deliveryLatitude;

        @Expose
        @SerializedName("delivery_longitude")
        private double deliveryLongitude;

        @Expose
        @SerializedName(value = "show_live_tracking")
        private int showLiveTracking;

        @Expose
        @SerializedName(value = "delivery_id")
        private int deliveryId;

        @Expose
        @SerializedName(value = "show_delivery_route")
        private int showDeliveryRoute;

        @Expose
        @SerializedName(value = "driver_phone_no")
        private String driverPhoneNo;

        @Expose
        @SerializedName(value = "track_delivery_message")
        private String trackDeliveryMessage;

        @Expose
        @SerializedName(value = "driver_name")
        private String driverName;

        @Expose
        @SerializedName(value = "driver_image")
        private String driverImage;


    }
}
