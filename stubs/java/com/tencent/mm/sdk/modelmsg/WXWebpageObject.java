/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.WXWebpageObject).
 */
package com.tencent.mm.sdk.modelmsg;

/** A web page link as a shared message's content. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
