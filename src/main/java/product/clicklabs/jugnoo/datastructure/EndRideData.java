/*
 * Holds the server's summary of a finished ride: the driver, the route, the fare parts, how the
 * ride was paid, the discounts, and flags that shape the display. Gson fills the @Expose fields by
 * their JSON keys. The promo is attached afterwards through setPromo. The getters for list fields
 * return an empty list in place of null, and the location getters build LatLng objects from the
 * raw coordinates. setEndRideLocation can replace the drop point after parsing, and
 * setShowPaymentOptions, setPaymentStatus and setDriverTipAmount can change parsed values.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.jugnoo.promotion.models.Promo;

/**
 * Gson model of the ride summary that the server sends when a ride ends.
 */
public class EndRideData {

    @Expose
    @SerializedName("engagement_id")
    public String engagementId;

    @Expose
    @SerializedName("currency")
    public String currency;

    @Expose
    @SerializedName("driver_name")
    public String driverName;

    @Expose
    @SerializedName("driver_image")
    public String driverImageUrl;

    @Expose
    @SerializedName("note")
    public String note;

    @Expose
    @SerializedName("pickup_address")
    public String pickupAddress;

    @Expose
    @SerializedName("drop_address")
    public String dropAddress;

    @Expose
    @SerializedName("drop_time")
    public String dropTime;

    @Expose
    @SerializedName("ride_date")
    public String rideDate;

    @Expose
    @SerializedName("ride_title")
    public String rideTitle;

    @Expose
    @SerializedName("ride_subtitle")
    public String rideSubtitle;

    @Expose
    @SerializedName("vehicle_info")
    public String vehicleInfo;

    /**
     * Several totals arrive side by side: fare, to_pay, final_fare, final_amount and total_fare.
     * Each one is parsed on its own, and this class works out none of them from another.
     */
    @Expose
    @SerializedName("fare")
    public double fare;

    @Expose
    @SerializedName("to_pay")
    public double toPay;

    @Expose
    @SerializedName("final_fare")
    public double finalFare;

    @Expose
    @SerializedName("final_amount")
    public double finalAmount;

    /**
     * Each paid_using_* value is the part of the bill paid through that channel; a key missing
     * from the JSON leaves 0.0.
     */
    @Expose
    @SerializedName("paid_using_paytm")
    public double paidUsingPaytm;

    @Expose
    @SerializedName("paid_using_mobikwik")
    public double paidUsingMobikwik;

    @Expose
    @SerializedName("paid_using_freecharge")
    public double paidUsingFreecharge;

    @Expose
    @SerializedName("paid_using_razorpay")
    public double paidUsingRazorpay;

    @Expose
    @SerializedName("paid_using_wallet")
    public double paidUsingWallet;

    @Expose
    @SerializedName("base_fare")
    public double baseFare;

    @Expose
    @SerializedName("bonus_amount")
    public double bonusAmount;

    @Expose
    @SerializedName("cancellation_charge")
    public double cancellationCharge;

    @Expose
    @SerializedName("cancellation_fee")
    public double cancellationFee;

    @Expose
    @SerializedName("coupon_discount_amount")
    public double couponDiscountAmount;

    @Expose
    @SerializedName("tip_amount")
    public double tipAmount;

    @Expose
    @SerializedName("toll_charge")
    public double tollCharge;

    @Expose
    @SerializedName("total_fare")
    public double totalFare;

    @Expose
    @SerializedName("waiting_charge")
    public double waitingCharge;

    @Expose
    @SerializedName("penalty_amount")
    public double penaltyAmount;

    @Expose
    @SerializedName("fare_factor")
    public double fareFactor;

    @Expose
    @SerializedName("distance")
    public double distance;

    @Expose
    @SerializedName("ride_time")
    public double rideTime;

    @Expose
    @SerializedName("wait_time")
    public double waitTime;

    /**
     * An int flag rather than a boolean; it is 0 when the key is missing.
     */
    @Expose
    @SerializedName("wait_charges_applicable")
    public int waitChargesApplicable;

    /**
     * Starts as an empty list, which stays in place when the JSON has no discount_types key; an
     * explicit JSON null replaces it with null.
     */
    @Expose
    @SerializedName("discount_types")
    public ArrayList<DiscountType> discountTypes = new ArrayList<>();

    /**
     * The fields from here on are private and are read through getters, some of which replace
     * null.
     */
    @Expose
    @SerializedName("card_id")
    private String cardId;

    @Expose
    @SerializedName("channel_name")
    private String channelName;

    /**
     * Can be null after parsing; read it through getCouponDiscounts, which returns an empty list
     * instead.
     */
    @Expose
    @SerializedName("coupon_discounts")
    private ArrayList<DiscountType> couponDiscounts;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("currency_symbol")
    private String currencySymbol;

    @Expose
    @SerializedName("discount_details")
    private DiscountDetails discountDetails;

    @Expose
    @SerializedName("distance_unit")
    private String distanceUnit;

    /**
     * The int flags here, as well as isCashPayment, isPooled, showPaymentInfo and
     * showPaymentOptions, default to 0 when missing.
     */
    @Expose
    @SerializedName("hide_tax_details")
    private int hideTaxDetails;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("is_cash_payment")
    private int isCashPayment;

    @Expose
    @SerializedName("is_pooled")
    private int isPooled;

    @Expose
    @SerializedName("paid_using_other")
    private double paidUsingOther;

    @Expose
    @SerializedName("payment_breakup")
    private ArrayList<DiscountType> paymentBreakup;

    @Expose
    @SerializedName("payment_label")
    private String paymentLabel;

    @Expose
    @SerializedName("payment_mode")
    private int paymentMode;

    /**
     * Pickup and drop come as four separate numbers; getPickupLatLng and getDropLatLng put each
     * pair together.
     */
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
    @SerializedName("rating")
    private float rating;

    @Expose
    @SerializedName("rebook_data")
    private String rebookData;

    @Expose
    @SerializedName("ride_fare")
    private double rideFare;

    @Expose
    @SerializedName("show_payment_info")
    private int showPaymentInfo;

    @Expose
    @SerializedName("subtotal")
    private double subtotal;

    @Expose
    @SerializedName("tags")
    private ArrayList<String> tags;

    @Expose
    @SerializedName("tax_amount")
    private double taxAmount;

    @Expose
    @SerializedName("tax_percentage")
    private double taxPercentage;

    @Expose
    @SerializedName("toll_message")
    private String tollMessage;

    @Expose
    @SerializedName("transaction_id")
    private String transactionId;

    @Expose
    @SerializedName("vehicle_icon_set")
    private VehicleIconSet vehicleIconSet;

    @Expose
    @SerializedName("vehicle_type")
    private int vehicleType;

    @Expose
    @SerializedName("paid_online")
    private double paidOnline;

    @Expose
    @SerializedName("ride_end_time")
    private String rideEndTime;

    @Expose
    @SerializedName("show_payment_options")
    private int showPaymentOptions;

    /**
     * Besides Gson, this is set through setPaymentStatus, and driverTipAmount is set through
     * setDriverTipAmount.
     */
    @Expose
    @SerializedName("payment_status")
    private int paymentStatus;

    @Expose
    @SerializedName("driver_tip_amount")
    private double driverTipAmount;

    /**
     * Has no Gson annotations; only setPromo fills it in the code shown, so it is null until that
     * call.
     */
    private Promo promo;

    public String getCardId() {
        return cardId;
    }

    public String getChannelName() {
        return channelName;
    }

    public ArrayList<DiscountType> getCouponDiscounts() {
        // Creates a new empty list on each call when the field is null, so adding items to the
        // result in that case does not store them in this object.
        return couponDiscounts == null ? new ArrayList<DiscountType>() : couponDiscounts;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public DiscountDetails getDiscountDetails() {
        return discountDetails;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public int getHideTaxDetails() {
        return hideTaxDetails;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsCashPayment() {
        return isCashPayment;
    }

    public int getIsPooled() {
        return isPooled;
    }

    public double getPaidUsingOther() {
        return paidUsingOther;
    }

    public ArrayList<DiscountType> getPaymentBreakup() {
        // Follows the same null-to-empty rule as getCouponDiscounts.
        return paymentBreakup == null ? new ArrayList<DiscountType>() : paymentBreakup;
    }

    public String getPaymentLabel() {
        return paymentLabel;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public float getRating() {
        return rating;
    }

    public String getRebookData() {
        return rebookData;
    }

    public double getRideFare() {
        return rideFare;
    }

    public int getShowPaymentInfo() {
        return showPaymentInfo;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public ArrayList<String> getTags() {
        // Follows the same rule for tags: a null field gives a new empty list.
        return tags == null ? new ArrayList<String>() : tags;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public String getTollMessage() {
        return tollMessage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public VehicleIconSet getVehicleIconSet() {
        return vehicleIconSet;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public double getPaidOnline() {
        return paidOnline;
    }

    public String getRideEndTime() {
        return rideEndTime;
    }

    public int getShowPaymentOptions() {
        return showPaymentOptions;
    }

    public String getCurrency() {
        return currency;
    }

    public double getFinalFare() {
        return finalFare;
    }

    public double getRideTime() {
        return rideTime;
    }

    public Promo getPromo() {
        return promo;
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    public void setShowPaymentOptions(int showPaymentOptions) {
        // Overwrites the value parsed from show_payment_options.
        this.showPaymentOptions = showPaymentOptions;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setDriverTipAmount(double driverTipAmount) {
        this.driverTipAmount = driverTipAmount;
    }

    public LatLng getPickupLatLng() {
        // Builds a new LatLng on each call; when both coordinates are missing, this gives the
        // point (0, 0).
        return new LatLng(pickupLatitude, pickupLongitude);
    }

    public LatLng getDropLatLng() {
        return new LatLng(dropLatitude, dropLongitude);
    }

    /**
     * Replaces the parsed drop coordinates, so later getDropLatLng calls return this point
     * instead.
     */
    public void setEndRideLocation(double latitude, double longitude) {
        dropLatitude = latitude;
        dropLongitude = longitude;
    }

    /**
     * Nested discount_details object with a coupon amount and an offer value; each is 0.0 when
     * missing.
     */
    public static class DiscountDetails {

        @Expose
        @SerializedName("coupon_amount")
        private double couponAmount;

        @Expose
        @SerializedName("offer_value")
        private double offerValue;

        public double getCouponAmount() {
            return couponAmount;
        }

        public double getOfferValue() {
            return offerValue;
        }
    }
}
