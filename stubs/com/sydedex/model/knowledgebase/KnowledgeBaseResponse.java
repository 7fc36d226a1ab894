// Stand-in for com.sydedex.model.knowledgebase.KnowledgeBaseResponse (the chat SDK's knowledge base, not served)
package com.sydedex.model.knowledgebase;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KnowledgeBaseResponse {
	@SerializedName("data")
	private Data data;

	public Data getData() { return data; }

	public static class Data {
		@SerializedName("article_details")
		private Article articleDetails;
		@SerializedName("categories")
		private List<Category> categories;
		@SerializedName("sections")
		private List<Category> sections;
		@SerializedName("category_detail")
		private List<Category> categoryDetail;
		@SerializedName("articles")
		private List<Article> articles;

		public Article getArticleDetails() { return articleDetails; }

		public List<Category> getCategories() { return categories; }

		public List<Category> getSections() { return sections; }

		public List<Category> getCategoryDetail() { return categoryDetail; }

		public List<Article> getArticles() { return articles; }
	}
}
