/*
 * Lists message groups to share into and returns the one picked to the calling screen. The group
 * query depends on the source page passed in the share extra: a TopicDetailActivity caller gets
 * the topic variant of the query, any other caller the general one. Rows come through
 * EntryAdapter, and this activity itself listens for selections. Choosing a row whose intent has
 * the class-selected action sets it as the result with code FROM_CLASS_LIST and closes; Cancel
 * closes without a result.
 */
package com.sylalin.app.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.tab.square.topic.TopicDetailActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.message.ItemClassView;
import com.sylalin.db.repository.function.GroupFunctionRepository;

import database.Groups;

import java.util.List;

import utan.renyuxian.R;

public class ClassListActvity extends BaseFragmentActivity implements
		View.OnClickListener, SelectionListener<Entry> {
	/**
	 * Passed to setResult as the result code, so callers match on this value.
	 */
	public static final int FROM_CLASS_LIST = 7;
	private int checkboxNum = 0;
	private TextView mTitleView;// 标题
	private TextView selectNum;
	private ListView mLvClass;// 组列表
	private EntryAdapter mEntryAdapter;
	private List<Groups> mListEntry;// 组列表数据
	private String shareFrom;// 请求来源页
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_list);
		// May be null when the caller adds no source extra; initData then falls back to the
		// general group query.
		shareFrom = getIntent().getStringExtra("extra.share.from");

		this.initView();
		initData();
	}

	private void initView() {
		mLvClass = (ListView) findViewById(R.id.lv_class);
		mTitleView = (TextView) findViewById(com.liangfeizc.R.id.title);
		selectNum = (TextView)findViewById(R.id.selectNum);

		// The title string is formatted with an empty argument, so any placeholder in it is left
		// blank.
		mTitleView.setText(String.format(getResources().getString(
				R.string.shareto), ""));
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(this);
		mLvClass.setAdapter(mEntryAdapter);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	private void initData() {
		if (!TextUtils.isEmpty(shareFrom)
				&& shareFrom.equals(TopicDetailActivity.class.getName())) {

			mListEntry = GroupFunctionRepository
					.getAllGroupsByNOTTypeFroTopic(1);
            
		} else {
			mListEntry = GroupFunctionRepository
					.getAllGroupsByNOTType(1);
		}
		setData(mListEntry);
	}

	private void setData(List<Groups> listEntry) {
		// A null or empty query result adds nothing and skips the refresh, leaving the list empty.
		if (listEntry != null && listEntry.size() > 0) {
			for (Groups entry : listEntry) {
				entry.setViewName(ItemClassView.class.getName());
				mEntryAdapter.add(entry);
			}
			mEntryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
		// Rows without an intent, without an action or with another action are ignored, so only
		// class-selected rows end the screen.
		if (item != null && item.getIntent() != null
				&& !TextUtils.isEmpty(item.getIntent().getAction())
				&& item.getIntent().getAction()
						.equals("renyuxian.intent.action.class.selected")) {
			Intent data = new Intent();
			data.putExtra("renyuxian.intent.groups", item);
			setResult(FROM_CLASS_LIST, data);
			finish();
		}
	}

}
