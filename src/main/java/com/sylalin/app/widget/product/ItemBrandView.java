/*
 * Renders a product card: picture, name, agent price, struck-through market price and a coupon
 * badge. populate stores the ProductData, fills the views and installs a click listener that
 * attaches a goto-product Intent and reports the product as selected. The coupon badge is
 * suppressed for a fixed set of product ids when PsPushUserData.getIsBill() is true.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 品牌页面自定义View
 */

public class ItemBrandView extends RelativeLayout implements Populatable<Entry>, Selectable<Entry> {
    private RelativeLayout mTipLayout;
    private SimpleDraweeView mIvPic;
    private TextView mTvTitle;
    private TextView mTvPriceAgent;
    private TextView mTvPriceMarket;
    private ImageView mIvCoupon;
    private TextView mTvPriceAgent_text;
    private TextView mTvPriceMarket_text;
    private SelectionListener<Entry> mListener;
    private ProductData mData;
    /** 这些商品不显示代金券 */
    private int[] reportClassProductId = { 281, 396, 848, 849, 850 };

    public ItemBrandView(Context context) {
        this(context, null);
    }

    public ItemBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_brand, null);
        mTipLayout = (RelativeLayout) contentView.findViewById(R.id.top_layout);
        mIvPic = (SimpleDraweeView) contentView.findViewById(R.id.iv_pic_new);
        mTvTitle = (TextView) contentView.findViewById(R.id.iv_title_new);
        mTvPriceAgent = (TextView) contentView.findViewById(R.id.iv_priceAgent);
        mTvPriceAgent_text = (TextView) contentView.findViewById(R.id.iv_priceAgent_text);// 人欲价文字
        mTvPriceMarket = (TextView) contentView.findViewById(R.id.iv_priceMarket);
        mTvPriceMarket_text = (TextView) contentView.findViewById(R.id.iv_priceMarket_text);// 市场价文字
        mIvCoupon = (ImageView) contentView.findViewById(R.id.iv_coupon);
        addView(contentView);
    }

    /**
     * populate passes mData itself, so data and mData are the same object here. The coupon check
     * reads mData, so it must be assigned before this call.
     */
    private void setData(ProductData data) {
        mIvPic.setImageURI(Uri.parse(data.getPicurl()));
        mTvTitle.setText(data.getProductName());
        mTvPriceMarket_text.setText(getResources().getString(R.string.brand_filter_priceMarket));
        mTvPriceMarket.setText(String.format(getResources().getString(R.string.brand_filter_radio_the_price), data.getPriceMarket()));
        // setFlags replaces the paint's whole flag set with the strike-through flag alone.
        mTvPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置字体删除线
        mTvPriceAgent_text.setText(getResources().getString(R.string.brand_filter_priceAgent));
        mTvPriceAgent.setText(String.format(getResources().getString(R.string.brand_filter_radio_the_price), data.getPriceAgent()));

        // 有代金券且getIsBill()成立时，列表内的商品不显示代金券
        if (mData.isHaveCoupon() && PsPushUserData.getIsBill()) {
            // This writes false into the shared data object, so the change persists. For example,
            // product 396 keeps no coupon badge even if the card is shown again after getIsBill()
            // turns false.
            for (int productId : reportClassProductId) {
                if (productId == data.getProductId()) {
                    mData.setIsHaveCoupon(false);
                }
            }
        }

        // Both states are set explicitly because the card may be reused for another product.
        mIvCoupon.setVisibility(mData.isHaveCoupon() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void populate(Entry data) {

        if (data != null) {
            mData = (ProductData) data;
            setData(mData);
            // Each populate replaces the previous listener, and mData is read when the click
            // happens, so the click always reports the latest product.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap is ignored and no Intent is attached.
                    if (mListener != null) {
                        Intent intent = new Intent();
                        intent.setAction("com.sylalin.app.intent.action.goto.product");
                        mData.setIntent(intent);
                        mListener.onSelectionChanged(mData, true);
                    }
                }
            });
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }
}
