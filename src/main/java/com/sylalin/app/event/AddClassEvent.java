package com.sylalin.app.event;

/**
 * Posted after the user joined a class, so the class picker closes and the chat list reloads.
 */
public class AddClassEvent {
}
