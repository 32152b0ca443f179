/*
 * Wires the course activity's views for ButterKnife: bind looks up each required view by id in the
 * source, casts it to the target field's type and assigns it, and also attaches a debounced click
 * listener on the back button that calls target.back. unbind clears the same four fields so the
 * activity no longer holds the views.
 */
package com.sylalin.app.ui.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class IntelligentCourseActivity$$ViewBinder<T extends com.sylalin.app.ui.chat.IntelligentCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back_group, "field 'rlBackGroup'");
    target.rlBackGroup = finder.castView(view, R.id.rl_back_group, "field 'rlBackGroup'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.lv_couses, "field 'lvCouses'");
    target.lvCouses = finder.castView(view, R.id.lv_couses, "field 'lvCouses'");
  }

  @Override
  public void unbind(T target) {
    target.btnLeft = null;
    target.rlBackGroup = null;
    target.tvCenter = null;
    target.lvCouses = null;
  }
}
