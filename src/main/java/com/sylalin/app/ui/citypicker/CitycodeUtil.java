/*
 * A single instance, created on first use and shared by the picker. It keeps the province and city
 * name lists it is handed and turns a list of CityInfo into the names the city wheel shows.
 * getCity works only from its argument, not from the stored lists.
 */
package com.sylalin.app.ui.citypicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared holder of the picker's name lists: ProCityPicker hands it the names it read from
 * city.json and asks it for the names of one province's cities, which the city wheel shows.
 */
public class CitycodeUtil {

    private static CitycodeUtil sSingleton;

    private ArrayList<String> mProvinceListCode = new ArrayList<String>();
    private ArrayList<String> mCityListCode = new ArrayList<String>();

    private CitycodeUtil() {
    }

    /**
     * Synchronized, so two threads asking at the same time cannot each create an instance.
     */
    public static synchronized CitycodeUtil getSingleton() {
        if (sSingleton == null) {
            sSingleton = new CitycodeUtil();
        }
        return sSingleton;
    }

    public void setProvince_list_code(ArrayList<String> provinceListCode) {
        mProvinceListCode = provinceListCode;
    }

    public void setCity_list_code(ArrayList<String> cityListCode) {
        mCityListCode = cityListCode;
    }

    /** The names of the given cities, in their order, for the city wheel. */
    public ArrayList<String> getCity(List<CityInfo> cities) {
        ArrayList<String> names = new ArrayList<String>();
        // A null list gives an empty list, so the city wheel can be cleared without a separate
        // check.
        if (cities != null) {
            for (CityInfo city : cities) {
                names.add(city.getCityName());
            }
        }
        return names;
    }
}
