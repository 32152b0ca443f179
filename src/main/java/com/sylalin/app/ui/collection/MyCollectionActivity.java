/*
 * Lists the user's saved favorites in a list that loads older items when pulled at its bottom.
 * onCreate builds the views and asks FavIml for the first page with a cursor of 0. Results come
 * back through the FavView callbacks: showFav appends them to the list the adapter shares, and
 * starts a link lookup for each one. A link item without page data is filled from the local
 * HtmlData repository or, failing that, from MatchUrlToRyxReuqest, whose parseHtmlCallback stores
 * the result and refreshes the list. A long press asks for confirmation and then deletes the item
 * through FavManager; taps on an item open an image viewer or the browser.
 */
package com.sylalin.app.ui.collection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.FavManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.listviewAdapter.FavListAdapter;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.MatchUrlToRyxModel;
import com.sylalin.app.mvpModel.favModel.FavModel;
import com.sylalin.app.mvpPresenters.MatchUrlToRyxReuqest;
import com.sylalin.app.mvpPresenters.favPresenters.FavIml;
import com.sylalin.app.mvpView.FavView;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.widget.collection.ItemCollectionView;
import com.sylalin.db.repository.function.HtmlDataFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.HtmlData;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class MyCollectionActivity extends BaseFragmentActivity implements
		View.OnClickListener, FavView, AdapterView.OnItemLongClickListener,
		FavListAdapter.OnFavItemClickListener ,MatchUrlToRyxReuqest.ParseHtmlInterface{

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private EntryAdapter mEntryAdapter;
	/**
	 * The same list instance is given to FavListAdapter, so each change here is followed by
	 * notifyDataSetChanged.
	 */
	private List<FavModel> listData;
	private FavListAdapter favListAdapter;
	private long lastTime = 0;
	private FavIml favIml = null;
	private Handler mHandler = new Handler();
	private MatchUrlToRyxReuqest matchUrlToRyx;
	/**
	 * onRefresh is only triggered by pulling at the bottom of the list. Every branch that does not
	 * load more data still ends the refresh indicator, posting the call through the handler so it
	 * runs after onRefresh has returned.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (listData != null) {
				// 只有一整页数据时才继续加载下一页
				if (listData.size() >= 20) {
					long lastTime = getLastItem();
					// A cursor of 0 comes from an empty list, so no request is made.
					if (lastTime == 0) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mPullToRefreshListView.onRefreshComplete();
							}
						});
						return;
					}
					getListOfMyFav(lastTime);
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mPullToRefreshListView.onRefreshComplete();
						}
					});
				}
			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}
		}
	};

	private void matchUrlToRyx(FavModel favModel) {
		// Only type 1 items that have no HtmlData yet are looked up. A cached row is attached at
		// once; otherwise the network result arrives later in parseHtmlCallback.
		if (favModel.getType() == 1 && favModel.getHtmlData() == null) {
			HtmlData csdata = querryHtm(favModel.getContent());
			if (csdata != null) {
				favModel.setHtmlData(csdata);
				L.d("查询数据库" + favModel.getContent());
			} else {
				L.d("网络接口请求" + favModel.getContent());
				matchUrlToRyx.requestMatchUrlToRyx(favModel);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_collection);
		initView();
		// The request helper is created before the first page is asked for, because showFav calls
		// it for each item it receives.
		matchUrlToRyx = new MatchUrlToRyxReuqest(this);
		getListOfMyFav(lastTime);
	}

	@Override
	public void parseHtmlCallback(MatchUrlToRyxModel matchUrlToRyxModel, FavModel csUrl) {
		// Only a "success" reply with content is used. It is saved to the repository so that later
		// lookups for the same URL hit the cache, and it is attached to the same FavModel that
		// listData holds, so the refresh shows it.
		if (matchUrlToRyxModel != null) {
			if ("success".equals(matchUrlToRyxModel.getType())) {
				if (matchUrlToRyxModel.getContent() != null) {
						HtmlData data = new HtmlData();
						data.setUrl(matchUrlToRyxModel.getContent().getUrl());
						data.setContent(matchUrlToRyxModel.getContent()
								.getIntro());
						data.setTitle(matchUrlToRyxModel.getContent()
								.getTitle());
						data.setImageUrl(matchUrlToRyxModel.getContent()
								.getPicurl());
						HtmlDataFunctionRepository.insertHtmldata(data);
						csUrl.setHtmlData(data);
					L.d("请求数据成功了"+data.getContent());
					favListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private HtmlData querryHtm(String url) {
		HtmlData htmlData = HtmlDataFunctionRepository.getHtmlDataByUrl(url);
		return htmlData;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (listData != null) {
			// The list position is one ahead of the index in listData; deleteFav uses the same
			// offset when it removes the item.
			FavModel favModel = listData.get(position - 1);
			showDeleteDialog(favModel.getMsgId() + "", position);
		}
		return true;
	}

	@Override
	public void onFavItemClick(Object favModel, String type) {
		// "ivImg" and "replyImg" carry an image URL string, while "url" carries the FavModel whose
		// content is the link to open.
		if (favModel != null) {
			if ("ivImg".equals(type)) {
				if (favModel instanceof String) {
					lookLargeImg((String) favModel);
				}
			} else if ("replyImg".equals(type)) {
				if (favModel instanceof String) {
					lookLargeImg((String) favModel);
				}
			} else if ("url".equals(type)) {
				if(favModel instanceof FavModel){
				SylalinApplication.getInstance().gotoBroswer(
						((FavModel) favModel).getContent(), false);
				}
			}
		}
	}

	private void lookLargeImg(String url) {
		// The single URL is wrapped in a one-item list and opened at position 0 in the photo
		// viewer.
		ListEntry imageList = new ListEntry();
		ImageData img = new ImageData();
		img.setImagePath(url);
		imageList.add(img);
		Intent detailPhotoIntent = new Intent(this,
				CirclePhotoViewActvitiy.class);
		detailPhotoIntent.putExtra("position", 0);
		detailPhotoIntent.putExtra("renyuxian.intent.extra.detail.pics", imageList);
		detailPhotoIntent.putExtra("renyuxian.intent.extra.photos.rect", "");
		startActivity(detailPhotoIntent);
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message_list);
		// Pulling from the end is the only way to load more pages, which onRefreshListener
		// handles.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
		mListView = mPullToRefreshListView.getRefreshableView();
		listData = new ArrayList<FavModel>();
		favListAdapter = new FavListAdapter(this, listData);
		favListAdapter.setListener(this);
		mListView.setAdapter(favListAdapter);
		mListView.setOnItemLongClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	private void getListOfMyFav(long lastTime) {
		// The presenter is created once on first use and reused for every later page.
		if (favIml == null) {
			favIml = new FavIml(this);
		}
		favIml.getFavRequest(String.valueOf(lastTime));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any voice clip that is playing is stopped when the screen leaves the foreground.
		AudioUtils.getInstance().stopVoice(null);
	}

	private void deleteFav(final String msgId, final int position) {
		showLoading();
		FavManager.delFavRequest(msgId, new RequestListener() {

			@Override
			public void onResult(int code, Object data) {
				dismissLoading();
				// Code 0 is success, and the item is removed only if data came back. The position
				// is the one captured when the dialog opened. Any other code shows a toast, and in
				// both cases the refresh indicator is ended.
				if (code == 0) {
					if (data != null) {
						listData.remove(position - 1);
						favListAdapter.notifyDataSetChanged();
					}
				} else {
					SylalinToast.toastShow("删除失败");
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void setData(ListEntry messages) {
		for (Entry e : messages.getEntries()) {
			e.setViewName(ItemCollectionView.class.getName());
			mEntryAdapter.add(e);
		}
	}

	private void showDeleteDialog(final String msgId, final int position) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.renyuxian_tip_title))
				.setMessage(getString(R.string.my_collection_tip_content))
				.setPositiveButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteFav(msgId, position);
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
		alert.create().show();
	}

	private long getLastItem() {
		// The paging cursor is the createTime of the last loaded item, or 0 when nothing is
		// loaded, which onRefresh treats as nothing to page from.
		if (listData != null && listData.size() == 0)
			return 0;
		else
			return listData.get(listData.size() - 1).getCreateTime();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	@Override
	public void showFav(List<FavModel> list) {
		if (list != null) {
			// New pages are appended after what is already shown, so older favorites extend the
			// bottom of the list.
			listData.addAll(list);
			favListAdapter.notifyDataSetChanged();
			for (FavModel favModel : list) {
				matchUrlToRyx(favModel);
			}
		}
	}

	@Override
	public void showLoading(String string) {
		showLoading();
	}

	@Override
	public void hideLoading() {
		// This only ends the pull-to-refresh indicator; the loading dialog opened in deleteFav is
		// closed in its own callback.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void showError(String err) {
		// An empty or null message falls back to a generic failure toast.
		if (TextUtils.isEmpty(err))
			SylalinToast.toastShow("请求失败");
		else
			SylalinToast.toastShow(err);
	}

	@Override
	public void showException(String string) {

	}

	@Override
	public void showNetError() {
		SylalinToast.toastShow(R.string.network_error);
	}


}
