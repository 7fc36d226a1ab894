/*
 * Mutable holder for a recurrence setting: start date, end date and days as plain strings plus an
 * enabled flag, on top of the FeedCommonResponse fields. The fields carry no @SerializedName, so
 * Gson maps them under their Java names.
 */
package product.clicklabs.jugnoo.carpoolv2.model;

import com.mimevo.feed.models.FeedCommonResponse;

public class RecurringDays extends FeedCommonResponse {
    private String startDate;
    private String days;
    private String endDate;
    private boolean enabled;

    public String getStartDate() {
        return startDate;
    }

    public String getDays() {
        return days;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * isEnabled and getEnabled read the same flag, which defaults to false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
