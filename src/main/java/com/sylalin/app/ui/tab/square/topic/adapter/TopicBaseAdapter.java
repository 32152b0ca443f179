/*
 * Binds a list of topic comments to rows and lets the user like each comment once. The constructor
 * loads the stored like records into mList. getView inflates each row once and attaches its click
 * listener, then addData fills the row on every bind and colours the like pill by whether
 * hasClickLise finds a record for mTargetId and the comment id. A click that passes that check
 * updates the count and colour at once, records the like in mList and in the database, and then
 * sends it through requestTopicClickNum, whose failure handler either keeps or rolls back the
 * local record. Callers fill the backing list through addList, getList and clear.
 */
package com.sylalin.app.ui.tab.square.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SquareManager;
import com.sylalin.app.data.square.TopicCommentData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.db.repository.function.ClickLikeFunctionRepository;

import database.ClickLike;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utan.renyuxian.R;

public class TopicBaseAdapter extends BaseAdapter
{
    private Context             mContext;
    private List<TopicCommentData> list = null;
    /**
     * Value of getIsPublic that marks a comment as anonymous; any other value shows the author.
     */
    private int ANONYMOUS = 1;// 1位匿名，0为展示;
    /**
     * Value of getIsbill that turns on the VIP badge; any other value hides it.
     */
    private int ISBILL = 1; // 1为包月，0不是
    /**
     * Id of the topic the comments belong to; like records are keyed by this id together with the
     * comment id.
     */
    private int mTargetId;
    /**
     * In-memory like records checked on every bind and click; hasClickLise and the rollback in
     * requestTopicClickNum both allow it to be null.
     */
    private List<ClickLike> mList;
    
    public TopicBaseAdapter(Context context, int tartgetId)
    {
        this.list = new ArrayList<TopicCommentData>();
        this.mContext = context;
        this.mTargetId = tartgetId;
        // Loaded only here; later changes come through AddFalgofDianzan, addFalgMerray and the
        // rollback in requestTopicClickNum, not through a reload.
        this.mList = ClickLikeFunctionRepository.checkData();
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Caches a row's child views and is stored as the view tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder
    {
        private RelativeLayout topLayout;
        private CircularImage  userPhoto;
        private TextView       userName;
        private TextView       commentTime;
        private TextView       zanNum;
        private TextView       commentContent;
        private TextView commentNum;
        private LinearLayout commentPart;
        private ImageView imgVip;
        // position currently bound to this recycled row
        private int position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder ;
        if (null == convertView)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_square_topic_comment_view, null);
            holder = new ViewHolder();
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
            holder.userPhoto = (CircularImage) convertView.findViewById(R.id.user_photo);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
            holder.zanNum = (TextView) convertView.findViewById(R.id.zan_num);
            holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
            holder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
            holder.commentPart = (LinearLayout) convertView.findViewById(R.id.comment_part);
            holder.imgVip = (ImageView) convertView.findViewById(R.id.img_vip);
            // The listener is attached only when the row is first inflated, so it cannot use the
            // position passed here; it reads holder.position, which is refreshed on every bind.
            setOnclickEvent(holder,position);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        
        // Set before addData so a click on a recycled row acts on the comment it now shows: a row
        // built for position 0 and reused for position 12 likes comment 12.
        holder.position = position;
        addData(holder,position);

        return convertView;
    }
    
 
    private void setOnclickEvent(final ViewHolder holder,final int position)
    {
        holder.commentPart.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
               int current = holder.position;
               // The check uses the in-memory records, so a second tap on the same comment only
               // shows the already-liked toast and sends no request.
               if(!hasClickLise(mTargetId,list.get(current).getCommentId()))
               {
                   GradientDrawable view = (GradientDrawable)holder.commentPart.getBackground();
                   view.setColor(Color.parseColor("#65DBD9"));
                   // Count and colour change before the server answers, so the row reacts at once.
                   list.get(current).setClickNum(list.get(current).getClickNum() + 1);
                   holder.zanNum.setText(""+list.get(current).getClickNum());
                   // Recorded before the request is sent, so a quick second tap already finds the
                   // like in mList.
                   AddFalgofDianzan(list.get(current));
                   requestTopicClickNum(list.get(current));
               }
               else
               {
                   SylalinToast.toastShow("已经赞过了");
               }
            }
        });
    }
    
    public void requestTopicClickNum(final TopicCommentData topicCommentData)
    {
        SquareManager.addTopicClicknum(mTargetId, topicCommentData.getCommentId(), new RequestListener()
        {

            @Override
            public void onResult(int isSuccess, Object obj)
            {
                // Success needs no further work because the record was already written on click.
                if(isSuccess != RequestListener.REQUEST_SUCCESS)
                {
                    // The server's already-liked message counts as proof that the like exists, so
                    // the local record is kept and written to the database if it is missing there.
                    if(obj != null && obj.equals("您已经赞过了！"))
                    {
                        if(ClickLikeFunctionRepository.querryData(mTargetId, topicCommentData.getCommentId()) == null)
                        {
                            saveDataToDB(topicCommentData);
                        }
                        
                    }
                    else
                    {
                        // Any other failure rolls the like back: every in-memory record with this
                        // comment id, whatever its topic, is removed through the iterator to avoid
                        // a ConcurrentModificationException, and the stored record for this topic
                        // and comment is deleted.
                        if(mList != null){
                            Iterator<ClickLike> it = mList.iterator();
                            while(it.hasNext()){
                                ClickLike bean = it.next();
                                if(bean.getCommentId() == topicCommentData.getCommentId()){
                                    it.remove();
                                }
                            }
                        }
                        ClickLikeFunctionRepository.deleteData(mTargetId, topicCommentData.getCommentId());
                    }
                }
            }
        });
    }
    
    /**
     * Records a like both in mList and in the database, with no duplicate check; the hasClickLise
     * test in the click handler comes first.
     */
    private void AddFalgofDianzan(TopicCommentData data)
    {
        ClickLike bean = new ClickLike();
        bean.setCommentId(data.getCommentId());
        bean.setTargetId(mTargetId);
        mList.add(bean);
        saveDataToDB(data);
    }
    
    /**
     * Adds a like record to the in-memory list only, skipping it when mList already holds an equal
     * ClickLike.
     */
    public void addFalgMerray(ClickLike data)
    {
        if(!mList.contains(data)){
            mList.add(data);
        }
        
    }
    
    /**
     * Stores only the topic and comment ids; the comment itself is not persisted.
     */
    private void saveDataToDB(TopicCommentData data)
    {
        ClickLike bean = new ClickLike();
        bean.setTargetId(mTargetId);
        bean.setCommentId(data.getCommentId());
        ClickLikeFunctionRepository.insertOrUpdate(bean);
    }
    
    private void addData(ViewHolder holder,int position)
    {
        if(list.get(position).getIsPublic() == ANONYMOUS)       // 0为展示，1位匿名
        {
            // Anonymous comments get the placeholder icon and name, and never the VIP badge,
            // whatever getIsbill returns.
            holder.userPhoto.setImageResource(R.drawable.icon_anonymous);
            holder.userName.setText("匿名");
            holder.imgVip.setVisibility(View.GONE);
        }
        else
        {
            setUserPhoto(holder,position);
            holder.userName.setText(list.get(position).getName());
            if(list.get(position).getIsbill() == ISBILL)
            {
                holder.imgVip.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgVip.setVisibility(View.GONE);
            }
        }
        
        holder.commentContent.setText(list.get(position).getContent());
        // Counts are turned into strings first because setText(int) would treat the number as a
        // resource id.
        holder.zanNum.setText(""+list.get(position).getClickNum());
        holder.commentNum.setText(""+list.get(position).getReplyNum());
        holder.commentTime.setText(DateUtils.getTimeString(list.get(position).getCreateTime()));
        // Both colours are set explicitly because a recycled row keeps the colour of the comment
        // it showed before.
        if(hasClickLise(mTargetId,list.get(position).getCommentId()))
        {
            GradientDrawable view = (GradientDrawable)holder.commentPart.getBackground();
            view.setColor(Color.parseColor("#65DBD9"));
        }
        else
        {
            GradientDrawable view = (GradientDrawable)holder.commentPart.getBackground();
            view.setColor(Color.parseColor("#dddddd"));
        }
    }
    /**
     * Linear search of mList for a record matching both the topic id and the comment id; returns
     * false when mList is null.
     */
    private boolean hasClickLise(int targetid,int coumentid)
    {
        if(mList == null)
        {
            return false;
        }
        Iterator<ClickLike> it=mList.iterator();
        while(it.hasNext()){
            ClickLike bean = it.next();
            if(bean.getCommentId() == coumentid && bean.getTargetId() == targetid)
            {
               return true;
            }
        }
        return false;
    }
    
    /**
     * The failure callback uses the comment captured at bind time, and it does nothing if the row
     * has since been rebound or the list no longer holds that comment at this position.
     */
    private void setUserPhoto(final ViewHolder holder,final int position)
    {
        // Captured now so the failure callback can tell whether the row still shows this comment.
        final TopicCommentData data = list.get(position);
        ImageLoader.display(holder.userPhoto, data.getAvatar(), new ImageLoader.DownLoadBitmapListener()
        {

            @Override
            public void onDownLoadCompleted(String path, Bitmap bmp)
            {
            }

            @Override
            public void onDownLoadFailed(String path, Bitmap bmp)
            {
                if (holder.position != position || position >= list.size() || list.get(position) != data)
                {
                    return;
                }
                // Falls back to the default avatar for the author's sex, passed through
                // getRoundedCornerBitmap with 30.
                holder.userPhoto.setImageBitmap(ImageUtils
                        .getRoundedCornerBitmap(
                                BitmapFactory.decodeResource(mContext.getResources(), UserPropertiesUtils.getUserDefaultAvatarRes(data.getUserSex())),
                                30));
            }

        });
    }

    /**
     * Appends to the backing list without notifyDataSetChanged, so the list view updates only when
     * that is called.
     */
    public void addList(List<TopicCommentData> list)
    {
        this.list.addAll(list);
    }
    
    /**
     * Returns the live backing list, not a copy, so changes made through it show on the next
     * refresh.
     */
    public List<TopicCommentData> getList()
    {
        return list;
    }
    public void clear()
    {
        list.clear();
    }
}
