/*
 * Lists the built-in sports from a JSON array kept in PsPushUserData and opens the record or
 * create screens from that list. checkSportJson parses the stored JSON when it is present.
 * Otherwise downLoadTxt fetches a text file from the stored URL, saves its path, passes it to
 * ControlParams.saveSportTextToXML and then parses. parseJson turns each array object into a
 * SportInfo of type 0 in mListEntry and posts REFRESH_UI, and the handler then copies mListEntry
 * into the adapter. The host activity must implement IProgressBar, which is shown while the
 * download runs.
 */
package com.sylalin.app.daka.display.fragment.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.daka.display.fragment.base.SubSportFragment;
import com.sylalin.app.daka.display.fragment.sport.AddSportRecordActivity;
import com.sylalin.app.daka.display.fragment.sport.CreateSportActivity;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ControlParams;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.file.FileManagerUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.daka.ItemAllSportListview;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.zhy.http.okhttp.callback.FileCallBack;

import database.SportInfo;

import java.io.File;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class TabAllSportFragment extends SubSportFragment implements View.OnClickListener{
    private EntryAdapter mEntryAdapter;

    private IProgressBar mIProgressListener;
    private RelativeLayout mRlCreateSport;
    private static final int REFRESH_UI = 1;
    /**
     * This Handler is bound to the thread that constructs the fragment. parseJson and the download
     * callback post REFRESH_UI here, so initListView updates the adapter on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case REFRESH_UI:
                    initListView();
                break;
                
                default:
                break;
            }
        }
    };
    
    /**
     * 展示所有运动项目
     */
    private ListEntry mListEntry;
    private MyListView mLvView;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            mIProgressListener = (IProgressBar) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated with no parent, so the layout_ attributes of the layout's root are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_all, null, false);
        initView(view);
        // Must run after initView, which creates mListEntry and the adapter that parsing and the
        // refresh fill.
        checkSportJson();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    private void initListView(){
        // The adapter is cleared on every refresh and then refilled from mListEntry, so repeated
        // REFRESH_UI messages produce the same rows.
        mEntryAdapter.clear();
        if(mListEntry.getEntries().size() > 0){
            for(Entry entry : mListEntry.getEntries()){
                entry.setViewName(ItemAllSportListview.class.getName());
                mEntryAdapter.add(entry);
            }
            mEntryAdapter.notifyDataSetChanged();
        }
    }

    private void initView(View view){
        mListEntry = new ListEntry();
        mLvView = (MyListView) view.findViewById(R.id.lv_more_sport);
        mRlCreateSport = (RelativeLayout) view.findViewById(R.id.rl_create_sport);
        mRlCreateSport.setOnClickListener(this);

        mEntryAdapter = new EntryAdapter(getActivity());
        mEntryAdapter.setSelectionListener(mSelectionListener);
        mLvView.setAdapter(mEntryAdapter);
    }
    
    private void checkSportJson(){
        // The stored JSON string decides the path: null or empty means download first, and
        // anything else is parsed right away.
        if(TextUtils.isEmpty(PsPushUserData.getSystemSportJson())){
            downLoadTxt(PsPushUserData.getSystemSportTxtUrl());
        }else{
            parseJson();
        }
    }

    private void parseJson(){
        // Reads the JSON string from PsPushUserData, not the downloaded file, so after a download
        // it finds entries only if saving the file updated that string.
        boolean isEmpty = TextUtils.isEmpty(PsPushUserData.getSystemSportJson());
        try {
            if(isEmpty){
                return;
            }
            JSONArray jsonArray = new JSONArray(PsPushUserData.getSystemSportJson());
            if(jsonArray == null){
                return;
            }
            for(int i = 0; i < jsonArray.length(); i++){
                // optJSONObject returns null for elements that are not JSON objects, and those
                // elements are skipped.
                JSONObject obj = jsonArray.optJSONObject(i);
                if(obj == null){
                    continue;
                }
                SportInfo si = new SportInfo();
                
                // Missing keys give the opt defaults: 0 for the numeric fields and an empty string
                // for the text fields.
                si.setSportId(obj.optInt("sportId"));
                si.setName(obj.optString("name"));
                si.setSportTime(obj.optInt("default_time"));
                si.setDefaultModulus(obj.optString("default_modulus"));
                si.setUpdateTime(obj.optLong("update_time"));
                si.setCaloric(obj.optInt("default_caloric"));
                si.setUserSportId(obj.optInt("userSportId"));
                // Type 0 is also the type that TabCommentSportFragment requests from
                // SportFunctionRepository.
                si.setType(0);
                
                mListEntry.add(si);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        // Posted even when parsing stops on an exception, so any SportInfo added before the error
        // is still shown.
        mHandler.sendEmptyMessage(REFRESH_UI);
    }

    private void downLoadTxt(String url){
        // An empty URL returns before the progress indicator is shown, which leaves the list
        // empty.
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(mIProgressListener != null){
            mIProgressListener.showProgress(true);
        }
        // The file at the previously stored path is deleted before the new download, which is
        // saved as sport.txt in the FileUtils.getUploadPicFile directory.
        FileManagerUtils.deleteFile(PsPushUserData.getSystemSportTxtPath());
        ApiClient.get().url(url).build().execute(new FileCallBack(FileUtils.getUploadPicFile(), "sport.txt") {
            
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress indicator is hidden when a listener exists, and the log line is
                // written only when there is none; the toast is shown either way.
                if(mIProgressListener != null){
                    mIProgressListener.showProgress(false);
                }else{
                    StatisticsUtils.recordLog("ControlParams.class  onDownLoadFailed()");
                }
               SylalinToast.toastShow("\u83b7\u5f97\u8fd0\u52a8\u5931\u8d25\u4e86");
            }

            @Override
            public void onResponse(File file, int id) {
                // A non-null file's path is stored, handed to ControlParams.saveSportTextToXML and
                // then parsed, and only after that is the progress indicator hidden.
                if (file != null) {
                    PsPushUserData.setSystemSportTxtPath(file.getAbsolutePath());
                    ControlParams.saveSportTextToXML(file.getAbsolutePath());
                    parseJson();
                    if(mIProgressListener != null){
                        mIProgressListener.showProgress(false);
                    }
                }else {
                    StatisticsUtils.recordLog("ControlParams.class  onDownLoadCompleted() file is null");
                }
               // Sent even when the file is null. Because initListView clears the adapter first,
               // this message following parseJson's own post redraws the same rows.
               mHandler.sendEmptyMessage(REFRESH_UI);
            }
        });
    }
    
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            // Every row here holds a SportInfo built by parseJson. The group id string inherited
            // from SubSportFragment is parsed to a long, and the sport and the mIsFromCenter flag
            // go to AddSportRecordActivity with request code 1.
            if(item != null){
                SportInfo si = (SportInfo) item;
                si.setGroupId(Long.valueOf(mGroupId));
                Intent intent = new Intent();
                intent.putExtra("sportinfo", si);
                intent.putExtra("extra.is.from.center", mIsFromCenter);
                intent.setClass(getActivity(), AddSportRecordActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_create_sport:
            gotoCreateSportdActivity();
            break;

        default:
            break;
        }
    }
    
    /**
     * Passes the group id as a string along with the same center flag, and uses request code 1, as
     * the record screen does.
     */
    private void gotoCreateSportdActivity(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateSportActivity.class);
        intent.putExtra("groupid", mGroupId);
        intent.putExtra("extra.is.from.center", mIsFromCenter);
        startActivityForResult(intent, 1);
    }
}
