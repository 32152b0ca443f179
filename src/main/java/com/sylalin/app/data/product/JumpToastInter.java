/*
 * Declares two no-argument callbacks, jumpStart and jumpDone, for implementers.
 */
package com.sylalin.app.data.product;

public interface JumpToastInter {

    void jumpStart();
    void jumpDone();
}
