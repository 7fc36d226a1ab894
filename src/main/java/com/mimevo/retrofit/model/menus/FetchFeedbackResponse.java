/*
 * Maps a server reply about restaurant feedback: a status flag and message, switches for liking
 * and sharing with the texts to share, a page size and total review count, an overall
 * RatingSummary and a page of Review entries. Gson fills every field from its annotated key and
 * the getters only read them. The switches stay raw ints, so callers compare the numbers
 * themselves.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The reviews of a restaurant and its rating. */
public class FetchFeedbackResponse {

    @Expose
    @SerializedName("flag")
    private int flag;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("is_rated")
    private int isRated;

    @Expose
    @SerializedName("like_is_enabled")
    private int likeIsEnabled;

    @Expose
    @SerializedName("share_is_enabled")
    private int shareIsEnabled;

    @Expose
    @SerializedName("share_text_self")
    private String shareTextSelf;

    @Expose
    @SerializedName("share_text_other")
    private String shareTextOther;

    @Expose
    @SerializedName("page_size")
    private int pageSize;

    /**
     * A long, unlike the int page size, so the total is not bound to int range.
     */
    @Expose
    @SerializedName("review_count")
    private long reviewCount;

    @Expose
    @SerializedName("rating_summary")
    private RatingSummary ratingSummary;

    /**
     * Has no default, so a reply without reviews leaves this null; check it before iterating.
     */
    @Expose
    @SerializedName("reviews")
    private ArrayList<Review> reviews;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public int getIsRated() {
        return isRated;
    }

    public int getLikeIsEnabled() {
        return likeIsEnabled;
    }

    public int getShareIsEnabled() {
        return shareIsEnabled;
    }

    public String getShareTextSelf() {
        return shareTextSelf;
    }

    public String getShareTextOther() {
        return shareTextOther;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getReviewCount() {
        return reviewCount;
    }

    public RatingSummary getRatingSummary() {
        return ratingSummary;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    /** The average rating of a restaurant and the number of ratings. */
    public static class RatingSummary {

        /**
         * Boxed, so a missing rating stays null and can be told apart from a real 0, while
         * ratingCount below reads 0 when absent.
         */
        @Expose
        @SerializedName("rating")
        private Double rating;

        @Expose
        @SerializedName("rating_count")
        private long ratingCount;

        public Double getRating() {
            return rating;
        }

        public long getRatingCount() {
            return ratingCount;
        }
    }

    /** A review of a restaurant. */
    public static class Review {

        @Expose
        @SerializedName("feedback_id")
        private int feedbackId;

        @Expose
        @SerializedName("review_desc")
        private String reviewDesc;

        public int getFeedbackId() {
            return feedbackId;
        }

        public String getReviewDesc() {
            return reviewDesc;
        }
    }
}
