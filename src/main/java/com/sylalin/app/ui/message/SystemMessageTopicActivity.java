/*
 * Lists chat-room topic system messages only, reached from the system message screen. onCreate
 * registers with EventBus, loads every topic message, sorts them newest first and adds them to an
 * EntryAdapter with the plain row view. Tapping a type 17 entry marks it read, clears its count
 * and opens topic detail. A long press goes through a delete dialog that removes the row and posts
 * a delete SystemMessageEvent. Incoming events of operate type 0 and topic type are inserted at
 * the top.
 */
package com.sylalin.app.ui.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.event.SystemMessageEvent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.message.ItemSystemMsgView;
import com.sylalin.db.repository.base.SystemMessageRepository;
import com.sylalin.db.repository.function.SystemMessageFunctionRepository;

import database.SystemMessage;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utan.renyuxian.R;

public class SystemMessageTopicActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Button mBtnMsg;
	private TextView mTvTitle, mTvIgnore;
	private TextView mUnreadNumber;
	private PullToRefreshListView mPullListView;
	private ListView mList;
	private EntryAdapter mEntryAdapter;
	/**
	 * onEventMainThread accepts new rows only when their type equals this value. The tap handler
	 * matches the same value as the literal 17.
	 */
	private final int TOPIC_TYPE = 17;
	private RelativeLayout mRlBlackBg;
	private LinearLayout mLlNull;
	/**
	 * Taps and long presses arrive here, told apart by the entry's intent action. Entries with no
	 * intent are ignored.
	 */
	private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

		@Override
		public void onSelectionChanged(Entry item, boolean selected) {
			if (item == null || item.getIntent() == null)
				return;
			String action = item.getIntent().getAction();
			if (action.equals("renyuxian.intent.action.system.message.detail")) {
				if (item instanceof SystemMessage) {
					SystemMessage sysMsg = (SystemMessage) item;
					// The read flag is set, redrawn and saved before the type check, so any tapped
					// entry becomes read even when it does not navigate.
					sysMsg.setIsRead(true);
					mEntryAdapter.notifyDataSetChanged();
					SystemMessageRepository.insertOrUpdate(sysMsg);
					int msgtype = sysMsg.getType();
					switch (msgtype) {
					case 17:
						// The count is cleared on the in-memory entry after the save. Topic detail
						// then opens with the entry's target id.
						sysMsg.setMsgNum(0);
						SylalinApplication.getInstance().gotoTopicDetailActivity(
								sysMsg.getTargetId());
						break;
					default:
						break;
					}

				}
			} else if (action
					.equals("renyuxian.intent.action.system..message.detail.onlongclick")) {
				if (item instanceof SystemMessage) {
					SystemMessage sysMsg = (SystemMessage) item;
					showDeleteDialog(sysMsg.getMessageId());
				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		List<SystemMessage> sysMsgList = SystemMessageFunctionRepository
				.getAllSystemTopic();
		setSystemListMessageData(sysMsgList);
		// The unread badge stays hidden on this screen, and nothing here makes it visible.
		mUnreadNumber.setVisibility(View.INVISIBLE);
	}

	private void initView() {
		mBtnMsg = (Button) findViewById(R.id.btn_top_bar_left);
		mBtnMsg.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("话题消息");
		mTvIgnore = (TextView) findViewById(R.id.tv_top_bar_right);
		mTvIgnore.setText(getResources().getString(R.string.bar_ignore));
		mTvIgnore.setVisibility(View.VISIBLE);
		mUnreadNumber = (TextView) findViewById(R.id.rl_unread_message_number);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_msg);
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mList = mPullListView.getRefreshableView();
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mList.setAdapter(mEntryAdapter);
		mTvIgnore.setOnClickListener(this);
		mBtnMsg.setOnClickListener(this);

		mRlBlackBg = (RelativeLayout) findViewById(R.id.rl_black_bg);
		mLlNull = (LinearLayout) findViewById(R.id.ll_null);
	}

	/**
	 * The dialog is not cancelable, so only OK or cancel closes it.
	 */
	private void showDeleteDialog(final long msgId) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.renyuxian_tip_title))
				.setMessage(getString(R.string.my_system_msg_tip_content))
				.setPositiveButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Deleting the stored row first means getLastSystemMessage below
								// sees only the remaining messages.
								SystemMessageRepository
										.deleteSystemMessageWithId(msgId);
								updateSysMsgList(msgId);
								SystemMessage systemMessage = SystemMessageFunctionRepository
										.getLastSystemMessage();
								if (systemMessage != null) {
									// When messages remain, the newest carries the current unread
									// count. Otherwise the stored count resets to 0 and the event
									// carries null.
									int num = PsPushUserData
											.getSysMsgUnreadNum(); // 一旦有数据更新，未读数目就更新
									systemMessage.setMsgNum(num);
								} else {
									PsPushUserData.setSysMsgUnreadNum(0);
								}
								SystemMessageEvent event = new SystemMessageEvent();
								// Operate type 1 marks a deletion, so listeners here do not add a
								// row for it.
								event.setOperateType(1);
								event.setSystemMessage(systemMessage);
								EventBus.getDefault().post(event);
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.bt_quxiao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
		alert.setCancelable(false);
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	private void updateSysMsgList(long sysMsgId) {

		// Each entry is cast to SystemMessage and matched on message id against the deleted id.
		for (int i = 0; i < mEntryAdapter.getCount(); i++) {
			SystemMessage msg = (SystemMessage) mEntryAdapter.getItem(i);
			if (msg.getMessageId() == sysMsgId) {
				mEntryAdapter.remove(msg);
			}
		}

		// The empty view is shown once the adapter holds no entries.
		if (mEntryAdapter.getListEntry().getEntries().size() <= 0) {
			mLlNull.setVisibility(View.VISIBLE);
		}

		mEntryAdapter.notifyDataSetChanged();
	}

	/**
	 * Null and empty lists both show the empty view and add nothing. Otherwise the caller's list
	 * is sorted in place and appended.
	 */
	private void setSystemListMessageData(List<SystemMessage> list) {
		if (list == null) {
			mLlNull.setVisibility(View.VISIBLE);
			return;
		}
		if (list.size() == 0) {
			mLlNull.setVisibility(View.VISIBLE);
			return;
		} else {
			mLlNull.setVisibility(View.GONE);
		}
		// Newest first; equal create times compare as equal.
		Collections.sort(list, new CreateTimeComparator());

		for (SystemMessage sysMsg : list) {
			// Every row uses the plain system message view, whatever its category.
			sysMsg.setViewName(ItemSystemMsgView.class.getName());
			mEntryAdapter.add(sysMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_bar_left:
			finish();
			break;
		case R.id.tv_top_bar_right:
			// Marks every unread entry read and saves only the changed ones. One notify then
			// redraws the list.
			for (Entry entry : mEntryAdapter.getListEntry().getEntries()) {
				SystemMessage sysMsg = (SystemMessage) entry;
				if (!sysMsg.getIsRead()) {
					sysMsg.setIsRead(true);
					SystemMessageRepository.insertOrUpdate(sysMsg);
				}
			}
			mEntryAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 用于事件通信 等同于广播
	 */
	public void onEventMainThread(Object object) {
		// Example: the delete dialog posts operate type 1, which adds no row and only redraws.
		// Operate type 0 with a type 17 message inserts a new entry at index 0.
		if (object instanceof SystemMessageEvent) {
			SystemMessageEvent systemEvent = (SystemMessageEvent) object;
			SystemMessage systemMessage = systemEvent.getSystemMessage();
			if (systemMessage != null && systemEvent.getOperateType() == 0
					&& systemMessage.getType() == TOPIC_TYPE) {
				SystemMessage systemMessage1 = new SystemMessage(systemMessage);
				systemMessage1.setViewName(ItemSystemMsgView.class.getName());
				mEntryAdapter.add(systemMessage1, 0);
			}
			mEntryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Orders by create time, newest first; equal times return 0.
	 */
	public class CreateTimeComparator implements Comparator<Entry> {
		/**
		 * Both entries must be SystemMessage. Comparisons rather than subtraction keep large
		 * create times from overflowing the sign.
		 */
		public int compare(Entry o1, Entry o2) {

			SystemMessage objectOne = (SystemMessage) o1;
			SystemMessage objectTwo = (SystemMessage) o2;
			if (objectOne.getCreateTime() < objectTwo.getCreateTime())
				return 1;
			else if (objectOne.getCreateTime() > objectTwo.getCreateTime())
				return -1;
			else
				return 0;
		}
	}
}
