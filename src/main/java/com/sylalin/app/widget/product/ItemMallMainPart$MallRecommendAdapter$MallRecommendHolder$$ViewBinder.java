/*
 * Wires the four views of a recommended-product row holder to their fields, and clears them again
 * on unbind.
 */
package com.sylalin.app.widget.product;

import android.view.View;

import butterknife.ButterKnife;

import utan.renyuxian.R;

public class ItemMallMainPart$MallRecommendAdapter$MallRecommendHolder$$ViewBinder<T extends ItemMallMainPart.MallRecommendAdapter.MallRecommendHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder constructor reaches this method through ButterKnife.bind. An id missing from the
   * row layout therefore makes holder creation fail with that field's description, and each cast
   * must match the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.svProductImg, "field 'svProductImg'");
    target.svProductImg = finder.castView(view, R.id.svProductImg, "field 'svProductImg'");
    view = finder.findRequiredView(source, R.id.textProductDetail, "field 'textProductDetail'");
    target.textProductDetail = finder.castView(view, R.id.textProductDetail, "field 'textProductDetail'");
    view = finder.findRequiredView(source, R.id.textPriceMarket, "field 'textPriceMarket'");
    target.textPriceMarket = finder.castView(view, R.id.textPriceMarket, "field 'textPriceMarket'");
    view = finder.findRequiredView(source, R.id.textPriceAgent, "field 'textPriceAgent'");
    target.textPriceAgent = finder.castView(view, R.id.textPriceAgent, "field 'textPriceAgent'");
  }

  @Override public void unbind(T target) {
    target.svProductImg = null;
    target.textProductDetail = null;
    target.textPriceMarket = null;
    target.textPriceAgent = null;
  }
}
