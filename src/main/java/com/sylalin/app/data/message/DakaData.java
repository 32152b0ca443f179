/*
 * Serves only as a namespace for ChatNotice; the outer class has no fields or methods.
 */
package com.sylalin.app.data.message;

import com.sylalin.app.data.ChatItem;
import com.sylalin.app.data.sport.SportRecord;
import com.sylalin.app.data.weight.WeightBroadcastData;
import database.User;

/**
 * Check-in notices of a class chat.
 */
public class DakaData {
    /**
     * A check-in notice shown in the chat: who checked in, and the weighing or the sport record.
     */
    public static class ChatNotice extends ChatItem {
        private static final long serialVersionUID = 1L;

        /**
         * weightData and sportRecord are independent fields. Each stays null until its setter
         * runs, and nothing here keeps just one of them set, so readers test both.
         */
        private User user;
        private WeightBroadcastData weightData;
        private SportRecord sportRecord;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public WeightBroadcastData getWeightData() {
            return weightData;
        }

        public void setWeightData(WeightBroadcastData weightData) {
            this.weightData = weightData;
        }

        public SportRecord getSportRecord() {
            return sportRecord;
        }

        public void setSportRecord(SportRecord sportRecord) {
            this.sportRecord = sportRecord;
        }
    }
}
