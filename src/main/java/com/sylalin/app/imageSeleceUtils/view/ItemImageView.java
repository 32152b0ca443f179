/*
 * The layout must contain an ImageView iv_image and a CheckBox cb_select; onFinishInflate finds
 * both and routes their clicks to this view. setData binds a picture, loads its file, and shows
 * the checked state read from UtanImageData's shared set. A click on the box toggles that shared
 * state within the limit from Configuration, while a click on the picture is only forwarded as
 * image.
 */
package com.sylalin.app.imageSeleceUtils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylalin.app.imageSeleceUtils.data.UtanImageData;
import com.sylalin.app.imageSeleceUtils.intenfaceUtils.OnImageClickListener;
import com.sylalin.app.imageSeleceUtils.utils.Configuration;
import com.sylalin.app.model.ImageLoader;

import utan.renyuxian.R;

/**
 * A picture cell of the multi-image picker: the picture and its check box. Checking stops at the
 * picker's limit; each change is reported as "checkout".
 */
public class ItemImageView extends FrameLayout implements View.OnClickListener {

    private ImageView mImageView;
    private CheckBox mCheckBox;
    private UtanImageData mData;
    private OnImageClickListener mOnImageClickListener;

    public ItemImageView(Context context) {
        super(context);
    }

    public ItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView) findViewById(R.id.iv_image);
        mCheckBox = (CheckBox) findViewById(R.id.cb_select);
        mImageView.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
    }

    /** Square cells: as tall as the grid's column is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height follows the column width,
        // e.g. a 360-pixel column gives a 360 by 360 cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    public void setData(UtanImageData data) {
        mData = data;
        // The box is set from the shared set of paths, so a recycled cell shows the state of its
        // new picture and not its old one.
        ImageLoader.displayPhoto(mImageView, data.getOriginalImagePath());
        mCheckBox.setChecked(data.isSelected());
    }

    @Override
    public void onClick(View v) {
        // Clicks before setData carry no picture and are ignored.
        if (mData == null) {
            return;
        }
        if (v == mCheckBox) {
            boolean check = !mData.isSelected();
            int max = Configuration.getInstance().getMaxCount();
            // A check is refused only when a positive limit is already reached. With max 9 and 9
            // checked, the tenth is refused, while unchecking always goes through.
            if (check && max > 0 && UtanImageData.getSelectedCount() >= max) {
                // A CheckBox flips itself before onClick runs, so the box is forced back to
                // unchecked here.
                mCheckBox.setChecked(false);
                Toast.makeText(getContext(), "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            mData.setSelected(check);
            // Setting the box from the value just stored keeps the view and the shared state in
            // step.
            mCheckBox.setChecked(check);
            if (mOnImageClickListener != null) {
                mOnImageClickListener.onImageListener(mData, "checkout");
            }
        } else if (mOnImageClickListener != null) {
            mOnImageClickListener.onImageListener(mData, "image");
        }
    }
}
