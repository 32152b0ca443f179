/*
 * A single getter that returns a tab-bar time as a string.
 */
package com.sylalin.app.daka.display.fragment.innerInterface;

public interface IGetTabbarTime {

    public String getTabbarTimer();
    
}
