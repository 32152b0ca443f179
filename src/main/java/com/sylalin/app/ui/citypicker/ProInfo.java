/*
 * Plain holder of one province read from city.json; its id is what CityInfo.proID refers to.
 */
package com.sylalin.app.ui.citypicker;

/** A province of city.json: its id (the server's region id) and name. */
public class ProInfo {
    private String id;
    private String proName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }
}
