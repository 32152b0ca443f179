/*
 * Builds the preview card for sharing a daka record. populate casts the entry to ShareDakaData,
 * and setData picks the image, icon, title and which bottom bar is visible. When the message's
 * local file exists, the image comes from that file, scaled to the dialog width; otherwise the
 * message content is parsed as a URI. getShootScreenView returns the sized share layout for
 * capture. showEditView, setEditEnable and onClick control the caption EditText and the soft
 * keyboard.
 */
package com.sylalin.app.widget.daka;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.ShareDakaData;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.SoftInputUtils;
import com.sylalin.app.utils.system.SystemUtils;
import com.sylalin.app.widget.Populatable;

import database.Message;

import java.io.File;

import utan.renyuxian.R;

/**
 * 分享日志的item
 * 
 */
public class ItemShareDakaView extends LinearLayout implements
	Populatable<Entry>, android.view.View.OnClickListener  {

	private EditText etsharecontent;
	private SimpleDraweeView ivShareImg;
	private RelativeLayout rlsharemenubottom;
	private RelativeLayout rlsharemenubottom01;
	private RelativeLayout rlsharemenubottom02;
	private ImageView mDakaIcon;
	private TextView tvsharetitle;
	private ShareDakaData mData;
	private LinearLayout llEditContentLayout;
	private RelativeLayout mShareLayout;
	private RelativeLayout mImageLayout;
	/**
	 * maxWidth is read from a dimension resource in initView. It drives both the caption length
	 * limit there and the bitmap scaling in setData.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;
	
	public ItemShareDakaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public ItemShareDakaView(Context context) {
		this(context, null);
	}
	
	private void initView(){
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_share_menu, null);
		mDakaIcon = (ImageView) convertView.findViewById(R.id.iv_daka_icon);//标题背景图标
		etsharecontent = (EditText)convertView.findViewById(R.id.et_share_content);//说说内容
		ivShareImg = (SimpleDraweeView)convertView.findViewById(R.id.iv_Share_Img);
		rlsharemenubottom = (RelativeLayout)convertView.findViewById(R.id.rl_share_menu_bottom);//签到分享底部对象
		rlsharemenubottom02 = (RelativeLayout)convertView.findViewById(R.id.rl_share_menu_bottom_02);//记录分享底部对象
		rlsharemenubottom01 = (RelativeLayout)convertView.findViewById(R.id.rl_share_menu_bottom_01);//二维码分享底部对象
		tvsharetitle = (TextView)convertView.findViewById(R.id.tv_share_title);//签到分享标题内容
		llEditContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_et_content);
		mImageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_image_show);
		mShareLayout = (RelativeLayout) convertView.findViewById(R.id.rl_share_layout);
		
		convertView.findViewById(R.id.rl_whole_share_view).setOnClickListener(this);
		llEditContentLayout.setOnClickListener(this);
		
	    maxWidth = (int) getResources().getDimension(R.dimen.share_dialog_width);
	    maxHeight = (int) getResources().getDimension(R.dimen.share_menu_height);
		
		// Limit the input length to the number of characters that fit on one line
		int editTextWidth = maxWidth - 20;
		int dipViewWidth = SystemUtils.dip2px(editTextWidth);
		int px = SystemUtils.sp2px(etsharecontent.getTextSize());
		// The division is between ints, so the quotient is truncated. For example, a width of 600
		// and a size of 45 give 13 characters.
		float line = dipViewWidth / px;
		// When the text is wider than the computed width the quotient is 0, and the limit falls
		// back to 15 characters.
		line = 0.0f == line ? 15 : (int) line;
		etsharecontent.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) line)});
		
		addView(convertView);
	}
	
	private void setData(ShareDakaData data) {
		// Every optional part is hidden first, so a reused view starts without the previous type's
		// icon or bars. The type switch below turns back on only what it needs.
		mDakaIcon.setVisibility(View.GONE);
		rlsharemenubottom01.setVisibility(View.GONE);
		rlsharemenubottom02.setVisibility(View.GONE);
		// With no message, no image is set and the image view keeps whatever it showed before.
		if (data.getMessage() != null) {
			if (!TextUtils.isEmpty(data.getMessage().getLocalPath())) {
				File file = new File(data.getMessage().getLocalPath());
				// When the file exists, composeBitmap scales it against maxWidth and both layouts
				// are sized to the bitmap. The share layout gets 40dp of extra height and is
				// centred in its parent, and this is the layout getShootScreenView returns.
				if (file.exists()) {
					Bitmap bitmap = ImageUtils.composeBitmap(data.getMessage().getLocalPath(), maxWidth);
					mImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
					RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()+SystemUtils.dip2px(40));
					layout.addRule(RelativeLayout.CENTER_IN_PARENT);
					mShareLayout.setLayoutParams(layout);
					ivShareImg.setImageBitmap(bitmap);
				}else {
					// A missing file falls back to loading the message content as a URI, and the
					// layouts keep their current size.
					ivShareImg.setImageURI(Uri.parse(data.getMessage().getContent()));
				}
			}else {
				ivShareImg.setImageURI(Uri.parse(data.getMessage().getContent()));
			}
			
		}
		// Type 1 shows bar 01 with the icon visible. Type 2 sets the icon and title and shows bar
		// 01, but leaves the icon hidden. Type 3 shows only bar 02. Any other type leaves both
		// bars and the icon hidden.
		switch (data.getType()) {
		case 1:
			rlsharemenubottom01.setVisibility(View.VISIBLE);
			mDakaIcon.setVisibility(View.VISIBLE);
			setDakaIcon(data);
			break;
		case 2:
			setDakaIcon(data);
			rlsharemenubottom01.setVisibility(View.VISIBLE);
			break;
		case 3:
			rlsharemenubottom02.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用于截屏
	 * @return 截屏所用的视图
	 */
	public View getShootScreenView() {
		// This is the layout that setData sizes to the bitmap, so a capture taken after populate
		// covers the image plus its 40dp of extra height.
		return mShareLayout;
	}
	
	/**
	 * 根据不同的代卡类型显示不用的图标
	 * @param data
	 */
	private void setDakaIcon(ShareDakaData data) {
		// Called only for share types 1 and 2, and it reads the message without a null check.
		Message message = data.getMessage();
		// The daka type picks the icon drawable and the character passed into the title format.
		// Share type 1 uses daka_title_content01 and type 2 uses daka_title_content02. Daka types
		// outside 1 to 3 change neither the icon nor the title.
		switch (message.getDakaType()) {
		case 1:
			mDakaIcon.setImageResource(R.drawable.icon_sign_breakfest);
			if (data.getType() == 1) {
				tvsharetitle.setText((String.format(getResources().getString(R.string.daka_title_content01), "\u65e9")));
			}else if (data.getType() == 2) {
				tvsharetitle.setText((String.format(getResources().getString(R.string.daka_title_content02), "\u65e9")));
			}
			break;
		case 2:
			mDakaIcon.setImageResource(R.drawable.icon_sign_lunch);
			if (data.getType() == 1) {
				tvsharetitle.setText((String.format(getResources().getString(R.string.daka_title_content01), "\u5348")));
			}else if (data.getType() == 2) {
				tvsharetitle.setText((String.format(getResources().getString(R.string.daka_title_content02), "\u5348")));
			}
			break;
		case 3:
			mDakaIcon.setImageResource(R.drawable.icon_sign_dinner);
			if (data.getType() == 1) {
				tvsharetitle.setText((String.format(getResources().getString(R.string.daka_title_content01), "\u665a")));
			}else if (data.getType() == 2) {
				tvsharetitle.setText((String.format(getResources().getString(R.string.daka_title_content02), "\u665a")));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void populate(Entry data) {
		if (data != null) {
			mData = (ShareDakaData) data;
			setData(mData);
		}
	}
	
	/**
	 * Makes the caption focusable and asks SoftInputUtils to show the keyboard for it.
	 */
	public void showEditView(){
		etsharecontent.setFocusable(true);
		SoftInputUtils.showKeyBoard(etsharecontent);
	}

	/**
	 * Disabling both hides the caption container and disables the EditText, so a tap on the
	 * container cannot make the field focusable again.
	 */
	public void setEditEnable(boolean enable) {
		llEditContentLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
		etsharecontent.setEnabled(enable);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// A tap anywhere on the card dismisses the keyboard. A tap on the caption container makes
		// the field focusable again, but only while editing is enabled.
		case R.id.rl_whole_share_view:
			SoftInputUtils.hideSoftInput(etsharecontent);
			break;
		case R.id.ll_et_content:
			if (etsharecontent.isEnabled()) {
				etsharecontent.setFocusable(true);
			}
			break;
		}
		
	}

}
