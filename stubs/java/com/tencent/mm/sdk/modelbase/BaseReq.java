/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq), which no registry
 * serves (only com.tencent.mm.opensdk is).
 */
package com.tencent.mm.sdk.modelbase;

/** A request to the WeChat app. */
public abstract class BaseReq {

    /** Lets the answer be matched to its request. */
    public String transaction;
}
