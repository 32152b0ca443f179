/*
 * Holds one IM message as plain fields, read and written through the realmGet$/realmSet$ methods
 * of InstantMessageRealmProxyInterface; most camel-case getters and setters delegate to those
 * methods. type, message_direction and sent_status also have public enum views. Their setters, and
 * the matching realmSet$ methods, route through one place, so each number and its view change
 * together. The nested enums map stored ints to constants with a linear valueOf that returns null
 * for an unknown number; only getConversationType turns that null into a fallback, NONE.
 */
package com.ixnefen.app.utanim.model;

import io.realm.InstantMessageRealmProxyInterface;

/**
 * One chat message of the IM: what the socket carries (InstantMessage_V2), what MessageDao stores
 * and what the app turns into a database.Message. The stored fields are those of
 * InstantMessageRealmProxyInterface; the public enum fields are views of type,
 * message_direction and sent_status, kept in step by their setters because callers switch on
 * them.
 */
public class InstantMessage implements InstantMessageRealmProxyInterface {
    /**
     * The message key; MessageDao uses it as _id when it is above 0.
     */
    private long id;
    private String localPath;
    private int from;
    private int to;
    private long originId;
    private int originUserid;
    private String origin_realname;
    private String originContent;
    private int originType;
    /**
     * Holds a ConversationType number: 0 none, 1 private, 2 class.
     */
    private int msg_category;
    private long sessionid;
    private String realname;
    private String avatar;
    /**
     * A MessageType number; it is written only through setType, so messageType follows it.
     */
    private int type;
    private String content;
    private String picofthumbnail;
    /**
     * MessageDao orders by this value and breaks ties of the same second with _id.
     */
    private int create_time;
    /**
     * 1 send and 2 receive, as MessageDirection numbers them; the default 0 maps to no direction.
     */
    private int message_direction;
    private int audio_duration;
    private int status;
    /**
     * 1 sending, 2 failed, 3 sent; the default 0 leaves sentStatus null.
     */
    private int sent_status;
    /**
     * For a voice message, ReceivedStatus reads 2 as listened to.
     */
    private int received_status;
    /**
     * The server's number for the message. It stays 0 until the server has taken the message, and
     * MessageDao's history and own-message queries rely on that 0.
     */
    private long dbid;
    /**
     * When this is non-zero, MessageDao stores it as the conversation directly instead of deriving
     * one.
     */
    private long groupId;
    private int zaixiankefu;
    private String atUsers;
    /**
     * The id the app gives a message when sending; MessageDao uses it to replace a pending copy
     * and to key messages the server hasn't numbered.
     */
    private String appMsgId;

    /**
     * Null while message_direction holds 0 or any number other than 1 or 2.
     */
    public MessageDirection messageDirection;
    /**
     * Starts at TEXT_MESSAGE to match type's default of 0, the same value setType would give.
     */
    public MessageType messageType = MessageType.TEXT_MESSAGE;
    /**
     * Null until a send status is set (0 is no status).
     */
    public SentStatus sentStatus;

    public long getId() {
        // The camel-case accessors go through the realmGet$/realmSet$ pair of the same field, so
        // both forms read and write one value.
        return realmGet$id();
    }

    public void setId(long value) {
        realmSet$id(value);
    }

    public long getDbid() {
        return realmGet$dbid();
    }

    public void setDbid(long value) {
        realmSet$dbid(value);
    }

    public int getFrom() {
        return realmGet$from();
    }

    public void setFrom(int value) {
        realmSet$from(value);
    }

    public int getTo() {
        return realmGet$to();
    }

    public void setTo(int value) {
        realmSet$to(value);
    }

    public long getSessionid() {
        return realmGet$sessionid();
    }

    public void setSessionid(long value) {
        realmSet$sessionid(value);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String value) {
        realmSet$content(value);
    }

    public int getCreateTime() {
        return realmGet$create_time();
    }

    public void setCreateTime(int value) {
        realmSet$create_time(value);
    }

    public int getAudioDuration() {
        return realmGet$audio_duration();
    }

    public void setAudioDuration(int value) {
        realmSet$audio_duration(value);
    }

    public String getAppMsgId() {
        return realmGet$appMsgId();
    }

    public void setAppMsgId(String value) {
        realmSet$appMsgId(value);
    }

    public String getAtUsers() {
        return realmGet$atUsers();
    }

    public void setAtUsers(String value) {
        realmSet$atUsers(value);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String value) {
        realmSet$avatar(value);
    }

    public String getRealname() {
        return realmGet$realname();
    }

    public void setRealname(String value) {
        realmSet$realname(value);
    }

    public int getMsgCategory() {
        return realmGet$msg_category();
    }

    public void setMsgCategory(int value) {
        realmSet$msg_category(value);
    }

    public long getOriginId() {
        return realmGet$originId();
    }

    public void setOriginId(long value) {
        realmSet$originId(value);
    }

    public int getOriginUserid() {
        return realmGet$originUserid();
    }

    public void setOriginUserid(int value) {
        realmSet$originUserid(value);
    }

    public String getOriginRealname() {
        return realmGet$origin_realname();
    }

    public void setOriginRealname(String value) {
        realmSet$origin_realname(value);
    }

    public String getOriginContent() {
        return realmGet$originContent();
    }

    public void setOriginContent(String value) {
        realmSet$originContent(value);
    }

    public int getOriginType() {
        return realmGet$originType();
    }

    public void setOriginType(int value) {
        realmSet$originType(value);
    }

    public String getPicofthumbnail() {
        return realmGet$picofthumbnail();
    }

    public void setPicofthumbnail(String value) {
        realmSet$picofthumbnail(value);
    }

    public String getLocalPath() {
        return realmGet$localPath();
    }

    public void setLocalPath(String value) {
        realmSet$localPath(value);
    }

    public int getReceivedStatus() {
        return realmGet$received_status();
    }

    public void setReceivedStatus(int value) {
        realmSet$received_status(value);
    }

    public long getGroupId() {
        return realmGet$groupId();
    }

    public void setGroupId(long value) {
        realmSet$groupId(value);
    }

    public int getZaixiankefu() {
        return realmGet$zaixiankefu();
    }

    public void setZaixiankefu(int value) {
        realmSet$zaixiankefu(value);
    }

    /**
     * A snake-case alias that stores the same value as setCreateTime.
     */
    public void setCreate_time(int value) {
        setCreateTime(value);
    }

    /**
     * A snake-case alias that stores the same value as setAudioDuration.
     */
    public void setAudio_duration(int value) {
        setAudioDuration(value);
    }

    public int getType() {
        // Reads the field directly, just as realmGet$type does.
        return type;
    }

    public void setType(int value) {
        // The number is stored first, then the view, so messageType always follows type; an
        // unknown number such as 4 makes messageType null.
        type = value;
        messageType = MessageType.valueOf(value);
    }

    /**
     * Boxed because callers test it against null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(int value) {
        // status has no enum view, unlike type, direction and send status.
        status = value;
    }

    public int getMessageDirection() {
        return message_direction;
    }

    public void setMessageDirection(int value) {
        message_direction = value;
        // 2 gives RECEIVE, and 0 gives null.
        messageDirection = MessageDirection.valueOf(value);
    }

    public int getSentStatus() {
        return sent_status;
    }

    public void setSentStatus(int value) {
        sent_status = value;
        // 3 gives SENT, while 0 or 4 give null.
        sentStatus = SentStatus.valueOf(value);
    }

    /**
     * Private or class chat, from msg_category; NONE for any other value.
     */
    public ConversationType getConversationType() {
        // valueOf returns null for numbers outside 0 to 2. The fallback turns that into NONE, so
        // callers such as MessageDao can switch on the result without a null check.
        ConversationType type = ConversationType.valueOf(msg_category);
        return type == null ? ConversationType.NONE : type;
    }

    /**
     * The kind of message, from type; null for a type this client doesn't know.
     */
    public MessageType getMessageType() {
        // Recomputed from type on every call; it equals the messageType field unless code
        // elsewhere has assigned that public field.
        return MessageType.valueOf(type);
    }

    /**
     * Most pairs simply hold their field. The type, message_direction and sent_status setters go
     * through the named setters to refresh the enum views.
     */
    @Override public long realmGet$id() { return id; }
    @Override public void realmSet$id(long value) { id = value; }
    @Override public String realmGet$localPath() { return localPath; }
    @Override public void realmSet$localPath(String value) { localPath = value; }
    @Override public int realmGet$from() { return from; }
    @Override public void realmSet$from(int value) { from = value; }
    @Override public int realmGet$to() { return to; }
    @Override public void realmSet$to(int value) { to = value; }
    @Override public long realmGet$originId() { return originId; }
    @Override public void realmSet$originId(long value) { originId = value; }
    @Override public int realmGet$originUserid() { return originUserid; }
    @Override public void realmSet$originUserid(int value) { originUserid = value; }
    @Override public String realmGet$origin_realname() { return origin_realname; }
    @Override public void realmSet$origin_realname(String value) { origin_realname = value; }
    @Override public String realmGet$originContent() { return originContent; }
    @Override public void realmSet$originContent(String value) { originContent = value; }
    @Override public int realmGet$originType() { return originType; }
    @Override public void realmSet$originType(int value) { originType = value; }
    @Override public int realmGet$msg_category() { return msg_category; }
    @Override public void realmSet$msg_category(int value) { msg_category = value; }
    @Override public long realmGet$sessionid() { return sessionid; }
    @Override public void realmSet$sessionid(long value) { sessionid = value; }
    @Override public String realmGet$realname() { return realname; }
    @Override public void realmSet$realname(String value) { realname = value; }
    @Override public String realmGet$avatar() { return avatar; }
    @Override public void realmSet$avatar(String value) { avatar = value; }
    @Override public int realmGet$type() { return type; }
    /**
     * Routes through setType, so the messageType view stays in step when the message is filled
     * through this interface too.
     */
    @Override public void realmSet$type(int value) { setType(value); }
    @Override public String realmGet$content() { return content; }
    @Override public void realmSet$content(String value) { content = value; }
    @Override public String realmGet$picofthumbnail() { return picofthumbnail; }
    @Override public void realmSet$picofthumbnail(String value) { picofthumbnail = value; }
    @Override public int realmGet$create_time() { return create_time; }
    @Override public void realmSet$create_time(int value) { create_time = value; }
    @Override public int realmGet$message_direction() { return message_direction; }
    /**
     * Routes through setMessageDirection for the same reason, keeping messageDirection in step.
     */
    @Override public void realmSet$message_direction(int value) { setMessageDirection(value); }
    @Override public int realmGet$audio_duration() { return audio_duration; }
    @Override public void realmSet$audio_duration(int value) { audio_duration = value; }
    @Override public int realmGet$status() { return status; }
    @Override public void realmSet$status(int value) { status = value; }
    @Override public int realmGet$sent_status() { return sent_status; }
    /**
     * Routes through setSentStatus, so sentStatus follows sent_status on this path as well.
     */
    @Override public void realmSet$sent_status(int value) { setSentStatus(value); }
    @Override public int realmGet$received_status() { return received_status; }
    @Override public void realmSet$received_status(int value) { received_status = value; }
    @Override public long realmGet$dbid() { return dbid; }
    @Override public void realmSet$dbid(long value) { dbid = value; }
    @Override public long realmGet$groupId() { return groupId; }
    @Override public void realmSet$groupId(long value) { groupId = value; }
    @Override public int realmGet$zaixiankefu() { return zaixiankefu; }
    @Override public void realmSet$zaixiankefu(int value) { zaixiankefu = value; }
    @Override public String realmGet$atUsers() { return atUsers; }
    @Override public void realmSet$atUsers(String value) { atUsers = value; }
    @Override public String realmGet$appMsgId() { return appMsgId; }
    @Override public void realmSet$appMsgId(String value) { appMsgId = value; }

    @Override
    public String toString() {
        // Lists the ids, routing, type, content and status fields for logging; names, avatar,
        // paths, origin fields and received_status are left out.
        return "InstantMessage{id=" + id + ", dbid=" + dbid + ", from=" + from + ", to=" + to
                + ", sessionid=" + sessionid + ", type=" + type + ", msg_category=" + msg_category
                + ", content=" + content + ", create_time=" + create_time
                + ", message_direction=" + message_direction + ", sent_status=" + sent_status
                + ", appMsgId=" + appMsgId + ", atUsers=" + atUsers + "}";
    }

    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over both constants; any other number returns null.
         */
        public static MessageDirection valueOf(int value) {
            for (MessageDirection d : values()) {
                if (d.value == value) {
                    return d;
                }
            }
            return null;
        }
    }

    public enum SentStatus {
        SENDING(1), FAILED(2), SENT(3);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for 0 or for any number outside 1 to 3.
         */
        public static SentStatus valueOf(int value) {
            for (SentStatus s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return null;
        }
    }

    /**
     * msg_category: a private chat (to is the receiver) or a class chat (to is the class).
     */
    public enum ConversationType {
        /**
         * NONE is 0, the value a msg_category that was never set holds.
         */
        NONE(0), PRIVATE(1), GROUP(2);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for an unknown number; getConversationType replaces that null with NONE.
         */
        public static ConversationType valueOf(int value) {
            for (ConversationType c : values()) {
                if (c.value == value) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * received_status of a voice message: 1 not listened to, 2 listened to.
     */
    public static class ReceivedStatus {
        /**
         * Only 2 means listened to; 1, 0 or any other number reads as not listened to.
         */
        private final int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public boolean isListened() {
            return flag == 2;
        }
    }

    /**
     * The type of a message. Types that the chat shows keep the numbers database.Message.msgType
     * uses for them (0 text, 1 picture, 2 voice, 3 link card, 5 product, 6 weight, 8 sport,
     * 9 comment, 16 run, 18 topic, 23 meal check-in, 28 shared link); the notices take numbers
     * from 30 up. The stand-in IM server writes DELETE_GROUP_MESSAGE (38) itself.
     */
    public enum MessageType {
        /**
         * The numbers have gaps: 4, 7, 10 to 15, 17, 19 to 22 and 24 to 26 have no constant, and
         * valueOf gives null for them.
         */
        TEXT_MESSAGE(0),
        IMAGE_MESSAGE(1),
        AUDIO_MESSAGE(2),
        URL(3),
        COMMODITY_INFORMATION(5),
        WEIGHT_CLOCK(6),
        SPORTS_CLOCK(8),
        COMMENTS_CLOCK(9),
        RUN_MESSAGE(16),
        TOPIC_SHARING(18),
        THREE_MEALS_CLOCK(23),
        KE_FU(27),
        URL_SHARE(28),
        MY_USER_INFO_CHANGE_NOTIFICATION(29),
        NEWCOMERS(30),
        SMART_LECTURES_TEXT(31),
        SMART_LECTURES_IMAGE(32),
        SMART_LECTURES_END(33),
        CLASS_ADD_PEOPLE(34),
        PEOPLE_TO_JOIN_THE_CLASS(35),
        OPEN_CLASS_MESSAGE(36),
        BUY_CLASS_COURSE_MESSAGE(37),
        DELETE_GROUP_MESSAGE(38),
        SET_CALORIE(39),
        ADD_UDOU(40),
        CLASS_OPENS_OR_CLOSES_SILENT_MODE(41),
        STEALTH_NOTIFICATION(42),
        COMMENTS_NOTICE(43),
        SYSTEM_MESSAGE(44),
        USER_INFO_CHANGE_NOTIFICATION(45);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        /**
         * The number kept in type and in MessageDao's TYPE column.
         */
        public int getValue() {
            return value;
        }

        /**
         * Searches by number rather than ordinal because of the gaps: valueOf(23) gives
         * THREE_MEALS_CLOCK, while valueOf(7) gives null.
         */
        public static MessageType valueOf(int value) {
            for (MessageType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return null;
        }
    }
}
