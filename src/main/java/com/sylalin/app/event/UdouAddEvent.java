package com.sylalin.app.event;

/**
 * Posted when the user earned udou points, so the my page shows the new total.
 */
public class UdouAddEvent {
}
