/*
 * Fetches the user's favourites list and turns it into CollectionData entries held in a ListEntry.
 * setData puts the lastTime cursor, the app version from Setting and the fixed platform value on
 * the URL. parseFrom lets the superclass fill the base contents. On a zero status it parses each
 * element of the data array with parseCollectionData, which recurses into a nested replyContent
 * object and uses parseHtmlData for type 1 items. A non-zero status marks the response failed, and
 * so does data that is not a JSON array, which leaves the list empty.
 */
package com.sylalin.ams.account;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.account.CollectionData;
import com.sylalin.app.model.Setting;

import database.HtmlData;
import database.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取收藏列表
 */
public class GetFavListRequest extends DefaultAmsRequest
{
    private String url;

    /**
     * Must run before getUrl, which otherwise returns null; each parameter is added through
     * AmsSession.appendRequestParam after the method name.
     */
    public void setData(long lastTime)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AmsSession.sAmsRequestHost);
        buffer.append(AmsSession.sAmsRequestMethod);
        buffer.append(getRequestMethod());
        buffer.append(AmsSession.appendRequestParam("lastTime", lastTime));
        buffer.append(AmsSession.appendRequestParam("YR_CODE_VERSION", Setting
                .getInstance().getAppVersion()));
        buffer.append(AmsSession.appendRequestParam("YR_SYSTEM", "android"));

        url = buffer.toString();
    }

    @Override
    public String getRequestMethod()
    {
        return "user.getListOfFav";
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    public final static class GetFavListResponse extends GetBaseResponse
    {
        private boolean mIsSuccess = true;

        private ListEntry contents;

        public GetFavListResponse()
        {
            contents = new ListEntry();
        }

        @Override
        public boolean getIsSuccess()
        {
            return mIsSuccess;
        }

        public ListEntry getContents()
        {
            return contents;
        }

        @Override
        public void parseFrom(AmsResult amsResult)
        {
            // The superclass must parse first so that getBaseContents holds the status and data
            // read below.
            super.parseFrom(amsResult);
            BaseContents bc = getBaseContents();
            String data = bc.getData();
            if (bc.getStatus() != 0)
            {
                mIsSuccess = false;
            } else
            {
                try
                {
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        CollectionData collectionData = parseCollectionData(jsonObject);
                        contents.add(collectionData);
                    }
                } catch (JSONException e)
                {
                    // Only building the array can throw here, because parseCollectionData catches
                    // its own content parsing errors, so nothing has been added to contents when
                    // this runs.
                    mIsSuccess = false;
                }
            }
        }
    }

    /**
     * Copies the flat fields of one favourite, and a User built from the same object, into a
     * CollectionData; missing keys become 0 or an empty string through the opt methods, and isOwn
     * is always false.
     */
    private static CollectionData parseCollectionData(JSONObject jsonObject) {
        CollectionData collectionData = new CollectionData();
        collectionData.setMessageId(jsonObject.optLong("msgId"));
        collectionData.setUserId(jsonObject.optString("userid"));
        User user = new User();
        user.setAvatar(jsonObject.optString("avater"));
        user.setUserId(jsonObject.optString("userid"));
        user.setUserType(jsonObject.optInt("userType"));
        user.setRealName(jsonObject.optString("name"));
        user.setSex(jsonObject.optInt("sex"));
        // Integer division: a soundlong of 4500 gives 4, and any value under 1000 gives 0.
        collectionData.setAudioDuration(jsonObject.optLong("soundlong") / 1000);
        collectionData.setUser(user);
        collectionData.setType(jsonObject.optInt("type"));
        collectionData.setIsOwn(false);
        collectionData.setContent(jsonObject.optString("content"));
        // HtmlData is set only for type 1 items whose content is present and not JSON null; other
        // types keep only the plain content string.
        if (collectionData.getType() == 1 && !jsonObject.isNull("content"))
        {
            // The content is expected to be an escaped JSON object, so the &#34; entities are
            // turned back into quotes before it is parsed.
            try
            {
                //有的情况URL也是文本的
                collectionData.setHtmlData(parseHtmlData(new JSONObject(jsonObject.optString("content").replaceAll("&#34;", "\""))));
            }
            catch (Exception e)
            {
                // When the content is not a JSON object, the raw content string serves as both the
                // title and the url.
                HtmlData htmlData = new HtmlData();
                htmlData.setTitle(jsonObject.optString("content"));
                htmlData.setUrl(jsonObject.optString("content"));
                collectionData.setHtmlData(htmlData);
            }
        }
        collectionData.setCreateTime(jsonObject.optLong("createTime"));
        collectionData.setIsReply(jsonObject.optInt("isReply"));
        // A reply is parsed by this same method, so the nesting depth follows the data; a
        // replyContent that is present but not an object is ignored.
        if (!jsonObject.isNull("replyContent")) {
            if (jsonObject.optJSONObject("replyContent") != null) {
                JSONObject replyJsonObject = jsonObject
                        .optJSONObject("replyContent");
                collectionData
                        .setReplyContent(parseCollectionData(replyJsonObject));
            }
        }
        return collectionData;
    }

    /**
     * Reads content, title, imageurl and url; any missing key becomes an empty string.
     */
    private static HtmlData parseHtmlData(JSONObject json)
    {
        HtmlData htmlData = new HtmlData();
        htmlData.setContent(json.optString("content"));
        htmlData.setTitle(json.optString("title"));
        htmlData.setImageUrl(json.optString("imageurl"));
        htmlData.setUrl(json.optString("url"));
        return htmlData;
    }
}
