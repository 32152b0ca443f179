/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.WXTextObject).
 */
package com.tencent.mm.sdk.modelmsg;

/** Text content of a shared message. */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
