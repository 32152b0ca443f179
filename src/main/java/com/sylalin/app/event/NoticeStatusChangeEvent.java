/*
 * Names the class by its group id and carries a true or false status for its notice row; both are
 * set before posting.
 */
package com.sylalin.app.event;

/**
 * Posted when a class notice was read or hidden, so the chat list row shows it or not.
 */
public class NoticeStatusChangeEvent {
    private Long mGroupId;
    private boolean mStatus;

    public Long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(Long groupId) {
        mGroupId = groupId;
    }

    public boolean getStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        mStatus = status;
    }
}
