/*
 * Shows the members of a chat room, minus the signed-in user, and returns the one the user taps to
 * the calling activity. onCreate reads the room id from the launching intent, sets up the list
 * adapter with this activity as its selection listener, and then loads the members from SQLite.
 * When a tap arrives in onSelectionChanged with the at-someone action, the chosen entry goes into
 * the result intent and the screen closes.
 */
package com.sylalin.app.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.dao.SQLiteUtils;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import database.User;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.message.ItemAtUser;

import utan.renyuxian.R;

public class AtSomeone extends BaseFragmentActivity implements View.OnClickListener, SelectionListener<Entry>{

    private ListEntry mListEntry;
    private ListView mLvUser;
    private EntryAdapter mEntryAdapter;
    public static final int FROM_ATSOMEONE = 6;
    private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_someone);
		// The launching intent must carry extras holding the room id. The id is read before
		// initData, which needs it for the query.
		mGroupId = getIntent().getExtras().getString("renyuxian.intent.extra.current_room_id");
        initView();
        initData();
	}

    private void initView(){
        mLvUser = (ListView) findViewById(R.id.lv_user);

        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(this);
        mLvUser.setAdapter(mEntryAdapter);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void initData(){

        mListEntry = SQLiteUtils.getUsersByGroupId(this, mGroupId);
        setData(mListEntry);

    }

    private void setData(ListEntry listEntry){
        // A null or empty member list leaves the adapter untouched. Each entry is cast to User, so
        // the query must return only User entries. The signed-in user is left out of the list, and
        // each kept entry is switched to the ItemAtUser row view.
        if (listEntry != null && listEntry.getEntries().size() > 0) {
            for (Entry entry : listEntry.getEntries()) {
                User user = (User) entry;
                if(!user.getUserId().equals(PsPushUserData.getUserId())){
                    user.setViewName(ItemAtUser.class.getName());
                    mEntryAdapter.add(entry);
                }
            }

            mEntryAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

    /**
     * FROM_ATSOMEONE (6) is used as the result code instead of RESULT_OK, so the caller must check
     * for 6 to read the chosen user. Selections carrying any other action are ignored, and the
     * screen stays open.
     */
    @Override
    public void onSelectionChanged(Entry item, boolean flag) {
        if(item != null && item.getIntent().getAction().equals("renyuxian.intent.action.message.atsomeone")){
            Intent data = new Intent();
            data.putExtra("renyuxian.intent.extra.message.atsomeone.user", item);
            setResult(FROM_ATSOMEONE, data);
            this.finish();
        }
    }
}
