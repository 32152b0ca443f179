/*
 * Shows stored system messages in a pull-to-refresh list, with at most one chat-room topic entry
 * that opens a separate topic screen. onCreate builds the views, registers with EventBus and loads
 * the non-topic messages plus the single topic message. It sorts them newest first and adds them
 * to the EntryAdapter, picking each row's view class by category. Taps and long presses reach
 * mSelectionListener, which either marks a message read and navigates by type, or opens a delete
 * dialog. Deletion removes the row and posts a SystemMessageEvent, and incoming events add new
 * non-topic messages at the top.
 */
package com.sylalin.app.ui.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.sylalin.app.widget.message.ItemChatRoomSysMsgTopicView;
import com.sylalin.app.widget.message.ItemSystemMsgView;
import com.sylalin.db.repository.base.SystemMessageRepository;
import com.sylalin.db.repository.function.SystemMessageFunctionRepository;

import database.Message;
import database.SystemMessage;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utan.renyuxian.R;

public class SystemMessageActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Button mBtnMsg;
	private TextView mTvTitle, mTvIgnore;
	private TextView mUnreadNumber;
	private PullToRefreshListView mPullListView;
	private ListView mList, mListMsg;
	private EntryAdapter mEntryAdapter;
	private final int TOPIC_TYPE=17;
	private RelativeLayout mRlBlackBg;
	private LinearLayout mLlNull;
	/**
	 * Counts Message events received while registered. It starts at 0, only increments, and drives
	 * the badge through refreshUnreadNumber.
	 */
	private int mTotalUnreadNumber=0;
	
	/**
	 * No extras are passed, so SystemMessageTopicActivity loads its own topic list.
	 */
	public void  gotoSysMsgTopicActivity(){
		Intent intent=new Intent(this,SystemMessageTopicActivity.class);
		startActivity(intent);
	}

	/**
	 * The adapter reports both taps and long presses here, and the entry's intent action tells
	 * them apart. Entries with no intent are ignored.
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
					// The read flag is set before the redraw and the save, so the row shows as
					// read at once and the stored copy matches.
					sysMsg.setIsRead(true);
					 mEntryAdapter.notifyDataSetChanged();
					 SystemMessageRepository.insertOrUpdate(sysMsg);
					 int msgType=sysMsg.getType();
						// Types 2, 3, 13, 14 and 15 open an order detail by order pack id, 4 opens
						// the jump URL, and 5 chooses between product and URL. Any other type is
						// only marked read. Each branch skips navigation when the id or URL it
						// needs is empty.
						switch (msgType) {
						case 2:
							if(!TextUtils.isEmpty(sysMsg.getOrderPackId())){
								SylalinApplication.getInstance().gotoOrderDetail(sysMsg.getOrderPackId());
							}
							break;
						case 3:
							if(!TextUtils.isEmpty(sysMsg.getOrderPackId())){
								SylalinApplication.getInstance().gotoOrderDetail(sysMsg.getOrderPackId());
							}
							break;
						case 4:
							if(!TextUtils.isEmpty(sysMsg.getJumpUrl())){
								SylalinApplication.getInstance().gotoBroswer(sysMsg.getJumpUrl());
							}
							break;
						case 5:
							// A null jump type falls through to the link branch.
							Integer type=sysMsg.getJumpType();

							// Example: jump type 1 with a product id opens product detail, but
							// jump type 1 with an empty product id does nothing and never tries
							// the URL.
							if(type!=null && type==1){
								if(!TextUtils.isEmpty(sysMsg.getProductId())){
									SylalinApplication.getInstance().gotoProductDetail(sysMsg.getProductId());
								}
							}else{
								if(!TextUtils.isEmpty(sysMsg.getJumpUrl())){
									SylalinApplication.getInstance().gotoBroswer(sysMsg.getJumpUrl());
								}
							}
							break;
						case 13:
						case 14:
						case 15:
							if(!TextUtils.isEmpty(sysMsg.getOrderPackId())){
								SylalinApplication.getInstance().gotoOrderDetail(sysMsg.getOrderPackId());
							}
							break;
						default:
							break;
						}

				}
			} else if (action
					.equals("renyuxian.intent.action.system..message.detail.onlongclick")) {
				if (item instanceof SystemMessage) {
						SystemMessage sysMsg = (SystemMessage) item;
					    // Only the message id goes to the dialog, so deletion works by id and does
					    // not keep the entry.
					    showDeleteDialog(sysMsg.getMessageId());
				}
			} else if (action.equals("renyuxian.intent.action.chatroom.system.message.detail")) {
				if (item instanceof SystemMessage) {
					SystemMessage sysMsg = (SystemMessage) item;
					// The flag is set on the in-memory entry only. The row is redrawn by the
					// notify in onResume when this screen comes back.
					sysMsg.setIsRead(true);
					gotoSysMsgTopicActivity();
					
				}
				
			}

		}
	};




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		// Non-topic messages and the one topic message are loaded separately and merged before
		// sorting, so the topic entry takes its place by create time.
		List<SystemMessage> sysMsgList=SystemMessageFunctionRepository.getSystemButTopic();
        SystemMessage topicMessage = SystemMessageFunctionRepository.getSystemTopicOnlyOne();
        if(topicMessage != null)
        sysMsgList.add(topicMessage);
        setSystemListMessageData(sysMsgList);
        // The badge starts hidden and only appears once a Message event arrives.
        mUnreadNumber.setVisibility(View.INVISIBLE);
	}


	private void initView() {
		mBtnMsg=(Button) findViewById(R.id.btn_top_bar_left);
		mBtnMsg.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(getResources().getString(R.string.system_msg_title));
		mTvIgnore = (TextView) findViewById(R.id.tv_top_bar_right);
		mTvIgnore.setText(getResources().getString(R.string.bar_ignore));
		mTvIgnore.setVisibility(View.VISIBLE);
		mUnreadNumber=(TextView) findViewById(R.id.rl_unread_message_number);
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_msg);
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mList = mPullListView.getRefreshableView();
		mEntryAdapter = new EntryAdapter(this);
		mEntryAdapter.setSelectionListener(mSelectionListener);
		mList.setAdapter(mEntryAdapter);
		mTvIgnore.setOnClickListener(this);
		mBtnMsg.setOnClickListener(this);
		
		mRlBlackBg=(RelativeLayout) findViewById(R.id.rl_black_bg);
		mLlNull=(LinearLayout) findViewById(R.id.ll_null);
	}
	
	/**
	 * The dialog is not cancelable, so it closes only through the OK or cancel button.
	 */
	private void showDeleteDialog(final long msgId) {

    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.renyuxian_tip_title))
        .setMessage(
                getString(R.string.my_system_msg_tip_content))
        .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The stored row is deleted first, so getLastSystemMessage afterwards sees only
                // the remaining messages.
                SystemMessageRepository.deleteSystemMessageWithId(msgId);
                updateSysMsgList(msgId);
                SystemMessage systemMessage = SystemMessageFunctionRepository.getLastSystemMessage();
                if(systemMessage != null){
                	// When messages remain, the newest one carries the current unread count from
                	// PsPushUserData. When none remain, the stored count is reset to 0 and the
                	// event carries null.
                	int num = PsPushUserData.getSysMsgUnreadNum(); //一旦有数据更新，未读数目就更新
                	systemMessage.setMsgNum(num);
                }else {
                	PsPushUserData.setSysMsgUnreadNum(0);
				}
                SystemMessageEvent event = new SystemMessageEvent();
                // Operate type 1 marks a deletion. onEventMainThread adds rows only for type 0, so
                // here this post just triggers a redraw.
                event.setOperateType(1);
                event.setSystemMessage(systemMessage);
                EventBus.getDefault().post(event);
    			dialog.dismiss();
            }
        })
        .setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            }
        });
        alert.setCancelable(false);
        AlertDialog dialog = alert.create();
        dialog.show();
    }
	
	private void updateSysMsgList(long sysMsgId){
		
		
		
		// Each entry is cast to SystemMessage and matched on message id against the deleted id.
		for(int i=0;i<mEntryAdapter.getCount();i++){
			SystemMessage msg=(SystemMessage) mEntryAdapter.getItem(i);
			if(msg.getMessageId()==sysMsgId){
				mEntryAdapter.remove(msg);
			}
		}
		
		if(mEntryAdapter.getListEntry().getEntries().size()<=0){
			mLlNull.setVisibility(View.VISIBLE);
		}

		mEntryAdapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Null and empty lists both show the empty view and add nothing. Otherwise the empty view is
	 * hidden, the caller's list is sorted in place, and rows are appended in sorted order.
	 */
	private void setSystemListMessageData(List<SystemMessage> list) {
		if(list==null){
			mLlNull.setVisibility(View.VISIBLE);
			return;
		}
		
		if(list.size()==0){
			mLlNull.setVisibility(View.VISIBLE);
			return;
		}else{
			mLlNull.setVisibility(View.GONE);
		}
		Collections.sort(list, new CreateTimeComparator());
		for(SystemMessage sysMsg:list){
			// Category 7 rows use the chat-room topic row view, and every other category uses the
			// plain system message row.
			if(sysMsg.getCategory() != 7){
				sysMsg.setViewName(ItemSystemMsgView.class.getName());
				mEntryAdapter.add(sysMsg);
			} else {
				sysMsg.setViewName(ItemChatRoomSysMsgTopicView.class.getName());
				mEntryAdapter.add(sysMsg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_bar_left:
			finish();
			break;
		case R.id.tv_top_bar_right:
			// Marks every unread entry read and saves only the ones that changed. A single notify
			// then redraws the whole list.
			for(Entry entry:mEntryAdapter.getListEntry().getEntries()){
			SystemMessage sysMsg = (SystemMessage) entry;
			if(!sysMsg.getIsRead()){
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
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Takes Object, so every event posted on the default bus arrives here and is filtered by
	 * instanceof. Any SystemMessageEvent triggers a redraw. Only operate type 0 with a non-null,
	 * non-17 message inserts a row.
	 */
	public void onEventMainThread(Object object) {
		if(object instanceof Message)
		{
			mTotalUnreadNumber++;
			refreshUnreadNumber(mTotalUnreadNumber);
		}else if(object instanceof  SystemMessageEvent) {
			SystemMessageEvent systemEvent = (SystemMessageEvent) object;
			SystemMessage systemMessage = systemEvent.getSystemMessage();
			if (systemMessage != null && systemEvent.getOperateType() == 0) {
				if (systemMessage.getType() != 17) {
					// The new SystemMessage built from the event's message gets the plain row view
					// and goes in at index 0, keeping newest first.
					SystemMessage systemMessage1 = new SystemMessage(systemMessage);
					systemMessage1.setViewName(ItemSystemMsgView.class.getName());
					mEntryAdapter.add(systemMessage1, 0);
				}
			}
			mEntryAdapter.notifyDataSetChanged();
		}
	}
		/**
		 * Example: 0 hides the badge, 42 shows the formatted count, and 100 shows the fixed
		 * maximum string because it exceeds 99.
		 */
		private void refreshUnreadNumber(int totalUnreadNumber){
		 if(totalUnreadNumber==0){
			 mUnreadNumber.setVisibility(View.INVISIBLE);
		 }else{
			 mUnreadNumber.setVisibility(View.VISIBLE);
			 if(totalUnreadNumber>99){
				 mUnreadNumber.setText(getResources().getString(R.string.unread_message_total_number_max));
			 }else{
				 mUnreadNumber.setText(getResources().getString(R.string.unread_message_total_number, totalUnreadNumber));
			 }
		 }
	 }
	
	/**
	 * Orders newest first. Equal create times compare as 0.
	 */
	public class CreateTimeComparator implements Comparator<Entry> {
		/**
		 * Both entries must be SystemMessage. The result comes from comparisons rather than
		 * subtraction, so large create times cannot overflow the sign.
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
	@Override
	public void onResume() {
		super.onResume();
		// The redraw on resume picks up read flags that were changed while another screen was in
		// front.
		if(mEntryAdapter!=null){
			mEntryAdapter.notifyDataSetChanged();
		}
	}
}
