/*
 * Builds lists of share and operation menu entries. A table name is turned into a sequence of type
 * strings, and each type is mapped to a ShareAndOperateData item carrying a localized title, an
 * icon resource and an Intent action. getShareList and getOperateList both feed types into
 * getShareAndOperateData in order, so list order follows the type arrays or the order of the given
 * string.
 */
package com.sylalin.app.controller;

import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.widget.share.ItemShareAndOperate.ShareAndOperateData;

import utan.renyuxian.R;

public class ShareManager {

	/**
	 * Defaults to the share-only set.
	 */
	public static ListEntry getShareList() {
		return getShareList("ALL_ONLY_SHARE");
	}

	public static ListEntry getShareList(String table) {
		ListEntry entries = new ListEntry();
		// A null or empty table yields an empty list rather than an error.
		if (TextUtils.isEmpty(table)) {
			return entries;
		}
		if (table.equals("ALL_ONLY_SHARE")) {
			for (String shareType : ShareAndOperateData.SHARE_TYPE_ALL_ONLY_SHARE_ENUM) {
				entries.add(getShareAndOperateData(shareType));
			}
		} else if (table.equals("PRODUCT_BROSWER_SHARE")) {
			for (String shareType : ShareAndOperateData.SHARE_TYPE_PRODUCT_SHARE_ENUM) {
				entries.add(getShareAndOperateData(shareType));
			}
		} else if (table.equals("PRODUCT_CIRCLE_SHARE")) {
			for (String shareType : ShareAndOperateData.SHARE_TYPE_CIRCLE_SHARE_ENUM) {
				entries.add(getShareAndOperateData(shareType));
			}
		} else {
			// Any other table name is read as a literal list of types split on "|"; the pipe is
			// escaped because split takes a regex. For example, "WEIBO|COPY" yields two entries in
			// that order.
			String[] arrayShareType = table.split("\\|");
			for (String shareType : arrayShareType) {
				entries.add(getShareAndOperateData(shareType));
			}
		}
		return entries;
	}

	/**
	 * Each entry gets its title from the application's resources, so the application instance must
	 * already exist. A type that matches no branch still returns an entry holding only its share
	 * type and an Intent with no action.
	 */
	private static ShareAndOperateData getShareAndOperateData(String shareType) {
		ShareAndOperateData data = new ShareAndOperateData();
		data.setShareType(shareType);
		Intent intent = new Intent();
		if (shareType.equals("FRIENDS")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.btn_share_weixin_friend));
			data.setResId(R.drawable.icon_share_friend);
			intent.setAction("com.sylalin.app.intent.action.share.weixin_friend");
		} else if (shareType.equals("WEIXIN")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.btn_share_weixin));
			data.setResId(R.drawable.icon_share_wx);
			intent.setAction("com.sylalin.app.intent.action.share.weixin");
		} else if (shareType.equals("WEIBO")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.btn_share_weibo));
			data.setResId(R.drawable.icon_share_sina);
			intent.setAction("com.sylalin.app.intent.action.share.weibo");
		} else if (shareType.equals("PRODUCT")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.btn_share_product));
			data.setResId(R.drawable.icon_share_ryx);
			intent.setAction("com.sylalin.app.intent.action.share.product");
		} else if (shareType.equals("PRODUCT")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.app_name));
			data.setResId(R.drawable.icon_share_ryx);
			intent.setAction("com.sylalin.app.intent.action.share.product");
		} else if (shareType.equals("PRODUCT")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.app_name));
			data.setResId(R.drawable.icon_share_ryx);
			intent.setAction("com.sylalin.app.intent.action.share.product");
		} else if (shareType.equals("PRODUCT")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.app_name));
			data.setResId(R.drawable.icon_share_ryx);
			intent.setAction("com.sylalin.app.intent.action.share.product");
		} else if (shareType.equals("COPY")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.copy));
			// A resource id of 0 marks a text-only entry with no icon drawable.
			data.setResId(0);
			intent.setAction("com.sylalin.app.intent.action.share.product");
		} else if (shareType.equals("post")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.post));
			data.setResId(0);
			intent.setAction("com.sylalin.app.intent.action.share.product");
		} else if (shareType.equals("REPLY")) {
			data.setTitle(SylalinApplication.getApplication().getResources().getString(R.string.reply));
			data.setResId(0);
			intent.setAction("com.sylalin.app.intent.action.share.product");
		}
		data.setIntent(intent);
		return data;
	}

	public static ListEntry getOperateList(String table) {
		ListEntry entries = new ListEntry();
		if (TextUtils.isEmpty(table)) {
			return entries;
		}
		// Only "OPERATE_COPY_REPLY" is recognized here; any other non-empty table returns an empty
		// list.
		if (table.equals("OPERATE_COPY_REPLY")) {
			for (String shareType : ShareAndOperateData.OPERATE_TYPE_COPY_REPLY_ENUM) {
				entries.add(getShareAndOperateData(shareType));
			}
		}
		return entries;
	}
}
