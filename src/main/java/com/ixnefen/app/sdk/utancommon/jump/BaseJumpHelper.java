package com.ixnefen.app.sdk.utancommon.jump;

/**
 * Base of the screen-jump helpers; each app keeps its own jumps in a subclass.
 */
public class BaseJumpHelper {
}
