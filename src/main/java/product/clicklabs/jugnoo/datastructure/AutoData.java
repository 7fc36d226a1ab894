/*
 * Holds the state the app keeps about a ride request and the ride that follows it, in one mutable,
 * serializable object: the selected service type, the regions offered for it, pickup and drop
 * points, extra stops, fare figures, the payment choice and the ride in progress. Most members are
 * plain fields with accessors that callers fill after the constructor copies the initial labels
 * and limits. The region views derive lists from allRegions and the selected service type, and
 * getFilteredRegions and getRegionsByMode refill one shared filteredRegions list. Stops survive
 * only while keepMultiDest is true, which setRegions derives from the regions. A few setters also
 * reach app-wide preferences and the wallet through MyApplication.
 */
package product.clicklabs.jugnoo.datastructure;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.carpoolv2.model.CarPoolLastRideData;
import product.clicklabs.jugnoo.home.models.PartnerData;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.home.models.SafetyInfoData;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.p2prental.ptpbases.models.response.CarRentalCurrentRideResponse;
import product.clicklabs.jugnoo.retrofit.model.CustomerBanners;
import product.clicklabs.jugnoo.retrofit.model.FindADriverResponse;
import product.clicklabs.jugnoo.retrofit.model.NearbyPickupRegions;
import product.clicklabs.jugnoo.retrofit.model.PopularDestination;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

public class AutoData implements Serializable {


    /**
     * The estimate follows the distance: setDistance copies the distance into the estimate, so a
     * separate setEstimate call must come after setDistance for a different value to survive.
     */
    private double distance, estimate;
    /**
     * Starts as an empty list rather than null, but setServiceIds can replace it with any list,
     * null included.
     */
    private ArrayList<Integer> serviceIds = new ArrayList<>();
    private double surge;

    /**
     * Overwrites the estimate too. For example, setDistance(12.5) leaves getEstimate() at 12.5
     * until setEstimate is called again.
     */
    public void setDistance(double distance) {
        this.distance = distance;
        setEstimate(distance);
    }

    public double getDistance() {
        return distance;
    }

    public void setEstimate(double estimate) {
        this.estimate = estimate;
    }

    public double getEstimate() {
        return estimate;
    }

    /**
     * Read by getRegionsByMode: 1 keeps only outstation regions, 0 keeps all the others, and any
     * other value keeps none.
     */
    private int outstationMode;

    public void setOutstationMode(int outstationMode) {
        this.outstationMode = outstationMode;
    }

    public int getOutstationMode() {
        return outstationMode;
    }

    private SafetyInfoData safetyInfo;

    public void setSafetyInfo(SafetyInfoData safetyInfo) {
        this.safetyInfo = safetyInfo;
    }

    public SafetyInfoData getSafetyInfo() {
        return safetyInfo;
    }

    /**
     * Has no setter, so callers add to and read from this same list through the getter.
     */
    private ArrayList<FeedBackInfo> feedBackInfos = new ArrayList<>();

    public ArrayList<FeedBackInfo> getFeedBackInfos() {
        return feedBackInfos;
    }

    private product.clicklabs.jugnoo.retrofit.model.Package subscriptionPackage;

    public void setSubscriptionPackage(product.clicklabs.jugnoo.retrofit.model.Package subscriptionPackage) {
        this.subscriptionPackage = subscriptionPackage;
    }

    public product.clicklabs.jugnoo.retrofit.model.Package getSubscriptionPackage() {
        return subscriptionPackage;
    }

    private DriverInfo driverInfo;

    private CarRentalCurrentRideResponse carRentalRide = null;
    private CarPoolLastRideData carPoolLastRide = null;
    private product.clicklabs.jugnoo.rentals.models.RentalData rentalData = null;

    public product.clicklabs.jugnoo.rentals.models.RentalData getRentalData() {
        return rentalData;
    }

    public void setCarRentalRide(CarRentalCurrentRideResponse carRentalRide) {
        this.carRentalRide = carRentalRide;
    }

    public CarRentalCurrentRideResponse getCarRentalRide() {
        return carRentalRide;
    }

    public void setCarPoolLastRide(CarPoolLastRideData carPoolLastRide) {
        this.carPoolLastRide = carPoolLastRide;
    }

    public CarPoolLastRideData getCarPoolLastRide() {
        return carPoolLastRide;
    }

    private UpcomingRide upcomingRide;

    public UpcomingRide getUpcomingRide() {
        return upcomingRide;
    }

    public void setUpcomingRide(UpcomingRide upcomingRide) {
        this.upcomingRide = upcomingRide;
    }

    /**
     * Created empty and never replaced here, so callers fill it through getDrivers.
     */
    private ArrayList<DriverInfo> drivers = new ArrayList<>();


    private boolean autoAssigned;
    private long lastRideTime;
    private PartnerData partner;
    private ArrayList<PartnerData> partners;

    /**
     * These five text fields start as empty strings, so reading them before any setter runs gives
     * "" rather than null. sourceAddress and pickupAddress double as the engagement id and the
     * session id through the accessors further down.
     */
    private String promoCode = "";
    private String sourceAddress = "";
    private String destinationAddress = "";
    private String pickupAddress = "";
    private String notes = "";

    /**
     * Defaults to the PAYTM ordinal. Later values pass through the wallet's validation in
     * setPaymentOption.
     */
    private int paymentOption = PaymentOption.PAYTM.getOrdinal();
    private List<String> cancelReasons;

    private int rideType;
    private ArrayList<FeedbackReason> feedbackReasons = new ArrayList<>();

    private LatLng destinationLatLng;
    private boolean isPoolRide = false;


    public void setBids(ArrayList<BidInfo> bids) {
        this.bids = bids;
    }

    public ArrayList<BidInfo> getBids() {
        return bids;
    }


    /**
     * Stored as an int flag; isShownFlag reports true only for the value 1.
     */
    private int shownFlag = 0;


    private ArrayList<BidInfo> bids;


    /**
     * Acts only while mode is 1. It copies the flag and then resets mode to 0, so one setMode(1)
     * allows a single update of autoAssigned, made by the next getFilteredRegions call.
     */
    private void applyAutoAssigned(boolean autoAssigned) {
        if (mode == 1) {
            this.autoAssigned = autoAssigned;
            setMode(0);
        }
    }


    /**
     * Never assigned here, so isRatingEnabled stays false unless the object is built some other
     * way, such as by deserialization.
     */
    private int ratingEnabled = 0;


    /**
     * Creates the list on first use, so callers never receive null and can add banners directly.
     */
    public ArrayList<CustomerBanners> getBanners() {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        return banners;
    }

    /**
     * Returns the first region with a matching id, or null when none matches. It reads allRegions
     * directly, so the region list must have been set or created through getRegions first.
     */
    public Region getRegionById(int regionId) {
        for (Region region : allRegions) {
            if (region.getRegionId() == regionId) {
                return region;
            }
        }
        return null;
    }

    /**
     * One list shared by getFilteredRegions and getRegionsByMode. Each call of either clears and
     * refills it, so a list returned earlier changes under the caller.
     */
    private ArrayList<Region> filteredRegions;
    /**
     * The full set of regions from setRegions or addRegion. Every view below is derived from it.
     */
    private ArrayList<Region> allRegions;

    /**
     * Rebuilds the shared filteredRegions list from allRegions, filtered by the selected service
     * type. When mode is 1, it first checks and may change that selection. A selected service type
     * must exist before this call, because its supported ride types are read without a null check.
     */
    public ArrayList<Region> getFilteredRegions() {
        if (filteredRegions == null) {
            filteredRegions = new ArrayList<>();
        }

        if (allRegions == null) {
            allRegions = new ArrayList<>();
        }

        filteredRegions.clear();

        // In mode 1, the first pass checks whether any service type held by the static
        // Data.autoData supports at least one ride type of the selected type. The inner loop
        // breaks on the first shared ride type and the outer loop breaks right after it.
        if (mode == 1) {
            boolean isTypeFound = false;
            if (Data.autoData != null && Data.autoData.getServiceTypes() != null
                    && Data.autoData.getServiceTypes().size() > 0 && getSelectedServiceType().getSupportedRideTypes() != null
                    && getSelectedServiceType().getSupportedRideTypes().size() > 0) {
                for (int i = 0; i < Data.autoData.getServiceTypes().size(); i++) {
                    ServiceType type = Data.autoData.getServiceTypes().get(i);
                    List<Integer> list = type.getSupportedRideTypes();
                    if (list != null && list.size() > 0) {
                        List<Integer> serviceIds = getSelectedServiceType().getSupportedRideTypes();
                        for (int j = 0; j < serviceIds.size(); j++) {
                            if (list.contains(serviceIds.get(j))) {
                                isTypeFound = true;
                                break;
                            }
                        }
                        if (isTypeFound) {
                            break;
                        }
                    }
                }
            }

            // With no service types at all, an on-demand type is created if none is selected, and
            // the selection counts as found, so it is kept.
            if (!isTypeFound && Data.autoData != null && (Data.autoData.getServiceTypes() == null || Data.autoData.getServiceTypes().isEmpty())) {
                ensureOnDemandType();
                isTypeFound = true;
            }

            // If no type matched, the old type's name is saved in selectedServiceId and the first
            // service type becomes the selection. The string concatenation turns a null name into
            // the text "null".
            if (!isTypeFound) {
                if (getServiceTypes() != null && getServiceTypes().size() > 0) {
                    selectedServiceId = getSelectedServiceType().getName() + "";

                    setSelectedServiceType(getServiceTypes().get(0));

                }

            }
            // Records whether the selection was kept and ends mode 1 for the next call.
            applyAutoAssigned(isTypeFound);
        }

        // When the preference is 1, regions whose ETA is exactly "-" (compared ignoring case) are
        // left out. Every region's ETA must then be non-null.
        boolean hideRegionsWithNoDriver = (Prefs.with(MyApplication.getInstance()).getInt("hide_regions_with_no_drivers", 0) == 1);

        // Keeps the regions whose ride type the selected type supports. For example, with
        // supported types [1, 2] and regions of types 1, 3 and 2, the regions of types 1 and 2
        // remain.
        if (getSelectedServiceType().getSupportedRideTypes() != null && getSelectedServiceType().getSupportedRideTypes().size() > 0) {
            for (Region region : allRegions) {

                if (getSelectedServiceType().getSupportedRideTypes().contains(region.getRideType())) {
                    if (!hideRegionsWithNoDriver || (!region.getEta().equalsIgnoreCase("-"))) {
                        filteredRegions.add(region);
                    }
                }
            }
            // If hiding driverless regions left nothing, the ride-type filter runs again without
            // the ETA check, so a service with regions never shows an empty list just because of
            // that preference.
            if (filteredRegions.size() == 0) {
                for (Region region : allRegions) {

                    if (getSelectedServiceType().getSupportedRideTypes().contains(region.getRideType())) {
                        filteredRegions.add(region);
                    }
                }
            }
        } else {
            // A selected type with no supported ride types lists every region, with the same ETA
            // filter and the same fallback to the full list when the filter leaves nothing.
            for (Region region : allRegions) {
                if (!hideRegionsWithNoDriver || (!region.getEta().equalsIgnoreCase("-"))) {
                    filteredRegions.add(region);
                }
            }
            if (filteredRegions.size() == 0) {

                filteredRegions.addAll(allRegions);
            }

        }
        return filteredRegions;
    }

    /**
     * Counts the filtered regions that are outstation, airport, pool or shuttle, or that carry the
     * special, reserved or restricted flag. It returns true when at least one region is none of
     * these. For example, three regions with two counted gives 2 != 3, so true. An empty list
     * gives 0 == 0, so false. It calls getFilteredRegions, so in mode 1 it carries that method's
     * selection side effects.
     */
    public boolean hasHiddenRegions() {
        ArrayList<Region> filteredList = getFilteredRegions();
        int count = 0;
        for (Region region : filteredList) {
            if (region.getRideType() == ServiceTypeValue.OUTSTATION.getType()
                    || region.getRideType() == ServiceTypeValue.AIRPORT.getType()
                    || region.getRideType() == ServiceTypeValue.POOL.getType()
                    || region.getRideType() == ServiceTypeValue.SHUTTLE.getType()
                    || region.getSpecialFlag() == 1
                    || region.getReservedFlag() == 1
                    || region.getRestrictedFlag() == 1) {
                count = count + 1;
            }
        }

        return (count != filteredList.size());
    }

    private ArrayList<Object> visibleRegions;

    /**
     * Filters allRegions by the selected type's supported ride types only: no ETA check and no
     * fallback, so the result can be empty. It refills its own visibleRegions list, which is
     * separate from filteredRegions. It reads allRegions directly, so the region list must exist
     * first.
     */
    public ArrayList<Object> getVisibleRegions(Context context) {
        if (visibleRegions == null) {
            visibleRegions = new ArrayList<>();
        }

        visibleRegions.clear();
        ArrayList<Object> filteredRegions = new ArrayList<>();
        for (Region region : allRegions) {
            if (getSelectedServiceType().getSupportedRideTypes() != null && getSelectedServiceType().getSupportedRideTypes().size() > 0) {
                if (getSelectedServiceType().getSupportedRideTypes().contains(region.getRideType())) {
                    filteredRegions.add(region);
                }
            } else {
                filteredRegions.add(region);
            }
        }

        // The temporary list is copied into the kept visibleRegions, so the same list object is
        // returned on every call and changes on the next call.
        visibleRegions.addAll(filteredRegions);

        return visibleRegions;
    }

    /**
     * Assigns first, so getRegions in the loop walks the new list. A null argument is replaced
     * there by an empty list, which leaves keepMultiDest false. For example, regions whose flags
     * are 0, 2 and 0 set keepMultiDest to true. A false result makes the next getMultiDests call
     * drop any stops.
     */
    public void setRegions(ArrayList<Region> regions) {
        this.allRegions = regions;
        // stops are offered (and kept) where a region takes them
        keepMultiDest = false;
        for (Region region : getRegions()) {
            keepMultiDest |= region.getMultipleDestinationsEnabled() != 0;
        }
    }

    public ArrayList<Region> getRegions() {
        if (allRegions == null) {
            allRegions = new ArrayList<>();
        }
        return allRegions;
    }

    /**
     * Appends without a duplicate check and leaves keepMultiDest as it is, unlike setRegions.
     */
    public void addRegion(Region region) {
        if (allRegions == null) {
            allRegions = new ArrayList<>();
        }
        allRegions.add(region);
    }

    /**
     * Empties the list in place, so lists previously returned by getRegions become empty too.
     */
    public void clearRegions() {
        if (allRegions == null) {
            allRegions = new ArrayList<>();
        }
        allRegions.clear();
    }

    /**
     * Keeps the regions and clears only their primary and secondary data.
     */
    public void clearRegionData() {
        if (allRegions != null) {
            for (Region region : allRegions) {
                region.setPrimaryData(null);
                region.setSecondaryData(null);
            }
        }
    }

    /**
     * When no levels were set, stores and returns a new empty list, so callers never get null.
     */
    public ArrayList<FindADriverResponse.RequestLevels> getRequestLevels() {
        if (requestLevels == null) {
            FindADriverResponse temp = new FindADriverResponse();
            FindADriverResponse.RequestLevels requestLevels = temp.new RequestLevels();
            requestLevels.setLevel(0);
            requestLevels.setTime(0);
            requestLevels.setEnabled(1);

            this.requestLevels = new ArrayList<>();
        }
        return requestLevels;
    }

    /**
     * Treats a point whose coordinates both compare equal to zero as unset. Clearing it through
     * setLastLatLng(null) also drops all stops, so a (0, 0) point read here both returns null and
     * empties multiDests.
     */
    public LatLng getLastLatLng() {
        if (lastLatLng != null && Utils.compareDoubles(lastLatLng.latitude, 0) == 0 && Utils.compareDoubles(lastLatLng.longitude, 0) == 0) {
            setLastLatLng(null);
        }
        return lastLatLng;
    }

    private LatLng lastLatLng;

    /**
     * A null point clears the stop list, which ties the stops to a known last position.
     */
    public void setLastLatLng(LatLng lastLatLng) {
        this.lastLatLng = lastLatLng;
        if(lastLatLng == null)multiDests.clear();
    }

    private SearchResult searchResult;
    private CancelOptionsList cancelOptions;
    private int rideStatus;

    public void setReferralPopup(PlaceOrderResponse.ReferralPopupContent referralPopup) {
        this.referralPopup = referralPopup;
    }

    public PlaceOrderResponse.ReferralPopupContent getReferralPopup() {
        return referralPopup;
    }

    private PlaceOrderResponse.ReferralPopupContent referralPopup;

    private String couponCode;

    public void setCouponCode(String cpnc) {
        this.couponCode = cpnc;
    }

    public void setCancelReasons(List<String> cancelReasons) {
        this.cancelReasons = cancelReasons;
    }

    public List<String> getCancelReasons() {
        return cancelReasons;
    }

    public void setRideStatus(int status) {
        rideStatus = status;
    }

    public int getRideStatus() {
        return rideStatus;
    }

    private int paymentType;
    private int scheduleEnabled;
    private int forceSurge;
    private int cancelFee;

    /**
     * Copied from the constructor. Only searchRadius and pickupRadius have setters; dropRadius and
     * the distance limits can be read but not changed afterwards.
     */
    private int searchRadius, pickupRadius, dropRadius, maxDistance, minDistance;

    public void setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
    }


    private int extraTag;

    public int getExtraTag() {
        return extraTag;
    }

    public int getRideType() {
        return rideType;
    }

    /**
     * Copies the given labels, driver and vehicle fields, payment and scheduling flags, and
     * distance limits as they are, without checks. Every other field keeps its declared initial
     * value.
     */
    public AutoData(String headerText, String subHeaderText, String fareText, String distanceText, String cityLabel,
                    String serviceName, String serviceLabel, String serviceCode, String promoLabel,
                    String tagLine, int bookingCount, String dropText, String vehicleModel,
                    int rideMode, String vehicleBrand, String vehicleNumber, int ratingLevel, String ratingText,
                    String extraInfo, NearbyPickupRegions nearbyPickupRegions, String driverPhone, String driverName,
                    int vehicleTypeId, int paymentType, int scheduleEnabled, int forceSurge, int cancelFee,
                    int searchRadius, int pickupRadius, int dropRadius, int maxDistance, int minDistance, int extraTag) {
        this.searchRadius = searchRadius;
        this.headerText = headerText;
        this.subHeaderText = subHeaderText;
        this.fareText = fareText;
        this.distanceText = distanceText;
        this.cityLabel = cityLabel;
        this.serviceName = serviceName;
        this.serviceLabel = serviceLabel;
        this.serviceCode = serviceCode;
        this.promoLabel = promoLabel;
        this.tagLine = tagLine;
        this.bookingCount = bookingCount;
        this.dropText = dropText;
        this.vehicleModel = vehicleModel;
        this.rideMode = rideMode;
        this.vehicleBrand = vehicleBrand;
        this.vehicleNumber = vehicleNumber;
        this.ratingLevel = ratingLevel;
        this.ratingText = ratingText;
        this.extraInfo = extraInfo;
        this.nearbyPickupRegions = nearbyPickupRegions;
        this.driverPhone = driverPhone;
        this.driverName = driverName;
        this.vehicleTypeId = vehicleTypeId;
        this.paymentType = paymentType;
        this.scheduleEnabled = scheduleEnabled;
        this.forceSurge = forceSurge;
        this.cancelFee = cancelFee;

        this.pickupRadius = pickupRadius;
        this.dropRadius = dropRadius;
        this.maxDistance = maxDistance;
        this.minDistance = minDistance;
        this.extraTag = extraTag;
    }


    /**
     * Package-private and readable only inside this package, since it has a setter but no getter.
     */
    NearbyPickupRegions nearbyPickupRegions;

    public void setNearbyPickupRegions(NearbyPickupRegions nearbyPickupRegions) {
        this.nearbyPickupRegions = nearbyPickupRegions;
    }


    public void setKeepMultiDest(boolean keepMultiDest) {
        this.keepMultiDest = keepMultiDest;
    }

    public boolean isKeepMultiDest() {
        return keepMultiDest;
    }

    /**
     * Decides whether getMultiDests keeps or clears stops. setRegions recomputes it from the
     * regions, and setKeepMultiDest overrides it until the next setRegions call.
     */
    private boolean keepMultiDest;

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }

    private String rideId;


    private String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }


    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }


    private int tripCount;

    public void setTripCount(int tripnNumber) {
        this.tripCount = tripnNumber;
    }

    /**
     * serviceTypes is the list offered to the user and selectedServiceType is the current choice.
     * setServiceTypes keeps the choice pointing at an entry of the list when names match.
     */
    private ArrayList<ServiceType> serviceTypes;
    private ServiceType selectedServiceType;

    /**
     * Creates the list on first use, so the result is never null.
     */
    public ArrayList<ServiceType> getServiceTypes() {
        if (serviceTypes == null) {
            serviceTypes = new ArrayList<>();
        }
        return serviceTypes;
    }

    /**
     * Returns the first service type whose supported ride types include rideType, in list order.
     * Otherwise it falls back to the current selection, which can itself be null.
     */
    public ServiceType getServiceTypeForRideType(int rideType) {
        if (getServiceTypes() != null) {
            for (ServiceType type : getServiceTypes()) {
                if (type.getSupportedRideTypes() != null && type.getSupportedRideTypes().contains(rideType)) {
                    return type;
                }
            }
        }
        return getSelectedServiceType();
    }

    /**
     * When paymentType is 0, the wallet's payment configurations decide: an entry for the Razorpay
     * option with enabled equal to 1 returns true. In every other case the result is paymentType
     * == 1. For example, paymentType 2 returns false without looking at the wallet.
     */
    public boolean isRazorPayEnabled() {
        if(paymentType == 0) {
            for (PaymentModeConfigData paymentModeConfigData : MyApplication.getInstance().getWalletCore().getPaymentModeConfigs()) {
                if (paymentModeConfigData.getPaymentOption() == PaymentOption.RAZOR_PAY.getOrdinal()
                        && paymentModeConfigData.getEnabled() == 1) {
                    return true;
                }
            }
        }
        return (this.paymentType == 1);
    }


    /**
     * Does nothing when a type is already selected, so it never replaces a real choice. The built
     * type supports the normal, pool, bike rental, car pool and shuttle ride types, with an empty
     * vehicle list. Its schedule flag is read from the same preference that
     * updateScheduleAvailability uses.
     */
    public void ensureOnDemandType() {
        if(selectedServiceType == null) {
            ArrayList<Integer> serviceIds = new ArrayList<>();
            ArrayList<Integer> vehicleIds = new ArrayList<>();
            serviceIds.add(ServiceTypeValue.NORMAL.getType());
            serviceIds.add(ServiceTypeValue.POOL.getType());
            serviceIds.add(ServiceTypeValue.BIKE_RENTAL.getType());
            serviceIds.add(ServiceTypeValue.CAR_POOL.getType());
            int scheduleEnabled = Prefs.with(MyApplication.getInstance()).getBoolean("schedule_ride_enabled", false) ? 1 : 0;
            serviceIds.add(ServiceTypeValue.SHUTTLE.getType());

            selectedServiceType = new ServiceType("On Demand", "", "", 1, serviceIds, vehicleIds, null,
                    "on_demand", "", scheduleEnabled, true, 0, 0, 0, 1, 1, 1);
        }
    }

    /**
     * Rebuilds the shared filteredRegions list, which getFilteredRegions also rebuilds. A region
     * qualifies when it allows multiple destinations or no stops exist. It is then kept only if
     * its outstation status matches outstationMode.
     */
    public ArrayList<Region> getRegionsByMode() {
        if (allRegions == null) {
            allRegions = new ArrayList<>();
        }

        if (filteredRegions == null) {
            filteredRegions = new ArrayList<>();
        }

        filteredRegions.clear();


        for (Region region : allRegions) {

            // getMultiDests runs once per region and clears the stops whenever keepMultiDest is
            // false. For example, with stops present and keepMultiDest true, a region whose
            // multiple-destination flag is 0 is skipped.
            if (region.getMultipleDestinationsEnabled() != 0 || getMultiDests().size() == 0) {
                if (outstationMode == 1 && region.getRideType() == ServiceTypeValue.OUTSTATION.getType()) {
                    filteredRegions.add(region);
                } else if (outstationMode == 0 && region.getRideType() != ServiceTypeValue.OUTSTATION.getType()) {
                    filteredRegions.add(region);
                }
            }
        }
        return filteredRegions;
    }


    public void setSurgeMultiplier(Double surgeMultiplier) {
        this.surgeMultiplier = surgeMultiplier;
    }

    public Double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    private Double surgeMultiplier;


    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public Double getBonus() {
        return bonus;
    }

    private Double bonus;


    public Integer getPromoValue() {
        return promoValue;
    }

    public void setPromoValue(Integer promoValue) {
        this.promoValue = promoValue;
    }

    private Integer promoValue;


    public boolean isRatingEnabled() {
        return ratingEnabled == 1;
    }

    public ArrayList<VehicleServices> getVehicleServices() {
        return vehicleServices;
    }

    public void setVehicleServices(ArrayList<VehicleServices> vehicleServices) {
        this.vehicleServices = vehicleServices;
    }

    private ArrayList<VehicleServices> vehicleServices;

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }


    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setFareText(String fareText) {
        this.fareText = fareText;
    }

    /**
     * Set by the constructor. Only fareText, distanceText and bookingCount have setters
     * afterwards.
     */
    private String headerText, subHeaderText;
    private String fareText, distanceText, cityLabel, serviceName, serviceLabel, serviceCode, promoLabel, tagLine, vehicleBrand, vehicleNumber, vehicleModel, dropText, ratingText, driverPhone, driverName;
    private int bookingCount;
    private int ratingLevel, rideMode, vehicleTypeId;
    private String extraInfo;

    public void setPartners(ArrayList<PartnerData> partners) {
        this.partners = partners;
    }

    public ArrayList<PartnerData> getPartners() {
        return partners;
    }

    public void setPartner(PartnerData partner) {
        this.partner = partner;
    }

    public PartnerData getPartner() {
        return partner;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * The list must be non-null. When it is non-empty, the current selection must also be
     * non-null, since its name is read. The entry whose name matches the selection, ignoring case,
     * is marked selected and becomes the selection, so the selection points at the new list's
     * object. Without a match, the first entry is chosen. An empty list leaves the selection
     * unchanged.
     */
    public void setServiceTypes(ArrayList<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
        if (this.serviceTypes.size() > 0) {
            boolean isTypeSelected = false;
            for (ServiceType type : this.serviceTypes) {
                if (type.getName().equalsIgnoreCase(getSelectedServiceType().getName())) {
                    type.setSelected(true);
                    setSelectedServiceType(type);
                    isTypeSelected = true;
                    break;
                }

            }

            if (!isTypeSelected) {
                this.serviceTypes.get(0).setSelected(true);
                setSelectedServiceType(this.serviceTypes.get(0));
            }
        }
    }

    /**
     * Creates the list when null and empties it whenever keepMultiDest is false. Stops therefore
     * survive only while that flag is true, and keepMultiDest must be set before stops are stored
     * or read.
     */
    public ArrayList<MultiDestDatum> getMultiDests() {
        if (multiDests == null) {
            multiDests = new ArrayList<>();
        }
        if (!keepMultiDest)
            multiDests.clear();
        return multiDests;
    }

    /**
     * Stores the list as given. It is still cleared by the next getMultiDests call if
     * keepMultiDest is false at that moment.
     */
    public void setMultiDests(ArrayList<MultiDestDatum> multiDests) {
        this.multiDests = multiDests;
    }

    /**
     * Serialises the stops into a JSON array. Latitude and longitude are written as strings, along
     * with the chosen address and a 1-based order_id. For example, two stops give order_id 1 and
     * 2. No stops give "[]".
     */
    public String getMultiDestJson() {

        JSONArray array = new JSONArray();
        int suffix = 1;

        for (MultiDestDatum datum : getMultiDests()) {
            try {
                JSONObject object = new JSONObject();
                object.put("latitude", String.valueOf(datum.getLatLng().latitude));
                object.put("longitude", String.valueOf(datum.getLatLng().longitude));
                object.put("chosen_address", datum.getAddress());
                object.put("order_id", suffix);
                array.put(object);
                // The counter moves only after a stop was added, so a stop that fails with
                // JSONException is left out without leaving a gap in the order ids.
                suffix++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    private ArrayList<MultiDestDatum> multiDests = new ArrayList<>();

    public void setSelectedServiceType(ServiceType selectedServiceType) {
        this.selectedServiceType = selectedServiceType;
    }

    public ServiceType getSelectedServiceType() {
        return this.selectedServiceType;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getTax() {
        return tax;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * Also saves the value in the "currency" preference, so it outlives this object.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
        Prefs.with(MyApplication.getInstance()).save("currency", currency);
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setFareMultiplier(double fareMultiplier) {
        this.fareMultiplier = fareMultiplier;
    }

    public double getFareMultiplier() {
        return fareMultiplier;
    }

    public void setExtraCharge(double extraCharge) {
        this.extraCharge = extraCharge;
    }

    public double getExtraCharge() {
        return extraCharge;
    }


    public void setBaseFare(double baseFare) {
        this.baseFare = baseFare;
    }

    public void setWalletBalance(double walletBalance) {
        this.walletBalance = walletBalance;
    }


    private double walletBalance;
    private double baseFare;
    /**
     * These four fare figures start at 0.0 until their setters run.
     */
    private double tax = 0.0, discount = 0.0, extraCharge = 0.0, fareMultiplier = 0.0;
    private String note;
    private String currency;
    private EndRideData endRideData;


    public void setPoolRide(boolean poolRide) {
        this.isPoolRide = poolRide;
    }

    public boolean isPoolRide() {
        return isPoolRide;
    }


    public boolean isShownFlag() {
        return shownFlag == 1;
    }

    public String getCouponCode() {

        return couponCode;
    }

    public void setEndRideData(EndRideData endRideData) {
        this.endRideData = endRideData;
    }

    public EndRideData getEndRideData() {
        return endRideData;
    }

    public void setFareStructure(FareStructure fareStructure) {
        this.fareStructure = fareStructure;
    }

    public FareStructure getFareStructure() {
        return fareStructure;
    }

    private FareStructure fareStructure;


    public String getCurrency() {
        return currency;
    }


    public ArrayList<PopularDestination> getPopularDestinations() {
        if (popularDestinations == null) {
            popularDestinations = new ArrayList<>();
        }
        return popularDestinations;
    }

    public ArrayList<FeedbackReason> getFeedbackReasons() {
        return feedbackReasons;
    }

    public void setFeedbackReasons(ArrayList<FeedbackReason> feedbackReasons) {
        this.feedbackReasons = feedbackReasons;
    }

    private int category;
    private ArrayList<CustomerBanners> banners;
    private ArrayList<PopularDestination> popularDestinations;

    public boolean isSupportsPayment() {
        return true;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }


    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }


    /**
     * Sets the pickup point and replaces the search result with one built from the address. It
     * leaves the pickupAddress field unchanged. latLng must be non-null, because its coordinates
     * are read.
     */
    public void setPickupAddress(String pickupAddress, LatLng pickupLatLng) {
        this.pickupLatLng = pickupLatLng;
        setSearchResultFromLatLng(pickupAddress, pickupLatLng);
    }

    /**
     * Writes the same field that setSessionId writes.
     */
    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setPromoCoupons(ArrayList<PromoCoupon> promoCoupons) {
        this.promoCoupons = promoCoupons;
    }

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }


    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

    /**
     * Setting 1 makes the next getFilteredRegions call check the selected service type and update
     * autoAssigned. That call then resets mode to 0.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private int mode = 0;

    public int getSearchRadius() {
        return searchRadius;
    }

    public void setFareEstimateId(String fareEstimateId) {
        this.fareEstimateId = fareEstimateId;
    }

    public String getFareEstimateId() {
        return fareEstimateId;
    }

    /**
     * Filled only by getFilteredRegions, with the name of the type it replaced.
     */
    private String selectedServiceId = "";

    public String getSelectedServiceId() {
        return selectedServiceId;
    }

    private String fareEstimateId = "";

    public void setServiceIds(ArrayList<Integer> serviceIds) {
        this.serviceIds = serviceIds;
    }

    public ArrayList<Integer> getServiceIds() {
        return serviceIds;
    }

    public String getCancelFeeCurrency() {
        return cancelFeeCurrency;
    }

    public void setCancelFeeCurrency(String cancelFeeCurrency) {
        this.cancelFeeCurrency = cancelFeeCurrency;
    }

    private String cancelFeeCurrency = "";

    public void setShownFlag(int shownFlag) {
        this.shownFlag = shownFlag;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPendingRides(int pendingRides) {
        this.pendingRides = pendingRides;
    }

    public int getPendingRides() {
        return pendingRides;
    }

    public void setInRideCount(int inRideCount) {
        this.inRideCount = inRideCount;
    }

    public int getInRideCount() {
        return inRideCount;
    }

    private int pendingRides = 0;
    private int inRideCount = 0;

    public int getPickupRadius() {
        return pickupRadius;
    }

    public void setPickupRadius(int pickupRadius) {
        this.pickupRadius = pickupRadius;
    }

    public int getDropRadius() {
        return dropRadius;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public int getMinDistance() {
        return minDistance;
    }


    public boolean isScheduleEnabled() {
        return scheduleEnabled == 1;
    }

    /**
     * Combines isSupportsPayment with the forceSurge flag, which must be 1 to count.
     */
    public boolean isForceSurge() {
        return isSupportsPayment() || forceSurge == 1;
    }

    public void setForceSurge(int forceSurge) {
        this.forceSurge = forceSurge;
    }

    public int getCancelFee() {
        return cancelFee;
    }

    public boolean isAutoAssigned() {
        return autoAssigned;
    }



    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    private int driverCount;

    public void setLastRideTime(long lastRideTime) {
        this.lastRideTime = lastRideTime;
    }

    public long getLastRideTime() {
        return lastRideTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }


    private long lastUpdateTime;


    private ArrayList<String> tags;

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Has no setter, so callers fill this same map through the getter.
     */
    private HashMap<String, String> keyValueMap = new HashMap<>();

    public HashMap<String, String> getKeyValueMap() {
        return keyValueMap;
    }

    /**
     * Returns the point of the current search result, or null when none is set.
     */
    public LatLng getSearchLatLng() {
        if (searchResult != null) {
            return searchResult.getLatLng();
        }
        return null;
    }

    public void setRequestLevels(ArrayList<FindADriverResponse.RequestLevels> requestLevels) {
        this.requestLevels = requestLevels;
    }

    private ArrayList<FindADriverResponse.RequestLevels> requestLevels;


    private String distanceUnit;

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }


    /**
     * Returns "imperial" when the distance unit contains "mile", compared case-sensitively, and
     * "metric" otherwise. For example, "miles" gives imperial, while "km", "Mile" and null give
     * metric.
     */
    public String getUnitSystem() {
        if (!TextUtils.isEmpty(getDistanceUnit()) && getDistanceUnit().contains("mile")) {
            return "imperial";
        } else {
            return "metric";
        }
    }


    /**
     * Stores whatever option the wallet accepts for the given value, not necessarily the value
     * passed in.
     */
    public void setPaymentOption(int i) {
        this.paymentOption = MyApplication.getInstance().getWalletCore().getValidPaymentOption(i);
    }

    public int getPaymentOption() {
        return paymentOption;
    }

    public void setSearchResult(SearchResult searchResult) {
        // fall back to the name when the result has no address
        if (searchResult != null && TextUtils.isEmpty(searchResult.getAddress())) {
            searchResult.setAddress(searchResult.getName());
        }
        this.searchResult = searchResult;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * Uses the address as both the name and the address of the new result. latLng must be
     * non-null.
     */
    public void setSearchResultFromLatLng(String address, LatLng latLng) {
        searchResult = new SearchResult(address, address, "", latLng.latitude, latLng.longitude);
    }

    /**
     * Returns "" when no result is set. A result named "Unnamed" (ignoring case) also gives "".
     * When a map centre is given and the result lies more than 200 from it by MapUtils.distance,
     * the answer is "" as well. Otherwise the result's name is returned, which is null if the
     * result has no name.
     */
    public String getSearchAddress(LatLng mapCenter) {
        String address = "";
        if (searchResult != null && (searchResult.getName() == null || !searchResult.getName().equalsIgnoreCase("Unnamed"))) {
            if (mapCenter != null && MapUtils.distance(searchResult.getLatLng(), mapCenter) > 200) {
                return "";
            }
            address = searchResult.getName();
        }
        return address;
    }

    public String getFareText() {
        return fareText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public int getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public ArrayList<DriverInfo> getDrivers() {
        return drivers;
    }

    public void setCancelOptions(CancelOptionsList options) {
        this.cancelOptions = options;
    }

    public CancelOptionsList getCancelOptions() {
        return cancelOptions;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public void setDestinationLatLng(LatLng destinationLatLng) {
        this.destinationLatLng = destinationLatLng;
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public void setSurge(double surge) {
        this.surge = surge;
    }

    public double getSurge() {
        return surge;
    }

    private String directionsKey;
    private String displayName;
    private long bidRequestTimeout;
    private long bidTimeout;
    private String bidsSessionId;
    private int bluetoothTracker;
    private String cancelReason;
    private String driverId;
    private int dropAddressId;
    private String dropName;
    private int emailInvoiceEnabled;
    private int fareEstimateType;
    private String flightNumber;
    private LatLng pickupLatLng;
    private String poolFareNote;
    private String requestSource;
    private long requestTimeout;
    private int requestTimeoutFlag;
    private int reverseBid;
    private double savingsAmount;
    private String scheduleRideMessage;
    private double tipAmount;
    private boolean continueWithoutDropEnabled;
    private product.clicklabs.jugnoo.retrofit.model.Package selectedPackage;
    private int selectedRegionIndex;
    private double amount;
    private String assigningStatus;
    private String categoryName;
    private int docStatus;
    private String requestId;
    private Object subscriptionRideData;
    private Schedule t20Config;
    private String selectedKey;
    private RouteData fixedRouteData;
    private DispatchSettings dispatchSettings;
    private RideConfig selectedRideConfig;
    /**
     * Starts as an empty configuration rather than null, and has no setter here, so
     * getRideSummaryConfig never returns null. The same holds for serviceConfig.
     */
    private RideSummaryConfig rideSummaryConfig = new RideSummaryConfig();
    private ServiceConfig serviceConfig = new ServiceConfig();
    private double fareFactor;
    private String fuguChannelId;
    private String fuguChannelName;
    private ArrayList<String> fuguTags;
    private ArrayList<Integer> inRideEnabledPaymentModes;
    private String inRidePaymentThresholdTime;
    private double initialBidValue;
    private int manuallyEdited;
    private int poolMode;
    private String requestStatusText;
    private int seatCount;
    private String secondaryCode;
    private String subscriptionRideText;
    private String subscriptionText;
    private String subscriptionTitle;
    private String scheduleDate;
    private String scheduleTime;
    /**
     * Created empty and handed out by getRequestExtraParams, so callers add request parameters to
     * this same map.
     */
    private HashMap<String, String> requestExtraParams = new HashMap<>();

    public String directionsKey() {
        return directionsKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getBidRequestTimeout() {
        return bidRequestTimeout;
    }

    public long getBidTimeout() {
        return bidTimeout;
    }

    public String getBidsSessionId() {
        return bidsSessionId;
    }

    public int getBluetoothTracker() {
        return bluetoothTracker;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public int getDropAddressId() {
        return dropAddressId;
    }

    public void setDropAddressId(int dropAddressId) {
        this.dropAddressId = dropAddressId;
    }

    public String getDropName() {
        return dropName;
    }

    public void setDropName(String dropName) {
        this.dropName = dropName;
    }

    public int getEmailInvoiceEnabled() {
        return emailInvoiceEnabled;
    }

    public int getFareEstimateType() {
        return fareEstimateType;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public LatLng getPickupLatLng() {
        return pickupLatLng;
    }

    public void setPickupLatLng(LatLng pickupLatLng) {
        this.pickupLatLng = pickupLatLng;
    }

    /** The pickup chosen: the place is the search result, its point the pickup point. */
    public void setPickupSearchResult(SearchResult searchResult) {
        // setSearchResult runs first, so its fallback from name to address applies before the
        // point is read. A null result clears both the search result and the pickup point.
        setSearchResult(searchResult);
        setPickupLatLng(searchResult == null ? null : searchResult.getLatLng());
    }

    public String getPoolFareNote() {
        return poolFareNote;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public int getRequestTimeoutFlag() {
        return requestTimeoutFlag;
    }

    public int getReverseBid() {
        return reverseBid;
    }

    public double getSavingsAmount() {
        return savingsAmount;
    }

    public String getScheduleRideMessage() {
        return scheduleRideMessage;
    }

    /** The session of the request sent: the member the home clears (setPickupAddress("")) as it sends a new one. */
    public String getSessionId() {
        return pickupAddress;
    }

    public void setSessionId(String sessionId) {
        this.pickupAddress = sessionId;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }

    public boolean isContinueWithoutDropEnabled() {
        return continueWithoutDropEnabled;
    }

    /**
     * Reports keepMultiDest, the flag setRegions derives from the regions and getMultiDests uses
     * to keep stops.
     */
    public boolean isMultipleDestinationsEnabled() {
        return keepMultiDest;
    }

    public product.clicklabs.jugnoo.retrofit.model.Package getSelectedPackage() {
        return selectedPackage;
    }

    public void setSelectedPackage(product.clicklabs.jugnoo.retrofit.model.Package selectedPackage) {
        this.selectedPackage = selectedPackage;
    }

    /**
     * Not range-checked here; getSelectedRegion checks it when reading.
     */
    public void setSelectedRegionIndex(int selectedRegionIndex) {
        this.selectedRegionIndex = selectedRegionIndex;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAssigningStatus(String assigningStatus) {
        this.assigningStatus = assigningStatus;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(int docStatus) {
        this.docStatus = docStatus;
    }

    public void setSubscriptionRideData(Object subscriptionRideData) {
        this.subscriptionRideData = subscriptionRideData;
    }

    /** The shuttle route of the ride in progress. */
    public RouteData getFixedRouteData() {
        return fixedRouteData;
    }

    public void setFixedRouteData(RouteData fixedRouteData) {
        this.fixedRouteData = fixedRouteData;
    }

    public DispatchSettings getDispatchSettings() {
        return dispatchSettings;
    }

    public void setDispatchSettings(DispatchSettings dispatchSettings) {
        this.dispatchSettings = dispatchSettings;
    }

    public RideConfig getSelectedRideConfig() {
        return selectedRideConfig;
    }

    public void setSelectedRideConfig(RideConfig selectedRideConfig) {
        this.selectedRideConfig = selectedRideConfig;
    }

    public RideSummaryConfig getRideSummaryConfig() {
        return rideSummaryConfig;
    }

    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    /** Whether rides now and scheduled rides can be requested (1) or not (0). */
    public static class DispatchSettings {
        /**
         * The initial value of 1 stays when the JSON omits the key, because Gson builds the object
         * with its no-arg constructor.
         */
        @SerializedName("now_ride_enabled")
        private int nowRideEnabled = 1;
        @SerializedName("schedule_ride_enabled")
        private int scheduleRideEnabled = 1;

        public int getNowRideEnabled() {
            return nowRideEnabled;
        }

        public int getScheduleRideEnabled() {
            return scheduleRideEnabled;
        }
    }

    /** The settings of the ride type the user picked. */
    public static class RideConfig {
        @SerializedName("pickup_return_trip")
        private int pickupReturnTrip;
        /**
         * Boxed, so a key missing from the JSON leaves null, unlike the int fields, which read 0.
         */
        @SerializedName("schedule_dispatch_type")
        private Integer scheduleDispatchType;
        @SerializedName("schedule_available")
        private int scheduleAvailable;

        /**
         * Only the value 1 counts as true here and in isScheduleAvailable.
         */
        public boolean isPickupReturnTrip() {
            return pickupReturnTrip == 1;
        }

        public Integer getScheduleDispatchType() {
            return scheduleDispatchType;
        }

        public boolean isScheduleAvailable() {
            return scheduleAvailable == 1;
        }
    }

    /** The ride type whose summary the ride summary screen asks for. */
    public static class RideSummaryConfig {
        @SerializedName("ride_type")
        private int rideType;

        public int getRideType() {
            return rideType;
        }
    }

    /** How the service's regions are listed: 1 as a list, 0 otherwise. */
    public static class ServiceConfig {
        @SerializedName("regions_list_mode")
        private int regionsListMode;

        public int getRegionsListMode() {
            return regionsListMode;
        }
    }

    /** The search text of the car-pool recurring-days list. */
    public String getSelectedKey() {
        return selectedKey;
    }

    public Schedule getT20Config() {
        return t20Config;
    }

    public void setT20Config(Schedule t20Config) {
        this.t20Config = t20Config;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The engagement id is kept in the sourceAddress field, so setSourceAddress and
     * setEngagementId overwrite each other.
     */
    public String getEngagementId() {
        return sourceAddress;
    }

    public void setEngagementId(String engagementId) {
        this.sourceAddress = engagementId;
    }

    public void setFareFactor(double fareFactor) {
        this.fareFactor = fareFactor;
    }

    public void setFuguChannelId(String fuguChannelId) {
        this.fuguChannelId = fuguChannelId;
    }

    public void setFuguChannelName(String fuguChannelName) {
        this.fuguChannelName = fuguChannelName;
    }

    public void setFuguTags(ArrayList<String> fuguTags) {
        this.fuguTags = fuguTags;
    }

    public String getFuguChannelId() {
        return fuguChannelId;
    }

    public String getFuguChannelName() {
        return fuguChannelName;
    }

    public ArrayList<String> getFuguTags() {
        return fuguTags;
    }

    public void setInRideEnabledPaymentModes(ArrayList<Integer> inRideEnabledPaymentModes) {
        this.inRideEnabledPaymentModes = inRideEnabledPaymentModes;
    }

    public void setInRidePaymentThresholdTime(String inRidePaymentThresholdTime) {
        this.inRidePaymentThresholdTime = inRidePaymentThresholdTime;
    }

    public void setInitialBidValue(double initialBidValue) {
        this.initialBidValue = initialBidValue;
    }

    public void setManuallyEdited(int manuallyEdited) {
        this.manuallyEdited = manuallyEdited;
    }

    public void setPoolMode(int poolMode) {
        this.poolMode = poolMode;
    }

    public void setRequestStatusText(String requestStatusText) {
        this.requestStatusText = requestStatusText;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setSecondaryCode(String secondaryCode) {
        this.secondaryCode = secondaryCode;
    }

    public void setSubscriptionRideText(String subscriptionRideText) {
        this.subscriptionRideText = subscriptionRideText;
    }

    public void setSubscriptionText(String subscriptionText) {
        this.subscriptionText = subscriptionText;
    }

    public void setSubscriptionTitle(String subscriptionTitle) {
        this.subscriptionTitle = subscriptionTitle;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public HashMap<String, String> getRequestExtraParams() {
        return requestExtraParams;
    }

    /**
     * Indexes into the full allRegions list, not a filtered view. An index outside the list,
     * including any negative one, gives null. The index defaults to 0, the first region.
     */
    public Region getSelectedRegion() {
        ArrayList<Region> regions = getRegions();
        return regions != null && selectedRegionIndex >= 0 && selectedRegionIndex < regions.size() ? regions.get(selectedRegionIndex) : null;
    }

    public void setScheduleTime(String scheduleDate, String scheduleTime) {
        this.scheduleDate = scheduleDate;
        this.scheduleTime = scheduleTime;
    }

    /**
     * Re-reads the "schedule_ride_enabled" preference into scheduleEnabled: true gives 1, and
     * false or a missing key gives 0. isScheduleEnabled reflects this at once.
     */
    public void updateScheduleAvailability() {
        scheduleEnabled = Prefs.with(MyApplication.getInstance()).getBoolean("schedule_ride_enabled", false) ? 1 : 0;
    }

}
