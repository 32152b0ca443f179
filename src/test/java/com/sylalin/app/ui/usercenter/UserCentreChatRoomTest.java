package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.chat.ChatRoomActivity;
import com.sylalin.app.ui.detailtextview.DetailTextViewActvitiy;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.tab.TabChatGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * What the class chat opens from the user centre: the graduation popups of a finished class, and
 * a long chat text shown on its own page after a double tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class)
public class UserCentreChatRoomTest {

    private static final String LONG_TEXT = "Breakfast: one egg, a cup of milk and a slice of bread. "
            + "Lunch: vegetables first, then fish, then half a bowl of rice.";

    private final StartHost mHost = new StartHost();

    @Before
    public void setUp() throws Exception {
        UserCentreSupport.start();
    }

    @After
    public void tearDown() {
        mHost.finishAll();
    }

    /** The main screen, its classes tab, then the class chat as the member taps it. */
    private ChatRoomActivity openClass() {
        final Loft loft = UserCentreSupport.startMainScreen(mHost, "13800000003", "student123");
        loft.findViewById(R.id.rl_tab01).performClick();
        assertTrue(mHost.runUntil(() -> classRow(loft) != null, 20000));
        classRow(loft).performClick();
        assertTrue(mHost.runUntil(() -> mHost.front() instanceof ChatRoomActivity, 10000));
        return (ChatRoomActivity) mHost.front();
    }

    /** The row of the classes tab that shows the member's class, or null. */
    private static View classRow(Loft loft) {
        Fragment tab = loft.getSupportFragmentManager().findFragmentByTag(TabChatGroup.class.getName());
        if (tab == null || tab.getView() == null) {
            return null;
        }
        ListView list = (ListView) tab.getView().findViewById(R.id.lv_message_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (UserCentreSupport.texts(row).contains("Spring slim class")) {
                return row.findViewById(R.id.rl_item_chat_top) != null ? row.findViewById(R.id.rl_item_chat_top) : row;
            }
        }
        return null;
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
        assertEquals(View.VISIBLE, card.findViewById(R.id.closeBtn).getVisibility());
    }

    @Test
    public void longChatText_opensOnItsOwnPage() throws Exception {
        final ChatRoomActivity room = openClass();
        ((EditText) room.findViewById(R.id.et_send_content)).setText(LONG_TEXT);
        room.findViewById(R.id.btn_send).performClick();
        assertTrue(mHost.runUntil(() -> messageText(room) != null, 10000));
        TextView message = messageText(room);
        message.performClick();
        message.performClick();
        assertTrue(mHost.runUntil(() -> mHost.front() instanceof DetailTextViewActvitiy, 5000));
        DetailTextViewActvitiy page = (DetailTextViewActvitiy) mHost.front();
        TextView shown = (TextView) page.findViewById(R.id.tv_detail_txt);
        assertEquals(LONG_TEXT, shown.getText().toString());
        assertEquals(18f, shown.getTextSize() / page.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        shown.performClick();
        assertTrue(page.isFinishing());
    }

    /** The text view of the chat message showing the long text, in a row of the room's list. */
    private static TextView messageText(ChatRoomActivity room) {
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
