package com.sylalin.app.event;

/**
 * Posted by the location service when it found an unfinished run, so the map screen offers to
 * resume it.
 */
public class MapHasRecrodEvent {
}
