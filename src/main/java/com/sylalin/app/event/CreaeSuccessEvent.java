package com.sylalin.app.event;

/**
 * Posted after a sport or a sport record was created, so the sport check-in list reloads.
 */
public class CreaeSuccessEvent {
}
