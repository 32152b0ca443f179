/*
 * Checks the square feed tab through SquareApp: how many banners and posts the first page brings,
 * paging by pulls, likes on a check-in and on a case, and which screen each banner or post opens.
 * Posts are read back from the list as CircleData with SquareApp.posts. Server state is read with
 * mApp.api("gchang.getList"), so every like is checked both on the server and in the row.
 * Asynchronous steps are awaited with mApp.until, and tearDown stops each test's app before the
 * endOfTest rule runs.
 */
package com.sylalin.app.ui.tab.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.ui.tab.TabSquare;
import com.sylalin.app.ui.tab.square.box.SquareBoxModelActivity;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopicDetailActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopiclActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The square feed of the main screen's first tab: banners and posts from the server, ten posts a
 * page with pull up for more and pull down to start again, likes, and what a banner or post opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareFeedTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private final SquareApp mApp = new SquareApp();

    @After
    public void tearDown() throws Exception {
        mApp.stop();
    }

    @Test
    public void feedShowsTopicsAndPostsTenAPage_pullUpAddsThenextPage_pullDownStartsAgain() throws Exception {
        ListView list = mApp.feed(mApp.start("13800000003", "student123"));
        // The banner header's first child is a ViewPager, and its adapter count is the number of
        // banners: three here. The last test taps banners 0 and 2.
        assertEquals(3, ((ViewPager) SquareApp.banner(list).getChildAt(0)).getAdapter().getCount());
        assertNotNull("the hot topics row", SquareApp.findText(list, "热门话题"));
        List<CircleData> first = SquareApp.posts(list);
        assertEquals(10, first.size());
        // The post ids run from FIRST_CHECK_IN to FIRST_CHECK_IN + CHECK_INS - 1, and the top row
        // must hold the last of them, so the feed lists the newest first.
        assertEquals(SquareApp.FIRST_CHECK_IN + SquareApp.CHECK_INS - 1, first.get(0).getCircleId());
        assertEquals("Wang Fang's feed shows Li Lei's check-in", "Li Lei", first.get(0).getUserInfo().getRealName());

        PullToRefreshListView pull = (PullToRefreshListView) mApp.front().findViewById(R.id.pullListView);
        // Pull up is only tried from the list's end, so the list is scrolled down first; the
        // negative distance is the upward pull, and the later 600 pulls down.
        mApp.scrollToEnd(list);
        mApp.pull(pull, -600);
        // A count of 15 means the second page added five posts to the first ten.
        assertTrue("the next page came", mApp.until(() -> SquareApp.posts(list).size() == 15));
        // Index 12 falls in the second page, which holds indexes 10 to 14.
        assertEquals("Snacks under 100 kcal", SquareApp.posts(list).get(12).getIntro());

        mApp.scrollToTop(list);
        mApp.pull(pull, 600);
        // A pull down from the top drops the added page and reloads only the first ten.
        assertTrue("pulling down starts from the first page", mApp.until(() -> SquareApp.posts(list).size() == 10));
    }

    @Test
    public void likingACheckIn_storesTheLikeAndShowsIt() throws Exception {
        ListView list = mApp.feed(mApp.start("13800000003", "student123"));
        // Selecting row 0 brings the first post into view so its like button is laid out; the
        // until waits until that button exists and is shown.
        list.setSelection(0);
        mApp.until(() -> list.findViewById(R.id.leftZanView) != null && list.findViewById(R.id.leftZanView).isShown());
        View like = list.findViewById(R.id.leftZanView);
        // The like button carries its post as the view tag, which gives the test the CircleData
        // behind the row.
        CircleData post = (CircleData) like.getTag();
        assertEquals(0, post.getZanTotal());
        like.performClick();

        // isZan is checked right after the click, with no wait; the server count and the toast are
        // awaited afterwards.
        assertTrue(post.isZan());
        String id = String.valueOf(post.getTargetId());
        // Check-ins keep their likes in the server's "zanTotal" field, and the post is found by
        // its targetId.
        assertTrue("the server holds the like", mApp.until(() -> zanTotal(id, "zanTotal") == 1));
        assertTrue("the app confirms it", mApp.until(() -> "点赞成功".equals(SquareApp.toast())));
        assertEquals("1", ((android.widget.TextView) list.findViewById(R.id.leftShowHitNum)).getText().toString());
    }

    @Test
    public void likingACase_storesTheLikeAndShowsIt() throws Exception {
        // This post is of type 4 with target 1 and is handed to start along with the login; the
        // test then expects a case row titled "Minus 8 kg in a class" in the feed.
        JsonObject post = new JsonObject();
        post.addProperty("id", 300);
        post.addProperty("type", 4);
        post.addProperty("targetId", 1);
        ListView list = mApp.feed(mApp.start("13800000004", "student123", post));
        View row = SquareApp.findText(list, "Minus 8 kg in a class");
        // findText returns the text view, so the loop climbs parents until it reaches the list's
        // direct child. That child is the whole row, and the like button and count are then looked
        // up in it and not in another post.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.leftZanView).performClick();

        // Cases keep their count under "likeCnt" instead of "zanTotal", which is why zanTotal
        // takes the field name.
        assertTrue("the server holds the like", mApp.until(() -> zanTotal("1", "likeCnt") == 1));
        assertTrue("the app confirms it", mApp.until(() -> "点赞成功".equals(SquareApp.toast())));
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.leftShowHitNum)).getText().toString());
    }

    /**
     * zanTotal scans the server's feed list for the post whose targetId, read as a string, equals
     * postId, and returns the named field as an int. For example, zanTotal("1", "likeCnt") gives
     * the case's like count. It returns -1 when no post matches, which no awaited count equals,
     * and any api failure becomes an AssertionError that carries the cause.
     */
    private int zanTotal(String postId, String field) {
        try {
            for (JsonElement p : mApp.api("gchang.getList").getAsJsonObject().getAsJsonArray("list")) {
                if (p.getAsJsonObject().get("targetId").getAsString().equals(postId)) {
                    return p.getAsJsonObject().get(field).getAsInt();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return -1;
    }

    @Test
    public void bannersAndPostsOpenWhatTheirCategoryNames() throws Exception {
        Activity loft = mApp.start("13800000003", "student123");
        ListView list = mApp.feed(loft);

        mApp.tapBanner(list, 0);
        // lastStarted gives the intent the loft started, so the target class and extras are
        // checked on the intent itself.
        Intent topic = SquareApp.lastStarted(loft);
        assertEquals(SquareTopiclActivity.class.getName(), topic.getComponent().getClassName());
        // Banner 0 names topic 1 as a string extra.
        assertEquals("1", topic.getStringExtra(SquareTopiclActivity.TOPIC_ID_STRING));
        mApp.frontOf(SquareTopiclActivity.class).finish();
        // Each opened screen is finished, and the test waits for the loft to be front again so the
        // next tap reaches the feed.
        mApp.until(() -> mApp.front() == loft);

        mApp.tapBanner(list, 2);
        assertEquals(SquareBoxModelActivity.class.getName(), SquareApp.lastStarted(loft).getComponent().getClassName());
        mApp.frontOf(SquareBoxModelActivity.class).finish();
        mApp.until(() -> mApp.front() == loft);

        mApp.openFeedPost(loft, "Eat smart");
        TopicDetailActivity topicDetail = mApp.frontOf(TopicDetailActivity.class);
        // The topic post hands its target, 1, as an int extra under
        // TabSquare.SQUARE_TOPIC_TARGET_ID.
        assertEquals(1, topicDetail.getIntent().getIntExtra(TabSquare.SQUARE_TOPIC_TARGET_ID, 0));
        topicDetail.finish();
        mApp.until(() -> mApp.front() == loft);

        // The article row lies further down, so showRow scrolls it in; the detail screen fills its
        // title after it opens, hence the wait on bowenTitle.
        mApp.showRow(list, "Snacks under 100 kcal");
        mApp.tapText(list, "Snacks under 100 kcal");
        SquareTopicDetailActivity article = mApp.frontOf(SquareTopicDetailActivity.class);
        assertTrue("the article it names is shown", mApp.until(() -> "Snacks under 100 kcal".equals(
                ((android.widget.TextView) article.findViewById(R.id.bowenTitle)).getText().toString())));
    }
}
