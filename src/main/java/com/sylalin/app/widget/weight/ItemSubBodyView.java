/*
 * Detail row for one body measure from a SubBodyData. It shows the name, icon and description,
 * plus an ItemScaleProgressBar that places the value on a scale of standard ranges. setData
 * decides whether the bar or the description is visible, builds ScaleProgressBarData when a value
 * and standard lists exist, and sets a click handler on the right-hand area. That handler reads
 * the entry kept by populate and swaps the bar and the description, so populate must run before
 * any click.
 */
package com.sylalin.app.widget.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.ScaleProgressBarData;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.widget.ItemScaleProgressBar;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

/**
 * 健康报告子项内容布局
 */
public class ItemSubBodyView extends LinearLayout implements Populatable<Entry>, Selectable<Entry> {

    private LinearLayout mTopLayout;
    private RelativeLayout mRightLayout;
    private TextView mTvSubBodyName;
    private TextView mTvDescription;
    private ItemScaleProgressBar mScaleProgressBar;
    private ImageView mIvSubBodyImg;
    private SubBodyData mBodyData;

    public ItemSubBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ItemSubBodyView(Context context) {
        this(context, null);
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_weight_subbody_view, null);

        mTopLayout = (LinearLayout) v.findViewById(R.id.top_layout);
        mRightLayout = (RelativeLayout) v.findViewById(R.id.rl_sub_right_layout);
        mTvSubBodyName = (TextView) v.findViewById(R.id.tv_sub_name);
        mTvDescription = (TextView) v.findViewById(R.id.tv_sub_description);
        mScaleProgressBar = (ItemScaleProgressBar) v.findViewById(R.id.cp_progressbar);
        mIvSubBodyImg = (ImageView) v.findViewById(R.id.iv_sub_img);
        addView(v);
    }

    private void setData(SubBodyData subBodyData) {

        mTvSubBodyName.setText(subBodyData.getSubBodyName());
        mTvDescription.setText(subBodyData.getDescription());
        mIvSubBodyImg.setImageResource(subBodyData.getImageResId());

        // First view shown: no value, or the value "0", shows the description, and any other value
        // shows the bar. For example, "22.5" shows the bar, while "" and "0" show the text.
        if (TextUtils.isEmpty(subBodyData.getSubBodyValue())) {
            mScaleProgressBar.setVisibility(View.INVISIBLE);
            mTvDescription.setVisibility(View.VISIBLE);
        } else {
            if (!subBodyData.getSubBodyValue().equals("0")) {
                mScaleProgressBar.setVisibility(View.VISIBLE);
                mTvDescription.setVisibility(View.INVISIBLE);
            } else {
                mScaleProgressBar.setVisibility(View.INVISIBLE);
                mTvDescription.setVisibility(View.VISIBLE);
            }
        }

        // The bar is filled only when a value exists and the standard lists are non-null, and
        // otherwise it is hidden. A "0" value with lists still fills the bar, which stays hidden
        // until a tap shows it.
        if (!TextUtils.isEmpty(subBodyData.getSubBodyValue())
                && (subBodyData.getStandardLists() != null)) {
            ScaleProgressBarData mBarData;

            // Unit label passed to the bar. It is empty unless the entry has one, and it is three
            // spaces for the in_fat_num measure, which therefore shows no unit text.
            String standardValueCell = "";
            if (!TextUtils.isEmpty(subBodyData.getStandardValueCell())) {
                if (subBodyData.getSubBodyName()
                        .equals(getResources().getString(R.string.in_fat_num))) {
                    standardValueCell = "   ";
                } else {
                    standardValueCell = subBodyData.getStandardValueCell();

                }
            }

            // The three measures named by the body_age, in_fat_num and base_daxie strings use the
            // constructor with an extra true flag. Names are compared against the app's string
            // resources, so a match needs the entry's name to equal that resource text exactly.
            if (subBodyData.getSubBodyName()
                    .equals(getResources().getString(R.string.body_age))
                    || (subBodyData.getSubBodyName()
                            .equals(getResources().getString(R.string.in_fat_num)))
                    || (subBodyData.getSubBodyName()
                            .equals(getResources().getString(R.string.base_daxie)))) {
                // Float.valueOf needs a numeric value string. Text such as "abc" throws
                // NumberFormatException here, and so does the else branch below.
                mBarData = new ScaleProgressBarData(
                        Float.valueOf(subBodyData.getSubBodyValue()),
                        subBodyData.getMaxStandardValue(), standardValueCell,
                        subBodyData.getStandardValues(), subBodyData.getStandardLists(),
                        subBodyData.getColors(), true);
            } else {
                mBarData = new ScaleProgressBarData(
                        Float.valueOf(subBodyData.getSubBodyValue()),
                        subBodyData.getMaxStandardValue(), standardValueCell,
                        subBodyData.getStandardValues(), subBodyData.getStandardLists(),
                        subBodyData.getColors());
            }
            mScaleProgressBar.populate(mBarData);
        } else {
            mScaleProgressBar.setVisibility(View.INVISIBLE);
        }
        // 点击切换进度条与描述的显示
        mRightLayout.setOnClickListener(myOnClickListener);

    }

    /**
     * Shared click handler that acts only on the right-hand layout's id.
     */
    private OnClickListener myOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_sub_right_layout:
                    // An empty value never toggles, so the description stays shown. A non-empty
                    // value, even "0", swaps which of the bar and the description is visible on
                    // each tap.
                    if (!TextUtils.isEmpty(mBodyData.getSubBodyValue())) {
                        if (mScaleProgressBar.getVisibility() == VISIBLE) {
                            mScaleProgressBar.setVisibility(INVISIBLE);
                            mTvDescription.setVisibility(VISIBLE);
                        } else {
                            mScaleProgressBar.setVisibility(VISIBLE);
                            mTvDescription.setVisibility(INVISIBLE);

                        }
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void setSelectable(boolean mSelectable) {

    }

    @Override
    public void setXSelected(boolean mSelected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {

    }

    @Override
    public void populate(Entry data) {
        // mBodyData must be stored before setData sets the click handler that reads it. A null
        // entry fails in setData.
        mBodyData = (SubBodyData) data;
        setData((SubBodyData) data);
    }

}
