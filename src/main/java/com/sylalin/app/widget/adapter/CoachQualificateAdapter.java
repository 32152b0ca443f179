/*
 * Feeds a RecyclerView with qualification strings for a coach. Each string is shown either as an
 * image or as a bulleted text line. Data only grows through addItemValue, and each row picks its
 * view from the string's prefix when it is bound.
 */
package com.sylalin.app.widget.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import utan.renyuxian.R;

public class CoachQualificateAdapter extends RecyclerView.Adapter<CoachQualificateAdapter.QualificateViewHolder> {
    private ArrayList<String> mDatas = new ArrayList<String>();

    @Override
    public QualificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so full-width, wrap-content params are set by hand.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coach_qualificate, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);

        QualificateViewHolder holder = new QualificateViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(QualificateViewHolder viewHolder, int position) {
        String qualificate = mDatas.get(position);
        if (qualificate.startsWith("http")) {
            viewHolder.imgQualificate.setImageURI(Uri.parse(qualificate));

            // Only the matching view is made visible, and the other is hidden, so a recycled
            // holder never shows both views, whatever the layout sets as the default.
            viewHolder.imgQualificate.setVisibility(View.VISIBLE);
            viewHolder.tvQualificate.setVisibility(View.GONE);
        } else {
            viewHolder.tvQualificate.setText("·" + qualificate);

            viewHolder.tvQualificate.setVisibility(View.VISIBLE);
            viewHolder.imgQualificate.setVisibility(View.GONE);
        }
    }

    /**
     * 添加数据源的数据
     *
     * @param datas
     */
    public void addItemValue(ArrayList<String> datas) {
        // Appends in order and keeps duplicates; nothing is notified here, so the caller must
        // notify the adapter before the new rows appear.
        for (String qualificate : datas) {
            mDatas.add(qualificate);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up both views once per holder, so binding only sets content and visibility.
     */
    class QualificateViewHolder extends RecyclerView.ViewHolder {
        TextView tvQualificate;
        SimpleDraweeView imgQualificate;

        public QualificateViewHolder(View contentView) {
            super(contentView);

            tvQualificate = (TextView) contentView.findViewById(R.id.tvQualificate);
            imgQualificate = (SimpleDraweeView) contentView.findViewById(R.id.imgQualificate);
        }
    }
}
