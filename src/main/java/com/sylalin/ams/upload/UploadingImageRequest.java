/*
 * Sends a multipart POST to the upload host: an optional userid field plus the file part, which
 * AmsSession builds from getPost and getFilePath. setData must run first, because a null file path
 * fails the send. The nested response reads the show and source URLs from the envelope's data
 * object into UploadingImageContents.
 */
package com.sylalin.ams.upload;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Uploads one image file (multipart, part "file") to the upload host; the answer's data holds
 * the stored file's URLs, "show" being the one the app displays and sends on.
 */
public class UploadingImageRequest extends DefaultAmsRequest {

    private HashMap<String, String> mPostData;
    private String mFilePath;

    /** userId may be null when the upload belongs to no user field. */
    public void setData(String userId, String filePath) {
        // Each call starts a new field map, so an earlier userid does not carry over.
        mPostData = new HashMap<String, String>();
        if (userId != null) {
            mPostData.put("userid", userId);
        }
        mFilePath = filePath;
    }

    @Override
    public String getUrl() {
        // No "?method=" part is added, unlike the API requests; the URL is the upload host as it
        // is.
        return AmsSession.sAmsRequestHostUpload;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_MULTIPART;
    }

    @Override
    public HashMap<String, String> getPost() {
        return mPostData;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    /** The URLs of an uploaded file. */
    public static class UploadingImageContents {
        private String mShow;
        private String mSource;

        public String getShow() {
            return mShow;
        }

        public String getSource() {
            return mSource;
        }
    }

    public static class UploadingImageResponse extends GetBaseResponse {

        private boolean mIsSuccess = true;
        private UploadingImageContents mContents = new UploadingImageContents();

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public UploadingImageContents getContents() {
            return mContents;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            // A non-zero or missing status stops here and leaves both URLs null.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
                return;
            }
            try {
                // Data that is empty or not a JSON object throws and marks the upload as failed. A
                // missing "show" or "source" key reads as "", not null.
                JSONObject data = new JSONObject(getBaseContents().getData());
                mContents.mShow = data.optString("show");
                mContents.mSource = data.optString("source");
            } catch (JSONException e) {
                mIsSuccess = false;
            }
        }
    }
}
