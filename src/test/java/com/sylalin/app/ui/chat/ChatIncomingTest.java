package com.sylalin.app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.app.Dialog;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.UdouManager;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.message.SystemMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * What reaches a member from elsewhere: another member's check-in in the class, a newcomer to the
 * class, a U-bean reward, a comment on the member's check-in, and the system messages of the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatIncomingTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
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
            other.call("daka.doDaka", "group_id", String.valueOf(ChatSession.CLASS_ID), "type", "1",
                    "imgs", "[\"" + mSession.mServer.url() + "/files/product1.png\"]", "appMsgId", "test-daka-1");
        }
        mSession.await(() -> mSession.tab0Rows().stream().anyMatch(r -> r.startsWith("1 | ")
                && r.contains("Spring slim class")), 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
        mSession.await(() -> room.findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000);
        View row = mSession.messageRow(room, "Li Lei");
        assertTrue(!ChatSession.shown(row, R.id.iv_daka_icon).isEmpty());
        assertTrue(!ChatSession.shown(row, R.id.iv_content).isEmpty());
    }

    @Test
    public void theStoresMessagesAreListedAsSystemMessages() throws Exception {
        // The member ordered in the store earlier.
        try (OtherMember me = mSession.member(ChatSession.STUDENT, ChatSession.STUDENT_PWD)) {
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
        assertTrue(ChatSession.texts(messages.findViewById(R.id.lv_msg)).contains("Order placed"));
    }

    @Test
    public void aMemberJoiningTheClassShowsAmongItsMembers() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember newcomer = mSession.member("13800000005", ChatSession.STUDENT_PWD)) {
            newcomer.call("group.addMember", "groupId", String.valueOf(ChatSession.CLASS_ID));
        }
        // Once the class's notice is in (the newcomer stored as a member), the class info is opened.
        mSession.await(() -> com.sylalin.db.repository.function.UserFunctionRepository
                .getUserByUserIdAndSessonId("5", ChatSession.CLASS_ID) != null, 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        mSession.mHost.front().findViewById(R.id.rl_chatinfo).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatInfoActivity, 10000);
        mSession.await(() -> ChatSession.texts(mSession.mHost.front().findViewById(R.id.gv_users))
                .contains("Zhao Min"), 10000);
    }

    @Test
    public void aUBeanRewardIsAddedAndShown() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        int before = PsPushUserData.getUserUdouTotal();
        // What the app reports after a share to WeChat; the server rewards it over IM.
        UdouManager.setWeixinShare((code, data) -> { });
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
            daka = me.call("daka.doDaka", "group_id", String.valueOf(ChatSession.CLASS_ID), "type", "1", "imgs",
                    "[\"" + mSession.mServer.url() + "/files/product1.png\"]").getAsJsonArray().get(0)
                    .getAsJsonObject().get("id").getAsString();
        }
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            other.call("daka.doPost", "target_id", daka, "content", "Looks tasty", "groupId",
                    String.valueOf(ChatSession.CLASS_ID));
        }
        mSession.await(() -> mSession.listShows("Li Lei commented on your check-in"), 20000);
    }
}
