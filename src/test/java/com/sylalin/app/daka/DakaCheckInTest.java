/*
 * Drives a logged-in member's check-in flows against the local servers. The first test checks in
 * breakfast through DakaManager, sees a repeat refused, and sends a weight check-in. It then opens
 * SignActivity for the class and reads the meals list and the weight page. The second test opens
 * the main Loft screen at a lunch-time clock, taps the centre tab and picks a photo through the
 * album screen, then expects a success toast and a refused repeat. setUp starts from fresh state
 * and logs the member in; tearDown finishes all activities.
 */
package com.sylalin.app.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.daka.DakaRecord;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.album.PhotoSelectFragment;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.ui.daka.SignActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.Weight;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

import java.util.concurrent.atomic.AtomicReference;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The check-in screen of a class (as the chat room and the ranking open it): the meals page with
 * a member's breakfast photo, a meal checked in twice refused with its message, and the weight
 * page with the member's weighing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DakaCheckInTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    private StartHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = DakaApp.start();
        DakaApp.login(mHost, DakaApp.STUDENT, DakaApp.STUDENT_PWD);
    }

    @After
    public void tearDown() {
        mHost.finishAll();
    }

    /** The meal check-in the chat sends for a photo (TabHostLoft.dakaRequest); null when it succeeded. */
    private Object mealCheckIn(String photo, int meal) {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        // nanoTime gives each call its own id, and the photo is sent as a one-element JSON array.
        DakaManager.dakaRequest(String.valueOf(DakaApp.classId()), "m" + System.nanoTime(), DateUtils.getCurrentDate(), meal, "[\"" + photo + "\"]",
                new RequestListener() {
                    @Override
                    public void onResult(int isSuccess, Object data) {
                        got.set(new Object[] {isSuccess, data});
                    }
                });
        assertTrue(mHost.runUntil(() -> got.get() != null, 10000));
        // Returns null for result 0; for any other result, it returns the server's message, which
        // the tests compare with the app's strings.
        return (Integer) got.get()[0] == 0 ? null : got.get()[1];
    }

    @Test
    public void classCheckIns_mealsPageShowsTheBreakfastPhoto_weightPageTheWeighing() throws Exception {
        String photo = StartHost.startServers().url() + "/files/coach.png";
        assertEquals(null, mealCheckIn(photo, 1));
        // A second breakfast (meal 1) on the same day is refused with the app's own
        // already-checked-in text.
        assertEquals(StartHost.app().getString(R.string.tip_already_daka_breakfast), mealCheckIn(photo, 1));

        Weight reading = new Weight();
        reading.setWeight(84.2f);
        reading.setBmi("27.5");
        reading.setTime(DateUtils.getCurrentDate() + " 07:30:00");
        WeightDakaData daka = new WeightDakaData();
        daka.setBodyData(reading);
        daka.setIsShare(2);
        daka.setUser(PsPushUserData.getUser());
        DakaManager.sendWeightDakaMsg(daka);
        // Waits until the weight check-in has stored a weight row locally.
        assertTrue(mHost.runUntil(() -> WeightFunctionRepository.getNewWeightByWeightIdDesc() != null, 10000));

        SylalinApplication.getInstance().gotoDakaActivity(DakaApp.classId(), SignActivity.POUNCH_CLOCK_MENU);
        SignActivity sign = DakaApp.front(mHost, SignActivity.class);
        ListView meals = (ListView) sign.findViewById(R.id.lv_sign_record);
        // Rows are matched by user id "4", which the test takes to be the logged-in member's id on
        // the server.
        assertTrue(mHost.runUntil(() -> breakfastOf(meals, "4") != null, 10000));
        assertEquals(photo, breakfastOf(meals, "4"));

        ((android.support.v4.view.ViewPager) sign.findViewById(R.id.cvp_viewpager)).setCurrentItem(1);
        View root = sign.getWindow().getDecorView();
        // After the pager moves to its second page, the weight page shows 84.2 for the reading
        // sent above.
        assertTrue(mHost.runUntil(() -> "84.2".equals(DakaApp.text(root, R.id.weight_one)), 10000));
    }

    @Test
    public void centreTabMeals_aPhotoPickedAtLunchIsCheckedInAsLunch() throws Exception {
        // The member is where it is half past twelve, the lunch check-in time.
        TimeZone zone = StartHost.zoneWhereItIs(12, 30);
        // zone is the time zone to put back, which the finally block does even if an assertion
        // fails.
        try {
            // The activity is started from the application context, which needs a new task.
            Intent main = new Intent(StartHost.app(), Loft.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Loft loft = (Loft) mHost.start(main);
            mHost.runToRest(1000, 5000);
            loft.findViewById(R.id.rl_tab03).performClick();
            mHost.runToRest(300, 2000);
            // The menu window has the focus, which fills in its tiles: the meal tile is lunch's.
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(DakaApp.findText(menu, StartHost.app().getString(R.string.item_loft_center_lunch)));
            assertNotNull(DakaApp.findText(menu, StartHost.app().getString(R.string.item_loft_center_sports)));
            // Its endless wave and turning animations stop: Robolectric's idle() never ends while
            // they run.
            StartHost.stopAnimations(menu);
            menu.findViewById(R.id.item_center_meals).performClick();
            SelectPhotoActivity album = DakaApp.front(mHost, SelectPhotoActivity.class);
            File photo = new File(album.getCacheDir(), "lunch.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Answers the way the album screen would, with the picked file's path under the extra
            // that the caller reads.
            album.setResult(PhotoSelectFragment.FROM_MESSAGE, new Intent().putExtra("com.sylalin.app.intent.extra.multialbum.imagepath", photo.getPath()));
            album.finish();

            String done = StartHost.app().getString(R.string.item_loft_center_sign_success);
            // Allows up to 20 s for the upload and the check-in before the success toast.
            assertTrue(mHost.runUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 20000));
            // Lunch (meal 2) is now refused, which shows the picked photo was checked in as lunch.
            assertEquals(StartHost.app().getString(R.string.tip_already_daka_lunch), mealCheckIn("x", 2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The first breakfast photo of this member in the meals list, or null. */
    private static String breakfastOf(ListView list, String userId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // The list can hold rows that are not DakaRecord, so those rows are skipped; a member
            // with an empty breakfast list doesn't match either.
            if (row instanceof DakaRecord && userId.equals(((DakaRecord) row).getUserId())
                    && ((DakaRecord) row).getBreakfast() != null && !((DakaRecord) row).getBreakfast().isEmpty()) {
                return ((DakaRecord) row).getBreakfast().get(0);
            }
        }
        return null;
    }
}
