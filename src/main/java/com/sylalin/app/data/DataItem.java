/*
 * Adds nothing to Entry; it is a separate type for dialog choices.
 */
package com.sylalin.app.data;

/**
 * A choice offered by the share and order dialogs; the dialog reports the user's choice through
 * its intent.
 */
public class DataItem extends Entry {
    private static final long serialVersionUID = 1L;
}
