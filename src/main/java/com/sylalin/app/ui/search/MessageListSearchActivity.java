/*
 * Searches, as the user types, the stored contacts and the groups fetched with type 1 for names
 * that contain the trimmed text, and fills an EntryAdapter with new rows that carry a row widget
 * name and an intent holding the text. afterTextChanged drives search, which rebuilds the whole
 * list on every edit. mKey keeps the last text so that onSelectionChanged can put it back into the
 * chosen row's intent. A group row opens its chat room. A contact row opens the private chat found
 * by the contact's id, or asks the server for a new session in openNewPrivateChat, which stores
 * and announces the chat before opening it. Every path that opens a chat also finishes this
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
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.model.Intent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.search.ItemMessageListGroupSearch;
import com.sylalin.app.widget.search.ItemMessageListSingleSearch;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.Groups;
import database.Message;
import database.User;

import de.greenrobot.event.EventBus;

import java.util.List;

import utan.renyuxian.R;

/**
 * Search from tab 0's list: the contacts whose name holds the typed text, then the classes with
 * such members (the rows highlight the text, which they read from the entry's intent). A contact
 * opens the private chat with them, a class its chat room.
 */
public class MessageListSearchActivity extends BaseFragmentActivity implements TextWatcher,
        SelectionListener<Entry>, View.OnClickListener {

    /** The extra under which the result rows find the searched text. */
    public static final String EXTRA_SEARCH = "com.sylalin.app.intent.message.list.search";

    private EditText mSearchText;
    private TextView mNoResult;
    private EntryAdapter mEntryAdapter;
    /**
     * The last text searched, kept so that onSelectionChanged can restore it in the chosen row's
     * intent.
     */
    private String mKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_search);
        mSearchText = (EditText) findViewById(R.id.et_search);
        mSearchText.addTextChangedListener(this);
        mNoResult = (TextView) findViewById(R.id.tv_no_data);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_search_result);
        mEntryAdapter = new EntryAdapter(this);
        mEntryAdapter.setSelectionListener(this);
        listView.setAdapter(mEntryAdapter);
    }

    /**
     * Clearing first means each edit rebuilds the results from the repositories instead of
     * narrowing the previous ones; text that is empty after trimming leaves the list empty and the
     * no-result view hidden.
     */
    private void search(String key) {
        mKey = key;
        mEntryAdapter.clear();
        if (!TextUtils.isEmpty(key)) {
            // The signed-in user is compared by id so that they never appear as their own contact.
            String myId = PsPushUserData.getUserId();
            for (User user : UserFunctionRepository.getAllUsers()) {
                // contains is a case-sensitive substring test: the text "an" matches a name
                // holding "an" anywhere, but not one holding "AN".
                if (!myId.equals(user.getUserId()) && user.getRealName() != null
                        && user.getRealName().contains(key)) {
                    User row = new User(user);
                    // Each row gets its own intent, because onSelectionChanged replaces a row's
                    // intent independently of the others.
                    row.setIntent(searchIntent(key));
                    row.setViewName(ItemMessageListSingleSearch.class.getName());
                    mEntryAdapter.add(row);
                }
            }
            // A group is listed when any member visible to the user matches, so one contact can
            // appear both as a contact row and inside a group row.
            for (Groups group : GroupFunctionRepository.getGroupsByType(1)) {
                if (hasMemberNamed(group, key)) {
                    Groups row = new Groups(group);
                    row.setIntent(searchIntent(key));
                    row.setViewName(ItemMessageListGroupSearch.class.getName());
                    mEntryAdapter.add(row);
                }
            }
        }
        // The no-result view shows only for non-empty text with zero rows; typing a text that
        // matches nothing shows it, and clearing the box hides it again.
        mNoResult.setVisibility(!TextUtils.isEmpty(key) && mEntryAdapter.getCount() == 0
                ? View.VISIBLE : View.GONE);
        mEntryAdapter.notifyDataSetChanged();
    }

    /** Whether a member the user may see in this class has the text in their name. */
    private boolean hasMemberNamed(Groups group, String key) {
        // The signed-in user's own record in this group supplies the user type passed to the
        // member query; when no such record is stored, type 1 is used.
        User me = UserFunctionRepository.getUserByUserIdAndSessonId(PsPushUserData.getUserId(),
                group.getGroupId());
        for (User user : UserFunctionRepository.getUsersByGroupIdAndLoginUserType(group.getGroupId(),
                me == null ? 1 : me.getUserType())) {
            // The loop returns on the first matching member, so the remaining members are not
            // checked.
            if (user.getRealName() != null && user.getRealName().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh intent that holds only the search text under EXTRA_SEARCH, which the row
     * widgets read for highlighting.
     */
    private static Intent searchIntent(String key) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SEARCH, key);
        return intent;
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean selected) {
        if (entry == null || entry.getIntent() == null) {
            return;
        }
        // The action is read before the intent is replaced on the next line, because the
        // replacement intent carries no action.
        String action = entry.getIntent().getAction();
        // The row replaced the searched text with its action; it still shows the text highlighted.
        entry.setIntent(searchIntent(mKey));
        // The cast to Groups relies on this action coming from a row built from a Groups entry in
        // search.
        if ("renyuxian.intent.action.message.list.group.search.seleted".equals(action)) {
            SylalinApplication.getInstance().gotoChatRoom((Groups) entry);
            finish();
        } else if ("renyuxian.intent.action.message.list.single.search.seleted".equals(action)) {
            User user = (User) entry;
            // The private chat is looked up with the contact's id as its target; null means no
            // chat with them is stored yet.
            Groups groups = GroupFunctionRepository.getGroupIdByTargetId(user.getUserId());
            if (groups != null) {
                SylalinApplication.getInstance().gotoChatRoom(groups);
                finish();
            } else {
                // This branch does not finish the screen here; openNewPrivateChat finishes it only
                // after the server returns a session id.
                openNewPrivateChat(user);
            }
        }
    }

    /**
     * A contact without a private chat yet: the server gives the session id, then the chat is
     * stored and listed as tab 0 does when a class member is messaged for the first time.
     */
    private void openNewPrivateChat(final User user) {
        // The loading view stays up until onResult, which dismisses it first on every path.
        showLoading();
        ChatRomManager.getSingleChatSessionID(user.getUserId(), new RequestListener() {
            @Override
            public void onResult(int resultCode, Object object) {
                dismissLoading();
                // A failure, or a success without a result, ends here: a String result is shown as
                // a toast, and any other result is dropped without a message.
                if (resultCode != 0 || object == null) {
                    if (object instanceof String) {
                        SylalinToast.toastShow((String) object);
                    }
                    return;
                }
                // On success the result object is the new session id, which becomes the group id
                // of the chat and of the stored member copy.
                long sessionId = (Long) object;
                Groups group = new Groups();
                group.setGroupId(sessionId);
                group.setGroupType(0);
                // The chat is named with the contact's remark name when one is set, and otherwise
                // with their real name.
                group.setName(TextUtils.isEmpty(user.getRemarkName()) ? user.getRealName() : user.getRemarkName());
                group.setTargetId(user.getUserId());
                group.setBannerUsers(user.getAvatar());
                // Times are in seconds; the update time starts equal to the create time.
                group.setCreateTime(System.currentTimeMillis() / 1000);
                group.setUpdateTime(group.getCreateTime());
                // The stored copy links the contact to the new session id, so the contact is held
                // as a member of the new chat.
                User copy = new User(user);
                copy.setGroupId(sessionId);
                UserFunctionRepository.addUserWithNewSessionId(copy);
                // This empty message carries only the create time; updateGroupList combines it
                // with the group before insertOrUpdate stores the result.
                Message empty = new Message();
                empty.setCreateTime(group.getCreateTime());
                GroupRepository.insertOrUpdate(MessageUtils.updateGroupList(group, empty));
                // The new chat is posted on EventBus before the chat room opens, so subscribers
                // learn of it even though this screen finishes.
                MessageGroupEvent event = new MessageGroupEvent();
                event.setGroups(group);
                EventBus.getDefault().post(event);
                SylalinApplication.getInstance().gotoChatRoom(group);
                finish();
            }
        });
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
        // Trimming means text made only of spaces searches as empty and clears the results.
        search(s.toString().trim());
    }
}
