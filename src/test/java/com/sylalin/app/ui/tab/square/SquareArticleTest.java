/*
 * Robolectric tests that walk from the feed's first banner into a topic and its breakfast article,
 * act on the article screen, and check each result both on screen and through the server's bowen
 * API calls. openArticle is the shared way in: it signs in, can seed a comment, opens the topic
 * and then the article, and records the topic screen in mTopic so the delete test can tell when it
 * is in front again. The other helpers read article 1 back from the server so that assertions do
 * not depend only on what the list shows. mApp is stopped after every test.
 */
package com.sylalin.app.ui.tab.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.listviewAdapter.SquareTopicDetailListAdapter;
import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel.SquareTopicComment;
import com.sylalin.app.mvpModel.UserInfoModel;
import com.sylalin.app.mvpModel.square.ArticleListModel;
import com.sylalin.app.mvpModel.square.SquareTopicData;
import com.sylalin.app.ui.broswer.BrowserActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopicDetailActivity;
import com.sylalin.app.ui.tab.square.topic.newtopic.SquareTopiclActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * A topic's articles (the feed's first banner) and an article: commenting, liking, rewarding the
 * author with U beans, reporting a comment, sharing it to a class, and the author deleting it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareArticleTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * BREAKFAST is the title the article screen shows in bowenTitle; BREAKFAST_INTRO is the line
     * the topic list shows for that article, used to find its row and tap it.
     */
    private static final String BREAKFAST = "Breakfast that keeps you full";
    private static final String BREAKFAST_INTRO = "Protein first.";

    /**
     * JUnit makes a new instance for each test method, so each test gets its own SquareApp.
     */
    private final SquareApp mApp = new SquareApp();
    /**
     * Set only by openArticle; the tests that do not call it leave it null.
     */
    private SquareTopiclActivity mTopic;

    @After
    public void tearDown() throws Exception {
        // Being in an @After method, this runs even when the test fails.
        mApp.stop();
    }

    /**
     * Signs in, opens the topic of the feed's first banner and in it the breakfast article; a
     * comment given is on the article before it opens.
     */
    private SquareTopicDetailActivity openArticle(String account, String password, String comment) throws Exception {
        Activity loft = mApp.start(account, password);
        // The comment is posted through the API for discussion 1 before any screen opens, so the
        // article loads with it already in its comment list.
        if (comment != null) {
            mApp.api("bowen.AddComment", "discussId", "1", "content", comment);
        }
        // Banner 0 leads to the topic; SquareBoxTest taps banner 2 for the box.
        mApp.tapBanner(mApp.feed(loft), 0);
        mTopic = mApp.frontOf(SquareTopiclActivity.class);
        ListView articles = ((PullToRefreshListView) mTopic.findViewById(R.id.pullListView)).getRefreshableView();
        // The list fills asynchronously, so this polls until the breakfast row appears; "Ten
        // ideas." is a second article in the same topic.
        assertTrue(mApp.until(() -> SquareApp.findText(articles, BREAKFAST_INTRO) != null));
        assertNotNull(SquareApp.findText(articles, "Ten ideas."));
        assertEquals("Eat smart", ((TextView) mTopic.findViewById(R.id.title)).getText().toString());
        mApp.tapText(articles, BREAKFAST_INTRO);
        SquareTopicDetailActivity article = mApp.frontOf(SquareTopicDetailActivity.class);
        // Both conditions are polled together, so the returned screen has its header and its
        // comment input ready.
        assertTrue("the article and its comments loaded", mApp.until(() -> article.findViewById(R.id.sendComment).isEnabled()
                && BREAKFAST.equals(((TextView) article.findViewById(R.id.bowenTitle)).getText().toString())));
        return article;
    }

    private JsonObject detail() throws Exception {
        // bloggerinfo of article 1 carries isZan and udounum, which the like and reward checks
        // read.
        return mApp.api("bowen.GetArticleDetail", "id", "1").getAsJsonObject().getAsJsonObject("bloggerinfo");
    }

    private int comments() throws Exception {
        // numComment is the server's count, independent of what the list shows.
        return mApp.api("bowen.GetCommentList", "id", "1").getAsJsonObject().get("numComment").getAsInt();
    }

    /**
     * Types the text and taps send without waiting; callers poll for the result.
     */
    private void comment(SquareTopicDetailActivity article, String text) {
        ((EditText) article.findViewById(R.id.commentContent)).setText(text);
        article.findViewById(R.id.sendComment).performClick();
    }

    @Test
    public void theArticleShowsItsText_aCommentSentShowsInItsList_anEmptyOneIsNotSent() throws Exception {
        SquareTopicDetailActivity article = openArticle("13800000003", "student123", null);
        ListView list = ((PullToRefreshListView) article.findViewById(R.id.pullListView)).getRefreshableView();
        assertNotNull("the article's text", SquareApp.findText(list, "Eggs and oats keep you full until lunch."));

        // A comment of spaces only is refused with a toast, and the server count stays at 0.
        comment(article, "  ");
        assertEquals("内容不能为空", SquareApp.toast());
        assertEquals(0, comments());

        comment(article, "Nice read");
        // comments() throws a checked exception that the polled lambda may not, so it is rethrown
        // as AssertionError and fails the test instead of being lost.
        assertTrue("the comment is stored", mApp.until(() -> {
            try {
                return comments() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertTrue("and shown", mApp.until(() -> SquareApp.findText(list, "Nice read") != null));
        // A sent comment also clears the input.
        assertEquals("", ((EditText) article.findViewById(R.id.commentContent)).getText().toString());
    }

    @Test
    public void likingAndRewardingAnotherUsersArticle_reachTheServer() throws Exception {
        SquareTopicDetailActivity article = openArticle("13800000003", "student123", null);
        ListView list = ((PullToRefreshListView) article.findViewById(R.id.pullListView)).getRefreshableView();
        // Scrolls until the reward row is laid out, so that findViewById on the list can reach the
        // like icon among the attached rows.
        mApp.showRow(list, "打赏");

        list.findViewById(R.id.zanIcon).performClick();
        assertTrue("the like is stored", mApp.until(() -> {
            try {
                return detail().get("isZan").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        mApp.tapText(list, "打赏");
        // popup() is null until a window is showing, so it is checked before its content is
        // searched; "x5" is the reward option picked next.
        assertTrue("the rewards are offered", mApp.until(() -> popup() != null
                && SquareApp.findText(popup().getContentView(), "x5") != null));
        mApp.tapText(popup().getContentView(), "x5");
        assertTrue("the author got 5 U beans", mApp.until(() -> {
            try {
                return detail().get("udounum").getAsInt() == 5;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // After picking x5, the server reports 5 U beans for the author and a dialog naming the
        // author confirms it.
        assertTrue(mApp.until(() -> SquareApp.findText(SquareApp.dialog(), "您打赏了Coach Lin") != null));
    }

    private static PopupWindow popup() {
        // Robolectric keeps the last popup created; returning null once it is dismissed lets
        // callers poll on it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    @Test
    public void aCommentIsReported_andTheArticleIsSharedToAClass() throws Exception {
        // The comment to be reported is seeded before the article opens.
        SquareTopicDetailActivity article = openArticle("13800000003", "student123", "Nice read");
        ListView list = ((PullToRefreshListView) article.findViewById(R.id.pullListView)).getRefreshableView();
        mApp.showRow(list, "Nice read");

        View row = SquareApp.findText(list, "Nice read");
        // Climbs from the comment's text view to its row root (id itemView), which is where the
        // long click is performed.
        while (row.getId() != R.id.itemView) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        mApp.tapInDialog("举报");
        assertTrue(mApp.until(() -> "举报成功".equals(SquareApp.toast())));

        article.findViewById(R.id.shareIcon).performClick();
        // Sharing offers a dialog entry; after it a class is picked, and the class chat must then
        // hold a link ending in /article/1.
        mApp.tapInDialog("分享商品");
        mApp.pickMyClass();
        assertTrue(mApp.until(() -> mApp.classChatHas("/article/1")));
    }

    @Test
    public void anImageBlockWhoseAddressGivesNoWidth_isStillShown() throws Exception {
        Activity loft = mApp.start("13800000003", "student123");
        // Builds the adapter and a single image item by hand instead of loading the article, so
        // getView runs on exactly this URL; the test passes if a view comes back without throwing.
        SquareTopicDetailListAdapter adapter = new SquareTopicDetailListAdapter(loft);
        SquareTopicComment image = new SquareTopicComment();
        image.setType("type_img_txt");
        image.setlImgOrTxtType(SquareTopicDetailListAdapter.TYPE_IMAGE);
        // The server address comes from the renyuxian.server system property.
        image.setlImgOrTxtCntent(System.getProperty("renyuxian.server") + "/files/meal_0x500.png");
        adapter.setData(image);
        assertNotNull(adapter.getView(0, null, new ListView(loft)));
    }

    @Test
    public void anArticleLinkOnAWebPageOpensTheArticle() throws Exception {
        mApp.start("13800000003", "student123");
        // what the splash screen, skipped here, sets up for the browser
        CookieSyncManager.createInstance(StartHost.app());
        SylalinApplication.getInstance().gotoBroswer(System.getProperty("renyuxian.server") + "/bowen");
        BrowserActivity page = mApp.frontOf(BrowserActivity.class);
        // the user taps the page's link to the breakfast article, in the app's own scheme
        WebView web = (WebView) page.findViewById(R.id.webView);
        // Calls the WebView client directly with the app-scheme URL, as the WebView would on a
        // tap; id=1 is the breakfast article.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "renyuxian://jumpToArticle?id=1");
        SquareTopicDetailActivity article = mApp.frontOf(SquareTopicDetailActivity.class);
        assertTrue(mApp.until(() -> BREAKFAST.equals(((TextView) article.findViewById(R.id.bowenTitle)).getText().toString())));
    }

    @Test
    public void theAuthorDeletesTheArticle_andTheTopicNoLongerListsIt() throws Exception {
        // Signed in as the article's author.
        SquareTopicDetailActivity article = openArticle("13800000001", "coach123", null);
        // For the author, the share dialog's cancel view deletes the article, as SquareBoxTest
        // also relies on.
        article.findViewById(R.id.shareIcon).performClick();
        assertTrue(mApp.until(() -> SquareApp.dialog().findViewById(R.id.cancel) != null));
        SquareApp.dialog().findViewById(R.id.cancel).performClick();
        assertTrue(mApp.until(() -> mApp.front() == mTopic));
        // The finished article returns the request-code constant as its result code and article id
        // "1" as an extra, which is how the topic learns which row to drop.
        assertEquals(SquareTopicDetailActivity.REQUEST_CODE_SQUARE_TOPIC_DETAIL_ACTIVITY, shadowOf(article).getResultCode());
        assertEquals("1", shadowOf(article).getResultIntent().getStringExtra(SquareTopicDetailActivity.ARTICATL_ID_STRING));
        ListView articles = ((PullToRefreshListView) mTopic.findViewById(R.id.pullListView)).getRefreshableView();
        assertTrue(mApp.until(() -> SquareApp.findText(articles, BREAKFAST_INTRO) == null));
        // getListOfUser lists the signed-in author's articles; after the deletion one remains.
        assertEquals("the author has one article left", 1,
                mApp.api("bowen.getListOfUser").getAsJsonObject().getAsJsonArray("list").size());
    }

    @Test
    public void aLaterPageOfOneArticle_fillsTheHalfRowLeft() throws Exception {
        // Opens the topic without openArticle, so mTopic stays unset.
        mApp.tapBanner(mApp.feed(mApp.start("13800000003", "student123")), 0);
        SquareTopiclActivity topic = mApp.frontOf(SquareTopiclActivity.class);
        ListView articles = ((PullToRefreshListView) topic.findViewById(R.id.pullListView)).getRefreshableView();
        assertTrue(mApp.until(() -> SquareApp.findText(articles, BREAKFAST_INTRO) != null)); // one full row
        // showTopicDate is fed pages directly, as a later load would: the first one-article page
        // leaves a half row, the second must fill it, and its row has to be reachable.
        topic.showTopicDate(page("One more")); // a half row
        topic.showTopicDate(page("And one"));
        assertNotNull(mApp.showRow(articles, "And one"));
    }

    /**
     * A minimal page: one article with only an intro and an empty user, in a mutable list.
     */
    private static SquareTopicData page(String intro) {
        ArticleListModel article = new ArticleListModel();
        article.setIntro(intro);
        article.setUser(new UserInfoModel());
        SquareTopicData page = new SquareTopicData();
        page.setArticleList(new ArrayList<>(Collections.singletonList(article)));
        return page;
    }
}
