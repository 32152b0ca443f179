/*
 * Wraps the server calls for check-ins (打卡), weight records, sport records, run details and
 * check-in photos as static methods. Each method builds a request object from its arguments and
 * hands it to AmsSession.execute. The callback parses the AmsResult into that request's response
 * class and reduces it to a single RequestListener call: REQUEST_SUCCESS with the parsed contents,
 * or REQUEST_FAILED with a message or null. setUserSportType differs: it goes through ApiClient
 * and hands its UtanCallback straight on. sendWeightDakaMsg builds on weightDakaRequest and, on
 * success, also saves the record locally, reloads group messages, posts a refresh event and shows
 * a toast.
 */
package com.sylalin.app.controller;

import android.text.TextUtils;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.daka.CreateSportCommitRequest;
import com.sylalin.ams.daka.DakaRequest;
import com.sylalin.ams.daka.DeleteSportRecordRequest;
import com.sylalin.ams.daka.DoPostDakaRequest;
import com.sylalin.ams.daka.GetDakaDetailByIdRequest;
import com.sylalin.ams.daka.GetDakaDetailByTypeRequest;
import com.sylalin.ams.daka.GetDakaInfoOfClassRequest;
import com.sylalin.ams.daka.GetRunDakaDetailRequest;
import com.sylalin.ams.daka.GetSportListOfUserRequest;
import com.sylalin.ams.daka.GetSportOfExpertRequest;
import com.sylalin.ams.daka.GetWeightDakaInfoOfClassRequest;
import com.sylalin.ams.daka.SetDakaPhotoRequest;
import com.sylalin.ams.daka.SetDevRunDakaDetailRequest;
import com.sylalin.ams.daka.SetRunDakaDetailRequest;
import com.sylalin.ams.daka.SharetoClassRunDakaDetailRequest;
import com.sylalin.ams.daka.WeightDakaRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.event.RefreshUserDetailEvent;
import com.sylalin.app.im.MessageHandler;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.DefaultHeader;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

import database.Message;
import database.RunSportData;

import de.greenrobot.event.EventBus;

import utan.renyuxian.R;

/**
 * The class holds no fields and every method is static, so each call builds its own request and
 * calls need no particular order.
 */
public class DakaManager {
	
	/*
	 * 结果码：0 表示成功，1 表示失败
	 */
	public static void dakaRequest(String room_id, String txt, String date, int from, String isShare, RequestListener listener){
		// A new request is made per call, and setData must run before execute so the room, text,
		// date, source and share flag travel with it.
		DakaRequest request = new DakaRequest();
		request.setData(room_id, txt, date, from, isShare);
		 // The method returns void, so the outcome reaches the caller only through this callback
		 // and the listener.
		 AmsSession.execute(request, new AmsSession.AmsCallback() {
			 
			 @Override
			 public void onResult(AmsRequest amsRequest, int code, AmsResult result) {
				 // With a null listener the request is still sent, but its outcome is never read.
				 if (listener != null) {
					// Failure is detected only by a null result here and by getIsSuccess below;
					// the code argument is never consulted. A null result gives REQUEST_FAILED
					// with a null payload, so listeners must accept null as well as a message
					// string.
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						// The raw result is parsed into the matching response class. getIsSuccess
						// then picks the branch, and getContents is the success payload, whose
						// type depends on the response class.
						DakaRequest.DakaResponse response = new DakaRequest.DakaResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							// The listener receives the payload as an Object and must cast it to
							// whatever DakaResponse produced.
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							//返回提示语
							if(response.getBaseContents().getStatus() == -101){
								// Statuses -101, -102 and -103 are replaced by local resource
								// strings named for an existing breakfast, lunch or dinner
								// check-in. For example, status -102 hands the listener the
								// tip_already_daka_lunch text instead of the server message.
								listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.tip_already_daka_breakfast));
							}else if (response.getBaseContents().getStatus() == -102) {
								listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.tip_already_daka_lunch));
							}else if (response.getBaseContents().getStatus() == -103) {
								listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.tip_already_daka_dinner));
							}else {
								// Any other failing status forwards getMsg from the base contents
								// unchanged.
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				 }
			 }
		 });
	}
	
	/**
	 * Fetches class check-in info for a numeric room id and a date string. Null results and
	 * failures map as in dakaRequest, but no status gets a local message.
	 */
	public static void getDakaInfoOfClass(long room_id, String date, RequestListener listener){
		GetDakaInfoOfClassRequest request = new GetDakaInfoOfClassRequest();
		request.setData(room_id, date);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetDakaInfoOfClassRequest.GetDakaInfoOfClassResponse response = new GetDakaInfoOfClassRequest.GetDakaInfoOfClassResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							// Success hands over the parsed contents of
							// GetDakaInfoOfClassResponse.
							listener.onResult(RequestListener.REQUEST_SUCCESS,response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	/**
	 * Looks up one member's check-in detail in a room for a date and type. The four values go to
	 * setData in the order received, and a failure passes only the server message.
	 */
	public static void getDakaDetailByTypeRequest(String room_id, String member_id, String date, int type, RequestListener listener){
		GetDakaDetailByTypeRequest request = new GetDakaDetailByTypeRequest();
		request.setData(room_id, member_id, date, type);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetDakaDetailByTypeRequest.GetDakaDetailByTypeResponse response = new GetDakaDetailByTypeRequest.GetDakaDetailByTypeResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS,response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	/**
	 * Fetches a check-in detail by type_id alone, with the same null, success and failure mapping
	 * as the other getters.
	 */
	public static void getDakaDetailByIdRequest(String type_id, RequestListener listener){
		GetDakaDetailByIdRequest request = new GetDakaDetailByIdRequest();
		request.setData(type_id);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetDakaDetailByIdRequest.GetDakaDetailByIdResponse response = new GetDakaDetailByIdRequest.GetDakaDetailByIdResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS,response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	/**
	 * Posts check-in content to a group with a date and an at value, all passed to setData as
	 * given.
	 */
	public static void doPostRequest(String group_id, String date, String content, String at, RequestListener listener){
		DoPostDakaRequest request = new DoPostDakaRequest();
		request.setData(group_id, date, content, at);
		AmsSession.execute(request, new AmsSession.AmsCallback() {
			

			@Override
			public void onResult(AmsRequest amsRequest, int code, AmsResult result) {
				 if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED, null);
						} else {
							DoPostDakaRequest.DoPostDakaResponse response = new DoPostDakaRequest.DoPostDakaResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								// The returned Message has its content replaced by the content
								// argument before the listener sees it. The listener therefore
								// gets exactly the text the caller sent, not the text the response
								// carried.
								Message message = response.getContents();
								message.setContent(content);
                                listener.onResult(RequestListener.REQUEST_SUCCESS, message);
							}else{
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					 }
			 }
		 });
	}
	/**
	 * 体重打卡，appMsgId 不会被发送，请求中固定传空字符串
	 */
	public static void weightDakaRequest(String appMsgId, int from, int type, int isShare, String data, RequestListener listener){
		// The request is built with from, type, isShare and the data string in that order.
		WeightDakaRequest request = new WeightDakaRequest();
		request.setData("", from, type, isShare, data);
		 AmsSession.execute(request, new AmsSession.AmsCallback() {
			 
			 @Override
			 public void onResult(AmsRequest amsRequest, int code, AmsResult result) {
				 if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						WeightDakaRequest.WeightDakaResponse response = new WeightDakaRequest.WeightDakaResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							//返回提示语
							if(response.getBaseContents().getStatus() == -101){
								listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.tip_already_daka_breakfast));
							}else if (response.getBaseContents().getStatus() == -102) {
								listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.tip_already_daka_lunch));
							}else if (response.getBaseContents().getStatus() == -103) {
								listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.tip_already_daka_dinner));
							}else if (response.getBaseContents().getStatus() == -104) {
								// Besides the three statuses that dakaRequest also maps, -104 is
								// mapped here to the tip_already_daka_weight resource. For
								// example, a repeated weight check-in reported as -104 shows that
								// local tip instead of getMsg.
								listener.onResult(RequestListener.REQUEST_FAILED, SylalinApplication.getApplication().getResources().getString(R.string.tip_already_daka_weight));
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				 }
			 }
		 });
	}
	/**
	 * Posts a fresh RefreshUserDetailEvent on the default EventBus, so every registered subscriber
	 * is told to refresh user details. It is called only after a successful weight check-in.
	 */
	private static void sendEventBus(){
	     RefreshUserDetailEvent event = new RefreshUserDetailEvent();
	     EventBus.getDefault().post(event);
	}
	         
	/**
	 * 体重打卡发送体重消息
	 */
	
	public static void sendWeightDakaMsg(WeightDakaData weightData){
		// A null weightData sends nothing, so no toast, event or save follows.
		if(weightData != null){
			// WeightUtils serializes the whole record into the data string. The request then uses
			// the record's own from and isShare values, a fixed type of 4 and an empty appMsgId.
			String msgContent = WeightUtils.getWeightDakaJson(weightData);
			 DakaManager.weightDakaRequest("", weightData.getFrom(), 4, weightData.getIsShare(), msgContent, new RequestListener() {
				
				 @Override
				 public void onResult(int isSuccess, Object obj) {
					 // On success the group message list is reloaded first, and only then is the
					 // server's copy of the record merged in.
					 if(isSuccess == RequestListener.REQUEST_SUCCESS){
						 MessageHandler.getInstance().getGroupMsgsList();
						 // Only a ListEntry with at least one entry is used. Its first entry is
						 // cast to WeightDakaData and any later entries are ignored.
						 if(obj != null && obj instanceof ListEntry){
						 	ListEntry list = (ListEntry) obj;
						 	if(list.getEntries().size() > 0){
						 		WeightDakaData weight = (WeightDakaData) list.getEntries().get(0);
						 		// The weight id, source and time are copied from the server's
						 		// entry into the caller's object before saving, so the stored
						 		// record carries the values the server assigned. All other fields
						 		// keep the caller's values.
						 		weightData.setWeightId(weight.getWeightId());
						 		weightData.setFrom(weight.getFrom());
						 		weightData.setTime(weight.getTime());
						 		// 打卡成功保存体重到本地
								WeightFunctionRepository.insertOrUpdate(weightData);
						 	}
						}
						// The refresh event and success toast run on every success, including when
						// no entry came back and nothing was saved locally.
						DakaManager.sendEventBus();
						SylalinToast.toastShow(SylalinApplication.getInstance().getResources().getString(R.string.weight_daka_success));
					 }else{
						 // A non-null failure payload becomes the toast text, with the
						 // weight_daka_falie string used when it is empty. A null payload, as sent
						 // for a null result, shows that same fallback string directly.
						 if (obj != null) {
							 String error = (String) obj;
							 if (TextUtils.isEmpty(error)) {
								 error = SylalinApplication.getInstance().getResources().getString(R.string.weight_daka_falie);
							}
							 SylalinToast.toastShow(error);
						}else {
							 SylalinToast.toastShow(SylalinApplication.getInstance().getResources().getString(R.string.weight_daka_falie));
						}
					 }
				 }
			 });
		}
	}
	
	/**
	 * Fetches class weight check-in info for a room id and date through
	 * GetWeightDakaInfoOfClassRequest, with the plain server message on failure.
	 */
	public static void getWeightDakaInfoOfClass(long room_id, String date, RequestListener listener){
		GetWeightDakaInfoOfClassRequest request = new GetWeightDakaInfoOfClassRequest();
		request.setData(room_id, date);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetWeightDakaInfoOfClassRequest.GetWeightDakaInfoOfClassResponse response = new GetWeightDakaInfoOfClassRequest.GetWeightDakaInfoOfClassResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	/**
	 * 删除运动
	 */
	public static void deleteSportRecord(String key, RequestListener listener){
		// The key is the only value sent. Success passes whatever DeleteSportRecordResponse
		// returns from getContents.
		DeleteSportRecordRequest request = new DeleteSportRecordRequest();
		request.setData(key);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else{
						DeleteSportRecordRequest.DeleteSportRecordResponse response = new DeleteSportRecordRequest.DeleteSportRecordResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
	
	public static void createSport(String content, String isShare, RequestListener listener){
		CreateSportCommitRequest request = new CreateSportCommitRequest();
		// This overload adds an app message id from MessageUtils.getAppMsgId, fetched anew on each
		// call, next to the content and share flag.
		request.setData(content, isShare, MessageUtils.getAppMsgId());
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else{
						CreateSportCommitRequest.CreateSportCommitResponse response = new CreateSportCommitRequest.CreateSportCommitResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
	
	/**
	 * This overload passes its ten string arguments to setData in the order received and adds no
	 * app message id. Both overloads parse the reply with the same response class and handle it
	 * the same way.
	 */
	public static void createSport(String havedid, String rooms, String snid, String rate, String data, String goal, String on, String off, String description, String id, RequestListener listener){
		CreateSportCommitRequest request = new CreateSportCommitRequest();
		request.setData(havedid, rooms, snid, rate, data, goal, on, off, description, id);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else{
						CreateSportCommitRequest.CreateSportCommitResponse response = new CreateSportCommitRequest.CreateSportCommitResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
	
	public static void setUserSportType(String sportName, UtanCallback utanCallback){
		// Before the request is built, the shared DefaultHeader instance is given the current push
		// token and user id, so the header set on that instance holds the present session values.
		DefaultHeader.getInstance().setYrToken(PsPushUserData.getYRToken()).setUserId(PsPushUserData.getUserId());
		// Posts to the same host AmsSession uses, naming the server method sport.setUserSportType
		// and sending sportName under the key sportname. The caller's UtanCallback receives the
		// reply directly, with none of the RequestListener mapping used elsewhere.
		ApiClient.post().url(AmsSession.sAmsRequestHost)
				   .setRequestMethod("sport.setUserSportType")
				   .addParams("sportname", sportName)
				   .build().execute(utanCallback);
	}
	
	public static void getSportListOfUser(long room_id,
			String date, RequestListener listener) {
		// Lists a user's sport records for a room id and date, passing the parsed contents on
		// success.
		GetSportListOfUserRequest request = new GetSportListOfUserRequest();
		request.setData(room_id, date);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetSportListOfUserRequest.GetSportListOfUserResponse response = new GetSportListOfUserRequest.GetSportListOfUserResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	public static void getSportOfExpert(String type_id,
			String date, RequestListener listener) {
		// Fetches expert sport data by type_id and date, with the same null, success and failure
		// mapping.
		GetSportOfExpertRequest request = new GetSportOfExpertRequest();
		request.setData(type_id, date);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						GetSportOfExpertRequest.GetSportOfExpertResponse response = new GetSportOfExpertRequest.GetSportOfExpertResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	public static void setRunDakaDetail(MapData map, int type, RequestListener listener) {
		SetRunDakaDetailRequest request = new SetRunDakaDetailRequest();
		// For type 1 only the map is set. For type 2 the map is set together with the value 2
		// through the two-argument setData.
		if (type == 1) {
			request.setData(map);
		}else if (type == 2) {
			request.setData(map, 2);
		}
		// Whichever setData ran, the reply is parsed as SetRunDakaDetailResponse and mapped like
		// the other calls.
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						SetRunDakaDetailRequest.SetRunDakaDetailResponse response = new SetRunDakaDetailRequest.SetRunDakaDetailResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	public static void setDevRunDakaDetail(RunSportData runSportData, RequestListener listener) {
		SetDevRunDakaDetailRequest request = new SetDevRunDakaDetailRequest();
		// Sends a run record held in a RunSportData object through SetDevRunDakaDetailRequest
		// rather than the MapData path that setRunDakaDetail uses.
		request.setData(runSportData);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						SetDevRunDakaDetailRequest.SetDevRunDakaDetailResponse response = new SetDevRunDakaDetailRequest.SetDevRunDakaDetailResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				 }
			}
		});
	}
	
	public static void getRunDakaDetail(String user_id, String date, RequestListener listener){
		GetRunDakaDetailRequest request = new GetRunDakaDetailRequest();
		// Reads run check-in detail for a user id and date. Failure passes the server message, and
		// a null result passes null.
		request.setData(user_id, date);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else{
						GetRunDakaDetailRequest.GetRunDakaDetailResponse response = new GetRunDakaDetailRequest.GetRunDakaDetailResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
	
	public static void setDakaPhoto(String date, String path, RequestListener listener){
		SetDakaPhotoRequest request = new SetDakaPhotoRequest();
		// Sends the date and path strings as given. Success hands back whatever
		// SetDakaPhotoResponse parsed.
		request.setData(date, path);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else{
						SetDakaPhotoRequest.SetDakaPhotoResponse response = new SetDakaPhotoRequest.SetDakaPhotoResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
	
	public static void sharetoClassRunDakaDetail(int needclass, RequestListener listener){
		SharetoClassRunDakaDetailRequest request = new SharetoClassRunDakaDetailRequest();
		// needclass is the only value sent, unchanged. The reply follows the same null, success
		// and failure mapping as every AmsSession call here.
		request.setData(needclass);
		AmsSession.execute(request, new AmsSession.AmsCallback() {

			@Override
			public void onResult(AmsRequest amsRequest, int code,
					AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else{
						SharetoClassRunDakaDetailRequest.SharetoClassRunDakaDetailResponse response = new SharetoClassRunDakaDetailRequest.SharetoClassRunDakaDetailResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
                            listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else{
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
}
