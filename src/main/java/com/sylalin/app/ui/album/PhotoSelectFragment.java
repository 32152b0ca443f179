/*
 * Shows a grid of album photos under a cropping preview, lets the user pick one to load into the
 * preview, and saves a cropped copy. Photos arrive through EventBus: a PhotoCursorEvent fills the
 * grid adapter and previews the first image, and a ChangePhotoFragmentEvent scrolls the grid back
 * to the top and previews a given URI. Grid taps, these events and the first-photo callback from
 * PhotosCursorAdapter all go through setBitmapView, which decodes and scales the image, hands it
 * to the CropperView and records currentUri. cropImage later works from that recorded URI or from
 * the cropper's current crop.
 */
package com.sylalin.app.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenchtose.nocropper.CropperView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sylalin.app.event.ChangePhotoFragmentEvent;
import com.sylalin.app.event.PhotoCursorEvent;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.ui.album.data.AlbumData;
import com.sylalin.app.ui.album.data.PhotoUpImageBucket;
import com.sylalin.app.ui.album.data.PhotoUpImageItem;
import com.sylalin.app.ui.album.modle.UtanPhotos;
import com.sylalin.app.ui.album.widget.AlbumItemAdapter;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.image.ImageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class PhotoSelectFragment extends BaseFragment implements
		View.OnClickListener, PhotosCursorAdapter.SelectFristPhotoLinstener {

	public static final int FROM_CLIP 					= 4;
	public static final int FROM_EDIT 					= 3;
	public static final int FROM_MESSAGE				= 5;
	public static final int FROM_REGISTER_IMG_FRIST		= 6;
	public static final int FROM_REGISTER_IMG_SECOND	= 7;

	private PullToRefreshGridView mPullToRefreshGridView;
	private CropperView mImageView;
	private GridView mGvPhotos;
	private ImageView mSnapBtnView;
	private FrameLayout mTopLayout;
	private View mSeparationView;

	private List<PhotoUpImageBucket> mLists;
	private final ArrayList<AlbumData> mAlbums = new ArrayList<AlbumData>();
	static final int LOADER_PHOTOS_EXTERNAL = 1;
	private AlbumItemAdapter adapter;
	private PhotoUpImageBucket photoUpImageBucket;
	private ArrayList<PhotoUpImageItem> selectImages;
	private Handler mHandler = new Handler();
	/**
	 * Cleared in onActivityResult for the FORM_CAMERA request, and the file is deleted first
	 * unless the result was RESULT_OK.
	 */
	private File mPhotoFile;
	/**
	 * Request code matched in onActivityResult; no other request code is handled there.
	 */
	static final int FORM_CAMERA = 2;
	private Uri currentUri;
	private Bitmap mBitmap;
	/**
	 * Pulling down from the top of the grid finishes the refresh at once and shows the preview
	 * again; no photos are reloaded by the pull.
	 */
	private PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			mPullToRefreshGridView.onRefreshComplete();
			mTopLayout.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * First visible grid position, taken before each scroll so the distance to the tapped item can
	 * be measured.
	 */
	private int mFristPosition = 0;
	private int mSelectPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events reach onEventMainThread for the
		// fragment's whole lifetime, including while it has no view.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_album_photo_select,
				container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mPullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.gv_photos);
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mGvPhotos = mPullToRefreshGridView.getRefreshableView();
		mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
		mTopLayout = (FrameLayout) view.findViewById(R.id.top_frame);
		mImageView = (CropperView) view.findViewById(R.id.imageview);
		mSnapBtnView = (ImageView) view.findViewById(R.id.snap_button);
		mSnapBtnView.setOnClickListener(this);
		adapter = new AlbumItemAdapter(getActivity());
		mGvPhotos.setAdapter(adapter);
		mSeparationView = view.findViewById(R.id.view_separation_line);
		// When the finger lifts above the grid's top edge (negative y), the preview is hidden.
		// Returning false leaves scrolling and item clicks to the grid.
		mGvPhotos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if(event.getY()<0){
						mTopLayout.setVisibility(View.GONE);
					}
					break;
				}
				return false;
			}
		});
		mGvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// Taps do nothing until a PhotoCursorEvent has supplied the bucket. The position
				// indexes the bucket's image list directly, the same list the adapter was filled
				// from.
				if (photoUpImageBucket != null) {
					if (mTopLayout.getVisibility() != View.VISIBLE) {
						mTopLayout.setVisibility(View.VISIBLE);
					}
					mSelectPosition = position;
					setBitmapView(Uri.parse("file://"
							+ photoUpImageBucket.getImageList()
							.get(position).getImagePath()));
					adapter.addSelectView(photoUpImageBucket.getImageList()
							.get(position));
					mGvPhotos.setSelection(position);
					adapter.notifyDataSetChanged();
					mGvPhotos.requestFocus();
					mFristPosition = mGvPhotos.getFirstVisiblePosition();
					mGvPhotos.smoothScrollToPositionFromTop(position, 0, 100);
					// If the tapped item is more than four positions from the first visible one
					// (for example first visible 0, tapped 12), a second 100 ms scroll is issued
					// 500 ms later, starting from wherever the first scroll left the grid.
					if (Math.abs(mFristPosition - position) > 4) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mFristPosition = mGvPhotos
										.getFirstVisiblePosition();
								mGvPhotos.smoothScrollToPositionFromTop(
										position, 0, 100);
							}
						}, 500);
					}
				}
			}
		});
		mGvPhotos.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Receives every event type and dispatches on instanceof; types other than the two below are
	 * ignored.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof PhotoCursorEvent) {
			PhotoCursorEvent bucketEvent = (PhotoCursorEvent) event;
			photoUpImageBucket = bucketEvent.getImageBucket();
			adapter.addAlbumDatas(photoUpImageBucket.getImageList());
			// The first image is both marked as selected and previewed, so the grid and the
			// preview agree after loading. An empty list leaves the previous preview in place.
			if (photoUpImageBucket.getImageList() != null
					&& photoUpImageBucket.getImageList().size() > 0) {
				adapter.addSelectView(photoUpImageBucket.getImageList().get(0));
			}
			adapter.notifyDataSetChanged();
			if (photoUpImageBucket.getImageList() != null
					&& photoUpImageBucket.getImageList().size() > 0) {
				setBitmapView(Uri.parse("file://"
						+ photoUpImageBucket.getImageList()
						.get(0).getImagePath()));
			}
		} else if (event instanceof ChangePhotoFragmentEvent) {
			ChangePhotoFragmentEvent changeEvent = (ChangePhotoFragmentEvent) event;
			final Uri uri = changeEvent.getPhotoUri();
			// Posted to the handler, so the grid reset and preview change run after the current
			// event dispatch returns.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mGvPhotos.setSelection(0);
					mGvPhotos.smoothScrollToPositionFromTop(0,0);
					adapter.notifyDataSetChanged();
					setBitmapView(uri,false);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FORM_CAMERA:
			if (mPhotoFile != null) {
				if (resultCode != Activity.RESULT_OK) {
					mPhotoFile.delete();
				}
				mPhotoFile = null;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.snap_button:
			snapImage();
			break;
		}
	}

	private void snapImage() {
		// The snap button toggles between two fits. At minimum scale the image is cropped to fill
		// the centre; otherwise it is fitted back into the centre.
		if (mImageView.isMinScale()) {
			mImageView.cropToCenter();
		} else {
			mImageView.fitToCenter();
		}
	}

	private void setBitmapView(Uri uri) {
		setBitmapView(uri, true);
	}

	/**
	 * Decodes the full image, then rescales it so that its longer side is 1280 px. For example,
	 * 4000x3000 gives j = 3.125 and 1280x960, and 640x480 gives j = 0.5 and is scaled up to
	 * 1280x960. Any exception, such as an unreadable URI, is printed and leaves the previous image
	 * in the cropper.
	 */
	private void setBitmapView(Uri uri, boolean isSelect) {
		currentUri = uri;
		if (mTopLayout.getVisibility() != View.VISIBLE) {
			mTopLayout.setVisibility(View.VISIBLE);
		}
		try {
			mBitmap = MediaStore.Images.Media.getBitmap(getActivity()
					.getContentResolver(), uri);
			// A square image looks the same cropped or fitted, so the snap button is hidden for
			// it.
			if (mBitmap.getWidth() == mBitmap.getHeight()) {
				mSnapBtnView.setVisibility(View.GONE);
			} else {
				mSnapBtnView.setVisibility(View.VISIBLE);
			}
			int maxP = Math.max(mBitmap.getWidth(), mBitmap.getHeight());
			float j = maxP / 1280f;
			// The maximum zoom is twice the view width over 1280; a 1080 px wide view gives
			// 1.6875. Before layout the width is 0, so the value is set on the first pre-draw, and
			// the listener removes itself so that it runs once.
			if (mImageView.getWidth() != 0) {
				mImageView.setMaxZoom((mImageView.getWidth() * 2) / 1280f);
			} else {
				ViewTreeObserver vto = mImageView.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						mImageView.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						mImageView.setMaxZoom((mImageView.getWidth() * 2) / 1280f);
						return true;
					}
				});
			}
			mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (mBitmap.getWidth() / j),
					(int) (mBitmap.getHeight() / j), true);
				// Releases the cropper's current image state before the new bitmap is set.
				mImageView.release();
				mImageView.setImageBitmap(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * At minimum scale the whole photo is reloaded from currentUri through ImageUtils; otherwise
	 * the visible crop is taken. The result is a JPEG named by the current millisecond time under
	 * the SD access path. An empty string is returned when no bitmap was produced. The path is
	 * built before saving, so it is returned whether or not saveEditImage completes.
	 */
	public String cropImage(){
		Bitmap b = null;
		if (mImageView.isMinScale()) {
			b = ImageUtils.attachResizedImage(getActivity(), currentUri);
		} else {
			b = mImageView.getCroppedBitmap();
		}
		String path="";
		if (b != null) {
			try {
				path= FileUtils.getSDAccessPath() + "/"
						+ System.currentTimeMillis() + ".jpg";
				ImageUtils.saveEditImage(b,path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	@Override
	public void selectFristPhoto(final UtanPhotos photos) {
		if (photos != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setBitmapView(photos.getOriginalPhotoUri());
				}
			});
		}
	}
}
