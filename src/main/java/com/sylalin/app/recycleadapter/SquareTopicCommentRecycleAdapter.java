/*
 * Shows topic comments in a RecyclerView, one inflated row per comment with avatar, user name,
 * content and creation time. The adapter owns its list, which only grows through setList and
 * setData. Neither method notifies the RecyclerView, so callers must do so after adding. Binding
 * tags the row's inner layout with its comment and routes long presses to this adapter, which
 * passes the comment to the registered listener.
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
import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * 优童圈话题信息回复Recycle
 */
public class SquareTopicCommentRecycleAdapter extends RecyclerView.Adapter implements View.OnLongClickListener {

	private Context context;

	/**
	 * Created empty in the constructor and never replaced, so getItemCount works before any data
	 * arrives.
	 */
	private List<SquareTopicDetailCommentModel.SquareTopicComment> list;

	private LayoutInflater inflater;

	public SquareTopicCommentRecycleAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = new ArrayList<>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CommentViewHolder(inflater.inflate(R.layout.item_new_square_topic_comment_view, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SquareTopicDetailCommentModel.SquareTopicComment comment = list.get(position);
		CommentViewHolder holder1 = (CommentViewHolder) holder;
		// An empty avatar URL falls back to the default avatar resource; setting an image on both
		// paths keeps a recycled holder from showing the previous row's picture.
		if(!TextUtils.isEmpty(comment.getUserAvatar())){
			holder1.userIcon.setImageURI(Uri.parse(comment.getUserAvatar()));
		}else {
			holder1.userIcon.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(0)));
		}
		holder1.userName.setText(comment.getUserName());
		holder1.content.setText(comment.getContent());
		holder1.time.setText(comment.getCreateTime());

		// The long-press listener goes on the holder's own itemView field, the inner layout found
		// by id, not the row root the base class tracks; the tag carries the comment so
		// onLongClick needs no position lookup.
		holder1.itemView.setOnLongClickListener(this);
		holder1.itemView.setTag(comment);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Appends every element of the given list rather than replacing the contents; a null list
	 * throws.
	 */
	public void setList(List<SquareTopicDetailCommentModel.SquareTopicComment> list){
		this.list.addAll(list);
	}

	public void setData(SquareTopicDetailCommentModel.SquareTopicComment comment){
		this.list.add(comment);
	}

	private OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;

	public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener) {
		this.onRecyclerViewItemLongClickListener = onRecyclerViewItemLongClickListener;
	}

	/**
	 * Only the view with the itemView id is handled, and the flag passed on is null; returning
	 * false leaves the long press unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()){
			case R.id.itemView:
				if(onRecyclerViewItemLongClickListener != null){
					onRecyclerViewItemLongClickListener.onItemLongClick(v, v.getTag(), null);
				}
				break;
		}
		return false;
	}

	/**
	 * Its itemView field hides the base class's field of the same name, so code using the holder's
	 * itemView gets the inner layout.
	 */
	public static class CommentViewHolder extends RecyclerView.ViewHolder{

		public SimpleDraweeView userIcon;

		public TextView userName;

		public TextView time;

		public TextView content;

		public LinearLayout itemView;

		public CommentViewHolder(View itemView) {
			super(itemView);
			userIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_user);
			userName = (TextView) itemView.findViewById(R.id.userName);
			time = (TextView) itemView.findViewById(com.liangfeizc.R.id.time);
			content = (TextView) itemView.findViewById(R.id.content);
			this.itemView = (LinearLayout) itemView.findViewById(R.id.itemView);
		}
	}
}
