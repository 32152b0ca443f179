/*
 * Drives the class chat room end to end under Robolectric. Each test logs in through a fresh
 * ChatSession and enters the class from tab 0 with openClassRoom or enterClassRoom. It then acts
 * on the room's input, panels and long-press menus. Checks cover what another member's client
 * received, through mSession.member and awaitLast, and what the room's rows and tab 0 show.
 * openClassRoom logs in first, while enterClassRoom only navigates, so a test can leave the room
 * and come back without a second login. Some tests also restart the IM server, move the default
 * time zone or read the room's private fields by reflection.
 */
package com.sylalin.app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.callback.ConnectionStatusListener.ConnectionStatus;
import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.FavManager;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.CollectionData;
import com.sylalin.app.ui.message.AtSomeoneActvity;
import com.sylalin.app.ui.weight.WeightMachineActivity;
import com.sylalin.app.ui.weight.WeightManuallyWeightActivity;
import com.sylalin.app.widget.CusWeightDialogWidget;
import com.sylalin.app.imageSeleceUtils.ImageMoreSelectActivity;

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
import org.robolectric.shadows.ShadowToast;

import stubs.server.im.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.IntStream;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The chat room reached from tab 0: what a member types, sends, resends and deletes, and what the
 * other member gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRoomTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();
    /**
     * Replaced in setUp; besides the host it holds the stub HTTP server (mServer) and the IM
     * server (mIm), which one test closes and starts again.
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

    private ChatRoomActivity openClassRoom() {
        // Defaults to the student account; tests that need the coach's menu or rights call the
        // two-argument form.
        return openClassRoom(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
    }

    private ChatRoomActivity openClassRoom(String account, String passwd) {
        mSession.start(account, passwd);
        // Logs in, then follows the same path as a later re-entry.
        return enterClassRoom();
    }

    /** Taps the class in tab 0 and waits for its room. */
    private ChatRoomActivity enterClassRoom() {
        // The class must first appear in tab 0, given up to 20000 ms after login.
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        ChatRoomActivity room = (ChatRoomActivity) mSession.mHost.front();
        // The room shows its stored messages first.
        mSession.await(() -> room.findViewById(R.id.loading).getVisibility() != View.VISIBLE, 10000);
        return room;
    }

    @Test
    public void aTypedTextReachesTheOtherMemberAndShowsInTheList() throws Exception {
        ChatRoomActivity room = openClassRoom();
        ((EditText) room.findViewById(R.id.et_send_content)).setText("Lunch was a salad");
        room.findViewById(R.id.btn_send).performClick();

        // The other student logs in only after the send and reads the inbox from the server.
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            mSession.await(() -> {
                try {
                    return !other.inbox().isEmpty();
                } catch (Exception e) {
                    // Any failure while reading the inbox is rethrown as an AssertionError, so the
                    // wait ends with that error instead of going on.
                    throw new AssertionError(e);
                }
            }, 20000);
            List<InstantMessage_V2> got = other.inbox();
            // The newest message is the last in the inbox list; it must hold the typed text and be
            // addressed to the class id.
            InstantMessage_V2 last = got.get(got.size() - 1);
            assertEquals("Lunch was a salad", last.getContent());
            assertEquals(ChatSession.CLASS_ID, last.getTo());
        }
        // Leaving the room lets tab 0 show the text as the class's last message.
        room.onBackPressed();
        mSession.await(() -> mSession.listShows("Lunch was a salad"), 10000);
    }

    @Test
    public void anEmojiPickedFromThePanelIsSentAsItsCode() throws Exception {
        ChatRoomActivity room = openClassRoom();
        room.findViewById(R.id.btn_emoji).performClick();
        // The main looper is idled after the panel opens, so the pager has laid out its pages
        // before they are read.
        ShadowLooper.idleMainLooper();
        // The page on screen, the full width of the panel.
        ViewPager pager = (ViewPager) room.findViewById(R.id.vp_emoji);
        GridView page = null;
        // The page on screen is the child whose left edge equals the pager's scroll offset: with
        // pages 720 px wide and scrollX 720, that is the second child. If several children match,
        // the last one wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (GridView) pager.getChildAt(i).findViewById(R.id.smiley_grid);
            }
        }
        // page is still null if no child matched, which fails here; its width must equal the whole
        // emoji panel's width.
        assertEquals(room.findViewById(R.id.ep_emoji).getWidth(), page.getWidth());
        EditText input = (EditText) room.findViewById(R.id.et_send_content);
        page.getChildAt(0).performClick();
        String code = input.getText().toString();
        // The first cell inserts a bracketed code of word characters, such as '[abc]', and not an
        // image.
        assertTrue(code, code.matches("\\[\\w+\\]"));
        // The page's last cell is the delete key.
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertEquals("", input.getText().toString());
        // The same emoji is picked again and sent; the other member must receive exactly that code
        // as the content.
        page.getChildAt(0).performClick();
        room.findViewById(R.id.btn_send).performClick();

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            assertEquals(code, mSession.awaitLast(other).getContent());
        }
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatRoomActivity room = openClassRoom();
        EditText input = (EditText) room.findViewById(R.id.et_send_content);
        // Only spaces: the send must leave the text in place, add no row and deliver nothing, even
        // after 3000 ms of host time.
        input.setText("   ");
        room.findViewById(R.id.btn_send).performClick();
        mSession.mHost.runUntil(() -> false, 3000);

        assertEquals("   ", input.getText().toString());
        assertTrue(mSession.rows(room).isEmpty());
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            assertTrue(other.inbox().isEmpty());
        }
    }

    @Test
    public void aPickedPictureIsUploadedAndSentAsAPicture() throws Exception {
        ChatRoomActivity room = openClassRoom(ChatSession.COACH, ChatSession.COACH_PWD);
        // A real 40x30 PNG is written to the room's cache directory, so the upload has a file to
        // read.
        File photo = new File(room.getCacheDir(), "meal.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        room.findViewById(R.id.btn_camera).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof ImageMoreSelectActivity, 10000);
        // The album answers with the picture the coach picked.
        Activity album = mSession.mHost.front();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The album is answered as if it had returned: result code 9 and the picked path list
        // under the extra the room reads, then it is finished so the room receives the result.
        album.setResult(9, new Intent().putStringArrayListExtra("get_selected_img_path", picked));
        album.finish();

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            InstantMessage_V2 got = mSession.awaitLast(other);
            // The message must be type 1, with content that is a URL under the stub server's
            // /files/ path, so the upload finished before the send.
            assertEquals(1, got.getType());
            assertTrue(got.getContent(), got.getContent().startsWith(mSession.mServer.url() + "/files/"));
        }
    }

    @Test
    public void aHeldVoiceRecordingIsUploadedAndSentAsVoice() throws Exception {
        ChatRoomActivity room = openClassRoom();
        room.findViewById(R.id.btn_voice).performClick();
        // Idling after the voice button lets the press-to-speak view appear before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View speak = room.findViewById(R.id.bt_press_speak);
        long now = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The recording starts 300 ms after the press; the microphone writes its file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The recorder's target path is read from the room, and a short file starting with '#!AMR'
        // and a newline is written there.
        File voice = new File(recordingFile(room));
        Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        // The real 1.5 s sleep between press and release is what lets the assertion below expect
        // an audio duration of at least 1.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The release reuses the press's down time, so the two events form one gesture.
        speak.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            InstantMessage_V2 got = mSession.awaitLast(other);
            // Voice is type 2, and like the picture it goes through an upload to /files/.
            assertEquals(2, got.getType());
            assertTrue(got.getContent(), got.getContent().startsWith(mSession.mServer.url() + "/files/"));
            assertTrue(got.getAudioDuration() >= 1);
        }
    }

    @Test
    public void aMessageThatFailedIsResentWhenItsMarkIsTapped() throws Exception {
        ChatRoomActivity room = openClassRoom();
        // The port is kept so the IM server can be started again on the same address once the
        // client no longer reports CONNECTED, which is given up to 30000 ms.
        int port = mSession.mIm.getPort();
        mSession.mIm.close();
        mSession.await(() -> UtanIM.getInstance().getCurrentConnectionStatus() != ConnectionStatus.CONNECTED, 30000);
        type(room, "Are you there?");
        room.findViewById(R.id.btn_send).performClick();
        // With no connection, the send must end with the failure mark shown on that message's row.
        mSession.await(() -> !ChatSession.shown(mSession.messageRow(room, "Are you there?"), R.id.btn_send_fail).isEmpty(), 10000);

        mSession.mIm = ImServer.start(port);
        // Reconnection is given up to 60000 ms; only then is the failure mark tapped to resend.
        mSession.await(() -> UtanIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED, 60000);
        ChatSession.shown(mSession.messageRow(room, "Are you there?"), R.id.btn_send_fail).get(0).performClick();
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            assertEquals("Are you there?", mSession.awaitLast(other).getContent());
        }
        // After the other member has the message, the row's failure mark must disappear.
        mSession.await(() -> ChatSession.shown(mSession.messageRow(room, "Are you there?"), R.id.btn_send_fail).isEmpty(), 10000);
    }

    @Test
    public void aMemberPickedAfterAtIsNamedInTheMessage() throws Exception {
        ChatRoomActivity room = openClassRoom();
        EditText input = (EditText) room.findViewById(R.id.et_send_content);
        // Typing '@' with the cursor after it must open the member picker.
        input.setText("@");
        input.setSelection(1);
        mSession.await(() -> mSession.mHost.front() instanceof AtSomeoneActvity, 10000);
        AtSomeoneActvity picker = (AtSomeoneActvity) mSession.mHost.front();
        mSession.await(() -> ChatSession.texts(picker.findViewById(R.id.list_students)).contains("Li Lei"), 10000);
        ListView students = (ListView) picker.findViewById(R.id.list_students);
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            View row = students.getAdapter().getView(i, null, students);
            if (ChatSession.texts(row).contains("Li Lei")) {
                // Clicking the row's user area picks the member; the picker must be finishing at
                // once, and the input must then start with '@' and the name.
                row.findViewById(R.id.rl_user).performClick();
            }
        }
        assertTrue(picker.isFinishing());
        mSession.await(() -> input.getText().toString().startsWith("@Li Lei"), 5000);
        input.append("see you at lunch");
        room.findViewById(R.id.btn_send).performClick();

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            InstantMessage_V2 got = mSession.awaitLast(other);
            assertTrue(got.getContent(), got.getContent().startsWith("@Li Lei"));
            // The sent message must name the member in its text and also list their user id in its
            // at-users string.
            assertTrue(got.getAtUsers(), got.getAtUsers().contains(String.valueOf(other.mUserId)));
        }
    }

    @Test
    public void aDeletedMessageLeavesTheRoomAndTheOtherMembersInbox() throws Exception {
        // The coach's menu offers 删除; a student's offers 复制, 收藏 and 取消 only.
        ChatRoomActivity room = openClassRoom(ChatSession.COACH, ChatSession.COACH_PWD);
        type(room, "Wrong room, sorry");
        room.findViewById(R.id.btn_send).performClick();
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            assertEquals("Wrong room, sorry", mSession.awaitLast(other).getContent());
            // The menu is opened only when the row shows neither a failure mark nor a sending
            // spinner, that is, once the send is confirmed.
            mSession.await(() -> ChatSession.shown(mSession.messageRow(room, "Wrong room, sorry"), R.id.btn_send_fail)
                    .isEmpty() && ChatSession.shown(mSession.messageRow(room, "Wrong room, sorry"), R.id.pb_sending).isEmpty(), 10000);

            Dialog menu = ChatSession.longPress(mSession.messageRow(room, "Wrong room, sorry"));
            // The delete button is looked up among the shown views of the dialog's decor view.
            ChatSession.shown(menu.getWindow().getDecorView(), R.id.btn_delete_message).get(0).performClick();
            mSession.await(() -> !String.join("\n", mSession.rows(room)).contains("Wrong room, sorry"), 10000);
            // The inbox is read again after the deletion and must no longer hold the message.
            for (InstantMessage_V2 m : other.inbox()) {
                assertFalse(m.getContent().equals("Wrong room, sorry"));
            }
        }
    }

    @Test
    public void aCoachDeletesAMessageHeJustSentAfterAMemberAnswered() throws Exception {
        ChatRoomActivity room = openClassRoom(ChatSession.COACH, ChatSession.COACH_PWD);
        type(room, "Typo: weigh in at 9");
        room.findViewById(R.id.btn_send).performClick();
        // Both students log in; the second confirms that the coach's message arrived before
        // answering it.
        try (OtherMember first = mSession.member(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
                OtherMember second = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            assertEquals("Typo: weigh in at 9", mSession.awaitLast(second).getContent());
            // The answer makes the room read its stored messages again.
            second.sendText(ChatSession.CLASS_ID, true, "See you at 9");
            mSession.await(() -> String.join("\n", mSession.rows(room)).contains("See you at 9"), 20000);

            Dialog menu = ChatSession.longPress(mSession.messageRow(room, "Typo: weigh in at 9"));
            // The coach deletes his own message after the answer; it must leave the room's rows
            // and both students' inboxes.
            menu.findViewById(R.id.btn_delete_message).performClick();
            mSession.await(() -> !String.join("\n", mSession.rows(room)).contains("Typo: weigh in at 9"), 10000);
            for (OtherMember student : new OtherMember[] {first, second}) {
                assertFalse(student.inbox().stream().anyMatch(m -> m.getContent().equals("Typo: weigh in at 9")));
            }
        }
    }

    @Test
    public void aFavouredMessageIsInTheMembersFavourites() throws Exception {
        ChatRoomActivity room = openClassRoom();
        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            other.sendText(ChatSession.CLASS_ID, true, "Drink water before meals");
        }
        mSession.await(() -> String.join("\n", mSession.rows(room)).contains("Drink water before meals"), 20000);
        Dialog menu = ChatSession.longPress(mSession.messageRow(room, "Drink water before meals"));
        menu.findViewById(R.id.btn_fav).performClick();
        // The toast '收藏成功' is the sign that the favourite was saved; the favourites are then
        // fetched with argument 0.
        mSession.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // A one-element array carries the callback's data out of the lambda; null means no answer
        // yet.
        final Object[] favs = {null};
        FavManager.getListOfFav(0, (code, data) -> favs[0] = data);
        mSession.await(() -> favs[0] != null, 10000);
        assertTrue(String.valueOf(favs[0]), ((ListEntry) favs[0]).getEntries().stream()
                .anyMatch(e -> "Drink water before meals".equals(((CollectionData) e).getContent())));
    }

    @Test
    public void aCheckInPictureSentAtLunchOpensItsShareScreenAndStaysInTheRoom() throws Exception {
        // The member is where it is half past twelve, the lunch check-in time.
        TimeZone zone = StartHost.zoneWhereItIs(12, 30);
        try {
            ChatRoomActivity room = openClassRoom();
            // At this time of day the check-in strip is visible, and the picture is picked through
            // its check-in button.
            assertEquals(View.VISIBLE, room.findViewById(R.id.rl_sign).getVisibility());
            mSession.pickPicture(room, R.id.btn_sign, "lunch.png");

            // The only row must be the check-in card, showing its share icon.
            mSession.await(() -> mSession.rows(room).size() == 1
                    && !ChatSession.shown(ChatSession.row(room, 0), R.id.iv_daka_share).isEmpty(), 20000);
            ChatSession.shown(ChatSession.row(room, 0), R.id.iv_daka_share).get(0).performClick();
            mSession.await(() -> mSession.mHost.front() instanceof ShareMenuDakaActivity, 10000);
            ShareMenuDakaActivity share = (ShareMenuDakaActivity) mSession.mHost.front();
            // The share screen must load the member's name and show '中餐' before its share button
            // is pressed.
            mSession.await(() -> ChatSession.texts(share.findViewById(R.id.shareView)).contains("Wang Fang"), 10000);
            assertTrue(ChatSession.texts(share.findViewById(R.id.shareView)).contains("中餐"));
            share.findViewById(R.id.shareTv).performClick();
            ShadowLooper.idleMainLooper();
            // The share choices (the poster itself is drawn from the avatar Fresco loads, which
            // Robolectric cannot decode).
            ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_type);
            List<String> choices = new ArrayList<>();
            for (int i = 0; i < ways.getAdapter().getCount(); i++) {
                choices.addAll(ChatSession.texts(ways.getAdapter().getView(i, null, ways)));
            }
            // At least one of the share choices must contain '微信'.
            assertTrue(choices.toString(), String.join(" ", choices).contains("微信"));

            // A text and a picture after the meal, which went out through the API with no IM id:
            // the reopened room shows all three once, in order.
            ShadowDialog.getLatestDialog().dismiss();
            share.finish();
            // A text, then a picture through the camera button; three rows with no sending spinner
            // means that all three were sent.
            type(room, "Salad with tofu");
            room.findViewById(R.id.btn_send).performClick();
            mSession.pickPicture(room, R.id.btn_camera, "salad.png");
            // All three sent (the IM has numbered the text and the picture).
            mSession.await(() -> mSession.rows(room).size() == 3 && IntStream.range(0, 3)
                    .allMatch(i -> ChatSession.shown(ChatSession.row(room, i), R.id.pb_sending).isEmpty()), 20000);
            room.onBackPressed();
            mSession.await(() -> mSession.mHost.front() != room, 10000);
            // enterClassRoom reopens the room without a new login. After 3000 ms more of host
            // time, the stored rows must be exactly three: the check-in card first, the text
            // second, and last a plain picture with content and no share icon.
            ChatRoomActivity reopened = enterClassRoom();
            mSession.mHost.runUntil(() -> false, 3000);
            List<String> rows = mSession.rows(reopened);
            assertEquals(rows.toString(), 3, rows.size());
            assertFalse(ChatSession.shown(ChatSession.row(reopened, 0), R.id.iv_daka_share).isEmpty());
            assertTrue(rows.get(1), rows.get(1).contains("Salad with tofu"));
            assertTrue(ChatSession.shown(ChatSession.row(reopened, 2), R.id.iv_daka_share).isEmpty()
                    && !ChatSession.shown(ChatSession.row(reopened, 2), R.id.iv_content).isEmpty());
        } finally {
            // zone goes back to TimeZone.setDefault whether the test passes or fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aWeighingSharedToTheClassShowsOnceInTheSendersOwnRoomAndList() throws Exception {
        ChatRoomActivity room = openClassRoom();
        // The weighing flow is started from the application object; its manual entry button then
        // opens the ruler.
        SylalinApplication.getInstance().gotoWeightMachineActivity();
        mSession.await(() -> mSession.mHost.front() instanceof WeightMachineActivity, 10000);
        Activity scale = mSession.mHost.front();
        scale.findViewById(R.id.manually_weight_btn).performClick();
        mSession.await(() -> mSession.mHost.front() instanceof WeightManuallyWeightActivity, 10000);
        // The ruler answers with the weight typed on it.
        Activity ruler = mSession.mHost.front();
        // The ruler is answered with RESULT_OK and 67.5 under the manual-weight extra, then
        // finished, so the scale receives the weight and shows its dialog.
        ruler.setResult(Activity.RESULT_OK, new Intent().putExtra("renyuxian.intent.extra.manually.weight.size", 67.5f));
        ruler.finish();
        mSession.await(() -> ShadowDialog.getLatestDialog() instanceof CusWeightDialogWidget, 10000);
        // 分享到班级
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom_weight_view)).getChildAt(1).performClick();
        scale.finish();
        // The sender's own room gets the weighing card (67.5 kg at 160 cm, its weight shown) once, as the others' do.
        mSession.await(() -> mSession.rows(room).size() > 0, 20000);
        // The 3000 ms run after the first row appears would give a duplicate card time to arrive;
        // exactly one row must remain.
        mSession.mHost.runUntil(() -> false, 3000);
        List<String> rows = mSession.rows(room);
        assertEquals(rows.toString(), 1, rows.size());
        // BMI 26.4 follows from 67.5 / 1.6² = 67.5 / 2.56 ≈ 26.37, shown to one decimal.
        assertTrue(rows.get(0), rows.get(0).contains("体重：67.5") && rows.get(0).contains("BMI 26.4"));
        room.onBackPressed();
        mSession.await(() -> mSession.listShows("[体重打卡]"), 10000);
        // Tab 0 must also hold exactly one row with the weighing label.
        assertEquals(1, mSession.tab0Rows().stream().filter(r -> r.contains("[体重打卡]")).count());
    }

    /**
     * Fills the room's input without sending it.
     */
    private static void type(ChatRoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.et_send_content)).setText(text);
    }

    /**
     * The file the recorder was told to write (Robolectric's microphone writes none): the path the
     * chat's recording view handed to it.
     */
    private static String recordingFile(ChatRoomActivity room) throws ReflectiveOperationException {
        // Reads the room's private mVoiceDialog and then that object's private mVoicePath; if
        // either field is renamed, a NoSuchFieldException is passed on to the caller.
        Field dialog = ChatRoomActivity.class.getDeclaredField("mVoiceDialog");
        dialog.setAccessible(true);
        Object recorder = dialog.get(room);
        Field path = recorder.getClass().getDeclaredField("mVoicePath");
        path.setAccessible(true);
        return (String) path.get(recorder);
    }
}
