/*
 * Gson maps one region entry of find_a_driver: ids and names, many int flags, fare factors and
 * fare structures, images, vehicle properties, packages, payment restrictions, stations and
 * instructions. Several getters supply defaults for absent parts. Images, vehicle info and texts
 * come back as fresh empty objects and packages as an empty list, so callers can chain on them
 * without null checks. Vehicle icons are looked up from the icon_set name through VehicleIconSet,
 * and two regions are equal when their region ids are.
 */
package product.clicklabs.jugnoo.home.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.FareStructure;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.retrofit.model.Package;

/** A vehicle region of find_a_driver: the vehicle, its fares, images and options. */
public class Region {
        @SerializedName("region_id") private Integer regionId;
        @SerializedName("region_name") private String regionName;
        @SerializedName("vehicle_type") private Integer vehicleType;
        @SerializedName("ride_type") private Integer rideType;
        @SerializedName("service_type") private int serviceType;
        @SerializedName("operator_id") private int operatorId;
        /**
         * Defaults to "-" so a region without an eta key shows a dash; an explicit JSON null still
         * overwrites it with null.
         */
        @SerializedName("eta") private String eta = "-";
        @SerializedName("currency") private String currency;
        @SerializedName("trip_mode") private int tripMode;
        @SerializedName("ride_count") private int rideCount;
        @SerializedName("pool_flag") private int poolFlag;
        @SerializedName("pool_enabled") private int poolEnabled;
        @SerializedName("bid_state") private int bidState;
        @SerializedName("bid_status") private int bidStatus;
        @SerializedName("reverse_bid") private int reverseBid;
        @SerializedName("request_level_enabled") private int requestLevelEnabled;
        @SerializedName("ride_status") private int rideStatus;
        @SerializedName("special_flag") private int specialFlag;
        @SerializedName("reserved_flag") private int reservedFlag;
        @SerializedName("restricted_flag") private int restrictedFlag;
        @SerializedName("multiple_destinations_enabled") private int multipleDestinationsEnabled;
        /**
         * Boxed with a default of 0, so a missing key reads 0 while an explicit null gives null.
         */
        @SerializedName("destination_mandatory") private Integer destinationMandatory = 0;
        @SerializedName("drop_mandatory") private int dropMandatory;
        @SerializedName("fare_mandatory") private int fareMandatory;
        @SerializedName("fare_type") private int fareType;
        /**
         * The customer, driver and surge factors read 1, not 0, when their keys are missing.
         */
        @SerializedName("customer_fare_factor") private double customerFareFactor = 1;
        @SerializedName("driver_fare_factor") private double driverFareFactor = 1;
        @SerializedName("surge_factor") private double surgeFactor = 1;
        @SerializedName("priority_tip") private double priorityTip;
        @SerializedName("priority_tip_category") private int priorityTipCategory;
        /**
         * fare_fixed, region_fare and return_region_fare are three separate FareStructure objects;
         * only region_fare can be replaced, through setRegionFare.
         */
        @SerializedName("fare_fixed") private FareStructure fareStructure;
        @SerializedName("region_fare") private FareStructure regionFare;
        @SerializedName("return_region_fare") private FareStructure returnRegionFare;
        @SerializedName("onward_fare") private double onwardFare;
        @SerializedName("return_fare") private double returnFare;
        @SerializedName("images") private Images images;
        @SerializedName("vehicle_properties") private VehicleInfo vehicleInfo;
        @SerializedName("icon_set") private String iconSet;
        @SerializedName("texts") private Texts texts;
        @SerializedName("vehicle_services") private ArrayList<VehicleServices> vehicleServices;
        @SerializedName("packages") private ArrayList<Package> packages;
        @SerializedName("default_package") private Package defaultPackage;
        @SerializedName("package_config") private PackageConfig packageConfig;
        /**
         * Payment restrictions, stations and instructions start as empty lists, so an absent key
         * gives an empty list, while an explicit JSON null leaves null.
         */
        @SerializedName("restricted_payment_modes") private ArrayList<Integer> restrictedPaymentModes = new ArrayList<>();
        @SerializedName("stations") private List<Stations> stations = new ArrayList<>();
        @SerializedName("instructions") private List<Instructions> instructions = new ArrayList<>();
        /**
         * No default: null when user_preferences is absent, until setUserPreferences replaces it.
         */
        @SerializedName("user_preferences") private ArrayList<Object> userPreferences;
        private Object primaryData, secondaryData;

        public Integer getRegionId() { return regionId; }
        public void setRegionId(Integer regionId) { this.regionId = regionId; }
        public String getRegionName() { return regionName; }
        /**
         * getName and getTitle both return regionName, just as getRegionName does.
         */
        public String getName() { return regionName; }
        public Integer getVehicleType() { return vehicleType; }
        public void setVehicleType(Integer vehicleType) { this.vehicleType = vehicleType; }
        public Integer getRideType() { return rideType; }
        public void setRideType(Integer rideType) { this.rideType = rideType; }
        public int getServiceType() { return serviceType; }
        public int getOperatorId() { return operatorId; }
        public String getEta() { return eta; }
        public String getCurrency() { return currency; }
        public int getTripMode() { return tripMode; }
        public int getRideCount() { return rideCount; }
        public int getPoolFlag() { return poolFlag; }
        public int getPoolEnabled() { return poolEnabled; }
        public int getBidState() { return bidState; }
        public int getBidStatus() { return bidStatus; }
        public int getReverseBid() { return reverseBid; }
        public int getRequestLevelEnabled() { return requestLevelEnabled; }
        public int getRideStatus() { return rideStatus; }
        public int getSpecialFlag() { return specialFlag; }
        public int getReservedFlag() { return reservedFlag; }
        public int getRestrictedFlag() { return restrictedFlag; }
        public int getMultipleDestinationsEnabled() { return multipleDestinationsEnabled; }
        public Integer getDestinationMandatory() { return destinationMandatory; }
        public int getDropMandatory() { return dropMandatory; }
        public int getFareMandatory() { return fareMandatory; }
        public int getFareType() { return fareType; }
        public double getCustomerFareFactor() { return customerFareFactor; }
        public double getDriverFareFactor() { return driverFareFactor; }
        public double getSurgeFactor() { return surgeFactor; }
        public double getPriorityTip() { return priorityTip; }
        public int getPriorityTipCategory() { return priorityTipCategory; }
        public FareStructure getFareStructure() { return fareStructure; }
        public FareStructure getRegionFare() { return regionFare; }
        public void setRegionFare(FareStructure regionFare) { this.regionFare = regionFare; }
        public FareStructure getReturnRegionFare() { return returnRegionFare; }
        public double getOnwardFare() { return onwardFare; }
        public double getReturnFare() { return returnFare; }
        /**
         * An absent images key gives a new empty Images on each call, whose getters all return
         * null.
         */
        public Images getImages() { return images == null ? new Images() : images; }
        /**
         * Alias of getImages with the same empty fallback.
         */
        public Images getImageInfo() { return getImages(); }
        /**
         * The fallback VehicleInfo has id 0 and a null name.
         */
        public VehicleInfo getVehicleInfo() { return vehicleInfo == null ? new VehicleInfo() : vehicleInfo; }
        /**
         * Looked up again from iconSet on every call, not cached.
         */
        public VehicleIconSet getVehicleIconSet() { return VehicleIconSet.fromName(iconSet); }
        /**
         * The fallback Texts carries an empty mainText.
         */
        public Texts getTexts() { return texts == null ? new Texts() : texts; }
        public ArrayList<VehicleServices> getVehicleServices() { return vehicleServices; }
        /**
         * An absent packages key gives a new empty list that is not stored, so adding to it
         * changes nothing in the region.
         */
        public ArrayList<Package> getPackages() { return packages == null ? new ArrayList<>() : packages; }
        /**
         * Only the upper bound is checked. With three packages, index 2 gives the third and index
         * 3 gives null. With no packages, any non-negative index gives null before the null list
         * is read.
         */
        public Package packageAt(int index) { return index < getPackages().size() ? packages.get(index) : null; }
        public Package getDefaultPackage() { return defaultPackage; }
        public PackageConfig getPackageConfig() { return packageConfig; }
        public ArrayList<Integer> getRestrictedPaymentModes() { return restrictedPaymentModes; }
        public List<Stations> getStations() { return stations; }
        public List<Instructions> getInstructions() { return instructions; }
        public ArrayList<Object> getUserPreferences() { return userPreferences; }
        public void setUserPreferences(ArrayList<Object> userPreferences) { this.userPreferences = userPreferences; }
        public void setPrimaryData(Object primaryData) { this.primaryData = primaryData; }
        public void setSecondaryData(Object secondaryData) { this.secondaryData = secondaryData; }
        /** The vehicle icons of the region's icon set. */
        public int getNormalIcon() { return getVehicleIconSet().getIconMarker(); }
        /**
         * Selected and placeholder both use the invoice icon, while the normal icon uses the
         * marker icon.
         */
        public int getSelectedIcon() { return getVehicleIconSet().getIconInvoice(); }
        public int getPlaceholderIcon() { return getVehicleIconSet().getIconInvoice(); }
        /**
         * Alias of getPlaceholderIcon.
         */
        public int getPlaceholderRes() { return getPlaceholderIcon(); }
        public String getTitle() { return regionName; }

        @Override
        public boolean equals(Object o) {
                // Equality rests on regionId alone, so entries with the same id but different
                // names or fares are equal; a region whose id is null matches no other.
                return o instanceof Region && regionId != null && regionId.equals(((Region) o).regionId);
        }

        @Override
        public int hashCode() { return regionId == null ? 0 : regionId; }

        /**
         * The region's image URLs as sent; all null when images was absent and getImages returned
         * the fallback.
         */
        public static class Images {
                @SerializedName("icon_url") private String iconUrl;
                @SerializedName("marker_icon") private String markerIcon;
                @SerializedName("tab_normal") private String normalUrl;
                @SerializedName("tab_highlighted") private String selectedUrl;
                public String getIconUrl() { return iconUrl; }
                /**
                 * Alias of getIconUrl.
                 */
                public String getUrl() { return iconUrl; }
                public String getMarkerIcon() { return markerIcon; }
                public String getNormalUrl() { return normalUrl; }
                public String getSelectedUrl() { return selectedUrl; }
        }

        public static class VehicleInfo {
                @SerializedName("id") private int id;
                @SerializedName("name") private String name;
                public int getId() { return id; }
                /** The vehicle's name, or the region's when the vehicle has none. */
                public CharSequence getDisplayName(Integer vehicleType, Region region, boolean useRegionName) {
                        // A non-empty name wins, and so does any name when useRegionName is false,
                        // with null turned into "". For example, name null with false gives "",
                        // while name null with true gives the region's name.
                        return !TextUtils.isEmpty(name) || !useRegionName ? (name == null ? "" : name) : region.getRegionName();
                }
        }

        public static class Texts {
                /**
                 * Defaults to an empty string, so the fallback Texts and JSON without main_text
                 * both give "".
                 */
                @SerializedName("main_text") private String mainText = "";
                public String getMainText() { return mainText; }
        }

        public static class PackageConfig {
                /**
                 * A missing key gives 0; an explicit null gives null.
                 */
                @SerializedName("default_package_id") private Integer defaultPackageId = 0;
                public Integer getDefaultPackageId() { return defaultPackageId; }
        }

        /**
         * A station with title, subtitle, coordinates and distance, all stored as sent; distance
         * is not worked out from the coordinates here.
         */
        public static class Stations {
                @SerializedName("title") private String title;
                @SerializedName("subtitle") private String subtitle;
                @SerializedName("latitude") private double latitude;
                @SerializedName("longitude") private double longitude;
                @SerializedName("distance") private double distance;
                public String getTitle() { return title; }
                public String getSubtitle() { return subtitle; }
                public double getLatitude() { return latitude; }
                public double getLongitude() { return longitude; }
                public double getDistance() { return distance; }
        }

        /**
         * One instruction with a title, an image and a description, stored as sent.
         */
        public static class Instructions {
                @SerializedName("title") private String title;
                @SerializedName("image") private String image;
                @SerializedName("description") private String description;
                public String getTitle() { return title; }
                public String getImage() { return image; }
                public String getDescription() { return description; }
        }
}
