/*
 * Shows one sub-course item as either text or an image, chosen by the sub-course type. populate
 * casts the entry to SubCourse and calls setData, which hides both views and then reveals the one
 * that matches. setData also gives the image a tap handler that opens the photo viewer on that
 * single image. The class's own onClick tags mData with an action and passes it to the
 * SelectionListener.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.course.SubCourse;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class ItemSubCourseView extends LinearLayout implements Populatable<Entry>, View.OnClickListener, Selectable<Entry> {

    private SimpleDraweeView imgSubCourseImg;
    private TextView tvSubCourseContent;
    private SubCourse mData;
    private SelectionListener<Entry> mListener;

    public ItemSubCourseView(Context context) {
        this(context, null);
    }

    public ItemSubCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_class_subcourse, null);
        imgSubCourseImg = (SimpleDraweeView) convertView.findViewById(R.id.imgSubCourseImg);
        tvSubCourseContent = (TextView) convertView.findViewById(R.id.tvSubCourseContent);
        imgSubCourseImg.setOnClickListener(this);
        addView(convertView);
    }

    /**
     * Both views are hidden first so a reused row does not keep the previous item's view. Types 1
     * and 3 show the content as text, type 2 parses it as an image URI, and any other type leaves
     * both views hidden.
     */
    private void setData(final SubCourse subCourse) {
        tvSubCourseContent.setVisibility(View.GONE);
        imgSubCourseImg.setVisibility(View.GONE);
        switch (subCourse.getType()) {
            case 1:
            case 3:
                tvSubCourseContent.setVisibility(View.VISIBLE);
                tvSubCourseContent.setText(subCourse.getContent());
                break;
            case 2:
                imgSubCourseImg.setVisibility(View.VISIBLE);
                imgSubCourseImg.setImageURI(Uri.parse(subCourse.getContent()));
                break;
            default:
                break;
        }
        // This replaces the listener set in initView, so after populate an image tap opens the
        // photo viewer directly rather than going through onClick and mListener. It is attached
        // for every type, but a hidden image cannot be tapped.
        imgSubCourseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer receives a one-element list holding the content path, starts at
                // position 0 and gets an empty rect extra.
                ListEntry imageList = new ListEntry();
                ImageData imageData = new ImageData();
                imageData.setImagePath(subCourse.getContent());
                imageList.add(imageData);
                Intent detailPhotoIntent = new Intent(SylalinApplication.getInstance().getActivity(),
                        CirclePhotoViewActvitiy.class);
                detailPhotoIntent.putExtra("position", 0);
                detailPhotoIntent.putExtra("renyuxian.intent.extra.detail.pics", imageList);
                detailPhotoIntent.putExtra("renyuxian.intent.extra.photos.rect", "");
                SylalinApplication.getInstance().getActivity().startActivity(detailPhotoIntent);
            }
        });
    }

 @Override
    public void populate(Entry data) {
        // A null entry is ignored, and the view keeps showing the previous content.
        if (data != null) {
            mData = (SubCourse) data;
            setData(mData);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the image leaves the action empty, but the listener is still
        // called with it.
        String action = "";
        switch (v.getId()) {
            case R.id.imgSubCourseImg:
                action = "renyuxian.intent.action.detail.pic";
                break;
            default:
                break;
        }
        if (mListener != null) {
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            intent.setAction(action);
            mData.setIntent(intent);
            mListener.onSelectionChanged(mData, true);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> l) {
        mListener = l;
    }
}
