/*
 * Lists every stored weight record for one day and handles row requests to delete them. The day
 * comes from the record passed in the intent. A background task turns that record's time into a
 * date and reads the day's records from the local database. Then, on the main thread, it sets the
 * date as the title and fills the adapter. A delete goes to the server first, and the local row
 * and the list item are removed only when the server reports success.
 */
package com.sylalin.app.ui.weight;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.WeightManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.weight.ItemWeightList;
import com.sylalin.db.repository.base.WeightRepository;
import com.sylalin.db.repository.function.WeightFunctionRepository;

import database.Weight;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class WeightListAvtivity extends BaseFragmentActivity implements View.OnClickListener, SelectionListener<Entry> {
    private ListView mListView;
    private EntryAdapter mEntryAdapter;
    private TextView mTitleView;
    private String mDate;
    /**
     * Record passed by the caller. It sets the day, and it is shown alone when the database has no
     * records for that day.
     */
    private Weight mBodyData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_list);
        initView();
        mBodyData = (Weight) getIntent().getSerializableExtra("renyuxian.intent.extra.data.weight.bodydata");
        // The record is passed as the task parameter, and the task also reads mBodyData through
        // getBodyDataFromDb.
        new LoadWeightAsyn().execute(mBodyData);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_weight_list);
        mTitleView = (TextView) findViewById(R.id.tv_center);

        findViewById(R.id.rl_back_group).setOnClickListener(this);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(this);
        mListView.setAdapter(mEntryAdapter);
    }


    /**
     * Records are appended to the rows already there. Each is tagged with the ItemWeightList class
     * name so the adapter renders it with that row view, and each Weight is used here as an Entry.
     */
    private void setData(List<Weight> listEntry) {
        for (Entry entry : listEntry) {
            entry.setViewName(ItemWeightList.class.getName());
            mEntryAdapter.add(entry);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    private List<Weight> getBodyDataFromDb(String date) {
        // Runs on the background thread from doInBackground. A null result becomes an empty list,
        // so this method never returns null.
        List<Weight> datas = WeightFunctionRepository.getAllBodyDatasOfDay(date);

        if (datas == null) {
            datas = new ArrayList<>();
        }
        // When the database has nothing for that day, the passed record is shown, if one was
        // passed.
        if (datas.size() == 0 && mBodyData != null) {
            datas.add(mBodyData);
        }
        return datas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_group:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        if (item != null && item.getIntent() != null
                && !TextUtils.isEmpty(item.getIntent().getAction())
                && item.getIntent().getAction().equals("renyuxian.intent.action.delete.weight.record")) {
            // Only the delete action reaches this point. The local row and the list row are
            // removed once the server has deleted the record, so a failed delete keeps both.
            Weight bodyData = (Weight) item;
            deleteWeightRecord(bodyData);
        }

    }

    private void deleteWeightRecord(final Weight bodyData) {
        // The server deletes the record by its weight id, sent as a string.
        WeightManager.deleteRecord(String.valueOf(bodyData.getWeightId()), new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess != RequestListener.REQUEST_SUCCESS) {
                    return;
                }
                // The local row is found again by its server weight id so that it is deleted by
                // its database id; nothing is deleted locally if no local row matches.
                if (bodyData.getWeightId() != null) {
                    Weight localData = WeightFunctionRepository.getWeightByWeightId(bodyData.getWeightId().intValue());
                    if (localData != null) {
                        WeightRepository.deleteWeightWithId(localData.getId());
                    }
                }
                // The list row is removed even when no local row matched.
                mEntryAdapter.remove(bodyData);
                mEntryAdapter.notifyDataSetChanged();
            }
        });
    }

    private class LoadWeightAsyn extends AsyncTask<Weight, Void, List<Weight>> {

        @Override
        protected List<Weight> doInBackground(Weight... params) {

            // Without a passed record or its time, mDate keeps its current value, which is null on
            // the first load, and that value is queried and shown as the title.
            if (params[0] != null && !TextUtils.isEmpty(params[0].getTime())) {
                mDate = DateUtils.formatTime2Date(params[0].getTime());
            }
            return getBodyDataFromDb(mDate);
        }

        @Override
        protected void onPostExecute(List<Weight> result) {
            // the title view may only be touched on the main thread
            mTitleView.setText(mDate);
            setData(result);
        }
    }
}
