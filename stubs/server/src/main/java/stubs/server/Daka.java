/*
 * Binds call names to handlers on the given Server; the handlers read their parameters through Req
 * and keep their state as JsonObject rows in the Server's Store (dakas, weights, sports, runs,
 * photos, userSports, treadmillUsers, posts), looked up by user and by the date that day() takes
 * from the call. A meal check-in is accepted once per user, class, day and meal type: it is stored
 * in dakas, posted to the class through Chat, given the message id, and then added to the feed.
 * Weight check-ins, sport creation and shared runs also write a dakas row. The class views go
 * through the class members whose userType is 0 and split them into those with records for the day
 * and those without. Treadmill history collects the device records of every device bound to a wxId
 * and pages them by id, either newest first below a given id or oldest first above it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server: check-ins (daka.*), sport records (sport.*), weights (ryFit.*), runs, and the
 * treadmill maker's host (imstlife.*). A shared check-in also becomes a message in the user's
 * classes and a post of the square feed.
 */
final class Daka {
    /** Meal check-in types of daka.doDaka and the statuses that say the meal was already checked in. */
    private static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    private static final int[] ALREADY = {-101, -102, -103};
    /** The post types of the square feed (gchang.getList / ryQuan.getList, "dakaType"). */
    static final int POST_WEIGHT = 4;
    static final int POST_SPORT = 8;
    static final int POST_RUN = 16;
    static final int POST_MEALS = 23;

    private Daka() {
    }

    static void register(Server s) {
        Store st = s.getStore();
        s.on("daka.doDaka", r -> mealDaka(r, r.uid(), r.opt("appMsgId")));
        s.on("daka.doDakaOfJiaoLian", r -> {
            JsonObject g = Chat.myGroup(r, "group_id");
            if (!J.s(g, "coachId").equals(r.uid())) {
                throw new ApiException(ApiException.DENIED, "Only the coach of this class may do this");
            }
            r.mParams.put("imgs", J.arr(java.util.Collections.singletonList(r.need("img"))).toString());
            Object out = mealDaka(r, r.need("userid"), "");
            Chat.coachNotice(st, g, r.need("userid"), r.uid(), day(r), r.need("img"));
            return out;
        });
        s.on("daka.getDakaInfoOfClass", r -> classMeals(r));
        s.on("daka.getTizhongDakaInfoOfClass", r -> classWeights(r));
        s.on("daka.getDakaDetailByType", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject d : st.where("dakas", "userId", r.need("user_id"), "groupId", r.need("group_id"), "day",
                    day(r), "type", r.need("type"))) {
                out.add(detail(st, d));
            }
            return J.obj("daka_detail", out);
        });
        s.on("daka.getDakaDetailById", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (String id : r.need("targetIds").split(",")) {
                JsonObject d = st.byId("dakas", Store.parseId(id));
                if (d != null) {
                    out.add(detail(st, d));
                }
            }
            return out;
        });
        s.on("daka.setDakaPhoto", r -> {
            long now = Store.now();
            return st.insert("photos", J.obj("userid", r.uid(), "imgUrl", r.need("imgUrl"), "day",
                    day(r), "createTime", now)).get("id");
        });
        s.on("daka.tizhongDaka", r -> {
            String uid = r.uid();
            JsonObject w = addWeight(r, uid, r.need("data"));
            w.addProperty("isShare", r.num("isShare", 0));
            w.addProperty("from", r.num("from", 0));
            st.insert("dakas", J.obj("userId", uid, "type", POST_WEIGHT, "day", J.s(w, "day"), "weightId",
                    J.l(w, "id"), "createTime", J.l(w, "createTime")));
            if (r.num("isShare", 0) == 2) {
                JsonObject extra = J.copy(w);
                extra.addProperty("dakaType", POST_WEIGHT);
                extra.addProperty("isDaka", 1);
                Chat.postToClasses(st, uid, Chat.TYPE_WEIGHT, J.s(w, "weight"), r.opt("appMsgId"), extra);
                feed(st, uid, POST_WEIGHT, "", new JsonArray(), J.l(w, "id"));
            }
            return J.obj("ryfitId", J.l(w, "id"));
        });
        s.on("ryFit.addRecord", r -> J.obj("id", J.l(addWeight(r, r.uid(), r.need("data")), "id")));
        s.on("ryFit.deleteRecord", r -> {
            String uid = r.uid();
            int num = 0;
            for (String id : r.need("ids").split(",")) {
                JsonObject w = st.first("weights", "id", Store.parseId(id), "userId", uid);
                num += w != null && st.delete("weights", w) ? 1 : 0;
            }
            return J.obj("num", num);
        });
        s.on("ryFit.getRecord", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject w : Paging.newestFirst(st.where("weights", "userId", r.uid()), 0, 1000)) {
                JsonObject row = weightView(w);
                row.addProperty("user_id", J.l(w, "userId"));
                row.addProperty("create_time", J.l(w, "createTime"));
                out.add(row);
            }
            return J.obj("record", out);
        });
        s.on("ryFit.getRecordOfExport", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject w : Paging.newestFirst(st.where("weights", "userId", r.opt("userid", r.uid())), 0,
                    1000)) {
                JsonObject row = weightView(w);
                row.addProperty("userid", J.l(w, "userId"));
                row.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                        new Date(J.l(w, "createTime") * 1000)));
                out.add(row);
            }
            return out;
        });
        s.on("gchang.getWeightLost", r -> {
            double sum = 0;
            for (JsonObject u : st.table("users")) {
                sum += Chat.weightLoss(st, u);
            }
            return J.obj("weight", (long) sum, "poll_duration", J.l(st.config(), "weightLostPoll"));
        });
        s.on("sport.create", r -> createSport(r));
        s.on("sport.setUserSportType", r -> {
            JsonObject t = st.insert("userSports", J.obj("userId", r.uid(), "name",
                    Account.decode(r.need("sportname")), "createTime", Store.now()));
            return J.obj("userSportId", J.l(t, "id"), "name", J.s(t, "name"));
        });
        s.on("sport.delSport", r -> {
            JsonObject sp = st.first("sports", "id", r.need("id"), "userId", r.uid());
            if (sp == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such sport record");
            }
            st.delete("sports", sp);
            return J.obj("id", J.l(sp, "id"));
        });
        s.on("sport.edit", r -> {
            JsonObject sp = st.first("sports", "id", r.need("id"), "userId", r.uid());
            if (sp == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such sport record");
            }
            sp.addProperty("caloric", r.num("caloric", J.l(sp, "caloric")));
            sp.addProperty("beginTime", r.opt("beginTime", J.s(sp, "beginTime")));
            sp.addProperty("sportTime", r.num("sportTime", J.l(sp, "sportTime")));
            return J.arr(java.util.Collections.singletonList(J.s(sp, "id")));
        });
        s.on("sport.getListOfUser", r -> {
            JsonObject g = Chat.myGroup(r, "group_id");
            String day = day(r);
            JsonArray items = new JsonArray();
            long time = 0;
            long cal = 0;
            for (JsonObject sp : st.where("sports", "userId", r.uid(), "day", day)) {
                items.add(sportView(sp));
                time += J.l(sp, "sportTime");
                cal += J.l(sp, "caloric");
            }
            return J.obj("sportItemList", items, "totolTime", String.valueOf(time), "totolCaloric",
                    String.valueOf(cal), "earlyDay", firstDay(g), "timeInfo", timeInfo(g));
        });
        s.on("sport.getSportOfExpert", r -> {
            JsonObject g = Chat.myGroup(r, "groupId");
            String day = day(r);
            JsonArray did = new JsonArray();
            JsonArray didNot = new JsonArray();
            for (JsonElement m : J.a(g, "members")) {
                JsonObject u = st.user(m.getAsString());
                if (J.l(u, "userType") != 0) {
                    continue;
                }
                JsonArray items = new JsonArray();
                for (JsonObject sp : st.where("sports", "userId", J.s(u, "id"), "day", day)) {
                    // the coach's rows read beginTime as seconds
                    JsonObject item = sportView(sp);
                    item.addProperty("beginTime", beginSeconds(sp));
                    items.add(item);
                }
                if (items.size() > 0) {
                    JsonObject b = J.pick(Account.brief(u), "userid", "realname", "avatar");
                    b.add("sportItemList", items);
                    did.add(b);
                } else {
                    didNot.add(Account.brief(u));
                }
            }
            return J.obj("timeInfo", timeInfo(g), "sportUserList", did, "noSportUsersList", didNot);
        });
        s.on("sport.getUserSportOfDay", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject sp : st.where("sports", "userId", r.need("userid"), "day", day(r))) {
                out.add(sportView(sp));
            }
            return out;
        });
        s.on("daka.setRunDakaDetail", r -> {
            String uid = r.uid();
            JsonObject run = r.num("id", 0) > 0 ? st.first("runs", "id", r.opt("id"), "userId", uid) : null;
            if (run == null) {
                long now = Store.now();
                run = st.insert("runs", J.obj("userId", uid, "type", 1, "createTime", now, "day", Account.day(now)));
            }
            for (String k : new String[] {"speed", "second", "calories", "distance", "startLon", "endLon",
                    "startLat", "endLat", "model", "modelval"}) {
                run.addProperty(k, r.dec(k, J.d(run, k)));
            }
            run.addProperty("imgurl", r.opt("imgUrl", J.s(run, "imgurl")));
            run.add("curve", J.tryParse(r.opt("curve")));
            if (r.num("isShare", 0) == 2 && J.l(run, "shared") == 0) {
                shareRun(st, uid, run, r.opt("appMsgId"));
            }
            return J.obj("id", J.l(run, "id"));
        });
        s.on("daka.setDevRunDakaDetail", r -> {
            String uid = r.uid();
            JsonObject run = st.first("runs", "userId", uid, "runid", r.need("runid"));
            if (run == null) {
                long now = Store.now();
                run = st.insert("runs", J.obj("userId", uid, "runid", r.need("runid"), "createTime", now, "day",
                        Account.day(now)));
            }
            for (String k : new String[] {"speed", "second", "calories", "distance"}) {
                run.addProperty(k, r.dec(k, 0));
            }
            run.addProperty("type", r.num("type", 2));
            if (r.num("isShare", 0) == 2 && J.l(run, "shared") == 0) {
                shareRun(st, uid, run, "");
            }
            return J.obj("msg", "Run " + J.l(run, "id") + " saved");
        });
        s.on("daka.getRunDakaDetail", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject run : st.where("runs", "userId", r.opt("userid", r.uid()), "day", day(r))) {
                JsonObject v = J.pick(run, "id", "userId", "createTime", "distance", "imgurl", "model", "modelval",
                        "second", "speed", "type", "calories");
                out.add(v);
            }
            return out;
        });
        s.on("daka.sharetoClassRunDakaDetail", r -> {
            JsonObject run = st.first("runs", "id", r.need("id"), "userId", r.uid());
            if (run == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such run");
            }
            shareRun(st, r.uid(), run, "");
            return "";
        });
        s.on("imstlife.ryxLogin.do", r -> {
            String ryxId = r.need("ryxId");
            JsonObject bind = st.first("treadmillUsers", "deviceId", r.need("deviceId"));
            // the maker's host knows its treadmills by the runs they upload (seed "treadmillRuns")
            if (bind == null && st.first("treadmillRuns", "deviceId", r.need("deviceId")) == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No treadmill has this code");
            }
            if (bind == null) {
                bind = st.insert("treadmillUsers", J.obj("deviceId", r.need("deviceId")));
            }
            bind.addProperty("wxId", ryxId);
            for (String k : new String[] {"sex", "age", "weight", "height", "headImgUrl", "ryxName"}) {
                bind.addProperty(k, r.opt(k));
            }
            return J.obj("deviceId", r.need("deviceId"), "wxId", ryxId);
        });
        s.on("imstlife.getRunHistoryByPage.do", r -> treadmillRuns(r, r.need("wxId"), r.num("startIndex", 0),
                (int) r.num("pageSize", 10), false));
        s.on("imstlife.GetNextRunRecord", r -> treadmillRuns(r, r.need("account"), r.num("MinID", 0),
                (int) r.num("Row", 10), true));
    }

    // ---- meals ----

    private static Object mealDaka(Req r, String userId, String appMsgId) throws ApiException {
        Store st = r.mStore;
        JsonObject g = st.byId("groups", r.needNum("group_id"));
        if (g == null || !Chat.memberOf(g, userId)) {
            throw new ApiException(ApiException.NOT_FOUND, "Not in this class");
        }
        int type = (int) r.needNum("type");
        if (type < 1 || type > 3) {
            throw new ApiException(ApiException.BAD_VALUE, "Meal type must be 1, 2 or 3");
        }
        String day = day(r);
        if (st.first("dakas", "userId", userId, "groupId", J.l(g, "id"), "day", day, "type", type) != null) {
            throw new ApiException(ALREADY[type - 1], "This meal is already checked in");
        }
        JsonElement imgs = J.tryParse(r.need("imgs"));
        JsonArray list = imgs != null && imgs.isJsonArray() ? imgs.getAsJsonArray() : Account.list(r.need("imgs"));
        JsonObject d = st.insert("dakas", J.obj("userId", userId, "groupId", J.l(g, "id"), "day", day, "type", type,
                "imgs", list, "createTime", Store.now()));
        JsonObject extra = J.obj("isDaka", 1, "dakaType", type, "msg_id", J.l(d, "id"), "meal", MEALS[type - 1]);
        JsonObject c = Chat.rich(st, userId, J.s(g, "id"), true, Chat.TYPE_MEALS, list.size() > 0
                ? list.get(0).getAsString() : "", appMsgId, extra);
        JsonObject m = Chat.post(st, userId, J.s(g, "id"), true, Chat.TYPE_MEALS, c.toString(), appMsgId);
        d.addProperty("messageId", J.l(m, "id"));
        feed(st, userId, POST_MEALS, MEALS[type - 1], list, J.l(d, "id"));
        JsonArray out = new JsonArray();
        out.add(J.obj("id", J.l(d, "id"), "status", 0, "reason", "", "create_time", J.l(d, "createTime")));
        return out;
    }

    private static Object classMeals(Req r) throws ApiException {
        Store st = r.mStore;
        JsonObject g = Chat.myGroup(r, "group_id");
        String day = day(r);
        JsonArray records = new JsonArray();
        JsonArray none = new JsonArray();
        for (JsonElement m : J.a(g, "members")) {
            JsonObject u = st.user(m.getAsString());
            if (J.l(u, "userType") != 0) {
                continue;
            }
            List<JsonObject> ds = st.where("dakas", "userId", J.s(u, "id"), "groupId", J.l(g, "id"), "day", day);
            ds.removeIf(d -> J.l(d, "type") > 3);
            if (ds.isEmpty()) {
                none.add(J.pick(Account.brief(u), "userid", "realname", "avatar"));
                continue;
            }
            JsonObject rec = J.obj("user_id", J.l(u, "id"), "group_id", J.l(g, "id"), "day", day, "status", 1,
                    "realname", J.s(u, "realname"), "avatar", J.s(u, "avatar"), "caloric", caloricOf(st, u, day));
            for (int i = 0; i < 3; i++) {
                JsonArray imgs = new JsonArray();
                int posts = 0;
                for (JsonObject d : ds) {
                    if (J.l(d, "type") == i + 1) {
                        imgs.addAll(J.a(d, "imgs"));
                        posts += st.where("comments", "targetId", J.l(d, "id")).size();
                    }
                }
                rec.add(MEALS[i], imgs);
                rec.addProperty("bld".charAt(i) + "_p_total_cnt", posts);
            }
            records.add(rec);
        }
        return J.obj("daka_records", records, "no_daka", none, "day", J.obj("max_day", today(), "min_day",
                firstDay(g)), "timeInfo", timeInfo(g));
    }

    private static Object classWeights(Req r) throws ApiException {
        Store st = r.mStore;
        JsonObject g = Chat.myGroup(r, "group_id");
        String day = day(r);
        JsonArray records = new JsonArray();
        JsonArray none = new JsonArray();
        for (JsonElement m : J.a(g, "members")) {
            JsonObject u = st.user(m.getAsString());
            if (J.l(u, "userType") != 0) {
                continue;
            }
            JsonObject w = lastWeight(st, J.s(u, "id"), day, true);
            if (w == null) {
                none.add(Account.brief(u));
            } else {
                records.add(J.obj("dakaWeight", J.s(w, "weight"), "day", day, "realname", J.s(u, "realname"),
                        "userid", J.l(u, "id"), "avatar", J.s(u, "avatar"), "is_share", J.l(w, "isShare")));
            }
        }
        JsonObject me = r.me();
        JsonObject today = lastWeight(st, J.s(me, "id"), day, true);
        JsonObject before = lastWeight(st, J.s(me, "id"), Account.day(Account.dayStart(day) - 1), false);
        JsonObject current = J.obj("loginUserInfo", J.obj("userid", J.l(me, "id"), "realname", J.s(me, "realname"),
                "avatar", J.s(me, "avatar"), "user_type", J.l(me, "userType")), "today", J.s(today, "weight"),
                "lastday", J.s(before, "weight"));
        return J.obj("currentUserDaka", current, "tizhongDakaRecords", records, "tizhongNoDaka", none, "day",
                J.obj("max_day", today(), "min_day", firstDay(g)), "earlyDay", firstDay(g), "timeInfo", timeInfo(g));
    }

    /** The newest weight of a user on a day (onlyThatDay) or up to the end of it. */
    private static JsonObject lastWeight(Store st, String uid, String day, boolean onlyThatDay) {
        JsonObject best = null;
        for (JsonObject w : st.where("weights", "userId", uid)) {
            String d = J.s(w, "day");
            if ((onlyThatDay ? d.equals(day) : d.compareTo(day) <= 0)
                    && (best == null || J.l(w, "createTime") >= J.l(best, "createTime"))) {
                best = w;
            }
        }
        return best;
    }

    private static JsonObject detail(Store st, JsonObject d) {
        JsonArray posts = new JsonArray();
        for (JsonObject c : st.where("comments", "targetId", J.l(d, "id"))) {
            JsonObject u = st.user(J.s(c, "userId"));
            posts.add(J.obj("user_id", J.l(u, "id"), "realname", J.s(u, "realname"), "content", J.s(c, "content")));
        }
        JsonArray imgs = J.a(d, "imgs");
        return J.obj("daka_pic", imgs.size() > 0 ? imgs.get(0).getAsString() : "", "type", J.l(d, "type"), "day",
                J.s(d, "day"), "group_id", J.l(d, "groupId"), "posts", posts);
    }

    // ---- weights ----

    private static JsonObject addWeight(Req r, String uid, String data) throws ApiException {
        JsonElement e = J.tryParse(data);
        if (e == null || !e.isJsonObject() || J.d(e.getAsJsonObject(), "weight") <= 0) {
            throw new ApiException(ApiException.BAD_VALUE, "data must be a JSON object with a weight");
        }
        JsonObject w = J.copy(e.getAsJsonObject());
        w.remove("id");
        long now = Store.now();
        w.addProperty("userId", uid);
        w.addProperty("createTime", now);
        w.addProperty("day", Account.day(now));
        return r.mStore.insert("weights", w);
    }

    private static JsonObject weightView(JsonObject w) {
        return J.pick(w, "id", "weight", "bf", "water", "muscle", "bone", "bmr", "sfat", "infat", "bodyage",
                "ryfitVale", "bmi");
    }

    // ---- sport ----

    private static Object createSport(Req r) throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        JsonArray items = new JsonArray();
        if (!r.opt("sportData").isEmpty()) {
            JsonElement e = J.tryParse(r.opt("sportData"));
            if (e == null || !e.isJsonArray()) {
                throw new ApiException(ApiException.BAD_VALUE, "sportData is not a JSON array");
            }
            items = e.getAsJsonArray();
        } else {
            items.add(J.obj("type", r.need("type"), "groupId", r.opt("groupId", "0"), "sportId", r.opt("sportId", "0"),
                    "userSportId", r.opt("userSportId", "0"), "name", Account.decode(r.need("name")), "caloric",
                    r.need("caloric"), "beginTime", r.opt("beginTime"), "sportTime", r.need("sportTime")));
        }
        JsonArray out = new JsonArray();
        long now = Store.now();
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            JsonObject sp = st.insert("sports", J.obj("userId", uid, "type", J.l(in, "type"), "groupId",
                    J.l(in, "groupId"), "sportId", J.l(in, "sportId"), "userSportId", J.l(in, "userSportId"), "name",
                    J.s(in, "name"), "caloric", J.l(in, "caloric"), "beginTime", J.s(in, "beginTime"), "sportTime",
                    J.l(in, "sportTime"), "day", Account.day(now), "createTime", now));
            out.add(J.obj("userSportId", J.l(sp, "userSportId"), "createTime", now, "sportId", J.l(sp, "sportId"),
                    "name", J.s(sp, "name"), "id", J.l(sp, "id")));
            if (r.num("isShare", 0) == 1) {
                JsonObject item = sportView(sp);
                item.addProperty("groupId", J.l(sp, "groupId"));
                item.addProperty("isShare", 1);
                item.addProperty("sportCount", items.size());
                // the sport screen keeps no copy of the share, so the member's own inbox gets it too;
                // a room keeps only the content and reads the sport from it when reopened
                Chat.postToClasses(st, uid, Chat.TYPE_SPORT, J.obj("sportItem", item).toString(), "",
                        J.obj("isDaka", 1, "dakaType", POST_SPORT, "sportItem", item));
                feed(st, uid, POST_SPORT, J.s(sp, "name") + " " + J.l(sp, "caloric") + " kcal", new JsonArray(),
                        J.l(sp, "id"));
            }
        }
        st.insert("dakas", J.obj("userId", uid, "type", POST_SPORT, "day", Account.day(now), "createTime", now));
        return out;
    }

    private static JsonObject sportView(JsonObject sp) {
        return J.pick(sp, "id", "type", "userId:userid", "sportId", "name", "day", "userSportId", "caloric",
                "sportTime", "beginTime");
    }

    /** A sport's beginTime as the app sent it ("yyyy-MM-dd HH:mm") in seconds, else its creation time. */
    private static long beginSeconds(JsonObject sp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(J.s(sp, "beginTime")).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return J.l(sp, "createTime");
        }
    }

    private static long caloricOf(Store st, JsonObject u, String day) {
        long cal = 0;
        for (JsonObject sp : st.where("sports", "userId", J.s(u, "id"), "day", day)) {
            cal += J.l(sp, "caloric");
        }
        return cal;
    }

    // ---- runs ----

    private static void shareRun(Store st, String uid, JsonObject run, String appMsgId) {
        run.addProperty("shared", 1);
        JsonObject item = J.pick(run, "calories", "distance", "speed", "second", "type", "id");
        // a room keeps only the content and reads the run from it when reopened
        Chat.postToClasses(st, uid, Chat.TYPE_RUN, J.obj("runItem", item).toString(), appMsgId,
                J.obj("isDaka", 1, "dakaType", POST_RUN, "runItem", item));
        JsonArray imgs = new JsonArray();
        if (!J.s(run, "imgurl").isEmpty()) {
            imgs.add(J.s(run, "imgurl"));
        }
        feed(st, uid, POST_RUN, J.s(run, "distance") + " km", imgs, J.l(run, "id"));
        st.insert("dakas", J.obj("userId", uid, "type", POST_RUN, "day", J.s(run, "day"), "createTime",
                J.l(run, "createTime")));
    }

    /**
     * The treadmill's runs of a user (wxId "s" + user id), from the device records the treadmill
     * uploaded (seed table "treadmillRuns" by deviceId) for the devices bound by ryxLogin.do.
     */
    private static Object treadmillRuns(Req r, String wxId, long from, int size, boolean after) {
        Store st = r.mStore;
        JsonArray out = new JsonArray();
        List<JsonObject> runs = new java.util.ArrayList<>();
        for (JsonObject bind : st.where("treadmillUsers", "wxId", wxId)) {
            runs.addAll(st.where("treadmillRuns", "deviceId", J.s(bind, "deviceId")));
        }
        runs.sort(after ? Comparator.comparingLong(x -> J.l(x, "id"))
                : Comparator.comparingLong((JsonObject x) -> J.l(x, "id")).reversed());
        for (JsonObject run : runs) {
            boolean inPage = after ? J.l(run, "id") > from : from <= 0 || J.l(run, "id") < from;
            if (inPage && out.size() < size) {
                JsonObject v = J.copy(run);
                v.addProperty("wxId", wxId);
                out.add(v);
            }
        }
        return out;
    }

    // ---- the square feed and dates ----

    /** A post of the square feed (type 1, original) made from a shared check-in. */
    static void feed(Store st, String uid, int dakaType, String text, JsonArray imgs, long refId) {
        st.insert("posts", J.obj("userId", uid, "type", 1, "dakaType", dakaType, "dakaCommentContent", text,
                "image", imgs, "refId", refId, "dakaTime", Store.now(), "createTime", Store.now()));
    }

    private static String today() {
        return Account.day(Store.now());
    }

    /** The call's "day": a yyyy-MM-dd date, else today (the check-in pages first send the label "今天"). */
    static String day(Req r) {
        String day = r.opt("day");
        return day.matches("\\d{4}-\\d{2}-\\d{2}") ? day : today();
    }

    private static String firstDay(JsonObject g) {
        return Account.day(J.l(g, "setTime") > 0 ? J.l(g, "setTime") : Store.now());
    }

    private static JsonObject timeInfo(JsonObject g) {
        return J.obj("maxDay", today(), "minDay", firstDay(g));
    }
}
