/*
 * Declares the calls the sport picker makes on each tab, so the picker can treat every tab alike
 * through this base type.
 */
package com.sylalin.app.daka.display.fragment.base;

import com.sylalin.app.ui.BaseFragment;

/**
 * What the sport picker (AerobicExerciseActivity) tells each of its tabs: which class the sport is
 * for, whether it was opened from the centre menu, and which tab is in front.
 */
public abstract class BaseSportFragment extends BaseFragment {

    public abstract void onFocus();

    public abstract void onBlur();

    public abstract void setGroupId(String groupid);

    public abstract void setIsFromCenter(boolean isFromCenter);
}
