/*
 * Holds one contact's name and phone as plain strings with no checks; each getter returns null
 * until its setter runs.
 */
package com.ixnefen.renyuxian.model;

/**
 * A contact the user names for an instalment order (name and phone), sent to the server and the
 * instalment service as JSON and read back from the user's saved contacts; JSON needs the getters
 * and setters.
 */
public class ContactsModel {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
