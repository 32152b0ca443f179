/*
 * Groups two enums for conversation calls; unlike InstantMessage.ConversationType they carry no
 * numbers, only their constants.
 */
package com.ixnefen.app.utanim.model;

/**
 * A chat as UtanIM's conversation calls name it: its kind and whether it notifies.
 */
public class Conversation {

    public enum ConversationType {
        NONE, PRIVATE, GROUP
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}
