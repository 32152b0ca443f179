/*
 * Declares only the callback that time picker wheels use to report the index they turned to.
 */
package com.sylalin.app.widget.wheel;

/**
 * The wheels of a time picker. The weight entry screen listens to them through
 * WheelChangingListener.
 */
public class TimeWheelMain {

    /** Told the index a wheel has turned to. */
    public interface WheelChangingListener {
        void onChanged(int index);
    }
}
