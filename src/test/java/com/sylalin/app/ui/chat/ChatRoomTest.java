package com.sylalin.app.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixnefen.app.utanim.proto.SocketProtobuf.InstantMessage_V2;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.imageSeleceUtils.ImageMoreSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import com.sylalin.net.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * The chat room reached from tab 0: what a member types, sends, resends and deletes, and what the
 * other member gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRoomTest {
    private ChatSession mSession;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        mSession = new ChatSession();
    }

    @After
    public void tearDown() throws Exception {
        mSession.close();
    }

    private ChatRoomActivity openClassRoom() {
        return openClassRoom(ChatSession.STUDENT, ChatSession.STUDENT_PWD);
    }

    private ChatRoomActivity openClassRoom(String account, String passwd) {
        mSession.start(account, passwd);
        mSession.await(() -> mSession.listShows("Spring slim class"), 20000);
        mSession.tapRow("Spring slim class");
        mSession.await(() -> mSession.mHost.front() instanceof ChatRoomActivity, 10000);
        return (ChatRoomActivity) mSession.mHost.front();
    }

    @Test
    public void aTypedTextReachesTheOtherMemberAndShowsInTheList() throws Exception {
        ChatRoomActivity room = openClassRoom();
        ((EditText) room.findViewById(R.id.et_send_content)).setText("Lunch was a salad");
        room.findViewById(R.id.btn_send).performClick();

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            mSession.await(() -> {
                try {
                    return !other.inbox().isEmpty();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }, 20000);
            List<InstantMessage_V2> got = other.inbox();
            InstantMessage_V2 last = got.get(got.size() - 1);
            assertEquals("Lunch was a salad", last.getContent());
            assertEquals(ChatSession.CLASS_ID, last.getTo());
        }
        room.onBackPressed();
        mSession.await(() -> mSession.listShows("Lunch was a salad"), 10000);
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatRoomActivity room = openClassRoom();
        EditText input = (EditText) room.findViewById(R.id.et_send_content);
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
        album.setResult(9, new Intent().putStringArrayListExtra("get_selected_img_path", picked));
        album.finish();
        ChatSession.deliverResult(room, album);

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            InstantMessage_V2 got = mSession.awaitLast(other);
            assertEquals(1, got.getType());
            assertTrue(got.getContent(), got.getContent().startsWith(mSession.mServer.url() + "/files/"));
        }
    }

    @Test
    public void aHeldVoiceRecordingIsUploadedAndSentAsVoice() throws Exception {
        ChatRoomActivity room = openClassRoom();
        room.findViewById(R.id.btn_voice).performClick();
        View speak = room.findViewById(R.id.bt_press_speak);
        long now = SystemClock.uptimeMillis();
        System.out.println("DEBUG0 " + dbgTouch(speak));
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The recording starts 300 ms after the press; the microphone writes its file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        File voice = new File(CacheManager.getCacheFolder(room) + "/" + ShadowSystemClock.currentTimeMillis() + ".amr");
        Files.write(voice.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        System.out.println("DEBUG toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " ext=" + android.os.Environment.getExternalStorageDirectory().exists() + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " speakshown=" + speak.isShown() + " w=" + speak.getWidth() + " state=" + dbg(room));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        speak.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        try (OtherMember other = mSession.member(ChatSession.OTHER_STUDENT, ChatSession.STUDENT_PWD)) {
            InstantMessage_V2 got = mSession.awaitLast(other);
            assertEquals(2, got.getType());
            assertTrue(got.getContent(), got.getContent().startsWith(mSession.mServer.url() + "/files/"));
            assertTrue(got.getAudioDuration() >= 1);
        }
    }

    static String dbg(Object room) {
        try {
            java.lang.reflect.Field f = ChatRoomActivity.class.getDeclaredField("mVoiceDialog");
            f.setAccessible(true);
            Object v = f.get(room);
            StringBuilder b = new StringBuilder();
            for (String n : new String[] {"flag", "RECODE_STATE", "mVoicePath", "isCanStartRecord", "recodeTime"}) {
                java.lang.reflect.Field g = v.getClass().getDeclaredField(n);
                g.setAccessible(true);
                b.append(n).append('=').append(g.get(v)).append(' ');
            }
            return b.toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    static String dbgTouch(View v) {
        try {
            java.lang.reflect.Field f = View.class.getDeclaredField("mListenerInfo");
            f.setAccessible(true);
            Object li = f.get(v);
            java.lang.reflect.Field g = li.getClass().getDeclaredField("mOnTouchListener");
            g.setAccessible(true);
            return String.valueOf(g.get(li)) + " enabled=" + v.isEnabled();
        } catch (Exception e) {
            return e.toString();
        }
    }
}
