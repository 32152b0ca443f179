/*
 * Robolectric tests of the signed-in user's local storage, written through the same repository and
 * DAO calls the app makes. Each test starts from reset process state with user 1000 signed in,
 * both in the app's profile and database and in the IM client's preferences. The tests cover the
 * rules these stores keep: an insert with an existing key replaces the row, queries filter by
 * class, type, session or user, order by creation time, and page or search. The helpers at the end
 * build rows with fixed fields, so each test varies only ids, classes, times and names.
 */
package com.sylalin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.dao.MessageDao;
import com.ixnefen.app.utanim.model.InstantMessage;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.account.GetAllCouponListRequest;
import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.im.MessageHandler;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.db.repository.base.CouponRepository;
import com.sylalin.db.repository.base.ProductOrderRepository;
import com.sylalin.db.repository.function.CouponFunctionRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.NoticeFunctionRepository;
import com.sylalin.db.repository.function.ProductOrderFunctionRepository;
import com.sylalin.db.repository.function.SportFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.Coupon;
import database.Groups;
import database.Message;
import database.Notice;
import database.ProductOrder;
import database.SportInfo;
import database.User;
import database.Weight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import utan.renyuxian.StartHost;

/**
 * Local storage of the jobs in the signed-in user's database, stored and read through the app's
 * repositories as its screens do: the IM's message store (latest page, history before a message,
 * own unsent messages, search), the chat's classes, members, messages and notices, the check-in's
 * weights and sports, the store's coupons and cart rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Used for the profile, the database, the IM's USER_ID preference and the IM messages that
     * greeting() addresses.
     */
    private static final String USER_ID = "1000";

    /** What the sign-in keeps: the profile, the user's database, the IM user. */
    @Before
    public void signIn() throws ReflectiveOperationException {
        // Process state is reset first so that nothing from an earlier test survives. The profile
        // is saved before setupDatabase, and the IM preference selects which user's message store
        // MessageDao reads, as imStoreIsPerUser shows.
        StartHost.resetProcessState();
        User me = new User();
        me.setUserId(USER_ID);
        PsPushUserData.saveUserProfile(me);
        SylalinApplication.getInstance().setupDatabase(USER_ID);
        UtanIM.getInstance().getPreferences().put("USER_ID", USER_ID).commit();
    }

    @Test
    public void imStorePagesAConversation() {
        // Messages 1 to 5 in class 11 get dbids 101 to 105 and creation times 1001 to 1005.
        for (int i = 1; i <= 5; i++) {
            MessageDao.insertOrUpdate(instantMessage(i, 100 + i, 11, 1000 + i));
        }
        // Session 12 holds only message 9; it is used to check session filtering and
        // deleteBySession.
        MessageDao.insertOrUpdate(instantMessage(9, 109, 12, 1009));
        // A message sent by the user that failed to send, with id -1, dbid 0 and the newest time,
        // 1010.
        InstantMessage failed = instantMessage(-1, 0, 11, 1010);
        failed.setMessageDirection(InstantMessage.MessageDirection.SEND.getValue());
        failed.setSentStatus(InstantMessage.SentStatus.FAILED.getValue());
        MessageDao.insertOrUpdate(failed);
        InstantMessage edited = instantMessage(5, 105, 11, 1005);
        edited.setContent("edited");
        // Reusing id 5 replaces the stored message instead of adding a sixth.
        MessageDao.insertOrUpdate(edited);

        // The three newest in class 11 by time are 1004, 1005 and 1010, returned oldest first as
        // 4, 5 and -1.
        assertEquals(ids(4, 5, -1), idsOf(MessageDao.findLatestMessages(InstantMessage.ConversationType.GROUP, 11, 3)));
        assertEquals("edited", MessageDao.findMessageById(5).getContent());
        // The two messages just before dbid 104, oldest first, are 2 and 3.
        assertEquals(ids(2, 3), idsOf(MessageDao.findHistoryMessages(InstantMessage.ConversationType.GROUP, 11, -1, 104, 2)));
        // Only the failed message sent by the user comes back.
        assertEquals(ids(-1), idsOf(MessageDao.findMyMessages(105, 11)));
        // "dit" occurs only in the edited text; the others read "message N". NONE here places no
        // limit on the conversation type.
        assertEquals(ids(5), idsOf(MessageDao.searchByKey(InstantMessage.ConversationType.NONE, 11, 0, -1, "dit")));
        // All class 11 messages are GROUP, so asking for PRIVATE finds none.
        assertTrue(MessageDao.findLatestMessages(InstantMessage.ConversationType.PRIVATE, 11, 10).isEmpty());

        MessageDao.delete(5);
        MessageDao.deleteBySession(12);
        assertNull(MessageDao.findMessageById(5));
        assertTrue(MessageDao.findLatestMessages(InstantMessage.ConversationType.NONE, 12, 10).isEmpty());
        // After deleting 5 and session 12, class 11 keeps 1, 2, 3, 4 and -1.
        assertEquals(5, MessageDao.findLatestMessages(InstantMessage.ConversationType.NONE, 11, 10).size());
    }

    @Test
    public void imStoreIsPerUser() {
        MessageDao.insertOrUpdate(instantMessage(1, 101, 11, 1001));
        // Switching the IM preference to another user hides the message, and switching back shows
        // it again, so the store is chosen per IM user.
        UtanIM.getInstance().getPreferences().put("USER_ID", "2000").commit();
        assertNull(MessageDao.findMessageById(1));
        UtanIM.getInstance().getPreferences().put("USER_ID", USER_ID).commit();
        assertEquals("message 1", MessageDao.findMessageById(1).getContent());
    }

    @Test
    public void chatKeepsClassesMembersMessagesAndNotices() {
        // the class list: folders apart, newest first, the weigh-in tip on the newest open class
        // (unless closed earlier in this process)
        Constants.isCloseWeightDakaTip = false;
        // Class 11 is open and the oldest, class 12 is closed, 2 is a type-0 conversation, and 13
        // is marked as a folder through its assistant type.
        GroupFunctionRepository.insertOrUpdate(group(11, 1, 0, "Class A", 100));
        GroupFunctionRepository.insertOrUpdate(group(12, 1, 1, "Closed class", 300));
        GroupFunctionRepository.insertOrUpdate(group(2, 0, 0, "Mimi", 200));
        Groups folder = group(13, 1, 0, "Folder", 400);
        folder.setGroupAssistantType("1");
        GroupFunctionRepository.insertOrUpdate(folder);
        Groups renamed = group(11, 1, 0, "Class A1", 100);
        renamed.setUnReadNum(3);
        // Same id 11, so this replaces the row with a new name and 3 unread messages.
        GroupFunctionRepository.insertOrUpdate(renamed);
        List<Groups> list = GroupFunctionRepository.getAllNormalGroups();
        List<String> names = new ArrayList<>();
        for (Groups g : list) {
            names.add(g.getName() + (g.isShowWeightDakaTip() ? " (weigh)" : ""));
        }
        // Newest first by creation time (300, 200, 100), with the folder left out. The tip appears
        // only on the open type-1 class, 11, because 12 is closed.
        assertEquals("[Closed class, Mimi, Class A1 (weigh)]", names.toString());
        // The unread total counts only the replaced row's 3; every other row has 0.
        assertEquals(3, GroupFunctionRepository.getAllGroupsUnReadNum());

        // members per class; a profile change reaches the member's rows in every class
        UserFunctionRepository.insertOrUpdate(user("7", 11, "Ann", 0));
        UserFunctionRepository.insertOrUpdate(user("8", 11, "Ben", 1));
        // The same member in a second class gets a separate row.
        UserFunctionRepository.insertOrUpdate(user("7", 12, "Ann", 0));
        User changed = user("7", 11, "Ann", 0);
        changed.setAvatar("new.png");
        UserFunctionRepository.insertOrUpdate(changed);
        // Class 11 holds two member rows, the second built with hidden set to 1. One query returns
        // a single row and the other returns both.
        assertEquals(1, UserFunctionRepository.getUsersByGroupId(11).size());
        assertEquals(2, UserFunctionRepository.getUsersByGroupIdByGroupIdAndNoHiden(11).size());
        // The avatar was changed on the class 11 row, yet the class 12 row shows it too.
        assertEquals("new.png", UserFunctionRepository.getUserByUserIdAndSessonId("7", 12).getAvatar());

        // a class's latest page, oldest first, each message with its sender of that class
        MessageFunctionRepository.insertOrUpdateMsg(message(2, 11, "8", "second", 1002));
        // Inserted out of order, yet the page below comes out oldest first.
        MessageFunctionRepository.insertOrUpdateMsg(message(1, 11, "7", "first", 1001));
        MessageFunctionRepository.insertOrUpdateMsg(message(3, 12, "7", "other class", 1003));
        // Class 11 messages with an id above 0, at most 20; message 3 belongs to class 12 and is
        // left out.
        List<Message> page = MessageFunctionRepository.getMsgsByGroupIdAndMessageId(11, 0,
                InstantMessage.ConversationType.GROUP, MessageFunctionRepository.TYPE_GT,
                MessageFunctionRepository.TYPE_DESC, 20);
        assertEquals(2, page.size());
        assertEquals("first", page.get(0).getContent());
        // Each message carries the member row of its own class, so the real names resolve per
        // class.
        assertEquals("Ann", page.get(0).getUser().getRealName());
        assertEquals("Ben", page.get(1).getUser().getRealName());

        // one notice per member and target, the newest state kept
        NoticeFunctionRepository.insertOrUpdate(notice("7", 5, 1));
        NoticeFunctionRepository.insertOrUpdate(notice("7", 6, 1));
        // Same member and target as the first notice, so this replaces it with isRead 0.
        NoticeFunctionRepository.insertOrUpdate(notice("7", 5, 0));
        List<Notice> notices = NoticeFunctionRepository.getUnReadNoticesByGroupId(11);
        // Target 5, now holding 0, drops out and only target 6 remains.
        assertEquals(1, notices.size());
        assertEquals(6, notices.get(0).getTargetId().intValue());
    }

    @Test
    public void customerServiceGreetingOpensItsConversationOnce() {
        // The customer service account, user 2, stored as a member outside any class (group 0).
        UserFunctionRepository.insertOrUpdate(user("2", 0, "Mimi", 0));
        // as the IM client hands a received message on: stored first, then the app's listener
        MessageDao.insertOrUpdate(greeting(50));
        // The handler receives the greeting only after it is stored, and it creates a type-0
        // conversation row named after user 2's stored member row.
        MessageHandler.getInstance().onReceived(greeting(50), 0, 0, "");
        assertEquals("Mimi", GroupFunctionRepository.getGroupsByType(0).get(0).getName());
        assertEquals(ids(50), idsOf(MessageDao.findLatestMessages(InstantMessage.ConversationType.PRIVATE, 2, 10)));

        MessageDao.insertOrUpdate(greeting(51));
        MessageHandler.getInstance().onReceived(greeting(51), 0, 0, "");
        // After a second greeting, the private conversation with user 2 still shows only the
        // first.
        assertEquals(ids(50), idsOf(MessageDao.findLatestMessages(InstantMessage.ConversationType.PRIVATE, 2, 10)));
    }

    @Test
    public void dakaKeepsWeightsAndSports() {
        // Today's date in the same format the weight times use, so one weight counts as today's.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // weights keyed by the server's weight id, read as the signed-in user's
        WeightFunctionRepository.insertOrUpdate(weight(1, "2026-01-02 08:00", 70.5f));
        WeightFunctionRepository.insertOrUpdate(weight(2, today + " 08:00", 69.8f));
        // Weight id 1 again, so this replaces the first row's 70.5 with 70.3.
        WeightFunctionRepository.insertOrUpdate(weight(1, "2026-01-02 08:00", 70.3f));
        List<Weight> weights = WeightFunctionRepository.getWeightsOrderByWeightId();
        assertEquals(2, weights.size());
        // Index 1 holds weight id 1, so the list runs from the higher id down.
        assertEquals(70.3f, weights.get(1).getWeight(), 0.001f);
        // The row keeps the signed-in user's id from weight().
        assertEquals(USER_ID, weights.get(1).getUserId());
        // The newest by weight id is 2.
        assertEquals(2, WeightFunctionRepository.getNewWeightByWeightIdDesc().getWeightId().intValue());
        // Only weight id 1 falls on that fixed day.
        assertEquals(1, WeightFunctionRepository.getAllBodyDatasOfDay("2026-01-02").size());
        // Weight id 2 was stamped today.
        assertTrue(WeightFunctionRepository.isHaveWeightToday());

        // common sports (type 0) by sport id, newest first; own sports (type 1) by the user's id
        SportFunctionRepository.saveOrUpdate(sport(0, 5, 0, "Swim", 100));
        SportFunctionRepository.saveOrUpdate(sport(0, 6, 0, "Run", 200));
        // Same type and sport id 5, so this renames the existing row rather than adding one.
        SportFunctionRepository.saveOrUpdate(sport(0, 5, 0, "Swim 2", 100));
        SportFunctionRepository.saveOrUpdate(sport(1, 0, 7, "My dance", 300));
        List<SportInfo> common = SportFunctionRepository.getSportInfosByType(0, 10);
        // Type 0 ordered by creation time, newest first: Run (200) before the renamed Swim (100).
        // The type-1 sport stays out.
        assertEquals("Run", common.get(0).getName());
        assertEquals("Swim 2", common.get(1).getName());
        assertEquals(2, common.size());
        // A type-1 sport is found by its user sport id, 7.
        assertEquals("My dance", SportFunctionRepository.getSportInfoByTypeAndId(1, 7).getName());
        assertTrue(SportFunctionRepository.checkHasCommentSportInfo());
    }

    @Test
    public void storeKeepsCouponsPerProductAndCartRows() {
        // the coupon list of the start: one row per product a coupon is for
        GetAllCouponListRequest.NewsGetAllCouponListResponse response = new GetAllCouponListRequest.NewsGetAllCouponListResponse();
        // Parsing the response stores the coupons as a side effect: coupon 9 for products 2 and 3,
        // coupon 8 for product 4.
        response.parseFrom(new AmsResult(200, "{\"status\":0,\"data\":[{\"id\":\"9\",\"flagStatus\":1,"
                + "\"name\":\"Scale coupon\",\"productIds\":[\"2\",\"3\"]},{\"id\":\"8\",\"flagStatus\":0,\"productIds\":[\"4\"]}]}"));
        assertTrue(response.getIsSuccess());
        // Coupon 9 gives exactly one row for product 2.
        assertEquals(1, CouponFunctionRepository.getCouponsByProductId(2).size());
        assertEquals(2L, CouponFunctionRepository.getCouponsByProductId(2).get(0).getProductId().longValue());
        List<Long> products = new ArrayList<>();
        for (Coupon c : CouponRepository.getAllCoupons()) {
            products.add(c.getProductId());
        }
        // Three rows in all, one per coupon and product pair.
        assertEquals("[2, 3, 4]", products.toString());
        assertTrue(CouponFunctionRepository.checkUnUseCoupon());
        // a coupon paid with (OrderPackActivity) goes from every product it is for
        CouponFunctionRepository.deleteCouponById("9");
        // Deleting coupon 9 removes both of its product rows, leaving coupon 8's row.
        assertEquals(1, CouponRepository.getAllCoupons().size());

        // cart rows: the same product, attributes and add-ons add up in one row
        addToCart(cartRow(2, 1, "[]"));
        // A second identical row merges: the count becomes 2 and the total 30 + 30 = 60.
        addToCart(cartRow(2, 1, "[]"));
        // A different add-on JSON keeps this product in its own row, so the cart holds two rows.
        addToCart(cartRow(2, 1, "[{\"id\":4}]"));
        assertEquals(2, ProductOrderRepository.getAllProductOrders().size());
        ProductOrder row = ProductOrderFunctionRepository.getProductByIdAndAttrId(2, 1, 0, "[]");
        assertEquals(2, row.getProductNum().intValue());
        assertEquals(60.0, row.getProductTotlePrice(), 0.001);
        ProductOrderRepository.deleteProductOrderWithId(row.getId());
        // The add-on row is still there, so the product still exists, while the plain row is gone.
        assertTrue(ProductOrderFunctionRepository.ifExitProduct(2, 1, 0));
        assertNull(ProductOrderFunctionRepository.getProductByIdAndAttrId(2, 1, 0, "[]"));
    }

    /** What the product page does when the jump into the cart ends. */
    private static void addToCart(ProductOrder order) {
        // The match is on product, both attribute ids and the add-on JSON.
        ProductOrder po = ProductOrderFunctionRepository.getProductByIdAndAttrId(order.getProductId(),
                order.getFirstAttrId(), order.getSecondAttrId(), order.getAppreciationJson());
        // A new row starts from the given order and its own total.
        if (po == null) {
            po = order;
        } else {
            po.setProductNum(po.getProductNum() + order.getProductNum());
        }
        // Adds the agent price times the count added. Worked example: with 30.0 and 1, two calls
        // give a total of 30 + 30 = 60.
        po.setProductTotlePrice(po.getProductTotlePrice() + order.getProductAgentPrice() * order.getProductNum());
        ProductOrderRepository.insertOrUpdate(po);
    }

    private static ProductOrder cartRow(int productId, int firstAttrId, String appreciation) {
        // Product 2 at 30.0 each, a count of 1, second attribute 0 and the given add-on JSON.
        return new ProductOrder(null, productId, firstAttrId, 0, "Scale", "", 30.0, "", "", 1, 0, 0.0, "", "", "",
                "", appreciation, 0.0, "", 0);
    }

    /**
     * Every group starts as an ordinary one, with assistant type "0" and no unread messages.
     */
    private static Groups group(long id, int type, int status, String name, long createTime) {
        Groups g = new Groups(id);
        g.setGroupType(type);
        g.setGroupStatus(status);
        g.setName(name);
        g.setCreateTime(createTime);
        g.setGroupAssistantType("0");
        g.setUnReadNum(0);
        return g;
    }

    private static User user(String userId, long groupId, String name, int hidden) {
        // The member's avatar is its name plus ".png"; hidden is the last argument.
        return new User(null, userId, name, name + ".png", 0, 1, groupId, "", 0, "", "", "", 1, hidden);
    }

    private static Message message(long id, long classId, String userId, String content, long createTime) {
        // dbid is 100 + id, and the app-side id is "app" + id.
        return new Message(id, 100 + id, classId, userId, null, false, content, false, 0, 0, 0, 0L,
                createTime, 0, "app" + id, false, null, 0, null, "[]", false, null, 0);
    }

    private static Notice notice(String userId, int targetId, int isRead) {
        // Every notice belongs to class 11.
        return new Notice(null, 11L, targetId, userId, isRead, "Ann", "", 1, "2026-01-02");
    }

    private static Weight weight(int weightId, String time, float kg) {
        // Everything but the weight id, time and weight is fixed, and the row is owned by USER_ID.
        return new Weight(null, weightId, "20", "22", "1500", 30, "3", "5", "40", "80", "20", time, "55", kg, USER_ID);
    }

    private static SportInfo sport(int type, int sportId, int userSportId, String name, long createTime) {
        // Class 11, with the creation time used for both time fields.
        return new SportInfo(null, type, 11L, sportId, "1", createTime, userSportId, name, 100, "08:00", 30, createTime);
    }

    /** The customer service's greeting to the member, as the IM client passes it on. */
    private static InstantMessage greeting(long id) {
        // Addressed to the signed-in user (1000) from user 2 in session 2, stamped 2000 + id.
        InstantMessage im = instantMessage(id, id, Integer.parseInt(USER_ID), 2000 + (int) id);
        im.setFrom(2);
        im.setSessionid(2);
        im.setMsgCategory(InstantMessage.ConversationType.PRIVATE.getValue());
        im.setType(InstantMessage.MessageType.KE_FU.getValue());
        im.setContent("Hello, I am Mimi");
        MessageDao.toMessage(im);
        return im;
    }

    /**
     * A received and sent GROUP message from user 7 to classId, with content "message " + id.
     */
    private static InstantMessage instantMessage(long id, long dbid, int classId, int createTime) {
        InstantMessage im = new InstantMessage();
        im.setId(id);
        im.setDbid(dbid);
        im.setTo(classId);
        im.setFrom(7);
        im.setMsgCategory(InstantMessage.ConversationType.GROUP.getValue());
        im.setMessageDirection(InstantMessage.MessageDirection.RECEIVE.getValue());
        im.setSentStatus(InstantMessage.SentStatus.SENT.getValue());
        im.setContent("message " + id);
        im.setCreateTime(createTime);
        return im;
    }

    /**
     * Boxes the ids so the list can be compared with idsOf's result.
     */
    private static List<Long> ids(long... ids) {
        List<Long> list = new ArrayList<>();
        for (long id : ids) {
            list.add(id);
        }
        return list;
    }

    /**
     * Keeps the order of the query's result.
     */
    private static List<Long> idsOf(List<InstantMessage> messages) {
        List<Long> list = new ArrayList<>();
        for (InstantMessage im : messages) {
            list.add(im.getId());
        }
        return list;
    }
}
