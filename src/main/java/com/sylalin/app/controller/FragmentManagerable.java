/*
 * Lets a host pass its FragmentManager into a view that builds its own fragment pages.
 */
package com.sylalin.app.controller;

import android.support.v4.app.FragmentManager;

/**
 * A view that hosts fragments (a pager of pages) and needs its activity's fragment manager.
 */
public interface FragmentManagerable {

    void setFragmentManager(FragmentManager fm);
}
