/*
 * Holds one User reference, set before posting and read through getUser; the setter stores the
 * reference itself.
 */
package com.sylalin.app.event;

import database.User;

/**
 * Carries the edited profile to the screens that show the user's name and sex.
 */
public class EditUserProfileEvent {
    private User mUser;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }
}
