/*
 * Holds an ownRank value, a day value and the list of RankUser entries, all as public fields.
 */
package com.sylalin.app.data.chatRoom;

import java.util.List;

public class RankList {
    public int ownRank;
    public long day;
    public List<RankUser> rankList;
}
