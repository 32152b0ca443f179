/*
 * Renders a ScaleProgressBarData as a scale. ScaleSeekBar draws the bar, and this layout shows
 * colored segment images, description labels and up to three value labels. initView collects the
 * children of three rows into lists once, so each list index matches a child position in the
 * inflated layout. populate stores the data in mData and calls setData, which first resets every
 * label, color and weight to its default and then shows only the parts the data fills. mData must
 * be set before reset runs, because resetting the colors reads the description count from it.
 */
package com.sylalin.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.ScaleProgressBarData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ItemScaleProgressBar extends RelativeLayout implements Populatable<Entry> {
    /**
     * Value labels in layout order; setData fills indexes 0 to 2 depending on how many units there
     * are.
     */
    List<TextView> mTvMeasures = new ArrayList<TextView>();
    /**
     * Colored segment images; setColors tints them by index, and setData shows the ones that have
     * a description.
     */
    List<ImageView> mIvColors = new ArrayList<ImageView>();
    List<TextView> mTvDepiction = new ArrayList<TextView>();
    private ScaleSeekBar mScaleSeekBar;
    private ScaleProgressBarData mData;

    public ItemScaleProgressBar(Context context) {
        this(context, null);
    }

    public ItemScaleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemScaleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every child starts hidden, so nothing shows until setData makes it visible; the casts
     * require each row's children to be the TextView or ImageView type listed.
     */
    private void initView() {
        View convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_scale_progress_bar, null);

        LinearLayout llMeasure = (LinearLayout) convertView.findViewById(R.id.ll_measure);
        LinearLayout llColor = (LinearLayout) convertView.findViewById(R.id.ll_color);
        LinearLayout llDepiction = (LinearLayout) convertView.findViewById(R.id.ll_depiction);
        
        for (int i = 0; i < llMeasure.getChildCount(); i++) {
            TextView tv = (TextView) llMeasure.getChildAt(i);
            tv.setVisibility(View.GONE);
            mTvMeasures.add(tv);
        }
        for (int i = 0; i < llColor.getChildCount(); i++) {
            ImageView iv = (ImageView) llColor.getChildAt(i);
            iv.setVisibility(View.GONE);
            mIvColors.add(iv);
        }
        for(int i = 0; i < llDepiction.getChildCount(); i++){
            TextView tv = (TextView) llDepiction.getChildAt(i);
            tv.setVisibility(View.GONE);
            mTvDepiction.add(tv);
        }
        mScaleSeekBar = (ScaleSeekBar) convertView.findViewById(R.id.sb_scale);
        this.addView(convertView);
    }

    private void setData(ScaleProgressBarData data) {
        // Reset runs before the null checks, so data that is null or has no units leaves the
        // widget fully hidden.
        reset();
        if (data == null || data.getUnits() == null)
            return;
        mScaleSeekBar.populate(data);
        // A single non-empty description shows the first two color images under one label.
        // Otherwise image i and label i appear for each non-empty description i, so the
        // description count must not exceed the number of children in those rows.
        if (data.getDepictions().size() == 1){
            if(!TextUtils.isEmpty(data.getDepictions().get(0))){
                mIvColors.get(0).setVisibility(View.VISIBLE);
                mIvColors.get(1).setVisibility(View.VISIBLE);
                TextView tv = mTvDepiction.get(0);
                tv.setVisibility(View.VISIBLE);
                tv.setText(data.getDepictions().get(0));
            }
        }else{
            for(int i = 0; i < data.getDepictions().size(); i++){
                if(!TextUtils.isEmpty(data.getDepictions().get(i))){
                    mIvColors.get(i).setVisibility(View.VISIBLE);
                    TextView tv = mTvDepiction.get(i);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(data.getDepictions().get(i));
                }
            }
        }
        
        int measuresCount = data.getUnits().size();
        setColors(data.getColors());
        String unit = data.getUnitName();
        // With no unit name, data whose name equals the in_fat_num string gets four spaces as its
        // suffix, and any other data gets none.
        if(TextUtils.isEmpty(unit)){
            if(!TextUtils.isEmpty(data.getName()) && data.getName().equals(getResources().getString(R.string.in_fat_num))){
                unit = "    ";
            }else{
                unit = "";
            }
        }
        // units[0] is read here, so units must not be empty. In integer mode the rounded value is
        // truncated: 2.96 rounds to 3.0 and prints "3", while non-integer mode prints "3.0", each
        // followed by the unit.
        if(data.isInt()){
            mTvMeasures.get(0).setText((int) utilsChangeDecimal(data.getUnits().get(0)) + unit);
        }else{
            mTvMeasures.get(0).setText(utilsChangeDecimal(data.getUnits().get(0)) + unit);
        }
        mTvMeasures.get(0).setVisibility(View.VISIBLE);
        switch (measuresCount) {
        // One unit: only the middle label shows units[0], widened to weight 1.33 against the 1.0
        // that reset gives the others. The outer labels are INVISIBLE, so they still take up
        // space.
        case 1:
            mTvMeasures.get(0).setVisibility(View.INVISIBLE);
            mTvMeasures.get(1).setVisibility(View.VISIBLE);
            mTvMeasures.get(2).setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mTvMeasures.get(1)
                    .getLayoutParams();
            layoutParams1.weight = 1.33f;
            mTvMeasures.get(1).setLayoutParams(layoutParams1);
            if(data.isInt()){
                mTvMeasures.get(1).setText((int) utilsChangeDecimal(data.getUnits().get(0)) + unit);
            }else{
                mTvMeasures.get(1).setText(utilsChangeDecimal(data.getUnits().get(0)) + unit);
            }
            // The outer labels are aligned toward the middle: the first to the right and the last
            // to the left.
            mTvMeasures.get(0).setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            mTvMeasures.get(2).setGravity(Gravity.BOTTOM | Gravity.LEFT);
            break;
        // Two units: the outer labels show units[0] and units[1], while the widened middle label
        // keeps the spacing without showing text.
        case 2:
            mTvMeasures.get(0).setVisibility(View.VISIBLE);
            mTvMeasures.get(1).setVisibility(View.INVISIBLE);
            mTvMeasures.get(2).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvMeasures.get(1).getLayoutParams();
            layoutParams.weight = 1.33f;
            mTvMeasures.get(1).setLayoutParams(layoutParams);
            if(data.isInt()){
                mTvMeasures.get(2).setText((int) utilsChangeDecimal(data.getUnits().get(1)) + unit);
            }else{
                mTvMeasures.get(2).setText(utilsChangeDecimal(data.getUnits().get(1)) + unit);
            }
            mTvMeasures.get(0).setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            mTvMeasures.get(2).setGravity(Gravity.BOTTOM | Gravity.LEFT);
            break;
        // Three units fill the three labels in order, each at the weight that reset gave it.
        case 3:
            mTvMeasures.get(0).setVisibility(View.VISIBLE);
            mTvMeasures.get(1).setVisibility(View.VISIBLE);
            mTvMeasures.get(2).setVisibility(View.VISIBLE);
            if(data.isInt()){
                mTvMeasures.get(1).setText((int) utilsChangeDecimal(data.getUnits().get(1)) + unit);
                mTvMeasures.get(2).setText((int) utilsChangeDecimal(data.getUnits().get(2)) + unit);
            }else{
                mTvMeasures.get(1).setText(utilsChangeDecimal(data.getUnits().get(1)) + unit);
                mTvMeasures.get(2).setText(utilsChangeDecimal(data.getUnits().get(2)) + unit);
            }
            mTvMeasures.get(0).setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            mTvMeasures.get(2).setGravity(Gravity.BOTTOM | Gravity.LEFT);
            break;
        // Any other count leaves only label 0 visible, showing units[0].
        default:
            break;
        }
    }

    /**
     * 四舍五入保留1位小数
     */
    private float utilsChangeDecimal(float tf) {
        // new BigDecimal(float) uses the float's exact binary value, so rounding is judged on that
        // value. 2.25f is exact and gives 2.3, but 1.05f is stored slightly under 1.05 and gives
        // 1.0.
        BigDecimal value = new BigDecimal(tf);
        BigDecimal rounded = value.setScale(1, BigDecimal.ROUND_HALF_UP);// 保留1位小数
        return rounded.floatValue();
    }

    /**
     * Puts every label back to GONE, bottom-centered and weight 1.0, so gravity and weight changes
     * from earlier data never carry over.
     */
    private void reset() {
        for (TextView tv : mTvMeasures) {
            tv.setVisibility(View.GONE);
            tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.weight = 1.0f;
            tv.setLayoutParams(layoutParams);
        }
        for (ImageView iv : mIvColors) {
            iv.setVisibility(View.GONE);
        }
        resetColor();
        for(TextView tv : mTvDepiction){
            tv.setVisibility(View.GONE);
        }
    }

    private void resetColor() {
        setColors(null);
    }

    /**
     * Null restores the defaults: the image at the last description index gets the
     * shape_scale_right drawable, then images 0 to 3 get fixed colors. This needs at least four
     * color images and a non-empty description list in mData. When a list is given, colors[i] is
     * applied to image i.
     */
    private void setColors(List<Integer> colors) {
        if (colors == null) {
            ImageView iv = mIvColors.get(mData.getDepictions().size() - 1);
            iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_scale_right));
            setImageViewColor(mIvColors.get(0), this.getResources().getColor(R.color.scale_left));
            setImageViewColor(mIvColors.get(1), this.getResources().getColor(R.color.scale_center_left));
            setImageViewColor(mIvColors.get(2), this.getResources().getColor(R.color.scale_center_right));
            setImageViewColor(mIvColors.get(3), this.getResources().getColor(R.color.scale_right));
        } else {
            for (int i = 0; i < colors.size(); i++) {
                if (i == colors.size() - 1) {
                }
                setImageViewColor(mIvColors.get(i), colors.get(i));
            }
        }
    }

    @SuppressLint("NewApi")
    private void setImageViewColor(ImageView iv, int color) {
        Drawable d = iv.getBackground();
        if (d instanceof ColorDrawable) {
            ColorDrawable cd = (ColorDrawable) d;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                cd.setColor(color);
            } else {
                iv.setBackgroundColor(color);
            }
        }
        if (d instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) d;
            gd.setColor(color);
        }
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            mData = (ScaleProgressBarData) data;
            setData(mData);
        }
    }

}
