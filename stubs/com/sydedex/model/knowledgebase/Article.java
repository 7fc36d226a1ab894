// Stand-in for com.sydedex.model.knowledgebase.Article (the chat SDK's knowledge base, not served)
package com.sydedex.model.knowledgebase;

import com.google.gson.annotations.SerializedName;

public class Article {
	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;
	@SerializedName("body")
	private String body;
	@SerializedName("created_time")
	private String createdTime;
	@SerializedName("is_open_link")
	private boolean isOpenLink;
	@SerializedName("open_link")
	private String openLink;

	public int getId() { return id; }

	public String getTitle() { return title; }

	public String getBody() { return body; }

	public String getCreatedTime() { return createdTime; }

	public boolean isOpenLink() { return isOpenLink; }

	public String getOpenLink() { return openLink; }
}
