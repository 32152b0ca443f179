package com.sylalin.app.event;

/**
 * Posted when the start-up data (the chat room list) arrived, so the chat list can load.
 */
public class StartupEvent {
}
