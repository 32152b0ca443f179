/*
 * Connects the activity's view fields and click handling to its inflated layout. bind looks up
 * each view by id in source through the Finder, casts it to the field's declared type and stores
 * it on target. Five of the views also get a debounced click listener that forwards to
 * target.onClick; two of these, imgLeftBack and imgShoppingCar, have no field at all. unbind
 * clears the seventeen field references so the target no longer holds those views, while the
 * listeners set in bind stay attached to them.
 */
package com.sylalin.app.ui.search;

import android.view.View;

import butterknife.ButterKnife;

import utan.renyuxian.R;

public class SpecailDetailActivity$$ViewBinder<T extends com.sylalin.app.ui.search.SpecailDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, which is the activity itself after
   * ButterKnife.bind(this). findRequiredView throws when an id is missing from the layout and puts
   * the description string in the message, so every id listed here must exist in the content view
   * before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView or setOnClickListener must follow its
    // own findRequiredView; otherwise the wrong view would be cast or would get the listener.
    View view;
    view = finder.findRequiredView(source, R.id.pbAnima, "field 'pbAnima'");
    // castView casts to the field's type, so a layout view of another class fails here at bind
    // time rather than later inside the activity.
    target.pbAnima = finder.castView(view, R.id.pbAnima, "field 'pbAnima'");
    view = finder.findRequiredView(source, R.id.imgRedPoint, "field 'imgRedPoint'");
    target.imgRedPoint = finder.castView(view, R.id.imgRedPoint, "field 'imgRedPoint'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.svMallContent, "field 'svMallContent'");
    target.svMallContent = finder.castView(view, R.id.svMallContent, "field 'svMallContent'");
    view = finder.findRequiredView(source, R.id.layoutMallContent, "field 'layoutMallContent'");
    target.layoutMallContent = finder.castView(view, R.id.layoutMallContent, "field 'layoutMallContent'");
    view = finder.findRequiredView(source, R.id.layoutSearchPrompt, "field 'layoutSearchPrompt'");
    target.layoutSearchPrompt = finder.castView(view, R.id.layoutSearchPrompt, "field 'layoutSearchPrompt'");
    view = finder.findRequiredView(source, R.id.imgBanner, "field 'imgBanner'");
    target.imgBanner = finder.castView(view, R.id.imgBanner, "field 'imgBanner'");
    view = finder.findRequiredView(source, R.id.svCategorys, "field 'svCategorys'");
    target.svCategorys = finder.castView(view, R.id.svCategorys, "field 'svCategorys'");
    view = finder.findRequiredView(source, R.id.layoutCateGorysContent, "field 'layoutCateGorysContent'");
    target.layoutCateGorysContent = finder.castView(view, R.id.layoutCateGorysContent, "field 'layoutCateGorysContent'");
    view = finder.findRequiredView(source, R.id.imgRow, "field 'imgRow'");
    target.imgRow = finder.castView(view, R.id.imgRow, "field 'imgRow'");
    view = finder.findRequiredView(source, R.id.layoutShowCategorys, "field 'layoutShowCategorys' and method 'onClick'");
    target.layoutShowCategorys = finder.castView(view, R.id.layoutShowCategorys, "field 'layoutShowCategorys'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current
    // click has been handled on the main thread, so a rapid double tap reaches onClick once. Every
    // listener here calls the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layoutMall, "field 'layoutMall'");
    target.layoutMall = finder.castView(view, R.id.layoutMall, "field 'layoutMall'");
    view = finder.findRequiredView(source, R.id.layoutCategorys, "field 'layoutCategorys'");
    target.layoutCategorys = finder.castView(view, R.id.layoutCategorys, "field 'layoutCategorys'");
    view = finder.findRequiredView(source, R.id.textAllCategorys, "field 'textAllCategorys' and method 'onClick'");
    target.textAllCategorys = finder.castView(view, R.id.textAllCategorys, "field 'textAllCategorys'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layoutAllCategorys, "field 'layoutAllCategorys'");
    target.layoutAllCategorys = finder.castView(view, R.id.layoutAllCategorys, "field 'layoutAllCategorys'");
    view = finder.findRequiredView(source, R.id.gvAllCategorys, "field 'gvAllCategorys'");
    target.gvAllCategorys = finder.castView(view, R.id.gvAllCategorys, "field 'gvAllCategorys'");
    view = finder.findRequiredView(source, R.id.ivZhiding, "field 'ivZhiding' and method 'onClick'");
    target.ivZhiding = finder.castView(view, R.id.ivZhiding, "field 'ivZhiding'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The back and cart views are looked up only to attach a listener, so the target has no field
    // for them and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.imgLeftBack, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgShoppingCar, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields assigned in bind, so any activity code that reads these fields after
   * this call gets null.
   */
  @Override public void unbind(T target) {
    target.pbAnima = null;
    target.imgRedPoint = null;
    target.textTitle = null;
    target.svMallContent = null;
    target.layoutMallContent = null;
    target.layoutSearchPrompt = null;
    target.imgBanner = null;
    target.svCategorys = null;
    target.layoutCateGorysContent = null;
    target.imgRow = null;
    target.layoutShowCategorys = null;
    target.layoutMall = null;
    target.layoutCategorys = null;
    target.textAllCategorys = null;
    target.layoutAllCategorys = null;
    target.gvAllCategorys = null;
    target.ivZhiding = null;
  }
}
