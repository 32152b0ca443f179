/*
 * Runs a keyword search over chat questions and hands the content of the question the user picks
 * back to the calling screen as an activity result. The launching intent supplies a starting
 * "keyword" and a "status" string. When status equals QUICK_INTELLGENCE, a tappable hot-word list
 * is also shown; it is filled from shared preferences or a built-in list and refreshed from the
 * server. Each search is posted as a message to mHandler, which fills the edit box and calls
 * KeywordResquest, whose callback fills the expandable result list. mLoading is true while a
 * request is outstanding and stops the text watcher from bringing back the hot-word panel during
 * that time.
 */
package com.sylalin.app.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.chatRoom.QuestionData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.search.MyExpandableAdapter;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import utan.renyuxian.R;
import utan.renyuxian.startup.StartupAPI;

public class SearchKeyWordActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Message codes for mHandler: show the initial keyword, and reload hot words after they are
     * stored.
     */
    private final static int SHOW_DATA_TO_UI = 1;
    private final static int REQUEST_DATA_SUCCESS = 2;
    /**
     * Result code passed to setResult when a question is chosen.
     */
    public final static int SEARCH_KEY_WORD_RESULT = 14;
    /**
     * Message that puts msg.obj into the search box, starts a search and hides the keyboard.
     */
    public static final int DISS_KEY_BROAD = 15;
    public static final int CHANGE_CURSOR_POSITION = 16;
    private ImageView mIvCancelContent;
    private EditText mEdKeyWordSearch;
    private TextView mTvKeyWordCancle;
    private ExpandableListView mExpandableListView;
    private ProgressBar mProgressBar;
    private MyExpandableAdapter mAdapter;
    private Intent mIntent;
    private TextView mTvNoData;
    private LinearLayout mLlKeyContainLayout;
    private ListView mLvQuickKey;
    /**
     * Backing list for myAdapter. The adapter reads this field on every call, so replacing the
     * reference and then notifying the adapter is enough to show new words.
     */
    private ArrayList<String> arrayList;
    /**
     * Set when KeywordResquest starts and cleared at the end of its callback.
     */
    public boolean mLoading;
    /**
     * Compared against the "status" extra to pick quick mode (hot-word panel) or direct search.
     */
    public final String QUICK_INTELLGENCE = "quick_intellgence";
    public final String NO_INTELLGENCE = "no_quick_intellgence";
    private ImageView mIvSearchIcon;
    private String status;
    private SmoothProgressBar mSmoothProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_key_word);
        // The keyboard stays hidden when the screen opens, and the window resizes when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mIntent = getIntent();
        String keyword = mIntent.getStringExtra("keyword");
        status = mIntent.getStringExtra("status");
        arrayList = new ArrayList<String>();
        initView();
        // 搜索框弹起
        Message message = Message.obtain();
        message.what = SHOW_DATA_TO_UI;
        message.obj = keyword;
        mHandler.sendMessage(message);
    }

    /**
     * Appends rather than replaces. It is only called on the empty list created in onCreate, so no
     * duplicates appear.
     */
    private void initQuickKey(String[] arrayString) {
        for (int i = 0; i < arrayString.length; i++) {
            arrayList.add(arrayString[i]);
        }
    }

    private void initQuickKey(ArrayList<String> array) {
        arrayList = array;
    }

    private boolean isQuickgIntellgence() {
        return status.equals(QUICK_INTELLGENCE);
    }

    private void initView() {
        mSmoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);
        mExpandableListView = (ExpandableListView) findViewById(R.id.elv_keyword);
        mEdKeyWordSearch = (EditText) findViewById(R.id.ed_key_word_search_edittext);
        mLvQuickKey = (ListView) findViewById(R.id.lv_quick_key);
        mLvQuickKey.setOnItemClickListener(this);
        mLlKeyContainLayout = (LinearLayout) findViewById(R.id.ll_key_contain_layout);
        mIvSearchIcon = (ImageView) findViewById(R.id.iv_search_icon);
        mIvCancelContent = (ImageView) findViewById(R.id.iv_cancel_content);
        mIvCancelContent.setOnClickListener(this);
        mIvSearchIcon.setOnClickListener(this);
        // Only quick mode gets the text watcher and a hot-word refresh. In the other mode the
        // panel stays gone and empty text has no special effect.
        if (isQuickgIntellgence()) {
            mLlKeyContainLayout.setVisibility(View.VISIBLE);
            mEdKeyWordSearch.addTextChangedListener(textWatcher);
            mLvQuickKey.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            requestHotWord();
        } else {
            mLlKeyContainLayout.setVisibility(View.GONE);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
        mTvKeyWordCancle = (TextView) findViewById(R.id.tv_key_word_search_cancel);
        mTvKeyWordCancle.setOnClickListener(this);
        mExpandableListView.setVisibility(View.GONE);
        mTvNoData.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        // myAdapter feeds the hot-word list. mAdapter is created here, but the expandable list is
        // only given it once a search succeeds.
        mLvQuickKey.setAdapter(myAdapter);
        mAdapter = new MyExpandableAdapter(this);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                if (mAdapter != null) {
                    String content = ((QuestionData) mAdapter.getChild(groupPosition, childPosition)).getContent();
                    // mIntent is the launching intent. The result therefore carries the original
                    // extras plus "content".
                    mIntent.putExtra("content", content);
                    setResult(SEARCH_KEY_WORD_RESULT, mIntent);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    finish();
                    // Called right after finish so the exit uses the custom animation. The cancel
                    // button and back use the same pairing.
                    overridePendingTransition(R.anim.null_ainm, R.anim.top_bottom);
                }
                return true;
            }
        });
    }

    /**
     * On success the raw JSON string is committed to preferences, and REQUEST_DATA_SUCCESS makes
     * the handler re-read and parse it. The list shown and the stored copy therefore come from the
     * same source. On failure, data is shown as the toast text.
     */
    private void requestHotWord() {
        mSmoothProgressBar.setVisibility(View.VISIBLE);
        PsAuthenServiceL.getHotWordListRequest(new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    String hotStringJson = (String) data;
                    SharedPreferences spf = SylalinApplication.getInstance().getSharedPreferences(
                            StartupAPI.HOT_WORD_JSON, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString(StartupAPI.HOT_WORD, hotStringJson);
                    editor.commit();
                    mHandler.sendEmptyMessage(REQUEST_DATA_SUCCESS);
                } else {
                    SylalinToast.toastShow((String) data);
                }
                mSmoothProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears old results and shows the spinner before the request. When the request fails, the
     * no-data text shows and, in quick mode, the hot-word panel comes back.
     */
    private void KeywordResquest(final String request) {
        mTvNoData.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mAdapter.clearData();
        mAdapter.notifyDataSetChanged();
        mLoading = true;
        ChatRomManager.GetQuestionListRequest(request, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                mProgressBar.setVisibility(View.GONE);
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    if (status.equals(QUICK_INTELLGENCE)) {
                        mLlKeyContainLayout.setVisibility(View.GONE);
                    }
                    if (null != data && data instanceof QuestionData) {
                        mExpandableListView.setVisibility(View.VISIBLE);
                        QuestionData questionData = (QuestionData) data;
                        // Right after setAdapter every group is collapsed, so getCount equals the
                        // group count. Example: 3 groups gives a count of 3. The loop bound is
                        // read before any group is expanded, so expanding children does not
                        // stretch the loop.
                        mAdapter.addData(questionData);
                        mExpandableListView.setAdapter(mAdapter);
                        int groupCount = mExpandableListView.getCount();
                        for (int i = 0; i < groupCount; i++) {
                            mExpandableListView.expandGroup(i);
                        }
                    }
                } else {
                    if (isQuickgIntellgence()) {
                        mLlKeyContainLayout.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                    SylalinToast.toastShow((String) data);
                }
                // The text is set while mLoading is still true. If request is empty, the watcher
                // therefore does not bring back the hot-word panel that this search hid.
                mEdKeyWordSearch.setText(request);
                mEdKeyWordSearch.setSelection(mEdKeyWordSearch.length());
                mLoading = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_key_word_search_cancel:
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            finish();
            overridePendingTransition(R.anim.null_ainm, R.anim.top_bottom);
            break;
        // An empty box only shows a toast and hides the spinner again. A non-empty query goes
        // through DISS_KEY_BROAD, the same path a hot-word tap uses.
        case R.id.iv_search_icon:
            // 搜索按语点击事件
            mProgressBar.setVisibility(View.VISIBLE);
            if (isQuickgIntellgence()) {
                mLlKeyContainLayout.setVisibility(View.GONE);
            }
            String request = mEdKeyWordSearch.getText().toString();
            if (!TextUtils.isEmpty(request)) {
                Message msg = Message.obtain();
                msg.what = DISS_KEY_BROAD;
                if (mEdKeyWordSearch != null) {
                    msg.obj = request;
                } else {
                    msg.obj = null;
                }
                mHandler.sendMessage(msg);
            } else {
                mProgressBar.setVisibility(View.GONE);
                SylalinToast.toastShow("搜索框不能为空");
            }
            break;
        // In quick mode, clearing the text fires the watcher. The watcher restores the hot-word
        // panel and empties the results.
        case R.id.iv_cancel_content:
            if (mEdKeyWordSearch != null) {
                mEdKeyWordSearch.setText("");
                mIvCancelContent.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.null_ainm, R.anim.top_bottom);
    }

    @SuppressLint("HandlerLeak") 
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the stored hot words if any parse, and otherwise the built-in list. An
            // automatic search on the passed keyword runs only when status is NO_INTELLGENCE. In
            // quick mode the keyword only pre-fills the box.
            if (msg.what == SHOW_DATA_TO_UI) {
                // 搜索框弹起
                String keyword = (String) msg.obj;
                ArrayList<String> hotList = getHotKeyWord();
                if (hotList != null) {
                    initQuickKey(hotList);
                } else {
                    String[] quickArray = { "开班手册", "开班话术", "食物卡路里", "奶及奶制品", "饮水", "膳食纤维", "精米面", "膳食平衡",
                            "运动" };
                    initQuickKey(quickArray);
                }
                mEdKeyWordSearch.setText(keyword);
                mEdKeyWordSearch.setSelection(mEdKeyWordSearch.length());
                if ((!TextUtils.isEmpty(status)) && status.equals(NO_INTELLGENCE)) {
                    KeywordResquest(keyword);
                }
            } else if (msg.what == DISS_KEY_BROAD) {
                // 收键盘后请求数据
                if (null != msg.obj) {
                    String keyword = (String) (msg.obj);
                    mEdKeyWordSearch.setText(keyword);
                    KeywordResquest(keyword);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(mEdKeyWordSearch.getApplicationWindowToken(), 0);
                    }
                    mEdKeyWordSearch.setSelection(mEdKeyWordSearch.length());
                }
            } else if (msg.what == REQUEST_DATA_SUCCESS) {
                ArrayList<String> hotList = getHotKeyWord();
                if (hotList != null) {
                    initQuickKey(hotList);
                }
                if (null != myAdapter) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged does anything. Empty text shows the hot-word panel (unless a
            // search is in flight), hides the clear icon and wipes the results. Any text shows the
            // clear icon.
            if (s.length() == 0) {
                if (!mLoading) {
                    mLlKeyContainLayout.setVisibility(View.VISIBLE);
                }
                mIvCancelContent.setVisibility(View.GONE);
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
            } else {
                mIvCancelContent.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The default "" makes parseHotJson return null, which tells callers to keep or use their
     * fallback list.
     */
    private ArrayList<String> getHotKeyWord() {
        SharedPreferences spf = getSharedPreferences(StartupAPI.HOT_WORD_JSON, Context.MODE_PRIVATE);
        String hotJson = spf.getString(StartupAPI.HOT_WORD, "");
        return parseHotJson(hotJson);
    }

    /**
     * Expects a JSON array of objects, reading each object's "keyWord" value. A missing key adds
     * "". Malformed JSON returns null. "[]" returns an empty list rather than null, so the
     * built-in defaults are not used in that case.
     */
    private ArrayList<String> parseHotJson(String hotJson) {
        if (!TextUtils.isEmpty(hotJson)) {
            ArrayList<String> list = new ArrayList<String>();
            try {
                JSONArray hotJsonArray = new JSONArray(hotJson);
                for (int i = 0; i < hotJsonArray.length(); i++) {
                    list.add(hotJsonArray.optJSONObject(i).optString("keyWord"));
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Adapter for the hot-word list. Every item id is 0, and rows are recycled through the
     * ViewHolder stored in the view tag.
     */
    private BaseAdapter myAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchKeyWordActivity.this).inflate(R.layout.item_quick_key_word_view, null);
                viewHolder = new ViewHolder();
                viewHolder.keyword = (TextView) convertView.findViewById(R.id.tv_key_word);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.keyword.setText(arrayList.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView keyword;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mLlKeyContainLayout.setVisibility(View.GONE);
        Message msg = Message.obtain();
        if (mEdKeyWordSearch != null) {
            msg.obj = arrayList.get(position);
        } else {
            msg.obj = null;
        }
        msg.what = DISS_KEY_BROAD;
        mHandler.sendMessage(msg);
    }
}
