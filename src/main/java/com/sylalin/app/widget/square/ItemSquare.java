/*
 * A list-row view that inflates one layout holding three sub-views and, on populate, shows at most
 * one of them according to the entry's type code while hiding the rest. Story and tutorial entries
 * go straight to their views; case entries are first copied into a CaseData. The row registers
 * itself as selection listener on all three sub-views and relays their callbacks to its own
 * listener, so that listener may be set before or after populate.
 */
package com.sylalin.app.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.square.SquareData;
import com.sylalin.app.data.usercenter.CaseData;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.usercenter.ItemUserCenterRenyuCase;

import utan.renyuxian.R;

/**
 * 广场条目item
 */

public class ItemSquare extends RelativeLayout implements Populatable<Entry>, Selectable<Entry>,
		SelectionListener<Entry> {

	private LinearLayout mTopLayout;
	private ItemSquareTypeStory mTypeStory;
	private ItemSquareTypeTutorial mTypeTutorial;
	private ItemUserCenterRenyuCase mTypeCase;
	private SelectionListener<Entry> mListener;
	private SquareData mData;

	public ItemSquare(Context context) {
		this(context, null);
	}

	public ItemSquare(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemSquare(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Inflating with a null parent and then adding the result nests the whole layout inside
		// this RelativeLayout; the casts below assume item_square declares these ids with these
		// view classes.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_square, null);
		mTopLayout = (LinearLayout) convertView.findViewById(R.id.top_layout);
		mTypeStory = (ItemSquareTypeStory) convertView.findViewById(R.id.ist_story);
		mTypeTutorial = (ItemSquareTypeTutorial) convertView.findViewById(R.id.ist_tutorial);
		mTypeCase = (ItemUserCenterRenyuCase) convertView.findViewById(R.id.ist_case);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// The cast requires a SquareData, and any other Entry subtype throws
			// ClassCastException; a null entry leaves the previous data and views untouched.
			mData = (SquareData) data;
			mTypeStory.setSelectionListener(this);
			mTypeTutorial.setSelectionListener(this);
			mTypeCase.setSelectionListener(this);
			setData(mData);
		}
	}

	private void setData(SquareData data) {
		// All three are hidden first because a recycled row may still show the view of its
		// previous entry, e.g. a row reused from type 1 to type 2 would otherwise show both; an
		// unknown type code leaves none visible.
		mTypeStory.setVisibility(View.GONE);
		mTypeTutorial.setVisibility(View.GONE);
		mTypeCase.setVisibility(View.GONE);
		// 1: story, 2: tutorial, 3: case
		switch (mData.getType()) {
		case 1:
			mTypeStory.setVisibility(View.VISIBLE);
			mTypeStory.populate(mData);
			break;
		case 2:
			mTypeTutorial.setVisibility(View.VISIBLE);
			mTypeTutorial.populate(mData);
			break;
		case 3:
			mTypeCase.setVisibility(View.VISIBLE);
			mTypeCase.populate(convertCaseData(mData));
			break;
		default:
			break;
		}
	}

	private CaseData convertCaseData(SquareData data) {
		CaseData caseData = new CaseData();
		caseData.setTargetId(data.getSquareId());
		// The case view gets a fixed type of 4, while the square's own type code (3 on this path)
		// is kept separately in the gchang type field.
		caseData.setType(4);
		// getUser() must be non-null and its id must be a decimal integer string, otherwise
		// parseInt throws NumberFormatException.
		caseData.setUserid(Integer.parseInt(data.getUser().getUserId()));
		caseData.setGchangType(data.getType());
		caseData.setOrder(data.getOrder());
		caseData.setLikeCnt(data.getLikeCut());
		caseData.setTitle(data.getTitle());
		caseData.setCover(data.getCover());
		caseData.setViewCnt(data.getViewCnt());
		caseData.setCommentCnt(data.getCommentCnt());
		caseData.setAvatar(data.getUser().getAvatar());
		caseData.setDetailUrl(data.getDetailUrl());
		caseData.setCreateTime(data.getPublishTime());
		return caseData;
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
		// Callbacks from any sub-view are relayed with selected set to true, whatever value the
		// sub-view reported.
		if (mListener != null) {
			mListener.onSelectionChanged(item, true);
		}
	}

}
