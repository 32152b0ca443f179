/*
 * Renders one circle feed entry (`CircleData`) as a list row and turns taps on it into selection
 * events. The constructor inflates the layout once and caches every child view. Each `populate`
 * stores the entry in `mData`, registers click listeners and calls `setData`. `setData` chooses
 * among the student-picture, coach-picture and calorie layouts by type, then loads avatars with a
 * sex-based fallback and fills the badges, times, meal sign, second-user block, reply text, like
 * count and comment list. Clicks and picture picks all write an `Intent` into the shared `mData`
 * and hand that same object to the `SelectionListener`, so the listener reads the action from the
 * entry it receives.
 */
package com.sylalin.app.widget.usercenter;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import utan.renyuxian.R;

/**
 * `setSelectable` and `setXSelected` are empty; the cached view fields are declared near the end
 * of the class.
 */
public class ItemUsercenterRenyuquan extends LinearLayout implements
		Populatable<Entry>, Selectable<Entry>, View.OnClickListener {
	/**
	 * Row holding the reply text; `setData` hides it when the entry has no reply content.
	 */
	private LinearLayout mCommentContentRl;

	public ItemUsercenterRenyuquan(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Stored before `initView` so it is available for the comment `TextView`s built in
		// `setData`.
		mContext = context;
		initView();
	}

	public ItemUsercenterRenyuquan(Context context) {
		this(context, null);

	}

	public ItemUsercenterRenyuquan(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	private void initView() {
		// Inflated with a null root and then added as this layout's only child, so it takes
		// default `LinearLayout` params.
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_center_renyuquan, null);
		mCircleImage = (CircularImage) contentView
				.findViewById(R.id.circle_user_photo);
		mCircleName = (TextView) contentView.findViewById(R.id.circle_user_name);
		mCircleType = (ImageView) contentView.findViewById(R.id.circle_user_type);
		mCircleSex = (ImageView) contentView.findViewById(R.id.circle_user_sex);
		mCircleFrom = (TextView) contentView.findViewById(R.id.circle_user_from);
		mCircleCreateTime = (TextView) contentView
				.findViewById(R.id.circle_user_publish_time);
		mItemStudentPic = (ItemRenyuquanStudentPic) contentView
				.findViewById(R.id.renyu_circle_student_pic);
		// `mChoosePicInter` is an instance field initializer, which runs before this constructor
		// body, so it is already non-null here even though it is declared further down.
		mItemStudentPic.setmChoosePicInter(mChoosePicInter);
		mItemCoachPic = (ItemCircleCoachPic) contentView
				.findViewById(R.id.renyu_circle_coach_pic);
		mSignText = (TextView) contentView.findViewById(R.id.tv_circle_sign);
		mSignImage = (ImageView) contentView.findViewById(R.id.btn_circle_sign);
		mZanImage = (ImageView) contentView.findViewById(R.id.btn_circle_zan);
		mCommentImage = (ImageView) contentView
				.findViewById(R.id.btn_circle_comment);
		mZanNum = (TextView) contentView.findViewById(R.id.tv_circle_zan_num);
		mCircleBigZan = (ImageView) contentView.findViewById(R.id.circle_big_zan);
		mCommentRL = (LinearLayout) contentView
				.findViewById(R.id.rl_circle_comment);
		mCommentContentRl = (LinearLayout) contentView.findViewById(R.id.comment_content_rl);
		mCommentedUserRl = (RelativeLayout) contentView.findViewById(R.id.circle_commented_rl);
		mCommentedCircleImage = (CircularImage) contentView
				.findViewById(R.id.circle_commented_user_photo);
		mCommentedUserName = (TextView) contentView.findViewById(R.id.circle_commented_user_name);
		mCommentedUserType = (ImageView) contentView.findViewById(R.id.circle_commented_user_type);
		mCommentedUserSex = (ImageView) contentView.findViewById(R.id.circle_commented_user_sex);
		mCommentedPublishTime = (TextView) contentView.findViewById(R.id.circle_commented_user_publish_time);
		mCommentContentTv = (TextView) contentView.findViewById(R.id.comment_content_tv);
		mCalorieLayout = (LinearLayout) contentView.findViewById(R.id.circle_calorie_layout);
		mCalorieTitle = (TextView) contentView.findViewById(R.id.circle_calorie_title);
		mCalorieContent = (TextView) contentView.findViewById(R.id.circle_calorie_content);
		mPicLayout = (FrameLayout) contentView.findViewById(R.id.renyu_pic_layout);

		addView(contentView);
	}

	private void initAnimation() {
		mAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.circle_zan);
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

	private void setData(CircleData data) {
		if (data.getType() == 1) { // 如果为学员图片列表 需隐藏教练的布局
			// Student posts show a "published from" line, formatted from a string resource with
			// the group name.
			mCircleFrom.setVisibility(View.VISIBLE);
			mCommentedUserRl.setVisibility(View.GONE);
			mCalorieLayout.setVisibility(View.GONE);
			mItemStudentPic.setVisibility(View.VISIBLE);
			mItemStudentPic.populate(data.getImages());
			mItemCoachPic.setVisibility(View.GONE);
			mCircleFrom.setText(String.format(
					getResources().getString(R.string.circle_publish_from),
					data.getGroupName()));
		} else if (data.getType() == 2) { // 如果为教练图片列表
			mCircleFrom.setVisibility(View.GONE);
			mCommentedUserRl.setVisibility(View.VISIBLE);
			mCalorieLayout.setVisibility(View.GONE);
			mItemStudentPic.setVisibility(View.GONE);
			mItemCoachPic.setVisibility(View.VISIBLE);
			mItemCoachPic.populate(data.getImages());
		} else {
			// Any type other than 1 or 2 lands here: the calorie title and note are shown, and the
			// coach picture grid is reused for the images.
			mCalorieLayout.setVisibility(View.VISIBLE);
			mCalorieTitle.setText(data.getCalorieTitle());
			mCalorieContent.setText(data.getCalorieNote());
			mCommentedUserRl.setVisibility(View.VISIBLE);
			mCircleFrom.setVisibility(View.GONE);
			mItemStudentPic.setVisibility(View.GONE);
			mItemCoachPic.setVisibility(View.VISIBLE);
			mItemCoachPic.populate(data.getImages());
		}
		
		
		// Copied to a final local so the anonymous download callback can use it.
		final int userSex = data.getUserInfo().getSex();
		ImageLoader.display(mCircleImage, data.getUserInfo().getAvatar(), new ImageLoader.DownLoadBitmapListener() {
			
			@Override
			public void onDownLoadFailed(String imageUri, Bitmap loadedImage) {
				// When the avatar download fails, the default avatar for the user's sex is decoded
				// and its corners rounded with radius 30.
				mCircleImage.setImageBitmap(ImageUtils.
						getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), UserPropertiesUtils.getUserDefaultAvatarRes(userSex)), 30));
			}
			
			@Override
			public void onDownLoadCompleted(String imageUri, Bitmap loadedImage) {
			
			}
		});
		
		mCircleName.setText(data.getUserInfo().getRealName());
		if (data.getUserInfo().getUserType() != 0) {
			// The badge drawable is bounded to its minimum width and height before it is set.
			Drawable drawable = getResources().getDrawable(UserPropertiesUtils.getUserTypeRes(data.getUserInfo().getUserType()));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mCircleType.setImageDrawable(drawable);
			mCircleType.setVisibility(View.VISIBLE);
		} else {
			// Both branches set the visibility, so a recycled row that was hidden here is shown
			// again when the next entry needs the badge.
			mCircleType.setVisibility(View.INVISIBLE);
		}
		// The sex icon is set for every entry, with no zero check like the type badge has.
		Drawable drawable = getResources().getDrawable(UserPropertiesUtils.getUserSexRes(data.getUserInfo().getSex()));
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mCircleSex.setImageDrawable(drawable);
		// A create time of 0 means none; the text is cleared so a reused row does not keep the
		// previous entry's time.
		if (data.getCreateTime() != 0) {
			mCircleCreateTime.setText(DateUtils.formatTime(data.getCreateTime()));
		} else {
			mCircleCreateTime.setText("");
		}
		
		// 1 = breakfast, 2 = lunch, 3 = dinner
		if (data.getDakaType() == 1) {
			mSignText.setText(getResources().getString(
					R.string.circle_sign_breakfast));
			mSignImage.setImageResource(R.drawable.icon_circle_sign_breakfest);
		} else if (data.getDakaType() == 2) {
			mSignText.setText(getResources().getString(
					R.string.circle_sign_lunch));
			mSignImage.setImageResource(R.drawable.icon_circle_sign_lunch);
		} else if (data.getDakaType() == 3) {
			mSignText.setText(getResources().getString(
					R.string.circle_sign_dinner));
			mSignImage.setImageResource(R.drawable.icon_circle_sign_dinner);
		}

		// The second-user block (name, badge, sex, avatar, time) is filled only when the entry
		// carries that user.
		if (data.getDakaUserInfo() != null) {
			mCommentedUserName.setText(data.getDakaUserInfo().getRealName());
			if (data.getDakaUserInfo().getUserType() != 0) {
				Drawable drawable1 = getResources().getDrawable(UserPropertiesUtils.getUserTypeRes(data.getDakaUserInfo().getUserType()));
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				mCommentedUserType.setImageDrawable(drawable1);
				mCommentedUserType.setVisibility(View.VISIBLE);
			} else {
				mCommentedUserType.setVisibility(View.INVISIBLE);
			}
			Drawable drawable1 = getResources().getDrawable(UserPropertiesUtils.getUserSexRes(data.getDakaUserInfo().getSex()));
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			mCommentedUserSex.setImageDrawable(drawable1);
			final int commentUserSex = data.getDakaUserInfo().getSex();
			// Same fallback as the main avatar, using the second user's sex captured just above.
			ImageLoader.display(mCommentedCircleImage, data.getDakaUserInfo().getAvatar(), new ImageLoader.DownLoadBitmapListener() {
				
				@Override
				public void onDownLoadFailed(String imageUri, Bitmap loadedImage) {
					mCommentedCircleImage.setImageBitmap(ImageUtils.
							getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), UserPropertiesUtils.getUserDefaultAvatarRes(commentUserSex)), 30));
				}
				
				@Override
				public void onDownLoadCompleted(String imageUri, Bitmap loadedImage) {
				
				}
			});
			
			
			if (data.getDakaTime() != 0) {
				mCommentedPublishTime.setText(DateUtils.formatTime(data.getDakaTime()));
			} else {
				mCommentedPublishTime.setText("");
			}
		}
		
		// `TextUtils.isEmpty` treats null as empty, so a null reply also hides the row.
		if (TextUtils.isEmpty(data.getDakaCommentContent())) {
			mCommentContentRl.setVisibility(View.GONE);
		} else {
			// The reply is prefixed with the poster's name, not the second user's.
			mCommentContentTv.setText(getReplySpannable(data.getUserInfo().getRealName(), data.getDakaCommentContent()));
			mCommentContentRl.setVisibility(View.VISIBLE);
		}

		// The like total is formatted through a string resource so the surrounding wording comes
		// from resources.
		mZanNum.setText(String.format(
				getResources().getString(R.string.circle_zan_number_textview),
				data.getZanTotal()));
		// The like icon is set in both branches, so a reused row always reflects the current
		// entry.
		if (data.isZan()) {
			// 更换赞的图标，变为已赞
			mZanImage.setImageResource(R.drawable.icon_circle_zan_selected);
		} else {
			// 改变为赞
			mZanImage.setImageResource(R.drawable.icon_circle_zan_normal);
		}

		// 加入评论列表
		if (data.getCommentList() != null && data.getCommentList().getEntries().size() >0){
			mCommentRL.setVisibility(View.VISIBLE);
			// Cleared first because the row may be reused; without this, each bind would append
			// its comments after the previous entry's.
			mCommentRL.removeAllViews();
			for (Entry entry : data.getCommentList().getEntries()) {
				CircleComment comment = (CircleComment)entry;
				TextView commTv = new TextView(mContext);
				// -1 and -2 are `MATCH_PARENT` and `WRAP_CONTENT`; each comment line gets a 7 px
				// top margin.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,-2); 
				lp.topMargin = 7;
				commTv.setLayoutParams(lp);
				commTv.setText(getCommentSpannable(comment));
				mCommentRL.addView(commTv);
			}
		} else {
			// A null comment list and an empty one are treated the same: the whole comment area is
			// hidden.
			mCommentRL.setVisibility(View.GONE);
		}

	}

	private String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * Builds "name : content" and colours it in two parts. For example, name "Ann" and content
	 * "hi" give "Ann : hi" (length 8): the main colour covers 0–3 and the second colour covers
	 * 3–8, which includes the " : " separator.
	 */
	private Spannable getReplySpannable(String repayName, String content) {
		StringBuilder content2 = new StringBuilder();
		content2.append(repayName).append(" : ").append(content);

		SpannableString style = new SpannableString(content2.toString());
		// The int constructor sizes text in pixels; this size covers the whole string.
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(30);
		style.setSpan(span, 0, content2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.utan_renyuxian_main)), 0, repayName.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.utan_renyuxian_square_other_main)),
				repayName.length(), style.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return style;
	}

	private Spannable getCommentSpannable(CircleComment comment) {
		StringBuilder content = new StringBuilder();
		content.append(comment.getCommentUser().getRealName()).append(" : ").append(comment.getContent());
		
		SpannableString style = new SpannableString(content.toString());
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(30);
		style.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.sign_text)),
				0,
				comment.getCommentUser().getRealName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.utan_renyuxian_square_other_main)),
						comment.getCommentUser().getRealName().length(), style.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return StringUtils.convertNormalStringToSpannableString(content.toString());
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id. Every case needs a listener; without one the tap is
		// ignored and `mData` is left unchanged.
		switch (v.getId()) {
		case R.id.circle_user_photo:
			if (mListener != null) {
				mData.setIntent(new Intent(
						"renyuxian.iIDntent.action.circle.photo"));
				mListener.onSelectionChanged(mData, true);
			}
			break;
		case R.id.circle_commented_user_photo:
			if (mListener != null) {
				mData.setIntent(new Intent(
						"renyuxian.intent.action.circle.daka.photo"));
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
		// The comment button and the comment area share one action.
		case R.id.rl_circle_comment:
			if (mListener != null) {
				mData.setIntent(new Intent("renyuxian.intent.action.circle.comment"));
				mListener.onSelectionChanged(mData, true);
			}
			break;
		default:
			break;
		}
	}

	private CircularImage mCircleImage;
	private TextView mCircleName;
	private ImageView mCircleType;
	private ImageView mCircleSex;
	private TextView mCircleFrom;
	private TextView mCircleCreateTime;

	private TextView mSignText;
	private ImageView mSignImage;

	private FrameLayout mPicLayout;
	private ItemRenyuquanStudentPic mItemStudentPic;
	private ItemCircleCoachPic mItemCoachPic;
	private ImageView mZanImage;
	private ImageView mCommentImage;
	private TextView mZanNum;
	private ImageView mCircleBigZan;
	private LinearLayout mCommentRL;
	private SelectionListener mListener;

	private CircularImage mCommentedCircleImage;
	private TextView mCommentedUserName;
	private ImageView mCommentedUserType;
	private ImageView mCommentedUserSex;
	private TextView mCommentedPublishTime;
	private TextView mCommentContentTv;
	private LinearLayout mCalorieLayout;
	private TextView mCalorieTitle;
	private TextView mCalorieContent;
	private RelativeLayout mCommentedUserRl;

	private Animation mAnimation;
	private CircleData mData;
	private Context mContext;

	/**
	 * Called by the student picture grid with the tapped picture's index.
	 */
	ItemRenyuquanStudentPic.ChoosePicInter mChoosePicInter = new ItemRenyuquanStudentPic.ChoosePicInter() {

		@Override
		public void chooseIndex(int index) {
			if (mListener != null) {
				mData.setIntent(new Intent("renyuxian.intent.action.circle.photo.detail"));
				mData.setIndex(index);
				// Besides the action, the index and the grid's rectangle are stored on the entry
				// so the listener can open the picture detail from them.
				mData.setRect(mItemStudentPic.getRect());
				mListener.onSelectionChanged(mData, true);
			}
		}

	};

	@Override
	public void populate(Entry data) {
		// Null is ignored, leaving the row showing its previous entry. The listeners are
		// registered here, not in the constructor, and before `setData` runs.
		if (data != null) {
			mData = (CircleData) data;
			mCircleImage.setOnClickListener(this);
			mCommentedCircleImage.setOnClickListener(this);
			mZanImage.setOnClickListener(this);
			mCommentImage.setOnClickListener(this);
			mCommentRL.setOnClickListener(this);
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
	public void setSelectionListener(SelectionListener<Entry> mListener) {
		this.mListener = mListener;
	}

	/**
	 * Static, so one timestamp is shared by every instance of this row.
	 */
	private static long lastClickTime;
	private int count = 0;
	private long firClick = 0;
	private long secClick = 0;

	/**
	 * Returns true when called again within `intervalTime` ms of the last recorded call. A fast
	 * call does not update the timestamp. For example, with interval 500, a last time of 1000 and
	 * a call at 1300: 300 < 500 gives true, and the stored time stays 1000.
	 */
	public boolean isFastClick(long intervalTime) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A difference of zero or less is not counted as fast. On the first call the stored time
		// is 0, so the difference is the whole current time and the result is false.
		if (0 < timeD && timeD < intervalTime) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
