/*
 * Holds the parsed schedule response: a status flag, a message, and the lists of matches, teams
 * and the user's team picks. The constructor lets the same object also be built from lists already
 * at hand.
 */
package product.clicklabs.jugnoo.t20.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The answer of t20/fetch_schedule: the matches, the teams and the user's picks. */
public class MatchScheduleResponse {
    /**
     * Any list whose field is missing from the JSON is left null.
     */
    @SerializedName("flag") private int flag;
    @SerializedName("schedule") private ArrayList<Schedule> schedules;
    @SerializedName("teams") private ArrayList<Team> teams;
    @SerializedName("selections") private ArrayList<Selection> selections;
    @SerializedName("message") private String message;

    public MatchScheduleResponse(int flag, ArrayList<Schedule> schedules, ArrayList<Team> teams,
                                 ArrayList<Selection> selections, String message) {
        this.flag = flag;
        this.schedules = schedules;
        this.teams = teams;
        this.selections = selections;
        this.message = message;
    }

    public int getFlag() { return flag; }
    public String getMessage() { return message; }
    public ArrayList<Schedule> getSchedules() { return schedules; }
    public ArrayList<Team> getTeams() { return teams; }
    public ArrayList<Selection> getSelections() { return selections; }
}
