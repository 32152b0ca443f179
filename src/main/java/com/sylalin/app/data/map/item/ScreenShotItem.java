/*
 * Shows a sport result card built from a SportShareData: an inflated item layout with two
 * PhotoView images, distance and calorie text, and a middle block that appears for every type but
 * 0. populate() casts the entry and hands it to setData(), which composes the big bitmap. The big
 * and small bitmaps are kept in fields so that changeImgStatus() can swap, hide or show them
 * later. Every swap or hide is ignored until a small bitmap has been set.
 */
package com.sylalin.app.data.map.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.daka.SportShareData;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;

import uk.co.senab.photoview.PhotoView;

import utan.renyuxian.R;

public class ScreenShotItem extends LinearLayout implements Populatable<Entry>, Selectable<Entry>,
        View.OnClickListener {

    private PhotoView imgsmall;

    private PhotoView imgbig;

    private TextView mButnCal;

    private TextView mDistance;

    private RelativeLayout mCenterLayout;

    private LinearLayout mShareLayout;

    private Bitmap smallBitmap = null;
    private Bitmap bigBitmap = null;
    /**
     * Scratch slot for the swaps in changeImgStatus; after each swap it still holds the bitmap
     * that was last moved out of the big view.
     */
    private Bitmap tempBitmap = null;

    /**
     * Fallback used by getUserWeight when the stored weight is empty, zero, or cannot be parsed.
     */
    private static final float USER_DEFAULT_WEIGHT = 55F;

    public ScreenShotItem(Context context) {
        this(context, null);
    }

    public ScreenShotItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, because the one-argument form delegates to this one.
        initView();
    }

    private void initView() {
        // Inflated with a null parent and then added with addView, so any layout_ attributes on
        // the layout's root element are not applied by LayoutInflater.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sport_view,
                null);

        imgsmall = (PhotoView) convertView.findViewById(R.id.img_small);
        imgbig = (PhotoView) convertView.findViewById(R.id.img_big);
        mCenterLayout = (RelativeLayout) convertView.findViewById(R.id.center_layout);
        mDistance = (TextView) convertView.findViewById(R.id.distance);
        mButnCal = (TextView) convertView.findViewById(R.id.burn_cal);
        mShareLayout = (LinearLayout) convertView.findViewById(R.id.ll_sport_share_layout);
        this.addView(convertView);
    }

    public void setData(SportShareData shareData) {
        // The composed bitmap is kept in bigBitmap as well as shown, so a later swap moves this
        // image and not a stale one.
        bigBitmap = ImageUtils.composeBitmap(shareData.getImgPath(), Setting.getInstance()
                .getScreenWidth());

        mDistance.setText(shareData.getDistance());
        mButnCal.setText(shareData.getBurnCal());
        imgbig.setImageBitmap(bigBitmap);
        // GONE hides the middle block and frees its space; any type other than 0 shows it.
        if (shareData.getType() == 0) { // 时间运动
            mCenterLayout.setVisibility(View.GONE);
        } else { // 距离运动
            mCenterLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取用户体重
     */
    private float getUserWeight(float weight) {
        // The passed argument is replaced on every path, so the result comes only from the stored
        // weight: "62.5" gives 62.5, while "0", an empty value, or "abc" (Float.valueOf throws)
        // all give 55.
        if (!TextUtils.isEmpty(PsPushUserData.getUser().getWeight())) {
            try {
                weight = Float.valueOf(PsPushUserData.getUser().getWeight());
                if (weight == 0) {
                    weight = USER_DEFAULT_WEIGHT;
                }
            } catch (Exception ex) {
                weight = USER_DEFAULT_WEIGHT;
                ex.printStackTrace();
            }
        } else {
            weight = USER_DEFAULT_WEIGHT;
        }
        return weight;
    }

    public void setBigImageBitmap(Bitmap bitmap) {
        this.bigBitmap = bitmap;
        imgbig.setImageBitmap(bitmap);
        // CENTER_CROP is set again on every call, so the new image fills the view and is cropped,
        // not letterboxed.
        imgbig.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setSmallImageBitmap(Bitmap smallbitmap) {
        // Making the small view visible first means that setting a small image also reveals it,
        // even after case 2 has hidden it.
        setSmallShow(true);
        this.smallBitmap = smallbitmap;
        imgsmall.setImageBitmap(smallbitmap);
    }

    public void setSmallShow(boolean isShow) {
        if (isShow) {
            imgsmall.setVisibility(View.VISIBLE);
        } else {
            imgsmall.setVisibility(View.GONE);
        }
    }

    public void setBitShow(boolean isShow) {
        if (isShow) {
            imgbig.setVisibility(View.VISIBLE);
        } else {
            imgbig.setVisibility(View.GONE);
        }
    }

    /**
     * @param i 1:交换大图和小图位置 2：关闭小图 3：放大小图 4：显示小图
     * @return 有小图时为 true
     */
    public boolean changeImgStatus(int i) {
        boolean isChange = false;

        // With no small bitmap, no case runs and false comes back; once one exists, any value of i
        // returns true, unknown values included.
        if (null != smallBitmap) {
            switch (i) {
                case 1:
                    // Swap example: big=A, small=B gives a big view showing B and a small view
                    // showing A, left visible.
                    tempBitmap = bigBitmap;
                    bigBitmap = smallBitmap;
                    smallBitmap = tempBitmap;
                    // If bigBitmap was null before the swap, smallBitmap is null afterwards, so
                    // the small view keeps its old image and every later call returns false.
                    if (null != bigBitmap) {
                        setBigImageBitmap(bigBitmap);
                    }
                    if (null != smallBitmap) {
                        setSmallImageBitmap(smallBitmap);
                    }
                    break;
                case 2:
                    setSmallShow(false);
                    break;
                case 3:
                    // The same swap as case 1, but the small view is then hidden. The former small
                    // image fills the big view while the old big one waits in smallBitmap for case
                    // 1 or case 4.
                    tempBitmap = bigBitmap;
                    bigBitmap = smallBitmap;
                    smallBitmap = tempBitmap;
                    if (null != bigBitmap) {
                        setBigImageBitmap(bigBitmap);
                    }
                    if (null != smallBitmap) {
                        setSmallImageBitmap(smallBitmap);
                        setSmallShow(false);
                    }
                    break;
                case 4:
                    setSmallShow(true);
                    break;
                default:
                    break;
            }
            isChange = true;
        }

        return isChange;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void populate(Entry data) {
        if (null != data) {
            setData((SportShareData) data);

        }
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

}
