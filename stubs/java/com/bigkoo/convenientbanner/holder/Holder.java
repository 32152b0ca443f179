/*
 * Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner.holder.Holder), which no registry
 * serves.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes one banner page's view and fills it with that page's data. */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
