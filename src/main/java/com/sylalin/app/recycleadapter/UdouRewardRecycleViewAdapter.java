/*
 * Lists reward options, each row showing a picture and a count such as " x5". The list is held by
 * reference from setList and is null until then, so setList must run before the RecyclerView asks
 * for getItemCount. A tap on a row's reward button reaches this adapter, which forwards the tagged
 * RewardConfigModel to the registered listener with the REWARE_U_DOU flag.
 */
package com.sylalin.app.recycleadapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.mvpModel.RewardConfigModel;

import java.util.List;

import utan.renyuxian.R;

/**
 * 个人页面U豆打赏RecycleView
 */
public class UdouRewardRecycleViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	/**
	 * Flag passed as the third listener argument so a shared listener can tell a reward tap from
	 * other actions.
	 */
	public static final String REWARE_U_DOU = "reward_udou";

	private List<RewardConfigModel> list;

	private LayoutInflater inflater;

	private Context context;

	public UdouRewardRecycleViewAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(inflater.inflate(R.layout.item_rewared_config_view, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder holder1 = (MyViewHolder) holder;
		RewardConfigModel config = list.get(position);
		if(!TextUtils.isEmpty(config.getPicurl())){
			holder1.userIcon.setImageURI(Uri.parse(config.getPicurl()));
		}
		// e.g. a config with udouNum 5 shows " x5".
		holder1.udouNum.setText(" x" + config.getUdouNum());
		// The click goes to the button layout, not the whole row, and its tag carries the config
		// read back in onClick.
		holder1.uDouReware.setOnClickListener(this);
		holder1.uDouReware.setTag(config);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onClick(View v) {
		// Only clicks from the view with the uDouReware id are forwarded; with no listener set the
		// tap is dropped.
		switch (v.getId()){
			case R.id.uDouReware ://打赏
				if(onRecyclerViewItemClickListener != null){
					onRecyclerViewItemClickListener.onItemClick(v, v.getTag(), REWARE_U_DOU);
				}
				break;
		}
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder{

		public SimpleDraweeView userIcon;

		public TextView udouNum;

		public LinearLayout uDouReware;

		public MyViewHolder(View itemView) {
			super(itemView);
			userIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_user);
			udouNum = (TextView) itemView.findViewById(R.id.udouNum);
			uDouReware = (LinearLayout) itemView.findViewById(R.id.uDouReware);
		}
	}

	public List<RewardConfigModel> getList() {
		return list;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show in the adapter; no change
	 * notification is sent.
	 */
	public void setList(List<RewardConfigModel> list) {
		this.list = list;
	}

	private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

	public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
		this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
	}
}
