/*
 * Copies the five views of MainActivity's splash layout into its bound fields, and clears them
 * again. bind looks up each id in the source through the Finder and casts the view to the field's
 * type. unbind sets the same fields back to null so the activity no longer holds the views.
 */
package utan.renyuxian;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when the id is missing from the
    // layout or has the wrong view type.
    view = finder.findRequiredView(source, R.id.bar_timer, "field 'barTimer'");
    target.barTimer = finder.castView(view, R.id.bar_timer, "field 'barTimer'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.text_timer, "field 'textTimer'");
    target.textTimer = finder.castView(view, R.id.text_timer, "field 'textTimer'");
    view = finder.findRequiredView(source, R.id.rl_timer, "field 'rlTimer'");
    target.rlTimer = finder.castView(view, R.id.rl_timer, "field 'rlTimer'");
    view = finder.findRequiredView(source, R.id.iv_splash_360, "field 'mSplash_360'");
    target.mSplash_360 = finder.castView(view, R.id.iv_splash_360, "field 'mSplash_360'");
  }

  @Override public void unbind(T target) {
    target.barTimer = null;
    target.mIvLogo = null;
    target.textTimer = null;
    target.rlTimer = null;
    target.mSplash_360 = null;
  }
}
