/*
 * Loads one group's records for a chosen time through DakaManager, using the group id supplied by
 * the host activity, and shows them in a list built by EntryAdapter. The list is always a title
 * row and a header row, then record rows, then, when present, a titled section of no-record
 * entries. Reloads are driven by EventBus events, each clearing the list, re-adding the two fixed
 * rows and requesting again. The first successful response also posts a DakaEvent with the max and
 * min day. Tapping a row either opens the record's photos or the user's detail page.
 */
package com.sylalin.app.daka.display.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.DakaManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetGroupId;
import com.sylalin.app.daka.display.fragment.innerInterface.IGetRequestType;
import com.sylalin.app.daka.display.fragment.innerInterface.IStartProgress;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.daka.DakaRecord;
import com.sylalin.app.data.daka.DakaRecordPhoto;
import com.sylalin.app.data.daka.DakaRecords;
import com.sylalin.app.event.DakaEvent;
import com.sylalin.app.event.DakaNoticeEvent;
import com.sylalin.app.event.DakaRequestByTimeEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.ui.detailphotoview.DetailPhotoViewActvitiy;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.daka.ItemSignRecord;
import com.sylalin.app.widget.daka.ItemSignRecordForget;
import com.sylalin.app.widget.daka.ItemSignRecordForgetTitle;
import com.sylalin.app.widget.daka.ItemSignRecordHeader;
import com.sylalin.app.widget.daka.ItemSignRecordTitle;
import com.sylalin.db.repository.function.UserFunctionRepository;

import de.greenrobot.event.EventBus;

import java.util.List;

import utan.renyuxian.R;

/**
 * 打卡信息菜单
 *
 */
public class PounchClockMenuFragment extends BaseFragment {
    public static PounchClockMenuFragment pounchClockMenuFragment = null;

    /**
     * Returns the single instance held in the static field, creating it only on the first call;
     * later calls return that same fragment.
     */
    public static PounchClockMenuFragment newInstacne() {
        if (pounchClockMenuFragment == null) {
            pounchClockMenuFragment = new PounchClockMenuFragment();
        }
        return pounchClockMenuFragment;
    }

    /**
     * Static, so it is shared by every instance; it records whether the day range has already been
     * posted as a DakaEvent.
     */
    private static boolean isFirstRequest = false;

    /**
     * Tags the DakaEvent this fragment posts, so its own handler can tell its own events from
     * those sent by other senders.
     */
    private static int REQUEST_TYPE = 3;

    private IStartProgress mStartProgerssListener;

    private IGetGroupId mListener;
    private ListView mLvSignRecord;

    private IGetRequestType mRequestTypeListemer;

    private EntryAdapter mEntryAdapter;


    /**
     * The host activity must implement all three callback interfaces; if it lacks any one of them,
     * the cast fails and a ClassCastException is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (IGetGroupId) activity;
            mRequestTypeListemer = (IGetRequestType) activity;
            mStartProgerssListener = (IStartProgress) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IDataBack");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister in onDestroy; the onEventMainThread
        // methods only receive events in between.
        EventBus.getDefault().register(this);
        // Reset so that the first successful response after this creation posts the day range
        // again.
        isFirstRequest = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pounch_clock_menu, container, false);
        // The adapter must exist before initView, because initListView attaches it to the list and
        // adds the two fixed rows to it.
        mEntryAdapter = new EntryAdapter(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a request type of 0 triggers a load here; for other types the list keeps just its
        // title and header rows until an event asks for data.
        if (mRequestTypeListemer.getRequestType() == 0) { // 第一次初始化就发送请求
            if (mStartProgerssListener != null) {
                mStartProgerssListener.startProgress();
            }
            setRequestDate(null);
        }
    }

    /**
     * 初始化数据
     *
     * @param time 请求的时间
     */
    private void setRequestDate(String time) {
        // A null or empty time falls back to the default_time string resource, which is the case
        // for the initial load.
        if (TextUtils.isEmpty(time)) {
            time = getString(R.string.default_time);
        }

        if (mListener != null) {
            // The callback is where the rows are filled in; without a group-id listener no request
            // is made and the list stays at its fixed rows.
            DakaManager.getDakaInfoOfClass(mListener.getGroupId(), time, new RequestListener() {
                @Override
                public void onResult(int isSuccess, Object data) {
                    if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                        if (data != null) {
                            //如果是第一次请求，则需要得到最大最小值
                            DakaRecords dakaRecords = (DakaRecords) data;
                            // Only the first successful response posts the max and min day. Later
                            // responses, and any after another sender's DakaEvent has set the
                            // flag, skip this step.
                            if (!isFirstRequest) {
                                DakaEvent event = new DakaEvent();
                                event.setTimeMaxValue(dakaRecords.getMaxNewDay());
                                event.setTimeMinValue(dakaRecords.getMinNewDay());
                                event.setType(REQUEST_TYPE);
                                EventBus.getDefault().post(event);
                                isFirstRequest = true;
                            }
                            setMenuData((DakaRecords) data);
                        }
                    } else {
                        // On failure the data is treated as a message string and shown as a toast.
                        SylalinToast.toastShow((String) data);
                    }
                    // Progress is stopped after both success and failure, matching the
                    // startProgress call made before the first request.
                    if (mStartProgerssListener != null) {
                        mStartProgerssListener.stopProgress();
                    }
                }
            });
        }
    }

    /**
     * 刷新最大值的请求通知
     *
     * @param event 事件内容
     */
    public void onEventMainThread(DakaEvent event) {
        // Events tagged with this fragment's own type are ignored, so posting the range does not
        // set off a reload here. Any other type marks the range as known and reloads at the
        // event's max time.
        if (event.getmType() != REQUEST_TYPE) {
            isFirstRequest = true;
            // The adapter is cleared and the title and header rows re-added, so the records from
            // this response replace the rows already in the list.
            mEntryAdapter.clear();
            initListViewData();
            setRequestDate(event.getTimeMaxValue());
        }

    }


    /**
     * 选择时间后重新初始化，按选择的时间请求数据
     *
     * @param event 事件内容
     */
    public void onEventMainThread(final DakaRequestByTimeEvent event) {
        // Clearing first and re-adding the fixed rows before the request means the response
        // appends its records below a fresh title and header.
        mEntryAdapter.clear();
        initListViewData(); // 选择时间后初始化listview
        setRequestDate(event.getSelectTimeValue());
    }

    /**
     * 收到打卡通知后重新初始化，按通知的时间请求数据
     *
     * @param event 事件内容
     */
    public void onEventMainThread(final DakaNoticeEvent event) {
        mEntryAdapter.clear();
        initListViewData(); // 初始化listview
        setRequestDate(event.getTime());
    }

    /**
     * Adds the title row and then the header row. Every reload path calls this after clear(), so
     * these two rows always sit at positions 0 and 1.
     */
    private void initListViewData() {

        Entry signRecordTitleData = new Entry();
        signRecordTitleData.setViewName(ItemSignRecordTitle.class.getName());
        mEntryAdapter.add(signRecordTitleData);

        Entry signRecordHeaderData = new Entry();
        signRecordHeaderData.setViewName(ItemSignRecordHeader.class.getName());
        mEntryAdapter.add(signRecordHeaderData);

        mEntryAdapter.notifyDataSetChanged();

    }

    /**
     * Each entry's view name picks the row layout used by the adapter. For example, with 2 records
     * and 1 no-record entry the list becomes title, header, 2 record rows, a forget title and 1
     * forget row, six rows in all. The forget title is only added when that list is non-empty.
     */
    private void setMenuData(DakaRecords data) {
        if (data.getmDakaRecords().getEntries().size() > 0) {
            for (Entry entry : data.getmDakaRecords().getEntries()) {
                entry.setViewName(ItemSignRecord.class.getName());
                mEntryAdapter.add(entry);
            }
        }
        if (data.getmNoDakas().getEntries().size() > 0) {
            Entry entryTitle = new Entry();
            entryTitle.setViewName(ItemSignRecordForgetTitle.class.getName());
            mEntryAdapter.add(entryTitle);
            for (Entry entry : data.getmNoDakas().getEntries()) {
                entry.setViewName(ItemSignRecordForget.class.getName());
                mEntryAdapter.add(entry);
            }
        }
        mEntryAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        initListView(view);

    }

    private void initListView(View view) {
        mLvSignRecord = (ListView) view.findViewById(R.id.lv_sign_record);
        mLvSignRecord.setAdapter(mEntryAdapter);
        mEntryAdapter.setSelectionListener(mSelectionListener);

        initListViewData();

    }

    /**
     * The handler branches on the item's intent action string, and in both branches it casts the
     * item to DakaRecord.
     */
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item.getIntent().getAction().equals("renyuxian.intent.action.sign.select.daka.photo")) {
                DakaRecord daka = (DakaRecord) item;
                ListEntry listEntry = getPhotoList(daka);
                if (listEntry != null) {
                    Intent intent = new Intent(getActivity(), DetailPhotoViewActvitiy.class);
                    intent.putExtra("renyuxian.intent.extra.detail.pics", listEntry);
                    startActivity(intent);
                }
            } else if (item.getIntent().getAction().equals("renyuxian.intent.action.message.user.click")) {
                DakaRecord daka = (DakaRecord) item;
                // The user is looked up by the record's user id in UserFunctionRepository before
                // the detail page is opened.
                SylalinApplication.getInstance().gotoUserDetail(UserFunctionRepository.getUserByUserId(daka.getUserId()));
            }
        }
    };


    /**
     * The photo list is chosen by type: 1 uses breakfast, 2 uses lunch and 3 uses dinner. Any
     * other type, or a null or empty list, returns null, so no photo screen is opened.
     */
    private ListEntry getPhotoList(DakaRecord daka) {
        ListEntry listEntry = null;
        if (daka.getDakaType() == 1) {
            if (daka.getBreakfast() != null && daka.getBreakfast().size() > 0) {
                listEntry = getPhotoListEntry(daka, daka.getBreakfast());
            }
        } else if (daka.getDakaType() == 2) {
            if (daka.getLunch() != null && daka.getLunch().size() > 0) {
                listEntry = getPhotoListEntry(daka, daka.getLunch());
            }
        } else if (daka.getDakaType() == 3) {
            if (daka.getDinner() != null && daka.getDinner().size() > 0) {
                listEntry = getPhotoListEntry(daka, daka.getDinner());
            }
        }
        return listEntry;
    }

    /**
     * Each image URL becomes one DakaRecordPhoto carrying the record's group id, user id, type and
     * day. The order of the photos follows the order of the URLs in the list.
     */
    private ListEntry getPhotoListEntry(DakaRecord daka, List<String> images) {
        ListEntry listEntry = new ListEntry();
        for (String imageUrl : images) {
            DakaRecordPhoto photo = new DakaRecordPhoto();
            photo.setImageUrl(imageUrl);
            photo.setGroupId(daka.getGroupId());
            photo.setUserId(daka.getUserId());
            photo.setDakaType(daka.getDakaType());
            photo.setDay(daka.getDay());
            listEntry.add(photo);
        }
        return listEntry;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the handlers from running once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
