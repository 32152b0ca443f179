/*
 * Runs the account jobs end to end. setUp starts the test servers and resets the process state;
 * each test then launches the app through its own StartHost and drives the login fragments,
 * registration, password recovery, profile and settings screens with clicks, typed text and
 * synthetic touches. The helpers chain: openLoginPage leads to openCoachLoginPage, and logInOn and
 * openMainScreen end on Loft. register also ends on Loft, typing the SMS code read from the
 * server's store, and saveBodyData builds on openBodyDataAsWoman. Outcomes are checked on screen,
 * in toasts, in PsPushUserData, and on the server through the PsAuthenServiceL requests of
 * tryLogin and profile, which wait through the host's runUntil.
 */
package com.sylalin.app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnefen.renyuxian.ui.account.CreateUserInfoActivity;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.daka.display.fragment.sport.AerobicExerciseActivity;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.account.loginfragment.CocahLoginFragment;
import com.sylalin.app.ui.account.loginfragment.CustomLoginFragment;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.upgrade.UpgradeVesionService;
import com.sylalin.app.ui.weight.WeightGraphicActivity;
import com.sylalin.app.ui.weight.WeightMachineActivity;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.base.SlipButton;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import utan.renyuxian.R;
import utan.renyuxian.ShadowNativeMemoryChunk;
import utan.renyuxian.StartHost;

/**
 * The account jobs, each run from the app's start as a user would: login, register and find
 * password with an SMS code, the profile set-up with its BMI, profile editing, and log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowNativeMemoryChunk.class)
public class StartAccountTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * A fresh host for each test, as JUnit makes a new instance per test method.
     */
    private final StartHost mHost = new StartHost();

    @Before
    public void setUp() throws Exception {
        StartHost.startServers();
        StartHost.resetProcessState();
        StartHost.registerBundledVideo();
        // Set last, after the process reset, so nothing in the reset comes after it before launch.
        PsPushUserData.setIsFristOpenApp(false);
    }

    @After
    public void tearDown() throws Exception {
        mHost.finishAll();
        // Reset again once the screens are finished, so the state this test left is gone before
        // the end-of-test rule runs.
        StartHost.resetProcessState();
    }

    /** Starts the app without a stored login and opens the user login page over the video. */
    private View openLoginPage() {
        mHost.launch();
        Activity login = mHost.runToRest(3000, 60000);
        assertEquals(LoginActivity.class, login.getClass());
        // The login button adds the user login fragment to the same activity, so the page is
        // looked up among that activity's fragments.
        login.findViewById(R.id.login).performClick();
        mHost.runToRest(300, 2000);
        return pageOf(login, CustomLoginFragment.class);
    }

    private static View pageOf(Activity login, Class<? extends Fragment> type) {
        // The first fragment of the given type gives the page; with none, the AssertionError names
        // the missing type.
        for (Fragment f : ((LoginActivity) login).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no login page " + type.getSimpleName());
    }

    /** Opens the coach login page (the login page's version switch). */
    private View openCoachLoginPage() {
        openLoginPage();
        // The version switch is on the activity, and the coach fragment is then looked up in the
        // same fragment manager.
        mHost.front().findViewById(R.id.login_version).performClick();
        mHost.runToRest(300, 2000);
        return pageOf(mHost.front(), CocahLoginFragment.class);
    }

    /** Starts the app and logs in on the login page: the main screen. */
    private Activity openMainScreen(String account, String password) {
        return logInOn(openLoginPage(), account, password);
    }

    /** Types the account and password on a login page and logs in: the main screen. */
    private Activity logInOn(View page, String account, String password) {
        ((EditText) page.findViewById(R.id.et_user_name)).setText(account);
        ((EditText) page.findViewById(R.id.et_user_pwd)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
        // A successful login ends on Loft; a failed one leaves the login activity in front and
        // fails here.
        Activity loft = mHost.runToRest(3000, 30000);
        assertEquals(Loft.class, loft.getClass());
        return loft;
    }

    /** Opens the my-page tab and waits until it is shown. */
    private Activity openMyPage(Activity loft) {
        loft.findViewById(R.id.rl_tab05).performClick();
        // The settings button exists only once the my-page tab has been built, so its presence
        // shows the tab is up.
        assertTrue(mHost.runUntil(() -> loft.findViewById(R.id.btn_setting) != null, 10000));
        return loft;
    }

    /** The server's answer to a login, through the app's request: 0 when it accepts. */
    private int tryLogin(String account, String password) {
        // -1 means no answer yet: the wait ends on any status the server sends, 0 or more.
        final int[] status = {-1};
        PsAuthenServiceL.Login(account, password, (isSuccess, data) -> status[0] = isSuccess);
        assertTrue(mHost.runUntil(() -> status[0] >= 0, 10000));
        return status[0];
    }

    /** The profile the server keeps of a user, through the app's request. */
    private User profile(String userId) {
        // The data is cast to User, so an answer carrying another type fails the test here.
        final Object[] result = {null};
        PsAuthenServiceL.getUserProfile(userId, (isSuccess, data) -> result[0] = data);
        assertTrue(mHost.runUntil(() -> result[0] != null, 10000));
        return (User) result[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private boolean toastShown(String text) {
        // Compares with the latest toast only, so an earlier toast with the same text no longer
        // counts once another has come after it.
        return mHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void loginShowsItsMessagesThenOpensTheMainScreen() {
        View page = openLoginPage();
        EditText name = (EditText) page.findViewById(R.id.et_user_name);
        EditText password = (EditText) page.findViewById(R.id.et_user_pwd);
        View login = page.findViewById(R.id.btn_login);

        login.performClick();
        assertTrue(toastShown(StartHost.app().getString(R.string.login_name_unnull)));

        name.setText("13800000003");
        password.setText("not-my-password");
        login.performClick();
        // A wrong password leaves the login activity in front.
        assertTrue(toastShown("Wrong account or password"));
        assertEquals(LoginActivity.class, mHost.front().getClass());

        password.setText("student123");
        login.performClick();
        assertEquals(Loft.class, mHost.runToRest(3000, 30000).getClass());
        // The right password signs in as the student, user id 3 on the test server.
        assertEquals("3", PsPushUserData.getUserId());
    }

    @Test
    public void weChatLoginSaysWeChatIsMissing_coachLogsInOnTheCoachPage() {
        View page = openCoachLoginPage();
        // The WeChat button is taken from the user page while the coach page is open, as both
        // fragments sit in the same manager; with no WeChat on the test platform the low-version
        // toast appears.
        pageOf(mHost.front(), CustomLoginFragment.class).findViewById(R.id.iv_wx_btn).performClick();
        assertTrue(toastShown(StartHost.app().getString(R.string.weichat_version_low)));

        // Logs in on the coach page itself; the coach is user id 1.
        Activity loft = logInOn(page, "13800000001", "coach123");
        assertEquals("1", PsPushUserData.getUserId());
        // the main screen fetched the coach's profile: the classes tab lists the classes
        assertTrue(mHost.runUntil(() -> "165".equals(PsPushUserData.getUser().getHeight()), 10000));
        loft.findViewById(R.id.rl_tab01).performClick();
        assertTrue(mHost.runUntil(() -> StartHost.visibleTexts(loft).contains("Spring slim class"), 10000));
        assertEquals(Loft.class, mHost.front().getClass());
    }

    @Test
    public void signInLoadsTheProfileAndWeights_classesScaleSportAndCurveOpen() {
        Activity loft = openMainScreen("13800000003", "student123");
        // Waits for the profile fetch: height 160 is the student's on the test server.
        assertTrue(mHost.runUntil(() -> "160".equals(PsPushUserData.getUser().getHeight()), 10000));
        loft.findViewById(R.id.rl_tab01).performClick();
        assertTrue(mHost.runUntil(() -> StartHost.visibleTexts(loft).contains("Spring slim class"), 10000));
        assertEquals(Loft.class, mHost.front().getClass());

        // Each tile opens its own screen, which is closed before the next tile so the menu is
        // opened again from Loft.
        assertEquals(WeightMachineActivity.class, centreTile(loft, R.id.item_center_weight).getClass());
        // the scale screen starts from the newest of the server's weighings
        assertEquals(67.2f, WeightFunctionRepository.getNewWeightByWeightIdDesc().getWeight(), 0.001f);
        mHost.front().finish();
        assertEquals(AerobicExerciseActivity.class, centreTile(loft, R.id.item_center_sports).getClass());
        mHost.front().finish();
        // the curve shows the server's weighings of March 2024, not the sample
        Activity curve = centreTile(loft, R.id.item_center_weight_graphic);
        assertEquals(WeightGraphicActivity.class, curve.getClass());
        assertEquals("2024-03", ((TextView) curve.findViewById(R.id.tv_weight_graphic_time)).getText().toString());
        assertEquals(View.GONE, curve.findViewById(R.id.ll_graphic_sample).getVisibility());
    }

    /**
     * Opens the centre menu, gives its window the focus as a phone does (which fills in its
     * tiles), stops its endless animations, which Robolectric's frames never finish, taps a tile
     * and returns the screen it opens.
     */
    private Activity centreTile(Activity loft, int tile) {
        // Lets the main screen settle before the centre tab is tapped; the menu that opens is then
        // the latest dialog.
        mHost.runToRest(1000, 10000);
        loft.findViewById(R.id.rl_tab03).performClick();
        mHost.runToRest(300, 2000);
        Dialog menu = ShadowDialog.getLatestDialog();
        StartHost.stopAnimations(menu.getWindow().getDecorView());
        menu.findViewById(tile).performClick();
        return mHost.runToRest(1000, 10000);
    }

    @Test
    public void coachApplication_needsAName_uploadsTheCertificate_andIsSent() throws Exception {
        openCoachLoginPage().findViewById(R.id.ll_regist_teacher).performClick();
        Activity apply = mHost.runToRest(1000, 10000);
        assertEquals(RegisterTeacherActivity.class, apply.getClass());
        // Submitting with no name gives the toast the form shows for a missing name.
        apply.findViewById(R.id.submit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.tv_name, "Zhao Min");
        type(apply, R.id.tv_connect_way, "13900000022");
        type(apply, R.id.tv_weixi, "zhaomin");
        // The first add-image button opens a picker screen; the test gives the picker's answer
        // itself by writing a 40 × 30 PNG to the cache and setting its path as the result.
        apply.findViewById(R.id.btn_add_img01).performClick();
        Activity picker = mHost.runToRest(500, 5000);
        File certificate = new File(apply.getCacheDir(), "certificate.png");
        try (FileOutputStream out = new FileOutputStream(certificate)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the album picker gives back for the first certificate
        picker.setResult(RegisterTeacherActivity.FROM_REGISTER_IMG_FRIST,
                new Intent().putExtra("com.sylalin.app.intent.extra.multialbum.imagepath", certificate.getPath()));
        // Finishing the picker hands the result to the form, which then shows the second add-image
        // button.
        picker.finish();
        View second = apply.findViewById(R.id.btn_add_img02);
        assertTrue(mHost.runUntil(second::isShown, 10000));

        apply.findViewById(R.id.submit).performClick();
        // The application is sent with the certificate, and the form finishes.
        assertTrue(toastShown("申请提交成功"));
        assertTrue(apply.isFinishing());
    }

    /** Starts the app and registers the mobile with its SMS code: the main screen. */
    private Activity register(String mobile, String password) {
        mHost.launch();
        mHost.runToRest(3000, 60000).findViewById(R.id.register).performClick();
        Activity register = mHost.runToRest(1000, 10000);
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.et_account, mobile);
        register.findViewById(R.id.btn_captcha).performClick();
        // The SMS request is awaited by polling the server's store for this mobile, and the code
        // found there is typed in as a user would type the SMS.
        assertTrue(mHost.runUntil(() -> StartHost.server().getStore().smsCodeFor(mobile) != null, 10000));
        type(register, R.id.et_captcha, StartHost.server().getStore().smsCodeFor(mobile));
        type(register, R.id.reg_et_pwd, password);
        register.findViewById(R.id.btn_submit).performClick();

        Activity loft = mHost.runToRest(3000, 30000);
        assertEquals(Loft.class, loft.getClass());
        return loft;
    }

    @Test
    public void registerWithSmsCodeOpensTheMainScreen() {
        register("13900000011", "slim2024");
        // A new login with the same password succeeds, so the account exists on the server.
        assertEquals(0, tryLogin("13900000011", "slim2024"));
    }

    @Test
    public void findPasswordSetsTheNewOne_withWhichTheLoginThatFollowsSignsIn() {
        View page = openLoginPage();
        ((EditText) page.findViewById(R.id.et_user_name)).setText("13800000004");
        // The account typed on the login page is carried into FindPwdActivity.
        page.findViewById(R.id.btn_forget_password).performClick();
        Activity find = mHost.runToRest(1000, 10000);
        assertEquals(FindPwdActivity.class, find.getClass());
        assertEquals("13800000004", ((TextView) find.findViewById(R.id.et_account)).getText().toString());

        find.findViewById(R.id.btn_captcha).performClick();
        assertTrue(mHost.runUntil(() -> StartHost.server().getStore().smsCodeFor("13800000004") != null, 10000));
        type(find, R.id.et_captcha, StartHost.server().getStore().smsCodeFor("13800000004"));
        type(find, R.id.reg_et_pwd, "newpass44");
        find.findViewById(R.id.btn_submit).performClick();

        // With the new password set, the app returns to LoginActivity, whose user page then signs
        // in with it.
        Activity login = mHost.runToRest(3000, 30000);
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.login).performClick();
        mHost.runToRest(300, 2000);
        logInOn(pageOf(login, CustomLoginFragment.class), "13800000004", "newpass44");
    }

    /**
     * A new user has no class: the save needs the customer service, whom the app learns of from
     * the greeting the server sends when the main screen asks for one.
     */
    @Test
    public void newUserSavesTheBodyDataWithTheCustomerServiceOfTheGreeting() {
        Activity info = saveBodyData(register("13912345678", "slim2024"));

        // 62 / 1.62^2 = 23.6: shown rounded, in the normal band
        assertEquals("BMI 24", ((TextView) info.findViewById(R.id.tv_bmi_value)).getText().toString());
        // tv_bmi_band_2 is the band selected for a BMI of 23.6.
        assertTrue(info.findViewById(R.id.tv_bmi_band_2).isSelected());
        // The saved profile is read back from the server, not from the app's own copy.
        User saved = profile(PsPushUserData.getUserId());
        assertEquals("162", saved.getHeight());
        assertEquals("62", saved.getWeight());
        assertEquals("47", saved.getTarget_weight());
        // the age page was left at the 22 it shows
        assertEquals(22, DateUtils.getBirthday2Age(saved.getBirthday()));
        // The customer service's name comes from the greeting the server sent, shown on the saved
        // screen.
        assertEquals("Mimi", ((TextView) info.findViewById(R.id.textMimiName)).getText().toString());
    }

    /**
     * Opens the body-data screen from the classes tab, answers woman, 162 cm, 62 kg, a target
     * of 47 kg and the age it opens at, saves, and waits for the BMI panel: the screen.
     */
    private Activity saveBodyData(Activity loft) {
        // Each drag of 80 px moves its ruler two marks of 40 px, raising the value by 2 from where
        // the page opens.
        Activity info = openBodyDataAsWoman(loft);
        View next = info.findViewById(R.id.btnNext);
        drag(info.findViewById(R.id.wheelSelectHeight), 80);           // 160 -> 162 cm
        tap(next);
        drag(info.findViewById(R.id.wheelSelectWeight), 80);           // 60 -> 62 kg
        tap(next);
        drag(info.findViewById(R.id.wheelSelectTargetWeight), 80);     // 45 -> 47 kg
        tap(next);                                                     // age
        // The fourth Next saves; the BMI panel awaited below is the sign of the save.
        tap(next);                                                     // save
        View bmiPanel = info.findViewById(R.id.svBmi);
        assertTrue(mHost.runUntil(bmiPanel::isShown, 10000));
        return info;
    }

    /** Opens the body-data screen from the classes tab and answers woman: the height page. */
    private Activity openBodyDataAsWoman(Activity loft) {
        loft.findViewById(R.id.rl_tab01).performClick();
        Activity info = mHost.runToRest(1000, 10000);
        assertEquals(CreateUserInfoActivity.class, info.getClass());
        View next = info.findViewById(R.id.btnNext);
        // Waits for Next to show before any tap.
        assertTrue(mHost.runUntil(next::isShown, 10000));
        tap(info.findViewById(R.id.btnSexWoman));
        tap(next);
        return info;
    }

    /** A tap, then the moment before the next one. */
    private void tap(View view) {
        view.performClick();
        // Half a second between taps lets each page change before the next tap.
        mHost.idle(500);
    }

    /** A slow finger drag to the left by dx pixels. */
    private void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at the view's centre, moves in one step a second later, then lifts
        // another second on: a slow drag.
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x - dx, y, 0));
    }

    /** A finger that runs the height ruler past its lowest mark, and on a little, stops at 100 cm. */
    @Test
    public void heightRulerStopsAtItsLowestMark() {
        // A newly registered user opens the body-data screen on the height page at 160 cm.
        Activity info = openBodyDataAsWoman(register("13912345670", "slim2024"));

        // 160 cm is 60 marks of 40 px above 100 cm: the finger goes right by 70 marks, then
        // 24 px (over half a mark) more before it lifts
        View wheel = info.findViewById(R.id.wheelSelectHeight);
        long t = SystemClock.uptimeMillis();
        int x = wheel.getWidth() / 2;
        int y = wheel.getHeight() / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 2800 px is 70 marks of 40 px, ten beyond the 60 marks down to 100 cm.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + 2800, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x + 2824, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x + 2824, y, 0));
        // Despite the overshoot, the label stays at the lowest mark.
        assertEquals("100cm", ((TextView) info.findViewById(R.id.btnHeight)).getText().toString());
    }

    @Test
    public void editedNicknameAndLocationAreSaved() {
        Activity loft = openMainScreen("13800000003", "student123");
        openMyPage(loft).findViewById(R.id.tv_user_name).performClick();
        Activity edit = mHost.runToRest(1000, 10000);
        assertEquals(EditUserProfileDetailActivity.class, edit.getClass());

        // the location: a GPS fix, which the server keeps; the test platform's geocoder knows no
        // place, for which the app says it could not get the address
        shadowOf(StartHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) edit.getSystemService(Context.LOCATION_SERVICE);
        // The permission is granted and the GPS provider enabled before the tap, so the app can
        // ask for the fix simulated after it.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        edit.findViewById(R.id.iv_location).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf(gps).simulateLocation(fix);
        assertTrue(toastShown("获取地理位置失败"));
        // Each poll asks the server for the profile afresh, until the kept latitude matches the
        // fix exactly.
        assertTrue(mHost.runUntil(() -> profile("3").getLatitude() == 30.27, 10000));

        type(edit, R.id.et_name, "Fang W.");
        // The right-hand button saves the name and returns to the main screen.
        edit.findViewById(R.id.btn_right).performClick();
        assertEquals(Loft.class, mHost.runToRest(1000, 10000).getClass());
        assertEquals("Fang W.", PsPushUserData.getUser().getRealName());
        // Both the app's user data and the server's profile carry the new name.
        assertEquals("Fang W.", profile("3").getRealName());
    }

    @Test
    public void coachSettings_autoReplyAndShareSwitchAreSaved_cacheIsCleaned() throws Exception {
        Activity loft = logInOn(openCoachLoginPage(), "13800000001", "coach123");
        loft.findViewById(R.id.rl_tab05).performClick();
        mHost.runToRest(500, 5000);
        loft.findViewById(R.id.setting).performClick();
        Activity settings = mHost.runToRest(1000, 10000);
        assertEquals(SettingActivity.class, settings.getClass());

        // the coach's auto reply is on: off, then on again with a new text
        View autoReply = settings.findViewById(R.id.sb_autoreply_select);
        // The coach starts with the auto reply on.
        assertTrue(((SlipButton) autoReply).isChecked());
        // Off first, confirmed by the close toast; on again opens a dialog for the reply text.
        tapSwitch(autoReply);
        assertTrue(toastShown(settings.getString(R.string.close_autoreply_setting_success)));
        tapSwitch(autoReply);
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_autoreply_txt)).setText("Back at 8 pm");
        // Confirming the dialog saves the text, which the app's user data then holds.
        reply.findViewById(R.id.tv_setauto_ok).performClick();
        assertTrue(toastShown(settings.getString(R.string.autoreply_setting_success)));
        assertEquals("Back at 8 pm", PsPushUserData.getUser().getReplyContent());

        // The share switch is read first, so the check holds whichever way it started.
        boolean secret = PsPushUserData.isInfoScrete();
        tapSwitch(settings.findViewById(R.id.sb_select));
        assertTrue(toastShown(settings.getString(R.string.setteing_success)));
        assertEquals(!secret, PsPushUserData.isInfoScrete());

        File cached = new File(settings.getCacheDir(), "page.bin");
        // 200000 zero bytes in the cache: 200000 / 1048576 = 0.19 MB, the size the reopened
        // settings must show.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[200000]);
        }
        // Settings are reopened so the cache size text is read with the new file present.
        settings.finish();
        loft.findViewById(R.id.setting).performClick();
        Activity again = mHost.runToRest(1000, 10000);
        TextView cache = (TextView) again.findViewById(R.id.tv_clean_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().contains("0.19M"));
        again.findViewById(R.id.rl_clean_cache_layout).performClick();
        // Confirming the clean empties the cache: the size falls to 0.00M and the file is gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mHost.runUntil(() -> cache.getText().toString().contains("0.00M"), 3000));
        assertFalse(cached.exists());
    }

    /** A tap on an on/off switch (it turns on the finger's lift). */
    private static void tapSwitch(View view) {
        // Down and up at the same point 100 ms apart, with no move in between: a tap, not a slide.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void remarkNameForAClassmateIsSaved() {
        openMainScreen("13800000003", "student123");
        // The classmate's profile, user 4, is fetched from the server and opened as a user page.
        SylalinApplication.getInstance().gotoUserDetail(profile("4"));
        Activity page = mHost.runToRest(1000, 10000);
        assertEquals(UserDetailActivity.class, page.getClass());
        // On another user's page, the name opens RemarkActivity.
        page.findViewById(R.id.tv_user_name).performClick();
        Activity remark = mHost.runToRest(1000, 10000);
        assertEquals(RemarkActivity.class, remark.getClass());

        type(remark, R.id.tv_remark, "Runner Li");
        remark.findViewById(R.id.btn_done).performClick();
        assertTrue(mHost.runUntil(remark::isFinishing, 10000));
        // The server keeps the remark for that user.
        assertEquals("Runner Li", profile("4").getRemarkName());
    }

    @Test
    public void versionCheckOffersTheUpdate_whoseServiceHandsItToTheDownloader() {
        Activity loft = openMainScreen("13800000003", "student123");
        openMyPage(loft).findViewById(R.id.btn_setting).performClick();
        Activity settings = mHost.runToRest(1000, 10000);
        settings.findViewById(R.id.rl_version_check_layout).performClick();
        // The version check answers with an offer dialog; its positive button starts the upgrade
        // service.
        assertTrue(mHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mHost.idle(200);
        Intent start;
        // Started services are taken off the list in order until the upgrade service, skipping any
        // the app started before it.
        do {
            start = shadowOf(StartHost.app()).getNextStartedService();
        } while (!UpgradeVesionService.class.getName().equals(start.getComponent().getClassName()));

        // the service as Android runs it; the phone's downloader takes the package and finishes
        Robolectric.buildService(UpgradeVesionService.class, start).create().startCommand(0, 1);
        DownloadManager system = (DownloadManager) StartHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // the id is stored just after the enqueue, on the service's worker
        assertTrue(mHost.runUntil(() -> new PreferencesUtils("download_id").getLong("downloadid", -1) != -1, 10000));
        DownloadManager.Request download = shadowOf(system).getRequest(
                new PreferencesUtils("download_id").getLong("downloadid", -1));
        // The download asks for the package at the test server's files path.
        assertEquals(StartHost.server().url() + "/files/renyuxian.apk", shadowOf(download).getUri().toString());
        // Marks the download done, as the downloader would; the service's stop broadcast is then
        // awaited for up to a minute.
        shadowOf(download).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(mHost.runUntil(() -> shadowOf(StartHost.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.sylalin.app.ui.upgrade.stopService".equals(i.getAction())), 60000));
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() {
        Activity loft = openMainScreen("13800000003", "student123");
        openMyPage(loft).findViewById(R.id.btn_setting).performClick();
        Activity settings = mHost.runToRest(1000, 10000);
        assertEquals(SettingActivity.class, settings.getClass());

        settings.findViewById(R.id.btn_exit).performClick();
        assertEquals(LoginActivity.class, mHost.runToRest(1000, 10000).getClass());
        // Logging out clears the token and the user id to empty strings, and the app is back on
        // the login screen.
        assertEquals("", PsPushUserData.getYRToken());
        assertEquals("", PsPushUserData.getUserId());
    }
}
