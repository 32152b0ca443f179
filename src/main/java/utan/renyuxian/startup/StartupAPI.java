/*
 * Static helpers for startup work: auto-login, a delayed switch to the Loft screen, loading chat
 * rooms into the local database, and fetching system messages, addresses, coupons, weight records
 * and hot words. Each request passes a RequestListener to a manager and turns the result into a
 * callback, stored records or preferences. getListOfChatroom records the outcome on the
 * application instance. On the remote path it stores groups and members before
 * startMessagePingService, which applies saved sign flags to groups already in the database.
 * getSystemMessage goes on to getAllAddress only on success.
 */
package utan.renyuxian.startup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.CouponManager;
import com.sylalin.app.controller.MessageManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.WeightManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.UserAddress;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.base.SystemMessageRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;
import database.SystemMessage;
import database.User;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartupAPI {
	/**
	 * Name of the preferences file and key where getHotWordListRequest stores the raw hot-word
	 * JSON string.
	 */
	public static String HOT_WORD_JSON = "hotWord.json";
	public static String HOT_WORD = "hot_word";
	
	/**
	 * A Handler built with no Looper binds to the thread that first loads this class, and gotoLoft
	 * posts its delayed runnables there.
	 */
	private static Handler mHandler = new Handler();
	
	public static void autoLogin(String account, String userId,String token, final StartRequestCallback callback){
		// Only the success code maps to onSuccess; every other result maps to onFailure, and data
		// is ignored.
		PsAuthenServiceL.AutoLogin(account, userId, token, new RequestListener() {
			@Override
			public void onResult(final int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					callback.onSuccess();
				}else{
					callback.onFailure();
				}
			}
		});
	}
	
	public static void gotoLoft(final Activity activity , final long delaymillis){
		// After the delay, Loft is started and the given activity is finished. The activity stays
		// referenced until the runnable runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, Loft.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}, delaymillis);
	}
	
	@SuppressWarnings("unchecked")
	public static void getListOfChatroom(final StartRequestCallback callback){
		// Users without a class skip the remote list. Customer service is fetched only when no
		// type-0 group is stored. The step is then marked successful, the chatroom flag is set to
		// false, and onSuccess runs on the caller's thread.
		if (!PsPushUserData.getUser().isHaveClass()) {
			if(GroupFunctionRepository.getGroupsByType(0).size() == 0) {
				getCustomerService();
			}
			SylalinApplication.getInstance().setGetListOfChatroomSuccess(true);
			startMessagePingService(false);
			callback.onSuccess();
			return;
		}
		
		
		ChatRomManager.getListOfChatRoom(PsPushUserData.getUserId(), new RequestListener() {
			@Override
			public void onResult(final int isSuccess, final Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if (null != data) {
						SylalinApplication.getInstance().setGetListOfChatroomSuccess(true);
						
						// Storing data and calling onSuccess happen on a new worker thread, so
						// callers that touch the UI must post back to the main thread.
						new Thread(new Runnable() {
							public void run() {
								
								insertGroupsData((List<Groups>) data);
								
								// The class flag is read again after the insert to decide the
								// chatroom flag.
								if (PsPushUserData.getUser().isHaveClass()){
									startMessagePingService(true);
								} else {
									startMessagePingService(false);
								}
							
								callback.onSuccess();
							}
							
						}).start();
					} else {
						// Both null data and a failed request mark the chat room list as not
						// loaded and report failure.
						SylalinApplication.getInstance().setGetListOfChatroomSuccess(false);
						callback.onFailure();
					}
				}else {
					SylalinApplication.getInstance().setGetListOfChatroomSuccess(false);
					callback.onFailure();
				}
			}
		});
	}
	
	/**
	 * Each group is saved first, then each member is stamped with that group's id and saved. For
	 * example, group 42 with 3 users gives 1 group write and 3 user writes carrying groupId 42.
	 */
	private static void insertGroupsData(List<Groups> data) {
		for (Groups groups : data) {
			L.d("获取聊天室列表后,插入聊天室列表:" + groups.getUsers().size()+" ==  "+groups.getName()+" == "+groups.getGroupId());
			GroupFunctionRepository.insertOrUpdate(groups);
			List<User> users = groups.getUsers();
			long groupId = groups.getGroupId();
			for (User user : users) {
				user.setGroupId(groupId);
				UserFunctionRepository.insertOrUpdate(user);
			}
		}
	}
	
	
	 public static void getCustomerService(){
		// The bill flag is sent as 1 or 0.
		ChatRomManager.getCustomerService(MessageUtils.getAppMsgId(), PsPushUserData.getIsBill() ? 1 : 0,new RequestListener() {
			@Override
			public void onResult(int isSuccess, Object data) {
				
			}
		});
	}
	
	 /**
	  * Stores the chatroom flag and applies the saved per-group sign status to the local groups.
	  */
	  private static void startMessagePingService( boolean isChatroomNotEmpty){
		 // The saved sign info is expected to be a JSON array of objects with groupId and isSign.
		 // For example, [{"groupId":7,"isSign":1}] sets isReport to 1 on group 7 if that group is
		 // stored.
		 SylalinApplication.getInstance().setChatroomNotEmpty(isChatroomNotEmpty);
		 String groupSignInfo = PsPushUserData.getUserGroupSignInfo();
		 // Any exception, parse errors included, is printed and stops the loop, so groups updated
		 // before it keep their new value.
		 try{
			 if(!TextUtils.isEmpty(groupSignInfo)) {
				 JSONArray groupSignArray = new JSONArray(groupSignInfo);
				 for(int i=0; i<groupSignArray.length(); i++) {
					 JSONObject signObject = groupSignArray.optJSONObject(i);
					 long groupId = signObject.optLong("groupId");
					 Groups groups = GroupFunctionRepository.getGroupForId(groupId);
					 // Entries for groups not stored locally are skipped.
					 if (null!=groups) {
							groups.setIsReport(signObject.optInt("isSign"));
							GroupRepository.insertOrUpdate(groups);
					 }
				 }
			 }
		 } catch (Exception e){
			 e.printStackTrace();
		 }
	 }
	  
	  public static void getSystemMessage(){ 	
		  // The last stored system message id is sent with the request.
		  MessageManager.getListOfSystem(PsPushUserData.getLastSysMsgId(), new RequestListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onResult(int isSuccess, Object data) {
					if (isSuccess == RequestListener.REQUEST_SUCCESS){
						ListEntry entry = (ListEntry)data;
						for (Entry obj : entry.getEntries()) {
							SystemMessage item = (SystemMessage) obj;
							SystemMessageRepository.insertOrUpdate(item);
						}
						// After the entries are stored, the newest stored message's id becomes the
						// new marker, and the unread count grows by the number received: 3 unread
						// plus 5 received gives 8.
						SystemMessage sysMsg = MessageFunctionRepository.getLastSystemMessage();
						if (sysMsg != null) {
							PsPushUserData.setLastSysMsgId(sysMsg.getMessageId());
							//系统消息未读数 
							int leftNum = PsPushUserData.getSysMsgUnreadNum();
							PsPushUserData.setSysMsgUnreadNum(entry.getEntries().size() + leftNum);
						}
						// Addresses are fetched only after a successful system message request.
						getAllAddress();
					}
				}
			});
	  }
	  
	  public static void getAllAddress(){
		  PsAuthenServiceL.getAllAddress(new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS){
					ListEntry entry = (ListEntry)data;
					for (int i = 0; i < entry.getEntries().size(); i ++){
						UserAddress address = (UserAddress)entry.getEntries().get(i);
						// Every address flagged as default is written in turn, so the last one in
						// the list wins.
						if (address.getIsDefault() == 1) {
							PsPushUserData.setUserAddress(address);
						}
					}
				}
			}
		});
	  }
	  
	  public static void getAllCouponList(final Loft.CouponCallback couponCallback){
		  CouponManager.getNewsAllCouponList(0, 1, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				// The UI is told true only when the request succeeds and returns a ListEntry with
				// at least one entry; every other case gives false.
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if (null != data && data instanceof ListEntry){
						ListEntry entry = (ListEntry) data;
						if (null != entry.getEntries() && entry.getEntries().size() > 0) {
							couponCallback.showCouponInUi(true);
						}else{
							couponCallback.showCouponInUi(false);
						}
					}else{
						couponCallback.showCouponInUi(false);
					}
				}else{
					couponCallback.showCouponInUi(false);
				}
			}
		});
	  }
	
	  public static void getProfile(String userId){
		
		PsAuthenServiceL.getUserProfile(userId, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if (data != null && data instanceof User){
					}
				}
			}
		});
	  }
	  
	  public static void getHistoryWeightRecord(final String userId,final GetRecordCallback callback){
			WeightManager.getRecord(new RequestListener() {
				@Override
				public void onResult(int isSuccess, Object data) {
					
					// The profile fetch runs whenever the user has a class, whatever the weight
					// result; data is passed on unchanged.
					if(PsPushUserData.getUser().isHaveClass()){
						getProfile(userId);
					}
					if (isSuccess == RequestListener.REQUEST_SUCCESS){
						callback.onSuccess(data);
					} else {
						callback.onFailure();
					}
				}
			});
		}
	  
	  public static void getHotWordListRequest(){
		  PsAuthenServiceL.getHotWordListRequest(new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS ){
					String hotStringJson = (String) data;
					// Mode 0 is private mode, and commit writes synchronously before the callback
					// returns. On failure, data is cast to String and shown as a toast.
					SharedPreferences spf = SylalinApplication.getInstance().getSharedPreferences(HOT_WORD_JSON, 0);
					SharedPreferences.Editor editor = spf.edit();
					editor.putString(HOT_WORD, hotStringJson);
					editor.commit();
				}else{
					SylalinToast.toastShow((String)data);
				}
			}
		});
	  }
	  

}
