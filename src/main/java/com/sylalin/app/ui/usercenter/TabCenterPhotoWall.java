package com.sylalin.app.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.usercenter.PhotoWallData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.usercenter.ItemUserCenterPhoto;

import utan.renyuxian.R;

/**
 * The photo wall tab of a user page: the user's pictures, newest first; a pull loads older ones.
 */
public class TabCenterPhotoWall extends SubLoftFragment {

    private String mUserId;
    private EntryAdapter mEntryAdapter;

    public static TabCenterPhotoWall getInstance(String userId) {
        TabCenterPhotoWall fragment = new TabCenterPhotoWall();
        fragment.onBind(userId);
        return fragment;
    }

    @Override
    public void onBind(Object data) {
        mUserId = (String) data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_center_list, container, false);
        MyListView listView = (MyListView) view.findViewById(R.id.lv_center_list);
        mEntryAdapter = new EntryAdapter(getActivity());
        listView.setAdapter(mEntryAdapter);
        listView.setFocusable(false);
        request(0);
        return view;
    }

    @Override
    public void onRefresh(Object object) {
        int count = mEntryAdapter.getCount();
        request(count == 0 ? 0 : ((PhotoWallData) mEntryAdapter.getItem(count - 1)).getId());
    }

    private void request(int endId) {
        PsAuthenServiceL.getPhotoWallRequest(mUserId, endId, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (requestCallBack != null) {
                    requestCallBack.callBack();
                }
                if (isSuccess == 0 && data instanceof PhotoWallData && ((PhotoWallData) data).getList() != null) {
                    for (PhotoWallData photo : ((PhotoWallData) data).getList()) {
                        photo.setViewName(ItemUserCenterPhoto.class.getName());
                        mEntryAdapter.add(photo);
                    }
                    mEntryAdapter.notifyDataSetChanged();
                } else if (isSuccess != 0 && data instanceof String) {
                    SylalinToast.toastShow((String) data);
                }
            }
        });
    }
}
