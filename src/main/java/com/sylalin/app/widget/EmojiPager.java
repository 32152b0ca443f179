/*
 * Shows a three-page emoji picker and inserts or deletes emoji keys in an EditText. Each page is a
 * GridView built when needed by SmileyPagerAdapter. The page position selects one of three bitmap
 * maps held by SylalinApplication, and SmileyAdapter lays out that map's keys as image cells.
 * Tapping a cell inserts its key at the cursor, except the cell whose key equals the emoji_back
 * string, which deletes backwards. onPageSelected moves the focused dot in mOlEmoji as pages
 * change. setEditText must be called before show, hide or any tap, because all of them use
 * mEditText with no null check.
 */
package com.sylalin.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.utils.system.SoftInputUtils;
import com.sylalin.app.widget.weight.OvalLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import utan.renyuxian.R;

/**
 * 分页表情选择view
 * 
 */
public class EmojiPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private OvalLayout mOlEmoji;
    private EditText mEditText;

    /**
     * Dot index that last got the focused drawable, so the next page change can turn it back to
     * normal; both indexes start at page 0.
     */
    private int oldIndex = 0;
    private int curIndex = 0;

    public EmojiPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmojiPager(Context context) {
        this(context, null);
    }

    /**
     * Inflates the pager layout without a parent and adds it as this view's only child, wiring the
     * adapter and page listener up front.
     */
    private void initView() {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_pager, null);
        mViewPager = (ViewPager) convertView.findViewById(R.id.vp_emoji);
        mOlEmoji = (OvalLayout) convertView.findViewById(R.id.ol_emoji);

        mViewPager.setAdapter(new SmileyPagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        // Passes 3, the same number that SmileyPagerAdapter.getCount returns.
        mOlEmoji.setOvalLayout(3);

        addView(convertView);
    }

    public void setEditText(EditText editText) {
        this.mEditText = editText;
    }

    /**
     * Hides the keyboard before showing the picker, then tells the window to keep the keyboard
     * hidden; the cast requires this view to be created with an Activity context.
     */
    public void show() {
        SoftInputUtils.hideSoftInput(mEditText);
        setVisibility(View.VISIBLE);
        ((Activity) this.getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Reverses show: it hides the picker, brings the keyboard back for mEditText and switches the
     * window to resize mode.
     */
    public void hide() {
        setVisibility(View.GONE);
        SoftInputUtils.showKeyBoard(mEditText);
        ((Activity) this.getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * gridview适配效果
     */
    private final class SmileyAdapter extends BaseAdapter {
        private int emotionPosition;
        private LayoutInflater mInflater;
        private List<String> keys;
        private Map<String, Bitmap> bitmapMap;
        private int count;

        /**
         * emotionPosition is the pager page, 0 to 2, and picks which application map supplies the
         * cells; any other value throws. Keys are copied into a list so that a grid position maps
         * to a key in the set's iteration order, while bitmapMap keeps the map for bitmap lookup
         * by that key.
         */
        public SmileyAdapter(Context context, int emotionPosition) {
            this.emotionPosition = emotionPosition;
            mInflater = LayoutInflater.from(context);
            keys = new ArrayList<String>();

            switch (this.emotionPosition) {
            case 0:
                Set<String> keySet1 = SylalinApplication.getInstance().getOneEmojiPics().keySet();
                keys.addAll(keySet1);
                bitmapMap = SylalinApplication.getInstance().getOneEmojiPics();
                count = bitmapMap.size();
                break;

            case 1:
                Set<String> keySet2 = SylalinApplication.getInstance().getTwoEmojiPics().keySet();
                keys.addAll(keySet2);
                bitmapMap = SylalinApplication.getInstance().getTwoEmojiPics();
                count = keys.size();
                break;

            case 2:
                Set<String> keySet3 = SylalinApplication.getInstance().getThreeEmojiPics().keySet();
                keys.addAll(keySet3);
                bitmapMap = SylalinApplication.getInstance().getThreeEmojiPics();
                count = bitmapMap.size();
                break;

            default:
                throw new IllegalArgumentException("emotion position is invalid");
            }
        }

        /**
         * Sets the cell's bitmap for keys[position] and installs a new click listener on every
         * bind, since a recycled cell from getView may still carry the listener for another
         * position.
         */
        private void bindView(final int position, View contentView) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.smiley_item);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmapMap.get(keys.get(position)));
            if (keys.get(position).equals(getResources().getString(R.string.emoji_back))) {
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion works back from the cursor; at position 0 there is nothing
                        // before it to remove.
                        int index = mEditText.getSelectionStart();
                        if (index > 0) {
                            String str = mEditText.getText().toString();
                            if (!TextUtils.isEmpty(str)) {
                                String tempStr = str.substring(0, index);
                                // If the text just before the cursor ends in a bracketed token,
                                // the whole token is deleted. For example, "a[xy]" with cursor 5
                                // gives i = 1 and k = 4, and k + 1 == 5, so delete(1, 5) leaves
                                // "a". With cursor 3, tempStr is "a[x" and k is -1, so only "x" is
                                // removed.
                                int i = tempStr.lastIndexOf("[");
                                int k = tempStr.indexOf("]", i);

                                if (i != -1 && k != -1 && i < k && (k + 1) == index) {
                                    mEditText.getEditableText().delete(i, k + 1);
                                } else {
                                    mEditText.getEditableText().delete(index - 1, index);
                                }
                            }
                        }
                    }
                });
            } else {
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inserts the key into a copy of the text at the cursor, replaces the
                        // whole text and then moves the cursor past the key. For example, "ab"
                        // with cursor 1 and key "[xy]" becomes "a[xy]b" with cursor 5.
                        String ori = mEditText.getText().toString();
                        int index = mEditText.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ori);
                        stringBuilder.insert(index, keys.get(position));
                        mEditText.setText(stringBuilder.toString());
                        mEditText.setSelection(index + keys.get(position).length());
                    }
                });
            }
        }

        /**
         * The count is fixed in the constructor, so later changes to the application map do not
         * change the grid size.
         */
        @Override
        public int getCount() {
            return count;
        }

        /**
         * No item objects or ids are provided; cells are driven only through getView and bindView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled cell when the GridView supplies one and always rebinds it for the
         * current position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.emoji_gridview_item, null);
            }
            bindView(position, convertView);
            return convertView;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * The pager has exactly three pages, so arg0 is already 0 to 2 and the modulo leaves it
     * unchanged. For example, moving from page 0 to page 2 resets dot 0 to normal, focuses dot 2
     * and stores 2 in oldIndex.
     */
    @Override
    public void onPageSelected(int arg0) {
        curIndex = arg0%3;
        mOlEmoji.setDotNormalAd(oldIndex, R.drawable.dot_normal_weight);
        mOlEmoji.setDotFocusedAd(curIndex, R.drawable.dot_focused_weight);
        oldIndex = curIndex;
    }

    /**
     * Builds each page when the pager asks for it: a new GridView with its own SmileyAdapter for
     * that position, removed again when the pager discards the page.
     */
    private class SmileyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.emoji_gridview, container, false);

            GridView gridView = (GridView) view.findViewById(R.id.smiley_grid);

            gridView.setAdapter(new SmileyAdapter(getContext(), position));

            // Added at index 0 at full size; the returned view is also the key object that
            // isViewFromObject compares against.
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Three pages, one for each map that SmileyAdapter accepts.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
