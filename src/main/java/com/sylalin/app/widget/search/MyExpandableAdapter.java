/*
 * Feeds an ExpandableListView from one QuestionData tree: the root's answer list supplies the
 * groups, and each group's own answer list supplies its children, all cast to QuestionData. With
 * no data every count is zero and getGroup and getChild return null. addData only replaces the
 * root and does not call notifyDataSetChanged. clearData empties the root's group list before
 * dropping it, so any other holder of that object also sees it empty. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.sylalin.app.widget.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.app.data.chatRoom.QuestionData;

import utan.renyuxian.R;

public class MyExpandableAdapter extends BaseExpandableListAdapter {

	private QuestionData mData;
	private Context mContext;

	public MyExpandableAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getGroupCount() {
		// The group count is the size of the root's answer list, or zero when no data is set.
		return !isNull() ? mData.getAnswerList().getEntries().size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		if (!isNull()) {
			// groupPosition must be below getGroupCount, because the list index is not checked
			// here.
			QuestionData childData = (QuestionData) mData.getAnswerList()
					.getEntries().get(groupPosition);
			size = childData.getAnswerList().getEntries().size();
		}

		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return !isNull() ? mData.getAnswerList().getEntries()
				.get(groupPosition) : null;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object o = null;

		if (!isNull()) {
			QuestionData child = (QuestionData) mData.getAnswerList()
					.getEntries().get(groupPosition);
			o = child.getAnswerList().getEntries().get(childPosition);
		}

		return o;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false and the list does not
		// rely on them across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and caches the lookups only when there is no view to recycle; a reused view
		// already carries its holder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_expandable_group_view, null, false);
			viewHolder.tv_group = (TextView) convertView
					.findViewById(R.id.tv_group_word);
			viewHolder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			viewHolder.ll_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!isNull()) {
			QuestionData questionData = (QuestionData) mData.getAnswerList()
					.getEntries().get(groupPosition);
			// The group row shows the question's keyword.
			viewHolder.tv_group.setText(questionData.getKeyWord());
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_expandable_child_view, null, false);
			viewHolder.tv_child = (TextView) convertView
					.findViewById(R.id.tv_child_word);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!isNull()) {
			QuestionData questionData = (QuestionData) mData.getAnswerList()
					.getEntries().get(groupPosition);
			// The child is the entry at childPosition in that group's own answer list.
			QuestionData childData = (QuestionData) questionData
					.getAnswerList().getEntries().get(childPosition);
			String content = childData.getContent().trim();
			// Trims the answer's own whitespace first, then indents it with the text Html.fromHtml
			// produces for the non-breaking-space entities.
			content = Html.fromHtml("&nbsp&nbsp&nbsp&nbsp").toString()
					+ content;
			viewHolder.tv_child.setText(content);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void addData(QuestionData data) {
		this.mData = data;
	}

	public void clearData() {
		if (mData != null) {
			// Clears the shared list itself, not just this adapter's reference to it.
			mData.getAnswerList().getEntries().clear();
		}
		mData = null;
	}

	public QuestionData getData() {
		return this.mData;
	}

	private boolean isNull() {
		return mData == null;
	}

	/**
	 * One holder type serves both row kinds: group rows fill tv_group, iv_arrow and ll_icon, and
	 * child rows fill only tv_child.
	 */
	class ViewHolder {
		private TextView tv_group;
		private TextView tv_child;
		private ImageView iv_arrow;
		private LinearLayout ll_icon;
	}
}
