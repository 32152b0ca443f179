/*
 * An empty Serializable type whose fixed serialVersionUID keeps its serialized form stable.
 */
package com.sylalin.app.ui.usercenter;

import java.io.Serializable;

/**
 * The contents of a saved address's answer (user.setAddress). The request only keeps an empty one:
 * the address screens reload the list from the server instead of reading it.
 */
public class UserBackData implements Serializable {
    private static final long serialVersionUID = 1L;
}
