/*
 * Lists the user's sports and offers a row that opens sport creation. onCreateView inflates the
 * layout, builds the adapter and an empty sportList in initViews, then fills sportList from a file
 * holding one JSON object per line. onActivityCreated later copies those records into the adapter.
 * initViews must run before loadSportsFromFile, because it creates the list that the loader
 * appends to.
 */
package com.sylalin.app.daka.display.fragment.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylalin.app.adapter.ChatMessageAdapter;
import com.sylalin.app.daka.display.fragment.base.SubSportFragment;
import com.sylalin.app.daka.display.fragment.sport.CreateSportActivity;
import com.sylalin.app.data.AppPrefs;
import com.sylalin.app.entity.ChatItem;
import com.sylalin.app.entity.ChatItemList;
import com.sylalin.app.entity.sport.SportRecord;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.daka.ItemAllSportListview;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class TabAllFragment extends SubSportFragment implements
		View.OnClickListener {
	/**
	 * Recreated empty in initViews, filled by loadSportsFromFile and read by refreshList.
	 */
	private ChatItemList sportList;
	private MyListView listView;
	private ChatMessageAdapter adapter;
	private RelativeLayout createSportLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_tab_all, null, false);
		initViews(rootView);

		loadSportsFromFile();
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the list loaded from the file is already in place when
		// the adapter is filled.
		refreshList();
	}

	private void refreshList() {
		// Clearing first keeps items from appearing twice if the list is refreshed again.
		adapter.clear();
		if (sportList.getItems().size() > 0) {
			for (ChatItem item : sportList.getItems()) {
				item.setViewName(ItemAllSportListview.class.getName());
				adapter.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews(View root) {
		sportList = new ChatItemList();
		listView = (MyListView) root.findViewById(R.id.lv_more_sport);
		createSportLayout = (RelativeLayout) root
				.findViewById(R.id.rl_create_sport);
		createSportLayout.setOnClickListener(this);
		adapter = new ChatMessageAdapter(getActivity());
		adapter.setSelectionListener(selectionListener);
		listView.setAdapter(adapter);
	}

	private void loadSportsFromFile() {
		String path = AppPrefs.getUserProfile(getActivity())
				.getSportListPath();
		// An empty or missing path leaves sportList empty, so the list shows nothing.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// 将字节流准换为字符输入流
				BufferedReader br = new BufferedReader(
						new InputStreamReader(fis));
				String s = null;
				// Each line must be a complete JSON object. Missing keys fall back to the opt
				// defaults: an absent default_time becomes "0" and an absent userSportId becomes
				// 0.
				while ((s = br.readLine()) != null) {
					SportRecord sport = new SportRecord();
					JSONObject obj = new JSONObject(s);
					sport.setSportId(obj.optString("sportId"));
					sport.setName(obj
							.optString("name"));
					sport.setDefaultTime(String.valueOf(obj.optInt("default_time")));
					sport.setDefaultCaloric(obj.optString("default_caloric"));
					sport.setUserSportId(obj.optInt("userSportId"));
					sport.setState(0);
					sportList.add(sport);
				}

			} catch (FileNotFoundException e) {
				// The catches sit outside the loop, so one malformed line stops reading, and only
				// the sports parsed before it are kept.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_create_sport:
			openCreateSport();
			break;

		default:
			break;
		}
	}

	private void openCreateSport() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CreateSportActivity.class);
		// groupId is inherited from SubSportFragment.
		intent.putExtra("groupid", groupId);
		startActivity(intent);
	}

	/**
	 * Field initializers run at construction, so this listener already exists when initViews hands
	 * it to the adapter.
	 */
	private SelectionListener<ChatItem> selectionListener = new SportSelectionListener(this);
}
