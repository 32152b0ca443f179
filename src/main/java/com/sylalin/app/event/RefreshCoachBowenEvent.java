package com.sylalin.app.event;

/**
 * Asks the coach page to reload the coach's articles.
 */
public class RefreshCoachBowenEvent {
}
