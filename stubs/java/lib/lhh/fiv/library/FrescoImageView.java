/*
 * Stand-in for FrescoImageView (lib.lhh.fiv.library.FrescoImageView), which no registry serves.
 * Its R class (lib.lhh.fiv.library.R, with fixed ids) is the repo's own.
 */
package lib.lhh.fiv.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** A Fresco image view that loads a URL in one call, showing a placeholder until it arrives. */
public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads {@code url}, showing the drawable or colour {@code defaultResID} meanwhile. */
    public void loadView(String url, int defaultResID) {
        getHierarchy().setPlaceholderImage(defaultResID);
        setImageURI(Uri.parse(url));
    }
}
