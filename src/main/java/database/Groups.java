/*
 * Holds the state of one group or conversation record as a data object extending Entry, with
 * getters and setters over mostly primitive fields. It can be built by four constructors: empty,
 * by groupId only, by copying another instance, or from a long list of boxed values that replaces
 * each null with a default. Many getters and setters are boxed while the fields are primitive, so
 * reads never return null, but passing null to those setters throws NullPointerException on
 * unboxing. equals and hashCode rest on groupId, and toString prints every instance field declared
 * here.
 */
package database;

import com.sylalin.app.data.Entry;

import java.util.List;

public class Groups extends Entry {
    private static final long serialVersionUID = 7880337857667317347L;
    /**
     * 个人私聊的groupId的值
     */
    public static final long GROUP_PRIVATE_MESSAGE_GROUPID = -1L;
    /**
     * 在上一次点进群后的时间
     */
    private long lastOpenTime;
    /**
     * 1:自由拉课的群 3.自由加群
     */
    private int groupStatus;
    /**
     * 群组id标识
     */
    private Long groupId;
    /**
     * 群组类型 0：个人与个人的私聊 1：聊天室 2：收费课程群的群聊 3：群
     */
    private int groupType;
    /**
     * 群组名字 不更新
     */
    private String name;
    /**
     * 下拽草稿 不更新
     */
    private String draft;
    /**
     * 是否免打扰
     */
    private boolean isMute;
    /**
     * 群最新公告链接 列表不显示 更新
     */
    private String noticeUrl;
    /**
     * 群最新公告链接创建时间 列表不显示
     */
    private long noticeCreateTime;
    /**
     * 对最后一条消息已读 operate:2 不更新 标记已读未读
     */
    private int unReadNum;
    /**
     * 群头像 最新五个用户头像的4种尺寸列表：小<小，小，中，大>,用逗号隔开。 更新
     */
    private String bannerUsers;

    /**
     * 最新发信时间 若最后一条消息为通知，则不更新 operate:1,0,2 更新 用于列表的排序，不用于列表显示
     */
    private long updateTime;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * Boxed, unlike most fields, and initialised to 0. It becomes null only through
     * setIsReport(null) or a copy taken from such an instance.
     */
    private Integer isReport = 0;
    /**
     * 目标对象的id 用户以及课程或者班级 不更新
     */
    private String targetId;
    /**
     * 最后一局消息内容 不更新
     */
    private String lastMsgContent;
    /**
     * 是否设置静音
     */
    private int groupSilence;
    //ADD 发布公告时间 不更新 列表显示不设置
    private long setTime;
    /**
     * Kept as a String rather than a number. Neither the long constructor nor any constructor
     * other than the copy constructor sets it, so it stays null until setMemberNum is called.
     */
    private String memberNum; // ADD 成员总数 不更新 列表显示不设置
    /**
     * Starts as "0" through GROUP_ASSISTANT_TYPE_NORMAL, and the long constructor applies the same
     * value when given null.
     */
    private String groupAssistantType = GROUP_ASSISTANT_TYPE_NORMAL;//群助手分组（1 分组 0 普通）
    /**
     * Set only through setIsDisplayCoach. The copy constructor does not copy it, so a copy always
     * starts with false.
     */
    private boolean isDisplayCoach;
    private String groupIconPath;
    /**
     * Holds TYPE_GROUP_TOP (0) or TYPE_GROUP_NOT_TOP (1). A Groups built by either short
     * constructor starts at 0, whereas the long constructor turns a null isTop into 1.
     */
    private int isTop;//是否顶置
    /**
     * Holds TYPE_ATME_NORMAL (0) or TYPE_ATME_SPORT_DAKA (1). It defaults to 0 both here and in
     * the long constructor.
     */
    private int atMeType;//@的类型（1.晒单@ 0.普通@）
    // 加群时间
    private long setGroupTime;

    /**
     * 最后一条消息
     */
    private Message lastMsg;
    /**
     * 5个最新活跃用户的信息
     */
    private List<User> users;
    /**
     * 标示当前 0.删除群组，1.添加，2更新
     */
    private int operateType = 2;
    /**
     * 是否显示体重打卡提示
     */
    private boolean showWeightDakaTip;

    /**
     * 普通群状态
     */
    public static final int GROUP_STATUS_REPORT = 1;
    public static final int GROUP_STATUS_UNREPORT = 0;

    /**
     * 普通群成员类型<br/>
     * 普通,聊天室,课程群,自由加入群 0,1,2,3
     */
    public static final int GROUP_TYPE_PRIVATE = 0;
    public static final int GROUP_TYPE_CHATROOM = 1;
    public static final int GROUP_TYPE_JOIN_CLASS = 2;
    public static final int GROUP_TYPE_GROUP = 3;

    /**
     * 群关闭免打扰 0<br/>
     * 群开启免打扰 1<br/>
     */
    public static final int GROUP_CLOSE_MUTE = 0;
    public static final int GROUP_OPEN_MUTE = 1;
    /**
     * 通知操作类型
     */
    public static final int TYPE_DELETE_GROUP = 0;
    public static final int TYPE_ADD_GROUP = 1;
    public static final int TYPE_UPDATE_GROUP = 2;
    /**
     * 群顶状态
     */
    public static final int TYPE_GROUP_TOP = 0;
    /**
     * 0 marks a pinned group, so the primitive default of isTop already equals TYPE_GROUP_TOP.
     */
    public static final int TYPE_GROUP_NOT_TOP = 1;

    /**
     * 是否是@消息
     */
    public static final int TYPE_ATME_NORMAL = 0;
    public static final int TYPE_ATME_SPORT_DAKA = 1;
    /**
     * 群助手分组（1 分组 0 普通）
     */
    public static final String GROUP_ASSISTANT_TYPE_NORMAL = "0";
    public static final String GROUP_ASSISTANT_TYPE_FOLDER = "1";

    /**
     * 状态
     */
    public static final int STATUS_CLASS_OPEN = 0;
    public static final int STATUS_CLASS_UN_OPEN = 1;
    public static final int STATUS_CLASS_FINISHED = 2;
    public static final int STATUS_CLASS_DELETE = 3;

    //ADD  是否设置为选中
    private boolean selected = false;

    /**
     * Leaves groupId null, so equals and hashCode throw NullPointerException until setGroupId is
     * called. Other fields keep their declared defaults: operateType 2, isReport 0 and
     * groupAssistantType "0".
     */
    public Groups() {
    }

    /**
     * Copies the stored fields one by one through the source's getters. isDisplayCoach and
     * selected are not copied and keep their defaults in the new instance.
     */
    public Groups(Groups groups) {
        this.groupId = groups.getGroupId();
        this.bannerUsers = groups.getBannerUsers();
        this.name = groups.getName();
        this.lastMsgContent = groups.getLastMsgContent();
        this.unReadNum = groups.getUnReadNum();
        this.createTime = groups.getCreateTime();
        this.draft = groups.getDraft();
        this.groupType = groups.getGroupType();
        this.isMute = groups.getIsMute();
        this.noticeUrl = groups.getNoticeUrl();
        this.noticeCreateTime = groups.getNoticeCreateTime();
        this.groupStatus = groups.getGroupStatus();
        this.updateTime = groups.getUpdateTime();
        this.lastMsgId = groups.getLastMsgId();
        this.targetId = groups.getTargetId();
        this.noticeDisplay = groups.getNoticeDisplay();
        this.operateType = groups.getOperateType();

        // lastMsg and users are copied by reference, so both instances share the same Message
        // object and the same list. Adding to or removing from that list through either instance
        // shows in the other.
        this.lastMsg = groups.getLastMsg();
        this.users = groups.getUsers();
        this.showWeightDakaTip = groups.isShowWeightDakaTip();
        this.setGroupTime = groups.getSetGroupTime();
        this.groupAssistantType = groups.getGroupAssistantType();
        this.groupIconPath = groups.getGroupIconPath();
        this.setTime = groups.getSetTime();
        this.memberNum = groups.getMemberNum();
        this.isAtMe = groups.getIsAtMe();
        this.isReport = groups.getIsReport();
        this.lastOpenTime = groups.getLastOpenTime();
        this.groupSilence = groups.getGroupSilence();
        this.isTop = groups.getIsTop();
        this.atMeType = groups.getAtMeType();
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public long getSetTime() {
        return setTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    /**
     * Accepts boxed values, one per parameter, and stores them into the primitive fields. It
     * leaves setTime, memberNum, lastMsg, users, showWeightDakaTip, isDisplayCoach and selected at
     * their defaults, and operateType at 2.
     */
    public Groups(Long groupId, String bannerUsers, String name,
            String lastMsgContent, Integer unReadNum, Long createTime,
            String draft, Integer groupType, Boolean isMute, String noticeUrl,
            Long noticeCreateTime, Integer groupStatus, Long updateTime,
            Long lastMsgId, String targetId, Boolean noticeDisplay,
            Long setGroupTime, String groupAssistantType, String groupIconPath,
            Boolean isAtMe, Integer isReport, Long lastOpenTime,
            Integer groupSilence, Integer isTop, Integer atMeType) {
        this.groupId = groupId;
        this.bannerUsers = bannerUsers;
        this.name = name;
        this.lastMsgContent = lastMsgContent;
        // Each null becomes 0 or false so the primitive field can hold it. For example, a null
        // unReadNum gives 0, and a null isMute gives false.
        this.unReadNum = unReadNum == null?0:unReadNum;
        this.createTime = createTime == null ?0:createTime;
        this.draft = draft;
        this.groupType = groupType==null?0:groupType;
        this.isMute = isMute == null ? false : isMute;
        this.noticeUrl = noticeUrl;
        this.noticeCreateTime = noticeCreateTime  == null ?0: noticeCreateTime;
        this.groupStatus = groupStatus==null?0:groupStatus;
        this.updateTime = updateTime==null?0:updateTime;
        this.lastMsgId = lastMsgId==null?0:lastMsgId;
        this.targetId = targetId;
        this.noticeDisplay = noticeDisplay ==null?false:noticeDisplay;
        this.setGroupTime = setGroupTime ==null?0:setGroupTime;
        // A null assistant type falls back to GROUP_ASSISTANT_TYPE_NORMAL, the same value the
        // field starts with.
        this.groupAssistantType = groupAssistantType==null?GROUP_ASSISTANT_TYPE_NORMAL:groupAssistantType;
        this.groupIconPath = groupIconPath;
        this.isAtMe = isAtMe==null?false:isAtMe;
        this.isReport = isReport == null ?0:isReport;
        this.lastOpenTime = lastOpenTime==null?0:lastOpenTime;
        this.groupSilence = groupSilence ==null?0:groupSilence;
        // Unlike the other numeric fields, a null isTop maps to 1, which is TYPE_GROUP_NOT_TOP,
        // not 0.
        this.isTop = isTop == null ?1:isTop;
        this.atMeType = atMeType == null ?0:atMeType;
    }

    /**
     * Sets only groupId. Every other field keeps the same defaults as with the no-arg constructor.
     */
    public Groups(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getBannerUsers() {
        return bannerUsers;
    }

    public void setBannerUsers(String bannerUsers) {
        this.bannerUsers = bannerUsers;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Integer getUnReadNum() {
        return unReadNum;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException. The same holds for every
     * boxed setter that writes a primitive field.
     */
    public void setUnReadNum(Integer unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * Returns a boxed Long, while setCreateTime below takes a primitive long, so null can never
     * reach this field.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    /**
     * The getter and setter use Boolean over a primitive field: reads are never null, and
     * setIsMute(null) throws on unboxing.
     */
    public Boolean getIsMute() {
        return isMute;
    }

    public void setIsMute(Boolean groupMute) {
        isMute = groupMute;
    }

    public Integer getIsReport() {
        return isReport;
    }

    public void setIsReport(Integer isReport) {
        this.isReport = isReport;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public Long getNoticeCreateTime() {
        return noticeCreateTime;
    }

    public void setNoticeCreateTime(Long noticeCreateTime) {
        this.noticeCreateTime = noticeCreateTime;
    }

    public Integer getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Integer groupStatus) {
        this.groupStatus = groupStatus;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * lastMsgId is declared near the end of the class. It reads 0 when no value has been set, and
     * the long constructor also maps null to 0.
     */
    public Long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(Long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Boolean getNoticeDisplay() {
        return noticeDisplay;
    }

    public void setNoticeDisplay(Boolean update) {
        noticeDisplay = update;
    }

    public Long getSetGroupTime() {
        return setGroupTime;
    }

    public void setSetGroupTime(Long setGroupTime) {
        this.setGroupTime = setGroupTime;
    }

    public Long getLastOpenTime() {
        return lastOpenTime;
    }

    public void setLastOpenTime(Long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public String getGroupAssistantType() {
        return groupAssistantType;
    }

    public void setGroupAssistantType(String groupAssistantType) {
        this.groupAssistantType = groupAssistantType;
    }

    public String getGroupIconPath() {
        return groupIconPath;
    }

    public void setGroupIconPath(String groupIconPath) {
        this.groupIconPath = groupIconPath;
    }

    public Boolean getIsAtMe() {
        return isAtMe;
    }

    public void setIsAtMe(Boolean atMe) {
        isAtMe = atMe;
    }

    /**
     * Starts at 2 (TYPE_UPDATE_GROUP). Only the copy constructor and this setter change it; the
     * long constructor does not touch it.
     */
    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public boolean isShowWeightDakaTip() {
        return showWeightDakaTip;
    }

    public void setShowWeightDakaTip(boolean showWeightDakaTip) {
        this.showWeightDakaTip = showWeightDakaTip;
    }

    public Message getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(Message lastMsg) {
        this.lastMsg = lastMsg;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Supplies createTime as this entry's comparison value. getCreateTime is unboxed straight back
     * to a long, so it never fails.
     */
    @Override
    public long entryCompare() {
        return getCreateTime();
    }

    public boolean isDisplayCoach() {
        return isDisplayCoach;
    }

    public void setIsDisplayCoach(boolean isDisplayCoach) {
        this.isDisplayCoach = isDisplayCoach;
    }

    public Integer getGroupSilence() {
        return groupSilence;
    }

    public void setGroupSilence(Integer groupSilence) {
        this.groupSilence = groupSilence;
    }

    public Integer getIsTop() {
        return isTop;
    }

    /**
     * TOP is stored as given and unboxed, so null throws NullPointerException.
     */
    public void setIsTop(Integer TOP) {
        isTop = TOP;
    }

    public Integer getAtMeType() {
        return atMeType;
    }

    public void setAtMeType(Integer atMeType) {
        this.atMeType = atMeType;
    }

    /**
     * 最后一条消息 ID
     */
    private long lastMsgId;
    /**
     * 收到已读回执更新
     */
    private boolean noticeDisplay;
    /**
     * Declared after the methods but part of the same instance state. The long constructor maps
     * null to false, and the copy constructor carries it over.
     */
    private boolean isAtMe;

    /**
     * Two Groups are equal only if they have exactly the same runtime class, the superclass equals
     * agrees, and their groupIds are equal. Other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Groups groups = (Groups) o;

        // Calls equals on this instance's groupId, so a Groups with a null groupId throws
        // NullPointerException here.
        return groupId.equals(groups.groupId);
    }

    /**
     * Uses only groupId, which keeps it consistent with equals: equal objects have equal groupIds
     * and therefore equal hashes. It throws NullPointerException when groupId is null.
     */
    @Override
    public int hashCode() {
        return groupId.hashCode();
    }

    /**
     * lastMsg and users are printed through their own toString methods, so the output includes the
     * whole message and user list.
     */
    @Override
    public String toString() {
        return "Groups{" +
                "groupId=" + groupId +
                ", bannerUsers='" + bannerUsers + '\'' +
                ", name='" + name + '\'' +
                ", lastMsgContent='" + lastMsgContent + '\'' +
                ", unReadNum=" + unReadNum +
                ", createTime=" + createTime +
                ", draft='" + draft + '\'' +
                ", groupType=" + groupType +
                ", isMute=" + isMute +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", noticeCreateTime=" + noticeCreateTime +
                ", groupStatus=" + groupStatus +
                ", updateTime=" + updateTime +
                ", lastMsgId=" + lastMsgId +
                ", targetId='" + targetId + '\'' +
                ", noticeDisplay=" + noticeDisplay +
                ", setGroupTime=" + setGroupTime +
                ", lastOpenTime=" + lastOpenTime +
                ", groupSilence=" + groupSilence +
                ", isTop=" + isTop +
                ", groupAssistantType='" + groupAssistantType + '\'' +
                ", groupIconPath='" + groupIconPath + '\'' +
                ", isAtMe=" + isAtMe +
                ", isReport=" + isReport +
                ", isDisplayCoach=" + isDisplayCoach +
                ", memberNum='" + memberNum + '\'' +
                ", setTime=" + setTime +
                ", operateType=" + operateType +
                ", lastMsg=" + lastMsg +
                ", users=" + users +
                ", showWeightDakaTip=" + showWeightDakaTip +
                ", atMeType=" + atMeType +
                ", selected=" + selected +
                '}';
    }

    /**
     * selected is set only through setSelected. No constructor sets or copies it, so every new or
     * copied instance starts with false.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
