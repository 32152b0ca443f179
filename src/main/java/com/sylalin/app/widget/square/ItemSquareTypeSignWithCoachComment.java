/*
 * Renders one feed row for a check-in post and turns taps and long presses on it into intent
 * actions on the bound CircleData. The row shows the poster's header, a meal check-in label, a
 * like counter, the first coach comment if there is one, and a list of other comments. populate
 * stores the entry in mData, attaches the listeners and runs setData, which fills the header,
 * check-in, coach comment and comment sections in that order. Every handler writes an Intent (and
 * for pictures an index and rect) into that same mData and hands it to the SelectionListener, so
 * populate must run before any handler fires. Long presses and the student picture callbacks also
 * play the big like animation, whose view hides itself again when the animation ends.
 */
package com.sylalin.app.widget.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleComment;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.circle.ItemCircleCoachPic;
import com.sylalin.app.widget.circle.ItemCircleStudentPic;

import utan.renyuxian.R;

public class ItemSquareTypeSignWithCoachComment extends LinearLayout implements Populatable<Entry>,
        Selectable<Entry>, View.OnClickListener, View.OnLongClickListener {
    private RelativeLayout mFirstPart;
    private RelativeLayout mSecendPart;
    private View mLine;

    private LinearLayout mTopLayout;
    private CircularImage mCircleImage;
    private TextView mCircleName;
    private ImageView mCircleType;
    private ImageView mCircleSex;
    private TextView mCircleFrom;
    private LinearLayout mCircleWeightLost;
    private TextView mCircleWeightLostFlag;
    private TextView mCircleWeightLostNumber;
    private TextView mCircleCreateTime;

    private ItemCircleCoachPic mItemCoachPic;
    private ItemCircleStudentPic mItemStudentPic;

    private LinearLayout mCommentRL;

    private FrameLayout mPicLayout;

    private ImageView mCommentImage;
    private TextView mSignText;
    private ImageView mSignImage;
    private ImageView mZanImage;
    private TextView mZanNum;
    private ImageView mShareImage;
    private ImageView mCircleBigZan;

    private ImageView mCommentCoachType;
    private CircularImage mCommentCoachAvatar;
    private TextView mCommentCoachName;
    private TextView mCommentCoachContent;
    private RelativeLayout mCommentCoachRl;
    private View mCommentCoachLine;

    private Context mContext;

    private Animation mAnimation;

    private SelectionListener mListener;
    private CircleData mData;

    /**
     * Static, so it is shared by every instance of this row: a long-press like sent from one row
     * also throttles long-press likes on all other rows for the throttle window.
     */
    private static long lastClickTime;
    /**
     * Called by the student picture grid when a picture is chosen; it marks mData with the
     * photo-detail action, the chosen index and that picture's on-screen rect before notifying the
     * listener.
     */
    ItemCircleStudentPic.ChoosePicInter mChoosePicInter = new ItemCircleStudentPic.ChoosePicInter() {
        @Override
        public void chooseIndex(int index) {
            if (mListener != null) {
                mData.setIntent(new Intent("renyuxian.intent.action.circle.photo.detail"));
                mData.setIndex(index);
                // The rect comes from the student grid itself, so this callback only makes sense
                // while that grid is the one shown (post type 1).
                mData.setRect(mItemStudentPic.getRect(index));
                mListener.onSelectionChanged(mData, true);

            }
        }
    };


    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;

    /**
     * Called by the student picture grid to like the post; unlike onLongClick it does not go
     * through isFastClick, so every call sends the like action.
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

    public ItemSquareTypeSignWithCoachComment(Context context) {
        this(context, null);
    }

    public ItemSquareTypeSignWithCoachComment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView builds and attaches the child views; initAnimation then loads the like animation
     * that the long-press paths start on mCircleBigZan.
     */
    public ItemSquareTypeSignWithCoachComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        initAnimation();
    }

    private void initView() {
        // Inflated without a parent and then added as the single child of this LinearLayout, so
        // all lookups below run on the inflated tree before it is attached.
        View convertView = View.inflate(getContext(),
                R.layout.item_square_type04_sign_with_coach_comment, null);
        mFirstPart = (RelativeLayout) convertView.findViewById(R.id.first_part);
        mSecendPart = (RelativeLayout) convertView.findViewById(R.id.secend_part);
        mLine = (View) convertView.findViewById(R.id.line);

        mTopLayout = (LinearLayout) convertView.findViewById(R.id.top_layout);
        mCircleImage = (CircularImage) convertView.findViewById(R.id.circle_user_photo);
        mCircleName = (TextView) convertView.findViewById(R.id.circle_user_name);
        mCircleType = (ImageView) convertView.findViewById(R.id.circle_user_type);
        mCircleSex = (ImageView) convertView.findViewById(R.id.circle_user_sex);
        mCircleFrom = (TextView) convertView.findViewById(R.id.circle_user_from);
        mCircleCreateTime = (TextView) convertView.findViewById(R.id.circle_user_publish_time);
        mCircleWeightLost = (LinearLayout) convertView.findViewById(R.id.ll_circle_weight_lost);
        mCircleWeightLostFlag = (TextView) convertView.findViewById(R.id.circle_weight_lost_flag);
        mCircleWeightLostNumber = (TextView) convertView
                .findViewById(R.id.circle_weight_lost_number);

        mItemStudentPic = (ItemCircleStudentPic) convertView.findViewById(R.id.renyu_circle_student_pic);
        // The picture callbacks are wired once per view instance here; they read mData only when
        // they fire, so they always act on the most recently populated entry.
        mItemStudentPic.setmChoosePicInter(mChoosePicInter);
        mItemStudentPic.setmDoZanInter(mDoZanInter);
        mItemCoachPic = (ItemCircleCoachPic) convertView.findViewById(R.id.renyu_circle_coach_pic);

        mSignText = (TextView) convertView.findViewById(R.id.tv_circle_sign);
        mSignImage = (ImageView) convertView.findViewById(R.id.btn_circle_sign);
        mZanImage = (ImageView) convertView.findViewById(R.id.btn_circle_zan);
        mShareImage = (ImageView) convertView.findViewById(R.id.btn_circle_share);
        mCommentImage = (ImageView) convertView.findViewById(R.id.btn_circle_comment);
        mZanNum = (TextView) convertView.findViewById(R.id.tv_circle_zan_num);
        mCircleBigZan = (ImageView) convertView.findViewById(R.id.circle_big_zan);
        mCommentRL = (LinearLayout) convertView.findViewById(R.id.rl_circle_comment);

        mCommentCoachRl = (RelativeLayout) convertView.findViewById(R.id.rl_comment_coach);
        mCommentCoachAvatar = (CircularImage) convertView.findViewById(R.id.comment_coach_avatar);
        mCommentCoachName = (TextView) convertView.findViewById(R.id.comment_coach_name);
        mCommentCoachType = (ImageView) convertView.findViewById(R.id.comment_coach_type);
        mCommentCoachContent = (TextView) convertView.findViewById(R.id.comment_coach_content);
        mCommentCoachLine = (View) convertView.findViewById(R.id.comment_coach_line);

        mPicLayout = (FrameLayout) convertView.findViewById(R.id.renyu_pic_layout);
        addView(convertView);
    }

    private void initAnimation() {
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.circle_zan);

        // Only the end event matters: it hides the big like icon that the long-press handlers made
        // visible, so the icon shows only while the animation runs.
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
     * Order of the four sections is fixed; each one sets or clears its own views so a reused row
     * shows nothing from its previous entry.
     */
    private void setData(CircleData data) {
        setCircleUser(data);
        setSignData(data);
        setCommentCoach(data);
        setComment(data);
    }

    private void setCommentCoach(CircleData data) {
        ListEntry commentListOfCoach = data.getCommentListOfCoach();
        // A null or empty coach comment list hides both the coach block and its content text.
        if (commentListOfCoach != null && commentListOfCoach.getEntries().size() > 0) {
            mCommentCoachRl.setVisibility(View.VISIBLE);
            // Only the first coach comment is shown; the cast assumes every entry in this list is
            // a CircleComment.
            final CircleComment commentOfCoach = (CircleComment) commentListOfCoach.getEntries()
                    .get(0);
            // If the avatar download fails, a bitmap from the sex resource of the commenting user
            // is shown with its corners rounded at radius 30; the completed callback adds nothing.
            ImageLoader.display(mCommentCoachAvatar, commentOfCoach.getCommentUser().getAvatar(),
                    new ImageLoader.DownLoadBitmapListener() {
                        public void onDownLoadFailed(String url, Bitmap bitmap) {
                            mCommentCoachAvatar.setImageBitmap(ImageUtils
                                    .getRoundedCornerBitmap(BitmapFactory.decodeResource(
                                            getResources(), UserPropertiesUtils
                                                    .getUserSexRes(commentOfCoach
                                                            .getCommentUser().getSex()
                                                            .intValue())), 30));

                        }

                        public void onDownLoadCompleted(String url, Bitmap bitmap) {

                        }
                    });
            mCommentCoachName.setText(commentOfCoach.getCommentUser().getRealName());
            // User type 0 means no type badge. Any other type shows the badge again, so a
            // recycled row does not keep it hidden.
            if (commentOfCoach.getCommentUser().getUserType() != 0) {
                Drawable userTypeDrawable = getResources().getDrawable(
                        UserPropertiesUtils
                                .getUserTypeRes(commentOfCoach.getCommentUser().getUserType()));
                mCommentCoachType.setImageDrawable(userTypeDrawable);
                mCommentCoachType.setVisibility(View.VISIBLE);
            } else {
                mCommentCoachType.setVisibility(View.INVISIBLE);
            }
            mCommentCoachContent.setVisibility(View.VISIBLE);
            // Passing false leaves out the name prefix, because the coach's name is already shown
            // in its own view.
            mCommentCoachContent.setText(getCommentSpannable(commentOfCoach, false));
        } else {
            mCommentCoachRl.setVisibility(View.GONE);
            mCommentCoachContent.setVisibility(View.GONE);
        }

    }

    private void setComment(CircleData data) {
        if (data.getCommentList() != null && data.getCommentList().getEntries().size() > 0) {
            mCommentRL.setVisibility(View.VISIBLE);
            // Old comment views are removed first so rebinding a reused row does not stack the
            // previous entry's comments under the new ones.
            mCommentRL.removeAllViews();
            for (Entry commentEntry : data.getCommentList().getEntries()) {

                CircleComment comment = (CircleComment) commentEntry;
                // One TextView is created per comment, so the number of child views equals the
                // number of entries in the list.
                TextView commTv = new TextView(mContext);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                // Layout margins are in pixels, so this gap is 7 px regardless of screen density.
                lp.topMargin = 7;
                commTv.setLayoutParams(lp);
                commTv.setText(getCommentSpannable(comment, true));
                mCommentRL.addView(commTv);
            }
        } else {
            mCommentRL.setVisibility(View.GONE);
        }
    }

    private void setSignData(CircleData data) {
        // Only dakaType 1, 2 and 3 set the label and icon (breakfast, lunch, dinner); any other
        // value leaves whatever the row showed before.
        if (data.getDakaType() == 1) {
            mSignText.setText(getResources().getString(R.string.circle_sign_breakfast));
            mSignImage.setImageResource(R.drawable.icon_circle_sign_breakfest);
        } else if (data.getDakaType() == 2) {
            mSignText.setText(getResources().getString(R.string.circle_sign_lunch));
            mSignImage.setImageResource(R.drawable.icon_circle_sign_lunch);
        } else if (data.getDakaType() == 3) {
            mSignText.setText(getResources().getString(R.string.circle_sign_dinner));
            mSignImage.setImageResource(R.drawable.icon_circle_sign_dinner);
        }
        // The like total is inserted into the format string resource, e.g. a total of 12 fills the
        // placeholder with 12.
        mZanNum.setText(String.format(
                getResources().getString(R.string.circle_zan_number_textview), data.getZanTotal()));

        // The selected icon marks that the current user has already liked this post.
        if (data.isZan()) {
            mZanImage.setImageResource(R.drawable.icon_circle_zan_selected);
        } else {
            mZanImage.setImageResource(R.drawable.icon_circle_zan_normal);
        }
    }

    private void setCircleUser(CircleData data) {
        //判断是否是教练
        if (data.getType() == 1) {
            mCircleFrom.setVisibility(View.GONE);
            mItemStudentPic.setVisibility(View.VISIBLE);
            // The long-press like is attached to whichever picture widget is visible for this
            // type.
            mItemStudentPic.setOnLongClickListener(this);
            mItemStudentPic.populate(data.getImages());
            mItemCoachPic.setVisibility(View.GONE);
            mCircleFrom.setText(String.format(getResources()
                    .getString(R.string.circle_publish_from), data.getGroupName()));
        } else if (data.getType() == 2) {
            mCircleFrom.setVisibility(View.GONE);
            mItemStudentPic.setVisibility(View.GONE);
            mItemCoachPic.setVisibility(View.VISIBLE);
            mItemCoachPic.setOnLongClickListener(this);
            mItemCoachPic.populate(data.getImages());

        } else {
            //动心动型图片
            mCircleFrom.setVisibility(View.GONE);
            mItemStudentPic.setVisibility(View.GONE);
            mItemCoachPic.setVisibility(View.VISIBLE);
            mItemCoachPic.setOnLongClickListener(this);
            mItemCoachPic.populate(data.getImages());

        }

        // On avatar download failure the default avatar for the user's sex is shown, rounded at
        // radius 30.
        if (data.getUserInfo() != null) {
            // 获取性别
            final int userSex = data.getUserInfo().getSex();
            ImageLoader.display(mCircleImage, data.getUserInfo().getAvatar(),
                    new ImageLoader.DownLoadBitmapListener() {

                        @Override
                        public void onDownLoadFailed(String url, Bitmap bitmap) {
                            mCircleImage.setImageBitmap(ImageUtils.getRoundedCornerBitmap(
                                    BitmapFactory.decodeResource(getResources(),
                                            UserPropertiesUtils.getUserDefaultAvatarRes(userSex)),
                                    30));

                        }

                        @Override
                        public void onDownLoadCompleted(String url, Bitmap bitmap) {

                        }
                    });

        }
        if (data.getUserInfo() != null) {
            // A non-empty remark name takes priority over the real name, e.g. remark "Coach" with
            // real name "Li" shows "Coach".
            mCircleName.setText(TextUtils.isEmpty(data.getUserInfo().getRemarkName()) ? data
                    .getUserInfo().getRealName() : data.getUserInfo().getRemarkName());
            // Same badge rule as the coach comment: type 0 hides the badge, any other type shows
            // the matching resource.
            if (data.getUserInfo().getUserType() != 0) {
                Drawable drawable = getResources().getDrawable(
                        UserPropertiesUtils.getUserTypeRes(data.getUserInfo().getUserType()));
                // Bounds are set to the drawable's minimum size before it is handed to the
                // ImageView.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mCircleType.setImageDrawable(drawable);
                mCircleType.setVisibility(View.VISIBLE);
            } else {
                mCircleType.setVisibility(View.INVISIBLE);
            }
            Drawable drawableSex = getResources().getDrawable(
                    UserPropertiesUtils.getUserSexRes(data.getUserInfo().getSex()));
            drawableSex.setBounds(0, 0, drawableSex.getMinimumWidth(),
                    drawableSex.getMinimumHeight());
            mCircleSex.setImageDrawable(drawableSex);

            // A missing or unparsable weight hides the weight row and shows 0; a parse that
            // succeeds makes the row visible again. A value above 0 gets the plus label, 0
            // or below gets minus. The number is the absolute value rounded to one decimal, e.g.
            // -2.46 shows the minus label and 2.5.
            float weightLost = 0;
            try {
                String weightLostString = data.getUserInfo().getWeight();
                weightLost = Float.parseFloat(weightLostString);
                mCircleWeightLost.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                mCircleWeightLost.setVisibility(View.GONE);
            }

            if (weightLost > 0) {
                mCircleWeightLostFlag.setText(getResources().getString(
                        R.string.circle_weight_lost_plus));
            } else {
                mCircleWeightLostFlag.setText(getResources().getString(
                        R.string.circle_weight_lost_minus));
            }
            mCircleWeightLostNumber
                    .setText(String
                            .format(getResources().getString(
                                            R.string.circle_weight_lost_number),
                                    Math.round(Math.abs(weightLost) * 10F) / 10F));
        }
        // A create time of 0 clears the text, so a reused row does not keep the previous entry's
        // time.
        if (data.getCreateTime() != 0L) {
            mCircleCreateTime.setText(DateUtils.formatTime(data.getCreateTime()));
        } else {
            mCircleCreateTime.setText("");
        }
    }

    /**
     * Builds the comment text, optionally prefixed with the commenter's real name and " : ", and
     * returns the result of StringUtils' conversion of that built text.
     */
    private Spannable getCommentSpannable(CircleComment comment, boolean isShowUserName) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isShowUserName) {
            // E.g. name "Ann" and content "hi" give "Ann : hi"; without the name the text is just
            // "hi".
            stringBuilder.append(comment.getCommentUser().getRealName()).append(" : ");
        }

        stringBuilder.append(comment.getContent());
        SpannableString spannable = new SpannableString(stringBuilder.toString());
        // AbsoluteSizeSpan with an int takes pixels, so the whole text is sized at 30 px.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30);
        spannable.setSpan(sizeSpan, 0, stringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isShowUserName) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
                    .getColor(R.color.sign_text));
            // The name (indices 0 to its length) gets the name colour; the rest, including " : ",
            // gets the main text colour.
            spannable.setSpan(foregroundColorSpan, 0, comment.getCommentUser().getRealName()
                    .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.utan_renyuxian_square_other_main));
            spannable.setSpan(foregroundColorSpan1, comment.getCommentUser().getRealName()
                    .length(), spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
                    .getColor(R.color.utan_renyuxian_square_other_main));
            spannable.setSpan(foregroundColorSpan, 0, spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The value returned is built from stringBuilder's plain text, not from the local
        // spannable.
        return StringUtils.convertNormalStringToSpannableString(stringBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        // Each case sets its action on the shared mData and notifies the listener with true;
        // nothing is sent when no listener is set.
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

            // The comment button and the comment list container send the same comment action.
            case R.id.btn_circle_comment:
            case R.id.rl_circle_comment:
                if (mListener != null) {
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
        }
    }

    @Override
    public void populate(Entry data) {
        // A null entry is ignored, leaving the previous data and views in place.
        if (data != null) {
            mData = (CircleData) data;
            mCircleImage.setOnClickListener(this);
            mZanImage.setOnClickListener(this);
            mCommentImage.setOnClickListener(this);
            mCommentRL.setOnClickListener(this);
            // A long press anywhere on the picture area also triggers the like.
            mPicLayout.setOnLongClickListener(this);
            mShareImage.setOnClickListener(this);
            setData(mData);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    /**
     * Returns true when less than fastClickTimeout ms has passed since the last recorded time;
     * only non-fast calls record a new time.
     */
    public boolean isFastClick(long fastClickTimeout) {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        // E.g. timeout 3000, last time 10000: a call at 11500 (interval 1500) is fast and leaves
        // 10000 recorded; a call at 13500 (interval 3500) is not and records 13500. An interval of
        // 0 or less counts as not fast, and the first call, against 0, is never fast.
        boolean isFastClick = (0 < interval && interval < fastClickTimeout);
        if (!isFastClick) {
            lastClickTime = currentTime;
        }
        return isFastClick;
    }

    @Override
    public boolean onLongClick(View v) {
        // The animation plays on every long press, even when the like action is throttled below.
        mCircleBigZan.setVisibility(View.VISIBLE);
        mCircleBigZan.startAnimation(mAnimation);
        // The 3000 ms window means at most one long-press like action per 3 seconds across all
        // rows.
        if (mListener != null && !isFastClick(1000 * 3)) {
            mData.setIntent(new Intent("renyuxian.intent.action.double.click.circle.zan"));
            mListener.onSelectionChanged(mData, true);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
