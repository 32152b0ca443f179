/*
 * Robolectric tests of the box reached from the feed's third banner (index 2): the box lists two
 * articles and a topic, and each item opens its own screen. The tests check the id each item
 * passes to the screen it opens. They also check that the box drops an article its author deletes,
 * and that a later page of one item is added to the list. mApp is stopped after every test.
 */
package com.sylalin.app.ui.tab.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.mvpModel.square.SquareBoxInnerTopicModel;
import com.sylalin.app.mvpModel.square.SquareBoxModel;
import com.sylalin.app.ui.tab.square.box.SquareBoxModelActivity;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopicDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/** A topic box (the feed's box banner): its items, each opening what it is. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareBoxTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * A fresh SquareApp for each test, because JUnit makes a new instance per test method.
     */
    private final SquareApp mApp = new SquareApp();

    @After
    public void tearDown() throws Exception {
        mApp.stop();
    }

    @Test
    public void theBoxListsItsArticlesAndTopic_andOpensThem() throws Exception {
        // Banner 2 is the box; banner 0 would lead to the topic.
        mApp.tapBanner(mApp.feed(mApp.start("13800000003", "student123")), 2);
        SquareBoxModelActivity box = mApp.frontOf(SquareBoxModelActivity.class);
        ListView items = ((PullToRefreshListView) box.findViewById(R.id.pullListView)).getRefreshableView();
        assertTrue(mApp.until(() -> SquareApp.findText(items, "Ten ideas.") != null));
        assertEquals("Starter box", ((TextView) box.findViewById(R.id.title)).getText().toString());

        mApp.tapText(items, "Ten ideas.");
        SquareTopicDetailActivity article = mApp.frontOf(SquareTopicDetailActivity.class);
        // "Ten ideas." is article 2, passed to the article screen as a string extra.
        assertEquals("2", article.getIntent().getStringExtra(SquareTopicDetailActivity.ARTICATL_ID_STRING));
        // Closes the article and waits for the box to be in front again; the result of the wait is
        // not asserted.
        article.finish();
        mApp.until(() -> mApp.front() == box);

        // The topic item lies further down, so the list is scrolled to it before the tap.
        mApp.showRow(items, "Eat smart");
        mApp.tapText(items, "Eat smart");
        TopicDetailActivity topic = mApp.frontOf(TopicDetailActivity.class);
        // The topic screen receives the topic id 1 as the int extra targetid.
        assertEquals(1, topic.getIntent().getIntExtra("targetid", 0));
    }

    @Test
    public void theAuthorDeletesAnArticleOpenedFromTheBox_andTheBoxNoLongerListsIt() throws Exception {
        // Signed in as the author of the articles.
        mApp.tapBanner(mApp.feed(mApp.start("13800000001", "coach123")), 2);
        SquareBoxModelActivity box = mApp.frontOf(SquareBoxModelActivity.class);
        ListView items = ((PullToRefreshListView) box.findViewById(R.id.pullListView)).getRefreshableView();
        assertTrue(mApp.until(() -> SquareApp.findText(items, "Ten ideas.") != null));
        mApp.tapText(items, "Ten ideas.");
        SquareTopicDetailActivity article = mApp.frontOf(SquareTopicDetailActivity.class);
        assertTrue(mApp.until(() -> "Snacks under 100 kcal".equals(
                ((TextView) article.findViewById(R.id.bowenTitle)).getText().toString())));
        article.findViewById(R.id.shareIcon).performClick();
        assertTrue(mApp.until(() -> SquareApp.dialog().findViewById(R.id.cancel) != null));
        SquareApp.dialog().findViewById(R.id.cancel).performClick(); // 删除
        // Deleting finishes the article and returns to the box, which must then drop the item.
        assertTrue(mApp.until(() -> mApp.front() == box));
        assertTrue(mApp.until(() -> SquareApp.findText(items, "Ten ideas.") == null));
    }

    @Test
    public void aLaterPageOfOneTopic_fillsTheHalfRowLeft() throws Exception {
        mApp.tapBanner(mApp.feed(mApp.start("13800000003", "student123")), 2);
        SquareBoxModelActivity box = mApp.frontOf(SquareBoxModelActivity.class);
        ListView items = ((PullToRefreshListView) box.findViewById(R.id.pullListView)).getRefreshableView();
        assertTrue(mApp.until(() -> SquareApp.findText(items, "Ten ideas.") != null)); // three items: one half row
        SquareBoxInnerTopicModel topic = new SquareBoxInnerTopicModel();
        // A single item of type 101 with userid 1, passed straight to showBoxTopicDate as the next
        // page.
        topic.setType(101);
        topic.setUserid("1");
        topic.setIntro("One more");
        SquareBoxModel page = new SquareBoxModel();
        page.setList(new ArrayList<>(Collections.singletonList(topic)));
        box.showBoxTopicDate(page);
        // showRow returns the text view it brought into view, so its text confirms that the new
        // item was rendered.
        assertEquals("One more", mApp.showRow(items, "One more").getText().toString());
    }
}
