/*
 * Signs a new user in for each store test and drives the app's screens the way a user would. The
 * constructor starts the servers, points AmsSession at them, then runs start-up, the registration
 * SMS request, registration and login in that order, waiting for each callback to report 0 before
 * sending the next. Every wait and every click runs through mHost's runUntil loop: waits fail
 * after 15 seconds, and clicks and taps run the loop for another 200 ms so the work they post gets
 * done. The static helpers measure and lay out a window at display size and search it for exact
 * text. addToCart, addAddress and fillAddress build whole screen flows from these helpers.
 */
package com.sylalin.app.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.usercenter.AddNewUserAddressActivity;
import com.sylalin.app.ui.usercenter.UserAddressActivity;
import com.sylalin.db.repository.base.ProductOrderRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The store tests' way into the app: the stand-in servers, a new signed-in user, and the screens
 * as the app starts them, driven through their views (StartHost runs the app).
 */
final class StoreHarness {

    /**
     * Starts the activities, reports the one in front and runs the main loop; waitFor, click, tap
     * and front all go through it.
     */
    final StartHost mHost = new StartHost();
    /**
     * Its url is what AmsSession talks to, and its store supplies the registration SMS code and,
     * in the tests, the server-side order counts.
     */
    final Server mServer;

    /** The signed-in user, new for each test, so no test sees another's cart, orders or coupons. */
    final String mUserId;

    StoreHarness() throws Exception {
        // The servers must be running before AmsSession.setServer reads their url on the next
        // line.
        mServer = StartHost.startServers();
        // earlier tests of this process may have pointed the app at servers of their own
        AmsSession.setServer(mServer.url());
        StartHost.resetProcessState();
        // what the splash screen does: the web cookies, the start-up request; then a registration
        // and login as their screens send them
        CookieSyncManager.createInstance(StartHost.app());
        // Microseconds modulo 100000000 give at most eight digits, which %08d pads. For example,
        // 1234567 becomes "13901234567". Every run gives an 11-digit number that differs, so each
        // test registers afresh.
        String mobile = String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
        // One slot per step. Each stays -1 until its callback writes a code, and each waitFor
        // needs 0, so no step starts before the one before it has succeeded. A non-zero code ends
        // as a "timed out" failure.
        final int[] result = {-1, -1, -1, -1};
        PsAuthenServiceL.StartUp("", (code, data) -> result[0] = code);
        waitFor(() -> result[0] == 0);
        PsAuthenServiceL.GetPsUserSendSmsOfRegisterRequest(mobile, "register", (code, data) -> result[1] = code);
        waitFor(() -> result[1] == 0);
        // The SMS code is read from the server's store for this mobile, so the SMS request above
        // must have completed first.
        PsAuthenServiceL.PostPsUserRegisterRequest(mobile, "Li Lei", "secret1", mServer.getStore().smsCodeFor(mobile),
                (code, data) -> result[2] = code);
        waitFor(() -> result[2] == 0);
        PsAuthenServiceL.Login(mobile, "secret1", (code, data) -> result[3] = code);
        waitFor(() -> result[3] == 0);
        // Read only after login's callback has reported 0.
        mUserId = PsPushUserData.getUserId();
    }

    void waitFor(BooleanSupplier condition) {
        // runUntil returns false when 15000 ms pass without the condition holding, and assertTrue
        // turns that into a "timed out" failure.
        assertTrue("timed out", mHost.runUntil(condition, 15000));
    }

    Activity start(Class<? extends Activity> type, Intent intent) {
        // setClass changes the caller's intent in place and keeps its extras; only the component
        // is set.
        return mHost.start(intent.setClass(StartHost.app(), type));
    }

    /** Waits until an activity of the type is in front. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T front(Class<T> type) {
        // The isFinishing check skips an activity of the right type that is on its way out. The
        // cast is then safe, because the condition has just held.
        waitFor(() -> type.isInstance(mHost.front()) && !mHost.front().isFinishing());
        return (T) mHost.front();
    }

    /** A tap on a view the user can see and touch. */
    void click(View view) {
        // Fails the test here instead of letting performClick fire on a view a user could not
        // reach.
        assertTrue("not shown or not enabled: " + view, view.isShown() && view.isEnabled());
        view.performClick();
        // The condition is never true, so this simply runs the app for 200 ms and lets the
        // handlers and callbacks started by the click complete.
        mHost.runUntil(() -> false, 200);
    }

    /** Clicks the first view under root that shows the text. */
    void clickText(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        click(v);
    }

    static View find(View root, String text) {
        // Depth-first, parent before children, in child order, with a whole-text exact match.
        // isShown also checks ancestors, so nothing under a hidden group can match. The result is
        // null when no view matches.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layOut(Activity activity) {
        layOut(activity.getWindow().getDecorView());
    }

    private static void layOut(View root) {
        // Measures with EXACTLY at the display's pixel size, which the test config fixes, so views
        // get real sizes. AdapterViews create their rows and tap coordinates mean something only
        // after this.
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    static List<String> texts(Activity activity) {
        return StartHost.visibleTexts(activity);
    }

    boolean shows(Activity activity, String text) {
        // A substring match over StartHost.visibleTexts, unlike find's exact whole-text match.
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the dialog in front with its positive button. */
    void confirm() {
        // The latest AlertDialog Robolectric recorded; it must still be showing, or the assertion
        // fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** A finger put down and lifted at a point of the view. */
    void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, with no meta state. They go straight to the
        // view, so x and y are in the view's own coordinates.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        mHost.runUntil(() -> false, 200);
    }

    /** Taps the list row (the clickable view) that shows the text. */
    void tapRowOf(Activity activity, String text) {
        // Lays out first so that list rows exist and report isShown.
        layOut(activity);
        View v = find(activity.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text, v != null);
        // Climbs from the view holding the text to the nearest ancestor with a click listener, so
        // the click lands on the row and not on its label.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The row of a list (its item view) that shows the text. */
    static View rowOf(AdapterView<?> list, String text) {
        // Only the rows the layout created are children, so a row past the visible height is not
        // searched.
        layOut(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The product's detail screen: the values picked in the popup, more of it, add to the cart. */
    void addToCart(String productId, int more, String... values) {
        // The count before the add, so the wait below needs exactly this add to have stored a row.
        int rows = ProductOrderRepository.getAllProductOrders().size();
        SylalinApplication.getInstance().gotoProductDetail(productId);
        ProductDetailActivity detail = front(ProductDetailActivity.class);
        // btn_cart_again becomes enabled once the detail has loaded; the attribute popup is opened
        // only after that.
        waitFor(() -> detail.findViewById(R.id.btn_cart_again).isEnabled());
        click(detail.findViewById(R.id.rl_standard));
        // The popup that the rl_standard click opened, taken from the application shadow's latest
        // popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String value : values) {
            clickText(popup, value);
        }
        // Each rl_plus click raises the quantity by one; with more 0 the popup's own count is
        // kept.
        for (int i = 0; i < more; i++) {
            click(popup.findViewById(R.id.rl_plus));
        }
        click(popup.findViewById(R.id.btn_cart));
        waitFor(() -> ProductOrderRepository.getAllProductOrders().size() > rows);
        // Finishing the detail keeps it from staying in front for the next front() call.
        detail.finish();
    }

    /** The address list's new address: name, phone, Beijing from the picker, street; saved. */
    void addAddress(String street, String idCard) {
        // The address list must already be in front, for example after the order confirm's address
        // bar was clicked.
        UserAddressActivity list = front(UserAddressActivity.class);
        click(list.findViewById(R.id.btn_add_address));
        AddNewUserAddressActivity editor = front(AddNewUserAddressActivity.class);
        fillAddress(editor, "Li Lei", street, idCard);
        // top_bar_right saves the address; callers then wait for the list to be in front again.
        click(editor.findViewById(R.id.top_bar_right));
    }

    /** Types the fields of the address editor and picks Beijing, Beijing on its wheels. */
    void fillAddress(AddNewUserAddressActivity editor, String name, String street, String idCard) {
        ((EditText) editor.findViewById(R.id.username_et)).setText(name);
        ((EditText) editor.findViewById(R.id.userphone_et)).setText("13800000004");
        ((EditText) editor.findViewById(R.id.detailaddress_et)).setText(street);
        ((EditText) editor.findViewById(R.id.usercid_et)).setText(idCard);
        // Opens the province and city wheels; the layout below gives them sizes so the tap
        // coordinates fall on rows.
        click(editor.findViewById(R.id.user_address_item));
        layOut(editor);
        // Beijing is the row above the middle one (Guangdong)
        View province = editor.findViewById(R.id.province);
        // A fifth of the height above the middle. For example, a 500 px wheel is tapped at y = 250
        // - 100 = 150.
        tap(province, province.getWidth() / 2f, province.getHeight() / 2f - province.getHeight() / 5f);
        View city = editor.findViewById(R.id.city);
        // The middle row of the city wheel, taken once the province is picked.
        tap(city, city.getWidth() / 2f, city.getHeight() / 2f);
        // Confirms the pick reached the editor's city label.
        assertEquals("Beijing", ((TextView) editor.findViewById(R.id.user_address_city)).getText().toString());
    }
}
