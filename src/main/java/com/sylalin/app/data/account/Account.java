/*
 * Plain holder for the parts of a login answer, with a getter and setter for each and no logic
 * linking them.
 */
package com.sylalin.app.data.account;

import database.User;

/**
 * What a login returns: the pass port, the user, the class chat room, the token sent with every
 * request and the ranking switch.
 */
public class Account {
    /**
     * Null until set; nothing here checks that the pass port and the user belong together.
     */
    private PassPort passPort;
    private User user;
    private String roomId;
    private String YR_TOKEN;
    /**
     * Defaults to 0 when never set.
     */
    private int serviceRankStatus;

    public PassPort getPassPort() {
        return passPort;
    }

    public void setPassPort(PassPort passPort) {
        this.passPort = passPort;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getYR_TOKEN() {
        return YR_TOKEN;
    }

    public void setYR_TOKEN(String YR_TOKEN) {
        this.YR_TOKEN = YR_TOKEN;
    }

    public int getServiceRankStatus() {
        return serviceRankStatus;
    }

    public void setServiceRankStatus(int serviceRankStatus) {
        this.serviceRankStatus = serviceRankStatus;
    }
}
