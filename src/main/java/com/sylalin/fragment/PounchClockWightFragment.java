/*
 * Shows the user's avatar, current and previous weight, the size of the change with an up or down
 * arrow, and two grids for punched and unpunched items. The host activity must implement both
 * callback interfaces. During view creation it receives both grids and their listeners, and it is
 * asked to load weight data once the activity is created. refreshWeight writes into views bound in
 * initViews, so it only works after onCreateView has run.
 */
package com.sylalin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.entity.IntentItem;
import com.sylalin.app.entity.punch.WeightInfo;
import com.sylalin.app.entity.user.UserClickItem;
import com.sylalin.app.model.ImageLoadHelper;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.MyGridViewForScrollView;
import com.sylalin.app.widget.SelectionListener;

import java.text.NumberFormat;

import utan.renyuxian.R;

/**
 * 打卡体重Fragment
 */
public class PounchClockWightFragment extends BaseFragment {
	/** fragment的引用 */
	public static PounchClockWightFragment instance;
	/** 用户头像 */
	private CircularImage userIcon;
	/** 当前体重 */
	private TextView weightOne;
	/** 上次体重 */
	private TextView weightTwo;
	/** 变化量，出现小数点后1位 */
	private TextView weightThree;
	/** 今日打卡gridView，因为是在ScollView中使用，所以使用自定义的gridView避免不显示全 */
	private MyGridViewForScrollView punchGrid;
	/** 未打卡girdView，通上 */
	private MyGridViewForScrollView noPunchGrid;
	/** 变化量指示箭头 */
	private ImageView arrowWeight;
	/** 滚动视图容器 */
	private ScrollView scrollView;
	/** 数据加载回调 */
	private MenuDataCallback menuCallback;
	/** 处理体重的回调 */
	private WeightDataCallback weightCallback;
	/** 打卡事件监听 */
	private SelectionListener<IntentItem> punchListener = new PunchSelectionHandler(this);
	/** 未打卡事件监听 */
	private SelectionListener<IntentItem> noPunchListener = new NoPunchSelectionHandler(this);

	/**
	 * Returns the one static instance, creating it only while the field is still null.
	 */
	public static PounchClockWightFragment getInstance() {
		if (instance == null) {
			instance = new PounchClockWightFragment();
		}
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host missing either interface fails here with a ClassCastException naming the
		// activity.
		try {
			menuCallback = (MenuDataCallback) activity;
			weightCallback = (WeightDataCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IDataBack");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pounch_clock_wight, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Fragment创建完成后
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs after onCreateView, so the grids are already set up when loadWeightData is
		// requested.
		super.onActivityCreated(savedInstanceState);
		// 初始化数据
		menuCallback.loadWeightData();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		userIcon = (CircularImage) view.findViewById(R.id.icon_user);
		weightOne = (TextView) view.findViewById(R.id.weight_one);
		weightTwo = (TextView) view.findViewById(R.id.weight_two);
		weightThree = (TextView) view.findViewById(R.id.weight_three);
		punchGrid = (MyGridViewForScrollView) view.findViewById(R.id.gv_daka);
		noPunchGrid = (MyGridViewForScrollView) view.findViewById(R.id.gv_no_daka);
		arrowWeight = (ImageView) view.findViewById(R.id.icon_arrow_weight);
		scrollView = (ScrollView) view.findViewById(R.id.sv_weight);
		// Needs weightCallback, which onAttach sets before onCreateView runs.
		weightCallback.setupPunchGrids(punchGrid, noPunchGrid, punchListener, noPunchListener);
		configureScrollView(scrollView);
	}

	/**
	 * 设置scrollview的焦点和触摸监听
	 * 
	 * @param scrollView
	 */
	private void configureScrollView(ScrollView scrollView) {
		// With FOCUS_BEFORE_DESCENDANTS the ScrollView is offered focus before its children. Being
		// focusable in touch mode lets it keep that focus on touch screens.
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
	}

	/**
	 * 更新体重
	 */
	public void refreshWeight(WeightInfo item) {

		// 顶部体重
		// 用户头像
		ImageLoadHelper.display(userIcon, item.getRecord().getUser().getAvatar());

		// A weight of 0 is treated as no value and shown as "- -".
		float newWeight = item.getRecord().getWeight();
		float oldeWeight = item.getRecord().getLastWeight();

		// Example: a new weight of 60.5 and an old weight of 62 give -1.5, shown as "60.5", "62"
		// and "1.5" with a down arrow.
		float result = newWeight - oldeWeight;

		// If there is no current weight, the change is blanked too, since nothing can be compared.
		if (newWeight == 0) {
			weightOne.setText("- -");
			weightThree.setText("- -");
		} else
			weightOne.setText(formatWeight(1, newWeight));
		// 体重结果
		if (oldeWeight == 0) {
			// The change is written only when both weights are non-zero. Otherwise it stays "- -"
			// from one of these branches.
			weightTwo.setText("- -");
			weightThree.setText("- -");
		} else {
			weightTwo.setText(formatWeight(1, oldeWeight));
			if (newWeight != 0) {
				weightThree.setText(formatWeight(1, Math.abs(result)));
			}

		}

		// 比较结果
		if (result > 0) {
			// 体重上升
			arrowWeight.setVisibility(View.VISIBLE);
			arrowWeight.setImageResource(R.drawable.icon_weight_up);
			// For example, new 60 and old 0 give result 60, but there is no real rise, so the
			// arrow is hidden.
			if (oldeWeight == 0) {
				arrowWeight.setVisibility(View.INVISIBLE);
			}

		} else if (result < 0) {
			// 体重下降
			arrowWeight.setVisibility(View.VISIBLE);
			arrowWeight.setImageResource(R.drawable.icon_weight_down);
			// For example, new 0 and old 62 give result -62, which is not a real drop, so the
			// arrow is hidden.
			if (newWeight == 0) {
				arrowWeight.setVisibility(View.INVISIBLE);
			}

		} else {

			// Equal weights, including both 0, hide the arrow and overwrite the change text with
			// "--" (no space).
			arrowWeight.setVisibility(View.INVISIBLE);
			weightThree.setText("--");
		}
	}

	/**
	 * 体重数值取一位小数
	 * 
	 * @param style
	 * @param s
	 * @return
	 */

	private String formatWeight(int style, double s) {
		String strf = null;
		// Uses the default locale, so the decimal and grouping separators follow the device. It
		// keeps at most one fraction digit and rounds half-even, so 1.25 gives "1.2" and 62.0
		// gives "62".
		NumberFormat cformat = NumberFormat.getNumberInstance();
		cformat.setMaximumFractionDigits(1);
		strf = cformat.format(s);
		return strf;
	}

	/**
	 * 处理用户点击行为
	 * 
	 * @param item
	 * @param isBabbled
	 */
	private void handleUserClick(IntentItem item, boolean isBabbled) {
		// Acts only when the item, its intent and a non-empty action are all present. Items
		// carrying the user-click action must be UserClickItem instances for the cast to succeed.
		if (item != null && item.getIntent() != null && !TextUtils.isEmpty(item.getIntent().getAction())) {
			if (item.getIntent().getAction().equals("renyuxian.intent.action.message.user.click")) {
				UserClickItem itemUser = (UserClickItem) item;
				SylalinApplication.getInstance().openUserDetail(itemUser.getUser());
			}
		}
	}


}
