/*
 * Inflates a tab view that holds one title TextView, then sets that view's text and colour.
 * getTabView must run before setTabTitle or setTabColor, because it assigns mTvTitle; each call
 * inflates a fresh view and points mTvTitle at it.
 */
package com.sylalin.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;

import utan.renyuxian.R;

public class RankTabItem {


    private Context context;
    TextView mTvTitle;
    public View getTabView(){
        View view= LayoutInflater.from(context).inflate(R.layout.item_rank_tab, null);
        mTvTitle=(TextView)view.findViewById(R.id.textView);
        return view;
    }
    public RankTabItem(Context context){
        this.context=context;
    }
    public void setTabTitle(CharSequence title){
        mTvTitle.setText(title);
    }
    /**
     * res is a color resource id, resolved through the application's resources.
     */
    public void setTabColor(int res){
        mTvTitle.setTextColor(SylalinApplication.getApplication().getResources().getColor(res));
    }
}
