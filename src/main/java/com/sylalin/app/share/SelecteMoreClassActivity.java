/*
 * Shows the stored groups as a multi-select list of share targets and returns the choices to the
 * caller. onCreate gives the adapter the same list that initData fills afterwards. Each tap flips
 * a group's selected flag, adds or removes an id, and updates the count shown on the confirm text.
 * Groups of type 0 add their first user's id to receiveUserid, and other groups add their own
 * group id to receiveGroupid. Confirming with at least one selection returns both id lists as JSON
 * strings, plus appMsgId, under result code FROM_CLASS_LIST.
 */
package com.sylalin.app.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylalin.app.listviewAdapter.SelecteMoreClassListAdapter;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.utils.system.SystemUtils;
import com.sylalin.app.widget.XButton;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;

import database.Groups;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class SelecteMoreClassActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private List<Groups> list;
    private ListView listView;
    private SelecteMoreClassListAdapter adapter;
    private Groups groups;
    private XButton btnCancel;
    private TextView selectNum;
    private TextView title;
    public static final int FROM_CLASS_LIST = 9;
    /**
     * Ids are kept as strings, so remove(Object) deletes by value and not by index.
     */
    private List<String> receiveUserid = new ArrayList<String>();
    private List<String> receiveGroupid = new ArrayList<String>();
    /**
     * Only reassigned in onItemClick, and only when it already differs from "0".
     */
    private String appMsgId = "0";
    /**
     * Number of selected rows; it rises and falls with each toggle, even for a type-0 group that
     * adds no id.
     */
    private int num = 0;
    public static final String REVEIVE_USER_ID = "receive_user_id";
    public static final String RECEIVE_GROUP_ID = "receive_group_id";
    public static final String APP_MSG_ID = "last_msg_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_more_class);
        list = new ArrayList<Groups>();
        initView();
        // The adapter holds the same list instance, so the rows added by initData appear after
        // notifyDataSetChanged.
        adapter = new SelecteMoreClassListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        initData();

    }



    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        selectNum = (TextView) findViewById(R.id.selectNum);
        // The title view id is taken from another package's R class.
        title = (TextView) findViewById(com.liangfeizc.R.id.title);
        btnCancel = (XButton) findViewById(R.id.btnCancel);
        selectNum.setOnClickListener(this);
    }

    private void initData() {
        list.addAll(GroupFunctionRepository.getAllGroupsByNOTType(1));
        for (Groups groups : list) {

            // Users are attached only to type-0 groups, because onItemClick reads the first user's
            // id only from those.
            if (groups.getGroupType() == 0) {
                groups.setUsers(UserFunctionRepository.getUsersByGroupId(groups.getGroupId()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Overwritten on every tap with the tapped row; the appMsgId update below reads it.
        groups = list.get(position);
        if (groups.isSelected()) {
            groups.setSelected(false);
            if (groups.getGroupType() == 0) {
                // A type-0 group with no users changes num but adds or removes no id, so num can
                // be larger than the number of ids returned.
                if (groups.getUsers() != null && groups.getUsers().size() > 0) {
                    receiveUserid.remove(String.valueOf(groups.getUsers().get(0).getUserId()));
                }
            } else {
                receiveGroupid.remove(String.valueOf(groups.getGroupId()));
            }
            num--;
        } else {
            groups.setSelected(true);
            if (groups.getGroupType() == 0) {
                if (groups.getUsers() != null && groups.getUsers().size() > 0) {
                    receiveUserid.add(String.valueOf(groups.getUsers().get(0).getUserId()));
                }
            } else {
                receiveGroupid.add(String.valueOf(groups.getGroupId()));
            }
            num++;
        }

        // The new id is the tapped group's last message id plus a random number from SystemUtils.
        if (!appMsgId.equals("0")) {
            appMsgId = String.valueOf(groups.getLastMsgId() + SystemUtils.getRandomNum());
        }

        selectNum.setText("确定(" + num + ")");

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectNum:
                // With nothing selected, a toast is shown and the activity stays open.
                if (num > 0) {
                    Intent intent = new Intent();
                    // Serialized as JSON arrays of strings, for example ["12","34"].
                    intent.putExtra(REVEIVE_USER_ID, JSON.toJSONString(receiveUserid));
                    intent.putExtra(RECEIVE_GROUP_ID, JSON.toJSONString(receiveGroupid));
                    intent.putExtra(APP_MSG_ID, appMsgId);
                    setResult(FROM_CLASS_LIST, intent);
                    finish();
                } else {
                    SylalinToast.toastShow("您还没有选择分享到哪里");
                }
                break;

        }
    }

}
