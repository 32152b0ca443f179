package com.sylalin.app.event;

/**
 * Posted when the run countdown ended, so the map screen starts the timer.
 */
public class StartSportEvent {
}
