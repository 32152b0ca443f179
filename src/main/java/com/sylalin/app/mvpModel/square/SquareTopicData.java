/*
 * One page of square topic data extending Entry: a single TopicContentModel, a list of
 * ArticleListModel items and an int isEnd value.
 */
package com.sylalin.app.mvpModel.square;

import com.sylalin.app.data.Entry;

import java.util.List;

public class SquareTopicData extends Entry {

	/**
	 * An int rather than a boolean, left at 0 when never set.
	 */
	private int isEnd;

	private TopicContentModel topic;
	private List<ArticleListModel> articleList;

	public int getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}

	public TopicContentModel getTopic() {
		return topic;
	}

	public void setTopic(TopicContentModel topic) {
		this.topic = topic;
	}

	public List<ArticleListModel> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<ArticleListModel> articleList) {
		this.articleList = articleList;
	}
}
