/*
 * Copies the nine layout views of SelectPhotoActivity into its package-visible fields and clears
 * them again. bind looks each view up by id through the Finder, which fails with the quoted field
 * name in its message if the view is absent, then casts it to the field's declared type. unbind
 * nulls the same fields so the target no longer holds the views.
 */
package com.sylalin.app.ui.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylalin.app.widget.ControlSlideViewPager;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class SelectPhotoActivity$$ViewBinder<T extends SelectPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.photos, "field 'photos'");
    target.photos = finder.castView(view, R.id.photos, "field 'photos'");
    view = finder.findRequiredView(source, R.id.takephoto, "field 'takephoto'");
    target.takephoto = finder.castView(view, R.id.takephoto, "field 'takephoto'");
    view = finder.findRequiredView(source, R.id.btnsure, "field 'btnsure'");
    target.btnsure = finder.castView(view, R.id.btnsure, "field 'btnsure'");
    view = finder.findRequiredView(source, R.id.btnclose, "field 'btnclose'");
    target.btnclose = finder.castView(view, R.id.btnclose, "field 'btnclose'");
    view = finder.findRequiredView(source, R.id.selectPhotoTitle, "field 'selectPhotoTitle'");
    target.selectPhotoTitle = finder.castView(view, R.id.selectPhotoTitle, "field 'selectPhotoTitle'");
    view = finder.findRequiredView(source, R.id.cursor, "field 'cursor'");
    target.cursor = finder.castView(view, R.id.cursor, "field 'cursor'");
    // The ids ll_top_title and tv_title feed fields whose names differ from the ids, so the
    // description string names the field rather than the id.
    view = finder.findRequiredView(source, R.id.ll_top_title, "field 'mTopTitleLayout'");
    target.mTopTitleLayout = finder.castView(view, R.id.ll_top_title, "field 'mTopTitleLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mAlbumTitle'");
    target.mAlbumTitle = finder.castView(view, R.id.tv_title, "field 'mAlbumTitle'");
  }

  /**
   * Only the fields assigned in bind are cleared; all other state of target is left untouched.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.photos = null;
    target.takephoto = null;
    target.btnsure = null;
    target.btnclose = null;
    target.selectPhotoTitle = null;
    target.cursor = null;
    target.mTopTitleLayout = null;
    target.mAlbumTitle = null;
  }
}
