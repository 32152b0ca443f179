/*
 * Builds a POST request for the "shopAd.getShopadList" method and turns its reply into one flat
 * list of BrandData entries. parseFrom checks the base status and reads the data string as a JSON
 * array of modules. Each module is routed by its modelId: 1 goes to parseAdList, 2 goes to
 * parseSpecialPerformance, and any other value goes to parseOtherList. All three parsers append to
 * the shared content list, so modules and their items keep the server's order. Each parser also
 * sets a coupon flag by looking up coupons in CouponFunctionRepository by id.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.product.BrandData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.db.repository.function.CouponFunctionRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopadListRequest extends DefaultAmsRequest {

    /**
     * Stays null until setData runs, so getPost returns null before then; setData fills in no
     * parameters, so the POST body has no fields.
     */
    private HashMap<String, String> postData;

    public void setData()
    {
        postData = new HashMap<String, String>();
    }

    @Override
    public String getRequestMethod()
    {
        return "shopAd.getShopadList";
    }

    @Override
    public HashMap<String, String> getPost()
    {
        return postData;
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on each call from the current AmsSession host and method path,
        // followed by the method name, so later changes to those statics take effect here.
        StringBuffer url = new StringBuffer();
        url.append(AmsSession.sAmsRequestHost);
        url.append(AmsSession.sAmsRequestMethod);
        url.append(getRequestMethod());
        return url.toString();
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }

    public static final class ShoppdListResponse extends GetBaseResponse {
        /**
         * Starts true and becomes false only on a nonzero status; a JSON error is printed but
         * leaves it true, keeping any entries parsed before the error.
         */
        private boolean mIsSuccess;

        /**
         * Created once in the constructor and never replaced; getContents hands out this same live
         * list.
         */
        private List<BrandData> content;

        public ShoppdListResponse()
        {
            mIsSuccess = true;
            content = new ArrayList<BrandData>();
        }

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        public List<BrandData> getContents()
        {
            return content;
        }

        @Override
        public void parseFrom(final AmsResult result) {
            super.parseFrom(result);

            // A nonzero status returns before the data is read, so content stays empty.
            if (super.getBaseContents().getStatus() != 0)
            {
                mIsSuccess = false;
                return ;
            }
            String string = super.getBaseContents().getData();
            try
            {
                // The JSONArray constructor throws JSONException if the data is not an array; the
                // catch below handles it, and modules already parsed remain in content.
                JSONArray resultArray = new JSONArray(string);
                if (resultArray != null)
                {
                    for (int i = 0; i < resultArray.length(); i++) {
                        // optInt returns 0 when modelId is missing, so such a module falls through
                        // to parseOtherList.
                        if(resultArray.optJSONObject(i).optInt("modelId") == 1) {
                            parseAdList(resultArray.optJSONObject(i));
                        }else if(resultArray.optJSONObject(i).optInt("modelId") == 2){
                            this.parseSpecialPerformance(resultArray.optJSONObject(i));
                        }else{
                            this.parseOtherList(resultArray.optJSONObject(i));
                        }
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        }

        /**
         * Maps each productInfoList item to a BrandData with id, name, picture and price fields,
         * plus the module's name and id.
         */
        private void parseOtherList(JSONObject subResultObject) {

            int modelId = subResultObject.optInt("modelId");
            String modelName = subResultObject.optString("modelName");
            JSONArray resultArray;
            // isNull is true for a missing key or a JSON null, and optJSONArray returns null for a
            // non-array value; either case skips the module without adding anything.
            if (!subResultObject.isNull("productInfoList")) {
                resultArray = subResultObject.optJSONArray("productInfoList");
                if (resultArray != null) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        BrandData entry = new BrandData();
                        JSONObject productObject = resultArray.optJSONObject(i);
                        if (i == 0) {
                            entry.setFirst(true);
                        }
                        // setUiShow is applied to every item here, so only the first item (i == 0)
                        // shows its UI and the rest are set to false.
                        setUiShow(i, entry);
                        entry.setId(productObject.optInt("id"));
                        entry.setPriceMarket(productObject.optString("priceMarket"));
                        entry.setPicurl(productObject.optString("picurl"));
                        entry.setPriceAgent(productObject.optString("priceAgent"));
                        entry.setName(productObject.optString("name"));
                        entry.setPriceAgentOfMin(productObject.optString("priceAgentOfMin"));
                        entry.setPriceMarketOfMin(productObject.optString("priceMarketOfMin"));
                        entry.setModelName(modelName);
                        entry.setModelId(modelId);
                        // Only in module 4 do the first three items get falg 0, 1 and 2; items
                        // from index 3 on, and items in other modules, get no falg from this code.
                        if (modelId == 4 && i < 3) {
                            entry.setFalg(i);
                        }
                        // Makes one repository lookup per product; the flag is true when at least
                        // one coupon is stored for this id.
                        entry.setIsHaveCoupon((CouponFunctionRepository.getCouponsByProductId(entry.getId()).size() > 0));
                        content.add(entry);
                    }
                }
            }
        }

        /**
         * Maps each subList element to one BrandData that holds a sub-section's picture, id and
         * subName, and attaches a ProductData list built from that element's productList.
         */
        private void parseSpecialPerformance(JSONObject subResultObject) {
            int modelId = subResultObject.optInt("modelId");
            String modelName = subResultObject.optString("modelName");
            JSONArray resultArray;
            if (!subResultObject.isNull("subList")) {
                resultArray = subResultObject.optJSONArray("subList");
                if (resultArray != null) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        BrandData entry = new BrandData();
                        JSONObject productObject = resultArray.optJSONObject(i);
                        // setUiShow is called only for index 0, so later sub-section entries get
                        // no showUi value from this method, unlike in parseOtherList.
                        if (i == 0) {
                            setUiShow(i, entry);
                            entry.setFirst(true);
                        }
                        entry.setPicurl(productObject.optString("subpicurl"));
                        entry.setId(productObject.optInt("id"));
                        entry.setName(productObject.optString("subName"));
                        entry.setModelId(modelId);
                        entry.setModelName(modelName);
                        // A sub-section without a productList array is still added, but with no
                        // product list set.
                        if (!productObject.isNull("productList")) {
                            JSONArray productArray = productObject.optJSONArray("productList");
                            if (productArray != null) {
                                List<ProductData> productDatas = new ArrayList<ProductData>();
                                for (int j = 0; j < productArray.length(); j++) {
                                    ProductData productEntry = new ProductData();
                                    // In each productList element, the product fields sit inside a
                                    // nested "product" object.
                                    JSONObject subProductObject = productArray.optJSONObject(j)
                                            .optJSONObject("product");
                                    productEntry.setProductId(subProductObject.optInt("id"));
                                    productEntry.setNumUser(subProductObject.optInt("numUser"));
                                    productEntry.setSharepic(subProductObject
                                            .optString("sharepic"));
                                    productEntry.setProductName(subProductObject.optString("name"));
                                    productEntry.setCategoryId(subProductObject
                                            .optInt("categoryId"));
                                    productEntry.setPriceMarket(subProductObject
                                            .optString("priceMarket"));
                                    productEntry.setJumpurl(subProductObject.optString("jumpurl"));
                                    productEntry.setPicurl(subProductObject.optString("picurl"));
                                    productEntry.setPriceAgent(subProductObject
                                            .optString("priceAgent"));
                                    productEntry.setPriceAgentOfMin(subProductObject
                                            .optString("priceAgentOfMin"));
                                    productEntry.setPriceMarketOfMin(subProductObject
                                            .optString("priceMarketOfMin"));
                                    // The coupon flag for each nested product is keyed by the
                                    // product id, not the sub-section id.
                                    productEntry
                                            .setIsHaveCoupon((CouponFunctionRepository
                                                    .getCouponsByProductId(productEntry
                                                            .getProductId()).size() > 0));
                                    productDatas.add(productEntry);

                                }
                                entry.setProductDatas(productDatas);
                            }

                        }
                        content.add(entry);
                    }
                }
            }
        }

        /**
         * Sets true for index 0 and false otherwise: i = 0 gives true, and i = 2 gives false.
         */
        private void setUiShow(int i, BrandData entry) {
            if(i==0)
                entry.setShowUi(true);
            else{
                entry.setShowUi(false);
            }

        }

        /**
         * Maps each adList item to a BrandData that keeps its type, subId and jumpurl; adName is
         * stored as the name.
         */
        private void parseAdList(JSONObject subResultObject) {
            int modelId = subResultObject.optInt("modelId");
            subResultObject.optString("modelName");
            JSONArray resultArray;
            if (!subResultObject.isNull("adList")) {
                resultArray = subResultObject.optJSONArray("adList");
                if (resultArray != null) {
                    for (int i = 0; i < resultArray.length(); i++) {
                        BrandData entry = new BrandData();
                        JSONObject adObject = resultArray.optJSONObject(i);
                        if(i == 0)
                        {
                            entry.setFirst(true);
                        }
                        entry.setId(adObject.optInt("id"));
                        entry.setPicurl(adObject.optString("picurl"));
                        entry.setJumpurl(adObject.optString("jumpurl"));
                        entry.setType(adObject.optInt("type"));
                        entry.setModelId(modelId);
                        entry.setSubId(adObject.optInt("subId"));
                        entry.setName(adObject.optString("adName"));
                        // The coupon lookup uses the ad's own id as the product id.
                        entry.setIsHaveCoupon((CouponFunctionRepository
                                .getCouponsByProductId(entry.getId()).size() > 0));
                        content.add(entry);
                    }
                }
            }
        }
    }
}
