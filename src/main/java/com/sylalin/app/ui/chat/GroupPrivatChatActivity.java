/*
 * Lists the bulk private messages held by GroupPrivateChatFunctionRepository in a vertical
 * RecyclerView. The list is loaded once when the screen is created, and the back row closes the
 * screen.
 */
package com.sylalin.app.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.adapter.GroupPrivateChatAdapter;
import com.sylalin.db.repository.function.GroupPrivateChatFunctionRepository;

import utan.renyuxian.R;

/**
 * The private messages a coach sent to several class members at once (SendGroupPrivateMessageActivity),
 * newest first. Opened from tab 0's bulk message row.
 */
public class GroupPrivatChatActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_private_chat);
        // The activity itself is the click listener, so onClick checks the view id before it
        // finishes.
        findViewById(R.id.rl_back_group).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.list_message);
        list.setLayoutManager(new LinearLayoutManager(this));
        GroupPrivateChatAdapter adapter = new GroupPrivateChatAdapter();
        // The messages are read only here, and nothing in this screen reloads the adapter, so
        // messages saved while it is open show only when it is opened again.
        adapter.addItemValue(GroupPrivateChatFunctionRepository.getGroupPrivateChats());
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back_group) {
            finish();
        }
    }
}
