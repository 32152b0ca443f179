/*
 * Hosts one of two child share dialogs inside a frame and turns their button presses into
 * selection events for the owner. populate with a non-null item builds the configured share list
 * through initView, which always clears the frame before adding a new child. Both children report
 * presses to mShareListener. Depending on the entry's action, it swaps in the weight-share view,
 * forwards a preview item, or clears the frame and reports a close-type ChatItem. The close paths
 * call mListener without a null check, so setSelectionListener must run before any share button
 * can be pressed.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sylalin.app.config.ShareConfig;
import com.sylalin.app.data.ChatItem;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.share.PreviewShareData;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import android.text.TextUtils;
import com.sylalin.app.SylalinApplication;

/**
 * Listener state is shared: mListener receives results for the owner, while mShareListener is
 * handed to whichever child is built and routes its presses back here.
 */
public class DialogShareView extends FrameLayout implements Populatable<ChatItem>, Selectable<ChatItem> {
    SelectionListener<ChatItem> mListener;

    private DialogShare mShareDialog;

    private DialogShareWeightView mShareWeightView;

    public final static int DIALOG_SHARE = 1;

    public final static int DIALOG_SHARE_WEIGHT = 2;

    public final static int DIALOG_PRIVIEW = 3;

    // for share button click
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(Entry data, boolean selected) {
            // An entry without an Intent is ignored entirely, so the frame stays as it is and
            // nothing is reported.
            if (data.getIntent() == null)
                return;
            String action = data.getIntent().getAction();
            // A null or empty action falls through to the else branch, which behaves like the
            // explicit close action.
            if (!TextUtils.isEmpty(action)) {
                // Clears the frame and reports the same close-type action as the close button,
                // then asks the application to open an external page.
                if (action.equals("renyuxian.intent.action.renyuxian.url")) {
                    removeAllViews();
                    Intent mintent = new Intent();
                    mintent.setAction("renyuxian.intent.action.weight.other.onclick");
                    ChatItem result = new ChatItem();
                    result.setIntent(mintent);
                    mListener.onSelectionChanged(result, true);                 
                    SylalinApplication.getInstance().openUrl("http://weightclub.example");
                } else if (action.equals("com.sylalin.app.intent.action.dialog.close")) {
                    removeAllViews();
                    Intent mintent = new Intent();
                    mintent.setAction("renyuxian.intent.action.weight.other.onclick");
                    ChatItem result = new ChatItem();
                    result.setIntent(mintent);
                    mListener.onSelectionChanged(result, true);
                } else if (action.equals("com.sylalin.app.intent.action.share.weibo")) {
                    // share to weibo
                    initView(data, DIALOG_SHARE_WEIGHT);
                } else if (action.equals("com.sylalin.app.intent.action.share.weixin")) {
                    // share to weixin
                    initView(data, DIALOG_SHARE_WEIGHT);
                } else if (action.equals("com.sylalin.app.intent.action.share.weixin_friend")) {
                    // share to weixin friend
                    initView(data, DIALOG_SHARE_WEIGHT);
                } else if (action.equals("renyuxian.intent.action.submit.weight")) {
                    // Always true at this point, because the getIntent() check at the top has
                    // already returned for a missing Intent.
                    if (data != null && data.getIntent() != null) {
                        initView(data, DIALOG_PRIVIEW);
                    }
                } else if (action.equals("renyuxian.intent.action.priview.share.submit")) {
                    // Only a PreviewShareData entry is forwarded. The entry itself goes to the
                    // owner unchanged, so the owner receives the preview payload rather than a new
                    // ChatItem.
                    if (data == null || !(data instanceof PreviewShareData))
                        return;
                    if (mListener != null) {
                        mListener.onSelectionChanged((PreviewShareData) data, true);
                    }
                }
            } else {
                // no action: clear the dialog and report it as closed
                removeAllViews();
                Intent mintent = new Intent();
                mintent.setAction("renyuxian.intent.action.weight.other.onclick");
                ChatItem result = new ChatItem();
                result.setIntent(mintent);
                mListener.onSelectionChanged(result, true);
            }
        }
    };

    public DialogShareView(Context context) {
        this(context, null);
    }

    public DialogShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the tap handler that dismisses the frame when the frame view itself receives
        // the click.
        setOnClickListener(mClickListener);
    }

    /**
     * Dismissal on tap reports a ChatItem whose Intent has no action. The owner can tell it apart
     * from the close-type action the share buttons send. Nothing happens, not even clearing, while
     * no listener is set.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                removeAllViews();
                Intent intent = new Intent();
                ChatItem result = new ChatItem();
                result.setIntent(intent);
                mListener.onSelectionChanged(result, true);
            }
        }
    };

    /**
     * Clearing first keeps at most one child in the frame. Any index other than DIALOG_SHARE or
     * DIALOG_SHARE_WEIGHT, such as DIALOG_PRIVIEW, leaves the frame empty.
     */
    final void initView(Entry data, int index) {
        removeAllViews();
        if (index == DIALOG_SHARE) {
            mShareDialog = new DialogShare(getContext());
            // The child sends its presses to mShareListener, which is how a share-list button can
            // rebuild this frame as the weight view.
            mShareDialog.setSelectionListener(mShareListener);
            // The share list comes from configuration, not from data; the weight view loads the
            // newest weight records itself.
            mShareDialog.populate(ShareConfig.getShareItems(getContext(), "ALL_ONLY_SHARE"));
            addView(mShareDialog);
        } else if (index == DIALOG_SHARE_WEIGHT) {
            mShareWeightView = new DialogShareWeightView(getContext());
            mShareWeightView.setSelectionListener(mShareListener);
            mShareWeightView.populate(null);
            addView(mShareWeightView);
        }
    }

    @Override
    public void setXSelected(boolean selected) {
    }

    @Override
    public void populate(ChatItem data) {
        // A null item is ignored. For any other item, its fields are not read, because the list
        // comes from configuration.
        if (data != null) {
            initView(data, DIALOG_SHARE);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setSelectionListener(SelectionListener<ChatItem> listener) {
        this.mListener = listener;
    }

}
