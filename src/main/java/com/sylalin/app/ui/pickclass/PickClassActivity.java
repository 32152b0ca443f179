/*
 * Lets the user page through a list of classes passed in by the launching intent, with a rubber
 * indicator tracking the current page. onCreate binds the views, registers on EventBus, reads the
 * class data, configures the pager, and then builds the PickClassPagerAdapter. Each page change
 * updates both the adapter's current position and the indicator. An AddClassEvent closes the
 * screen, and the adapter drives the activity's loading dialog through ShowLoadingCallback.
 */
package com.sylalin.app.ui.pickclass;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylalin.app.data.chatRoom.CloseClassData;
import com.sylalin.app.event.AddClassEvent;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.pickclass.PagerContainer;
import com.sylalin.app.widget.pickclass.PickClassPagerAdapter;
import com.liangfeizc.RubberIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import utan.renyuxian.R;

public class PickClassActivity extends BaseFragmentActivity implements RubberIndicator.OnMoveListener {

	@Bind(R.id.btn_back)
	XButton btnBack;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.rl_back_group)
	RelativeLayout rlBackGroup;
	@Bind(R.id.vp_content)
	ViewPager vpContent;
	@Bind(R.id.rl_content)
	PagerContainer rlContent;
	@Bind(R.id.indicator)
	RubberIndicator indicator;
	@Bind(R.id.rl_indicator)
	RelativeLayout rlIndicator;
	private PickClassPagerAdapter adapter;
	/**
	 * Starts empty so setData works when no extras were passed; it is replaced by the intent's
	 * parcelable list when extras exist.
	 */
	private ArrayList<CloseClassData> mData = new ArrayList<CloseClassData>();

	@OnClick(R.id.btn_back)
	void exit() {
		finish();
	}

	/**
	 * Lets the pager adapter show and hide the activity's loading dialog through showLoading and
	 * dismissLoading.
	 */
	public interface ShowLoadingCallback {
		void onStart();

		void onFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_class);
		ButterKnife.bind(this);
		// Registered here and unregistered in onDestroy, so AddClassEvent is delivered only
		// between those two calls.
		EventBus.getDefault().register(this);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mData = getIntent().getExtras().<CloseClassData> getParcelableArrayList(
					"renyuxian.intent.extra.join.class.class.data");
		}
		initView();
		setData();
	}
	
	/**
	 * EventBus calls this on the main thread for each AddClassEvent, closing the picker.
	 */
	public void onEventMainThread(AddClassEvent event) {
		finish();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setData() {
		adapter = new PickClassPagerAdapter();
		adapter.setInflater(getLayoutInflater());
		adapter.setData(mData);
		adapter.setCallback(new ShowLoadingCallback() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}
		});
		// The offscreen limit equals the page count, so every page is kept alive; with five
		// classes the pager holds all five.
		vpContent.setOffscreenPageLimit(adapter.getCount());
		// The indicator is given a count and a move listener only when there are two or more
		// pages. With one page or none it is made invisible but keeps its space.
		if (adapter.getCount() > 1) {
			indicator.setCount(adapter.getCount());
			indicator.setOnMoveListener(this);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		vpContent.setAdapter(adapter);
		// The indicator row is made visible only when there is at least one class.
		if (mData.size() > 0) {
			rlIndicator.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		vpContent.setPageMargin(getResources()
				.getDimensionPixelSize(R.dimen.page_margin));
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
		vpContent.setOnPageChangeListener(myOnPageChangeListener);
		// Turning off clipping lets neighbouring pages draw into the padding beside the current
		// one.
		vpContent.setClipChildren(false);
		vpContent.setClipToPadding(false);
		vpContent.setPageMargin(ScreenUtils.dip2px((int) getResources()
				.getDimension(R.dimen.activity_pick_class_viewpager_padding)));
	}

	/**
	 * Holds the previously selected page, which onPageSelected compares against to decide which
	 * way the indicator moves.
	 */
	private int lastPosition = 0;

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			adapter.setCurrentPosition(position);
			// The indicator moves one step per selection. Going from page 1 to 2 moves it right,
			// going from 2 to 0 moves it left only once, and reselecting the same page does
			// nothing.
			if (position > lastPosition) {
				indicator.moveToRight();
			} else if (position < lastPosition) {
				indicator.moveToLeft();
			}
			lastPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void onMovedToRight() {
	}

	@Override
	public void onMovedToLeft() {
	}
}
