/*
 * Registers the store's request handlers on the Server and answers them from the Store's tables
 * (products, onsales, shopModules, cart, coupons, userCoupons, orders). Every cart total goes
 * through price(), which the postage, address change, usable coupon, coupon total and order
 * creation handlers all share, so a change there moves all of their sums together. createOrder
 * prices the cart and rejects it with the ids of failed lines. It then checks the address and the
 * pay method, inserts an order with payStatus 0, marks a discounting coupon used (3), raises
 * numOrder and deletes the matching cart rows; delPack gives the coupon back (1) and deletes an
 * unpaid order. Coupons marked giveAll are inserted into a user's userCoupons the first time that
 * user's coupons are looked up.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: the store (shopAd.*, product.*, coupon.*, orderPack.*, order.setNum, the price
 * and postage calls). Prices come from the seed's products (price tables, per-variant prices,
 * add-ons) and never from the app; an order is made from them and stays unpaid: only the billing
 * service (a test's call to {@link Store#markOrderPaid}) marks it paid.
 */
final class Shop {
    private static final int PAGE = 10;
    private static final String[] PAY_NAMES = {"", "WeChat Pay", "Alipay", "Instalments"};

    private Shop() {
    }

    static void register(Server s) {
        Store st = s.getStore();
        s.on("shopAd.getShopadList", r -> {
            JsonArray out = new JsonArray();
            out.add(J.obj("modelId", 1, "modelName", "ads", "adList", st.table("shopAds")));
            JsonArray subs = new JsonArray();
            for (JsonObject o : st.table("onsales")) {
                JsonArray products = new JsonArray();
                for (JsonObject p : productsOf(st, o)) {
                    products.add(J.obj("product", productBrief(p)));
                }
                subs.add(J.obj("id", J.l(o, "id"), "subName", J.s(o, "name"), "subpicurl", J.s(o, "subpicurl"),
                        "productList", products));
            }
            out.add(J.obj("modelId", 2, "modelName", "specials", "subList", subs));
            for (JsonObject m : st.table("shopModules")) {
                JsonArray products = new JsonArray();
                for (JsonObject p : productsOf(st, m)) {
                    products.add(productBrief(p));
                }
                out.add(J.obj("modelId", J.l(m, "id"), "modelName", J.s(m, "name"), "productInfoList", products));
            }
            return out;
        });
        s.on("shopAd.getSublistOrderSubid", r -> {
            JsonObject o = st.byId("onsales", r.needNum("id"));
            if (o == null) {
                throw new ApiException(ApiException.NOT_FOUND, "No such special");
            }
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject p : productsOf(st, o)) {
                JsonObject cat = null;
                for (JsonObject c : categories) {
                    cat = J.l(c, "categoryId") == J.l(p, "categoryId") ? c : cat;
                }
                if (cat == null) {
                    JsonObject seedCat = st.byId("categories", J.l(p, "categoryId"));
                    cat = J.obj("categoryId", J.l(p, "categoryId"), "categoryName", J.s(seedCat, "name"),
                            "categoryPic", J.s(seedCat, "picurl"), "productInfoList", new JsonArray());
                    categories.add(cat);
                }
                JsonObject b = productBrief(p);
                b.addProperty("onsaleCategoryId", J.l(o, "id"));
                J.a(cat, "productInfoList").add(b);
            }
            return J.obj("onsale", J.pick(o, "id", "name", "picurlDetail"), "categorys", J.arr(categories));
        });
        s.on("shopAd.getModelProductList", r -> {
            String name = r.opt("name");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.table("products")) {
                if (J.l(p, "onsale") == 1 && (name.isEmpty() || J.s(p, "name").contains(name))) {
                    found.add(p);
                }
            }
            String field = r.opt("field");
            if (!field.isEmpty()) {
                // the field to sort by, highest first (for example numUser, numOrder, priceAgent)
                found.sort((a, b) -> Double.compare(J.d(b, field), J.d(a, field)));
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : Paging.page(found, r.num("page", 1), PAGE)) {
                JsonObject b = productBrief(p);
                b.addProperty("price_agent", J.s(p, "priceAgent"));
                b.addProperty("price_market", J.s(p, "priceMarket"));
                list.add(J.obj("product", b));
            }
            return J.obj("page", nextPage(r, found.size()), "pages", Paging.pages(found.size(), PAGE),
                    "productList", list);
        });
        s.on("shopAd.getBuyProductList", r -> {
            // jumpurl is the ad's JSON array of the products it sells ([{id, num}])
            JsonElement items = J.tryParse(r.need("jumpurl"));
            if (items == null || !items.isJsonArray()) {
                throw new ApiException(ApiException.BAD_VALUE, "jumpurl is not a JSON array of products");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : items.getAsJsonArray()) {
                out.add(productDetail(product(st, J.s(e.getAsJsonObject(), "id"))));
            }
            return out;
        });
        s.on("product.getList", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> onsale = st.where("products", "onsale", 1);
            for (JsonObject p : Paging.page(onsale, r.num("page", 1), PAGE)) {
                list.add(J.obj("product", productBrief(p)));
            }
            // the page to ask for next, as BrandActivity reads it
            return J.obj("page", Math.max(1, r.num("page", 1)) + 1, "bannerList", st.table("shopBanners"),
                    "productList", list);
        });
        s.on("product.getBaseInfo", r -> productDetail(product(st, r.need("id"))));
        s.on("product.checkHasOnsale", r -> {
            JsonObject out = new JsonObject();
            List<String> couponProducts = java.util.Arrays.asList(r.opt("productIds").split(","));
            for (String id : r.need("onsaleIds").split(",")) {
                JsonObject o = st.byId("onsales", Store.parseId(id));
                int has = 0;
                for (JsonElement pid : J.a(o, "productIds")) {
                    has |= couponProducts.contains(pid.getAsString()) ? 1 : 0;
                }
                out.addProperty(id.trim(), has);
            }
            return out.toString();
        });
        s.on("product.sendShareInfo", r -> shareProduct(r, true));
        s.on("product.sendPrivateShareInfo", r -> shareProduct(r, false));
        s.on("order.setNum", r -> {
            String uid = r.uid();
            long num = r.needNum("num");
            JsonObject item = st.first("cart", "id", r.need("id"), "userId", uid);
            if (item == null) {
                JsonObject p = product(st, r.need("id"));
                item = st.first("cart", "productId", J.l(p, "id"), "userId", uid);
                if (item == null) {
                    item = st.insert("cart", J.obj("userId", uid, "productId", J.l(p, "id")));
                }
            }
            if (num <= 0) {
                st.delete("cart", item);
            } else {
                item.addProperty("num", num);
            }
            return J.obj("id", J.l(item, "id"), "num", num);
        });
        s.on("system.getPostage", r -> {
            Priced p = price(r, r.need("products"));
            return J.obj("postage", p.mPostage, "priceTotal", p.mGoods, "couponCount", usableCoupons(r, p).size());
        });
        s.on("user.changeAddress", r -> {
            address(r, r.need("addressId"));
            Priced p = price(r, r.need("products"));
            return groups(p, usableCoupons(r, p).size());
        });
        s.on("coupon.calculateOrderPrice", r -> {
            address(r, r.need("addressId"));
            Priced p = price(r, r.need("products"));
            double off = discount(r, p, r.opt("couponId"));
            return J.obj("total", J.money(p.mGoods + p.mPostage - off), "isOpenInstalment", instalment(r) ? 1 : 0);
        });
        s.on("coupon.getAllCouponList", r -> {
            String uid = r.uid();
            JsonArray all = new JsonArray();
            for (JsonObject c : myCoupons(r)) {
                if (r.num("type", 0) != 1 || J.l(c, "seen") == 0) {
                    all.add(couponView(st, c, uid));
                }
                if (r.num("type", 0) == 1) {
                    c.addProperty("seen", 1);
                }
            }
            return r.num("type", 0) == 1 ? all : J.obj("couponList", all);
        });
        s.on("coupon.getNowAvailableCouponList", r -> {
            String uid = r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject c : usableCoupons(r, price(r, r.need("products")))) {
                out.add(couponView(st, c, uid));
            }
            return J.obj("couponList", out);
        });
        s.on("orderPack.create", r -> createOrder(r));
        s.on("orderPack.pay", r -> {
            JsonObject o = myOrder(r, r.need("orderPackId"));
            if (J.l(o, "payStatus") == 1) {
                throw new ApiException(ApiException.BAD_VALUE, "This order is already paid");
            }
            int payFrom = (int) r.num("payFrom", J.l(o, "payFrom"));
            o.addProperty("payFrom", payFrom);
            o.addProperty("payFromName", PAY_NAMES[Math.max(0, Math.min(3, payFrom))]);
            return payAnswer(r, o, payFrom);
        });
        s.on("orderPack.getBaseInfo", r -> orderView(r.mStore, myOrder(r, r.need("id")), true));
        s.on("orderPack.lists", r -> {
            String uid = r.uid();
            long type = r.num("type", -1);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : st.where("orders", "userid", uid)) {
                // type 0: awaiting payment, 1: paid, 2: shipped, otherwise all
                long paid = J.l(o, "payStatus");
                if (type < 0 || type > 2 || type == 0 && paid == 0 || type == 1 && paid == 1
                        || type == 2 && paid == 1 && J.l(o, "status") == 2) {
                    mine.add(o);
                }
            }
            mine = Paging.newestFirst(mine, 0, 100000);
            JsonArray out = new JsonArray();
            for (JsonObject o : Paging.page(mine, r.num("page", 1), PAGE)) {
                out.add(orderView(st, o, false));
            }
            // page is the next page to ask for, as the app reads it
            return J.obj("page", Math.max(1, r.num("page", 1)) + 1, "pages", Paging.pages(mine.size(), PAGE),
                    "orderPackList", out);
        });
        s.on("orderPack.delPack", r -> {
            JsonObject o = myOrder(r, r.need("id"));
            if (J.l(o, "payStatus") == 1) {
                throw new ApiException(ApiException.BAD_VALUE, "A paid order can't be cancelled");
            }
            JsonObject coupon = st.byId("userCoupons", J.l(o, "userCouponId"));
            if (coupon != null) {
                coupon.addProperty("flagStatus", 1);
            }
            st.delete("orders", o);
            Chat.systemMessage(st, r.uid(), 2, "Order cancelled", "Order " + J.s(o, "packNo") + " was cancelled",
                    J.l(o, "id"));
            return "";
        });
        s.on("user.checkInstalmentUser", r -> {
            price(r, r.need("products"));
            return J.obj("isOpenInstalment", instalment(r) ? 1 : 0, "mobile", J.s(r.me(), "instalmentMobile"));
        });
        s.on("user.getInstalmentMobile", r -> J.s(r.me(), "instalmentMobile"));
        s.on("user.setInstalmentMobile", r -> {
            JsonObject me = r.me();
            if (!st.useSmsCode(r.need("mobile"), r.need("captcha"))) {
                throw new ApiException(ApiException.DENIED, "Wrong verification code");
            }
            me.addProperty("instalmentMobile", r.need("mobile"));
            return J.arr(Collections.singletonList(r.need("mobile")));
        });
        s.on("user.setContacts", r -> {
            JsonElement contacts = J.tryParse(r.need("contacts"));
            if (contacts == null || !contacts.isJsonArray()) {
                throw new ApiException(ApiException.BAD_VALUE, "contacts is not a JSON array");
            }
            r.me().add("contacts", contacts);
            return String.valueOf(contacts.getAsJsonArray().size());
        });
        s.on("user.getUserContacts", r -> J.a(r.me(), "contacts"));
        s.on("hudong.orderInfo", r -> instalmentPartner(r));
    }

    /**
     * The instalment partner's one address (/hd-merchant-web/interface/orderInfo), answered as the
     * partner does ({code, message, url}) rather than in the app's envelope: operation 1 checks that
     * the phone has an instalment account, 2 hands over an order (orderNo "YT" + packNo) and 3 its
     * changed contacts; both put the order under review and answer the partner's page for it, which
     * a GET of the same address with orderNo shows. The application pays nothing.
     */
    private static Object instalmentPartner(Req r) {
        Store st = r.mStore;
        String operation = r.opt("operation");
        if ("1".equals(operation)) {
            boolean known = !r.opt("phone").isEmpty() && st.first("users", "instalmentMobile", r.opt("phone")) != null;
            return J.obj("code", known ? 0 : 1, "message", known ? "ok" : "This phone has no instalment account");
        }
        JsonObject o = st.first("orders", "packNo", r.opt("orderNo").replaceFirst("^YT", ""));
        if (o == null) {
            return J.obj("code", 1, "message", "No such order");
        }
        String page = "{base}/hd-merchant-web/interface/orderInfo?orderNo=" + r.opt("orderNo");
        if ("2".equals(operation) || "3".equals(operation)) {
            o.addProperty("instalmentOrderStatus", 1);
            o.addProperty("instalmentOrderIntro", "Your instalment application is under review");
            return J.obj("code", 0, "message", "ok", "url", page);
        }
        return "<html><body><h3>Instalment application</h3><p>Order " + J.s(o, "packNo") + ", "
                + J.s(o, "total") + ": under review, not paid.</p></body></html>";
    }

    /** The page the app asks for next (the lists read "page" so), 0 after the last one. */
    private static long nextPage(Req r, int count) {
        long page = Math.max(1, r.num("page", 1));
        return page < Paging.pages(count, PAGE) ? page + 1 : 0;
    }

    // ---- products ----

    private static JsonObject product(Store st, String id) throws ApiException {
        JsonObject p = st.byId("products", Store.parseId(id));
        if (p == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such product");
        }
        return p;
    }

    private static List<JsonObject> productsOf(Store st, JsonObject group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : J.a(group, "productIds")) {
            JsonObject p = st.byId("products", id.getAsLong());
            if (p != null && J.l(p, "onsale") == 1) {
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject productBrief(JsonObject p) {
        JsonObject b = J.pick(p, "id", "name", "picurl", "sharepic", "priceMarket", "priceAgent", "numUser",
                "categoryId");
        b.addProperty("jumpurl", "{base}/product/" + J.l(p, "id"));
        double min = J.d(p, "priceAgent");
        double minMarket = J.d(p, "priceMarket");
        for (JsonElement e : J.a(p, "skuPriceList")) {
            min = Math.min(min, J.d(e.getAsJsonObject(), "priceAgent"));
            minMarket = Math.min(minMarket, J.d(e.getAsJsonObject(), "priceMarket"));
        }
        b.addProperty("priceAgentOfMin", J.money(min));
        b.addProperty("priceMarketOfMin", J.money(minMarket));
        b.addProperty("priceLevel", J.a(p, "priceTables").size() > 0 ? 1 : 0);
        b.addProperty("status", J.l(p, "onsale"));
        return b;
    }

    private static JsonObject productDetail(JsonObject p) {
        JsonObject d = J.copy(p);
        d.addProperty("jumpurl", "{base}/product/" + J.l(p, "id"));
        d.addProperty("shareurl", "{base}/product/" + J.l(p, "id"));
        double[] agent = {J.d(p, "priceAgent"), J.d(p, "priceAgent")};
        double[] market = {J.d(p, "priceMarket"), J.d(p, "priceMarket")};
        for (JsonElement e : J.a(p, "skuPriceList")) {
            double a = J.d(e.getAsJsonObject(), "priceAgent");
            double m = J.d(e.getAsJsonObject(), "priceMarket");
            agent = new double[] {Math.min(agent[0], a), Math.max(agent[1], a)};
            market = new double[] {Math.min(market[0], m), Math.max(market[1], m)};
        }
        // a range only for a product priced per variant: the app shows a range instead of the price
        if (J.a(p, "skuPriceList").size() > 0) {
            d.add("priceAgentRange", J.obj("min", J.money(agent[0]), "max", J.money(agent[1])));
            d.add("priceMarketRange", J.obj("min", J.money(market[0]), "max", J.money(market[1])));
        }
        return d;
    }

    private static Object shareProduct(Req r, boolean toClass) throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        JsonObject p = product(st, r.need("id"));
        String to = toClass ? J.s(Chat.myGroup(r, "gcid"), "id") : r.need("receiveUserid");
        if (!toClass && st.user(to) == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such user");
        }
        JsonObject item = J.obj("title", J.s(p, "name"), "pic", J.s(p, "sharepic").isEmpty() ? J.s(p, "picurl")
                : J.s(p, "sharepic"), "url", "{base}/product/" + J.l(p, "id"), "priceAgent", J.s(p, "priceAgent"),
                "id", J.l(p, "id"));
        JsonObject c = Chat.rich(st, uid, to, toClass, Chat.TYPE_PRODUCT, item.toString().replace("{base}", r.mBase),
                r.opt("appMsgId"), J.obj("atUsers", J.tryParse(r.opt("at_user_info"))));
        JsonObject m = Chat.post(st, uid, to, toClass, Chat.TYPE_PRODUCT, c.toString(), r.opt("appMsgId"));
        return J.obj("messageStatus", 1, "id", J.l(m, "id"), "create_time", J.l(m, "createTime"));
    }

    // ---- prices ----

    /** One priced cart line. */
    private static final class Line {
        JsonObject mProduct;
        JsonObject mIn;
        long mNum;
        double mUnit;
        double mAddOns;
        JsonArray mAddOnRows = new JsonArray();
        JsonObject mAttrs = new JsonObject();
        String mFailure;
    }

    /** A priced cart: its lines and the sums of goods and postage. */
    private static final class Priced {
        final List<Line> mLines = new ArrayList<>();
        double mGoods;
        double mPostage;

        List<Line> ok() {
            List<Line> out = new ArrayList<>();
            for (Line l : mLines) {
                if (l.mFailure == null) {
                    out.add(l);
                }
            }
            return out;
        }
    }

    /**
     * Prices the cart JSON the app sends ([{id, num, val_first_id, val_second_id, local_id,
     * appreciationProduct}]) from the seed: the variant's price, else the price table's for the
     * quantity, else the product's price; add-ons at the product's own add-on prices; postage per
     * product, waived for products that allow it when the goods reach the free-postage sum.
     */
    private static Priced price(Req r, String productsJson) throws ApiException {
        r.uid();
        JsonElement in = J.tryParse(productsJson);
        if (in == null || !in.isJsonArray() || in.getAsJsonArray().size() == 0) {
            throw new ApiException(ApiException.BAD_VALUE, "products is not a JSON array of cart items");
        }
        Priced priced = new Priced();
        for (JsonElement e : in.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            Line line = new Line();
            line.mIn = item;
            line.mNum = J.l(item, "num") > 0 ? J.l(item, "num") : J.l(item, "numProduct");
            JsonObject p = r.mStore.byId("products", J.l(item, "id") > 0 ? J.l(item, "id") : J.l(item, "productId"));
            line.mProduct = p;
            if (p == null || J.l(p, "onsale") != 1) {
                line.mFailure = "off sale";
            } else if (line.mNum <= 0) {
                line.mFailure = "no quantity";
            } else {
                line.mUnit = unitPrice(p, item, line);
                for (JsonElement a : J.a(item, "appreciationProduct")) {
                    for (JsonElement own : J.a(p, "appreciationProduct")) {
                        if (J.l(own.getAsJsonObject(), "id") == J.l(a.getAsJsonObject(), "id")) {
                            line.mAddOns += J.d(own.getAsJsonObject(), "price");
                            line.mAddOnRows.add(own);
                        }
                    }
                }
            }
            priced.mLines.add(line);
        }
        double freeOver = J.d(r.mStore.config(), "freePostageOver");
        for (Line l : priced.ok()) {
            priced.mGoods += (l.mUnit + l.mAddOns) * l.mNum;
        }
        for (Line l : priced.ok()) {
            boolean free = J.l(l.mProduct, "alonePostage") == 0 && freeOver > 0 && priced.mGoods >= freeOver;
            priced.mPostage = Math.max(priced.mPostage, free ? 0 : J.d(l.mProduct, "postage"));
        }
        return priced;
    }

    private static double unitPrice(JsonObject p, JsonObject item, Line line) {
        JsonObject attrs = J.o(p, "attrVals");
        long[] chosen = {J.l(item, "val_first_id"), J.l(item, "val_second_id")};
        String[] keys = {"first", "second"};
        for (int i = 0; i < 2; i++) {
            JsonObject attr = J.o(attrs, keys[i]);
            for (JsonElement v : J.a(attr, "values")) {
                if (J.l(v.getAsJsonObject(), "id") == chosen[i]) {
                    line.mAttrs.add(keys[i], J.obj("id", J.l(attr, "id"), "name", J.s(attr, "name"), "value", v));
                }
            }
            if (J.a(attr, "values").size() > 0 && !line.mAttrs.has(keys[i])) {
                line.mFailure = "no such " + J.s(attr, "name");
            }
        }
        for (JsonElement e : J.a(p, "skuPriceList")) {
            JsonObject sku = e.getAsJsonObject();
            if (J.l(sku, "firstValId") == chosen[0] && J.l(sku, "secondValId") == chosen[1]) {
                return J.d(sku, "priceAgent");
            }
        }
        for (JsonElement e : J.a(p, "priceTables")) {
            JsonObject t = e.getAsJsonObject();
            if (line.mNum >= J.l(t, "min") && (J.l(t, "max") == 0 || line.mNum <= J.l(t, "max"))) {
                return J.d(t, "price");
            }
        }
        return J.d(p, "priceAgent");
    }

    private static JsonObject lineView(Line l) {
        JsonObject p = l.mProduct == null ? new JsonObject() : l.mProduct;
        return J.obj("productId", J.l(p, "id"), "product_id", J.l(p, "id"), "id", J.l(p, "id"), "postage",
                J.s(p, "postage"), "name", J.s(p, "name"), "picurl", J.s(p, "picurl"), "numProduct", l.mNum,
                "val_first_id", J.l(l.mIn, "val_first_id"), "val_second_id", J.l(l.mIn, "val_second_id"),
                "priceUnit", J.money(l.mUnit), "priceTotal", J.money((l.mUnit + l.mAddOns) * l.mNum), "attrVals",
                l.mAttrs, "appreciationProduct", l.mAddOnRows, "appreciation_product", l.mAddOnRows.toString(),
                "appreciationPriceTotal", J.money(l.mAddOns * l.mNum), "local_id", J.s(l.mIn, "local_id"));
    }

    /** The order's lines grouped as the app shows them: free postage, own postage, and failed. */
    private static JsonObject groups(Priced p, int couponCount) {
        JsonArray free = new JsonArray();
        JsonArray alone = new JsonArray();
        JsonArray fail = new JsonArray();
        for (Line l : p.mLines) {
            (l.mFailure != null ? fail : J.l(l.mProduct, "alonePostage") == 1 ? alone : free).add(lineView(l));
        }
        JsonObject out = J.obj("total", J.money(p.mGoods + p.mPostage), "priceTotal", J.money(p.mGoods),
                "postageTotal", J.money(p.mPostage), "couponCount", couponCount);
        if (free.size() > 0) {
            out.add("fullFreeProduct", J.obj("title", "Free postage", "postage", "0", "productList", free));
        }
        if (alone.size() > 0) {
            out.add("aloneProduct", J.obj("title", "Postage", "postage", J.money(p.mPostage), "productList", alone));
        }
        if (fail.size() > 0) {
            out.add("failProduct", J.obj("title", "Can't be bought", "postage", "0", "productList", fail));
        }
        return out;
    }

    // ---- coupons ----

    /** The caller's coupons; the seed's coupons marked giveAll are handed to every user once. */
    private static List<JsonObject> myCoupons(Req r) throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        for (JsonObject c : st.where("coupons", "giveAll", 1)) {
            if (st.first("userCoupons", "userId", uid, "couponId", J.l(c, "id")) == null) {
                st.insert("userCoupons", J.obj("userId", uid, "couponId", J.l(c, "id"), "flagStatus", 1, "seen", 0));
            }
        }
        return st.where("userCoupons", "userId", uid);
    }

    private static JsonObject couponView(Store st, JsonObject uc, String uid) {
        JsonObject c = st.byId("coupons", J.l(uc, "couponId"));
        boolean expired = Account.day(Store.now()).compareTo(J.s(c, "expireTime")) > 0;
        // flagStatus as the app numbers it: 1 unused (the store's coupon button), 3 used, 4 expired (greyed)
        long flag = J.l(uc, "flagStatus") == 1 && expired ? 4 : J.l(uc, "flagStatus");
        JsonObject v = J.pick(c, "name", "onTime", "expireTime", "remark", "lessenMoney", "reachMoney", "mode",
                "limitTitle", "productIds");
        v.addProperty("id", J.l(uc, "id"));
        v.addProperty("identify", "C" + J.l(c, "id") + "-" + J.l(uc, "id"));
        v.addProperty("userid", Long.parseLong(uid));
        v.addProperty("flagStatus", flag);
        v.addProperty("statusTitle", flag == 1 ? "Unused" : flag == 3 ? "Used" : "Expired");
        v.addProperty("moneyTip", "-" + J.money(J.d(c, "lessenMoney")));
        return v;
    }

    /** The caller's unused, unexpired coupons that the priced goods reach. */
    private static List<JsonObject> usableCoupons(Req r, Priced p) throws ApiException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject uc : myCoupons(r)) {
            JsonObject c = r.mStore.byId("coupons", J.l(uc, "couponId"));
            if (J.l(uc, "flagStatus") == 1 && Account.day(Store.now()).compareTo(J.s(c, "expireTime")) <= 0
                    && applicable(c, p) >= J.d(c, "reachMoney") && applicable(c, p) > 0) {
                out.add(uc);
            }
        }
        return out;
    }

    /** The sum of the goods a coupon applies to (all goods when it names no products). */
    private static double applicable(JsonObject c, Priced p) {
        double sum = 0;
        JsonArray ids = J.a(c, "productIds");
        for (Line l : p.ok()) {
            boolean named = ids.size() == 0;
            for (JsonElement id : ids) {
                named |= id.getAsLong() == J.l(l.mProduct, "id");
            }
            sum += named ? (l.mUnit + l.mAddOns) * l.mNum : 0;
        }
        return sum;
    }

    private static double discount(Req r, Priced p, String userCouponId) throws ApiException {
        if (userCouponId.isEmpty() || "0".equals(userCouponId)) {
            return 0;
        }
        for (JsonObject uc : usableCoupons(r, p)) {
            if (J.s(uc, "id").equals(userCouponId)) {
                return Math.min(J.d(r.mStore.byId("coupons", J.l(uc, "couponId")), "lessenMoney"), applicable(
                        r.mStore.byId("coupons", J.l(uc, "couponId")), p));
            }
        }
        throw new ApiException(ApiException.BAD_VALUE, "This coupon can't be used for this order");
    }

    // ---- orders ----

    private static JsonObject address(Req r, String id) throws ApiException {
        JsonObject a = r.mStore.first("addresses", "id", id, "userId", r.uid());
        if (a == null) {
            throw new ApiException(ApiException.NOT_FOUND, "Please choose a delivery address");
        }
        return a;
    }

    private static boolean instalment(Req r) throws ApiException {
        return !J.s(r.me(), "instalmentMobile").isEmpty();
    }

    private static Object createOrder(Req r) throws ApiException {
        Store st = r.mStore;
        String uid = r.uid();
        String products = r.opt("products");
        if (products.isEmpty()) {
            // the buy-now form: opType 1 is one product (ids) times num, else server cart ids
            JsonArray items = new JsonArray();
            for (String id : r.need("ids").split(",")) {
                JsonObject cart = st.first("cart", "id", id.trim(), "userId", uid);
                items.add("1".equals(r.opt("opType")) ? J.obj("id", Store.parseId(id), "num", r.num("num", 1))
                        : J.obj("id", J.l(cart, "productId"), "num", J.l(cart, "num"), "local_id", id.trim()));
            }
            products = items.toString();
        }
        Priced p = price(r, products);
        JsonArray failed = new JsonArray();
        for (Line l : p.mLines) {
            if (l.mFailure != null) {
                // the ids as the app sent them (numbers), which it reads back from the array's text
                failed.add(J.s(l.mIn, "local_id").isEmpty() ? l.mIn.get("id") : l.mIn.get("local_id"));
            }
        }
        if (failed.size() > 0) {
            throw new ApiException(ApiException.PARTIAL, "Some items can't be bought", failed);
        }
        JsonObject addr = address(r, r.opt("addressId").isEmpty() ? defaultAddressId(r) : r.opt("addressId"));
        for (Line l : p.mLines) {
            if (J.l(l.mProduct, "isOverseas") == 1 && J.s(addr, "idcard").isEmpty()) {
                throw new ApiException(ApiException.BAD_VALUE, "Overseas goods need the ID card number");
            }
        }
        int payFrom = (int) r.needNum("payFrom");
        if (payFrom < 1 || payFrom > 3 || payFrom == 3 && !instalment(r)) {
            throw new ApiException(ApiException.BAD_VALUE, "This payment method can't be used");
        }
        double off = discount(r, p, r.opt("couponId"));
        JsonArray lines = new JsonArray();
        for (Line l : p.mLines) {
            lines.add(lineView(l));
        }
        long now = Store.now();
        JsonObject o = st.insert("orders", J.obj("userid", uid, "payStatus", 0, "status", 0, "payFrom", payFrom,
                "payFromName", PAY_NAMES[payFrom], "goods", J.money(p.mGoods), "postage", J.money(p.mPostage),
                "couponTotal", J.money(off), "total", J.money(p.mGoods + p.mPostage - off), "memo", r.opt("memo"),
                "createTime", now, "lines", lines, "userCouponId", Store.parseId(r.opt("couponId", "0")),
                "contactInfoJson", J.obj("receive_name", J.s(addr, "realname"), "telphone", J.s(addr, "mobile"),
                        "local_pro_id", J.l(addr, "proId"), "local_city_id", J.l(addr, "cityId"), "address",
                        J.s(addr, "address"), "zip", J.s(addr, "zipcode"), "showAddress", J.s(addr, "proName") + " "
                                + J.s(addr, "cityName") + " " + J.s(addr, "address"))));
        o.addProperty("packNo", String.format("%s%06d", Account.day(now).replace("-", ""), J.l(o, "id")));
        JsonObject coupon = st.byId("userCoupons", J.l(o, "userCouponId"));
        if (coupon != null && off > 0) {
            coupon.addProperty("flagStatus", 3);
        }
        for (Line l : p.mLines) {
            l.mProduct.addProperty("numOrder", J.l(l.mProduct, "numOrder") + l.mNum);
            JsonObject cart = st.first("cart", "id", J.s(l.mIn, "local_id"), "userId", uid);
            if (cart != null) {
                st.delete("cart", cart);
            }
        }
        Chat.systemMessage(st, uid, 1, "Order placed", "Order " + J.s(o, "packNo") + " awaits payment of "
                + J.s(o, "total"), J.l(o, "id"));
        return payAnswer(r, o, payFrom);
    }

    private static String defaultAddressId(Req r) throws ApiException {
        JsonObject a = r.mStore.first("addresses", "userId", r.uid(), "isDefault", 1);
        return a == null ? "" : J.s(a, "id");
    }

    /**
     * What the app hands to the pay SDK: a prepay order for WeChat (1), an order string for Alipay
     * (2), nothing for instalments (3). Handing it out pays nothing.
     */
    private static JsonObject payAnswer(Req r, JsonObject o, int payFrom) {
        long now = Store.now();
        String prepay = "prepay" + J.l(o, "id") + "-" + now;
        JsonObject out = J.obj("packId", J.l(o, "id"), "packNo", J.s(o, "packNo"), "payFrom", payFrom);
        if (payFrom == 1) {
            // In this stub the prepay id is built locally and the sign is only the hex of
            // String.hashCode over that id and the time. This is unlike WeChat Pay's app payment,
            // where the prepay id comes from its unified order call and the sign is computed over
            // the parameters with the merchant's key.
            out.add("payData", J.obj("appid", J.s(r.mStore.config(), "wxAppId"), "partnerid",
                    J.s(r.mStore.config(), "wxPartnerId"), "prepayid", prepay, "package", "Sign=WXPay", "noncestr",
                    Long.toHexString(now * 31 + J.l(o, "id")), "timestamp", String.valueOf(now), "sign",
                    Integer.toHexString((prepay + now).hashCode())));
        } else if (payFrom == 2) {
            // In this stub the order string carries only the trade number, subject and total, with
            // no signature. This is unlike Alipay's app payment, whose order string also carries
            // the app id, the method and a signature over the parameters.
            out.addProperty("payData", "out_trade_no=\"" + J.s(o, "packNo") + "\"&subject=\"Order " + J.s(o, "packNo")
                    + "\"&total_fee=\"" + J.s(o, "total") + "\"");
        }
        return out;
    }

    private static JsonObject myOrder(Req r, String id) throws ApiException {
        JsonObject o = r.mStore.first("orders", "id", id, "userid", r.uid());
        if (o == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such order");
        }
        return o;
    }

    /** An order as orderPack.getBaseInfo (with the grouped lines) and orderPack.lists show it. */
    private static JsonObject orderView(Store st, JsonObject o, boolean detail) {
        boolean paid = J.l(o, "payStatus") == 1;
        JsonObject v = J.pick(o, "id", "userid", "packNo", "payStatus", "status", "payFrom", "payFromName", "total",
                "postage", "couponTotal", "memo", "createTime", "contactInfoJson");
        v.addProperty("statusName", paid ? "Paid" : "Awaiting payment");
        // the order screens show the order's time as the text it is sent as
        v.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                new java.util.Date(J.l(o, "createTime") * 1000)));
        // the order screens take total before the coupon and subtract couponTotal themselves; the
        // stored total is what is charged
        v.addProperty("total", J.money(J.d(o, "goods") + J.d(o, "postage")));
        v.addProperty("couponTip", J.d(o, "couponTotal") > 0 ? "-" + J.s(o, "couponTotal") : "");
        v.addProperty("priceTotal", J.s(o, "goods"));
        v.addProperty("postageTotal", J.s(o, "postage"));
        v.addProperty("instalmentOrderStatus", J.l(o, "instalmentOrderStatus"));
        v.addProperty("instalmentOrderIntro", J.s(o, "instalmentOrderIntro"));
        v.addProperty("logisticCompanyName", "");
        v.addProperty("logisticBillingNo", "");
        v.addProperty("productTotal", J.a(o, "lines").size());
        v.addProperty("logisticBillTotal", 0);
        v.add("logisticBillList", new JsonArray());
        v.add("productInfoList", J.a(o, "lines"));
        v.addProperty("couponCount", 0);
        if (detail) {
            JsonArray free = new JsonArray();
            JsonArray alone = new JsonArray();
            for (JsonElement e : J.a(o, "lines")) {
                JsonObject p = st.byId("products", J.l(e.getAsJsonObject(), "id"));
                (J.l(p, "alonePostage") == 1 ? alone : free).add(e);
            }
            if (free.size() > 0) {
                v.add("fullFreeProduct", J.obj("title", "Free postage", "postage", "0", "productList", free));
            }
            if (alone.size() > 0) {
                v.add("aloneProduct", J.obj("title", "Postage", "postage", J.s(o, "postage"), "productList", alone));
            }
        }
        return v;
    }
}
