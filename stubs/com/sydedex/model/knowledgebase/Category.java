// Stand-in for com.sydedex.model.knowledgebase.Category (the chat SDK's knowledge base, not served)
package com.sydedex.model.knowledgebase;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {
	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;
	@SerializedName("description")
	private String description;
	@SerializedName("article_count")
	private Integer articleCount;
	@SerializedName("articles")
	private List<Article> articles;

	public int getId() { return id; }

	public String getTitle() { return title; }

	public String getDescription() { return description; }

	public Integer getArticleCount() { return articleCount; }

	public List<Article> getArticles() { return articles; }
}
