/*
 * Wraps one private preferences store named "preferences" and uses it to collect trace records.
 * recordTrace formats an entry with Utility.TraceFormat, appends it to the string under the trace
 * key and commits. Once that string reaches KEY_TRACE_LENGTH characters, recordTraceRequest sends
 * it in a TraceRequest through AmsSession and clears the key. getInstance builds the single
 * instance on first use.
 */
package com.sylalin.app.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylalin.ams.AmsRequest;
import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.TraceRequest;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.utils.Utility;

public class SharedPreference {

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEdit;

    private Context mContext;

    private static final String KEY_TRACE = "trace";

    public static final int TRACE_ON_START = 1;

    public static final int TRACE_ON_HOME = 2;

    public static final int TRACE_ON_CLICK = 3;

    public static final int TRACE_ON_URL = 4;

    private static final int KEY_TRACE_LENGTH = 1000;


    public static final String USERCENTER = "USER_CENTER";

    private static SharedPreference mSharedPreference;

    /**
     * The preferences come from the context argument, but mContext, which is later used for
     * uploads, is taken from the application object.
     */
    private SharedPreference(Context context) {
        mContext = SylalinApplication.getApplication();
        initSetting(context);
    }

    private void initSetting(Context context) {
        mSharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        mEdit = mSharedPreferences.edit();
    }

    /**
     * Only the first caller's context opens the preferences; contexts passed on later calls are
     * ignored.
     */
    public static SharedPreference getInstance(Context context) {

        return mSharedPreference == null ? (mSharedPreference = new SharedPreference(context))
                : mSharedPreference;
    }

    public void recordTrace(Integer traceType, String name, String viewType) {
        String sRecordTrace = Utility.TraceFormat(traceType, name, viewType);

        StringBuffer sb = new StringBuffer(mSharedPreferences.getString(KEY_TRACE, ""));
        sb.append(sRecordTrace);
        mEdit.putString(KEY_TRACE, sb.toString());
        mEdit.commit();

        // 检查是否达到存储上限
        if (sb.toString().length() >= KEY_TRACE_LENGTH) {
            // Example: 990 stored characters plus a 15-character entry gives 1005, which reaches
            // 1000 and triggers an upload that empties the key.
            recordTraceRequest(mContext);
        }
    }
    
    
    public void recordTrace(Integer traceType, String name) {
        recordTrace(traceType, name, null);
    }

    /**
     * Reads the stored string, then clears and commits the key before the request runs. The
     * callback does nothing with the result code.
     */
    public void recordTraceRequest(Context mContext) {
        TraceRequest request = new TraceRequest(mContext);
        String trace = mSharedPreferences.getString(KEY_TRACE, "");
        request.setData(trace);
        mEdit.putString(KEY_TRACE, "");
        mEdit.commit();
        AmsSession.execute(mContext, request, new AmsSession.AmsCallback() {

            @Override
            public void onResult(AmsRequest request, int code, AmsResult amsResult) {

            }
        });
    }

}
