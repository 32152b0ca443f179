/*
 * Adds no fields to ChatItem; its class alone marks the confirmed preview picture.
 */
package com.sylalin.app.data.share;

import com.sylalin.app.data.ChatItem;

/**
 * The weight share picture the user confirmed in the preview; the share dialog passes only this
 * kind on.
 */
public class PreviewShareData extends ChatItem {
    private static final long serialVersionUID = 1L;
}
