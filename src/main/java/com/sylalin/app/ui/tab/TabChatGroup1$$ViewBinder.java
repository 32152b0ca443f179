/*
 * Wires the chat-group fragment's view fields to the views of an inflated layout, then clears them
 * again. bind resolves each of twelve ids through the supplied finder and stores the cast view on
 * the target; unbind sets the same twelve fields back to null. bind needs the layout to exist
 * already, and unbind pairs with it once those views are discarded.
 */
package com.sylalin.app.ui.tab;

import android.view.View;

import butterknife.ButterKnife;

import utan.renyuxian.R;

/**
 * The generic bound lets one binder serve the fragment class or any subclass of it, since every
 * field it assigns is declared on that class.
 */
public class TabChatGroup1$$ViewBinder<T extends TabChatGroup1> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls looks the view up by id in source, failing with the quoted field
   * description if it is absent, then casts it to the field's declared type. A layout lacking one
   * of these ids, or holding a different widget type, therefore stops binding at that entry.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_bar_center, "field 'btnTopBarCenter'");
    target.btnTopBarCenter = finder.castView(view, R.id.btn_top_bar_center, "field 'btnTopBarCenter'");
    view = finder.findRequiredView(source, R.id.unpay_num_hint, "field 'unpayNumHint'");
    target.unpayNumHint = finder.castView(view, R.id.unpay_num_hint, "field 'unpayNumHint'");
    view = finder.findRequiredView(source, R.id.rl_user_detail, "field 'rlUserDetail'");
    target.rlUserDetail = finder.castView(view, R.id.rl_user_detail, "field 'rlUserDetail'");
    view = finder.findRequiredView(source, R.id.tv_chat_room_list_title, "field 'tvChatRoomListTitle'");
    target.tvChatRoomListTitle = finder.castView(view, R.id.tv_chat_room_list_title, "field 'tvChatRoomListTitle'");
    view = finder.findRequiredView(source, R.id.btn_service_rank, "field 'btnServiceRank'");
    target.btnServiceRank = finder.castView(view, R.id.btn_service_rank, "field 'btnServiceRank'");
    view = finder.findRequiredView(source, R.id.chat_room_title_bar, "field 'chatRoomTitleBar'");
    target.chatRoomTitleBar = finder.castView(view, R.id.chat_room_title_bar, "field 'chatRoomTitleBar'");
    view = finder.findRequiredView(source, R.id.message_list_search_image, "field 'messageListSearchImage'");
    target.messageListSearchImage = finder.castView(view, R.id.message_list_search_image, "field 'messageListSearchImage'");
    view = finder.findRequiredView(source, R.id.message_list_search_layout, "field 'messageListSearchLayout'");
    target.messageListSearchLayout = finder.castView(view, R.id.message_list_search_layout, "field 'messageListSearchLayout'");
    view = finder.findRequiredView(source, R.id.rl_unconnected_warn, "field 'rlUnconnectedWarn'");
    target.rlUnconnectedWarn = finder.castView(view, R.id.rl_unconnected_warn, "field 'rlUnconnectedWarn'");
    view = finder.findRequiredView(source, R.id.lv_message_list, "field 'lvMessageList'");
    target.lvMessageList = finder.castView(view, R.id.lv_message_list, "field 'lvMessageList'");
    view = finder.findRequiredView(source, R.id.btn_socket_not_init, "field 'btnSocketNotInit'");
    target.btnSocketNotInit = finder.castView(view, R.id.btn_socket_not_init, "field 'btnSocketNotInit'");
    view = finder.findRequiredView(source, R.id.rl_socket_not_init, "field 'rlSocketNotInit'");
    target.rlSocketNotInit = finder.castView(view, R.id.rl_socket_not_init, "field 'rlSocketNotInit'");
  }

  /**
   * Nulling every field assigned in bind drops the fragment's references to the old view tree, so
   * a later bind starts from an empty set.
   */
  @Override public void unbind(T target) {
    target.btnTopBarCenter = null;
    target.unpayNumHint = null;
    target.rlUserDetail = null;
    target.tvChatRoomListTitle = null;
    target.btnServiceRank = null;
    target.chatRoomTitleBar = null;
    target.messageListSearchImage = null;
    target.messageListSearchLayout = null;
    target.rlUnconnectedWarn = null;
    target.lvMessageList = null;
    target.btnSocketNotInit = null;
    target.rlSocketNotInit = null;
  }
}
