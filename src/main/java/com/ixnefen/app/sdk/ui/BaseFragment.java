package com.ixnefen.app.sdk.ui;

import android.support.v4.app.Fragment;

/**
 * SDK fragment base; the app's fragments add their loading dialog on top of it.
 */
public abstract class BaseFragment extends Fragment {
}
