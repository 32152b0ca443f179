/*
 * Feeds a list view with BowenModel posts, binding author avatar, picture, counts, text and like,
 * reward and share controls to each row. Rows are inflated once and then recycled, with their
 * MyViewHolder kept in the view tag. Clicks on the like icon, share icon and reward area all come
 * back to onClick, which turns the clicked view id into an action string and passes the view, its
 * tagged BowenModel and that string to the registered OnListViewItemClickListener. The update
 * methods find a post by comparing its id as a string and change it in place before refreshing,
 * while setList only appends and leaves the refresh to the caller.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.mvpModel.BowenModel;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class CenterListViewAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * These strings go to the listener as the action type, telling it which control in the row was
     * clicked.
     */
    public static final String LIST_VIEW_TYPE_REWARD="click_reward";
    public static final String LIST_VIEW_TYPE_ZAN="click_zan";
    public static final String LIST_VIEW_TYPE_SHARE="click_share";

    private Context context;
    private List<BowenModel> list;
    private LayoutInflater inflater;
    private String localUserId = "";
    private OnListViewItemClickListener listViewItemClickListener;


    public CenterListViewAdapter(Context context)
    {
        this.context=context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<BowenModel>();
        // Read once at construction; getView compares it to each post's user id to choose between
        // showing the post's own count and offering a reward button.
        localUserId = PsPushUserData.getUserId();
    }

    /**
     * Appends to the rows already held and does not call notifyDataSetChanged; passing null makes
     * ArrayList.addAll throw a NullPointerException.
     */
    public void setList(List<BowenModel> l)
    {
        list.addAll(l);
    }

    /**
     * Replaces the whole list and refreshes only for a non-empty list; null or empty input keeps
     * the current rows on screen.
     */
    public void setRepeatList(List<BowenModel> l){
        if (l != null && l.size() > 0){
            list.clear();
            list.addAll(l);
            notifyDataSetChanged();
        }
    }

    /**
     * Overwrites temp1 field by field with temp2's values, so temp1 keeps its identity in the list
     * while taking temp2's content.
     */
    private void transData(BowenModel temp1,BowenModel temp2)
    {
        temp1.setId(temp2.getId());
        temp1.setUserid(temp2.getUserid());
        temp1.setAvatar(temp2.getAvatar());
        temp1.setIntro(temp2.getIntro());
        temp1.setRealname(temp2.getRealname());
        temp1.setPicurl(temp2.getPicurl());
        temp1.setUdounum(temp2.getUdounum());
        temp1.setNumcmt(temp2.getNumcmt());
        temp1.setNumHit(temp2.getNumHit());
        temp1.setNumZan(temp2.getNumZan());
        temp1.setCreatetime(temp2.getCreatetime());
        temp1.setShareTitle(temp2.getShareTitle());
        temp1.setSharePicurl(temp2.getSharePicurl());
        temp1.setShareUrl(temp2.getShareUrl());
        temp1.setIsZan(temp2.getIsZan());
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyViewHolder viewHolder = null;

        BowenModel bowenModel = list.get(position);
        // No recycled row: inflate a new one, look up each child view once and keep them in the
        // holder stored as the view's tag.
        if (convertView == null)
        {
            viewHolder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.item_center_recycleview_view, null, false);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            // This id comes from a different R class than the other views in the same layout.
            viewHolder.time = (TextView) convertView.findViewById(com.liangfeizc.R.id.time);
            viewHolder.showNum = (TextView) convertView.findViewById(R.id.showNum);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
            viewHolder.udounum = (TextView) convertView.findViewById(R.id.udounum);
            viewHolder.zanNum = (TextView) convertView.findViewById(R.id.zanNum);
            viewHolder.userIcon = (SimpleDraweeView) convertView.findViewById(R.id.iconUser);
            viewHolder.bigIcon = (SimpleDraweeView) convertView.findViewById(R.id.bigIcon);
            viewHolder.zanIcon = (ImageView) convertView.findViewById(R.id.zanIcon);
            viewHolder.share = (ImageView) convertView.findViewById(R.id.share);
            viewHolder.uDouReward = (LinearLayout)convertView.findViewById(R.id.uDouReward);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // A post without an avatar URL shows the default avatar resource chosen for argument 0.
        if (!TextUtils.isEmpty(bowenModel.getAvatar()))
            viewHolder.userIcon.setImageURI(Uri.parse(bowenModel.getAvatar()));
        else
            viewHolder.userIcon.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(0)));
        // With no picture URL the recycled view's previous image is cleared.
        if (!TextUtils.isEmpty(bowenModel.getPicurl()))
            viewHolder.bigIcon.setImageURI(Uri.parse(bowenModel.getPicurl()));
        else
            viewHolder.bigIcon.setImageURI((Uri) null);

        viewHolder.userName.setText(bowenModel.getRealname());
        viewHolder.time.setText(bowenModel.getCreatetime());
        // Counts above 999 are capped for display: 1000 shows "999+", 999 shows "999"; the same
        // cap applies to likes and comments below.
        if (bowenModel.getNumHit() > 999)
            viewHolder.showNum.setText(String.valueOf("999+"));
        else
            viewHolder.showNum.setText(String.valueOf(bowenModel.getNumHit()));

        if (bowenModel.getNumZan() > 999)
            viewHolder.zanNum.setText("999+");
        else
            viewHolder.zanNum.setText(String.valueOf(bowenModel.getNumZan()));

        if (bowenModel.getNumcmt() > 999)
            viewHolder.commentNum.setText("999+");
        else
            viewHolder.commentNum.setText(String.valueOf(bowenModel.getNumcmt()));

        viewHolder.content.setText(bowenModel.getIntro());
        // On the local user's own post the reward click is removed and the count shown; clearing
        // the listener matters because a recycled row may still hold one from another user's post.
        if(localUserId.equals(String.valueOf(bowenModel.getUserid()))){
            viewHolder.uDouReward.setOnClickListener(null);
            viewHolder.udounum.setText(String.valueOf(bowenModel.getUdounum())); //显示优豆数
        }else {
            viewHolder.uDouReward.setOnClickListener(this);
            viewHolder.uDouReward.setTag(bowenModel);
            viewHolder.udounum.setText("打赏");
        }

        // An isZan of 0 shows the plain icon; any other value shows the blue one.
        if(bowenModel.getIsZan() == 0) {
            viewHolder.zanIcon.setImageResource(R.drawable.icon_zan);
        }else{
            viewHolder.zanIcon.setImageResource(R.drawable.icon_blue_zan);
        }

        // Listeners and tags are set on every bind so a recycled row never hands the listener the
        // previous row's model.
        viewHolder.zanIcon.setOnClickListener(this);
        viewHolder.zanIcon.setTag(bowenModel);
        viewHolder.share.setOnClickListener(this);
        viewHolder.share.setTag(bowenModel);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, clicks do nothing.
        if(listViewItemClickListener != null){
            String actionType = "";
            switch (v.getId()){
                case R.id.share:{
                    actionType = LIST_VIEW_TYPE_SHARE;
                }break;
                case R.id.zanIcon:{
                    actionType = LIST_VIEW_TYPE_ZAN;
                }break;
                case R.id.uDouReward:{
                    actionType = LIST_VIEW_TYPE_REWARD;
                }break;
                // An unrecognised view still reaches the listener, with an empty action type.
                default:
                    break;
            }
            // The tag is the BowenModel that getView attached to the clicked view.
            listViewItemClickListener.onListViewItemClick(v,v.getTag(), actionType);
        }
    }


    /**
     * Fields are filled once when a row is inflated and reused for every later bind of that row.
     */
    public class MyViewHolder
    {
        public TextView userName;
        public TextView showNum;
        public TextView time;
        public TextView content;
        public TextView commentNum;
        public TextView zanNum;
        public SimpleDraweeView userIcon;
        public ImageView zanIcon;
        public SimpleDraweeView bigIcon;
        public TextView udounum;
        public LinearLayout top;
        public ImageView share;
        public LinearLayout uDouReward;
    }

    /**
     * Removes the first post whose id matches and refreshes even if none matched; a null articalId
     * throws a NullPointerException.
     */
    public void cancelData(String articalId){
        BowenModel cancle = null;
        for (BowenModel item:list){
            if (articalId.equals(String.valueOf(item.getId()))){
                cancle = item;
                break;
            }
        }
        if (cancle != null){
            list.remove(cancle);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the hit count to the given value and refreshes only when it actually changed.
     */
    public void setShowNum(String articalId, int showNum){
        BowenModel bowenModel = null;
        for (BowenModel item:list){
            if (articalId.equals(String.valueOf(item.getId()))){
                bowenModel = item;
                break;
            }
        }
        if (bowenModel != null && bowenModel.getNumHit() != showNum){
            bowenModel.setNumHit(showNum);
            notifyDataSetChanged();
        }
    }

    /**
     * zanNum is a change, not a total: with 5 likes, -1 gives 4 and marks the post unliked, while
     * 1 gives 6 and marks it liked; any value other than -1 marks it liked.
     */
    public void setZanNum(String articalId, int zanNum){
        BowenModel bowenModel = null;
        for (BowenModel item:list){
            if (articalId.equals(String.valueOf(item.getId()))){
                bowenModel = item;
                break;
            }
        }
        if (bowenModel != null){
            bowenModel.setNumZan(bowenModel.getNumZan()+zanNum);
            if(zanNum == -1){
                bowenModel.setIsZan(0);
            }else {
                bowenModel.setIsZan(1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setZanNum, the comment count is replaced outright by the given value.
     */
    public void setCommentNum(String articalId, int commentNum){
        BowenModel bowenModel = null;
        for (BowenModel item:list){
            if (articalId.equals(String.valueOf(item.getId()))){
                bowenModel = item;
                break;
            }
        }
        if (bowenModel != null){
            bowenModel.setNumcmt(commentNum);
            notifyDataSetChanged();
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns click
     * reporting off.
     */
    public void setListViewItemClickListener(OnListViewItemClickListener listViewItemClickListener){
        this.listViewItemClickListener = listViewItemClickListener;
    }

}
