/*
 * Stand-in for RubberIndicator's resource class (com.liangfeizc.R). The app's layouts declare
 * these ids, so each one is the app's own id.
 */
package com.liangfeizc;

/** The ids of the app's resources that the app looks up through the library's R. */
public final class R {

    private R() {
    }

    /** View ids. */
    public static final class id {
        public static final int title = utan.renyuxian.R.id.title;
        public static final int time = utan.renyuxian.R.id.time;
        public static final int text = utan.renyuxian.R.id.text;
        public static final int text2 = utan.renyuxian.R.id.text2;
        public static final int image = utan.renyuxian.R.id.image;
        public static final int checkbox = utan.renyuxian.R.id.checkbox;

        private id() {
        }
    }
}
