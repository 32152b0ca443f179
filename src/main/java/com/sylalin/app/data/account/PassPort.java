/*
 * Plain holder of three login values with a getter and setter each; status is an int that defaults
 * to 0 and is not checked here.
 */
package com.sylalin.app.data.account;

/**
 * The account behind a login: user id, e-mail and account status.
 */
public class PassPort {
    private String userId;
    private String email;
    private int status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
