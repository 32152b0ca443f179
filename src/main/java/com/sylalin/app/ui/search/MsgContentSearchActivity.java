/*
 * Searches the stored messages of one chat, which is passed in the launching intent, as the user
 * types, and lists the matches with the ItemMessageContentSearch row. afterTextChanged trims the
 * text and calls search, which rebuilds the adapter from the repository on every edit.
 * onSelectionChanged opens that same chat room, whichever result was chosen, and closes this
 * screen.
 */
package com.sylalin.app.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.search.ItemMessageContentSearch;
import com.sylalin.db.repository.function.MessageFunctionRepository;

import database.Groups;
import database.Message;

import utan.renyuxian.R;

/**
 * Search in one chat's messages (from ChatInfoActivity, which passes the chat under
 * "renyuxian.intent.groups"): the stored messages whose text holds the typed text. A result opens
 * the chat room.
 */
public class MsgContentSearchActivity extends BaseFragmentActivity implements TextWatcher,
        SelectionListener<Entry>, View.OnClickListener {

    private Groups mGroups;
    private TextView mNoResult;
    private EntryAdapter mEntryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_search);
        // The chat is read once here; search uses its group id on every edit, so the extra must be
        // present before the first keystroke.
        mGroups = (Groups) getIntent().getSerializableExtra("renyuxian.intent.groups");
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(this);
        mNoResult = (TextView) findViewById(R.id.tv_no_data);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_search_result);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(this);
        listView.setAdapter(mEntryAdapter);
    }

    private void search(String key) {
        // Clearing first makes every edit a fresh query instead of a filter over the previous
        // results.
        mEntryAdapter.clear();
        if (!TextUtils.isEmpty(key)) {
            // The matching is done entirely by the repository's query for the key; this class adds
            // only the sender check below.
            for (Message message : MessageFunctionRepository.getMsgsByGroupIdLikeKey(mGroups.getGroupId(), key)) {
                // The row shows the sender's name and avatar, so messages without a sender are left out.
                if (message.getUser() != null) {
                    message.setViewName(ItemMessageContentSearch.class.getName());
                    mEntryAdapter.add(message);
                }
            }
        }
        // The no-result view shows only when there is text and nothing matched, and it is hidden
        // when the box is empty.
        mNoResult.setVisibility(!TextUtils.isEmpty(key) && mEntryAdapter.getCount() == 0
                ? View.VISIBLE : View.GONE);
        mEntryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean selected) {
        // The chosen message is not passed on: every result opens the chat room of mGroups in the
        // same way.
        if (entry != null && entry.getIntent() != null
                && "renyuxian.intent.action.message.list.content.search.seleted".equals(entry.getIntent().getAction())) {
            SylalinApplication.getInstance().gotoChatRoom(mGroups);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes text of spaces alone count as empty, which clears the list.
        search(s.toString().trim());
    }
}
