/*
 * Lists the folded classes and keeps them current. The list is rebuilt from the repository on
 * every resume and on every message or folder event, and a tap opens the class's chat room unless
 * the class is not open yet. Each class gets one of two row views, picked from its status, which
 * EntryAdapter uses to draw it. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, so it also receives events while in the background.
 */
package com.sylalin.app.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.event.GroupAssistantEvent;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.group.GroupUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.message.ItemChatRoomView;
import com.sylalin.app.widget.message.ItemNoopenClassView;
import com.sylalin.db.repository.function.GroupFunctionRepository;

import database.Groups;

import de.greenrobot.event.EventBus;

import java.util.List;

import utan.renyuxian.R;

/**
 * The classes a coach folded into the group assistant (ChatInfoActivity), which tab 0 shows as a
 * single row. Opened from that row; each class opens its chat room as it would from tab 0.
 */
public class GroupAssistantActivity extends BaseFragmentActivity implements SelectionListener<Entry>,
        View.OnClickListener {

    /**
     * Filled only by refreshGroups, which clears it first, so rows never repeat.
     */
    private EntryAdapter mEntryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_assistant);
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.group_assistant_name);
        findViewById(R.id.rl_back_group).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_message_list);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(this);
        listView.setAdapter(mEntryAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGroups();
    }

    /**
     * Reloads the folded classes. Building the assistant row again also publishes their unread
     * total, which tab 0's row shows when the user goes back.
     */
    private void refreshGroups() {
        List<Groups> folderGroups = GroupFunctionRepository.getAllFolderGroups();
        GroupUtils.createGroupAssistant(folderGroups);
        mEntryAdapter.clear();
        for (Groups group : folderGroups) {
            // Status 1 is the not-yet-open state: such a class gets the unopened row view and, in
            // onSelectionChanged, only a toast. A null status counts as open.
            if (group.getGroupStatus() != null && group.getGroupStatus() == 1) {
                group.setViewName(ItemNoopenClassView.class.getName());
            } else {
                group.setViewName(ItemChatRoomView.class.getName());
            }
            mEntryAdapter.add(group);
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    /** A new message or a class moved in or out of the folder changes the list. */
    public void onEventMainThread(Object event) {
        // The subscriber takes any event type, so unrelated events arrive here too and are
        // ignored.
        if (event instanceof MessageGroupEvent || event instanceof GroupAssistantEvent) {
            refreshGroups();
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean selected) {
        // Only Groups entries that carry an intent can open a chat; other rows are ignored.
        if (entry == null || entry.getIntent() == null || !(entry instanceof Groups)) {
            return;
        }
        String action = entry.getIntent().getAction();
        // Rows whose intent has another action do nothing here.
        if (TextUtils.equals(action, "renyuxian.intent.action.chatroom.detail")) {
            Groups groups = (Groups) entry;
            if (groups.getGroupStatus() != null && groups.getGroupStatus() == 1) {
                SylalinToast.toastShow(R.string.class_un_open);
            } else {
                SylalinApplication.getInstance().gotoChatRoom(groups);
                // Clears the unread count on the in-memory entry after the chat is opened; the
                // next refresh replaces the entries with ones from the repository.
                groups.setUnReadNum(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back_group) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event reaches the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
