/*
 * Plain holder of one city read from city.json: its id, its name, and proID, which ties it to a
 * ProInfo's id.
 */
package com.sylalin.app.ui.citypicker;

/** A city of city.json: its id (the server's city id), name and the id of its province. */
public class CityInfo {
    private String id;
    /**
     * Matches the id of the ProInfo this city belongs to.
     */
    private String proID;
    private String cityName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProID() {
        return proID;
    }

    public void setProID(String proID) {
        this.proID = proID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
