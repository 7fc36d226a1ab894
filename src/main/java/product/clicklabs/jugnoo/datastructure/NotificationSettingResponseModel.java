/*
 * Gson model of the notification settings response: an int flag and a list of entries, one per
 * push type, each holding an int status that setStatus can change.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationSettingResponseModel {

    @Expose
    @SerializedName("flag")
    private int flag;

    @Expose
    @SerializedName("data")
    private List<NotificationPrefData> data;

    public int getFlag() {
        return flag;
    }

    /**
     * Returns the parsed list itself, which is null when the data key is missing.
     */
    public List<NotificationPrefData> getData() {
        return data;
    }

    public static class NotificationPrefData {

        @Expose
        @SerializedName("push_type")
        private String pushType;

        @Expose
        @SerializedName("status")
        private int status;

        public String getPushType() {
            return pushType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
