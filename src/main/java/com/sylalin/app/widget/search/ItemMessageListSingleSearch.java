/*
 * Shows a one-to-one contact as a search result: the user's real name, with the first occurrence
 * of the search text coloured, and the avatar. A default avatar based on the user's sex serves as
 * the placeholder. The search text is read from the user's intent extras under the same key the
 * group row uses. populate casts the Entry to database.User and registers the click handler, and a
 * click tags the user with the single-search intent before handing it to the listener. The
 * selection-state methods do nothing.
 */
package com.sylalin.app.widget.search;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.User;

import utan.renyuxian.R;

public class ItemMessageListSingleSearch extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener {

	private TextView mSingleRoomName;
	private SimpleDraweeView mSingleRoomAvatar;

	private SelectionListener<Entry> mListener;
	private User mData;

	public ItemMessageListSingleSearch(Context context) {
		this(context, null);
	}

	public ItemMessageListSingleSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_message_list_single, null);
		mSingleRoomName = (TextView) convertView
				.findViewById(R.id.message_list_single_name);
		mSingleRoomAvatar = (SimpleDraweeView) convertView
				.findViewById(R.id.message_list_single_avatar);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			// Any Entry that is not a User throws ClassCastException; a null entry leaves the
			// previous content and click handler in place.
			mData = (User) data;
			setData(mData);
			setOnClickListener(this);
		}
	}

	private void setData(User data) {
		// Whoever builds the search results must have put an intent with this extra on the user,
		// or the lookup fails before any text is set.
		String specifiedTexts = data.getIntent().getExtras()
				.getString("com.sylalin.app.intent.message.list.search");
		String text = data.getRealName();
		int color = getResources().getColor(R.color.utan_renyuxian_main);

		mSingleRoomName.setText(getSpecifiedTextsColor(text, specifiedTexts,
				color));
		// The placeholder is set before the URI so the sex-based default shows while the avatar is
		// loading.
		mSingleRoomAvatar.getHierarchy().setPlaceholderImage(
				UserPropertiesUtils.getUserDefaultAvatarRes(data.getSex()));
		mSingleRoomAvatar.setImageURI(Uri.parse(data.getAvatar()));
	}

	/**
	 * 设置文字中指定字段的颜色
	 * 
	 * @param text
	 * @param specifiedTexts
	 * @param color
	 * @return
	 */
	public SpannableStringBuilder getSpecifiedTextsColor(String text,
			String specifiedTexts, int color) {
		// Colours only the first occurrence; a name without the search text is left
		// uncoloured.
		int sTextLength = specifiedTexts.length();
		int start = text.indexOf(specifiedTexts);
		SpannableStringBuilder styledText = new SpannableStringBuilder(text);
		// Colour only when the search text was found.
		if (start != -1) {
			// With the name "Lina" and the search text "in", start is 1 and the span covers
			// indices 1 to 3, exclusive, so "in" is coloured.
			styledText.setSpan(new ForegroundColorSpan(color), start, start
					+ sTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return styledText;
	}

	@Override
	public void setSelectable(boolean selectable) {

	}

	@Override
	public void setXSelected(boolean selected) {

	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// Sets the single-search action on the user so the listener can route the selection.
			mData.setIntent(new Intent(
					"renyuxian.intent.action.message.list.single.search.seleted"));
			mListener.onSelectionChanged(mData, true);
		}
	}

}
