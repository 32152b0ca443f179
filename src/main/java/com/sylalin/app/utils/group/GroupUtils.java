/*
 * Folds the groups the user moved into the assistant folder into one synthetic Groups row for the
 * chat list. While scanning, it publishes the folder count and the unread total on the application
 * instance. The returned row is marked as an assistant and tied to ItemGroupAssistantView by class
 * name. The list must not be null.
 */
package com.sylalin.app.utils.group;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.widget.message.ItemGroupAssistantView;

import database.Groups;

import java.util.List;

/**
 * The "group assistant" row of the chat list, which folds the classes the user moved into the
 * assistant folder into one entry.
 */
public final class GroupUtils {

    private GroupUtils() {
    }

    /**
     * Folds folder groups into one assistant entry. Each group's time is its createTime, or its
     * updateTime when createTime is 0; the group with the newest time supplies the name, content
     * and message id. Unread counts are summed (2, 0 and 5 give 7); the folder count and the
     * unread total are published on the application for the row to show.
     */
    public static Groups createGroupAssistant(List<Groups> folderGroupsList) {
        // The count is published before the loop, so an empty list sets it to 0. In that case the
        // row has 0 unread, time 0 and empty name and content.
        SylalinApplication.getInstance().setTotalFolderGroupsNumber(folderGroupsList.size());

        Groups groups = new Groups();
        // The assistant type "1" and the view class name are what single this row out from
        // ordinary groups.
        groups.setGroupAssistantType("1");
        groups.setViewName(ItemGroupAssistantView.class.getName());

        int totalUnread = 0;
        long createTime = 0;
        long lastTime;
        long lastMsgId = 0;
        String msgContent = "";
        String fromGroupName = "";
        for (Groups group : folderGroupsList) {
            // A null createTime, or one of 0, falls back to updateTime; a null updateTime counts
            // as 0.
            if (group.getCreateTime() != null && group.getCreateTime().longValue() != 0) {
                lastTime = group.getCreateTime();
            } else {
                lastTime = group.getUpdateTime() == null ? 0 : group.getUpdateTime();
            }
            // The comparison is strict, so on a tie the group earlier in the list keeps the row. A
            // group whose time is 0 never supplies the name or content.
            if (createTime < lastTime) {
                createTime = lastTime;
                msgContent = group.getLastMsgContent();
                fromGroupName = group.getName();
                lastMsgId = group.getLastMsgId() == null ? 0 : group.getLastMsgId();
            }
            // A null unread count adds nothing.
            if (group.getUnReadNum() != null) {
                totalUnread += group.getUnReadNum().intValue();
            }
        }

        SylalinApplication.getInstance().setTotalFolderUnreadNumber(totalUnread);

        groups.setUnReadNum(totalUnread);
        groups.setLastMsgContent(msgContent);
        groups.setName(fromGroupName);
        groups.setCreateTime(createTime);
        groups.setLastMsgId(lastMsgId);
        return groups;
    }
}
