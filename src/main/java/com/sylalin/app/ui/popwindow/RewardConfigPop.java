/*
 * Shows a reward picker half the screen high, with a four-column grid of reward items and the
 * user's current balance. Callers fill it through setRewardList after construction. Tapping an
 * item reports its id and amount to the listener without dismissing, and the close image
 * dismisses.
 */
package com.sylalin.app.ui.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylalin.app.mvpModel.RewardConfigModel;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.recycleadapter.OnRecyclerViewItemClickListener;
import com.sylalin.app.recycleadapter.UdouRewardRecycleViewAdapter;
import com.sylalin.app.utils.system.ScreenUtils;

import java.util.List;

import utan.renyuxian.R;

/**
 * 打赏U豆Pop, 以网格列出可选的打赏项.
 */
public class RewardConfigPop extends PopupWindow implements
		OnRecyclerViewItemClickListener, View.OnClickListener {

	private Activity activity;
	private LayoutInflater inflater;
	private UdouRewardRecycleViewAdapter adapter;

	private RecyclerView recyclerView;
	private onRewardUdouListener onRewareListener;
	private ImageView imgClose;

	private TextView uDouNum;
	private int popHeight = 0;

	public RewardConfigPop(Activity context) {
		super(context);
		this.activity = context;
		this.inflater = LayoutInflater.from(context);
		// Fixed once at construction from the screen height, for example 1920 px gives 960; later
		// size changes do not update it.
		popHeight = (int) (ScreenUtils.getScreenHeight() * 0.5);
		initView();
	}

	/**
	 * Public and called by the constructor; calling it again inflates new views and a new adapter,
	 * which drops the current list.
	 */
	public void initView() {
		View contentView = inflater.inflate(
				R.layout.popwindow_reward_config_view, null, false);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle);
		imgClose = (ImageView) contentView.findViewById(R.id.imgClose);
		uDouNum = (TextView) contentView.findViewById(R.id.uDouNum);
		imgClose.setOnClickListener(this);
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		adapter = new UdouRewardRecycleViewAdapter(activity);
		recyclerView.setAdapter(adapter);
		// The popup itself receives item clicks and filters them in onItemClick.
		adapter.setOnRecyclerViewItemClickListener(this);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(popHeight);
		setFocusable(true);
		setAnimationStyle(R.style.pop_animation);

		ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Reads the balance fresh on every call, so calling again refreshes both the number and the
	 * grid.
	 */
	public void setRewardList(List<RewardConfigModel> list) {
		uDouNum.setText(String.valueOf(PsPushUserData.getUserUdouTotal()));
		if (adapter != null) {
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(View v, Object model, String from) {
		// Only clicks tagged "reward_udou" are handled, and the model is then cast to
		// RewardConfigModel, so the adapter must send that type with this tag.
		if (from.equals("reward_udou")) {
			if (onRewareListener != null) {
				RewardConfigModel configModel = (RewardConfigModel) model;
				onRewareListener.onRewardUdouListener(configModel.getId(),
						configModel.getUdouNum());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
			dismiss();
			break;
		}
	}

	public void setOnRewareListener(onRewardUdouListener onRewareListener) {
		this.onRewareListener = onRewareListener;
	}

	/**
	 * Receives the chosen item's id as goodId and its udouNum.
	 */
	public interface onRewardUdouListener {
		void onRewardUdouListener(int goodId, int udouNum);
	}
}
