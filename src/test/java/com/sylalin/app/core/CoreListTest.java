/*
 * Exercises EntryAdapter, CustomDialog and ComparatorRevereEntry with a test row view. Row is
 * built by the adapter from an entry's view name: populate stores the entry and shows its name,
 * setXSelected records the selection, and a click puts an Intent with a fixed action on the entry
 * before passing it to whichever listener was installed. The tests then check which row class each
 * entry gets, which row is selected, and that clicks reach the screen's listener with the action.
 */
package com.sylalin.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.ComparatorRevereEntry;
import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import utan.renyuxian.StartHost;

/**
 * The list and dialog plumbing every screen rests on: rows built from the entry's view name,
 * single selection, and a row's or dialog's click reaching the screen's listener with its action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreListTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /** A row as the app's Item* views are: shows the entry, reports a click with an action. */
    public static class Row extends TextView implements Populatable<Entry>, Selectable<Entry> {
        /**
         * Package-private so the tests can read what the adapter and dialog set.
         */
        Entry mData;
        boolean mSelected;
        SelectionListener<Entry> mListener;

        public Row(Context context) {
            super(context);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("test.action.row");
                    // populate and setSelectionListener must both have run before a click, or this
                    // line or the next throws NullPointerException.
                    mData.setIntent(intent);
                    mListener.onSelectionChanged(mData, true);
                }
            });
        }

        @Override
        public void populate(Entry data) {
            mData = data;
            setText(data.getName());
        }

        @Override
        public void setSelectable(boolean selectable) {
        }

        @Override
        public void setXSelected(boolean selected) {
            mSelected = selected;
        }

        @Override
        public void setSelectionListener(SelectionListener<Entry> listener) {
            mListener = listener;
        }
    }

    /** Another row kind, so the adapter must not reuse a Row for it. */
    public static class OtherRow extends Row {
        public OtherRow(Context context) {
            super(context);
        }
    }

    private static Entry entry(String name, String view) {
        Entry e = new Entry();
        e.setName(name);
        e.setViewName(view);
        return e;
    }

    @Test
    public void adapterBuildsRowsSelectsOneAndReportsClicks() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Entry> picked = new ArrayList<Entry>();
        EntryAdapter adapter = new EntryAdapter(context);
        adapter.setSelectionListener(new SelectionListener<Entry>() {
            @Override
            public void onSelectionChanged(Entry item, boolean selected) {
                picked.add(item);
            }
        });
        Entry a = entry("a", Row.class.getName());
        Entry b = entry("b", OtherRow.class.getName());
        adapter.add(a);
        // b goes in at index 0, so b becomes position 0 and a position 1; only a is then selected.
        adapter.add(b, 0);
        adapter.setSingleSelected(a);

        FrameLayout parent = new FrameLayout(context);
        // With no view to reuse, the adapter builds b's row from its view name, which is OtherRow.
        Row rowB = (Row) adapter.getView(0, null, parent);
        // rowB is offered for reuse for a, which needs a Row; the adapter has to build a new view
        // because the class differs.
        Row rowA = (Row) adapter.getView(1, rowB, parent);
        assertSame(OtherRow.class, rowB.getClass());
        assertNotSame(rowB, rowA);
        assertEquals("a", rowA.getText().toString());
        assertTrue(rowA.mSelected);
        assertFalse(rowB.mSelected);
        assertEquals(1, adapter.getPosition(a));

        // The click passes through the adapter's listener and reaches picked exactly once, with
        // the action set.
        rowA.performClick();
        assertEquals(1, picked.size());
        assertSame(a, picked.get(0));
        assertEquals("test.action.row", picked.get(0).getIntent().getAction());
    }

    @Test
    public void dialogHandsDataToItsViewAndItsChoiceToTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        Row view = new Row(context);
        CustomDialog dialog = new CustomDialog(context, view);
        final List<Entry> picked = new ArrayList<Entry>();
        dialog.setSelectionListener(new SelectionListener<Entry>() {
            @Override
            public void onSelectionChanged(Entry item, boolean selected) {
                picked.add(item);
            }
        });
        // The view name is null because the dialog already holds its view.
        Entry share = entry("share", null);
        dialog.populate(share);
        dialog.show();
        // Lets the dialog's posted show work run before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        view.performClick();
        assertEquals(1, picked.size());
        assertEquals("test.action.row", picked.get(0).getIntent().getAction());
    }

    @Test
    public void reverseComparatorPutsTheNewestFirst() {
        List<Entry> list = new ArrayList<Entry>();
        // Sorting 5, 9, 1 in reverse gives 9, 5, 1.
        for (final long t : new long[]{5, 9, 1}) {
            list.add(new Entry() {
                @Override
                public long entryCompare() {
                    return t;
                }
            });
        }
        Collections.sort(list, new ComparatorRevereEntry());
        assertEquals(9, list.get(0).entryCompare());
        assertEquals(1, list.get(2).entryCompare());
    }
}
