/*
 * Shows the user's favorites in a pull-to-refresh list that loads more from the bottom, and lets
 * the user open link items, view photos or delete items. onCreate builds the list and fetches the
 * first page with a cursor of 0. Pulling at the end fetches older items, using the create time of
 * the last loaded row as the cursor. Row gestures arrive through the selection listener, which
 * dispatches on the action of the intent each entry carries. Deleting goes from a confirm dialog,
 * to a server request, to removing the matching rows from the adapter.
 */
package com.sylalin.app.ui.collection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.FavManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.EntryList;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.CollectionData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.detailphotoview.DetailPhotoViewActvitiy;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.collection.ItemCollectionView;

import utan.renyuxian.R;

/**
 * 我的收藏
 */
@Deprecated
public class MyCollectionActivityText extends BaseFragmentActivity implements
		View.OnClickListener {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private EntryAdapter mEntryAdapter;
	private Handler mHandler = new Handler();
	/**
	 * Rows report gestures by carrying an intent whose action names the gesture, so one listener
	 * handles taps, long presses and photo taps.
	 */
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

		@Override
		public void onSelectionChanged(Entry item, boolean isSelection) {
			if (item != null && item.getIntent() != null) {
				final String action = item.getIntent().getAction();
				if (action.equals("renyuxian.intent.action.favorite.item.click")) {
					if (item instanceof CollectionData) {
						CollectionData message = (CollectionData) item;
						// type 1 is a link collection
						if (message.getType() == 1) {
							SylalinApplication.getInstance().gotoBroswer(
									message.getHtmlData().getUrl(), true);
						}
					}
				} else if (action.equals("renyuxian.intent.action.favorite.item.longclick")) {
					if (item instanceof CollectionData) {
						CollectionData message = (CollectionData) item;
						showDeleteDialog(String.valueOf(message.getMessageId()));
					}
				} else if (action.equals("renyuxian.intent.action.detail.pic")) {
					// The photo viewer gets a one-entry list plus the rect extra that the tapped
					// entry's intent carried under the same key.
					ListEntry listEntry = new ListEntry();
					listEntry.add(item);
					Intent intent = new Intent(MyCollectionActivityText.this,
							DetailPhotoViewActvitiy.class);
					intent.putExtra("renyuxian.intent.extra.detail.pics",
							listEntry);
					Rect rect = (Rect) item
							.getIntent()
							.getParcelableExtra(
									"renyuxian.intent.extra.photos.rect");
					intent.putExtra("renyuxian.intent.extra.photos.rect",
							rect);
					startActivity(intent);
				}
			}
		}
	};
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// only load more when the current page is full
			if (mEntryAdapter.getCount() >= 20) {
				// The cursor is the create time of the last loaded row, and 0 means the list is
				// empty.
				final long lastTime = getLastItem();
				if (lastTime == 0) {
					return;
				}
				getListOfMyFav(lastTime);
			} else {
				// Completion is posted so that it runs after onRefresh has returned.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_collection);
		initView();
		getListOfMyFav(0);
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
		mListView = mPullToRefreshListView.getRefreshableView();
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mListView.setAdapter(mEntryAdapter);

		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	/**
	 * A cursor of 0 loads the first page and replaces the list, while any other value appends an
	 * older page. On an error the toast shows the server's string, or the network_error text when
	 * no data came back. The refresh indicator is completed on success and on error alike.
	 */
	private void getListOfMyFav(final long lastTime) {
		showLoading();
		FavManager.getListOfFav(lastTime, new RequestListener() {

			@Override
			public void onResult(int errorCode, Object data) {
				dismissLoading();
				if (errorCode == 0) {
					if (data != null) {
						// Only the first-page load clears the adapter, so later pages land after
						// the rows already shown.
						if (lastTime == 0) {
							mEntryAdapter.clear();
						}
						ListEntry datas = (ListEntry) data;
						setData(datas);
					}
				} else {
					if (data == null) {
						data = getResources().getString(
								R.string.network_error);

					} else {
						data = (String) data;
					}
					SylalinToast.toastShow((String) data);
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any voice playback is stopped when the screen loses focus.
		AudioUtils.getInstance().stopVoice(null);
	}

	/**
	 * msgId is compared as a string against each row's message id, so the id must be formatted the
	 * same way String.valueOf formats it.
	 */
	private void deleteFav(final String msgId) {
		showLoading();
		FavManager.delFavRequest(msgId, new RequestListener() {

			@Override
			public void onResult(int errorCode, Object data) {
				dismissLoading();
				if (errorCode == 0) {
					if (data != null) {
						EntryList entrylist = mEntryAdapter.getListEntry()
								.getEntries();
						// Walking backwards keeps indices not yet visited valid while rows are
						// removed. Each row is cast to CollectionData, and every row whose id
						// matches is removed.
						int size = entrylist.size() - 1;
						for (int i = size; i >= 0; i--) {
							CollectionData message = (CollectionData) entrylist
									.get(i);
							if (msgId.equals(String.valueOf(message
									.getMessageId()))) {
								message.setViewName(ItemCollectionView.class
										.getName());
								mEntryAdapter.remove(message);
								mEntryAdapter.notifyDataSetChanged();
							}

						}
					}
				} else {
					if (data == null) {
						data = getResources().getString(
								R.string.network_error);

					} else {
						data = (String) data;
					}
					SylalinToast.toastShow((String) data);
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void setData(ListEntry mes) {
		for (Entry entry : mes.getEntries()) {
			// Each entry is tagged with ItemCollectionView's class name as its view name before it
			// is added to the adapter.
			entry.setViewName(ItemCollectionView.class.getName());
			mEntryAdapter.add(entry);
		}
	}

	/**
	 * The dialog cannot be cancelled from outside it, so only OK, which calls deleteFav, or the
	 * cancel button closes it.
	 */
	private void showDeleteDialog(final String msgId) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.renyuxian_tip_title))
				.setMessage(getString(R.string.my_collection_tip_content))
				.setPositiveButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteFav(msgId);
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.bt_quxiao),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		alert.setCancelable(false);
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * The emptiness check reads the entry list's size, but the index comes from getCount(). For
	 * example, with 20 rows this returns the create time of row 19.
	 */
	private long getLastItem() {
		if (mEntryAdapter.getListEntry().getEntries().size() == 0) {
			return 0;
		} else {
			return ((CollectionData) mEntryAdapter.getListEntry().getEntries()
					.get((mEntryAdapter.getCount() - 1))).getCreateTime();
		}

	}

	@Override
	public void onClick(View v) {
		// The left button finishes the activity, and other ids are ignored.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
}
