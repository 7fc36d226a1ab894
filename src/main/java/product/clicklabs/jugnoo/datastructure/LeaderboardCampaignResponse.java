package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One row of a referral leaderboard: rank (-1 when unranked), name and score; is_current_user 1 marks the user's own row. */
public class LeaderboardCampaignResponse implements Serializable {

    @Expose
    @SerializedName("rank")
    private int rank;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("score")
    private int score;

    @Expose
    @SerializedName("is_current_user")
    private int isCurrentUser;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getIsCurrentUser() {
        return isCurrentUser;
    }
}
