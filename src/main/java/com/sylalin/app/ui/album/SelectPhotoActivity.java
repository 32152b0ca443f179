/*
 * Hosts a two-tab photo picker: tab 0 is PhotoSelectFragment for browsing device albums, tab 1 is
 * CameraFragment, both in a ViewPager whose sliding cursor image follows the selected tab. About
 * two seconds after creation PhotoUpAlbumHelper loads the album buckets, which fill a drop-down
 * list in a popup; choosing a bucket, from the list or by default, is announced by posting a
 * PhotoCursorEvent on EventBus. A ChangePhotoFragmentEvent reloads the buckets and jumps to the
 * album holding the given photo. The confirm button crops the picked image and, depending on the
 * select-type extra, returns its path as a result or sends it to ClipAvatarActivity first.
 */
package com.sylalin.app.ui.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sylalin.app.event.ChangePhotoFragmentEvent;
import com.sylalin.app.event.PhotoCursorEvent;
import com.sylalin.app.model.Logger;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.album.cutting.ClipAvatarActivity;
import com.sylalin.app.ui.album.data.PhotoUpImageBucket;
import com.sylalin.app.ui.album.util.PhotoUpAlbumHelper;
import com.sylalin.app.ui.album.widget.AlbumsAdapter;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.widget.ControlSlideViewPager;
import com.sylalin.app.widget.XButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class SelectPhotoActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	@Bind(R.id.viewpager)
	ControlSlideViewPager viewpager;
	@Bind(R.id.photos)
	TextView photos;
	@Bind(R.id.takephoto)
	TextView takephoto;
	@Bind(R.id.btnsure)
	XButton btnsure;
	@Bind(R.id.btnclose)
	XButton btnclose;
	@Bind(R.id.selectPhotoTitle)
	TextView selectPhotoTitle;
	@Bind(R.id.cursor)
	ImageView cursor;
	@Bind(R.id.ll_top_title)
	LinearLayout mTopTitleLayout;
	@Bind(R.id.tv_title)
	TextView mAlbumTitle;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	/**
	 * Index 0 must stay PhotoSelectFragment, because submit casts fragmentList.get(0) back to that
	 * type.
	 */
	private ArrayList<Fragment> fragmentList;

	private AlbumsAdapter mAlbumsAdapter;
	private PopupWindow popupWindow;
	private PhotoUpAlbumHelper photoUpAlbumHelper;
	/**
	 * Last bucket list delivered by the helper; null until the first load completes, which
	 * showPhotoFragment checks before using it.
	 */
	private List<PhotoUpImageBucket> mBucketList;
	private ListView listView;
	/**
	 * Tab shown once the first load finishes: 1 (camera) for select type "sign", otherwise 0.
	 */
	int mFristShowFragment = 0;
	private String mType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		EventBus.getDefault().register(this);
		// The select type read here decides both the first tab and which result submit produces.
		mType = getIntent().getExtras().getString(
				"com.sylalin.app.intent.extra.multialbum.selecttype");
		if (!TextUtils.isEmpty(mType)) {
			switch (mType) {
			case "sign":
				mFristShowFragment = 1;
				break;
			default:
				mFristShowFragment = 0;
				break;
			}
		}
		// Binding has to happen before initView, which uses bound fields such as photos, viewpager
		// and btnsure.
		ButterKnife.bind(this);
		initView();
		// Creates mAlbumsAdapter and listView, which the load callback and showPhotoFragment rely
		// on.
		initPopuWindow();

		// 延迟加载相册数据
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the inherited mHandler 2000 ms after creation; a null uri makes
				// showPhotoFragment pick the first bucket.
				loadData(null, mFristShowFragment);
			}
		}, 2000);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Looks up again the same view ButterKnife already bound to cursor.
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor under the left half: with screenW 1080 and bmpW 60, offset is (540 -
		// 60) / 2 = 240.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		photos.setOnClickListener(new txListener(0));
		takephoto.setOnClickListener(new txListener(1));
		fragmentList = new ArrayList<Fragment>();
		Fragment photoSelectFragment = new PhotoSelectFragment();
		Fragment takePhotlFragment = new CameraFragment();
		fragmentList.add(photoSelectFragment);
		fragmentList.add(takePhotlFragment);
		viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// The listener is built here, after offset and bmpW are set, because its field one is
		// computed from them at construction.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager.setScanScroll(false);
		btnclose.setOnClickListener(this);
		btnsure.setOnClickListener(this);
		mTopTitleLayout.setOnClickListener(this);
	}

	/**
	 * Each call registers a new callback on the shared helper, so the uri and tab of the latest
	 * call are the ones used; the callback refreshes the popup list, keeps the buckets, then shows
	 * the tab.
	 */
	private void loadData(final Uri uri, final int tabIndex) {
		photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
		photoUpAlbumHelper.init(SelectPhotoActivity.this);
		photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {

			@Override
			public void getAlbumList(List<PhotoUpImageBucket> list) {
				mAlbumsAdapter.setArrayList(list);
				mAlbumsAdapter.notifyDataSetChanged();
				mBucketList = list;
				showPhotoFragment(uri, tabIndex);
			}
		});
		photoUpAlbumHelper.execute(false);
	}

	// 监听事件
	public void onEventMainThread(Object object) {
		// Because the parameter is Object, EventBus delivers every posted event type here on the
		// main thread; only ChangePhotoFragmentEvent is acted on, reloading albums and showing tab
		// 0.
		if (object instanceof ChangePhotoFragmentEvent) {
			ChangePhotoFragmentEvent event = (ChangePhotoFragmentEvent) object;
			Uri uri = event.getPhotoUri();
			loadData(uri, 0);
		}
	}

	/**
	 * With a uri, the bucket is found by the photo's folder name; without one, the first loaded
	 * bucket is used, and with no buckets no event is posted. The requested tab is switched to
	 * last in every case.
	 */
	private void showPhotoFragment(Uri uri, int tabIndex) {
		if (uri != null) {

			String path = FileUtils.getRealFilePath(this, uri);
			File file = new File(path);
			String parentPath = file.getParent();
			File parentDir = new File(parentPath);
			// For a real path ending in DCIM/Camera/a.jpg the parent directory name is Camera.
			String name = parentDir.getName();
			PhotoUpImageBucket photoUpImageBucket = null;
			for (int i = 0; i < mAlbumsAdapter.getCount(); i++) {
				PhotoUpImageBucket data = (PhotoUpImageBucket) mAlbumsAdapter
						.getItem(i);
				// Matched by name only; if nothing matches, the bucket stays null, yet the title
				// still shows the folder name and the event carries null.
				if (data.getBucketName().equals(name)) {
					listView.setSelection(i);
					photoUpImageBucket = data;
					break;
				}
			}
			mAlbumTitle.setText(name);
			// 通知图片文件
			PhotoCursorEvent cursorEvent = new PhotoCursorEvent();
			cursorEvent.setImageBucket(photoUpImageBucket);
			EventBus.getDefault().post(cursorEvent);
		} else if (mBucketList != null && mBucketList.size() > 0) {
			PhotoUpImageBucket item = mBucketList.get(0);
			if (item != null) {
				PhotoCursorEvent event = new PhotoCursorEvent();
				event.setImageBucket(item);
				mAlbumTitle.setText(item.getBucketName());
				EventBus.getDefault().post(event);
			}
		}
		// 显示Fragment
		viewpager.setCurrentItem(tabIndex);
	}

	private void gotoClip(String path) {
		Intent intent = new Intent();
		intent.setClass(this, ClipAvatarActivity.class);
		intent.putExtra("com.sylalin.app.intent.extra.multialbum.data", path);
		// Request code 4; the clip screen's answer is handled in onActivityResult by its result
		// code.
		startActivityForResult(intent, 4);
	}

	/**
	 * 获取回调值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code: any child finishing with code 4 has
		// its data passed on to this activity's caller with the same code, and this screen closes.
		switch (resultCode) {
		case 4:
			this.setResult(4, data);
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * viewpager换页监听类
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Cursor step per tab: with offset 240 and bmpW 60 this is (int) 600.0 + 60 = 660 pixels.
		 */
		private int one = (int) (offset * 2.5) + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Slides from the old tab's position to the new one, e.g. 0 to 660 when moving from
			// tab 0 to 1; currIndex is read before it is overwritten.
			Animation animation = new TranslateAnimation(currIndex * one, one
					* index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置false:起始位置
			animation.setDuration(200);
			cursor.startAnimation(animation);
			switch (index) {
			case 0:// 第一页
				photos.setTextColor(getResources().getColor(
						R.color.selctphotocurrentcolor));
				takephoto.setTextColor(getResources().getColor(R.color.white));
				btnsure.setVisibility(View.VISIBLE);
				mTopTitleLayout.setVisibility(View.VISIBLE);
				selectPhotoTitle.setVisibility(View.GONE);
				break;
			case 1:// 第二页
				photos.setTextColor(getResources().getColor(R.color.white));
				takephoto.setTextColor(getResources().getColor(
						R.color.selctphotocurrentcolor));
				// INVISIBLE rather than GONE keeps the confirm button's space in the layout.
				btnsure.setVisibility(View.INVISIBLE);
				mTopTitleLayout.setVisibility(View.GONE);
				selectPhotoTitle.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	/**
	 * 点击标签切换页卡
	 * 
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			// Fixed page index: 0 for the photos label, 1 for the takephoto label.
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnsure:
			// The confirm button is disabled once the fast-click check passes and is never
			// re-enabled here. The screen is expected to finish or move on to clipping.
			if (!ClickUtils.isFastClick()) {
				btnsure.setClickable(false);
				btnsure.setEnabled(false);
				Logger.e("clickable: "+btnsure.isClickable() +"  enabled: "+btnsure.isEnabled());
				submit();
			}
			break;
		case R.id.btnclose:
			this.finish();
			break;
		case R.id.ll_top_title:
			// Tapping the title bar toggles the album popup.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showPopupWindow();
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with showLoading in submit, whose indicator may still be up when the screen goes
		// away.
		dismissLoading();
	}

	/**
	 * The cropped path from the album page is sent back under the image-path extra. The type maps
	 * mType to a result code: timerSign gives -1, sign and message give 5, regist_img_frist gives
	 * 6, regist_img_second gives 7, and avatar goes on to clipping instead. A null mType is
	 * treated as an unknown type.
	 */
	private void submit() {
		showLoading();
		int type = -1;
		// The cast holds only while the album fragment stays at index 0 of fragmentList.
		PhotoSelectFragment fragment = (PhotoSelectFragment) fragmentList
				.get(0);
		String path = "";
		Intent intent = new Intent();
		if (fragment != null) {
			// If fragment were null, path would stay "" and no image-path extra would be added.
			path = fragment.cropImage();
			intent.putExtra("com.sylalin.app.intent.extra.multialbum.imagepath", path);
		}

		// A null mType is switched on as "" because switching on a null String throws
		// NullPointerException.
		switch (mType == null ? "" : mType) {
		case "sign":
			type = 1;
			break;
		case "timerSign":
			type = 2;
			break;
		case "avatar":
			type = 3;
			break;
		case "message":
			type = 0;
			break;
		case "regist_img_frist":
			type = 4;
			break;
		case "regist_img_second":
			type = 5;
			break;
		default:
			break;
		}
		// Type -1, from an unlisted select type, matches no case: no result is set, the activity
		// stays open and the loading indicator remains.
		switch (type) {
		case 2:
			setResult(RESULT_OK, intent);
			finish();
			break;
		case 3:
			gotoClip(path);
			break;
		case 1:
		case 0:
			setResult(5, intent);
			finish();
			break;
		case 4:
			setResult(6, intent);
			finish();
			break;
		case 5:
			setResult(7, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the popup's album list at the tapped row.
		PhotoUpImageBucket item = (PhotoUpImageBucket) parent
				.getItemAtPosition(position);
		if (item != null) {
			// 通知图片文件
			PhotoCursorEvent event = new PhotoCursorEvent();
			event.setImageBucket(item);
			mAlbumTitle.setText(item.getBucketName());
			EventBus.getDefault().post(event);
			// The popup is closed only when a non-null bucket was tapped.
			popupWindow.dismiss();
		}
	}

	private void initPopuWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.layout_albums_photo, null);
		listView = (ListView) view.findViewById(R.id.ll_albums);
		listView.setOnItemClickListener(this);
		mAlbumsAdapter = new AlbumsAdapter(SelectPhotoActivity.this);
		listView.setAdapter(mAlbumsAdapter);
		// The popup fills the screen and is focusable, so it takes input while shown.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.album_popwindow_anim_style);

	}

	private void showPopupWindow() {
		// Drops the album list below the title bar that toggles it.
		popupWindow.showAsDropDown(mTopTitleLayout);
	}
}
