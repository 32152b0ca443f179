/*
 * Wraps each server call for accounts, orders, addresses and profiles in a static method. Each
 * method fills a request object, hands it to AmsSession.execute, and turns the asynchronous reply
 * into one RequestListener.onResult call. Each callback first checks that a listener exists, then
 * reports a null AmsResult as a failure with a null payload. Otherwise it parses a fresh response
 * object, whose success flag chooses what is passed on: usually the parsed contents or the
 * server's message. A few calls also write to PsPushUserData, the shared session store: start-up
 * and ping store control parameters, the login variants open a session, logout clears it, and a
 * profile fetch for the current user saves that profile.
 */
package com.sylalin.app.push;

import android.text.TextUtils;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.AmsSession.AmsCallback;
import com.sylalin.ams.account.AutoLoginRequest;
import com.sylalin.ams.account.AutoLoginRequest.AutoLoginResponse;
import com.sylalin.ams.account.DelPhotoWallRequest;
import com.sylalin.ams.account.DelPhotoWallRequest.DelPhotoWallResponse;
import com.sylalin.ams.account.ExportApplyRequest;
import com.sylalin.ams.account.ExportApplyRequest.ExportApplyResponse;
import com.sylalin.ams.account.GetAllAddressRequest;
import com.sylalin.ams.account.GetAllAddressRequest.GetAllAddressResponse;
import com.sylalin.ams.account.GetCaseListRequest;
import com.sylalin.ams.account.GetCaseListRequest.GetCaseListResponse;
import com.sylalin.ams.account.GetFirstDakaTimeRequest;
import com.sylalin.ams.account.GetFirstDakaTimeRequest.GetFirstDakaTimeResponse;
import com.sylalin.ams.account.GetHotWordListRequest;
import com.sylalin.ams.account.GetHotWordListRequest.GetHotWordListResponse;
import com.sylalin.ams.account.GetPhotoWallRequest;
import com.sylalin.ams.account.GetPhotoWallRequest.GetPhotoWallResponse;
import com.sylalin.ams.account.GetProfileOfExpertResquest;
import com.sylalin.ams.account.GetProfileOfExpertResquest.GetProfileOfExpertResponse;
import com.sylalin.ams.account.GetProfileOfTimerByDayRequest;
import com.sylalin.ams.account.GetProfileOfTimerRequest;
import com.sylalin.ams.account.GetProfileOfTimerRequest.GetProfileOfTimerResponse;
import com.sylalin.ams.account.GetProfileRequest;
import com.sylalin.ams.account.GetProfileRequest.GetProfileResponse;
import com.sylalin.ams.account.GetRyQuanRequest;
import com.sylalin.ams.account.GetRyQuanRequest.GetRyQuanResponse;
import com.sylalin.ams.account.GetUBeanRequest;
import com.sylalin.ams.account.GetUBeanRequest.GetUBeanResponse;
import com.sylalin.ams.account.GetUserSportOfDayRequest;
import com.sylalin.ams.account.GetUserSportOfDayRequest.GetUserSportOfDayResponse;
import com.sylalin.ams.account.LoginOfExportRequest;
import com.sylalin.ams.account.LoginRequest;
import com.sylalin.ams.account.LoginRequest.LoginResponse;
import com.sylalin.ams.account.LogoutRequest;
import com.sylalin.ams.account.LogoutRequest.LogOutResponse;
import com.sylalin.ams.account.RegisterRequest;
import com.sylalin.ams.account.RegisterRequest.RegisterResponse;
import com.sylalin.ams.account.SendSMSRegisterRequest;
import com.sylalin.ams.account.SendSMSRegisterRequest.SendSMSRegisterResponse;
import com.sylalin.ams.account.SetLocationRequest;
import com.sylalin.ams.account.SetLocationRequest.SetLocationResponse;
import com.sylalin.ams.account.SetPhotoWallRequest;
import com.sylalin.ams.account.SetPhotoWallRequest.SetPhotoWallResponse;
import com.sylalin.ams.account.SetPwdRequest;
import com.sylalin.ams.account.SetPwdRequest.SetPwdResponse;
import com.sylalin.ams.account.SetRemarkRequest;
import com.sylalin.ams.account.SetRemarkRequest.SetRemarkResponse;
import com.sylalin.ams.account.SetReportRequest;
import com.sylalin.ams.account.SetReportRequest.SetReportResponse;
import com.sylalin.ams.account.SetUserAuthorityRequest;
import com.sylalin.ams.account.SetUserAuthorityRequest.SetUserAuthorityResponse;
import com.sylalin.ams.account.SetUserAutoReplyRequest;
import com.sylalin.ams.account.SetUserAutoReplyRequest.SetUserAutoReplyResponse;
import com.sylalin.ams.account.SetUserInfoRequest;
import com.sylalin.ams.account.SetUserInfoRequest.SetUserInfoResponse;
import com.sylalin.ams.account.UserAddressRequest;
import com.sylalin.ams.account.UserAddressRequest.UserAddressResponse;
import com.sylalin.ams.account.UserInfoAddressSaveRequest;
import com.sylalin.ams.account.UserInfoAddressSaveRequest.InfoAddressSaveResponse;
import com.sylalin.ams.account.UserOauthRequest;
import com.sylalin.ams.account.UserOauthRequest.UserOtherLoginResponse;
import com.sylalin.ams.product.GetPostageRequest;
import com.sylalin.ams.product.GetPostageRequest.GetPostageResponse;
import com.sylalin.ams.product.PackInfoRequest;
import com.sylalin.ams.product.PackInfoRequest.PackInfoResponse;
import com.sylalin.ams.product.PackRequest;
import com.sylalin.ams.product.PackRequest.PackDataResponse;
import com.sylalin.ams.product.PsOrderInfoRequest;
import com.sylalin.ams.product.PsOrderInfoRequest.PsOrderInfoResponse;
import com.sylalin.ams.product.SetNumRequest;
import com.sylalin.ams.product.SetNumRequest.SetNumResponse;
import com.sylalin.ams.system.CheckAppVersionRequest;
import com.sylalin.ams.system.CheckAppVersionRequest.CheckAppVersionResponse;
import com.sylalin.ams.system.PingRequest;
import com.sylalin.ams.system.PingRequest.PingResponse;
import com.sylalin.ams.system.StartUpRequest;
import com.sylalin.ams.system.StartUpRequest.StartUpResponse;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.account.Account;
import com.sylalin.app.ui.account.SetExpertInfoRequest;
import com.sylalin.app.ui.account.SetExpertInfoRequest.SetExpertInfoResponse;

import database.User;

import java.util.Date;

import org.json.JSONObject;

import utan.renyuxian.R;

/**
 * Has only static methods and no fields. Every method returns void, so the listener captured by
 * each anonymous AmsCallback is the only way a caller learns the outcome or receives data.
 */
public class PsAuthenServiceL {
	
	public static void StartUp(final String deviceToken,final RequestListener listener
			){
		// The device token is the only input. The reply's contents carry both the control
		// parameters and the auto-click URL stored below.
		StartUpRequest startUp = new StartUpRequest();
		startUp.setData(deviceToken);
		AmsSession.execute(startUp, new AmsCallback() {	
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				// Reporting and the PsPushUserData writes both sit inside this check. A call with
				// a null listener still sends the request but leaves the stored control parameters
				// and URL unchanged.
				if (listener != null) {
					if (result == null) {
						// A null AmsResult becomes a failure with a null payload. Listeners can
						// tell it apart from a server rejection, which carries a message string.
						listener.onResult(RequestListener.REQUEST_FAILED,null);
					} else {
						// A new response object parses each raw result. getIsSuccess then reflects
						// the status inside the reply, a case separate from the null-result branch
						// above.
						StartUpResponse response = new StartUpResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							// Both values are stored before the listener runs, so a listener that
							// reads PsPushUserData in its callback already sees the new control
							// parameters and URL.
							PsPushUserData.setControlParams(response.getContents().getControlParams());
							PsPushUserData.setAutoClickUrl(response.getContents().getAutoClickUrl());
							listener.onResult(RequestListener.REQUEST_SUCCESS,response.getContents());
						} else {
							// On a server-side failure the payload is the message from the base
							// contents. With REQUEST_FAILED a listener may therefore receive
							// either a String or null.
							listener.onResult(RequestListener.REQUEST_FAILED,response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
		
	} 
	
	
	
	/**
	 * Sends the typed account and password. On success it records the account string and opens the
	 * session in PsPushUserData before telling the listener.
	 */
	public static void Login(final String account, final String pwd,
			final RequestListener listener) {
		LoginRequest login = new LoginRequest();
		login.setData(account, pwd);
		AmsSession.execute(login, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						LoginResponse response = new LoginResponse(); 
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							// The instanceof test also rejects null contents. In that case nothing
							// is stored, yet REQUEST_SUCCESS is still reported below with those
							// same contents.
							if(response.getContents() instanceof Account){
								// The typed account string is saved first, then the server's
								// Account object goes to PsPushUserData.Login. The listener runs
								// only after both writes.
								PsPushUserData.setUserAccount(account);
								PsPushUserData.Login((Account)response.getContents());
							}
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Follows the same path as Login but sends LoginOfExportRequest. The reply is still parsed
	 * with LoginResponse, the same parser Login uses.
	 */
	public static void LoginOfExport(final String account, final String pwd,
			final RequestListener listener) {
		LoginOfExportRequest login = new LoginOfExportRequest();
		login.setData(account, pwd);
		AmsSession.execute(login, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						LoginResponse response = new LoginResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							if(response.getContents() instanceof Account){
								PsPushUserData.setUserAccount(account);
								Account coachAccount = (Account)response.getContents();
								// The returned user is flagged with setIsBill(true) before the
								// session is stored. getUserProfile later copies
								// PsPushUserData.getIsBill() onto refreshed profiles of the
								// current user, so the flag carries over into cached profiles.
								coachAccount.getUser().setIsBill(true);
								PsPushUserData.Login(coachAccount);
							}
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}

		});
	}
	
	/**
	 * Local session state is cleared only after the server confirms the logout. A null result or a
	 * server failure leaves PsPushUserData untouched and only reports the failure.
	 */
	public static void Logout(final RequestListener listener){
		LogoutRequest logout = new LogoutRequest();
		logout.setData();
		AmsSession.execute(logout, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						LogOutResponse response = new LogOutResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							
							PsPushUserData.Logout();
							// The success payload is a localized confirmation string read from the
							// application's resources, not parsed contents.
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									SylalinApplication.getApplication().getString(R.string.logout_success));
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
	
	/**
	 * Resumes a session from stored account, user id and token. Unlike Login, it does not call
	 * setUserAccount, and it passes the parsed contents straight to PsPushUserData.Login without
	 * an instanceof check.
	 */
	public static void AutoLogin(final String account, final String userId,
			final String token, final RequestListener listener) {
		AutoLoginRequest autoLogin = new AutoLoginRequest();
		autoLogin.setData(account, userId, token);
		AmsSession.execute(autoLogin, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						AutoLoginResponse response = new AutoLoginResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							
							// The session is opened before the listener is told, the same order
							// Login uses, so listener code sees the logged-in state.
							PsPushUserData.Login(response.getContents());
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Sends an empty ping. On success it refreshes the stored control parameters from the reply.
	 */
	public static void Ping(final RequestListener listener){
		PingRequest ping = new PingRequest();
		ping.setData();
		AmsSession.execute(ping, new AmsCallback() {
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						PingResponse response = new PingResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							// Here the whole ping contents are the control parameters. They
							// replace the values StartUp stored, while the auto-click URL StartUp
							// saved is left as it was.
							PsPushUserData.setControlParams(response.getContents());
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}
			
		});
	}
	
	//获取用户个人中心 
	public static void getUserProfile(final String userId, final RequestListener listener) {
		// An empty or null userId returns at once. No request is sent and the listener is never
		// called, so a caller waiting on the listener gets no reply in this case.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		GetProfileRequest profile = new GetProfileRequest();
		profile.setData(userId);
		AmsSession.execute(profile, new AmsCallback() {

			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,null);
					} else {
						GetProfileResponse response = new GetProfileResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							// The profile is cached only when its id equals
							// PsPushUserData.getUserId(). Profiles of other users pass straight to
							// the listener without touching local state.
							if(userId.equals(PsPushUserData.getUserId())){
								User user = response.getContents();
								// The parsed user's isBill is overwritten with the locally held
								// flag before saving. This keeps a flag set by LoginOfExport in
								// place across profile refreshes.
								user.setIsBill(PsPushUserData.getIsBill());
								PsPushUserData.saveUserProfile(user);
							}
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}
				
		});
	}
	
	
	/**
	 * Builds a JSON body that holds only the profile fields that are not empty, so blank fields
	 * are left out of the update. For example, a User with only a height and a sex yields an
	 * object with just the height and sex keys.
	 */
	public static void setUserInfoRequest(User info, final RequestListener listener){
		SetUserInfoRequest request = new SetUserInfoRequest();
		// A null info or a JSON error throws inside this block. The exception is only printed, and
		// the method still goes on to AmsSession.execute below.
		try {
			JSONObject obj = new JSONObject();
			if(!TextUtils.isEmpty(info.getAvatar())){
				obj.put("avatar", info.getAvatar());
			}
			if(!TextUtils.isEmpty(info.getHeight())){
				obj.put("height",info.getHeight());
			}
			if(!TextUtils.isEmpty(info.getWeight())){
				obj.put("weight", info.getWeight());
			}
			if(!TextUtils.isEmpty(info.getTarget_weight())){
				obj.put("target_weight",info.getTarget_weight());
			}
			if(!TextUtils.isEmpty(info.getRealName())){
				obj.put("realname", info.getRealName());
			}
			if(!TextUtils.isEmpty(info.getIntro())){
				obj.put("intro", info.getIntro());
			}
			if(!TextUtils.isEmpty(info.getBirthday())){
				obj.put("birthday", info.getBirthday());
			}
			// sex is written with no emptiness check, so the body always has at least this one key
			// even when every other field was skipped.
			obj.put("sex", info.getSex());
			request.setData(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,null);
					} else {
						SetUserInfoResponse response = new SetUserInfoResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							// Success reports Boolean true instead of parsed contents, so
							// listeners of this call read the payload as a flag.
							listener.onResult(RequestListener.REQUEST_SUCCESS,true);
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}
				
		});
	}
	
	/**
	 * Third-party login. setData takes socialType before openId, the reverse of this method's
	 * parameter order. A successful reply opens the session via PsPushUserData.Login, but, unlike
	 * Login, setUserAccount is not called.
	 */
	public static void loginUserByOtherType(String accessToken, String openId, String socialType, String auth, final RequestListener listener){
		UserOauthRequest request = new UserOauthRequest();
		request.setData(accessToken, socialType, openId, auth);
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				 if (listener != null) {
					 if (result == null) {
						 listener.onResult(RequestListener.REQUEST_FAILED, null);
					 } else {
						 UserOtherLoginResponse response = new UserOauthRequest.UserOtherLoginResponse();
						 response.parseFrom(result);
						 if (response.getIsSuccess()) {
							 PsPushUserData.Login(response.getContents());
							 listener.onResult(RequestListener.REQUEST_SUCCESS,
									 response.getContents());
						 } else {
							 listener.onResult(RequestListener.REQUEST_FAILED,
									 response.getBaseContents().getMsg());
						 }
					 }
				 }
			}
		});
	}
	
	/**
	 * Places an order by passing the address id, the caller-built JSON, payment source, memo and
	 * coupon id unchanged to PackRequest. On success it delivers getContent(), the singular
	 * accessor this response type exposes.
	 */
	public static void OrderPackRequest(int addrId, String json, int payFrom, String memo,String couponId,final RequestListener listener){
		PackRequest request = new PackRequest();
		request.setData(addrId, json, payFrom, memo, couponId);
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				
				if (listener!=null) {
					// Returns right after reporting the null result. This has the same effect as
					// the else branch the neighbouring methods use.
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
						return;
					}
					PackDataResponse response = new PackDataResponse();
					response.parseFrom(result);
					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS,
								response.getContent());
					} else {
						listener.onResult(RequestListener.REQUEST_FAILED,
								response.getBaseContents().getMsg());
					}
					
				}
			
			}
		});
	}
	/**
	 * Sends an id and a count. Success reports a null payload, so listeners learn only the outcome
	 * code, and failure carries the server message.
	 */
	public static void SetOrderNumRequest(int id,int num,final RequestListener listener){
		SetNumRequest request = new SetNumRequest();
		request.setData(id, num);
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				
				if (listener!=null) {
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
						return;
					}
					SetNumResponse response =new SetNumResponse();
					response.parseFrom(result);
					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS,
								null);
					} else {
						listener.onResult(RequestListener.REQUEST_FAILED,
								response.getBaseContents().getMsg());
					}
					
					
				}
				
			}
		});
	}
	
	/**
	 * Fetches order details by id and forwards the parsed contents unchanged. No local state is
	 * touched on either outcome.
	 */
	public static void GetPsOrderInfoRequest(int id, final RequestListener listener){
		PsOrderInfoRequest request =new PsOrderInfoRequest();
		request.setData(id);
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener!=null) {
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						PsOrderInfoResponse response = new PsOrderInfoResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
				
			}
		});
	}
	
	/**
	 * Sends the caller's JSON as is. The success payload comes from getData() rather than
	 * getContents(), the accessor this response type provides.
	 */
	public static void GetOrderPostageRequest(String json, final RequestListener listener){
		GetPostageRequest request = new GetPostageRequest();
		request.setData(json);
		AmsSession.execute(request, new AmsCallback() {
		
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener!=null) {
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					}else {
						GetPostageResponse response = new GetPostageResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getData());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
				
			
			}
		});
	}
	/**
	 * All eight strings pass through to the request in the order given, including id and isDefault
	 * as strings. The parsed contents are returned on success and nothing is cached locally.
	 */
	public static void UserInfoAddressSave(String realName, String mobile,String provinsid,String cityid,String address,String id,String isDefault,String usercid, final RequestListener listener){
		UserInfoAddressSaveRequest request = new UserInfoAddressSaveRequest();
		request.setData(realName, mobile, provinsid,cityid, address, id, isDefault, usercid);
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener!=null) {
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else {
						InfoAddressSaveResponse response = new InfoAddressSaveResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
				
			}
		});
	}
	/**
	 * Uses the same early-return shape as OrderPackRequest and delivers
	 * PackInfoResponse.getContent() on success.
	 */
	public static void packOrderInfoRequest(int id,final RequestListener listener){
		PackInfoRequest request = new PackInfoRequest();
		request.setData(id);
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener!=null) {
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
						return;
					}
					PackInfoResponse response =new PackInfoResponse();
					response.parseFrom(result);
					if (response.getIsSuccess()) {
						listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContent());
					}else {
						listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
					}
				}
			}
		});
	}
	
	/**
	 * setData() with no arguments is still called before execute, the same as the other
	 * argument-less requests such as Logout and Ping.
	 */
	public static void getUserAddressRequest(final RequestListener listener){
		UserAddressRequest request = new UserAddressRequest();
		request.setData();
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener!=null) {
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else {
						UserAddressResponse response = new UserAddressResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}
	
	
	
	/**
	 * Follows the same path as getUserAddressRequest but with GetAllAddressRequest and its own
	 * response type. Contents are forwarded unchanged.
	 */
	public static void getAllAddress(final RequestListener listener){
		GetAllAddressRequest request = new GetAllAddressRequest();
		request.setData();
		AmsSession.execute(request, new AmsCallback() {
			
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener!=null) {
					if (result==null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					}else {
						GetAllAddressResponse response  = new GetAllAddressResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						}else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
				
			}
		});	}
	
	/**
	 * Sends mobile, name, password and SMS code in that order. Success returns the parsed
	 * contents, but nothing is written to PsPushUserData, so registering does not by itself open a
	 * session here.
	 */
	public static void PostPsUserRegisterRequest(String mobile, String realname,String password, String phoneAuthenticationCode,  final RequestListener listener) {
		RegisterRequest psrequest = new RegisterRequest();
		psrequest.setData(mobile,  realname, password,phoneAuthenticationCode);

		 AmsSession.execute(psrequest, new AmsCallback() {
			
			 @Override
			 public void onResult(AmsRequest req, int cb, AmsResult result) {
				 if (listener != null) {
					 if (result == null) {
						 listener.onResult(RequestListener.REQUEST_FAILED, null);
					 } else {
						 RegisterResponse response = new RegisterRequest.RegisterResponse();
						 response.parseFrom(result);
						 if (response.getIsSuccess()) {
							 listener.onResult(RequestListener.REQUEST_SUCCESS,
									 response.getContents());
						 } else {
							 listener.onResult(RequestListener.REQUEST_FAILED,
									 response.getBaseContents().getMsg());
						 }
					 }
				 }
			 }

		 });
	 }

	/**
	 * Sends the mobile number and the SMS type string to request a code. A code obtained this way
	 * is what the register and set-password calls take as their phoneAuthenticationCode argument.
	 */
	public static  void  GetPsUserSendSmsOfRegisterRequest(String mobile,String smstype, final RequestListener listener) {
		SendSMSRegisterRequest psRequest = new SendSMSRegisterRequest();
		psRequest.setData(mobile,smstype);

		AmsSession.execute(psRequest, new AmsCallback() {

			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						SendSMSRegisterResponse response = new SendSMSRegisterResponse();
						response.parseFrom(result);
						// Success carries a null payload. Failure carries response.getContents()
						// instead of the base message used elsewhere, so the failure payload has
						// whatever type SendSMSRegisterResponse returns.
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									null);	
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getContents());
						}
					}
				}
			}

		});
	}
	/**
	 * Sends mobile, new password and SMS code. PsPushUserData is not updated, so any stored
	 * session stays as it was after a successful change.
	 */
	public static  void  PostPsUserSetPwdRequest(String mobile, String password, String phoneAuthenticationCode,final RequestListener listener) {
		SetPwdRequest	psRequest = new SetPwdRequest();
		psRequest.setData(mobile,password,phoneAuthenticationCode);

		AmsSession.execute(psRequest, new AmsCallback() {

			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED,
								null);
					} else {
						SetPwdResponse response = new SetPwdResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());	
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED,
									response.getBaseContents().getMsg());
						}
					}
				}
			}

		});	    }
	
	/**
	 * Sends the target user id and the remark text. The parsed contents are forwarded on success
	 * and the server message on failure.
	 */
	public static void PostSetRemarkRequest(String remarkUserid, String remarkName, final RequestListener listener) {
		SetRemarkRequest remarkReq = new SetRemarkRequest();
		remarkReq.setData(remarkUserid,remarkName);
		AmsSession.execute(remarkReq, new AmsCallback() {
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if(listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						SetRemarkResponse response = new SetRemarkResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
	}

	/**
	 * On success the payload is the server's message string, the same field failures use. The
	 * listener therefore receives text on both outcomes and must rely on the code to tell them
	 * apart.
	 */
	public static void PostSetReportRequest(long groupId, final RequestListener listener) {
		SetReportRequest reportReq = new SetReportRequest();
		reportReq.setData(groupId);
		AmsSession.execute(reportReq, new AmsCallback() {
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(RequestListener.REQUEST_FAILED, null);
					} else {
						SetReportResponse response = new SetReportResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS, response.getBaseContents().getMsg());
						} else {
							listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
						}
					}
				}
			}
		});
		
	}
	
	
		/**
		 * isOpen goes out as an int with the reply text. Like PostSetReportRequest, both outcomes
		 * deliver the base message string rather than parsed contents.
		 */
		public static void setUserAutoReplyRequest(int isOpen, String replyContent, final RequestListener listener) {
			SetUserAutoReplyRequest replyReq = new SetUserAutoReplyRequest();
			replyReq.setData(isOpen, replyContent);
			AmsSession.execute(replyReq, new AmsCallback() {
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED, null);
						} else {
							SetUserAutoReplyResponse response = new SetUserAutoReplyResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getBaseContents().getMsg());
							} else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
	
 	/**
 	 * Both failure paths pass the literal code 1, while success uses REQUEST_SUCCESS and delivers
 	 * the parsed contents. Listeners of this call compare against those values.
 	 */
 	public static void CheckAppVersion(final RequestListener listener) {
		CheckAppVersionRequest request = new CheckAppVersionRequest();
		request.setData();
		AmsSession.execute(request, new AmsCallback() {
			@Override
			public void onResult(AmsRequest req, int cb, AmsResult result) {
				if (listener != null) {
					if (result == null) {
						listener.onResult(
								1, null);
					} else {
						CheckAppVersionResponse response = new CheckAppVersionResponse();
						response.parseFrom(result);
						if (response.getIsSuccess()) {
							listener.onResult(RequestListener.REQUEST_SUCCESS,
									response.getContents());
						} else {
							listener.onResult(
									1, response
											.getBaseContents().getMsg());
						}
					}
				}
			}

		});
	}
	 	
	 	//获取用户动态列表 
		public static void getProfileOfTimer(String userId, long lastId,String pageType, final RequestListener listener) {
			// userId is passed to the request and also to the response constructor, so parsing can
			// see which user was asked for. The anonymous callback can capture it because it is
			// never reassigned.
			GetProfileOfTimerRequest request = new GetProfileOfTimerRequest();
			request.setData(userId, lastId,pageType);
			AmsSession.execute(request, new AmsCallback() {

				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetProfileOfTimerResponse response = new GetProfileOfTimerResponse(userId);
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS,response.getContent());
							} else {
								listener.onResult(RequestListener.REQUEST_FAILED,response.getBaseContents().getMsg());
							}
						}
					}
				}
					
			});
		}
		
		//个人中心如愿圈
		public static void getUserCenterRyQuan(String userId, long lastId, final RequestListener listener) {
			// Pages with lastId as getProfileOfTimer does, but the response object takes no
			// constructor argument and success delivers getContents().
			GetRyQuanRequest request = new GetRyQuanRequest();
			request.setData(userId, lastId);
			AmsSession.execute(request, new AmsCallback() {

				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetRyQuanResponse response = new GetRyQuanResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS,response.getContents());
							} else {
								listener.onResult(RequestListener.REQUEST_FAILED,response.getBaseContents().getMsg());
							}
						}
					}
				}
					
			});
		}
		
		//申请成为导师 
		public static void exportApply(String name, int sex, int excelSkill, String mobile, String weixin, String image, String introduction, final RequestListener listener) {
			// All seven fields pass through in order. Both outcomes report the base message text
			// rather than parsed contents, so the listener gets a string either way.
			ExportApplyRequest request = new ExportApplyRequest();
			request.setData(name, sex, excelSkill, mobile, weixin, image, introduction);
			AmsSession.execute(request, new AmsCallback() {

				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							ExportApplyResponse response = new ExportApplyResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS,response.getBaseContents().getMsg());
							} else {
								listener.onResult(RequestListener.REQUEST_FAILED,response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		//根据用户Id，日期获取用户发表说说列表
		public static void getProfileOfTimerByDay(String userId, Date day, 
				final RequestListener listener) {
			// Reuses GetProfileOfTimerResponse, built with the same userId, to parse the by-day
			// reply. Both methods therefore deliver the same getContent() type. Failures here use
			// the literal code 1.
			GetProfileOfTimerByDayRequest request = new GetProfileOfTimerByDayRequest();
			request.setData(userId, day);
			AmsSession.execute(request, new AmsCallback() {

				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(
									1,
									null);
						} else {
							GetProfileOfTimerResponse response = new GetProfileOfTimerResponse(userId);
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS,
										response.getContent());
							} else {
								listener.onResult(
										1,
										response.getBaseContents().getMsg());
							}
						}
					}
				}
				
			});
		}
		
		/**
		 * lastId, caseTag and type go straight into the request. Both failure paths use the
		 * literal code 1, and success delivers getContent().
		 */
		public static void getCaseListRequest(int lastId, int caseTag, int type, final RequestListener listener) {
			GetCaseListRequest request = new GetCaseListRequest();
			request.setData(lastId, caseTag, type);
			AmsSession.execute(request, new AmsCallback() {

				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(
									1,
									null);
						} else {
							GetCaseListResponse response = new GetCaseListResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS,
										response.getContent());
							} else {
								listener.onResult(
										1,
										response.getBaseContents().getMsg());
							}
						}
					}
				}
				
			});
		}
		
		public static void setUserAuthorityRequest(String userIds, int authorityType, int subType, int status,
				final RequestListener listener) {
			// A subType of -1 selects the three-argument setData overload, which leaves subType
			// out of the request. Any other value, including 0, is sent. For example, subType 2
			// takes this branch and subType -1 takes the else branch.
			if (subType != -1) {
				SetUserAuthorityRequest request = new SetUserAuthorityRequest();
				request.setData(userIds, authorityType, subType, status);
				AmsSession.execute(request, new AmsCallback() {

					@Override
					public void onResult(AmsRequest req, int cb, AmsResult result) {
						if (listener != null) {
							if (result == null) {
								listener.onResult(
										1,
										null);
							} else {
								SetUserAuthorityResponse response = new SetUserAuthorityResponse();
								response.parseFrom(result);
								if (response.getIsSuccess()) {
									// Success is reported with the literal code 0 and failure with
									// 1, instead of the RequestListener constants used by most
									// methods here.
									listener.onResult(
											0,
											response.getContents());
								} else {
									listener.onResult(
											1,
											response.getBaseContents().getMsg());
								}
							}
						}
					}

				});
			} else {
				// This branch differs from the one above only in the setData call. The callbacks
				// are identical, so a change to reply handling has to be made in both.
				SetUserAuthorityRequest request = new SetUserAuthorityRequest();
				request.setData(userIds, authorityType, status);
				AmsSession.execute(request, new AmsCallback() {

					@Override
					public void onResult(AmsRequest req, int cb, AmsResult result) {
						if (listener != null) {
							if (result == null) {
								listener.onResult(
										1,
										null);
							} else {
								SetUserAuthorityResponse response = new SetUserAuthorityResponse();
								response.parseFrom(result);
								if (response.getIsSuccess()) {
									listener.onResult(
											0,
											response.getContents());
								} else {
									listener.onResult(
											1,
											response.getBaseContents().getMsg());
								}
							}
						}
					}

				});
			}
			
		}
		
		
		/**
		 * Sends longitude and latitude as doubles with the short address and province. The server
		 * result is forwarded, but no location is cached locally.
		 */
		public static void PostPsUserSetLocationRequest(double longitude,double latitude,String shortAddress,String province,  final RequestListener listener) {
			SetLocationRequest request = new SetLocationRequest();
			request.setData(longitude,latitude,shortAddress,province);
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							SetLocationResponse response =new SetLocationResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		/**
		 * day is a String here, unlike the Date taken by getProfileOfTimerByDay, so any formatting
		 * is left to the caller before this call.
		 */
		public static void getUserSportOfDay(String userId, String day,  final RequestListener listener) {
			GetUserSportOfDayRequest request = new GetUserSportOfDayRequest();
			request.setData(userId, day);
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetUserSportOfDayResponse response =new GetUserSportOfDayResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		/**
		 * Pages with a long offsetId next to the user id and forwards the parsed contents. The
		 * request class name is spelled Resquest and must be referred to that way.
		 */
		public static void GetProfileOfExpert(String userid, long offsetId, final RequestListener listener) {
			GetProfileOfExpertResquest request = new GetProfileOfExpertResquest();
			request.setData(userid,offsetId);
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetProfileOfExpertResponse response =new GetProfileOfExpertResquest.GetProfileOfExpertResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		/**
		 * The request and response types come from the ui.account package instead of the ams
		 * packages, but they run through AmsSession and the same reply handling.
		 */
		public static void setExperInfoRequest(String desc,String certName,String certImage,String workImage,
				final RequestListener listener) {
			SetExpertInfoRequest request = new SetExpertInfoRequest();
			request.setData(desc,certName,certImage,workImage);
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							SetExpertInfoResponse response =new SetExpertInfoResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		/**
		 * The user id and the int endId pass straight into the request. The parsed contents are
		 * forwarded on success with no local caching.
		 */
		public static void getPhotoWallRequest(String userId, int endId, final RequestListener listener) {
			GetPhotoWallRequest request =  new GetPhotoWallRequest();
			request.setData(userId, endId);
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetPhotoWallResponse response =new GetPhotoWallResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		/**
		 * Sends one image URL and forwards the parsed contents. delPhotoWallRequest below removes
		 * entries by their integer id, not by URL.
		 */
		public static void setPhotoWallRequest(String imgUrl, final RequestListener listener) {
			SetPhotoWallRequest request =  new SetPhotoWallRequest();
			request.setData(imgUrl);
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							SetPhotoWallResponse response =new SetPhotoWallResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		/**
		 * Removal is by integer image id. On success the listener gets the parsed contents and on
		 * failure the server message.
		 */
		public static void delPhotoWallRequest(int imgId, final RequestListener listener) {
			DelPhotoWallRequest request =  new DelPhotoWallRequest();
			request.setData(imgId);
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							DelPhotoWallResponse response =new DelPhotoWallResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		/**
		 * Argument-less fetch. setData() is called with no values, and the parsed contents are
		 * passed on unchanged.
		 */
		public static void getHotWordListRequest(final RequestListener listener) {
			GetHotWordListRequest request =  new GetHotWordListRequest();
			request.setData();
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetHotWordListResponse response =new GetHotWordListResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		
		/**
		 * Argument-less fetch for the current session's balance object. Nothing is stored in
		 * PsPushUserData, so callers keep any value they need.
		 */
		public static void getUBeanOfUser(final RequestListener listener) {
			GetUBeanRequest request =  new GetUBeanRequest();
			request.setData();
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetUBeanResponse response =new GetUBeanResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
		
		/**
		 * Argument-less fetch. It follows the same null-result, success and failure branches as
		 * the methods above, with the parsed contents forwarded on success.
		 */
		public static void getFirstDakaTime(final RequestListener listener) {
			GetFirstDakaTimeRequest request =  new GetFirstDakaTimeRequest();
			request.setData();
			AmsSession.execute(request, new AmsCallback() {
				
				@Override
				public void onResult(AmsRequest req, int cb, AmsResult result) {
					if (listener != null) {
						if (result == null) {
							listener.onResult(RequestListener.REQUEST_FAILED,null);
						} else {
							GetFirstDakaTimeResponse response =new GetFirstDakaTimeResponse();
							response.parseFrom(result);
							if (response.getIsSuccess()) {
								listener.onResult(RequestListener.REQUEST_SUCCESS, response.getContents());
							}else {
								listener.onResult(RequestListener.REQUEST_FAILED, response.getBaseContents().getMsg());
							}
						}
					}
				}
			});
		}
		
}
