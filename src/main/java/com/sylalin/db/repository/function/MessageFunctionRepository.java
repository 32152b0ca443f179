/*
 * Reads and writes chat messages, system messages and notices. Two stores are involved: the local
 * greenDAO tables reached through the application's DAO session, and the instant-messaging store
 * of InstantMessage records, which MessageHandler converts to and from the Message type used here.
 * Writes and most id lookups go to the instant-messaging store, while the limit, last-message,
 * load-all and lost-message readers query the local Message table. The group, own-message, search
 * and limit list readers pass each item through resetMsg, which attaches the sender and display
 * time and parses type-specific content into structured fields before the list is returned.
 */
package com.sylalin.db.repository.function;

import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.im.MessageHandler;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.CharSetUtil;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.model.InstantMessage;

import database.Groups;
import database.Message;
import database.MessageDao;
import database.Notice;
import database.NoticeDao;
import database.SystemMessage;
import database.SystemMessageDao;
import database.User;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName MessageFunctionRepository
 * @Description 消息系统DB操作类
 */
public class MessageFunctionRepository {
    /**
     * orderType values for getMsgsByGroupIdAndMessageId. TYPE_ASC shares the value 1 with TYPE_LE,
     * so these constants are told apart only by the parameter they are passed in.
     */
    public static final int TYPE_ASC = 1;
    public static final int TYPE_DESC = 0;
    /**
     * compareType values for getMsgsByGroupIdAndMessageId.
     */
    public static final int TYPE_LE = 1;
    public static final int TYPE_GE = 2;
    public static final int TYPE_GT = 3;
    public static final int TYPE_LT = 4;


    /**
     * Queries the local Message table, not the instant-messaging store. Both ids must match.
     * greenDAO's unique() returns null when no row matches and throws when more than one does.
     */
    public static Message getMessageByAppMsgIdAndMsgId(String appMsgId, long messageId) {
        QueryBuilder<database.Message> qb = getMessageDao().queryBuilder();
        qb.where(
                qb.and(
                        MessageDao.Properties.AppMsgId.eq(appMsgId),
                        MessageDao.Properties.MessageId.eq(messageId)
                )
        );
        return qb.unique();
    }

    /**
     * Loads the record by message id and target id, converts it, and then attaches the sender
     * looked up by user id within the message's group.
     */
    public static Message getMessageByMsgIdAndGroupId(long messageId, long groupId) {
        InstantMessage msg = UtanIM.getInstance().getMessageByIdAndToId(messageId, groupId);
        com.ixnefen.app.utanim.dao.MessageDao.toMessage(msg);
        Message message = MessageHandler.getInstance().newMessageToOldMessage(msg);
        // The user lookup is skipped when conversion yields null or the message has no user id, so
        // the message can come back without a user.
        if (message != null && !TextUtils.isEmpty(message.getUserId())) {
            User user = UserFunctionRepository.getUserByUserIdAndGroupId(message.getUserId(), message.getGroupId());
            message.setUser(user);
        }
        return message;
    }

    /**
     * Unlike getMessageByMsgIdAndGroupId, this lookup attaches no User, so getUser() holds only
     * what the conversion supplies.
     */
    public static Message getMessageByMsgId(long messageId) {
        InstantMessage instantMessage = UtanIM.getInstance().getMessageById(messageId);
        com.ixnefen.app.utanim.dao.MessageDao.toMessage(instantMessage);
        Message result = MessageHandler.getInstance().newMessageToOldMessage(instantMessage);
        return result;
    }

    /**
     * 插入或更新消息记录
     *
     * @param message
     */
    public static void insertOrUpdateMsg(Message message) {

        // Copies the attached User's id into userId so the converted record carries the sender
        // even when only the User object was set.
        if (message != null && message.getUser() != null) {
            message.setUserId(message.getUser().getUserId());
        }

        L.d("插入消息-" + message.getContent() + " = " + message.getAppMsgId());
        // The write goes only to the instant-messaging store; the local Message table is not
        // touched.
        InstantMessage im = MessageHandler.getInstance().oldMessageToNewMessage(message);
        com.ixnefen.app.utanim.dao.MessageDao.insertOrUpdate(im);
    }

    public static void updateMessage(long messageId, int showType) {
    }

    /**
     * Deletes by the message's primary key id, not by its server messageId.
     */
    public static void deleteMessage(Message msg) {
        com.ixnefen.app.utanim.dao.MessageDao.delete(msg.getId());
    }

    /**
     * 根据groupId与消息唯一标识获取消息列表，消息列表排序方式
     *
     * @param groupId     参数1
     * @param messageId   参数2
     * @param conversationType 会话类型 PRIVATE-私发消息，GROUP-群发消息，NONE-无要求
     * @param compareType 对比方式，{@link #TYPE_LE}小于等于，{@link #TYPE_GE}大于等于，{@link #TYPE_LT}小于，{@link #TYPE_GT}大于
     * @param orderType   排序方式，{@link #TYPE_ASC}升序，{@link #TYPE_DESC}降序
     * @return
     */
    public static List<Message> getMsgsByGroupIdAndMessageId(long groupId, long messageId,
                                                             InstantMessage.ConversationType conversationType, int compareType, int orderType, int count) {
        List<InstantMessage> imList = new ArrayList<>();


        // orderType chooses the query. TYPE_DESC returns the newest `count` messages of the group
        // and ignores messageId. TYPE_ASC returns history relative to messageId. Any other value
        // leaves imList empty, so an empty list is returned.
        switch (orderType) {
            case TYPE_DESC:
                imList = com.ixnefen.app.utanim.dao.MessageDao.findLatestMessages(conversationType, groupId, count);

                break;
            case TYPE_ASC:
                imList = com.ixnefen.app.utanim.dao.MessageDao.findHistoryMessages(conversationType, groupId, -1, messageId, count);

                break;
        }

        switch (compareType) {
            case TYPE_GT:
                break;
        }


        // Each record is converted and passed through resetMsg. Unlike the other list readers,
        // this one adds the message object itself instead of a new Message built from it.
        List<Message> returnList = new ArrayList<Message>();
        if (imList != null) {
            for (InstantMessage im : imList) {

                com.ixnefen.app.utanim.dao.MessageDao.toMessage(im);
                Message message = MessageHandler.getInstance().newMessageToOldMessage(im);

                resetMsg(message);
                returnList.add(message);
            }
        }

        return returnList;

    }

    /**
     * @param messageId
     * @param groupId
     * @return
     * @Description 获取自己发送的消息
     */
    public static List<Message> getMsgsByGroupIdOwnMySelf(long messageId, long groupId) {
        // The two ids are passed through in this order to the store's own-message query; the
        // result is converted, reset and copied like the search results.
        List<InstantMessage> msgList = com.ixnefen.app.utanim.dao.MessageDao.findMyMessages(messageId, groupId);

        List<Message> newList = new ArrayList<Message>();

        if (msgList != null) {
            for (InstantMessage im : msgList) {

                com.ixnefen.app.utanim.dao.MessageDao.toMessage(im);
                Message message = MessageHandler.getInstance().newMessageToOldMessage(im);


                resetMsg(message);
                newList.add(new Message(message));

            }
        }
        return newList;
    }

    /**
     * 获取所有的message列表
     *
     * @param size 限制条件
     * @return
     */
    public static List<Message> getMessageListByLimit(int size) {

        // Returns the `size` rows with the highest MessageId across all groups, newest first.
        QueryBuilder<Message> qb = getMessageDao().queryBuilder();
        qb.orderDesc(MessageDao.Properties.MessageId);
        qb.limit(size);
        List<Message> listInLimit = qb.list();
        List<Message> newList = new ArrayList<Message>();
        if (listInLimit != null) {
            for (Message message : listInLimit) {
                resetMsg(message);
                newList.add(new Message(message));
            }
        }
        return newList;
    }

    /**
     * @param message
     * @Description 为消息数据不完整的部分数据做相应的改动
     */
    private static void resetMsg(Message message) {

        // A private message sent by the current user takes its sender id and User from the
        // logged-in push user data.
        if (message.getIsPrivate() && message.getIsOwn()) {
            message.setUserId(PsPushUserData.getUserId());
            message.setUser(PsPushUserData.getUser());
        }
        // showTime is derived from createTime on every reset, so callers can display it without
        // formatting again.
        message.setShowTime(DateUtils.formatTime(message.getCreateTime()));

        // This lookup runs for every message and overwrites any User set above, so the final user
        // is whatever the lookup returns for the message's userId and groupId.
        User user = UserFunctionRepository.getUserByUserIdAndGroupId(message.getUserId(), message.getGroupId());
        message.setUser(user);

        // msgType decides which parser fills a structured field. Types not listed here, and types
        // whose parse fails, keep only their raw content.
        switch (message.getMsgType()) {
            case 3://图文混合
                message.setHtmlData(MessageUtils.parseJson2HtmlData(message.getContent()));
                break;
            case 5://商品链接
                message.setProductData(MessageUtils.parserProductJson(message.getContent()));
                break;
            case 6://体重打卡
                message.setWeightDakaData(MessageUtils.parseJson2WeightDakaData(message.getContent()));
                break;
            case 8://运动打卡
                // The JSON arrives with quotes stored as the HTML entity &#34;, which is turned
                // back into real quotes before parsing.
                String sportJson = message.getContent().replaceAll("&#34;", "\"");
                JSONObject jsonObject = null;
                String sportItemStr = "";
                try {
                    jsonObject = new JSONObject(sportJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // When a "sportItem" object is present, only that nested object is parsed.
                    // Otherwise the whole JSON is treated as the sport item. If the JSON cannot be
                    // parsed, jsonObject stays null and no sport data is set.
                    if (!jsonObject.isNull("sportItem")) {
                        sportItemStr = jsonObject.optJSONObject("sportItem").toString();
                    } else {
                        sportItemStr = sportJson;
                    }
                    if (!TextUtils.isEmpty(sportItemStr)) {
                        message.setSportDakaData(MessageUtils.parseJson2SportDakaData(sportItemStr));
                    }
                }

                break;

            case 16:
                try {
                    // Here entity occurrences are removed rather than turned into quotes. Map data
                    // is set only when a "runItem" key is present, and a parse error is only
                    // logged.
                    JSONObject jsObject = new JSONObject(message.getContent().replaceAll("&#34;", ""));
                    if (!jsObject.isNull("runItem")) {
                        JSONObject json = jsObject.optJSONObject("runItem");
                        message.setMapData(MessageUtils.parserJson2MapData(json.toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            case 23://连续签到
                // Type 23 parses the whole message rather than only its content and keeps only the
                // daka type from the result.
                message.setDakaType(MessageUtils.parseJson2Sign(message).getDakaType());
                break;

            case 18://话题（借用为券模型消息）
                message.setTopicData(MessageUtils.parseJson2TopicData(message.getContent()));
                break;
            case 9://微博链接
                // Type 9 parses atUserInfo instead of content, and only when it is non-empty.
                if (!TextUtils.isEmpty(message.getAtUserInfo())) {
                    message.setPostData(MessageUtils.parseJson2PostData(message.getAtUserInfo()));
                }
                break;
            case 28:
                //转义、去引号
                message.setContent(StringEscapeUtils.unescapeJava(message.getContent()));
                message.setContent(StringUtils.removeQuotes(message.getContent()));
                break;
            case 29:
                // The order matters: Java escapes are undone first, then Unicode sequences are
                // decoded, and quotes are stripped last.
                message.setContent(StringEscapeUtils.unescapeJava(message.getContent()));
                //h5微信分享解码
                message.setContent(CharSetUtil.decodeUnicode(message.getContent()));
                message.setContent(StringUtils.removeQuotes(message.getContent()));
                break;

        }
    }

    /**
     * @param groupId
     * @return
     * @Description 模糊查询特定群组的消息记录
     */
    public static List<Message> getMsgsByGroupIdLikeKey(long groupId, String key) {
        // Searches the group's messages for key. It is the same as
        // getMsgsByGroupIdAndMsgIdLikeKey, except that it passes 0L where that method passes
        // beforeMsgId.
        List<InstantMessage> imList = com.ixnefen.app.utanim.dao.MessageDao.searchByKey(InstantMessage.ConversationType.NONE,
                groupId, 0L, -1, key);
        List<Message>  list = new ArrayList<Message>();
        if (imList != null) {
            for (InstantMessage im : imList) {

                com.ixnefen.app.utanim.dao.MessageDao.toMessage(im);
                Message message = MessageHandler.getInstance().newMessageToOldMessage(im);

                resetMsg(message);
                list.add(new Message(message));
            }
        }
        return list;
    }

    public static List<Message> getMsgsByGroupIdAndMsgIdLikeKey(long groupId, long beforeMsgId, String key) {
        List<InstantMessage> imList = com.ixnefen.app.utanim.dao.MessageDao.searchByKey(InstantMessage.ConversationType.NONE,
                groupId, beforeMsgId, -1, key);

        List<Message> list = new ArrayList<Message>();
        if (imList != null) {
            for (InstantMessage im : imList) {

                com.ixnefen.app.utanim.dao.MessageDao.toMessage(im);
                Message message = MessageHandler.getInstance().newMessageToOldMessage(im);

                resetMsg(message);
                list.add(new Message(message));
            }
        }
        return list;
    }

    /**
     * @param groupId
     * @return
     * @Description 获取特定群组的最后一条消息记录
     */
    public static Message getLastMessageByGroupId(long groupId) {
        // The last message is the group's row with the highest local Id. It returns null when the
        // group has none, and the sender is attached before returning. Each qb.list() call runs
        // the query again.
        QueryBuilder<Message> qb = getMessageDao().queryBuilder();
        qb.where(MessageDao.Properties.GroupId.eq(groupId));
        qb.limit(1);
        qb.orderDesc(MessageDao.Properties.Id);
        if (qb.list().size() > 0) {
            Message message = qb.list().get(0);
            if (null != message) {
                message.setUser(UserFunctionRepository.getUserByUserIdAndGroupId(message.getUserId(), message.getGroupId()));
            }
            return message;
        }
        return null;
    }

    public static List<Message> loadAll() {
        return getMessageDao().loadAll();
    }

    public static void deleteAll() {
        getMessageDao().deleteAll();
    }

    /**
     * 获取最新的一条系统消息
     *
     * @return
     */
    public static SystemMessage getLastSystemMessage() {
        // No limit is set, so every system message is loaded and sorted by CreateTime descending.
        // The first row is returned, or null when the table is empty.
        QueryBuilder<SystemMessage> queryBuilder = getSystemMessageDao()
                .queryBuilder();
        queryBuilder.orderDesc(SystemMessageDao.Properties.CreateTime);

        if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
            return queryBuilder.list().get(0);
        } else {
            return null;
        }
    }


    /**
     * 获取特定群组的未读系统消息
     *
     * @param groupId 群组id
     * @return
     */
    public static List<Notice> getUnReadNoticesByGroupId(long groupId) {
        QueryBuilder<Notice> queryBuilder = getNoticeDao().queryBuilder();
        // Returns the group's notices whose IsRead column equals 1, using the same filter as
        // NoticeFunctionRepository.
        queryBuilder.where(queryBuilder.and(NoticeDao.Properties.IsRead.eq(1), NoticeDao.Properties.GroupId.eq(groupId)));
        return queryBuilder.list();
    }


    private static MessageDao getMessageDao() {
        return SylalinApplication.getInstance().getDaoSession().getMessageDao();
    }

    private static SystemMessageDao getSystemMessageDao() {
        return SylalinApplication.getInstance().getDaoSession().getSystemMessageDao();
    }

    private static NoticeDao getNoticeDao() {
        return SylalinApplication.getInstance().getDaoSession().getNoticeDao();
    }

    /**
     * 获取丢失的Messge消息
     * @return
     */
    public static List<Message>getLostMessage(){
        // Collects the group ids of every known group and returns the local messages whose GroupId
        // is in none of them and whose ShowType is 0; greenDAO ANDs the two conditions.
        QueryBuilder<Message>qb=getMessageDao().queryBuilder();
        List<Groups> mChatGroups = GroupFunctionRepository.getAllGroups();
        ArrayList<Long> msg=new ArrayList<Long>();
        for(Groups mMessage:mChatGroups){
            msg.add(mMessage.getGroupId());
        }
        qb.where(MessageDao.Properties.GroupId.notIn(msg),MessageDao.Properties.ShowType.eq(0));
        return qb.list();
    }
}
