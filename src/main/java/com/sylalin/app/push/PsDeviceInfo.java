/*
 * Static helpers that read device identifiers, build constants, the locale and installed package
 * versions, with each call querying the platform afresh and no shared state between them.
 * Identifiers come from the telephony and Wi-Fi services, reached through the application
 * singleton. Most other getters take a Context they may ignore and read Build fields directly.
 * getDeviceidType chains the identifier getters in a fixed order to name which kind is available.
 * Several lookups fall back to an empty string, null or "unknown" when the platform has no value.
 */
package com.sylalin.app.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.utils.system.OpenUDIDUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class PsDeviceInfo
{

    /**
     * Reads the telephony device id through the application instance, so no Context argument is
     * needed. A null id becomes an empty string, which is what getDeviceidType tests with isEmpty;
     * a present id is upper-cased and trimmed.
     */
    public static String getImeiAddr()
    {
        TelephonyManager telephonyMgr = (TelephonyManager) SylalinApplication
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyMgr.getDeviceId();
        if (imei != null)
        {
            return imei.toUpperCase().trim();
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns null on API level 8 or lower and Build.SERIAL otherwise; the lint annotation is
     * there because the SDK guard is written by hand.
     */
    @SuppressLint("NewApi")
    private static String getSnAddr()
    {
        // API Level 8 or lower does not have android.os.Build.SERIAL
        if (android.os.Build.VERSION.SDK_INT <= 8)
        {
            return null;
        }

        return Build.SERIAL;

    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info, returning "unknown" when the
     * platform reports none.
     */
    public static String getMacAddr()
    {
        WifiManager wifi = (WifiManager) SylalinApplication.getInstance()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return (info.getMacAddress() != null) ? info.getMacAddress() : "unknown";
    }

    /**
     * Names which identifier kind is available, checking IMEI, then serial, then MAC; e.g. an
     * empty IMEI on API level 9 with a non-null Build.SERIAL yields "sn". "mac" is returned
     * whenever both earlier checks fail, without checking the MAC itself, and callers fetch the
     * value with the matching getter.
     */
    public static String getDeviceidType()
    {
        if (!TextUtils.isEmpty(getImeiAddr()))
        {
            return "imei";
        }
        else if (null != getSnAddr())
        {
            return "sn";
        }
        else
        {
            return "mac";
        }
    }

    /**
     * Reads the OpenUDID; when it is empty, calls syncOpenUDID with the application and reads once
     * more, returning that second result as is, with no further check.
     */
    public static String getDeviceId()
    {
        String deviceId = OpenUDIDUtils.getOpenUDIDInContext();
        if (TextUtils.isEmpty(deviceId))
        {
            OpenUDIDUtils.syncOpenUDID(SylalinApplication.getApplication());
            deviceId = OpenUDIDUtils.getOpenUDIDInContext();
        }
        return deviceId;
    }

    /**
     * 获取 IMSI
     * 
     * @param context
     * @return IMSI
     */
    public static String getSubscriberId(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null IMSI into the four-character string "null", so
        // callers never receive null here.
        return "" + tm.getSubscriberId();
    }

    /**
     * 获取 SIM 运营商代码
     * 
     * @param context
     * @return SIM 运营商代码
     */
    public static String getSimOperator(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // As in getSubscriberId, a null operator code comes back as the string "null".
        return "" + tm.getSimOperator();
    }

    /**
     * 设备制造商
     * 
     * @param context
     * @return
     */
    public static String getDeviceVendor(Context context)
    {
        // The Context argument is unused here and in the other Build-backed getters below; the
        // value is fixed for the device.
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获得设备品牌
     * 
     * @param context
     * @return
     */
    public static String getDeviceBrand(Context context)
    {
        return android.os.Build.BRAND;
    }

    /**
     * 获得设备型号
     * 
     * @param context
     * @return
     */
    public static String getDeviceModel(Context context)
    {
        return android.os.Build.MODEL;
    }

    /**
     * 获得OS name
     * 
     * @param context
     * @return
     */
    public static String getOsName(Context context)
    {
        return "Android";
    }

    /**
     * 获得AndroidId
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context)
    {
        // Settings.Secure.getString returns null when the setting is absent, and that null is
        // passed through unchanged.
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    /**
     * 获得OS 版本号
     * 
     * @param context
     * @return
     */
    public static String getOsVersion(Context context)
    {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获得OS sdk 版本号
     * 
     * @param context
     * @return
     */
    public static String getOsSdkVersion(Context context)
    {
        // Build.VERSION.SDK holds the API level as a string, e.g. "19".
        return android.os.Build.VERSION.SDK;
    }

    /**
     * 获得OS api level
     * 
     * @param context
     * @return
     */
    public static String getOsApiLevel(Context context)
    {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获得设备固件版本
     * 
     * @param context
     * @return 固件版本
     */
    public static String getFirmwareVersion(Context context)
    {
        // Joins model, fingerprint and radio with underscores, e.g. model "X1", fingerprint "f"
        // and radio "r" give "X1_f_r"; a null field appears as "null" in the result.
        String firmware = "";
        firmware += Build.MODEL + "_";
        firmware += Build.FINGERPRINT + "_";
        firmware += Build.RADIO;

        return firmware;
    }

    /**
     * 获得乐OS的API level
     * 
     * @param context
     * @return Build.DISPLAY
     */
    public static String getLeosApiLevel(Context context)
    {
        String firmware = "";
        // Appending to "" yields a String even if Build.DISPLAY is null, in which case the result
        // is "null".
        firmware += Build.DISPLAY;
        return firmware;
    }

    /**
     * 返回来源
     * 
     * @return source ="android:包名-版本号"
     */
    public static String getSource(Context context)
    {
        // Builds "android:" + package + "-" + versionName, e.g. package "a.b" at version "2.1"
        // gives "android:a.b-2.1".
        String pkgName = context.getPackageName();
        String version = "unknown";
        try
        {
            // Any failure of the package lookup leaves version as "unknown"; a null versionName
            // would appear as "null".
            version = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        }
        catch (Exception e)
        {
        }

        return "android:" + pkgName + "-" + version;
    }

    /**
     * 获得OS language
     * 
     * @param context
     * @return
     */
    public static String getLanguage(Context context)
    {
        Configuration cfg = context.getResources().getConfiguration();
        // Swaps the locale's underscore for a hyphen, e.g. "en_US" becomes "en-US".
        String lg = cfg.locale.toString().replace('_', '-');
        return lg;
    }

    /**
     * 获得 device category
     * 
     * @param context
     * @return
     */
    public static String getDeviceCategory(Context context)
    {

        // Always "unknown", as is getDeviceFamily below; the Context is not read.
        return "unknown";
    }

    /**
     * 获得 device family
     * 
     * @param context
     * @return
     */
    public static String getDeviceFamily(Context context)
    {
        return "unknown";
    }

    // 取得应用商店 的版本号
    public static String getAppstoreVersion(Context context)
    {
        // Looks up another installed package by this fixed name; if it is not installed the lookup
        // throws and "unknown" is returned.
        String pkgName = "com.lenovo.leos.appstore";
        String version = "unknown";
        try
        {
            version = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        }
        catch (Exception e)
        {
        }

        return version;
    }

    /**
     * Scans a system version file line by line. For every line containing "operating" it keeps the
     * text after the first comma, so the last matching line wins; a line without a comma is kept
     * whole, since indexOf gives -1 and the substring starts at 0. A missing or unreadable file is
     * caught as IOException and leads to "unknown".
     */
    public static String getLeosVersion(Context context)
    {
        String str = null;
        String line;
        try
        {
            BufferedReader localBufferedReader = new BufferedReader(new FileReader(
                    "/etc/version.conf"), 1024);
            try
            {
                while ((line = localBufferedReader.readLine()) != null)
                {
                    if (line.indexOf("operating") != -1)
                    {
                        str = line.substring(line.indexOf(',') + 1, line.length());
                    }
                }

            }
            finally
            {
                // finally closes the reader even when readLine throws, before the outer catch
                // handles the exception.
                localBufferedReader.close();
            }

        }
        catch (IOException e1)
        {

        }

        // str stays null when the file is missing or no line matches.
        if (str == null)
        {
            return "unknown";
        }
        else
        {
            String strBuffer[] = str.split(":");
            if (strBuffer.length == 2 && strBuffer[1].length() >= 3)
            {
                // Needs exactly one colon, and the part after it must be at least 3 characters
                // long, else "unknown" is returned; e.g. "os:5.0.1" yields "5.0".
                return strBuffer[1].substring(0, 3);
            }
            else
            {
                return "unknown";
            }
        }

    }

}
