/*
 * Stand-in for AdvancedWebView (im.delight.android.webview.AdvancedWebView), which no registry
 * serves. The app uses it as a WebView with the activity's lifecycle calls (onPause and onResume
 * are WebView's own).
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/** A WebView that is torn down with its activity. */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Detaches and destroys the view when its activity is destroyed. */
    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // AdvancedWebView also calls removeAllViews before destroy; this stub skips that step.
        destroy();
    }
}
