/*
 * Looks up the one-to-one chat session for a user and hands a matching group to the callback,
 * building a local group record first if none is stored. The session id returned by ChatRomManager
 * serves as the group id. A new group takes its name and avatar from the target user, gets a
 * per-session user row if one is missing, and is filled in from the last stored message.
 */
package utan.renyuxian.group;

import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Groups;
import database.Message;
import database.User;

import utan.renyuxian.R;

public class GroupAPI {

	public static void getPrivateChatGroupsByUser(final User targetUser,final GroupRequestCallBack callBack){
		ChatRomManager.getSingleChatSessionID(targetUser.getUserId(), new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					// A successful result with null data calls neither callback method.
					if (null != data) {
						long groupId = (Long) data;
						
						Groups groups = GroupFunctionRepository.getGroupForId(groupId);
						// A stored group is reused as it is, and only a missing one gets these
						// defaults and a creation time.
						if (groups == null) {
							groups = new Groups();
							groups.setTargetId(targetUser.getUserId());
							groups.setGroupType(0);
							groups.setGroupAssistantType(0 + "");
							groups.setBannerUsers(targetUser.getAvatar());
							groups.setIsTop(1);
							User user = UserFunctionRepository.getUserByUserIdAndSessonId(
									targetUser.getUserId(), groupId);
							// The user row is keyed by user id and session id. Its remark name
							// comes from any other stored row for that user, or is an empty string
							// if there is none.
							if (user == null) {
								User user1 = new User();
								User u = UserFunctionRepository.getUserByUserId(targetUser.getUserId());
								user1.setUserId(targetUser.getUserId());
								user1.setRealName(targetUser.getRealName());
								user1.setUserType(targetUser.getUserType());
								user1.setAvatar(targetUser.getAvatar());
								user1.setSex(targetUser.getSex());
								user1.setGroupId(groupId);
								user1.setRemarkName(u == null ? "" : u
										.getRemarkName());
								user1.setGroupType(0);
								UserFunctionRepository.insertOrUpdate(user1);
								
							}
							// The remark name is used unless it is null or empty, in which case
							// the real name is used.
							groups.setName(TextUtils.isEmpty(targetUser.getRemarkName())? targetUser.getRealName(): targetUser.getRemarkName());
							Message message = MessageFunctionRepository.getLastMessageByGroupId(groupId);
							if (message != null) {
								MessageUtils.updateGroupList(groups, message);
							} 
							// Creation time is stored in seconds, so 12,345 ms becomes 12.
							groups.setCreateTime(System.currentTimeMillis() / 1000);
						}
						// The id is set on both branches, so a new record is saved under the
						// session id.
						groups.setGroupId(groupId);
						
						L.d("班级:"+groups.getGroupId()+" "+groups.getName());
						GroupFunctionRepository.insertOrUpdate(groups);
						callBack.onSuccess(groups);
					}
				}else {
					// On failure, data is shown as the message, or the network error string is
					// used when data is null.
					callBack.onFailure(null == data ? SylalinApplication.getInstance().getResources().getString(R.string.network_error) : (String)data);
				}
			}
		});
		
	}
	
}
