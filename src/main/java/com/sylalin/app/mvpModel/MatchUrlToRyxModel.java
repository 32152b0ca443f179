/*
 * Plain holder for the answer, with a nested holder for the preview; the accessors store and
 * return values with no checks.
 */
package com.sylalin.app.mvpModel;

/**
 * Answer of user.MatchUrlToRyx: whether a shared link points at one of the app's own pages
 * (type "success") and, if so, the preview shown for it instead of the bare URL.
 */
public class MatchUrlToRyxModel {
    /**
     * A string, so callers compare it with "success" by equals rather than as a number.
     */
    private String type;
    /**
     * Starts null and stays so until set; nothing here fills a default preview.
     */
    private ContentEntity content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    /** The link's preview: its address, title, intro text and picture. */
    public static class ContentEntity {
        /**
         * The four preview values are plain strings stored as given; none is checked for being
         * empty or being a valid address.
         */
        private String url;
        private String title;
        private String intro;
        private String picurl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
