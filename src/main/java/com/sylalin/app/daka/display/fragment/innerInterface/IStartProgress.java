/*
 * Host activity shows and hides progress; the weight fragment stops it after each response.
 */
package com.sylalin.app.daka.display.fragment.innerInterface;

public interface IStartProgress {

    public void startProgress();
    public void stopProgress();
    
}
