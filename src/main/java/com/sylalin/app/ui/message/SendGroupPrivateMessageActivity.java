/*
 * Screen for sending one text or image message to members picked from a group. onCreate reads the
 * group id, binds the views and loads the group's users on a background thread; mHandler then
 * fills the adapter on the UI thread, leaving out the logged-in user. Text is sent from the edit
 * box, while an image is chosen in SelectPhotoActivity, uploaded, and its URL sent instead.
 * sendAllPrivateMessage takes the selected ids from the adapter and sends through ChatRomManager.
 * On success it saves a local record, posts a GroupPrivateMessageEvent and closes the screen.
 */
package com.sylalin.app.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.event.GroupPrivateMessageEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.ui.search.recycleadapter.FullyLinearLayoutManager;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.system.SoftInputUtils;
import com.sylalin.app.widget.EmojiPager;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.adapter.GroupPrivateUsersAdapter;
import com.sylalin.db.repository.base.GroupPrivateChatRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.utanim.UtanIM;
import com.ixnefen.app.utanim.model.InstantMessage;

import database.GroupPrivateChat;
import database.Groups;
import database.User;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utan.renyuxian.R;

public class SendGroupPrivateMessageActivity extends BaseFragmentActivity implements GroupPrivateUsersAdapter.SelectChangeListener, View.OnTouchListener, TextWatcher {

    /**
     * Request code passed to the photo picker; onActivityResult checks the returned result code
     * against this value before it reads the image path.
     */
    public static final int FROM_MESSAGE = 5;
    @Bind(R.id.btn_cancel)
    XButton btnCancel;
    @Bind(R.id.btnSelectAll)
    XButton btnSelectAll;
    @Bind(R.id.listUsers)
    RecyclerView listUsers;
    @Bind(R.id.rl_voice_keyboard)
    RelativeLayout rlVoiceKeyboard;
    @Bind(R.id.btn_send)
    XButton btnSend;
    @Bind(R.id.btn_camera)
    XButton btnCamera;
    @Bind(R.id.rl_send_camera)
    RelativeLayout rlSendCamera;
    @Bind(R.id.rl_right)
    LinearLayout rlRight;
    @Bind(R.id.btn_emoji)
    XButton btnEmoji;
    @Bind(R.id.rl_emoji)
    RelativeLayout rlEmoji;
    @Bind(R.id.et_send_content)
    EditText etSendContent;
    @Bind(R.id.rl_middle_input_buttom)
    RelativeLayout rlMiddleInputButtom;
    @Bind(R.id.ep_emoji)
    EmojiPager epEmoji;
    private GroupPrivateUsersAdapter mAdapter;
    /**
     * Written by the loader thread in initData and read on the UI thread in mHandler, which only
     * runs after the thread has sent its message.
     */
    private List<User> mUserList;
    private long mGroupId;

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * the UI thread, where the adapter may be changed safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mUserList != null) {
                setData(mUserList);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because bind looks up every
        // annotated id in it.
        setContentView(R.layout.activity_send_group_privatemessage);
        ButterKnife.bind(this);
        // The caller must supply this extra. If the intent has no extras bundle, getExtras()
        // returns null and this line throws; if the key is missing, getLong returns 0.
        mGroupId=getIntent().getExtras().getLong("renyuxian.intent.extra.current_room_id");
        // initView must run before initData, because setData, reached through the handler, uses
        // mAdapter.
        initView();
        initButtomView();
        initData();

        SoftInputUtils.hideSoftInput(etSendContent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoftInputUtils.hideSoftInput(etSendContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftInputUtils.hideSoftInput(etSendContent);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAdapter = new GroupPrivateUsersAdapter();
        mAdapter.setSelectChangeListener(this);
        listUsers.setLayoutManager(new FullyLinearLayoutManager(this));
        listUsers.setAdapter(mAdapter);
        // Touching the list hides the keyboard and the emoji pager; see onTouch.
        listUsers.setOnTouchListener(this);
        epEmoji.setEditText(etSendContent);
        // Pager height is 9/20 of the screen width, for example 1080 * 9 / 20 = 486 px.
        // Multiplying first keeps integer division from losing precision.
        epEmoji.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Setting.getInstance().getScreenWidth() * 9 / 20));
        // Registering this activity as the watcher drives the send/camera button swap in
        // onTextChanged.
        etSendContent.addTextChangedListener(this);
        SoftInputUtils.hideSoftInput(etSendContent);
    }

    /**
     * 获取数据
     */
    private void initData() {

        // The repository query runs off the main thread. The empty message with what = 0 only
        // signals completion, since mHandler reads mUserList itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mUserList = UserFunctionRepository.getAtUsersByGroupId(mGroupId);
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Removes the first user whose id equals the logged-in user's id, so senders cannot pick
     * themselves. It changes the passed list, which here is mUserList, and then appends the rest
     * to the adapter.
     */
    private void setData(List<User> list) {
        User currentUser = null;
        String myUserId = PsPushUserData.getUserId();

        for (User user : list) {
            if (user.getUserId().equals(myUserId)) {
                currentUser = user;
                break;
            }
        }
        if (currentUser != null) {
            list.remove(currentUser);
        }
        mAdapter.addItemDatas(list);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_cancel)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.btnSelectAll)
    public void selectAll(View v) {
        // The button label doubles as the state: if it reads "all selected", everything is
        // selected and the label flips to cancel; any other label clears the selection.
        String string = btnSelectAll.getText().toString();
        if (string.equals(getResources().getString(R.string.allselected))) {
            mAdapter.setSelectedAll(true);
            btnSelectAll.setText(getString(R.string.bt_quxiao));
        } else {
            mAdapter.setSelectedAll(false);
            btnSelectAll.setText(getString(R.string.allselected));
        }
    }

    @OnClick(R.id.btn_camera)
    public void gotoCamera(View view) {
        gotoPhoto("message");
    }


    @OnClick(R.id.btn_send)
    public void sendMessage(View view) {
        // Trimmed, so input made only of spaces counts as empty.
        String content = etSendContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SylalinToast.toastShow("发送的消息不能为空");
        } else {
            // The second argument 0 marks a text message; the upload path passes 1 for an image.
            sendAllPrivateMessage(content, 0);
        }
    }

    private void gotoPhoto(String topicType) {
        Intent mIntent = new Intent(this, SelectPhotoActivity.class);
        mIntent.putExtra("com.sylalin.app.intent.extra.multialbum.selecttype", topicType);
        startActivityForResult(mIntent, FROM_MESSAGE);
    }

    @OnClick({R.id.btn_emoji, R.id.rl_emoji})
    public void hideOrshowEmoji(View v) {
        showOrHideEmoji();
    }

    /**
     * At start the edit box is normally empty, so the camera button shows and send is hidden.
     * onTextChanged keeps this in step later.
     */
    private void initButtomView() {
        rlSendCamera.setVisibility(View.VISIBLE);
        String content = etSendContent.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            btnSend.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.GONE);
        } else {
            btnSend.setVisibility(View.GONE);
            btnCamera.setVisibility(View.VISIBLE);
        }
    }

    private void showOrHideEmoji() {
        if (epEmoji.getVisibility() == View.VISIBLE) {
            epEmoji.hide();
        } else {
            epEmoji.show();
        }
    }

    /**
     * Returns true only when the pager was visible and has now been hidden.
     */
    private boolean hideEmoji() {
        if (epEmoji.getVisibility() == View.VISIBLE) {
            epEmoji.hide();
            return true;
        }
        return false;
    }

    @Override
    public void isSelectedAll(boolean isSelectAll) {
        if (isSelectAll) {
            btnSelectAll.setText(getString(R.string.bt_quxiao));
        } else {
            btnSelectAll.setText(getString(R.string.allselected));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move events hide the keyboard and the pager. Returning false leaves the event
        // unconsumed, so the RecyclerView still scrolls and handles taps.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                SoftInputUtils.hideSoftInput(etSendContent);
                hideEmoji();
                break;
            case MotionEvent.ACTION_UP:
                break;

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // A matching result carries the local image path, which is uploaded and then sent as
            // an image message.
            case FROM_MESSAGE:
                String path = data.getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
                uploadUserAvatar(path);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is not trimmed here: typing a single space shows send, but sendMessage then
        // rejects it as empty.
        String charSequence = s.toString();
        if (TextUtils.isEmpty(charSequence)) {
            btnCamera.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        } else {
            btnCamera.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * i is the message type passed to ChatRomManager: 0 for text, 1 for an image URL.
     */
    private void sendAllPrivateMessage(String content, int i) {
        String id = MessageUtils.getAppMsgId();
        String sendUserIds = mAdapter.getSendUserIds();
        // With no recipient selected the user is warned and no loading dialog is shown.
        if (sendUserIds == null || sendUserIds.isEmpty()) {
            SylalinToast.toastShow("请选择收信人");
            return;
        }
        // The loading dialog is dismissed in both onSuccess and onError.
        showLoading();
        ChatRomManager.allPrivateSend(sendUserIds, id, content, i, new UtanIM.OnSendMessageCallback() {
            @Override
            public void onAttached(InstantMessage instantMessage) {

            }

            @Override
            public void onSuccess(InstantMessage instantMessage) {
                // Clears the input and the selection, saves the sent message locally, then closes
                // the screen.
                dismissLoading();
                etSendContent.setText("");
                mAdapter.setSelectedAll(false);
                parseResponse(instantMessage);
                finish();
            }

            @Override
            public void onError(InstantMessage instantMessage, int code, String errorMsg) {
                dismissLoading();
                SylalinToast.toastShow("发送失败");
            }
        });
    }

    /**
     * Stores a sent message in the local database. It uses the existing private-message group row,
     * or creates one with type 3, pinned, and id -1 when none exists. It then builds a chat row,
     * updates the group's last-message text and time, saves both, and posts an event carrying the
     * group.
     */
    private void parseResponse(InstantMessage response) {
        try {
            Groups groups = GroupFunctionRepository.getGroupsPrivateMessageGroups();
            if (groups == null) {
                groups = new Groups();
                groups.setGroupType(3);
                groups.setIsTop(1);
                groups.setGroupId(-1L);
            }
            GroupPrivateChat content = new GroupPrivateChat();
            content.setContent(response.getContent());
            // Shifts the server time by the stored difference, for example 1000 + (-200) = 800.
            content.setCreateTime(response.getCreateTime() + PsPushUserData.getServerDifferenceTime());
            groups.setCreateTime(content.getCreateTime());


            // Only text and image types set the row type and the last-message text; other types
            // leave both unset.
            switch (response.messageType){

                case TEXT_MESSAGE:
                    groups.setLastMsgContent(content.getContent());
                    content.setType(0);
                    break;
                case IMAGE_MESSAGE:
                    content.setContent(content.getContent());
                    content.setImgUrl(content.getContent());
                    content.setType(1);
                    groups.setLastMsgContent(getResources().getString(R.string.picture));
                    break;
            }

            content.setUserIds(response.getAtUsers());
            // The group is saved before the chat row, and the event is posted only after both
            // saves succeed.
            GroupFunctionRepository.insertOrUpdateForGroupPrivateMessage(groups);
            GroupPrivateChatRepository.insertOrUpdate(content);

            GroupPrivateMessageEvent event = new GroupPrivateMessageEvent();
            event.setGroups(groups);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same storage steps as the InstantMessage overload, but read from a JSON response. A non-null
     * imgUrl makes it an image row, and the receiveUserId array supplies the user ids and the
     * member count.
     */
    private void parseResponse(String jsonString) {
        try {
            Groups groups = GroupFunctionRepository.getGroupsPrivateMessageGroups();
            if (groups == null) {
                groups = new Groups();
                groups.setGroupType(3);
                groups.setIsTop(1);
                groups.setGroupId(-1L);
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            GroupPrivateChat content = new GroupPrivateChat();
            content.setContent(jsonObject.optString("content"));
            content.setCreateTime(jsonObject.optLong("createTime") + PsPushUserData.getServerDifferenceTime());
            content.setMessageIds(jsonObject.optJSONArray("id").toString());
            groups.setCreateTime(content.getCreateTime());
            // isNull is true both for a missing key and for an explicit JSON null, so either one
            // produces a text row.
            if (!jsonObject.isNull("imgUrl")) {
                content.setContent(jsonObject.optString("imgUrl"));
                content.setImgUrl(jsonObject.optString("imgUrl"));
                content.setType(1);

                groups.setLastMsgContent(getResources().getString(R.string.picture));
            } else {
                groups.setLastMsgContent(content.getContent());
                content.setType(0);
            }
            if (!jsonObject.isNull("receiveUserId")) {
                JSONArray receiveUserId = jsonObject.optJSONArray("receiveUserId");
                content.setUserIds(receiveUserId.toString());
                // The member count is the number of recipients, for example an array of three ids
                // gives 3.
                content.setMemberNum(receiveUserId.length());
            }
            GroupFunctionRepository.insertOrUpdateForGroupPrivateMessage(groups);
            GroupPrivateChatRepository.insertOrUpdate(content);

            GroupPrivateMessageEvent event = new GroupPrivateMessageEvent();
            event.setGroups(groups);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a path is given but the file does not exist, a toast is shown and nothing is uploaded.
     * On success the uploaded image's show URL is sent to the selected users as a type-1 message.
     */
    public void uploadUserAvatar(String path) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            boolean exists = f.exists();
            if (!exists) {
                SylalinToast.toastShow(R.string.network_error);
                return;
            }
        }
        showLoading();
        UploadManager.uploadingImage(PsPushUserData.getUserId(), path,
                new RequestListener() {
                    @Override
                    public void onResult(int statusCode, Object object) {
                        dismissLoading();
                        // Status 0 means success, and only then is the result object cast to
                        // UploadingImageContents.
                        if (statusCode == 0) {
                            UploadingImageRequest.UploadingImageContents contents = (UploadingImageRequest.UploadingImageContents) object;
                            String picUrl = contents.getShow();
                            sendAllPrivateMessage(picUrl, 1);
                        } else {
                            SylalinToast.toastShow(R.string.upload_avatar_faile);
                        }
                    }
                });
    }

}
