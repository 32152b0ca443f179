/*
 * Builds a report from the newest stored weight. showReport reads the weight and writes the
 * summary line. It then has WeightUtils split the body values into groups, using the scale profile
 * from scaleUser and the parsed dictionary file. Each group becomes one HealthReportData row with
 * the title and icon at the same index, so TITLES and ICONS must follow that grouping in order and
 * count. With no weight stored, only the empty text is shown.
 */
package com.sylalin.app.ui.weight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.weight.HealthReportData;
import com.sylalin.app.data.weight.SubBodyData;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.data.WeightUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.weight.ItemHealthReportView;
import com.sylalin.db.repository.function.SaidUserFunctionRepository;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.SaidUser;
import database.User;
import database.Weight;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * The health report of the newest weighing (opened from the scale screen): the body values in the
 * five groups the scale screen pages through, each value with its explanation.
 */
public class HealthReportActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** Titles and icons of the five groups, in getSubBodyListEntry's order. */
    private static final int[] TITLES = {R.string.health_report_shape, R.string.health_report_fat,
            R.string.health_report_water, R.string.health_report_metabolism, R.string.health_report_bmi};
    /**
     * Has the same length as TITLES. A group index beyond these arrays would fail, so
     * getSubBodyListEntry must return at most five groups.
     */
    private static final int[] ICONS = {R.drawable.graphic_weight_btn, R.drawable.graphic_infat_btn,
            R.drawable.graphic_water_btn, R.drawable.graphic_muscle_btn, R.drawable.graphic_bmi_btn};

    private EntryAdapter mEntryAdapter;
    private TextView mTvSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_report);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvSummary = (TextView) findViewById(R.id.tv_report_summary);
        ListView listView = (ListView) findViewById(R.id.lv_health_report);
        mEntryAdapter = new EntryAdapter(this);
        listView.setAdapter(mEntryAdapter);
        showReport();
    }

    private void showReport() {
        Weight weight = WeightFunctionRepository.getNewWeightByWeightIdDesc();
        // No weighing is stored yet, so the list stays empty.
        if (weight == null) {
            mTvSummary.setText(R.string.health_report_empty);
            return;
        }
        // Weighings without body values carry an empty index (RyfitBluetoothHelper sets ""), and
        // those show "--".
        mTvSummary.setText(getString(R.string.health_report_summary, weight.getTime(),
                TextUtils.isEmpty(weight.getRyfitIndex()) ? "--" : weight.getRyfitIndex()));
        // The dictionary file is parsed again each time the screen opens.
        ListEntry groups = WeightUtils.getSubBodyListEntry(this, scaleUser(), weight,
                WeightUtils.parseSubBodys("subbodys_dicts.xml"));
        // Each group is itself a ListEntry whose entries are SubBodyData. They are copied into a
        // typed list for HealthReportData.
        for (int i = 0; i < groups.getEntries().size(); i++) {
            List<SubBodyData> values = new ArrayList<SubBodyData>();
            for (Entry entry : ((ListEntry) groups.getEntries().get(i)).getEntries()) {
                values.add((SubBodyData) entry);
            }
            HealthReportData report = new HealthReportData();
            // The loop index i links each group to its title and icon.
            report.setHealthTitle(getString(TITLES[i]));
            report.setResId(ICONS[i]);
            report.setSubBodyDatas(values);
            report.setViewName(ItemHealthReportView.class.getName());
            mEntryAdapter.add(report);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    /** The profile the standards are computed for: the one last used on the scale, else the user's. */
    private SaidUser scaleUser() {
        // This profile is the one RyfitBluetoothHelper.selectScaleUser stores before a weighing.
        SaidUser saidUser = SaidUserFunctionRepository.getLastScalesUser();
        if (saidUser == null) {
            User user = PsPushUserData.getUser();
            saidUser = new SaidUser();
            // Age and height are set only when both birthday and height are known; otherwise both
            // stay unset.
            if (!TextUtils.isEmpty(user.getBirthday()) && !TextUtils.isEmpty(user.getHeight())) {
                saidUser.setAge(String.valueOf(DateUtils.getBirthday2Age(user.getBirthday())));
                saidUser.setHeight(user.getHeight());
            }
            // Same sex code as RyfitBluetoothHelper: a null or 0 sex gives "00", and any other
            // value (for example 1) gives "01".
            saidUser.setSex(user.getSex() != null && user.getSex().intValue() != 0 ? "01" : "00");
        }
        return saidUser;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
