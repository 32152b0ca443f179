/*
 * Drives the class's info screen through the running app under Robolectric. Each test logs a
 * member in through a fresh ChatSession, opens the class from tab 0 and enters its info screen. It
 * then works the member grid, switches and menu entries. Results are checked in the UI, on the
 * server's class list, or in the inboxes of other members opened with mSession.member. openInfo is
 * the shared path from login to a loaded info screen. flip and classOnServer help with the slip
 * switches and with reading the server's state back.
 */
package com.sylalin.app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.account.UserDetailActivity;
import com.sylalin.app.ui.message.SendGroupPrivateMessageActivity;
import com.sylalin.app.ui.search.MsgContentSearchActivity;

import database.Groups;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The class info screen reached from a chat room: members (and a private room with one), set on
 * top, mute, the group assistant, search in the chat, and the coach's private message to several
 * members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatInfoTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
    /**
     * One session per test, replaced in setUp; it holds the host whose front activity every step
     * inspects (mHost) and the server the later checks query.
     */
    private ChatSession mSession;

    @Before
    public void setUp() throws Exception {
        // A new session for every test, so logins, messages and server state from one test never
        // carry into the next.
        mSession = new ChatSession();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After inside the rule's statement, so the session is closed before the
        // mEndOfTest rule's closing step runs.
        mSession.close();
    }

    /**
     * Logs in, gives tab 0 up to 20000 ms to list the class, opens its room and waits for the
     * room's loading view to stop being visible before tapping the info entry. It returns only
     * when the info screen is in front and its member grid already holds a known student's name,
     * so callers can read the grid at once.
     */
    private ChatInfoActivity openInfo(String account, String passwd) {
        mSession.start(account, passwd);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
        mSession.await(() -> room.findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000);
        room.findViewById(R.id.rl_chatinfo).performClick();
        // Checking the grid's texts as well as the front activity waits for the member list to
        // arrive, not only for the screen to open.
        mSession.await(() -> mSession.mHost.front() instanceof ChatInfoActivity
                && ChatSession.texts(mSession.mHost.front().findViewById(R.id.gv_users)).contains("Li Lei"), 10000);
        return (ChatInfoActivity) mSession.mHost.front();
    }

    /**
     * Toggles a slip switch with a synthetic touch at point (5, 5): a down, then an up stamped 50
     * ms later; both events carry the same down time, which makes them one gesture.
     */
    private static void flip(View slipButton) {
        long now = SystemClock.uptimeMillis();
        slipButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slipButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The class as the server lists it for the member now. */
    private Groups classOnServer() {
        // A one-element array lets the callback lambda hand back its data; null means no answer
        // yet, so a callback that delivered null data would leave the wait to time out.
        final Object[] result = {null};
        // Asks the server for the current user's chat rooms; the callback's data is cast to a list
        // of Groups below.
        ChatRomManager.getListOfChatRoom(PsPushUserData.getUserId(), (code, data) -> result[0] = data);
        mSession.await(() -> result[0] != null, 10000);
        // The cast is unchecked: an answer that is not a list throws ClassCastException here.
        for (Groups g : (List<Groups>) result[0]) {
            if (g.getGroupId() == ChatSession.CLASS_ID) {
                return g;
            }
        }
        // Reached when the server's list holds no group with CLASS_ID; the test then fails with
        // this message.
        throw new AssertionError("class not listed");
    }

    @Test
    public void theMembersAreShownAndTheClassIsPinnedAndMuted() throws Exception {
        // As the student, the grid must list both the coach and another student.
        ChatInfoActivity info = openInfo(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        List<String> members = ChatSession.texts(info.findViewById(R.id.gv_users));
        assertTrue(members.toString(), members.contains("Coach Lin") && members.contains("Li Lei"));

        // Both switches are flipped back to back, then the server is polled until its class entry
        // has isTop 0 and mute set; each poll calls classOnServer twice, so every check makes two
        // list requests.
        flip(info.findViewById(R.id.sbSetTop));
        flip(info.findViewById(R.id.sb_select));
        mSession.await(() -> classOnServer().getIsTop() == 0 && classOnServer().getIsMute(), 10000);

        // Back out through the room: the room is left with onBackPressed, and the wait needs both
        // tab 0's fragment and the Loft activity in front.
        info.findViewById(R.id.btn_left).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        ((ChatRoomActivity) mSession.mHost.front()).onBackPressed();
        mSession.await(() -> mSession.tab0() != null && mSession.mHost.front() instanceof com.sylalin.app.ui.tab.Loft, 10000);
        // Row 0 is built directly with getView(0, null, list), so the class is expected at the top
        // of the list, with its do-not-disturb mark visible to match the mute set above.
        ListView list = (ListView) mSession.tab0().getView().findViewById(R.id.lv_message_list);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(ChatSession.texts(row).contains("Spring slim class"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.groupNotDisturb).getVisibility());
    }

    @Test
    public void aClassFoldedIntoTheGroupAssistantIsReachedThroughIt() throws Exception {
        // As the coach, the group assistant entry opens a choice dialog whose folder button moves
        // the class into the assistant.
        ChatInfoActivity info = openInfo(ChatSession.COACH, ChatSession.COACH_PWD);
        info.findViewById(R.id.ll_group_assistant_layout).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_folder).performClick();
        // Tab 0 must then list the '班级助手' row, and no row may contain the class name followed by
        // the ' | ' separator, so the class no longer has a row of its own.
        mSession.await(() -> mSession.listShows("班级助手"), 10000);
        assertTrue(mSession.tab0Rows().toString(), mSession.tab0Rows().stream().noneMatch(r -> r.contains("Spring slim class | ")));

        // Finishing the info screen and then the room returns to Loft; from there the class is
        // reached only by tapping the assistant row.
        info.finish();
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        mSession.mHost.front().finish();
        mSession.await(() -> mSession.mHost.front() instanceof com.sylalin.app.ui.tab.Loft, 10000);
        mSession.tapRow("班级助手");
        mSession.await(() -> mSession.mHost.front() instanceof GroupAssistantActivity, 10000);
        GroupAssistantActivity assistant = (GroupAssistantActivity) mSession.mHost.front();
        ListView folded = (ListView) assistant.findViewById(R.id.lv_message_list);
        // The assistant's list must settle at exactly one entry, the folded class.
        mSession.await(() -> folded.getAdapter().getCount() == 1, 10000);
        // The row's clickable view is clicked, and the class room must come back to the front.
        ChatSession.clickable(folded.getAdapter().getView(0, null, folded)).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
    }

    @Test
    public void searchingTheChatFindsItsMessages() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        // The other student sends two class messages and logs out when the try block closes; the
        // list must show the later text before the room is opened.
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            other.sendText(ChatSession.CLASS_ID, true, "Oatmeal with berries today");
            other.sendText(ChatSession.CLASS_ID, true, "Soup for dinner");
        }
        mSession.await(() -> mSession.listShows("Soup for dinner"), 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        mSession.mHost.front().findViewById(R.id.rl_chatinfo).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatInfoActivity, 10000);
        mSession.mHost.front().findViewById(R.id.search_message_rl).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof MsgContentSearchActivity, 10000);
        MsgContentSearchActivity search = (MsgContentSearchActivity) mSession.mHost.front();
        ((EditText) search.findViewById(R.id.et_search)).setText("Oatmeal");
        ListView results = (ListView) search.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertTrue(ChatSession.texts(row).toString(), ChatSession.texts(row).contains("Oatmeal with berries today"));
        // Tapping the found message must lead back into a chat room.
        row.performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
    }

    @Test
    public void theCoachSendsOnePrivateMessageToSeveralMembers() throws Exception {
        ChatInfoActivity info = openInfo(ChatSession.COACH, ChatSession.COACH_PWD);
        // The coach opens the bulk private message screen from the info screen and waits for its
        // member list to load before anything is selected.
        info.findViewById(R.id.ll_group_message_layout).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof SendGroupPrivateMessageActivity, 10000);
        SendGroupPrivateMessageActivity bulk = (SendGroupPrivateMessageActivity) mSession.mHost.front();
        mSession.await(() -> ChatSession.texts(bulk.findViewById(R.id.listUsers)).contains("Li Lei"), 10000);
        bulk.findViewById(R.id.btnSelectAll).performClick();
        // The main looper is idled after select-all, so the selection is applied before the text
        // is typed and sent.
        ShadowLooper.idleMainLooper();
        ((EditText) bulk.findViewById(R.id.et_send_content)).setText("Weigh in tomorrow morning");
        bulk.findViewById(R.id.btn_send).performClick();
        // The sending screen finishing is taken as the send having completed.
        mSession.await(() -> bulk.isFinishing(), 10000);

        // Each student logs in in turn; awaitLast gives that member's latest message, which must
        // carry the text and category 1.
        for (String account : new String[] {ChatSession.STUDENT, ChatSession.OTHER_STUDENT}) {
            try (OtherMember member = mSession.member(account, ChatSession.STUDENT_PWD)) {
                InstantMessage_V2 got = mSession.awaitLast(member);
                assertEquals("Weigh in tomorrow morning", got.getContent());
                assertEquals(1, got.getMsgCategory());
                // each copy under its own pair's session, where the member's app files it
                assertEquals(mSession.mServer.getStore().sessionIdOf(String.valueOf(got.getFrom()),
                        String.valueOf(member.mUserId)), got.getSessionid());
            }
        }
        // The info screen is finished, runUntil with a condition that is never true lets the host
        // run for the full 500 ms, and then the room is finished, returning to tab 0.
        info.finish();
        mSession.mHost.runUntil(() -> false, 500);
        mSession.mHost.front().finish();
        // Tab 0 must show the bulk text as a row's last message, and tapping that row opens the
        // group private chat, whose list holds the text.
        mSession.await(() -> mSession.listShows("Weigh in tomorrow morning"), 10000);
        mSession.tapRow("Weigh in tomorrow morning");
        mSession.await(() -> mSession.mHost.front() instanceof GroupPrivatChatActivity, 10000);
        assertTrue(ChatSession.texts(mSession.mHost.front().findViewById(R.id.list_message))
                .contains("Weigh in tomorrow morning"));
    }

    @Test
    public void theCoachOpensAPrivateRoomWithAStudentAndKeepsTheClass() throws Exception {
        // Every cell of the member grid is built and the one whose texts include the target
        // student's name is clicked; the loop does not stop after a match.
        GridView users = openInfo(ChatSession.COACH, ChatSession.COACH_PWD).findViewById(R.id.gv_users);
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            View cell = users.getAdapter().getView(i, null, users);
            if (ChatSession.texts(cell).contains("Wang Fang")) {
                ChatSession.clickable(cell).performClick();
            }
        }
        mSession.await(() -> mSession.mHost.front() instanceof UserDetailActivity, 10000);
        // The commit icon on the user detail screen opens a private room; the wait needs the room
        // in front with its loading view hidden, followed by one more second of host time.
        mSession.mHost.front().findViewById(R.id.iv_commit).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity
                && mSession.mHost.front().findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000);
        mSession.mHost.runUntil(() -> false, 1000);
        ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
        // The room's visible texts must name the student, and tab 0 must still list the class, so
        // opening the private room did not drop the class.
        assertTrue(String.join(" ", StartHost.visibleTexts(room)).contains("Wang Fang"));
        assertTrue(mSession.tab0Rows().toString(), mSession.listShows("Spring slim class"));
        // her reply arrives, and the title comes back from 收取中… once it is fetched
        try (OtherMember student = mSession.member(ChatSession.STUDENT, ChatSession.STUDENT_PWD)) {
            // This reply is sent to id 1 with the flag false, where class messages pass CLASS_ID
            // and true.
            student.sendText(1, false, "Thanks, coach");
        }
        TextView title = room.findViewById(R.id.tv_center);
        // One wait covers both conditions, for up to 20000 ms: the reply is among the room's rows,
        // and the title names the student.
        mSession.await(() -> String.join("\n", mSession.rows(room)).contains("Thanks, coach")
                && title.getText().toString().contains("Wang Fang"), 20000);
    }
}
