/*
 * Adds tagged lines to the error log, so each statistic is uploaded along with ordinary errors.
 */
package com.sylalin.app.utils.log;

/**
 * Counts things that went wrong on the way (socket kicks, picture uploads, check-in requests) as
 * lines of the error log, uploaded with it through system.errorLog.
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static void recordLog(String msg) {
        // The line goes through recordErrorLog, so it reads like "<time> error stat upload image
        // failed, message type 2". The "stat " prefix tells these lines apart in the upload.
        ErrorLogUtils.getInstance().recordErrorLog("stat " + msg);
    }

    /** A picture message of this type is about to be uploaded. */
    public static void recordBeforeUploadingImage(Integer msgType) {
        recordLog("upload image start, message type " + msgType);
    }

    public static void recordUploadingImageFailed(Integer msgType) {
        recordLog("upload image failed, message type " + msgType);
    }

    public static void recordDakaRequestFailed(String reason) {
        recordLog("daka request failed: " + reason);
    }
}
