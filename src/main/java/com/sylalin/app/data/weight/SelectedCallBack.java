/*
 * Two callbacks; the dialog calls one for the user's choice.
 */
package com.sylalin.app.data.weight;

/**
 * What the weight dialog asks of the screen that opened it: keep the weighing private, or share
 * it.
 */
public interface SelectedCallBack {
    void secretOption();

    void shareOption();
}
