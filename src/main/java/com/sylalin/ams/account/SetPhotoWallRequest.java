/*
 * Registers an image URL on the user's photo wall through user.setPhotoWall. setData passes imgUrl
 * as a query parameter, so getUrl returns null until setData runs. The response fills an ImageData
 * with the id and creation time read from the reply.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.circle.ImageData;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPhotoWallRequest extends DefaultAmsRequest {

    public static class SetPhotoWallResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        private ImageData mContent = new ImageData();

        public ImageData getContents() {
            return mContent;
        }

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            // A nonzero status marks failure and leaves mContent as a fresh ImageData with no
            // fields set.
            if (this.getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                String data = this.getBaseContents().getData();
                // When the data is not a JSON object the exception is only printed. mIsSuccess
                // then stays true and mContent keeps its unset fields, and absent keys give an
                // empty id and a time of 0.
                try {
                    JSONObject obj = new JSONObject(data);
                    mContent.setImageId(obj.optString("id"));
                    mContent.setCreateTime(obj.optLong("createTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String url;

    public void setData(String imgUrl) {
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(this.getRequestMethod());
        sb.append(AmsSession.appendRequestParam("imgUrl", imgUrl));
        url = sb.toString();
    }

    @Override
    public String getRequestMethod() {
        return "user.setPhotoWall";
    }

    @Override
    public String getUrl() {
        return url;
    }

}
