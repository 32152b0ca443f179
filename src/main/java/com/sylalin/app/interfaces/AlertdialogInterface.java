/*
 * Callback reporting which alert dialog button was pressed, as TYPE_CONFIRM or TYPE_CANCEL.
 */
package com.sylalin.app.interfaces;

public interface AlertdialogInterface {
    public final static  int TYPE_CONFIRM = 1;
    public final static  int TYPE_CANCEL = 2;

    void OnAlertDialogClick(int type);
}
