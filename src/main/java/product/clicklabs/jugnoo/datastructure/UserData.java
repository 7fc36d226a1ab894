/*
 * Holds the signed-in user's profile, wallet balances, feature flags, coupons and cached search
 * data as one mutable object. The long constructor fills most fields, and setters change them
 * later. Each linked-wallet balance setter also writes the value to Prefs, which
 * updateWalletBalances reads back as a fallback when the server sends a negative balance. The
 * service predicates and the coupon methods read shared state from Data, mainly Data.autoData, so
 * those objects must be set before these methods are called. Coupon lookup merges product coupons
 * with the user's own list, filters them by city and validity, sorts them by promo id, and
 * getDefaultCoupon picks the first auto-select match from that ordered list.
 */
package product.clicklabs.jugnoo.datastructure;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.history.model.HistoryOfferingsModel;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.JeanieIntroDialogContent;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.home.models.RateAppDialogContent;
import product.clicklabs.jugnoo.retrofit.model.CouponType;
import product.clicklabs.jugnoo.retrofit.model.FetchUserAddressResponse;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

public class UserData {

	private String sessionToken;
	public String firstName;
	public String lastName;
	public String email;
	public String phone;
	public String gender;
	public int age;
	public String profileImage;
	public String countryCode;
	public String dialCode;
	private String sessionLabel;
	/**
	 * Cash balance that getWalletBalance adds for the CASH payment option without any -1 check.
	 * updateWalletBalances keeps the current value when the JSON has no usable "mivevex_balance".
	 */
	private double mivevexBalance;
	public double walletCredit = 0;
	private double cashCredit = 0;
	public int bonusPoints = 0;
	private int userStatus;
	/**
	 * These lists start empty rather than null, so their getters return a usable list until a
	 * setter replaces it, possibly with null.
	 */
	private ArrayList<EmergencyContact> emergencyContacts = new ArrayList<>();
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private ArrayList<MenuInfo> menuItems = new ArrayList<>();
	private PromoCoupon selectedPromoCoupon;
	private ArrayList<SearchResult> searchResults = new ArrayList<>(), nearbySearchResults = new ArrayList<>(),
			recentSearchResults = new ArrayList<>();
	private ArrayList<FetchUserAddressResponse.Address> savedAddresses = new ArrayList<>();
	private int rideState;
	private int driverRating;
	private int zoneCode;
	/**
	 * Starts at Double.MAX_VALUE, the largest double, until setLowestFare stores a value. The
	 * field is a boxed Double, so the setter can also store null.
	 */
	private Double lowestFare = Double.MAX_VALUE;
	/**
	 * Starts at Double.MIN_VALUE, which is the smallest positive double (about 4.9e-324), not a
	 * negative number. It keeps that value until setHighestFare stores one.
	 */
	private Double highestFare = Double.MIN_VALUE;
	public String referralUrl;

	/**
	 * Created on demand by getSubscriptionData, so this field may be null while the getter never
	 * returns null.
	 */
	private SubscriptionData subscriptionData;


	/**
	 * Copies each argument into the field of the same meaning. The only derived step is
	 * normalizeProfileImage. Field initializers such as selectedIndex = -1 run before this body,
	 * so the constructor argument always replaces them, whatever order the fields are declared in.
	 * The paytmEnabled, mobikwikEnabled and freechargeEnabled arguments seed the wallet flags that
	 * getWalletBalance and the formatted balance getters test against 1.
	 */
	public UserData(String firstName, String lastName, String email, String phone, String gender, int age,
					String profileImage, String countryCode, String dialCode, double mivevexBalance, String referralUrl, int status,
					String accessKey,int userType, String avatarPath, String emailAddress, String mobileNumber, String genderCode,
					String birthday, String address, int loyaltyTier, String profileName, String nickname,
					int tripCount, String notes, String companyName, String cityName, int referralCount, String locality,
					String city, String addressLine, String state, int rideCount, String pinCode, String zipCode,
					int fareEstimate, int serviceClass, String vehicleType, int paytmEnabled, int mobikwikEnabled,
					int freechargeEnabled, int promoEnabled, int userStatus, int zoneCode, int bannerCount,
					int loyaltyPoints, int rideState, int driverRating, int searchRadius, int tripLimit, int serviceLevel,
					int cancelCount, int lastStatus, String referralSource, int distanceLimit, int retryDelay,
					int tollCount, int rideLimit, int serviceCount, int bonusTier, int routeCount, int routeLimit,
					int fareCap, int promoLimit, String sessionLabel, int shareCount, int pendingReviews, int selectedIndex){
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.phone = phone;
		this.gender = gender;
		this.age = age;
		this.profileImage = profileImage;
		this.countryCode = countryCode;
		this.dialCode = dialCode;
		this.mivevexBalance = mivevexBalance;
		this.referralUrl = referralUrl;
		this.status = status;
		this.accessKey = accessKey;
		this.userType = userType;
		this.avatarPath = avatarPath;
		this.emailAddress = emailAddress;
		this.mobileNumber = mobileNumber;
		this.genderCode = genderCode;
		this.birthday = birthday;
		this.address = address;
		this.loyaltyTier = loyaltyTier;
		this.profileName = profileName;
		this.nickname = nickname;
		this.tripCount = tripCount;
		this.notes = notes;
		this.companyName = companyName;
		this.cityName = cityName;
		this.referralCount = referralCount;
		this.locality = locality;
		this.city = city;
		this.addressLine = addressLine;
		this.state = state;
		this.rideCount = rideCount;
		this.pinCode = pinCode;
		this.zipCode = zipCode;
		this.fareEstimate = fareEstimate;
		this.serviceClass = serviceClass;
		this.vehicleType = vehicleType;
		this.paytmEnabled = paytmEnabled;
		this.mobikwikEnabled = mobikwikEnabled;
		this.freechargeEnabled = freechargeEnabled;
		this.promoEnabled = promoEnabled;
		this.userStatus = userStatus;
		this.zoneCode = zoneCode;
		this.bannerCount = bannerCount;
		this.loyaltyPoints = loyaltyPoints;
		this.rideState = rideState;
		this.driverRating = driverRating;
		this.searchRadius = searchRadius;
		this.tripLimit = tripLimit;
		this.serviceLevel = serviceLevel;
		this.cancelCount = cancelCount;
		this.lastStatus = lastStatus;
		this.referralSource = referralSource;
		this.distanceLimit = distanceLimit;
		this.retryDelay = retryDelay;
		this.tollCount = tollCount;
		this.rideLimit = rideLimit;
		this.serviceCount = serviceCount;
		this.bonusTier = bonusTier;
		this.routeCount = routeCount;
		this.routeLimit = routeLimit;
		this.fareCap = fareCap;
		this.promoLimit = promoLimit;

		this.sessionLabel = sessionLabel;

		// Must run after profileImage is assigned above, because it reads and rewrites
		// this.profileImage rather than the argument.
		normalizeProfileImage();

		this.shareCount = shareCount;
		this.pendingReviews = pendingReviews;
		this.selectedIndex = selectedIndex;
	}

	private void normalizeProfileImage() {
		if (this.profileImage == null || this.profileImage.contains("brand_images/user.png")) {
			// Replacing null with "" here is what keeps the replace call below from throwing
			// NullPointerException.
			this.profileImage = "";
		}
		this.profileImage = this.profileImage.replace("http://graph.facebook", "https://graph.facebook");
	}

	/**
	 * Lazily creates an empty SubscriptionData, so isSubscriptionActive and hasSavedAddresses can
	 * chain calls without a null check. If setSubscriptionData(null) is called, a fresh empty
	 * instance appears on the next call.
	 */
	public SubscriptionData getSubscriptionData() {
		if (subscriptionData == null) {
			subscriptionData = new SubscriptionData();
		}
		return subscriptionData;

	}

	private String supportPhone;
	public void setSupportPhone(String supportPhone) {
		this.supportPhone = supportPhone;
	}

	private String referralCode;
	private SignupTutorial signupTutorial;
	private int tutorialStep;
	private int priority;
	private String displayName;

	private YeloUserData yeloUserData;



	private ArrayList<HistoryOfferingsModel> historyOfferings;

	private RateAppDialogContent rateAppContent;

	private JeanieIntroDialogContent jeanieIntroContent;

	private ReferralMessages referralMessages;



	private int loginAttempts;
	private int pageSize = 1;
	private double pendingDue = 0;
	public boolean walletLoaded = false;


	private PaytmRechargeInfo paytmRechargeInfo = null;

	/**
	 * A value of -1 marks an unknown or reset balance. getWalletBalance skips it, the formatted
	 * getters show "--" for it, and the color getters treat it as negative.
	 */
	private double paytmBalance = -1;
	/**
	 * Wallet flag; only the value 1 counts as enabled anywhere in this class. The reset methods
	 * set it to 0.
	 */
	private int paytmEnabled;
	private double mobikwikBalance = -1, freechargeBalance = -1;
	private int mobikwikEnabled, freechargeEnabled;

	private int listPage = 1;


	/**
	 * Sums the balances of payment modes enabled in the wallet config. A linked wallet counts only
	 * when its flag is 1 and its balance is above -1. The cash option adds mivevexBalance. Example:
	 * Paytm 50 enabled, Mobikwik reset to -1 and cash 20 give 70. Each config entry adds at most
	 * one balance.
	 */
	public double getWalletBalance() {
		double walletBalance = 0;
		// Reads the payment-mode config list on every call, so the result follows the current
		// config. A wallet whose config entry is missing or disabled adds nothing, even when it
		// has a balance.
		for (PaymentModeConfigData paymentModeConfigData : MyApplication.getInstance().getWalletCore().getPaymentModeConfigs()) {
			if (paymentModeConfigData.getEnabled() == 1) {
				if (paymentModeConfigData.getPaymentOption() == PaymentOption.PAYTM.getOrdinal() && paytmEnabled == 1
						&& paytmBalance > -1) {
					walletBalance += paytmBalance;
				} else if (paymentModeConfigData.getPaymentOption() == PaymentOption.MOBIKWIK.getOrdinal() && mobikwikEnabled == 1
						&& mobikwikBalance > -1) {
					walletBalance += mobikwikBalance;
				} else if (paymentModeConfigData.getPaymentOption() == PaymentOption.FREECHARGE.getOrdinal() &&
						freechargeEnabled == 1 && freechargeBalance > -1) {
					walletBalance += freechargeBalance;
				} else if (paymentModeConfigData.getPaymentOption() == PaymentOption.CASH.getOrdinal()) {
					walletBalance += mivevexBalance;
				}
			}
		}
		return walletBalance;
	}

	/**
	 * Returns true at the first service type that is scheduled, pool, shared or a rental package.
	 * An empty service list gives false. Data.autoData must be non-null.
	 */
	public boolean hasAnyBookableService() {
		for (ServiceType service : Data.autoData.getServiceTypes()) {
			if (service.isScheduled() || service.isPool() || service.isShared() || service.isRentalPackage()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans the shared service list and returns true at the first service marked primary.
	 */
	public boolean hasPrimaryService() {
		for (ServiceType service : Data.autoData.getServiceTypes()) {
			if (service.isPrimary()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as hasPrimaryService, but tests isSecondary.
	 */
	public boolean hasSecondaryService() {
		for (ServiceType service : Data.autoData.getServiceTypes()) {
			if (service.isSecondary()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when exactly one service type exists and it is transport. An empty list or a list
	 * of two gives false, and the size check keeps get(0) from running on an empty list.
	 */
	public boolean isOnlyTransportService() {
		return Data.autoData.getServiceTypes().size() == 1 &&
				Data.autoData.getServiceTypes().get(0).isTransport();
	}

	/**
	 * Same single-service pattern as isOnlyTransportService, testing isSecondary.
	 */
	public boolean isOnlySecondaryService() {
		return Data.autoData.getServiceTypes().size() == 1 &&
				Data.autoData.getServiceTypes().get(0).isSecondary();
	}

	/**
	 * Same single-service pattern, testing isTertiary.
	 */
	public boolean isOnlyTertiaryService() {
		return Data.autoData.getServiceTypes().size() == 1 &&
				Data.autoData.getServiceTypes().get(0).isTertiary();
	}

	/**
	 * Same single-service pattern, testing isRental, not isRentalPackage.
	 */
	public boolean isOnlyRentalService() {
		return Data.autoData.getServiceTypes().size() == 1 &&
				Data.autoData.getServiceTypes().get(0).isRental();
	}

	/**
	 * Returns true when at least one service is rental and none is transport or tertiary. The
	 * local flags record isTertiary in hasSecondaryService and isRental in hasPrimaryService.
	 * Examples: [rental] gives true, [rental, transport] gives false, and an empty list gives
	 * false.
	 */
	public boolean isOnlyCategoryService() {
		boolean hasTransportService = false;
		boolean hasSecondaryService = false;
		boolean hasPrimaryService = false;
		for (ServiceType service : Data.autoData.getServiceTypes()) {
			if (service.isTransport()) hasTransportService = true;
			if (service.isTertiary()) hasSecondaryService = true;
			if (service.isRental()) hasPrimaryService = true;
		}

		return hasPrimaryService && !hasTransportService && !hasSecondaryService;
	}

	/**
	 * Requires exactly two services, each of which is transport or rental. Examples: [transport,
	 * rental] and [rental, rental] give true, while [transport, tertiary] gives false.
	 */
	public boolean hasTwoSupportedServices() {
		return Data.autoData.getServiceTypes().size() == 2 &&
				(Data.autoData.getServiceTypes().get(0).isTransport() ||
						Data.autoData.getServiceTypes().get(0).isRental()) &&
				(Data.autoData.getServiceTypes().get(1).isTransport() ||
						Data.autoData.getServiceTypes().get(1).isRental());
	}

	/**
	 * Tests isRentalPackage, which is a different flag from the isRental used by
	 * isOnlyRentalService and isOnlyCategoryService.
	 */
	public boolean hasRentalService() {
		for (ServiceType service : Data.autoData.getServiceTypes()) {
			if (service.isRentalPackage()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any service is transport, rental or tertiary.
	 */
	public boolean hasAnyPrimaryService() {
		for (ServiceType service : Data.autoData.getServiceTypes()) {
			if (service.isTransport() || service.isRental() || service.isTertiary()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the global Data.userData rather than this instance, so on any other UserData object it
	 * reports the shared user's flags. Each int counts only when it equals exactly 1, so a value
	 * of 2 does not count. The service scan runs only when all six flags fail.
	 */
	public boolean hasAnyActiveFeature() {
		return (Data.userData.getZoneCode() == 1
				|| Data.userData.getBannerCount() == 1
				|| Data.userData.getDriverRating() == 1
				|| Data.userData.getTripLimit() == 1
				|| Data.userData.getCancelCount() == 1
				|| Data.userData.getServiceLevel() == 1
				|| hasAnyBookableService());
	}

	public int getFreechargeEnabled() {
		return freechargeEnabled;
	}

	public void setFreechargeEnabled(int freechargeEnabled) {
		this.freechargeEnabled = freechargeEnabled;
	}

	/**
	 * No field initializer exists here, so pendingReviews keeps the constructor value until this
	 * setter runs.
	 */
	public void setPendingReviews(int pendingReviews) {
		this.pendingReviews = pendingReviews;
	}

	/**
	 * The three linked wallets are updated the same way. When the key is present, its value is
	 * used, but a value of -1 or less falls back to the balance last saved in Prefs. The enabled
	 * flag is set to 1 when the balance is above 0 or fullUpdate is true. This method never sets a
	 * flag to 0; only the reset methods do, and they run when fullUpdate is true and the key is
	 * absent. Without fullUpdate, an absent key leaves that wallet unchanged. Any exception stops
	 * the remaining wallets for this call.
	 */
	public void updateWalletBalances(JSONObject jObj, boolean fullUpdate) {
		try {
			// optDouble returns the current balance when the key is missing or not numeric, so a
			// partial response does not clear the cash balance.
			setMivevexBalance(jObj.optDouble("mivevex_balance", getMivevexBalance()));
			if (jObj.has("paytm_balance")) {
				// Read before setPaytmBalance below, because that setter overwrites this same
				// Prefs key. With nothing saved, the default "-1" keeps the wallet marked unknown.
				double lastBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_paytm_last_balance", "-1"));
				double balance = jObj.optDouble("paytm_balance", getPaytmBalance());
				// Example: the JSON has paytm_balance -1 and Prefs holds "35.0", so the balance
				// becomes 35.0. A JSON value of 0 is kept as 0, because only values above -1 pass
				// the test.
				setPaytmBalance(balance > -1 ? balance : lastBalance);
				// A balance of exactly 0 without fullUpdate leaves the flag as it was, so a wallet
				// that was never enabled stays off.
				if (getPaytmBalance() > 0 || fullUpdate) {
					setPaytmEnabled(1);
				}
			} else if (fullUpdate) {
				resetPaytmBalance();
			}
			if (jObj.has("mobikwik_balance")) {
				double lastBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_mobikwik_last_balance", "-1"));
				double balance = jObj.optDouble("mobikwik_balance", getMobikwikBalance());
				setMobikwikBalance(balance > -1 ? balance : lastBalance);
				if (getMobikwikBalance() > 0 || fullUpdate) {
					setMobikwikEnabled(1);
				}
			} else if (fullUpdate) {
				resetMobikwikBalance();
			}
			if (jObj.has("freecharge_balance")) {
				double lastBalance = Double.parseDouble(Prefs.with(MyApplication.getInstance()).getString("sp_freecharge_last_balance", "-1"));
				double balance = jObj.optDouble("freecharge_balance", getFreechargeBalance());
				setFreechargeBalance(balance > -1 ? balance : lastBalance);
				if (getFreechargeBalance() > 0 || fullUpdate) {
					setFreechargeEnabled(1);
				}
			} else if (fullUpdate) {
				resetFreechargeBalance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The setter also writes "-1" to Prefs, so a later negative server value falls back to -1
	 * instead of an older balance.
	 */
	public void resetFreechargeBalance() {
		freechargeEnabled = 0;
		setFreechargeBalance(-1);
	}

	public void resetMobikwikBalance() {
		mobikwikEnabled = 0;
		setMobikwikBalance(-1);
	}

	public void resetPaytmBalance() {
		paytmEnabled = 0;
		setPaytmBalance(-1);
	}

	/**
	 * Persists the balance as a string such as "50.0", which Double.parseDouble in
	 * updateWalletBalances reads back. This means every balance change also writes Prefs.
	 */
	public void setPaytmBalance(double paytmBalance) {
		this.paytmBalance = paytmBalance;
		Prefs.with(MyApplication.getInstance()).save("sp_paytm_last_balance", String.valueOf(paytmBalance));
	}

	public double getMobikwikBalance() {
		return mobikwikBalance;
	}

	public void setMobikwikBalance(double mobikwikBalance) {
		this.mobikwikBalance = mobikwikBalance;
		Prefs.with(MyApplication.getInstance()).save("sp_mobikwik_last_balance", String.valueOf(mobikwikBalance));
	}

	public double getFreechargeBalance() {
		return freechargeBalance;
	}

	public void setFreechargeBalance(double freechargeBalance) {
		this.freechargeBalance = freechargeBalance;
		Prefs.with(MyApplication.getInstance()).save("sp_freecharge_last_balance", String.valueOf(freechargeBalance));
	}

	public void setSubscriptionData(SubscriptionData subscriptionData) {
		this.subscriptionData = subscriptionData;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public double getPaytmBalance() {
		return paytmBalance;
	}

	public void setListPage(int listPage) {
		this.listPage = listPage;
	}

	public PaytmRechargeInfo getPaytmRechargeInfo() {
		return paytmRechargeInfo;
	}

	public void setPaytmRechargeInfo(PaytmRechargeInfo paytmRechargeInfo) {
		this.paytmRechargeInfo = paytmRechargeInfo;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getPaytmEnabled() {
		return paytmEnabled;
	}

	public void setPaytmEnabled(int paytmEnabled) {
		this.paytmEnabled = paytmEnabled;
	}


	public int getMobikwikEnabled() {
		return mobikwikEnabled;
	}

	public void setMobikwikEnabled(int mobikwikEnabled) {
		this.mobikwikEnabled = mobikwikEnabled;
	}

	public double getPendingDue() {
		return pendingDue;
	}

	public void setPendingDue(double pendingDue) {
		this.pendingDue = pendingDue;
	}

	/**
	 * Always returns 1 and does not read pageSize or listPage.
	 */
	public int getDefaultLimit() {
		return 1;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public SignupTutorial getSignupTutorial() {
		return signupTutorial;
	}

	public void setSignupTutorial(SignupTutorial signupTutorial) {
		this.signupTutorial = signupTutorial;
	}

	public int getTutorialStep() {
		return tutorialStep;
	}

	public void setTutorialStep(int tutorialStep) {
		this.tutorialStep = tutorialStep;
	}

	public int getPollCount() {
		return pollCount;
	}

	public void setPollCount(int pollCount) {
		this.pollCount = pollCount;
	}

	private int pollCount = 0;

	public YeloUserData getYeloUserData() {
		return yeloUserData;
	}

	public void setYeloUserData(YeloUserData yeloUserData) {
		this.yeloUserData = yeloUserData;
	}
	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public void setReferralMessages(ReferralMessages referralMessages) {
		this.referralMessages = referralMessages;
	}

	public void setMivevexBalance(double mivevexBalance) {
		this.mivevexBalance = mivevexBalance;
	}

	public void setEmergencyContacts(ArrayList<EmergencyContact> emergencyContacts) {
		this.emergencyContacts = emergencyContacts;
	}

	public void setPromoCoupons(ArrayList<PromoCoupon> promoCoupons) {
		this.promoCoupons = promoCoupons;
	}

	public void setMenuItems(ArrayList<MenuInfo> menuItems) {
		this.menuItems = menuItems;
	}

	/**
	 * Builds a new list on each call in four stages. First it takes the product's own coupons from
	 * the matching Data holder. It moves the invalid ones aside, applying a city filter when a
	 * HomeActivity asks for it. Next it adds the user's own coupons that are flagged for this
	 * product, and sorts all of these by promo id from highest to lowest. Finally it drops
	 * unscratched scratch cards and appends the invalid product coupons at the end. Example: valid
	 * ids 4 and 9, own coupon id 6, and invalid id 2 give [9, 6, 4, 2].
	 */
	public ArrayList<PromoCoupon> getPromoCouponsForProduct(ProductType product, final Activity activity, boolean ignoreRegion) {
		ArrayList<PromoCoupon> couponsList = new ArrayList<>();

		// When the holder is null, or the product is any other ProductType, the list starts empty
		// and only the user's own coupons can fill it.
		if (product == ProductType.AUTO) {
			if (Data.autoData != null) {
				couponsList.addAll(Data.autoData.getPromoCoupons());
			}
		} else if (product == ProductType.FRESH) {
			if (Data.getMenusInfo() != null) {
				couponsList.addAll(Data.getMenusInfo().getPromoCoupons());
			}
		} else if (product == ProductType.MEALS) {
			if (Data.getMeals() != null) {
				couponsList.addAll(Data.getMeals().getPromoCoupons());
			}
		} else if (product == ProductType.GROCERY) {
			if (Data.getMenusDetails() != null) {
				couponsList.addAll(Data.getMenusDetails().getPromoCoupons());
			}
		} else if (product == ProductType.MENUS) {
			if (Data.getMenusSummary() != null) {
				couponsList.addAll(Data.getMenusSummary().getPromoCoupons());
			}
		} else if (product == ProductType.DELIVERY_CUSTOMER) {
			if (Data.getDeliveryCustomer() != null) {
				couponsList.addAll(Data.getDeliveryCustomer().getPromoCoupons());
			}
		} else if (product == ProductType.PAY) {
			if (Data.getPayData() != null) {
				couponsList.addAll(Data.getPayData().getPromoCoupons());
			}
		}

		{
			ArrayList<PromoCoupon> validCouponsList = new ArrayList<>();
			ArrayList<PromoCoupon> inValidCouponsList = new ArrayList<>();

			// A null activity also takes this branch, because null instanceof HomeActivity is
			// false.
			if (ignoreRegion || !(activity instanceof HomeActivity)) {
				for (PromoCoupon promoCoupon : couponsList) {
					if (promoCoupon.getValidFlag() == 1) {
						validCouponsList.add(promoCoupon);
					} else {
						inValidCouponsList.add(promoCoupon);
					}
				}
			} else {
				HomeActivity homeActivity = (HomeActivity) activity;
				// The region vehicle count is used as the city id and matched against each
				// coupon's city ids.
				int city = homeActivity.getRegionVehicleCount();
				homeActivity.getRequestCount();
				for (PromoCoupon promoCoupon : couponsList) {
					// A coupon with an empty city list passes in every city. Example: city ids [3,
					// 5] with city 4 is skipped entirely and lands in neither the valid nor the
					// invalid list.
					if (promoCoupon.getCityIds().size() > 0) {
						if (!promoCoupon.getCityIds().contains(city)) {
							continue;
						}
					}
					if (promoCoupon.getValidFlag() == 1) {
						validCouponsList.add(promoCoupon);
					} else {
						inValidCouponsList.add(promoCoupon);
					}
				}
			}

			// The working list is reused, so it is cleared and refilled with only the valid
			// product coupons before the user's own coupons are added.
			couponsList.clear();
			couponsList.addAll(validCouponsList);

			// The user's own coupons get no validity or city check, only the product flag. The
			// flags are boxed Integers compared with equals(1). A null flag throws inside the try
			// block, so only that coupon is skipped and the loop continues.
			for (int j = 0; j < promoCoupons.size(); j++) {
				PromoCoupon coupon = promoCoupons.get(j);
				try {
					if ((product == ProductType.AUTO && coupon.getAutos().equals(1))
							|| (product == ProductType.FRESH && coupon.getFresh().equals(1))
							|| (product == ProductType.MEALS && coupon.getMeals().equals(1))
							|| (product == ProductType.GROCERY && coupon.getGrocery().equals(1))
							|| (product == ProductType.MENUS && coupon.getMenus().equals(1))
							|| (product == ProductType.DELIVERY_CUSTOMER && coupon.getDeliveryCustomer().equals(1))
							|| (product == ProductType.PAY && coupon.getPay().equals(1))) {
						couponsList.add(coupon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// compareCouponPriority puts higher promo ids first. Example: ids 7, 12 and 3 become
			// 12, 7, 3.
			Collections.sort(couponsList, (promoCoupon, t1) -> compareCouponPriority(promoCoupon, t1));
			// A copy is taken so couponsList can be rebuilt with only the coupons that pass the
			// card-type test.
			ArrayList<PromoCoupon> newCouponList = new ArrayList<>(couponsList);
			couponsList.clear();

			// Card types other than 0 and 1 fail both tests and are dropped.
			for (int j = 0; j < newCouponList.size(); j++) {
				// scratch cards are kept only once scratched, other coupons always
				if ((newCouponList.get(j).getCouponCardType() == 1 && newCouponList.get(j).isScratched())
						|| newCouponList.get(j).getCouponCardType() == 0) {
					couponsList.add(newCouponList.get(j));
				}
			}

			// Invalid coupons keep their collection order, are not sorted, and skip the
			// scratch-card test.
			couponsList.addAll(inValidCouponsList);
		}

		return couponsList;
	}

	/**
	 * Subtraction comparator: the result is positive when t1 has the larger id, which sorts in
	 * descending order.
	 */
	private static int compareCouponPriority(PromoCoupon promoCoupon, PromoCoupon t1) {
		return t1.getPromoId() - promoCoupon.getPromoId();
	}

	/**
	 * Makes up to three passes over one ordered coupon list. The first pass tries the requested
	 * vehicle type, the second tries each entry of otherVehicleTypes in order, and the third, only
	 * when ignoreRegion is true, takes any auto-select coupon regardless of vehicle or operator.
	 * Every pass also needs the customer check and the drop-range check. Because the list is
	 * sorted by descending promo id, the highest valid id wins within a pass. Invalid coupons at
	 * the tail can still match if they are auto-select. Returns null when no pass finds a coupon.
	 */
	public PromoCoupon getDefaultCoupon(int vehicleType, int operatorId, HomeActivity homeActivity, boolean ignoreRegion,
										boolean checkOtherVehicleTypes, ArrayList<Integer> otherVehicleTypes) {
		ArrayList<PromoCoupon> coupons = getPromoCouponsForProduct(ProductType.AUTO, homeActivity, ignoreRegion);
		if (coupons != null) {
			for (PromoCoupon coupon : coupons) {
				if (coupon.getAutoSelect() == 1 && coupon.isApplicableTo(vehicleType, operatorId)
						&& HomeActivity.isCouponApplicableToCustomer(coupon) && isDropLocationInRange(coupon)) {
					return coupon;
				}
			}
			// Runs only when the first pass found nothing and a non-empty list of other vehicle
			// types was given.
			if (checkOtherVehicleTypes && otherVehicleTypes != null && otherVehicleTypes.size() > 0) {
				for (Integer otherVehicleType : otherVehicleTypes) {
					for (PromoCoupon coupon : coupons) {
						if (coupon.getAutoSelect() == 1 && coupon.isApplicableTo(otherVehicleType, operatorId)
								&& HomeActivity.isCouponApplicableToCustomer(coupon) && isDropLocationInRange(coupon)) {
							return coupon;
						}
					}
				}
			}
			// The final pass ignores isApplicableTo, so a coupon for any vehicle type or operator
			// can be returned here.
			if (ignoreRegion) {
				for (PromoCoupon coupon : coupons) {
					if (coupon.getAutoSelect() == 1 && HomeActivity.isCouponApplicableToCustomer(coupon)
							&& isDropLocationInRange(coupon)) {
						return coupon;
					}
				}
			}
		}
		return null;
	}

	// drop based coupons with a radius only apply when the current drop point lies near one of their drop locations
	private static boolean isDropLocationInRange(PromoCoupon coupon) {
		// Only drop-based and pickup-drop-based coupons with a positive radius are checked, and
		// every other coupon passes. If autoData or its destination is null, the check is skipped
		// and the coupon passes.
		if ((coupon.getPromoType() == CouponType.DROP_BASED.getType()
				|| coupon.getPromoType() == CouponType.PICKUP_DROP_BASED.getType()) && coupon.getDropRadius() > 0.0) {
			AutoData autoData = Data.autoData;
			if (autoData != null && autoData.getDestinationLatLng() != null) {
				for (LatLngCoordinates coordinates : coupon.getDropLocationCoordinates()) {
					// The distance is compared directly with getDropRadius, so both must use the
					// same unit. The first location within the radius is enough.
					if (MapUtils.distance(coordinates.getLatLng(), Data.autoData.getDestinationLatLng()) <= coupon.getDropRadius()) {
						return true;
					}
				}
				// With a known destination, an empty drop-location list also ends here, and the
				// coupon is rejected.
				return false;
			}
		}
		return true;
	}

	public ArrayList<MenuInfo> getMenuItems() {
		return menuItems;
	}

	/**
	 * Adds the size of the user's own list to the size of every product holder's list, skipping
	 * any holder or list that is null. Nothing is filtered for validity, city or scratch state,
	 * unlike getPromoCouponsForProduct, and a coupon present in two lists is counted twice. If any
	 * exception is thrown, the count reached so far is returned.
	 */
	public int getPromoCouponCount() {
		int count = 0;
		try {
			if (promoCoupons != null) {
				count += promoCoupons.size();
			}
			if (Data.autoData != null && Data.autoData.getPromoCoupons() != null) {
				count += Data.autoData.getPromoCoupons().size();
			}
			if (Data.getMenusInfo() != null && Data.getMenusInfo().getPromoCoupons() != null) {
				count += Data.getMenusInfo().getPromoCoupons().size();
			}
			if (Data.getMeals() != null && Data.getMeals().getPromoCoupons() != null) {
				count += Data.getMeals().getPromoCoupons().size();
			}
			Data.getDeliveryData();
			if (Data.getMenusDetails() != null && Data.getMenusDetails().getPromoCoupons() != null) {
				count += Data.getMenusDetails().getPromoCoupons().size();
			}
			if (Data.getMenusSummary() != null && Data.getMenusSummary().getPromoCoupons() != null) {
				count += Data.getMenusSummary().getPromoCoupons().size();
			}
			if (Data.getDeliveryCustomer() != null && Data.getDeliveryCustomer().getPromoCoupons() != null) {
				count += Data.getDeliveryCustomer().getPromoCoupons().size();
			}
			if (Data.getPayData() != null && Data.getPayData().getPromoCoupons() != null) {
				count += Data.getPayData().getPromoCoupons().size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public void setSelectedPromoCoupon(PromoCoupon selectedPromoCoupon) {
		this.selectedPromoCoupon = selectedPromoCoupon;
	}

	public void setSessionLabel(String sessionLabel) {
		this.sessionLabel = sessionLabel;
	}

	public String getSessionLabel() {
		return sessionLabel;
	}

	public double getMivevexBalance() {
		return mivevexBalance;
	}

	public PromoCoupon getSelectedPromoCoupon() {
		return selectedPromoCoupon;
	}

	public ArrayList<PromoCoupon> getPromoCoupons() {
		return promoCoupons;
	}

	public ArrayList<EmergencyContact> getEmergencyContacts() {
		return emergencyContacts;
	}

	public void setJeanieIntroContent(JeanieIntroDialogContent jeanieIntroContent) {
		this.jeanieIntroContent = jeanieIntroContent;
	}

	public void setRateAppContent(RateAppDialogContent rateAppContent) {
		this.rateAppContent = rateAppContent;
	}

	public RateAppDialogContent getRateAppContent() {
		return rateAppContent;
	}

	public ReferralMessages getReferralMessages() {
		return referralMessages;
	}

	public String getReferralCode() {
		return referralCode;
	}

	private int status;
	private String accessKey;
	public int userType;
	private String avatarPath;
	private String emailAddress;
	private String mobileNumber;
	private String genderCode;
	private String birthday;
	private String address;
	private int loyaltyTier;
	private String profileName;
	private String nickname;
	private int tripCount;
	private String notes;
	private String companyName;
	private String cityName;
	private int referralCount;
	private String locality;
	private String city;
	private String addressLine;
	private String state;
	private int rideCount;
	private String pinCode;
	private String zipCode;
	private int fareEstimate;
	private int serviceClass;
	private String vehicleType;

	/**
	 * A negative balance, including the -1 unknown marker, shows red. A balance of 0 or more shows
	 * green.
	 */
	public int getFreechargeBalanceColor(Context context) {
        if (freechargeBalance < 0) {
            return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_red_color);
        } else {
            return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_green_color);
        }
    }

    /**
     * Shows "--" unless the wallet flag is exactly 1 and the balance is not negative. Example:
     * enabled with balance -1 gives "--".
     */
    public String getFormattedFreechargeBalance() {
        if (freechargeEnabled == 1 && !(freechargeBalance < 0)) {
            return Utils.getMoneyDecimalFormat().format(freechargeBalance);
        } else {
            return "--";
        }
    }

	public int getMobikwikBalanceColor(Context context) {
        if (getMobikwikBalance() < 0) {
            return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_red_color);
        } else {
            return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_green_color);
        }
    }

	public String getFormattedMobikwikBalance() {
        if (mobikwikEnabled == 1 && !(mobikwikBalance < 0)) {
            return Utils.getMoneyDecimalFormat().format(mobikwikBalance);
        } else {
            return "--";
        }
    }

	/**
	 * Same red-for-negative rule as getFreechargeBalanceColor, applied to paytmBalance.
	 */
	public int getPaytmBalanceColor(Context context) {
		if (paytmBalance < 0) {
			return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_red_color);
		} else {
			return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_green_color);
		}
	}

	/**
	 * The cash balance has no -1 marker, so red here means a real negative balance, such as an
	 * amount owed.
	 */
	public int getMivevexBalanceColor(Context context) {
		if (mivevexBalance < 0) {
			return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_red_color);
		} else {
			return context.getResources().getColor(product.clicklabs.jugnoo.R.color.theme_green_color);
		}
	}

	/**
	 * Uses the same "--" rule as getFormattedFreechargeBalance, with the paytm flag and balance.
	 */
	public String getFormattedPaytmBalance() {
        if (paytmEnabled == 1 && !(paytmBalance < 0)) {
            return Utils.getMoneyDecimalFormat().format(paytmBalance);
        } else {
            return "--";
        }
    }

	private int promoEnabled;
	private int promoLimit;
	private int bannerCount;
	private int loyaltyPoints;
	private int searchRadius;
	private int tripLimit;
	private int serviceLevel;
	private int cancelCount;
	private int lastStatus;
	private String referralSource;
	private int distanceLimit;
	private int retryDelay;
	private int tollCount;
	private int rideLimit;
	private int serviceCount;
	private int bonusTier;
	private int routeCount;
	private int routeLimit;
	private int shareCount;
	private int pendingReviews;



	public int getPendingReviews() {
		return pendingReviews;
	}

	public int getUserStatus() {
		return userStatus;
	}


	public void setBannerCount(int bannerCount) {
		this.bannerCount = bannerCount;
	}

	public int getBannerCount() {
		return bannerCount;
	}

	public int getLoyaltyPoints() {
		return loyaltyPoints;
	}

	public void setLoyaltyPoints(int loyaltyPoints) {
		this.loyaltyPoints = loyaltyPoints;
	}


	public int getTripLimit() {
		return tripLimit;
	}

	public void setTripLimit(int tripLimit) {
		this.tripLimit = tripLimit;
	}

	public void setRideState(int rideState) {
		this.rideState = rideState;
	}

	public int getRideState() {
		return rideState;
	}

	public int getServiceLevel() {
		return serviceLevel;
	}

	public void setServiceLevel(int serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public int getCancelCount() {
		return cancelCount;
	}

	/**
	 * Takes a boxed Integer and stores it in an int field, so passing null throws
	 * NullPointerException.
	 */
	public void setCancelCount(Integer cancelCount) {
		this.cancelCount = cancelCount;
	}

	/**
	 * True only when the count is exactly 1, so a stored 2 gives false.
	 */
	public boolean hasCancelledRides() {
		return getCancelCount() == 1;
	}



	public void setDistanceLimit(int distanceLimit) {
		this.distanceLimit = distanceLimit;
	}

	public int getRetryDelay() {
		return retryDelay;
	}

	public void setRetryDelay(int retryDelay) {
		this.retryDelay = retryDelay;
	}

	public int getRideLimit() {
		return rideLimit;
	}

	public int getServiceCount() {
		return serviceCount;
	}



	public void setRouteLimit(int routeLimit) {
		this.routeLimit = routeLimit;
	}

	private int fareCap;

	public int getPromoLimit() {
		return promoLimit;
	}

	/**
	 * Boxed parameter unboxed into an int field; null throws NullPointerException.
	 */
	public void setPromoLimit(Integer promoLimit) {
		this.promoLimit = promoLimit;
	}


	public int getZoneCode() {
		return zoneCode;
	}

	/**
	 * Writes zoneCode, which getZoneCode and hasAnyActiveFeature read.
	 */
	public void setZoneId(int zoneCode) {
		this.zoneCode = zoneCode;
	}

	public int getLoginAttempts() {
		return loginAttempts;
	}

	public void setLoginAttempts(int loginAttempts) {
		this.loginAttempts = loginAttempts;
	}


	public Double getLowestFare() {
		return lowestFare;
	}

	public void setLowestFare(Double lowestFare) {
		this.lowestFare = lowestFare;
	}

	public Double getHighestFare() {
		return highestFare;
	}

	public void setHighestFare(Double highestFare) {
		this.highestFare = highestFare;
	}

	/**
	 * Returns the live list, so changes made by the caller show up in this object.
	 */
	public ArrayList<SearchResult> getSearchResults() {
		return searchResults;
	}

	public ArrayList<SearchResult> getNearbySearchResults() {
		return nearbySearchResults;
	}

	public ArrayList<SearchResult> getRecentSearchResults() {
		return recentSearchResults;
	}



	public ArrayList<FetchUserAddressResponse.Address> getSavedAddresses() {
		return savedAddresses;
	}

	/**
	 * True when getSubscriptionData() holds a non-null, non-empty subscription list. Because that
	 * getter creates an empty holder on demand, this never sees null data. It does not read
	 * savedAddresses.
	 */
	public boolean hasSavedAddresses() {
		return getSubscriptionData().getSubscriptions() != null && getSubscriptionData().getSubscriptions().size() > 0;
	}



	public int getSearchRadiusValue() {
		return searchRadius;
	}

	public void setSearchRadius(int searchRadius) {
		this.searchRadius = searchRadius;
	}

	public String getPinCode() {
		return pinCode;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(String genderCode) {
		this.genderCode = genderCode;
	}

	public String getAccessKey() {
		return accessKey;
	}



	public String getAvatarPath() {
		return avatarPath;
	}



	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public String getNickname() {
		return nickname;
	}

	public int getTripCount() {
		return tripCount;
	}

	public String getCityName() {
		return cityName;
	}

	public String getLocality() {
		return locality;
	}

	public String getCity() {
		return city;
	}

	public String getAddressLine() {
		return addressLine;
	}

	public String getState() {
		return state;
	}

	public int getFareEstimate() {
		return fareEstimate;
	}

	public int getServiceClass() {
		return serviceClass;
	}

	/**
	 * The literal text "null", in any letter case, is replaced by "" and stored back, so later
	 * calls return "" too. A real null is returned unchanged.
	 */
	public String getDisplayName() {
		if (displayName != null && displayName.equalsIgnoreCase("null")) {
			displayName = "";
		}
		return displayName;
	}

	public ArrayList<HistoryOfferingsModel> getHistoryOfferings() {
		return historyOfferings;
	}

	public void setHistoryOfferings(ArrayList<HistoryOfferingsModel> historyOfferings) {
		this.historyOfferings = historyOfferings;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getProfileName() {
		return profileName;
	}

	public int getReferralCount() {
		return referralCount;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public int getRideCount() {
		return rideCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	public int getDriverRating() {
		return driverRating;
	}

	public void setDriverRating(int driverRating) {
		this.driverRating = driverRating;
	}

	/**
	 * The constructor always assigns this field, so -1 holds only until the constructor body runs.
	 */
	private int selectedIndex  = -1;

	public int getSelectedIndex() {
		return selectedIndex;
	}
	/**
	 * Stays 4 until setMaxRetries changes it. The constructor does not take this value.
	 */
	private int maxRetries = 4;
	public int getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	/**
	 * Public fields with no accessors; callers read and write them directly, and nothing in this
	 * class sets them.
	 */
	public String accessToken;
	public String userId;
	public String userIdentifier;
	public int accountType;
	public int driverRegistrationType;
	public int emailVerificationStatus;
	public int hasOfferings;
	public int pendingRides;
	public int pendingFresh;
	public int pendingMeals;
	public int pendingMenus;
	public int pendingDelivery;
	public int pendingFeed;
	public int pendingPay;
	public int pendingPros;
	public double minOfferFarePerKm;
	public double maxOfferFarePerKm;

	private int currentCity;
	private int deliveryCustomerEnabled;
	private int freshEnabled;
	private int mealsEnabled;
	private int menusEnabled;
	private int feedEnabled;
	private int payEnabled;
	private int fabEnabled;
	private int smsStatus;
	private int rentalCount;
	private int slideToPay;
	private int showSubscriptionData;
	private int walletPromotionsEnabled;
	private int walletTopupEnabled;
	private int rateAppFlag;
	private int firstTipEnabled;
	private int secondTipEnabled;
	private int thirdTipEnabled;
	/**
	 * These strings start as "" rather than null, so callers can read them before the setters run;
	 * a setter can still store null.
	 */
	private String noOffersImageUrl = "";
	private String vpa = "";
	private String walletTopupMessage = "";
	private String paymentGatewayUrl = "";
	private String t20ScheduleVersion = "";
	private String t20HelpText = "";
	private boolean deliveryEnabled;
	private boolean menusActive;
	private boolean cartMessageEnabled;
	private boolean cashOnly;
	private boolean walletDisabled;
	private NewUserStatus newUserStatus;

	public int getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(int currentCity) {
		this.currentCity = currentCity;
	}

	public int getDeliveryCustomerEnabled() {
		return deliveryCustomerEnabled;
	}

	public void setDeliveryCustomerEnabled(int deliveryCustomerEnabled) {
		this.deliveryCustomerEnabled = deliveryCustomerEnabled;
	}

	public int getFreshEnabled() {
		return freshEnabled;
	}

	public void setFreshEnabled(int freshEnabled) {
		this.freshEnabled = freshEnabled;
	}

	public int getMealsEnabled() {
		return mealsEnabled;
	}

	public void setMealsEnabled(int mealsEnabled) {
		this.mealsEnabled = mealsEnabled;
	}

	public int getMenusEnabled() {
		return menusEnabled;
	}

	public void setMenusEnabled(int menusEnabled) {
		this.menusEnabled = menusEnabled;
	}

	public int getFeedEnabled() {
		return feedEnabled;
	}

	public void setFeedEnabled(int feedEnabled) {
		this.feedEnabled = feedEnabled;
	}

	public int getPayEnabled() {
		return payEnabled;
	}

	public void setPayEnabled(int payEnabled) {
		this.payEnabled = payEnabled;
	}

	public int getFabEnabled() {
		return fabEnabled;
	}

	public void setFabEnabled(int fabEnabled) {
		this.fabEnabled = fabEnabled;
	}

	public int getSmsStatus() {
		return smsStatus;
	}

	public void setSmsStatus(int smsStatus) {
		this.smsStatus = smsStatus;
	}

	public int getRentalCount() {
		return rentalCount;
	}

	public void setRentalCount(int rentalCount) {
		this.rentalCount = rentalCount;
	}

	public int getSlideToPay() {
		return slideToPay;
	}

	public void setSlideToPay(int slideToPay) {
		this.slideToPay = slideToPay;
	}

	public int getShowSubscriptionData() {
		return showSubscriptionData;
	}

	public void setShowSubscriptionData(int showSubscriptionData) {
		this.showSubscriptionData = showSubscriptionData;
	}

	public int getWalletPromotionsEnabled() {
		return walletPromotionsEnabled;
	}

	public void setWalletPromotionsEnabled(int walletPromotionsEnabled) {
		this.walletPromotionsEnabled = walletPromotionsEnabled;
	}

	public int getWalletTopupEnabled() {
		return walletTopupEnabled;
	}

	public void setWalletTopupEnabled(int walletTopupEnabled) {
		this.walletTopupEnabled = walletTopupEnabled;
	}

	public int getRateAppFlag() {
		return rateAppFlag;
	}

	public void setRateAppFlag(int rateAppFlag) {
		this.rateAppFlag = rateAppFlag;
	}

	public int getFirstTipEnabled() {
		return firstTipEnabled;
	}

	public void setFirstTipEnabled(int firstTipEnabled) {
		this.firstTipEnabled = firstTipEnabled;
	}

	public int getSecondTipEnabled() {
		return secondTipEnabled;
	}

	public void setSecondTipEnabled(int secondTipEnabled) {
		this.secondTipEnabled = secondTipEnabled;
	}

	public int getThirdTipEnabled() {
		return thirdTipEnabled;
	}

	public void setThirdTipEnabled(int thirdTipEnabled) {
		this.thirdTipEnabled = thirdTipEnabled;
	}

	public String getNoOffersImageUrl() {
		return noOffersImageUrl;
	}

	public void setNoOffersImageUrl(String noOffersImageUrl) {
		this.noOffersImageUrl = noOffersImageUrl;
	}

	public String getVpa() {
		return vpa;
	}

	public void setVpa(String vpa) {
		this.vpa = vpa;
	}

	public String getWalletTopupMessage() {
		return walletTopupMessage;
	}

	public void setWalletTopupMessage(String walletTopupMessage) {
		this.walletTopupMessage = walletTopupMessage;
	}

	public String getPaymentGatewayUrl() {
		return paymentGatewayUrl;
	}

	public void setPaymentGatewayUrl(String paymentGatewayUrl) {
		this.paymentGatewayUrl = paymentGatewayUrl;
	}

	public String getT20ScheduleVersion() {
		return t20ScheduleVersion;
	}

	public void setT20ScheduleVersion(String t20ScheduleVersion) {
		this.t20ScheduleVersion = t20ScheduleVersion;
	}

	public String getT20HelpText() {
		return t20HelpText;
	}

	public void setT20HelpText(String t20HelpText) {
		this.t20HelpText = t20HelpText;
	}

	public boolean isDeliveryEnabled() {
		return deliveryEnabled;
	}

	public void setDeliveryEnabled(boolean deliveryEnabled) {
		this.deliveryEnabled = deliveryEnabled;
	}

	public boolean isMenusActive() {
		return menusActive;
	}

	public void setMenusActive(boolean menusActive) {
		this.menusActive = menusActive;
	}

	public boolean isCartMessageEnabled() {
		return cartMessageEnabled;
	}

	public void setCartMessageEnabled(boolean cartMessageEnabled) {
		this.cartMessageEnabled = cartMessageEnabled;
	}

	public boolean isCashOnly() {
		return cashOnly;
	}

	public void setCashOnly(boolean cashOnly) {
		this.cashOnly = cashOnly;
	}

	public boolean isWalletDisabled() {
		return walletDisabled;
	}

	public void setWalletDisabled(boolean walletDisabled) {
		this.walletDisabled = walletDisabled;
	}

	public NewUserStatus getNewUserStatus() {
		return newUserStatus;
	}

	public void setNewUserStatus(NewUserStatus newUserStatus) {
		this.newUserStatus = newUserStatus;
	}

	public JeanieIntroDialogContent getJeanieIntroContent() {
		return jeanieIntroContent;
	}

	/**
	 * Returns the same list object as getHistoryOfferings, with no filtering by enabled state.
	 */
	public ArrayList<HistoryOfferingsModel> getHistoryEnabledOfferings() {
		return historyOfferings;
	}

	/**
	 * Returns the same searchResults list as getSearchResults.
	 */
	public ArrayList<SearchResult> getSavedSearchResults() {
		return searchResults;
	}

	public boolean isSubscriptionActive() {
		// The status is a boxed Integer. The null check keeps unboxing from throwing, and only
		// exactly 1 counts as active.
		return getSubscriptionData().getStatus() != null && getSubscriptionData().getStatus() == 1;
	}

	public boolean isFixedRouteEnabled() {
		// Like the other service scans, this needs Data.autoData to be non-null and returns true
		// at the first fixed-route service.
		for (ServiceType service : Data.autoData.getServiceTypes()) {
			if (service.isFixedRoute()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * What the server says about a new user's first steps; value 1 opens the new-user flow.
	 */
	public static class NewUserStatus {
		/**
		 * Boxed Integers, so any of these may be null. A caller that compares them with an int
		 * unboxes them and must check for null first.
		 */
		private Integer value, referralStatus, profileStatus, walletStatus;

		public NewUserStatus(Integer value, Integer referralStatus, Integer profileStatus, Integer walletStatus) {
			this.value = value;
			this.referralStatus = referralStatus;
			this.profileStatus = profileStatus;
			this.walletStatus = walletStatus;
		}

		public Integer getValue() {
			return value;
		}

		public Integer getReferralStatus() {
			return referralStatus;
		}

		public Integer getProfileStatus() {
			return profileStatus;
		}

		public Integer getWalletStatus() {
			return walletStatus;
		}
	}

}
