/*
 * Fetches a product's base information with a GET request and turns the JSON reply into a
 * BaseInfoData. setData must run first, since only it builds the URL that getUrl returns. The
 * nested response class checks the base status, then reads the data string key by key into its
 * contents object: pictures, price tiers, up to two attribute groups, attribute pictures, SKU
 * prices, price ranges and appreciation products. Attribute pictures and the uniform-price check
 * both read the attribute groups already stored in contents, so those groups must be parsed before
 * them.
 */
package com.sylalin.ams.product;

import android.text.TextUtils;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.BaseInfoData;
import com.sylalin.app.data.product.OrderAttrsData;
import com.sylalin.app.data.product.OrderInfoData;
import com.sylalin.app.data.product.OrderValueData;
import com.sylalin.app.data.product.PicUrlListData;
import com.sylalin.app.data.product.PriceRange;
import com.sylalin.app.data.product.SkuPriceData;

import database.Appreciation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PsOrderInfoRequest extends DefaultAmsRequest {

    /**
     * Null until setData runs; getUrl returns it as stored.
     */
    private String url;

    /**
     * Concatenates the host, the method path, the method name and the id parameter as formatted by
     * AmsSession.appendRequestParam. Calling it again replaces the previous URL.
     */
    public void setData(int id) {
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        sb.append(AmsSession.appendRequestParam("id", id));
        url = sb.toString();
    }

    @Override
    public String getRequestMethod() {
        // The same name is appended into the URL by setData.
        return "product.getBaseInfo";
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HashMap<String, String> getPost() {
        // A GET request carries its only parameter in the URL, so there is no form body.
        return null;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_GET;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class PsOrderInfoResponse extends GetBaseResponse {

        /**
         * Starts true and turns false only on a nonzero base status or a JSONException while
         * parsing.
         */
        private boolean mIsSuccess = true;

        /**
         * Created up front so getContents never returns null, even when parsing fails or is
         * skipped.
         */
        private BaseInfoData contents = new BaseInfoData();

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public BaseInfoData getContents() {
            return contents;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);
            // A nonzero status skips parsing entirely and leaves contents as an empty
            // BaseInfoData.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                try {

                    // Throws JSONException when the data string is not a JSON object, which lands
                    // in the catch below. Missing keys below do not throw: optString gives an
                    // empty string, optInt gives zero and optDouble gives NaN.
                    JSONObject json = new JSONObject(getBaseContents().getData());
                    contents.setDetailurl(json.optString("detailurl"));
                    contents.setShareurl(json.optString("shareurl"));
                    contents.setPicurl(json.optString("picurl"));

                    // Each entry becomes one PicUrlListData holding its big and small picture;
                    // without the key the picture list is never set.
                    JSONArray picArray = json.optJSONArray("picurlList");

                    if (null != picArray) {
                        List<PicUrlListData> picurlListDatas = new ArrayList<PicUrlListData>();

                        for (int i = 0; i < picArray.length(); i++) {

                            JSONObject listObj = picArray.optJSONObject(i);
                            PicUrlListData picurlListData = new PicUrlListData();
                            picurlListData.setBigPic(listObj.optString("bigPic"));
                            picurlListData.setSmallPic(listObj.optString("smallPic"));
                            picurlListDatas.add(picurlListData);
                        }

                        contents.setPicurlListDatas(picurlListDatas);
                    }

                    // The agent price read here can be replaced further down when every SKU of the
                    // attribute groups shares one price.
                    contents.setName(json.optString("name"));
                    contents.setPriceMarket(json.optDouble("priceMarket"));
                    contents.setPriceAgent(json.optDouble("priceAgent"));
                    // The reply's numUser feeds setNumOrder, and its numOrder feeds
                    // setTotalSalesVolume.
                    contents.setNumOrder(json.optInt("numUser"));
                    contents.setTotalSalesVolume(json.optInt("numOrder"));
                    contents.setJumpurl(json.optString("jumpurl"));

                    JSONArray ptArray = json.optJSONArray("priceTables");

                    // The raw tier JSON is kept only when the array has entries, since an empty
                    // array serializes as "[]". The parsed list below is still set, empty, in that
                    // case.
                    if (null != ptArray && !TextUtils.isEmpty(ptArray.toString()) && !ptArray.toString().equals("[]")) {
                        contents.setPriceTableJson(ptArray.toString());
                    }

                    if (null != ptArray) {
                        List<OrderInfoData.PriceTables> priceTables = new ArrayList<OrderInfoData.PriceTables>();

                        for (int j = 0; j < ptArray.length(); j++) {

                            JSONObject ptObj = ptArray.optJSONObject(j);
                            OrderInfoData.PriceTables pt = new OrderInfoData.PriceTables();
                            pt.setPtId(ptObj.optInt("id"));
                            pt.setMin(ptObj.optInt("min"));
                            pt.setMax(ptObj.optInt("max"));

                            // A missing or zero max becomes 999, so the tier has an upper bound;
                            // for example {"id":1,"min":10,"price":5} yields a tier from 10 to 999
                            // at price 5.
                            if(pt.getMax() == 0) {
                                pt.setMax(999);
                            }

                            pt.setPrice(ptObj.optDouble("price"));
                            priceTables.add(pt);
                        }

                        contents.setPriceTables(priceTables);
                    }

                    // Reads up to two attribute groups, "first" and "second", each with an id, a
                    // name and a list of values. A group that is absent or not an object is not
                    // set.
                    if (json.has("attrVals") && null != json.optJSONObject("attrVals")) {

                        JSONObject attrValsObj = json.optJSONObject("attrVals");

                        if (attrValsObj.has("first")
                                && null != attrValsObj.optJSONObject("first")) {

                            OrderAttrsData firstData = new OrderAttrsData();

                            JSONObject firstObj = attrValsObj.optJSONObject("first");
                            firstData.setmId(firstObj.optInt("id"));
                            firstData.setmName(firstObj.optString("name"));

                            JSONArray valueArray = firstObj.optJSONArray("values");

                            // An empty values array still yields an empty ListEntry here.
                            if (null != valueArray) {

                                ListEntry attrValues = new ListEntry();

                                for (int i = 0; i < valueArray.length(); i++) {

                                    JSONObject valueObj = valueArray.optJSONObject(i);
                                    OrderValueData attrValueData = new OrderValueData();
                                    attrValueData.setmId(valueObj.optInt("id"));
                                    attrValueData.setName(valueObj.optString("name"));
                                    attrValues.add(attrValueData);
                                }

                                firstData.setAttrVals(attrValues);
                            }

                            // The group is stored even when it has no values array.
                            contents.setFristData(firstData);
                        }

                        if (attrValsObj.has("second")
                                && null != attrValsObj.optJSONObject("second")) {

                            OrderAttrsData secondData = new OrderAttrsData();

                            JSONObject secondObj = attrValsObj.optJSONObject("second");
                            secondData.setmId(secondObj.optInt("id"));
                            secondData.setmName(secondObj.optString("name"));

                            JSONArray valueArray = secondObj.optJSONArray("values");

                            // Unlike the first group, an empty values array leaves the second
                            // group's values unset.
                            if (null != valueArray && 0 != valueArray.length()) {

                                ListEntry attrValues = new ListEntry();

                                for (int i = 0; i < valueArray.length(); i++) {

                                    JSONObject valueObj = valueArray.optJSONObject(i);
                                    OrderValueData attrValueData = new OrderValueData();
                                    attrValueData.setmId(valueObj.optInt("id"));
                                    attrValueData.setName(valueObj.optString("name"));
                                    attrValues.add(attrValueData);
                                }

                                secondData.setAttrVals(attrValues);
                            }

                            contents.setSecondData(secondData);
                        }
                    }

                    contents.setIsOverseas(json.optInt("isOverseas"));
                    contents.setTip(json.optString("tip"));
                    contents.setRules(json.optString("rules"));
                    contents.setIsEnableAttrPic(json.optInt("isEnableAttrPic"));
                    contents.setIsEnableSkuPrice(json.optInt("isEnableSkuPrice"));

                    // isNull is true both for a missing key and for an explicit JSON null, so the
                    // list is built only when the key holds a value.
                    if (!json.isNull("attrPicList")) {

                        List<OrderValueData> attrPicList = new ArrayList<OrderValueData>();

                        JSONArray attrPics = json.optJSONArray("attrPicList");

                        for (int i = 0; i < attrPics.length(); i++) {

                            JSONObject attrPicObject = attrPics.optJSONObject(i);

                            OrderValueData valueData = new OrderValueData();

                            valueData.setAttrId(attrPicObject.optInt("attrId"));
                            valueData.setmId(attrPicObject.optInt("valId"));

                            valueData.setBigPic(attrPicObject.optString("bigPic"));

                            // Each picture is matched first against the values of the first group
                            // by attribute id and value id, and only if that fails against the
                            // second group. The matched value's name is copied in, and a picture
                            // that matches neither group is dropped. For example, attrId 5 with
                            // valId 7 is kept only if group 5 has a value with id 7.
                            boolean isFoundAttrs = false;
                            if (null != contents.getFristData() && null != contents.getFristData().getAttrVals()) {
                                for (Entry entry : contents.getFristData().getAttrVals().getEntries()) {

                                    OrderValueData orderValueData = (OrderValueData)entry;

                                    if (contents.getFristData().getmId() == valueData.getAttrId()
                                        && orderValueData.getmId() == valueData.getmId()) {

                                        isFoundAttrs = true;

                                        valueData.setmName(orderValueData.getName());

                                        attrPicList.add(valueData);
                                        break;
                                    }
                                }
                            }

                            if (!isFoundAttrs && null != contents.getSecondData() && null != contents.getSecondData().getAttrVals()) {

                                for (Entry entry : contents.getSecondData().getAttrVals().getEntries()) {

                                    OrderValueData orderValueData = (OrderValueData)entry;

                                    if (contents.getSecondData().getmId() == valueData.getAttrId()
                                        && orderValueData.getmId() == valueData.getmId()) {

                                        valueData.setmName(orderValueData.getName());

                                        attrPicList.add(valueData);
                                        break;
                                    }
                                }
                            }
                        }

                        contents.setAttrPicList(attrPicList);
                    }

                    // Each SKU entry keeps its first and second attribute and value ids, plus both
                    // prices as strings; missing ids read as zero.
                    if (!json.isNull("skuPriceList")) {

                        List<SkuPriceData> skuPriceList = new ArrayList<SkuPriceData>();

                        JSONArray skuPrices = json.optJSONArray("skuPriceList");

                        for (int i = 0; i < skuPrices.length(); i++) {

                            JSONObject skuPriceObject = skuPrices.optJSONObject(i);

                            SkuPriceData skuPriceData = new SkuPriceData();

                            skuPriceData.setFirstAttrId(skuPriceObject.optInt("firstAttrId"));
                            skuPriceData.setFirstValId(skuPriceObject.optInt("firstValId"));
                            skuPriceData.setSecondAttrId(skuPriceObject.optInt("secondAttrId"));
                            skuPriceData.setSecondValId(skuPriceObject.optInt("secondValId"));
                            skuPriceData.setPriceAgent(skuPriceObject.optString("priceAgent"));
                            skuPriceData.setPriceMarket(skuPriceObject.optString("priceMarket"));
                            skuPriceList.add(skuPriceData);
                        }

                        contents.setSkuPriceList(skuPriceList);
                    }

                    // Checks whether every value of the first group has the same agent price. For
                    // each value, the first SKU whose first attribute id and value id match is
                    // used. The first such SKU sets the reference price, and later ones are
                    // compared to it as strings. For example, prices "10" and "10" keep the flag
                    // true with reference "10", while "10" then "12" clear it. With no group, no
                    // values or no SKU list, the flag stays true but the reference stays empty.
                    boolean isTheFirstSame = false;
                    String firstPriceAgent = "";
                    isTheFirstSame = true;
                    if (null != contents.getFristData() && null != contents.getFristData().getAttrVals() && null != contents.getSkuPriceList()) {

                        for (Entry entry : contents.getFristData().getAttrVals().getEntries()) {

                            OrderValueData orderValueData = (OrderValueData)entry;

                            for (SkuPriceData skuPriceData : contents.getSkuPriceList()) {

                                if (contents.getFristData().getmId() == skuPriceData.getFirstAttrId()
                                        && orderValueData.getmId() == skuPriceData.getFirstValId()) {

                                    if (TextUtils.isEmpty(firstPriceAgent)) {
                                        isTheFirstSame = true;
                                        firstPriceAgent = skuPriceData.getPriceAgent();
                                        break;
                                    }

                                    if (firstPriceAgent.equals(skuPriceData.getPriceAgent())) {
                                        break;
                                    } else {
                                        // A mismatch is final; a later value whose price equals
                                        // the reference leaves the flag false.
                                        isTheFirstSame = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Runs the same check for the second group, matching on each SKU's second
                    // attribute id and value id. Only this flag is used afterwards; this group's
                    // reference price is not.
                    boolean isTheSecondSame = false;
                    String secondPriceAgent = "";
                    isTheSecondSame = true;
                    if (null != contents.getSecondData()
                            && null != contents.getSecondData().getAttrVals()
                            && null != contents.getSkuPriceList()) {

                        for (Entry entry : contents.getSecondData().getAttrVals().getEntries()) {
                            OrderValueData orderValueData = (OrderValueData) entry;

                            for (SkuPriceData skuPriceData : contents.getSkuPriceList()) {

                                if (contents.getSecondData().getmId() == skuPriceData.getSecondAttrId()
                                        && orderValueData.getmId() == skuPriceData.getSecondValId()) {

                                    if (TextUtils.isEmpty(secondPriceAgent)) {
                                        isTheSecondSame = true;
                                        secondPriceAgent = skuPriceData.getPriceAgent();
                                        break;
                                    }

                                    if (secondPriceAgent.equals(skuPriceData.getPriceAgent())) {
                                        break;
                                    } else {
                                        isTheSecondSame = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The agent price from the reply is replaced by the shared first-group price
                    // only when both groups are uniform and some first-group SKU matched; for
                    // example "10" becomes 10.0.
                    if (isTheFirstSame && isTheSecondSame && !TextUtils.isEmpty(firstPriceAgent)) {
                        contents.setPriceAgent(Double.valueOf(firstPriceAgent));
                    }

                    // The range bounds are kept as the strings sent.
                    if (!json.isNull("priceAgentRange")) {

                        JSONObject rangeObject = json.optJSONObject("priceAgentRange");

                        PriceRange priceRange = new PriceRange();

                        priceRange.setMinPrice(rangeObject.optString("min"));
                        priceRange.setMaxPrice(rangeObject.optString("max"));

                        contents.setPriceAgentRange(priceRange);
                    }

                    if (!json.isNull("priceMarketRange")) {

                        JSONObject rangeObject = json.optJSONObject("priceMarketRange");

                        PriceRange priceRange = new PriceRange();

                        priceRange.setMinPrice(rangeObject.optString("min"));
                        priceRange.setMaxPrice(rangeObject.optString("max"));

                        contents.setPriceMarketRange(priceRange);
                    }

                    // Only a non-null array is passed on, so an explicit null or a non-array value
                    // leaves the appreciation list unset.
                    if (json.has("appreciationProduct") && null != json.optJSONArray("appreciationProduct")) {
                        //欣赏产品相关信息的解析
                        parseAppreciationProduce(json.optJSONArray("appreciationProduct"));
                    }
                } catch (JSONException e) {
                    // Fields set before the failing step stay in contents, so contents may be
                    // partly filled when success is false.
                    mIsSuccess = false;
                }
            }
        }

        /**
         * Builds the appreciation-product list. The caller passes only a non-null array, so an
         * explicit JSON null never reaches here.
         */
        private void parseAppreciationProduce(JSONArray json) {
            ArrayList<Appreciation> appreciationDatas = new ArrayList<Appreciation>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject listObj = json.optJSONObject(i);
                Appreciation appreciationData = new Appreciation();
                // The entry's "id" is read as a long, while its "appreciationId" goes into
                // attrsId.
                appreciationData.setId(listObj.optLong("id"));
                appreciationData.setName(listObj.optString("name"));
                appreciationData.setAttrsId(listObj.optInt("appreciationId"));
                appreciationData.setImgUrl(listObj.optString("imgUrl"));
                appreciationData.setPrice(listObj.optString("price"));
                appreciationData.setInfo(listObj.optString("info"));
                appreciationData.setType(listObj.optInt("type"));
                appreciationData.setChooseStatus(listObj.optInt("chooseStatus"));
                appreciationDatas.add(appreciationData);
            }
            // Replaces any previous appreciation list with the newly built one, which holds one
            // item per array entry.
            contents.setAppreciationDatas(appreciationDatas);
        }
    }
}
