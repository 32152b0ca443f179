/*
 * Builds the query URL for a question lookup from the shared host and method prefix plus the
 * question as an encoded parameter, and parses the reply into a nested QuestionData tree. setData
 * must run before getUrl, since mUrl stays null until then. The response checks the base status
 * first and parses only when the status is 0 and the data is non-empty: a JSON array of keyword
 * entries, each carrying its own list of answers.
 */
package com.sylalin.ams.chatroom;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.chatRoom.QuestionData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuestionListRequest extends DefaultAmsRequest {
	private String mUrl;

	public void setData(String question) {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(AmsSession.sAmsRequestHost);
		sBuffer.append(AmsSession.sAmsRequestMethod);
		sBuffer.append(getRequestMethod());

		try {
			// URL-encoding keeps spaces and non-ASCII text intact in the query string; every Java
			// platform must support UTF-8, so the catch is not expected to run.
			question = URLEncoder.encode(question, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sBuffer.append(AmsSession.appendRequestParam("question", question));

		mUrl = sBuffer.toString();
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public String getRequestMethod() {
		return "question.getQuestionList";
	}

	public static final class GetQuestionListResponse extends GetBaseResponse {

		/**
		 * Cleared only on a non-zero status or empty data; a JSONException leaves it true.
		 */
		private boolean mIsSuccess = true;
		private ListEntry listEntry = new ListEntry();
		/**
		 * Root node whose answer list holds one QuestionData per keyword; each of those holds its
		 * own list of content/id entries.
		 */
		private QuestionData allData = new QuestionData();

		@Override
		public boolean getIsSuccess() {
			return mIsSuccess;
		}

		public QuestionData getContent() {
			return allData;
		}

		@Override
		public void parseFrom(AmsResult amsResult) {
			super.parseFrom(amsResult);
			if (getBaseContents().getStatus() != 0) {
				mIsSuccess = false;
			} else {
				String data = getBaseContents().getData();
				if (TextUtils.isEmpty(data)) {
					mIsSuccess = false;
				} else {
					try {
						JSONArray array = new JSONArray(data);
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								QuestionData questionData = new QuestionData();
								ListEntry interList = new ListEntry();

								JSONObject obj = array.optJSONObject(i);
								questionData.setKeyWord(obj.optString("keyWord"));
								// getJSONArray throws when answerList is absent or is not an
								// array, which ends the whole parse in the catch.
								JSONArray insideArray = obj.getJSONArray("answerList");

								for (int j = 0; j < insideArray.length(); j++) {
									QuestionData interData = new QuestionData();
									JSONObject ob = insideArray.optJSONObject(j);
									// The isNull checks leave content or id unset when the field
									// is missing or JSON null.
									if (!ob.isNull("content")) {
										interData.setContent(ob.optString("content"));
									}
									if (!ob.isNull("id")) {
										interData.setId(ob.optString("id"));
									}
									interList.add(interData);
								}
								questionData.setAnswerList(interList);
								listEntry.add(questionData);
							}
							// Attached only after every entry has parsed, so if an exception is
							// thrown, allData gets no answer list at all.
							allData.setAnswerList(listEntry);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}
	}
}
