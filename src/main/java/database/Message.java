/*
 * Holds one chat message: the core fields that the 23-argument constructor takes, plus card
 * payloads and list-display flags that only setters or the copy constructor fill in. msgType,
 * holding one of the MESSAGE_TYPE_* codes, decides which payload matters, and getPhotoUrl reads it
 * to choose an image source for PhotoUtils. equals(Message) decides identity by appMsgId or
 * messageId, and entryCompare supplies createTime to Entry. Numbers and flags are stored as
 * primitives, while most accessors take or return boxed types, so values are boxed and unboxed at
 * every get and set.
 */
package database;

import android.text.TextUtils;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.PostData;
import com.sylalin.app.data.map.MapData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.sport.SportDakaData;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.utils.image.PhotoUtils;
import com.ixnefen.app.utanim.UtanIM;

import java.util.List;

/**
 * 消息.
 */
public class Message extends Entry implements PhotoUtils.Photoable {

    /**
     * If Message instances are serialized, changing this value makes previously serialized data
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -160508791953492509L;

    // 普通消息
    public static final int MESSAGE_TYPE_ORDINARY = 0;

    // 图片消息
    public static final int MESSAGE_TYPE_PIC = 1;

    // 语音消息
    public static final int MESSAGE_TYPE_SOUND = 2;

    // URL消息
    public static final int MESSAGE_TYPE_URL = 3;

    // 产品卡片消息
    public static final int MESSAGE_TYPE_PRODUCT = 5;

    // 称重卡片消息
    public static final int MESSAGE_TYPE_WEIGHT_DAKA = 6;

    // 运动打卡消息
    public static final int MESSAGE_TYPE_SPORT_DAKA = 8;

    // 评论打卡消息
    public static final int MESSAGE_TYPE_COMMENTS_CLOCK = 9;

    // 帖子举报
    public static final int MESSAGE_TYPE_REPORT = 10;
    
    // 合影打卡消息
    public static final int MESSAGE_TYPE_THREE_MEALS_CLOCK= 23;

    // 广场热门话题类型
    public static final int MESSAGE_TYPE_SQUARE_TOPIC = 18;

    // 计步打卡
    public static final int MESSAGE_TYPE_STEP_DAKA = 16;
    
    /**
     * The msgType codes are not contiguous: values such as 4, 7, 11 to 15, 17, 19 to 22 and 24 to
     * 26 have no constant in this class, so a message may carry a code that none of these names
     * matches.
     */
    public static final int MESSAGE_TYPE_CHANGE_NOTIFICATION = 27;//变更版本通知消息
    
    /**
     * Share-link type, distinct from MESSAGE_TYPE_URL (3); getPhotoUrl gives neither of them an
     * image from content.
     */
    public static final int MESSAGE_TYPE_URL_SHARE = 28;
    
    /**
     * Highest code defined here; UtanIM.isNewType, not this class, decides which codes count as
     * new types.
     */
    public static final int MESSAGE_TYPE_KE_FU = 29;//客服消息


    // 状态 - 发送消息失败
    public static final int STATE_SEND_FAILURE = -1;
    // 状态 - 无
    public static final int STATE_SEND_NOTHING = -2;

    // 状态 - 发送消息成功
    public static final int STATE_SEND_SUCCESS = 0;

    // 状态 - 发送消息中
    public static final int STATE_SEND_SENDING = 1;

    // 显示类型-本地
    public static final int DISPLAY_TYPE_NATIVE = 1;

    // 打卡类型- 早晨
    public static final int MESSAGE_DAKA_MORNING = 1;
    // 打卡类型- 中午
    public static final int MESSAGE_DAKA_NOON = 2;
    // 打卡类型- 晚上
    public static final int MESSAGE_DAKA_NIGHT = 3;
    // 打卡类型- 体重
    public static final int MESSAGE_DAKA_WEIGHT = 4;

    /**
     * Values for showType: 0 means the message is shown and 1 means it is hidden by filtering,
     * matching the showType field's description.
     */
    public static final int MESSAGE_SHOW_TYPE_NORMAL = 0;
    /**
     * The full constructor turns a null showType into 0, so a stored message with no value is
     * treated as MESSAGE_SHOW_TYPE_NORMAL.
     */
    public static final int MESSAGE_SHOW_TYPE_HIDDEN = 1;

    /**
     * Boxed, unlike messageId and groupId, so it can stay null until assigned; Message(Long) sets
     * only this field.
     */
    private Long id;

    /**
     * ID
     */
    private long messageId;

    /**
     * 群组 ID
     */
    private long groupId;

    /**
     * 用户 ID
     */
    private String userId;

    /**
     * 接受者 ID
     */
    private String targetId;

    /**
     * 是否是自己发送的.
     */
    private boolean isOwn;

    /**
     * 消息
     */
    private String content;

    /**
     * 是否打卡
     */
    private boolean isDaka;

    /**
     * 点评数
     */
    private int postCount;

    /**
     * 打卡类型.
     * <p>
     * 0 : 非打卡<br>
     * 1 : 早晨<br>
     * 2 : 中午<br>
     * 3 : 晚上
     * </p>
     */
    private int dakaType;

    /**
     * 消息类型
     * <p>
     * 0 : 普通消息<br>
     * 1 : 图片消息<br>
     * 2 : 语音消息
     * </p>
     */
    private int msgType;

    /**
     * 语音长度
     */
    private long audioDuration;

    /**
     * 发送时间
     */
    private long createTime;

    /**
     * 发送状态
     */
    private int msgStatus;

    /**
     * APP消息ID(消息本地数据)
     */
    private String appMsgId;

    /**
     * 该语音条是否已经读
     */
    private boolean isReadAudio;

    /**
     * 本地图片URI
     */
    private String localPath;

    /**
     * 本地显示;
     */
    private int displayType;

    /**
     * Not a parameter of the 23-argument constructor, so a message built from those stored values
     * has null here until setImgUrls is called; the copy constructor does carry it over.
     */
    private String imgUrls;

    /**
     * 图片消息的小缩略图
     */
    private String picOfThumbnail;

    /**
     * at用户拼接的字符串
     */
    private String atUserInfo;

    /**
     * 是否是私信(默认是false)
     */
    private boolean isPrivate;

    /**
     * 消息接收者ID
     */
    private String receiverUserId;

    /**
     * 消息是否可见
     * 0 可见
     * 1 不可见（条件筛选）
     */
    private int showType;

    // 帖子
    private PostData postData;

    // 产品卡片
    private ProductData productData;

    //称重卡片
    private WeightDakaData weightDakaData;

    //网页图片数据
    private HtmlData htmlData;

    /**
     * at用户对应信息
     */
    private List<User> atUsers;

    //合影对应的数据
    private String signUrl;

    /**
     * 发送者信息
     */
    private User user;

    //运动打卡数据;
    private SportDakaData sportDakaData;

    //地图;
    private MapData mapData;

    //广场热点话题;
    private TopicData topicData;

    /**
     * Not taken by either field-setting constructor, not copied by Message(Message), and not
     * printed by toString, so a copied message starts at 0.
     */
    private int imgPicCount;

    //显示的时间
    private String showTime;

    //是否被手动显示过时间
    private boolean isBeenShowTime;

    //是否需要显示时间
    private boolean isShowTime;

    //是否正在播放音频
    private boolean isPlayAudio = false;
    //是否开始自动播放
    private boolean isAutoReadAudio;

    //是否置顶
    private boolean isTop;

    /**
     * Constructors.
     */
    public Message() {
    }

    /**
     * This copies references, so the product, weight, html, post, sport, map and topic data, the
     * user and the atUsers list are shared with the source message, not duplicated. The field
     * imgPicCount is not copied and keeps its default of 0.
     */
    public Message(Message msg) {
        // id, messageId and appMsgId are all carried over, so equals(Message) treats the copy and
        // its source as the same message.
        this.id = msg.getId();
        this.messageId = msg.getMessageId();
        this.groupId = msg.getGroupId();
        this.userId = msg.getUserId();
        this.targetId = msg.getTargetId();
        this.isOwn = msg.getIsOwn();
        this.content = msg.getContent();
        this.isDaka = msg.getIsDaka();
        this.postCount = msg.getPostCount();
        this.dakaType = msg.getDakaType();
        this.msgType = msg.getMsgType();
        this.audioDuration = msg.getAudioDuration();
        this.createTime = msg.getCreateTime();
        this.msgStatus = msg.getMsgStatus();
        this.appMsgId = msg.getAppMsgId();
        this.isReadAudio = msg.getIsReadAudio();
        this.localPath = msg.getLocalPath();
        this.displayType = msg.getDisplayType();
        this.picOfThumbnail = msg.getPicOfThumbnail();
        this.atUserInfo = msg.getAtUserInfo();
        this.isPrivate = msg.getIsPrivate();
        this.receiverUserId = msg.getReceiverUserId();
        this.showType = msg.getShowType();
        this.showTime = msg.getShowTime();
        this.productData = msg.getProductData();
        this.weightDakaData = msg.getWeightDakaData();
        this.htmlData = msg.getHtmlData();
        this.postData = msg.getPostData();
        this.atUsers = msg.getAtUsers();
        this.user = msg.getUser();
        this.isBeenShowTime = msg.getIsBeenShowTime();
        this.isShowTime = msg.getIsShowTime();
        this.isTop = msg.isTop();
        this.isPlayAudio = msg.isPlayAudio();
        this.isAutoReadAudio = msg.isAutoReadAudio();
        this.imgUrls = msg.getImgUrls();
        this.sportDakaData = msg.getSportDakaData();
        this.mapData = msg.getMapData();
        this.topicData = msg.getTopicData();
        this.signUrl = msg.getSignUrl();
    }

    public Message(Long id) {
        this.id = id;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Null boxed arguments become 0 or false for every primitive field except messageId and
     * groupId, which are assigned by unboxing with no null check, so a null there throws
     * NullPointerException.
     */
    public Message(Long id, Long messageId, Long groupId, String userId, String targetId,
                   Boolean isOwn, String content, Boolean isDaka, Integer postCount,
                   Integer dakaType, Integer msgType, Long audioDuration, Long createTime,
                   Integer msgStatus, String appMsgId, Boolean isReadAudio, String localPath,
                   Integer displayType, String picOfThumbnail, String atUserInfo, Boolean isPrivate,
                   String receiverUserId, Integer showType
    ) {
        this.id = id;
        this.messageId = messageId;
        this.groupId = groupId;
        this.userId = userId;
        this.targetId = targetId;
        // For example, passing isOwn = null and msgType = null yields isOwn false and msgType 0
        // (MESSAGE_TYPE_ORDINARY).
        this.isOwn = isOwn == null ? false : isOwn;
        this.content = content;
        this.isDaka = isDaka == null ? false : isDaka;
        this.postCount = postCount == null ? 0 : postCount;
        this.dakaType = dakaType == null ? 0 : dakaType;
        this.msgType = msgType == null ? 0 : msgType;
        this.audioDuration = audioDuration == null ? 0 : audioDuration;
        this.createTime = createTime == null ? 0 : createTime;
        this.msgStatus = msgStatus == null ? 0 : msgStatus;
        this.appMsgId = appMsgId;
        this.isReadAudio = isReadAudio == null ? false : isReadAudio;
        this.localPath = localPath;
        this.displayType = displayType == null ? 0 : displayType;
        this.picOfThumbnail = picOfThumbnail;
        this.atUserInfo = atUserInfo;
        this.isPrivate = isPrivate == null ? false : isPrivate;
        this.receiverUserId = receiverUserId;
        this.showType = showType == null ? 0 : showType;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public HtmlData getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(HtmlData htmlData) {
        this.htmlData = htmlData;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean isPlayAudio) {
        this.isPlayAudio = isPlayAudio;
    }

    public boolean isAutoReadAudio() {
        return isAutoReadAudio;
    }

    public void setAutoReadAudio(boolean isAutoReadAudio) {
        this.isAutoReadAudio = isAutoReadAudio;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Together with isShowTime, this is list-display state that the copy constructor carries over;
     * none of the numbered constructors sets it.
     */
    public boolean getIsBeenShowTime() {
        return isBeenShowTime;
    }

    public void setIsBeenShowTime(boolean isBeenShowTime) {
        this.isBeenShowTime = isBeenShowTime;
    }

    public boolean getIsShowTime() {
        return isShowTime;
    }

    /**
     * 列表中，是否需要显示时间
     */
    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<User> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<User> atUsers) {
        this.atUsers = atUsers;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public ProductData getProductData() {
        return productData;
    }

    public void setProductData(ProductData productData) {
        this.productData = productData;
    }

    public WeightDakaData getWeightDakaData() {
        return weightDakaData;
    }

    public void setWeightDakaData(WeightDakaData weightDakaData) {
        this.weightDakaData = weightDakaData;
    }

    public PostData getPostData() {
        return postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * messageId is a primitive long, so passing null here throws NullPointerException during
     * unboxing.
     */
    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Same unboxing rule as setMessageId: a null groupId throws rather than resetting the field to
     * 0.
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * The field is primitive, so this never returns null, but setIsOwn(null) throws
     * NullPointerException when unboxing.
     */
    public Boolean getIsOwn() {
        return isOwn;
    }

    public void setIsOwn(Boolean isOwn) {
        this.isOwn = isOwn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsDaka() {
        return isDaka;
    }

    public void setIsDaka(Boolean isDaka) {
        this.isDaka = isDaka;
    }

    /**
     * Wraps the primitive postCount, so the result is never null; setPostCount(null) would throw
     * while unboxing.
     */
    public Integer getPostCount() {
        return postCount;
    }

    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public Integer getDakaType() {
        return dakaType;
    }

    public void setDakaType(Integer dakaType) {
        this.dakaType = dakaType;
    }

    /**
     * Returns one of the MESSAGE_TYPE_* codes or an undefined code; comparisons with == against
     * the int constants unbox it.
     */
    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    /**
     * Boxed view of a primitive that defaults to 0, so a message without audio reports 0 rather
     * than null.
     */
    public Long getAudioDuration() {
        return audioDuration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAudioDuration(Long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getAppMsgId() {
        return appMsgId;
    }

    public void setAppMsgId(String appMsgId) {
        this.appMsgId = appMsgId;
    }

    public Boolean getIsReadAudio() {
        return isReadAudio;
    }

    public void setIsReadAudio(Boolean isReadAudio) {
        this.isReadAudio = isReadAudio;
    }

    /**
     * Picks the image by message type, checked in this order: a picture message (type 1) returns
     * content, a group-photo clock message (type 23) returns signUrl, and any other type returns
     * the post's origin content only when postData exists and its origin type is 1, otherwise
     * null. For example, a type-23 message returns signUrl even when postData is also set.
     */
    @Override
    public String getPhotoUrl() {
        return msgType == Message.MESSAGE_TYPE_PIC ? getContent() : msgType == Message.MESSAGE_TYPE_THREE_MEALS_CLOCK
                ? getSignUrl() : getPostData() != null && getPostData().getOriginType() == 1 ? getPostData().getOriginContent() : null;
    }

    /**
     * Always 0: the image for a message comes from getPhotoUrl or getLocalPath, never from a
     * resource id.
     */
    @Override
    public int getResId() {
        return 0;
    }

    /**
     * Returns the local picture path kept alongside the remote URL, as part of the Photoable
     * contract.
     */
    @Override
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public String getPicOfThumbnail() {
        return picOfThumbnail;
    }

    public void setPicOfThumbnail(String picOfThumbnail) {
        this.picOfThumbnail = picOfThumbnail;
    }

    public String getAtUserInfo() {
        return atUserInfo;
    }

    public void setAtUserInfo(String atUserInfo) {
        this.atUserInfo = atUserInfo;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public SportDakaData getSportDakaData() {
        return sportDakaData;
    }

    public void setSportDakaData(SportDakaData sportDakaData) {
        this.sportDakaData = sportDakaData;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public MapData getMapData() {
        return mapData;
    }

    public void setMapData(MapData mapData) {
        this.mapData = mapData;
    }

    public TopicData getTopicData() {
        return topicData;
    }

    public void setTopicData(TopicData topicData) {
        this.topicData = topicData;
    }

    /**
     * This overloads equals with a Message parameter rather than overriding equals(Object), so
     * Java picks it only when the argument's static type is Message. A null argument returns
     * false. Which key is compared depends on the argument's appMsgId, not this message's, so
     * a.equals(b) and b.equals(a) can differ when only one side has an appMsgId.
     */
    public boolean equals(Message msg) {
        boolean result;
        if (msg == null) {
            result = false;
        } else {
            // With no app-side id on the argument, matching falls back to the server messageId.
            if (TextUtils.isEmpty(msg.getAppMsgId())) {
                // Both alternatives require equal messageIds, so the outcome is decided by
                // messageId alone. For example, messageIds 42 and 42 give true whatever isOwn or
                // msgType are.
                if ((msg.getIsOwn() && msg.getMsgType() == MESSAGE_TYPE_THREE_MEALS_CLOCK && msg.getMessageId() == getMessageId())
                        || msg.getMessageId() == getMessageId()) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                // Calls equals on the argument's non-empty appMsgId, so a null appMsgId on this
                // message gives false instead of throwing.
                result = msg.getAppMsgId().equals(getAppMsgId());
            }
        }

        return result;
    }

    /**
     * Any message built with a null createTime has 0 here, so such messages share the same compare
     * value.
     */
    @Override
    public long entryCompare() {
        return getCreateTime();
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(String receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    /**
     * getMsgType returns Integer, which unboxes into type; it cannot be null because the field is
     * a primitive int.
     */
    public boolean isNewType() {
        int type = getMsgType();
        return UtanIM.isNewType(type);
    }

    public int getImgPicCount() {
        return imgPicCount;
    }

    public void setImgPicCount(int imgPicCount) {
        this.imgPicCount = imgPicCount;
    }


    /**
     * Includes most fields but leaves out signUrl and imgPicCount, and nested payloads print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "Message{" +
                ", id=" + id +
                ", messageId=" + messageId +
                ", groupId=" + groupId +
                ", userId='" + userId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", isOwn=" + isOwn +
                ", content='" + content + '\'' +
                ", isDaka=" + isDaka +
                ", postCount=" + postCount +
                ", dakaType=" + dakaType +
                ", msgType=" + msgType +
                ", audioDuration=" + audioDuration +
                ", createTime=" + createTime +
                ", msgStatus=" + msgStatus +
                ", appMsgId='" + appMsgId + '\'' +
                ", isReadAudio=" + isReadAudio +
                ", localPath='" + localPath + '\'' +
                ", displayType=" + displayType +
                ", picOfThumbnail='" + picOfThumbnail + '\'' +
                ", atUserInfo='" + atUserInfo + '\'' +
                ", isPrivate=" + isPrivate +
                ", receiverUserId='" + receiverUserId + '\'' +
                ", showType=" + showType +
                ", showTime='" + showTime + '\'' +
                ", productData=" + productData +
                ", weightDakaData=" + weightDakaData +
                ", htmlData=" + htmlData +
                ", postData=" + postData +
                ", atUsers=" + atUsers +
                ", user=" + user +
                ", sportDakaData=" + sportDakaData +
                ", mapData=" + mapData +
                ", topicData=" + topicData +
                ", isBeenShowTime=" + isBeenShowTime +
                ", isShowTime=" + isShowTime +
                ", isTop=" + isTop +
                ", isPlayAudio=" + isPlayAudio +
                ", isAutoReadAudio=" + isAutoReadAudio +
                ", imgUrls='" + imgUrls + '\'' +
                '}';
    }
}
