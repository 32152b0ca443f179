/*
 * Binds MediaStore photo rows from a cursor to ItemPhotos grid cells. It tracks every distinct
 * photo bound so far and a selection list that addSelectPhoto keeps to one entry, which drives
 * each cell's check mark. The first photo bound while the tracked list is empty is reported
 * through SelectFristPhotoLinstener so that a host can preview it. clear() empties the tracked
 * list, so the next bind reports a first photo again.
 */
package com.sylalin.app.ui.album;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.model.Setting;
import com.sylalin.app.ui.album.modle.UtanPhotos;
import com.sylalin.app.ui.album.util.MediaStoreCursorHelper;
import com.sylalin.app.ui.album.widget.ItemPhotos;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class PhotosCursorAdapter extends ResourceCursorAdapter implements Selectable<Entry>{

	private SelectionListener<Entry> mListener;
	private List<UtanPhotos> mListData = new ArrayList<UtanPhotos>();
	private ListEntry mSelectList = new ListEntry();
	private SelectFristPhotoLinstener mSelectFristLinstener;

	public PhotosCursorAdapter(Context context) {
		// Starts with a null cursor and flags 0, so a cursor must be supplied later and no content
		// observer is registered.
		super(context, R.layout.album_select_photo_gridview02, null, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ItemPhotos itemView = (ItemPhotos)view;
		// Cells are square-ish strips one quarter of the screen width tall; a 1080 px screen gives
		// 270 px rows.
		itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Setting.getInstance().getScreenWidth()/4));
		itemView.setSelectionListener(mListener);
		UtanPhotos entry =  MediaStoreCursorHelper.photosCursor02ToSelection(MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI, cursor);
		if(entry!=null){
			itemView.populate(entry);
			// The check mark and the duplicate test below both rely on UtanPhotos equality, so
			// rebinding a recycled cell neither adds a duplicate nor loses the mark.
			itemView.setCheck(mSelectList.getEntries().contains(entry));
			if (!mListData.contains(entry)) {
				// If no listener is set when the first photo binds, that photo is still added, so
				// setting a listener afterwards reports nothing until clear() is called.
				if (mListData.size()==0&&mSelectFristLinstener!=null) {
					mListData.add(entry);
					mSelectFristLinstener.selectFristPhoto(entry);
				}else{
					mListData.add(entry);
				}
			}
		}
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return super.newView(context, cursor, parent);
	}
	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		return super.newDropDownView(context, cursor, parent);
	}
	/**
	 * Replaces the selection with this one photo; cells pick up the change only when they are next
	 * bound.
	 */
	public void addSelectPhoto(UtanPhotos entry) {
		if (mSelectList!=null) {
			mSelectList.clear();
			mSelectList.add(entry);
		}
	}
	@Override
	public void setSelectable(boolean selectable) {
		
	}
	public void clear() {
		mListData.clear();
	}

	@Override
	public void setXSelected(boolean selectable) {
		
	}

	@Override
	public void setSelectionListener(SelectionListener<Entry> listener) {
		mListener = listener;
	}
	public void setSelectFristPhotoLinstener(SelectFristPhotoLinstener linstener) {
		mSelectFristLinstener = linstener;
	}

	public static interface SelectFristPhotoLinstener {
		public void selectFristPhoto(UtanPhotos photos);
	}
}
