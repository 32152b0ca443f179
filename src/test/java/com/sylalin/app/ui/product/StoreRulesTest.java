/*
 * Tests the store's rules through the running app's screens: the cart total follows the checked
 * rows and the all-check box, the address editor refuses empty fields and bad ID card numbers, and
 * a product taken off sale during checkout comes back marked in the cart. Each test gets a fresh
 * StoreHarness in signIn, drives screens through its helpers and checks visible text, the latest
 * toast, the local order table or the server's store. close finishes every activity before the
 * endOfTest rule runs its own end.
 */
package com.sylalin.app.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.ui.usercenter.AddNewUserAddressActivity;
import com.sylalin.app.ui.usercenter.UserAddressActivity;
import com.sylalin.db.repository.base.ProductOrderRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StoreShelf;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The rules the store's jobs rest on: the cart's total of the checked rows, the address editor's
 * checks (empty fields, the ID card number) and the marking of products the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = SylalinApplication.class)
public class StoreRulesTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Made anew before each test, so no screen state carries over from one test to the next.
     */
    private StoreHarness mApp;

    @Before
    public void signIn() throws Exception {
        mApp = new StoreHarness();
    }

    @After
    public void close() {
        // Finishing every activity here lets the endOfTest rule, which wraps this method, see an
        // app with nothing open.
        mApp.mHost.finishAll();
    }

    /**
     * Reads the expected text from the app's resources, so the assertions follow the resources in
     * use and not a copied literal.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void cartTotal_isTheSumOfTheCheckedRows() {
        // Two rows go into the cart; once loaded, both are checked and together come to ¥268.00.
        mApp.addToCart("1", 0, "Vanilla");
        mApp.addToCart("2", 0, "White", "Basic");
        SylalinApplication.getInstance().gotoShoppingCar();
        ShoppingCartActivity cart = mApp.front(ShoppingCartActivity.class);
        TextView total = cart.findViewById(R.id.tv_priceTotal);
        ListView rows = ((PullToRefreshListView) cart.findViewById(R.id.lv_order)).getRefreshableView();
        // The cart fills in after the app runs, so the total is polled and not read at once.
        mApp.waitFor(() -> "¥268.00".equals(total.getText().toString()));

        // Unchecking the scale row leaves only the other row counted: 268.00 − 199.00 = 69.00, so
        // that row is ¥69.00. The all-check box must drop as soon as any row is unchecked.
        mApp.click(StoreHarness.rowOf(rows, "Body-fat scale").findViewById(R.id.rl_cb_left));
        assertEquals("¥69.00", total.getText().toString());
        assertTrue(!((CheckBox) cart.findViewById(R.id.cb_allcheck)).isChecked());
        // Checking the row again restores the full sum, and with every row checked the all-check
        // box is set again.
        mApp.click(StoreHarness.rowOf(rows, "Body-fat scale").findViewById(R.id.rl_cb_left));
        assertEquals("¥268.00", total.getText().toString());
        assertTrue(((CheckBox) cart.findViewById(R.id.cb_allcheck)).isChecked());

        // the all-check box then clears every row, and checks them all again
        mApp.click(cart.findViewById(R.id.cb_allcheck));
        assertEquals("¥0.00", total.getText().toString());
        mApp.click(cart.findViewById(R.id.cb_allcheck));
        assertEquals("¥268.00", total.getText().toString());
        assertTrue(((CheckBox) cart.findViewById(R.id.cb_allcheck)).isChecked());
    }

    @Test
    public void addressEditor_refusesEmptyFieldsAndWrongIdCards() {
        mApp.start(UserAddressActivity.class, new Intent());
        mApp.click(mApp.front(UserAddressActivity.class).findViewById(R.id.btn_add_address));
        AddNewUserAddressActivity editor = mApp.front(AddNewUserAddressActivity.class);
        View save = editor.findViewById(R.id.top_bar_right);

        // The receiver name is left empty, and that is the check reported first.
        mApp.fillAddress(editor, "", "Road 5", "");
        mApp.click(save);
        assertEquals(string(R.string.edit_user_info_recevier_empty_hint), StoreHarness.toast());

        ((EditText) editor.findViewById(R.id.username_et)).setText("Li Lei");
        // a wrong check character, then a date that does not exist
        for (String wrong : new String[] {"110105194912310021", "110105194902300028"}) {
            ((EditText) editor.findViewById(R.id.usercid_et)).setText(wrong);
            // Each bad number must give the ID card hint and must leave the editor open.
            mApp.click(save);
            assertEquals(string(R.string.edit_user_idcard_error_hint), StoreHarness.toast());
            assertTrue(!editor.isFinishing());
        }

        ((EditText) editor.findViewById(R.id.usercid_et)).setText("11010519491231002x");
        mApp.click(save);
        // The editor closes only once the save has gone through, so the test waits for it before
        // reading the toast.
        mApp.waitFor(editor::isFinishing);
        assertEquals(string(R.string.save_info_success), StoreHarness.toast());
    }

    @Test
    public void productTheServerRefuses_isMarkedInTheCart() {
        // Product 1 is the one taken off sale below, and the only row in the cart.
        mApp.addToCart("1", 0, "Vanilla");
        SylalinApplication.getInstance().gotoShoppingCar();
        mApp.click(mApp.front(ShoppingCartActivity.class).findViewById(R.id.btn_gotopay));
        OrderPackActivity confirm = mApp.front(OrderPackActivity.class);
        mApp.click(confirm.findViewById(R.id.activity_address_bar));
        mApp.addAddress("Road 6", "");
        UserAddressActivity addresses = mApp.front(UserAddressActivity.class);
        // The new address shows up in the list only after the app reloads it, so the test waits
        // before tapping its row.
        mApp.waitFor(() -> mApp.shows(addresses, "Road 6"));
        mApp.tapRowOf(addresses, "Li Lei");
        mApp.front(OrderPackActivity.class);
        // Paying is enabled only once the order page has its address and data, so the product is
        // refused only at the moment of payment.
        mApp.waitFor(() -> confirm.findViewById(R.id.btn_pay_now).isEnabled());

        // the shop takes the shake off sale while the user looks at the order
        StoreShelf.setOnsale(mApp.mServer.getStore(), 1, false);
        // The finally block puts the product back on sale even when the wait below fails.
        try {
            mApp.click(confirm.findViewById(R.id.btn_pay_now));
            mApp.waitFor(confirm::isFinishing);
        } finally {
            StoreShelf.setOnsale(mApp.mServer.getStore(), 1, true);
        }
        assertEquals(string(R.string.order_data_has_failed), StoreHarness.toast());
        // The refusal is stored on the local order row as state -2.
        assertEquals(-2, ProductOrderRepository.getAllProductOrders().get(0).getProductState().intValue());
        // The server holds no order for this user, so the refusal created nothing there.
        assertEquals(0, StoreShelf.orderCount(mApp.mServer.getStore(), mApp.mUserId));

        SylalinApplication.getInstance().gotoShoppingCar();
        ShoppingCartActivity cart = mApp.front(ShoppingCartActivity.class);
        ListView rows = ((PullToRefreshListView) cart.findViewById(R.id.lv_order)).getRefreshableView();
        View shake = StoreHarness.rowOf(rows, "Meal shake");
        // A refused row shows the order_state text where its price would be, and hides its check
        // box, so it cannot be counted in the total.
        assertEquals(string(R.string.order_state), ((TextView) shake.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(!shake.findViewById(R.id.cb_left).isShown());
    }
}
