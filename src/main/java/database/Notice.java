/*
 * Holds one row of NOTICE as nine boxed fields, any of which may be null, built either through the
 * nine-argument constructor or field by field with the setters; type is a plain Integer with no
 * check against TYPE_COMMENT or TYPE_NOTICE.
 */
package database;

import com.sylalin.app.data.Entry;

/**
 * Entity mapped to table "NOTICE".
 * A check-in notice of a class member (a comment on or a mention in a check-in); isRead 1 means unread.
 */
public class Notice extends Entry {

    /** Type of a comment on the user's check-in (socket event 1). */
    public static final int TYPE_COMMENT = 1;
    /** Type of a mention of the user in a check-in (socket event 2). */
    public static final int TYPE_NOTICE = 2;

    /**
     * Null until the row has an id; the class itself never assigns one.
     */
    private Long id;
    private Long groupId;
    private Integer targetId;
    private String userId;
    /**
     * This is an Integer, not a Boolean, so comparing it with a number through == unboxes it and
     * throws NullPointerException when the field is null.
     */
    private Integer isRead;
    private String realName;
    private String targetPic;
    /**
     * Compare this with TYPE_COMMENT or TYPE_NOTICE through equals, or check for null first,
     * because unboxing a null type in a == test throws NullPointerException.
     */
    private Integer type;
    /**
     * day is kept as a free-form string; nothing in this class parses or validates it.
     */
    private String day;

    public Notice() {
    }

    public Notice(Long id) {
        this.id = id;
    }

    public Notice(Long id, Long groupId, Integer targetId, String userId, Integer isRead, String realName, String targetPic, Integer type, String day) {
        this.id = id;
        this.groupId = groupId;
        this.targetId = targetId;
        this.userId = userId;
        this.isRead = isRead;
        this.realName = realName;
        this.targetPic = targetPic;
        this.type = type;
        this.day = day;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTargetPic() {
        return targetPic;
    }

    public void setTargetPic(String targetPic) {
        this.targetPic = targetPic;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
