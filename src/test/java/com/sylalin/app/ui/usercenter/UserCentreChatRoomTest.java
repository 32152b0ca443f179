/*
 * Opens the class chat from the main screen and checks what it offers: the graduation popups of a
 * finished class, and the page a long message opens on a double tap. openClass sets the order of
 * steps. It logs in and starts the main screen, fetches the chat room list through StartupAPI so
 * the groups get stored, then picks the group by name and opens it with gotoChatRoom.
 * StartHost.runUntil waits, up to a time limit, for each asynchronous step.
 * UserCentreSupport.start and finish run around every test.
 */
package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.chat.ChatRoomActivity;
import com.sylalin.app.ui.detailtextview.DetailTextViewActvitiy;
import com.sylalin.db.repository.function.GroupFunctionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import database.Groups;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;
import utan.renyuxian.startup.StartRequestCallback;
import utan.renyuxian.startup.StartupAPI;

/**
 * What the class chat opens from the user centre: the graduation popups of a finished class, and
 * a long chat text shown on its own page after a double tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class)
public class UserCentreChatRoomTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * The detail page must show this text whole, so any shortening there fails the test.
     */
    private static final String LONG_TEXT = "Breakfast: one egg, a cup of milk and a slice of bread. "
            + "Lunch: vegetables first, then fish, then half a bowl of rice.";

    private final StartHost mHost = new StartHost();

    @Before
    public void setUp() throws Exception {
        UserCentreSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        // The host's screens close first, then the support state that start set up.
        mHost.finishAll();
        UserCentreSupport.finish();
    }

    /**
     * The main screen (which connects the IM), then the class chat as the app opens it for the
     * member's class (SylalinApplication.gotoChatRoom).
     */
    private ChatRoomActivity openClass() {
        UserCentreSupport.startMainScreen(mHost, "13800000003", "student123");
        final AtomicBoolean stored = new AtomicBoolean();
        // onFailure does nothing, so a failed fetch shows only as runUntil running out after 10000
        // ms and the assert failing.
        StartupAPI.getListOfChatroom(new StartRequestCallback() {
            @Override
            public void onSuccess() {
                stored.set(true);
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(mHost.runUntil(stored::get, 10000));
        Groups spring = null;
        // The loop keeps the last group named "Spring slim class"; if none is stored, spring stays
        // null and is passed on as it is.
        for (Groups g : GroupFunctionRepository.getAllGroups()) {
            if ("Spring slim class".equals(g.getName())) {
                spring = g;
            }
        }
        // The room is opened through the application's own gotoChatRoom and not by an intent the
        // test builds.
        SylalinApplication.getInstance().gotoChatRoom(spring);
        assertTrue(mHost.runUntil(() -> mHost.front() instanceof ChatRoomActivity, 10000));
        return (ChatRoomActivity) mHost.front();
    }

    @Test
    public void finishedClass_offersTheGraduationCard() {
        final ChatRoomActivity room = openClass();
        // The class ended: the claim popup shows over the chat.
        assertTrue(mHost.runUntil(() -> UserCentreSupport.windowWith(room, R.id.imgBtn) != null, 10000));
        UserCentreSupport.windowWith(room, R.id.imgBtn).findViewById(R.id.imgBtn).performClick();
        // The card popup follows, with its close and share buttons.
        assertTrue(mHost.runUntil(() -> UserCentreSupport.windowWith(room, R.id.shareBtn) != null, 10000));
        View card = UserCentreSupport.windowWith(room, R.id.shareBtn);
        // The card popup is told apart by its share button, and its close button must be visible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.closeBtn).getVisibility());
    }

    @Test
    public void longChatText_opensOnItsOwnPage() throws Exception {
        final ChatRoomActivity room = openClass();
        ((EditText) room.findViewById(R.id.et_send_content)).setText(LONG_TEXT);
        room.findViewById(R.id.btn_send).performClick();
        // The sent message appears only after the adapter updates, so the test waits until a row
        // built from the adapter holds the text.
        assertTrue(mHost.runUntil(() -> messageText(room) != null, 10000));
        TextView message = messageText(room);
        // Two clicks in a row make the double tap that opens the detail page.
        message.performClick();
        message.performClick();
        assertTrue(mHost.runUntil(() -> mHost.front() instanceof DetailTextViewActvitiy, 5000));
        DetailTextViewActvitiy page = (DetailTextViewActvitiy) mHost.front();
        TextView shown = (TextView) page.findViewById(R.id.tv_detail_txt);
        assertEquals(LONG_TEXT, shown.getText().toString());
        // getTextSize is in pixels, so dividing by scaledDensity gives the size in sp, which must
        // be 18 within 0.01.
        assertEquals(18f, shown.getTextSize() / page.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // A single click on the text closes the page.
        shown.performClick();
        assertTrue(page.isFinishing());
    }

    /** The text view of the chat message showing the long text, in a row of the room's list. */
    private static TextView messageText(ChatRoomActivity room) {
        // Each row is built fresh with getView(i, null, list) instead of reading laid-out
        // children, so rows off screen are searched too; the result is null when no row holds the
        // text.
        ListView list = (ListView) room.findViewById(R.id.list_message);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView found = textView(list.getAdapter().getView(i, null, list), LONG_TEXT);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView textView(View view, String text) {
        // It searches depth first and checks a view before its children; contentEquals compares
        // any CharSequence by content, including spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
