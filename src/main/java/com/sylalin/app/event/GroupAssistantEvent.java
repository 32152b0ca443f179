/*
 * Describes one move: the group's id, the type it came from and the type it goes to, each set
 * separately before posting. Of the three, only the destination type has a getter.
 */
package com.sylalin.app.event;

/**
 * Posted when a class was moved into or out of the group assistant folder, so the chat list
 * rebuilds.
 */
public class GroupAssistantEvent {
    private String mDestinationType;
    private Long mGroupId;
    private String mPreType;

    public String getDestinationType() {
        return mDestinationType;
    }

    public void setDestinationType(String destinationType) {
        mDestinationType = destinationType;
    }

    public void setGroupId(Long groupId) {
        mGroupId = groupId;
    }

    public void setPreType(String preType) {
        mPreType = preType;
    }
}
