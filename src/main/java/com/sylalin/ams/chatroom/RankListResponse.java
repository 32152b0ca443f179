/*
 * Parses a ranking reply into a RankList. Each sellClassList entry becomes a RankUser with a rank,
 * and the caller's own rank is recorded. The firstUser weight history is attached to the top user,
 * and a day count is copied. Ranks follow list position with ties: an entry shares the previous
 * entry's rank when its compared value matches. That value is nowDistance when the entry has a
 * distance field and setOrders otherwise. rankUsers is both the list being built and where the tie
 * helpers find the previous entry, so entries must be appended in order.
 */
package com.sylalin.ams.chatroom;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ComparatorEntry;
import com.sylalin.app.data.chatRoom.RankList;
import com.sylalin.app.data.chatRoom.RankUser;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListResponse extends GetBaseResponse {
	private boolean mIsSuccess = true;
	private RankList rankList = new RankList();

	@Override
	public boolean getIsSuccess() {
		return mIsSuccess;
	}

	public RankList getContent() {
		return rankList;
	}

	@Override
	public void parseFrom(AmsResult amsResult) {
		super.parseFrom(amsResult);

		if (getBaseContents().getStatus() != 0) {
			mIsSuccess = false;
		} else {
			String data = getBaseContents().getData();
			try {
				String ownUserID = PsPushUserData.getUserId();
				JSONObject json = new JSONObject(data);
				Logger.e("data :   " + data);
				if (!json.isNull("sellClassList")) //体重排行
				{
					JSONArray array = json.optJSONArray("sellClassList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.optJSONObject(i);
						RankUser rankUser = new RankUser();
						rankUser.setGroupId(jsonObject.optLong("groupId"));
						rankUser.setUserId(jsonObject.optString("userId"));
						rankUser.setUserType(jsonObject.optInt("userType"));
						rankUser.setRealName(jsonObject.optString("name"));
						rankUser.setSex(jsonObject.optInt("userSex"));
						rankUser.setAvatar(jsonObject.optString("avatar"));
						rankUser.groupName = jsonObject.optString("groupName");
						rankUser.punchNum = jsonObject.optInt("punchNum");
						rankUser.order = jsonObject.optInt("setOrders");

						double lossWeight = jsonObject.optDouble("lossWeight");

						// "#.#" keeps at most one decimal, and US symbols give a dot separator
						// that Double.valueOf can parse; for example, 2.36 formats to "2.4" and
						// becomes 2.4.
						DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
						// optDouble yields NaN when the field is absent, and NaN > 0 is false, so
						// a missing or non-positive loss becomes 0.
						rankUser.lossWeight = lossWeight > 0 ? Double.valueOf(decimalFormat.format(lossWeight)).doubleValue() : 0;

						if (!jsonObject.isNull("distance")) //距离排行
						{
							rankUser.rankType = 1;
							rankUser.distance = jsonObject.optDouble("distance");
							rankUser.nowDistance = jsonObject.optDouble("nowDistance");

							rankUser.imgUrl = jsonObject.optString("imgurl");
							// The first entry is rank 1. A later entry gets i + 1 unless it ties
							// with the previous one; for example, nowDistance 8, 8, 5 gives ranks
							// 1, 1, 3.
							if (i == 0) {
								rankUser.rank = 1;
							} else {
								if (!equalsRankDistance(rankUser)) {
									rankUser.rank = i + 1;
								}
							}
						} else {
							rankUser.rankType = 0;
							// Same scheme keyed on setOrders: orders 4, 4, 4, 2 give ranks 1, 1,
							// 1, 4.
							if (i == 0) {
								rankUser.rank = 1;
							} else {
								if (!equalsRankOrder(rankUser)) {
									rankUser.rank = i + 1;
								}
							}

						}
						// Checked after the rank is set, so ownRank receives the tie-adjusted
						// value; if no entry matches, ownRank keeps its default.
						if (ownUserID.equals(rankUser.getUserId())) {
							rankList.ownRank = rankUser.rank;
						}
						rankUsers.add(rankUser);

					}
				}
				if (!json.isNull("firstUser")) // 首位用户减肥记录
				{
					ArrayList<RankUser.WeightRecordData> weightRecordDatas = new ArrayList<RankUser.WeightRecordData>();
					JSONArray jsonArray = json.optJSONArray("firstUser");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.optJSONObject(i);
						RankUser.WeightRecordData recordData = new RankUser.WeightRecordData();
						recordData.time = obj.optString("setTime");
						recordData.weight = obj.optDouble("weight");
						recordData.timeMillis = DateUtils.formatDate2Millis(recordData.time);
						weightRecordDatas.add(recordData);
					}
					// The history goes only to the first ranked user, so it is dropped when
					// sellClassList was absent or empty; the sort order comes from
					// ComparatorEntry.
					if (rankUsers.size() > 0) {
						Collections.sort(weightRecordDatas, new ComparatorEntry());
						rankUsers.get(0).recordDatas = weightRecordDatas;
					}
				}
				// Published here only, so if an earlier exception is thrown, rankList.rankList is
				// not assigned.
				rankList.rankList = rankUsers;
				if (!json.isNull("day")) {
					rankList.day = json.optLong("day");
				}

			} catch (Exception expection) {
				expection.printStackTrace();
				mIsSuccess = false;
			}
		}
	}

	/**
	 * Filled by parseFrom and read by both tie helpers; nothing here clears it between calls.
	 */
	List<RankUser> rankUsers = new ArrayList<RankUser>();

	/**
	 * Compares with the last appended user. On a match, it copies that user's rank into rank and
	 * returns true, so the caller skips i + 1. An empty list means no tie.
	 */
	private boolean equalsRankOrder(RankUser rank) {
		if (rankUsers.size() == 0) {
			return false;
		}
		RankUser last = rankUsers.get(rankUsers.size() - 1);
		if (last.order == rank.order) {
			rank.rank = last.rank;
			return true;
		}
		return false;
	}

	/**
	 * Same as equalsRankOrder but compares nowDistance with exact double equality.
	 */
	private boolean equalsRankDistance(RankUser rank) {
		if (rankUsers.size() == 0) {
			return false;
		}
		RankUser last = rankUsers.get(rankUsers.size() - 1);
		if (last.nowDistance == rank.nowDistance) {
			rank.rank = last.rank;
			return true;
		}
		return false;
	}
}
