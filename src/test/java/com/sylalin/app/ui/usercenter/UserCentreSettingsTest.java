package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.FavManager;
import com.sylalin.app.ui.account.SettingActivity;
import com.sylalin.app.ui.collection.MyCollectionActivity;
import com.sylalin.app.ui.feedback.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The settings screen's favourites (list, open a link, delete) and feedback (an empty one is
 * refused, a filled one reaches the server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class)
public class UserCentreSettingsTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private Server mServer;

    @After
    public void tearDown() throws Exception {
        // Runs before the endOfTest rule, so the support helper's screens close before
        // StartHost.endTest logs out and stops the servers.
        UserCentreSupport.finish();
    }

    @Before
    public void setUp() throws Exception {
        mServer = UserCentreSupport.start();
        // Each test starts with this account logged in, so the favourites and feedback it sends
        // belong to that user.
        UserCentreSupport.login("13800000004", "student123", false);
    }

    @Test
    public void favouritesFromSettings_showOpenAndDelete() throws Exception {
        // Two chat messages saved as favourites: a text and a link to a product page.
        final String link = mServer.url() + "/product/1";
        // A status of 0 is what a successful add returns here; the same status compared at the end
        // of the first test shows whether the server still holds an item.
        assertEquals(0, UserCentreSupport.call(l -> FavManager.addFavRequest("1", "8101", 2,
                "Drink a glass of water before each meal", "0", 0, "{}", l)));
        assertEquals(0, UserCentreSupport.call(l -> FavManager.addFavRequest("1", "8102", 1, link, "0", 0,
                "{}", l)));

        SettingActivity settings = UserCentreSupport.open(SettingActivity.class, new Intent()).get();
        settings.findViewById(R.id.rl_favrite_layout).performClick();
        MyCollectionActivity favourites = UserCentreSupport.openNext(settings, MyCollectionActivity.class).get();
        final ListView list = ((PullToRefreshListView) favourites.findViewById(R.id.lv_message_list))
                .getRefreshableView();
        // The list holds the pull header, then the favourites, newest first.
        assertTrue(UserCentreSupport.runUntil(() -> list.getAdapter().getCount() == 3));
        // The row is looked up by its text rather than assumed, because both favourites are saved
        // in the same moment and the order between them is not fixed.
        int textRow = rowShowing(list, "Drink a glass of water before each meal");
        // The adapter has three positions (header 0, favourites 1 and 2), so the two favourite
        // rows add up to 3; for example, textRow 1 gives linkRow 2.
        int linkRow = 3 - textRow;
        assertTrue(textRow > 0);
        // saved just now: the list shows the time of day it was saved
        String saved = ((TextView) list.getAdapter().getView(textRow, null, list).findViewById(R.id.createTime))
                .getText().toString();
        // This accepts a two-digit hour and minute, optionally after the 昨天 prefix; the value is
        // passed as the assertion message so a failure shows what the row read.
        assertTrue(saved, saved.matches("(昨天 )?\\d{2}:\\d{2}"));

        // Opening the link goes to the browser with its address.
        list.getAdapter().getView(linkRow, null, list).findViewById(R.id.llFav).performClick();
        // The click starts no screen of the app's own here; the test reads the intent Robolectric
        // recorded for the favourites activity.
        Intent browser = shadowOf(favourites).getNextStartedActivity();
        assertEquals("utan.renyuxian.intent.action.url", browser.getAction());
        assertEquals(link, browser.getStringExtra("com.sylalin.app.intent.extra.Broswer.Url"));

        // A long press on the text asks first; confirming deletes it on the server and in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(textRow, null, list),
                textRow, 0);
        // The long press must open a confirmation dialog; clicking its positive button is what
        // sends the delete.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count drops from 3 to 2 only after the server answers and the list reloads, so the
        // test waits for it.
        assertTrue(UserCentreSupport.runUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals(-1, rowShowing(list, "Drink a glass of water before each meal"));
        // The server no longer holds it (a second delete is refused), the link is still there.
        assertEquals(1, UserCentreSupport.call(l -> FavManager.delFavRequest("8101", l)));
        assertEquals(0, UserCentreSupport.call(l -> FavManager.delFavRequest("8102", l)));
    }

    @Test
    public void aVoiceFavouriteShowsItsLengthInSeconds() throws Exception {
        assertEquals(0, UserCentreSupport.call(l -> FavManager.addFavRequest("1", "8103", 4,
                mServer.url() + "/files/a.amr", "5000", 0, "{}", l)));
        SettingActivity settings = UserCentreSupport.open(SettingActivity.class, new Intent()).get();
        settings.findViewById(R.id.rl_favrite_layout).performClick();
        MyCollectionActivity favourites = UserCentreSupport.openNext(settings, MyCollectionActivity.class).get();
        ListView list = ((PullToRefreshListView) favourites.findViewById(R.id.lv_message_list)).getRefreshableView();
        // One favourite plus the pull header gives a count of 2.
        assertTrue(UserCentreSupport.runUntil(() -> list.getAdapter().getCount() == 2));
        // With the header at position 0, the only favourite is row 1, and it must show its length
        // as 5秒.
        assertEquals(1, rowShowing(list, "5秒"));
    }

    /** The list position whose row shows the text, or -1. */
    private static int rowShowing(ListView list, String text) {
        // Rows are made fresh with no recycled view, so the helper reads what the adapter would
        // show at each position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (UserCentreSupport.texts(row).contains(text)) {
                return i;
            }
        }
        // Returned when no row shows the text, as after a delete.
        return -1;
    }

    @Test
    public void feedbackFromSettings_emptyIsRefusedFilledIsSent() throws Exception {
        SettingActivity settings = UserCentreSupport.open(SettingActivity.class, new Intent()).get();
        settings.findViewById(R.id.rl_add_ceo_layout).performClick();
        FeedBackActivity feedback = UserCentreSupport.openNext(settings, FeedBackActivity.class).get();
        // Counted before any submit, so the final check sees exactly one new row.
        int before = UserCentreSupport.rows("feedbacks");

        // With no content, the submit must be refused with the no-content toast.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.ceo_no_content), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("   ");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.ceo_no_content), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("The weight chart starts at zero");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Content without a contact gets a different refusal.
        assertEquals(feedback.getString(R.string.ceo_no_contact), ShadowToast.getTextOfLatestToast());
        // Gives any request one simulated second to reach the server, so the unchanged count shows
        // nothing was sent.
        UserCentreSupport.idle(1000);
        assertEquals(before, UserCentreSupport.rows("feedbacks"));

        ((EditText) feedback.findViewById(R.id.edt_contact)).setText("13800000004");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The screen closes itself after a successful send; only after that are the toast and the
        // stored row checked.
        assertTrue(UserCentreSupport.runUntil(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, UserCentreSupport.rows("feedbacks"));
    }
}
