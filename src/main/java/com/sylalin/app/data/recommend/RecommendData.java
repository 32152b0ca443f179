/*
 * Plain holder for one recommended app, with no logic. The name comes from Entry, and this class
 * adds the id, icon, intro text and link.
 */
package com.sylalin.app.data.recommend;

import com.sylalin.app.data.Entry;

/**
 * A recommended app: icon, intro and the link that opens it; the name is the Entry name.
 */
public class RecommendData extends Entry {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when the data leaves it out.
     */
    private int recommendId;
    private String icon;
    private String intro;
    /**
     * Null when unset; whoever opens the app must check it first.
     */
    private String link;

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
