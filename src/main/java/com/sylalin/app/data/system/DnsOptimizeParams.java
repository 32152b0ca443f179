/*
 * Holds the DNS optimization switch as text, which ControlParams compares with "1" or "0".
 */
package com.sylalin.app.data.system;

public class DnsOptimizeParams {
    private String hostEnable;

    public String getHostEnable() {
        return hostEnable;
    }

    public void setHostEnable(String hostEnable) {
        this.hostEnable = hostEnable;
    }

}
