/*
 * Holds one message together with its receivers as a single string, so one object stands for a
 * whole multi-receiver send until the server answers.
 */
package com.ixnefen.app.utanim.model;

/**
 * One message sent privately to several users at once (PutPrivateMessage), held by NativeClient
 * until the server's ack.
 */
public class GroupPrivateMessage {
    private String toUsers;
    /**
     * The message shared by every receiver in toUsers.
     */
    private InstantMessage instantMessage;

    /**
     * The receivers' user ids, separated by commas.
     */
    public String getToUsers() {
        return toUsers;
    }

    public void setToUsers(String toUsers) {
        this.toUsers = toUsers;
    }

    public InstantMessage getInstantMessage() {
        return instantMessage;
    }

    public void setInstantMessage(InstantMessage instantMessage) {
        this.instantMessage = instantMessage;
    }
}
