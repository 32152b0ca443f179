package com.sylalin.app.event;

/**
 * Tells the message service that the user has seen the new messages, so its counter restarts.
 */
public class ClearUnReadEvent {
}
