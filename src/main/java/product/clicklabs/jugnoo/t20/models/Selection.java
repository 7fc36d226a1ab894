package product.clicklabs.jugnoo.t20.models;

import com.google.gson.annotations.SerializedName;

/** The team the user picked for a match; selections are the same when their matches are. */
public class Selection {
    @SerializedName("schedule_id") private Integer scheduleId;
    @SerializedName("team_id") private Integer teamId;

    public Selection(Integer scheduleId, Integer teamId) {
        this.scheduleId = scheduleId;
        this.teamId = teamId;
    }

    public Integer getScheduleId() { return scheduleId; }
    public Integer getTeamId() { return teamId; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Selection && scheduleId != null && scheduleId.equals(((Selection) o).scheduleId);
    }

    @Override
    public int hashCode() {
        return scheduleId == null ? 0 : scheduleId;
    }
}
