/*
 * Shows one ordered goods item by reusing the shopping-cart row layout, with 15 dp side padding,
 * the order divider in place of the cart divider and the left checkbox area hidden. populate
 * copies the GoodsMessageData fields into a new SingleGoodsData, then binds the picture, texts,
 * total price and both appreciation icons from it. A tap on the row opens the order detail for the
 * packID given through setPackID; it does nothing while that packID is empty.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.account.SingleGoodsData;
import com.sylalin.app.data.product.GoodsMessageData;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;

import database.Appreciation;

import java.util.List;

import utan.renyuxian.R;

public class ItemSingleGoods extends LinearLayout implements Populatable<Entry>{
    
	private static final int ADD_VALUE_VISIABLE = 1;  ///增值服务
	
	private static final int VIRTUAL_VISIABLE =0;  ///虚拟商品
	
	private SingleGoodsData mSingleGoodsData;

     /**
      * Defaults to empty, so row taps do nothing until setPackID supplies a non-empty value.
      */
     private String packID="";
     
     private ImageView instruceIcon;
     
     private ImageView addValueIcon;
     
     SimpleDraweeView ivImage;

    TextView goodsIntroduce;

    TextView goodsColor;

    TextView goodsSize;

    TextView goodsNumber;

    TextView goodsPrice;

	public ItemSingleGoods(Context context) {
		this(context, null);
	}

	public ItemSingleGoods(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

        View view = LayoutInflater.from(getContext()).inflate( R.layout.item_shoppingcart, null);
        addValueIcon = (ImageView)view.findViewById(R.id.add_value);
        instruceIcon = (ImageView) view.findViewById(R.id.instruce) ;
        ivImage = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
        goodsIntroduce = (TextView) view.findViewById(R.id.tv_name);
        goodsColor = (TextView) view.findViewById(R.id.tv_frist);
        goodsSize = (TextView) view.findViewById(R.id.tv_second);
        goodsNumber = (TextView) view.findViewById(R.id.tv_num);
        goodsPrice = (TextView) view.findViewById(R.id.tv_price);
        int padding_15 = ScreenUtils.dip2px(15);
        view.setPadding(padding_15 ,0 ,padding_15 , 0);
        view.findViewById(R.id.item_line).setVisibility(View.GONE);
        view.findViewById(R.id.item_line_packorder).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_cb_left).setVisibility(View.GONE);
        view.findViewById(R.id.rl_single_goods).setOnClickListener(clickListener);
        addView(view);
	}
	
	/**
	 * Field initializers run right after super() and before the constructor calls initView, so
	 * this listener already exists when initView attaches it.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_single_goods:
				if (!TextUtils.isEmpty(packID)) {
					SylalinApplication.getInstance().gotoOrderDetail(packID);
				}
				break;
			default:
				break;
			}
		}
	};
	private void setData(Entry data) {
		setSingleGoodsData(data);
    	ivImage.setImageURI(Uri.parse(mSingleGoodsData.getPicUrl()));
    	goodsIntroduce.setText(mSingleGoodsData.getGoodsName());
    	goodsColor.setText(mSingleGoodsData.getGoodsColor());
    	goodsSize.setText(mSingleGoodsData.getGoodsSize());
    	goodsNumber.setText(mSingleGoodsData.getNumProduct());
        // The price is priceTotal parsed plus appreciationPriceTotal, so "99.5" and 10.0 show as
        // 109.50. If anything in the try throws, such as a priceTotal that is not a number, the
        // price stays 0 and shows as 0.00.
        double singleGoodsPrice = 0d;
        try {
           String priceBase = mSingleGoodsData.getPriceTotal();
           singleGoodsPrice = (Double.parseDouble(priceBase)+ mSingleGoodsData.getAppreciationPriceTotal());
        } catch (Exception e) {
        }
       // %.2f formats with the default locale, so some locales show a comma as the decimal
       // separator.
       String price =  String.format("%.2f",singleGoodsPrice);
       goodsPrice.setText(getResources().getString(R.string.str_rmb) + price);
	   List<Appreciation> appreciationList = mSingleGoodsData.getAppreciations();
	   // Each appreciation overwrites both icons, so the last item decides. Types 0 then 1 leave
	   // only the add-value icon visible. An empty or null list leaves both icons as the layout
	   // set them.
	   if ( null != appreciationList && appreciationList.size()>0) {
		      for (Appreciation appreciation: appreciationList) {
				 if (appreciation.getType() == VIRTUAL_VISIABLE){
			    	  instruceIcon.setVisibility(View.VISIBLE);
			      }else {
			    	  instruceIcon.setVisibility(View.GONE);
			      }
			    
			    if (appreciation.getType() == ADD_VALUE_VISIABLE){
			    	  addValueIcon.setVisibility(View.VISIBLE);
			      }else {
			    	  addValueIcon.setVisibility(View.GONE);
			      }
			    
			  }
	   }
	}
	
	private void setSingleGoodsData(Entry data) {
		GoodsMessageData goodsMesData = (GoodsMessageData) data;
		// A new SingleGoodsData is built on every populate, and the cast requires a
		// GoodsMessageData.
		mSingleGoodsData = new SingleGoodsData();
		mSingleGoodsData.setPicUrl(goodsMesData.picUrl);
		mSingleGoodsData.setGoodsName(goodsMesData.goodsName);
		mSingleGoodsData.setGoodsColor(goodsMesData.goodsColor);
		mSingleGoodsData.setGoodsSize(goodsMesData.goodsSize);
		mSingleGoodsData.setNumProduct(goodsMesData.numProduct);
		mSingleGoodsData.setPriceTotal(goodsMesData.priceTotal);
		mSingleGoodsData.setAppreciationPriceTotal(goodsMesData.appreciationPriceTotal);
		mSingleGoodsData.setAppreciations(goodsMesData.getAppreciationList());
	}

	@Override
	public void populate(Entry data) {
    	if (data != null) {
    		setData(data);
    	}
    }
	
    public void setPackID(String packID){
    	this.packID  = packID;
    }
}
