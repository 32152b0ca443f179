package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server: classes and chat (chatRoom.*, chat.*, group.*, question.*, message.*, notice.*,
 * Course.*, share.*). Messages are stored here and, when the IM server has registered its outbox,
 * delivered over IM too; the IM server itself stores what the app sends over the socket.
 */
final class Chat {
    /** IM message types (InstantMessage.MessageType) that this server writes. */
    static final int TYPE_PRODUCT = 5;
    static final int TYPE_WEIGHT = 6;
    static final int TYPE_SPORT = 8;
    static final int TYPE_COMMENT = 9;
    static final int TYPE_RUN = 16;
    static final int TYPE_TOPIC = 18;
    static final int TYPE_MEALS = 23;
    static final int TYPE_ADD_PEOPLE = 34;
    static final int TYPE_JOIN = 35;
    static final int TYPE_CALORIE = 39;
    static final int TYPE_SILENT = 41;
    static final int TYPE_NOTICE = 43;
    static final int TYPE_SYSTEM = 44;
    private static final int[] LECTURE_TYPES = {31, 32};
    private static final int TYPE_LECTURE_END = 33;

    private Chat() {
    }

    static void register(Server s) {
        Store st = s.getStore();
        s.on("user.getListOfChatroom", r -> {
            String uid = r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject g : st.groupsOf(uid)) {
                out.add(groupView(st, g, uid));
            }
            return out;
        });
        s.on("chatRoom.getUpdateTimeOfGroup", r -> {
            JsonObject g = myGroup(r, "gcid");
            return J.obj("updateTime", J.l(g, "noticeCreateTime"), "url", J.s(g, "noticeUrl"));
        });
        s.on("chatRoom.getGcidOfUser", r -> {
            List<JsonObject> groups = st.groupsOf(r.uid());
            return J.obj("gcid", groups.isEmpty() ? 0 : J.l(groups.get(0), "id"));
        });
        s.on("chatRoom.send", r -> {
            JsonObject g = mayTalk(r, myGroup(r, "gcid"));
            JsonObject m = post(st, r.uid(), J.s(g, "id"), true, (int) r.num("type", 0), r.need("content"),
                    r.opt("appMsgId"));
            m.addProperty("audio_duration", r.num("audio_duration", 0));
            m.add("at_user_info", J.tryParse(r.opt("at_user_info")));
            return J.pick(m, "id", "createTime:create_time");
        });
        s.on("chatRoom.allSend", r -> {
            String uid = r.uid();
            JsonObject last = null;
            for (String gcid : r.need("gcid").split(",")) {
                JsonObject g = st.byId("groups", Store.parseId(gcid));
                if (g == null || !memberOf(g, uid)) {
                    throw new ApiException(ApiException.NOT_FOUND, "You are not in class " + gcid);
                }
                last = post(st, uid, gcid.trim(), true, (int) r.num("type", 0), r.need("content"), r.opt("appMsgId"));
            }
            return J.pick(last, "id", "createTime:create_time");
        });
        s.on("chat.send", r -> {
            String to = r.need("receiveUserid");
            if (st.user(to) == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such user");
            }
            JsonObject m = post(st, r.uid(), to, false, (int) r.num("type", 0), r.need("content"), r.opt("appMsgId"));
            m.addProperty("audio_duration", r.num("audio_duration", 0));
            return J.pick(m, "id", "createTime:create_time");
        });
        s.on("chat.allShare", r -> {
            String uid = r.uid();
            int type = (int) r.num("type", 0);
            String content = r.need("content");
            int sent = 0;
            // The share screens send the ids as JSON arrays (["3","4"]); a comma list is read too.
            // They keep no copy of the share (their appMsgId is "0"), so the sender's inbox gets it.
            for (String to : r.opt("receiveUserid").replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (st.user(to.trim()) != null) {
                    post(st, uid, to.trim(), false, type, content, "");
                    sent++;
                }
            }
            for (String gcid : r.opt("receiveGroupid").replaceAll("[\\[\\]\" ]", "").split(",")) {
                JsonObject g = st.byId("groups", Store.parseId(gcid));
                if (g != null && memberOf(g, uid)) {
                    post(st, uid, gcid.trim(), true, type, content, "");
                    sent++;
                }
            }
            if (sent == 0) {
                throw new ApiException(ApiException.MISSING_PARAMETER, "Missing parameter: receiveUserid");
            }
            return String.valueOf(sent);
        });
        s.on("chat.getSessionId", r -> J.obj("sessionId", sessionId(st, r.uid(), r.need("receiveUserid"))));
        s.on("chat.updateSendTop", r -> {
            String uid = r.uid();
            String other = r.need("receiveUserId");
            JsonObject row = st.first("sessions", "id", sessionId(st, uid, other));
            row.addProperty("sendTop" + uid, Store.now());
            return "";
        });
        s.on("chatRoom.delMsg", r -> deleteMessage(r));
        s.on("chatRoom.del", r -> deleteMessage(r));
        s.on("chatRoom.getListOfHistory", r -> {
            JsonObject g = myGroup(r, "gcid");
            long offset = r.num("offsetId", 0);
            int limit = (int) Math.max(1, Math.min(100, r.num("limitId", 20)));
            JsonArray out = new JsonArray();
            for (JsonObject m : Paging.newestFirst(groupMessages(st, g), offset, limit)) {
                out.add(messageView(st, m, r.uid()));
            }
            return out;
        });
        s.on("chatRoom.getListOfStartup", r -> roomSince(r, true));
        s.on("chatRoom.buildConnect", r -> roomSince(r, false));
        s.on("chatRoom.receive", r -> J.a(roomSince(r, true), "list"));
        s.on("chatRoom.getListOfUser", r -> {
            JsonObject g = myGroup(r, "gcid");
            JsonArray users = new JsonArray();
            for (JsonElement m : J.a(g, "members")) {
                users.add(Account.brief(st.user(m.getAsString())));
            }
            return J.obj("user_list", users);
        });
        s.on("group.addMember", r -> {
            String uid = r.uid();
            JsonObject g = st.byId("groups", r.needNum("groupId"));
            if (g == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such class");
            }
            if (memberOf(g, uid)) {
                throw new ApiException(ApiException.BAD_VALUE, "You are already in this class");
            }
            if (J.l(g, "surplusCount") <= 0) {
                throw new ApiException(ApiException.BAD_VALUE, "This class is full");
            }
            J.a(g, "members").add(uid);
            g.addProperty("surplusCount", J.l(g, "surplusCount") - 1);
            post(st, J.s(g, "coachId"), uid, false, TYPE_JOIN, J.obj("groupId", J.l(g, "id"), "groupName",
                    J.s(g, "name"), "type", 1).toString(), "");
            // The class learns of its new member (type 1 joins, 0 leaves).
            JsonObject joined = Account.brief(st.user(uid));
            joined.addProperty("groupId", J.l(g, "id"));
            joined.addProperty("type", 1);
            if (st.imOutbox() != null) {
                st.imOutbox().post(0, (int) J.l(g, "id"), true, TYPE_ADD_PEOPLE, joined.toString(), false);
            }
            return "";
        });
        s.on("group.gagGroup", r -> {
            JsonObject g = coachedGroup(r, r.need("groupId"));
            long silence = r.num("groupSilence", 0);
            g.addProperty("groupSilence", silence);
            // From the system, so the coach's own screens learn it too.
            post(st, "0", J.s(g, "id"), true, TYPE_SILENT, J.obj("groupSilence", silence).toString(), "");
            return "";
        });
        s.on("group.gagMember", r -> {
            String uid = r.uid();
            JsonObject member = st.user(r.need("userid"));
            boolean coaches = false;
            for (JsonObject g : st.where("groups", "coachId", uid)) {
                coaches |= member != null && memberOf(g, J.s(member, "id"));
            }
            if (!coaches) {
                throw new ApiException(ApiException.DENIED, "Only the coach of this member may do this");
            }
            member.addProperty("publishWords", r.num("publishWords", 1));
            return J.obj("publish_words", J.l(member, "publishWords"));
        });
        s.on("group.getListOfClose", r -> {
            String uid = r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject g : st.table("groups")) {
                if (J.l(g, "surplusCount") > 0 && !memberOf(g, uid)) {
                    JsonArray coach = new JsonArray();
                    JsonObject c = st.user(J.s(g, "coachId"));
                    if (c != null) {
                        coach.add(J.pick(Account.brief(c), "userid", "realname", "userType", "avatar"));
                    }
                    out.add(J.obj("id", J.l(g, "id"), "name", J.s(g, "name"), "setTime", J.l(g, "setTime"),
                            "surplusCount", J.l(g, "surplusCount"), "memberList", coach));
                }
            }
            return out;
        });
        s.on("group.getGroupsRanking", r -> ranking(r, myGroup(r, "groupId")));
        s.on("group.getAllMemberRanking", r -> ranking(r, null));
        s.on("group.getIsGraduate", r -> {
            JsonObject g = myGroup(r, "groupId");
            long days = (Store.now() - J.l(g, "setTime")) / 86400;
            boolean graduated = days >= J.l(g, "days") && J.l(g, "days") > 0;
            return J.obj("graduateTime", days, "isGraduate", graduated ? 1 : 0, "isUpPicture",
                    st.first("photos", "userid", r.uid(), "groupId", J.l(g, "id")) == null ? 0 : 1);
        });
        s.on("question.getQuestionList", r -> {
            String q = r.need("question");
            JsonArray out = new JsonArray();
            for (JsonObject row : st.table("questions")) {
                if (q.contains(J.s(row, "keyWord")) || J.s(row, "keyWord").contains(q)) {
                    out.add(J.pick(row, "keyWord", "answerList"));
                }
            }
            return out;
        });
        s.on("question.getHotWordList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : st.table("questions")) {
                out.add(J.s(row, "keyWord"));
            }
            return out;
        });
        s.on("message.doPost", r -> comment(r, r.need("target_id"), Account.decode(r.need("content")),
                r.opt("appMsgId"), r.opt("atUserInfo")));
        s.on("daka.doPost", r -> comment(r, r.need("target_id"), Account.decode(r.need("content")), "", ""));
        s.on("message.ryFitReply", r -> {
            String uid = r.uid();
            String to = r.need("userid");
            if (st.user(to) == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such user");
            }
            String content = r.opt("content");
            // The weight curve that sends this keeps no copy of it, so the sender's inbox gets it.
            if (!r.opt("imageUrl").isEmpty()) {
                post(st, uid, to, false, 1, r.opt("imageUrl"), "");
            }
            JsonObject m = post(st, uid, to, false, 0, content.isEmpty() ? r.need("imageUrl") : content, "");
            return J.pick(m, "id", "createTime:create_time");
        });
        s.on("message.getListOfSystem", r -> {
            String uid = r.uid();
            long last = r.num("lastMsgId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject m : st.where("systemMessages", "userId", uid)) {
                if (J.l(m, "id") > last) {
                    out.add(J.obj("id", J.l(m, "id"), "content", J.o(m, "content")));
                }
            }
            return out;
        });
        s.on("notice.getNoticeList", r -> {
            String uid = r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject n : Paging.newestFirst(st.where("notices", "userId", uid), 0, 50)) {
                n.addProperty("isRead", 1);
                out.add(J.pick(n, "type", "fromUserid:userid", "realname", "target_id", "day", "target_pic"));
            }
            return J.obj("notice_list", out);
        });
        s.on("notice.getNoticeNum", r -> J.obj("unread_num",
                String.valueOf(st.where("notices", "userId", r.opt("user_id", r.uid()), "isRead", 0).size())));
        s.on("Course.getCourseList", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject c : Paging.page(st.table("courses"), r.num("page", 1), 20)) {
                out.add(J.pick(c, "id:courseId", "index", "title", "status"));
            }
            return out;
        });
        s.on("Course.getCourseDetail", r -> {
            r.uid();
            JsonObject c = st.byId("courses", r.needNum("courseId"));
            if (c == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such course");
            }
            return J.a(c, "subCourses");
        });
        s.on("Course.courseStart", r -> {
            JsonObject g = coachedGroup(r, r.need("groupId"));
            JsonObject c = st.byId("courses", r.needNum("courseId"));
            if (c == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such course");
            }
            for (JsonElement e : J.a(c, "subCourses")) {
                JsonObject sub = e.getAsJsonObject();
                int type = LECTURE_TYPES[J.i(sub, "type") == 1 ? 1 : 0];
                post(st, r.uid(), J.s(g, "id"), true, type, rich(st, r.uid(), J.s(g, "id"), true, type,
                        J.s(sub, "content"), "", null).toString(), "");
            }
            post(st, r.uid(), J.s(g, "id"), true, TYPE_LECTURE_END, rich(st, r.uid(), J.s(g, "id"), true,
                    TYPE_LECTURE_END, J.s(c, "title"), "", null).toString(), "");
            return "";
        });
        s.on("share.getMealShareInfo", r -> {
            JsonObject daka = st.byId("dakas", r.needNum("chatId"));
            if (daka == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such check-in");
            }
            JsonObject u = st.user(J.s(daka, "userId"));
            JsonObject g = st.byId("groups", J.l(daka, "groupId"));
            long caloric = 0;
            for (JsonObject sp : st.where("sports", "userId", J.s(u, "id"), "day", J.s(daka, "day"))) {
                caloric += J.l(sp, "caloric");
            }
            return J.obj("days", (Store.now() - J.l(g, "setTime")) / 86400 + 1, "caloric", caloric,
                    "allWeightLoss", J.money(weightLoss(st, u)) + "KG", "userInfo", userInfo(u), "imgs",
                    J.a(daka, "imgs"), "day", J.s(daka, "day"), "type", J.l(daka, "type"), "dakaCount",
                    st.where("dakas", "userId", J.s(u, "id")).size(), "shareUrl", r.url("/join"));
        });
        s.on("share.getTizhongShareInfo", r -> {
            // a groupId of 0 (ShareTiZhongActivity sends it) means the member's own class
            List<JsonObject> own = st.groupsOf(r.uid());
            JsonObject g = r.num("groupId", 0) == 0 && !own.isEmpty() ? own.get(0) : myGroup(r, "groupId");
            JsonObject me = r.me();
            // sharePicurl is the blank backgrounds the app draws the figures on, one page each.
            return J.obj("days", (Store.now() - J.l(g, "setTime")) / 86400 + 1, "selfWeightLoss",
                    J.money(weightLoss(st, me)), "allWeightLoss", J.money(classLoss(st, g)),
                    "sharePicurl", J.a(st.config(), "weightShareBackgrounds"), "userInfo", userInfo(me));
        });
        s.on("share.getGraduationCard", r -> {
            JsonObject g = myGroup(r, "groupId");
            JsonObject me = r.me();
            double loss = weightLoss(st, me);
            // graduationPicurl is the blank card the app writes the figures on before uploading it.
            return J.obj("userInfo", userInfo(me), "groupName", J.s(g, "name"), "graduationLevel",
                    loss >= 10 ? 1 : loss >= 5 ? 2 : 3, "graduationDate",
                    Account.day(J.l(g, "setTime") + J.l(g, "days") * 86400), "graduationPicurl",
                    J.s(st.config(), "graduationCard"), "selfWeightLoss", J.money(loss), "allWeightLoss",
                    J.money(classLoss(st, g)), "dakaCount", st.where("dakas", "userId", r.uid()).size());
        });
        s.on("share.checkGraduationPicurl", r -> {
            JsonObject g = myGroup(r, "groupId");
            JsonObject photo = st.first("photos", "userid", r.uid(), "groupId", J.l(g, "id"));
            if (photo == null) {
                JsonObject latest = Paging.newestFirst(st.where("photos", "userid", r.uid()), 0, 1).stream()
                        .findFirst().orElse(null);
                if (latest == null) {
                    throw new ApiException(ApiException.NOT_FOUND, "No graduation photo yet");
                }
                latest.addProperty("groupId", J.l(g, "id"));
                photo = latest;
            }
            return J.s(photo, "imgUrl");
        });
    }

    // ---- messages ----

    /**
     * Stores a message and hands it to the IM server; returns the stored row (id, createTime). The
     * app keeps its own copy of a message it names by an appMsgId (one sent from a room: a meal
     * check-in, a comment, a product); any other goes to the sender's own inbox too.
     */
    static JsonObject post(Store st, String from, String to, boolean group, int type, String content,
            String appMsgId) {
        JsonObject m = st.insert("messages", J.obj("from", from, "to", to, "group", group, "type", type, "content",
                content, "appMsgId", appMsgId, "createTime", Store.now()));
        Store.ImOutbox outbox = st.imOutbox();
        if (outbox != null) {
            m.addProperty("imId", outbox.post((int) Store.parseId(from), (int) Store.parseId(to), group, type,
                    content, appMsgId.isEmpty()));
        }
        return m;
    }

    /**
     * The JSON content of a check-in, comment, share or lecture message, in the form the app's
     * MessageUtils.getMessageList reads: where it belongs, who wrote it, and its own content.
     */
    static JsonObject rich(Store st, String from, String to, boolean group, int type, String content,
            String appMsgId, JsonObject extra) {
        JsonObject u = st.user(from);
        JsonObject c = J.obj("type", type, "content", content, "userid", J.l(u, "id"), "realname",
                J.s(u, "realname"), "avatar", J.s(u, "avatar"), "sex", J.l(u, "sex"), "userType", J.l(u, "userType"),
                "appMsgId", appMsgId, "createTime", Store.now());
        c.addProperty(group ? "groupId" : "sessionId", group ? Store.parseId(to) : sessionId(st, from, to));
        if (extra != null) {
            for (java.util.Map.Entry<String, JsonElement> e : extra.entrySet()) {
                c.add(e.getKey(), e.getValue());
            }
        }
        return c;
    }

    /** Posts a check-in message into every class of the user; returns the first message row. */
    static JsonObject postToClasses(Store st, String uid, int type, String content, String appMsgId,
            JsonObject extra) {
        JsonObject first = null;
        for (JsonObject g : st.groupsOf(uid)) {
            JsonObject c = rich(st, uid, J.s(g, "id"), true, type, content, appMsgId, extra);
            JsonObject m = post(st, uid, J.s(g, "id"), true, type, c.toString(), appMsgId);
            first = first == null ? m : first;
        }
        return first;
    }

    /** The same private session id for both directions of a pair of users. */
    static long sessionId(Store st, String a, String b) {
        return st.sessionIdOf(a, b);
    }

    private static List<JsonObject> groupMessages(Store st, JsonObject g) {
        return st.where("messages", "group", true, "to", J.s(g, "id"));
    }

    private static JsonObject messageView(Store st, JsonObject m, String uid) {
        JsonObject u = st.user(J.s(m, "from"));
        int type = J.i(m, "type");
        boolean daka = type == TYPE_WEIGHT || type == TYPE_SPORT || type == TYPE_RUN || type == TYPE_MEALS;
        return J.obj("id", J.l(m, "id"), "isOwn", J.s(m, "from").equals(uid) ? 1 : 0, "content", J.s(m, "content"),
                "type", type, "isDaka", daka ? 1 : 0, "daka_type", daka ? type : 0, "post_cnt",
                st.where("comments", "targetId", J.l(m, "id")).size(), "audio_duration", J.l(m, "audio_duration"),
                "create_time", J.l(m, "createTime"), "userid", J.l(u, "id"), "realname", J.s(u, "realname"),
                "avatar", J.s(u, "avatar"), "sex", J.l(u, "sex"), "userType", J.l(u, "userType"));
    }

    /** The room and its messages after lastViewId (all when 0), with the count of them. */
    private static JsonObject roomSince(Req r, boolean withList) throws ApiException {
        Store st = r.mStore;
        JsonObject g = myGroup(r, "gcid");
        long last = r.num("lastViewId", 0);
        JsonArray list = new JsonArray();
        List<JsonObject> msgs = groupMessages(st, g);
        msgs.sort(Comparator.comparingLong(m -> J.l(m, "id")));
        for (JsonObject m : msgs) {
            if (J.l(m, "id") > last) {
                list.add(messageView(st, m, r.uid()));
            }
        }
        JsonObject out = J.obj("room", J.obj("name", J.s(g, "name"), "memberNum", J.a(g, "members").size()),
                "unreadNum", list.size(), "messageStatus", J.l(g, "groupSilence") == 1 ? 0 : 1);
        if (withList) {
            out.add("list", list);
        }
        return out;
    }

    private static Object deleteMessage(Req r) throws ApiException {
        Store st = r.mStore;
        JsonObject g = myGroup(r, "gcid");
        JsonObject m = st.first("messages", "id", r.need("chatId"), "to", J.s(g, "id"), "group", true);
        if (m == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such message");
        }
        if (!J.s(m, "from").equals(r.uid()) && !J.s(g, "coachId").equals(r.uid())) {
            throw new ApiException(ApiException.DENIED, "Only the sender or the coach may delete this message");
        }
        st.delete("messages", m);
        return J.obj("messageStatus", 1);
    }

    /** A comment on a check-in (or chat message): stored, noticed to its author, posted to the class. */
    private static Object comment(Req r, String targetId, String content, String appMsgId, String atUsers)
            throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        JsonObject target = st.byId("dakas", Store.parseId(targetId));
        JsonObject msg = st.byId("messages", Store.parseId(targetId));
        if (target == null && msg == null) {
            throw new ApiException(ApiException.NOT_FOUND, "Nothing to comment on");
        }
        String author = target != null ? J.s(target, "userId") : J.s(msg, "from");
        JsonObject c = st.insert("comments", J.obj("targetId", Store.parseId(targetId), "userId", uid, "content",
                content, "createTime", Store.now()));
        JsonObject au = st.user(author);
        if (!author.equals(uid)) {
            notice(st, author, uid, 1, Store.parseId(targetId), target == null ? "" : J.s(target, "day"),
                    target == null || J.a(target, "imgs").size() == 0 ? "" : J.a(target, "imgs").get(0).getAsString());
        }
        JsonObject extra = J.obj("originUserid", author, "origin_realname", J.s(au, "realname"), "originContent",
                target == null ? J.s(msg, "content") : J.s(target, "comment"), "originId", targetId, "originType", 1,
                "atUsers", J.tryParse(atUsers));
        String groupId = msg != null && "true".equals(J.s(msg, "group")) ? J.s(msg, "to") : r.opt("groupId");
        JsonObject m = null;
        if (!groupId.isEmpty() && st.byId("groups", Store.parseId(groupId)) != null) {
            m = post(st, uid, groupId, true, TYPE_COMMENT, rich(st, uid, groupId, true, TYPE_COMMENT, content,
                    appMsgId, extra).toString(), appMsgId);
        }
        return J.obj("id", m == null ? J.l(c, "id") : J.l(m, "id"), "create_time", J.l(c, "createTime"));
    }

    static void notice(Store st, String toUser, String fromUser, int type, long targetId, String day, String pic) {
        JsonObject from = st.user(fromUser);
        st.insert("notices", J.obj("userId", toUser, "fromUserid", fromUser, "realname", J.s(from, "realname"),
                "type", type, "target_id", targetId, "day", day, "target_pic", pic, "isRead", 0));
        // Told at once over IM as a comment notice, which the app lists with the system messages.
        JsonObject row = st.insert("systemMessages", J.obj("userId", toUser));
        row.add("content", J.obj("id", J.l(row, "id"), "title", type == 3 ? "New like" : "New comment", "content",
                J.s(from, "realname") + (type == 3 ? " liked your post" : type == 2 ? " commented on your post"
                        : " commented on your check-in"), "createTime", Store.now(), "category", 1, "targetId", targetId));
        post(st, "0", toUser, false, TYPE_NOTICE, J.o(row, "content").toString(), "");
    }

    /**
     * A coach checked a meal in for a member from the member's picture in the class (daka.doDakaOfJiaoLian):
     * a notice (type 2) for the member about that picture, told to them alone over IM as the class's
     * calorie notice.
     */
    static void coachNotice(Store st, JsonObject g, String member, String coach, String day, String pic) {
        Store.ImOutbox outbox = st.imOutbox();
        long picture = outbox == null ? 0 : outbox.find((int) Store.parseId(member), (int) J.l(g, "id"), 1, pic);
        JsonObject n = st.insert("notices", J.obj("userId", member, "fromUserid", coach, "realname",
                J.s(st.user(coach), "realname"), "type", 2, "target_id", picture, "day", day, "target_pic", pic,
                "isRead", 0));
        if (picture > 0) {
            outbox.postToMember((int) Store.parseId(coach), (int) J.l(g, "id"), (int) Store.parseId(member),
                    TYPE_CALORIE, J.pick(n, "type", "fromUserid:userid", "realname", "target_id", "day", "target_pic")
                            .toString());
        }
    }

    /** A system message to a user (order news and the like), listed by message.getListOfSystem. */
    static void systemMessage(Store st, String userId, int type, String title, String content, long packId) {
        JsonObject row = st.insert("systemMessages", J.obj("userId", userId));
        JsonObject c = J.obj("type", type, "orderPackId", packId, "title", title, "content", content,
                "createTime", Store.now(), "id", J.l(row, "id"), "category", 1, "jumpType", 0);
        row.add("content", c);
        post(st, "0", userId, false, TYPE_SYSTEM, c.toString(), "");
    }

    // ---- classes ----

    static boolean memberOf(JsonObject g, String uid) {
        for (JsonElement m : J.a(g, "members")) {
            if (m.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The class named by a parameter, which the caller must belong to. */
    static JsonObject myGroup(Req r, String param) throws ApiException {
        String uid = r.uid();
        JsonObject g = r.mStore.byId("groups", r.needNum(param));
        if (g == null || !memberOf(g, uid)) {
            throw new ApiException(ApiException.NOT_FOUND, "You are not in this class");
        }
        return g;
    }

    private static JsonObject coachedGroup(Req r, String groupId) throws ApiException {
        JsonObject g = r.mStore.byId("groups", Store.parseId(groupId));
        if (g == null || !J.s(g, "coachId").equals(r.uid())) {
            throw new ApiException(ApiException.DENIED, "Only the coach of this class may do this");
        }
        return g;
    }

    private static JsonObject mayTalk(Req r, JsonObject g) throws ApiException {
        boolean coach = J.s(g, "coachId").equals(r.uid());
        if (!coach && (J.l(g, "groupSilence") == 1 || J.l(r.me(), "publishWords") == 0)) {
            throw new ApiException(ApiException.DENIED, "You can't speak in this class now");
        }
        return g;
    }

    private static JsonObject groupView(Store st, JsonObject g, String uid) {
        JsonObject mute = st.first("authorities", "userId", uid, "type", "free_bother_class", "setType", 0,
                "extendVal", J.l(g, "id"));
        JsonObject top = st.first("authorities", "userId", uid, "type", "free_bother_class", "setType", 1,
                "extendVal", J.l(g, "id"));
        JsonArray users = new JsonArray();
        for (JsonElement m : J.a(g, "members")) {
            JsonObject u = st.user(m.getAsString());
            JsonObject b = Account.brief(u);
            JsonObject remark = st.first("remarks", "userId", uid, "remarkUserid", m.getAsString());
            b.addProperty("remarkName", J.s(remark, "remarkName"));
            b.addProperty("isHide", J.l(u, "isHide"));
            users.add(b);
        }
        long updated = J.l(g, "noticeCreateTime");
        for (JsonObject m : groupMessages(st, g)) {
            updated = Math.max(updated, J.l(m, "createTime"));
        }
        return J.obj("id", J.l(g, "id"), "botherVal", mute != null && "0".equals(J.s(mute, "val")), "name",
                J.s(g, "name"), "noticeCreateTime", J.l(g, "noticeCreateTime"), "noticeUrl", J.s(g, "noticeUrl"),
                "updateTime", updated, "setGroupTime", J.l(g, "setTime"), "lastOpentime", J.l(g, "setTime"),
                "groupStatus", J.l(g, "groupStatus"), "isNotTop", top == null ? 1 : J.l(top, "val"), "groupSilence",
                J.l(g, "groupSilence"), "userList", users);
    }

    /** Weight lost since the profile weight (positive when lighter). */
    static double weightLoss(Store st, JsonObject u) {
        List<JsonObject> ws = st.where("weights", "userId", J.s(u, "id"));
        if (ws.isEmpty()) {
            return 0;
        }
        ws.sort(Comparator.comparingLong(w -> J.l(w, "createTime")));
        double start = J.d(u, "weight") > 0 ? J.d(u, "weight") : J.d(ws.get(0), "weight");
        return Math.max(0, start - J.d(ws.get(ws.size() - 1), "weight"));
    }

    private static double classLoss(Store st, JsonObject g) {
        double sum = 0;
        for (JsonElement m : J.a(g, "members")) {
            sum += weightLoss(st, st.user(m.getAsString()));
        }
        return sum;
    }

    private static JsonObject userInfo(JsonObject u) {
        return J.obj("userId", J.l(u, "id"), "realname", J.s(u, "realname"), "passportId", J.l(u, "id"), "avatar",
                J.s(u, "avatar"), "sex", J.l(u, "sex"), "userType", J.l(u, "userType"));
    }

    /**
     * Rankings of a class (or of all students): type 1 by weight lost, 2 by check-ins, 3 by distance
     * run, 0 by check-ins then weight; firstUser is the weight curve of the leader.
     */
    private static Object ranking(Req r, JsonObject group) throws ApiException {
        Store st = r.mStore;
        r.uid();
        int type = (int) r.num("type", 0);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> users = new ArrayList<>();
        if (group != null) {
            for (JsonElement m : J.a(group, "members")) {
                users.add(st.user(m.getAsString()));
            }
        } else {
            users.addAll(st.where("users", "userType", 0));
        }
        for (JsonObject u : users) {
            if (u == null || J.l(u, "userType") != 0) {
                continue;
            }
            double distance = 0;
            for (JsonObject run : st.where("runs", "userId", J.s(u, "id"))) {
                distance += J.d(run, "distance");
            }
            JsonObject g = group != null ? group : st.groupsOf(J.s(u, "id")).stream().findFirst().orElse(null);
            rows.add(J.obj("groupId", J.l(g, "id"), "userId", J.l(u, "id"), "userType", J.l(u, "userType"), "name",
                    J.s(u, "realname"), "userSex", J.l(u, "sex"), "avatar", J.s(u, "avatar"), "groupName",
                    J.s(g, "name"), "punchNum", st.where("dakas", "userId", J.s(u, "id")).size(), "lossWeight",
                    J.money(weightLoss(st, u)), "distance", J.money(distance), "nowDistance", J.money(distance),
                    "imgurl", J.s(u, "avatar")));
        }
        Comparator<JsonObject> byPunch = Comparator.comparingDouble(x -> -J.d(x, "punchNum"));
        Comparator<JsonObject> byLoss = Comparator.comparingDouble(x -> -J.d(x, "lossWeight"));
        Comparator<JsonObject> byRun = Comparator.comparingDouble(x -> -J.d(x, "distance"));
        rows.sort(type == 1 ? byLoss : type == 2 ? byPunch : type == 3 ? byRun : byPunch.thenComparing(byLoss));
        JsonArray first = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("setOrders", i + 1);
        }
        if (!rows.isEmpty()) {
            List<JsonObject> ws = st.where("weights", "userId", J.s(rows.get(0), "userId"));
            ws.sort(Comparator.comparingLong(w -> J.l(w, "createTime")));
            for (JsonObject w : ws) {
                first.add(J.obj("setTime", Account.day(J.l(w, "createTime")), "weight", J.d(w, "weight")));
            }
        }
        long day = group == null ? 0 : (Store.now() - J.l(group, "setTime")) / 86400 + 1;
        return J.obj("sellClassList", J.arr(rows), "firstUser", first, "day", day);
    }
}
