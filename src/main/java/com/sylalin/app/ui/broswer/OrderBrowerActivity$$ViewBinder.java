/*
 * Connects the views of the activity's layout to its bound fields: bind looks up each required id
 * in the source, casts it to the field's type and stores it on the target, and unbind sets the
 * same fields back to null so the activity no longer holds them.
 */
package com.sylalin.app.ui.broswer;

import android.view.View;

import butterknife.ButterKnife;

import utan.renyuxian.R;

public class OrderBrowerActivity$$ViewBinder<T extends com.sylalin.app.ui.broswer.OrderBrowerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every id
    // listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.rl_back_group, "field 'rlBackGroup'");
    target.rlBackGroup = finder.castView(view, R.id.rl_back_group, "field 'rlBackGroup'");
    view = finder.findRequiredView(source, R.id.textClose, "field 'textClose'");
    target.textClose = finder.castView(view, R.id.textClose, "field 'textClose'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // The field is a plain View, so no cast is needed.
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_center, "field 'tvTitle'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.btnLeft = null;
    target.btnShare = null;
    target.rlBackGroup = null;
    target.textClose = null;
    target.viewLine = null;
    target.webView = null;
    target.progressBar = null;
    target.tvTitle = null;
  }
}
