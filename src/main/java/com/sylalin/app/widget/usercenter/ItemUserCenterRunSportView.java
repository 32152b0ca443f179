/*
 * Shows one running record: its mode, progress toward the mode's target, distance, duration, pace,
 * start time, up to two photos and a share button. populate() accepts only DakaRunning entries and
 * calls addData(). addData() runs setInitProgress(), setProcress() and setDataType() in that
 * order, then fills the text fields and calls setImg(). setImg() parses the photo URLs into
 * imgArray, which gotoLargeImg() later reads to open a full-screen viewer at the tapped index.
 * Only the share button goes through the SelectionListener; photo taps start the viewer Activity
 * directly.
 */
package com.sylalin.app.widget.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.daka.DakaRunning;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import utan.renyuxian.R;

public class ItemUserCenterRunSportView extends LinearLayout implements Populatable<Entry>, View.OnClickListener,
        Selectable<Entry> {

    private TextView mRunningMode;

    private TextView distance;

    private TextView recordtime;

    private LinearLayout sportrecordtime;

    private LinearLayout detaildata;

    private TextView time;

    private TextView speed;

    private SimpleDraweeView img1, img2;

    private DakaRunning mData;

    private Button mShareBtn;

    private ProgressBar mRunningProgress;

    private TextView mValueOfPercentage;

    /**
     * Values of getModel(). Mode 1 has no target and hides the progress row, mode 2 measures
     * seconds against a target, and mode 3 measures distance against a target.
     */
    private final int COMMENT_MODE = 1;
    private final int TIMING_MODE = 2;
    private final int DISTANCE_MODE = 3;

    private LinearLayout mProgressContain;
    /**
     * Values of getType(). Type 1 shows the photo row and the mode label; type 2 hides both and
     * shows the from-machine label.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_MACHINE = 2;

    /**
     * Photo URLs of the current record, rebuilt on each setImg() call and read later by
     * gotoLargeImg().
     */
    ArrayList<String> imgArray;

    /**
     * The two photo slots in display order; slot i shows imgArray entry i.
     */
    private ArrayList<SimpleDraweeView> imgDrawee;

    private SelectionListener<Entry> mListener;

    private LinearLayout mLLimg;

    private TextView mDataFromView;

    public ItemUserCenterRunSportView(Context context) {
        this(context, null);
    }

    public ItemUserCenterRunSportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        imgArray = new ArrayList<String>();
        View view = LayoutInflater.from(context).inflate(R.layout.item_timer_runsport_view, null);
        imgDrawee = new ArrayList<SimpleDraweeView>();
        mValueOfPercentage = (TextView)view.findViewById(R.id.value_of_percentage);
        mRunningMode = (TextView)view.findViewById(R.id.running_mode);
        mProgressContain = (LinearLayout)view.findViewById(R.id.progress_contain);
        mRunningProgress = (ProgressBar)view.findViewById(R.id.running_progress);
        sportrecordtime = (LinearLayout)view.findViewById(R.id.sport_record_time);
        recordtime = (TextView)view.findViewById(R.id.record_time);
        img2 = (SimpleDraweeView)view.findViewById(R.id.img_2);
        img1 = (SimpleDraweeView)view.findViewById(R.id.img_1);
        detaildata = (LinearLayout)view.findViewById(R.id.detail_data);
        time = (TextView)view.findViewById(com.liangfeizc.R.id.time);
        speed = (TextView)view.findViewById(R.id.speed);
        distance = (TextView)view.findViewById(R.id.distance);
        mLLimg = (LinearLayout)view.findViewById(R.id.ll_img);
        mShareBtn = (Button)view.findViewById(R.id.btn_run_share);
        mDataFromView = (TextView)view.findViewById(R.id.tv_from_machine);
        // The mode label, progress row and both photos start hidden; addData() reveals what the
        // record needs.
        mRunningMode.setVisibility(View.GONE);
        mProgressContain.setVisibility(View.GONE);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);

        // Order matters: slot 0 is img_1 and slot 1 is img_2, which matches the positions
        // onClick() passes.
        imgDrawee.add(img1);
        imgDrawee.add(img2);
        addView(view);
    }

    private void addData() {
        if (mData != null) {
            // setInitProgress() must run first, because ProgressBar clamps setProgress() to the
            // current max. setDataType() must run last, so that a machine record hides the mode
            // label setProcress() has just made visible.
            setInitProgress();
            setProcress();
            setDataType();

            // Only the owner of the record may share it
            if (mData.getUserId().equals(PsPushUserData.getUserId())) {
                mShareBtn.setVisibility(View.VISIBLE);
            } else {
                mShareBtn.setVisibility(View.GONE);
            }
            recordtime.setText(DateUtils.getHourMin(mData.getCreateTime()));
            // The distance is converted to a double, passed to parseFormat with 2 and suffixed
            // with km; the duration and pace go through StringUtils helpers.
            distance.setText(DataUtils.parseFormat(DataUtils.transformatDouble(mData.getDistance()), 2) + "km");
            time.setText((StringUtils.transfer2Time(mData.getSecond()) + ""));
            speed.setText(StringUtils.transferToTime(DataUtils.transformatDouble(mData.getSpeed())));
            setImg();
        }

    }

    private void setDataType() {
        switch (mData.getType()) {
            case TYPE_NORMAL:
                mDataFromView.setVisibility(View.GONE);
                mLLimg.setVisibility(View.VISIBLE);
                mRunningMode.setVisibility(View.VISIBLE);
                break;
            case TYPE_MACHINE:
                mLLimg.setVisibility(View.GONE);
                mDataFromView.setVisibility(View.VISIBLE);
                mRunningMode.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setInitProgress() {
        // Sets the bar's max in the same units setProcress() later feeds it: the target times 60
        // in timing mode and times 1000 in distance mode. For example, a target of 30 gives max
        // 1800 and a target of 5 gives max 5000. Other modes leave max unchanged.
        switch (mData.getModel()) {
            case TIMING_MODE:
                mRunningProgress.setMax((int)(DataUtils.transformatFloat(mData.getModelval()) * 60));
                break;
            case DISTANCE_MODE:
                mRunningProgress.setMax((int)(DataUtils.transformatFloat(mData.getModelval()) * 1000));
                break;
            default:
                break;
        }
    }

    private void setProcress() {
        switch (mData.getModel()) {
            case COMMENT_MODE:
                mRunningMode.setVisibility(View.VISIBLE);
                mRunningMode.setText("模式：普通模式");
                mProgressContain.setVisibility(View.GONE);
                break;
            // 定时
            case TIMING_MODE:
                // Progress is capped at the target. With a target of 30 (max 1800), 2000 seconds
                // shows 1800 and 900 seconds shows 900.
                if (mData.getSecond() > (DataUtils.transformatFloat(mData.getModelval()) * 60)) {
                    mRunningProgress.setProgress((int)(DataUtils.transformatFloat(mData.getModelval()) * 60));
                } else {
                    mRunningProgress.setProgress(mData.getSecond());
                }
                // Skipped when the target is 0, to avoid dividing by zero; the label then keeps
                // its earlier text.
                if (DataUtils.transformatFloat(mData.getModelval()) != 0) {
                    // The denominator is floating point, so 900 seconds against a target of 30
                    // gives (900 / 1800) * 100 = 50%. The value is not capped, so 2000 seconds
                    // gives 111%.
                    mValueOfPercentage.setText((int)((mData.getSecond() / (DataUtils.transformatFloat(mData
                            .getModelval()) * 60)) * 100) + "%");
                }
                mRunningMode.setVisibility(View.VISIBLE);
                mRunningMode.setText("模式：定时模式");
                mProgressContain.setVisibility(View.VISIBLE);
                break;
            case DISTANCE_MODE:
                // Distance mode swaps in its own progress drawable and percentage colour; the
                // timing branch sets neither.
                Drawable progressDrawable = getResources().getDrawable(R.drawable.layer_map_distance_progress);
                mRunningProgress.setProgressDrawable(progressDrawable);
                mValueOfPercentage.setTextColor(Color.parseColor("#FF8F34"));
                // Distance is also scaled by 1000. A distance of 3.2 against a target of 5 shows
                // progress 3200 of 5000, and any distance above the target shows the full bar.
                if (DataUtils.transformatFloat(mData.getDistance()) > DataUtils
                        .transformatFloat(mData.getModelval())) {
                    mRunningProgress.setProgress((int)(DataUtils.transformatFloat(mData.getModelval()) * 1000));
                } else {
                    mRunningProgress.setProgress((int)(DataUtils.transformatFloat(mData.getDistance()) * 1000));
                }
                if (DataUtils.transformatFloat(mData.getModelval()) != 0) {
                    // A distance of 3.2 of 5 gives (int)(0.64 * 100) = 64%; because of truncation,
                    // 3.19 of 5 shows 63%.
                    int data = (int)((DataUtils.transformatFloat(mData.getDistance()) / (DataUtils
                            .transformatFloat(mData.getModelval()))) * 100);
                    mValueOfPercentage.setText(data + "%");
                }
                mRunningMode.setVisibility(View.VISIBLE);
                mRunningMode.setText("模式：距离模式");
                mProgressContain.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setImg() {
        // Cleared first because the same view can be populated again with another record.
        imgArray.clear();
        try {
            if (!TextUtils.isEmpty(mData.getImgurl())) {
                // getImgurl() is parsed as a JSON array of URL strings. A malformed string throws
                // here, before anything is added, so the photo row ends up hidden.
                JSONArray jsonArray = new JSONArray(mData.getImgurl());
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Empty entries are skipped, so the indexes in imgArray can differ from
                        // those in the JSON array.
                        if (!TextUtils.isEmpty(jsonArray.optString(i).toString())) {
                            imgArray.add(jsonArray.optString(i).toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both slots are hidden before the visible ones are chosen, so a slot used by the previous
        // record does not linger.
        for (int i = 0; i < imgDrawee.size(); i++) {
            imgDrawee.get(i).setVisibility(View.GONE);
        }

        // With no URLs the whole photo row is hidden; otherwise the row keeps the visibility
        // setDataType() gave it.
        if (imgArray.size() == 0) {
            mLLimg.setVisibility(View.GONE);
        } else {
            // Indexes into imgDrawee, so only as many URLs as there are slots are shown.
            for (int i = 0; i < imgArray.size() && i < imgDrawee.size(); i++) {
                imgDrawee.get(i).setVisibility(View.VISIBLE);
                imgDrawee.get(i).setImageURI(Uri.parse(imgArray.get(i)));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the share branch creates an Intent; photo taps bypass the listener.
        Intent intent = null;

        switch (v.getId()) {

            case R.id.btn_run_share:
                if (mListener != null && mData != null) {
                    intent = new Intent();
                    intent.setAction("renyuxian.intent.action.message.daka.share");
                    mData.setIntent(intent);
                    mListener.onSelectionChanged(mData, true);
                }
                break;

            case R.id.img_1: {
                // img_1 opens the viewer at index 0 and img_2 at index 1, the same indexes
                // setImg() used to fill them.
                gotoLargeImg(0);
                break;
            }
            case R.id.img_2: {
                gotoLargeImg(1);
                break;
            }
            default:
                break;
        }

    }

    private void gotoLargeImg(int position) {
        // Every URL of the record goes into the list, not just the tapped one, so the viewer can
        // page through all of them starting at position.
        ListEntry imageList = new ListEntry();
        for (int i = 0; i < imgArray.size(); i++) {
            ImageData imageData = new ImageData();
            imageData.setImagePath(imgArray.get(i));
            imageList.add(imageData);
        }
        // A real android.content.Intent, unlike the model Intent used for the listener, started
        // from this view's Context.
        android.content.Intent detailPhotoIntent = new android.content.Intent(this.getContext(),
                CirclePhotoViewActvitiy.class);
        detailPhotoIntent.putExtra("position", position);
        detailPhotoIntent.putExtra("renyuxian.intent.extra.detail.pics", imageList);
        detailPhotoIntent.putExtra("renyuxian.intent.extra.photos.rect", "");
        this.getContext().startActivity(detailPhotoIntent);
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

    @Override
    public void populate(Entry data) {
        // Entries of any other type are ignored, and the view keeps its previous record.
        if (data != null && (data instanceof DakaRunning)) {
            mData = (DakaRunning)data;
            addData();
        }

    }

}
