/*
 * Gson target for one feed post with its restaurant, rating, images, like state and comments. It
 * implements Serializable, as does the nested Comment, so a post can be written whole with Java
 * serialization. Objects held in images must be serializable too, or writing fails.
 */
package com.mimevo.retrofit.model.feed.generatefeed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/** A post of the feed. */
public class FeedDetail implements Serializable {

	@Expose
	@SerializedName("post_id")
	private int postId;

	@Expose
	@SerializedName("content")
	private String content;

	/**
	 * The element type is Object, so Gson fills it with generic values such as strings or maps and
	 * callers must cast.
	 */
	@Expose
	@SerializedName("images")
	private ArrayList<Object> images;

	@Expose
	@SerializedName("rating")
	private Double rating;

	@Expose
	@SerializedName("restaurant_id")
	private int restaurantId;

	@Expose
	@SerializedName("restaurant_name")
	private String restaurantName;

	@Expose
	@SerializedName("like_count")
	private int likeCount;

	/**
	 * Stored as an int flag; isLiked reports true only for 1.
	 */
	@Expose
	@SerializedName("is_liked")
	private int isLiked;

	/**
	 * Starts as an empty list, so a post whose JSON lacks a comments key returns an empty list
	 * rather than null.
	 */
	@Expose
	@SerializedName("comments")
	private ArrayList<Comment> comments = new ArrayList<>();

	/** A comment on the post: who wrote it and what. */
	public static class Comment implements Serializable {
		@Expose
		@SerializedName("user_name")
		private String userName;

		@Expose
		@SerializedName("comment_content")
		private String content;

		public String getUserName() {
			return userName;
		}

		public String getContent() {
			return content;
		}
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<Object> getImages() {
		return images;
	}

	public Double getRating() {
		return rating;
	}

	public int getRestaurantId() {
		return restaurantId;
	}

	public String getRestaurantName() {
		return restaurantName;
	}

	public int getPostId() {
		return postId;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public boolean isLiked() {
		return isLiked == 1;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}
}
