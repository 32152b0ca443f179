/*
 * Supplies a RecyclerView with rows for a list of Groups, ranked by position. The row at position
 * 0 uses the first-place layout, and every other row uses the layout for other ranks. One holder
 * class looks up the same set of view ids in whichever layout was inflated. Groups are appended
 * through addItemValue, and binding hands each holder and its position to setItemData.
 */
package com.sylalin.app.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.widget.LineGraphicView;

import database.Groups;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class GroupsAdapter extends RecyclerView.Adapter{
    public GroupsAdapter() {
        super();
    }

    /**
     * Starts empty and only grows; nothing here removes entries.
     */
    private List<Groups> mDatas = new ArrayList<Groups>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View contentView = null;

        // The view type equals the position, so 0 picks the first-place layout and every other
        // value picks the other layout. For example, positions 1 and 5 both use
        // item_class_rank_other.
        switch (viewType) {
            case 0:
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_rank_frist, null);
                break;

            default:
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_rank_other, null);
                break;
        }

        // Applied after either inflate, because both layouts are inflated without a parent and
        // would otherwise lack full-width, wrap-content params.
        contentView.setLayoutParams(lp);

        ClassRankHolder holder = new ClassRankHolder(contentView);

        return holder;
    }

    /**
     * Returning the position gives each row a distinct type. That is what lets onCreateViewHolder
     * treat position 0 specially, and it also means holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ClassRankHolder.
        ClassRankHolder holder = (ClassRankHolder) viewHolder;

        setItemData(holder, position);
    }

    private void setItemData(ClassRankHolder holder, int position) {
    }

    /**
     * 添加数据源的数据
     *
     * @param datas
     */
    public void addItemValue(List<Groups> datas) {
        // Appends each group in order without notifying the adapter, so the caller must refresh
        // the list.
        for (Groups group : datas) {
            this.mDatas.add(group);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Serves both the first-place and the other-rank layouts; each field is found by id in
     * whichever layout the row uses.
     */
    class ClassRankHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlrank;
        private ImageView ivusersex;
        private TextView tvrealname;
        private SimpleDraweeView ivavatar;
        private TextView tvranknum;
        private TextView tvdakavalue;
        private TextView tvweightvalue;
        private TextView tvweightcell;
        private TextView tvdakacell;
        private TextView tvlabelweight;
        private TextView tvLabelDaka;
        private LineGraphicView lgvweight;
        private SimpleDraweeView mMapView;
        private LinearLayout mGraphicView;
        private TextView mGroupName;

        /**
         * All the lookups run once per holder, so binding can set content without searching the
         * row again.
         */
        public ClassRankHolder(View convertView) {
            super(convertView);
            rlrank = (RelativeLayout) convertView.findViewById(R.id.rl_rank);
            ivusersex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
            tvrealname = (TextView) convertView.findViewById(R.id.tv_realname);
            ivavatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            tvranknum = (TextView) convertView.findViewById(R.id.tv_rank_num);
            tvweightvalue = (TextView) convertView.findViewById(R.id.tv_weight_value);
            tvdakavalue = (TextView) convertView.findViewById(R.id.tv_daka_value);
            tvweightcell = (TextView) convertView.findViewById(R.id.tv_weight_cell);
            tvdakacell = (TextView) convertView.findViewById(R.id.tv_daka_cell);
            tvLabelDaka = (TextView) convertView.findViewById(R.id.tv_label_daka);
            tvlabelweight = (TextView) convertView.findViewById(R.id.tv_label_weight);
            lgvweight = (LineGraphicView) convertView.findViewById(R.id.lgv_weight);
            mMapView = (SimpleDraweeView)convertView.findViewById(R.id.img_map);
            mGraphicView = (LinearLayout) convertView.findViewById(R.id.ll_graphic_main);
            mGroupName = (TextView)convertView.findViewById(R.id.tv_groupname);
        }
    }
}
