/*
 * Loads one user's photo wall from the server into an EntryAdapter and reacts to two row actions.
 * An enlarge action opens CirclePhotoViewActvitiy with every listed photo and the tapped position.
 * A long press keeps the photo in mToDelete and shows a CoachDialog. The user id arrives through
 * onBind, called by getInstance before any view exists. Each load, the first one or a pull, asks
 * from 0 and replaces the whole list. Confirming the dialog deletes the remembered photo on the
 * server and removes its row only when the server reports success.
 */
package com.sylalin.app.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.usercenter.PhotoWallData;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.SubLoftFragment;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.widget.CoachDialog;
import com.sylalin.app.widget.MyListView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.usercenter.ItemUserCenterPhoto;

import utan.renyuxian.R;

/**
 * The photo wall tab of a user page: the user's pictures, newest first; a pull reloads them. A tap
 * shows a picture large, a long press asks to delete it.
 */
public class TabCenterPhotoWall extends SubLoftFragment {

    private String mUserId;
    private EntryAdapter mEntryAdapter;
    private CoachDialog mDeleteDialog;
    /** The photo a long press chose, kept until the delete dialog is answered. */
    private PhotoWallData mToDelete;

    public static TabCenterPhotoWall getInstance(String userId) {
        TabCenterPhotoWall fragment = new TabCenterPhotoWall();
        // The id is set directly on the new instance, so onCreateView can use it for the first
        // request.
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
        mEntryAdapter.setSelectionListener(mSelectionListener);
        listView.setAdapter(mEntryAdapter);
        listView.setFocusable(false);
        mDeleteDialog = new CoachDialog(getActivity());
        // A single dialog is reused for every long press; mDeleteListener answers it.
        mDeleteDialog.setOnClickCoachListener(mDeleteListener);
        request();
        return view;
    }

    /** Reloads from the newest photo, so one added since the wall opened shows too. */
    @Override
    public void onRefresh(Object object) {
        request();
    }

    private void request() {
        // The request always asks from 0, so each reply replaces the rows instead of adding a page
        // after them.
        PsAuthenServiceL.getPhotoWallRequest(mUserId, 0, new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // The pull indicator is released on every reply, before the result is checked.
                if (requestCallBack != null) {
                    requestCallBack.callBack();
                }
                // A success without a list leaves the current rows untouched.
                if (isSuccess == RequestListener.REQUEST_SUCCESS && data instanceof PhotoWallData && ((PhotoWallData) data).getList() != null) {
                    mEntryAdapter.clear();
                    for (PhotoWallData photo : ((PhotoWallData) data).getList()) {
                        photo.setViewName(ItemUserCenterPhoto.class.getName());
                        mEntryAdapter.add(photo);
                    }
                    mEntryAdapter.notifyDataSetChanged();
                } else if (isSuccess != RequestListener.REQUEST_SUCCESS && data instanceof String) {
                    SylalinToast.toastShow((String) data);
                }
            }
        });
    }

    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            // The row's intent action tells a tap apart from a long press.
            String action = item.getIntent().getAction();
            if ("renyuxian.intent.action.coach.enlarge_picture".equals(action)) {
                // The viewer gets the whole wall, opened at this photo.
                ListEntry imageList = new ListEntry();
                // The image list follows the adapter's order, so the position passed below points
                // at the same photo in the viewer: tapping the third row passes position 2.
                for (Entry entry : mEntryAdapter.getListEntry().getEntries()) {
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(((PhotoWallData) entry).getImgUrl());
                    imageList.add(imageData);
                }
                Intent detailPhotoIntent = new Intent(getActivity(), CirclePhotoViewActvitiy.class);
                detailPhotoIntent.putExtra("position", mEntryAdapter.getPosition(item));
                detailPhotoIntent.putExtra("renyuxian.intent.extra.detail.pics", imageList);
                detailPhotoIntent.putExtra("renyuxian.intent.extra.photos.rect", "");
                startActivity(detailPhotoIntent);
            } else if ("renyuxian.intent.action.long_click_picture".equals(action)) {
                mToDelete = (PhotoWallData) item;
                mDeleteDialog.show();
            }
        }
    };

    private CoachDialog.OnClickCoachListener mDeleteListener = new CoachDialog.OnClickCoachListener() {
        @Override
        public void comfirm() {
            mDeleteDialog.dismiss();
            // The chosen photo is copied into a final local, so the reply removes the photo that
            // was confirmed even if a later long press changes mToDelete first.
            final PhotoWallData photo = mToDelete;
            PsAuthenServiceL.delPhotoWallRequest(photo.getId(), new RequestListener() {
                @Override
                public void onResult(int isSuccess, Object data) {
                    if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                        // Only the row is removed on success, with no reload from the server.
                        mEntryAdapter.remove(photo);
                        mEntryAdapter.notifyDataSetChanged();
                    } else {
                        // The error data is shown through toastShowOfRequestError.
                        SylalinToast.toastShowOfRequestError((String) data);
                    }
                }
            });
        }

        @Override
        public void cancle() {
            mDeleteDialog.dismiss();
        }
    };
}
