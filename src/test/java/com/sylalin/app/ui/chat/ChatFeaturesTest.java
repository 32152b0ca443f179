/*
 * Drives the chat room and the screens reached from it through a shared ChatSession, and checks
 * that each feature opens its screen or reaches another member. Each test logs in as the coach or
 * a student. It follows each tap by waiting until mHost.front() is the expected activity, and only
 * then casts it and reads or clicks its views. Another member is opened with mSession.member
 * inside try-with-resources, so it is closed before the test ends. The session is created fresh in
 * setUp and closed in tearDown, ahead of the mEndOfTest rule.
 */
package com.sylalin.app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.account.SettingActivity;
import com.sylalin.app.ui.pickclass.PickClassActivity;
import com.sylalin.app.ui.rank.RankActivity;
import com.sylalin.app.ui.recommend.RecommendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * What the chat screens lead to: the coach's smart course and keyword answers, the class ranking,
 * picking a class to join, and the recommended apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatFeaturesTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
    /**
     * One session per test: setUp replaces it, so no logged-in state carries from one test to the
     * next, and every helper below works through it.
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

    /**
     * Logs in, waits up to 20000 for the class row, taps it, and returns the room only once its
     * loading view is no longer visible. Callers can then look up message rows and menu buttons
     * straight away. The cast is sound only because the wait before it has seen a ChatRoomActivity
     * in front.
     */
    private ChatRoomActivity openClassRoom(String account, String passwd) {
        mSession.start(account, passwd);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
        mSession.await(() -> room.findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000);
        return room;
    }

    /**
     * Clicks the positive button of the most recent alert dialog, then idles the main looper so
     * the work posted by the click runs before the test goes on. It needs an alert to have been
     * shown already.
     */
    private static void confirm() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCoachSilencesTheClassAndStartsASmartCourse() throws Exception {
        ChatRoomActivity room = openClassRoom(ChatSession.COACH, ChatSession.COACH_PWD);
        // The tv_center menu offers rl_shutup, which asks for confirmation. The silence counts as
        // applied once btn_close_all_shutup becomes visible.
        room.findViewById(R.id.tv_center).performClick();
        room.findViewById(R.id.rl_shutup).performClick();
        confirm();
        mSession.await(() -> room.findViewById(R.id.btn_close_all_shutup).getVisibility() == View.VISIBLE, 10000);

        room.findViewById(R.id.tv_center).performClick();
        room.findViewById(R.id.rl_intelligent_course).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof IntelligentCourseActivity, 10000);
        IntelligentCourseActivity courses = (IntelligentCourseActivity) mSession.mHost.front();
        ListView list = (ListView) courses.findViewById(R.id.lv_couses);
        // The course list fills in later, so its count is awaited before getView(0) builds the
        // first row detached, with a null convertView.
        mSession.await(() -> list.getAdapter().getCount() == 1, 10000);
        View lesson = list.getAdapter().getView(0, null, list);
        // the first lesson (index 0) is numbered 1
        assertTrue(ChatSession.texts(lesson).toString(),
                ChatSession.texts(lesson).contains("课程1:Lesson 1: calories"));
        // Idling after the click lets the open-course confirmation appear, so that confirm() has a
        // dialog to click.
        lesson.findViewById(R.id.btn_open_course).performClick();
        ShadowLooper.idleMainLooper();
        confirm();

        // A second student logs in to see what the class received. The wait is only for a message
        // of type 33. The type 41 message, and the type 31 message carrying the lesson text, are
        // asserted from one later inbox read.
        try (OtherMember student = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            mSession.await(() -> {
                try {
                    return student.inbox().stream().anyMatch(m -> m.getType() == 33);
                } catch (Exception e) {
                    // The lambda cannot throw checked exceptions, so an inbox failure is rethrown
                    // as an AssertionError that fails the test.
                    throw new AssertionError(e);
                }
            }, 20000);
            List<InstantMessage_V2> got = student.inbox();
            assertTrue(got.toString(), got.stream().anyMatch(m -> m.getType() == 41));
            assertTrue(got.toString(), got.stream().anyMatch(m -> m.getType() == 31
                    && m.getContent().contains("A calorie deficit of 500 kcal")));
        }
    }

    @Test
    public void theCoachAnswersAMemberWithAKeywordAnswer() throws Exception {
        ChatRoomActivity room = openClassRoom(ChatSession.COACH, ChatSession.COACH_PWD);
        try (OtherMember student = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            // The student sends and is closed at once. The room must show the text before a long
            // press can find its row.
            student.sendText(ChatSession.CLASS_ID, true, "What is a good breakfast?");
        }
        mSession.await(() -> String.join("\n", mSession.rows(room)).contains("What is a good breakfast?"), 20000);
        // longPress returns the message's menu dialog, whose btn_intelligence opens the
        // keyword-answer screen.
        Dialog menu = ChatSession.longPress(mSession.messageRow(room, "What is a good breakfast?"));
        menu.findViewById(R.id.btn_intelligence).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof SearchKeyWordActivity, 10000);
        SearchKeyWordActivity answers = (SearchKeyWordActivity) mSession.mHost.front();
        ExpandableListView list = (ExpandableListView) answers.findViewById(R.id.elv_keyword);
        // The adapter may still be unset, so it is checked for null before its group count is
        // read.
        mSession.await(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 1, 10000);
        View answer = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertTrue(String.join(" ", ChatSession.texts(answer)).contains("Eat protein and whole grains for breakfast."));
        // Clicking the answer must finish the answer screen at once. Only then is the room's input
        // awaited to hold exactly the chosen text.
        list.performItemClick(answer, 1, 0);
        assertTrue(answers.isFinishing());
        EditText input = (EditText) room.findViewById(R.id.et_send_content);
        mSession.await(() -> "Eat protein and whole grains for breakfast.".equals(input.getText().toString()), 5000);
    }

    @Test
    public void theClassRankingListsItsMembers() throws Exception {
        ChatRoomActivity room = openClassRoom(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        // rankClick is called directly with a null view instead of through a tap.
        room.rankClick(null);
        mSession.await(() -> mSession.mHost.front() instanceof RankActivity, 10000);
        RankActivity rank = (RankActivity) mSession.mHost.front();
        // The ranking pages are awaited for one expected member name; the second name is then
        // asserted from the same view.
        mSession.await(() -> ChatSession.texts(rank.findViewById(R.id.viewpager)).contains("Li Lei"), 10000);
        assertTrue(ChatSession.texts(rank.findViewById(R.id.viewpager)).contains("Wang Fang"));
    }

    @Test
    public void aMemberWithoutAClassPicksOneAndJoinsIt() throws Exception {
        // This account starts without a class, so its list shows the join row instead of the
        // class.
        mSession.start("13800000005", ChatSession.STUDENT_PWD);
        mSession.await(() -> mSession.listShows("加入班级"), 10000);
        mSession.tapRow("加入班级");
        mSession.await(() -> mSession.mHost.front() instanceof PickClassActivity, 10000);
        PickClassActivity pick = (PickClassActivity) mSession.mHost.front();
        mSession.await(() -> ChatSession.texts(pick.findViewById(R.id.vp_content)).contains("Spring slim class"), 10000);
        View page = pick.findViewById(R.id.vp_content);
        // A moment after the tap that opened the screen (quicker taps are taken as repeats).
        Thread.sleep(600);
        // Each visible join button is checked against its parent's texts, so only the button
        // beside the class name is clicked. If none matches, nothing is clicked and the wait for
        // finishing runs out.
        for (View join : ChatSession.shown(page, R.id.tv_join_class)) {
            if (ChatSession.texts((View) join.getParent()).contains("Spring slim class")) {
                join.performClick();
            }
        }
        mSession.await(() -> pick.isFinishing(), 10000);
        // Joining counts as done once the list shows the class and no longer shows the join row.
        mSession.await(() -> mSession.listShows("Spring slim class") && !mSession.listShows("加入班级"), 20000);
    }

    @Test
    public void theRecommendedAppsAreListed() throws Exception {
        mSession.start(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
        // gotoLoginOut is the way in to SettingActivity, where the recommend row is tapped.
        SylalinApplication.getInstance().gotoLoginOut();
        mSession.await(() -> mSession.mHost.front() instanceof SettingActivity, 10000);
        mSession.mHost.front().findViewById(R.id.rl_recommand_layout).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof RecommendActivity, 10000);
        RecommendActivity recommend = (RecommendActivity) mSession.mHost.front();
        mSession.await(() -> ChatSession.texts(recommend.findViewById(R.id.recommend_list)).contains("Step counter"), 10000);
    }
}
