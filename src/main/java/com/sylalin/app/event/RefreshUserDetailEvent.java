package com.sylalin.app.event;

/**
 * Asks the my page to reload the user's records after a check-in, run or sport record.
 */
public class RefreshUserDetailEvent {
}
