package com.sylalin.app.widget;

/**
 * Receives a picked date as "yyyy-MM-dd".
 */
public interface SelectPickDateListener {

    void onResult(String date);
}
