/*
 * Holds the renamed User reference, set before posting and read by each list through getUser.
 */
package com.sylalin.app.event;

import database.User;

/**
 * Carries a user whose remark name changed, so every list showing the user renames them.
 */
public class UserSetRemarkEvent {
    private User mUser;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }
}
