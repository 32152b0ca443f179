/*
 * Builds the paged feed request for a userid, starting after lastId, and parses one page into a
 * CircleVoData holding a list of CircleData plus the isEndPage flag and the lastId returned by the
 * server. For each item the share and type fields are set first; items of type 4 keep only those,
 * while every other type also gets its poster as a User with a remark name from the local
 * repository, an optional daka user, the like flag, images, counts and comments. Any exception
 * during parsing marks the response failed and leaves the page unset on mContent.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleComment;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.CircleVoData;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRyQuanRequest extends DefaultAmsRequest {

	private String url;

	public GetRyQuanRequest() {

	}

	public void setData(String userid, long lastId) {
		StringBuffer sb = new StringBuffer();
		sb.append(AmsSession.sAmsRequestHost);
		sb.append(AmsSession.sAmsRequestMethod);
		sb.append(getRequestMethod());
		sb.append(AmsSession.appendRequestParam("userid", userid));
		// lastId is passed as a long, with no conversion to a string here.
		sb.append(AmsSession.appendRequestParam("lastId", lastId));

		url = sb.toString();
	}

	@Override
	public String getRequestMethod() {
		return "user.getRyQuan";
	}

	@Override
	public String getUrl() {
		return url;
	}

	public static class GetRyQuanResponse extends GetBaseResponse {

		private boolean mIsSuccess = true;
		private CircleVoData mContent = new CircleVoData();

		public CircleVoData getContents() {

			return mContent;
		}

		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		@Override
		public void parseFrom(AmsResult ar) {
			super.parseFrom(ar);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				try {
					String data = getBaseContents().getData();
					// The literal data string "false" marks failure and returns before any JSON
					// parsing.
					if(data.equals("false")){
						mIsSuccess = false;
						return;
					}
					JSONObject json = new JSONObject(data);
					
					// optInt and optLong default to 0 when these keys are missing.
					int isEndPage = json.optInt("isEndPage");
					long lastId = json.optLong("lastId");

					ArrayList<CircleData> listEntry = new ArrayList<CircleData>();
					JSONArray array = json.optJSONArray("list");
					// A missing "list" leaves array null; the resulting exception is caught below
					// and fails the whole page.
					for (int i = 0; i < array.length(); i++) {
						JSONObject listItem = array.optJSONObject(i);

						CircleData listData = new CircleData();
						int targetId = listItem.optInt("targetId");
						listData.setTargetId(targetId);
						listData.setType(listItem.optInt("type"));

						listData.setaId(listItem.optString("aid"));
						listData.setShareUrl(listItem.optString("shareUrl"));
						listData.setShareContent(listItem
								.optString("shareContent"));
						listData.setShareImage(listItem
								.optString("shareImage"));
						listData.setShareTitle(listItem.optString("shareTitle"));
						int type = listItem.optInt("type");
						SquareData sData = new SquareData();
						// Items of type 4 keep only the fields already set above and are still
						// added to the list.
						if (type == 4) {

						} else {
							listData.setGroupName(listItem
									.optString("groupName"));
							JSONObject userInfo = listItem
									.optJSONObject("userInfo");

							User user = new User();
							user.setUserId(userInfo.optString("userid"));
							user.setRealName(userInfo.optString("realname"));
							user.setAvatar(userInfo.optString("avatar"));
							user.setSex(userInfo.optInt("sex"));
							user.setUserType(userInfo.optInt("userType"));
							
							// 数据库中获取备注信息
							User dbUser = UserFunctionRepository
									.getUserByUserId(user.getUserId());
							// The remark name is copied only when the local repository has a user
							// with this id; otherwise it stays unset.
							if (dbUser != null) {
								user.setRemarkName(dbUser.getRemarkName());
							}
							
							listData.setUserInfo(user);

							User dakaUser = null;
							// The daka user is built only when the key is present and not null,
							// and each field is copied only when it is not null, so absent fields
							// keep the User defaults.
							if(!listItem.isNull("dakaUserInfo")){
								JSONObject dakaUserInfo = listItem.optJSONObject("dakaUserInfo");
								dakaUser = new User();
								if(!dakaUserInfo.isNull("userid"))
									dakaUser.setUserId(dakaUserInfo.optString("userid"));
								if(!dakaUserInfo.isNull("realname"))
									dakaUser.setRealName(dakaUserInfo.optString("realname"));
								if(!dakaUserInfo.isNull("avatar"))
									dakaUser.setAvatar(dakaUserInfo.optString("avatar"));
								if(!dakaUserInfo.isNull("sex"))
									dakaUser.setSex(dakaUserInfo.optInt("sex"));
								if(!dakaUserInfo.isNull("userType"))
									dakaUser.setUserType(dakaUserInfo.optInt("userType"));
								listData.setDakaUserInfo(dakaUser);
							}
							

							// Any nonzero isZan, not just 1, counts as liked.
							int isZan = listItem.optInt("isZan");
							if (isZan == 0) {
								listData.setIsZan(false);
							} else {
								listData.setIsZan(true);
							}
							listData.setDakaType(listItem.optInt("dakaType"));

							listData.setDakaCommentContent(listItem
									.optString("dakaCommentContent"));
							// Calorie title and note are set only when present and not null, so
							// absent ones leave the item's values untouched.
							if (!listItem.isNull("calorieTitle")) {
								listData.setCalorieTitle(listItem.optString(
										"calorieTitle").toString());
							}

							if (!listItem.isNull("calorieNote")) {
								listData.setCalorieNote(listItem.optString(
										"calorieNote").toString());
							}

							ListEntry imageList = new ListEntry();
							JSONArray ary = listItem.optJSONArray("image");

							// Each image string becomes one ImageData, in array order.
							for (int j = 0; j < ary.length(); j++) {
								String imgStr = ary.optString(j);
								ImageData iData = new ImageData();
								iData.setImagePath(imgStr);
								imageList.add(iData);
							}
							listData.setImages(imageList);
							// The raw image array text is stored alongside the parsed list.
							listData.setImagesJson(ary.toString());

							listData.setDakaTime(listItem.optLong("dakaTime"));
							listData.setCreateTime(listItem
									.optLong("createTime"));
							listData.setPostTotal(listItem.optInt("postTotal"));
							listData.setZanTotal(listItem.optInt("zanTotal"));

							// The comment list is always set, and is empty when "commentList" is
							// missing or null.
							ListEntry commentEntry = new ListEntry();
							if (!listItem.isNull("commentList")) {
								JSONArray commentARy = listItem
										.optJSONArray("commentList");

								for (int k = 0; k < commentARy.length(); k++) {
									JSONObject commentObject = commentARy
											.optJSONObject(k);
									CircleComment comment = new CircleComment();
									comment.setCommentId(commentObject
											.optInt("id"));
									comment.setContent(commentObject
											.optString("content"));
									comment.setCreateTime(commentObject
											.optLong("createTime"));

									User commentUser = new User();
									JSONObject cuseObject = commentObject
											.optJSONObject("commentUser");

									commentUser.setUserId(cuseObject
											.optString("userid"));
									commentUser.setRealName(cuseObject
											.optString("realname"));
									commentUser.setAvatar(cuseObject
											.optString("avatar"));
									commentUser.setSex(cuseObject
											.optInt("sex"));
									commentUser.setUserType(cuseObject
											.optInt("userType"));
									comment.setCommentUser(commentUser);
									commentEntry.add(comment);
								}
							}
							listData.setCommentList(commentEntry);
						}

						listEntry.add(listData);
					}
					// These three are set only after every item has parsed, so a failure partway
					// leaves mContent unchanged.
					mContent.setCircleListData(listEntry);
					mContent.setIsEndPage(isEndPage);
					mContent.setLastId(lastId);
				} catch (Exception e) {
					mIsSuccess = false;
					e.printStackTrace();
				}
			}
		}
	}
}
