/*
 * Posts a jump URL to the server's shopAd.getBuyProductList method and turns the returned JSON
 * array into BaseInfoData items held by a ProductListData. setData must be called before sending,
 * because getPost returns the map it builds. The response lets the base class read status and
 * data, then hands each array element to parseItemData. That method reads prices, pictures, price
 * tiers, two optional attribute groups and optional appreciation products, the last of these
 * through parseAppreciationProduce. A non-zero status or a JSONException marks the response as
 * failed.
 */
package com.sylalin.ams.product;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.BaseInfoData;
import com.sylalin.app.data.product.OrderAttrsData;
import com.sylalin.app.data.product.OrderInfoData;
import com.sylalin.app.data.product.OrderValueData;
import com.sylalin.app.data.product.PicUrlListData;
import com.sylalin.app.data.product.ProductListData;

import database.Appreciation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyProductListRequest extends DefaultAmsRequest {

    private HashMap<String, String> postData;

    /**
     * Each call replaces the map, and jumpurl is sent as given.
     */
    public void setData(String jumpurl) {
        postData = new HashMap<String, String>();
        postData.put("jumpurl", jumpurl);
    }

    @Override
    public String getRequestMethod() {
        return "shopAd.getBuyProductList";
    }

    @Override
    public HashMap<String, String> getPost() {
        return postData;
    }

    @Override
    public String getUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        return sb.toString();
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }

    public static final class GetBuyProductListResponse extends GetBaseResponse {
        private boolean mIsSuccess = true;
        /**
         * Created up front, so getContents never returns null, even after a failure; its list is
         * only set when parsing succeeds.
         */
        private ProductListData mContent = new ProductListData();

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public ProductListData getContents() {
            return mContent;
        }

        /**
         * This list is a field handed to mContent by reference, so a second parseFrom on the same
         * response instance would append to the items already there.
         */
        private List<BaseInfoData> list = new ArrayList<BaseInfoData>();

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);

            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                String dataStr = getBaseContents().getData();
                try {
                    // The data must be a JSON array; an object or malformed text throws and marks
                    // the response failed. An empty array still succeeds and leaves mContent with
                    // an empty list.
                    JSONArray arrayDate = new JSONArray(dataStr);
                    if (arrayDate != null) {
                        for (int i = 0; i < arrayDate.length(); i++) {
                            JSONObject json = arrayDate.optJSONObject(i);
                            list.add(parseItemData(json));
                        }
                    }
                    mContent.setListBaseInfoData(list);
                } catch (JSONException e) {
                    mIsSuccess = false;
                    e.printStackTrace();
                }
            }
        }

        /**
         * Missing fields fall back to the org.json opt defaults: empty strings for text, 0 for
         * numUser, and NaN for the two prices.
         */
        private BaseInfoData parseItemData(JSONObject json){
            BaseInfoData contents = new BaseInfoData();
            contents.setDetailurl(json.optString("detailurl"));
            contents.setShareurl(json.optString("shareurl"));
            contents.setPicurl(json.optString("picurl"));
            JSONArray jsons = json.optJSONArray("picurlList");
            // When picurlList is absent, the item's picture list stays unset. Each element
            // supplies a big and a small image URL.
            if(jsons != null){
                List<PicUrlListData> picurlListDatas = new ArrayList<PicUrlListData>();
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject jsonss = jsons.optJSONObject(i);
                    PicUrlListData picurlListData = new PicUrlListData();
                    picurlListData.setBigPic(jsonss.optString("bigPic"));
                    picurlListData.setSmallPic(jsonss.optString("smallPic"));
                    picurlListDatas.add(picurlListData);
                }
                contents.setPicurlListDatas(picurlListDatas);
            }
            contents.setName(json.optString("name"));
            contents.setPriceMarket(json.optDouble("priceMarket"));
            contents.setPriceAgent(json.optDouble("priceAgent"));
            contents.setNumOrder(json.optInt("numUser"));
            contents.setJumpurl(json.optString("jumpurl"));
            JSONArray ptArray = json.optJSONArray("priceTables");
            // The raw tier JSON is kept only for a non-empty array. So "[]" leaves the price table
            // string unset, while the parsed list below is still set, just empty.
            if(ptArray != null && !TextUtils.isEmpty(ptArray.toString()) && !ptArray.toString().equals("[]")){
                contents.setPriceTableJson(ptArray.toString());
            }
            if(ptArray != null){
                List<OrderInfoData.PriceTables> priceTables = new ArrayList<OrderInfoData.PriceTables>();
                for (int i = 0; i < ptArray.length(); i++) {
                    JSONObject ptJsonObj = ptArray.optJSONObject(i);
                    OrderInfoData.PriceTables priceTable = new OrderInfoData.PriceTables();
                    priceTable.setPtId(ptJsonObj.optInt("id"));
                    priceTable.setMin(ptJsonObj.optInt("min"));
                    priceTable.setMax(ptJsonObj.optInt("max"));
                    // A max of 0, whether sent or missing, is read as open-ended and raised to
                    // 999. For example, a tier {"min":10,"max":0,"price":5} becomes 10 to 999 at
                    // 5.
                    if(priceTable.getMax() == 0){
                        priceTable.setMax(999);
                    }
                    priceTable.setPrice(ptJsonObj.optDouble("price"));
                    priceTables.add(priceTable);
                }
                contents.setPriceTables(priceTables);
            }
            // Only an object value is parsed; a JSON null or any other value is skipped.
            if(json.optJSONObject("attrVals") != null){
                JSONObject attrValsJsonObject = json.optJSONObject("attrVals");
                // The group is built only when "first" holds an object; its id defaults to 0 and
                // its name to an empty string.
                if(attrValsJsonObject.has("first") && attrValsJsonObject.optJSONObject("first") != null){
                    OrderAttrsData orderAttrsData = new OrderAttrsData();
                    JSONObject fristJsonObject = attrValsJsonObject.optJSONObject("first");
                    orderAttrsData.setmId(fristJsonObject.optInt("id"));
                    orderAttrsData.setmName(fristJsonObject.optString("name"));
                    JSONArray vauesArray = fristJsonObject.optJSONArray("values");
                    // For the first group, an empty values array still sets an empty list. The
                    // second group below sets no list unless its array has at least one entry.
                    if(vauesArray != null){
                        ListEntry attrValues = new ListEntry();
                        for (int i = 0; i < vauesArray.length(); i++) {
                            JSONObject vauesJsonObject = vauesArray.optJSONObject(i);
                            OrderValueData orderValueData = new OrderValueData();
                            orderValueData.setmId(vauesJsonObject.optInt("id"));
                            orderValueData.setmName(vauesJsonObject.optString("name"));
                            attrValues.add(orderValueData);
                        }
                        orderAttrsData.setAttrVals(attrValues);
                    }
                    contents.setFristData(orderAttrsData);
                }
                if(attrValsJsonObject.has("second") && attrValsJsonObject.optJSONObject("second") != null){
                    OrderAttrsData orderAttrsData = new OrderAttrsData();
                    JSONObject secondJsonObject = attrValsJsonObject.optJSONObject("second");
                    orderAttrsData.setmId(secondJsonObject.optInt("id"));
                    orderAttrsData.setmName(secondJsonObject.optString("name"));
                    JSONArray vauesArray = secondJsonObject.optJSONArray("values");
                    if(vauesArray != null && vauesArray.length() != 0){
                        ListEntry attrValues = new ListEntry();
                        for (int i = 0; i < vauesArray.length(); i++) {
                            JSONObject vauesJsonObject = vauesArray.optJSONObject(i);
                            OrderValueData orderValueData = new OrderValueData();
                            orderValueData.setmId(vauesJsonObject.optInt("id"));
                            orderValueData.setmName(vauesJsonObject.optString("name"));
                            attrValues.add(orderValueData);
                        }
                        orderAttrsData.setAttrVals(attrValues);
                    }
                    contents.setSecondData(orderAttrsData);
                }
            }
            // Missing tip or rules keys give empty strings.
            contents.setTip(json.optString("tip"));
            contents.setRules(json.optString("rules"));
            // Only an array value is parsed; a JSON null or any other value is skipped.
            if(json.optJSONArray("appreciationProduct") != null){
                contents.setAppreciationDatas(parseAppreciationProduce(json.optJSONArray("appreciationProduct")));
            }
            return contents;
        }

        /**
         * Each element becomes an Appreciation. id is read as a long, appreciationId goes into
         * attrsId, and price stays a string as sent; type and chooseStatus default to 0 when
         * absent.
         */
        private ArrayList<Appreciation> parseAppreciationProduce(JSONArray appreciationProduceJson) {
            ArrayList<Appreciation> appreciationDatas = new ArrayList<Appreciation>();
            Appreciation appreciationData;
            for (int i = 0; i < appreciationProduceJson.length(); i++) {
                JSONObject jsonObject = appreciationProduceJson.optJSONObject(i);
                appreciationData = new Appreciation();
                appreciationData.setId(jsonObject.optLong("id"));
                appreciationData.setName(jsonObject.optString("name"));
                appreciationData.setAttrsId(jsonObject.optInt("appreciationId"));
                appreciationData.setImgUrl(jsonObject.optString("imgUrl"));
                appreciationData.setPrice(jsonObject.optString("price"));
                appreciationData.setInfo(jsonObject.optString("info"));
                appreciationData.setType(jsonObject.optInt("type"));
                appreciationData.setChooseStatus(jsonObject.optInt("chooseStatus"));
                appreciationDatas.add(appreciationData);
            }
            return appreciationDatas;
        }
    }
}
