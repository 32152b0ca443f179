/*
 * Opens the topic "Eat smart" from the feed and tests its comments: writing them, seeing them in
 * the topic's list, liking one, replying, and sharing the topic to a class. openTopic logs in and
 * waits until the title has loaded. write fills in and sends the comment screen that an earlier
 * tap opened. comments reads the server's comment list for target 1, so every screen result is
 * checked against what the server stored. Screens load and finish asynchronously, so each step
 * waits until the topic or reply screen is front again.
 */
package com.sylalin.app.ui.tab.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylalin.app.ui.tab.square.topic.CommentReplyActivity;
import com.sylalin.app.ui.tab.square.topic.TopicCommentActivity;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * A topic of the feed: its comments, writing one (public or anonymous), replies to a comment,
 * liking a comment and sharing the topic to a class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareTopicTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private final SquareApp mApp = new SquareApp();

    @After
    public void tearDown() throws Exception {
        mApp.stop();
    }

    /**
     * It starts the app with a login on every call, so each test calls it once, first.
     */
    private TopicDetailActivity openTopic() throws Exception {
        mApp.openFeedPost(mApp.start("13800000003", "student123"), "Eat smart");
        TopicDetailActivity topic = mApp.frontOf(TopicDetailActivity.class);
        assertTrue(mApp.until(() -> "Eat smart".equals(text(topic, R.id.topic_title))));
        return topic;
    }

    /**
     * A view under id that is not a TextView throws ClassCastException, and a missing view throws
     * NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Writes a comment on the screen that the tap opened; anonymous flips the switch first. */
    private TopicCommentActivity write(String content, boolean anonymous) {
        // It must follow a tap that opened TopicCommentActivity; write itself opens nothing.
        TopicCommentActivity write = mApp.frontOf(TopicCommentActivity.class);
        if (anonymous) {
            // The anonymous switch gets a touch through SquareApp.touch, not a click.
            SquareApp.touch(write.findViewById(R.id.slide_btn));
        }
        ((EditText) write.findViewById(R.id.comment_content)).setText(content);
        write.findViewById(R.id.btn_commit).performClick();
        return write;
    }

    /**
     * A parent of "0" lists the top-level comments of target 1, page 1; a comment's id as parent
     * lists that comment's replies, which the reply check relies on.
     */
    private JsonArray comments(String parent) throws Exception {
        return mApp.api("gchang.getTopicCommentList", "targetId", "1", "page", "1", "commentId", parent)
                .getAsJsonArray();
    }

    @Test
    public void commentsWrittenPublicOrAnonymous_showInTheTopicsList_andAnEmptyOneIsNotSent() throws Exception {
        TopicDetailActivity topic = openTopic();
        // The topic starts with no comments, which the final count of "2" relies on.
        assertEquals("0", text(topic, R.id.comment_num));

        topic.findViewById(R.id.comment_btn).performClick();
        TopicCommentActivity empty = write("", false);
        // An empty comment is refused with a toast: the screen stays open and nothing reaches the
        // server.
        assertEquals("内容不能为空", SquareApp.toast());
        assertTrue("still writing", !empty.isFinishing());
        assertEquals(0, comments("0").size());
        // The left button leaves the comment screen; waiting for the topic keeps the next
        // comment_btn click on the topic.
        empty.findViewById(R.id.btn_left).performClick();
        mApp.until(() -> mApp.front() == topic);

        topic.findViewById(R.id.comment_btn).performClick();
        write("Boiled eggs", false);
        assertTrue(mApp.until(() -> mApp.front() == topic));
        topic.findViewById(R.id.comment_btn).performClick();
        write("Less rice", true);
        assertTrue(mApp.until(() -> mApp.front() == topic));

        ListView list = topic.findViewById(R.id.recycler_view);
        // Exactly two rows remain, so the refused empty comment added none.
        assertTrue(mApp.until(() -> list.getChildCount() == 2));
        assertNotNull(SquareApp.findText(list, "Boiled eggs"));
        // The anonymous row shows the anonymous label in place of the writer's name, while the
        // public row names the writer.
        assertNotNull("the anonymous comment hides its author", SquareApp.findText(list, "匿名"));
        assertNotNull("the public one names its author", SquareApp.findText(list, "Wang Fang"));
        assertEquals("2", text(topic, R.id.comment_num));
        assertEquals(2, comments("0").size());
    }

    @Test
    public void aCommentIsLikedOnce_andTakesReplies() throws Exception {
        TopicDetailActivity topic = openTopic();
        topic.findViewById(R.id.comment_btn).performClick();
        write("Boiled eggs", false);
        assertTrue(mApp.until(() -> mApp.front() == topic));
        ListView list = topic.findViewById(R.id.recycler_view);
        assertTrue(mApp.until(() -> list.getChildCount() == 1));
        // The server's id of the new comment, used later to list its replies.
        String commentId = comments("0").get(0).getAsJsonObject().get("commentId").getAsString();

        // The first click raises clickNum on the server to 1. The second click only brings a
        // toast, and the shown count stays at 1.
        list.getChildAt(0).findViewById(R.id.comment_part).performClick();
        assertTrue("the server counts the like", mApp.until(() -> clickNum() == 1));
        list.getChildAt(0).findViewById(R.id.comment_part).performClick();
        assertEquals("已经赞过了", SquareApp.toast());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.zan_num)).getText().toString());

        // An item click on the row opens the reply screen for that comment; its bottom label names
        // the comment's writer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CommentReplyActivity reply = mApp.frontOf(CommentReplyActivity.class);
        assertEquals("回复 Wang Fang", text(reply, R.id.bottom_word));
        reply.findViewById(R.id.comment_btn).performClick();
        // Replies go through the same write helper, because the reply screen's comment button also
        // opens TopicCommentActivity.
        write("Two of them", false);
        assertTrue(mApp.until(() -> mApp.front() == reply));
        assertTrue(mApp.until(() -> SquareApp.findText(reply.findViewById(R.id.recycler_view), "Two of them") != null));
        // The reply is stored with the comment's id as its parent, and it is the first reply
        // listed there.
        JsonObject stored = comments(commentId).get(0).getAsJsonObject();
        assertEquals("Two of them", stored.get("content").getAsString());
    }

    /**
     * clickNum reads the like count of the first top-level comment, which is the liked one since
     * there is only one; any failure becomes an AssertionError.
     */
    private int clickNum() {
        try {
            return comments("0").get(0).getAsJsonObject().get("clickNum").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sharingTheTopicToAClass_postsItThere() throws Exception {
        TopicDetailActivity topic = openTopic();
        topic.findViewById(R.id.btn_share).performClick();
        // The share dialog's entry is chosen by its label and then the member's class; afterwards
        // the class chat must hold a message with the topic path for target 1.
        mApp.tapInDialog("分享商品");
        mApp.pickMyClass();
        assertTrue(mApp.until(() -> mApp.classChatHas("topic/?tid=1")));
        assertTrue(mApp.until(() -> "分享成功".equals(SquareApp.toast())));
    }
}
