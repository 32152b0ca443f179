/*
 * Host activity reports the request type; the weight fragment loads itself when it is 1.
 */
package com.sylalin.app.daka.display.fragment.innerInterface;

public interface IGetRequestType {
    public int getRequestType();
}
