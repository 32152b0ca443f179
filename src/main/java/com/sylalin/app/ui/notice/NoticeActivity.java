/*
 * Shows a group's unread notices in a list and acts on taps on them. onCreate wires the list to an
 * EntryAdapter, reads the group id from the launching intent, fills the list from the local
 * repository, and then asks NoticeManager for the server list. A non-empty server result only
 * triggers a second local read. Taps go through mSelectionListener, which either opens a photo
 * viewer or returns the notice's day to the caller. The clear button empties both the adapter and
 * the repository.
 */
package com.sylalin.app.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.NoticeManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.detailphotoview.DetailPhotoViewActvitiy;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.notice.ItemNoticeView;
import com.sylalin.db.repository.base.NoticeRepository;
import com.sylalin.db.repository.function.NoticeFunctionRepository;

import database.Message;
import database.Notice;

import java.util.List;

import utan.renyuxian.R;

public class NoticeActivity extends BaseFragmentActivity implements OnClickListener {
	private ListView mNoticeListView;
	private EntryAdapter mEntryAdapter;
	/**
	 * Dispatches on the tapped entry's intent action; entries without an intent, or with any other
	 * action, are ignored. Both branches cast the entry to Notice, so only Notice entries may
	 * carry these two actions.
	 */
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (item != null) {
				if (item.getIntent() != null) {
					String action = item.getIntent().getAction();
					if (action.equals("renyuxian.intent.action.sign.select.daka.photo")) {
						Notice daka = (Notice) item;
						// Wraps the notice's target picture and target id in a single Message of
						// type 23 flagged as daka, so the photo viewer gets a one-item ListEntry
						// under its pics extra.
						Message msg = new Message();
						msg.setSignUrl(daka.getTargetPic());
						msg.setMessageId((long) daka.getTargetId().intValue());
						msg.setMsgType(23);
						msg.setIsDaka(true);
						ListEntry listEntry = new ListEntry();
						listEntry.add(msg);
						Intent intent = new Intent(NoticeActivity.this, DetailPhotoViewActvitiy.class);
						intent.putExtra("renyuxian.intent.extra.detail.pics", listEntry);
						startActivity(intent);
						// The notice is deleted from storage only when the selection flag is set;
						// the visible list is not refreshed here.
						if (selected) {
							NoticeRepository.deleteNoticeWithId(daka.getId());
						}
					} else if (action.equals("renyuxian.intent.action.sign.select.daka.setting.carl")) {
						Notice daka = (Notice) item;
						if (selected) {
							NoticeRepository.deleteNoticeWithId(daka.getId());
						}
						String dayTime = daka.getDay();
						// Reuses the launching intent as the result, adding the notice's day under
						// dayTime, and finishes so the caller receives it with RESULT_OK.
						Intent intent = getIntent();
						intent.putExtra("dayTime", dayTime);
						NoticeActivity.this.setResult(RESULT_OK, intent);
						NoticeActivity.this.finish();
					}
				}
			}
		}
	};

	private long groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initView();
		// groupId must be set before the two loads below, since both query unread notices by it;
		// initView runs first because the loads fill mEntryAdapter.
		groupId = getIntent().getExtras().getLong("renyuxian.intent.extra.chatroom.groupid");
		getNoticeListBySqlite();
		getNoticeListRequest();
	}

	private void initView() {
		findViewById(R.id.rl_back_group).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		mNoticeListView = (ListView) findViewById(R.id.lv_notices);
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mNoticeListView.setAdapter(mEntryAdapter);
	}

	/**
	 * Replaces the whole adapter contents, tagging each notice with ItemNoticeView's class name as
	 * its view name before adding it.
	 */
	private void setNotice(List<Notice> listEntry) {
		mEntryAdapter.clear();
		for (Notice entry : listEntry) {
			entry.setViewName(ItemNoticeView.class.getName());
			mEntryAdapter.add(entry);
		}
		mEntryAdapter.notifyDataSetChanged();
	}

	private void setData(ListEntry listEntry) {
		// The server list acts only as a signal: when it has at least one entry, the unread
		// notices for groupId are re-read from the repository and shown. A null or empty result
		// leaves the list as it is.
		if (listEntry != null && listEntry.getEntries().size() > 0) {
			List<Notice> notices = NoticeFunctionRepository.getUnReadNoticesByGroupId(groupId);
			setNotice(notices);
		}
	}

	private void getNoticeListBySqlite() {
		List<Notice> listEntry = NoticeFunctionRepository.getUnReadNoticesByGroupId(groupId);
		// A null or empty local result leaves the adapter untouched rather than clearing it.
		if (listEntry != null && listEntry.size() > 0) {
			setNotice(listEntry);
		}
	}

	private void getNoticeListRequest() {
		NoticeManager.getNoticeListRequest(new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if (data != null && data instanceof ListEntry) {
						setData((ListEntry) data);
					}
				} else {
					// On failure the data is cast to a String message and shown as a toast.
					SylalinToast.toastShow((String) data);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_group:
			finish();
			break;
		case R.id.tv_clear:
			// Empties the view first, then calls the repository's clearNotice to remove the stored
			// notices.
			mEntryAdapter.clear();
			mEntryAdapter.notifyDataSetChanged();
			NoticeRepository.clearNotice();
			break;
		default:
			break;
		}
	}
}
