/*
 * Shows up to three images from a ListEntry using three prebuilt row layouts. The row at index n
 * holds n + 1 image views, and only the row matching the image count is visible. A tap on an
 * image, throttled to one per second, records the tapped view and sends its position 0 to 2 to
 * ChoosePicInter; getRect then reports that view's rectangle. A long press goes to DoZanInter, and
 * because it is not consumed, the same press also produces a tap.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.model.FileLoader;
import com.sylalin.app.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ItemRenyuquanStudentPic extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {
	
    private final int LIMIT=3;
    private ListEntry mDatas;
    /**
     * Filled in initView in row order, so index n is the row that shows n + 1 images. The field
     * initializer runs before the constructor body calls initView.
     */
    private List<RelativeLayout> mRls=new ArrayList<RelativeLayout>();
    private Context mContext;
    /**
     * Static, so the one-second throttle is shared by every instance: a tap on one widget blocks
     * taps on all others for that second.
     */
    private static long lastClickTime;
    private ChoosePicInter mChoosePicInter;
    private DoZanInter mDoZanInter;
    private SimpleDraweeView mSelectImageView;

	public ItemRenyuquanStudentPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}
	
	public ItemRenyuquanStudentPic(Context context) {
		this(context,null);
		mContext=context;
	}
	
    public void setmDoZanInter(DoZanInter mDoZanInter) {
		this.mDoZanInter = mDoZanInter;
	}

	public void setmChoosePicInter(ChoosePicInter mChoosePicInter) {
		this.mChoosePicInter = mChoosePicInter;
	}

	private void initView(){
		View contentView= LayoutInflater.from(getContext()).inflate(R.layout.item_renyuquan_student_pic, null);
		
		mRls.add((RelativeLayout) contentView.findViewById(R.id.pic_item01));
		mRls.add((RelativeLayout) contentView.findViewById(R.id.pic_item02));
		mRls.add((RelativeLayout) contentView.findViewById(R.id.pic_item03));
		
		setImageViewOnClickListener(mRls);
		addView(contentView);
	}
	
	/**
	 * Row 0 wires only iv_pic01, row 1 adds iv_pic02 and row 2 adds iv_pic03, matching the views
	 * each row holds. The tag is the row index; onClick takes the image position from the view id
	 * instead.
	 */
	private void setImageViewOnClickListener(List<RelativeLayout> rls) {
		
		for(int i=0; i< rls.size(); i++){
			SimpleDraweeView iv = (SimpleDraweeView) rls.get(i).findViewById(R.id.iv_pic01);
			iv.setOnClickListener(this);
			iv.setOnLongClickListener(this);
			iv.setTag(i);
			if(i > 0) {
				iv = (SimpleDraweeView) rls.get(i).findViewById(R.id.iv_pic02);
				iv.setOnClickListener(this);
				iv.setOnLongClickListener(this);
				iv.setTag(i);
			}
			if(i > 1) {
				iv = (SimpleDraweeView) rls.get(i).findViewById(R.id.iv_pic03);
				iv.setOnClickListener(this);
				iv.setOnLongClickListener(this);
				iv.setTag(i);
			}
		}
	}

    // only the row layout matching the number of images is shown
    private void setData(ListEntry data){
    	// tag is the image count capped at LIMIT. 5 entries give 3, so only row index 2 is shown,
    	// with the first three images; 0 entries give 0, which matches no row, so all rows are
    	// hidden.
    	int tag=data.getEntries().size() > LIMIT ? LIMIT : data.getEntries().size();
    	for(int i=0; i< LIMIT; i++){
    		RelativeLayout rl=mRls.get(i);
    		if(i+1 == tag){
    			rl.setVisibility(View.VISIBLE);
    			displayImage(rl,data);
    		} else {
    		    rl.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Each image id is looked up only when enough entries exist. Since the row was chosen by
     * count, the ids queried are exactly those the row holds. Entries are cast to ImageData.
     */
    private void displayImage(RelativeLayout rl, ListEntry data) {
    	if(data.getEntries().size() > 0) {
    		SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic01);
    		iv.setImageURI(Uri.parse(((ImageData)data.getEntries().get(0)).getImagePath()));
    	}
    	if(data.getEntries().size() > 1 ) {
    		SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic02);
    		iv.setImageURI(Uri.parse(((ImageData)data.getEntries().get(1)).getImagePath()));
    	}
    	if(data.getEntries().size() > 2 ) {
    		SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic03);
    		iv.setImageURI(Uri.parse(((ImageData)data.getEntries().get(2)).getImagePath()));
    	}
    }
    
    /**
     * On completion the downloaded file is decoded into a bitmap and set on the view; a failed
     * download leaves the view as it was.
     */
    private void loadBitmap(final ImageView imageView, String url) {
    	FileLoader.downLoadFile(url, new FileLoader.DownLoadFileListener() {
			
			@Override
			public void onDownLoadFailed(String url, File file) {
				
			}
			
			@Override
			public void onDownLoadCompleted(String url, File file) {
				if (file != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(file
							.getAbsolutePath());
					imageView.setImageBitmap(bitmap);
				}
				
			}
		});
    }
    
	
	@Override
	public void onClick(View v) {
		if (!isFastClick(1000)) {
			// The cast holds because setImageViewOnClickListener sets this listener only on
			// SimpleDraweeViews.
			mSelectImageView = (SimpleDraweeView) v;
			int num = 0;
			switch (v.getId()) {
			case R.id.iv_pic01:
				num = 0;
				break;
			case R.id.iv_pic02:
				num = 1;
				break;
			case R.id.iv_pic03:
				num = 2;
				break;
			default:
				break;
			}
			if (mChoosePicInter != null) {
				mChoosePicInter.chooseIndex(num);
			}
		}
	}
	/**
	 * Measures the view from the latest accepted tap; before any tap it passes null.
	 */
	public Rect getRect(){
		return ViewUtils.getImageViewRect(mSelectImageView);
	}
	@Override
	public boolean onLongClick(View v) {
		if(mDoZanInter != null){
			mDoZanInter.onlongToZan();
		}
		// Returning false leaves the long press unconsumed, so on release Android also calls
		// onClick, which then reports the image position as well.
		return false;
	}
	public void populate(ListEntry data) {
		if (data != null) {
			mDatas = data;
			setData(mDatas);
		}
	}
    /**
     * The window counts from the last accepted tap. With lastClickTime 10000, a tap at 10600 gives
     * 600 and is rejected without updating the start. A tap at 11200 gives 1200, passes and
     * becomes the new start. An interval of 0 or less also passes.
     */
    public boolean isFastClick(long intervalTime) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < intervalTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
    
    public static interface ChoosePicInter{
    	public void chooseIndex(int num);
    }
    
    public static interface DoZanInter{
    	public void onlongToZan();
    }
	
}
