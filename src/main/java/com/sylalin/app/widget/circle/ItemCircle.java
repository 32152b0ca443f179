/*
 * Binds one CircleData post into a list row. populate stores the entry, makes this view the click
 * and long-click handler, then setData fills in the header, picture block, daka row, like count
 * and comment list. The post type decides which blocks appear: type 1 uses the student picture
 * grid and a group-name line, type 2 the coach picture rows plus the daka user row, and any other
 * type also adds the calorie block. Each user action writes an action string into mData's Intent
 * and passes mData to the SelectionListener, so the listener reads the action from the entry
 * itself. Long presses and the student grid's like callback also play an animation on a large like
 * icon.
 */
package com.sylalin.app.widget.circle;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.circle.CircleComment;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

public class ItemCircle extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,View.OnClickListener,View.OnLongClickListener{
	
    /**
     * Entry from the most recent non-null populate call. The click and callback handlers write the
     * Intent, index and rect into this object, so they depend on populate having run first.
     */
    private CircleData mData;
    private Context mContext;  
    
    private RelativeLayout mFirstPart;
    private RelativeLayout mSecendPart;
    
    private LinearLayout mTopLayout;
    private SimpleDraweeView mCircleImage;
    private TextView mCircleName;
    private ImageView mCircleType;
    private ImageView mCircleSex;
    private TextView mCircleFrom;
    private View mCommentContentLine;
    
    private ItemCircleCoachPic mItemCoachPic;
    private ItemCircleStudentPic mItemStudentPic;
    private TextView mCircleCreateTime;
    private ImageView mCircleBigZan;
    private View mLine;
    
    private TextView mSignText;
    private ImageView mSignImage;
    private ImageView mZanImage;
    private ImageView mShareImage;
    private ImageView mCommentImage;
    private TextView mZanNum;
    private LinearLayout mCommentRL;
    private LinearLayout mCommentContentRl;
    
    private RelativeLayout mCommentedUserRl;
    private SimpleDraweeView mCommentedCircleImage;
    private TextView mCommentedUserName;
    private ImageView mCommentedUserType;
    private ImageView mCommentedUserSex;
    private TextView mCommentedPublishTime;
    private TextView mCommentContentTv;
    private LinearLayout mCalorieLayout;
    private TextView mCalorieTitle;
    private TextView mCalorieContent;
    private FrameLayout mPicLayout;
    
    
    
    private SelectionListener mListener;
    /**
     * Loaded once and reused. Each like gesture makes the overlay visible and restarts this same
     * animation on it.
     */
    private Animation mAnimation;
    
    public ItemCircle(Context context) {
        this(context, null);
    }

    public ItemCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Java runs the field initializers, including the two student-grid callback objects, after
     * super returns and before the rest of this body. That is why initView can already hand them
     * to the student grid.
     */
    public ItemCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        initAnimation();
    }
    
    private void initView() {
        View contentView = View.inflate(getContext(),
                        R.layout.item_renyu_circle, null);
        mCommentContentLine = contentView.findViewById(R.id.comment_content_line);
        mFirstPart = (RelativeLayout) contentView.findViewById(R.id.first_part);
        mSecendPart = (RelativeLayout) contentView.findViewById(R.id.secend_part);
        mLine = contentView.findViewById(R.id.line);
        mTopLayout = (LinearLayout) contentView.findViewById(R.id.top_layout);
        mCircleImage = (SimpleDraweeView)contentView.findViewById(R.id.circle_user_photo);
        mCircleName = (TextView)contentView.findViewById(R.id.circle_user_name);
        mCircleType = (ImageView)contentView.findViewById(R.id.circle_user_type);
        mCircleSex = (ImageView)contentView.findViewById(R.id.circle_user_sex);
        mCircleFrom = (TextView)contentView.findViewById(R.id.circle_user_from);
        mCircleCreateTime = (TextView)contentView.findViewById(R.id.circle_user_publish_time);
        
        mItemStudentPic = (ItemCircleStudentPic) contentView.findViewById(R.id.renyu_circle_student_pic);
        // Both callbacks are fields of this view and report through mListener and mData. Neither
        // does anything useful until populate and setSelectionListener have been called.
        mItemStudentPic.setmChoosePicInter(mChoosePicInter);
        mItemStudentPic.setmDoZanInter(mDoZanInter);
        
        mItemCoachPic = (ItemCircleCoachPic) contentView.findViewById(R.id.renyu_circle_coach_pic);
        mSignText = (TextView) contentView.findViewById(R.id.tv_circle_sign);
        mSignImage = (ImageView) contentView.findViewById(R.id.btn_circle_sign);
        mZanImage = (ImageView) contentView.findViewById(R.id.btn_circle_zan);
        mShareImage = (ImageView) contentView.findViewById(R.id.btn_circle_share);
        mCommentImage = (ImageView) contentView.findViewById(R.id.btn_circle_comment);
        mZanNum = (TextView) contentView.findViewById(R.id.tv_circle_zan_num);
        mCircleBigZan = (ImageView) contentView.findViewById(R.id.circle_big_zan);
        mCommentRL = (LinearLayout) contentView.findViewById(R.id.rl_circle_comment);
        mCommentContentRl = (LinearLayout) contentView.findViewById(R.id.comment_content_rl);        
        
        mCommentedUserRl = (RelativeLayout)contentView.findViewById(R.id.circle_commented_rl);
        mCommentedCircleImage = (SimpleDraweeView)contentView.findViewById(R.id.circle_commented_user_photo);
        mCommentedUserName = (TextView)contentView.findViewById(R.id.circle_commented_user_name);
        mCommentedUserType = (ImageView)contentView.findViewById(R.id.circle_commented_user_type);
        mCommentedUserSex = (ImageView)contentView.findViewById(R.id.circle_commented_user_sex);
        mCommentedPublishTime = (TextView)contentView.findViewById(R.id.circle_commented_user_publish_time);
        
        mCommentContentTv  = (TextView)contentView.findViewById(R.id.comment_content_tv);
        mCalorieLayout = (LinearLayout)contentView.findViewById(R.id.circle_calorie_layout);
        mCalorieTitle = (TextView)contentView.findViewById(R.id.circle_calorie_title);
        mCalorieContent = (TextView)contentView.findViewById(R.id.circle_calorie_content);
        mPicLayout = (FrameLayout) contentView.findViewById(R.id.renyu_pic_layout);
        
        // The inflated layout becomes the single child of this LinearLayout.
        addView(contentView);
    }
    
    private void initAnimation() {
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.circle_zan);  
        // The end callback sets the overlay back to GONE. The overlay is therefore visible only
        // while the animation runs, and callers set it VISIBLE before each start.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                mCircleBigZan.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * populate can be called again on the same view with another post. So every type branch sets
     * the visibility of the from line, daka row, calorie block and both picture views explicitly,
     * rather than relying on earlier state.
     */
    private void setData(CircleData dataCircle) {
        
        // Type 1 shows the group line and the student grid, and hides the coach rows, daka row and
        // calorie block.
        if (dataCircle.getType() == 1) {
            mCircleFrom.setVisibility(View.VISIBLE);
            mCommentedUserRl.setVisibility(View.GONE); 
            mCalorieLayout.setVisibility(View.GONE);
            mItemStudentPic.setVisibility(View.VISIBLE);
            // The long-click handler is attached to whichever picture view is shown, on each bind.
            mItemStudentPic.setOnLongClickListener(this);
            mItemStudentPic.populate(dataCircle.getImages());
            
            
            mItemCoachPic.setVisibility(View.GONE);
            // The group name is inserted into the circle_publish_from format string.
            mCircleFrom.setText(String.format(getResources().
                    getString(R.string.circle_publish_from), dataCircle.getGroupName()));
        }
        else if (dataCircle.getType() == 2) {
            mCircleFrom.setVisibility(View.GONE);
            mCommentedUserRl.setVisibility(View.VISIBLE);
            mCalorieLayout.setVisibility(View.GONE);
            mItemStudentPic.setVisibility(View.GONE);
            mItemCoachPic.setVisibility(View.VISIBLE);
            mItemCoachPic.setOnLongClickListener(this);
            mItemCoachPic.populate(dataCircle.getImages());
            
        }
        else {
            // Reached for every type other than 1 and 2. It shows the coach rows and the daka row,
            // like type 2, and also fills the calorie title and note.
            mCalorieLayout.setVisibility(View.VISIBLE);
            mCalorieTitle.setText(dataCircle.getCalorieTitle());
            mCalorieContent.setText(dataCircle.getCalorieNote());
            mCommentedUserRl.setVisibility(View.VISIBLE);
            mCircleFrom.setVisibility(View.GONE);
            mItemStudentPic.setVisibility(View.GONE);
            mItemCoachPic.setVisibility(View.VISIBLE);
            mItemCoachPic.setOnLongClickListener(this);
            mItemCoachPic.populate(dataCircle.getImages());
        }
        // The poster's sex is used twice: for the default avatar and for the sex badge below.
        int userSex = dataCircle.getUserInfo().getSex();
        setUserPhoto(dataCircle.getUserInfo().getAvatar(), userSex, mCircleImage);
        // The remark name wins when it is non-empty. If it is null or "", the real name is shown
        // instead.
        mCircleName.setText(TextUtils.isEmpty(dataCircle.getUserInfo().getRemarkName()) 
                    ? dataCircle.getUserInfo().getRealName() : dataCircle.getUserInfo().getRemarkName());
        // Type 0 hides the badge with INVISIBLE, not GONE, so the name row keeps its width;
        // other types set it VISIBLE again for a reused row.
        if (dataCircle.getUserInfo().getUserType() != 0) {
            Drawable userTypeDrawable = getResources().getDrawable(
                    UserPropertiesUtils.getUserTypeRes(dataCircle.getUserInfo().getUserType()));
            userTypeDrawable.setBounds(0, 0, userTypeDrawable.getMinimumWidth(), userTypeDrawable.getMinimumHeight());
            mCircleType.setImageDrawable(userTypeDrawable);
            mCircleType.setVisibility(View.VISIBLE);
        }
        else {
            mCircleType.setVisibility(INVISIBLE);
        }
      
        // Unlike the type badge, the sex badge is always set and stays visible, whatever value
        // getSex returns.
        Drawable sexDrawable = getResources().getDrawable(UserPropertiesUtils.getUserSexRes(dataCircle.getUserInfo().getSex()));
        sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
        mCircleSex.setImageDrawable(sexDrawable);
        
        // A create time of 0 blanks the field, so text from an earlier bind does not remain.
        if (dataCircle.getCreateTime() != 0) {
            mCircleCreateTime.setText(DateUtils.formatTime(dataCircle.getCreateTime()));
        }
        else {
            mCircleCreateTime.setText("");
        }
        // Only daka types 1, 2 and 3 set the sign text and icon, to breakfast, lunch or dinner.
        // With any other value both keep whatever the previous bind set.
        if (dataCircle.getDakaType() == 1) {
            mSignText.setText(getResources().getString(R.string.circle_sign_breakfast));
            mSignImage.setImageResource(R.drawable.icon_circle_sign_breakfest);
        }
        else if (dataCircle.getDakaType() == 2) {
            mSignText.setText(getResources().getString(R.string.circle_sign_lunch));
            mSignImage.setImageResource(R.drawable.icon_circle_sign_lunch);
        }
        else if (dataCircle.getDakaType() == 3) {
            mSignText.setText(getResources().getString(R.string.circle_sign_dinner));
            mSignImage.setImageResource(R.drawable.icon_circle_sign_dinner);
        }
        // When there is no daka user, the name, badges, avatar and time of that row are not
        // touched. Whether the row is shown was already decided by the post type above.
        if (dataCircle.getDakaUserInfo() != null) {
            mCommentedUserName.setText(dataCircle.getDakaUserInfo().getRealName());
            if (dataCircle.getDakaUserInfo().getUserType() != 0) {
                Drawable commentedUserTypeDrawable = getResources().getDrawable(
                        UserPropertiesUtils.getUserTypeRes(dataCircle.getDakaUserInfo().getUserType()));
                commentedUserTypeDrawable.setBounds(0, 0, commentedUserTypeDrawable.getMinimumWidth(), 
                        commentedUserTypeDrawable.getMinimumHeight());
                mCommentedUserType.setImageDrawable(commentedUserTypeDrawable);
                mCommentedUserType.setVisibility(View.VISIBLE);
            }
            else {
                mCommentedUserType.setVisibility(INVISIBLE);
            }
            
            Drawable commentedSexDrawable = getResources().getDrawable(
                    UserPropertiesUtils.getUserSexRes(dataCircle.getDakaUserInfo().getSex()));
            commentedSexDrawable.setBounds(0, 0, commentedSexDrawable.getMinimumWidth(), 
                    commentedSexDrawable.getMinimumHeight());
            mCommentedUserSex.setImageDrawable(commentedSexDrawable);
            int commentUserSex = dataCircle.getDakaUserInfo().getSex();
            // The avatar loads through setUserPhoto, which falls back to a default picture chosen
            // by this user's sex.
            setUserPhoto(dataCircle.getDakaUserInfo().getAvatar(), commentUserSex, mCommentedCircleImage);
            if (dataCircle.getDakaTime() != 0) {
                mCommentedPublishTime.setText(DateUtils.formatTime(dataCircle.getDakaTime()));
            }
            else {
                mCommentedPublishTime.setText("");
            }
        }
        // A null or empty daka comment hides the reply block.
        if(TextUtils.isEmpty(dataCircle.getDakaCommentContent())){
        	mCommentContentRl.setVisibility(View.GONE);
        }else{
        	// The reply line is labelled with the poster's real name, not the remark name used in
        	// the header.
        	mCommentContentTv.setText(getReplySpannable(dataCircle.getUserInfo().getRealName(), dataCircle.getDakaCommentContent()));
        	mCommentContentRl.setVisibility(View.VISIBLE);
        }
        // The total is inserted into the circle_zan_number_textview format string. The like icon's
        // state comes from isZan.
        mZanNum.setText(String.format(getResources().getString(R.string.circle_zan_number_textview), 
                dataCircle.getZanTotal()));
        if (dataCircle.isZan()) {
            mZanImage.setImageResource(R.drawable.icon_circle_zan_selected);
        }
        else {
            mZanImage.setImageResource(R.drawable.icon_circle_zan_normal);
        }
        // A null comment list or one with no entries hides the container. Otherwise its children
        // are rebuilt.
        if (dataCircle.getCommentList() != null && dataCircle.getCommentList().getEntries().size() > 0) {
            mCommentRL.setVisibility(View.VISIBLE);
            // Old children are removed first; otherwise a rebind would append this post's comments
            // below those of the previous post.
            mCommentRL.removeAllViews();
            
            for (Entry entry: dataCircle.getCommentList().getEntries()) {
                
                
                // Every entry in the comment list must be a CircleComment, or this cast throws
                // ClassCastException.
                CircleComment comment = (CircleComment) entry;
                TextView tv = new TextView(mContext);
                RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The value 7 is applied in raw pixels, not dp.
                lay.topMargin = 7;
                tv.setLayoutParams(lay);
                tv.setText(getCommentSpannable(comment));
                mCommentRL.addView(tv);
            }
        }
        else {
            mCommentRL.setVisibility(View.GONE);
        }
    }
    
    /**
     * A new SimpleDateFormat is built on each call, using the default locale and time zone. For
     * example, pattern "yyyy-MM-dd" with 0 gives the epoch date in that zone.
     */
    private String transferLongToDate(String dateFormat,Long millSec){
        SimpleDateFormat sdf= new SimpleDateFormat(dateFormat);
        Date date= new Date(millSec);
        return sdf.format(date);
    }
    
    /**
     * Joins the name and content with " : ". For example, "Coach" and "hi" give "Coach : hi". A
     * null name would make repayName.length() throw.
     */
    private Spannable getReplySpannable(String repayName, String content) {
    	StringBuilder sb = new StringBuilder();
    	sb.append(repayName);
    	sb.append(" : ");
    	sb.append(content);
        SpannableString spannable = new SpannableString(sb.toString());
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(30);
        spannable.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.utan_renyuxian_main)), 0,
                repayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.utan_renyuxian_square_other_main)), repayName.length(),
                spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  StringUtils.convertNormalStringToSpannableString(sb.toString());
    }
    
    /**
     * Uses the same "name : content" form with the comment author's real name. getCommentUser()
     * and its real name must be non-null for the length calls.
     */
    private Spannable getCommentSpannable(CircleComment comment) {
        StringBuilder sb = new StringBuilder();
        sb.append(comment.getCommentUser().getRealName());
        sb.append(" : ");
        sb.append(comment.getContent());
        SpannableString spannable = new SpannableString(sb.toString());
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(30);
        spannable.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.sign_text)), 0, comment.getCommentUser().getRealName().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.utan_renyuxian_square_other_main)), 
                comment.getCommentUser().getRealName().length(),
                spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  StringUtils.convertNormalStringToSpannableString(sb.toString());
    }

    @Override
    public void onClick(View v) {
        
        // Each view id maps to one action string set on mData before the listener is notified.
        // Without a listener, clicks do nothing.
        switch (v.getId()) {
        case R.id.circle_user_photo:
            if (mListener != null) {
                mData.setIntent(new Intent("renyuxian.iIDntent.action.circle.photo"));
                mListener.onSelectionChanged(mData, true);
            }
            break;
        case R.id.circle_commented_user_photo:
            if (mListener != null) {
                mData.setIntent(new Intent("renyuxian.intent.action.circle.daka.photo"));
                mListener.onSelectionChanged(mData, true);
            }
            break;
        case R.id.btn_circle_zan:
            if (mListener != null) {
                mData.setIntent(new Intent("renyuxian.intent.action.circle.zan"));
                mListener.onSelectionChanged(mData, true);
            }
            break;
        case R.id.btn_circle_comment:
        // The comment button and the whole comment list container report the same comment action.
        case R.id.rl_circle_comment:
        	if(mListener != null){
        		mData.setIntent(new Intent("renyuxian.intent.action.circle.comment"));
                mListener.onSelectionChanged(mData, true);
        	}
            break;
        case R.id.btn_circle_share:
            if (mListener != null) {
                mData.setIntent(new Intent("renyuxian.intent.action.circle.share"));
                mListener.onSelectionChanged(mData, true);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * When a picture in the student grid is tapped, this stores the tapped index and that
     * picture's rectangle, taken from the grid, on mData. It then reports the photo-detail action.
     */
    ItemCircleStudentPic.ChoosePicInter mChoosePicInter = new ItemCircleStudentPic.ChoosePicInter() {
        
        @Override
        public void chooseIndex(int index) {
            if (mListener != null) {
                mData.setIntent(new Intent("renyuxian.intent.action.circle.photo.detail"));
                mData.setIndex(index);
                mData.setRect(mItemStudentPic.getRect(index));
                mListener.onSelectionChanged(mData, true);
            }
        }
    };
    
    
    private int count  = 0;
    private long firClick = 0;
    private long secClick = 0;
    
    /**
     * Triggered by the student grid. It shows the like animation and reports the same action as
     * onLongClick, but without the isFastClick check.
     */
    ItemCircleStudentPic.DoZanInter mDoZanInter = new ItemCircleStudentPic.DoZanInter() {
        
        @Override
        public void onlongToZan() {
            mCircleBigZan.setVisibility(View.VISIBLE);
            mCircleBigZan.startAnimation(mAnimation);
            if (mListener != null) {
                mData.setIntent(new Intent("renyuxian.intent.action.double.click.circle.zan"));
                mListener.onSelectionChanged(mData, true);
            }
        }
    };
      
    @Override
    public void populate(Entry dataEntry) {
        // A null entry is ignored, and the view keeps showing the previous post. Registering the
        // same listeners again on each bind replaces the earlier ones.
        if (dataEntry != null) { 
            mData = (CircleData) dataEntry;
            mCircleImage.setOnClickListener(this);
            mCommentedCircleImage.setOnClickListener(this);
            mZanImage.setOnClickListener(this);
            mCommentImage.setOnClickListener(this);
            mCommentRL.setOnClickListener(this);
            mPicLayout.setOnLongClickListener(this);
            mShareImage.setOnClickListener(this);
            setData(mData);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean isSelected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        // May be null. In that case, actions only play the like animation and report nothing.
        mListener = listener;
    }
    
    /**
     * Static, so one timestamp is shared by every ItemCircle. A long press on one row within the
     * window also suppresses a long press on another row.
     */
    private static long lastClickTime;
    // Returns true if called again within the given interval; otherwise records this time.
    public boolean isFastClick(long timed) {
        long time = System.currentTimeMillis();   
        long timeD = time - lastClickTime; 
        boolean result = false;
        // For example, with lastClickTime at 10000, a call at 11500 gives 1500, which is inside
        // 3000, so it returns true and keeps 10000. A call at 13100 gives 3100, so it returns
        // false and records 13100. A call within the same millisecond gives 0 and also counts as
        // not fast.
        if ( 0 < timeD && timeD < timed) {   
            result = true;
        }else{
            lastClickTime = time;
        }
        return result;   
    }

    @Override
    public boolean onLongClick(View v) {
        mCircleBigZan.setVisibility(View.VISIBLE);
        mCircleBigZan.startAnimation(mAnimation);
        if (mListener != null && !isFastClick(3000)) {
            mData.setIntent(new Intent("renyuxian.intent.action.double.click.circle.zan"));
            mListener.onSelectionChanged(mData, true);
        }
        return true;
    }
    
    /**
     * An empty or null avatar string loads the default avatar resource for the given sex right
     * away. Otherwise a Fresco controller loads the URI.
     */
    private void setUserPhoto(String avator , int sex,final SimpleDraweeView photoView){
        if(TextUtils.isEmpty(avator)){
                photoView.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(sex)));
            }else{
                ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // If the download or decode fails, the view falls back to the same
                        // sex-based default avatar used for an empty address.
                        photoView.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(sex)));
                    }
                };
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(Uri.parse(avator))
                        .build();
                photoView.setController(draweeController);
            }
    }
}
