/*
 * Gson turns each service entry of the city answer into a ServiceType. The constructor instead
 * builds one on the device and sets only the name, id, ride types, packages, schedule value,
 * selection and six role flags. The server sends flags as 0/1 ints, and the boolean getters turn
 * each one into a boolean by comparing it with 1; a few alias getters forward to those. selected
 * is screen state, changed through setSelected.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A service of the city (normal, rental, outstation, pool, shuttle...): its name, packages, schedule limits and flags. */
public class ServiceType {

    @Expose
    @SerializedName("service_id")
    private int serviceId;

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Null when the key is absent. The constructor stores the caller's list object itself, so
     * later changes to that list show up here.
     */
    @Expose
    @SerializedName("packages")
    private ArrayList<Package> packages;
    @Expose
    @SerializedName("supported_ride_types")
    private ArrayList<Integer> supportedRideTypes;
    /**
     * Declared as Object, so Gson builds whatever generic structure the JSON holds (maps, lists,
     * strings, numbers), and callers must cast the result.
     */
    @Expose
    @SerializedName("subscription_details")
    private Object subscriptionDetails;
    /**
     * Kept as a raw int, and getScheduleAvailable returns it without any == 1 test.
     */
    @Expose
    @SerializedName("schedule_available")
    private int scheduleAvailable;
    /**
     * The three schedule limits are Integers and are null when absent. The constructor never sets
     * them, so a device-built service always has null here.
     */
    @Expose
    @SerializedName("schedule_days_limit")
    private Integer scheduleDaysLimit;
    @Expose
    @SerializedName("schedule_days_limit_return")
    private Integer scheduleDaysLimitReturn;
    @Expose
    @SerializedName("schedule_time_diff")
    private Integer scheduleTimeDiff;
    /**
     * Neither the constructor nor any setter sets it, so a device-built service has 0 and both
     * sheet-size getters return false.
     */
    @Expose
    @SerializedName("bottom_sheet_size")
    private int bottomSheetSize;
    /** Flags are 1 when set. */
    @Expose
    @SerializedName("is_airport")
    private int airport;
    @Expose
    @SerializedName("is_corporate")
    private int corporate;
    @Expose
    @SerializedName("is_disabled")
    private int disabled;
    @Expose
    @SerializedName("is_driver_markers_hidden")
    private int driverMarkersHidden;
    @Expose
    @SerializedName("is_fixed_route")
    private int fixedRoute;
    @Expose
    @SerializedName("is_flight_dispatch_enabled")
    private int flightDispatchEnabled;
    @Expose
    @SerializedName("is_multi_destination_disabled")
    private int multiDestinationDisabled;
    @Expose
    @SerializedName("is_outstation")
    private int outstation;
    @Expose
    @SerializedName("is_package_based")
    private int packageBased;
    @Expose
    @SerializedName("is_plan_based")
    private int planBased;
    @Expose
    @SerializedName("is_polyline_disabled")
    private int polylineDisabled;
    @Expose
    @SerializedName("is_pool")
    private int pool;
    @Expose
    @SerializedName("is_primary")
    private int primary;
    @Expose
    @SerializedName("is_rental")
    private int rental;
    @Expose
    @SerializedName("is_rental_package")
    private int rentalPackage;
    @Expose
    @SerializedName("is_return_trip_allowed")
    private int returnTripAllowed;
    @Expose
    @SerializedName("is_schedule_fare_enabled")
    private int scheduleFareEnabled;
    @Expose
    @SerializedName("is_schedule_fare_refresh_enabled")
    private int scheduleFareRefreshEnabled;
    @Expose
    @SerializedName("is_scheduled")
    private int scheduled;
    @Expose
    @SerializedName("is_secondary")
    private int secondary;
    @Expose
    @SerializedName("is_shared")
    private int shared;
    @Expose
    @SerializedName("is_shuttle_car_service")
    private int shuttleCarService;
    @Expose
    @SerializedName("is_shuttle_service")
    private int shuttleService;
    @Expose
    @SerializedName("is_tertiary")
    private int tertiary;
    @Expose
    @SerializedName("is_transport")
    private int transport;
    /**
     * Has no JSON annotation. It starts false for a service that Gson parses with exposed fields
     * only, and takes the constructor argument for a device-built one.
     */
    private boolean selected;

    /**
     * A service built on the device (AutoData's on-demand default). The texts, vehicle types and
     * key have no field here: no caller reads them.
     */
    public ServiceType(String name, String description, String images, int serviceId, ArrayList<Integer> supportedRideTypes,
            ArrayList<Integer> vehicleTypes, ArrayList<Package> packages, String key, String info, int scheduleAvailable,
            boolean selected, int rental, int outstation, int pool, int primary, int secondary, int tertiary) {
        // Only these twelve fields are written. Every other flag stays 0, so isAirport, isShared
        // and the rest return false on a device-built service.
        this.name = name;
        this.serviceId = serviceId;
        this.supportedRideTypes = supportedRideTypes;
        this.packages = packages;
        this.scheduleAvailable = scheduleAvailable;
        this.selected = selected;
        this.rental = rental;
        this.outstation = outstation;
        this.pool = pool;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Package> getPackages() {
        return packages;
    }

    public ArrayList<Integer> getSupportedRideTypes() {
        return supportedRideTypes;
    }

    public Object getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public int getScheduleAvailable() {
        return scheduleAvailable;
    }

    public Integer getScheduleDaysLimit() {
        return scheduleDaysLimit;
    }

    public Integer getScheduleDaysLimitReturn() {
        return scheduleDaysLimitReturn;
    }

    public Integer getScheduleTimeDiff() {
        return scheduleTimeDiff;
    }

    /** bottom_sheet_size: 1 medium, 2 large. */
    public boolean hasMediumSheet() {
        return bottomSheetSize == 1;
    }

    /**
     * Any other value, including 0 when the key is absent, makes both hasMediumSheet and
     * hasLargeSheet false.
     */
    public boolean hasLargeSheet() {
        return bottomSheetSize == 2;
    }

    /**
     * Each flag getter tests == 1, so a value such as 2 or -1 reads as false, just like 0.
     */
    public boolean isAirport() {
        return airport == 1;
    }

    public boolean isCorporate() {
        return corporate == 1;
    }

    public boolean isDisabled() {
        return disabled == 1;
    }

    public boolean isDriverMarkersHidden() {
        return driverMarkersHidden == 1;
    }

    public boolean isFixedRoute() {
        return fixedRoute == 1;
    }

    public boolean isFlightDispatchEnabled() {
        return flightDispatchEnabled == 1;
    }

    public boolean isMultiDestinationDisabled() {
        return multiDestinationDisabled == 1;
    }

    public boolean isOutstation() {
        return outstation == 1;
    }

    public boolean isPackageBased() {
        return packageBased == 1;
    }

    public boolean isPlanBased() {
        return planBased == 1;
    }

    public boolean isPolylineDisabled() {
        return polylineDisabled == 1;
    }

    public boolean isPool() {
        return pool == 1;
    }

    public boolean isPrimary() {
        return primary == 1;
    }

    public boolean isRental() {
        return rental == 1;
    }

    public boolean isRentalPackage() {
        return rentalPackage == 1;
    }

    public boolean isReturnTripAllowed() {
        return returnTripAllowed == 1;
    }

    /**
     * These three aliases forward to isReturnTripAllowed, isPackageBased and isScheduled, so a
     * change to one of those also changes its alias.
     */
    public boolean isRoundTripAllowed() {
        return isReturnTripAllowed();
    }

    public boolean isPackageAllowed() {
        return isPackageBased();
    }

    public boolean isScheduledOnly() {
        return isScheduled();
    }

    /**
     * isScheduleFareEnabled and isScheduleFareRefreshEnabled read separate keys, and neither
     * getter checks the other.
     */
    public boolean isScheduleFareEnabled() {
        return scheduleFareEnabled == 1;
    }

    public boolean isScheduleFareRefreshEnabled() {
        return scheduleFareRefreshEnabled == 1;
    }

    public boolean isScheduled() {
        return scheduled == 1;
    }

    public boolean isSecondary() {
        return secondary == 1;
    }

    public boolean isShared() {
        return shared == 1;
    }

    public boolean isShuttleCarService() {
        return shuttleCarService == 1;
    }

    public boolean isShuttleService() {
        return shuttleService == 1;
    }

    public boolean isTertiary() {
        return tertiary == 1;
    }

    public boolean isTransport() {
        return transport == 1;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter in the class, so selection is the one field that changes after construction
     * or parsing.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
