package com.sylalin.app.event;

/**
 * Posted when the cart in the local database changed, so the store tab redraws its red dot.
 */
public class QuerryDbEvent {
}
