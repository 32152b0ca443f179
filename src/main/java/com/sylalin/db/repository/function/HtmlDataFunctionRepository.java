/*
 * Saves page data keyed by its URL, keeping one row per URL, and reads it back by URL.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;
import com.sylalin.db.repository.base.HtmlDataRepository;

import database.HtmlData;
import database.HtmlDataDao;

import de.greenrobot.dao.query.QueryBuilder;

public class HtmlDataFunctionRepository {
	private static HtmlDataDao getHtmlDataDao() {
		return SylalinApplication.getInstance().getDaoSession().getHtmlDataDao();
	}

	/**
	 * A new URL gets the current time in milliseconds as its id. A known URL reuses the stored id,
	 * so HtmlDataRepository.insertOrUpdate overwrites that row instead of adding a second one.
	 */
	public synchronized static void insertHtmldata(HtmlData htmlData) {
		HtmlData qb = getHtmlDataByUrl(htmlData.getUrl());
		if (qb == null) {
			htmlData.setId(System.currentTimeMillis());
			HtmlDataRepository.insertOrUpdate(htmlData);
		} else {
			htmlData.setId(qb.getId());
			HtmlDataRepository.insertOrUpdate(htmlData);
		}
		
	}
	
	public  static HtmlData getHtmlDataByUrl(String url) {
		QueryBuilder<HtmlData> qb = getHtmlDataDao().queryBuilder();
		qb.where(HtmlDataDao.Properties.Url.eq(url));
		// limit(1) keeps unique() from throwing if several rows share the URL.
		qb.limit(1);
		return qb.unique();
	}

}
