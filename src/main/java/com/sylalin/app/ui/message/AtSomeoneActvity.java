/*
 * Lets the user pick one group member to mention and hands that member back to the caller.
 * onCreate reads the group id, builds three lists with headers (an all-users row, trainers and
 * experts, and students), then loads the group's users on a background thread. The handler then
 * splits the users by type and fills the adapters on the handler's thread. Selecting an entry
 * whose action is the mention action ends the screen with FROM_ATSOMEONE and the chosen entry as
 * an extra.
 */
package com.sylalin.app.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.MessageListSearchHeaderView;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.message.ItemAtUser;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.User;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class AtSomeoneActvity extends BaseFragmentActivity implements View.OnClickListener,
        SelectionListener<Entry> {

    /**
     * Passed as the result code to setResult, so callers match on it in onActivityResult.
     */
    public static final int FROM_ATSOMEONE = 6;

    // 所有人
    private MyListView mAllUsersView;

    private EntryAdapter mAllUsersEntryAdapter;

    // 教练和专家
    private MyListView mTranersView;

    private EntryAdapter mTranersEntryAdatper;

    // 学员视图
    private MyListView mStudentsView;

    private EntryAdapter mStudentsEntryAdapter;

    private MessageListSearchHeaderView mAllUsersHeaderView;

    /** 教练和专家区域的HeaderView */
    private MessageListSearchHeaderView mTranersHeaderView;

    /** 学员的HeaderView */
    private MessageListSearchHeaderView mStudentsHeaderView;

    private List<User> mUserList;

    /** 社群ID */
    private long mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_someone);

        // getExtras is used directly, so the launching intent must carry extras; if this key is
        // absent, getLong returns 0.
        mGroupId = getIntent().getExtras().getLong("renyuxian.intent.extra.current_room_id");

        initView();
        initData();

    }

    private void initView() {

        mAllUsersView = (MyListView) findViewById(R.id.list_allusers);
        mAllUsersEntryAdapter = new EntryAdapter(this);
        mAllUsersEntryAdapter.setSelectionListener(this);

        mTranersView = (MyListView) findViewById(R.id.list_traners);
        mTranersEntryAdatper = new EntryAdapter(this);
        mTranersEntryAdatper.setSelectionListener(this);

        mStudentsView = (MyListView) findViewById(R.id.list_students);
        mStudentsEntryAdapter = new EntryAdapter(this);
        mStudentsEntryAdapter.setSelectionListener(this);

        mAllUsersHeaderView = new MessageListSearchHeaderView(this);
        mAllUsersHeaderView.setTitle(getResources().getString(R.string.allUsers));
        mAllUsersHeaderView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        mTranersHeaderView = new MessageListSearchHeaderView(this);
        mTranersHeaderView.setTitle(getString(R.string.traner_expert));
        mTranersHeaderView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        mStudentsHeaderView = new MessageListSearchHeaderView(this);
        mStudentsHeaderView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        mStudentsHeaderView.setTitle(getString(R.string.students));

        // Headers are added before setAdapter, and setData keeps the same order by detaching the
        // adapter with setAdapter(null) before adding a header again.
        mAllUsersView.addHeaderView(mAllUsersHeaderView);
        mTranersView.addHeaderView(mTranersHeaderView);
        mStudentsView.addHeaderView(mStudentsHeaderView);

        mAllUsersView.setAdapter(mAllUsersEntryAdapter);
        mTranersView.setAdapter(mTranersEntryAdatper);
        mStudentsView.setAdapter(mStudentsEntryAdapter);

        // The trainer and student headers are removed at once, so those sections show no title
        // until setData knows they have users; the all-users header stays.
        mTranersView.removeHeaderView(mTranersHeaderView);
        mStudentsView.removeHeaderView(mStudentsHeaderView);

        findViewById(R.id.btn_cancel).setOnClickListener(this);

    }

    private void initData() {
        // The repository query runs off the main thread and stores its result in mUserList; the
        // empty message then makes mHandler call setData on the thread that created the Handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mUserList = UserFunctionRepository.getAtUsersByGroupId(mGroupId);
                mHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A null result leaves the lists as initView set them up.
            if (mUserList != null) {
                setData(mUserList);

            }

        };
    };

    private void setData(List<User> listEntry) {

        long startSetDataTime = System.currentTimeMillis();

        List<User> traners = new ArrayList<User>();
        List<User> students = new ArrayList<User>();
        for (User user : listEntry) {
            // Type 0 is a student; every other type value goes to the trainer list.
            if (user.getUserType() == 0) {
                students.add(user);

            } else {
                traners.add(user);
            }
        }
        // 如果不是学员，就加上"所有人"
        if (PsPushUserData.getUser().getUserType() != 0) {
            mAllUsersView.setVisibility(View.VISIBLE);
            List<User> allUsers = new ArrayList<User>();
            // The row is a built User with the localized all-users name, id "-100" and an empty
            // avatar, so selecting it returns that id to the caller.
            User user = new User();
            user.setRealName(getString(R.string.allUsers));
            user.setUserId(String.valueOf(-100L));
            user.setAvatar("");
            allUsers.add(user);
            setEntryAdapterData(mAllUsersEntryAdapter, allUsers);
        } else {
            mAllUsersView.setVisibility(View.GONE);
        }

        if (traners.size() > 0) {

            // The adapter is filled first, then detached, the header is re-added and the adapter
            // is attached again, matching the header-before-adapter order from initView.
            setEntryAdapterData(mTranersEntryAdatper, traners);
            mTranersView.setAdapter(null);
            mTranersView.addHeaderView(mTranersHeaderView);
            mTranersView.setAdapter(mTranersEntryAdatper);
        } else {

            mTranersView.removeHeaderView(mTranersHeaderView);
        }

        if (students.size() > 0) {
            setEntryAdapterData(mStudentsEntryAdapter, students);
            mStudentsView.setAdapter(null);
            mStudentsView.addHeaderView(mStudentsHeaderView);
            mStudentsView.setAdapter(mStudentsEntryAdapter);
        } else {
            mStudentsView.removeHeaderView(mStudentsHeaderView);
        }
        // Logs the milliseconds spent splitting and filling the lists.
        L.e("setDataTime: " + (System.currentTimeMillis() - startSetDataTime));

    }

    /**
     * 设置adapter数据
     */
    private void setEntryAdapterData(EntryAdapter entryAdapter, List<User> users) {
        for (User user : users) {
            // Skips the signed-in user and the user with id "10014", so neither can be mentioned;
            // every other user gets ItemAtUser as its row view name before being added.
            if (PsPushUserData.getUserId().equals(user.getUserId())
                    || "10014".equals(user.getUserId())) {
                continue;
            } else {
                user.setViewName(ItemAtUser.class.getName());
                entryAdapter.add(user);
            }
        }
        // The adapter is refreshed once, after all adds.
        entryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel: // 取消
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        // Only selections whose intent action is the mention action end the screen; other
        // selections are ignored.
        if (item != null && item.getIntent().getAction().equals("renyuxian.intent.action.message.atsomeone")) {

            Intent data = new Intent();
            data.putExtra("renyuxian.intent.extra.message.atsomeone.user", item);
            // Returns the selected entry under the mention-user key, with FROM_ATSOMEONE as the
            // result code, then closes.
            setResult(FROM_ATSOMEONE, data);
            finish();
        }

    }
}
