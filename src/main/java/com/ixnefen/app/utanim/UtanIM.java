/*
 * Wraps a bound background IM service in a process-wide singleton that connects, sends, deletes
 * and receives messages and reports connection status. init stores the Application and binds
 * IMService; AidlConnection.onServiceConnected then sets libHandler, registers the status and
 * receive listeners, and registers a broadcast receiver. Because every remote call goes through
 * libHandler, connect, send, delete and disconnect depend on that binding having completed. Login
 * state, token, user id and the per-user max message id live in one preferences store, and the
 * user id also picks the Realm database file. Service callbacks that reach the caller are posted
 * through runOnUiThread, except those of connect, which are invoked directly from the Stub.
 */
package com.ixnefen.app.utanim;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utancommon.system.SystemUtils;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.utanim.callback.ConnectCallback;
import com.ixnefen.app.utanim.callback.ConnectionStatusListener;
import com.ixnefen.app.utanim.callback.IConnectionStatusListener;
import com.ixnefen.app.utanim.callback.IOperationCallback;
import com.ixnefen.app.utanim.callback.ISendMessageCallback;
import com.ixnefen.app.utanim.callback.IStringCallback;
import com.ixnefen.app.utanim.callback.ResultCallback;
import com.ixnefen.app.utanim.dao.MessageDao;
import com.ixnefen.app.utanim.model.Conversation;
import com.ixnefen.app.utanim.model.InstantMessage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

/**
 * 会话管理器
 */
public class UtanIM {
    /**
     * Name of the preferences store that holds login state, token, user id and per-user max
     * message ids.
     */
    public static final String UTAN_IM = "utanim";
    /**
     * Mirror of the persisted flag; isLogin() reloads it from preferences on every call, so the
     * preference is the source of truth.
     */
    private boolean isLogin;
    private PreferencesUtils preferences;
    /**
     * Static so the nested callbacks and the singleton share the Application that init received;
     * stays null until init runs.
     */
    private static Application application;    // 上下文
    /**
     * In-memory cache of the highest message id; 0 means not cached yet, so getMaxMessageId falls
     * back to preferences.
     */
    private long maxMessageId = 0;
    /**
     * Rebuilt by initRealm on every getRealm and connect call, so it always points at the database
     * of the user id passed last.
     */
    private RealmConfiguration realmConfiguration;

    /* 处理各种异步调⽤ */
    private IHandler libHandler;

    /*  连接状态 */
    private ConnectionStatusListener.ConnectionStatus mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    /*  AIDL 连接 */
    private AidlConnection aidlConnection = new AidlConnection();
    /*  连接状态监听 */
    private StatusListener mStatusListener = new StatusListener();
    /**
     * Static, so one registered listener serves the whole process; initMessageReceiver checks it
     * for null on each incoming message.
     */
    private static OnReceiveMessageListener sReceiveMessageListener;
    /**
     * Notified by StatusListener.onStatusChange only when the status actually changes.
     */
    private static ConnectionStatusListener sConnectionListener;


    /**
     * 单例持有类
     */
    private static class NewInstance {
        /**
         * Created when NewInstance is first loaded, i.e. on the first getInstance or init return,
         * relying on class-loading guarantees for one instance.
         */
        private static UtanIM instance = new UtanIM();
    }

    /**
     * 私有化构造方法
     */
    private UtanIM() {
    }

    /**
     * 初始化 UtanIM，并绑定 IMService。
     *
     * @param context Applicaiton的上下文。
     * @return 实例对象。
     */
    public UtanIM init(Application context) {
        // A null Application would make the bindService call and every later preference or Realm
        // access fail.
        if (context == null)
            throw new IllegalArgumentException("Context异常");
        application = context;
        // The binding completes asynchronously; libHandler is only usable after
        // AidlConnection.onServiceConnected runs.
        initBindService();
        // Returns the singleton, so a caller can chain getInstance().init(app).connect(...).
        return NewInstance.instance;
    }

    /**
     * BIND_AUTO_CREATE starts IMService if needed; a SecurityException from binding is logged and
     * leaves libHandler unset.
     */
    private void initBindService() {
        Intent intent = new Intent(application, IMService.class);
        try {
            application.bindService(intent, aidlConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            L.e("initBindService SecurityException");
            e.printStackTrace();
        }
    }

    /**
     * 获取 utanim 的 key,value 存储
     *
     * @return
     */
    public PreferencesUtils getPreferences() {
        // Created lazily on first use and then reused by every getter and setter in this class.
        if (preferences == null) {
            preferences = new PreferencesUtils(UTAN_IM);
        }
        return preferences;
    }

    /**
     * true 代表已经登录，否则未登录
     *
     * @return
     */
    public boolean isLogin() {
        // 读取缓存的登录状态
        isLogin = getPreferences().getBoolean("isLogin", false);
        // Only logs the state; the returned value is whatever the preference held, false when it
        // was never written.
        if (isLogin) {
            L.d("已经登录");
        } else {
            L.d("未登录");
        }
        return isLogin;
    }

    /**
     * 设置是否已经登录
     *
     * @param isLogin
     */
    public void setLogin(boolean isLogin) {
        if (isLogin) {
            L.d("设置已经登录");
        } else {
            L.d("设置未登录");
        }
        // Persisted before the field is updated, so a later isLogin() call, which rereads the
        // preference, sees the new value.
        getPreferences().put("isLogin", isLogin).commit();
        this.isLogin = isLogin;
    }

    /**
     * 获取当前用户的 realm 实体
     *
     * @return the realm
     */
    public Realm getRealm() {
        // USER_ID is written by connect, so before any connect the database name is built from
        // whatever the preference returns.
        String uid = getPreferences().getString("USER_ID");
        initRealm(uid);
        // Each call yields a Realm instance that the caller is responsible for closing.
        return Realm.getInstance(realmConfiguration);
    }

    /**
     * 每个用户锁定一个数据库
     *
     * @param uid
     */
    public void initRealm(String uid) {
        // One file per user: uid "1001" gives "uid_1001.realm"; a null uid concatenates to
        // "uid_null.realm".
        realmConfiguration = new RealmConfiguration.Builder(application)
                .name("uid_" + uid + ".realm")
                .build();
    }

    /**
     * 获取实例
     */
    public static UtanIM getInstance() {
        // Returns the same instance as init, whether or not init has run yet.
        return NewInstance.instance;
    }

    /**
     * 连接服务器，需在 {@link #init(Application)} 之后调用。
     *
     * @param token    从服务端获取的用户身份令牌（Token）。
     * @param userId   当前用户 Id。
     * @param callback 连接回调。
     * @return UtanIM 的实例。
     */
    public UtanIM connect(String token, final String userId, final ConnectCallback callback) {

        // A null callback or missing Application returns early without caching the token or
        // calling the service.
        if (callback == null) {
            new IllegalArgumentException("ConnectCallback 不能为空");
            return UtanIM.NewInstance.instance;
        }

        // application is null until init has been called.
        if (application == null) {
            L.d("application 不能为空");
            new IllegalArgumentException("application 不能为空，请初始化UtanIM");
            return UtanIM.NewInstance.instance;
        }

        //缓存用户的 Token
        getPreferences().put("YR_TOKEN", token)
                .put("USER_ID", userId).commit();
        // The max id held in memory is the previous user's; this user's is read from the
        // preferences again.
        maxMessageId = 0;
        // 链接之前锁定数据库
        initRealm(userId);

        // 连接
        try {
            // libHandler is set only in onServiceConnected; any exception here, including one from
            // calling before the binding is up, goes to the catch below and is reported as
            // ErrorCode.CONNECTED.
            libHandler.connect(token, new IStringCallback.Stub() {
                @Override
                public void onComplete(String userId) throws RemoteException {
                    // Invoked directly from the Stub, not posted through runOnUiThread, so
                    // callback.onSuccess runs on whatever thread delivers the service callback.
                    L.d("连接成功" + userId);
                    if (callback != null) {
                        callback.onSuccess(userId);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) throws RemoteException {
                    // Every service error code is collapsed into ErrorCode.CONNECTED for the
                    // caller; the original code is only logged.
                    L.d("连接失败" + errorCode);
                    if (callback != null) {
                        callback.onError(ErrorCode.CONNECTED);
                    }
                }
            });
        } catch (Exception e) {
            L.e("连接失败:" + e);
            e.printStackTrace();
            // Same error the remote failure path reports, so the caller sees one code for local
            // and remote connect failures.
            callback.onError(ErrorCode.CONNECTED);
        }
        // The token and user id stay cached even when the connect attempt fails.
        return UtanIM.NewInstance.instance;
    }

    /**
     * 是否为未知的新消息类型
     *
     * @param type
     * @return true 不属于已知的 MessageType，false 属于已知类型
     */
    public static boolean isNewType(int type) {
        // Scans every InstantMessage.MessageType; a match returns false at once, and only a type
        // matching none reaches the true result.
        boolean isNew = false;
        for (InstantMessage.MessageType t : InstantMessage.MessageType.values()) {
            if (type == t.getValue()) {
                return isNew;
            }
        }
        isNew = true;
        return isNew;
    }

    /**
     * 重新连接服务器，当前为空实现。
     *
     * @param callback 连接回调。
     */
    public void reconnect(final ConnectCallback callback) {
    }

    /**
     * 断开与服务器的连接，退出后仍然接收push消息
     */
    public void disconnect() {
        // Keeps push delivery by passing true, unlike logout.
        disconnect(true);
    }

    /**
     * 断开与服务器的连接，成功后关闭当前用户的 realm。
     */
    private void disconnect(boolean isReceivePush) {
        try {
            // Only RemoteException is caught here, so this needs libHandler to be bound already.
            libHandler.disconnect(isReceivePush, new IOperationCallback.Stub() {
                @Override
                public void onComplete() throws RemoteException {
                    // Opens the current user's Realm through getRealm, which rereads USER_ID, and
                    // closes that instance after the service confirms disconnection.
                    Realm realm = getRealm();
                    if (realm != null) {
                        realm.close();
                    }
                    L.d("断开连接成功");
                }

                @Override
                public void onFailure(int errorCode) throws RemoteException {
                    // Failure is only logged; the caller gets no notice and no Realm is touched.
                    L.d("断开连接失败");
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出，断开连接且不再接收 Push 消息。
     */
    public void logout() {
        // Same remote disconnect as disconnect(), but with push reception turned off.
        disconnect(false);
    }

    /**
     * 获取当前用户Token
     *
     * @return 当前的Token
     */
    public String getToken() {
        // Token cached by connect; onStatusChange drops all status updates while this is null.
        return getPreferences().getString("YR_TOKEN");
    }

    /**
     * 获取当前用户ID
     *
     * @return 当前用户ID。
     */
    public String getUserId() {
        // Also feeds the Realm file name, the max-message-id key and getAppMsgId.
        return getPreferences().getString("USER_ID");
    }


    /**
     * 发送消息。
     *
     * @param message         需要发送的消息。
     * @param callback        发送消息的回调，Activity 通常需要通过此来监听发送消息的应答。
     * @param resultCallback
     */
    public void sendMessage(InstantMessage message, final OnSendMessageCallback callback,
                            final ResultCallback<InstantMessage> resultCallback) {
        // Delegates with empty push content and push data.
        sendMessage(message, "", "", callback, resultCallback);
    }

    /**
     * 发送消息。
     * onAttached、onSuccess 与 onError 通过 runOnUiThread() 回调
     * @param message     需要发送的消息。
     * @param callback    发送消息的回调，Activity 通常需要通过此来监听发送消息的应答。
     * @param pushContent push_content
     * @param pushData    push_data
     */
    public void sendMessage(InstantMessage message, String pushContent, String pushData,
                            final OnSendMessageCallback callback,
                            final ResultCallback<InstantMessage> resultCallback) {
        // callback is dereferenced inside the posted Runnables without a null check, so it must be
        // non-null.
        L.d("sendMessage()  pushContent:" + pushContent + " pushData:" + pushData);
        try {
            // Service callbacks arrive on a Stub; each one is re-posted through runOnUiThread so
            // OnSendMessageCallback runs via the ApiClient delivery.
            libHandler.sendMessage(message, pushContent, pushData, new ISendMessageCallback.Stub() {
                @Override
                public void onAttached(final InstantMessage msg) throws RemoteException {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAttached(msg);
                        }
                    });
                }

                @Override
                public void onSuccess(final InstantMessage msg) throws RemoteException {
                    // The message is handed to MessageDao before the UI callback is posted, so the
                    // local store is updated before callback.onSuccess runs.
                    MessageDao.toMessage(msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(msg);
                        }
                    });
                }

                @Override
                public void onError(final InstantMessage msg, final int errorCode, final String errorString) throws RemoteException {
                    // errorCode and errorString are passed through unchanged, unlike connect and
                    // deleteMessages, which map errors.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(msg, errorCode, errorString);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送群私信。
     *
     * @param toUsers  一次性发送群私信的成员
     * @param message  发送的消息
     * @param callback 发送消息的回调
     */
    public void sendGroupPrivateMessage(String toUsers, InstantMessage message, final OnSendMessageCallback callback) {
        // Same flow as sendMessage, with toUsers naming all recipients of one group private
        // message and no push content.
        try {
            libHandler.sendGroupPrivateMessage(toUsers, message, new ISendMessageCallback.Stub() {
                @Override
                public void onAttached(final InstantMessage msg) throws RemoteException {
                    UtanIM.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAttached(msg);
                        }
                    });
                }

                @Override
                public void onSuccess(final InstantMessage message) throws RemoteException {
                    // Stored through MessageDao before the UI callback, as in sendMessage.
                    MessageDao.toMessage(message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(message);
                        }
                    });
                }

                @Override
                public void onError(final InstantMessage message, final int errorCode, final String errorString) throws RemoteException {
                    getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(message, errorCode, errorString);
                        }
                    });
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取本地所有的对话会话列表。
     *
     * @param callback 获取所有会话的回调。
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
    }

    /**
     * 获取某一类型的对话会话。
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param callback         获取会话的回调。
     */
    public void getConversation(final Conversation.ConversationType conversationType, final String targetId, ResultCallback<Conversation> callback) {
    }

    /**
     * 更新会话信息。
     *
     * @param conversationType
     * @param targetId
     * @param title
     * @param portrait
     * @param callback
     */

    public void updateConversationInfo(final Conversation.ConversationType conversationType, final String targetId, String title, String portrait, ResultCallback callback) {

    }

    /**
     * 移除会话。
     *
     * @param conversationType 待移除会话的会话类型。
     * @param targetId         待移除会话的目标 Id。
     * @param callback         移除会话的回调。
     */
    public void removeConversation(final Conversation.ConversationType conversationType, final String targetId, ResultCallback<Boolean> callback) {

    }

    /**
     * 设置会话是否置顶的方法。
     *
     * @param conversationType 需要置顶会话的会话类型。
     * @param targetId         需要置顶会话的目标 Id。
     * @param isTop            是否置顶。
     * @param callback         设置会话置顶的回调。
     */
    public void setConversationToTop(final Conversation.ConversationType conversationType, final String targetId, final boolean isTop, ResultCallback<Boolean> callback) {

    }

    /**
     * 获取会话列表中所有的未读消息数。
     *
     * @param callback 获取未读消息数结果的回调。
     */
    public void getTotalUnreadCount(ResultCallback<Integer> callback) {

    }

    /**
     * 获取指定会话的未读消息数。
     *
     * @param conversationType 需要获取消息的会话类型。
     * @param targetId         需要获取消息的会话 Id。
     * @param callback         获取未读消息数结果的回调。
     */
    public void getUnreadCount(final Conversation.ConversationType conversationType, final String targetId, final ResultCallback<Integer> callback) {

    }

    /**
     * 获取指定会话类型中的未读消息数。
     *
     * @param conversationTypes 需要获取未读消息的类型数组。
     * @param callback          获取未读消息数结果的回调。
     */
    public void getUnreadCount(ResultCallback<Integer> callback, final Conversation.ConversationType... conversationTypes) {

    }

    /**
     * 获取指定会话中的最近消息内容。
     *
     * @param conversationType 需要获取消息的会话类型。
     * @param targetId         需要获取消息的会话 Id。
     * @param count            消息条数
     * @param callback         获取最新消息的回调。
     */
    public void getLatestMessages(final Conversation.ConversationType conversationType, final long targetId, final int count, final ResultCallback<List<InstantMessage>> callback) {

    }

    /**
     * 获取本地历史消息
     *
     * @param conversationType
     * @param targetId
     * @param objectName
     * @param oldestMessageId  消息id
     * @param count            条数
     * @param callback
     */
    public void getHistoryMessages(final Conversation.ConversationType conversationType, final long targetId, final int objectName, long oldestMessageId, final int count, final ResultCallback<List<InstantMessage>> callback) {

    }

    /**
     * 从远程获取历史消息。
     *
     * @param conversationType 指定拉取消息的会话类型。
     * @param targetId         指定拉取消息的会话Id。
     * @param dateTime         会话中的时间戳。
     * @param count            指定拉取数量。
     * @param callback         拉取消息的回调。
     */
    public void getRemoteHistoryMessages(final Conversation.ConversationType conversationType, final String targetId, final long dateTime, final int count, final ResultCallback<List<InstantMessage>> callback) {

    }


    /**
     * 根据消息的 UID 获取消息实体对象，当前始终返回 null。
     *
     * @param uid 消息的UId。
     * @return 消息实体对象。
     */
    public InstantMessage getMessageByUid(String uid) throws RemoteException {
        // Only logs the uid; no lookup is made.
        L.d("getMessageByUid()  uid:" + uid);
        return null;
    }

    /**
     * 根据消息的id 获取消息实体对象。
     *
     * @param id 消息的id。
     * @return 消息实体对象。
     */
    public InstantMessage getMessageById(long id) {
        L.d("getMessageById()  id:" + id);
        // Reads the local store directly; no service call is made, so this works before the
        // binding is up.
        return MessageDao.findMessageById(id);
    }

    /**
     * 根据消息的id 和接收方 id 获取消息实体对象。
     *
     * @param id   消息的id。
     * @param toId 接收方的id。
     * @return 消息实体对象。
     */
    public InstantMessage getMessageByIdAndToId(long id, long toId) {
        // Lookup by both message id and recipient id, delegated to MessageDao.
        return MessageDao.findMessageByIdAndToId(id, toId);
    }

    /**
     * @param count
     * @return 当前返回 null
     */
    private List<InstantMessage> getNewestMessages(int count) {
        // Logs and returns null without any query.
        L.d("getNewestMessages()  count:" + count);
        return null;
    }

    /**
     * @param oldestMessageId
     * @param count
     * @return 当前返回 null
     */
    private List<InstantMessage> getOlderMessages(long oldestMessageId, int count) {
        L.d("getOlderMessages()  oldestMessageId:" + oldestMessageId + " count:" + count);
        return null;
    }

    /**
     * 删除消息内容，成功后同时删除本地消息。
     *
     * @param messageId 待删除的消息 Id
     */
    public void deleteMessages(final long messageId,  final long dbid,  final long to, final ResultCallback<String> callback) {
        // messageId, dbid and to are forwarded to the service; only messageId is used afterwards
        // for the local delete.
        try {
            libHandler.deleteMessage(messageId, dbid, to, new IStringCallback.Stub() {
                @Override
                public void onComplete(final String value) throws RemoteException {
                    // The local copy is removed only after the service reports success, and before
                    // the caller's onSuccess is posted.
                    MessageDao.delete(messageId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(value);
                        }
                    });
                }

                @Override
                public void onFailure(final int errorCode, final String msg) throws RemoteException {
                        // Failure leaves the local message in place and reports ErrorCode.UNKNOWN
                        // whatever code the service sent.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(ErrorCode.UNKNOWN);
                            }
                        });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新消息的接收状态的方法。
     *
     * @param messageId      需要更新的消息 Id。
     * @param receivedStatus 接收状态。
     * @param callback       更新消息接收状态的回调。
     * @see InstantMessage.ReceivedStatus
     */
    public void setMessageReceivedStatus(final int messageId, final InstantMessage.ReceivedStatus receivedStatus, final ResultCallback<Boolean> callback) {

    }

    /**
     * 更新消息的发送状态。
     *
     * @param messageId  需要更新的消息 Id。
     * @param sentStatus 发送状态。
     * @param callback   更新消息发送状态的回调。
     * @see InstantMessage.SentStatus
     */
    public void setMessageSentStatus(final int messageId, final InstantMessage.SentStatus sentStatus, final ResultCallback<Boolean> callback) {

    }

    /**
     * 获取指定会话中保存的草稿信息。
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 Id。
     * @param callback         获取会话草稿信息的回调。
     */
    public void getTextMessageDraft(final Conversation.ConversationType conversationType, final String targetId, final ResultCallback<String> callback) {

    }

    /**
     * 保存草稿信息到指定的会话中。
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 Id。
     * @param content          草稿信息。
     * @param callback         保存草稿信息的回调。
     */
    public void saveTextMessageDraft(final Conversation.ConversationType conversationType, final String targetId, final String content, final ResultCallback<Boolean> callback) {

    }

    /**
     * 清空指定会话中保存的草稿信息。
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 Id。
     * @param callback         清空会话草稿信息的回调。
     */
    public void clearTextMessageDraft(final Conversation.ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {

    }

    /**
     * 上传媒体文件
     *
     * @param message
     * @param mediaType
     * @param callback
     */
    private void uploadMedia(final InstantMessage message, final MediaType mediaType, final UploadMediaCallback callback) {

    }


    /**
     * 下载消息中的媒体文件。
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 Id。
     * @param mediaType        下载的媒体文件类型。
     * @param mediaUrl         需要下载的媒体文件路径。
     * @param callback         下载回调。
     */
    public void downloadMedia(final Conversation.ConversationType conversationType, final String targetId, final MediaType mediaType, final String mediaUrl,
                              final DownloadMediaCallback callback) {

    }


    /**
     * 获取当前会话的通知状态。
     *
     * @param conversationType 需要查询的会话类型。
     * @param targetId         需要查询的会话 Id。
     * @param callback         获取通知状态的回调。
     */
    public void getConversationNotificationStatus(final Conversation.ConversationType conversationType, final String targetId, final ResultCallback<Conversation.ConversationNotificationStatus> callback) {

    }

    /**
     * 设置某一会话的通知状态。
     *
     * @param conversationType     需要设置会话类型。
     * @param targetId             需要设置会话的 Id。
     * @param conversationStatus   需要设置的状态。
     * @param callback             设置会话通知状态的回调。
     * @see Conversation.ConversationNotificationStatus 会话通知状态的枚举。
     */
    public void setConversationNotificationStatus(final Conversation.ConversationType conversationType, final String targetId, final Conversation.ConversationNotificationStatus conversationStatus,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {

    }

    /**
     * 清除指定会话类型列表中的所有的会话。
     *
     * @param callback          清空会话的回调。
     * @param conversationTypes 会话类型列表。
     */
    public void clearConversations(final ResultCallback callback, final Conversation.ConversationType... conversationTypes) {

    }

    /**
     * 通过 ApiClient 的 Delivery 在主线程执行
     */
    protected void runOnUiThread(Runnable runnable) {
        // Every UI-bound callback in this class, including the nested media callbacks, funnels
        // through this one executor.
        ApiClient.getInstance().getDelivery().execute(runnable);
    }

    /**
     * 根据会话类型和目标Id，清空某一会话的所有聊天消息记录。
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 Id。
     * @param callback         清空某一会话的聊天消息记录的回调。
     */
    public void clearMessages(final Conversation.ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {

    }

    /**
     * 清空指定会话的消息未读状态信息。
     *
     * @param conversationType 会话类型。
     * @param targetId         会话 Id。
     * @param callback         清空指定会话消息未读状态的回调。
     */
    public void clearMessagesUnreadStatus(final Conversation.ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {

    }

    /**
     * Two-stage receive hook: initMessageReceiver calls doInBackground first and passes its return
     * value, not the original message, to onReceived.
     */
    public interface OnReceiveMessageListener {
        /**
         * 接收消息的回调方法，在主线程调用。
         *
         * @param message 已接收的消息。
         * @param left    剩余未拉取消息数目。
         * @param status  接收消息的状态。
         * @param error   接受出错信息
         * @return
         */
        boolean onReceived(InstantMessage message, int left, int status, String error);

        /**
         * 在 Binder 线程中调用，返回的消息随后在主线程交给 onReceived。
         *
         * @param message 已接收的消息。
         * @param left    剩余未拉取消息数目。
         * @param status  接收消息的状态。
         * @param error   接受出错信息
         * @return
         */
        InstantMessage doInBackground(InstantMessage message, int left, int status, String error);
    }

    /**
     * sendMessage and sendGroupPrivateMessage deliver each of these methods through runOnUiThread.
     */
    public interface OnSendMessageCallback {
        void onAttached(InstantMessage message);

        void onError(InstantMessage message, int errorCode, String errorString);

        void onSuccess(InstantMessage message);
    }

    /**
     * Returns the cached id when non-zero, otherwise the value persisted for the current user.
     */
    public long getMaxMessageId() {
        if (maxMessageId != 0) {
            return maxMessageId;
        } else {
            L.d("使用缓存maxMessageId = 0");
            // Key is per user: user id "42" reads "MAX_MESSAGE_ID_42"; a user with nothing saved
            // gets 0.
            return getPreferences().getLong("MAX_MESSAGE_ID_" + getUserId(), 0);
        }
    }

    /**
     * Updates both the in-memory cache and the per-user preference so the value survives restarts.
     */
    public void saveMaxMessageId(long messageId) {
        // Ids of 0 or below are ignored; 0 would be indistinguishable from "not cached" in
        // getMaxMessageId.
        if (messageId > 0) {
            maxMessageId = messageId;
            getPreferences().put("MAX_MESSAGE_ID_" + getUserId(), messageId);
            getPreferences().commit();
        }
    }

    /**
     * Static, so the listener is shared process-wide and may be set before init or connect.
     */
    public static void setConnectionStatusListener(ConnectionStatusListener connectionListener) {
        UtanIM.sConnectionListener = connectionListener;
    }

    /**
     * 注册消息接收监听
     */
    private void initMessageReceiver() {
        // Called from onServiceConnected after libHandler is assigned, so the listener is
        // re-registered on every rebind.
        try {
            getInstance().libHandler.setOnReceiveMessageListener(new com.ixnefen.app.utanim.callback.OnReceiveMessageListener.Stub() {
                @Override
                public boolean onReceived(final InstantMessage message, final int left, final int status, final String error) throws RemoteException {
                    // With no listener registered, incoming messages are not handed on and the
                    // service still receives false.
                    if (UtanIM.sReceiveMessageListener != null) {
                        // Runs on the Stub's calling thread, before the UI post, so heavy
                        // per-message work belongs here.
                        final InstantMessage newMessage = sReceiveMessageListener.doInBackground(message, left, status, error);
                            // The message returned by doInBackground, which may differ from the
                            // received one, is what onReceived gets.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sReceiveMessageListener.onReceived(newMessage, left, status, error);
                                }
                            });
                    }
                    // The service always gets false, whatever the app listener returns from
                    // onReceived.
                    return false;
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static setter; takes effect for messages received after this call, since initMessageReceiver
     * reads the field per message.
     */
    public static void setReceiveMessageListener(OnReceiveMessageListener receiveMessageListener) {
        UtanIM.sReceiveMessageListener = receiveMessageListener;
    }


    /**
     * Owns the service lifecycle: connecting wires up libHandler and listeners, disconnecting
     * unregisters the receiver and rebinds.
     */
    class AidlConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            L.d("onServiceConnected mConnectionStatus = " );
            // From here on the remote calls in this class can reach the service.
            libHandler = IHandler.Stub.asInterface(service);

            try {
                L.d("++start Remote调用++");
                // Passes the fixed client prefix and the cached user id; the order init, status
                // listener, message receiver is kept in one try, so a RemoteException skips the
                // later registrations.
                libHandler.init("ryx_and", getUserId());
                // 监听连接状态改变
                libHandler.setConnectionStatusListener(mStatusListener);
                // 监听消息接收
                initMessageReceiver();

            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Connectivity changes, the custom reconnect action and device unlock are all routed
            // to mConnectChangeReceiver.
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter1.addAction("utan.action_reconnect");
            filter1.addAction(Intent.ACTION_USER_PRESENT);
            // Registered on every connect; onServiceDisconnected removes it so a rebind does not
            // register it twice.
            application.registerReceiver(mConnectChangeReceiver, filter1);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.d("onServiceDisconnected  " + mConnectionStatus + "-> DISCONNECTED");
            // 解除广播：解除广播注册
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, which is caught below.
                if (mConnectChangeReceiver != null) {
                    application.unregisterReceiver(mConnectChangeReceiver);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Rebinds only while the app's main process is running, so the service comes back
            // after it dies unexpectedly.
            if (SystemUtils.isAppRunning(application, application.getPackageName())) {
                L.d("onServiceDisconnected Main process is running.");
                initBindService();
            }
        }
    }

    /**
     * Receives raw int statuses from the service and keeps mConnectionStatus in sync.
     */
    class StatusListener extends IConnectionStatusListener.Stub {

        @Override
        public void onChanged(int status) throws RemoteException {
            L.d("onChanged cur = " + mConnectionStatus + ", to = " + status);
            // Once the state is KICKED_OFFLINE_BY_OTHER_CLIENT, every later update is ignored
            // here, so that state sticks until this object's field is changed some other way.
            if (mConnectionStatus != ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                onStatusChange(ConnectionStatusListener.ConnectionStatus.valueOf(status));
            }
        }

        /**
         * 更新当前连接状态，状态变化时通知监听者
         *
         * @param to
         */
        void onStatusChange(ConnectionStatusListener.ConnectionStatus to) {
            L.d("onStatusChange : cur = " + mConnectionStatus + ", to = " + to + ", retry = mReconnectCount");
            // With no cached token, updates are dropped and mConnectionStatus keeps its old value.
            if (getToken() == null) {
                L.e("onStatusChange Token is null!");
                return;
            }
            // A null status is logged and dropped, leaving the current state unchanged.
            if (to == null) {
                L.e("onStatusChange Unknown error!");
                return;
            }
            if (to.equals(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {

            }
            // Listener fires only on a real change: DISCONNECTED to CONNECTED notifies, CONNECTED
            // to CONNECTED does not.
            if (sConnectionListener != null && !mConnectionStatus.equals(to)) {
                sConnectionListener.onChanged(to);
            }
            if (to.equals(ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

            }
            // 重新初始化当前状态
            mConnectionStatus = to;
        }
    }

    /**
     * Field initializer, so the receiver exists before onServiceConnected registers it.
     */
    private ConnectChangeReceiver mConnectChangeReceiver = new ConnectChangeReceiver();

    /**
     * Builds an id from the fixed prefix, a random number, the user id and the current time in
     * milliseconds.
     */
    public String getAppMsgId() {
        //一个随机uid
        StringBuffer sb = new StringBuffer("ryx_and");
        // Math.random()*100 lies in [0,100), plus 10 gives [10,110), and rounding gives 10 to 110;
        // e.g. 0.5 gives 60, so user "7" at time t yields the prefix + "607" + t.
        long ranNum = Math.round(Math.random() * 100 + 10);
        sb.append(ranNum);
        sb.append(getUserId());
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Last status stored by StatusListener; DISCONNECTED until the service first reports a change.
     */
    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mConnectionStatus;
    }

    /**
     * Adds progress and message-aware error delivery; both are posted through runOnUiThread on the
     * singleton.
     */
    public abstract static class UploadMediaCallback extends ResultCallback<InstantMessage> {

        /**
         * 媒体上传进度回调方法。
         *
         * @param message  发送的消息。
         * @param progress 当前的上传进度。
         */
        public abstract void onProgress(InstantMessage message, int progress);

        /**
         * Wraps onProgress in a UI post so subclasses receive progress via the ApiClient delivery
         * rather than the reporting thread.
         */
        void onProgressCallback(final InstantMessage message, final int progress) {
            UtanIM.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onProgress(message, progress);
                }
            });
        }

        /**
         * 发生异常回调
         *
         * @param message 出错消息对象
         * @param e       错误码
         */
        public abstract void onError(InstantMessage message, ErrorCode e);

        /**
         * Posts the message-aware onError; this is the failure path for uploads.
         */
        void onFail(final InstantMessage message, final ErrorCode e) {
            UtanIM.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onError(message, e);
                }
            });
        }

        /**
         * 媒体上传失败时，回调此方法，产生错误。
         * <p>
         * 请用 {@link #onError(InstantMessage, ErrorCode)} 替代。
         *
         * @param errorCode 错误码。
         */
        @Override
        public void onError(ErrorCode errorCode) {

        }
    }

    /**
     * Codes are 1, 2, 3 and 100; setValue maps a code back to a constant.
     */
    public enum MediaType {
        IMAGE(1), AUDIO(2), VIDEO(3), FILE(100);

        public int getValue() {
            return value;
        }

        /**
         * The default 1 is always overwritten by the constructor.
         */
        private int value = 1;

        MediaType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the constants: 3 returns VIDEO, 100 returns FILE.
         */
        public static MediaType setValue(int code) {
            MediaType[] types = values();
            int length = types.length;

            for (int i = 0; i < length; ++i) {
                MediaType type = types[i];
                if (code == type.getValue()) {
                    return type;
                }
            }

            // Any unknown code, e.g. 4 or 0, falls back to IMAGE.
            return IMAGE;
        }
    }

    /**
     * Result is a String; progress is posted to the UI the same way as in UploadMediaCallback.
     */
    public abstract static class DownloadMediaCallback extends ResultCallback<String> {

        /**
         * 下载媒体文件过程中，回调此方法，用以通知用户下载进度。
         *
         * @param progress 当前的下载进度。
         */
        public abstract void onProgress(int progress);

        /**
         * Wraps onProgress in a runOnUiThread post on the singleton.
         */
        void onProgressCallback(final int progress) {
            getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onProgress(progress);
                }
            });
        }
    }
}
