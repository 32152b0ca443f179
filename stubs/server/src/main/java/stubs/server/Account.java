package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server: start-up, account and profile methods (system.*, user.* of the account area,
 * addresses, favourites, the photo wall, the coach's page) and uploads.
 */
final class Account {
    private Account() {
    }

    static void register(Server s) {
        Store st = s.getStore();
        s.on("system.startup", r -> startup(r));
        s.on("system.ping", r -> J.obj("controlParams", controlParams(r)));
        s.on("system.lastOpen", r -> J.obj("controlParams", controlParams(r)));
        // the newest version's text, which the app compares with a downloaded package's version
        s.on("system.checkAppVersion", r -> J.s(J.o(st.config(), "startup"), "appVersion"));
        s.on("system.errorLog", r -> st.insert("errorLogs", J.obj("userid", r.opt("userid"), "realname",
                r.opt("realname"), "log", r.need("log"), "createTime", Store.now())).get("id"));
        s.on("system.trace", r -> st.insert("traces", J.obj("trace", r.need("trace"), "createTime", Store.now()))
                .get("id"));
        s.on("system.MatchUrlToApp", r -> matchUrl(r));
        s.on("user.MatchUrlToRyx", r -> matchUrl(r));
        s.on("user.sendSmsOfRegister", r -> sendSms(r));
        s.on("user.sendSmsOfValidate", r -> sendSms(r));
        s.on("user.register", r -> registerUser(r));
        s.on("user.setPwd", r -> setPwd(r));
        s.on("user.login", r -> login(r, false));
        s.on("user.loginOfExport", r -> login(r, true));
        s.on("user.autoLogin", r -> autoLogin(r));
        s.on("user.oauth", r -> oauth(r));
        s.on("user.logout", r -> {
            r.uid();
            st.dropToken(r.mToken);
            return "";
        });
        s.on("user.getProfile", r -> profile(r, r.opt("userid", r.uid())));
        s.on("user.setUserInfo", r -> setUserInfo(r));
        s.on("user.setLocation", r -> {
            JsonObject me = r.me();
            me.addProperty("latitude", r.dec("latitude", 0));
            me.addProperty("longitude", r.dec("longitude", 0));
            me.addProperty("province", r.opt("province"));
            me.addProperty("city", r.opt("city"));
            return "";
        });
        s.on("user.setRemark", r -> {
            String uid = r.uid();
            String other = r.need("remarkUserid");
            JsonObject row = st.first("remarks", "userId", uid, "remarkUserid", other);
            if (row == null) {
                row = st.insert("remarks", J.obj("userId", uid, "remarkUserid", other));
            }
            row.addProperty("remarkName", r.opt("remarkName"));
            return J.obj("userid", other);
        });
        s.on("user.setReport", r -> {
            String uid = r.uid();
            long groupId = r.needNum("groupId");
            if (st.first("reports", "userId", uid, "groupId", groupId, "day", day(Store.now())) == null) {
                st.insert("reports", J.obj("userId", uid, "groupId", groupId, "day", day(Store.now())));
            }
            return "";
        });
        s.on("user.setUserAuthority", r -> {
            String uid = r.uid();
            String type = r.need("type");
            String setType = r.opt("setType", "0");
            String extend = r.opt("extendVal", "0");
            JsonObject row = st.first("authorities", "userId", uid, "type", type, "setType", setType, "extendVal",
                    extend);
            if (row == null) {
                row = st.insert("authorities", J.obj("userId", uid, "type", type, "setType", setType, "extendVal",
                        extend));
            }
            row.addProperty("val", r.need("val"));
            return "";
        });
        s.on("user.setUserAutoReply", r -> {
            JsonObject me = r.me();
            me.addProperty("isOpen", r.num("isOpen", 0));
            me.addProperty("replyContent", r.opt("replyContent"));
            return "";
        });
        s.on("user.getUdou", r -> {
            r.mGlobalData = J.obj("uDou", J.l(r.me(), "udou"));
            return "";
        });
        s.on("user.getCustomerService", r -> customerService(r));
        s.on("udou.setWeixinShare", r -> {
            // U beans for sharing to WeChat, once a day; the app learns of them by an IM message
            JsonObject me = r.me();
            String today = day(Store.now());
            if (!today.equals(J.s(me, "sharedDay"))) {
                long score = J.l(st.config(), "shareUdou");
                me.addProperty("sharedDay", today);
                me.addProperty("udou", J.l(me, "udou") + score);
                Chat.post(st, "0", J.s(me, "id"), false, 40, J.obj("desc", "Shared to WeChat", "score", score)
                        .toString(), "");
            }
            r.mGlobalData = J.obj("uDou", J.l(me, "udou"));
            return String.valueOf(J.l(me, "udou"));
        });
        s.on("user.getAllAddress", r -> J.obj("addressList", addresses(r)));
        s.on("user.getAddress", r -> {
            List<JsonObject> all = addresses(r);
            if (all.isEmpty()) {
                throw new ApiException(ApiException.NOT_FOUND, "No address yet");
            }
            return all.get(0);
        });
        s.on("user.setAddress", r -> setAddress(r));
        s.on("user.addFav", r -> {
            String uid = r.uid();
            String msgId = r.need("msgId");
            JsonObject old = st.first("favs", "userId", uid, "msgId", msgId);
            if (old != null) {
                st.delete("favs", old);
            }
            JsonObject author = st.user(r.opt("msgUserid"));
            // The replied-to message comes as {msgUserid, msgId, type, content}; the list shows its
            // author too.
            JsonElement reply = J.tryParse(r.opt("replyContent"));
            if (reply != null && reply.isJsonObject() && reply.getAsJsonObject().has("msgUserid")) {
                JsonObject origin = st.user(J.s(reply.getAsJsonObject(), "msgUserid"));
                reply.getAsJsonObject().addProperty("name", J.s(origin, "realname"));
                reply.getAsJsonObject().addProperty("avater", J.s(origin, "avatar"));
                reply.getAsJsonObject().addProperty("sex", J.l(origin, "sex"));
            }
            // createTime in ten-thousandths of a second: the favourites list divides it by 10000 into the
            // seconds it formats, and pages by it (lastTime)
            return st.insert("favs", J.obj("userId", uid, "msgId", msgId, "userid", r.opt("msgUserid"),
                    "avater", J.s(author, "avatar"), "name", J.s(author, "realname"), "sex", J.l(author, "sex"),
                    "userType", J.l(author, "userType"), "type", r.num("type", 0), "content", r.opt("content"),
                    "soundlong", r.num("soundlong", 0), "isReply", r.num("isReply", 0), "replyContent",
                    reply, "createTime", System.currentTimeMillis() * 10)).get("id");
        });
        s.on("user.delFav", r -> {
            JsonObject fav = st.first("favs", "userId", r.uid(), "msgId", r.need("msgId"));
            if (fav == null) {
                throw new ApiException(ApiException.NOT_FOUND, "Not in your favourites");
            }
            st.delete("favs", fav);
            return "";
        });
        s.on("user.getListOfFav", r -> {
            String uid = r.uid();
            long lastTime = r.num("lastTime", 0);
            JsonArray out = new JsonArray();
            List<JsonObject> favs = new ArrayList<>(st.where("favs", "userId", uid));
            favs.sort((a, b) -> Long.compare(J.l(b, "createTime"), J.l(a, "createTime")));
            for (JsonObject f : favs) {
                if ((lastTime <= 0 || J.l(f, "createTime") < lastTime) && out.size() < 20) {
                    JsonObject row = J.copy(f);
                    row.remove("userId");
                    out.add(row);
                }
            }
            return out;
        });
        s.on("user.getPhotoWall", r -> {
            String user = r.opt("userid", r.uid());
            long offset = r.num("offsetId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject p : Paging.newestFirst(st.where("photos", "userid", user), offset, 20)) {
                out.add(p);
            }
            return out;
        });
        s.on("user.setPhotoWall", r -> {
            long now = Store.now();
            JsonObject p = st.insert("photos", J.obj("userid", r.uid(), "imgUrl", r.need("imgUrl"), "day", day(now),
                    "createTime", now));
            return J.pick(p, "id", "createTime");
        });
        s.on("user.delPhotoWall", r -> {
            JsonObject p = st.first("photos", "id", r.need("id"), "userid", r.uid());
            if (p == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such photo");
            }
            st.delete("photos", p);
            return "";
        });
        s.on("user.exportApply", r -> st.insert("coachApplications", J.obj("name", r.need("name"), "sex",
                r.opt("sex"), "skill", r.opt("skill"), "telphone", r.need("telphone"), "wechat", r.opt("wechat"),
                "qualification", r.opt("qualification"), "memo", r.opt("memo"), "createTime", Store.now())));
        s.on("user.setExpertInfo", r -> {
            JsonObject me = r.me();
            JsonObject info = J.obj("checkStatus", 0, "brief", decode(r.opt("brief")), "qualificationWord",
                    list(decode(r.opt("qualificationWord"))), "qualificationImg", list(r.opt("qualificationImg")),
                    "beautyImg", list(r.opt("beautyImg")));
            me.add("uncheckQualificationInfo", info);
            return J.obj("id", J.l(me, "id"));
        });
        s.on("user.getProfileOfExpert", r -> expertProfile(r));
        s.on("user.getGroupListOfGraduate", r -> {
            r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject g : st.where("groups", "coachId", r.opt("userid", r.uid()))) {
                if (Store.now() < J.l(g, "setTime") + J.l(g, "days") * 86400) {
                    continue;
                }
                double total = 0;
                double highest = 0;
                long burnt = 0;
                for (JsonElement m : J.a(g, "members")) {
                    double loss = Chat.weightLoss(st, st.user(m.getAsString()));
                    total += loss;
                    highest = Math.max(highest, loss);
                    for (JsonObject sp : st.where("sports", "userId", m.getAsString())) {
                        burnt += J.l(sp, "caloric");
                    }
                }
                out.add(J.obj("groupId", J.l(g, "id"), "groupName", J.s(g, "name"), "groupSetTime",
                        String.valueOf(J.l(g, "setTime")), "burnCaloriesTotal", String.valueOf(burnt),
                        "weightLossTotal", J.money(total), "weightLossHighest", J.money(highest)));
            }
            return out;
        });
        s.on("user.getFirstDakaTime", r -> {
            long first = 0;
            for (JsonObject d : st.where("dakas", "userId", r.uid())) {
                first = first == 0 ? J.l(d, "createTime") : Math.min(first, J.l(d, "createTime"));
            }
            return J.obj("firstTime", first);
        });
        s.on("user.getProfileOfTimer", r -> timer(r, false));
        s.on("user.getProfileOfTimerByDay", r -> timer(r, true));
        s.on("feedBack.setFeedInfo", r -> st.insert("feedbacks", J.obj("userId", r.uid(), "content",
                r.need("content"), "contact", r.opt("contact"), "createTime", Store.now())).get("id"));
        s.on("recommend.getApplyOfRecommend", r -> st.table("recommends"));
        s.on("upload", r -> upload(s, r));
        s.on("page", r -> page(r));
    }

    // ---- start-up ----

    private static Object startup(Req r) {
        Store st = r.mStore;
        JsonObject data = J.copy(J.o(st.config(), "startup"));
        // the instalment partner is this server too (host:port, as HuDongImpl builds its address)
        data.addProperty("hudongIp", r.mBase.replaceFirst("^https?://", ""));
        data.add("controlParams", controlParams(r));
        st.insert("devices", J.obj("deviceToken", r.opt("deviceToken"), "createTime", Store.now()));
        return data;
    }

    private static JsonObject controlParams(Req r) {
        JsonObject cp = J.copy(J.o(r.mStore.config(), "controlParams"));
        cp.add("server", J.obj("time", Store.now()));
        return cp;
    }

    /** What a link shared in a chat points at: a product, article or topic of this server. */
    private static Object matchUrl(Req r) throws ApiException {
        String url = r.need("url");
        Store st = r.mStore;
        for (String[] kind : new String[][] {{"products", "/product/"}, {"articles", "/article/"},
                {"topics", "/topic/"}}) {
            int at = url.indexOf(kind[1]);
            if (at >= 0) {
                JsonObject row = st.byId(kind[0], Store.parseId(url.substring(at + kind[1].length())));
                if (row != null) {
                    return J.obj("type", "success", "content", J.obj("url", url, "title", J.s(row,
                            row.has("name") ? "name" : "title"), "intro", J.s(row, "intro"), "picurl",
                            J.s(row, "picurl")));
                }
            }
        }
        return J.obj("type", "fail", "content", null);
    }

    // ---- account ----

    private static Object sendSms(Req r) throws ApiException {
        String mobile = r.need("mobile");
        String optype = r.opt("optype", "register");
        boolean known = r.mStore.first("users", "account", mobile) != null;
        if ("register".equals(optype) && known) {
            throw new ApiException(ApiException.BAD_VALUE, "This mobile number is already registered");
        }
        if ("findpwd".equals(optype) && !known) {
            throw new ApiException(ApiException.NOT_FOUND, "No account with this mobile number");
        }
        String code = r.mStore.newSmsCode(mobile);
        System.out.println("SMS to " + mobile + ": " + code);
        return "";
    }

    private static Object registerUser(Req r) throws ApiException {
        Store st = r.mStore;
        String mobile = r.need("mobile");
        String realname = r.need("realname");
        String pwd = r.need("pwd");
        String captcha = r.need("captcha");
        if (st.first("users", "account", mobile) != null) {
            throw new ApiException(ApiException.BAD_VALUE, "This mobile number is already registered");
        }
        if (!st.useSmsCode(mobile, captcha)) {
            throw new ApiException(ApiException.DENIED, "Wrong verification code");
        }
        JsonObject u = st.insert("users", J.obj("account", mobile, "passwd", pwd, "realname", realname,
                "userType", 0, "sex", 0, "publishWords", 1, "createTime", Store.now()));
        return J.obj("userid", J.l(u, "id"));
    }

    private static Object setPwd(Req r) throws ApiException {
        Store st = r.mStore;
        String mobile = r.need("mobile");
        String pwd = r.need("pwd");
        String captcha = r.need("captcha");
        JsonObject u = st.first("users", "account", mobile);
        if (u == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No account with this mobile number");
        }
        if (!st.useSmsCode(mobile, captcha)) {
            throw new ApiException(ApiException.DENIED, "Wrong verification code");
        }
        u.addProperty("passwd", pwd);
        return J.obj("userid", J.l(u, "id"));
    }

    private static Object login(Req r, boolean coach) throws ApiException {
        String account = r.need("account");
        String passwd = r.need("passwd");
        JsonObject u = r.mStore.first("users", "account", account);
        if (u == null || !passwd.equals(J.s(u, "passwd"))) {
            throw new ApiException(ApiException.DENIED, "Wrong account or password");
        }
        if (coach && J.l(u, "userType") == 0) {
            throw new ApiException(ApiException.DENIED, "This is not a coach account");
        }
        return loginData(r.mStore, u, r.mStore.newToken(J.s(u, "id")));
    }

    private static Object autoLogin(Req r) throws ApiException {
        String token = r.need("token");
        String userId = r.need("userid");
        if (!userId.equals(r.mStore.userIdForToken(token))) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "Please log in again");
        }
        return loginData(r.mStore, r.mStore.user(userId), token);
    }

    /** Third-party sign-in: the account bound to the platform's openid, made on first use. */
    private static Object oauth(Req r) throws ApiException {
        Store st = r.mStore;
        String key = r.need("type") + ":" + r.need("openid");
        JsonObject u = st.first("users", "oauth", key);
        if (u == null) {
            u = st.insert("users", J.obj("oauth", key, "realname", "", "userType", 0, "sex", 0, "publishWords", 1,
                    "createTime", Store.now()));
            u.addProperty("realname", "User" + J.l(u, "id"));
        }
        JsonObject data = loginData(st, u, st.newToken(J.s(u, "id")));
        J.o(data, "user").addProperty("local_name", J.s(u, "city"));
        J.o(data, "user").addProperty("intro", J.s(u, "intro"));
        J.o(data, "user").addProperty("birthday", J.s(u, "birthday"));
        return data;
    }

    static JsonObject loginData(Store st, JsonObject u, String token) {
        String uid = J.s(u, "id");
        JsonArray signs = new JsonArray();
        long gcid = 0;
        for (JsonObject g : st.groupsOf(uid)) {
            gcid = gcid == 0 ? J.l(g, "id") : gcid;
            signs.add(J.obj("groupId", J.l(g, "id"), "isSign",
                    st.first("reports", "userId", uid, "groupId", J.l(g, "id"), "day", day(Store.now())) == null ? 0
                            : 1));
        }
        JsonObject user = brief(u);
        user.add("groupSignInfo", signs);
        return J.obj("passport", J.obj("status", 1, "userid", J.l(u, "id"), "email", J.s(u, "account")), "user", user,
                "gcid", gcid, "isBill", J.l(u, "isBill"), "YR_TOKEN", token, "status",
                st.table("dakas").isEmpty() ? 1 : 0, "webView",
                J.obj("cookies", J.obj("YR_TOKEN", token, "YR_USERID", uid)));
    }

    /** The fields of a user that lists and posts carry. */
    static JsonObject brief(JsonObject u) {
        return J.obj("userid", J.l(u, "id"), "realname", J.s(u, "realname"), "avatar", J.s(u, "avatar"), "sex",
                J.l(u, "sex"), "userType", J.l(u, "userType"));
    }

    private static Object profile(Req r, String userId) throws ApiException {
        Store st = r.mStore;
        String me = r.uid();
        JsonObject u = st.user(userId);
        if (u == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such user");
        }
        JsonObject remark = st.first("remarks", "userId", me, "remarkUserid", userId);
        int unpaid = 0;
        for (JsonObject o : st.where("orders", "userid", userId)) {
            unpaid += J.l(o, "payStatus") == 0 ? 1 : 0;
        }
        JsonObject p = J.pick(u, "id:userid", "realname", "avatar:smallAvatar", "intro", "userType", "sex",
                "height", "weight", "birthday", "target_weight", "infoSecret", "province", "city", "longitude",
                "latitude", "publishWords");
        for (String k : new String[] {"height", "weight", "target_weight"}) {
            // the app reads "0" as not set yet
            if (J.s(p, k).isEmpty()) {
                p.addProperty(k, "0");
            }
        }
        p.addProperty("remarkName", J.s(remark, "remarkName"));
        p.addProperty("nowWeight", nowWeight(st, u));
        p.addProperty("unpayNum", me.equals(userId) ? unpaid : 0);
        p.addProperty("isHaveClass", st.groupsOf(userId).isEmpty() ? 0 : 1);
        return p;
    }

    /** The newest weighed value of a user, else the weight of the profile. */
    static String nowWeight(Store st, JsonObject u) {
        JsonObject last = null;
        for (JsonObject w : st.where("weights", "userId", J.s(u, "id"))) {
            last = last == null || J.l(w, "createTime") >= J.l(last, "createTime") ? w : last;
        }
        return last != null ? J.s(last, "weight") : J.s(u, "weight");
    }

    private static Object setUserInfo(Req r) throws ApiException {
        JsonObject me = r.me();
        JsonElement info = J.tryParse(r.need("user_info"));
        if (info == null || !info.isJsonObject()) {
            throw new ApiException(ApiException.BAD_VALUE, "user_info is not a JSON object");
        }
        for (String k : new String[] {"avatar", "height", "weight", "target_weight", "realname", "intro",
                "birthday", "sex"}) {
            JsonElement v = info.getAsJsonObject().get(k);
            if (v != null && !v.isJsonNull() && !v.getAsString().isEmpty()) {
                me.add(k, v);
            }
        }
        if (!r.opt("isBill").isEmpty()) {
            me.addProperty("isBill", r.num("isBill", 0));
        }
        if (!r.opt("customServiceUserid").isEmpty()) {
            me.addProperty("customServiceUserid", r.opt("customServiceUserid"));
        }
        return J.obj("success", true);
    }

    /**
     * Gives the caller a customer-service user (the least busy one of the seed) and has it greet
     * the caller over IM, which is how the app learns who its customer service is.
     */
    private static Object customerService(Req r) throws ApiException {
        Store st = r.mStore;
        JsonObject me = r.me();
        JsonObject service = st.user(J.s(me, "customServiceUserid"));
        if (service == null) {
            for (JsonObject u : st.where("users", "userType", 2)) {
                if (service == null || st.where("users", "customServiceUserid", J.s(u, "id")).size()
                        < st.where("users", "customServiceUserid", J.s(service, "id")).size()) {
                    service = u;
                }
            }
            if (service == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No customer service available");
            }
            me.addProperty("customServiceUserid", J.s(service, "id"));
        }
        String greeting = J.s(service, "greeting");
        Chat.post(st, J.s(service, "id"), J.s(me, "id"), false, 27, greeting.isEmpty() ? J.s(service, "realname")
                : greeting, r.opt("appMsgId"));
        return Account.brief(service);
    }

    // ---- addresses ----

    private static List<JsonObject> addresses(Req r) throws ApiException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : r.mStore.where("addresses", "userId", r.uid())) {
            JsonObject row = J.copy(a);
            row.remove("userId");
            if (J.l(a, "isDefault") == 1) {
                out.add(0, row);
            } else {
                out.add(row);
            }
        }
        return out;
    }

    private static Object setAddress(Req r) throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        JsonObject region = null;
        JsonObject city = null;
        for (JsonObject p : st.table("regions")) {
            if (J.s(p, "id").equals(r.need("provId"))) {
                region = p;
                for (JsonElement c : J.a(p, "cityList")) {
                    if (J.s(c.getAsJsonObject(), "id").equals(r.need("cityId"))) {
                        city = c.getAsJsonObject();
                    }
                }
            }
        }
        if (region == null || city == null) {
            throw new ApiException(ApiException.BAD_VALUE, "Unknown province or city");
        }
        JsonObject a = r.opt("id").isEmpty() || "0".equals(r.opt("id")) ? null
                : st.first("addresses", "id", r.opt("id"), "userId", uid);
        if (a == null) {
            a = st.insert("addresses", J.obj("userId", uid));
        }
        boolean isDefault = "1".equals(r.opt("isDefault")) || st.where("addresses", "userId", uid).size() == 1;
        if (isDefault) {
            for (JsonObject other : st.where("addresses", "userId", uid)) {
                other.addProperty("isDefault", 0);
            }
        }
        a.addProperty("realname", r.need("realname"));
        a.addProperty("mobile", r.need("mobile"));
        a.addProperty("proId", J.l(region, "id"));
        a.addProperty("proName", J.s(region, "name"));
        a.addProperty("cityId", J.l(city, "id"));
        a.addProperty("cityName", J.s(city, "name"));
        a.addProperty("address", r.need("address"));
        a.addProperty("zipcode", r.opt("zipcode"));
        a.addProperty("idcard", r.opt("idcard"));
        a.addProperty("isDefault", isDefault ? 1 : 0);
        return J.obj("id", J.l(a, "id"));
    }

    // ---- coach page and timeline ----

    private static Object expertProfile(Req r) throws ApiException {
        Store st = r.mStore;
        r.uid();
        JsonObject u = st.user(r.opt("userid", r.uid()));
        if (u == null || J.l(u, "userType") == 0) {
            throw new ApiException(ApiException.NOT_FOUND, "No such coach");
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : st.where("groups", "coachId", J.s(u, "id"))) {
            JsonArray stars = new JsonArray();
            for (JsonElement m : J.a(g, "members")) {
                JsonObject member = st.user(m.getAsString());
                if (member != null && J.l(member, "userType") == 0 && stars.size() < 3) {
                    stars.add(J.pick(brief(member), "userid", "avatar", "realname"));
                }
            }
            groups.add(J.obj("id", J.l(g, "id"), "name", J.s(g, "name"), "memberNum", J.a(g, "members").size(),
                    "setTime", J.l(g, "setTime"), "groupStatus", J.l(g, "groupStatus"), "starUserList", stars));
        }
        JsonObject info = J.pick(u, "id:userid", "realname", "avatar", "userType", "sex", "createTime:joinTime",
                "isOpen", "replyContent");
        // the coach's post count: with none, the page hides its 动态 | 近期开班 strip
        info.addProperty("isSendBowen", st.where("articles", "userid", J.s(u, "id")).size());
        return J.obj("userInfo", info, "checkQualificationInfo", J.o(u, "checkQualificationInfo"),
                "uncheckQualificationInfo", J.o(u, "uncheckQualificationInfo"), "groupInfo", groups);
    }

    /** A user's days, newest first: meals, weight, sport and run check-ins and photos of each day. */
    private static Object timer(Req r, boolean oneDay) throws ApiException {
        Store st = r.mStore;
        r.uid();
        String userId = r.opt("userid", r.uid());
        long end = r.num("dayTime", Store.now());
        List<String> days = new ArrayList<>();
        long first = Long.MAX_VALUE;
        for (String t : new String[] {"dakas", "weights", "sports", "runs"}) {
            for (JsonObject row : st.where(t, "userId", userId)) {
                long time = J.l(row, "createTime");
                first = Math.min(first, time);
                if (time <= end && !days.contains(day(time))) {
                    days.add(day(time));
                }
            }
        }
        days.sort((a, b) -> b.compareTo(a));
        JsonArray pages = new JsonArray();
        for (String d : days.subList(0, Math.min(days.size(), oneDay ? 1 : 7))) {
            pages.add(dayPage(st, userId, d, oneDay));
        }
        JsonObject out = J.obj("pageList", pages, "pageCheck", days.size() > 7 ? 1 : 0);
        if (!oneDay) {
            JsonObject u = st.user(userId);
            double lost = J.d(u, "weight") - Double.parseDouble("0" + nowWeight(st, u).replaceAll("[^0-9.]", ""));
            long keep = first == Long.MAX_VALUE ? 0 : (Store.now() - first) / 86400 + 1;
            out.add("weightSummary", J.obj("title", J.s(u, "realname"), "keepDay", String.valueOf(keep), "weight",
                    J.money(Math.max(0, lost))));
        }
        return out;
    }

    private static JsonObject dayPage(Store st, String userId, String d, boolean byDay) {
        JsonObject meals = new JsonObject();
        String[] names = {"breakfast", "lunch", "dinner"};
        JsonArray photos = new JsonArray();
        for (JsonObject k : st.where("dakas", "userId", userId, "day", d)) {
            int type = J.i(k, "type");
            if (type >= 1 && type <= 3) {
                meals.add(names[type - 1], byDay ? J.obj("imgs", J.a(k, "imgs"), "create_time", J.l(k, "createTime"))
                        : J.a(k, "imgs"));
            }
            for (JsonElement img : J.a(k, "imgs")) {
                photos.add(img);
            }
        }
        int caloric = 0;
        long sportTime = 0;
        for (JsonObject sp : st.where("sports", "userId", userId, "day", d)) {
            caloric += J.i(sp, "caloric");
            sportTime = Math.max(sportTime, J.l(sp, "createTime"));
        }
        double runCal = 0;
        long runTime = 0;
        for (JsonObject run : st.where("runs", "userId", userId, "day", d)) {
            runCal += J.d(run, "calories");
            runTime = Math.max(runTime, J.l(run, "createTime"));
        }
        JsonObject weight = null;
        for (JsonObject w : st.where("weights", "userId", userId, "day", d)) {
            weight = w;
        }
        JsonObject page = J.obj("id", Long.parseLong(d.replace("-", "")), "date", d, "dayTime", dayStart(d),
                "clockInOfMeals", meals, "clockInOfPhoto", photos, "burnOfCaloric", caloric + (int) runCal,
                "intakeOfCaloric", "", "sleep", "", "pedometer", "");
        if (sportTime > 0) {
            page.add("clockInOfSport", J.obj("createSportTime", sportTime, "calculateCaloric", caloric));
        }
        if (runTime > 0) {
            page.add("clockInOfRun", J.obj("totalCaloric", J.money(runCal), "createSportTime", runTime));
        }
        if (weight != null) {
            page.add("clockInOfWeight", weight);
        }
        return page;
    }

    // ---- uploads and pages ----

    /** Stores each uploaded file under a new name and answers its URL, which /files/ then serves. */
    private static Object upload(Server s, Req r) throws ApiException {
        if (r.mFiles.isEmpty()) {
            throw new ApiException(ApiException.MISSING_PARAMETER, "Missing parameter: file");
        }
        Req.Upload up = r.mFiles.values().iterator().next();
        String ext = up.mFileName.contains(".") ? up.mFileName.substring(up.mFileName.lastIndexOf('.')) : "";
        JsonObject row = r.mStore.insert("uploads", J.obj("userid", r.opt("userid"), "fileName", up.mFileName,
                "size", up.mBytes.length, "createTime", Store.now()));
        String name = "up" + J.l(row, "id") + ext.replaceAll("[^.A-Za-z0-9]", "");
        try {
            java.nio.file.Files.write(s.files().resolve(name), up.mBytes);
        } catch (java.io.IOException e) {
            throw new ApiException(ApiException.BAD_VALUE, "Upload not stored: " + e.getMessage());
        }
        String url = r.url("/files/" + name);
        row.addProperty("url", url);
        return J.obj("source", url, "show", url, "url", url, "name", name);
    }

    /**
     * The web pages the app opens in its browser or shares: the classes that still have seats
     * (/join), the shop's products (/tuangou, /miaosha), the articles (/box, /bowen), or one product,
     * article, topic or case.
     */
    private static Object page(Req r) throws ApiException {
        Store st = r.mStore;
        String[] parts = r.need("path").substring(1).split("/");
        StringBuilder sb = new StringBuilder("<html><body>");
        if (parts.length == 2) {
            JsonObject row = st.byId(parts[0] + "s", Store.parseId(parts[1]));
            if (row == null) {
                throw new ApiException(ApiException.NOT_FOUND, "Not found");
            }
            String title = J.s(row, row.has("name") ? "name" : "title");
            sb.append("<h3>").append(esc(title)).append("</h3><img src=\"").append(J.s(row, "picurl"))
                    .append("\"><p>").append(esc(J.s(row, "intro"))).append("</p>");
            if (row.has("priceAgent")) {
                sb.append("<p>").append(esc(J.s(row, "priceAgent"))).append("</p>");
            }
        } else {
            boolean join = parts[0].equals("join");
            boolean shop = parts[0].equals("tuangou") || parts[0].equals("miaosha");
            String table = join ? "groups" : shop ? "products" : "articles";
            sb.append("<ul>");
            for (JsonObject row : st.table(table)) {
                if (join ? J.l(row, "surplusCount") > 0 : !shop || J.l(row, "onsale") == 1) {
                    String link = join ? "" : "/" + (shop ? "product" : "article") + "/" + J.l(row, "id");
                    String name = esc(J.s(row, shop || join ? "name" : "title"));
                    sb.append("<li>").append(join ? name + " (" + J.l(row, "surplusCount") + " seats)"
                            : "<a href=\"" + link + "\">" + name + "</a>").append("</li>");
                }
            }
            sb.append("</ul>");
        }
        return sb.append("</body></html>").toString().replace("{base}", r.mBase);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    // ---- small helpers ----

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static long dayStart(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return s;
        }
    }

    /** A list parameter sent either as a JSON array or as comma-separated text. */
    static JsonArray list(String s) {
        JsonElement e = J.tryParse(s);
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray out = new JsonArray();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
