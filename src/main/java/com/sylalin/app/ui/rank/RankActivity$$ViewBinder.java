/*
 * Binds RankActivity's view fields to the views of its layout. bind looks up each id in source
 * through the ButterKnife Finder, casts it to the field's declared type and stores it on the
 * target. It also hooks the left button's clicks to target.back(). unbind clears the same nineteen
 * fields, so bind has to run before any of them is read.
 */
package com.sylalin.app.ui.rank;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylalin.app.widget.PunchClockContain;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

/**
 * T is bounded by RankActivity so the binder can write that class's package-visible fields and
 * call back() directly.
 */
public class RankActivity$$ViewBinder<T extends RankActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup; only the cast result is kept on the
        // target.
        View view;
        // Every lookup is required. If an id is absent from source, ButterKnife fails with the
        // quoted description naming the field, and for this id also the click method, rather than
        // leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
        target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
        // The debouncing listener collapses clicks that arrive in quick succession, so a fast
        // double tap on the back button ends in a single back() call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final in the signature so this anonymous listener can capture it.
                target.back();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_back_group, "field 'rlBackGroup'");
        target.rlBackGroup = finder.castView(view, R.id.rl_back_group, "field 'rlBackGroup'");
        view = (View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        view = (View) finder.findRequiredView(source, R.id.btn_honor, "field 'btnHonor'");
        target.btnHonor = finder.castView(view, R.id.btn_honor, "field 'btnHonor'");
        view = (View) finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
        target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
        view = (View) finder.findRequiredView(source, R.id.tabanim_tabs, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabanim_tabs, "field 'tabLayout'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = (View) finder.findRequiredView(source, R.id.punchClockContain, "field 'punchClockContain'");
        target.punchClockContain = finder.castView(view, R.id.punchClockContain, "field 'punchClockContain'");
        view = (View) finder.findRequiredView(source, R.id.icon_menu, "field 'iconMenu'");
        target.iconMenu = finder.castView(view, R.id.icon_menu, "field 'iconMenu'");
        view = (View) finder.findRequiredView(source, R.id.tv_menu, "field 'tvMenu'");
        target.tvMenu = finder.castView(view, R.id.tv_menu, "field 'tvMenu'");
        view = (View) finder.findRequiredView(source, R.id.icon_wight, "field 'iconWight'");
        target.iconWight = finder.castView(view, R.id.icon_wight, "field 'iconWight'");
        view = (View) finder.findRequiredView(source, R.id.tv_wight, "field 'tvWight'");
        target.tvWight = finder.castView(view, R.id.tv_wight, "field 'tvWight'");
        view = (View) finder.findRequiredView(source, R.id.icon_sport, "field 'iconSport'");
        target.iconSport = finder.castView(view, R.id.icon_sport, "field 'iconSport'");
        view = (View) finder.findRequiredView(source, R.id.tv_sport, "field 'tvSport'");
        target.tvSport = finder.castView(view, R.id.tv_sport, "field 'tvSport'");
        view = (View) finder.findRequiredView(source, R.id.icon_rank, "field 'iconRank'");
        target.iconRank = finder.castView(view, R.id.icon_rank, "field 'iconRank'");
        view = (View) finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
        view = (View) finder.findRequiredView(source, R.id.punch_clock_menu, "field 'punchClockMenu'");
        target.punchClockMenu = finder.castView(view, R.id.punch_clock_menu, "field 'punchClockMenu'");
        // Both the no-data and the main layout are bound on every bind; onCreate decides which one
        // is visible.
        view = (View) finder.findRequiredView(source, R.id.rl_nodata_layout, "field 'mNoDataLayout'");
        target.mNoDataLayout = finder.castView(view, R.id.rl_nodata_layout, "field 'mNoDataLayout'");
        view = (View) finder.findRequiredView(source, R.id.rl_main_layout, "field 'mMainLayout'");
        target.mMainLayout = finder.castView(view, R.id.rl_main_layout, "field 'mMainLayout'");
    }

    @Override
    public void unbind(T target) {
        target.btnLeft = null;
        target.rlBackGroup = null;
        target.tvCenter = null;
        target.btnHonor = null;
        target.btnShare = null;
        target.tabLayout = null;
        target.viewpager = null;
        target.punchClockContain = null;
        target.iconMenu = null;
        target.tvMenu = null;
        target.iconWight = null;
        target.tvWight = null;
        target.iconSport = null;
        target.tvSport = null;
        target.iconRank = null;
        target.tvRank = null;
        target.punchClockMenu = null;
        target.mNoDataLayout = null;
        target.mMainLayout = null;
    }
}
