/*
 * Checks that events caused by other accounts or by the server reach the logged-in member's
 * screens and local store. Most tests first prepare server state through an OtherMember, sometimes
 * logged in as the member themself before the app starts. They then start the ChatSession and wait
 * until the list, a local repository or an activity shows the result. Waits go either through the
 * UI, via mHost.front() and view texts, or through the repositories the app writes to. Each test
 * gets a fresh session in setUp, which tearDown closes.
 */
package com.sylalin.app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import android.app.Dialog;

import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.UdouManager;
import com.sylalin.app.push.PsPushUserData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.ui.daka.SignActivity;
import com.sylalin.app.ui.message.SystemMessageActivity;
import com.sylalin.app.ui.message.SystemMessageTopicActivity;
import com.sylalin.app.ui.notice.NoticeActivity;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.sylalin.db.repository.function.NoticeFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.TimeZone;

import database.User;
import stubs.server.StoreShelf;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * What reaches a member from elsewhere: another member's check-in in the class, a newcomer to the
 * class, a U-bean reward, a comment on the member's check-in, a reply to their topic comment, the
 * coach's check-in of their picture, and the system messages of the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatIncomingTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
    /**
     * Replaced in every setUp, so each test logs in from scratch; the test methods and teardown
     * all use it.
     */
    private ChatSession mSession;

    @Before
    public void setUp() throws Exception {
        mSession = new ChatSession();
    }

    @After
    public void tearDown() throws Exception {
        mSession.close();
    }

    @Test
    public void anotherMembersCheckInShowsInTheListAndTheRoom() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            // The other member checks in through the server, with a picture served by the test
            // server; appMsgId gives the call a fixed id.
            other.call("daka.doDaka", "group_id", String.valueOf(ChatSession.CLASS_ID), "type", "1",
                    "imgs", "[\"" + mSession.mServer.url() + "/files/product1.png\"]", "appMsgId", "test-daka-1");
        }
        // The list must gain a row that begins with "1 | " and names the class before the room is
        // opened.
        mSession.await(() -> mSession.tab0Rows().stream().anyMatch(r -> r.startsWith("1 | ")
                && r.contains("Spring slim class")), 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
        mSession.await(() -> room.findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000);
        // The check-in's row is found by the sender's name and must show both the check-in icon
        // and the picture.
        View row = mSession.messageRow(room, "Li Lei");
        assertTrue(!ChatSession.shown(row, R.id.iv_daka_icon).isEmpty());
        assertTrue(!ChatSession.shown(row, R.id.iv_content).isEmpty());
    }

    @Test
    public void theStoresMessagesAreListedAsSystemMessages() throws Exception {
        // The member ordered in the store earlier.
        try (OtherMember me = mSession.member(ChatSession.STUDENT, ChatSession.STUDENT_PWD)) {
            // user.setAddress answers with the new address id, which orderPack.create needs, so
            // the address comes first. Both calls run before the app starts, so the order's
            // message is already waiting at login.
            String address = me.call("user.setAddress", "realname", "Wang", "mobile", ChatSession.STUDENT, "provId",
                    "1", "cityId", "101", "address", "Road 1", "isDefault", "1").getAsJsonObject().get("id").getAsString();
            me.call("orderPack.create", "products", "[{\"id\":1,\"num\":1,\"val_first_id\":11,\"local_id\":7}]",
                    "addressId", address, "payFrom", "2");
        }
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("系统消息"), 20000);
        mSession.tapRow("系统消息");
        mSession.await(() -> mSession.mHost.front() instanceof SystemMessageActivity, 10000);
        SystemMessageActivity messages = (SystemMessageActivity) mSession.mHost.front();
        // The message list is read as soon as the screen is in front, with no further wait.
        assertTrue(ChatSession.texts(messages.findViewById(R.id.lv_msg)).contains("Order placed"));
    }

    @Test
    public void aMemberJoiningTheClassShowsAmongItsMembers_andIsGoneOnceTakenOut() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember newcomer = mSession.member("13800000005", ChatSession.STUDENT_PWD)) {
            // The newcomer asks the server to join the class, then logs out at the end of the try
            // block.
            newcomer.call("group.addMember", "groupId", String.valueOf(ChatSession.CLASS_ID));
        }
        // Once the class's notice is in (the newcomer stored as a member), the class info is opened.
        mSession.await(() -> UserFunctionRepository.getUserByUserIdAndSessonId("5", ChatSession.CLASS_ID) != null, 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        mSession.mHost.front().findViewById(R.id.rl_chatinfo).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatInfoActivity, 10000);
        mSession.await(() -> ChatSession.texts(mSession.mHost.front().findViewById(R.id.gv_users))
                .contains("Zhao Min"), 10000);

        // The class's back office takes the newcomer out again: the class info no longer shows them.
        Activity info = mSession.mHost.front();
        // The first info screen is finished but kept in info, so the later wait can tell a newly
        // opened info screen from this one.
        info.finish();
        // The newcomer is removed directly in the test server's store. The wait accepts either no
        // stored member for user "5" or one whose flag is 1.
        StoreShelf.takeOutOfClass(mSession.mServer.getStore(), ChatSession.CLASS_ID, "5");
        mSession.await(() -> {
            User gone = UserFunctionRepository.getUserByUserIdAndSessonId("5", ChatSession.CLASS_ID);
            return gone == null || gone.getFlag() == 1;
        }, 20000);
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        Thread.sleep(600); // the room takes no second tap within 500 ms of the clock (ClickUtils)
        mSession.mHost.front().findViewById(R.id.rl_chatinfo).performClick();
        // Comparing with info ensures the texts below come from the reopened screen, not the
        // finished one.
        mSession.await(() -> mSession.mHost.front() instanceof ChatInfoActivity && mSession.mHost.front() != info, 10000);
        mSession.await(() -> ChatSession.texts(mSession.mHost.front().findViewById(R.id.gv_users))
                .contains("Li Lei"), 10000);
        // Absence is checked only after another member's name has appeared, so the grid has loaded
        // and a missing name is not just a blank list.
        assertFalse(ChatSession.texts(mSession.mHost.front().findViewById(R.id.gv_users)).contains("Zhao Min"));
    }

    @Test
    public void aUBeanRewardIsAddedAndShown() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        // The total is read after login, so the expected rise is measured from the member's own
        // count. For example, 10 before must become 12.
        int before = PsPushUserData.getUserUdouTotal();
        // What the app reports after a share to WeChat; the server rewards it over IM.
        UdouManager.setWeixinShare((code, data) -> { });
        // The latest dialog must be showing the share text. The total is compared only after that,
        // which gives the reward time to arrive.
        mSession.await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing()
                    && ChatSession.texts(shown.getWindow().getDecorView()).contains("Shared to WeChat");
        }, 20000);
        assertEquals(before + 2, PsPushUserData.getUserUdouTotal());
    }

    @Test
    public void aCommentOnTheMembersCheckInIsListedAsASystemMessage() throws Exception {
        String daka;
        try (OtherMember me = mSession.member(ChatSession.STUDENT, ChatSession.STUDENT_PWD)) {
            // The member's own check-in is made before the app starts. The comment targets the id
            // taken from the first element of the answer array.
            daka = me.call("daka.doDaka", "group_id", String.valueOf(ChatSession.CLASS_ID), "type", "1", "imgs",
                    "[\"" + mSession.mServer.url() + "/files/product1.png\"]").getAsJsonArray().get(0)
                    .getAsJsonObject().get("id").getAsString();
        }
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            // The comment goes through the other member while the app is running, and the list is
            // then awaited for its text.
            other.call("daka.doPost", "target_id", daka, "content", "Looks tasty", "groupId",
                    String.valueOf(ChatSession.CLASS_ID));
        }
        mSession.await(() -> mSession.listShows("Li Lei commented on your check-in"), 20000);
    }

    @Test
    public void aReplyToTheMembersTopicCommentIsListedAsATopicMessage() throws Exception {
        String comment;
        try (OtherMember me = mSession.member(ChatSession.STUDENT, ChatSession.STUDENT_PWD)) {
            // The answer is the new comment's id as a plain string. Passing it as commentId in the
            // other member's call makes that call a reply.
            comment = me.call("gchang.addTopicComment", "targetId", "1", "content", "Oats").getAsString();
        }
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            other.call("gchang.addTopicComment", "targetId", "1", "content", "Me too", "commentId", comment);
        }
        mSession.await(() -> mSession.listShows("Li Lei replied to your comment"), 20000);
        mSession.tapRow("Li Lei replied to your comment");
        mSession.await(() -> mSession.mHost.front() instanceof SystemMessageActivity, 10000);
        // lv_msg is a PullToRefreshListView here, so its inner ListView is taken to build rows
        // from the adapter.
        ListView list = ((PullToRefreshListView) mSession.mHost.front().findViewById(R.id.lv_msg)).getRefreshableView();
        // Rows are built one by one. The first row with the topic-message text has its clickable
        // view clicked, and the loop stops there. If no row matches, the next wait runs out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (ChatSession.texts(row).contains("话题消息")) {
                ChatSession.clickable(row).performClick();
                break;
            }
        }
        mSession.await(() -> mSession.mHost.front() instanceof SystemMessageTopicActivity, 10000);
        assertTrue(ChatSession.texts(mSession.mHost.front().findViewById(R.id.lv_msg))
                .contains("Li Lei replied to your comment"));
    }

    @Test
    public void aMealTheCoachChecksInFromTheMembersPictureIsListedAsAClassNotice() throws Exception {
        // A picture sent in a meal's check-in time goes as a check-in: the member is where it is half
        // past three, between lunch and dinner, so it goes as a plain picture.
        TimeZone zone = StartHost.zoneWhereItIs(15, 30);
        try {
            mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
            mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
            mSession.tapRow("Spring slim class");
            mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
            ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
            // The member sends meal.png through the room's camera button.
            mSession.pickPicture(room, R.id.btn_camera, "meal.png");
            try (OtherMember coach = mSession.member(ChatSession.COACH, ChatSession.COACH_PWD)) {
                // The picture as the coach receives it supplies both the server id that is awaited
                // locally and the content passed to the coach's check-in call.
                InstantMessage_V2 picture = mSession.awaitLast(coach);
                // the notice names the picture by the server's id, which the member's app stores on the send's answer
                mSession.await(() -> MessageFunctionRepository.getMessageByMsgId(picture.getId()) != null, 20000);
                // The coach checks the member's picture in as their breakfast (the picture's menu in the room).
                coach.call("daka.doDakaOfJiaoLian", "group_id", String.valueOf(ChatSession.CLASS_ID), "type", "1",
                        "img", picture.getContent(), "userid", "3");
            }
            // The notice is awaited in the local store before the check-in screen opens, so the
            // dot leads to a filled list.
            mSession.await(() -> !NoticeFunctionRepository.getUnReadNoticesByGroupId(ChatSession.CLASS_ID).isEmpty(),
                    20000);
            // The check-in screen is opened on its POUNCH_CLOCK_MENU entry, where contain_dot
            // leads to NoticeActivity.
            SylalinApplication.getInstance().gotoDakaActivity(ChatSession.CLASS_ID, SignActivity.POUNCH_CLOCK_MENU);
            mSession.await(() -> mSession.mHost.front() instanceof SignActivity, 10000);
            mSession.mHost.front().findViewById(R.id.contain_dot).performClick();
            mSession.await(() -> mSession.mHost.front() instanceof NoticeActivity, 10000);
            // The list must hold exactly this one text, so any extra notice fails the test.
            assertEquals(Collections.singletonList("Coach Lin 提到了你"),
                    ChatSession.texts(mSession.mHost.front().findViewById(R.id.lv_notices)));
        } finally {
            // Runs even when an assertion fails, so later tests see the restored default zone.
            TimeZone.setDefault(zone);
        }
    }
}
