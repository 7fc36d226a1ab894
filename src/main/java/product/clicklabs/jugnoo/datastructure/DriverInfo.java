/*
 * Holds one driver's data, either parsed by Gson into the @Expose fields or filled by the long
 * constructor, along with values such as eta, tip and GPS lock status that change through setters.
 * Identity rests on driverId alone: equals and hashCode read nothing else, so two objects with the
 * same driverId but different positions or etas count as equal in lists, sets and maps. addMarker
 * puts a marker on a Google map and tags it with a given string.
 */
package product.clicklabs.jugnoo.datastructure;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import product.clicklabs.jugnoo.t20.models.Schedule;

/**
 * A driver: one of the drivers near the user (from the server's driver list) or the driver of
 * the ride in progress.
 */
public class DriverInfo {

    /**
     * Payment methods a driver takes, coded 1 for cash, 2 for wallet and 3 for both.
     */
    public enum PaymentMethod {
        CASH(1), WALLET(2), BOTH(3);

        private final int ordinal;

        PaymentMethod(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }

    @Expose
    @SerializedName("driver_id")
    public String driverId;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("lat_lng")
    public LatLng latLng;

    @Expose
    @SerializedName("user_name")
    public String name;

    @Expose
    @SerializedName("user_image")
    public String image;

    @Expose
    @SerializedName("phone_no")
    public String phoneNumber;

    @Expose
    @SerializedName("bearing")
    private double bearing;

    @Expose
    @SerializedName("vehicle_type")
    private int vehicleType;

    @Expose
    @SerializedName("service_type")
    private int serviceType;

    @Expose
    @SerializedName("ride_mode")
    private int rideMode;

    @Expose
    @SerializedName("payment_method")
    private int paymentMethod = PaymentMethod.BOTH.getOrdinal();

    /**
     * Stays null when nothing sets it, since it has no initializer or setter.
     */
    @Expose
    @SerializedName("region_ids")
    private ArrayList<Integer> regionIds;

    @Expose
    @SerializedName("marker_icon")
    private String markerIconUrl;

    /**
     * From here on the fields carry no Gson annotations; the code shown sets them through the long
     * constructor and the setters.
     */
    private String eta;
    private int rideType;
    private int gpsLockStatus;
    private Double tipAmount;
    private String vehicleIconSetName;
    private String currency;
    private double rideAmount;
    private String vehicleIconUrl;
    private String userNamesMessage;
    private ArrayList<String> userNames;

    /**
     * Because equality uses only driverId, an object built from just an id matches any DriverInfo
     * with the same id, for example in contains or indexOf.
     */
    public DriverInfo(String driverId) {
        this.driverId = driverId;
    }

    /**
     * Stores only some of its arguments: totalFare goes into rideAmount and vehicleImageUrl into
     * vehicleIconUrl. userId, serviceType, rideMode and regionIds keep their defaults.
     */
    public DriverInfo(Context context, String driverId, double latitude, double longitude, String name, String image,
                      String carImage, String phoneNumber, String rating, String carNumber, int freeRide, String ridesCompleted,
                      String eta, double requestPlacedFare, int paymentOption, Schedule schedule, int vehicleType, String iconSet,
                      String cancellationText, int cancellationCharge, int isPooled, String poolText,
                      ArrayList<String> vehicleTypesAvailable, double bearing, int chatEnabled, int operatorId, String currency,
                      String markerIconUrl, Double tipAmount, int isCorporateRide, String cardId, int rideType, int gpsLockStatus,
                      int fareMandatory, double tipBeforeRideRequest, String driverIdentifier, String vehicleName, int fareFixedId,
                      String vehicleImageUrl, String vehicleDetails, double totalFare) {
        this.driverId = driverId;
        // LatLng clamps latitude to the range -90 to 90 and wraps longitude into the range -180 to
        // 180.
        this.latLng = new LatLng(latitude, longitude);
        this.name = name;
        this.image = image;
        this.phoneNumber = phoneNumber;
        this.eta = eta;
        this.vehicleType = vehicleType;
        this.vehicleIconSetName = iconSet;
        this.bearing = bearing;
        this.markerIconUrl = markerIconUrl;
        this.tipAmount = tipAmount;
        this.rideType = rideType;
        this.gpsLockStatus = gpsLockStatus;
        this.currency = currency;
        this.rideAmount = totalFare;
        this.vehicleIconUrl = vehicleImageUrl;
    }

    /**
     * Adds the marker to the map and then sets the tag on it, so a click on the marker can be
     * traced back to the tag. If the map returns null, the tag step is skipped and the caller gets
     * null.
     */
    public Marker addMarker(String tag, Activity activity, GoogleMap map, MarkerOptions markerOptions) {
        Marker marker = map.addMarker(markerOptions);
        if (marker != null) {
            marker.setTag(tag);
        }
        return marker;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getUserId() {
        return userId;
    }

    public double getBearing() {
        return bearing;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getRideMode() {
        return rideMode;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public ArrayList<Integer> getRegionIds() {
        return regionIds;
    }

    public String getMarkerIconUrl() {
        return markerIconUrl;
    }

    public void setVehicleIconSetName(String vehicleIconSetName) {
        this.vehicleIconSetName = vehicleIconSetName;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public int getRideType() {
        return rideType;
    }

    public int getGpsLockStatus() {
        return gpsLockStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public double getRideAmount() {
        return rideAmount;
    }

    public String getVehicleIconUrl() {
        return vehicleIconUrl;
    }

    public void setUserNamesMessage(String userNamesMessage) {
        this.userNamesMessage = userNamesMessage;
    }

    public void setUserNames(ArrayList<String> userNames) {
        this.userNames = userNames;
    }

    public void setGpsLockStatus(int gpsLockStatus) {
        this.gpsLockStatus = gpsLockStatus;
    }

    public void setTipAmount(Double tipAmount) {
        this.tipAmount = tipAmount;
    }

    public Double getTipAmount() {
        return tipAmount;
    }

    @Override
    public boolean equals(Object o) {
        // Needs a non-null driverId on this object, so an object whose driverId is null is not
        // equal to any object, including itself.
        return o instanceof DriverInfo && driverId != null && driverId.equals(((DriverInfo) o).driverId);
    }

    @Override
    public int hashCode() {
        return driverId == null ? 0 : driverId.hashCode();
    }

    @Override
    public String toString() {
        // Prints the name and phone on two lines; a null field prints as the text null.
        return name + "\n" + phoneNumber;
    }
}
