/*
 * Shows a list of punch records whose data and list setup come from the host activity. onAttach
 * casts the host to MenuDataCallback and WeightDataCallback. onCreateView inflates the layout and
 * hands the ListView and a record selection listener to the host for setup. onActivityCreated then
 * asks the host to load record data, so loading starts after the list has been handed over. A
 * private conversion turns one PunchRecord into a RecordList by picking one of its three string
 * lists by type.
 */
package com.sylalin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylalin.app.entity.IntentItem;
import com.sylalin.app.entity.RecordList;
import com.sylalin.app.entity.punch.PunchRecord;
import com.sylalin.app.entity.punch.PunchRecordItem;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.widget.SelectionListener;

import java.util.List;

import utan.renyuxian.R;

/**
 * 打卡菜单Fragment
 */
public class PounchClockMenuFragment extends BaseFragment {
	/** fragment的引用 */
	public static PounchClockMenuFragment instance;
	/** 打卡记录列表 */
	private ListView signRecordList;
	/** 数据加载的回调 */
	private MenuDataCallback menuCallback;
	/** 下面列表的回调 */
	private WeightDataCallback listCallback;
	/** 点击打卡记录条目的事件监听 */
	private SelectionListener<IntentItem> recordSelectionListener = new RecordSelectionHandler(this);

	/**
	 * Returns the one static instance, creating it only while the field is still null, so every
	 * later call gets the same object.
	 */
	public static PounchClockMenuFragment getInstance() {
		if (instance == null) {
			instance = new PounchClockMenuFragment();
		}
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement both interfaces; if either cast fails, a new ClassCastException
		// naming the activity is thrown instead.
		try {
			menuCallback = (MenuDataCallback) activity;
			listCallback = (WeightDataCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IDataBack");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pounch_clock_menu, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Fragment创建完成后
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The lifecycle runs onActivityCreated after onCreateView, so the list has already been
		// passed to the host before loadRecordData is called.
		super.onActivityCreated(savedInstanceState);
		// 初始化数据
		menuCallback.loadRecordData();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		bindRecordList(view);
	}

	/**
	 * 绑定数据列表
	 */
	private void bindRecordList(View view) {
		signRecordList = (ListView) view.findViewById(R.id.lv_sign_record);
		// Relies on onAttach having set listCallback; the lifecycle calls onAttach before
		// onCreateView.
		listCallback.setupRecordList(signRecordList, recordSelectionListener);
	}

	/**
	 * 转换为RecordList数据
	 * 
	 * @param punchRecord
	 * @return
	 */
	private RecordList convertRecords(PunchRecord punchRecord) {
		// Type 1, 2 or 3 selects the first, second or third list. Any other type, or a null or
		// empty selected list, returns null, so callers must handle null. For example, type 2 with
		// three strings in getSecondRecords gives a RecordList of three items. punchRecord itself
		// must not be null.
		RecordList result = null;
		if (punchRecord.getType() == 1) {
			if (punchRecord.getFirstRecords() != null && punchRecord.getFirstRecords().size() > 0) {
				result = createRecordList(punchRecord, punchRecord.getFirstRecords());
			}
		} else if (punchRecord.getType() == 2) {
			if (punchRecord.getSecondRecords() != null && punchRecord.getSecondRecords().size() > 0) {
				result = createRecordList(punchRecord, punchRecord.getSecondRecords());
			}
		} else if (punchRecord.getType() == 3) {
			if (punchRecord.getThirdRecords() != null && punchRecord.getThirdRecords().size() > 0) {
				result = createRecordList(punchRecord, punchRecord.getThirdRecords());
			}
		}
		return result;
	}

	/**
	 * 创建打卡记录列表
	 * 
	 * @param punchRecord
	 * @param records
	 * @return
	 */
	private RecordList createRecordList(PunchRecord punchRecord, List<String> records) {
		RecordList result = new RecordList();
		// Each string becomes one item whose content is that string, with title, id, type and date
		// copied from the parent record, so all items in one list share those fields.
		for (String record : records) {
			PunchRecordItem item = new PunchRecordItem();
			item.setContent(record);
			item.setTitle(punchRecord.getTitle());
			item.setId(punchRecord.getId());
			item.setType(punchRecord.getType());
			item.setDate(punchRecord.getDate());
			result.add(item);
		}
		return result;
	}

}
