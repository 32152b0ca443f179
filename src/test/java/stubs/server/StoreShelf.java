package stubs.server;

import com.google.gson.JsonObject;

/**
 * What the server's staff and the instalment partner change on the stand-in server while the
 * tests run: a product taken off sale, a user who has an instalment account, a start-up value, a
 * member taken out of a class.
 */
public final class StoreShelf {

    /**
     * Only static helpers, so no instance is ever made.
     */
    private StoreShelf() {
    }

    public static void setOnsale(Store store, long productId, boolean onsale) {
        synchronized (store) {
            // The flag is stored as 1 or 0, not as a JSON boolean.
            store.byId("products", productId).addProperty("onsale", onsale ? 1 : 0);
        }
    }

    public static void openInstalment(Store store, String userId, String mobile) {
        synchronized (store) {
            JsonObject user = store.user(userId);
            user.addProperty("instalmentMobile", mobile);
        }
    }

    /** A start-up value the server answers from now on, such as appIsUpdate for a forced update. */
    public static void setStartup(Store store, String key, int value) {
        synchronized (store) {
            store.config().getAsJsonObject("startup").addProperty(key, value);
        }
    }

    /** The class's back office takes a member out: the server forgets them and tells the class. */
    public static void takeOutOfClass(Store store, long groupId, String userId) {
        synchronized (store) {
            // The iterator's remove drops every matching entry, duplicates included; an id that is
            // not there leaves the list as it was.
            java.util.Iterator<com.google.gson.JsonElement> members =
                    J.a(store.byId("groups", groupId), "members").iterator();
            while (members.hasNext()) {
                if (members.next().getAsString().equals(userId)) {
                    members.remove();
                }
            }
            // The group id is narrowed to int for the post, and the message body is the JSON text
            // of type 0, the user and the group.
            store.imOutbox().post(0, (int) groupId, true, Chat.TYPE_ADD_PEOPLE,
                    J.obj("type", 0, "userid", userId, "groupId", groupId).toString(), false);
        }
    }

    /** The number of the user's orders the server holds. */
    public static int orderCount(Store store, String userId) {
        synchronized (store) {
            return store.where("orders", "userid", userId).size();
        }
    }

    /** The id of the user's newest order. */
    public static int lastOrderId(Store store, String userId) {
        synchronized (store) {
            java.util.List<JsonObject> orders = store.where("orders", "userid", userId);
            // The last element of the list that where returns is taken as the newest; a user with
            // no orders makes get(-1) throw IndexOutOfBoundsException.
            return (int) J.l(orders.get(orders.size() - 1), "id");
        }
    }
}
