/*
 * Builds a centre menu of six tiles and an exit icon, with every click handled by one method. Each
 * time the window gains focus, initData refreshes tile icons and labels and sets the wave flags
 * from sign time, user and weight state. initAnimation then slides the upper and lower rows in
 * from the main row and starts or stops the waves according to those flags. A click becomes an
 * ItemLoftCenterData holding an app Intent whose action names the tile, and is passed to the
 * SelectionListener.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.center.ItemLoftCenterData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.system.SignTimeUtils;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.center.ItemLoftCenter;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import utan.renyuxian.R;

public class DialogCenter extends RelativeLayout implements View.OnClickListener,
        Selectable<Entry> {
    private ItemLoftCenter itemCenterMeals;
    private ItemLoftCenter itemCenterSports;
    private ItemLoftCenter itemCenterWeight;
    private ItemLoftCenter itemCenterRunningInside;
    private ItemLoftCenter itemCenterRunningOutside;
    private ItemLoftCenter itemCenterWeightGraphic;
    private ImageView itemCenterExit;
    private SelectionListener<Entry> mListener;

    /**
     * The weight and meal wave flags are written during initData and read by initAnimation.
     */
    private boolean isShowWeightWaveAnimation = false;
    private boolean isShowMealWaveAnimation = false;
    private boolean isShowRunningWaveAnimation = false;
    /**
     * Meal sign state worked out in initMealIcon and sent as extras on the meals click;
     * mMealSignIsAllow is only assigned in the normal user branch.
     */
    private boolean mMealSignIsAllow;
    private int mMealSignType;
    // view 动画
    private LinearLayout llCenterUpper;
    private LinearLayout llCenterMain;
    private LinearLayout llCenterLower;
    private LinearLayout llUpperDashedLine;
    private LinearLayout llLowerDashedLine;
    /**
     * Slide duration in milliseconds for both row animations.
     */
    private static final long LAYOUT_ANIMATION_DURATION = 500;

    public DialogCenter(Context context) {
        this(context, null);
    }

    public DialogCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化指定布局文件
        initView();
    }

    /**
     * Starts the row slides and the tile waves; the wave choices read flags from the last initData
     * run, so calling this first uses their previous or default values.
     */
    public void initAnimation() {
        // The upper row's dashed line is hidden for the length of the slide and shown again when
        // it ends.
        setMoveAnimationOnView(llCenterUpper, llCenterMain, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                llUpperDashedLine.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                llUpperDashedLine.setVisibility(View.VISIBLE);
            }
        });
        // Same slide for the lower row, toggling the lower dashed line.
        setMoveAnimationOnView(llCenterLower, llCenterMain, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                llLowerDashedLine.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                llLowerDashedLine.setVisibility(View.VISIBLE);
            }
        });
        // A tile is explicitly stopped when its flag is false, so a wave started on an earlier
        // focus gain stops once the state changes.
        if (isShowMealWaveAnimation) {
            itemCenterMeals.startWaveAnimation();
        } else {
            itemCenterMeals.stopWaveAnimation();
        }
        if (isShowWeightWaveAnimation) {
            itemCenterWeight.startWaveAnimation();
        } else {
            itemCenterWeight.stopWaveAnimation();
        }
        if (isShowRunningWaveAnimation) {
            itemCenterRunningOutside.startWaveAnimation();
        } else {
            itemCenterRunningOutside.stopWaveAnimation();
        }
    }

    /**
     * The offset is mainBg's screen position minus item's, used as the start of a
     * TranslateAnimation that ends at zero. With mainBg at (0, 800) and item at (0, 400), x = 0
     * and y = 400, so item is first drawn 400 px lower and glides up into place. Positions are
     * read at call time, so both views must already be laid out.
     */
    private void setMoveAnimationOnView(View item, View mainBg, Animation.AnimationListener l) {
        int[] location1 = new int[2];// 存储动画的View当前位置坐标
        int[] location2 = new int[2];// 存储底层View当前的位置坐标
        item.getLocationOnScreen(location1);
        mainBg.getLocationOnScreen(location2);

        int x = location2[0] - location1[0];
        int y = location2[1] - location1[1];
        TranslateAnimation animation = new TranslateAnimation(x, 0, y, 0);
        animation.setDuration(LAYOUT_ANIMATION_DURATION);// 设置动画时间
        animation.setAnimationListener(l);// 添加动画监听器
        item.startAnimation(animation);// 设置动画开始
    }

    /**
     * Runs on every focus gain, not only the first; initData goes first because initAnimation
     * reads the flags it sets.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            initData();
            initAnimation();
        }
    }

    /**
     * Meals, weight and outdoor running go through helpers that also set animation state; the
     * other three tiles get fixed color, drawable and string.
     */
    private void initData() {
        initMealIcon();
        setItemData(itemCenterSports, R.color.item_loft_center_sports, R.drawable.item_loft_center_sports,
                R.string.item_loft_center_sports);
        initWeightIcon();
        setItemData(itemCenterRunningInside, R.color.item_loft_center_running_inside,
                R.drawable.item_loft_center_running_inside, R.string.item_loft_center_running_inside);
        initOutRunningIcon();
        setItemData(itemCenterWeightGraphic, R.color.item_loft_center_weight_graphic,
                R.drawable.item_loft_center_weight_graphic, R.string.item_loft_center_weight_graphic);

    }

    /**
     * Both branches use the same color and drawable; only the label differs, and the wave runs
     * only while no weight is recorded for today.
     */
    private void initWeightIcon() {
        if (WeightFunctionRepository.isHaveWeightToday()) {
            isShowWeightWaveAnimation = false;
            setItemData(itemCenterWeight, R.color.item_loft_center_weight, R.drawable.item_loft_center_weight,
                    R.string.item_loft_center_weight);
        } else {
            isShowWeightWaveAnimation = true;
            setItemData(itemCenterWeight, R.color.item_loft_center_weight, R.drawable.item_loft_center_weight,
                    R.string.item_loft_center_sign_weight);
        }
    }

    /**
     * startRotate is called on every refresh, while the waves are left to initAnimation.
     */
    private void initOutRunningIcon() {
        setItemData(itemCenterRunningOutside, R.color.item_loft_center_running_outside,
                R.drawable.item_loft_center_running_outside, R.string.item_loft_center_running_outside);

        itemCenterRunningOutside.startRotate();
    }

    /**
     * A nonzero user type takes the coach path, waving whenever the sign time type is not
     * SIGN_TYPE_NONE. Otherwise the user is checked in order: unpaid, then without a class, then
     * normal. Only the normal case looks at the sign time, setting both the wave and the allow
     * flag from it. The icon is picked afterwards by setMealsIconByTime.
     */
    private void initMealIcon() {
        // Called before getSignTimeType is read below and before setMealsIconByTime.
        SignTimeUtils.setIsSignTime();
        if (PsPushUserData.getUser().getUserType() != 0) {
            if (SignTimeUtils.getSignTimeType() != SignTimeUtils.SIGN_TYPE_NONE) {
                isShowMealWaveAnimation = true;
            } else {
                isShowMealWaveAnimation = false;
            }
            mMealSignType = SignTimeUtils.MEAL_SIGN_TYPE_COACH;
        } else {
            if (!PsPushUserData.getIsBill()) {
                mMealSignType = SignTimeUtils.MEAL_SIGN_TYPE_USER_UN_PAY;
            } else if (!PsPushUserData.getIsHaveClass()) {
                mMealSignType = SignTimeUtils.MEAL_SIGN_TYPE_USER_NO_CLASS;
            } else {
                if (SignTimeUtils.getSignTimeType() != SignTimeUtils.SIGN_TYPE_NONE) {
                    isShowMealWaveAnimation = true;
                    mMealSignIsAllow = true;
                } else {
                    isShowMealWaveAnimation = false;
                    mMealSignIsAllow = false;
                }
                mMealSignType = SignTimeUtils.MEAL_SIGN_TYPE_USER_NORMAL;
            }
        }
        setMealsIconByTime();
    }

    /**
     * The icon and label come from getDialogCenterShowType, a separate value from the sign time
     * type that drives the wave. An unlisted value leaves the tile unchanged.
     */
    private void setMealsIconByTime() {
        switch (SignTimeUtils.getDialogCenterShowType()) {
            case SignTimeUtils.SIGN_TYPE_NONE:
                setItemData(itemCenterMeals, R.color.item_loft_center_meals, R.drawable.item_loft_center_meals,
                        R.string.item_loft_center_meals);
                break;
            case SignTimeUtils.SIGN_TYPE_BREAKFAST:
                setItemData(itemCenterMeals, R.color.item_loft_center_meals, R.drawable.item_loft_center_breakfast,
                        R.string.item_loft_center_breakfast);
                break;
            case SignTimeUtils.SIGN_TYPE_LUNCH:
                setItemData(itemCenterMeals, R.color.item_loft_center_meals, R.drawable.item_loft_center_lunch,
                        R.string.item_loft_center_lunch);
                break;
            case SignTimeUtils.SIGN_TYPE_DINNER:
                setItemData(itemCenterMeals, R.color.item_loft_center_meals, R.drawable.item_loft_center_dinner,
                        R.string.item_loft_center_dinner);
                break;
            default:
                break;
        }
    }

    /**
     * colorId is passed on as a resource id, while the drawable and string are resolved here; a
     * new data object is built for each call.
     */
    private void setItemData(ItemLoftCenter item, int colorId, int drawableId, int stringId) {
        ItemLoftCenterData mealsData = new ItemLoftCenterData();
        mealsData.setBgColor(colorId);
        mealsData
                .setImage(getResources().getDrawable(drawableId));
        mealsData.setName(getResources().getString(stringId));
        item.populate(mealsData);
    }

    private void initView() {
        // 找布局文件
        View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center,
                null);
        // Inflated with a null root, so the layout root's own layout params are not applied. The
        // findViewById calls below search this view's children, so they need the view added first.
        addView(content);
        itemCenterMeals = (ItemLoftCenter) findViewById(R.id.item_center_meals);
        itemCenterSports = (ItemLoftCenter) findViewById(R.id.item_center_sports);
        itemCenterWeight = (ItemLoftCenter) findViewById(R.id.item_center_weight);
        itemCenterRunningInside = (ItemLoftCenter) findViewById(R.id.item_center_running_inside);
        itemCenterRunningOutside = (ItemLoftCenter) findViewById(R.id.item_center_running_outside);
        itemCenterWeightGraphic = (ItemLoftCenter) findViewById(R.id.item_center_weight_graphic);
        llCenterUpper = (LinearLayout) findViewById(R.id.ll_center_upper);
        llCenterMain = (LinearLayout) findViewById(R.id.ll_center_main);
        llCenterLower = (LinearLayout) findViewById(R.id.ll_center_lower);
        llUpperDashedLine = (LinearLayout) findViewById(R.id.ll_upper_dashed_line);
        llLowerDashedLine = (LinearLayout) findViewById(R.id.ll_lower_dashed_line);
        itemCenterExit = (ImageView) findViewById(R.id.center_exit);
        // All seven targets share this view's onClick, which tells them apart by id.
        itemCenterMeals.setOnClickListener(this);
        itemCenterSports.setOnClickListener(this);
        itemCenterWeight.setOnClickListener(this);
        itemCenterRunningInside.setOnClickListener(this);
        itemCenterRunningOutside.setOnClickListener(this);
        itemCenterWeightGraphic.setOnClickListener(this);
        itemCenterExit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before anything is built.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (null != mListener) {
            ItemLoftCenterData itemLoftCenterData = new ItemLoftCenterData();
            // Each id maps to one action string on the app's Intent model. An unmatched id leaves
            // the data without an intent, but it is still sent.
            switch (v.getId()) {
                case R.id.item_center_meals:
                    PsPushUserData.getIsDakaTime();
                    Intent intent = new Intent("action.loft.center.meals");
                    // The extras carry the values from the most recent focus refresh.
                    intent.putExtra("extra.meal.sign.type", mMealSignType);
                    intent.putExtra("extra.meal.sign.is.allow", mMealSignIsAllow);
                    itemLoftCenterData.setIntent(intent);
                    break;
                case R.id.item_center_sports:
                    itemLoftCenterData.setIntent(new Intent("action.loft.center.sports"));
                    break;
                case R.id.item_center_weight:
                    itemLoftCenterData.setIntent(new Intent("action.loft.center.weight"));
                    break;
                case R.id.item_center_running_inside:
                    itemLoftCenterData.setIntent(new Intent("action.loft.center.running.inside"));
                    break;
                case R.id.item_center_running_outside:
                    itemLoftCenterData.setIntent(new Intent("action.loft.center.running.outside"));
                    break;
                case R.id.item_center_weight_graphic:
                    itemLoftCenterData.setIntent(new Intent("action.loft.center.weight.graphic"));
                    break;
                case R.id.center_exit:
                    itemLoftCenterData.setIntent(new Intent("action.loft.center.exit"));
                    break;

                default:
                    break;
            }
            mListener.onSelectionChanged(itemLoftCenterData, true);
        }

    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    public void setXSelected(boolean isSelected) {

    }

    public void setSelectable(boolean selecable) {

    }
}
