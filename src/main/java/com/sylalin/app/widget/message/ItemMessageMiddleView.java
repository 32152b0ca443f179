/*
 * Renders a chat-list row for a weight check-in notice. The constructor inflates one layout and
 * caches its views, and populate then fills them from the item. populate expects a
 * DakaData.ChatNotice: it makes a tap report the same item with a sign-page action, then setData
 * picks a background and a fill routine by weight type. Type 0 shows weight, a formatted fit value
 * and nine body-composition figures coloured by their state codes. Type 1 shows weight plus a BMI
 * line. A check-in status of 1 replaces the figures with a success message in both types.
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

import com.sylalin.app.data.ChatItem;
import com.sylalin.app.data.message.DakaData;
import com.sylalin.app.data.weight.WeightBroadcastData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.text.DecimalFormat;

import utan.renyuxian.R;

public class ItemMessageMiddleView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        Populatable<ChatItem>, Selectable<ChatItem> {
    SelectionListener<ChatItem> mListener;

    private LinearLayout mLlWeightDakaLayout;

    private LinearLayout mLlRyFitValueLayout;

    private TextView mTvUserNameView;

    private TextView mTvWeightValueView;

    private TextView mTvUnfitBmiValueView;

    private TextView mTvRyFitValueView;

    private TextView mTvFatValueView;

    private TextView mTvInfatValueView;

    private TextView mSkinfatValueView;

    private TextView mWaterValueView;

    private TextView mMuscleValueView;

    private TextView mBaseValueView;

    private TextView mBodyageValueView;

    private TextView mBmiValueView;

    private TextView mBoneValueView;

    public ItemMessageMiddleView(Context context) {
        this(context, null);
    }

    public ItemMessageMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMessageMiddleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // With a null root, the inflated layout's own root layout attributes are not applied, and
        // addView then gives it default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_message_daka_view, null);
        mLlWeightDakaLayout = (LinearLayout) view.findViewById(R.id.ll_weight_daka);
        mLlRyFitValueLayout = (LinearLayout) view.findViewById(R.id.ll_weight_ryfits_daka);
        mTvUserNameView = (TextView) view.findViewById(R.id.tv_user_realname);
        mTvWeightValueView = (TextView) view.findViewById(R.id.tv_weight_value);
        mTvUnfitBmiValueView = (TextView) view.findViewById(R.id.tv_unfit_bmi_value);
        mTvRyFitValueView = (TextView) view.findViewById(R.id.tv_ryfit_value);
        mTvFatValueView = (TextView) view.findViewById(R.id.tv_bodyfat_value);
        mTvInfatValueView = (TextView) view.findViewById(R.id.tv_infat_value);
        mSkinfatValueView = (TextView) view.findViewById(R.id.tv_skinfat_value);
        mWaterValueView = (TextView) view.findViewById(R.id.tv_water_value);
        mMuscleValueView = (TextView) view.findViewById(R.id.tv_muscle_value);

        mBaseValueView = (TextView) view.findViewById(R.id.tv_base_value);
        mBodyageValueView = (TextView) view.findViewById(R.id.tv_bodyage_value);
        mBmiValueView = (TextView) view.findViewById(R.id.tv_bmi_value);
        mBoneValueView = (TextView) view.findViewById(R.id.tv_bone_value);
        addView(view);
    }

    @Override
    public void populate(final ChatItem content) {
        if (content != null) {
            // The listener is replaced on every populate, so a tap reports whichever item was
            // bound last. It overwrites that item's Intent before handing it over.
            setOnClickListener(new OnClickListener() { // open the sign page on click

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        Intent intent = new Intent();
                        intent.setAction("com.sylalin.app.intent.action.goto.signactivity");
                        content.setIntent(intent);
                        mListener.onSelectionChanged(content, true);
                    }
                }
            });
            // Any ChatItem that is not a DakaData.ChatNotice makes this cast throw
            // ClassCastException.
            setData((DakaData.ChatNotice) content);
        }
    }

    private void setData(DakaData.ChatNotice data) {
        // Without weight data, no view is touched and the row keeps whatever it showed before.
        WeightBroadcastData msg = data.getWeightData();
        if (msg != null) {
            mTvUserNameView.setText(data.getUser().getRealName());
            // Weight types other than 0 and 1 change neither the background nor any text.
            switch (msg.getWeightType()) {
                case 0:
                    mLlWeightDakaLayout.setBackgroundResource(R.drawable.shape_weight_ryfit_daka_bg);
                    setRyfitWeightData(msg);
                    break;
                case 1:
                    mLlWeightDakaLayout.setBackgroundResource(R.drawable.shape_weight_setting_daka_bg);
                    setSettingWeightData(msg);
                    break;
                default:
                    break;
            }
        }
    }

    private void setRyfitWeightData(WeightBroadcastData msg) {
        // Status 1 hides both the BMI line and the fit-value block, leaving only the success text
        // in the weight view.
        if (msg.getDakaStatus() == 1) {
            mTvUnfitBmiValueView.setVisibility(View.GONE);
            mLlRyFitValueLayout.setVisibility(View.GONE);
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_success));
        } else {
            mTvUnfitBmiValueView.setVisibility(View.GONE);
            mLlRyFitValueLayout.setVisibility(View.VISIBLE);
            // Label resource followed by the raw weight and the unit; a weight of 60.5 yields the
            // label then "60.5kg".
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_value) + msg.getWeight() + "kg");
            // Pattern ".0" gives exactly one fraction digit and no forced integer digit: "72.46"
            // becomes "72.5", and "0.46" becomes ".5".
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            if (msg != null && !TextUtils.isEmpty(msg.getRyfitValue())) {
                // A value that does not parse as a double is only logged, and the fit view keeps
                // its previous text. A null or empty value skips this block the same way.
                try {
                    mTvRyFitValueView.setText(decimalFormat.format(Double.parseDouble(msg.getRyfitValue())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTvFatValueView.setText("" + msg.getBodyFat());
            // State codes map to colours per metric, and the mappings differ between metrics. For
            // example, code 2 gives scale_left here but scale_center_right for visceral fat. Any
            // code without a case leaves the colour as previously set.
            switch (msg.getBodyFatState()) {
                case 1:
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3:
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
                case 4:
                    mTvFatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
            }
            mTvInfatValueView.setText("" + msg.getVisceralFat());
            // Visceral fat knows codes 1 to 3; code 4 or others change no colour.
            switch (msg.getVisceralFatState()) {
                case 1:
                    mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                case 3:
                    mTvInfatValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
            }
            mSkinfatValueView.setText("" + msg.getSubcutaneousFat());
            switch (msg.getSubcutaneousFatState()) {
                case 1:
                    mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3:
                    mSkinfatValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
            }
            mWaterValueView.setText("" + msg.getWater());
            switch (msg.getWaterState()) {
                case 1:
                    mWaterValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mWaterValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3:
                    mWaterValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
            }
            mMuscleValueView.setText("" + msg.getMuscle());
            switch (msg.getMuscleState()) {
                case 1:
                    mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3:
                    mMuscleValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
            }
            mBaseValueView.setText("" + msg.getBasalMetabolism());
            // Basal metabolism colours only codes 1 and 2.
            switch (msg.getBasalMetabolismState()) {
                case 1:
                    mBaseValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mBaseValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
            }
            mBodyageValueView.setText("" + msg.getBodyAge());
            // Body age colours only codes 1 and 3; code 2 keeps the current colour.
            switch (msg.getBodyAgeState()) {
                case 1:
                    mBodyageValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 3:
                    mBodyageValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
            }
            mBmiValueView.setText("" + msg.getBmi());
            switch (msg.getBmiState()) {
                case 1:
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3:
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                case 4:
                    mBmiValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
            }
            mBoneValueView.setText("" + msg.getBone());
            switch (msg.getBoneState()) {
                case 1:
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_center_left));
                    break;
                case 2:
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_left));
                    break;
                case 3:
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_center_right));
                    break;
                case 4:
                    mBoneValueView.setTextColor(getResources().getColor(R.color.scale_right));
                    break;
            }
        }
    }

    /**
     * Used for weight type 1. The fit-value block is hidden in both branches, and only the
     * non-success branch shows the BMI line.
     */
    public void setSettingWeightData(WeightBroadcastData msg) {
        if (msg.getDakaStatus() == 1) {
            mTvUnfitBmiValueView.setVisibility(View.GONE);
            mLlRyFitValueLayout.setVisibility(View.GONE);
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_success));
        } else {
            mTvUnfitBmiValueView.setVisibility(View.VISIBLE);
            mLlRyFitValueLayout.setVisibility(View.GONE);
            mTvWeightValueView.setText(getResources().getString(R.string.weight_daka_value) + msg.getWeight() + "kg");
            // The BMI is inserted into the weight_bmi_value resource through String.format, so the
            // resource must contain a format specifier matching the BMI value's type.
            mTvUnfitBmiValueView.setText(String.format(getResources().getString(R.string.weight_bmi_value), msg.getBmi()));
        }
    }

    /**
     * Maps state 1 to 4 onto scale_left, scale_center_left, scale_center_right and scale_right in
     * that order. Other codes leave the colour unchanged.
     */
    private void setTextViewColor(TextView textView, int rtState) {
        switch (rtState) {
            case 1:
                textView.setTextColor(getResources().getColor(R.color.scale_left));
                break;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.scale_center_left));
                break;
            case 3:
                textView.setTextColor(getResources().getColor(R.color.scale_center_right));
                break;
            case 4:
                textView.setTextColor(getResources().getColor(R.color.scale_right));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed for other handlers.
        return false;
    }

    @Override
    public void setXSelected(boolean selected) {
        
    }

    @Override
    public void setSelectionListener(SelectionListener<ChatItem> listener) {
        // No null check, so passing null removes the listener and makes row taps do nothing.
        this.mListener = listener;
    }

    @Override
    public void setSelectable(boolean selectable) {
        
    }

}
