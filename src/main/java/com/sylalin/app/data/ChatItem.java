/*
 * Adds nothing to Entry, so it behaves exactly like an Entry while being a separate type.
 */
package com.sylalin.app.data;

/**
 * An item of the chat and share views that carries nothing beyond an Entry's intent; the share
 * dialog answers with it, and the chat notices extend it.
 */
public class ChatItem extends Entry {
    private static final long serialVersionUID = 1L;
}
