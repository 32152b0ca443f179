/*
 * Shows one topic comment, passed in through intent extras, together with a paged list of its
 * replies, and lets the user like the comment or open a reply editor. onCreate reads the extras,
 * builds the pull-up listener, then binds views; binding fills the header and requests page 1
 * through SquareManager. Each successful response advances mRequestPage and appends rows to the
 * inner RecycleAdapter. A like is added to the in-memory ClickLike list, persisted through
 * ClickLikeFunctionRepository and posted as a TopicEvent. When the reply editor returns its
 * success code, paging restarts and a flag makes the next response replace the list instead of
 * extending it.
 */
package com.sylalin.app.ui.tab.square.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SquareManager;
import com.sylalin.app.data.square.TopicCommentData;
import com.sylalin.app.event.TopicEvent;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.search.recycleadapter.FullyLinearLayoutManager;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.db.repository.function.ClickLikeFunctionRepository;

import database.ClickLike;
import database.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class CommentReplyActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Created in initTools on the UI thread; the request callback sends HIDE_PULL_REFRESH to it,
     * and its handler calls onRefreshComplete.
     */
    private Handler mHandler;
    
    private PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener;
    
    private PullToRefreshScrollView mScrollView;
    
    private final int HIDE_PULL_REFRESH = 1;
    
    private RecyclerView mRecyclerView;    
    
    private RecycleAdapter mRecycleAdapter;
    
    private TextView mTvUserName,mTvcommentTime,mTvZanNum,mTvCommentContent,mTvCommentNum,mTvReplyWord;
    
    private User mUser;

    private final int REQUEST_CODE = 1;
    
    private String mCommentTime = "", mCommentContent = "";
    
    private CircularImage mTvUserPhoto;
    
    private int mZanNum,mCommentNum;
    
    /**
     * Together these key the like lookup and are passed to every reply request and to the editor.
     */
    private int mCommentId = 0,mTargetId = 0;
    
    private List<ClickLike> mList;

    /**
     * Next page to request. It starts at 1, rises by one after each successful non-null response,
     * and is reset to 1 after a reply is posted.
     */
    private int mRequestPage = 1;
    
    /**
     * The isPublic value that means anonymous, compared against both the header's extra and each
     * reply row.
     */
    private int ANONYMOUS = 1;
    
    private int mIsPublic;
    
    /**
     * This flag is flipped, not assigned: once in onActivityResult and once in setCommentData
     * after the list is cleared, so the two calls must stay paired.
     */
    private boolean requestFromonActivityResult = false;
    
    private LinearLayout mLlCommentPart;
    
    /**
     * The isbill value for which a reply row shows the VIP badge.
     */
    private int ISBILL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        // Extras must be read before initView, because initData uses mUser and the ids.
        // initPullRefresh must also run first, or initView would register a null refresh listener.
        getIntentContainData();
        initPullRefresh();
        initView();
    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_mall_main);
        mTvUserPhoto = (CircularImage) findViewById(R.id.user_photo);
        mTvUserName = (TextView) findViewById(R.id.user_name);
        mTvcommentTime = (TextView) findViewById(R.id.comment_time);
        mTvZanNum = (TextView) findViewById(R.id.zan_num);
        mTvCommentContent = (TextView) findViewById(R.id.comment_content);
        mTvCommentNum = (TextView) findViewById(R.id.comment_num);
        mTvReplyWord = (TextView) findViewById(R.id.bottom_word);
        mLlCommentPart = (LinearLayout) findViewById(R.id.comment_part);

        // Only pulling up at the bottom loads more; there is no pull-down refresh from the top.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mScrollView.setOnRefreshListener(mOnRefreshListener);
        
        findViewById(R.id.comment_btn).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this); 
        mLlCommentPart.setOnClickListener(this); 
        initRecycleView();
        // initTools must come before initData, because the request started there sends its
        // completion message to mHandler.
        initTools();
        initData();
    }

    private void initTools() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HIDE_PULL_REFRESH:
                        mScrollView.onRefreshComplete();
                        break;
                    default:
                        break;
                }
            };
        };
    }
    
    private void initRecycleView() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecycleAdapter = new RecycleAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);
    }
    
    private void initData() {
    	// Liked comment/target pairs read from the local database; hasClickLise searches it and a
    	// new like is appended to it.
    	mList = ClickLikeFunctionRepository.checkData();
        if (mIsPublic == ANONYMOUS) {
            mTvUserPhoto.setImageResource(R.drawable.icon_anonymous);
        } else {
            setUserPhoto();
        }
        // The header comes entirely from extras; no request fetches the comment itself.
        mTvUserName.setText(mUser.getRealName());
        mTvcommentTime.setText(mCommentTime);
        mTvZanNum.setText(mZanNum+"");
        mTvCommentContent.setText(mCommentContent);
        mTvCommentNum.setText(mCommentNum+"");
        mTvReplyWord.setText("回复 "+mUser.getRealName());
        // The comment area's background is cast to GradientDrawable and tinted teal when already
        // liked, grey otherwise; onClick uses the same teal after a like.
        if (hasClickLise(mTargetId, mCommentId)) {
        	GradientDrawable view=(GradientDrawable)mLlCommentPart.getBackground();
        	view.setColor(Color.parseColor("#65DBD9"));
		}else {
        	GradientDrawable view=(GradientDrawable)mLlCommentPart.getBackground();
        	view.setColor(Color.parseColor("#dddddd"));
		}
        showLoading();
        requestCommentData(mTargetId, mRequestPage, mCommentId);
    }

    /**
     * Linear scan that needs both commentId and targetId to match; a null list counts as not
     * liked.
     */
    private boolean hasClickLise(int targetid,int commentId) {
    	if (mList!=null) {
        	for(ClickLike data : mList){
                if(data.getCommentId() == commentId && data.getTargetId() == targetid) {
                    return true;
                }
            }
		}
		return false;
	}

	private void initPullRefresh() {
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Reuses mRequestPage, which the last successful response already advanced, so
                // each pull fetches the following page.
                requestCommentData(mTargetId, mRequestPage, mCommentId);
            }
        };
    }

    private void setUserPhoto()
    {
        ImageLoader.display(mTvUserPhoto, mUser.getAvatar(), new ImageLoader.DownLoadBitmapListener()
        {
            @Override
            public void onDownLoadCompleted(String url, Bitmap bitmap)
            {
               
            }
            @Override
            public void onDownLoadFailed(String url, Bitmap bitmap)
            {
                // On download failure, falls back to the default avatar resource for the user's
                // sex, decoded and rounded with radius 30.
                mTvUserPhoto.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), UserPropertiesUtils.getUserDefaultAvatarRes(mUser.getSex())),30.0F));

            }
        });
    }

    /**
     * Without extras, every field keeps its default: ids 0, empty strings, mUser null. The
     * "reply_num" extra feeds mCommentNum.
     */
    private void getIntentContainData() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mUser = (User)bundle.getSerializable("user");
            mCommentTime = bundle.getString("comment_time", "");
            mZanNum = bundle.getInt("zan_num", 0);
            mCommentNum = bundle.getInt("reply_num", 0);
            mCommentContent = bundle.getString("comment_content", "");
            mCommentId = bundle.getInt("commentId", 0);
            mIsPublic = bundle.getInt("isPublic", 0);
            mTargetId = bundle.getInt("targetid", 0);
        }
    }
    
    private void requestCommentData(int targetId,int page,int commentId) {
        SquareManager.getTopicCommentList(targetId,page,commentId, new RequestListener() {
            
            @Override
            public void onResult(int isSuccess, Object data) {
                // The page advances only on success with non-null data, so after a failure the
                // next pull retries the same page. Loading and the pull indicator are dismissed on
                // both branches.
                if(isSuccess == RequestListener.REQUEST_SUCCESS)
                {
                	if (data != null) {
                		List<TopicCommentData> list = ( List<TopicCommentData>)data;
                		createNewRequestPage();
                		setCommentData(list);
					}
                }
                else
                {
                    // On failure, data is cast to String and shown as the error message.
                    SylalinToast.toastShowOfRequestError((String)data);
                }
                dismissLoading();
                mHandler.sendEmptyMessage(HIDE_PULL_REFRESH);
            }
        });
    }

    private void setCommentData(List<TopicCommentData> list) {
    	// An empty page means there are no more replies, so pulling is disabled until
    	// onActivityResult re-enables PULL_FROM_END.
    	if (list == null || list.size() == 0) {
            mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        
        // After a reply is posted, the first response replaces the old rows; the flag is then
        // flipped back so later pages append.
        if(isFromOnActivityResult()){
            mRecycleAdapter.clear();
            chageVariableStatusOfOnActivityResult();
        }

        mRecycleAdapter.addListToRecycle(list);
        mRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * For example, once page 1 has loaded this makes mRequestPage 2, so the next pull asks for
     * page 2.
     */
    private int createNewRequestPage() {
    	mRequestPage += 1;
        return mRequestPage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.comment_btn:
                gotoTopicCommentActivity();
                break;
                
            case R.id.comment_part:
                // A pair can be liked only once. It is added to mList right away, so repeat taps
                // reach the toast without rereading the database.
                if (!hasClickLise(mTargetId, mCommentId)) {
                	//点击中间评论部分，增加点赞功能
                    sendEventBus(2);
                    ClickLike clickLike = new  ClickLike();
                    clickLike.setCommentId(mCommentId);
                    clickLike.setTargetId(mTargetId);
                    mList.add(clickLike);
                	GradientDrawable view=(GradientDrawable)mLlCommentPart.getBackground();
                	view.setColor(Color.parseColor("#65DBD9"));
                	// Displays mZanNum + 1 without changing mZanNum, for example 5 shows as 6.
                	mTvZanNum.setText(mZanNum+1+"");
                    // Persisting the pair lets checkData report it as liked the next time this
                    // screen opens.
                    saveDataToDB(mTargetId,mCommentId);
					}else {
                        SylalinToast.toastShow("已经点过赞了");
					}
				break;
            default:
                break;
        }
    }

    private void sendEventBus(int type) {
        TopicEvent topicEvent = new TopicEvent();
        topicEvent.setType(type);
        topicEvent.setCommentId(mCommentId);
        topicEvent.setTargetId(mTargetId);
        EventBus.getDefault().post(topicEvent);
    }
    
    private void saveDataToDB(int targetid,int commentid) {
    	ClickLike  data = new ClickLike();
		data.setTargetId(targetid);
		data.setCommentId(commentid);
		ClickLikeFunctionRepository.insertOrUpdate(data);
		
	}

    /**
     * Type 2 is TopicCommentActivity.TYPE_COMMENT_REPLY_ACTIVITY, so the editor's title reads "回复
     * " plus this user's name.
     */
    private void gotoTopicCommentActivity() {
        Intent intent = new Intent(this, TopicCommentActivity.class);
        intent.putExtra("targetid", mTargetId);
        intent.putExtra("commentId", mCommentId);
        intent.putExtra("comment_title", mUser.getRealName());
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE:
            // Only the editor's RESULT_CODE (2), set after a successful post, triggers a reload.
            if (resultCode == TopicCommentActivity.RESULT_CODE) {
                sendEventBus(3);
                // Increments from the displayed text rather than mCommentNum, for example "3"
                // becomes "4".
                mTvCommentNum.setText(""+(DataUtils.transformatInt(mTvCommentNum.getText().toString())+1));
                // Restart at page 1, re-enable pulling in case an empty page disabled it, and set
                // the replace flag before requesting, so the response clears the old rows.
                initRequestPage();
                mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                chageVariableStatusOfOnActivityResult();
                requestCommentData(mTargetId, mRequestPage, mCommentId);
			}
			break;

		default:
			break;
		}

    }

    private void initRequestPage()
    {
    	mRequestPage = 1;
    }
    
    private void chageVariableStatusOfOnActivityResult(){
    	requestFromonActivityResult = !requestFromonActivityResult;
    }
    
    private boolean isFromOnActivityResult(){
        return requestFromonActivityResult;
    }

    /**
     * Holds every reply page loaded so far and binds each reply into the topic comment item
     * layout.
     */
    class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.MyViewHolder> {

        private List<TopicCommentData> list = new ArrayList<TopicCommentData>();
        
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CommentReplyActivity.this).inflate(R.layout.item_square_topic_comment_view, parent,false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            BindData(holder, position);
        }

        private void BindData(final MyViewHolder holder, int position) {
            // Reply rows hide the item's like area and reply-count area that the shared layout
            // contains.
            holder.commentPart.setVisibility(View.GONE);
            holder.commentNumPart.setVisibility(View.GONE);
            // Anonymous rows show the placeholder icon and "匿名" and never the VIP badge, whatever
            // isbill holds.
            if (list.get(position).getIsPublic() == ANONYMOUS) {
                holder.userPhoto.setImageResource(R.drawable.icon_anonymous);
                holder.userName.setText("匿名");
                holder.imgVip.setVisibility(View.GONE);
            } else {
                setUserPhoto(holder,position);                
                holder.userName.setText(list.get(position).getName());
                if (list.get(position).getIsbill() == ISBILL) {
                    holder.imgVip.setVisibility(View.VISIBLE);
				}else {
                    holder.imgVip.setVisibility(View.GONE);
				}
            }
            holder.commentContent.setText(list.get(position).getContent());
            holder.commentNum.setText(list.get(position).getReplyNum()+"");
            holder.commentTime.setText(DateUtils.getTimeString(list.get(position).getCreateTime()));
        }

        
        /**
         * Same fallback as the header avatar, but using this row's sex.
         */
        private void setUserPhoto(final MyViewHolder holder,final int position)
        {
            final TopicCommentData data = list.get(position);
            ImageLoader.display(holder.userPhoto, data.getAvatar(), new ImageLoader.DownLoadBitmapListener()
            {
                @Override
                public void onDownLoadCompleted(String url, Bitmap bitmap)
                {
                   
                }
                @Override
                public void onDownLoadFailed(String url, Bitmap bitmap)
                {
                	holder.userPhoto.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), UserPropertiesUtils.getUserDefaultAvatarRes(data.getUserSex())),30.0F));

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Appends without removing duplicates; clear is the only way rows are dropped.
         */
        public void addListToRecycle(List<TopicCommentData> list) {
            this.list.addAll(list);
        }
        
        public void clear() {
            list.clear();
        }

        /**
         * Caches the item layout's views once per holder so binding does no lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            
            private CircularImage userPhoto;
            
            private TextView userName,commentTime,commentContent,commentNum;
            
            private ImageView imgVip;
            
            private LinearLayout commentPart,commentNumPart;

            public MyViewHolder(View itemView) {
                super(itemView);
                
                commentPart = (LinearLayout)itemView.findViewById(R.id.comment_part);
                userPhoto = (CircularImage)itemView.findViewById(R.id.user_photo);
                userName = (TextView)itemView.findViewById(R.id.user_name);
                commentTime = (TextView)itemView.findViewById(R.id.comment_time);
                commentContent = (TextView)itemView.findViewById(R.id.comment_content);
                commentNum = (TextView)itemView.findViewById(R.id.comment_num);
                commentNumPart = (LinearLayout)itemView.findViewById(R.id.comment_num_part);
                imgVip = (ImageView) itemView.findViewById(R.id.img_vip);
          }   
        }
    }
}
