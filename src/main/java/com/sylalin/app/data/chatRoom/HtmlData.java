/*
 * Holds a web-page preview: a title, an image address, the content text and the page URL. Each
 * value is read and written through its own getter and setter, with no checks or conversion. A
 * chat Message carries one of these as its htmlData.
 */
package com.sylalin.app.data.chatRoom;

import com.sylalin.app.data.Entry;

public class HtmlData extends Entry{
	/**
	 * A fixed value, so serialized instances stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 9004928577924989046L;
	
	/** html标题. */
	private String htmlTitle;
	
	/** html图片地址. */
	private String htmlImageUrl;
	
	/** html内容. */
	private String htmlContent;
	
	/** url. */
	private String htmlUrl;

	public String getHtmlTitle() {
		return htmlTitle;
	}

	public void setHtmlTitle(String htmlTitle) {
		this.htmlTitle = htmlTitle;
	}

	public String getHtmlImageUrl() {
		return htmlImageUrl;
	}

	public void setHtmlImageUrl(String htmlImageUrl) {
		this.htmlImageUrl = htmlImageUrl;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
