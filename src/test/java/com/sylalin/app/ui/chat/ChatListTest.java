/*
 * Exercises tab 0's conversation list on the main screen under Robolectric. A member logs in
 * through a fresh ChatSession, and another member opened with mSession.member sends or receives
 * messages. The tests read the list through tab0Rows and listShows, or follow it into the search
 * and chat screens. Row strings begin with the unread count and a ' | ' separator, so a row
 * starting '2 | ' has two unread messages. The session is created in setUp and closed in tearDown,
 * before the mEndOfTest rule's closing step.
 */
package com.sylalin.app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.sylalin.app.Constants;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.search.MessageListSearchActivity;
import com.sylalin.app.ui.tab.Loft;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * Tab 0 of the main screen: the classes and private chats with their unread counts and last
 * messages, what arrives while the app is away, the search and the private chat it leads to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatListTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
    /**
     * Replaced for every test in setUp; it holds the host, whose front activity and tab 0 the
     * tests inspect.
     */
    private ChatSession mSession;

    @Before
    public void setUp() throws Exception {
        mSession = new ChatSession();
    }

    @After
    public void tearDown() throws Exception {
        // Runs inside the rule's statement, so the session closes before the rule's end step.
        mSession.close();
    }

    @Test
    public void aClassMessageFromAnotherMemberRaisesTheUnreadCountAndShowsAsLastMessage() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            other.sendText(ChatSession.CLASS_ID, true, "Who walks tonight?");
            // Waiting for the first message to show before sending the second fixes their order,
            // so the row's last message must be the second one.
            mSession.await(() -> mSession.listShows("Who walks tonight?"), 20000);
            other.sendText(ChatSession.CLASS_ID, true, "Park gate at eight");
        }
        mSession.await(() -> mSession.listShows("Park gate at eight"), 20000);
        String row = mSession.tab0Rows().stream().filter(r -> r.contains("Spring slim class")).findFirst().get();
        // Two unread messages from the other member give the class row a leading count of 2.
        assertTrue(row, row.startsWith("2 | "));
    }

    @Test
    public void aLinkOfTheAppsOwnSiteThatTheServerCannotMatchStillArrives() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            // no topic 999: the server answers the link lookup with "fail"
            other.sendLink(ChatSession.CLASS_ID, true, Constants.gmShareUrlHost + "topic/999");
        }
        // the class's row counts it and shows it as its last message
        mSession.await(() -> mSession.tab0Rows().stream().anyMatch(r -> r.startsWith("1 | ")
                && r.contains("Spring slim class") && r.contains("Li Lei:[链接]")), 20000);
    }

    @Test
    public void aMessageArrivingWhileTheAppIsAwayShowsANotification() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        // The member presses Home.
        StartHost.app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The message is sent after the home-key broadcast, so it arrives while the app is away;
        // any posted notification passes, whatever its content.
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            other.sendText(ChatSession.CLASS_ID, true, "Anyone for a walk?");
        }
        NotificationManager notifications = (NotificationManager) StartHost.app()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // shadowOf exposes Robolectric's record of the notifications posted so far.
        mSession.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 20000);
    }

    @Test
    public void searchingTheListFindsAContactAndOpensAPrivateChatWithThem() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        mSession.tab0().getView().findViewById(R.id.message_list_search_layout).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof MessageListSearchActivity, 10000);
        MessageListSearchActivity search = (MessageListSearchActivity) mSession.mHost.front();
        ((EditText) search.findViewById(R.id.et_search)).setText("Li");
        ListView results = (ListView) search.findViewById(R.id.lv_search_result);
        View contact = null;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            View row = results.getAdapter().getView(i, null, results);
            if (ChatSession.texts(row).contains("Li Lei")) {
                contact = row;
            }
        }
        // contact stays null if no row matched, and the click then fails the test.
        contact.performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
        mSession.await(() -> room.findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000);
        ((EditText) room.findViewById(R.id.et_send_content)).setText("Just between us: great job");
        room.findViewById(R.id.btn_send).performClick();

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            InstantMessage_V2 got = mSession.awaitLast(other);
            assertEquals("Just between us: great job", got.getContent());
            assertEquals(1, got.getMsgCategory());
            assertEquals(other.mUserId, got.getTo());
        }
        // Back in the list, the private chat's row must show the sent text together with the
        // contact's name.
        room.onBackPressed();
        mSession.await(() -> mSession.listShows("Just between us: great job"), 10000);
        String row = mSession.tab0Rows().stream().filter(r -> r.contains("Just between us")).findFirst().get();
        assertTrue(row, row.contains("Li Lei"));
    }

    @Test
    public void aSearchLeavesTheClassRowOfTheList() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            other.sendText(ChatSession.CLASS_ID, true, "Who walks tonight?");
        }
        mSession.await(() -> mSession.listShows("Who walks tonight?"), 20000);
        mSession.tab0().getView().findViewById(R.id.message_list_search_layout).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof MessageListSearchActivity, 10000);
        MessageListSearchActivity search = (MessageListSearchActivity) mSession.mHost.front();
        ((EditText) search.findViewById(R.id.et_search)).setText("Li");
        // The wait needs the class among the search results before the search is cancelled.
        mSession.await(() -> ChatSession.texts(search.findViewById(R.id.lv_search_result)).contains("Spring slim class"), 10000);
        search.findViewById(R.id.tv_search_cancel).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof Loft, 10000);

        // After cancelling, no tab 0 row may contain '包含', and the class row must still open its
        // room.
        assertFalse(mSession.tab0Rows().toString(), mSession.listShows("包含"));
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
    }
}
