/*
 * Implemented by the host activity to supply the group id as a long.
 */
package com.sylalin.app.daka.display.fragment.innerInterface;

public interface IGetGroupId {

    public long getGroupId();

}
