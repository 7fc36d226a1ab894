/*
 * Carries a driver's profile as decoded by Gson: registration date, ride count, badges, feedback
 * entries, photo, name, vehicle and rating. Fields are private and have no setters, so they are
 * filled only by deserialization. They are read back through getters, two of which reshape the raw
 * value. equals and hashCode cover the same nine fields, so two instances with matching data count
 * as equal in sets and maps.
 */
package product.clicklabs.jugnoo.home.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Utils

class DriverData : Serializable {
    @Expose
    @SerializedName("date_registered")
    private var dateRegistered: String? = null

    @Expose
    @SerializedName("number_of_rides")
    private var numberOfRides: Int = 0

    @Expose
    @SerializedName("badges_list")
    private var badgesList: List<BadgesList>? = null

    @Expose
    @SerializedName("feedbacks_list")
    private var feedbackList: List<FeedbackList>? = null

    @Expose
    @SerializedName("driver_image")
    private var driverImage: String? = null

    @Expose
    @SerializedName("driver_name")
    private var driverName: String? = null

    @Expose
    @SerializedName("vehicle_name")
    private var vehicleName: String? = null

    @Expose
    @SerializedName("vehicle_number")
    private var vehicleNumber: String? = null

    @Expose
    @SerializedName("driver_rating")
    private var driverRating: Double? = null


    /**
     * Passes the raw date through DateOperations.normalizeDateTime and returns an empty string,
     * not null, when no date was sent.
     */
    fun getDateRegistered(): String = dateRegistered?.let { DateOperations.normalizeDateTime(it) } ?: ""

    fun getDriverImage(): String? {
        return driverImage
    }

    fun getDriverName(): String? {
        return driverName
    }

    /**
     * Formats the rating with the shared decimal format from Utils; a missing rating is formatted
     * as 4.
     */
    fun getDriverRating(): String? {
        return Utils.getDecimalFormat().format(driverRating ?: 4)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriverData) return false

        if (dateRegistered != other.dateRegistered) return false
        if (numberOfRides != other.numberOfRides) return false
        if (badgesList != other.badgesList) return false
        if (feedbackList != other.feedbackList) return false
        if (driverImage != other.driverImage) return false
        if (driverName != other.driverName) return false
        if (vehicleName != other.vehicleName) return false
        if (vehicleNumber != other.vehicleNumber) return false
        if (driverRating != other.driverRating) return false

        return true
    }

    fun getFeedbackList(): List<FeedbackList>? {
        return feedbackList
    }

    fun getNumberOfRides(): Int {
        return numberOfRides
    }

    /**
     * Combines the same fields that equals compares, in the same order, with the usual 31
     * multiplier. A null field adds 0, which keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        var result = dateRegistered?.hashCode() ?: 0
        result = 31 * result + numberOfRides
        result = 31 * result + (badgesList?.hashCode() ?: 0)
        result = 31 * result + (feedbackList?.hashCode() ?: 0)
        result = 31 * result + (driverImage?.hashCode() ?: 0)
        result = 31 * result + (driverName?.hashCode() ?: 0)
        result = 31 * result + (vehicleName?.hashCode() ?: 0)
        result = 31 * result + (vehicleNumber?.hashCode() ?: 0)
        result = 31 * result + (driverRating?.hashCode() ?: 0)
        return result
    }

    fun getBadgesList(): List<BadgesList>? {
        return badgesList
    }

    fun getVehicleName(): String? {
        return vehicleName
    }

    fun getVehicleNumber(): String? {
        return vehicleNumber
    }

    /**
     * The output labels are not all the field names: numberOfRides prints as noOfRides and
     * badgesList as ongoingRideList.
     */
    override fun toString(): String {
        return "DriverData(dateRegistered=$dateRegistered, noOfRides=$numberOfRides, ongoingRideList=$badgesList, feedbackList=$feedbackList, driverImage=$driverImage, driverName=$driverName, vehicleName=$vehicleName, vehicleNumber=$vehicleNumber, driverRating=$driverRating)"
    }


}
