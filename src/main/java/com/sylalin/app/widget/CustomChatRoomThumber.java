/*
 * Builds a square group-chat avatar thumbnail from a comma-separated string of image addresses.
 * updateThumber sizes the block from the screen width computed at construction. It then either
 * shows one full-size image or arranges up to nine smaller images across the three rows of a
 * three-by-three grid. Before each layout it makes every row and cell visible again; each
 * count-specific branch then hides the cells it does not need and hands the rest to setImageView,
 * which loads them through Fresco with one shared controller listener. All views come from the
 * layout inflated in initView, which both constructors run before any update.
 */
package com.sylalin.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class CustomChatRoomThumber extends LinearLayout {
    private Context mContext;
    private LinearLayout thumberLayoutParent;
    /**
     * Number of avatars from the last non-empty update; the default branch caps it at 9 when more
     * addresses are given.
     */
    private int mUserSize = 0;
    /**
     * Edge length in pixels of the whole thumbnail, set once in initView from the display width
     * and reused by every update.
     */
    private int WIDTH = 0;
    /**
     * Nine grid cells named by row and column; the layout branches treat them as three cells in
     * each of mLinearLayoutRow1, Row2 and Row3.
     */
    private SimpleDraweeView mRow1imageView1;
    private SimpleDraweeView mRow1imageView2;
    private SimpleDraweeView mRow1imageView3;
    private SimpleDraweeView mRow2imageView1;
    private SimpleDraweeView mRow2imageView2;
    private SimpleDraweeView mRow2imageView3;
    private SimpleDraweeView mRow3imageView1;
    private SimpleDraweeView mRow3imageView2;
    private SimpleDraweeView mRow3imageView3;
    /**
     * Shown alone, with the grid parent hidden, only when exactly one avatar is given.
     */
    private SimpleDraweeView mSingleChatImageView;
    private int mSetSuccessNum = 0;
    private Handler mHandler = new Handler();

    private LinearLayout mLinearLayoutRow1;
    private LinearLayout mLinearLayoutRow2;
    private LinearLayout mLinearLayoutRow3;

    /**
     * Replaced on every non-empty update through setLoadIconCallBack.
     */
    private LoadIconCallBack mLoadIconCallBack;

    /**
     * Both constructors inflate the layout and compute WIDTH immediately, so the view fields are
     * filled before updateThumber can be called.
     */
    public CustomChatRoomThumber(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomChatRoomThumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the findViewById lookups below search the freshly
        // added children.
        LayoutInflater.from(mContext).inflate(R.layout.custom_chatroom_thumber_layout, this);
        thumberLayoutParent = (LinearLayout) this.findViewById(R.id.thumber_content);
        mRow1imageView1 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row1_imageview1);
        mRow1imageView2 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row1_imageview2);
        mRow1imageView3 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row1_imageview3);
        mRow2imageView1 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row2_imageview1);
        mRow2imageView2 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row2_imageview2);
        mRow2imageView3 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row2_imageview3);
        mRow3imageView1 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row3_imageview1);
        mRow3imageView2 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row3_imageview2);
        mRow3imageView3 = (SimpleDraweeView) this.findViewById(R.id.thumber_content_row3_imageview3);
        mSingleChatImageView = (SimpleDraweeView) this.findViewById(R.id.single_chat_imageview);
        mLinearLayoutRow1 = (LinearLayout) this.findViewById(R.id.thumber_content_row1);
        mLinearLayoutRow2 = (LinearLayout) this.findViewById(R.id.thumber_content_row2);
        mLinearLayoutRow3 = (LinearLayout) this.findViewById(R.id.thumber_content_row3);

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        // Scales a 90-pixel size designed for a 720-pixel-wide screen; for example a 1080-pixel
        // display gives 1080 / 720f * 90 = 135, and the float division keeps the fraction until
        // the cast truncates.
        WIDTH = (int) (width / 720f * 90);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Does nothing when avatars is null or empty, leaving the previous images and callback in
     * place. Otherwise the string is split on commas and the number of pieces picks one of the
     * layouts below; String.split drops trailing empty pieces, so "a,b," yields two avatars.
     */
    public void updateThumber(String avatars, LoadIconCallBack loadIconCallBack) {

        if(!TextUtils.isEmpty(avatars)) {
            String[] avatarsArray = avatars.split(",");
            List<String> dList = new ArrayList<String>();
            for(String avatar :avatarsArray){
                dList.add(avatar);
            }
            // Stored only on this non-empty path, so a call with an empty string keeps the earlier
            // callback.
            setLoadIconCallBack(loadIconCallBack);
            // The split can still produce no pieces, as with a string made only of commas, so this
            // check skips the whole update in that case.
            if (dList != null && dList.size() > 0) {
                mUserSize = dList.size();
                // Must run before the switch: each branch only hides cells, so without this a cell
                // hidden by an earlier, smaller update would stay hidden.
                resetLinearLayout();
                // The grid parent always takes the full WIDTH square, whatever the avatar count.
                thumberLayoutParent.setLayoutParams(new LinearLayout.LayoutParams(WIDTH,
                        WIDTH));
                switch (dList.size()) {

                    case 1:

                        // One avatar uses the separate single view at full WIDTH, and the grid is
                        // hidden entirely.
                        mSingleChatImageView.setVisibility(View.VISIBLE);
                        this.thumberLayoutParent.setVisibility(View.GONE);
                        mSingleChatImageView.setLayoutParams(new LinearLayout.LayoutParams(WIDTH,
                                WIDTH));

                        setImageView(mSingleChatImageView, dList.get(0));

                        break;

                    case 2:

                        // Two avatars sit side by side in row 1; with WIDTH 135 each cell is 135 /
                        // 2 - 3 = 64 pixels, and rows 2 and 3 plus the third cell of row 1 are
                        // hidden.
                        resetImageSize(WIDTH / 2- 3);
                        mLinearLayoutRow2.setVisibility(View.GONE);
                        mLinearLayoutRow3.setVisibility(View.GONE);
                        mRow1imageView3.setVisibility(View.GONE);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow1imageView2, dList.get(1));

                        break;

                    case 3:

                        // Three avatars: one cell alone in row 1 and two in row 2, at the same
                        // half size used for two.
                        resetImageSize(WIDTH / 2- 3);
                        mLinearLayoutRow3.setVisibility(View.GONE);
                        mRow1imageView2.setVisibility(View.GONE);
                        mRow1imageView3.setVisibility(View.GONE);
                        mRow2imageView3.setVisibility(View.GONE);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow2imageView1, dList.get(1));
                        setImageView(mRow2imageView2, dList.get(2));


                        break;

                    case 4:

                        // Four avatars form two rows of two, but at the third size, 135 / 3 - 2 =
                        // 43 pixels for WIDTH 135, rather than the half size used for two or
                        // three.
                        resetImageSize(WIDTH / 3- 2);
                        mLinearLayoutRow3.setVisibility(View.GONE);
                        mRow1imageView3.setVisibility(View.GONE);
                        mRow2imageView3.setVisibility(View.GONE);
                        mSingleChatImageView.setVisibility(View.GONE);

                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow1imageView2, dList.get(1));
                        setImageView(mRow2imageView1, dList.get(2));
                        setImageView(mRow2imageView2, dList.get(3));

                        break;
                    case 5:

                        // Five avatars: two on top and a full row of three below.
                        resetImageSize(WIDTH / 3- 2);
                        mLinearLayoutRow3.setVisibility(View.GONE);
                        mRow1imageView3.setVisibility(View.GONE);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow1imageView2, dList.get(1));
                        setImageView(mRow2imageView1, dList.get(2));
                        setImageView(mRow2imageView2, dList.get(3));
                        setImageView(mRow2imageView3, dList.get(4));


                        break;

                    case 6:

                        // Six avatars fill rows 1 and 2 completely, with row 3 hidden.
                        resetImageSize(WIDTH / 3- 2);
                        mLinearLayoutRow3.setVisibility(View.GONE);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow1imageView2, dList.get(1));
                        setImageView(mRow1imageView3, dList.get(2));
                        setImageView(mRow2imageView1, dList.get(3));
                        setImageView(mRow2imageView2, dList.get(4));
                        setImageView(mRow2imageView3, dList.get(5));


                        break;

                    case 7:

                        // Seven avatars: one cell alone on top, then rows 2 and 3 full.
                        resetImageSize(WIDTH / 3- 2);
                        mRow1imageView2.setVisibility(View.GONE);
                        mRow1imageView3.setVisibility(View.GONE);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow2imageView1, dList.get(1));
                        setImageView(mRow2imageView2, dList.get(2));
                        setImageView(mRow2imageView3, dList.get(3));
                        setImageView(mRow3imageView1, dList.get(4));
                        setImageView(mRow3imageView2, dList.get(5));
                        setImageView(mRow3imageView3, dList.get(6));

                        break;

                    case 8:

                        // Eight avatars: two cells on top, then rows 2 and 3 full.
                        resetImageSize(WIDTH / 3- 2);
                        mRow1imageView3.setVisibility(View.GONE);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow1imageView2, dList.get(1));
                        setImageView(mRow2imageView1, dList.get(2));
                        setImageView(mRow2imageView2, dList.get(3));
                        setImageView(mRow2imageView3, dList.get(4));
                        setImageView(mRow3imageView1, dList.get(5));
                        setImageView(mRow3imageView2, dList.get(6));
                        setImageView(mRow3imageView3, dList.get(7));

                        break;

                    case 9:

                        // Nine avatars fill every cell, so only the single view needs hiding.
                        resetImageSize(WIDTH / 3- 2);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow1imageView2, dList.get(1));
                        setImageView(mRow1imageView3, dList.get(2));
                        setImageView(mRow2imageView1, dList.get(3));
                        setImageView(mRow2imageView2, dList.get(4));
                        setImageView(mRow2imageView3, dList.get(5));

                        setImageView(mRow3imageView1, dList.get(6));
                        setImageView(mRow3imageView2, dList.get(7));
                        setImageView(mRow3imageView3, dList.get(8));


                        break;

                    default:
                        // More than nine: only the first nine addresses are shown, the rest of the
                        // list is ignored, and mUserSize is capped at 9.
                        this.mUserSize = 9;
                        resetImageSize(WIDTH / 3- 2);
                        mSingleChatImageView.setVisibility(View.GONE);
                        this.thumberLayoutParent.setVisibility(View.VISIBLE);
                        setImageView(mRow1imageView1, dList.get(0));
                        setImageView(mRow1imageView2, dList.get(1));
                        setImageView(mRow1imageView3, dList.get(2));
                        setImageView(mRow2imageView1, dList.get(3));
                        setImageView(mRow2imageView2, dList.get(4));
                        setImageView(mRow2imageView3, dList.get(5));

                        setImageView(mRow3imageView1, dList.get(6));
                        setImageView(mRow3imageView2, dList.get(7));
                        setImageView(mRow3imageView3, dList.get(8));
                        break;
                }

                // Placeholders go on all nine grid cells, hidden ones included, but not on the
                // single view; they are applied after the controllers on every non-empty update.
                mRow1imageView1
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow1imageView2
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow1imageView3
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow2imageView1
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow2imageView2
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow2imageView3
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow3imageView1
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow3imageView2
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
                mRow3imageView3
                        .getHierarchy().setPlaceholderImage(
                        R.drawable.default_detail_female);
            }
        }
    }

    /**
     * Undoes the hiding done by any previous branch by making all three rows and all nine cells
     * visible; the single view and the grid parent are left for each branch to set.
     */
    private void resetLinearLayout(){

            mLinearLayoutRow1.setVisibility(View.VISIBLE);
            mLinearLayoutRow2.setVisibility(View.VISIBLE);
            mLinearLayoutRow3.setVisibility(View.VISIBLE);
            mRow1imageView1.setVisibility(View.VISIBLE);
            mRow1imageView2.setVisibility(View.VISIBLE);
            mRow1imageView3.setVisibility(View.VISIBLE);
            mRow2imageView1.setVisibility(View.VISIBLE);
            mRow2imageView2.setVisibility(View.VISIBLE);
            mRow2imageView3.setVisibility(View.VISIBLE);
            mRow3imageView1.setVisibility(View.VISIBLE);
            mRow3imageView2.setVisibility(View.VISIBLE);
            mRow3imageView3.setVisibility(View.VISIBLE);

    }

    /**
     * Touches only cells whose getDrawable is non-null, setting resource 0 on each and refreshing
     * its drawable state.
     */
    private void clearRowImageView(){

        if (mRow1imageView1.getDrawable() != null) {
            mRow1imageView1.setImageResource(0);
            mRow1imageView1.refreshDrawableState();
        }
        if (mRow1imageView2.getDrawable() != null) {
            mRow1imageView2.setImageResource(0);
            mRow1imageView2.refreshDrawableState();
        }
        if (mRow1imageView3.getDrawable() != null) {
            mRow1imageView3.setImageResource(0);
            mRow1imageView3.refreshDrawableState();
        }
        if (mRow2imageView1.getDrawable() != null) {
            mRow2imageView1.setImageResource(0);
            mRow2imageView1.refreshDrawableState();
        }
        if (mRow2imageView2.getDrawable() != null) {
            mRow2imageView2.setImageResource(0);
            mRow2imageView2.refreshDrawableState();
        }
        if (mRow2imageView3.getDrawable() != null) {
            mRow2imageView3.setImageResource(0);
            mRow2imageView3.refreshDrawableState();
        }
        if (mRow3imageView1.getDrawable() != null) {
            mRow3imageView1.setImageResource(0);
            mRow3imageView1.refreshDrawableState();
        }
        if (mRow3imageView2.getDrawable() != null) {
            mRow3imageView2.setImageResource(0);
            mRow3imageView2.refreshDrawableState();
        }
        if (mRow3imageView3.getDrawable() != null) {
            mRow3imageView3.setImageResource(0);
            mRow3imageView3.refreshDrawableState();
        }


    }


    /**
     * Gives all nine cells, hidden ones included, the same square size through fresh LinearLayout
     * params, which also replace any margins or weights the cells had before.
     */
    private void resetImageSize(int size) {
        mRow1imageView1.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow1imageView2.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow1imageView3.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow2imageView1.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow2imageView2.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow2imageView3.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow3imageView1.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow3imageView2.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        mRow3imageView3.setLayoutParams(new LinearLayout.LayoutParams(size, size));
    }

    /**
     * Each call builds a new Fresco controller for the parsed address with the shared listener
     * attached, replacing the controller the view held, so a reused cell loads only the latest
     * address.
     */
    private void setImageView(SimpleDraweeView imageView, String url) {
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url)).setControllerListener(listener)
                .build();
        imageView.setController(mDraweeController);
    }

    /**
     * updateThumber also calls this, so any callback set here is overwritten by the next non-empty
     * update.
     */
    public void setLoadIconCallBack(LoadIconCallBack loadIconCallBack) {
        this.mLoadIconCallBack = loadIconCallBack;
    }

    /**
     * Shared by every controller built in setImageView; each override only defers to
     * BaseControllerListener, whose methods do nothing.
     */
    ControllerListener listener = new BaseControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo,
                                    Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }
    };

    /**
     * Abstract hook that receives a status string; instances are held in mLoadIconCallBack.
     */
    public static abstract class LoadIconCallBack {

        public abstract void loadResult(String resultStatus);
    }
}
