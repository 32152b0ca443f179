/*
 * Builds the URL for the "ryQuan.getList" call and parses one page of the circle feed into a
 * CircleVoData holding a list of CircleData, an end-of-page flag and the last record id. Entries
 * of type 4 are turned into a SquareData attached to their CircleData. All other types fill
 * CircleData directly with users, share fields, images and comments. For each user built, a
 * locally stored remark name is copied in through UserFunctionRepository. setData must be called
 * before getUrl.
 */
package com.sylalin.ams.circle;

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

/**
 * <strong>获取圈子列表</strong>
 * 
 * <pre>
 * 详细说明:
 *      URL参数：lastId、mark
 *          lastId表示列表中本页最后一条记录的Id
 * </pre>
 */
public class GetListOfCircleRequest extends DefaultAmsRequest {

    /**
     * Stays null until setData runs.
     */
    private String url;

    @Override
    public String getRequestMethod() {
        return "ryQuan.getList";
    }

    /**
     * Appends lastId and then mark, as given, after the host, method prefix and method name.
     */
    public void setData(String lastId, String mark) {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append(AmsSession.sAmsRequestHost).append(AmsSession.sAmsRequestMethod);
        strbuf.append(getRequestMethod());
        strbuf.append(AmsSession.appendRequestParam("lastId", lastId));
        strbuf.append(AmsSession.appendRequestParam("mark", mark));
        url = strbuf.toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 获取圈子相应类<br>
     * 服务器端返回状态为0时解析列表数据 <br>
     */
    public static class GetListOfCircleResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        /**
         * Never null: on failure callers get an empty CircleVoData rather than null.
         */
        private CircleVoData mContent = new CircleVoData();

        public CircleVoData getContents() {
            return mContent;
        }

        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            // A nonzero status marks failure and leaves mContent empty.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                // Any exception while parsing is printed and swallowed, and mIsSuccess stays true.
                // Because the results are stored into mContent only after the loop, a failure on
                // any entry leaves the whole page empty.
                try {
                    String data = getBaseContents().getData();
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt and optLong yield 0 when the key is missing.
                    int isEndPage = jsonObject.optInt("isEndPage");
                    long lastId = jsonObject.optLong("lastId");
                    ArrayList<CircleData> listEntry = new ArrayList<CircleData>();
                    // If "list" is missing, this is null and length() throws. The catch below then
                    // leaves the content empty.
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataJSONObject = jsonArray.optJSONObject(i);
                        CircleData circleData = new CircleData();
                        // targetId, type and aid are stored on every entry, whatever its type.
                        circleData.setTargetId(dataJSONObject.optInt("targetId"));
                        circleData.setType(dataJSONObject.optInt("type"));
                        circleData.setaId(dataJSONObject.optString("aid"));

                        int type = dataJSONObject.optInt("type");

                        // 点滴
                        SquareData squareData = new SquareData();
                        if (type == 4) {
                            // 点滴数据 ----- begin ------
                            squareData.setType(dataJSONObject.optInt("gchangType"));
                            String userId = dataJSONObject.optString("userid");
                            String avatar = dataJSONObject.optString("avatar");
                            User user = new User();
                            user.setUserId(userId);
                            user.setAvatar(avatar);
                            // When the local lookup finds no user, the remark name stays unset.
                            User userU = UserFunctionRepository.getUserByUserId(user.getUserId());
                            if(userU != null) {
                                user.setRemarkName(userU.getRemarkName());
                            }
                            squareData.setUser(user);
                            squareData.setTitle(dataJSONObject.optString("title"));
                            // For square entries the flag is inverted: isZan 1 gives
                            // setZan(false), and any other value, including 0 or a missing key,
                            // gives setZan(true).
                            int zan = dataJSONObject.optInt("isZan");
                            if (zan == 1) {
                                squareData.setZan(false);
                            } else {
                                squareData.setZan(true);
                            }
                            squareData.setOrder(dataJSONObject.optInt("order"));
                            // The like count from "likeCnt" is stored through setLikeCut.
                            squareData.setLikeCut(dataJSONObject.optInt("likeCnt"));
                            squareData.setCover(dataJSONObject.optString("cover"));
                            squareData.setViewCnt(dataJSONObject.optInt("viewCnt"));
                            squareData.setCommentCnt(dataJSONObject.optInt("commentCnt"));
                            squareData.setDetailUrl(dataJSONObject.optString("detailUrl"));
                            // createTime becomes the publish time, and targetId is stored a second
                            // time as the square id.
                            squareData.setPublishTime(dataJSONObject.optLong("createTime"));
                            squareData.setSquareId(dataJSONObject.optInt("targetId"));
                            squareData.setaId(dataJSONObject.optString("aid"));
                            // 点滴数据 ----- end ------
                            circleData.setSquareData(squareData);
                        } else {
                            circleData.setGroupName(dataJSONObject.optString("groupName"));

                            // isNull is true for both a missing key and a JSON null. Inside,
                            // absent fields fall back to empty strings or 0 from the opt methods.
                            if (!dataJSONObject.isNull("userInfo")) {
                                JSONObject userInfoObject = dataJSONObject.optJSONObject("userInfo");
                                User userInfo = new User();
                                userInfo.setUserId(userInfoObject.optString("userid"));
                                userInfo.setRealName(userInfoObject.optString("realname"));
                                userInfo.setAvatar(userInfoObject.optString("avatar"));
                                userInfo.setSex(userInfoObject.optInt("sex"));
                                userInfo.setUserType(userInfoObject.optInt("userType"));
                                User user = UserFunctionRepository.getUserByUserId(userInfo.getUserId());
                                if(user != null) {
                                    userInfo.setRemarkName(user.getRemarkName());
                                }
                                circleData.setUserInfo(userInfo);
                            }
                            
                            if (!dataJSONObject.isNull("dakaUserInfo")) {
                                JSONObject dakaUserObject = dataJSONObject.optJSONObject("dakaUserInfo");
                                User dakaUser = new User();
                                // Each field of the featured user is set only when present and
                                // non-null, so absent ones keep the User defaults. The lookup
                                // below then uses whatever user id resulted.
                                if (!dakaUserObject.isNull("userid")) {
                                    dakaUser.setUserId(dakaUserObject.optString("userid"));
                                }
                                if (!dakaUserObject.isNull("realname")) {
                                    dakaUser.setRealName(dakaUserObject.optString("realname"));
                                }
                                if (!dakaUserObject.isNull("avatar")) {
                                    dakaUser.setAvatar(dakaUserObject.optString("avatar"));
                                }
                                if (!dakaUserObject.isNull("sex")) {
                                    dakaUser.setSex(dakaUserObject.optInt("sex"));
                                }
                                if (!dakaUserObject.isNull("userType")) {
                                    dakaUser.setUserType(dakaUserObject.optInt("userType"));
                                }
                                User dakaU = UserFunctionRepository.getUserByUserId(dakaUser.getUserId());
                                if(dakaU != null) {
                                    dakaUser.setRemarkName(dakaU.getRemarkName());
                                }
                                circleData.setDakaUserInfo(dakaUser);
                            }
                            
                            // Here the meaning is direct, unlike the square branch: isZan 0 or
                            // missing gives false, and any other value gives true.
                            if (0 == dataJSONObject.optInt("isZan")) {
                                circleData.setIsZan(false);
                            } else {
                                circleData.setIsZan(true);
                            }
                            circleData.setDakaType(dataJSONObject.optInt("dakaType"));
                            // Set without a guard, so a missing key stores an empty string.
                            circleData.setDakaCommentContent(dataJSONObject.optString("dakaCommentContent"));
                            // org.json's optString turns a JSON null into the text "null". These
                            // guards therefore leave each optional field unset instead of storing
                            // that text.
                            if (!dataJSONObject.isNull("calorieTitle")) {
                                circleData.setCalorieTitle(dataJSONObject.optString("calorieTitle"));
                            }
                            if (!dataJSONObject.isNull("calorieNote")) {
                                circleData.setCalorieNote(dataJSONObject.optString("calorieNote"));
                            }
                            
                            if (!dataJSONObject.isNull("shareUrl")) {
                                circleData.setShareUrl(dataJSONObject.optString("shareUrl"));
                            }
                            
                            if (!dataJSONObject.isNull("shareImage")) {
                                circleData.setShareImage(dataJSONObject.optString("shareImage"));
                            }
                            
                            if (!dataJSONObject.isNull("shareContent")) {
                                circleData.setShareContent(dataJSONObject.optString("shareContent"));
                            }
                            
                            if (!dataJSONObject.isNull("shareTitle")) {
                                circleData.setShareTitle(dataJSONObject.optString("shareTitle"));
                            }
                            
                            // Each array element is read as a path string into its own ImageData,
                            // and the raw array is also kept as JSON text. For example,
                            // ["a.jpg","b.jpg"] gives two ImageData entries plus the string form
                            // of that array.
                            if (!dataJSONObject.isNull("image")) {
                                ListEntry imageList = new ListEntry();
                                JSONArray imageArray = dataJSONObject.optJSONArray("image");
                                for (int j = 0; j < imageArray.length(); j++) {
                                    String imgStr = imageArray.optString(j);
                                    ImageData imageData = new ImageData();
                                    imageData.setImagePath(imgStr);
                                    imageList.add(imageData);
                                }
                                circleData.setImages(imageList);
                                circleData.setImagesJson(imageArray.toString());
                            }
                            circleData.setDakaTime(dataJSONObject.optLong("dakaTime"));
                            circleData.setCreateTime(dataJSONObject.optLong("createTime"));
                            circleData.setPostTotal(dataJSONObject.optInt("postTotal"));
                            circleData.setZanTotal(dataJSONObject.optInt("zanTotal"));
                            
                            // 设置评论列表
                            ListEntry commentListEntry = new ListEntry();
                            if (!dataJSONObject.isNull("commentList")) {
                                JSONArray commentArray = dataJSONObject.optJSONArray("commentList");
                                for (int k = 0; k < commentArray.length(); k++) {
                                    JSONObject commentObject = commentArray.optJSONObject(k);
                                    CircleComment circleComment = new CircleComment();
                                    circleComment.setCommentId(commentObject.optInt("id"));
                                    circleComment.setContent(commentObject.optString("content"));
                                    circleComment.setCreateTime(commentObject.optLong("createTime"));
                                    User commentUser = new User();
                                    // Each comment needs a "commentUser" object. If it is missing,
                                    // this is null, the next line throws, and the outer catch
                                    // discards the whole page.
                                    JSONObject commentUserObject = commentObject.optJSONObject("commentUser");
                                    commentUser.setUserId(commentUserObject.optString("userid"));
                                    commentUser.setRealName(commentUserObject.optString("realname"));
                                    commentUser.setAvatar(commentUserObject.optString("avatar"));
                                    commentUser.setSex(commentUserObject.optInt("sex"));
                                    User commentU = UserFunctionRepository.getUserByUserId(commentUser.getUserId());
                                    if(commentU != null) {
                                        commentUser.setRemarkName(commentU.getRemarkName());
                                    }
                                    commentUser.setUserType(commentUserObject.optInt("userType"));
                                    circleComment.setCommentUser(commentUser);
                                    commentListEntry.add(circleComment);
                                }
                            }
                            circleData.setCommentList(commentListEntry);
                        }
                        // Entries are kept in server order.
                        listEntry.add(circleData);
                    }

                    // These three setters run only after every entry has parsed, so mContent is
                    // either fully filled or left empty.
                    mContent.setCircleListData(listEntry);
                    mContent.setIsEndPage(isEndPage);
                    mContent.setLastId(lastId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
