/*
 * Binds the three view fields of ItemMallMainPart to the views with matching ids inside source,
 * and clears them again. bind looks up each id and fails with the quoted field description if it
 * is missing, then casts the view to the field's type. unbind sets every field back to null.
 */
package com.sylalin.app.widget.product;

import android.view.View;

import butterknife.ButterKnife;

import utan.renyuxian.R;

public class ItemMallMainPart$$ViewBinder<T extends ItemMallMainPart> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.svBannerBg, "field 'svBannerBg'");
    target.svBannerBg = finder.castView(view, R.id.svBannerBg, "field 'svBannerBg'");
    view = finder.findRequiredView(source, R.id.lvMallRecommend, "field 'lvMallRecommend'");
    target.lvMallRecommend = finder.castView(view, R.id.lvMallRecommend, "field 'lvMallRecommend'");
    view = finder.findRequiredView(source, R.id.lvMallUnRecommend, "field 'lvMallUnRecommend'");
    target.lvMallUnRecommend = finder.castView(view, R.id.lvMallUnRecommend, "field 'lvMallUnRecommend'");
  }

  @Override public void unbind(T target) {
    target.svBannerBg = null;
    target.lvMallRecommend = null;
    target.lvMallUnRecommend = null;
  }
}
