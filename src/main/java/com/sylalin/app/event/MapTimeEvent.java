package com.sylalin.app.event;

/**
 * Posted every tick of the run timer, so the map screen redraws the time and progress.
 */
public class MapTimeEvent {
}
