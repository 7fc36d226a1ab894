/*
 * Gson reads the inbox answer into these five fields, and callers read them back through the
 * getters. The class has no setters, so nothing here changes after parsing.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.NotificationData;

/** A page of the user's notifications, from offset on. */
public class NotificationInboxResponse {

    /**
     * An Integer, so an answer without flag leaves null, and the result of getFlag must be checked
     * before unboxing.
     */
    @Expose
    @SerializedName("flag")
    private Integer flag;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * The initializer runs in the implicit no-argument constructor that Gson uses. A missing key
     * therefore leaves an empty list rather than null.
     */
    @Expose
    @SerializedName("notifications")
    private ArrayList<NotificationData> notifications = new ArrayList<>();

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("total")
    private int total;

    public Integer getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<NotificationData> getNotifications() {
        return notifications;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }
}
