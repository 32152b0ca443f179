/*
 * Callback the host activity implements so that a sport tab can show or hide its progress
 * indicator.
 */
package com.sylalin.app.daka.display.fragment.sport.fragment;

public interface IProgressBar {
    public void showProgress(boolean show);
}
