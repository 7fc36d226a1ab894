/*
 * Gson target that adds the list of FeedDetail posts to FeedCommonResponse; the list is null when
 * the feeds key is absent.
 */
package com.mimevo.retrofit.model.feed.generatefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

/** The posts of the user's city, newest first. */
public class GenerateFeedResponse extends FeedCommonResponse {
	@Expose
	@SerializedName("feeds")
	private ArrayList<FeedDetail> feeds;

	public ArrayList<FeedDetail> getFeeds() {
		return feeds;
	}
}
