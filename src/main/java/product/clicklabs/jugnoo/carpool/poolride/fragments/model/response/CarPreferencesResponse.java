/*
 * Holds the car preference answer, read by Gson from the snake_case key on each field. It carries
 * the model and colour lists, the saved vehicle, the preference toggles and two preference
 * numbers. Only the toggles have a setter, so that list alone can be replaced after parsing. Any
 * key missing from the JSON leaves its field null.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.model.response;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;
import java.util.List;

/** The user's pool vehicle and preferences with the makes, models and colours to pick from. */
public class CarPreferencesResponse extends FeedCommonResponse {
    @SerializedName("available_models") private List<AvailableModels> availableModels;
    @SerializedName("available_colors") private List<AvailableColors> availableColors;
    @SerializedName("vehicle_info") private VehicleInfo vehicleInfo;
    @SerializedName("user_preferences") private ArrayList<UserPreferences> userPreferences;
    /**
     * A boxed Integer, so a missing key reads as null rather than 0.
     */
    @SerializedName("primary_preference") private Integer primaryPreference;
    @SerializedName("secondary_preference") private Integer secondaryPreference;

    public List<AvailableModels> getAvailableModels() { return availableModels; }
    public List<AvailableColors> getAvailableColors() { return availableColors; }
    public VehicleInfo getVehicleInfo() { return vehicleInfo; }
    public ArrayList<UserPreferences> getUserPreferences() { return userPreferences; }
    public void setUserPreferences(ArrayList<UserPreferences> userPreferences) { this.userPreferences = userPreferences; }
    public Integer getPrimaryPreference() { return primaryPreference; }
    public Integer getSecondaryPreference() { return secondaryPreference; }

    /**
     * The saved vehicle as plain strings: make, model and colour by name, not the ids used in the
     * model and colour lists.
     */
    public static class VehicleInfo {
        @SerializedName("vehicle_number") private String vehicleNumber;
        @SerializedName("make") private String make;
        @SerializedName("model") private String model;
        @SerializedName("color") private String color;

        public String getVehicleNumber() { return vehicleNumber; }
        public String getMake() { return make; }
        public String getModel() { return model; }
        public String getColor() { return color; }
    }
}
