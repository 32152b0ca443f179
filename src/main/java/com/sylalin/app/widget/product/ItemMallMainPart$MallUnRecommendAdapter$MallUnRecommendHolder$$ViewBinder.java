/*
 * Wires the five views of a non-recommended product cell holder to their fields, and clears them
 * again on unbind.
 */
package com.sylalin.app.widget.product;

import android.view.View;

import butterknife.ButterKnife;

import utan.renyuxian.R;

public class ItemMallMainPart$MallUnRecommendAdapter$MallUnRecommendHolder$$ViewBinder<T extends ItemMallMainPart.MallUnRecommendAdapter.MallUnRecommendHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs inside the holder constructor before initUnrecommend. initUnrecommend resizes
   * svProductImg, textProductDetail and textBuyProduct, so all three must already be bound here or
   * that code would hit null fields. A missing id fails with the quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.svProductImg, "field 'svProductImg'");
    target.svProductImg = finder.castView(view, R.id.svProductImg, "field 'svProductImg'");
    view = finder.findRequiredView(source, R.id.textProductDetail, "field 'textProductDetail'");
    target.textProductDetail = finder.castView(view, R.id.textProductDetail, "field 'textProductDetail'");
    view = finder.findRequiredView(source, R.id.textPriceAgent, "field 'textPriceAgent'");
    target.textPriceAgent = finder.castView(view, R.id.textPriceAgent, "field 'textPriceAgent'");
    view = finder.findRequiredView(source, R.id.textPriceMarket, "field 'textPriceMarket'");
    target.textPriceMarket = finder.castView(view, R.id.textPriceMarket, "field 'textPriceMarket'");
    view = finder.findRequiredView(source, R.id.textBuyProduct, "field 'textBuyProduct'");
    target.textBuyProduct = finder.castView(view, R.id.textBuyProduct, "field 'textBuyProduct'");
  }

  /**
   * Sets each of the five fields to null, including textBuyProduct, which only this holder binds.
   */
  @Override public void unbind(T target) {
    target.svProductImg = null;
    target.textProductDetail = null;
    target.textPriceAgent = null;
    target.textPriceMarket = null;
    target.textBuyProduct = null;
  }
}
