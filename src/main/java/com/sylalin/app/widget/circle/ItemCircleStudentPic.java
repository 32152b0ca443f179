/*
 * Shows a post's pictures in one of three layouts picked by picture count, with tag markers drawn
 * over the first picture. populate passes a ListEntry to setData, which reveals only the container
 * matching the count (capped at three). displayImage then fills that container's picture views,
 * records each Uri in mImageUriList for getRect, and calls addImagePoint to place up to four
 * ItemImagePoint markers. Tapping the first picture toggles the markers' animations, tapping the
 * second or third goes to ChoosePicInter, and long presses go to DoZanInter, throttled by a static
 * timestamp shared by every instance.
 */
package com.sylalin.app.widget.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.model.FileLoader;
import com.sylalin.app.utils.ViewUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ItemCircleStudentPic extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Number of layout containers; setData walks all of them so that the unused ones get hidden.
	 */
	private final int LIMIT = 3;
	/**
	 * Containers in order: index i holds i+1 picture views, so index 0 is the one-picture layout
	 * and index 2 the three-picture layout.
	 */
	private List<RelativeLayout> mRls;

	private ListEntry mDatas;
	/**
	 * Uris of the pictures now shown, in entry order; cleared on each setData and read by getRect.
	 */
	private ArrayList<Uri> mImageUriList = new ArrayList<Uri>();
	private Context mContext;
	
    /**
     * Screen width in pixels, used as the side of the one-picture layout and as the scale for
     * marker positions.
     */
    private int imageHeight;
    
	public ItemCircleStudentPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRls = new ArrayList<RelativeLayout>();
		this.mContext = context;
		imageHeight = ScreenUtils.getScreenWidth();
		initViews();
	}

	
	private DoZanInter mDoZanInter;
	
	public void setmDoZanInter(DoZanInter mDoZanInter) {
		this.mDoZanInter = mDoZanInter;
	}

	private ChoosePicInter mChoosePicInter;
	
	public void setmChoosePicInter(ChoosePicInter mChoosePicInter) {
		this.mChoosePicInter = mChoosePicInter;
	}

	public ItemCircleStudentPic(Context context) {
		this(context, null);
		this.mContext = context;
		
	}

	private void initViews() {
		View view = View.inflate(getContext(), R.layout.item_circle_student_pic, null);
		RelativeLayout mRl01 = (RelativeLayout) view.findViewById(R.id.pic_item01);
		RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) mRl01.getLayoutParams();
		// Only the one-picture container is forced to a height of one screen width; the other two
		// keep their layout heights.
		rll.height = imageHeight;
		mRl01.setLayoutParams(rll);
		mRls.add(mRl01);
		mRls.add((RelativeLayout) view.findViewById(R.id.pic_item02));
		mRls.add((RelativeLayout) view.findViewById(R.id.pic_item03));
		
		setImageViewOnClickListener(mRls);
		
		addView(view);
	}
	
	private void setImageViewOnClickListener(List<RelativeLayout> list){
		// Every picture view in container i gets tag i, the container index; onClick tells the
		// pictures apart by view id instead.
		for(int i=0;i<list.size();i++){
			SimpleDraweeView iv0 = (SimpleDraweeView) list.get(i).findViewById(R.id.iv_pic01);
			iv0.setOnClickListener(this);
			iv0.setOnLongClickListener(this);
			iv0.setTag(i);
			if(i > 0){
				SimpleDraweeView iv = (SimpleDraweeView) list.get(i).findViewById(R.id.iv_pic02);
				iv.setOnClickListener(this);
				iv.setOnLongClickListener(this);
				iv.setTag(i);
			}
			if(i > 1){
				SimpleDraweeView iv = (SimpleDraweeView) list.get(i).findViewById(R.id.iv_pic03);
				iv.setOnClickListener(this);
				iv.setOnLongClickListener(this);
				iv.setTag(i);
			}
		}
	}
	
	private void setData(ListEntry mDatas){
		mImageUriList.clear();
		int size;
		// Shows only the container at index count-1: five entries give size 3, so only pic_item03
		// is visible. With no entries size is 0, no index matches, and all three are hidden.
		if(mDatas.getEntries().size()>3){
			size = 3;
		}else{
			size = mDatas.getEntries().size();
		}
		
		for(int i=0;i<LIMIT;i++){
			RelativeLayout rl = mRls.get(i);
			if(i==size-1){
				rl.setVisibility(VISIBLE);
				displayImage(rl,mDatas);
			}else{
				rl.setVisibility(GONE);
			}
		}
	}
	/**
	 * Refilled on each addImagePoint call; onClick toggles whatever markers it last held.
	 */
	private List<ItemImagePoint> views = new ArrayList<ItemImagePoint>();
	private Handler handler = new Handler();
	/**
	 * Markers come only from the first picture's ImagePoints. All four are hidden first so that a
	 * picture with fewer points leaves no stale marker, and points beyond the fourth are dropped.
	 */
	private void addImagePoint(RelativeLayout rl, ImageData item) {
		views.clear();
		views.add((ItemImagePoint) rl.findViewById(R.id.image_point1));
		views.add((ItemImagePoint) rl.findViewById(R.id.image_point2));
		views.add((ItemImagePoint) rl.findViewById(R.id.image_point3));
		views.add((ItemImagePoint) rl.findViewById(R.id.image_point4));
		
		for(int i = 0; i< views.size();i++ ) {
			views.get(i).setVisibility(View.GONE);
		}
		
		List<CircleData.ImagePoints> ips = item.getImagePointsesList();
		
		if(ips!=null) {
			
			int size = ips.size();
			
            for(int i = 0; i < size && i < views.size(); i ++) {
				views.get(i).setVisibility(View.VISIBLE);
				// left and top are fractions of the picture side, turned into pixels by
				// multiplying by imageHeight.
				float left = DataUtils.transformatFloat(ips.get(i).getLeft());
				float top = DataUtils.transformatFloat(ips.get(i).getTop());
				
				RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) views.get(i).getLayoutParams();
				// deal with vertical boundary
				int viewTopHeight = ScreenUtils.dip2px(56);
				int viewSize_height = ScreenUtils.dip2px(89);
				// Example at density 3 and a 1080 px screen: 56dp is 168 px and 89dp is 267 px.
				// top 0.5 gives pointY 540 and diff 1080-540+168=708, which is not below 267, and
				// pointY is at least 168, so topMargin is 540-168=372. With top 0.02, pointY is
				// 21, below 168, so topMargin becomes 267.
				int pointY = (int)(imageHeight * top);
				int diff = imageHeight - pointY + viewTopHeight ;
				if( diff < viewSize_height) {
					rll.topMargin = imageHeight - viewSize_height;
				} else if(pointY < viewTopHeight ) {
					rll.topMargin = viewSize_height;
				} else {
					rll.topMargin = pointY - viewTopHeight;
				}
				
				// The marker starts 15dp left of the point, e.g. left 0.5 at 1080 px gives
				// 540-45=495.
				rll.leftMargin = (int)(imageHeight * left) - ScreenUtils.dip2px(15);
				views.get(i).setLayoutParams(rll);
				views.get(i).populate(ips.get(i));
			}
		}
	}
	
	/**
	 * Fills as many of iv_pic01..03 as there are entries, ignoring any beyond the third, so the
	 * order of mImageUriList matches picture positions 0 to 2.
	 */
	private void displayImage(RelativeLayout rl,ListEntry mDatas){
		if(mDatas.getEntries().size()>0){
			SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic01);
			ImageData imgData = (ImageData) mDatas.getEntries().get(0);
			addImagePoint(rl, imgData);
			Uri uri = Uri.parse(imgData.getImagePath());
			iv.setImageURI(uri);
			mImageUriList.add(uri);

		}
		if(mDatas.getEntries().size()>1){
			SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic02);
			Uri uri = Uri.parse(((ImageData)mDatas.getEntries().get(1)).getImagePath());
			iv.setImageURI(uri);
			mImageUriList.add(uri);

		}
		if(mDatas.getEntries().size()>2){
			SimpleDraweeView iv = (SimpleDraweeView) rl.findViewById(R.id.iv_pic03);
			Uri uri = Uri.parse(((ImageData)mDatas.getEntries().get(2)).getImagePath());
			iv.setImageURI(uri);
			mImageUriList.add(uri);

		}
	}
	
	private void loadBitmap(final ImageView imageView,String mUrl) {
		
		FileLoader.downLoadFile(mUrl, new FileLoader.DownLoadFileListener() {
			
			@Override
			public void onDownLoadFailed(String url, File file) {
				
			}
			
			@Override
			public void onDownLoadCompleted(String url, File file) {
				if (file != null) {
					Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					imageView.setImageBitmap(mBitmap);
				}
			}
		});
	}
	
	
	
	/**
	 * A null entry is ignored, leaving the previous pictures on screen.
	 */
	public void populate(ListEntry data) {
		if(data!=null){
			mDatas = data;
			setData(mDatas);
		}
	}
	
	/*---------------------------longtouzan---------------------*/
	
	private static long lastClickTime;
	/**
	 * Returns true when less than intervalTime ms have passed since the last accepted call. Only
	 * an accepted call (one returning false) moves lastClickTime, so quick repeats keep being
	 * refused until the interval from the first one runs out. A zero or negative gap counts as not
	 * fast.
	 */
	public boolean isFastClick(long intervalTime) {

		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		
		if (0 < timeD && timeD < intervalTime) {
			return true;
		}
		
		lastClickTime = time;
		return false;
	}

	private SimpleDraweeView mSelectSimpleDraweeView;
	@Override
	public void onClick(View v) {
		// Remembered so getRect can work out the bounds of the picture tapped last.
		mSelectSimpleDraweeView = (SimpleDraweeView) v;
		int tag = 0;
		switch (v.getId()){
            case R.id.iv_pic01:
                tag = 0;
                // Tapping the first picture shows or hides every marker of the current layout.
                for(ItemImagePoint item:views){
                    item.startOrStopAnimation();
                }
                break;
            case R.id.iv_pic02:
                tag = 1;
                break;
            case R.id.iv_pic03:
                tag = 2;
                break;
            default:
                break;

        }
		// Only the second and third pictures are reported; the first is handled by the marker
		// toggle above.
		if(mChoosePicInter!=null && tag!=0){
			mChoosePicInter.chooseIndex(tag);
		}
	}
	/**
	 * position indexes mImageUriList, so it must be below the number of pictures shown (at most
	 * 3). The Rect always uses the last tapped view, not the view at position.
	 */
	public Rect getRect(int position) {
		Uri uri = mImageUriList.get(position);
		return ViewUtils.getRectFromSimpleDraweeViewAndUri(mSelectSimpleDraweeView, uri);
	}
	@Override
	public boolean onLongClick(View arg0) {
		
		// A long press within 3 seconds of the last accepted one is consumed without notifying
		// anyone.
		if (isFastClick(3000)) {
			return true;
		}
		/* 长按点赞 */
		if(mDoZanInter!=null) {
			mDoZanInter.onlongToZan();
			return true;
		}
		// Without a listener the press is not consumed.
		return false;
	}
	/* -------------------- 点赞接口  -------------------------------- */
	public interface DoZanInter{
		/**
		 * Called once for each accepted long press on any picture.
		 */
		public void onlongToZan();
	}
	/**
	 * Receives 1 or 2, the position of the tapped second or third picture.
	 */
	public interface ChoosePicInter{
		public void chooseIndex(int index);
	}
}
