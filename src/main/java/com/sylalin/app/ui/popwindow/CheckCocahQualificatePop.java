/*
 * Shows a coach's profile and qualifications in a full-width popup that is 80% of the screen tall.
 * The constructor inflates the layout and attaches the qualification adapter. setCocahData then
 * fills the avatar, name, user-type badge, join date, sex icon and qualification list from a
 * CoachUserInfoModel. Clicking close, or the edit icon shown only on the viewer's own profile,
 * notifies the optional OnCloseListener and dismisses the popup. The edit icon also opens
 * CoachEditInfoActivity with the stored data.
 */
package com.sylalin.app.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.listviewAdapter.CoachQualificateListViewAdapter;
import com.sylalin.app.model.Intent;
import com.sylalin.app.mvpModel.coachModel.CoachUser;
import com.sylalin.app.mvpModel.coachModel.CoachUserInfoModel;
import com.sylalin.app.mvpModel.coachModel.QualificationInfoModel;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.account.loginfragment.CoachEditInfoActivity;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.utils.system.ScreenUtils;

import java.util.ArrayList;

import utan.renyuxian.R;

/**
 * 教練查看資格pop Controller
 */
public class CheckCocahQualificatePop extends PopupWindow implements
		OnClickListener {
	/**
	 * Notified before the popup dismisses itself from either the close icon or the edit icon.
	 */
	public interface OnCloseListener {
		void closeClick();
	}

	private OnCloseListener listener;
	/**
	 * Fixed in the constructor before initView, which uses it as the popup height.
	 */
	private int popHeight = 0;
	SimpleDraweeView imgCoachAvatar;
	TextView tvCoachRealName;
	ImageView imgCoachSex;
	TextView tvJoinDate;
	ListView listQualificates;
	TextView tvCocahIntro;
	ImageView imgClose;
	ImageView imgEditQualitificate;
	private CoachQualificateListViewAdapter mAdapter;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Kept from setCocahData so the edit click can pass it on; it stays null until then, and
	 * editing then launches nothing.
	 */
	private CoachUserInfoModel mCoachUserData;

	public CheckCocahQualificatePop(Context context) {
		super(context);
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		// Takes 80% of the screen height, truncated: a 1920-pixel screen gives 1536.
		popHeight = (int) (ScreenUtils.getScreenHeight() * 0.8);
		// initView must run before the adapter is attached, because it is what assigns
		// listQualificates.
		initView();
		mAdapter = new CoachQualificateListViewAdapter(context);
		listQualificates.setAdapter(mAdapter);
		
	}

	public void setCocahData(CoachUserInfoModel cocahData) {
		mCoachUserData = cocahData;
		CoachUser coachUser = cocahData.getUserInfo();
		// When there is no avatar URL, the default avatar resource for the coach's sex is shown
		// instead.
		if (!TextUtils.isEmpty(coachUser.getAvatar()))
			imgCoachAvatar.setImageURI(Uri.parse(coachUser.getAvatar()));
		else
			imgCoachAvatar.setImageURI(ImageResUtils
					.getResourceUri(UserPropertiesUtils
							.getUserDefaultAvatarRes(coachUser.getSex())));
		// The coach's user id is compared as a string with the push module's stored id. Only on a
		// match is the edit icon shown and its click listener registered.
		if (String.valueOf(coachUser.getUserid()).equals(
				PsPushUserData.getUserId())) {
			imgEditQualitificate.setVisibility(View.VISIBLE);
			imgEditQualitificate.setOnClickListener(this);
		} else {
			imgEditQualitificate.setVisibility(View.GONE);
		}
		tvCoachRealName.setText(coachUser.getRealname());
		Drawable coachDrawable = mContext.getResources().getDrawable(
				UserPropertiesUtils.getUserTypeRes(coachUser.getUserType()));
		coachDrawable.setBounds(coachDrawable.getMinimumWidth(),
				coachDrawable.getMinimumHeight(), 0, 0);
		tvCoachRealName.setCompoundDrawablesWithIntrinsicBounds(null, null,
				coachDrawable, null);
		// Treats the join time as seconds and multiplies by 1000L in long arithmetic before
		// formatting, so 1500000000 becomes 1500000000000 milliseconds.
		tvJoinDate.setText(String.format(mContext.getResources().getString(
				R.string.jointime),
				DateUtils.transferLongToDate(coachUser.getJoinTime() * 1000L)));
		imgCoachSex.setImageResource(UserPropertiesUtils.getUserSexRes(coachUser
				.getSex()));
		// With no qualification info the adapter is left untouched. When the check status is not
		// 1, an empty list is passed and the intro text is not set.
		if (cocahData.getCheckQualificationInfo() != null) {
			ArrayList<String> qualificates = new ArrayList<String>();
			QualificationInfoModel info = cocahData.getCheckQualificationInfo();
			if (info.getCheckStatus() == 1) {
				tvCocahIntro.setText(info.getBrief());
				// Text qualifications come first, followed by image entries, all in one string
				// list.
				qualificates.addAll(info.getQualificationWord());
				qualificates.addAll(info.getQualificationImg());
			}
			mAdapter.addItemValue(qualificates);
			mAdapter.notifyDataSetChanged();
		}

	}

	public void setUserName(String name) {
		if (tvCoachRealName != null)
			tvCoachRealName.setText(name);
	}

	private void initView() {
		View view = inflater.inflate(R.layout.popuwidow_coach_qualification,
				null, false);
		imgCoachAvatar = (SimpleDraweeView) view
				.findViewById(R.id.imgCoachAvatar);
		tvCoachRealName = (TextView) view.findViewById(R.id.tvCoachRealName);
		tvJoinDate = (TextView) view.findViewById(R.id.tvJoinDate);
		listQualificates = (ListView) view.findViewById(R.id.listQualificates);
		imgClose = (ImageView) view.findViewById(R.id.imgClose);
		imgCoachSex = (ImageView) view.findViewById(R.id.imgCoachSex);
		tvCocahIntro = (TextView) view.findViewById(R.id.tvCoachIntro);
		imgEditQualitificate = (ImageView) view
				.findViewById(R.id.imgEditQualitificate);
		imgClose.setOnClickListener(this);
		tvCocahIntro.setFocusable(true);
		tvCocahIntro.setFocusableInTouchMode(true);
		tvCocahIntro.requestFocus();
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(popHeight);
		// A ColorDrawable with colour 0 is fully transparent, so only the inflated layout is
		// visible.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.pop_animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgEditQualitificate:
			if (listener != null) {
				listener.closeClick();
			}
			// Dismisses first; the editor is launched only if setCocahData has stored coach data.
			dismiss();
			if (mCoachUserData != null) {
				// This is the project's own Intent type, carrying the whole coach model under the
				// coach data key.
				Intent intent = new Intent();
				intent.setClass(mContext, CoachEditInfoActivity.class);
				intent.putExtra(
						"renyuxian.intent.action.coach.data", mCoachUserData);
				mContext.startActivity(intent);
			}
			break;
		case R.id.imgClose:
			if (listener != null) {
				listener.closeClick();
			}
			dismiss();
			break;
		}

	}

	/**
	 * Optional; when it is unset, close and edit still dismiss the popup.
	 */
	public void setListener(OnCloseListener listener) {
		this.listener = listener;
	}
}
