/*
 * Holds the saved User and a flag that marks the editor as sender. Only the user has a getter; the
 * flag is set alone.
 */
package com.sylalin.app.event;

import database.User;

/**
 * Carries the saved profile to the screens that show it; the editor marks whether it sent it
 * itself.
 */
public class UserInfoEvent {
    private User mUser;
    private boolean mIsFromEdit;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public void setIsFromEdit(boolean isFromEdit) {
        mIsFromEdit = isFromEdit;
    }
}
