/*
 * Carries the IM connection state to the app as an enum; the int form of each state crosses the
 * service interface and is turned back into the enum with valueOf.
 */
package com.ixnefen.app.utanim.callback;

/**
 * Hears the IM connection state. The values are the ones the app's screens take from
 * ChangeSocketStatusEvent: -1 not connected, 0 connected, 1 connecting, 2 receiving, 3 received
 * (the room's title comes back), as the socket Connection numbers them.
 */
public interface ConnectionStatusListener {

    void onChanged(ConnectionStatus status);

    enum ConnectionStatus {
        DISCONNECTED(-1),
        CONNECTING(1),
        RECEIVER_ING(2),
        CONNECTED(0),
        RECEIVER_OVER(3),
        KICKED_OFFLINE_BY_OTHER_CLIENT(5);

        /**
         * The number exchanged through IConnectionStatusListener.onChanged.
         */
        private final int value;

        ConnectionStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The status of a value that came through the service interface; null for a value this
         * enum doesn't know.
         */
        public static ConnectionStatus valueOf(int value) {
            // Matches on the stored number, not on declaration order. The constants are listed out
            // of numeric order, so CONNECTED has ordinal 3 but value 0. Nothing has 4, so
            // valueOf(4) returns null.
            for (ConnectionStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }
}
