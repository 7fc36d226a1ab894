/*
 * Turns server JSON into app state. Some helpers write Data.userData, Data.autoData and other Data
 * fields or save values through Prefs, and the rest return Gson-built models. parseUserData
 * handles the login answer: it calls parseAppConfig first, then builds the user, the wallet modes,
 * the autos data (using parseSchedule) and the delivery clients' data from one JSONObject.
 * getUserStatus makes its own blocking request, then sets HomeActivity.passengerScreenMode and,
 * through parseEndRideData, the ride's end data, or starts a driver search. The is-checks at the
 * end read back saved integer settings.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.BidInfo;
import product.clicklabs.jugnoo.datastructure.CancelOptionsList;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.EmergencyContact;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PayData;
import product.clicklabs.jugnoo.datastructure.PaytmRechargeInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.ReferralMessages;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.history.model.HistoryOfferingsModel;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.PartnerData;
import product.clicklabs.jugnoo.home.models.RateAppDialogContent;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.retrofit.model.PaymentResponse;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.utils.Prefs;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Reads the server's JSON answers into Data (user, rides), the saved settings and the models the
 * screens use.
 */
public class JSONParser {

    /** The number under key, or null when the object has none. */
    private static Integer optInteger(JSONObject o, String key) {
        // has is checked first because optInt alone gives 0 for a missing key, which would hide
        // the difference between 0 and absent. A present value that is not a number, such as "abc"
        // or JSON null, still gives 0.
        return o.has(key) ? o.optInt(key) : null;
    }

    /** The text of an answer: its message, or its error when it has no message. */
    public static String getServerMessage(JSONObject jObj) {
        // For example, {"error":"bad"} gives "bad", an answer with both keys gives the message,
        // and one with neither gives an empty string.
        return jObj.optString("message", jObj.optString("error", ""));
    }

    /** The login settings of the auth channel's answer. */
    public static void parseAuthResponse(Activity activity, JSONObject jObj) {
        // Each key is saved only when present, so a key the answer leaves out keeps whatever was
        // saved before; optInt turns a non-numeric value into 0.
        for (String key : new String[]{"login_channel", "show_facebook_login", "show_google_login", "notp_enabled",
                "show_terms", "show_terms_checkbox"}) {
            if (jObj.has(key)) {
                Prefs.with(activity).save(key, jObj.optInt(key));
            }
        }
        // The text settings follow the same presence rule and are saved as strings.
        for (String key : new String[]{"fugu_key", "terms_of_use_url", "default_sub_country_code"}) {
            if (jObj.has(key)) {
                Prefs.with(activity).save(key, jObj.optString(key));
            }
        }
    }

    /** Saves each number, flag and text of the answer's "app_config" as a setting of that name. */
    public static void parseAppConfig(Context context, JSONObject jObj) {
        // A missing or non-object app_config returns without touching any setting.
        JSONObject config = jObj.optJSONObject("app_config");
        if (config == null) {
            return;
        }
        Prefs prefs = Prefs.with(context);
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // org.json keeps a whole number that fits in an int as Integer, a larger one as Long
            // and a decimal as Double. Only Integer, Boolean and String values are saved, so
            // 3000000000, 1.5, null, arrays and nested objects are skipped and leave earlier
            // values in place.
            Object value = config.opt(key);
            if (value instanceof Integer) {
                prefs.save(key, (Integer) value);
            } else if (value instanceof Boolean) {
                prefs.save(key, (Boolean) value);
            } else if (value instanceof String) {
                prefs.save(key, (String) value);
            }
        }
    }

    /**
     * The signed-in user from the login answer: Data.userData from its "user_data", Data.autoData
     * from its "autos", the delivery clients' data from theirs, and the settings of its "app_config".
     */
    public void parseUserData(Context context, String loginResponseStr, LoginResponse loginResponse, LatLng latLng) {
        try {
            JSONObject jObj = new JSONObject(loginResponseStr);
            // The app config is saved before anything else, so its settings are kept even when a
            // later step throws.
            parseAppConfig(context, jObj);
            // the tutorial's text, which the home opens the tutorial with (none where the login gives none)
            Prefs.with(context).save("customer_tutorial_banner_text", jObj.optString("customer_tutorial_banner_text"));
            // A missing user_data becomes an empty object, so each field below falls back to its
            // default instead of throwing.
            JSONObject o = jObj.optJSONObject("user_data");
            if (o == null) {
                o = new JSONObject();
            }
            // The arguments are positional, so their order must match the UserData constructor's
            // parameters; each missing key gives "" or 0.
            Data.userData = new UserData(
                o.optString("first_name", ""), o.optString("last_name", ""), o.optString("email", ""), o.optString("phone", ""),
                o.optString("gender", ""), o.optInt("age", 0), o.optString("profile_image", ""), o.optString("country_code", ""),
                o.optString("dial_code", ""), o.optDouble("mivevex_balance", 0), o.optString("referral_url", ""),
                o.optInt("status", 0), o.optString("access_key", ""), o.optInt("user_type", 0), o.optString("avatar_path", ""),
                o.optString("email_address", ""), o.optString("mobile_number", ""), o.optString("gender_code", ""),
                o.optString("birthday", ""), o.optString("address", ""), o.optInt("loyalty_tier", 0),
                o.optString("profile_name", ""), o.optString("nickname", ""), o.optInt("trip_count", 0), o.optString("notes", ""),
                o.optString("company_name", ""), o.optString("city_name", ""), o.optInt("referral_count", 0),
                o.optString("locality", ""), o.optString("city", ""), o.optString("address_line", ""), o.optString("state", ""),
                o.optInt("ride_count", 0), o.optString("pin_code", ""), o.optString("zip_code", ""), o.optInt("fare_estimate", 0),
                o.optInt("service_class", 0), o.optString("vehicle_type", ""), o.optInt("paytm_enabled", 0),
                o.optInt("mobikwik_enabled", 0), o.optInt("freecharge_enabled", 0), o.optInt("promo_enabled", 0),
                o.optInt("user_status", 0), o.optInt("zone_code", 0), o.optInt("banner_count", 0), o.optInt("loyalty_points", 0),
                o.optInt("ride_state", 0), o.optInt("pay_enabled", 0), o.optInt("search_radius", 0), o.optInt("trip_limit", 0),
                o.optInt("service_level", 0), o.optInt("cancel_count", 0), o.optInt("last_status", 0),
                o.optString("referral_source", ""), o.optInt("distance_limit", 0), o.optInt("retry_delay", 0),
                o.optInt("toll_count", 0), o.optInt("ride_limit", 0), o.optInt("service_count", 0), o.optInt("bonus_tier", 0),
                o.optInt("route_count", 0), o.optInt("route_limit", 0), o.optInt("fare_cap", 0), o.optInt("promo_limit", 0),
                o.optString("session_label", ""), o.optInt("share_count", 0), o.optInt("pending_reviews", 0),
                o.optInt("selected_index", 0));
            // The top-level access_token wins, the one inside user_data is the fallback, and "" is
            // used when neither exists.
            Data.userData.accessToken = jObj.optString("access_token", o.optString("access_token", ""));
            UserData u = Data.userData;
            // optInt without a default gives 0 for a missing key, and the same holds for each
            // setter fed by optInt below.
            u.setDeliveryCustomerEnabled(o.optInt("delivery_customer_enabled"));
            u.setFreshEnabled(o.optInt("fresh_enabled"));
            u.setMealsEnabled(o.optInt("meals_enabled"));
            u.setMenusEnabled(o.optInt("menus_enabled"));
            u.setFeedEnabled(o.optInt("feed_enabled"));
            u.setPayEnabled(o.optInt("pay_enabled"));
            u.setFabEnabled(o.optInt("fab_enabled"));
            u.setSmsStatus(o.optInt("sms_status"));
            u.setRentalCount(o.optInt("rental_count"));
            u.setSlideToPay(o.optInt("slide_to_pay"));
            u.setShowSubscriptionData(o.optInt("show_subscription_data"));
            u.setWalletPromotionsEnabled(o.optInt("wallet_promotions_enabled"));
            u.setWalletTopupEnabled(o.optInt("wallet_topup_enabled"));
            u.setRateAppFlag(o.optInt("rate_app_flag"));
            u.setReferralCode(o.optString("referral_code"));
            u.minOfferFarePerKm = o.optDouble("min_offer_fare_per_km", 0);
            u.maxOfferFarePerKm = o.optDouble("max_offer_fare_per_km", 0);
            // A missing array makes String.valueOf give "null", which Gson reads as null, so the
            // setter gets null rather than an empty list. The same holds for each later fromJson
            // fed by String.valueOf.
            u.setEmergencyContacts(new Gson().fromJson(String.valueOf(o.optJSONArray("emergency_contacts")),
                    new TypeToken<ArrayList<EmergencyContact>>() {}.getType()));
            JSONObject referral = o.optJSONObject("referral_messages");
            // Unlike its neighbours, a missing referral_messages becomes "{}", so this setter gets
            // a ReferralMessages object with default fields rather than null.
            u.setReferralMessages(new Gson().fromJson(referral == null ? "{}" : referral.toString(), ReferralMessages.class));
            u.setRateAppContent(new Gson().fromJson(String.valueOf(o.optJSONObject("rate_app_dialog_content")), RateAppDialogContent.class));
            u.setSubscriptionData(new Gson().fromJson(String.valueOf(o.optJSONObject("subscription_data")), SubscriptionData.class));
            u.setFirstTipEnabled(o.optInt("first_tip_enabled"));
            u.setSecondTipEnabled(o.optInt("second_tip_enabled"));
            u.setThirdTipEnabled(o.optInt("third_tip_enabled"));
            u.setNoOffersImageUrl(o.optString("no_offers_image_url"));
            u.setVpa(o.optString("vpa"));
            u.setWalletTopupMessage(o.optString("wallet_topup_message"));
            u.setT20ScheduleVersion(o.optString("t20_schedule_version"));
            u.setT20HelpText(o.optString("t20_help_text"));
            // Only a value of exactly 1 gives true here; 0, 2 or a missing key give false.
            u.setDeliveryEnabled(o.optInt("delivery_enabled") == 1);
            u.setMenusActive(o.optInt("menus_active") == 1);
            u.setCartMessageEnabled(o.optInt("cart_message_enabled") == 1);
            u.setCashOnly(o.optInt("cash_only") == 1);
            u.setWalletDisabled(o.optInt("wallet_disabled") == 1);
            u.setHistoryOfferings(new Gson().fromJson(String.valueOf(o.optJSONArray("history_offerings")),
                    new TypeToken<ArrayList<HistoryOfferingsModel>>() {}.getType()));
            JSONObject status = o.optJSONObject("new_user_status");
            // Without new_user_status the setter is not called at all. With it, each of the four
            // Integers is null where its key is missing.
            if (status != null) {
                u.setNewUserStatus(new UserData.NewUserStatus(optInteger(status, "value"), optInteger(status, "referral_status"),
                        optInteger(status, "profile_status"), optInteger(status, "wallet_status")));
            }
            // This has to run before o is reassigned on the next line, because it is handed the
            // user_data object.
            MyApplication.getInstance().getWalletCore().parsePaymentModes(o);
            o = jObj.optJSONObject("autos");
            if (o == null) {
                o = new JSONObject();
            }
            // A missing autos object also becomes empty. The one literal null argument is passed
            // as is, and every other argument falls back to "" or 0.
            Data.autoData = new AutoData(
                o.optString("header_text", ""), o.optString("sub_header_text", ""), o.optString("fare_text", ""),
                o.optString("distance_text", ""), o.optString("city_label", ""), o.optString("service_name", ""),
                o.optString("service_label", ""), o.optString("service_code", ""), o.optString("promo_label", ""),
                o.optString("tag_line", ""), o.optInt("booking_count", 0), o.optString("drop_text", ""),
                o.optString("vehicle_model", ""), o.optInt("ride_mode", 0), o.optString("vehicle_brand", ""),
                o.optString("vehicle_number", ""), o.optInt("rating_level", 0), o.optString("rating_text", ""),
                o.optString("extra_info", ""), null, o.optString("driver_phone", ""), o.optString("driver_name", ""),
                o.optInt("vehicle_type_id", 0), o.optInt("payment_type", 0), o.optInt("schedule_enabled", 0),
                o.optInt("force_surge", 0), o.optInt("cancel_fee", 0), o.optInt("search_radius", 0), o.optInt("pickup_radius", 0),
                o.optInt("drop_radius", 0), o.optInt("max_distance", 0), o.optInt("min_distance", 0), o.optInt("extra_tag", 0));
            Gson gson = new Gson();
            // Regions are set only when the key is present; otherwise the new AutoData keeps what
            // its constructor gave it.
            if (o.has("regions")) {
                Data.autoData.setRegions(gson.fromJson(o.optJSONArray("regions").toString(), new TypeToken<ArrayList<Region>>() {}.getType()));
            }
            // The schedule is looked up inside autos, not at the top level, and is null when
            // absent.
            Data.autoData.setT20Config(parseSchedule(o));
            // the confirm's look for a saved address near the pickup (1), and how near one is taken at once
            Data.autoData.setPromoValue(o.optInt("promo_value", 0));
            // A missing surge multiplier is stored as 0.
            Data.autoData.setSurgeMultiplier(o.optDouble("surge_multiplier", 0));
            if (o.has("coupons")) { // the ride coupons the user holds, offered on the confirm
                ArrayList<CouponInfo> coupons = gson.fromJson(o.optJSONArray("coupons").toString(), new TypeToken<ArrayList<CouponInfo>>() {}.getType());
                // The copy into an ArrayList<PromoCoupon> compiles only because CouponInfo is a
                // PromoCoupon type; the new list holds the same coupon objects.
                Data.autoData.setPromoCoupons(new ArrayList<PromoCoupon>(coupons));
            }
            Data.autoData.setDispatchSettings(gson.fromJson(String.valueOf(o.optJSONObject("dispatch_settings")), AutoData.DispatchSettings.class));
            Data.autoData.setSelectedRideConfig(gson.fromJson(String.valueOf(o.optJSONObject("ride_config")), AutoData.RideConfig.class));
            Data.autoData.setCancelOptions(gson.fromJson(String.valueOf(o.optJSONObject("cancellation")), CancelOptionsList.class));
            Data.autoData.setFixedRouteData(gson.fromJson(String.valueOf(o.optJSONObject("fixed_route_data")), RouteData.class));
            // the partner programs on offer (full-time, part-time, refer & win), which free rides opens
            Data.autoData.setPartners(gson.fromJson(String.valueOf(o.optJSONArray("partners")), new TypeToken<ArrayList<PartnerData>>() {}.getType()));
            // Passing null as the default leaves the currency null, not "", when autos has none.
            Data.autoData.setCurrency(o.optString("currency", null));
            // each delivery client's part of the answer, under its menu tag
            Data.setMenusInfo(gson.fromJson(String.valueOf(jObj.optJSONObject("fresh")), LoginResponse.Menus.class));
            Data.setMeals(gson.fromJson(String.valueOf(jObj.optJSONObject("meals")), LoginResponse.Meals.class));
            // The keys do not pair with the setters by name: fresh above fills the menus info,
            // grocery fills the menus details and menus fills the summary. Each missing key sets
            // null.
            Data.setMenusDetails(gson.fromJson(String.valueOf(jObj.optJSONObject("grocery")), LoginResponse.Menus.class));
            Data.setMenusSummary(gson.fromJson(String.valueOf(jObj.optJSONObject("menus")), LoginResponse.Menus.class));
            Data.setDeliveryCustomer(gson.fromJson(String.valueOf(jObj.optJSONObject("delivery_customer")), LoginResponse.DeliveryCustomer.class));
            Data.setFeed(gson.fromJson(String.valueOf(jObj.optJSONObject("feed")), LoginResponse.Feed.class));
            Data.setPros(gson.fromJson(String.valueOf(jObj.optJSONObject("pros")), LoginResponse.Pros.class));
            // Without a pay key, Data gets null instead of a PayData parsed from the whole answer
            // string.
            Data.setPayData(jObj.has("pay") ? gson.fromJson(loginResponseStr, PayData.class) : null); // PayData reads the answer's "pay"
            // The position is stored last, so it changes only when every step above has succeeded.
            Data.latitude = latLng.latitude;
            Data.longitude = latLng.longitude;
        } catch (Exception e) {
            // Any failure ends the parse at that step and is only logged. Fields assigned before
            // it keep their new values, and those assigned after it keep their old ones.
            e.printStackTrace();
        }
    }

    /**
     * Asks the server (blocking) for the user's ride and puts the screen in the ride's mode (an ended
     * ride still to be rated keeps its summary for the ride end); with no ride under way, the driver
     * finder looks for the drivers around the position given.
     * Returns the answer, or "reject_api" when there is none.
     */
    public String getUserStatus(HomeActivity activity, String accessToken, int currentUserStatus, ApiFindADriver driverFinder,
                                LatLng latLng, HashMap<String, String> params) {
        // The copy is taken before the four keys below are added, so the driver finder gets the
        // caller's parameters without the token, status or position.
        HashMap<String, String> finderParams = new HashMap<>(params);
        try {
            // These puts also change the map the caller passed in.
            params.put("access_token", accessToken);
            params.put("current_user_status", String.valueOf(currentUserStatus));
            params.put("latitude", String.valueOf(latLng.latitude));
            params.put("longitude", String.valueOf(latLng.longitude));
            // This call waits on the calling thread for the answer, while the finder further down
            // is posted to the UI thread instead.
            Response response = RestClient.getApiService().getCurrentUserStatus(params);
            // The body is read as raw bytes from a TypedByteArray; any other body type throws, and
            // the method then returns "reject_api".
            String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
            JSONObject jObj = new JSONObject(responseStr);
            int flag = jObj.optInt("flag");
            // Accepted, arrived and started rides share one handler, which is passed the flag.
            if (flag == ApiResponseFlags.RIDE_ACCEPTED.getOrdinal() || flag == ApiResponseFlags.RIDE_ARRIVED.getOrdinal()
                    || flag == ApiResponseFlags.RIDE_STARTED.getOrdinal()) {
                activity.handleAcceptedDriver(jObj, flag);
            } else if (flag == ApiResponseFlags.RIDE_ENDED.getOrdinal()) {
                // An ended ride whose answer has no fare_factor gets 1 as its factor.
                Data.autoData.setEndRideData(parseEndRideData(activity, jObj, jObj.optString("engagement_id"), 1));
                HomeActivity.passengerScreenMode = PassengerScreenMode.P_RIDE_END;
            } else if (flag == ApiResponseFlags.ASSIGNING_DRIVERS.getOrdinal()) {
                HomeActivity.passengerScreenMode = PassengerScreenMode.P_ASSIGNING;
            } else {
                // For any other flag, a search or ride-end screen keeps its mode and every other
                // mode drops to P_INITIAL. For example, P_ASSIGNING becomes P_INITIAL, while
                // P_RIDE_END stays.
                if (HomeActivity.passengerScreenMode != PassengerScreenMode.P_SEARCH
                        && HomeActivity.passengerScreenMode != PassengerScreenMode.P_RIDE_END) {
                    HomeActivity.passengerScreenMode = PassengerScreenMode.P_INITIAL;
                }
                // The finder runs on the UI thread with the copied parameters.
                activity.runOnUiThread(() -> driverFinder.findADriver(accessToken, latLng, null, 0, 0, null,
                        false, false, true, finderParams, false));
            }
            // The raw answer text is returned for every flag, including the one that starts a
            // driver search.
            return responseStr;
        } catch (Exception e) {
            e.printStackTrace();
            // Network, parse and cast failures all return this marker, and by then params already
            // holds the four added keys.
            return "reject_api";
        }
    }

    /** Wallet balances and payment modes that many answers carry. */
    public static void parseCommonResponse(JSONObject jObj) {
        // Nothing is stored in Data or Prefs here; the answer goes only to the wallet core.
        MyApplication.getInstance().getWalletCore().updatePaymentModes(jObj);
    }

    /** The ended ride's summary; its fare factor is the answer's, or the one given where the answer has none. */
    public static EndRideData parseEndRideData(Activity activity, JSONObject jObj, String engagementId, double fareFactor) {
        // Gson fills each field whose key the answer matches, and the two lines below then
        // overwrite the id and the factor. For example, fare_factor 1.5 in the answer gives 1.5,
        // and with no fare_factor and 1 passed, the factor is 1.
        EndRideData endRideData = new Gson().fromJson(jObj.toString(), EndRideData.class);
        endRideData.engagementId = engagementId;
        endRideData.fareFactor = jObj.optDouble("fare_factor", fareFactor);
        return endRideData;
    }

    /** Keeps the feedback reasons of the ride end for the rating screen. */
    public static void parseFeedbackInfo(JSONArray feedbackInfo) {
        // The array is saved as its JSON text and replaces any earlier list.
        Prefs.with(MyApplication.getInstance()).save("feedback_info", feedbackInfo.toString());
    }

    public static String parseRidesCompleted(Context context, JSONObject jObj) {
        // A missing count gives "", and a number comes back as text, so 5 becomes "5".
        return jObj.optString("rides_completed", "");
    }

    /** The drop of the accepted ride. */
    public static void parseAcceptedRideData(JSONObject jObj) {
        // Both coordinates must be present; with only one, or neither, the destination and its
        // address stay as they were.
        if (jObj.has("drop_latitude") && jObj.has("drop_longitude")) {
            Data.autoData.setDestinationLatLng(new LatLng(jObj.optDouble("drop_latitude"), jObj.optDouble("drop_longitude")));
            // A missing drop address is stored as "".
            Data.autoData.setDestinationAddress(jObj.optString("drop_address", ""));
        }
    }

    public static Schedule parseSchedule(JSONObject jObj) {
        // Returns null when jObj has no schedule object; parseUserData passes its autos object
        // here.
        JSONObject schedule = jObj.optJSONObject("schedule");
        return schedule == null ? null : new Gson().fromJson(schedule.toString(), Schedule.class);
    }

    public static ArrayList<BidInfo> parseBids(Context context, String key, JSONObject jObj) {
        // A missing or non-array key returns a new empty list rather than null.
        JSONArray bids = jObj.optJSONArray(key);
        if (bids == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(bids.toString(), new TypeToken<ArrayList<BidInfo>>() {}.getType());
    }

    public static PaytmRechargeInfo parsePaytmRechargeInfo(JSONObject jObj) {
        // Gson maps the whole object and skips keys that have no matching field.
        return new Gson().fromJson(jObj.toString(), PaytmRechargeInfo.class);
    }

    public static PaymentResponse parseRazorpayResponse(JSONObject jObj) {
        // Uses the same whole-object mapping, into PaymentResponse.
        return new Gson().fromJson(jObj.toString(), PaymentResponse.class);
    }

    public static boolean isFatafatEnabled() {
        // Only a saved 1 returns true; with nothing saved the default 0 gives false.
        return Prefs.with(MyApplication.getInstance()).getInt("fatafat_enabled", 0) == 1;
    }

    public static boolean isReferralHidden() {
        // Same rule: a saved 1 gives true, and any other value or no value gives false.
        return Prefs.with(MyApplication.getInstance()).getInt("referral_hidden", 0) == 1;
    }

    /** The chat channel of a ride. */
    public static class FuguChannelData {
        /**
         * These start as empty strings and an empty list, and only parseFuguChannelData writes
         * them, with "" defaults, so the getters do not return null.
         */
        private String fuguChannelId = "", fuguChannelName = "";
        private ArrayList<String> fuguTags = new ArrayList<>();

        public String getFuguChannelId() {
            return fuguChannelId;
        }

        public String getFuguChannelName() {
            return fuguChannelName;
        }

        public ArrayList<String> getFuguTags() {
            // The list itself is returned, so a caller's changes to it show up in this object.
            return fuguTags;
        }
    }

    public static void parseFuguChannelData(Context context, JSONObject jObj, FuguChannelData fuguChannelData) {
        // A missing id or name becomes "", and a later call overwrites both.
        fuguChannelData.fuguChannelId = jObj.optString("fugu_channel_id", "");
        fuguChannelData.fuguChannelName = jObj.optString("fugu_channel_name", "");
        JSONArray tags = jObj.optJSONArray("fugu_tags");
        // Tags are appended and never cleared, so two calls on the same object list each tag
        // twice; a missing array adds nothing.
        for (int i = 0; tags != null && i < tags.length(); i++) {
            fuguChannelData.fuguTags.add(tags.optString(i));
        }
    }
}
