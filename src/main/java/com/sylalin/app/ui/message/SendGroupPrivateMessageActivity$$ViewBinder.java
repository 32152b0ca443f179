/*
 * Binds the views of SendGroupPrivateMessageActivity's layout to its fields and wires their click
 * handlers; ButterKnife calls bind when the activity runs ButterKnife.bind(this), passing the
 * activity as both target and source. Each step looks up one id, casts the view to the field's
 * declared type and, for clickable views, attaches a listener that forwards to an activity method.
 * unbind clears the same fields afterwards.
 */
package com.sylalin.app.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sylalin.app.widget.EmojiPager;
import com.sylalin.app.widget.XButton;

import utan.renyuxian.R;

public class SendGroupPrivateMessageActivity$$ViewBinder<T extends SendGroupPrivateMessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is independent, so their order does not matter. The description string is only
   * used in ButterKnife's error message when a required id is missing from the inflated layout, in
   * which case binding throws and the activity never gets its fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'back'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    // DebouncingOnClickListener ignores further clicks until a re-enable runnable posted after the
    // current click has run, so a fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSelectAll, "field 'btnSelectAll' and method 'selectAll'");
    target.btnSelectAll = finder.castView(view, R.id.btnSelectAll, "field 'btnSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectAll(p0);
      }
    });
    // Views bound only as fields, such as this one, get no listener; the activity reads or changes
    // them directly.
    view = finder.findRequiredView(source, R.id.rl_voice_keyboard, "field 'rlVoiceKeyboard'");
    target.rlVoiceKeyboard = finder.castView(view, R.id.rl_voice_keyboard, "field 'rlVoiceKeyboard'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendMessage'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'gotoCamera'");
    target.btnCamera = finder.castView(view, R.id.btn_camera, "field 'btnCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoCamera(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_send_camera, "field 'rlSendCamera'");
    target.rlSendCamera = finder.castView(view, R.id.rl_send_camera, "field 'rlSendCamera'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    view = finder.findRequiredView(source, R.id.btn_emoji, "field 'btnEmoji' and method 'hideOrshowEmoji'");
    target.btnEmoji = finder.castView(view, R.id.btn_emoji, "field 'btnEmoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.hideOrshowEmoji(p0);
      }
    });
    // This view forwards to the same hideOrshowEmoji handler as btn_emoji, so tapping either one
    // toggles the emoji pager.
    view = finder.findRequiredView(source, R.id.rl_emoji, "field 'rlEmoji' and method 'hideOrshowEmoji'");
    target.rlEmoji = finder.castView(view, R.id.rl_emoji, "field 'rlEmoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.hideOrshowEmoji(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_send_content, "field 'etSendContent'");
    target.etSendContent = finder.castView(view, R.id.et_send_content, "field 'etSendContent'");
    view = finder.findRequiredView(source, R.id.rl_middle_input_buttom, "field 'rlMiddleInputButtom'");
    target.rlMiddleInputButtom = finder.castView(view, R.id.rl_middle_input_buttom, "field 'rlMiddleInputButtom'");
    view = finder.findRequiredView(source, R.id.ep_emoji, "field 'epEmoji'");
    target.epEmoji = finder.castView(view, R.id.ep_emoji, "field 'epEmoji'");
    view = finder.findRequiredView(source, R.id.listUsers, "field 'listUsers'");
    target.listUsers = finder.castView(view, R.id.listUsers, "field 'listUsers'");
  }

  /**
   * Nulls the same thirteen fields that bind assigned. The click listeners set on the views stay
   * in place, so the listeners still hold the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.btnCancel = null;
    target.btnSelectAll = null;
    target.rlVoiceKeyboard = null;
    target.btnSend = null;
    target.btnCamera = null;
    target.rlSendCamera = null;
    target.rlRight = null;
    target.btnEmoji = null;
    target.rlEmoji = null;
    target.etSendContent = null;
    target.rlMiddleInputButtom = null;
    target.epEmoji = null;
    target.listUsers = null;
  }
}
