/*
 * Renders one circle comment. populate casts the entry to CircleComment, and setData fills the
 * avatar, author name, content and time. Only the avatar view is given the click handler; a click
 * stamps the stored comment with a user-click Intent action and forwards it to the
 * SelectionListener. The view also implements SelectionListener itself and relays any event to its
 * own listener.
 */
package com.sylalin.app.widget.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.circle.CircleComment;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class ItemComment extends RelativeLayout implements Populatable<Entry>,Selectable<Entry>,SelectionListener<Entry>,View.OnClickListener{
	
	private TextView mCommentUserName;
	private TextView mCommentContent;
	private TextView mCommentTime;
	private CircularImage mCommentUserImage;
	private SelectionListener<Entry> mListener;
	private CircleComment mData;
	
	public ItemComment(Context context) {
		this(context, null);
	}
	
	public ItemComment(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemComment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View convertView=LayoutInflater.from(getContext()).inflate(R.layout.item_comment, null);
		mCommentUserImage=(CircularImage)convertView.findViewById(R.id.comment_user_head);
		mCommentUserName=(TextView)convertView.findViewById(R.id.comment_user_name);
		mCommentContent=(TextView)convertView.findViewById(R.id.comment_content);
		mCommentTime=(TextView)convertView.findViewById(R.id.comment_time);
		mCommentUserImage.setOnClickListener(this);
		addView(convertView);
	}

	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (CircleComment) data;
			setData(mData);
		}
		
	}

	/**
	 * The sex is read up front and held final, so the download-failure callback can still pick the
	 * default avatar after setData has returned.
	 */
	private void setData(CircleComment data) {
		final int userSex = data.getCommentUser().getSex();
		ImageLoader.display(mCommentUserImage,data.getCommentUser().getAvatar(), new ImageLoader.DownLoadBitmapListener() {
			
			@Override
			public void onDownLoadFailed(String url, Bitmap bitmap) {
				// On a failed download the sex-based default avatar resource is decoded and
				// rounded with a corner value of 30. The completed callback has no work to do.
				mCommentUserImage.setImageBitmap(ImageUtils.getRoundedCornerBitmap(
						BitmapFactory.decodeResource(getResources(),UserPropertiesUtils.getUserDefaultAvatarRes(userSex)), 30));
			}
			
			@Override
			public void onDownLoadCompleted(String url, Bitmap bitmap) {
				
			}
		});
		mCommentUserName.setText(data.getCommentUser().getRealName());
		mCommentContent.setText(StringUtils.convertNormalStringToSpannableString(data.getContent()));
		// createTime is in seconds, so it is scaled by 1000 to milliseconds, for example 1500
		// becomes 1500000. The value is then formatted as a date-time string, and that string is
		// what DateUtils.getCommentTime receives.
		mCommentTime.setText(DateUtils.getCommentTime(transferLongToDate("yyyy-MM-dd HH:mm:ss",data.getCreateTime()*1000L)));
	}
	
	 /**
	  * Builds a new SimpleDateFormat on each call, which uses the default locale and time zone,
	  * and formats the millisecond value with the given pattern.
	  */
	 private String transferLongToDate(String dateFormat,Long millSec){  
	        SimpleDateFormat sdf= new SimpleDateFormat(dateFormat);  
	        Date date= new Date(millSec);  
	        return sdf.format(date);  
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
	public void onSelectionChanged(Entry item, boolean selected) {
		if (mListener != null) {
			// The incoming selected flag is ignored; the relay always reports true.
			mListener.onSelectionChanged(item,true);
		}
	}

	@Override
	public void onClick(View view) {
		// An Intent is built for every click, but only the avatar id sets an action. Any other
		// view would forward the comment with an Intent that has no action.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.comment_user_head:
			intent.setAction("renyuxian.intent.action.user.click");
			break;
		default:
			break;
		}
		
		mData.setIntent(intent);
		
		if (null != mListener) {
			mListener.onSelectionChanged(mData, true);
		}
	}

}
