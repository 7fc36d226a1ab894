/*
 * Holds the app's process-wide session state as static fields: the signed-in user's data, sections
 * of the login response, location, deep-link results and assorted UI flags, read and written from
 * any screen. Login code fills the sections through the setters, and clearUserData resets much of
 * the user part on logout, then wipes per-user preferences, Paper entries and the chat SDK's data.
 * handleDeepLink turns an incoming Intent into deepLinkIndex, referralCode, tabIndex and order
 * fields, and records in Prefs which client should open. buildCaptureUserData derives the chat
 * user from userData and the saved coordinates, and initHippoChat takes that result, so userData
 * must be set before either is useful. Several getters read server-driven settings straight from
 * Prefs rather than from fields.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.maps.model.LatLng;
import com.sydedex.AdditionalInfo;
import com.sydedex.CaptureUserData;
import com.sydedex.GroupingTag;
import com.sydedex.HippoColorConfig;
import com.sydedex.HippoConfig;
import com.sydedex.HippoConfigAttributes;
import com.mimevo.retrofit.model.PlaceOrderResponse;

import io.paperdb.Paper;

import java.net.URLDecoder;
import java.util.ArrayList;

import product.clicklabs.jugnoo.apis.ApiTrackPush;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.config.ConfigMode;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.DeliveryData;
import product.clicklabs.jugnoo.datastructure.PromoConfig;
import product.clicklabs.jugnoo.datastructure.FreshData;
import product.clicklabs.jugnoo.datastructure.GroceryData;
import product.clicklabs.jugnoo.datastructure.MealsData;
import product.clicklabs.jugnoo.datastructure.MenusData;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PayData;
import product.clicklabs.jugnoo.datastructure.PreviousAccountInfo;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.home.models.PartnerData;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.utils.FacebookUserData;
import product.clicklabs.jugnoo.utils.LocaleHelper;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;

/**
 * Every member is static, so each value is shared by all activities and lasts until it is
 * overwritten or the process ends.
 */
public class Data {

	public static String savedLocationName = "";

	public static FacebookUserData facebookUserData;
	public static String authToken = "";

	/**
	 * handleDeepLink sets this to -1 before parsing, so -1 means no target was found in the
	 * current intent; otherwise it holds an AppLinkIndex ordinal.
	 */
	public static int deepLinkIndex;

	/**
	 * orderId and productType are set by handleDeepLink only when the intent carries a non-zero
	 * "order_id" extra.
	 */
	public static int orderId = 0;
	public static int productType = 0;

	/**
	 * Taken from the intent's "tab_index" extra in handleDeepLink.
	 */
	public static int tabIndex = 0;


	public static String inRideStatus = "P_IN_RIDE";
	public static String driverArrivedStatus = "P_DRIVER_ARRIVED";
	public static String requestFinalStatus = "P_REQUEST_FINAL";
	public static String assigningStatus = "P_ASSIGNING";
	public static Uri launchUri = null;
	public static GoogleSignInAccount googleAccount = null;
    public static DeliveryData getDeliveryData(){
        return null;
    }

	public static boolean isOnlineMode = false;

	public static boolean isSplashShown = false;

	public static boolean isLocationReady = false;
	public static boolean isDebugMode = false;

	public static double fallbackLatitude = 0, fallbackLongitude = 0;
	public static String lastSearchQuery = "";
	public static String lastPlaceName = "";
	public static String lastPlaceId = "";


	/**
	 * Read by buildCaptureUserData as the chat user's position.
	 */
	public static double latitude, longitude;
	/** The delivery app type last opened (the "sp_apptype" setting's default). */
	public static int appType = 1;
	/** Seats and fare of the pool ride being booked. */
	public static String seatCount = "1", selectedFare;
	private static boolean isAddressSelected = false;
	private static FreshData freshData;
	private static GroceryData groceryData;
	private static MealsData mealsData;
	private static MenusData menusData;
	public static UserData userData;
	public static AutoData autoData;
	/**
	 * clearUserData replaces this with a new empty list rather than emptying it, so a reference
	 * held elsewhere keeps the old accounts.
	 */
	public static ArrayList<PreviousAccountInfo> previousAccounts = new ArrayList<>();
	public static String lastAccountToken = "";
	public static String lastAccountName = "";
	public static String lastAccountEmail = "";
	/**
	 * Emptied at the start of handleDeepLink and by clearUserData, so a code from an earlier link
	 * or user is not reused.
	 */
	public static String referralCode = "";
	public static boolean isFirstLaunch = false;
	public static boolean isPoolIntroShown = false;
	public static int routeSuggestionCount = 0;
	public static int maxRouteSuggestions = 8;
	public static boolean isTicketSupportOpen = false;
	public static boolean isChatOpen = false;
	public static Activity currentActivity = null;
	public static String pendingDeepLink = null;
	public static boolean isPushDialogShown = false;
    public static String lastPushMessage = "";
    public static int lastPushId = 0;

	public static String activeStatus = "ACTIVE";
	public static String inactiveStatus = "INACTIVE";
	private static PartnerData partnerData;
	private static PromoConfig promoConfig;
	private static boolean isLoggingOut = false;

	private static boolean isMultiRouteEnabled = false;

	/**
	 * Of these login sections, clearUserData nulls menusInfo, feed, meals and pros.
	 */
	private static LoginResponse.Menus menusInfo;
	private static LoginResponse.Feed feed;
	private static LoginResponse.Meals meals;
	private static LoginResponse.Pros pros;
	private static LoginResponse.DeliveryCustomer deliveryCustomer;
	private static LatLng currentLatLng;
	private static LoginResponse.Menus menusDetails;
	private static LoginResponse.Menus menusSummary;
	private static HistoryResponse.Datum historyDatum;
	private static PayData payData;


	private static int pendingRequestState;

	private static Bundle savedBundle;

	 /**
	  * Chooses the chat app key from Prefs "fugu_app_key", defaulting to the live key string; an
	  * empty value or the literal text "null" falls back to the live or test key according to
	  * ConfigMode.
	  */
	 static void initHippoChat(Activity activity, CaptureUserData captureUserData, String deviceToken) {
		try {
			String fuguAppKey = Prefs.with(activity).getString("fugu_app_key", activity.getString(R.string.fugu_live_key));
			if(TextUtils.isEmpty(fuguAppKey) || "null".equalsIgnoreCase(fuguAppKey)){
				fuguAppKey = activity.getString((Config.getConfigMode() == ConfigMode.LIVE)?R.string.fugu_live_key:R.string.fugu_test_key);
			}
			// The stored app type, default 1, is turned into a string because the config builder
			// takes it as text.
			String appTypeFromDb = Prefs.with(activity).getInt("fugu_app_type", 1) + "";
			// the live key always uses app type 4
			if(fuguAppKey.equalsIgnoreCase(activity.getString(R.string.fugu_live_key))){
				appTypeFromDb = "4";
			}

			// Turns on the channel pager and the option to start a new chat in the chat SDK.
			AdditionalInfo additionalInfo = new AdditionalInfo.Builder()
					.hasChannelPager(true)
					.hasCreateNewChat(true)
					.build();

			// The environment is passed as "live" whichever key was picked above, and the colours
			// come from buildHippoColorConfig.
			HippoConfig.initHippoConfig(
					activity, // Context
					new HippoConfigAttributes.Builder()
							.setEnvironment("live")
							.setShowLog(false)
							.setAppKey(fuguAppKey)
							.setAppType(appTypeFromDb)
							.setCaptureUserData(captureUserData)
							.setProvider(activity.getString(R.string.fellow_chat_provider_quickchat))
							.setDeviceToken(deviceToken)
							.setColorConfig(buildHippoColorConfig()) // render to custom colors
							.setAdditionalInfo(additionalInfo)
							.build()
			);

			HippoCallStub.init(activity);

		} catch (Exception e) {
			// Any failure in key lookup, config or call setup is printed and swallowed, so the
			// caller goes on without chat being set up.
			e.printStackTrace();
		}
	}

	/**
	 * True only when the server flag "hippo_ticket_for_ride_issues" equals 1 and the user's menu
	 * also has the TICKET_SUPPORT tag.
	 */
	public static boolean hasRideIssueTicket(Context context) {
		return Prefs.with(context).getInt("hippo_ticket_for_ride_issues", 0) == 1
				&& hasMenuTag(MenuInfoTags.TICKET_SUPPORT);
	}

	/**
	 * Compares the tag case-insensitively with each menu item of userData and stops at the first
	 * match; with no userData it returns false.
	 */
	public static boolean hasMenuTag(MenuInfoTags menuInfoTags) {
		if (Data.userData != null) {
			for (MenuInfo menuInfo : Data.userData.getMenuItems()) {
				if (menuInfoTags.getTag().equalsIgnoreCase(menuInfo.getTag())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * In-memory fields are cleared first, then the access token, stored preferences and Paper
	 * entries, then the chat data; all run in one try, so an exception stops every later step.
	 */
	public static void clearUserData(Activity activity) {
		try {
			Data.userData = null;
			Data.autoData = null;
			HomeActivity.passengerScreenMode = null; // the next user's home asks the server for their ride and the drivers around
			menusInfo = null;
			meals = null;
			feed = null;
			pros = null;
			partnerData = null;
			Data.referralCode = "";
			Data.facebookUserData = null;
			// A fresh list, so later adds don't reach lists other code still holds.
			Data.previousAccounts = new ArrayList<>();

			AccessTokenGenerator.clearAccessToken(activity);

			clearPreferences(activity);
			HippoConfig.clearHippoData(activity);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes per-user keys so the next account starts without the previous user's links, saved
	 * places, counts, wallet choices, balances or checkout carts; one try covers all of it, so an
	 * exception skips the removals after it.
	 */
	private static void clearPreferences(Context context) {
		try {
			Prefs.with(context).remove("referralOpenDateMillis");
			Prefs.with(context).remove("referralTransactionCount");
			Prefs.with(context).remove("referralAppOpenCount");
			Prefs.with(context).remove("userIdentifier");
			Prefs.with(context).remove("branch_link_description");
			Prefs.with(context).remove("branch_link_image");
			Prefs.with(context).remove("branchSMSLink");
			Prefs.with(context).remove("branchWhatsappLink");
			Prefs.with(context).remove("branchFacebookLink");
			Prefs.with(context).remove("branchEmailLink");
			Prefs.with(context).remove("Home");
			Prefs.with(context).remove("Work");
			Prefs.with(context).remove("Gym");
			Prefs.with(context).remove("Friend");

			Prefs.with(context).remove("notification_unread_count");
			Prefs.with(context).remove("notification_unread_count_schedule");

			Prefs.with(context).remove("user_id");
			Prefs.with(context).remove("sp_analytics_last_message_read_time");

			Prefs.with(context).remove("sp_emergency_mode_enabled");
			Prefs.with(context).remove("sp_user_id");

			Prefs.with(context).remove("upload_contact_no_thanks");
			Prefs.with(context).remove("app_monitoring_trigger_time");
			Prefs.with(context).remove("upload_contacts_error");
			Prefs.with(context).remove("checkBalanceLastTime");

			Prefs.with(context).remove("login_unverified_data_type");
			Prefs.with(context).remove("login_unverified_data");

			Prefs.with(context).remove("branch_desktop_url");
			Prefs.with(context).remove("branch_android_url");
			Prefs.with(context).remove("branch_ios_url");
			Prefs.with(context).remove("branch_fallback_url");

			Prefs.with(context).remove("entered_destination");
			Prefs.with(context).remove("last_pickup");
			Prefs.with(context).remove("last_destination");

			Prefs.with(context).remove("sp_emergency_mode_enabled");

			Prefs.with(context).remove("t20_wc_schedule_version");
			Prefs.with(context).remove("sp_t20_dialog_before_start_crossed");
			Prefs.with(context).remove("sp_t20_dialog_in_ride_crossed");

			Prefs.with(context).remove("current_state");
			Prefs.with(context).remove("current_engagement_id");

			Prefs.with(context).remove("last_push_received_time");
			Prefs.with(context).remove("sp_referral_code");

            Prefs.with(context).remove("push_dialog_content");

            Prefs.with(context).remove("sp_restaurant_id_to_deep_link");
            Prefs.with(context).remove("sp_restaurant_feedback_id_to_deep_link");
			Prefs.with(context).remove("fugu_campaign_name");

			Prefs.with(context).remove("sp_pool_intro_shown");

			Prefs.with(context).remove("sp_last_added_wallet");
			Prefs.with(context).remove("sp_last_used_wallet");
			Prefs.with(context).remove("sp_last_money_added_wallet");

			Prefs.with(context).remove("referralOpenDateMillis");
			Prefs.with(context).remove("referralTransactionCount");
			Prefs.with(context).remove("referralAppOpenCount");

			Prefs.with(context).remove("userIdentifier");
			Prefs.with(context).remove("branch_link_description");
			Prefs.with(context).remove("branch_link_image");
			Prefs.with(context).remove("branchSMSLink");
			Prefs.with(context).remove("branchWhatsappLink");
			Prefs.with(context).remove("branchFacebookLink");
			Prefs.with(context).remove("branchEmailLink");
			Prefs.with(context).remove("Home");
			Prefs.with(context).remove("Work");
			Prefs.with(context).remove("Gym");
			Prefs.with(context).remove("Friend");

			Prefs.with(context).remove("notification_unread_count");
			Prefs.with(context).remove("notification_unread_count_schedule");

			Prefs.with(context).remove("sp_analytics_last_message_read_time");

			Prefs.with(context).remove("sp_emergency_mode_enabled");

			Prefs.with(context).remove("upload_contact_no_thanks");
			Prefs.with(context).remove("app_monitoring_trigger_time");
			Prefs.with(context).remove("upload_contacts_error");

			Prefs.with(context).remove("login_unverified_data_type");
			Prefs.with(context).remove("login_unverified_data");

			Prefs.with(context).remove("branch_desktop_url");
			Prefs.with(context).remove("branch_android_url");
			Prefs.with(context).remove("branch_ios_url");
			Prefs.with(context).remove("branch_fallback_url");

			Prefs.with(context).remove("sp_emergency_mode_enabled");

			Prefs.with(context).remove("t20_wc_schedule_version");
			Prefs.with(context).remove("sp_t20_dialog_before_start_crossed");
			Prefs.with(context).remove("sp_t20_dialog_in_ride_crossed");


			Prefs.with(context).remove("sp_fresh_checkout_save_data");
			Prefs.with(context).remove("sp_meals_checkout_save_data");
			Prefs.with(context).remove("sp_grocery_checkout_save_data");
			Prefs.with(context).remove("sp_menus_checkout_save_data");
			Prefs.with(context).remove("last_opened_client_id");

			Prefs.with(context).remove("username_updated");

			Prefs.with(context).remove("sp_paytm_last_balance");
			Prefs.with(context).remove("sp_mobikwik_last_balance");
			Prefs.with(context).remove("sp_freecharge_last_balance");
			Prefs.with(context).remove("operator_token");
			Prefs.with(context).remove("tutorial_skipped");
			Prefs.with(context).remove("operator_token");

			Prefs.with(context).remove("cp_push_data");
			Prefs.with(context).remove("sp_youtube_tutorial_skipped");
			Prefs.with(context).remove("currency");
			Prefs.with(context).remove("operator_token");
			// This key lives in the separate "myPref" file, so it is removed directly through
			// SharedPreferences; commit writes it synchronously.
			context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
					.remove("contacts_syned").commit();
			Prefs.with(context).remove(context.getResources().getString(R.string.sp_recent_locations_key));
			// Carts and the previous vendor are kept in the Paper book, not Prefs, so they are
			// deleted there.
			Paper.book().delete("db_fresh_cart");
			Paper.book().delete("db_meals_cart");
			Paper.book().delete("db_previous_vendor");

		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the currency from autoData; without it, the currency string is read from the current
	 * activity's resources when one is open, else from the application's.
	 */
	public static String getAutoName() {
		if(autoData != null){
			return autoData.getCurrency();
		} else {
			if(MyApplication.getInstance().getCurrentActivity() != null){
				return MyApplication.getInstance().getCurrentActivity().getString(R.string.currency);
			} else {
				return MyApplication.getInstance().getString(R.string.currency);
			}
		}
	}

	/**
	 * A non-empty name is returned as given; for null or "" it uses autoData's currency if that is
	 * non-empty, else the app's currency string, e.g. "" with autoData currency "X" gives "X", and
	 * "abc" gives "abc".
	 */
	public static String getNameOrDefault(String name) {
		String finalName = name;
		if (finalName == null || finalName.isEmpty()) {
			if (autoData != null && autoData.getCurrency() != null && !autoData.getCurrency().isEmpty()) {
				finalName = autoData.getCurrency();
			} else {
				finalName = MyApplication.getInstance().getString(R.string.currency);
			}
		}

		return finalName;
	}

	public static void handleDeepLink(Context context, Intent intent) {
		// Both results are reset first so values from an earlier intent don't carry over.
		deepLinkIndex = -1;
		referralCode = "";
		boolean shouldParseQueryParams = true;
		String action = null;
		Uri data = null;
		try {
			action = intent.getAction();
			data = intent.getData();
			Log.debug("action", "="+action);
			Log.debug("data", "=" + data);

			// For a path such as "/review/123/abc", splitting on "review/" gives "123/abc" and
			// then "123" is saved as the restaurant id, the target becomes the menus page and
			// query parameters are skipped; a path like "/review" with nothing after throws inside
			// and is ignored, leaving -1.
			if(data!=null && !TextUtils.isEmpty(data.getPath()) && data.getPath().contains("review")) {
				try {
					String[] pathTokens = data.getPath().split("review/")[1].split("/");
					Prefs.with(context).save("sp_restaurant_id_to_deep_link", pathTokens[0]);
					deepLinkIndex = AppLinkIndex.MENUS_PAGE.getOrdinal();
					shouldParseQueryParams = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A positive "campaign_id" extra reports the push as opened.
			if(intent.getIntExtra("campaign_id", 0) > 0){
				new ApiTrackPush().trackPush(context, intent.getIntExtra("campaign_id", 0),
						ApiTrackPush.Status.OPENED);
			}

			// With no data Uri this throws, and control goes to the fallback catch below.
			if (data.getQueryParameter("referral_code") != null) {
				referralCode = data.getQueryParameter("referral_code");
			}

			// a review path link already set the deep link index
			if (shouldParseQueryParams && data.getQueryParameter("deepindex") != null) {
				// A non-numeric "deepindex" throws here and also sends control to the fallback.
				deepLinkIndex = Integer.parseInt(data.getQueryParameter("deepindex"));

				if (data.getQueryParameter("restaurant_id") != null) {
					Prefs.with(context).save("sp_restaurant_id_to_deep_link", data.getQueryParameter("restaurant_id"));
				}

				// A non-zero "order_id" extra wins; only without it are "post_id" and
				// "post_notification_id" saved to Prefs for the screen to open.
				if (intent.getIntExtra("order_id", 0) != 0) {
					Data.orderId = intent.getIntExtra("order_id", 0);
					Data.productType = intent.getIntExtra("product_type", ProductType.MEALS.getOrdinal());

				} else if(intent.getIntExtra("post_id", -1) != -1){
					Prefs.with(context).save("sp_post_id_to_open",
							intent.getIntExtra("post_id", -1));
					Prefs.with(context).save("sp_post_notification_id_to_open",
							intent.getIntExtra("post_notification_id", -1));
				}
			}

			// Without a "tab_index" extra the throw forces the target_url fallback even when the
			// direct parse worked, and the fallback may overwrite referralCode and deepLinkIndex.
			if(intent.hasExtra("tab_index")) {
				tabIndex = intent.getIntExtra("tab_index", 0);
			}
			else {
				throw new Exception();
			}
		} catch (Exception e) {
			// fall back to the link wrapped in the target_url parameter
			try {
			    data = intent.getData();
				Log.debug("data", "=" + data);
				// target_url is URL-decoded as UTF-8 and parsed as its own Uri; if it is missing,
				// decode gets null and throws, the exception is ignored, and the first pass's
				// values stay.
				Uri ruri = Uri.parse(URLDecoder.decode(data.getQueryParameter("target_url"), "UTF-8"));

				if (ruri.getQueryParameter("referral_code") != null) {
					referralCode = ruri.getQueryParameter("referral_code");
				}
				if (ruri.getQueryParameter("deepindex") != null) {
					deepLinkIndex = Integer.parseInt(ruri.getQueryParameter("deepindex"));
				}
				if(intent.hasExtra("tab_index")) {
					tabIndex = intent.getIntExtra("tab_index", 0);
				}
			} catch (Exception ignored) {
			}
		}

		// Maps the four store pages to their client id; any other index leaves
		// "last_opened_client_id" as it was.
		try {
			if(AppLinkIndex.FRESH_PAGE.getOrdinal() == Data.deepLinkIndex){
				Prefs.with(context).save("last_opened_client_id", Config.getFreshClientId());
			}else if(AppLinkIndex.MEAL_PAGE.getOrdinal() == Data.deepLinkIndex){
				Prefs.with(context).save("last_opened_client_id", Config.getMealsClientId());
			}else if(AppLinkIndex.MENUS_PAGE.getOrdinal() == Data.deepLinkIndex){
				Prefs.with(context).save("last_opened_client_id", Config.getMenusClientId());
			}else if(AppLinkIndex.DELIVERY_CUSTOMER_PAGE.getOrdinal() == Data.deepLinkIndex){
				Prefs.with(context).save("last_opened_client_id", Config.getDeliveryCustomerClientId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.debug("Deeplink =", "="+deepLinkIndex);
		Log.debug("deepLinkReferralCode =", "="+referralCode);
		try {
			// Runs last, so an explicit "last_opened_client_id" extra overrides the id derived
			// from deepLinkIndex.
			if (intent.getExtras() != null) {
				if (intent.hasExtra("last_opened_client_id")) {
					Prefs.with(context).save(
							"last_opened_client_id",
							intent.getStringExtra("last_opened_client_id")
					);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the feed's user name when present and non-empty, else the generic "customer" string.
	 */
	public static String getUserName(Context context) {
		if(getFeed() != null && !TextUtils.isEmpty(getFeed().getUserName())){
			return getFeed().getUserName();
		} else {
			return context.getString(R.string.customer);
		}

	}

	/**
	 * Returns null without a user; otherwise it builds the chat user from userData and the saved
	 * coordinates, with the language from LocaleHelper.
	 */
	public static CaptureUserData buildCaptureUserData() {
		if(Data.userData == null){
			return null;
		}
		ArrayList<GroupingTag> groupingTags = new ArrayList<>();
		if(Data.userData != null) {
			// A positive pending-review count adds one tag; e.g. 3 pending gives the tag name
			// "C-3" and team id 3.
			if(Data.userData.getPendingReviews() > 0) {
				GroupingTag groupingTag = new GroupingTag();
				groupingTag.setTagName("C-" + Data.userData.getPendingReviews());
				groupingTag.setTeamId(Data.userData.getPendingReviews());
				groupingTags.add(groupingTag);
			}
		}
		return new CaptureUserData.Builder()
				.userUniqueKey(Data.userData.phone)
				.fullName(Data.userData.firstName)
				.email(Data.userData.email)
				.phoneNumber(Data.userData.dialCode)
				.city(Data.userData.getPinCode())
				.latitude(Data.latitude)
				.longitude(Data.longitude)
				.fetchBusinessLang(true)
				.setLang(LocaleHelper.getLanguage(MyApplication.getInstance()))
				.userTags(groupingTags)
				.build();
	}

	/**
	 * Fixed hex colours for the chat screens; none come from app resources or themes.
	 */
	private static HippoColorConfig buildHippoColorConfig() {
		return new HippoColorConfig.Builder()
				.hippoActionBarBg("#FFFFFF")
				.hippoActionBarText("#2F221B")
				.hippoBgMessageYou("#595868")
				.hippoBgMessageFrom("#FFFFFF")
				.hippoPrimaryTextMsgYou("#2F221B")
				.hippoMessageRead("#7ED321")
				.hippoPrimaryTextMsgFrom("#595968")
				.hippoSecondaryTextMsgYou("#2F221B")
				.hippoSecondaryTextMsgFrom("#595968")
				.hippoTextColorPrimary("#595968")
				.hippoTextColorSecondary("#86868E")
				.hippoChannelDateText("#71717A")
				.hippoChatBg("#FFFFFF")
				.hippoBorderColor("#DEDEDE")
				.hippoChatDateText("#51445C")
				.hippoThemeColorPrimary("#FF7D49")
				.hippoThemeColorSecondary("#2C2333")
				.hippoTypeMessageBg("#FFFFFF")
				.hippoTypeMessageHint("#8E8E8E")
				.hippoTypeMessageText("#2C2333")
				.hippoChannelBg("#FFFFFF")
				.hippoChannelItemBg("#FFFFFF")
				.build();
	}

	private static LatLng defaultLatLng = null;
	/**
	 * Created on the first call and the same object is returned after that.
	 */
	public static LatLng getDefaultLatLng(){
		if(defaultLatLng == null){
			defaultLatLng = new LatLng(22.971723, 78.754263);
		}
		return defaultLatLng;
	}

	/**
	 * Loads the class whose name saveLastActivity stored; with nothing saved or an unknown name,
	 * Class.forName throws to the caller.
	 */
	public static Class getLastActivityClass(Context context) throws Exception{
		return Class.forName(Prefs.with(context).getString("mivevex_last_activity_open", null));
	}

	public static LatLng getCurrentLatLng() {
		return currentLatLng;
	}

	public static LoginResponse.Meals getMeals() {
		return meals;
	}

	public static LoginResponse.Menus getMenusSummary() {
		return menusSummary;
	}

	/**
	 * Both multi-route settings read 0 when the server never stored them.
	 */
	public static int getMultiRouteSuggestions(Context context) {
		return Prefs.with(context).getInt("multi_route_suggestions", 0);
	}


	public static int getMultiRouteSortType(Context context) {
		return Prefs.with(context).getInt("multi_route_sort_type", 0);
	}

	public static PromoConfig getPromoConfig() {
		return promoConfig;
	}

	public static PayData getPayData() {
		return payData;
	}

	public static LoginResponse.Pros getPros() {
		return pros;
	}

	public static boolean isFuguSupportEnabled() {
		return hasMenuTag(MenuInfoTags.FUGU_SUPPORT);
	}

	public static boolean isMultiRouteOn() {
		return isMultiRouteEnabled;
	}


	/**
	 * Stored in the Paper book under "place_order_response" plus the id, e.g. order 42 uses
	 * "place_order_response42"; getPlaceOrderResponse and deletePlaceOrderResponse build the same
	 * key.
	 */
	public static void savePlaceOrderResponse(PlaceOrderResponse placeOrderResponse, int orderId) {
		Paper.book().write("place_order_response" + orderId, placeOrderResponse);
	}

	public static void setHistoryDatum(HistoryResponse.Datum historyDatum) {
		Data.historyDatum = historyDatum;
	}

	public static void setDeliveryCustomer(LoginResponse.DeliveryCustomer deliveryCustomer) {
		Data.deliveryCustomer = deliveryCustomer;
	}

	//setters
	public static void setPendingRequestState(int activeRide) {
		Data.pendingRequestState = activeRide;
	}

	public static void setFeed(LoginResponse.Feed feed) {
		Data.feed = feed;
	}

	public static void setMenusInfo(LoginResponse.Menus menusInfo) {
		Data.menusInfo = menusInfo;
	}

	public static void setSavedBundle(Bundle savedBundle) {
		Data.savedBundle = savedBundle;
	}

	public static void setMenusDetails(LoginResponse.Menus menusDetails) {
		Data.menusDetails = menusDetails;
	}

	/**
	 * Stores the fully qualified class name that getLastActivityClass later loads.
	 */
	public static void saveLastActivity(Activity activity){
		Prefs.with(activity).save("mivevex_last_activity_open", activity.getClass().getName());
	}

	public static void setCurrentLatLng(LatLng currentLatLng) {
		Data.currentLatLng = currentLatLng;
	}

	public static void setMeals(LoginResponse.Meals meals) {
		Data.meals = meals;
	}

	public static void setMenusSummary(LoginResponse.Menus menusSummary) {
		Data.menusSummary = menusSummary;
	}

	public static void setPayData(PayData payData) {
		Data.payData = payData;
	}

	public static void setPros(LoginResponse.Pros pros) {
		Data.pros = pros;
	}

	/**
	 * These getters choose between two fixed ids by ConfigMode and return them unchanged.
	 */
	public static long getClientIdOne(){
		return (Config.getConfigMode() == ConfigMode.LIVE)? 556L : 437L;
	}

	public static void setMultiRouteOn(boolean isOn) {
		isMultiRouteEnabled = isOn;
	}

	public static long getClientIdTwo() {
		return (Config.getConfigMode() == ConfigMode.LIVE)? 57L : 610L;
	}

	public static long getClientIdThree() {
		return (Config.getConfigMode() == ConfigMode.LIVE)? 56L : 435L;
	}

	public static long getClientIdFour() {
		return (Config.getConfigMode() == ConfigMode.DEV)? 43L : 43L ;
	}

	public static long getClientIdFive() {
		return (Config.getConfigMode() == ConfigMode.LIVE)? 57L:610L;
	}


	public static void deletePlaceOrderResponse(int orderId) {
		Paper.book().delete("place_order_response" + orderId);
	}


	/**
	 * Returns null when nothing was saved for this order id.
	 */
	public static PlaceOrderResponse getPlaceOrderResponse(int orderId) {
		return Paper.book().read("place_order_response" + orderId, null);
	}

	public static HistoryResponse.Datum getHistoryDatum() {
		return historyDatum;
	}

	public static LoginResponse.DeliveryCustomer getDeliveryCustomer() {
		return deliveryCustomer;
	}

	//getters
	public static int getLoggingLevel(){
		return Prefs.with(MyApplication.getInstance()).getInt("enable_logging", 0);
	}

	public static int getPendingRequestState() {
		return pendingRequestState;
	}

	public static LoginResponse.Feed getFeed() {
		return feed;
	}

	public static LoginResponse.Menus getMenusInfo() {
		return menusInfo;
	}

	public static Bundle getSavedBundle() {
		return savedBundle;
	}

	public static LoginResponse.Menus getMenusDetails() {
		return menusDetails;
	}

	public static FreshData getFreshData() {
		return freshData;
	}

	public static GroceryData getGroceryData() {
		return groceryData;
	}

	public static MealsData getMealsData() {
		return mealsData;
	}

	public static MenusData getMenusData() {
		return menusData;
	}

	public static void setAddressSelected(boolean addressSelected) {
		isAddressSelected = addressSelected;
	}

	/** Above 0 when the route of a ride is drawn with its markers (server setting "directions_mode"). */
	public static int getDirectionsMode(Context context) {
		return Prefs.with(context).getInt("directions_mode", 0);
	}
}
