/*
 * Builds the main screen from TabHostLoft, registers it as the application's Loft and binds the IM
 * service. It then starts the startup requests: the coupons, the chat rooms and, once per sign-in,
 * the weight history. Both outcomes of the chat-room request post the same StartupEvent, so
 * subscribers react whether or not the fetch worked. onDestroy undoes the EventBus registration
 * and clears the application's Loft only while it still points at this instance, so a newer Loft
 * keeps its place.
 */
package com.sylalin.app.ui.tab;

import android.os.Bundle;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.event.ChangeLoftTabEvent;
import com.sylalin.app.event.StartupEvent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.Weight;

import de.greenrobot.event.EventBus;

import utan.renyuxian.R;
import utan.renyuxian.startup.GetRecordCallback;
import utan.renyuxian.startup.StartRequestCallback;
import utan.renyuxian.startup.StartupAPI;

/**
 * The main screen: the five bottom tabs of {@link TabHostLoft}. It is the one concrete tab host,
 * so it registers itself with the application, connects the IM for the signed-in user and marks
 * the store tab when the user holds coupons.
 */
public class Loft extends TabHostLoft {

    /** Told by {@link StartupAPI#getAllCouponList} whether the user holds any coupon. */
    public interface CouponCallback {
        void showCouponInUi(boolean show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loft);
        SylalinApplication.getInstance().setLoft(this);
        // initTabHost runs after setContentView, because the tab host is taken from the layout
        // just set.
        initTabHost();
        // Nothing else connects the IM socket: the host binds it once the user reaches this screen.
        bindService();
        EventBus.getDefault().register(this);
        // mCouponCallback is declared below, but field initializers run before onCreate, so it is
        // already set here.
        StartupAPI.getAllCouponList(mCouponCallback);
        // The classes of tab 0 are fetched on reaching this screen; the tab builds its list again
        // on the StartupEvent (or offers a retry when it failed).
        StartupAPI.getListOfChatroom(new StartRequestCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new StartupEvent());
            }

            @Override
            public void onFailure() {
                EventBus.getDefault().post(new StartupEvent());
            }
        });
        // A sign-in clears the flag (and the local weights): the weight history, and for a member
        // of a class the whole profile, are fetched once here.
        if (!PsPushUserData.getIsSynchronizeWeightData()) {
            StartupAPI.getHistoryWeightRecord(PsPushUserData.getUserId(), mRecordCallback);
        }
    }

    /** Stores the fetched weight history where the weight screens read it. */
    private final GetRecordCallback mRecordCallback = new GetRecordCallback() {
        @Override
        public void onSuccess(Object data) {
            ListEntry records = (ListEntry) data;
            // The server sends the newest first; the weight screens take the last stored as the
            // newest, so the oldest is stored first.
            for (int i = records.size() - 1; i >= 0; i--) {
                // With three records, index 2 (the oldest) is stored first and index 0 (the
                // newest) last.
                WeightFunctionRepository.insertOrUpdate((Weight) records.get(i));
            }
            // The flag is set only after every record is stored, so a failed request leaves it
            // unset and the next onCreate asks again.
            PsPushUserData.setIsSynchronizeWeightData(true);
        }

        @Override
        public void onFailure() {
        }
    };

    /** Marks the store tab while the user holds coupons. */
    private final CouponCallback mCouponCallback = new CouponCallback() {
        @Override
        public void showCouponInUi(boolean show) {
            // showUnpayView is the TabHostLoft mark on the store tab; false removes it.
            showUnpayView(show);
        }
    };

    /** The store tab asks again for the coupons, which may have changed since the last look. */
    @Override
    protected void TabHostOnClick(int index) {
        // Only a tap on the store tab refreshes the coupons; taps on the other tabs do nothing
        // here.
        if (index == TAB_PRODUCT_STORE) {
            StartupAPI.getAllCouponList(mCouponCallback);
        }
    }

    /** Other screens (the cart, a run's record) post the tab they hand back to. */
    public void onEventMainThread(ChangeLoftTabEvent event) {
        // The event's type is used directly as the tab index.
        setCurrentTab(event.getType());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (SylalinApplication.getInstance().getLoft() == this) {
            SylalinApplication.getInstance().setLoft(null);
        }
        super.onDestroy();
    }
}
