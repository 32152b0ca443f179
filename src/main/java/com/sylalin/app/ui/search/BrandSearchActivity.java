/*
 * Offers a search box, quick links for the newest and hottest listings, and a list of past search
 * words, each of which opens BrandDetailActivity with a type code and a title. Search history is a
 * JSON array of up to 20 strings kept under "historyXML" in the "history" shared preferences.
 * arrayList holds the parsed history and is the same list object the list adapter displays.
 * Because of that, readHistory and saveHistory change what is shown once notifyDataSetChanged
 * runs.
 */
package com.sylalin.app.ui.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.ui.BaseFragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import utan.renyuxian.R;

public class BrandSearchActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Type codes sent as the "type" extra. BrandDetailActivity maps each one to a sort field or,
	 * for SEARCH_PRUDECT, to a keyword query.
	 */
	public static final int LAST_PRUDECT = 1;
	public static final int HOT_PRUDECT = 2;
	public static final int SEARCH_PRUDECT = 3;
	public static final int COMMAND_PRUDECT = 4;
	/**
	 * Maximum number of history entries kept when saving and read when loading.
	 */
	private final int HISTORY_NUM = 20;

	private TextView mTvHotProduct;
	private TextView mTvLastProduct;
	private EditText mEditText;
	private TextView mCancel;
	private ArrayList<String> arrayList;
	private MyAdapter myAdapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_search);
		initView();
	}

	private void initView() {

		mTvHotProduct = (TextView) findViewById(R.id.tv_hot_product);
		mTvHotProduct.setOnClickListener(this);
		mTvLastProduct = (TextView) findViewById(R.id.tv_last_product);
		mTvLastProduct.setOnClickListener(this);
		arrayList = new ArrayList<String>();
		mListView = (ListView) findViewById(R.id.list);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		mEditText = (EditText) findViewById(R.id.search_word);
		mCancel = (TextView) findViewById(R.id.search_cancel);
		mCancel.setOnClickListener(this);
		// The button label follows the box: search text when the box has content, cancel text when
		// it is empty. This matches the choice onClick makes.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(mEditText.getText().toString())) {
					mCancel.setText("搜索");
				} else {
					mCancel.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// With no saved history the default "" fails to parse as JSON, so readHistory logs the
		// error and leaves arrayList empty.
		SharedPreferences sharedPreferences = getSharedPreferences("history", 0);
		String history = sharedPreferences.getString("historyXML", "");
		readHistory(history);
		// Hands the adapter the arrayList reference itself, not a copy, and later history updates
		// rely on this sharing.
		myAdapter.addData(arrayList);

		mListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancel:
			// Emptiness is checked on the raw text, but the trimmed text is sent. Input of only
			// spaces starts a search with an empty title, and saveHistory then records nothing.
			if (!TextUtils.isEmpty(mEditText.getText().toString())) {
				try {
					gotoDetailSearch(SEARCH_PRUDECT, mEditText.getText()
							.toString().trim());
					saveHistory(mEditText.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				finish();
			}
			break;
		case R.id.tv_last_product:
			gotoDetailSearch(LAST_PRUDECT, "最新");
			break;
		case R.id.tv_hot_product:
			gotoDetailSearch(HOT_PRUDECT, "最热");
			break;
		default:
			break;
		}
	}

	private void gotoDetailSearch(int type, String title) {
		Intent intent = new Intent(this, BrandDetailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("key", title);
		startActivity(intent);
	}

	/**
	 * 保存搜索记录
	 */
	private void saveHistory(String word) throws JSONException {
		int num = HISTORY_NUM;
		if (TextUtils.isEmpty(word)) {
			return;
		}
		SharedPreferences sharedPreferences = getSharedPreferences("history", 0);
		String history = sharedPreferences.getString("historyXML", "");
		// Existing history is re-read first so arrayList matches storage. A repeated word is
		// removed, and at 20 entries the oldest is dropped. The new word then goes to the front
		// without growing the list past the limit: saving "a" over [b, a, c] gives [a, b, c].
		if (!TextUtils.isEmpty(history)) {
			readHistory(history);
			if (arrayList.contains(word)) {
				arrayList.remove(word);
			}
			if (arrayList.size() == HISTORY_NUM) {
				arrayList.remove(HISTORY_NUM - 1);
			}
		}
		arrayList.add(0, word);
		JSONArray jsonArray = new JSONArray();
		// The limit of num entries is applied again while serializing.
		for (int i = 0; i < arrayList.size() && i < num; i++) {
			jsonArray.put(arrayList.get(i));
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("historyXML", jsonArray.toString());
		// commit writes to storage before returning.
		editor.commit();
		// Refreshes the list because the adapter displays this same arrayList.
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 读取搜索历史
	 */
	private ArrayList<String> readHistory(String history) {
		int num = HISTORY_NUM;
		try {
			// Clearing first means a parse failure leaves an empty list rather than stale entries.
			// On failure null is returned, and neither caller here uses the return value.
			arrayList.clear();
			JSONArray jsonArray = null;
			jsonArray = new JSONArray(history);
			// optString gives a String for each element, and at most num entries are read.
			for (int i = 0; i < jsonArray.length() && i < num; i++) {
				arrayList.add(jsonArray.optString(i));
			}
			return arrayList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking a history entry runs a keyword search for it without saving it to history
		// again.
		if (myAdapter.getItem(position) != null) {
			gotoDetailSearch(SEARCH_PRUDECT,
					((String) myAdapter.getItem(position)).trim());
		}
	}

	public class MyAdapter extends BaseAdapter {
		private ArrayList<String> data = new ArrayList<String>();

		/**
		 * Replaces the list reference rather than copying it, so the adapter shows later changes
		 * to the caller's list.
		 */
		public void addData(ArrayList<String> datas) {
			data = datas;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A row's views are inflated once, and after that its TextView is found through the
			// tag when the row is recycled.
			if (convertView == null) {
				convertView = LayoutInflater.from(BrandSearchActivity.this)
						.inflate(R.layout.item_bran_search, null);
				viewHolder = new ViewHolder();
				viewHolder.history = (TextView) convertView
						.findViewById(R.id.history_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.history.setText(data.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView history;
		}
	}
}
