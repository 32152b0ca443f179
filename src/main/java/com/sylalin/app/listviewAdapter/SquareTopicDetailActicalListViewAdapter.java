/*
 * Deprecated ListView adapter for an article body made of content items, each drawn with one
 * shared layout. getView reuses the holder stored in the row tag, hides the image, text and label
 * views, then shows only the one matching the item's type string and fills it with the item's
 * content. setList appends items without notifying the list.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.mvpModel.SquareTopicDetailArticlModel;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * 该adapter过时
 */

@Deprecated
public class SquareTopicDetailActicalListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows are only ever appended, by setList; nothing in this class clears them.
     */
    private List<SquareTopicDetailArticlModel.BloggerinfoEntity.TopicArticalContent>list = new ArrayList<SquareTopicDetailArticlModel.BloggerinfoEntity.TopicArticalContent>();
    /**
     * Type strings matched with equals in getView; an item with any other type is drawn as an
     * empty row.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_LABEL = "label";

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public SquareTopicDetailActicalListViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setList(List<SquareTopicDetailArticlModel.BloggerinfoEntity.TopicArticalContent> list) {
        this.list.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;
        SquareTopicDetailArticlModel.BloggerinfoEntity.TopicArticalContent data = list.get(position);
        if(convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.item_square_topic_detail_image_text_view, null, false);
            // The picture and text views are looked up with ids from the com.liangfeizc R class,
            // while the label views use the app's own R.
            viewHolder.sim = (SimpleDraweeView)convertView.findViewById(com.liangfeizc.R.id.image);
            viewHolder.text = (TextView)convertView.findViewById(com.liangfeizc.R.id.text);
            viewHolder.lLabel = (LinearLayout)convertView.findViewById(R.id.lLabel);
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.labelText);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // All three views are hidden first because a recycled row keeps the visibility of its
        // previous item.
        viewHolder.sim.setVisibility(View.GONE);
        viewHolder.lLabel.setVisibility(View.GONE);
        viewHolder.text.setVisibility(View.GONE);
        if(TYPE_IMAGE.equals(data.getType())) {
            viewHolder.sim.setVisibility(View.VISIBLE);
            // For image items the content string is parsed as the picture URI.
            viewHolder.sim.setImageURI(Uri.parse(data.getContent()));
        }else if(TYPE_TEXT.equals(data.getType())) {
            viewHolder.text.setVisibility(View.VISIBLE);
            viewHolder.text.setText(data.getContent());
        }else if(TYPE_LABEL.equals(data.getType())) {
            viewHolder.lLabel.setVisibility(View.VISIBLE);
            viewHolder.labelText.setText(data.getContent());
        }

        return convertView;
    }


    /**
     * Views of one content row, found once at inflation and kept in the row tag.
     */
    public class MyViewHolder {
        public SimpleDraweeView sim;
        public TextView text;
        public LinearLayout lLabel;
        public TextView labelText;
    }
}
