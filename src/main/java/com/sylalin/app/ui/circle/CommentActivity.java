/*
 * Shows the comments of one circle item passed in the launching intent, loads them in pages, posts
 * new ones and returns the newest three when the user leaves. onCreate reads the CircleData,
 * initView builds the list with a load-more header, and initData asks for the first page with
 * comment id 0. Every page goes through setData, which prepends entries and shows or hides the
 * header from the server's total. Tapping the header requests the next page using the id of the
 * topmost comment. Sending URL-encodes the text, and on success doComment appends a locally built
 * comment.
 */
package com.sylalin.app.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.RyQuanManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.EntryList;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.CircleComment;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.CircleVoComment;
import com.sylalin.app.model.DataCacheUtils;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.system.SoftInputUtils;
import com.sylalin.app.widget.EmojiPager;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.comment.ItemComment;

import database.User;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.net.URLEncoder;

import utan.renyuxian.R;

public class CommentActivity extends BaseFragmentActivity implements
		View.OnClickListener, TextWatcher, View.OnTouchListener,
		SelectionListener<Entry> {

	private View mHeadView;
	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	private SmoothProgressBar mPbRefresh;

	private Button mBtnBack;
	private Button mBtnEmoji;
	private Button mBtnSend;
	private EditText mContentEdit;
	private EditText mInputEditText;

	private EmojiPager mEmojiPager;

	private EntryAdapter mEntryAdapter;
	private CircleData mCircleData;

	/**
	 * Total comment count from the last page response; setData compares it with the adapter size
	 * to decide the header.
	 */
	private int mAllCommentNum;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from
	 * request callbacks update views on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set when a send starts and cleared on any result, so send taps made in between are ignored.
	 */
	private boolean mIsCommenting = false;
	private boolean mIsSoftOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		if (getIntent().getExtras() != null) {
			mCircleData = (CircleData) getIntent()
					.getExtras()
					.getSerializable(
							"renyuxian.intent.extra.ryquan.comment.data");
		}
		initView();
		initData();
	}

	private void initData() {
		getCommentList(mCircleData, 0);
	}

	/**
	 * Feeds a page cached under the key "comment" through setData; does nothing when the cache is
	 * empty.
	 */
	private void getCommentCache() {
		ListEntry mListEntry = (ListEntry) DataCacheUtils.loadCache(this,
				"comment");
		if (mListEntry != null) {
			setData(mListEntry);
		}
	}

	/**
	 * commentId 0 asks for the first page; later calls pass the id of the comment at the top of
	 * the list as the paging cursor.
	 */
	private void getCommentList(final CircleData circledata, int commentId) {
		mPbRefresh.setVisibility(View.VISIBLE);
		int type = circledata.getType();
		int targetId = circledata.getTargetId();
		RyQuanManager.getCommentListRequest(type, targetId, commentId,
				new RequestListener() {

					@Override
					public void onResult(int taskId, final Object data) {
						// taskId 0 means success; the progress bar is hidden for both outcomes.
						mPbRefresh.setVisibility(View.GONE);
						if (taskId == 0) {
							if (data != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										CircleVoComment circleVoData = ((CircleVoComment) data);
										if (data != null) {
											ListEntry commentLists = circleVoData
													.getCommentListEntry();
											mAllCommentNum = circleVoData
													.getAllCommentNum();
											setData(commentLists);
										}
									}
								});
							}
						} else {
							// On failure the load-more header is taken down, and a String payload
							// is shown as a toast.
							if (mListView.getHeaderViewsCount() > 0) {
								mListView.removeHeaderView(mHeadView);
							}
							if (data instanceof String) {
								SylalinToast.toastShow(data.toString());
							}

						}
					}

				});
	}

	/**
	 * content arrives URL-encoded, but the local copy added on success is built from the raw edit
	 * text, with the current user and a time in seconds.
	 */
	private void doComment(CircleData circledata, String content) {
		mPbRefresh.setVisibility(View.VISIBLE);
		mIsCommenting = true;
		RyQuanManager.doCommentRequest(circledata.getTargetId(),
				circledata.getType(), circledata.getUserInfo().getUserId(),
				content, new RequestListener() {

					@Override
					public void onResult(int taskId, Object data) {
						mPbRefresh.setVisibility(View.GONE);
						mIsCommenting = false;
						if (taskId == 0) {
							CircleComment comment = new CircleComment();
							// This read must come before the posted setText("") clears the field,
							// or the local comment would be empty.
							comment.setContent(mContentEdit.getText()
									.toString());
							User user = PsPushUserData.getUser();
							comment.setCommentUser(user);
							comment.setCreateTime(System.currentTimeMillis() / 1000L);
							comment.setViewName(ItemComment.class.getName());
							mEntryAdapter.add(comment);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									mContentEdit.setText("");
									// An out-of-range index makes ListView jump to its last row,
									// which shows the new comment.
									mListView.setSelection(Integer.MAX_VALUE);
									mEntryAdapter.notifyDataSetChanged();

								}
							});
							SylalinToast.toastShow(getString(R.string.comment_send_success));
						} else if (data != null) {
							SylalinToast.toastShow(data.toString());
						}
					}

				});
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnEmoji = (Button) findViewById(R.id.btn_emoji);
		mPbRefresh = (SmoothProgressBar) this.findViewById(R.id.pb_anima);
		mHeadView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_comment_load_more, null);
		mListView = (ListView) findViewById(R.id.comment_list);
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(this);
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView after an adapter is set.
		mListView.addHeaderView(mHeadView);
		mListView.setAdapter(mEntryAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnTouchListener(this);
		
		mInputEditText = (EditText) findViewById(R.id.comment_send_content);
		mEmojiPager = (EmojiPager) findViewById(R.id.comment_emoji);
		mEmojiPager.setEditText(mInputEditText);
		// The emoji pager's height is 9/20 of the screen width; for example, 1080 px gives 486 px.
		mEmojiPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Setting.getInstance().getScreenWidth() * 9 / 20));

		mInputEditText.setOnClickListener(this);
		mInputEditText.addTextChangedListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnEmoji.setOnClickListener(this);

		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		// This is the same view id as mInputEditText, so both fields refer to one EditText.
		mContentEdit = (EditText) findViewById(R.id.comment_send_content);
		mContentEdit.setOnClickListener(this);
		// A touch on the input scrolls the list to the newest comment. Returning false lets the
		// EditText still take focus and open the keyboard.
		mContentEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mIsSoftOut = true;
				mListView.setSelection(Integer.MAX_VALUE);
				return false;
			}
			
		});
	}

	/**
	 * Example with 45 comments in total: on the first page of 20, the header from initView stays,
	 * because 20 is not 45. Tapping it removes it; the next 20 make 40 < 45, so it is added again.
	 * The last 5 make 45, and with no header present no branch runs, so it stays gone. With a
	 * total below 20, the header is removed on the first load.
	 */
	private void setData(ListEntry circleData) {
		// Show the "load more" header only while older comments remain (pages of 20)
		if (mListView.getHeaderViewsCount() <= 0
				&& mAllCommentNum >= 20
				&& mEntryAdapter.getCount()
						+ circleData.getEntries().size() < mAllCommentNum) {
			mListView.addHeaderView(mHeadView);
		} else if (mListView.getHeaderViewsCount() > 0
				&& mAllCommentNum < 20) {
			mListView.removeHeaderView(mHeadView);
		} else if (mListView.getHeaderViewsCount() > 0
				&& mAllCommentNum >= 20
				&& (mEntryAdapter.getCount() + circleData.getEntries().size()) == mAllCommentNum) {
			mListView.removeHeaderView(mHeadView);
		}
		// Entries must be CircleComment. Inserting each one at index 0 reverses the page's order,
		// so its last entry ends up on top.
		for (Entry entry : circleData.getEntries()) {
			CircleComment comment = (CircleComment) entry;
			comment.setViewName(ItemComment.class.getName());
			mEntryAdapter.add(entry, 0);
			mListView.setSelection(Integer.MAX_VALUE);
		}
		mEntryAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the header while it is attached. The header is removed before the
			// request, and no request is sent when the list is empty.
			if (position == 0) {
				mListView.removeHeaderView(mHeadView);
				EntryList entrylist = mEntryAdapter.getListEntry().getEntries();
				if (entrylist.size() > 0) {
					CircleComment comment = (CircleComment) entrylist.get(0);
					getCommentList(mCircleData, comment.getCommentId());
				}
			}
		}
	};

	/**
	 * Takes up to three items from the end of the adapter, newest first; with 5 items it adds
	 * indexes 4, 3 and 2. The result is written into mCircleData itself.
	 */
	private CircleData getBackData() {
		ListEntry entry = new ListEntry();
		int count = mEntryAdapter.getCount();
		if (count >= 3) {
			for (int i = 0; i < 3; i++) {
				entry.add(mEntryAdapter.getItem(count - 1 - i));
			}
		} else {
			for (int i = 0; i < count; i++) {
				entry.add(mEntryAdapter.getItem(count - 1 - i));
			}
		}
		mCircleData.setCommentList(entry);
		return mCircleData;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			backResult();
			finish();
			break;
		case R.id.btn_send:
			// While a send is in flight, further taps do nothing.
			if (!mIsCommenting) {
				String content = mContentEdit.getText().toString();
				// Whitespace-only text is rejected, but accepted text is sent untrimmed.
				if (TextUtils.isEmpty(content.trim())) {
					SylalinToast
							.toastShow(getString(R.string.comment_send_empty_hint));
				} else {
					String encondeContent = "";
					try {
						// UTF-8 support is required of every Java runtime, so the catch is not
						// expected to run.
						encondeContent = URLEncoder.encode(content, "UTF-8");
					} catch (Exception e) {
					}
					doComment(mCircleData, encondeContent);
				}
			}
			break;
		case R.id.comment_send_content:
			hideEmoji();
			break;
		case R.id.btn_emoji:
			showOrHideEmoji();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the item, with at most its three newest comments, under the result extra key so the
	 * caller can refresh its preview.
	 */
	private void backResult() {
		Intent intent = new Intent();
		intent.putExtra(
				"com.sylalin.app.intent.extra.circle.comment.result",
				getBackData());
		setResult(RESULT_OK, intent);
	}

	private void showOrHideEmoji() {
		if (mEmojiPager.getVisibility() == View.VISIBLE) {
			mEmojiPager.hide();
		} else {
			mEmojiPager.show();
		}

	}

	/**
	 * Returns true only when it actually closed the pager, which lets back presses close the pager
	 * before leaving.
	 */
	private Boolean hideEmoji() {
		if (mEmojiPager.getVisibility() == View.VISIBLE) {
			mEmojiPager.hide();
			return true;
		}
		return false;
	}

	/**
	 * The first back press closes an open emoji pager; only a press with the pager closed sets the
	 * result and leaves.
	 */
	@Override
	public void onBackPressed() {
		if (!hideEmoji()) {
			backResult();
			finish();
			super.onBackPressed();
		}
	}

	/**
	 * Registered on the input in initView, but all three callbacks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Pressing or dragging on the list hides the keyboard. Returning false lets the list still
	 * scroll and handle clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mIsSoftOut = false;
			SoftInputUtils.hideSoftInput(mInputEditText);
			break;
		}
		return false;
	}

	/**
	 * Only the user-click action is handled, by opening the commenter's detail page when a user is
	 * attached. The item's intent must carry an action, since a switch on a null string throws.
	 */
	@Override
	public void onSelectionChanged(Entry item, boolean selected) {
		String actionString = item.getIntent().getAction();
		switch (actionString) {
		case "renyuxian.intent.action.user.click": {
			CircleComment comment = (CircleComment) item;
			if (comment.getCommentUser() != null) {
				SylalinApplication.getInstance().gotoUserDetail(
						comment.getCommentUser());
			}
		}
			break;

		default:
			break;
		}
	}
}
