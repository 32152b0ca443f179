/*
 * Expandable course row made of a numbered title, an open button, a chevron indicator and a nested
 * ListView of sub-courses backed by an EntryAdapter. populate casts the entry to Course, and
 * setData rebuilds the adapter contents and shows or hides the nested list according to the course
 * status. The row is also the adapter's selection listener, so selections from sub-course rows are
 * forwarded to the listener set on this row, alongside the course-level taps handled in onClick.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.course.Course;
import com.sylalin.app.data.course.SubCourse;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class ItemCourseView extends LinearLayout implements
		Populatable<Entry>, View.OnClickListener, Selectable<Entry>,SelectionListener<Entry> {
	
	private XButton btnOpenCourse;
	private TextView tvCourseTitle;
	private EntryAdapter mEntryAdapter;
	
	private XButton mIndicator;
	private ListView mSubListView;
	private LinearLayout mSubCourseLayout;
	private  RelativeLayout mGroupLayout;
	
	private Course mData;
	private SelectionListener<Entry> mListener;

	public ItemCourseView(Context context) {
		this(context, null);
	}

	public ItemCourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_class_course, null);
		btnOpenCourse = (XButton) convertView.findViewById(R.id.btn_open_course);
		tvCourseTitle = (TextView) convertView.findViewById(R.id.tvCourseTitle);
		mIndicator = (XButton) convertView.findViewById(R.id.indicator);
		mGroupLayout=(RelativeLayout) convertView.findViewById(R.id.container);
		mSubListView=(ListView) convertView.findViewById(R.id.lvSubCourses);
		mSubCourseLayout=(LinearLayout) convertView.findViewById(R.id.llSubCourse);
		mEntryAdapter=new EntryAdapter(getContext());
		// Set before any data arrives so that sub-course rows report through onSelectionChanged
		// below.
		mEntryAdapter.setSelectionListener(this);
		mSubListView.setAdapter(mEntryAdapter);
		addView(convertView);
	}

	private void setData(Course course) {
		// The index is zero-based: a course with index 0 and title "Intro" shows the course string
		// followed by "1:Intro".
		String title = SylalinApplication.getInstance().getString(R.string.course)+
				(course.getIndex() + 1) + ":" + course.getTitle();
		tvCourseTitle.setText(title);
		btnOpenCourse.setOnClickListener(this);
		mGroupLayout.setOnClickListener(this);
		// Status 0 shows the open chevron with the list collapsed, and status 1 shows the close
		// chevron with the list expanded; any other value leaves the indicator unchanged.
		switch(course.getStatus()){
		case 0:
			mIndicator.setBackgroundResource(R.drawable.icon_chevron_open);
			break;
		case 1:
			mIndicator.setBackgroundResource(R.drawable.icon_chevron_close);
			break;
		}
		
		// The adapter is cleared and refilled on every bind, and each sub-course is tagged with
		// ItemSubCourseView's class name before it is added; a null list skips this whole step.
		if(course.getSubCourses()!=null){
			mEntryAdapter.clear();
			for(SubCourse sub:course.getSubCourses()){
				sub.setViewName(ItemSubCourseView.class.getName());
				mEntryAdapter.add(sub);
			}
			// The nested list's height is set from its children after the adapter has been filled
			// and before the change is notified.
			ScreenUtils.setListViewHeightBasedOnChildren(mSubListView);
			mEntryAdapter.notifyDataSetChanged();
		}
		
		switch(course.getStatus()){
		case 0:
			mSubListView.setVisibility(View.GONE);
			mSubCourseLayout.setVisibility(View.GONE);
			break;
		case 1:
			// Expanding needs a sub-course list; with a null list both sections keep their current
			// visibility.
			if(course.getSubCourses()!=null){
				mSubListView.setVisibility(View.VISIBLE);
				mSubCourseLayout.setVisibility(View.VISIBLE);
			}
			break;
		}		
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (Course) data;
			setData(mData);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the course header and tapping the open button send different actions on the same
		// Course; any other id sends an empty action.
		String action = "";
		switch (v.getId()) {
		case R.id.container:
			action = "action.renyuxian.get_subcourse_chatroom";
			break;
		case R.id.btn_open_course:
			action = "atcion.renyuxian.open_course_chatroom";
			break;
		default:
			break;
		}

		if (mListener != null) {
			Intent intent = new Intent();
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
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
		// Sub-course entries are passed through as they are, so the receiver gets the SubCourse
		// rather than this row's Course.
		if(mListener!=null){
			mListener.onSelectionChanged(item, selected);
		}
		
	}
}
