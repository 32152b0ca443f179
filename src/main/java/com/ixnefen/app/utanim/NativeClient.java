/*
 * Keeps one long-lived socket connection to the instant-messaging server and routes requests and
 * their acknowledgements through it. The public send and delete calls draw a number from the
 * shared seqNum counter. Each stores the pending item, its callback and its send time in maps
 * under that number as a string, then posts a Message to SocketHandler, which makes the socket
 * call; acks read in receiverSocketMsg are matched back by the same key. A one-second watchdog
 * (startTimer) checks the request timestamps held in the imported constants and re-sends
 * heartbeats, inbox probes and pulls, or reconnects. A second refresh timer fails any pending
 * request older than 30 seconds. init must run before connect, because it creates the handler, the
 * maps and the context that connect relies on.
 */
package com.ixnefen.app.utanim;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessageLite;
import com.ixnefen.app.sdk.utancommon.ThreadPool;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.callback.ConnectionStatusListener;
import com.ixnefen.app.utanim.callback.ConnectionStatusListener.ConnectionStatus;
import com.ixnefen.app.utanim.callback.IConnectionStatusListener;
import com.ixnefen.app.utanim.callback.ISendMessageCallback;
import com.ixnefen.app.utanim.callback.IStringCallback;
import com.ixnefen.app.utanim.dao.MessageDao;
import com.ixnefen.app.utanim.model.GroupPrivateMessage;
import com.ixnefen.app.utanim.model.InstantMessage;
import com.ixnefen.app.utanim.model.InstantMessage.MessageDirection;
import com.ixnefen.app.utanim.model.InstantMessage.SentStatus;
import com.ixnefen.app.utanim.proto.SocketProtobuf;
import com.ixnefen.app.utanim.socket.InstantMessageUtils;
import com.ixnefen.app.utanim.socket.SocketConnectionManager;
import com.ixnefen.app.utanim.socket.SocketMsgListener;
import com.ixnefen.app.utanim.utils.WakeLockUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import static com.ixnefen.app.utanim.socket.SendSocketMessage.seqNum;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.GET_INSTANT_MESSAGE_FAIL_COUNT;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.HEARTBEAT_FAIL_COUNT;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.MSG_AUTHENTICATION;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.MSG_DELETE_INSTANT_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.MSG_GET_INBOX_INFO;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.MSG_GET_INSTANT_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.MSG_GROUP_PRIVATE_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.MSG_HEARTBEAT;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.MSG_PUT_INSTANT_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_AUTHENTICATION;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_AUTHENTICATION_TIMEOUT;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_CONNECTION;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_DELETE_INSTANT_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_DUPLICATE_CONNECTION;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_GET_INBOX_INFO;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_GET_INBOX_INFO_TIME;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_GET_INSTANT_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_HEARTBEAT;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_HEARTBEAT_TIME;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_PUT_COMMENT;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_PUT_GROUP_PRIVATE_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_PUT_INSTANT_MESSAGE;
import static com.ixnefen.app.utanim.utils.ConnectionConstants.SOCKET_RECONNECTION;

/**
 * Only one instance exists, created through the NewInstance holder. Several fields are static
 * while others belong to the instance, and init and connect assign the static ones through this
 * instance, so in practice both kinds hold the singleton's state.
 */
public final class NativeClient {
    /**
     * 消息状态监听
     */
    private static ConnectionStatusListener connectionStatusListener;
    /**
     * 消息接受监听
     */
    private static OnReceiveMessageListener receiveMessageListener;
    /**
     * Set by init to the application context; acquireWakeLock dereferences it, so calling connect
     * before init fails with a NullPointerException.
     */
    private static Context context = null;
    /**
     * Looper of the HandlerThread started in init; disconnect quits it, and SocketHandler is built
     * on the main looper instead, not on this one.
     */
    private volatile Looper mServiceLooper;
    /**
     * Read from the Timer threads and from ThreadPool workers, so volatile makes the handler
     * assigned in init visible to them.
     */
    private volatile SocketHandler mHandler;
    /**
     * Highest message id known locally when an inbox probe reports newer messages;
     * SOCKET_GET_INSTANT_MESSAGE passes it to pullInstantMessage as the point to pull from.
     */
    private AtomicLong lastMessageID = new AtomicLong(0L);
    /**
     * Watchdog timer built by startTimer and torn down by stopTimer on every connect or reconnect.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Refresh timer that fails requests left unanswered for 30 seconds; it is created once and
     * cleared only by disconnect.
     */
    private Timer mRefreshTimer;
    private TimerTask mRefreshTimerTask;

    /**
     * Callbacks for sendMessage keyed by sequence number; an entry leaves the map on its ack, on
     * the 30-second timeout, on an early failure while disconnected, or through disconnect.
     */
    private static ConcurrentHashMap<String, ISendMessageResultCallback> sendMessageCallbacks;
    /**
     * Send time, in whole seconds since the epoch as a decimal string, for every pending send,
     * delete and group request; the refresh task scans only this map to find expired keys in the
     * three pending maps.
     */
    private ConcurrentHashMap<String, String> sendMessageTime = null;
    /**
     * Placeholder messages for pending deletes, keyed like the other maps; the delete ack reads
     * the id from here to report success.
     */
    private ConcurrentHashMap<String, InstantMessage> deleteMessageTemp = null;
    /**
     * Pending group private messages, paired with sendGroupPrivateMessageCallbacks under the same
     * key.
     */
    private ConcurrentHashMap<String, GroupPrivateMessage> sendGroupPrivateMessageTemp = null;
    /**
     * Pending outgoing messages; their ids are negative placeholders until the server ack supplies
     * real ones.
     */
    private ConcurrentHashMap<String, InstantMessage> sendMessageTemp = null;
    private static ConcurrentHashMap<String, IStringCallback> deleteMessageCallbacks;
    private static ConcurrentHashMap<String, ISendMessageCallback> sendGroupPrivateMessageCallbacks;
    /**
     * Told of the result of each connection attempt; replaced on every connect call.
     */
    private static IResultCallback<String> connectCallback;
    private String appKey;
    /**
     * Keys the refresh task has timed out during one scan, removed from sendMessageTime after the
     * scan ends and then cleared.
     */
    private List<String> timeKeyList;

    /**
     * Ensures only one reconnect is scheduled at a time: restartConnectMessage sets it, and a
     * finished or failed connection attempt, or the watchdog when no reconnect is queued, clears
     * it.
     */
    private AtomicBoolean mHasRestartMessageAlreadyBeenSent = new AtomicBoolean(false);//是否已经重连
    /**
     * Starts true; while it is true SocketHandler ignores every message and received packets are
     * dropped. init and connect set it false; disconnect and a duplicate-connection notice set it
     * true.
     */
    private AtomicBoolean isClose = new AtomicBoolean(true);
    /**
     * Partial wake lock held from the first connect until disconnect.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * The JVM initializes this holder class on the first getInstance call, and class
     * initialization runs once, so concurrent first calls still share a single instance.
     */
    private static class NewInstance {
        private static NativeClient instance = new NativeClient();
    }

    public static NativeClient getInstance() {
        return NewInstance.instance;
    }

    /**
     * The userId argument is not read here; appKey is stored. Maps are created only while null, so
     * calling init again keeps pending requests and their callbacks. The return value is always
     * the singleton, whichever instance init is called on.
     */
    public NativeClient init(Context ctx, String appKey, String userId) {
        if (ctx == null)
            throw new IllegalArgumentException("Context异常");
        // The application context is stored so that the static field does not retain a short-lived
        // Activity or Service passed in.
        context = NativeClient.getInstance().context = ctx.getApplicationContext();
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        HandlerThread thread = new HandlerThread("IntentService[NativeClient]");
        thread.start();
        mServiceLooper = thread.getLooper();
        // Handler messages run on the main thread. Heartbeats, probes and the connection loop hand
        // their work to ThreadPool, but the send, pull, delete and group cases call
        // SocketConnectionManager directly from the main thread.
        mHandler = new SocketHandler(ctx.getMainLooper());
        if (sendMessageTemp == null)
            sendMessageTemp = new ConcurrentHashMap<>();
        if (sendMessageTime == null)
            sendMessageTime = new ConcurrentHashMap<>();
        if (sendMessageCallbacks == null)
            sendMessageCallbacks = new ConcurrentHashMap<>();
        if (deleteMessageTemp == null)
            deleteMessageTemp = new ConcurrentHashMap<>();
        if (deleteMessageCallbacks == null)
            deleteMessageCallbacks = new ConcurrentHashMap<>();
        if (sendGroupPrivateMessageCallbacks == null)
            sendGroupPrivateMessageCallbacks = new ConcurrentHashMap<>();
        if (sendGroupPrivateMessageTemp == null)
            sendGroupPrivateMessageTemp = new ConcurrentHashMap<>();
        ThreadPool.initThreadPool(20);
        // Cleared here so that messages posted before connect, such as sends, are handled rather
        // than dropped.
        isClose.set(false);
        this.appKey = appKey;
        return getInstance();
    }

    public boolean isClose() {
        return isClose.get();
    }

    /**
     * 连接socket
     *
     * @param token    令牌
     * @param callback 回调
     */
    public void connect(String token, IResultCallback<String> callback) throws Exception {
        // Acquired before anything else so the device keeps running while the socket is
        // established and kept alive in the background.
        acquireWakeLock();
        isClose.set(false);
        // The token argument is not used here; only the callback is kept, for
        // createConnectionAndReceiverSocketMsg to report to.
        this.connectCallback = callback;
        // The actual connection is made by the handler, which creates one only when
        // SocketConnectionManager reports no live connection.
        mHandler.sendEmptyMessage(SOCKET_CONNECTION);
        /**
         * 启动发送超时检测
         */
        startRefreshTimer();
    }

    //刷新计时器
    private void startRefreshTimer() {
        // A running refresh timer is reused, so later connect calls return here; disconnect
        // cancels it and sets it to null, so the next connect builds a new one.
        if (mRefreshTimer != null)
            return;
        // The task is built once and closes over the maps, so it always sees the current pending
        // entries.
        if (mRefreshTimerTask == null) {
            mRefreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread every second, starting 2 seconds after scheduling.
                    if (sendMessageTime != null && sendMessageTime.size() > 0) {
                        L.i("sendMessageTime-->11");
                        Set key = sendMessageTime.keySet();
                        for (Iterator it = key.iterator(); it.hasNext(); ) {
                            L.i("sendMessageTime-->12");
                            Object keyValue = it.next();

                            // An ack can remove the entry between the key scan and this read; the
                            // ConcurrentHashMap iterator does not throw for that, and a null time
                            // is simply skipped.
                            String time = sendMessageTime.get(keyValue);
                            if (time == null)
                                continue;

                            // Times are stored in seconds, so the age below is measured in whole
                            // seconds.
                            long sendTime = Long.parseLong(time);
                            L.i("sendMessageTime-->13-->" + (System.currentTimeMillis() / 1000 - sendTime));
                            // Example: a request stored at second 1000 is still pending at 1029
                            // (age 29) and is failed on the first tick at or after 1030 (age 30).
                            if ((System.currentTimeMillis() / 1000 - sendTime) >= 30) {
                                if (timeKeyList == null)
                                    timeKeyList = new ArrayList<>();
                                L.i("sendMessageTime-->14");
                                // Each request draws its own sequence number, so an expired key is
                                // found in the pending map that matches its kind; each helper acts
                                // only when the callback map also holds the key.
                                if (sendMessageTemp != null && sendMessageTemp.containsKey(keyValue)) {
                                    L.i("sendMessageTime-->15");
                                    // Marks the message FAILED, saves it through MessageDao,
                                    // reports error code 1 and removes the pending and callback
                                    // entries.
                                    changeSendMessageStatus(keyValue);
                                    // The key is queued so that its send time is dropped after the
                                    // scan rather than during it.
                                    timeKeyList.add(keyValue + "");
                                }
                                // Deletes fail with onFailure(0, "") and both delete entries are
                                // removed.
                                if (deleteMessageTemp != null && deleteMessageTemp.containsKey(keyValue)) {
                                    L.i("deleteMessageTemp-->15");
                                    changeDeleteMessageStatus(keyValue);
                                    timeKeyList.add(keyValue + "");
                                }
                                // Group private sends fail with onError(message, 0, "") and both
                                // group entries are removed.
                                if (sendGroupPrivateMessageTemp != null && sendGroupPrivateMessageTemp.containsKey(keyValue)) {
                                    L.i("sendGroupPrivateMessageTemp-->15");
                                    changeGroupPrivateStatus(keyValue);
                                    timeKeyList.add(keyValue + "");
                                }
                            }
                        }
                        // Only keys that matched a pending map were queued, so only their send
                        // times are removed here.
                        if (timeKeyList != null) {
                            for (String key2 : timeKeyList) {
                                if (sendMessageTime.containsKey(key2))
                                    sendMessageTime.remove(key2);
                            }
                            if (timeKeyList.size() > 0)
                                timeKeyList.clear();
                        }
                    }
                }
            };
        }

        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
        } else {
            changeMessageStatus();
            mRefreshTimer.cancel();
        }
        // A java.util.Timer that has been cancelled rejects schedule with IllegalStateException,
        // and the same TimerTask cannot be scheduled twice, so a second connect call returns early
        // while the refresh timer is still running.
        mRefreshTimer.schedule(mRefreshTimerTask, 2000, 1000);
    }

    //计时器
    private void startTimer() {
        // stopTimer always runs first in the handler and sets both fields to null, so each connect
        // or reconnect builds a fresh Timer and task.
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();

            changeMessageStatus();

        }
        // A TimerTask cannot be scheduled a second time, which is why stopTimer discards the old
        // one and a new one is created here.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The watchdog runs every second, starting 10 seconds after the connection
                        // attempt begins, which leaves time for the connection and authentication
                        // first.
                        if (SocketConnectionManager.isConnected()) {
                            long nowTime = System.currentTimeMillis();

                            //判断鉴权超时
                            if (MSG_AUTHENTICATION != 0 && (nowTime - MSG_AUTHENTICATION) >= SOCKET_AUTHENTICATION_TIMEOUT) {
                                // A nonzero MSG_AUTHENTICATION is taken as the millisecond time
                                // the authentication request went out; the auth ack sets it to 0.
                                // Once the wait reaches SOCKET_AUTHENTICATION_TIMEOUT, a reconnect
                                // is scheduled 2 seconds later; the second argument is only a tag
                                // for the log.
                                L.d("鉴权超时,立即重新鉴权");
                                restartConnectMessage(2000, 6);
                            }
                            //判断心跳超时
                            if (MSG_HEARTBEAT != 0 && (nowTime - MSG_HEARTBEAT) >= 20000) {
                                // Overdue means 20 seconds or more since the heartbeat timestamp.
                                // Each overdue tick adds one to the failure count; the third since
                                // the last reset by a HeartbeatAck or stopTimer replaces the retry
                                // with a reconnect. Example: counts 1 and 2 re-send the heartbeat,
                                // count 3 reconnects.
                                L.d("心跳超时,立即重新心跳");
                                HEARTBEAT_FAIL_COUNT++;
                                if (HEARTBEAT_FAIL_COUNT >= 3) {
                                    restartConnectMessage(2000, 7);
                                } else {
                                    mHandler.sendEmptyMessage(SOCKET_HEARTBEAT);
                                }
                            }
                            //判断获取INBOX超时
                            if (MSG_GET_INBOX_INFO != 0 && (nowTime - MSG_GET_INBOX_INFO) >= 60 * 1000) {
                                // An inbox probe unanswered for 60 seconds is simply sent again;
                                // no failure count is kept for probes.
                                L.d("探测超时,立即重新探测");
                                mHandler.sendEmptyMessage(SOCKET_GET_INBOX_INFO);
                            }
                            //判断获取即时消息超时
                            if (MSG_GET_INSTANT_MESSAGE != 0 && (nowTime - MSG_GET_INSTANT_MESSAGE) >= 30 * 1000) {
                                // A pull unanswered for 30 seconds is requested again from the
                                // same lastMessageID.
                                L.d("拉取即时消息超时");
                                mHandler.sendEmptyMessage(SOCKET_GET_INSTANT_MESSAGE);
                            }
                        } else {
                            // The guard is cleared only when no reconnect is already queued, so
                            // restartConnectMessage below does not schedule another one during
                            // the reconnect delay.
                            if (!mHandler.hasMessages(SOCKET_RECONNECTION))
                                mHasRestartMessageAlreadyBeenSent.set(false);
                            // Tag 1 marks the disconnected case; the watchdog keeps calling this
                            // each second, and the guard absorbs the calls while a reconnect is
                            // already pending.
                            restartConnectMessage(2000, 1);
                        }
                    } catch (Exception e) {
                        // Catching everything keeps the task alive, since an exception thrown from
                        // a TimerTask would end the Timer's thread and stop all later checks.
                        e.printStackTrace();
                    }
                }
            };
        }
        // The first check comes 10 seconds after scheduling, then one per second.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 10000, 1000);
    }

    /**
     * Fails every pending send, delete and group request at once; disconnect uses it when the
     * refresh timer is torn down.
     */
    private void changeMessageStatus() {
        changeSendMessageStatus();
        changeDeleteMessageStatus();
        changeGroupPrivateStatus();
    }

    /**
     * Removing entries while iterating is allowed on a ConcurrentHashMap key set, so each helper
     * call can delete the key it is handed.
     */
    private void changeSendMessageStatus() {
        Set<String> kSet = sendMessageTemp.keySet();

        for (Iterator it = kSet.iterator(); it.hasNext(); ) {
            Object keyValue = it.next();

            changeSendMessageStatus(keyValue);

        }
    }

    /**
     * Acts only when both the message and its callback are still stored, so a request already
     * answered or timed out is left alone. It does not touch sendMessageTime.
     */
    private void changeSendMessageStatus(Object key) {
        if (sendMessageTemp.containsKey(key) && sendMessageCallbacks.containsKey(key)) {

            InstantMessage instantMessage = sendMessageTemp.get(key);
            instantMessage.setSentStatus(SentStatus.FAILED.getValue());
            MessageDao.insertOrUpdate(instantMessage);
            ISendMessageResultCallback callback = sendMessageCallbacks.get(key);
            if (callback != null)
                callback.onError(instantMessage, 1, "发送超时");//超时
            sendMessageTemp.remove(key);
            sendMessageCallbacks.remove(key);

        }
    }

    /**
     * Same pattern as for sends: every stored delete key is passed to the single-key helper.
     */
    private void changeDeleteMessageStatus() {
        Set<String> kSet = deleteMessageTemp.keySet();

        for (Iterator it = kSet.iterator(); it.hasNext(); ) {
            Object keyValue = it.next();

            changeDeleteMessageStatus(keyValue);
        }
    }

    /**
     * The callback goes across process boundaries and may throw RemoteException, which is logged
     * so the remaining keys are still processed and the entries still removed.
     */
    private void changeDeleteMessageStatus(Object key) {
        if (deleteMessageCallbacks.containsKey(key) && deleteMessageTemp.containsKey(key)) {
            IStringCallback callback = deleteMessageCallbacks.get(key);
            try {
                if (callback != null)
                    callback.onFailure(0, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            deleteMessageTemp.remove(key);
            deleteMessageCallbacks.remove(key);
        }
    }

    /**
     * Same pattern for group private sends.
     */
    private void changeGroupPrivateStatus() {
        Set<String> kSet = sendGroupPrivateMessageTemp.keySet();

        for (Iterator it = kSet.iterator(); it.hasNext(); ) {
            Object keyValue = it.next();

            changeGroupPrivateStatus(keyValue);
        }
    }

    /**
     * Reports the wrapped InstantMessage with code 0 and an empty message, then drops both
     * entries; the message itself is not saved to the database here.
     */
    private void changeGroupPrivateStatus(Object key) {
        if (sendGroupPrivateMessageTemp.containsKey(key) && sendGroupPrivateMessageCallbacks.containsKey(key)) {
            GroupPrivateMessage groupPrivateMessage = sendGroupPrivateMessageTemp.get(key);

            ISendMessageCallback callback = sendGroupPrivateMessageCallbacks.get(key);
            try {
                if (callback != null)
                    callback.onError(groupPrivateMessage.getInstantMessage(), 0, "");//超时
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            sendGroupPrivateMessageTemp.remove(key);
            sendGroupPrivateMessageCallbacks.remove(key);
        }
    }

    /**
     * One switch handles all outgoing socket work; each message carries its sequence number in
     * arg1 and its payload in obj where needed.
     */
    class SocketHandler extends Handler {

        public SocketHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Checked per message, so messages already queued before disconnect or a
            // duplicate-connection notice are dropped too.
            if (!isClose()) {
                switch (msg.what) {
                    case SOCKET_CONNECTION://连接socket
                        L.i("socket连接：>" + (!SocketConnectionManager.isConnected()) + "--isClose：" + isClose);
                        // stopTimer also resets the request timestamps and closes any old socket;
                        // the watchdog is restarted before the connection thread is spawned.
                        if (!SocketConnectionManager.isConnected()) {
                            stopTimer();
                            startTimer();//开启计时器
                            createConnectionAndReceiverSocketMsg();//连接socket
                        }
                        break;
                    // Unlike SOCKET_CONNECTION, a reconnect tears down and rebuilds without first
                    // checking whether a connection exists.
                    case SOCKET_RECONNECTION://重连socket
                        L.i("socket重连接：>" + (!SocketConnectionManager.isConnected()) + "--isClose：" + isClose);
                        stopTimer();//关闭并创建计时器
                        startTimer();//开启计时器

                        createConnectionAndReceiverSocketMsg();//连接socket
                        break;
                    case SOCKET_AUTHENTICATION:
                        connectionStatusChange(ConnectionStatus.CONNECTING.getValue());
                        L.d("鉴权请求");
                        break;
                    // Another connection of the same app type has replaced this one: the client
                    // stops itself and stays closed until init or connect clears isClose.
                    case SOCKET_DUPLICATE_CONNECTION:
                        // Setting this first makes the handler and the packet listener ignore
                        // everything that follows.
                        isClose.set(true);
                        L.i("重连接，断开socket");
                        stopTimer();
                        closeSocket("重连接，断开socket");
                        connectionStatusChange(ConnectionStatus.CONNECTING.getValue());
                        break;
                    case SOCKET_HEARTBEAT://发送心跳
                        // Sent from a pool thread because this handler runs on the main thread.
                        ThreadPool.go(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SocketConnectionManager.sendHeartbeat(seqNum.getAndIncrement());
                                    // The log reads seqNum after getAndIncrement, so it shows the
                                    // next number rather than the one sent; with seqNum at 5 the
                                    // heartbeat goes out as 5 and the log prints 6.
                                    L.i("发送心跳：" + seqNum.get());
                                } catch (TimeoutException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case SOCKET_GET_INBOX_INFO://发送探测
                        ThreadPool.go(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SocketConnectionManager.sendGetInboxInfo(seqNum.getAndIncrement());
                                    L.i("发送探测：" + seqNum.get());
                                } catch (TimeoutException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    // The obj is the message stored by sendInstantMsg, and arg1 is its sequence
                    // number, which is also the key of its map entries.
                    case SOCKET_PUT_INSTANT_MESSAGE://发送即时消息
                        try {
                            InstantMessage instantMessageModel = (InstantMessage) msg.obj;
                            L.i("发送即时消息" + instantMessageModel);
                            String seqNumKey = msg.arg1 + "";
                            // While disconnected, the caller is told of failure with code 1 and
                            // all three entries are removed; the code below still runs.
                            if (!SocketConnectionManager.isConnected()) {
                                ISendMessageResultCallback callback = sendMessageCallbacks.get(seqNumKey);
                                if (callback != null) {
                                    callback.onError(instantMessageModel, 1, "发送失败");
                                    sendMessageCallbacks.remove(seqNumKey);
                                    sendMessageTemp.remove(seqNumKey);
                                    sendMessageTime.remove(seqNumKey);
                                }
                            }
                            // A message must be present and must name a nonzero recipient.
                            if (instantMessageModel == null)
                                throw new IllegalArgumentException("InstantMessageModel 不能为 空 ");
                            // The creation time is set in seconds and narrowed to int; the server
                            // ack later replaces it.
                            instantMessageModel.setCreateTime((int) (System.currentTimeMillis() / 1000));
                            int toUser = instantMessageModel.getTo();
                            if (toUser == 0)
                                throw new IllegalArgumentException("InstantMessageModel.getTo() 不能为 0 ");
                            // Messages without an app message id receive one from UtanIM before
                            // sending.
                            if (TextUtils.isEmpty(instantMessageModel.getAppMsgId()))
                                instantMessageModel.setAppMsgId(UtanIM.getInstance().getAppMsgId());
                            instantMessageModel.setSentStatus(SentStatus.SENDING.getValue());
                            L.i("InstantMessage--send--msg--2-->" + instantMessageModel.toString());
                            // Passing arg1 as the sequence number lets the PutInstantMessageAck_V2
                            // handler find this request by seqNumResult.
                            SocketConnectionManager.sendPutInstantMessage(instantMessageModel, toUser, msg.arg1);
                        } catch (TimeoutException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    // The pull starts from lastMessageID, which the inbox-probe handler sets to
                    // the local maximum id.
                    case SOCKET_GET_INSTANT_MESSAGE://获取即时消息
                        L.i("拉取即时消息 lastMessageID-->" + lastMessageID);
                        try {
                            // This number is not stored in any map, because pull acks are handled
                            // by their packet type rather than by sequence number.
                            int seq = seqNum.getAndIncrement();
                            SocketConnectionManager.pullInstantMessage(lastMessageID.get(), seq);
                        } catch (TimeoutException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Comment posting only logs; nothing is sent.
                    case SOCKET_PUT_COMMENT://帖子评论
                        L.i("帖子发表评论");
                        break;
                    case SOCKET_DELETE_INSTANT_MESSAGE://删除即时消息
                        L.i("删除即时消息");
                        // The obj is the placeholder built by deleteMessage, holding the message
                        // id, the database id and the group id as its recipient.
                        InstantMessage deleteInstantMessageModel = (InstantMessage) msg.obj;
                        try {
                            SocketConnectionManager.deleteInstantMessage(deleteInstantMessageModel.getId(), deleteInstantMessageModel.getDbid(), deleteInstantMessageModel.getTo(), msg.arg1);
                        } catch (TimeoutException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case SOCKET_PUT_GROUP_PRIVATE_MESSAGE://群私聊消息
                        L.i("群私聊消息");
                        // The obj pairs the recipient list with the message, as built by
                        // sendGroupPrivateMessage.
                        GroupPrivateMessage groupPrivateMessage = (GroupPrivateMessage) msg.obj;
                        try {
                            SocketConnectionManager.putGroupPrivateMessage(groupPrivateMessage.getToUsers(), groupPrivateMessage.getInstantMessage(), msg.arg1);
                        } catch (TimeoutException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    //重连socket消息
    private void restartConnectMessage(final int time, int enter) {
        // time is the delay in milliseconds before reconnecting and enter is only a tag for this
        // log line.
        L.i("重连接socket错误-->" + enter + " mHasRestartMessageAlreadyBeenSent-->" + mHasRestartMessageAlreadyBeenSent);
        // The first caller claims the guard; later callers do nothing until the guard is cleared
        // after the next connection attempt ends.
        if (!mHasRestartMessageAlreadyBeenSent.get()) {
            mHasRestartMessageAlreadyBeenSent.set(true);
            closeSocket("重连接-->" + enter, new OnCloseSocketListener() {
                @Override
                public void onCloseSocket(boolean isClose) {
                    L.d("closeSocket");
                    // The reconnect is posted only after the socket has been closed on a pool
                    // thread, so the new connection does not overlap the old one.
                    if (time > 0) {
                        mHandler.sendEmptyMessageDelayed(SOCKET_RECONNECTION, time);
                    } else {
                        mHandler.sendEmptyMessage(SOCKET_RECONNECTION);
                    }
                }
            });
        }
    }

    //创建socket连接
    private void createConnectionAndReceiverSocketMsg() {
        // The pool thread that runs this becomes the reader for the connection: it stays in the
        // receive loop until the socket disconnects or an exception ends it.
        ThreadPool.go(new Runnable() {
            @Override
            public void run() {
                //初始化socket
                try {
                    // CONNECTING is reported before the attempt; the finally block reports
                    // DISCONNECTED if the connection ends or never comes up.
                    connectionStatusChange(ConnectionStatus.CONNECTING.getValue());
                    //连接socket
                    SocketConnectionManager.createConnection(seqNum.getAndIncrement());
                    // Success is reported as soon as createConnection returns, before the server's
                    // authentication ack arrives, with the current user id as the result.
                    if (connectCallback != null)
                        connectCallback.onSuccess(UtanIM.getInstance().getUserId());
                    // Cleared so that a failure later on this connection can schedule a reconnect.
                    mHasRestartMessageAlreadyBeenSent.set(false);
                    // Each receiverSocketMsg call hands incoming packets to the listener below;
                    // the loop ends when SocketConnectionManager no longer reports a connection.
                    while (SocketConnectionManager.isConnected()) {
                        //不断接受消息
                        receiverSocketMsg();
                    }
                } catch (UnknownHostException e) {
                    // Each of these network failures clears the guard first so that its own
                    // restartConnectMessage call is not skipped. It then reports an error code to
                    // connectCallback, closes the socket and reconnects after 5 seconds; tags 2 to
                    // 5 tell the cases apart in the log.
                    mHasRestartMessageAlreadyBeenSent.set(false);
                    if (connectCallback != null)
                        connectCallback.onError(ErrorCode.UNKNOWN.getValue(), ErrorCode.UNKNOWN.getMessage());
                    // The log reason includes the exception message.
                    closeSocket("UnknownHostException 连接异常关闭 " + e.getMessage());
                    restartConnectMessage(5000, 2);
                    e.printStackTrace();
                } catch (SocketException e) {
                    mHasRestartMessageAlreadyBeenSent.set(false);
                    if (connectCallback != null)
                        connectCallback.onError(ErrorCode.U_SOCKET_DISCONNECTED.getValue(), ErrorCode.U_SOCKET_DISCONNECTED.getMessage());
                    closeSocket("SocketException 关闭 " + e.getMessage());
                    restartConnectMessage(5000, 3);
                    e.printStackTrace();
                } catch (IOException e) {
                    mHasRestartMessageAlreadyBeenSent.set(false);
                    if (connectCallback != null)
                        connectCallback.onError(ErrorCode.U_SOCKET_DISCONNECTED.getValue(), ErrorCode.U_SOCKET_DISCONNECTED.getMessage());
                    closeSocket("IOException 流处理异常关闭 " + e.getMessage());
                    restartConnectMessage(5000, 4);
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    mHasRestartMessageAlreadyBeenSent.set(false);
                    if (connectCallback != null)
                        connectCallback.onError(ErrorCode.U_HTTP_REQ_TIMEOUT.getValue(), ErrorCode.U_HTTP_REQ_TIMEOUT.getMessage());
                    closeSocket("TimeoutException 超时关闭 " + e.getMessage());
                    e.printStackTrace();
                    restartConnectMessage(5000, 5);
                } catch (NegativeArraySizeException e) {
                    // A malformed length closes the socket without a callback or a scheduled
                    // reconnect; the watchdog sees the lost connection on its next tick and
                    // reconnects with tag 1.
                    closeSocket("NegativeArraySizeException 数据解析错误 " + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other exception reconnects after 2 seconds without reporting to
                    // connectCallback.
                    restartConnectMessage(2000, 10);
                    e.printStackTrace();
                } finally {
                    // finally runs after any catch, so the guard ends false when this thread ends,
                    // even when a catch has just called restartConnectMessage.
                    mHasRestartMessageAlreadyBeenSent.set(false);
                    // Whatever ended the loop, listeners learn of the lost connection here.
                    if (!SocketConnectionManager.isConnected()) {
                        connectionStatusChange(ConnectionStatus.DISCONNECTED.getValue());
                    }
                }
            }
        });
    }

    //接受消息（即时消息）
    private void receiverSocketMsg() throws Exception {
        // Each decoded packet arrives as a protobuf message together with the sequence number it
        // answers, and is dispatched by its type below.
        SocketConnectionManager.receiveSocketMessage(new SocketMsgListener() {
            @Override
            public void onResult(GeneratedMessageLite generatedMessage, int seqNumResult) {
                // After disconnect or a duplicate-connection notice, packets still in flight are
                // read but ignored.
                if (isClose.get()) {
                    L.d("强制关闭连接，不处理数据");
                } else {
                    if (generatedMessage != null) {
                        if (generatedMessage instanceof SocketProtobuf.CLIENT_AUTHENTICATION_ACK_PKG) {
                            // Zeroing the timestamp stops the watchdog's authentication timeout.
                            MSG_AUTHENTICATION = 0;
                            SocketProtobuf.CLIENT_AUTHENTICATION_ACK_PKG ack_pkg = (SocketProtobuf.CLIENT_AUTHENTICATION_ACK_PKG) generatedMessage;
                            L.i("msgicId-->" + ack_pkg.getErrorCode() + "--ack_pkg--->" + ack_pkg.getErrorCode());
                            switch (ack_pkg.getErrorCode()) {
                                case 0:
                                    // On error code 0 the connection is reported CONNECTED, the
                                    // heartbeat starts at once and the first inbox probe follows
                                    // after 1 second; hasMessages keeps a second ack from starting
                                    // a second loop.
                                    if (SocketConnectionManager.isConnected())
                                        connectionStatusChange(ConnectionStatus.CONNECTED.getValue());
                                    if (!mHandler.hasMessages(SOCKET_HEARTBEAT))
                                        mHandler.sendEmptyMessage(SOCKET_HEARTBEAT);
                                    if (!mHandler.hasMessages(SOCKET_GET_INBOX_INFO))
                                        mHandler.sendEmptyMessageDelayed(SOCKET_GET_INBOX_INFO, 1000);
                                    break;
                                // Any nonzero code closes the socket with the server's reason and
                                // reconnects after 2 seconds.
                                default:
                                    closeSocket(ack_pkg.getErrorReason());
                                    restartConnectMessage(2000, 8);
                                    break;
                            }
                        } else if (generatedMessage instanceof SocketProtobuf.DuplicateConnection) {
                            SocketProtobuf.DuplicateConnection duplicateConnection = (SocketProtobuf.DuplicateConnection) generatedMessage;
                            // Only appType 2 makes the client stop; notices with other values are
                            // ignored.
                            if (duplicateConnection.getAppType() == 2) {
                                mHandler.sendEmptyMessage(SOCKET_DUPLICATE_CONNECTION);
                            }
                        } else if (generatedMessage instanceof SocketProtobuf.HeartbeatAck) {
                            // A reply resets the heartbeat timestamp and failure count, so the
                            // watchdog's count starts again from 0.
                            MSG_HEARTBEAT = 0;
                            HEARTBEAT_FAIL_COUNT = 0;
                            L.i("心跳回复 msgicId--inbox-->heartack");
                            // The next heartbeat is sent after SOCKET_HEARTBEAT_TIME; with at most
                            // one heartbeat queued, replies and watchdog retries never stack up.
                            if (!mHandler.hasMessages(SOCKET_HEARTBEAT))
                                mHandler.sendEmptyMessageDelayed(SOCKET_HEARTBEAT, SOCKET_HEARTBEAT_TIME);
                        } else if (generatedMessage instanceof SocketProtobuf.GetInboxInfoAck_V2) {
                            // Zeroing the probe timestamp stops the watchdog's 60-second re-send.
                            MSG_GET_INBOX_INFO = 0;
                            SocketProtobuf.GetInboxInfoAck_V2 getInboxInfoAck_V2 = (SocketProtobuf.GetInboxInfoAck_V2) generatedMessage;
                            L.i("探测回复 msgicId--getinbox-->" + getInboxInfoAck_V2.getErrorCode() + "--" + getInboxInfoAck_V2.toString());
                            switch (getInboxInfoAck_V2.getErrorCode()) {
                                case 0:
                                    long maxMessageId = UtanIM.getInstance().getMaxMessageId();
                                    L.d("探测成功，需要用返回id --> " + getInboxInfoAck_V2.getId() + "与本地id匹配-->" + maxMessageId);
                                    // A pull is requested only when the server's id exceeds the
                                    // local maximum. Example: local 120 and server 125 set
                                    // lastMessageID to 120 and pull; local 125 and server 125 do
                                    // nothing.
                                    if (maxMessageId < getInboxInfoAck_V2.getId()) {
                                        lastMessageID.set(maxMessageId);
                                        mHandler.sendEmptyMessage(SOCKET_GET_INSTANT_MESSAGE);
                                    }
                                    break;
                                default:
                                    L.d("探测失败,不需要处理");
                                    break;
                            }
                            // The next probe is scheduled whatever the error code was, so probing
                            // continues at SOCKET_GET_INBOX_INFO_TIME intervals.
                            if (!mHandler.hasMessages(SOCKET_GET_INBOX_INFO))
                                mHandler.sendEmptyMessageDelayed(SOCKET_GET_INBOX_INFO, SOCKET_GET_INBOX_INFO_TIME);
                        } else if (generatedMessage instanceof SocketProtobuf.PutInstantMessageAck_V2) {
                            //发送即时消息回复
                            MSG_PUT_INSTANT_MESSAGE = 0;
                            SocketProtobuf.PutInstantMessageAck_V2 putInstantMessageAck_v2 = (SocketProtobuf.PutInstantMessageAck_V2) generatedMessage;
                            L.i("发送即时消息回复 msgicId--putAck-->" + putInstantMessageAck_v2.getErrorCode() + "--" + putInstantMessageAck_v2.getId() + "--" + putInstantMessageAck_v2.getCreateTime() + "--" + putInstantMessageAck_v2.toString());
                            // The ack is matched to its request through seqNumResult. If the
                            // refresh timer has already timed the entry out, get returns null and
                            // the ack is ignored.
                            InstantMessage instantMessageModel = sendMessageTemp.get(seqNumResult + "");
                            // An ack with no pending message, one already failed by the timeout or
                            // by disconnect, ends here without saving or calling back.
                            if (instantMessageModel == null)
                                return;
                            // The direction is set again so the saved record is marked as sent by
                            // this user either way.
                            instantMessageModel.setMessageDirection(MessageDirection.SEND.getValue());
                            ISendMessageResultCallback callback = sendMessageCallbacks.get(seqNumResult + "");
                            switch (putInstantMessageAck_v2.getErrorCode()) {
                                case 0:
                                    // On success the server's id, database id, creation time and
                                    // sender replace the negative placeholder id and the local
                                    // values before the callback sees the message.
                                    UtanIM.getInstance().saveMaxMessageId(putInstantMessageAck_v2.getId());
                                    instantMessageModel.setSentStatus(SentStatus.SENT.getValue());
                                    instantMessageModel.setId(putInstantMessageAck_v2.getId());
                                    instantMessageModel.setDbid(putInstantMessageAck_v2.getDbid());
                                    instantMessageModel.setCreateTime(putInstantMessageAck_v2.getCreateTime());
                                    instantMessageModel.setFrom(putInstantMessageAck_v2.getFrom());
                                    //成功就标记为发送成功并修改本地数据库
                                    if (callback != null)
                                        callback.onSuccess(instantMessageModel);
                                    break;
                                // On failure the server's error code and text go to the callback,
                                // and the message is marked FAILED.
                                default:
                                    instantMessageModel.setSentStatus(SentStatus.FAILED.getValue());
                                    //失败就标记为发送失败并修改本地数据库
                                    if (callback != null)
                                        callback.onError(instantMessageModel, putInstantMessageAck_v2.getErrorCode(), putInstantMessageAck_v2.getErrorString());
                                    break;
                            }
                            // The message is saved after the callback, in both the success and
                            // failure cases.
                            MessageDao.insertOrUpdate(instantMessageModel);
                            L.i("sendMessageTime--1-->" + sendMessageTime.size() + "--" + sendMessageTemp.size());
                            // All three entries for the key are removed, which also stops the
                            // refresh timer from failing this request later.
                            if (sendMessageTemp.containsKey(seqNumResult + "")) {
                                sendMessageTemp.remove(seqNumResult + "");
                            }
                            if (sendMessageTime.containsKey(seqNumResult + "")) {
                                sendMessageTime.remove(seqNumResult + "");
                            }
                            if (sendMessageCallbacks.containsKey(seqNumResult + "")) {
                                sendMessageCallbacks.remove(seqNumResult + "");
                            }
                        } else if (generatedMessage instanceof SocketProtobuf.DeleteInstantMessageAck) {
                            L.d("删除即时消息回复");
                            MSG_DELETE_INSTANT_MESSAGE = 0;
                            SocketProtobuf.DeleteInstantMessageAck deleteInstantMessageAck = (SocketProtobuf.DeleteInstantMessageAck) generatedMessage;
                            // Both lookups return null if the refresh timer has already failed
                            // this delete; the callback checks below then skip the notification.
                            InstantMessage instantMessageModel = deleteMessageTemp.get(seqNumResult + "");
                            IStringCallback callback = deleteMessageCallbacks.get(seqNumResult + "");
                            // A nonzero error code goes to onFailure with the server's text.
                            if (deleteInstantMessageAck.getErrorCode() != 0) {
                                //失败就提示原因
                                try {
                                    if (callback != null)
                                        callback.onFailure(deleteInstantMessageAck.getErrorCode(), deleteInstantMessageAck.getErrorString());
                                    L.e("删除失败-->" + deleteInstantMessageAck.getErrorString());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //成功就提示成功
                                if (callback != null) {
                                    // Success reports the deleted message's id as a decimal
                                    // string, taken from the placeholder built by deleteMessage.
                                    try {
                                        callback.onComplete(String.valueOf(instantMessageModel.getId()));
                                        L.e("删除成功");
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The delete's three entries are removed so the refresh timer will not
                            // fail it.
                            if (deleteMessageTemp.containsKey(seqNumResult + "")) {
                                deleteMessageTemp.remove(seqNumResult + "");
                            }
                            if (sendMessageTime.containsKey(seqNumResult + "")) {
                                sendMessageTime.remove(seqNumResult + "");
                            }
                            if (deleteMessageCallbacks.containsKey(seqNumResult + "")) {
                                deleteMessageCallbacks.remove(seqNumResult + "");
                            }
                        } else if (generatedMessage instanceof SocketProtobuf.PutPrivateMessageAck) {
                            L.d("群私聊消息回复");
                            MSG_GROUP_PRIVATE_MESSAGE = 0;
                            SocketProtobuf.PutPrivateMessageAck putPrivateMessageAck = (SocketProtobuf.PutPrivateMessageAck) generatedMessage;
                            // Matched by seqNumResult like the other acks; null if the request has
                            // already timed out.
                            GroupPrivateMessage groupPrivateMessage = sendGroupPrivateMessageTemp.get(seqNumResult + "");
                            ISendMessageCallback callback = sendGroupPrivateMessageCallbacks.get(seqNumResult + "");
                            if (putPrivateMessageAck.getErrorCode() != 0) {
                                //失败就提示原因
                                try {
                                    if (callback != null)
                                        callback.onError(groupPrivateMessage.getInstantMessage(), putPrivateMessageAck.getErrorCode(), putPrivateMessageAck.getErrorString());
                                    L.e("群私聊消息发送失败-->" + putPrivateMessageAck.getErrorString());
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //成功就提示成功
                                if (callback != null) {
                                    try {
                                        // On success the server's id, database id and creation
                                        // time are copied into the wrapped message, together with
                                        // the recipient list, before it is passed back.
                                        InstantMessage instantMessageModel = groupPrivateMessage.getInstantMessage();
                                        instantMessageModel.setId(putPrivateMessageAck.getId());
                                        instantMessageModel.setDbid(putPrivateMessageAck.getDbid());
                                        instantMessageModel.setCreate_time(putPrivateMessageAck.getCreateTime());
                                        instantMessageModel.setAtUsers(groupPrivateMessage.getToUsers());
                                        callback.onSuccess(groupPrivateMessage.getInstantMessage());
                                        L.e("群私聊消息发送成功");
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The group request's three entries are removed so the refresh timer
                            // will not fail it.
                            if (sendGroupPrivateMessageTemp.containsKey(seqNumResult + "")) {
                                sendGroupPrivateMessageTemp.remove(seqNumResult + "");
                            }
                            if (sendMessageTime.containsKey(seqNumResult + "")) {
                                sendMessageTime.remove(seqNumResult + "");
                            }
                            if (sendGroupPrivateMessageCallbacks.containsKey(seqNumResult + "")) {
                                sendGroupPrivateMessageCallbacks.remove(seqNumResult + "");
                            }
                        } else if (generatedMessage instanceof SocketProtobuf.GetInstantMessageAck_V2) {
                            //拉取即时消息回复
                            MSG_GET_INSTANT_MESSAGE = 0;
                            // Zeroing MSG_GET_INSTANT_MESSAGE above stops the watchdog's 30-second
                            // re-pull.
                            SocketProtobuf.GetInstantMessageAck_V2 getInstantMessageAck_v2 = (SocketProtobuf.GetInstantMessageAck_V2) generatedMessage;
                            L.i("拉取即时消息回复msgicId--getAck-->" + getInstantMessageAck_v2.getStatus() + "--" + getInstantMessageAck_v2.getMessageList().size() + "--" + getInstantMessageAck_v2.getErrorString());
                            // A nonzero status counts as a failure. The counter is reset only when
                            // it reaches 3: counts 1 and 2 pull again at once, and count 3
                            // reconnects and resets it.
                            if (getInstantMessageAck_v2.getStatus() != 0) {
                                GET_INSTANT_MESSAGE_FAIL_COUNT.getAndIncrement();
                                if (GET_INSTANT_MESSAGE_FAIL_COUNT.get() >= 3) {
                                    restartConnectMessage(2000, 11);
                                    GET_INSTANT_MESSAGE_FAIL_COUNT.set(0);
                                } else mHandler.sendEmptyMessage(SOCKET_GET_INSTANT_MESSAGE);
                            } else {
                                // Messages are stored on a pool thread so this listener can return
                                // to reading the socket.
                                connectionStatusChange(ConnectionStatus.RECEIVER_ING.getValue());
                                ThreadPool.go(new Runnable() {
                                    @Override
                                    public void run() {
                                        instantMessageAckHandler(getInstantMessageAck_v2);
                                    }
                                });
                            }
                        } else if (generatedMessage instanceof SocketProtobuf.SYSTEM_MESSAGE_REQ_PKG) {
                            //系统消息
                        } else if (generatedMessage instanceof SocketProtobuf.PutCommentAck) {
                            //帖子发表评论
                        } else if (generatedMessage instanceof SocketProtobuf.GetCommentAck) {
                            //获取帖子评论回复
                        }
                    }
                }
            }

            @Override
            public void onError(int msgId) {
                // A receive error from SocketConnectionManager reconnects after 2 seconds, tagged
                // 101.
                restartConnectMessage(2000, 101);
            }
        });
    }

    /**
     * synchronized so that two pull replies handled on different pool threads store their messages
     * one batch at a time. The loop stops at the first message seen after the client closes or the
     * socket drops, leaving the rest unsaved.
     */
    synchronized private void instantMessageAckHandler(SocketProtobuf.GetInstantMessageAck_V2 getInstantMessageAck_v2) {
        List<SocketProtobuf.InstantMessage_V2> listMessage = getInstantMessageAck_v2.getMessageList();
        int i = 0;
        for (SocketProtobuf.InstantMessage_V2 instantMessageV2 : listMessage) {
            if (!isClose.get() && SocketConnectionManager.isConnected()) {
                if (instantMessageV2 != null) {
                    // The id is saved before the message is stored, so the next inbox probe
                    // compares the server's id against it.
                    UtanIM.getInstance().saveMaxMessageId(instantMessageV2.getId());
                    // A zero creation time is only logged; the message is still stored and
                    // delivered.
                    if (instantMessageV2.getCreateTime() == 0) {
                        L.i("dbid" + instantMessageV2.getDbid() + "--> msg_category-->" + instantMessageV2.getMsgCategory());
                    }
                    InstantMessage instantMessage = InstantMessageUtils.v2ToInstantMessage(instantMessageV2);
                    L.i("msgicId--getAck--single--" + i + "--> msg-->" + instantMessage.toString());
                    i++;
                    MessageDao.insertOrUpdate(instantMessage);
                    if (receiveMessageListener != null)
                        receiveMessageListener.onReceived(instantMessage, 0, getInstantMessageAck_v2.getStatus(), getInstantMessageAck_v2.getErrorString());
                    // RECEIVER_OVER is reported after each message rather than once per batch, and
                    // the listener is always given 0 as its left argument.
                    connectionStatusChange(ConnectionStatus.RECEIVER_OVER.getValue());
                }
            } else {
                L.d("强制关闭连接，不处理数据");
                break;
            }
        }
    }

    //停止timer
    private void stopTimer() {
        // Both timer and task are discarded because a cancelled Timer and a cancelled TimerTask
        // cannot be scheduled again; startTimer builds new ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Resetting the failure count and request timestamps keeps stale values from the old
        // connection from triggering timeouts on the new one.
        HEARTBEAT_FAIL_COUNT = 0;
        MSG_AUTHENTICATION = 0;
        MSG_HEARTBEAT = 0;
        MSG_GET_INBOX_INFO = 0;
        MSG_PUT_INSTANT_MESSAGE = 0;
        MSG_GET_INSTANT_MESSAGE = 0;
        // The close runs on a pool thread, so it can still be in progress after this method
        // returns.
        closeSocket("重连接");
    }

    /**
     * 发送即时消息
     *
     * @param instantMessageModel
     * @param seqNumSendMsg
     */
    private void sendInstantMsg(InstantMessage instantMessageModel, int seqNumSendMsg) {
        // Called only from sendMessage, after the callback has been stored under the same sequence
        // number.
        L.i("InstantMessage--send--msg--132-->" + instantMessageModel.toString());
        // The sequence number becomes a negative placeholder id until the ack supplies the server
        // id; sequence 42 gives id -42.
        long sentTextMessageID = -Math.abs(seqNumSendMsg);
        instantMessageModel.setId(sentTextMessageID);
        // The sender is the logged-in user id, parsed as an int; a non-numeric id makes
        // Integer.parseInt throw NumberFormatException.
        instantMessageModel.setFrom(Integer.parseInt(UtanIM.getInstance().getUserId()));
        instantMessageModel.setMessageDirection(MessageDirection.SEND.getValue());
        instantMessageModel.setSentStatus(SentStatus.SENDING.getValue());
        // Both entries are stored before the message is posted, so the ack and the refresh timer
        // can always find the request.
        sendMessageTemp.put(seqNumSendMsg + "", instantMessageModel);
        sendMessageTime.put(seqNumSendMsg + "", (System.currentTimeMillis() / 1000) + "");
        // arg1 carries the sequence number so the handler can use it as the map key and send it
        // with the request.
        Message message = new Message();
        message.what = SOCKET_PUT_INSTANT_MESSAGE;
        message.obj = instantMessageModel;
        message.arg1 = seqNumSendMsg;
        mHandler.sendMessage(message);
    }

    /**
     * 发送群私聊消息
     *
     * @param userIds
     * @param instantMessage
     * @param callback
     */
    public void sendGroupPrivateMessage(String userIds, InstantMessage instantMessage, ISendMessageCallback callback) {
        // The recipient string and the message travel together so the ack handler can copy the
        // recipients into the returned message.
        GroupPrivateMessage groupPrivateMessage = new GroupPrivateMessage();
        groupPrivateMessage.setToUsers(userIds);
        groupPrivateMessage.setInstantMessage(instantMessage);
        // One sequence number keys the callback, the pending message and the send time, and is
        // sent with the request.
        int seqNumGroupPrivateMsg = seqNum.getAndIncrement();
        sendGroupPrivateMessageCallbacks.put(seqNumGroupPrivateMsg + "", callback);
        sendGroupPrivateMessageTemp.put(seqNumGroupPrivateMsg + "", groupPrivateMessage);
        sendMessageTime.put(seqNumGroupPrivateMsg + "", (System.currentTimeMillis() / 1000) + "");

        Message message = new Message();
        message.what = SOCKET_PUT_GROUP_PRIVATE_MESSAGE;
        message.obj = groupPrivateMessage;
        message.arg1 = seqNumGroupPrivateMsg;
        mHandler.sendMessage(message);
    }

    /**
     * 发送消息
     *
     * @param instantMessage
     * @param pushContent
     * @param pushData
     * @param callback
     */
    public void sendMessage(InstantMessage instantMessage, String pushContent, String pushData, ISendMessageCallback callback) {
        // pushContent and pushData are only logged here.
        L.d("sendMessage()  pushContent:" + pushContent + " pushData:" + pushData);
        // The same number keys the callback here and the pending entries stored in sendInstantMsg.
        int seqNumSendMsg = seqNum.getAndIncrement();
        // The adapter forwards to the caller's callback and catches RemoteException, so timeout
        // and ack handling never see it.
        sendMessageCallbacks.put(seqNumSendMsg + "", new ISendMessageResultCallback() {
            @Override
            public void onSuccess(InstantMessage InstantMessageModel) {
                try {
                    callback.onSuccess(InstantMessageModel);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(InstantMessage InstantMessageModel, int errorCode, String errorMessage) {
                try {
                    callback.onError(InstantMessageModel, errorCode, errorMessage);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        sendInstantMsg(instantMessage, seqNumSendMsg);
    }

    /**
     * 删除消息
     *
     * @param messageId
     * @param dbId
     * @param groupId
     * @param callback
     */
    public void deleteMessage(long messageId, long dbId, long groupId, IStringCallback callback) {
        // The placeholder carries only what the delete request and its ack need: message id,
        // database id and group id.
        InstantMessage deleteInstantMessage = new InstantMessage();
        deleteInstantMessage.setId(messageId);
        deleteInstantMessage.setDbid(dbId);
        // The group id is narrowed to int, so values beyond the int range lose their high bits.
        deleteInstantMessage.setTo((int) groupId);

        // The sequence number keys the callback, the placeholder and the send time, and is passed
        // in arg1 to the handler.
        int seqNumDeleteMsg = seqNum.getAndIncrement();
        deleteMessageCallbacks.put(seqNumDeleteMsg + "", callback);
        deleteMessageTemp.put(seqNumDeleteMsg + "", deleteInstantMessage);
        sendMessageTime.put(seqNumDeleteMsg + "", (System.currentTimeMillis() / 1000) + "");
        Message message = new Message();
        message.what = SOCKET_DELETE_INSTANT_MESSAGE;
        message.obj = deleteInstantMessage;
        message.arg1 = seqNumDeleteMsg;
        mHandler.sendMessage(message);
    }

    /**
     * 退出账号，断开SOCKET
     *
     * @param isReceivePush 是否需要继续接收PUSH
     */
    public void disconnect(boolean isReceivePush) {
        // Quits the HandlerThread created by init; the main-thread handler itself keeps running.
        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }
        // Set before anything else so queued handler messages and in-flight packets are ignored
        // during shutdown.
        isClose.set(true);
        // WakeLockUtils is asked to cancel its heartbeat using the stored application context.
        WakeLockUtils.cancelHeartbeat(context);
        // Cancelling the refresh timer stops the 30-second checks, so every pending request is
        // failed right away instead; the second call below acts only on entries added in between.
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
            changeMessageStatus();//清除消息队列状态
        }
        if (mRefreshTimerTask != null) {
            mRefreshTimerTask.cancel();
            mRefreshTimerTask = null;
            changeMessageStatus();//清除消息队列状态
        }
        // stopTimer also closes the socket; the close below repeats it with its own log reason.
        stopTimer();
        closeSocket("IMService----后台服务停止");
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        // The lock is created and acquired only once, so repeated connect calls do not acquire it
        // again; it has no timeout and is held until releaseWakeLock.
        if (wakeLock == null) {
            //PowerManager.ON_AFTER_RELEASE 表示放锁之后，跟系统要求锁的超时时间  紧接着相应一个灭屏超时
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen is off; the screen itself
            // is not kept on.
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        // Set to null after release so the next connect acquires a new lock.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    //连接状态回调
    private void connectionStatusChange(int value) {
        // With no listener set, the change is only logged.
        L.d("重置连接状态：" + value);
        if (connectionStatusListener != null)
            connectionStatusListener.onChanged(ConnectionStatus.valueOf(value));
    }

    //同步监听即时消息
    public interface OnReceiveMessageListener {
        /**
         * Called for each message stored from a pull reply, with left always 0 and the reply's
         * status and error text.
         */
        boolean onReceived(InstantMessage message, int left, int status, String errorMsg);
    }

    //异步回调即时消息
    public interface ISendMessageResultCallback {
        /**
         * Used by the refresh timer, the early-failure path and the put ack; onError receives code
         * 1 for local timeouts and failures, otherwise the server's code.
         */
        void onSuccess(InstantMessage instantMessage);

        void onError(InstantMessage instantMessage, int errorCode, String errorMessage);
    }

    //回调接口
    public interface IResultCallback<T> {
        /**
         * connectCallback receives the user id on success and an ErrorCode value and message on
         * failure.
         */
        void onSuccess(T t);

        void onError(int errorCode, String errorMessage);
    }

    //通过aidl回调
    public void setConnectionStatusListener(IConnectionStatusListener listener) {
        // Each call replaces the static listener. The adapter turns ConnectionStatus back into its
        // int value for the cross-process listener and catches RemoteException so status reports
        // never throw.
        connectionStatusListener = new ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                try {
                    listener.onChanged(connectionStatus.getValue());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public interface OnCloseSocketListener {
        /**
         * Called with true once SocketConnectionManager.closeSocket has returned.
         */
        void onCloseSocket(boolean isClose);
    }

    //关闭socket
    public void closeSocket(String result) {
        // Used where nothing has to wait for the close; the listener only logs.
        closeSocket(result, new OnCloseSocketListener() {
            @Override
            public void onCloseSocket(boolean isClose) {
                L.d("closeSocket");
            }
        });
    }

    //关闭socket
    public void closeSocket(String result, OnCloseSocketListener onCloseSocketListener) {
        // The close runs on a pool thread and this method returns at once; code that must follow
        // the close, such as a reconnect, goes in the listener.
        ThreadPool.go(new Runnable() {
            @Override
            public void run() {
                // result is a text reason handed to SocketConnectionManager.
                SocketConnectionManager.closeSocket(result);
                // The listener runs on the same pool thread after the close call returns.
                onCloseSocketListener.onCloseSocket(true);
            }
        });
    }

    public static void setReceiveMessageListener(OnReceiveMessageListener listener) {
        // Static, so the last listener set is the one used; null stops delivery while messages are
        // still stored.
        receiveMessageListener = listener;
    }

}
