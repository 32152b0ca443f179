/*
 * Models one day's check-in as a photo address, a type, a day string, a class id, and a ListEntry
 * of comments. The nested DakaPost is the shape of one such comment, carrying the writer's string
 * id and name along with the text.
 */
package com.sylalin.app.data.daka;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

/**
 * The check-in of one day as its detail page shows it: the photo, the class, the kind of check-in
 * and the comments under it.
 */
public class DakaDetail extends Entry {
    private static final long serialVersionUID = 1L;

    private String dakaPic;
    /**
     * An int type that defaults to 0 when unset; the class does not define its values.
     */
    private int type;
    private String day;
    private int goupId;
    /**
     * Stays null until set, so readers must check it before walking the comments.
     */
    private ListEntry posts;

    /**
     * A comment under a check-in photo: who wrote it and what.
     */
    public static class DakaPost extends Entry {
        /**
         * Static nested class, so it can be built without a DakaDetail instance; it keeps its own
         * serialization version.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The user id is a String, as it is in DakaRecord and DakaRecordPhoto, so ids compare as
         * text across these classes.
         */
        private String userId;
        private String realName;
        private String content;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public String getDakaPic() {
        return dakaPic;
    }

    public void setDakaPic(String dakaPic) {
        this.dakaPic = dakaPic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getGoupId() {
        return goupId;
    }

    public void setGoupId(int goupId) {
        this.goupId = goupId;
    }

    public ListEntry getPosts() {
        return posts;
    }

    public void setPosts(ListEntry posts) {
        this.posts = posts;
    }
}
