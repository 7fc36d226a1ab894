/*
 * Gson model of one home banner. Each field is read from the JSON key named in its @SerializedName
 * and handed out by a getter; there are no setters.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A banner of the home screen: what a tap does (action type, url or deep link index). */
public class CustomerBanners {

    @Expose
    @SerializedName("banner_id")
    private int bannerId;

    /**
     * An Integer rather than an int, so a missing banner_type stays null where the int fields fall
     * back to 0. Callers must check it before unboxing.
     */
    @Expose
    @SerializedName("banner_type")
    private Integer bannerType;

    @Expose
    @SerializedName("action_type")
    private int actionType;

    @Expose
    @SerializedName("deep_index")
    private int deepIndex;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    public int getBannerId() {
        return bannerId;
    }

    public Integer getBannerType() {
        return bannerType;
    }

    public int getActionType() {
        return actionType;
    }

    public int getDeepIndex() {
        return deepIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
