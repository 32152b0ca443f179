/*
 * Lists group private messages in a RecyclerView, one row per message. Each row shows the
 * receivers' names, the count of receivers, the send time, and either text or an image. Messages
 * are appended through addItemValue, and every field of a row is reset on each bind, so recycled
 * holders show nothing from earlier rows.
 */
package com.sylalin.app.widget.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DateUtils;

import database.GroupPrivateChat;
import database.User;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class GroupPrivateChatAdapter extends RecyclerView.Adapter {
    private List<GroupPrivateChat> mDatas = new ArrayList<GroupPrivateChat>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_group_private_chat, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);

        RecyclerView.ViewHolder holder = new GroupPrivatChatHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupPrivatChatHolder holder = (GroupPrivatChatHolder) viewHolder;
        // Stores the bound position on the holder; it is only current until the holder is rebound.
        holder.position = position;
        GroupPrivateChat privateChat = mDatas.get(position);
        StringBuffer stringBuffer = new StringBuffer();
        // Each receiver's remark name is used when it is non-empty, and the real name otherwise.
        // For example, a remark of "Coach" and a real name of "Li" give "Coach".
        for (User user : privateChat.getReceiverUsers()) {
            stringBuffer.append(TextUtils.isEmpty(user.getRemarkName()) ? user.getRealName() : user.getRemarkName());
            stringBuffer.append(",");
        }
        // Drops the final comma, for example "Ann,Bo," becomes "Ann,Bo". An empty receiver list
        // gives an empty string.
        holder.tvReceivers.setText(stringBuffer.substring(0, Math.max(0, stringBuffer.length() - 1)));

        // Both content views are hidden first, so only the one matching the type becomes visible.
        // A type other than 0 or 1 leaves both hidden.
        holder.imgContent.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.GONE);
        // Type 0 is text, passed through convertNormalStringToSpannableString. Type 1 treats the
        // content as an image URI.
        switch (privateChat.getType()) {
            case 0:
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(StringUtils.convertNormalStringToSpannableString(privateChat.getContent()));
                break;
            case 1:
                holder.imgContent.setVisibility(View.VISIBLE);
                holder.imgContent.setImageURI(Uri.parse(privateChat.getContent()));
                break;
        }

        // The creation time is passed to DateUtils.formatTime for display.
        holder.tvTime.setText(DateUtils.formatTime(privateChat.getCreateTime()));
        // The private_group_receivers string is used as a format pattern, filled with the number
        // of receivers. For 3 receivers, a "%d" in the pattern becomes "3".
        holder.tvReceiversNum.setText(String.format(SylalinApplication.getInstance().getResources().getString(R.string.private_group_receivers), privateChat.getReceiverUsers().size()));
    }

    /**
     * 添加数据源的数据
     *
     * @param datas
     */
    public void addItemValue(List<GroupPrivateChat> datas) {
        // Appends without notifying the adapter; the caller refreshes the list.
        mDatas.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class GroupPrivatChatHolder extends RecyclerView.ViewHolder {
        public int position;
        TextView tvReceiversNum;
        TextView tvReceivers;
        TextView tvContent;
        TextView tvTime;
        SimpleDraweeView imgContent;

        public GroupPrivatChatHolder(View contentView) {
            super(contentView);

            tvReceiversNum = (TextView) contentView.findViewById(R.id.tvReceiversNum);
            tvReceivers = (TextView) contentView.findViewById(R.id.tvReceivers);
            tvContent = (TextView) contentView.findViewById(R.id.tvContent);
            tvTime = (TextView) contentView.findViewById(R.id.tvTime);
            imgContent = (SimpleDraweeView) contentView.findViewById(R.id.imgContent);
        }
    }

}
