/*
 * One match as sent by the server, carrying the ids of its two teams. team1 and team2 hold the
 * Team objects themselves and are filled through their setters. The start time is kept as epoch
 * milliseconds and handed out as a Calendar.
 */
package product.clicklabs.jugnoo.t20.models;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/** A match of the schedule: its two teams, venue, start time and result (the winner's team id). */
public class Schedule {
    @SerializedName("schedule_id") private Integer scheduleId;
    @SerializedName("team_1") private Integer team1Id;
    @SerializedName("team_2") private Integer team2Id;
    @SerializedName("title") private String title;
    @SerializedName("venue") private String venue;
    @SerializedName("time") private String time;
    @SerializedName("start_time_millis") private long startTimeMillis;
    /**
     * Nullable, so a match with no result can be told apart from any team id.
     */
    @SerializedName("result") private Integer result;
    private Team team1, team2;

    public Integer getScheduleId() { return scheduleId; }
    public Integer getTeam1Id() { return team1Id; }
    public Integer getTeam2Id() { return team2Id; }
    public String getTitle() { return title; }
    public String getVenue() { return venue; }
    public String getTime() { return time; }
    public Integer getResult() { return result; }
    public void setResult(Integer result) { this.result = result; }
    public Team getTeam1() { return team1; }
    public void setTeam1(Team team1) { this.team1 = team1; }
    public Team getTeam2() { return team2; }
    public void setTeam2(Team team2) { this.team2 = team2; }

    /**
     * Each call makes a new Calendar in the device's default zone and locale, so callers can
     * change it freely. Example: a value of 0 gives midnight UTC of 1 January 1970 shown in local
     * time.
     */
    public Calendar getStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeMillis);
        return calendar;
    }
}
