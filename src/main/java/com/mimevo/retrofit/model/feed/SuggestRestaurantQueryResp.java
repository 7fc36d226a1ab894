/*
 * Gson target for restaurant-name suggestions: FeedCommonResponse plus a list of Suggestion
 * entries, each holding a restaurant id and a name. The list is null when the key is absent.
 */
package com.mimevo.retrofit.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;
import java.util.ArrayList;

/** The restaurants that match a typed name. */
public class SuggestRestaurantQueryResp extends FeedCommonResponse {

	@Expose
	@SerializedName("suggestions")
	private ArrayList<Suggestion> suggestions;

	public ArrayList<Suggestion> getSuggestions() {
		return suggestions;
	}

	/** A restaurant that matches the query. */
	public static class Suggestion {

		@Expose
		@SerializedName("restaurant_id")
		private int restaurantId;

		@Expose
		@SerializedName("name")
		private String name;

		public int getRestaurantId() {
			return restaurantId;
		}

		/**
		 * The setters let a Suggestion be built or edited locally; an absent restaurant_id reads
		 * as 0.
		 */
		public void setRestaurantId(int restaurantId) {
			this.restaurantId = restaurantId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
