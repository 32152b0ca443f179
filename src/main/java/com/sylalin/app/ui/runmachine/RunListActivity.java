/*
 * Lists a user's runs a page of 20 at a time, with the first run of the first page in a separate
 * header item and the rest in a RecyclerView inside a pull-to-refresh scroll view. getPrvRunRecord
 * requests a page at an offset derived from what is already shown. setData then splits off the
 * header run on the first page, saves and reports any run already stored locally, and hands the
 * rest to the adapter. Pulling from the bottom loads the next page, while the refresh button
 * resets the header state and adapter before reloading. The activity is also the selection
 * listener for the header item and the share dialog, and routes their intent actions to the
 * dialog, to sharing or to reporting the header run.
 */
package com.sylalin.app.ui.runmachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.activity.MipCaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.controller.ThirdInterfaceManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.search.recycleadapter.FullyLinearLayoutManager;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.adapter.RunSportAdapter;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.sport.ItemRunFirstSport;
import com.sylalin.db.repository.function.RunMachineFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import database.RunSportData;

import java.util.List;

import utan.renyuxian.R;

public class RunListActivity extends BaseFragmentActivity implements View.OnClickListener,SelectionListener<Entry> {

	private RecyclerView mListView;
	private Button mBtnRefresh;
	private TextView mNoDataTip;
	private RunSportAdapter mSportAdapter;
	/**
	 * Built on the first share request and reused afterwards.
	 */
	private CustomDialog mShareDialog;
	/**
	 * Kept so onActivityResult can pass the weibo authorization result back to it; share hands the
	 * same instance to ShareHelper.
	 */
	private SsoHandler mSsoHandler;
	private ImageView ivscanmachine;
	private RelativeLayout rlbackgroup;
	private XButton btnleft;
	private ScrollView mScrollView;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private ItemRunFirstSport mFirstSport;
	/**
	 * Null until the first non-empty page arrives, so it also marks whether the first page has
	 * been handled; the refresh button sets it back to null.
	 */
	private RunSportData mFirstRunSportData; 
	/**
	 * Set from the first run of the first loaded page.
	 */
	private long lastSportId = 0;
	/**
	 * Page size sent with each request, not a page index.
	 */
	private int pageNum = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_list);
		mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.app.example/oauth/weibo/successcallback/", ""));
		ivscanmachine = (ImageView) findViewById(R.id.btn_scan);
		rlbackgroup = (RelativeLayout) findViewById(R.id.rl_back_group);
		btnleft = (XButton) findViewById(R.id.btn_left);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ptf_list);
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mListView = (RecyclerView) findViewById(R.id.sport_list);
		mFirstSport = (ItemRunFirstSport) findViewById(R.id.frist_run_item);
		rlbackgroup.setOnClickListener(this);
		btnleft.setOnClickListener(this);
		ivscanmachine.setOnClickListener(this);
		mBtnRefresh = (Button) findViewById(R.id.iv_refresh);
		mNoDataTip = (TextView) findViewById(R.id.tv_nodata_tip);
		mBtnRefresh.setOnClickListener(this);
		// Drawable alpha runs from 0 to 255, so 50 leaves the list background faint; setData drops
		// it to 0 when the first page is empty.
		mListView.getBackground().setAlpha(50);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Only a pull at the footer loads more, which matches the PULL_FROM_END mode set
				// below.
				if(refreshView.isFooterShown()){
					getPrvRunRecord();
				}
			}
		});
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
		mListView.setLayoutManager(manager);
		mSportAdapter = new RunSportAdapter();
		mListView.setAdapter(mSportAdapter);
		// The loading state is dismissed in the request callback whatever the outcome.
		showLoading();
		getPrvRunRecord();
	}

    private void setData(List<RunSportData> datas) {
    	// An empty later page leaves the runs already loaded in place.
    	if (datas.size() <= 0 && mFirstRunSportData != null) {
    		return;
    	}
    	// An empty first page hides the whole list.
    	if (datas.size() <= 0) {
    		mPullToRefreshScrollView.setVisibility(View.GONE);
    		mNoDataTip.setVisibility(View.VISIBLE);
    		mListView.getBackground().setAlpha(0);
    		
    	} else {
    		mPullToRefreshScrollView.setVisibility(View.VISIBLE);
    		mNoDataTip.setVisibility(View.GONE);
    		mFirstSport.setSelectionListener(this);
    		// On the first page, element 0 goes to the header item and is then removed, so the
    		// adapter holds only the rest; this mutates the list passed in.
    		if (mFirstRunSportData == null) {
    			mFirstSport.populate(datas.get(0));
    			mFirstRunSportData = datas.get(0);
    			lastSportId = datas.get(0).getSportId();
    			mFirstSport.setVisibility(View.VISIBLE);
    			datas.remove(0);
    		}
    		// Only the runs left for the adapter are checked against the local store; the header
    		// run was removed above and is never passed to compareToDb.
    		for (RunSportData sportData : datas) {
    			compareToDb(sportData);
    		}
    		// Later pages go into the same adapter, which only the refresh button replaces.
    		mSportAdapter.addItemValue(datas);
    		mSportAdapter.notifyDataSetChanged();
    	}
    }

    private void getPrvRunRecord() {
    	// The offset counts adapter rows plus the header run; for example, after a first page
    	// of 20 runs the adapter holds 19 and the next request starts at 20.
    	ThirdInterfaceManager.getPrvRunRecordRequest(pageNum, mSportAdapter.getItemCount() + (mFirstRunSportData != null ? 1 : 0),new RequestListener() {
    		@Override
    		public void onResult(int isSuccess, Object data) {
    			// Dismissed first, so neither a failure nor an empty page leaves the loading state
    			// showing.
    			dismissLoading();
    			if (isSuccess == RequestListener.REQUEST_SUCCESS) {
    				// On success the data is cast straight to a list of RunSportData.
    				setData((List<RunSportData>) data);
    			} else {
    				SylalinToast.toastShow("获取失败");
    				// Any failure hides the list, even when earlier pages are already on screen.
    				mPullToRefreshScrollView.setVisibility(View.GONE);
    	    		mNoDataTip.setVisibility(View.VISIBLE);
    			}
    			// Ends the pull gesture in every outcome.
    			mPullToRefreshScrollView.onRefreshComplete();
    		}
    	});
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_group:
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_refresh:
			// With the header run cleared and a new empty adapter, the offset is 0 + 0 = 0, and
			// the response is handled as a first page again.
			mFirstRunSportData = null;
			mSportAdapter = new RunSportAdapter();
			mListView.setAdapter(mSportAdapter);
			showLoading();
			getPrvRunRecord();
			break;
		case R.id.btn_scan:
			Intent intent = new Intent(RunListActivity.this,
					MipCaptureActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs with no local record are left alone. Runs already stored are overwritten with the
	 * fetched copy and then reported through setDevRunSportDaka.
	 */
	private void compareToDb(RunSportData sportData) {
		boolean isExist = RunMachineFunctionRepository.getRunSport(sportData.getSportId()) != null; 
		if (isExist) {
			RunMachineFunctionRepository.insertOrupdate(sportData);
			setDevRunSportDaka(sportData);
		}
	}

	/**
	 * Receives events from both the header item and the share dialog and dispatches on the intent
	 * action; a null intent or an empty or unlisted action does nothing.
	 */
	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
		if (item != null && item.getIntent() != null && !TextUtils.isEmpty(item.getIntent().getAction())) {
			String action = item.getIntent().getAction();
			switch (action) {
			case "com.sylalin.app.intent.action.dialog.close":
				dismissShareDiog();
				break;
			case "renyuxian.intent.action.message.daka.share":
				// Only a RunSportData item may send this action, otherwise the cast throws
				// ClassCastException.
				showShareDialog((RunSportData) item);
				break;
			case "com.sylalin.app.intent.action.share.weibo":
			case "com.sylalin.app.intent.action.share.weixin_friend":
			case "com.sylalin.app.intent.action.share.weixin":
				dismissShareDiog();
				// The share text is always built from the header run, whichever item opened the
				// dialog.
				share(action);
				break;
			case "com.sylalin.app.intent.action.share.product":
				dismissShareDiog();
				if (mFirstRunSportData != null) {
					// The header run is marked with type 2 and share flag 2 before it is reported.
					mFirstRunSportData.setType(2);
					mFirstRunSportData.setIsShare(2);
					setDevRunSportDaka(mFirstRunSportData);
				}
				break;
			}
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the SSO handler, while the base class receives every
        // result.
        if (mSsoHandler != null) {
            if (resultCode == Activity.RESULT_OK) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	private void showShareDialog(RunSportData sportData) {
		// Only the first call builds the dialog, so the run in its intent extra stays the one
		// passed that time; later calls just show it again.
		if (null == mShareDialog) {
			mShareDialog = new CustomDialog(this, new DialogShare(this));
			mShareDialog.setSelectionListener(this);
			ListEntry mListEntry = ShareManager.getShareList("PRODUCT_BROSWER_SHARE");
			com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
			intent.putExtra("com.sylalin.app.intent.extra.runsport", sportData);
			mListEntry.setIntent(intent);
			mShareDialog.populate(mListEntry);
		}
		mShareDialog.show();
	}
	
	private void dismissShareDiog() {
		// Does nothing when the dialog was never built or is already hidden.
		if (mShareDialog != null && mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		}
	}
	
    private void share(String shareType) {
    	// Nothing is shared until the first page has set the header run.
    	if (mFirstRunSportData != null) {
    		ShareParams shareContent = new ShareParams();
    		shareContent.setTitle(PsPushUserData.getUser().getRealName()+"今日在人鱼线开跑 挥汗"+mFirstRunSportData.getDistance()+" 公里！快去给TA点赞!");
    		shareContent.setDrawableId(R.drawable.icon_machine_run_zan);
    		shareContent.setUrl("http://run.app.example/run?runid="+mFirstRunSportData.getSportId());
    		shareContent.setContent("消耗:"+mFirstRunSportData.getCal()+"cal，配速:"+StringUtils.transfer2Time(mFirstRunSportData.getSpeed()));
    		if (shareType.equals("com.sylalin.app.intent.action.share.weibo")) {
    			// For the weibo action the title is put in front of the content, so one text
    			// carries both.
    			shareContent.setContent(shareContent.getTitle()+shareContent.getContent());
    		}
    		shareContent.setWhichShare(shareType);
    		shareContent.setMode(5);
    		ShareHelper.share(this, shareContent, mSsoHandler);
    	}
    }

	private void setDevRunSportDaka(RunSportData sportDaka) {
		DakaManager.setDevRunDakaDetail(sportDaka, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				// Any String payload is logged and shown as a toast, whether the request succeeded
				// or not; other results are ignored.
				if (data != null && data instanceof String) {
					 Logger.e("setDevRunSportDaka: "+(String)data);
					 SylalinToast.toastShow((String)data);
				}
			}
		});
	}
}
