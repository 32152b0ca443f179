/*
 * Fragment showing two body measurements side by side, each as a name and a value with its unit.
 * The ListEntry comes from the fragment arguments, and its first two entries, cast to SubBodyData,
 * fill the left and right columns. onCreateView binds the views before setData writes the text,
 * because setData writes into those views.
 */
package com.sylalin.app.ui.weight;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.widget.SelectionListener;

import utan.renyuxian.R;

public class WeighingMachineFragment extends BaseFragment {
    private TextView mTvLeftSubName;
    private TextView mTvLeftSubValue;
    private TextView mTvRightSubName;
    private TextView mTvRightSubValue;
    private ListEntry mSubBodyListEntry;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.item_weight_machine,container, false);
        // Arguments must be set and carry this key. A missing bundle or an entry list shorter than
        // two makes this line or setData throw.
        mSubBodyListEntry = (ListEntry) getArguments().getSerializable("renyuxian.intent.extra.data.sub.list.data");
        initView(contentView);
        setData();
        return contentView;
    }

    /**
     * Entry 0 fills the left column and entry 1 the right; any further entries are not shown.
     */
    private void setData()  {
        setSubData(mTvLeftSubName, ((SubBodyData)mSubBodyListEntry.getEntries().get(0)).getSubBodyName());
        setSubData(mTvRightSubName, ((SubBodyData) mSubBodyListEntry.getEntries().get(1)).getSubBodyName());
        setSubData(mTvLeftSubValue, ((SubBodyData) mSubBodyListEntry.getEntries().get(0)).getSubBodyValue(),
                ((SubBodyData) mSubBodyListEntry.getEntries().get(0)).getValueCell());
        setSubData(mTvRightSubValue, ((SubBodyData) mSubBodyListEntry.getEntries().get(1)).getSubBodyValue(),
                ((SubBodyData) mSubBodyListEntry.getEntries().get(1)).getValueCell());
    }

    private void initView(View view) {
        mTvLeftSubName = (TextView) view.findViewById(R.id.tv_sub_left_name);
        mTvLeftSubValue = (TextView) view.findViewById(R.id.tv_sub_left_value);
        mTvRightSubName = (TextView) view.findViewById(R.id.tv_sub_right_name);
        mTvRightSubValue = (TextView) view.findViewById(R.id.tv_sub_right_value);
    }


    /**
     * A name equal to that exact comma-joined pair is cut to the text before the comma; any other
     * name is shown as it is. data must not be null.
     */
    private void setSubData(TextView tv, String data) {
        if (data.equals("人鱼线指数,体重")) {
            tv.setText(data.substring(0, data.indexOf(",")));
        } else {
            tv.setText(data);
        }
    }

    private void setSubData(TextView tv, String data, String unit) {
        // An empty or null value becomes a dash placeholder, so the first span still covers
        // visible text.
        data = TextUtils.isEmpty(data) ? "— —" : data;
        String valueString = data + " " + unit;
        SpannableStringBuilder spanString = new SpannableStringBuilder(
                valueString);
        // The value gets the large size, and the rest (the space and the unit) gets the middle
        // size. Example: "62.5" with unit "kg" gives "62.5 kg", with the large size over 0..4 and
        // the middle size over 4..7.
        spanString.setSpan(
                new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                        R.dimen.text_size_better_most_large)), 0, data.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(
                new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                        R.dimen.text_size_middle)), data.length(),
                spanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(spanString);
    }

    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item.getIntent() != null) {

            }
        }
    };

}
