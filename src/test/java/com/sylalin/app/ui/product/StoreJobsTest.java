/*
 * Runs the store flows of the app through StoreHarness, which supplies the host, the server and
 * the user id, and its helpers for clicking, waiting and text lookup. storeTab opens the main
 * screen on the store tab, and placeOrder takes one product from cart to confirm to a chosen
 * payment and returns the server's order id. The tests check what the screens show against prices
 * and counts, then read the cart rows through ProductOrderRepository and the server's orders
 * through StoreShelf. Payments end unpaid, so orders stay cancellable from the order list and from
 * their detail.
 */
package com.sylalin.app.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.mvpPresenters.HuDongImpl;
import com.sylalin.app.ui.account.CouponActivity;
import com.sylalin.app.ui.account.UserDetailOrderActivity;
import com.sylalin.app.ui.broswer.BrowserActivity;
import com.sylalin.app.ui.broswer.OrderBrowerActivity;
import com.sylalin.app.ui.search.BrandDetailActivity;
import com.sylalin.app.ui.search.BrandSearchActivity;
import com.sylalin.app.ui.search.SpecailDetailActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.ui.tab.TabBrandFragment;
import com.sylalin.app.ui.usercenter.AddNewUserAddressActivity;
import com.sylalin.app.ui.usercenter.UserAddressActivity;
import com.sylalin.db.repository.base.CouponRepository;
import com.sylalin.db.repository.base.ProductOrderRepository;

import database.ProductOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StoreShelf;
import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The store's jobs, each from where the app starts it, against the stand-in server: the store tab
 * of the main screen, products, cart, order confirm and pay (the pay stand-ins answer unpaid),
 * orders, coupons and addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = SylalinApplication.class)
public class StoreJobsTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * Per-test harness giving access to the host (mHost), the server (mServer) and the signed-in
     * user's id (mUserId).
     */
    private StoreHarness mApp;

    @Before
    public void signIn() throws Exception {
        // A new harness is built before each test, so each test starts with its own host and
        // server.
        mApp = new StoreHarness();
    }

    @After
    public void close() {
        // Closes the activities the test left open.
        mApp.mHost.finishAll();
    }

    /** The main screen, on its tab 3 (the store) with the store's list loaded. */
    private TabBrandFragment storeTab() {
        Loft loft = (Loft) mApp.start(Loft.class, new Intent());
        // the main screen asks for the user's coupons first, as it does when it opens
        mApp.waitFor(() -> !CouponRepository.getAllCoupons().isEmpty());
        // the main screen opens on the square (after a moment); the user then taps the store
        mApp.mHost.runUntil(() -> false, 500);
        mApp.click(loft.findViewById(R.id.rl_tab04));
        TabBrandFragment tab = null;
        // Picks a TabBrandFragment among the added fragments. If there are several, the last one
        // wins.
        for (Fragment f : loft.getSupportFragmentManager().getFragments()) {
            tab = f instanceof TabBrandFragment ? (TabBrandFragment) f : tab;
        }
        assertTrue(tab != null);
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.sv_mall_main)).getRefreshableView();
        // The store list counts as loaded once it holds more than three rows.
        mApp.waitFor(() -> list.getAdapter().getCount() > 3);
        return tab;
    }

    @Test
    public void storeTab_adsSpecialsProducts_specialMarkedOnSale_buyNow() {
        TabBrandFragment tab = storeTab();
        Activity host = tab.getActivity();
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.sv_mall_main)).getRefreshableView();
        // the special holds the scale, for which the user has a coupon: the server's on-sale check
        mApp.waitFor(() -> StoreHarness.rowOf(list, "Body-fat scale").findViewById(R.id.iv_coupon).isShown());
        // The product rows appear alongside the specials.
        assertTrue(mApp.shows(host, "Meal shake"));

        // The buy-now button goes straight to order confirm with one cart row.
        mApp.click(host.findViewById(R.id.tv_hurry_bug));
        OrderPackActivity confirm = mApp.front(OrderPackActivity.class);
        assertTrue(mApp.shows(confirm, "Meal shake"));
        // Buy now adds exactly one local cart row.
        assertEquals(1, ProductOrderRepository.getAllProductOrders().size());
    }

    @Test
    public void specialDetail_fromTheStoreTab_showsItsCategories() {
        TabBrandFragment tab = storeTab();
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.sv_mall_main)).getRefreshableView();
        // The product picture in the special's row opens that special's detail.
        mApp.click(StoreHarness.rowOf(list, "Body-fat scale").findViewById(R.id.iv_product_facebook));
        SpecailDetailActivity special = mApp.front(SpecailDetailActivity.class);
        // The special's title marks that its detail has loaded. Its category and product are then
        // checked on the same screen.
        mApp.waitFor(() -> mApp.shows(special, "Spring special"));
        assertTrue(mApp.shows(special, "Scales"));
        assertTrue(mApp.shows(special, "Body-fat scale"));
    }

    @Test
    public void productList_andBrandSearch() {
        SylalinApplication.getInstance().gotoPruductAcitivty();
        BrandActivity brands = mApp.front(BrandActivity.class);
        // The product list shows both products before the test moves on.
        mApp.waitFor(() -> mApp.shows(brands, "Meal shake") && mApp.shows(brands, "Body-fat scale"));
        brands.finish();

        BrandSearchActivity search = (BrandSearchActivity) mApp.start(BrandSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.search_word)).setText("scale");
        // Clicking this button with the word typed runs the search and opens the results screen.
        mApp.click(search.findViewById(R.id.search_cancel));
        BrandDetailActivity found = mApp.front(BrandDetailActivity.class);
        mApp.waitFor(() -> mApp.shows(found, "Body-fat scale"));
        // The results hold only the product matching the word.
        assertTrue(!mApp.shows(found, "Meal shake"));
    }

    @Test
    public void productDetail_attributeQuantityAndAddOn_addedToCart() {
        SylalinApplication.getInstance().gotoProductDetail("1");
        ProductDetailActivity detail = mApp.front(ProductDetailActivity.class);
        mApp.waitFor(() -> mApp.shows(detail, "Shaker cup"));
        // Ticks the add-on inside the add-on block, which adds the shaker cup to the unit price.
        mApp.click(detail.findViewById(R.id.ll_appreciation).findViewById(R.id.ch_view));
        // Opens the attribute popup, taken here as the latest popup window.
        mApp.click(detail.findViewById(R.id.rl_standard));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Chocolate is attribute 12, as the stored row's first attribute id shows below.
        mApp.clickText(popup, "Chocolate");
        // One plus raises the quantity to 2.
        mApp.click(popup.findViewById(R.id.rl_plus));
        mApp.click(popup.findViewById(R.id.btn_cart));

        // The cart gets exactly one row, holding the product, attribute, count and prices.
        mApp.waitFor(() -> ProductOrderRepository.getAllProductOrders().size() == 1);
        ProductOrder row = ProductOrderRepository.getAllProductOrders().get(0);
        assertEquals(1, row.getProductId().intValue());
        assertEquals(12, row.getFirstAttrId().intValue());
        assertEquals(2, row.getProductNum().intValue());
        // 69 and the 15 of the shaker cup, twice
        assertEquals(84.0, row.getProductAgentPrice(), 0.001);
        assertEquals(168.0, row.getProductTotlePrice(), 0.001);
    }

    @Test
    public void productDetail_ofAProductWithoutPictures_opens() {
        SylalinApplication.getInstance().gotoProductDetail("3");
        ProductDetailActivity detail = mApp.front(ProductDetailActivity.class);
        // The test passes once the product's name shows. The product has no pictures.
        mApp.waitFor(() -> mApp.shows(detail, "Old tea (off sale)"));
    }

    @Test
    public void cart_changeCountDeleteAndCheckOut() {
        // Adds product 1 with the given attribute names. The 0 is passed through to
        // StoreHarness.addToCart unchanged.
        mApp.addToCart("1", 0, "Vanilla");
        mApp.addToCart("2", 0, "White", "Basic");
        SylalinApplication.getInstance().gotoShoppingCar();
        ShoppingCartActivity cart = mApp.front(ShoppingCartActivity.class);
        TextView total = cart.findViewById(R.id.tv_priceTotal);
        // 268 is the one shake at 69 plus the scale at 199, as the totals below work out.
        mApp.waitFor(() -> "¥268.00".equals(total.getText().toString()));
        ListView rows = ((PullToRefreshListView) cart.findViewById(R.id.lv_order)).getRefreshableView();

        // three shakes take the price table's 59
        View shake = StoreHarness.rowOf(rows, "Meal shake");
        // Only in edit mode do the row's plus, minus and count field take effect.
        mApp.click(shake.findViewById(R.id.btn_edit));
        mApp.click(shake.findViewById(R.id.btn_plus));
        mApp.click(shake.findViewById(R.id.btn_plus));
        // a cleared count takes no minus or plus until a number is typed again
        EditText count = shake.findViewById(R.id.et_price);
        count.setText("");
        // With the count empty, both the minus and the plus are ignored, so the field stays empty.
        mApp.click(shake.findViewById(R.id.rl_minus));
        mApp.click(shake.findViewById(R.id.btn_plus));
        assertEquals("", count.getText().toString());
        count.setText("3");
        // Finishing the edit applies the count: 3 × 59 = 177, plus the scale's 199, gives 376.
        mApp.click(shake.findViewById(R.id.btn_finish));
        assertEquals("¥376.00", total.getText().toString());

        // performLongClick returns true only if a handler took the long press, in this case the
        // delete dialog.
        assertTrue(StoreHarness.rowOf(rows, "Body-fat scale").performLongClick());
        mApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_del));
        assertEquals(1, ProductOrderRepository.getAllProductOrders().size());
        // Only the three shakes remain: 177.
        assertEquals("¥177.00", total.getText().toString());

        // Checkout carries only the remaining cart row to order confirm.
        mApp.click(cart.findViewById(R.id.btn_gotopay));
        OrderPackActivity confirm = mApp.front(OrderPackActivity.class);
        assertTrue(mApp.shows(confirm, "Meal shake"));
        assertTrue(!mApp.shows(confirm, "Body-fat scale"));
    }

    @Test
    public void checkOut_withAddressAndCoupon_orderStaysUnpaid_listedAndCancelled() {
        mApp.addToCart("2", 0, "Black", "Pro");
        SylalinApplication.getInstance().gotoShoppingCar();
        ShoppingCartActivity cart = mApp.front(ShoppingCartActivity.class);
        mApp.click(cart.findViewById(R.id.btn_gotopay));
        OrderPackActivity confirm = mApp.front(OrderPackActivity.class);
        // Opens the address list from confirm. The harness then adds an address there.
        mApp.click(confirm.findViewById(R.id.activity_address_bar));
        mApp.addAddress("Road 1", "");
        UserAddressActivity addresses = mApp.front(UserAddressActivity.class);
        ListView rows = addresses.findViewById(R.id.lv_address);
        mApp.waitFor(() -> rows.getAdapter().getCount() == 1);
        // Picking the new address returns to confirm, which then asks the server for the price
        // with postage.
        mApp.tapRowOf(addresses, "Li Lei");

        // the server's price: 259 and the scale's own postage of 15, then 30 off with the coupon
        mApp.front(OrderPackActivity.class);
        TextView total = confirm.findViewById(R.id.tv_total);
        // 259 plus 15 is 274. The total shows no decimals at this point.
        mApp.waitFor(() -> "¥274".equals(total.getText().toString()));
        mApp.click(confirm.findViewById(R.id.rl_coupon));
        CouponActivity coupons = mApp.front(CouponActivity.class);
        mApp.waitFor(() -> mApp.shows(coupons, "Scale coupon"));
        mApp.tapRowOf(coupons, "Scale coupon");
        // After the coupon the total is shown with one decimal, 274 − 30 = 244.0, so the exact
        // text is matched.
        mApp.waitFor(() -> "¥244.0".equals(total.getText().toString()));

        mApp.click(confirm.findViewById(R.id.rb_alipay));
        mApp.click(confirm.findViewById(R.id.btn_pay_now));
        // Pay ends with confirm finishing, even though the payment does not go through.
        mApp.waitFor(confirm::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_pay_fail), StoreHarness.toast());
        // The cart rows are cleared once the order is placed, paid or not.
        assertTrue(ProductOrderRepository.getAllProductOrders().isEmpty());

        UserDetailOrderActivity orders = (UserDetailOrderActivity) mApp.start(UserDetailOrderActivity.class, new Intent());
        mApp.waitFor(() -> mApp.shows(orders, "Awaiting payment"));
        assertTrue(mApp.shows(orders, "¥244.00"));
        // its detail takes the coupon off the total before it, once: 244 to pay
        mApp.tapRowOf(orders, "Awaiting payment");
        OrderPackInfoActivity detail = mApp.front(OrderPackInfoActivity.class);
        TextView toPay = detail.findViewById(R.id.order_price_time).findViewById(R.id.order_list_pricetotal);
        // Only the end of the text is matched, since the figure is preceded by a label.
        mApp.waitFor(() -> toPay.getText().toString().endsWith("¥ 244.00"));
        detail.finish();
        mApp.front(UserDetailOrderActivity.class);
        mApp.waitFor(() -> mApp.shows(orders, "Awaiting payment"));
        // Lays out the order list so that its row buttons can be found and clicked.
        StoreHarness.layOut(orders);
        // Clicks the first cancel button in the list, the only unpaid order's button, and then
        // confirms the dialog.
        mApp.click(orders.findViewById(R.id.btn_order_cancel));
        mApp.confirm();
        mApp.waitFor(() -> !mApp.shows(orders, "Awaiting payment"));
        // The server holds no orders for the user after the cancel.
        assertEquals(0, StoreShelf.orderCount(mApp.mServer.getStore(), mApp.mUserId));

        // the group-buy tab hands the start-up's shop link to the order browser
        ((TabLayout) orders.findViewById(R.id.layout_tablayout)).getTabAt(4).select();
        mApp.waitFor(() -> mApp.mHost.front() instanceof OrderBrowerActivity);
        // The browser gets the server's address with the group-buy path under the app's browser
        // URL extra.
        assertEquals(mApp.mServer.url() + "/tuangou",
                mApp.mHost.front().getIntent().getStringExtra("com.sylalin.app.intent.extra.Broswer.Url"));
    }

    /** An order of one shake to the user's new address, paid by the way given: its pack id. */
    private int placeOrder(int payWay) {
        mApp.addToCart("1", 0, "Vanilla");
        SylalinApplication.getInstance().gotoShoppingCar();
        mApp.click(mApp.front(ShoppingCartActivity.class).findViewById(R.id.btn_gotopay));
        OrderPackActivity confirm = mApp.front(OrderPackActivity.class);
        mApp.click(confirm.findViewById(R.id.activity_address_bar));
        mApp.addAddress("Road 2", "");
        UserAddressActivity addresses = mApp.front(UserAddressActivity.class);
        mApp.waitFor(() -> mApp.shows(addresses, "Road 2"));
        mApp.tapRowOf(addresses, "Li Lei");
        mApp.front(OrderPackActivity.class);
        // Pay becomes enabled only after the address is chosen and confirm has its price.
        mApp.waitFor(() -> confirm.findViewById(R.id.btn_pay_now).isEnabled());
        mApp.click(confirm.findViewById(payWay));
        mApp.click(confirm.findViewById(R.id.btn_pay_now));
        // The instalment way shows a contacts dialog, which must be confirmed before the order is
        // sent.
        if (payWay == R.id.rb_hd_pay) {
            // the contacts to hand to the instalment partner with the order
            mApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            mApp.confirm();
        }
        // Waits for the server to hold exactly one order for the user, then returns that order's
        // id.
        mApp.waitFor(() -> StoreShelf.orderCount(mApp.mServer.getStore(), mApp.mUserId) == 1);
        return StoreShelf.lastOrderId(mApp.mServer.getStore(), mApp.mUserId);
    }

    @Test
    public void instalmentPay_handsTheOrderToThePartner_unpaid() {
        // Opens the instalment service for the user on the server before the order uses it.
        StoreShelf.openInstalment(mApp.mServer.getStore(), mApp.mUserId, "13800000004");
        int packId = placeOrder(R.id.rb_hd_pay);
        mApp.waitFor(() -> mApp.mHost.front() instanceof BrowserActivity);
        String page = mApp.mHost.front().getIntent().getStringExtra("com.sylalin.app.intent.extra.Broswer.Url");
        // The partner page opens with an order number starting with YT.
        assertTrue(page, page.startsWith(mApp.mServer.url() + "/hd-merchant-web/interface/orderInfo?orderNo=YT"));

        SylalinApplication.getInstance().gotoOrderDetail(String.valueOf(packId));
        OrderPackInfoActivity detail = mApp.front(OrderPackInfoActivity.class);
        // The detail shows the instalment state block, under review, in place of the pay button.
        mApp.waitFor(() -> detail.findViewById(R.id.layoutHdPayState).isShown());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hd_review),
                ((TextView) detail.findViewById(R.id.textHdPayState)).getText().toString());
        assertTrue(!detail.findViewById(R.id.btn_pay_now).isShown());
    }

    @Test
    public void instalmentPartner_takesTheSchemeOfTheServerSetting() {
        String server = AmsSession.getServer();
        AmsSession.setServer("https://shop.example");
        // The try/finally restores the session's server even if the assertion fails, so later
        // tests keep their server.
        try {
            // The partner URL takes its scheme from the server setting, here https.
            assertTrue(new HuDongImpl(null).getHudongUrl().startsWith("https://"));
        } finally {
            AmsSession.setServer(server);
        }
    }

    @Test
    public void orderDetail_payAgainStaysUnpaid_thenCancel() {
        int packId = placeOrder(R.id.rb_wechat);
        SylalinApplication.getInstance().gotoOrderDetail(String.valueOf(packId));
        OrderPackInfoActivity detail = mApp.front(OrderPackInfoActivity.class);
        mApp.waitFor(() -> mApp.shows(detail, "Meal shake") && detail.findViewById(R.id.btn_pay_now).isShown());
        assertTrue(mApp.shows(detail, "79"));
        mApp.click(detail.findViewById(R.id.rb_alipay));
        mApp.click(detail.findViewById(R.id.btn_pay_now));
        // Paying again from the detail also finishes the screen with the pay-fail toast.
        mApp.waitFor(detail::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_pay_fail), StoreHarness.toast());

        SylalinApplication.getInstance().gotoOrderDetail(String.valueOf(packId));
        OrderPackInfoActivity again = mApp.front(OrderPackInfoActivity.class);
        // Reopened, the detail offers cancel. Confirming it removes the order from the server.
        mApp.waitFor(() -> again.findViewById(R.id.tv_cancel_order).isShown());
        mApp.click(again.findViewById(R.id.tv_cancel_order));
        mApp.confirm();
        mApp.waitFor(again::isFinishing);
        assertEquals(0, StoreShelf.orderCount(mApp.mServer.getStore(), mApp.mUserId));
    }

    @Test
    public void ordersList_anOrderCancelledInItsDetail_leavesTheOtherListedOnce() {
        placeOrder(R.id.rb_wechat);
        // a second order, to the address the first one added, once the cart is empty again
        mApp.waitFor(() -> ProductOrderRepository.getAllProductOrders().isEmpty());
        mApp.addToCart("1", 0, "Vanilla");
        SylalinApplication.getInstance().gotoShoppingCar();
        mApp.click(mApp.front(ShoppingCartActivity.class).findViewById(R.id.btn_gotopay));
        OrderPackActivity confirm = mApp.front(OrderPackActivity.class);
        // No address step here: confirm reuses the address the first order added, so pay becomes
        // enabled.
        mApp.waitFor(() -> confirm.findViewById(R.id.btn_pay_now).isEnabled());
        mApp.click(confirm.findViewById(R.id.rb_wechat));
        mApp.click(confirm.findViewById(R.id.btn_pay_now));
        mApp.waitFor(() -> StoreShelf.orderCount(mApp.mServer.getStore(), mApp.mUserId) == 2);

        UserDetailOrderActivity orders = (UserDetailOrderActivity) mApp.start(UserDetailOrderActivity.class, new Intent());
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.lv_user_center)).getRefreshableView();
        // The adapter counts header and footer views too, so they are added to the two orders.
        mApp.waitFor(() -> rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Opens the detail of the first unpaid order in the list.
        mApp.tapRowOf(orders, "Awaiting payment");
        OrderPackInfoActivity detail = mApp.front(OrderPackInfoActivity.class);
        mApp.waitFor(() -> detail.findViewById(R.id.tv_cancel_order).isShown());
        mApp.click(detail.findViewById(R.id.tv_cancel_order));
        mApp.confirm();
        // back on the list, now on its unpaid tab: the other order, once
        mApp.front(UserDetailOrderActivity.class);
        mApp.waitFor(() -> StoreShelf.orderCount(mApp.mServer.getStore(), mApp.mUserId) == 1);
        // The condition is never true, so this runs the loop for 2 s to let the list's reload
        // finish before the remaining rows are counted.
        mApp.mHost.runUntil(() -> false, 2000);
        // Exactly one order row remains. A duplicate from the reload would make this two.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void coupons_fromTheStoreTab_listTheUsersCoupons() {
        // the user's unused coupons show the store's coupon button
        TabBrandFragment tab = storeTab();
        // The coupon button on the store tab opens the coupon list.
        mApp.click(tab.getView().findViewById(R.id.rl_coupon));
        CouponActivity coupons = mApp.front(CouponActivity.class);
        // Both of the user's coupons are listed under the unused state.
        mApp.waitFor(() -> mApp.shows(coupons, "New member coupon") && mApp.shows(coupons, "Scale coupon"));
        assertTrue(mApp.shows(coupons, "Unused"));
    }

    @Test
    public void addressList_addAndEditAnAddress() {
        UserAddressActivity addresses = (UserAddressActivity) mApp.start(UserAddressActivity.class, new Intent());
        // Adds an address that carries an ID number, which the editor should show again later.
        mApp.addAddress("Road 3", "11010519491231002X");
        mApp.front(UserAddressActivity.class);
        // The list shows the province, city and street joined with spaces.
        mApp.waitFor(() -> mApp.shows(addresses, "Beijing Beijing Road 3"));

        // Lays out the list so that the row's edit control can be clicked.
        StoreHarness.layOut(addresses);
        // Opens the editor for the listed address, filled in from that address.
        mApp.click(addresses.findViewById(R.id.user_address_sure));
        AddNewUserAddressActivity editor = mApp.front(AddNewUserAddressActivity.class);
        assertEquals("11010519491231002X", ((EditText) editor.findViewById(R.id.usercid_et)).getText().toString());
        ((EditText) editor.findViewById(R.id.detailaddress_et)).setText("Road 4");
        // The top bar's right button saves the edit and goes back to the list.
        mApp.click(editor.findViewById(R.id.top_bar_right));
        mApp.front(UserAddressActivity.class);
        mApp.waitFor(() -> mApp.shows(addresses, "Beijing Beijing Road 4"));
        // The old street no longer appears anywhere in the list, so the edit replaced the address
        // instead of adding one.
        assertTrue(!mApp.shows(addresses, "Road 3"));
    }
}
