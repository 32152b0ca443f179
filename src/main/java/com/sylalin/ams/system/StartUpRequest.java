/*
 * Requests startup configuration for a device from the system.startup call and turns the reply
 * into a StartUpContent. setData appends the device token and fixes the URL, so it must run before
 * getUrl. On a zero status, parseFrom reads update info, image lists, startup image entries,
 * control params and web view settings from the data JSON. Along the way it writes several values
 * to named preference stores and to PsPushUserData, so a parse has side effects beyond the
 * response object. A JSONException clears the success flag but leaves any writes already made in
 * place.
 */
package com.sylalin.ams.system;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.system.ControlParams;
import com.sylalin.app.data.system.StartUpContent;
import com.sylalin.app.model.StartupDictModel;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.db.repository.base.CookieRepository;
import com.sylalin.db.repository.base.DomainRepository;
import com.ixnefen.app.sdk.utancommon.cache.PreferencesUtils;

import database.Cookie;
import database.Domain;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartUpRequest extends DefaultAmsRequest {
  private String url;

  public void setData(String deviceToken) {
    StringBuffer urlBuilder = new StringBuffer();
    urlBuilder.append(AmsSession.sAmsRequestHost);
    urlBuilder.append(AmsSession.sAmsRequestMethod);
    urlBuilder.append(getRequestMethod());
    urlBuilder.append(AmsSession.appendRequestParam("deviceToken", deviceToken));
    this.url = urlBuilder.toString();
  }

  @Override
  public String getRequestMethod() {
    return "system.startup";
  }

  @Override
  public String getUrl() {
    return this.url;
  }

  public static final class StartUpResponse extends GetBaseResponse {

    private boolean mIsSuccess = true;

    /**
     * parseFrom fills this field by field, so a parse that fails partway can leave it partly set.
     */
    private StartUpContent contents = new StartUpContent();

    public StartUpResponse() {
      super();
    }

    @Override
    public boolean getIsSuccess() {
      return mIsSuccess;
    }

    public StartUpContent getContents() {
      return contents;
    }

    @Override
    public void parseFrom(AmsResult ams) {
      super.parseFrom(ams);
      // The data is read before the status check but is only parsed when the status is zero.
      String json = getBaseContents().getData();
      if (getBaseContents().getStatus() != 0) {
        mIsSuccess = false;
      } else {
        try {
          JSONObject parseObject = new JSONObject(json);
          // The opt getters return defaults for missing keys, so absent fields become 0 or an
          // empty string rather than failing the parse.
          this.contents.setAppIsUpdate(parseObject.optInt("appIsUpdate"));
          this.contents.setAppUpdateUrl(parseObject.optString("appUpdateUrl"));
          this.contents.setUtanServiceTel(parseObject.optString("utanServiceTel"));
          this.contents.setUpdateTitle(parseObject.optString("updateTitle"));
          this.contents.setHudongIp(parseObject.optString("hudongIp"));

          // Each store is committed separately under its own name, and missing keys are saved as
          // empty strings.
          PreferencesUtils pUtils = new PreferencesUtils("hudong");
          pUtils.put("hudongIp", contents.getHudongIp()).commit();

          PreferencesUtils topicPref = new PreferencesUtils("topicShareUrl");
          topicPref.put("boxList", parseObject.optString("boxList"))
              .put("bowenList", parseObject.optString("bowenList")).commit();

          String tuangouLink = parseObject.optString("tuangouLink");
          String miaoshaLink = parseObject.optString("miaoshaLink");
          PreferencesUtils preferencesUtils = new PreferencesUtils("order");
          preferencesUtils.put("tuangouLink", tuangouLink).put("miaoshaLink", miaoshaLink)
              .commit();

          // isNull is true both for a missing key and for a JSON null, so in either case the
          // setter is skipped and contents keeps its default.
          if (!parseObject.isNull("updateContent")) {
            String updateContent = parseObject.optString("updateContent");
            StringBuffer buffer = new StringBuffer();
            // Each semicolon becomes a line break: "fix a;fix b;" gives "fix a\nfix b\n" because
            // split drops trailing empty parts, and an empty string gives a single "\n".
            for (String string : updateContent.split(";")) {
              buffer.append(string);
              buffer.append("\n");
            }
            this.contents.setUpdateContent(buffer.toString());
          }
          if (!parseObject.isNull("appVersion")) {
            // The value is read as an integer, and a value that is not numeric becomes 0 through
            // optInt.
            this.contents.setVersionName(parseObject.optInt("appVersion"));
          }
          if (!parseObject.isNull("smallImageList")) {
            JSONArray imageLists = parseObject.optJSONArray("smallImageList");
            ArrayList<String> imagesList = new ArrayList<String>();
            for (int i = 0; i < imageLists.length(); i++) {
              String value = imageLists.getString(i);
              imagesList.add(value);
            }

            this.contents.setImageLists(imagesList);
          }
          if (!parseObject.isNull("startupImageDict")) {
            JSONArray startupDictLists = parseObject.optJSONArray("startupImageDict");
            ArrayList<StartupDictModel> startupDictLists2 = new ArrayList<StartupDictModel>();
            // Each element must be a JSON object, or getJSONObject throws and the whole parse is
            // marked failed. A missing delay becomes NaN through optDouble, and missing integer
            // fields become 0.
            for (int i = 0; i < startupDictLists.length(); i++) {
              StartupDictModel startupDict = new StartupDictModel();
              startupDict.setIcon_small(startupDictLists.getJSONObject(i).optString("icon_small"));
              startupDict.setIcon_big(startupDictLists.getJSONObject(i).optString("icon_big"));
              startupDict.setLink(startupDictLists.getJSONObject(i).optString("link"));
              startupDict.setCategory(startupDictLists.getJSONObject(i).optInt("category"));
              startupDict.setDelay(startupDictLists.getJSONObject(i).optDouble("delay"));
              startupDict.setIsCountdown(startupDictLists.getJSONObject(i).optInt("isCountdown"));
              startupDictLists2.add(startupDict);
            }
            this.contents.setStartupDict(startupDictLists2);
          }

          if (!parseObject.isNull("startupImageDictOfFuture")) {
            JSONArray startupDictLists = parseObject.optJSONArray("startupImageDictOfFuture");
            ArrayList<StartupDictModel> startupDictLists2 = new ArrayList<StartupDictModel>();
            // Future entries carry only the two icon URLs, so link, category, delay and countdown
            // stay at the model defaults.
            for (int i = 0; i < startupDictLists.length(); i++) {
              StartupDictModel startupDict = new StartupDictModel();
              startupDict.setIcon_small(startupDictLists.getJSONObject(i).optString("icon_small"));
              startupDict.setIcon_big(startupDictLists.getJSONObject(i).optString("icon_big"));
              startupDictLists2.add(startupDict);
            }
            this.contents.setStartupDictOfFuture(startupDictLists2);
          }

          // This always runs; when controlParams is absent, optJSONObject passes null to the
          // parser.
          ControlParams parseControlParams =
              ControlParams.parseControlParams(parseObject.optJSONObject("controlParams"));
          this.contents.setControlParams(parseControlParams);
          this.contents.setAutoClickUrl(parseObject.optString("autoClickUrl"));
          if (!parseObject.isNull("webView")) {
            JSONObject webObj = parseObject.optJSONObject("webView");
            // The cookie domain is stored even when empty, while the domains string is stored only
            // when it is present and not null.
            PsPushUserData.setWebViewDoMain(webObj.optString("cookieDomain"));
            if (!webObj.isNull("cookies")) {
              webObj.optJSONObject("cookies");
            }
            if (!webObj.isNull("domains")) {
              String doMains = webObj.optString("domains");
              PsPushUserData.setWebViewDoMains(doMains);
            }
          }
        } catch (JSONException e) {
          // A JSONException from the data string or from an array element ends parsing at that
          // point and flags failure.
          mIsSuccess = false;
        }
      }
    }
    /**
     * Stores each key and value of the cookies object as a Cookie row through
     * CookieRepository.insertOrUpdate; a null object is ignored.
     */
    private void setCookies(JSONObject cookiesObj) {
      if (cookiesObj != null) {
        Iterator<?> it = cookiesObj.keys();
        while (it.hasNext()) {
          String key = it.next().toString();
          String value = cookiesObj.optString(key);
          Cookie cookie = new Cookie();
          cookie.setCookieKey(key);
          cookie.setCookieValue(value);

          CookieRepository.insertOrUpdate(cookie);
        }
      }
    }
    /**
     * Follows the same pattern as setCookies, writing each key and value pair as a Domain row
     * through DomainRepository.insertOrUpdate.
     */
    private void setDomains(JSONObject domainsObj) {
      if (domainsObj != null) {
        Iterator<?> it = domainsObj.keys();
        while (it.hasNext()) {
          String key = it.next().toString();
          String value = domainsObj.optString(key);
          Domain domain = new Domain();
          domain.setDomainKey(key);
          domain.setDomainValue(value);
          
          DomainRepository.insertOrUpdate(domain);
        }
      }
    }
  }
}
