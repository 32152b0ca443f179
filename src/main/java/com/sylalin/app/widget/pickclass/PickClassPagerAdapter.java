/*
 * Pages through a list of classes in a ViewPager, one full-width page per class. Each page shows
 * the name, start time, remaining seats, member avatars and a join button. Pages removed in
 * destroyItem are held weakly and reused by instantiateItem before any new page is inflated. All
 * clicks go through onClick: join calls addClass, which wraps the addMember request in the static
 * loading callback and posts an AddClassEvent on success, and an avatar opens a user detail
 * screen. setInflater, setData and setCallback must be called before the pager asks for pages.
 */
package com.sylalin.app.widget.pickclass;

import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.chatRoom.CloseClassData;
import com.sylalin.app.data.chatRoom.CoachData;
import com.sylalin.app.event.AddClassEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.pickclass.PickClassActivity;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.system.DateUtils;

import database.User;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

import utan.renyuxian.R;

public class PickClassPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * getCount and instantiateItem read this list directly, so it must be non-null once the
     * adapter is attached.
     */
    List<CloseClassData> data;
    LayoutInflater inflater;
    int currentPosition = 0;
    /**
     * This field is static, so all adapter instances share it and the last setCallback wins.
     * addClass uses it without a null check.
     */
    static PickClassActivity.ShowLoadingCallback callback;
    private Stack<WeakReference<View>> mViews = new Stack<>();

    /**
     * onFinish runs before the result is checked, so loading ends on success and on failure alike.
     * On failure, non-null data is shown as a toast through String.valueOf.
     */
    protected static void addClass(int groupId) {
        callback.onStart();
        ChatRomManager.addMember(groupId, new RequestListener() {
            public void onResult(int isSuccess, Object data) {
                callback.onFinish();
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    PsPushUserData.setIsHaveClass(true);
                    EventBus.getDefault().post(new AddClassEvent());
                } else if (data != null) {
                    SylalinToast.toastShow(String.valueOf(data));
                }
            }
        });
    }

    public PickClassActivity.ShowLoadingCallback getCallback() {
        return callback;
    }

    public void setCallback(PickClassActivity.ShowLoadingCallback callback) {
        PickClassPagerAdapter.callback = callback;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public List<CloseClassData> getData() {
        return data;
    }

    public void setData(List<CloseClassData> data) {
        this.data = data;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int mCurrentPosition) {
        this.currentPosition = mCurrentPosition;
    }

    public int getCount() {
        return data.size();
    }

    public Object instantiateItem(ViewGroup collection, int position) {
        // reuse a recycled page if it is still reachable
        WeakReference<View> refView = null;
        View v = null;
        // Pops until a still-reachable view is found. References the garbage collector has cleared
        // are dropped along the way, and the stack may run empty, which leads to inflation.
        while (v == null && mViews.size() > 0) {
            refView = mViews.pop();
            v = refView.get();
        }
        if (v != null) {
            refView.clear();
        } else {
            v = inflater.inflate(R.layout.item_pick_class, null);
        }

        // Each channel stays below its bound (r 0–79, g 0–49, b 0–99), giving an opaque dark
        // color. A new color is picked every time a page is instantiated, including reused pages.
        int r = (int) (Math.random() * 80);
        int g = (int) (Math.random() * 50);
        int b = (int) (Math.random() * 100);
        v.setBackgroundColor(Color.argb(255, r, g, b));
        // setData rewrites every field and rebuilds the member list, so a reused page carries
        // nothing over from its previous class.
        setData(v, data.get(position));
        collection.addView(v);
        return v;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    @SuppressWarnings("deprecation")
    private void setData(View v, CloseClassData closeClassData) {
        TextView tvClassName = (TextView)v.findViewById(R.id.tv_class_name);
        TextView tvOpenClassTime = (TextView)v.findViewById(R.id.tv_open_class_time);
        TextView tvSurplusCount = (TextView)v.findViewById(R.id.tv_surplus_count);
        TextView tvFewSurplus = (TextView)v.findViewById(R.id.tv_few_surplus);
        LinearLayout llMemberList = (LinearLayout)v.findViewById(R.id.ll_class_member_list);
        TextView tvJoinClass = (TextView)v.findViewById(R.id.tv_join_class);


        tvClassName.setText(closeClassData.getName());
        // getSetTime is in seconds. Multiplying by 1000L makes it milliseconds in long arithmetic,
        // so 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
        tvOpenClassTime.setText(DateUtils.formatTime2Date(closeClassData.getSetTime()*1000L));
        tvSurplusCount.setText(String.format(SylalinApplication.getInstance().getResources().getString(R.string.item_pick_class_surplus_count),closeClassData.getSurplusCount()));
        // The few-seats hint shows at 5 or fewer seats and hides at 6 or more. The GONE branch is
        // needed because pages are reused.
        if(closeClassData.getSurplusCount() <= 5){
            tvFewSurplus.setVisibility(View.VISIBLE);
        }else{
            tvFewSurplus.setVisibility(View.GONE);
        }

        // Removes avatars left from the page's previous class before adding one view per member.
        llMemberList.removeAllViews();
        View coachView;
        for(int i=0; i<closeClassData.getMemberList().size(); i++){
            CoachData coachData = closeClassData.getMemberList().get(i);
            coachView = getCoachView(v,coachData);
            llMemberList.addView(coachView);
        }

        // The class id travels in the tag, and onClick casts it back to Integer for addClass.
        tvJoinClass.setTag(closeClassData.getId());
        tvJoinClass.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private View getCoachView(View parent , CoachData coachData){

        View coachView = View.inflate(parent.getContext(),R.layout.item_pick_class_coach_member,null);

        RelativeLayout rlCoachAvatar = (RelativeLayout)coachView.findViewById(R.id.rl_coach_avatar);
        SimpleDraweeView ivCoachAvatar = (SimpleDraweeView)coachView.findViewById(R.id.iv_coach_avatar);
        ImageView ivCoachType =  (ImageView)coachView.findViewById(R.id.iv_coach_type);
        TextView tvCoachName = (TextView)coachView.findViewById(R.id.tv_coach_name);

        rlCoachAvatar.setTag(coachData.getUserid());
        rlCoachAvatar.setOnClickListener(this);
        ivCoachAvatar.setImageURI(Uri.parse(coachData.getAvatar()));

        // A user type of 0 hides the badge with INVISIBLE, so the badge keeps its space and names
        // stay aligned.
        if(coachData.getUserType() != 0){
            ivCoachType.setImageResource(UserPropertiesUtils.getUserTypeRes(coachData.getUserType()));
        }else{
            ivCoachType.setVisibility(View.INVISIBLE);
        }

        tvCoachName.setText(coachData.getRealname());

        // The width of 140 and the margins of 30 are raw pixels, not density-independent units.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(140, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30,0,30,0);
        coachView.setLayoutParams(layoutParams);

        return coachView;
    }

    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
        // Only a weak reference is kept, so the view can be garbage collected before
        // instantiateItem gets to reuse it.
        mViews.push(new WeakReference<>((View) view));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == (View) object;
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state, and restoreState has nothing to
        // read.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_join_class:
                // Both cases skip fast repeated taps and views with no tag, so a missing id never
                // reaches the Integer cast.
                if (!ClickUtils.isFastClick() && v.getTag() != null) {
                    addClass((Integer)v.getTag());
                }
                break;
            case R.id.rl_coach_avatar:
                if (!ClickUtils.isFastClick() && v.getTag() != null) {
                    // The user detail screen gets a fresh User with only the id from the tag and a
                    // fixed user type of 1.
                    User coach = new User();
                    coach.setUserId(String.valueOf((Integer)v.getTag()));
                    coach.setUserType(1);
                    SylalinApplication.getInstance().gotoUserDetail(coach);
                }
                break;
        }
    }
}
