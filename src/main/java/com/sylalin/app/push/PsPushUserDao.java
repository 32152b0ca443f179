/*
 * Lazily created single instance that stores typed settings in the private "app_setting"
 * preferences file, with an in-memory map in front of it. getData picks the typed getter from the
 * class of the default value and caches what it reads. setData writes through one shared editor,
 * records the value in the same cache and commits at once. Both are synchronized on the instance,
 * so the cache and editor are not touched by two threads at a time.
 */
package com.sylalin.app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylalin.app.SylalinApplication;

import java.util.HashMap;
import java.util.Map;

public class PsPushUserDao
{
    private SharedPreferences mSharedPreferences;
    /**
     * One editor is created in initSetting and reused by every setData call.
     */
    private SharedPreferences.Editor mEdit;
    private static PsPushUserDao mAppStoreSetting = null;
    /**
     * Values read or written stay here for the life of the instance; entries are never removed, so
     * a later getData returns the cached value without reading the file.
     */
    private Map<String, Object> cache = new HashMap<String, Object>();
    private Context mContext;

    private PsPushUserDao()
    {
        mContext = SylalinApplication.getApplication();
        initSetting();
    }

    protected static PsPushUserDao getInstance()
    {
        if (mAppStoreSetting == null)
        {
            mAppStoreSetting = new PsPushUserDao();
        }

        return mAppStoreSetting;
    }

    private void initSetting()
    {
        mSharedPreferences = mContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        mEdit = mSharedPreferences.edit();
    }

    /**
     * Returns defData when key or defData is null. Otherwise a cached value wins, and a miss reads
     * the file with the getter matching defData's class, e.g. getData("count", 0) uses getInt and
     * caches the result.
     */
    protected synchronized Object getData(String key, Object defData)
    {
        Object value = null;

        if (null != defData && null != key)
        {
            value = cache.get(key);
            if (value == null)
            {
                if (defData instanceof Integer)
                {
                    value = mSharedPreferences.getInt(key, (Integer) defData);
                }
                else if (defData instanceof String)
                {
                    value = mSharedPreferences.getString(key, (String) defData);
                }
                else if (defData instanceof Long)
                {
                    value = mSharedPreferences.getLong(key, (Long) defData);
                }
                else if (defData instanceof Float)
                {
                    value = mSharedPreferences.getFloat(key, (Float) defData);
                }
                else if (defData instanceof Boolean)
                {
                    value = mSharedPreferences.getBoolean(key, (Boolean) defData);
                }

                // value is still null only when defData is a type with no branch, such as Double;
                // then defData is returned and nothing is cached.
                if (value != null)
                {
                    cache.put(key, value);
                }
                else
                {
                    value = defData;
                }
            }
        }
        else
        {
            value = defData;
        }
        return value;
    }

    /**
     * A null key or value is ignored. A value of a type with no branch is not written to the
     * editor but is still cached and committed, so it is only visible through getData for the rest
     * of this instance.
     */
    protected synchronized void setData(String key, Object value)
    {

        if (null != value && null != key)
        {
            if (value instanceof Integer)
            {
                mEdit.putInt(key, (Integer) value);
            }
            else if (value instanceof String)
            {
                mEdit.putString(key, (String) value);
            }
            else if (value instanceof Long)
            {
                mEdit.putLong(key, (Long) value);
            }
            else if (value instanceof Float)
            {
                mEdit.putFloat(key, (Float) value);
            }
            else if (value instanceof Boolean)
            {
                mEdit.putBoolean(key, (Boolean) value);
            }
            cache.put(key, value);
            // commit writes to disk on the calling thread; its success flag is not checked.
            mEdit.commit();
        }
    }

}
