package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the square feed and its topics, articles and boxes (gchang.*, ryQuan.*,
 * bowen.*, bowenTopic.*, box.*). The feed is the table "posts": shared check-ins (type 1) and the
 * seed's entries that point at an article (101), a case (4), an activity (5) or a topic (6).
 * Likes and comments are stored per post and counted when a post is shown.
 */
final class Square {
    private static final int PAGE = 10;

    private Square() {
    }

    static void register(Server s) {
        Store st = s.getStore();
        s.on("gchang.getBaseInfo", r -> {
            r.uid();
            JsonArray topics = new JsonArray();
            for (JsonObject t : st.table("topics")) {
                topics.add(J.obj("category", 1, "link", J.s(t, "id"), "icon", J.s(t, "cover"), "title",
                        J.s(t, "title"), "targetId", J.l(t, "id")));
            }
            JsonArray users = new JsonArray();
            for (JsonObject u : st.where("users", "userType", 1)) {
                users.add(J.obj("category", 2, "link", J.s(u, "id"), "icon", J.s(u, "avatar"), "userId", J.s(u, "id"),
                        "userType", J.l(u, "userType"), "realName", J.s(u, "realname"), "avatar", J.s(u, "avatar")));
            }
            return J.obj("bannerAdvList", st.table("banners"), "topicAdvList", topics, "userAdvList", users);
        });
        s.on("gchang.getList", r -> feed(r, st.table("posts"), false));
        s.on("ryQuan.getList", r -> {
            List<JsonObject> own = new ArrayList<>();
            String uid = r.uid();
            for (JsonObject p : st.where("posts", "type", 1)) {
                // mark 1: the posts of the caller's classmates; otherwise all check-in posts
                if (!"1".equals(r.opt("mark")) || shareClass(st, uid, J.s(p, "userId"))) {
                    own.add(p);
                }
            }
            return feed(r, own, true);
        });
        s.on("user.getRyQuan", r -> feed(r, st.where("posts", "type", 1, "userId", r.opt("userid", r.uid())), true));
        s.on("gchang.doZan", r -> {
            // the liked item is a case (the feed's type 4 items carry the case id); undo 1 takes the like back
            String uid = r.uid();
            JsonObject c = row(st, "cases", r.need("target_id"));
            JsonObject old = st.first("caseLikes", "caseId", J.l(c, "id"), "userId", uid);
            boolean undo = "1".equals(r.opt("undo"));
            if (undo && old != null) {
                st.delete("caseLikes", old);
            } else if (!undo && old == null) {
                st.insert("caseLikes", J.obj("caseId", J.l(c, "id"), "userId", uid));
            }
            return J.obj("id", J.l(c, "id"));
        });
        // ryQuan sends the wanted state as undo: 1 likes, 0 takes the like back
        s.on("ryQuan.doZan", r -> zan(r, r.need("targetId"), "0".equals(r.opt("undo"))));
        s.on("ryQuan.getCommentList", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            List<JsonObject> all = st.where("postComments", "postId", r.need("targetId"));
            for (JsonObject c : Paging.newestFirst(all, r.num("lastId", 0), 20)) {
                out.add(J.obj("id", J.l(c, "id"), "commentUser", Account.brief(st.user(J.s(c, "userId"))), "content",
                        J.s(c, "content"), "create_time", J.l(c, "createTime")));
            }
            return J.obj("pageTotal", all.size(), "commentInfo", out);
        });
        s.on("ryQuan.doComment", r -> {
            String uid = r.uid();
            JsonObject p = post(r, r.need("targetId"));
            JsonObject c = st.insert("postComments", J.obj("postId", J.l(p, "id"), "userId", uid, "content",
                    r.need("content"), "createTime", Store.now()));
            if (!J.s(p, "userId").equals(uid) && !J.s(p, "userId").isEmpty()) {
                Chat.notice(st, J.s(p, "userId"), uid, 2, J.l(p, "id"), Account.day(J.l(p, "createTime")),
                        J.a(p, "image").size() > 0 ? J.a(p, "image").get(0).getAsString() : "");
            }
            return J.obj("id", J.l(c, "id"));
        });
        s.on("gchang.getAnLiList", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject c : Paging.newestFirst(st.table("cases"), r.num("end_id", 0), PAGE)) {
                out.add(caseView(st, c, r.uid()));
            }
            return J.obj("list", out);
        });
        s.on("gchang.getgcActiveList", r -> J.obj("gcActiveList", st.table("activities")));
        s.on("gchang.getTopicDetail", r -> {
            r.uid();
            JsonObject t = row(st, "topics", r.need("targetId"));
            t.addProperty("viewCnt", J.l(t, "viewCnt") + 1);
            JsonObject p = st.byId("products", J.l(t, "productId"));
            return J.obj("title", J.s(t, "title"), "detail", J.s(t, "detail"), "intro", J.s(t, "intro"), "count",
                    st.where("topicComments", "targetId", J.l(t, "id")).size(), "product", p == null ? null
                            : J.pick(p, "name", "priceAgent", "picurl"));
        });
        s.on("gchang.getTopicCommentList", r -> {
            r.uid();
            JsonObject t = row(st, "topics", r.need("targetId"));
            String parent = r.opt("commentId", "0");
            // every comment is listed; isPublic 1 marks an anonymous one, shown without its author
            List<JsonObject> list = st.where("topicComments", "targetId", J.l(t, "id"), "parentId", parent);
            JsonArray out = new JsonArray();
            for (JsonObject c : Paging.page(Paging.newestFirst(list, 0, 10000), r.num("page", 1), 20)) {
                JsonObject u = st.user(J.s(c, "userId"));
                out.add(J.obj("commentId", J.l(c, "id"), "targetId", J.l(t, "id"), "userId", J.l(u, "id"), "name",
                        J.s(u, "realname"), "avatar", J.s(u, "avatar"), "userSex", J.l(u, "sex"), "content",
                        J.s(c, "content"), "createTime", J.l(c, "createTime"), "isPublic", J.l(c, "isPublic"),
                        "clickNum", st.where("topicLikes", "commentId", J.l(c, "id")).size(), "replyNum",
                        st.where("topicComments", "parentId", J.l(c, "id")).size()));
            }
            return out;
        });
        s.on("gchang.addTopicComment", r -> {
            String uid = r.uid();
            JsonObject t = row(st, "topics", r.need("targetId"));
            JsonObject c = st.insert("topicComments", J.obj("targetId", J.l(t, "id"), "parentId",
                    r.opt("commentId", "0"), "userId", uid, "isPublic", r.num("isPublic", 0), "content",
                    Account.decode(r.need("content")), "createTime", Store.now()));
            // A reply tells the comment's author over IM, as a topic message (type 17, category 7)
            JsonObject parent = st.byId("topicComments", Store.parseId(r.opt("commentId", "0")));
            if (parent != null && !J.s(parent, "userId").equals(uid)) {
                JsonObject row = st.insert("systemMessages", J.obj("userId", J.s(parent, "userId")));
                row.add("content", J.obj("id", J.l(row, "id"), "type", 17, "category", 7, "title", J.s(t, "title"),
                        "content", (J.l(c, "isPublic") == 1 ? "Someone" : J.s(r.me(), "realname"))
                                + " replied to your comment", "createTime", Store.now(), "targetId", J.l(t, "id")));
                Chat.post(st, "0", J.s(parent, "userId"), false, Chat.TYPE_NOTICE, J.o(row, "content").toString(), "");
            }
            return c.get("id");
        });
        s.on("gchang.addTopicClicknum", r -> {
            String uid = r.uid();
            String comment = r.need("commentId");
            if (st.first("topicLikes", "commentId", comment, "userId", uid) == null) {
                st.insert("topicLikes", J.obj("commentId", comment, "targetId", r.opt("targetId"), "userId", uid));
            }
            return st.where("topicLikes", "commentId", comment).size();
        });
        s.on("gchang.shareTopicDetail", r -> {
            String uid = r.uid();
            JsonObject t = row(st, "topics", r.need("targetId"));
            JsonObject g = Chat.myGroup(r, "groupId");
            JsonObject item = J.obj("title", J.s(t, "title"), "detail", J.s(t, "intro"), "targetId", J.l(t, "id"));
            Chat.post(st, uid, J.s(g, "id"), true, Chat.TYPE_TOPIC, Chat.rich(st, uid, J.s(g, "id"), true,
                    Chat.TYPE_TOPIC, J.s(t, "title"), "", J.obj("topicItem", item)).toString(), "");
            return "";
        });
        s.on("bowenTopic.getList", r -> {
            String uid = r.uid();
            JsonObject t = row(st, "topics", r.need("topicId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : st.where("articles", "topicId", J.l(t, "id"))) {
                list.add(a);
            }
            List<JsonObject> page = Paging.newestFirst(list, r.num("articleId", 0), PAGE);
            JsonArray out = new JsonArray();
            for (JsonObject a : page) {
                out.add(articleView(st, a, uid));
            }
            boolean end = page.isEmpty() || J.l(page.get(page.size() - 1), "id") == list.stream()
                    .mapToLong(a -> J.l(a, "id")).min().orElse(0);
            return J.obj("isEnd", end ? 1 : 0, "topic", J.obj("showPicurl1", J.s(t, "cover"), "title",
                    J.s(t, "title")), "articleList", out);
        });
        s.on("bowen.getListOfUser", r -> {
            String uid = r.uid();
            List<JsonObject> list = st.where("articles", "userid", r.opt("userid", uid));
            List<JsonObject> page = Paging.newestFirst(list, r.num("articleId", 0), PAGE);
            JsonArray out = new JsonArray();
            for (JsonObject a : page) {
                out.add(articleView(st, a, uid));
            }
            return J.obj("count", list.size(), "isEnd", page.size() < PAGE ? 1 : 0, "list", out);
        });
        s.on("bowen.GetArticleDetail", r -> {
            String uid = r.uid();
            JsonObject a = row(st, "articles", r.need("id"));
            a.addProperty("numHit", J.l(a, "numHit") + 1);
            JsonObject v = articleView(st, a, uid);
            JsonObject blogger = J.pick(v, "userid", "title", "intro", "numHit", "createtime", "udounum", "numcmt",
                    "numZan", "isZan");
            blogger.add("content", J.a(a, "content"));
            blogger.add("labels", J.a(a, "labels"));
            return J.obj("id", J.l(a, "id"), "userinfo", J.o(v, "userInfo"), "bloggerinfo", blogger, "shareInfo",
                    J.obj("share_title", J.s(a, "title"), "share_content", J.s(a, "intro"), "share_picurl",
                            J.s(a, "picurl"), "share_url", r.url("/article/" + J.l(a, "id"))));
        });
        s.on("bowen.GetCommentList", r -> {
            String uid = r.uid();
            JsonObject a = row(st, "articles", r.need("id"));
            // oldest first: the app appends a new comment at the end once the last page is in
            List<JsonObject> all = Paging.newestFirst(st.where("articleComments", "articleId", J.l(a, "id")), 0,
                    100000);
            java.util.Collections.reverse(all);
            JsonArray out = new JsonArray();
            for (JsonObject c : Paging.page(all, r.num("page", 1), 20)) {
                out.add(articleComment(st, c, uid));
            }
            // "page" is the next page to ask for
            return J.obj("page", Math.max(1, r.num("page", 1)) + 1, "pages", Paging.pages(all.size(), 20),
                    "numComment", all.size(), "commentList", out);
        });
        s.on("bowen.AddComment", r -> {
            String uid = r.uid();
            JsonObject a = row(st, "articles", r.need("discussId"));
            JsonObject at = st.user(r.opt("atUserid"));
            JsonObject c = st.insert("articleComments", J.obj("articleId", J.l(a, "id"), "userId", uid, "content",
                    r.need("content"), "parent_id", r.num("parentId", 0), "picurl", r.opt("picurl"), "atUserid",
                    J.l(at, "id"), "atUserName", J.s(at, "realname"), "createTime", Store.now()));
            return articleComment(st, c, uid);
        });
        s.on("bowen.DoZan", r -> {
            String uid = r.uid();
            String id = r.need("id");
            String kind = "2".equals(r.opt("refType")) ? "comment" : "article";
            JsonObject old = st.first("articleLikes", "kind", kind, "refId", id, "userId", uid);
            boolean undo = "1".equals(r.opt("type")) || "0".equals(r.opt("type")) && old != null;
            if (undo && old != null) {
                st.delete("articleLikes", old);
            } else if (!undo && old == null) {
                st.insert("articleLikes", J.obj("kind", kind, "refId", id, "userId", uid));
            }
            return J.arr(java.util.Collections.singletonList(
                    String.valueOf(st.where("articleLikes", "kind", kind, "refId", id).size())));
        });
        s.on("bowen.DelArticle", r -> {
            JsonObject a = row(st, "articles", r.need("articleId"));
            if (!J.s(a, "userid").equals(r.uid())) {
                throw new ApiException(ApiException.DENIED, "Only the author may delete this article");
            }
            st.delete("articles", a);
            st.table("posts").removeIf(p -> J.l(p, "type") == 101 && J.l(p, "targetId") == J.l(a, "id"));
            return J.arr(java.util.Collections.singletonList(J.s(a, "id")));
        });
        s.on("bowen.rewardConfig", r -> {
            r.uid();
            return st.table("rewardConfigs");
        });
        s.on("bowen.reward", r -> {
            JsonObject me = r.me();
            JsonObject a = row(st, "articles", r.need("articleId"));
            JsonObject cfg = row(st, "rewardConfigs", r.need("rewardId"));
            long cost = J.l(cfg, "udouNum");
            if (J.l(me, "udou") < cost) {
                throw new ApiException(ApiException.BAD_VALUE, "Not enough U beans");
            }
            me.addProperty("udou", J.l(me, "udou") - cost);
            JsonObject author = st.user(J.s(a, "userid"));
            if (author != null) {
                author.addProperty("udou", J.l(author, "udou") + cost);
            }
            a.addProperty("udounum", J.l(a, "udounum") + cost);
            r.mGlobalData = J.obj("uDou", J.l(me, "udou"));
            return J.arr(java.util.Collections.singletonList(String.valueOf(J.l(me, "udou"))));
        });
        s.on("bowen.ReportComment", r -> J.arr(java.util.Collections.singletonList(J.s(st.insert("reports",
                J.obj("userId", r.uid(), "commentId", r.need("commentId"), "reUserId", r.opt("reUserId"))), "id"))));
        s.on("box.getList", r -> {
            String uid = r.uid();
            JsonObject box = row(st, "boxes", r.need("boxid"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : J.a(box, "items")) {
                JsonObject ref = e.getAsJsonObject();
                JsonObject target = st.byId(J.s(ref, "table"), J.l(ref, "id"));
                if (target != null) {
                    JsonObject v = J.s(ref, "table").equals("articles") ? articleView(st, target, uid) : J.copy(target);
                    v.addProperty("type", J.l(ref, "type"));
                    v.addProperty("hitNum", J.l(target, "numHit") + J.l(target, "viewCnt"));
                    v.addProperty("zanTotal", J.l(v, "numZan") + J.l(target, "likeCnt"));
                    if (!v.has("detailUrl")) {
                        v.addProperty("detailUrl", "{base}/article/" + J.l(target, "id"));
                    }
                    items.add(v);
                }
            }
            JsonArray out = J.arr(Paging.page(items, r.num("page", 1), PAGE));
            return J.obj("title", J.s(box, "title"), "picurl", J.s(box, "picurl"), "pageCount",
                    Paging.pages(items.size(), PAGE), "list", out);
        });
    }

    // ---- posts ----

    private static JsonObject row(Store st, String table, String id) throws ApiException {
        JsonObject row = st.byId(table, Store.parseId(id));
        if (row == null) {
            throw new ApiException(ApiException.NOT_FOUND, "Not found: " + id);
        }
        return row;
    }

    private static JsonObject post(Req r, String id) throws ApiException {
        return row(r.mStore, "posts", id);
    }

    private static Object zan(Req r, String postId, boolean undo) throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        JsonObject p = post(r, postId);
        JsonObject old = st.first("postLikes", "postId", J.l(p, "id"), "userId", uid);
        if (undo && old != null) {
            st.delete("postLikes", old);
        } else if (!undo && old == null) {
            st.insert("postLikes", J.obj("postId", J.l(p, "id"), "userId", uid));
            if (!J.s(p, "userId").equals(uid) && !J.s(p, "userId").isEmpty()) {
                Chat.notice(st, J.s(p, "userId"), uid, 3, J.l(p, "id"), Account.day(J.l(p, "createTime")), "");
            }
        }
        int total = st.where("postLikes", "postId", J.l(p, "id")).size();
        return J.obj("id", J.l(p, "id"), "targetId", J.l(p, "id"), "zanTotal", total, "isZan", undo ? 0 : 1);
    }

    private static boolean shareClass(Store st, String a, String b) {
        for (JsonObject g : st.groupsOf(a)) {
            if (Chat.memberOf(g, b)) {
                return true;
            }
        }
        return false;
    }

    /** A page of posts (newest first, below lastId) in the shape the feed parsers read. */
    private static Object feed(Req r, List<JsonObject> rows, boolean circle) throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        List<JsonObject> page = Paging.newestFirst(rows, r.num("lastId", 0), PAGE);
        JsonArray list = new JsonArray();
        for (JsonObject p : page) {
            list.add(postView(st, p, uid, circle));
        }
        long last = page.isEmpty() ? 0 : J.l(page.get(page.size() - 1), "id");
        boolean end = page.size() < PAGE || Paging.newestFirst(rows, last, 1).isEmpty();
        return J.obj("isEndPage", end ? 1 : 0, "lastId", last, "list", list);
    }

    private static JsonObject postView(Store st, JsonObject p, String uid, boolean circle) {
        int type = J.i(p, "type");
        JsonObject v = J.obj("id", J.l(p, "id"), "type", type, "aid", J.s(p, "aid"), "createTime",
                J.l(p, "createTime"));
        switch (type) {
            case 101: {
                JsonObject a = st.byId("articles", J.l(p, "targetId"));
                JsonObject av = a == null ? new JsonObject() : articleView(st, a, uid);
                // the feed opens, removes and updates an article by its item's id
                v.addProperty("id", J.l(p, "targetId"));
                v.addProperty("targetId", J.l(p, "targetId"));
                v.addProperty("intro", J.s(av, "title").isEmpty() ? J.s(av, "intro") : J.s(av, "title"));
                v.add("userInfo", J.o(av, "userInfo"));
                v.addProperty("picurl", J.s(av, "picurl"));
                v.addProperty("hitNum", J.l(av, "numHit"));
                return v;
            }
            case 4:
                v = caseView(st, st.byId("cases", J.l(p, "targetId")), uid);
                v.addProperty("id", J.l(p, "id"));
                v.addProperty("type", 4);
                return v;
            case 5:
            case 6: {
                JsonObject target = st.byId(type == 5 ? "activities" : "topics", J.l(p, "targetId"));
                JsonObject out = target == null ? new JsonObject() : J.copy(target);
                out.addProperty("type", type);
                out.addProperty("targetId", J.l(p, "targetId"));
                if (type == 6) {
                    out.addProperty("commentCnt", st.where("topicComments", "targetId", J.l(p, "targetId")).size());
                }
                return out;
            }
            default:
                break;
        }
        JsonObject u = st.user(J.s(p, "userId"));
        JsonObject info = Account.brief(u);
        info.addProperty("weightLossVal", J.money(Chat.weightLoss(st, u)));
        v.addProperty("targetId", J.l(p, "id"));
        v.addProperty("groupName", st.groupsOf(J.s(u, "id")).stream().map(g -> J.s(g, "name")).findFirst()
                .orElse(""));
        v.add("userInfo", info);
        v.add("dakaUserInfo", info);
        v.addProperty("isZan", st.first("postLikes", "postId", J.l(p, "id"), "userId", uid) == null ? 0 : 1);
        v.addProperty("dakaType", J.l(p, "dakaType"));
        v.addProperty("dakaCommentContent", J.s(p, "dakaCommentContent"));
        v.add("image", J.a(p, "image"));
        v.addProperty("dakaTime", J.l(p, "dakaTime"));
        List<JsonObject> comments = st.where("postComments", "postId", J.l(p, "id"));
        v.addProperty("postTotal", comments.size());
        v.addProperty("zanTotal", st.where("postLikes", "postId", J.l(p, "id")).size());
        JsonArray all = new JsonArray();
        JsonArray coach = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject cu = st.user(J.s(c, "userId"));
            JsonObject cv = J.obj("id", J.l(c, "id"), "content", J.s(c, "content"), "createTime",
                    J.l(c, "createTime"), "commentUser", Account.brief(cu));
            (J.l(cu, "userType") != 0 ? coach : all).add(cv);
        }
        v.add("commentList", all);
        if (!circle) {
            v.add("commentListOfCoach", coach);
        }
        v.addProperty("shareTitle", J.s(u, "realname"));
        v.addProperty("shareContent", J.s(p, "dakaCommentContent"));
        v.addProperty("shareImage", J.a(p, "image").size() > 0 ? J.a(p, "image").get(0).getAsString() : "");
        return v;
    }

    private static JsonObject caseView(Store st, JsonObject c, String uid) {
        if (c == null) {
            return new JsonObject();
        }
        JsonObject v = J.copy(c);
        JsonObject u = st.user(J.s(c, "userid"));
        v.addProperty("targetId", J.l(c, "id"));
        v.addProperty("avatar", J.s(u, "avatar"));
        v.addProperty("realname", J.s(u, "realname"));
        // the app reads a case's isZan 1 as "not liked yet"
        v.addProperty("isZan", st.first("caseLikes", "caseId", J.l(c, "id"), "userId", uid) == null ? 1 : 0);
        v.addProperty("likeCnt", J.l(c, "likeCnt") + st.where("caseLikes", "caseId", J.l(c, "id")).size());
        return v;
    }

    /** An article (bowen) with its author and its counts, in the fields of BowenModel and its kin. */
    static JsonObject articleView(Store st, JsonObject a, String uid) {
        JsonObject u = st.user(J.s(a, "userid"));
        JsonObject v = J.pick(a, "id", "userid", "title", "intro", "picurl", "udounum", "numHit", "topicId");
        JsonObject info = Account.brief(u);
        info.addProperty("userId", J.l(u, "id"));
        v.add("userInfo", info);
        v.add("user", info);
        v.addProperty("avatar", J.s(u, "avatar"));
        v.addProperty("realname", J.s(u, "realname"));
        v.addProperty("createtime", Account.day(J.l(a, "createTime")));
        v.addProperty("numcmt", st.where("articleComments", "articleId", J.l(a, "id")).size());
        v.addProperty("numZan", st.where("articleLikes", "kind", "article", "refId", J.l(a, "id")).size());
        v.addProperty("isZan", st.first("articleLikes", "kind", "article", "refId", J.l(a, "id"), "userId", uid)
                == null ? 0 : 1);
        v.addProperty("headerPic", J.s(a, "picurl"));
        v.addProperty("showPicurl1", J.s(a, "picurl"));
        v.addProperty("showHitNum", J.l(a, "numHit"));
        v.addProperty("shareTitle", J.s(a, "title"));
        v.addProperty("sharePicurl", J.s(a, "picurl"));
        v.addProperty("shareUrl", "{base}/article/" + J.l(a, "id"));
        return v;
    }

    private static JsonObject articleComment(Store st, JsonObject c, String uid) {
        JsonObject u = st.user(J.s(c, "userId"));
        JsonObject info = Account.brief(u);
        info.addProperty("userId", J.l(u, "id"));
        return J.obj("id", J.l(c, "id"), "userId", J.l(u, "id"), "userName", J.s(u, "realname"), "userAvatar",
                J.s(u, "avatar"), "content", J.s(c, "content"), "parent_id", J.l(c, "parent_id"), "atUserid",
                J.l(c, "atUserid"), "atUserName", J.s(c, "atUserName"), "picurl", J.s(c, "picurl"), "zanNum",
                st.where("articleLikes", "kind", "comment", "refId", J.l(c, "id")).size(), "isZan",
                st.first("articleLikes", "kind", "comment", "refId", J.l(c, "id"), "userId", uid) == null ? 0 : 1,
                "createTime", Account.day(J.l(c, "createTime")), "replyId", J.s(c, "parent_id"), "ryxUserType",
                J.l(u, "userType"), "isOwn", J.s(u, "id").equals(uid), "userInfo", info);
    }
}
