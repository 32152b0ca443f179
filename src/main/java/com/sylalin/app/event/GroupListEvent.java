/*
 * Holds the built list as plain Objects, so group rows and the system message row share one list.
 */
package com.sylalin.app.event;

import java.util.List;

/**
 * Carries the chat list (groups and the system message row) built off the main thread.
 */
public class GroupListEvent {
    private List<Object> mGroups;

    public List<Object> getGroups() {
        return mGroups;
    }

    public void setGroups(List<Object> groups) {
        mGroups = groups;
    }
}
