/*
 * Lists coach qualifications held as strings, showing each entry that starts with "http" as an
 * image loaded by ImageLoader and any other entry as a line of text with a bullet. Each row
 * inflates once and is recycled through a holder kept in its tag. addItemValue appends entries
 * without refreshing the list.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalin.app.model.ImageLoader;

import java.util.ArrayList;

import utan.renyuxian.R;

public class CoachQualificateListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<String> mDatas;

    public CoachQualificateListViewAdapter(Context context) {
        this.context = context;
        mDatas = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QualificateViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new QualificateViewHolder();
            convertView = inflater.inflate(R.layout.item_coach_qualificate, null, false);
            viewHolder.tvQualificate = (TextView) convertView.findViewById(R.id.tvQualificate);
            viewHolder.imgQualificate = (ImageView) convertView.findViewById(R.id.imgQualificate);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (QualificateViewHolder) convertView.getTag();
        }
        // Both views are hidden first so that a recycled row that showed an image does not also
        // show text, or the reverse.
        viewHolder.tvQualificate.setVisibility(View.GONE);
        viewHolder.imgQualificate.setVisibility(View.GONE);
        String qualificate = mDatas.get(position);
        if (qualificate.startsWith("http")) {
            ImageLoader.display(viewHolder.imgQualificate, qualificate);
            viewHolder.imgQualificate.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.tvQualificate.setText("·"+qualificate);
            viewHolder.tvQualificate.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Appends to the entries already held and does not call notifyDataSetChanged.
     */
    public void addItemValue(ArrayList<String> datas) {
        mDatas.addAll(datas);
    }

    /**
     * Each row shows only one of these two views, depending on the entry.
     */
    class QualificateViewHolder
    {
        public ImageView imgQualificate;
        public TextView tvQualificate;
    }
}
