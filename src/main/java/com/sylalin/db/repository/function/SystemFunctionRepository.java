/*
 * Loads every Cookie and Domain row from the application's greenDAO session and turns each table
 * into a key-to-value HashMap.
 */
package com.sylalin.db.repository.function;

import com.sylalin.app.SylalinApplication;

import database.Cookie;
import database.CookieDao;
import database.Domain;
import database.DomainDao;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName SystemFunctionRepository
 * @Description 系统信息DB操作类
 */
public class SystemFunctionRepository {
    /*********************
     * 应用不同平台的cookie管理器
     ********************************/
    public static HashMap<String, String> getAllCookiesReturnHashMap() {
        // A missing DAO gives null rather than an empty map, so callers must handle both null and
        // empty.
        if (getCookieDao() == null) {
            return null;
        }

        List<Cookie> cookies = getCookieDao().loadAll();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Later rows in loadAll order overwrite earlier ones that share a key, and an empty table
        // gives an empty map.
        for (Cookie cookie : cookies) {
            hashMap.put(cookie.getCookieKey(), cookie.getCookieValue());
        }

        return hashMap;
    }


    /*********************
     * 应用不同平台的domain管理器
     ********************************/
    public static HashMap<String, String> getAllDomainReturnHashMap() {
        if (getDomainDao() == null) {
            return null;
        }

        List<Domain> domains = getDomainDao().loadAll();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // As with cookies, a duplicate domain key keeps the value of the last row loaded.
        for (Domain domain : domains) {
            hashMap.put(domain.getDomainKey(), domain.getDomainValue());
        }

        return hashMap;
    }

    /**
     * Each call goes through the application instance's DAO session, so every getAll method
     * reaches it twice, once for the null check and once for loadAll.
     */
    private static CookieDao getCookieDao() {
        return SylalinApplication.getInstance().getDaoSession().getCookieDao();
    }

    private static DomainDao getDomainDao() {
        return SylalinApplication.getInstance().getDaoSession().getDomainDao();
    }
}
