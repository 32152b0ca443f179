/*
 * Extends User with public ranking fields such as rank, lost weight, distance and punch count,
 * plus a nested list of weight records for that user.
 */
package com.sylalin.app.data.chatRoom;

import com.sylalin.app.data.Entry;

import database.User;

import java.util.List;

@SuppressWarnings("serial")
public class RankUser extends User {

    public static final int RANK_TYPE_COMMON = 0;
    public static final int RANK_TYPE_RUN = 1;

    public int rank;
    public double lossWeight;
    public double distance;
    public String imgUrl;
    public List<WeightRecordData> recordDatas;
    /**
     * 打卡次数
     */
    public int punchNum;
    /**
     * 排名类型
     */
    public int rankType;
    public String groupName;
    public int order;
    public double nowDistance;

    /**
     * 一条减肥记录
     */
    public static final class WeightRecordData extends Entry {

        /**
         * 记录时间
         */
        public long timeMillis;
        /**
         * 记录体重
         */
        public double weight;
        public String time;

        /**
         * Gives the record's timeMillis as its entry comparison key, so any ordering done through
         * entryCompare follows record time.
         */
        @Override
        public long entryCompare() {
            return timeMillis;
        }
    }
}
