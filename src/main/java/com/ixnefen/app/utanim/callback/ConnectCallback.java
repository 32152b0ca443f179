/*
 * Adds a third abstract method beside ResultCallback's success and error, and fixes the success
 * value to a String.
 */
package com.ixnefen.app.utanim.callback;

/**
 * Result of UtanIM.connect: onSuccess gets the user id, onTokenIncorrect is for a token the
 * server refuses.
 */
public abstract class ConnectCallback extends ResultCallback<String> {

    public abstract void onTokenIncorrect();
}
