/*
 * Holds four page addresses read from the htmlUrl section of the control JSON. When built by
 * parseControlParams, each field comes from optString, so it is an empty string rather than null
 * if its key is missing.
 */
package com.sylalin.app.data.system;

import com.sylalin.app.data.Entry;

public class HtmlUrlData extends Entry {

    private String joinClassUrl;
    private String recommandUrl;
    private String checkHealth;
    private String health;


    public String getCheckHealth() {
        return checkHealth;
    }

    public void setCheckHealth(String checkHealth) {
        this.checkHealth = checkHealth;
    }

    public String getJoinClassUrl() {
        return joinClassUrl;
    }

    public void setJoinClassUrl(String joinClassUrl) {
        this.joinClassUrl = joinClassUrl;
    }

    public String getRecommandUrl() {
        return recommandUrl;
    }

    public void setRecommandUrl(String recommandUrl) {
        this.recommandUrl = recommandUrl;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }
}
