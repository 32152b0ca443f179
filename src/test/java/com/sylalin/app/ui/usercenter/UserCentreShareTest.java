/*
 * setUp logs a member in and runs StartupAPI.getListOfChatroom, waiting until its callback reports
 * success, because SelecteMoreClassActivity and ClassListActvity list the classes that the call
 * stores locally. shareRow finds a row of the share sheet in the latest dialog by its text. The
 * topic test drives TopicDetailActivity through StartHost, checks the toast for each share target,
 * picks the class, then waits for a new row in the server's messages table and checks what was
 * sent. The product test opens ClassListActvity directly and reads the chosen Groups from its
 * result.
 */
package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.share.LoginAction;
import com.sylalin.app.share.SelecteMoreClassActivity;
import com.sylalin.app.ui.product.ClassListActvity;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import database.Groups;
import utan.renyuxian.R;
import utan.renyuxian.startup.StartRequestCallback;
import utan.renyuxian.startup.StartupAPI;
import utan.renyuxian.StartHost;

/**
 * Sharing: the share sheet of a topic (WeChat is not installed here, and the app says so; Weibo
 * can't be reached, and the app says the share failed), sharing the topic to the member's class,
 * and picking a class for a product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class)
public class UserCentreShareTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    @After
    public void tearDown() throws Exception {
        UserCentreSupport.finish();
    }

    @Before
    public void setUp() throws Exception {
        UserCentreSupport.start();
        UserCentreSupport.login("13800000003", "student123", false);
        // The app's start stores the member's classes locally; the pickers list those.
        final AtomicBoolean stored = new AtomicBoolean();
        // The AtomicBoolean lets the polling below see the flag whichever thread calls back. An
        // empty onFailure leaves it false, so runUntil returns false and setUp fails.
        StartupAPI.getListOfChatroom(new StartRequestCallback() {
            @Override
            public void onSuccess() {
                stored.set(true);
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(UserCentreSupport.runUntil(stored::get));
    }

    /** The rows of the share sheet now showing, by the text each shows. */
    private static View shareRow(String text) {
        // Reads the latest dialog, so call it just after the sheet is opened. It returns the
        // ll_share view inside the matching row, the view that takes the click, and throws
        // AssertionError when no row shows the text.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_type);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (UserCentreSupport.texts(row).contains(text)) {
                return row.findViewById(R.id.ll_share);
            }
        }
        throw new AssertionError("no share row " + text);
    }

    @Test
    public void topicShareSheet_weChatIsMissing_weiboFails_andTheTopicGoesToTheClass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        // Topic 1, whose link later shows up in the sent message as topic/?tid=1.
        intent.putExtra("targetid", 1);
        StartHost host = new StartHost();
        TopicDetailActivity topic = (TopicDetailActivity) host.start(intent);
        host.idle(500);

        topic.findViewById(R.id.btn_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        shareRow(topic.getString(R.string.btn_share_weixin)).performClick();
        assertEquals(topic.getString(R.string.weichat_version_low), ShadowToast.getTextOfLatestToast());
        // Choosing a target closes the sheet, so every later choice opens it again first.
        assertTrue(!sheet.isShowing());

        // Signed in to Weibo before (its token saved): the post goes to Weibo, which can't be reached here.
        LoginAction.saveTokenToPreferences(topic, LoginAction.sina_token_key, "weibo-token");
        topic.findViewById(R.id.btn_share).performClick();
        shareRow(topic.getString(R.string.btn_share_weibo)).performClick();
        assertEquals(topic.getString(R.string.share_faile), ShadowToast.getTextOfLatestToast());

        topic.findViewById(R.id.btn_share).performClick();
        shareRow(topic.getString(R.string.btn_share_product)).performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof SelecteMoreClassActivity, 5000));
        SelecteMoreClassActivity classes = (SelecteMoreClassActivity) host.front();
        ListView list = (ListView) classes.findViewById(R.id.listView);
        // Keeps the last row that shows the class name, or -1 when none does.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (UserCentreSupport.texts(list.getAdapter().getView(i, null, list)).contains("Spring slim class")) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // Nothing chosen yet: the app asks for a choice and stays.
        classes.findViewById(R.id.selectNum).performClick();
        assertTrue(!classes.isFinishing());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // After one row is tapped, the button label carries the count 1.
        assertEquals("确定(1)", ((android.widget.TextView) classes.findViewById(R.id.selectNum)).getText().toString());
        classes.findViewById(R.id.selectNum).performClick();
        assertTrue(classes.isFinishing());
        // The result code the class picker sets when it finishes with a choice.
        assertEquals(9, shadowOf(classes).getResultCode());

        // Counted after the picker finishes; the message goes out only once host runs the loopers,
        // and it is allowed up to 15000 for that.
        int messages = UserCentreSupport.rows("messages");
        assertTrue(host.runUntil(() -> UserCentreSupport.rows("messages") == messages + 1, 15000));
        // The last stored message is checked as raw text for substrings: sender "3", a group
        // message, and the topic link.
        String sent = UserCentreSupport.lastRow("messages");
        assertTrue(sent, sent.contains("\"from\":\"3\"") && sent.contains("\"group\":true")
                && sent.contains("topic/?tid=1"));
    }

    @Test
    public void classListForAProduct_returnsTheTappedClass() {
        ClassListActvity classes = UserCentreSupport.open(ClassListActvity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassListActvity.class)).get();
        ListView list = (ListView) classes.findViewById(R.id.lv_class);
        View spring = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (UserCentreSupport.texts(row).contains("Spring slim class")) {
                spring = row;
            }
        }
        // When no row shows the class, spring stays null and this click throws, which fails the
        // test.
        spring.performClick();
        assertTrue(classes.isFinishing());
        // Tapping a row finishes with FROM_CLASS_LIST and puts the Groups in the result under
        // renyuxian.intent.groups.
        assertEquals(ClassListActvity.FROM_CLASS_LIST, shadowOf(classes).getResultCode());
        Groups group = (Groups) shadowOf(classes).getResultIntent().getSerializableExtra("renyuxian.intent.groups");
        assertEquals("Spring slim class", group.getName());
    }
}
