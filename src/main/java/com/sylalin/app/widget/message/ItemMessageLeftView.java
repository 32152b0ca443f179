/*
 * Message bubble view that inflates the left-hand bubble layout. It hands that layout to the
 * parent's setView, then adds it as its child. populate passes a non-null entry to the parent's
 * setData as a Message.
 */
package com.sylalin.app.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.Populatable;

import database.Message;

import utan.renyuxian.R;

/**
 * The bubble of a message from someone else, on the left of the chat. Everything it shows is the
 * shared bubble handling of ItemMessageMainView; only its layout differs from the own messages.
 */
public class ItemMessageLeftView extends ItemMessageMainView implements Populatable<Entry> {

    public ItemMessageLeftView(Context context) {
        // Each constructor passes on to the three-argument one, so the layout is inflated
        // whichever one is used.
        this(context, null);
    }

    public ItemMessageLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMessageLeftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with no parent leaves the root's layout_ attributes from the file unused;
        // addView then gives it default layout parameters.
        View convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_message_left_view, null);
        // The parent must find its views in this layout before it is attached.
        setView(convertView);
        addView(convertView);
    }

    @Override
    public void populate(Entry data) {
        if (data != null) {
            // Only Message entries may be passed; any other Entry fails the cast.
            setData((Message) data);
        }
    }
}
