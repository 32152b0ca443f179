/*
 * Connects ChatUsersHolder's three fields to views in a row by resource id through ButterKnife.
 * bind fills each field with the view found under its id, cast to the field's type, and unbind
 * sets all three fields back to null.
 */
package com.sylalin.app.widget.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import utan.renyuxian.R;

public class GroupPrivateUsersAdapter$ChatUsersHolder$$ViewBinder<T extends GroupPrivateUsersAdapter.ChatUsersHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field when the id is missing from the
    // row, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.cbSelectView, "field 'cbSelectView'");
    target.cbSelectView = finder.castView(view, R.id.cbSelectView, "field 'cbSelectView'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_realname, "field 'tvRealname'");
    target.tvRealname = finder.castView(view, R.id.tv_realname, "field 'tvRealname'");
  }

  /**
   * Drops the view references so the holder no longer holds the row's views.
   */
  @Override public void unbind(T target) {
    target.cbSelectView = null;
    target.ivAvatar = null;
    target.tvRealname = null;
  }
}
