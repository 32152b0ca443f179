/*
 * ButterKnife binder that looks up five views of CreateUserInfoFinishActivity by ID and assigns
 * them to its fields. Only btnNext gets a click listener, routed to onNext. A missing ID makes
 * findRequiredView throw with the quoted description, and unbind clears the same five fields.
 */
package com.ixnefen.renyuxian.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import utan.renyuxian.R;

public class CreateUserInfoFinishActivity$$ViewBinder<T extends CreateUserInfoFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.BMIIndexWidget, "field 'BMIIndexWidget'");
    target.BMIIndexWidget = finder.castView(view, R.id.BMIIndexWidget, "field 'BMIIndexWidget'");
    // The debouncing listener filters rapid repeat clicks, so a double tap calls onNext once.
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNext'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textRangeTargetWeight, "field 'textRangeTargetWeight'");
    target.textRangeTargetWeight = finder.castView(view, R.id.textRangeTargetWeight, "field 'textRangeTargetWeight'");
    // imgMimiPhoto and textMimiPhoto are bound to fields only, with no click handling on this
    // screen.
    view = finder.findRequiredView(source, R.id.imgMimiPhoto, "field 'imgMimiPhoto'");
    target.imgMimiPhoto = finder.castView(view, R.id.imgMimiPhoto, "field 'imgMimiPhoto'");
    view = finder.findRequiredView(source, R.id.textMimiPhoto, "field 'textMimiPhoto'");
    target.textMimiPhoto = finder.castView(view, R.id.textMimiPhoto, "field 'textMimiPhoto'");
  }

  /**
   * Must null every field set in bind, so that the activity releases its views.
   */
  @Override
  public void unbind(T target) {
    target.BMIIndexWidget = null;
    target.btnNext = null;
    target.textRangeTargetWeight = null;
    target.imgMimiPhoto = null;
    target.textMimiPhoto = null;
  }
}
