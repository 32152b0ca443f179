/*
 * Both values are fixed by the constructor: the meal type and whether that check-in is allowed.
 * The receiver reads them back through the two getters.
 */
package com.sylalin.app.event;

/**
 * Asks the main screen to start a meal check-in of the given type, as the centre dialog does.
 */
public class MealsDakaActionEvent {
    private int mMealSignType;
    private boolean mMealSignIsAllow;

    public MealsDakaActionEvent(int mealSignType, boolean mealSignIsAllow) {
        mMealSignType = mealSignType;
        mMealSignIsAllow = mealSignIsAllow;
    }

    public int getMealSignType() {
        return mMealSignType;
    }

    public boolean isMealSignIsAllow() {
        return mMealSignIsAllow;
    }
}
