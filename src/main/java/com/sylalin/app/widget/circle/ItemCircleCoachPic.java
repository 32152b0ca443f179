/*
 * Shows the first pictures of a post in one of three prebuilt row layouts, one row per picture
 * count from one to three. populate hands the list to setData, which keeps only the matching row
 * visible, and displayImage fills that row's image views from the entries in order.
 */
package com.sylalin.app.widget.circle;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ItemCircleCoachPic extends RelativeLayout {

    private ListEntry mDatas;
    
    private LinearLayout mPicItem01;
    private LinearLayout mPicItem02;
    private LinearLayout mPicItem03;
    
    private final int LIMIT = 3;
    /**
     * Order matters: index i holds the layout for i + 1 pictures, and setData selects a row by
     * count minus one.
     */
    private List<LinearLayout> mRls = new ArrayList<LinearLayout>();
    public ItemCircleCoachPic(Context context) {
        this(context, null);
    }
    public ItemCircleCoachPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_circle_coach_pic, null);
        mPicItem01 = (LinearLayout) contentView.findViewById(R.id.pic_item01);
        mPicItem02 = (LinearLayout) contentView.findViewById(R.id.pic_item02);
        mPicItem03 = (LinearLayout) contentView.findViewById(R.id.pic_item03);
        
        mRls.add(mPicItem01);
        mRls.add(mPicItem02);
        mRls.add(mPicItem03);
        
        addView(contentView);
    }
    
    // Only the row layout matching the picture count (capped at LIMIT) is shown.
    private void setData(ListEntry data) {
        // For example, 5 entries are capped to 3, so only the row at index 2 is shown. 2 entries
        // show the row at index 1. With 0 entries no index equals -1, so every row is GONE.
        int size = 0;
        if (data.getEntries().size() > LIMIT) {
            size = LIMIT;
        }
        else {
            size = data.getEntries().size();
        }
        for (int i = 0; i < LIMIT; i++) {
            LinearLayout rl =  mRls.get(i);
            if (i == size - 1) {
                rl.setVisibility(View.VISIBLE);
                displayImage(rl, data);
            }
            else {
                rl.setVisibility(View.GONE);
            }
        }
    }
    
    private void displayImage(LinearLayout rl, ListEntry data) {
        // Fills iv_pic01 to iv_pic03 with entries 0 to 2, as far as the list reaches. Each entry
        // must be an ImageData, and the chosen row must contain an image view with each id it
        // needs.
        if (data.getEntries().size() > 0) {
            SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic01);
            iv.setImageURI(Uri.parse(((ImageData) data.getEntries().get(0)).getImagePath()));
        }
        if (data.getEntries().size() > 1) {
            SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic02);
            iv.setImageURI(Uri.parse(((ImageData) data.getEntries().get(1)).getImagePath()));
        }
        if (data.getEntries().size() > 2) {
            SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic03);
            iv.setImageURI(Uri.parse(((ImageData) data.getEntries().get(2)).getImagePath()));
        }
    }
    
    public void populate(ListEntry listEntry) {
        // A null list is ignored, and the rows keep their earlier state.
        if (listEntry != null) {
            mDatas = listEntry;
            setData(mDatas);
        }
        
    }
    

}
