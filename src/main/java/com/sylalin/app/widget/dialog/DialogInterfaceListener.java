/*
 * Callback that hands an object and an action string to its receiver.
 */
package com.sylalin.app.widget.dialog;

public interface DialogInterfaceListener {
    public abstract void onDialogInterfaceListener(Object obj,String action);
}
