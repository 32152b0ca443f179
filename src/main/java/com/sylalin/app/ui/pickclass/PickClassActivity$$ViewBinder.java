/*
 * Binds PickClassActivity's view fields to the views of its layout and detaches them again. bind
 * looks up each id through the ButterKnife Finder and casts it into the matching target field. It
 * also gives btn_back a debounced click listener that calls exit(). unbind nulls the same seven
 * fields.
 */
package com.sylalin.app.ui.pickclass;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import utan.renyuxian.R;

public class PickClassActivity$$ViewBinder<T extends PickClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so each bound view
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'exit'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores repeated clicks until it re-enables itself, so a fast
    // double tap calls exit() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_back_group, "field 'rlBackGroup'");
    target.rlBackGroup = finder.castView(view, R.id.rl_back_group, "field 'rlBackGroup'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.vp_content, "field 'vpContent'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.rl_indicator, "field 'rlIndicator'");
    target.rlIndicator = finder.castView(view, R.id.rl_indicator, "field 'rlIndicator'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the target's references to the views once binding is no longer
    // needed.
    target.btnBack = null;
    target.tvTitle = null;
    target.rlBackGroup = null;
    target.vpContent = null;
    target.rlContent = null;
    target.indicator = null;
    target.rlIndicator = null;
  }
}
