/*
 * Shows a list of recommended entries that is loaded once when the screen is created. onCreate
 * builds the list view and adapter first, then getListOfRecommend sends the request. Its callback
 * posts all view work through mHandler, and setData appends each returned entry to the adapter.
 * Tapping a RecommendData entry whose intent carries the recommend-URL action opens its link in
 * the browser.
 */
package com.sylalin.app.ui.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RecommendManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.recommend.RecommendData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.recommend.ItemRecommend;

import utan.renyuxian.R;

public class RecommendActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private EntryAdapter mEntryAdapter;
	/**
	 * Bound to the thread that constructs the activity, so the request callback sends every view
	 * change through it instead of touching views itself.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		initView();
		getListOfRecommend();
	}
	
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_list);
		// Pulling is switched off, so the widget acts as a plain list, but onRefreshComplete is
		// still called after each request.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullToRefreshListView.getRefreshableView();
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mListView.setAdapter(mEntryAdapter);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}
	
	private void getListOfRecommend() {
		RecommendManager.getApplyOfRecommend(new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				// A success with null data changes nothing, and a failure shows a toast only when
				// data is a String message.
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if (data != null) {
						mHandler.post(new Runnable() {
                            public void run() {
                            	ListEntry datas = (ListEntry) data;
                            	setData(datas);
                            }
                        });
					}
				} else {
					if (data instanceof String) {
						mHandler.post(new Runnable() {
	                        public void run() {
	                            SylalinToast.toastShow((String) data);
	                        }
	                    });
					}
				}
				// Posted on success and failure alike, after any data or toast runnable posted
				// above.
				mHandler.post(new Runnable() {
                    public void run() {
                    	mPullToRefreshListView.onRefreshComplete();
                    }
                });
			}
		});
	}
	
	/**
	 * Entries are appended to what the adapter already holds rather than replacing it. Each one
	 * gets the ItemRecommend view name so the adapter builds that item view, and the list is
	 * redrawn once after the loop.
	 */
	private void setData(ListEntry listEntry) {
		if (listEntry != null) {
			for (Entry entry : listEntry.getEntries()) {
				entry.setViewName(ItemRecommend.class.getName());
				mEntryAdapter.add(entry);
			}
			mEntryAdapter.notifyDataSetChanged();
		}

	}
	
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            // Every other selection is ignored, including any entry that is not a RecommendData or
            // carries a different action.
            if (item != null && item.getIntent() != null) {
                if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.app.recommend.url")) {
                    if (item instanceof RecommendData) {
                        RecommendData recommend = (RecommendData) item;
                        SylalinApplication.getInstance().gotoBroswer(recommend.getLink());
                    }
                }
            }

        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
