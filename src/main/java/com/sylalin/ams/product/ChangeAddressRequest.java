/*
 * Sends a POST asking the server to change the address for a set of products, then parses the
 * reply into a ProductParentModel. setData must run before the request is sent, because getPost
 * returns the map it builds. The nested response lets the base class read status and data first.
 * On status 0 it splits the data object into three optional product groups plus totals. Each group
 * goes through parseTypeJson, which passes its productList to parsePerProduct, and that method
 * fills each ProductOrder's attributes through parseProductAttr.
 */
package com.sylalin.ams.product;

import com.sylalin.ams.AmsResult;
import com.sylalin.ams.AmsSession;
import com.sylalin.ams.DefaultAmsRequest;
import com.sylalin.ams.GetBaseResponse;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.model.product.ProductParentModel;
import com.sylalin.app.model.product.ProductTypeModel;
import com.sylalin.app.utils.system.DataUtils;

import database.ProductOrder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressRequest extends DefaultAmsRequest {
    /**
     * Null until setData runs, so getPost returns null for a request that was never given data.
     */
    private HashMap<String, String> postData;

    /**
     * Each call replaces the whole map, and both values are sent as given.
     */
    public void setData(String products, String addressId) {
        postData = new HashMap<String, String>();
        postData.put("products", products);
        postData.put("addressId", addressId);
    }

    @Override
    public String getRequestMethod() {
        return "user.changeAddress";
    }

    @Override
    public String getUrl() {
        // The URL is the session host, then the method prefix, then "user.changeAddress", with no
        // separator added here.
        StringBuffer sb = new StringBuffer();
        sb.append(AmsSession.sAmsRequestHost);
        sb.append(AmsSession.sAmsRequestMethod);
        sb.append(getRequestMethod());
        return sb.toString();
    }

    @Override
    public HashMap<String, String> getPost() {
        return postData;
    }

    @Override
    public int getHttpMode() {
        return HTTP_MODE_POST;
    }

    public static final class ChangeAddressResponse extends GetBaseResponse {
        /**
         * Starts true and is only cleared, either by a non-zero status or by a JSONException while
         * parsing.
         */
        private boolean mIsSuccess = true;
        private String mType = "";

        @Override
        public boolean getIsSuccess() {
            return mIsSuccess;
        }

        private ProductParentModel content;

        public ProductParentModel getContents() {
            return content;
        }

        @Override
        public void parseFrom(AmsResult amsResult) {
            super.parseFrom(amsResult);

            // Any status other than 0 counts as failure, and the data string is left unread.
            if (getBaseContents().getStatus() != 0) {
                mIsSuccess = false;
            } else {
                // Created before parsing starts, so if an exception is thrown the model keeps
                // whatever fields were already set.
                content = new ProductParentModel();
                String dataStr = getBaseContents().getData();
                try {
                    JSONObject parentJsonObject = new JSONObject(dataStr);

                    // isNull is true both for a missing key and for a JSON null, so an absent
                    // group leaves that part of the model unset. optString turns an object value
                    // into its JSON text, which parseTypeJson parses again.
                    if (!parentJsonObject.isNull("fullFreeProduct")) {
                        String mTypeStr = parentJsonObject
                                .optString("fullFreeProduct");
                        ProductTypeModel productTypeModel = parseTypeJson(
                                mTypeStr, "fullFreeProduct");
                        content.setFullFreeProduct(productTypeModel);
                    }

                    if (!parentJsonObject.isNull("aloneProduct")) {
                        String mTypeStr = parentJsonObject
                                .optString("aloneProduct");
                        ProductTypeModel productTypeModel = parseTypeJson(
                                mTypeStr, "aloneProduct");
                        content.setAloneProduct(productTypeModel);
                    }

                    if (!parentJsonObject.isNull("failProduct")) {
                        String mTypeStr = parentJsonObject
                                .optString("failProduct");
                        ProductTypeModel productTypeModel = parseTypeJson(
                                mTypeStr, "failProduct");
                        content.setFailProduct(productTypeModel);
                    }

                    // A missing total comes back as an empty string and a missing couponCount as
                    // 0.
                    content.setTotal(parentJsonObject.optString("total"));
                    content.setPriceTotal(parentJsonObject.optString("priceTotal"));
                    content.setPostageTotal(parentJsonObject.optString("postageTotal"));
                    content.setCouponCount(parentJsonObject.optInt("couponCount"));
                } catch (JSONException e) {
                    mIsSuccess = false;
                    e.printStackTrace();
                }
            }
        }

        /**
         * The group title is passed down so every product in the group carries it; a missing title
         * yields an empty string.
         */
        private ProductTypeModel parseTypeJson(String mInfo, String tpye)
                throws JSONException {

            ProductTypeModel productTypeModel = new ProductTypeModel();
            JSONObject upperObj = new JSONObject(mInfo);
            productTypeModel.setTitle(upperObj.optString("title"));
            productTypeModel.setPostage(upperObj.optString("postage"));

            if (!upperObj.isNull("productList")) {
                ListEntry products = parsePerProduct(
                        upperObj.optString("productList"), tpye,
                        upperObj.optString("title"));
                productTypeModel.setProductList(products);
            }

            return productTypeModel;
        }

        // 解析模块中的每个商品
        private ListEntry parsePerProduct(String productStr, String type,
                String modeTitle) throws JSONException {

            ListEntry productOrders = new ListEntry();
            JSONArray jsonArray = new JSONArray(productStr);
            final int len = jsonArray.length();
            // Prices use optDouble, so a missing priceUnit or priceTotal becomes NaN, while
            // missing ids or counts become 0.
            for (int i = 0; i < len; i++) {
                ProductOrder data = new ProductOrder();
                JSONObject perProduct = jsonArray.optJSONObject(i);

                data.setProductId(perProduct.optInt("productId"));
                data.setPostage(DataUtils.transformatDouble(perProduct.optString("postage"))); //设定该商品的邮费
                data.setProductName(perProduct.optString("name"));// 简短的商品的描述信息
                data.setProductPicUrl(perProduct.optString("picurl"));

                data.setProductNum(perProduct.optInt("numProduct"));

                data.setFirstAttrId(perProduct.optInt("val_first_id"));
                data.setSecondAttrId(perProduct.optInt("val_second_id"));

                data.setProductAgentPrice(perProduct.optDouble("priceUnit"));
                data.setOldPrice(perProduct.optDouble("priceTotal"));

                JSONObject productAttr = perProduct.optJSONObject("attrVals");
                parseProductAttr(productAttr, data);
                data.setModeTitle(modeTitle);// 设定所属模块的标题
                data.setModeType(type);// 设定模块所属的类型
                // Only the product at index 0 is marked "first". In a group of three products,
                // just the first one gets the mark.
                if (i == 0) {
                    data.setModePosition("first");
                }
                productOrders.add(data);
            }
            return productOrders;
        }

        /**
         * A missing attrVals object leaves the order untouched, and first and second are each read
         * on their own.
         */
        private void parseProductAttr(JSONObject productAttr, ProductOrder data) {
            if (productAttr == null) {
                return;
            }
            if (!productAttr.isNull("first")) {
                JSONObject jsonObject = productAttr.optJSONObject("first");
                data.setProductFirstAttrName(jsonObject.optString("name"));
                // The attribute label comes from the group's name, and the chosen value's name is
                // read from the nested value object when one is present.
                if (!jsonObject.isNull("value")) {
                    data.setProductFirstAttr(jsonObject
                            .optJSONObject("value").optString("name"));
                }

            }
            if (!productAttr.isNull("second")) {
                JSONObject jsonObject = productAttr.optJSONObject("second");
                data.setProductSecondAttrName(jsonObject.optString("name"));
                if (!jsonObject.isNull("value")) {
                    data.setProductSecondAttr(jsonObject
                            .optJSONObject("value").optString("name"));
                }
            }
        }
    }
}
