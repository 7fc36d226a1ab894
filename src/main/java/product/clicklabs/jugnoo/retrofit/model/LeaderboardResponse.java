/*
 * Gson model of the leaderboard answer, nested three deep: the response holds a local and a global
 * Board, each Board holds a daily and a weekly Period, and each Period holds a rank list plus the
 * user's own Userinfo. It also carries the campaign entries. Every class here implements
 * Serializable, but Java serialization of the whole tree also needs the types it holds to be
 * serializable.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.LeaderboardCampaignResponse;

/** The referral leaderboards: the campaigns, and the local and global daily and weekly ranks. */
public class LeaderboardResponse extends SettleUserDebt implements Serializable {

    /**
     * Starts as an empty list, so when the entries key is absent the getter returns an empty list
     * rather than null. An explicit null in the JSON still replaces it.
     */
    @Expose
    @SerializedName("entries")
    private ArrayList<LeaderboardCampaignResponse> entries = new ArrayList<>();

    /**
     * local and global have no defaults, so either is null when its key is missing.
     */
    @Expose
    @SerializedName("local")
    private Board local;

    @Expose
    @SerializedName("global")
    private Board global;

    public ArrayList<LeaderboardCampaignResponse> getEntries() {
        return entries;
    }

    public Board getLocal() {
        return local;
    }

    public Board getGlobal() {
        return global;
    }

    public static class Board implements Serializable {
        @Expose
        @SerializedName("daily")
        private Period daily;

        @Expose
        @SerializedName("weekly")
        private Period weekly;

        public Period getDaily() {
            return daily;
        }

        public Period getWeekly() {
            return weekly;
        }
    }

    public static class Period implements Serializable {
        /**
         * Same empty-list default as entries; userinfo, in contrast, stays null when absent.
         */
        @Expose
        @SerializedName("ranklist")
        private ArrayList<Ranklist> ranklist = new ArrayList<>();

        @Expose
        @SerializedName("userinfo")
        private Userinfo userinfo;

        public ArrayList<Ranklist> getRanklist() {
            return ranklist;
        }

        public Userinfo getUserinfo() {
            return userinfo;
        }
    }

    /** The user's own rank and score. */
    public static class Userinfo implements Serializable {
        /**
         * Integers rather than ints, so a missing rank or score stays null instead of 0; callers
         * must check before unboxing.
         */
        @Expose
        @SerializedName("rank")
        private Integer rank;

        @Expose
        @SerializedName("score")
        private Integer score;

        public Integer getRank() {
            return rank;
        }

        public Integer getScore() {
            return score;
        }
    }
}
