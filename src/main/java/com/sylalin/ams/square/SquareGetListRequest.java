/*
 * Builds the request URL for fetching one page of the square feed and parses the server's reply
 * into a CircleVoData. A caller sets the paging cursor with setData before getUrl is read. The
 * nested response class then receives the result through parseFrom, which relies on the base class
 * to extract a status and a data string. Each feed item becomes a CircleData whose common fields
 * are filled first; its numeric type then selects one helper that fills the type-specific part.
 * Several helpers also look up a locally stored user by id to copy a remark name onto the parsed
 * user.
 */
package com.sylalin.ams.square;

import com.google.gson.Gson;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleComment;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.CircleVoData;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.square.ActiveData;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.model.Setting;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the URL built by setData until the request framework reads it through getUrl, which
 * returns null if setData has not run yet.
 */
public class SquareGetListRequest extends DefaultAmsRequest {
	private String url;

	/**
	 * Concatenates the host, the method prefix, the method name from getRequestMethod and three
	 * query parameters, each formatted by AmsSession.appendRequestParam. The app version is read
	 * from the settings singleton at call time, and calling setData again rebuilds the whole URL
	 * with the new cursor.
	 */
	public void setData(long lastId) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		// The method name is appended right after the method prefix, so the value returned by
		// getRequestMethod decides the endpoint this URL targets.
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("lastId", lastId));
		sb.append(AmsSession.appendRequestParam("YR_CODE_VERSION", Setting.getInstance().getAppVersion()));
		sb.append(AmsSession.appendRequestParam("YR_SYSTEM", "android"));

		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "gchang.getList";
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * Starts as successful with an empty CircleVoData. parseFrom only flips the flag to false and
	 * never replaces contents, so on failure callers see an empty contents object rather than
	 * null.
	 */
	public static final class SquareGetListResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private CircleVoData contents = new CircleVoData();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public CircleVoData getContents() {
			return contents;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			// Any nonzero status from the base response counts as failure, and the data string is
			// then not parsed at all.
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					String data = getBaseContents().getData();
					JSONObject jsonObject = new JSONObject(data);
					// optInt and optLong fall back to 0 when a key is missing, so an absent
					// isEndPage reads as 0 and an absent lastId as 0.
					int isEndPage = jsonObject.optInt("isEndPage");
					long lastId = jsonObject.optLong("lastId");

					ArrayList<CircleData> listEntry = new ArrayList<CircleData>();
					CircleData circleData;

					JSONObject dataJSONObject;
					JSONArray jsonArray = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						dataJSONObject = jsonArray.optJSONObject(i);
						circleData = new CircleData();
						// These common fields are read for every item before the type dispatch, so
						// even items of an unknown type carry targetId, aid, id and type.
						circleData.setTargetId(dataJSONObject
								.optInt("targetId"));
						circleData.setaId(dataJSONObject.optString("aid"));
						circleData.setCircleId(dataJSONObject.optLong("id"));
						int type = dataJSONObject.optInt("type");
						circleData.setType(type);
						// Type codes 1, 101, 4, 5 and 6 each pick one parser. Any other code
						// leaves only the common fields set, and the item is still added to the
						// list.
						switch (type) {
						case 1:
							parseTypeOriginal(circleData, dataJSONObject);

							break;
						case 101:
							parseTypeBowen(circleData, dataJSONObject);
							break;
						case 4:
							parseTypeSquare(circleData, dataJSONObject);
							break;
						case 5:
							parseTypeActivity(circleData, dataJSONObject);
							break;
						case 6:
							parseTypeTopic(circleData, dataJSONObject);
							break;
						default:
							break;
						}
						listEntry.add(circleData);
					}

					// Contents are filled only after the whole list has been parsed. A
					// JSONException midway leaves contents untouched and marks the response as
					// failed.
					contents.setCircleListData(listEntry);
					contents.setIsEndPage(isEndPage);
					contents.setLastId(lastId);
				} catch (JSONException e) {
					mIsSuccess = false;
				}
			}
		}

		/**
		 * Fills intro, picture URL and hit count, and builds the author from userInfo when that
		 * key is present and not JSON null. Each author field is set only when its own key is
		 * present and not null, so missing ones keep the User defaults.
		 */
		private CircleData parseTypeBowen(CircleData circleData,
				JSONObject dataJSONObject) {
			circleData.setIntro(dataJSONObject.optString("intro"));
			if (!dataJSONObject.isNull("userInfo")) {
				JSONObject dakaUserObject = dataJSONObject
						.optJSONObject("userInfo");
				User dakaUser = new User();
				if (!dakaUserObject.isNull("userid"))
					dakaUser.setUserId(dakaUserObject.optString("userid"));

				if (!dakaUserObject.isNull("realname"))
					dakaUser.setRealName(dakaUserObject.optString("realname"));

				if (!dakaUserObject.isNull("avatar"))
					dakaUser.setAvatar(dakaUserObject.optString("avatar"));

				if (!dakaUserObject.isNull("userType"))
					dakaUser.setUserType(dakaUserObject.optInt("userType"));
				
				// Copies the remark name from a locally stored user with the same id, if one
				// exists; every other author field comes from the server data.
				User dakaU = UserFunctionRepository.getUserByUserId(dakaUser
						.getUserId());
				if (dakaU != null) {
					dakaUser.setRemarkName(dakaU.getRemarkName());
				}

				circleData.setUserInfo(dakaUser);
			}
			circleData.setPicUrl(dataJSONObject.optString("picurl"));
			circleData.setHitNum(dataJSONObject.optInt("hitNum"));
			return circleData;
		}

		/**
		 * Fills the richest item type: author, like flag, dakaType and its comment content,
		 * optional calorie and share fields, images with tag points, counters and two comment
		 * lists.
		 */
		private CircleData parseTypeOriginal(CircleData circleData,
				JSONObject dataJSONObject) {
			// dakaUser
			circleData.setGroupName(dataJSONObject.optString("groupName"));

			if (!dataJSONObject.isNull("userInfo")) {
				JSONObject dakaUserObject = dataJSONObject
						.optJSONObject("userInfo");
				User dakaUser = new User();
				if (!dakaUserObject.isNull("userid"))
					dakaUser.setUserId(dakaUserObject.optString("userid"));

				if (!dakaUserObject.isNull("realname"))
					dakaUser.setRealName(dakaUserObject.optString("realname"));

				if (!dakaUserObject.isNull("avatar"))
					dakaUser.setAvatar(dakaUserObject.optString("avatar"));

				if (!dakaUserObject.isNull("sex"))
					dakaUser.setSex(dakaUserObject.optInt("sex"));

				if (!dakaUserObject.isNull("userType"))
					dakaUser.setUserType(dakaUserObject.optInt("userType"));
				
				// weightLossVal is read as a string and stored through setWeight.
				if (!dakaUserObject.isNull("weightLossVal")) {
					dakaUser.setWeight(dakaUserObject.optString("weightLossVal"));
				}
				User dakaU = UserFunctionRepository.getUserByUserId(dakaUser
						.getUserId());
				if (dakaU != null) {
					dakaUser.setRemarkName(dakaU.getRemarkName());
				}

				circleData.setUserInfo(dakaUser);
			}

			int zan = dataJSONObject.optInt("isZan");
			// isZan 0 means not liked; any other value, such as 1 or 2, counts as liked.
			if (zan == 0) {
				circleData.setIsZan(false);
			} else {
				circleData.setIsZan(true);
			}
			circleData.setDakaType(dataJSONObject.optInt("dakaType"));
			circleData.setDakaCommentContent(dataJSONObject
					.optString("dakaCommentContent"));

			// These optional strings are set only when present and not null. An absent key
			// therefore leaves whatever the CircleData already holds, instead of the empty string
			// optString would return.
			if (!dataJSONObject.isNull("calorieTitle")) {
				circleData.setCalorieTitle(dataJSONObject
						.optString("calorieTitle"));
			}

			if (!dataJSONObject.isNull("calorieNote")) {
				circleData.setCalorieNote(dataJSONObject
						.optString("calorieNote"));
			}

			if (!dataJSONObject.isNull("shareUrl")) {
				circleData.setShareUrl(dataJSONObject.optString("shareUrl"));
			}

			if (!dataJSONObject.isNull("shareImage")) {
				circleData.setShareImage(dataJSONObject.optString("shareImage"));
			}

			if (!dataJSONObject.isNull("shareContent")) {
				circleData.setShareContent(dataJSONObject
						.optString("shareContent"));
			}

			if (!dataJSONObject.isNull("shareTitle")) {
				circleData.setShareTitle(dataJSONObject.optString("shareTitle"));
			}

			JSONArray imageArray = dataJSONObject.optJSONArray("image");
			if (imageArray != null) {
				// Positions are parsed once per item and the same list instance is attached to
				// every image. A post with three images and two positions gives all three
				// ImageData objects the same two points, and the list is null when positions are
				// absent.
				List<CircleData.ImagePoints> list = parseImagePoint(dataJSONObject);
				ListEntry imageList = new ListEntry();
				for (int j = 0; j < imageArray.length(); j++) {
					String imgStr = imageArray.optString(j);
					ImageData imageData = new ImageData();
					imageData.setImagePath(imgStr);
					imageData.setImagePointsesList(list);
					imageList.add(imageData);
				}
				circleData.setImages(imageList);
				// The raw image array is also kept as JSON text alongside the parsed ImageData
				// list.
				circleData.setImagesJson(imageArray.toString());
			}

			circleData.setDakaTime(dataJSONObject.optLong("dakaTime"));
			circleData.setCreateTime(dataJSONObject.optLong("createTime"));
			circleData.setPostTotal(dataJSONObject.optInt("postTotal"));
			circleData.setZanTotal(dataJSONObject.optInt("zanTotal"));
			// comment
			CircleComment circleComment;
			User commentUser;
			// Both comment lists are always set, as empty ListEntry objects when their key is
			// absent or null, so this parser never leaves these fields unset.
			ListEntry commentListEntry = new ListEntry();
			if (!dataJSONObject.isNull("commentList")) {
				JSONArray commentArray = dataJSONObject
						.optJSONArray("commentList");
				for (int k = 0; k < commentArray.length(); k++) {
					JSONObject commentObject = commentArray.optJSONObject(k);
					circleComment = new CircleComment();
					circleComment.setCommentId(commentObject.optInt("id"));
					circleComment
							.setContent(commentObject.optString("content"));
					circleComment.setCreateTime(commentObject
							.optLong("createTime"));
					commentUser = new User();
					JSONObject commentUserObject = commentObject
							.optJSONObject("commentUser");
					commentUser
							.setUserId(commentUserObject.optString("userid"));
					commentUser.setRealName(commentUserObject
							.optString("realname"));
					commentUser.setAvatar(commentUserObject
							.optString("avatar"));
					commentUser.setSex(commentUserObject.optInt("sex"));
					
					// Each comment triggers its own repository lookup by user id, so a page with
					// many comments performs one lookup per comment.
					User commentU = UserFunctionRepository
							.getUserByUserId(commentUser.getUserId());
					if (commentU != null) {
						commentUser.setRemarkName(commentU.getRemarkName());
					}

					commentUser
							.setUserType(commentUserObject.optInt("userType"));
					circleComment.setCommentUser(commentUser);
					commentListEntry.add(circleComment);
				}
			}
			circleData.setCommentList(commentListEntry);

			ListEntry commentListOfCoach = new ListEntry();
			// Coach comments use the same per-comment mapping as commentList but are collected
			// into a separate list.
			if (!dataJSONObject.isNull("commentListOfCoach")) {
				JSONArray commentArray = dataJSONObject
						.optJSONArray("commentListOfCoach");
				for (int k = 0; k < commentArray.length(); k++) {
					JSONObject commentObject = commentArray.optJSONObject(k);
					circleComment = new CircleComment();
					circleComment.setCommentId(commentObject.optInt("id"));
					circleComment
							.setContent(commentObject.optString("content"));
					circleComment.setCreateTime(commentObject
							.optLong("createTime"));
					commentUser = new User();
					JSONObject commentUserObject = commentObject
							.optJSONObject("commentUser");
					commentUser
							.setUserId(commentUserObject.optString("userid"));
					commentUser.setRealName(commentUserObject
							.optString("realname"));
					commentUser.setAvatar(commentUserObject
							.optString("avatar"));
					commentUser.setSex(commentUserObject.optInt("sex"));
					
					User commentU = UserFunctionRepository
							.getUserByUserId(commentUser.getUserId());
					if (commentU != null) {
						commentUser.setRemarkName(commentU.getRemarkName());
					}
					commentUser
							.setUserType(commentUserObject.optInt("userType"));
					circleComment.setCommentUser(commentUser);
					commentListOfCoach.add(circleComment);
				}
			}
			circleData.setCommentListOfCoach(commentListOfCoach);
			return circleData;
		}

		/**
		 * Builds a SquareData from flat author fields on the item itself rather than from a nested
		 * userInfo object. The square id comes from targetId and the publish time from createTime.
		 */
		private CircleData parseTypeSquare(CircleData circleData,
				JSONObject dataJSONObject) {
			SquareData squareData = new SquareData();
			squareData.setType(dataJSONObject.optInt("gchangType"));
			String userId = dataJSONObject.optString("userid");
			String avatar = dataJSONObject.optString("avatar");
			String realName = dataJSONObject.optString("realname");

			User user = new User();
			user.setUserId(userId);
			user.setAvatar(avatar);
			user.setRealName(realName);
			User userU = UserFunctionRepository
					.getUserByUserId(user.getUserId());
			if (userU != null) {
				user.setRemarkName(userU.getRemarkName());
			}
			squareData.setUser(user);

			squareData.setTitle(dataJSONObject.optString("title"));

			int zan = dataJSONObject.optInt("isZan");
			if (zan == 1) {
				squareData.setZan(false);
			} else {
				squareData.setZan(true);
			}

			squareData.setOrder(dataJSONObject.optInt("order"));
			squareData.setLikeCut(dataJSONObject.optInt("likeCnt"));
			squareData.setCover(dataJSONObject.optString("cover"));
			squareData.setViewCnt(dataJSONObject.optInt("viewCnt"));
			squareData.setCommentCnt(dataJSONObject.optInt("commentCnt"));
			squareData.setDetailUrl(dataJSONObject.optString("detailUrl"));
			squareData.setPublishTime(dataJSONObject.optLong("createTime"));

			squareData.setSquareId(dataJSONObject.optInt("targetId"));
			squareData.setaId(dataJSONObject.optString("aid"));

			circleData.setSquareData(squareData);
			return circleData;
		}

		/**
		 * The activity id reuses the item's id key, the same value already stored as circleId. The
		 * picture URL comes from picurl, the same key the type 101 parser uses.
		 */
		private CircleData parseTypeActivity(CircleData circleData,
				JSONObject dataJSONObject) {
			ActiveData activeData = new ActiveData();
			activeData.setActiveId(dataJSONObject.optInt("id"));
			activeData.setTitle(dataJSONObject.optString("title"));
			activeData.setIntro(dataJSONObject.optString("intro"));
			activeData.setActiveStart(dataJSONObject.optLong("activeStart"));
			activeData.setActiveEnd(dataJSONObject.optLong("activeEnd"));
			activeData.setActiveAddress(dataJSONObject
					.optString("activeAddress"));
			activeData.setActiveUrl(dataJSONObject.optString("activeUrl"));
			activeData.setActivePicUrl(dataJSONObject.optString("picurl"));
			circleData.setActiveData(activeData);
			return circleData;
		}

		/**
		 * Lets Gson map the whole item JSON onto TopicData by field names. If mapping throws, the
		 * stack trace is printed and null is stored, so the item is still added with no topic
		 * data.
		 */
		private CircleData parseTypeTopic(CircleData circleData,
				JSONObject dataJSONObject) {
			Gson gson = new Gson();
			TopicData topicData = null;
			try {
				topicData = gson.fromJson(dataJSONObject.toString(),
						TopicData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			circleData.setTopicData(topicData);
			return circleData;
		}

		/**
		 * Returns null when positions is absent or JSON null, or when it is present but not an
		 * array. Otherwise it returns one ImagePoints per entry with every value kept as a string,
		 * so an empty positions array yields an empty list rather than null.
		 */
		private List<CircleData.ImagePoints> parseImagePoint(
				JSONObject dataJSONObject) {
			if (!dataJSONObject.isNull("positions")) {
				List<CircleData.ImagePoints> list = new ArrayList<CircleData.ImagePoints>();
				JSONArray jsonArray = dataJSONObject.optJSONArray("positions");
				if (jsonArray == null) {
					return null;
				}
				JSONObject jsonObject;
				CircleData.ImagePoints item;
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					jsonObject = jsonArray.optJSONObject(i);
					item = new CircleData.ImagePoints();
					item.setProductId(jsonObject.optString("productId"));
					item.setContent(jsonObject.optString("content"));
					item.setCalorie(jsonObject.optString("calorie"));
					item.setCount(jsonObject.optString("count"));
					item.setLeft(jsonObject.optString("left"));
					item.setTop(jsonObject.optString("top"));
					list.add(item);
				}
				return list;
			}
			return null;
		}
	}
}
