/*
 * Gson model of one leaderboard campaign's details: the SettleUserDebt fields plus a list of
 * campaign items.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.LeaderboardCampaignResponse;

/** The details of one leaderboard campaign. */
public class LeaderboardItemResponse extends SettleUserDebt implements Serializable {

    /**
     * Null when the items key is absent, since no default list is set.
     */
    @Expose
    @SerializedName("items")
    private ArrayList<LeaderboardCampaignResponse> items;

    public ArrayList<LeaderboardCampaignResponse> getItems() {
        return items;
    }
}
