/*
 * Lets the user pick receivers for a group message from a list of users, each with an avatar, a
 * name and a check box. Selection is kept in two places that are updated together: each User's
 * selected flag, and mSelectedUserIds. Single toggles go through addSelected, and select-all or
 * none goes through setSelectedAll; both report to the listener whether every user is now
 * selected. getSendUserIds turns the selected ids into a JSON number array for sending.
 */
package com.sylalin.app.widget.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;

import database.User;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class GroupPrivateUsersAdapter extends RecyclerView.Adapter {
    private List<User> mDatas = new ArrayList<User>();
    private SelectChangeListener mChangeListener;
    /**
     * Holds each selected user id at most once, in the order the users were selected.
     */
    private List<String> mSelectedUserIds = new ArrayList<String>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_groupmessage_user, null);
        contentView.setLayoutParams(lp);

        RecyclerView.ViewHolder holder = new ChatUsersHolder(contentView);

        return holder;
    }

    /**
     * Each position gets its own view type, so a holder is only ever reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ChatUsersHolder holder = (ChatUsersHolder) viewHolder;

        final User user = mDatas.get(position);
        if (!TextUtils.isEmpty(user.getAvatar())) {
            holder.ivAvatar.setImageURI(Uri.parse(user.getAvatar()));
        } else {
            // Users with no avatar get a default image resource chosen by their sex.
            holder.ivAvatar.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils
                            .getUserDefaultAvatarRes(user.getSex())
            ));
        }
        holder.tvRealname.setText(user.getRealName());
        // The check state is set before this bind's listener is attached, so only a listener left
        // from an earlier bind of this holder sees that change.
        holder.cbSelectView.setChecked(user.isSelected());

        holder.cbSelectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                addSelected(user, selected);
            }
        });
    }

    private void addSelected(User user, boolean selected) {
        // Checking contains first keeps the list free of duplicates and makes repeated calls with
        // the same value harmless.
        boolean isHasUserId = mSelectedUserIds.contains(user.getUserId());

        if (selected) {
            if (!isHasUserId) {
                mSelectedUserIds.add(user.getUserId());
            }
        } else {
            if (isHasUserId) {
                mSelectedUserIds.remove(user.getUserId());
            }
        }

        user.setSelected(selected);

        boolean isSelectedAll = false;
        // Compares counts only. For example, 3 users with 3 selected ids give true, and 3 users
        // with 2 ids give false.
        if (mSelectedUserIds.size() == mDatas.size()) {
            isSelectedAll = true;
        }

        if (mChangeListener != null) {
            mChangeListener.isSelectedAll(isSelectedAll);
        }
    }

    /**
     * 添加数据源的数据
     *
     * @param users
     */
    public void addItemDatas(List<User> users) {
        mDatas.addAll(users);
    }

    /**
     * Sets every user's flag, redraws all rows, and then rebuilds the id list from scratch: empty
     * for false, or every user's id for true.
     */
    public void setSelectedAll(boolean isSelectedAll) {
        for (User user : mDatas) {
            user.setSelected(isSelectedAll);
        }

        notifyDataSetChanged();

        mSelectedUserIds.clear();

        if (isSelectedAll) {
            for (User user : mDatas) {
                mSelectedUserIds.add(user.getUserId());
            }
        }

        if (mChangeListener != null) {
            mChangeListener.isSelectedAll(isSelectedAll);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ChatUsersHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @Bind(R.id.tv_realname)
        TextView tvRealname;
        @Bind(R.id.cbSelectView)
        CheckBox cbSelectView;

        public ChatUsersHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }

    }

    public void setSelectChangeListener(SelectChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Returns null when nothing is selected. Ids "12" and "7" give "[12,7]". If any id is not an
     * integer, the exception is caught and "" is returned.
     */
    public String getSendUserIds() {
        String content = "";
        if (mSelectedUserIds.size() == 0) {
            content = null;
        } else {
            try {
                JsonArray array = new JsonArray();
                for (String userid : mSelectedUserIds) {
                    array.add(Integer.valueOf(userid));
                }

                content = array.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     * Called after every selection change with whether all users are now selected.
     */
    public interface SelectChangeListener {
        void isSelectedAll(boolean isSelectedAll);
    }
}
