/*
 * Renders one weight check-in message card and turns taps on it into selection events. populate
 * casts the entry to a Message and binds it through setData. setData reads the message's
 * WeightDakaData and uses the source code from getFrom() to pick a background and one of two
 * binders. setRyfitWeightData fills the full body-composition panel, while setSettingWeightData
 * shows weight plus a single BMI line, and both reduce the card to a success string when the share
 * flag is 1. Taps on the card or on the tip view go to onClick, which stamps an action on the
 * bound message and hands it to the listener from setSelectionListener.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.weight.WeightDakaData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import database.Message;

import java.text.DecimalFormat;

import utan.renyuxian.R;

/**
 * Child views are looked up once in initView and reused on every populate, so a bind changes only
 * what it sets; any text, color or visibility a bind skips keeps what an earlier bind left.
 */
public class ItemMessageWeightDakaView extends RelativeLayout implements Populatable<Entry>, View.OnLongClickListener, Selectable<Entry>, View.OnClickListener{

    private TextView mTvUserNameView;
    private TextView mTvInfatValueView;
    private TextView mTvUnfitBmiValueView;
    private TextView mTvRyFitValueView;
    private TextView mTvFatValueView;
    private TextView mTvWeightValueView;
    private TextView mSkinfatValueView;
    private TextView mWaterValueView;
    private TextView mMuscleValueView;
    private TextView mBoneValueView;
    private TextView mBaseValueView;
    private TextView mBodyageValueView;
    private TextView mBmiValueView;
    private LinearLayout mLlWeightDakaLayout;
    private LinearLayout mLlRyFitValueLayout;
    private RelativeLayout mRlFromRyfitTipLayout;
    private TextView mTvFromRyfitTipView;
    
    /**
     * The message from the last non-null populate; onClick stores its intent on this object.
     */
    private Message mData;
    /**
     * Stays null until setSelectionListener is called, and while it is null clicks are dropped.
     */
    private SelectionListener<Entry> mListener;
    
    public ItemMessageWeightDakaView(Context context) {
        this(context, null);
    }
    
    public ItemMessageWeightDakaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once per instance.
     */
    public ItemMessageWeightDakaView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        // Inflating with a null root means the layout root's own layout_* attributes are not
        // applied; addView then attaches it with default parameters.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_weight_daka, null);
        mLlWeightDakaLayout = (LinearLayout) convertView.findViewById(R.id.ll_weight_daka);
        mLlRyFitValueLayout = (LinearLayout) convertView.findViewById(R.id.ll_weight_ryfits_daka);
        mTvUserNameView = (TextView) convertView.findViewById(R.id.tv_user_realname);
        mTvWeightValueView = (TextView) convertView.findViewById(R.id.tv_weight_value);
        mTvUnfitBmiValueView = (TextView) convertView.findViewById(R.id.tv_unfit_bmi_value);
        mTvRyFitValueView = (TextView) convertView.findViewById(R.id.tv_ryfit_value);
        mTvFatValueView = (TextView) convertView.findViewById(R.id.tv_bodyfat_value);
        mTvInfatValueView = (TextView) convertView.findViewById(R.id.tv_infat_value);
        mSkinfatValueView = (TextView) convertView.findViewById(R.id.tv_skinfat_value);
        mWaterValueView = (TextView) convertView.findViewById(R.id.tv_water_value);
        mMuscleValueView = (TextView) convertView.findViewById(R.id.tv_muscle_value);
        mBaseValueView = (TextView) convertView.findViewById(R.id.tv_base_value);
        mBodyageValueView = (TextView) convertView.findViewById(R.id.tv_bodyage_value);
        mBmiValueView = (TextView) convertView.findViewById(R.id.tv_bmi_value);
        mBoneValueView = (TextView) convertView.findViewById(R.id.tv_bone_value);
        mRlFromRyfitTipLayout = (RelativeLayout) convertView.findViewById(R.id.rl_from_ryfit);
        mTvFromRyfitTipView = (TextView) convertView.findViewById(R.id.tv_from_ryfit);
        addView(convertView);
    }
    
    @Override
    public void populate(Entry data) {
        // A null entry is ignored, and the previous binding stays on screen.
        if (data != null) {
            // The cast assumes every entry given to this view is a Message; any other Entry type
            // throws ClassCastException.
            mData = (Message)data;
            setData(mData);
            // The card becomes clickable only after a bind, and taps on the card take the default
            // branch in onClick.
            setOnClickListener(this);
        }
    }

    private void setData(Message msg) {
        WeightDakaData dakaData = msg.getWeightDakaData();
        // Without weight data nothing is rewritten, so every view keeps its earlier content.
        if (dakaData != null) {
            // With no user the name is empty; otherwise a non-empty remark name wins over the real
            // name. For example, remark name "" and real name "A" shows "A".
            mTvUserNameView.setText(msg.getUser() == null ? "" : TextUtils.isEmpty(msg.getUser().getRemarkName()) ?
                    msg.getUser().getRealName() : msg.getUser().getRemarkName());
            // Source 0 gets the ryfit background, the full panel and a clickable tip, and source 1
            // gets the setting background and hides the tip. Any other value leaves background and
            // tip as they were.
            switch (dakaData.getFrom()) {
                case 0 :
                    mLlWeightDakaLayout.setBackgroundResource(R.drawable.shape_weight_ryfit_daka_bg);
                    setRyfitWeightData(dakaData);
                    mRlFromRyfitTipLayout.setVisibility(View.VISIBLE);
                    // Gives the tip its own click route; onClick tells it apart from the card by
                    // the id tv_from_ryfit.
                    mTvFromRyfitTipView.setOnClickListener(this);
                    break;
                case 1 :
                    mLlWeightDakaLayout.setBackgroundResource(R.drawable.shape_weight_setting_daka_bg);
                    setSettingWeightData(dakaData);
                    mRlFromRyfitTipLayout.setVisibility(View.GONE);
                    break;
                    
                default :
                    break;
            }
        }
    }
    
    private void setRyfitWeightData(WeightDakaData dakaData) {
        // With isShare 1 only the success string is written: the metric views are left untouched
        // and are hidden along with the ryfit layout.
        if (dakaData.getIsShare() == 1) {
            mTvUnfitBmiValueView.setVisibility(View.GONE);
            mLlRyFitValueLayout.setVisibility(View.GONE);
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_success));
        } else {
            mTvUnfitBmiValueView.setVisibility(View.GONE);
            mLlRyFitValueLayout.setVisibility(View.VISIBLE);
            // The weight text is the label string, then the raw weight, then "kg"; for example,
            // weight 60.5 gives the label followed by "60.5kg".
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_value) 
                    + dakaData.getWeight() + "kg");
            // "#.#" keeps at most one fraction digit, using DecimalFormat's default half-even
            // rounding: "72.46" shows "72.5" and "80" shows "80".
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            // A non-numeric index makes Float.valueOf throw; the catch only logs it, so the index
            // text keeps its previous value.
            try {
                if (!TextUtils.isEmpty(dakaData.getRyfitIndex())) {
                    mTvRyFitValueView.setText(decimalFormat.format(Float.valueOf(dakaData.getRyfitIndex())));
                } else {
                    mTvRyFitValueView.setText("- -");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every metric string follows the same rule: null or empty shows "--", the literal
            // text "null" shows "- -", and anything else is shown as given.
            mTvFatValueView.setText(TextUtils.isEmpty(dakaData.getBf()) ? "--" : dakaData.getBf().equals("null") ? "- -" : dakaData.getBf());
            // Color codes map to scale colors separately for each metric, and the maps differ: for
            // body fat, code 2 is scale_left, while for inner fat it is scale_center_right. A code
            // with no case keeps the current text color.
            switch (dakaData.getBfColor()) {
                case 1 :
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3 :
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
                case 4 :
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;

                default :
                    break;
            }
            mTvInfatValueView.setText(TextUtils.isEmpty(dakaData.getInFat()) ? "--" : dakaData.getInFat().equals("null") ? "- -" : dakaData.getInFat());
            // Inner fat recognises only codes 1 to 3, and its code 3 is scale_right rather than
            // center-right.
            switch (dakaData.getInfatColor()) {
                case 1 :
                    mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                case 3 :
                    mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
                    
                default :
                    break;
            }
            mSkinfatValueView.setText(TextUtils.isEmpty(dakaData.getSfat()) ? "--" : dakaData.getSfat().equals("null") ? "- -" : dakaData.getSfat());
            switch (dakaData.getSfatColor()) {
                case 1 :
                    mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3 :
                    mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                    
                default :
                    break;
            }
            mWaterValueView.setText(TextUtils.isEmpty(dakaData.getWater()) ? "--" : dakaData.getWater().equals("null") ? "- -" : dakaData.getWater());
            switch (dakaData.getWaterColor()) {
                case 1 :
                    mWaterValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mWaterValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3 :
                    mWaterValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                    
                default :
                    break;
            }
            mMuscleValueView.setText(TextUtils.isEmpty(dakaData.getMuscle()) ? "--" : dakaData.getMuscle().equals("null") ? "- -" : dakaData.getMuscle());
            switch (dakaData.getMuscleColor()) {
                case 1 :
                    mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3 :
                    mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                    
                default :
                    break;
            }
            mBaseValueView.setText(TextUtils.isEmpty(dakaData.getBmr()) ? "--" : dakaData.getBmr().equals("null") ? "- -" : dakaData.getBmr());
            // BMR recognises only codes 1 and 2.
            switch (dakaData.getBmrColor()) {
                case 1 :
                    mBaseValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mBaseValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                    
                default :
                    break;
            }
            // Body age is numeric rather than a string: 0 shows "--" and any other value shows its
            // decimal text, so 35 shows "35".
            mBodyageValueView.setText(dakaData.getBodyAge().intValue() == 0 ? "--" : String.valueOf(dakaData.getBodyAge()));
            // Only codes 1 and 3 recolor body age.
            switch (dakaData.getBodyageColor()) {
                case 1 :
                    mBodyageValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 3 :
                    mBodyageValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                    
                default :
                    break;
            }
            mBmiValueView.setText(TextUtils.isEmpty(dakaData.getBmi()) ? "--" : dakaData.getBmi().equals("null") ? "- -" : dakaData.getBmi());
            // BMI and bone both use four codes: 1 center-left, 2 left, 3 center-right and 4 right.
            switch (dakaData.getBmiColor()) {
                case 1 :
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3 :
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                case 4 :
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
                    
                default :
                    break;
            }
            mBoneValueView.setText(TextUtils.isEmpty(dakaData.getBone()) ? "--" : dakaData.getBone().equals("null") ? "- -" : dakaData.getBone());
            switch (dakaData.getBoneColor()) {
                case 1 :
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2 :
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3 :
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                case 4 :
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
                    
                default :
                    break;
            }
        }
    }
    
    /**
     * Binds a source-1 card. The ryfit panel is hidden in both branches, and a record whose share
     * flag is not 1 shows its weight plus one BMI line.
     */
    public void setSettingWeightData(WeightDakaData dakaData) {
        if (dakaData.getIsShare() == 1) {
            mTvUnfitBmiValueView.setVisibility(View.GONE);
            mLlRyFitValueLayout.setVisibility(View.GONE);
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_success));
        } else {
            mTvUnfitBmiValueView.setVisibility(View.VISIBLE);
            mLlRyFitValueLayout.setVisibility(View.GONE);
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_value) 
                    + dakaData.getWeight() + "kg");
            // getBmi() is passed to String.format with the weight_bmi_value resource as the
            // pattern, so that resource's format specifier decides how the BMI appears.
            mTvUnfitBmiValueView.setText(String.format(getResources().getString(R.string.weight_bmi_value), dakaData.getBmi()));
        }
    }
    
    /**
     * Maps code 1 to scale_left, 2 to scale_center_left, 3 to scale_center_right and 4 to
     * scale_right; any other code leaves the color unchanged.
     */
    private void setTextViewColor(TextView tv, int color) {
        switch (color) {
            case 1 :
                tv.setTextColor(getResources().getColor(R.color.scale_left));
                break;
            case 2 :
                tv.setTextColor(getResources().getColor(R.color.scale_center_left));
                break;

            case 3 :
                tv.setTextColor(getResources().getColor(R.color.scale_center_right));
                break;
            case 4 :
                tv.setTextColor(getResources().getColor(R.color.scale_right));
                break;

            default :
                break;
        }
    }
    
    /**
     * Selection state is not kept; both this method and setXSelected do nothing.
     */
    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void setXSelected(boolean selected) {
        
    }

    /**
     * Returning false reports the long press as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // This is com.sylalin.app.model.Intent, not the Android class; its action tells the
        // listener which part of the card was tapped.
        Intent intent = new Intent();
        // The tip view matches its own id; the card itself and any other view fall through to the
        // default action.
        switch (v.getId()) {
            case R.id.tv_from_ryfit :
                intent.setAction("renyuxian.intent.action.message_ryfit_tip_click");
                break;

            default :
                intent.setAction("com.sylalin.app.intent.action.goto.signactivity");
                break;
        }
        // With no listener the click is dropped, and the intent is never set on the message.
        if (mListener != null) {
            // The intent is set on the bound message before notifying, so the listener reads it
            // from the entry it receives.
            mData.setIntent(intent);
            mListener.onSelectionChanged(mData, true);
        }
    }

}
