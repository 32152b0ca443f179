/*
 * Holds one row of GROUP_PRIVATE_CHAT as boxed fields, so any column can be null, plus a
 * receiverUsers list that lives only in memory. GroupPrivateChatDao fills the eight stored fields
 * through the eight-argument constructor or the setters, and writes them back through the getters.
 */
package database;

import com.sylalin.app.data.Entry;

import java.util.List;

/**
 * Entity mapped to table "GROUP_PRIVATE_CHAT".
 * A private message sent to several class members at once (userIds is a JSON array of user ids).
 */
public class GroupPrivateChat extends Entry {

    /**
     * Null until the row is inserted; GroupPrivateChatDao.updateKeyAfterInsert then sets it to the
     * SQLite row id.
     */
    private Long id;
    private String content;
    private String imgUrl;
    private Integer type;
    private Long createTime;
    /**
     * userIds and messageIds are single strings that are stored and returned as-is; nothing in
     * this class parses them or keeps memberNum in step with them.
     */
    private String userIds;
    private String messageIds;
    private Integer memberNum;
    /** Receivers looked up from userIds when the list is read; not stored. */
    private List<User> receiverUsers;

    public GroupPrivateChat() {
    }

    public GroupPrivateChat(Long id) {
        this.id = id;
    }

    public GroupPrivateChat(Long id, String content, String imgUrl, Integer type, Long createTime, String userIds, String messageIds, Integer memberNum) {
        this.id = id;
        this.content = content;
        this.imgUrl = imgUrl;
        this.type = type;
        this.createTime = createTime;
        this.userIds = userIds;
        this.messageIds = messageIds;
        this.memberNum = memberNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(String messageIds) {
        this.messageIds = messageIds;
    }

    public Integer getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(Integer memberNum) {
        this.memberNum = memberNum;
    }

    public List<User> getReceiverUsers() {
        return receiverUsers;
    }

    /**
     * Nothing in GroupPrivateChatDao reads or writes this list, so a freshly loaded entity has it
     * null, and an entity refreshed in place keeps whatever was last set here.
     */
    public void setReceiverUsers(List<User> receiverUsers) {
        this.receiverUsers = receiverUsers;
    }
}
