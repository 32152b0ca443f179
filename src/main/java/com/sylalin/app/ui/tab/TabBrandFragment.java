/*
 * Shows a pull-to-refresh list of brand entries fetched from ProductManager, routes taps on those
 * entries to detail, search, browser or checkout screens, and keeps coupon and cart indicators in
 * step with the local database. requestBrandList feeds setData, which rebuilds the adapter,
 * records which rows are specials in onsaleIds, and then asks the server which specials have
 * coupons. A quick-buy tap runs requestBuyProductList, then saveDb, which merges each bought item
 * into stored ProductOrder rows before it opens the order screen. EventBus events and onResume
 * refresh the coupon flags, the coupon banner and the cart red point.
 */
package com.sylalin.app.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.ProductManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.product.BaseInfoData;
import com.sylalin.app.data.product.BrandData;
import com.sylalin.app.data.product.OrderAttrsData;
import com.sylalin.app.data.product.OrderValueData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.product.ProductListData;
import com.sylalin.app.event.CouponEvent;
import com.sylalin.app.event.QuerryDbEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.LoftFragment;
import com.sylalin.app.ui.account.CouponActivity;
import com.sylalin.app.ui.product.OrderPackActivity;
import com.sylalin.app.ui.search.BrandDetailActivity;
import com.sylalin.app.ui.search.BrandSearchActivity;
import com.sylalin.app.ui.search.SpecailDetailActivity;
import com.sylalin.app.utils.system.JsonUtil;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.product.ItemProductView;
import com.sylalin.db.repository.base.CouponRepository;
import com.sylalin.db.repository.base.ProductOrderRepository;
import com.sylalin.db.repository.function.CouponFunctionRepository;
import com.sylalin.db.repository.function.ProductOrderFunctionRepository;

import database.Appreciation;
import database.Coupon;
import database.ProductOrder;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

/**
 * Serves as a tab page and as its own click handler. The SelectionListener method it implements is
 * left empty; adapter taps go to mSelectionListener instead.
 */
public class TabBrandFragment extends LoftFragment implements SelectionListener<Entry>, View.OnClickListener {

    /**
     * The pull-to-refresh wrapper around mListView. A pull from the top reloads the brand list,
     * and every reply hides its spinner.
     */
    private PullToRefreshListView mPullToRefreshScrollView;

    /**
     * Created with the fragment, so its runnables run on the thread that built the fragment.
     * requestBrandList uses it to reset the refresh widget and progress bar.
     */
    private Handler mHandler = new Handler();

    private ListView mListView;

    private EntryAdapter mEntryAdapter;

    private ImageView mIvRedPoint;

    private RelativeLayout mRlRedPoint;

    private RelativeLayout mCouponLayout;

    private LinearLayout mLlSearch;

    private SmoothProgressBar smoothProgressBar;

    /**
     * Comma-separated ids of the modelId 2 rows, built in setData and trimmed in
     * RequsetcheckHasOnsale. Example: rows with ids 12 and 15 give "12,15," and then "12,15".
     */
    private StringBuilder onsaleIds;

    /**
     * The chooseStatus value that marks an add-on (Appreciation) as selected. Only add-ons with
     * this value are priced or sent in the order JSON.
     */
    private static final int APPRECIATION_CHOOSE = 0x01;

    /**
     * The 1-based list index of the last modelId 1 row, set in setData. The scroll listener
     * compares it with the first visible item to decide whether to show the search bar.
     */
    private int position;

    /**
     * Opens the detail-search screen with a numeric type and a key string. The selection listener
     * passes type 1, 2 or 4, each paired with a fixed key.
     */
    private void gotoDetailSearch(int type, String key) {
        Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        startActivity(intent);
    }

    /**
     * Bound in initView. Each pull from the top sends a fresh request for the whole list.
     */
    protected PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            requestBrandList();
        }
    };

    /**
     * Scratch sum of the selected add-on prices. getProductOrderData resets it to 0 on each call
     * and reads it back in that same call, so its value only holds during one order build.
     */
    private double totalPrice = 0;

    /**
     * Handles adapter taps. An entry with no Intent is ignored. For BrandData, the three fixed
     * actions are checked first. Any other action is routed by modelId: 1 goes to disposeAdClick,
     * 2 goes to disposeSpecialClick, and anything else goes to disposeOtherClick. A ProductData
     * tap opens the product detail for its product id.
     */
    private SelectionListener<Entry> mSelectionListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry entry, boolean isSelected) {
            if (entry.getIntent() == null) {
                return;
            }

            String action = entry.getIntent().getAction();

            if (entry instanceof BrandData) {
                BrandData brandData = (BrandData) entry;

                if ("action.renyuxian.brand.goto.last.fish.product".equals(action)) {
                    gotoDetailSearch(1, "最新");
                } else if ("action.renyuxian.brand.goto.hot.fish.product".equals(action)) {
                    gotoDetailSearch(2, "最热");
                } else if ("action.renyuxian.brand.goto.command.fish.product".equals(action)) {
                    gotoDetailSearch(4, "推荐");
                } else {
                    if (brandData.getModelId() == 1) {
                        disposeAdClick(brandData, action);
                    } else if (brandData.getModelId() == 2) {
                        disposeSpecialClick(brandData, action);
                    } else {
                        disposeOtherClick(brandData, action);
                    }
                }
            } else if (entry instanceof ProductData) {
                ProductData productData = (ProductData) entry;
                // String.valueOf on an int id never gives an empty string, so the isEmpty check
                // below always passes for this entry type.
                String productId = String.valueOf(productData.getProductId());

                if (!TextUtils.isEmpty(productId)) {
                    SylalinApplication.getInstance().gotoProductDetail(productId);
                }
            }

        }
    };

    /**
     * Only the product-detail action does anything here. It uses the entry's own id as the product
     * id.
     */
    public void disposeOtherClick(BrandData brandData, String action) {
        if ("action.renyuxian.brand.goto.product.detail".equals(action)) {
            String productId = String.valueOf(brandData.getId());

            if (!TextUtils.isEmpty(productId)) {
                SylalinApplication.getInstance().gotoProductDetail(productId);
            }
        }

    }

    /**
     * Opens the special-detail screen, passing the entry id as a string under the "productId"
     * extra.
     */
    public void disposeSpecialClick(BrandData brandData, String action) {
        if ("action.renyuxian.brand.goto.product.detail".equals(action)) {
            int id = brandData.getId();

            Intent intent = new Intent(getActivity(), SpecailDetailActivity.class);
            intent.putExtra("productId", String.valueOf(id));
            startActivity(intent);
        }
    }

    /**
     * The quick-buy action hands jumpurl, as a JSON order list, to requestBuyProductList. The
     * detail action branches on getType. Types 1 and 3 read a product id from the first object of
     * a JSON array in jumpurl, type 2 passes jumpurl as the special's id, and type 4 opens jumpurl
     * in the browser. Any other type does nothing.
     */
    private void disposeAdClick(BrandData brandData, String action) {
        if ("action.renyuxian.brand.hutty.bug".equals(action)) {
            requestBuyProductList(brandData.getJumpurl());
        } else if ("action.renyuxian.brand.goto.product.detail".equals(action)) {
            if (brandData.getType() == 1) {
                // An empty result comes back when jumpurl is empty or not valid JSON, and in that
                // case no screen opens.
                String productId = parseProductId(brandData.getJumpurl());

                if (!TextUtils.isEmpty(productId)) {
                    SylalinApplication.getInstance().gotoProductDetail(productId);
                }
            } else if (brandData.getType() == 2) {
                String id = brandData.getJumpurl();

                Intent intent = new Intent(getActivity(), SpecailDetailActivity.class);
                intent.putExtra("productId", id);
                startActivity(intent);
            } else if (brandData.getType() == 3) {
                String productId = parseProductId(brandData.getJumpurl());

                if (!TextUtils.isEmpty(productId)) {
                    SylalinApplication.getInstance().gotoProductDetail(productId);
                }
            } else if (brandData.getType() == 4) {
                String url = brandData.getJumpurl();
                SylalinApplication.getInstance().gotoBroswer(url, false);
            }
        }
    }

    /**
     * Returns the "id" of the first object in a JSON array string. For example, [{"id":"88"}]
     * gives "88". An empty input, an empty array or a parse error all give "".
     */
    private String parseProductId(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return "";
            }
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                return jsonObject.optString("id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout's own root attributes are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_brand_fragment, null, false);
        // Registration here is paired with the unregister call in onDestroy. It lets the
        // onEventMainThread methods receive coupon and database-change events.
        EventBus.getDefault().register(this);
        initView(view);
        // The list starts loading as soon as the view exists. onFocus only retries if the adapter
        // is still empty.
        requestBrandList();
        return view;
    }

    /**
     * Shows the progress bar and requests the list. A reply with error 0 and non-null data
     * replaces the adapter contents. Whatever the outcome, the refresh state and progress bar are
     * then reset through mHandler, so a failed load still stops the spinner.
     */
    private void requestBrandList() {
        smoothProgressBar.setVisibility(View.VISIBLE);
        ProductManager.getShopadList(new RequestListener() {
            @Override
            public void onResult(int error, Object data) {
                if (error == 0) {
                    if (data != null) {
                        setData((List<BrandData>) data);
                    }
                }

                mHandler.post(new Runnable() {
                    public void run() {
                        mPullToRefreshScrollView.onRefreshComplete();
                        smoothProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Fetches product details for a quick-buy JSON parameter. On success with product info, it
     * moves on to saveDb, which opens checkout. On failure it treats data as the error message and
     * shows it in a toast. The progress bar is hidden in both cases.
     */
    private void requestBuyProductList(String param) {
        smoothProgressBar.setVisibility(View.VISIBLE);
        ProductManager.getBuyProductList(param, new RequestListener() {
            @Override
            public void onResult(int error, Object data) {
                if (error == 0) {
                    if (data != null && data instanceof ProductListData) {
                        ProductListData productListData = (ProductListData) data;

                        if (productListData.getListBaseInfoData() != null) {
                            saveDb(productListData.getListBaseInfoData(), param);
                        }
                    }
                } else {
                    String errorMsg = (String) data;
                    SylalinToast.toastShow(errorMsg);
                }

                smoothProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Matches each BaseInfoData to the param object at the same index, which supplies the product
     * "id" and "num". For each match it builds a ProductOrder. If a stored order has the same
     * product, both attribute ids and the same add-on JSON, the quantities are merged: 3 stored
     * plus 2 bought gives 5. The merged row is marked checked, saved and collected. The collected
     * orders and their JSON are then passed to OrderPackActivity. A parse error in param stops the
     * whole step before any screen opens.
     */
    private void saveDb(List<BaseInfoData> list, String param) {
        JSONArray jsonArray = new JSONArray();
        ListEntry listEntry = new ListEntry();

        try {
            JSONArray jsonParamArray = new JSONArray(param);
            int i = 0;
            if (jsonParamArray != null) {
                for (BaseInfoData baseInfoData : list) {
                    JSONObject jsonParamObject = jsonParamArray.optJSONObject(i);
                    ProductOrder order = getProductOrderData(baseInfoData, jsonParamObject.optInt("id"),
                            jsonParamObject.optInt("num"));

                    ProductOrder localOrder = ProductOrderFunctionRepository.getProductByIdAndAttrId(
                            order.getProductId().intValue(), order.getFirstAttrId().intValue(),
                            order.getSecondAttrId().intValue(), order.getAppreciationJson());

                    if (localOrder == null) {
                        localOrder = order;
                    } else {
                        localOrder.setProductNum(localOrder.getProductNum() + order.getProductNum());
                    }
                    localOrder.setCheckStatus("ischecked");
                    // The JSON for the pay screen is taken before the row is saved, so it records
                    // the row id and quantity as they stand at this point.
                    String json = convertToJsonString(localOrder);
                    jsonArray.put(new JSONObject(json));

                    listEntry.add(localOrder);

                    // Adds this purchase's cost to the stored total. The unit price already
                    // includes the chosen add-ons. Example: unit price 30 and quantity 2 add 60 to
                    // a total of 40, giving 100. A new order starts from 0.
                    localOrder.setProductTotlePrice(localOrder.getProductTotlePrice()
                            + order.getProductAgentPrice() * order.getProductNum());

                    ProductOrderRepository.insertOrUpdate(localOrder);

                    i++;
                }
            }

            // Checkout opens even when the param array is empty. In that case both extras carry
            // empty collections.
            Intent intent = new Intent();
            intent.setClass(getActivity(), OrderPackActivity.class);
            intent.putExtra("com.sylalin.app.intent.extra.order.pay.json", jsonArray.toString());
            intent.putExtra("com.sylalin.app.intent.extra.order.pay.procut.list", listEntry);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the fields the order screen reads: product id, quantity, both attribute ids and the
     * local row id. It adds an "appreciationProduct" array only when add-on JSON is present, and
     * that array holds only the add-ons whose chooseStatus equals APPRECIATION_CHOOSE. A
     * JSONException stops further puts, and whatever was added so far is still returned.
     */
    private String convertToJsonString(ProductOrder poTmp) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id", poTmp.getProductId());
            mJsonObject.put("num", poTmp.getProductNum());
            mJsonObject.put("val_first_id", poTmp.getFirstAttrId());
            mJsonObject.put("val_second_id", poTmp.getSecondAttrId());
            mJsonObject.put("local_id", poTmp.getId());

            if (poTmp.getAppreciationJson() != null) {
                JSONArray mJsonArray = new JSONArray();
                ArrayList<Appreciation> chooseAppreciation = JsonUtil.parseJsonString(poTmp
                        .getAppreciationJson());
                for (Appreciation info : chooseAppreciation) {
                    if (info.getChooseStatus().intValue() == APPRECIATION_CHOOSE) {
                        JSONObject appreciation = new JSONObject();
                        appreciation.put("id", info.getId());
                        appreciation.put("appreciationId", info.getAttrsId());
                        appreciation.put("price", info.getPrice());
                        appreciation.put("chooseStatus", info.getChooseStatus());
                        appreciation.put("type", info.getType());
                        appreciation.put("name", info.getName());
                        appreciation.put("imgUrl", info.getImgUrl());
                        appreciation.put("info", info.getInfo());
                        mJsonArray.put(appreciation);
                    }
                }
                mJsonObject.put("appreciationProduct", mJsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mJsonObject.toString();
    }

    /**
     * Builds an unsaved order for one product and quantity. The unit price is the agent price plus
     * the selected add-on prices. For example, an agent price of 25 with selected add-ons priced
     * "3" and "2" gives 30. Add-on prices that fail to parse are skipped. For each attribute group
     * only the first value is used, so a missing group or an empty group leaves id 0 and an empty
     * name.
     */
    private ProductOrder getProductOrderData(BaseInfoData baseInfoData, int id, int num) {

        String appreciatoinJson = parseJson(baseInfoData);
        ArrayList<Appreciation> chooseAppreciation = JsonUtil.parseJsonString(appreciatoinJson);

        // Reset before summing, because the field keeps the previous call's total.
        totalPrice = 0;

        if (chooseAppreciation != null && chooseAppreciation.size() > 0) {
            for (Appreciation app : chooseAppreciation) {
                if (app.getChooseStatus().intValue() == APPRECIATION_CHOOSE) {
                    try {
                        totalPrice += Double.parseDouble(app.getPrice());
                    } catch (Exception e) {
                    }
                }
            }
        }

        int mFirstId = 0;
        String mAttrValFrist = "";
        int mSecondId = 0;
        String mAttrValSecond = "";

        OrderAttrsData valueDataFirst = baseInfoData.getFristData();
        OrderAttrsData valueDataSecond = baseInfoData.getSecondData();

        if (valueDataFirst != null) {
            ListEntry mLeAttrFirst = valueDataFirst.getAttrVals();
            if (mLeAttrFirst != null && mLeAttrFirst.getEntries().size() > 0) {
                OrderValueData valueData = (OrderValueData) mLeAttrFirst.getEntries().get(0);
                mFirstId = valueData.getmId();
                mAttrValFrist = valueData.getmName();
            }
        }

        if (valueDataSecond != null) {
            ListEntry mLeAttrSecond = valueDataSecond.getAttrVals();
            if (mLeAttrSecond != null && mLeAttrSecond.getEntries().size() > 0) {
                OrderValueData valueData = (OrderValueData) mLeAttrSecond.getEntries().get(0);
                mSecondId = valueData.getmId();
                mAttrValSecond = valueData.getmName();
            }
        }

        ProductOrder mProductOrderData = new ProductOrder();
        mProductOrderData.setProductName(baseInfoData.getName());
        mProductOrderData.setFirstAttrId(mFirstId);
        mProductOrderData.setSecondAttrId(mSecondId);
        mProductOrderData.setProductFirstAttr(mAttrValFrist);
        mProductOrderData.setProductSecondAttr(mAttrValSecond);
        mProductOrderData.setProductAgentPrice(baseInfoData.getPriceAgent() + totalPrice);
        mProductOrderData.setProductPicUrl(baseInfoData.getPicurl());
        mProductOrderData.setProductPriceTable(baseInfoData.getPriceTableJson());
        mProductOrderData.setProductId(id);
        mProductOrderData.setProductState(0);
        // saveDb adds unit price times quantity to this, so a new row starts from nothing.
        mProductOrderData.setProductTotlePrice(0d);
        mProductOrderData.setProductNum(num);
        mProductOrderData.setAppreciationJson(appreciatoinJson);
        mProductOrderData.setAppreciationTotlePrice(totalPrice);

        OrderAttrsData firstAttr = baseInfoData.getFristData();
        if (firstAttr != null) {
            mProductOrderData.setProductFirstAttrName(firstAttr.getmName());
        }

        OrderAttrsData secondAttr = baseInfoData.getSecondData();
        if (secondAttr != null) {
            mProductOrderData.setProductSecondAttrName(secondAttr.getmName());
        }
        return mProductOrderData;
    }

    /**
     * Serializes every add-on of the product, selected or not, with its chooseStatus kept. This
     * lets later readers filter the selected ones. The same string is stored on the order and is
     * part of the key used to match existing rows in saveDb.
     */
    private String parseJson(BaseInfoData baseInfoData) {
        JSONArray jsonAr = new JSONArray();
        for (Appreciation mAppreciation : baseInfoData.getAppreciationDatas()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", mAppreciation.getId());
                jsonObject.put("name", mAppreciation.getName());
                jsonObject.put("appreciationId", mAppreciation.getAttrsId());
                jsonObject.put("imgUrl", mAppreciation.getImgUrl());
                jsonObject.put("price", mAppreciation.getPrice());
                jsonObject.put("info", mAppreciation.getInfo());
                jsonObject.put("type", mAppreciation.getType());
                jsonObject.put("chooseStatus", mAppreciation.getChooseStatus());
                jsonAr.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(jsonAr.toString()) ? "null" : jsonAr.toString();
    }

    /**
     * Rebuilds the adapter from the server list. For each row it sets the view class and records
     * two things: the 1-based index of the last modelId 1 row, and the ids of the modelId 2 rows.
     * Rows are counted from 1, so for modelId values [2, 1, 2] position becomes 2 and onsaleIds
     * becomes "id1,id3,". The coupon check then runs against that id list.
     */
    private void setData(List<BrandData> list) {
        int currentPos = 0;
        mEntryAdapter.clear();

        onsaleIds.setLength(0);
        onsaleIds.delete(0, onsaleIds.length());

        if (list.size() > 0) {
            for (BrandData entry : list) {
                currentPos++;

                if (entry.getModelId() == 1) {
                    position = currentPos;
                }

                if (entry.getModelId() == 2) {
                    onsaleIds.append(entry.getId() + ",");
                }
                entry.setViewName(ItemProductView.class.getName());
                mEntryAdapter.add(entry);
            }

            mEntryAdapter.notifyDataSetChanged();
        }

        RequsetcheckHasOnsale();
    }

    /**
     * Recomputes every BrandData row's coupon flag from the local coupon table, then redraws the
     * list. Rows that are not BrandData are left alone.
     */
    public void onEventMainThread(CouponEvent event) {
        if (mEntryAdapter != null) {
            ListEntry entries = mEntryAdapter.getListEntry();

            for (Entry entry : entries.getEntries()) {
                if (entry instanceof BrandData) {
                    BrandData brandData = (BrandData) entry;

                    if (brandData.getModelId() == 1) {
                        traversalAdList(brandData);
                    } else if (brandData.getModelId() == 2) {
                        traversalSpecail(brandData);
                    } else {
                        traversalOther(brandData);
                    }

                }
            }

            mEntryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A row is flagged when at least one stored coupon matches its id.
     */
    private void traversalAdList(BrandData brandData) {
        List<Coupon> product = CouponFunctionRepository.getCouponsByProductId(brandData.getId());

        if (product.size() > 0) {
            brandData.setIsHaveCoupon(true);
        } else {
            brandData.setIsHaveCoupon(false);
        }
    }

    /**
     * Flags each product in the package by its own coupon lookup, and flags the package when any
     * product has a coupon. If there is no product list, the package flag stays unchanged.
     */
    private void traversalSpecail(BrandData brandData) {
        List<ProductData> productDatas = brandData.getProductDatas();

        boolean currentPackage = false;
        if (productDatas != null) {
            for (ProductData data : productDatas) {
                boolean currentProduct = false;
                List<Coupon> product = CouponFunctionRepository.getCouponsByProductId(data
                        .getProductId());

                if (product.size() > 0) {
                    currentProduct = true;
                } else {
                    currentProduct = false;
                }

                if (currentProduct) {
                    currentPackage = true;
                }
                data.setIsHaveCoupon(currentProduct);
            }
            brandData.setIsHaveCoupon(currentPackage);
        }
    }

    /**
     * Uses the same rule as traversalAdList, keyed on the row's id.
     */
    private void traversalOther(BrandData brandData) {
        List<Coupon> product = CouponFunctionRepository.getCouponsByProductId(brandData.getId());

        if (product.size() > 0) {
            brandData.setIsHaveCoupon(true);
        } else {
            brandData.setIsHaveCoupon(false);
        }

    }

    /**
     * Runs only when there are special ids. It joins the product ids of all stored coupons with
     * commas, and strips the trailing comma from both lists. The server is only asked when at
     * least one coupon exists. The reply is a JSON object keyed by special id: 0 clears that row's
     * flag and 1 sets it, while a missing key or null value, or any other code, leaves the flag as
     * it was.
     */
    private void RequsetcheckHasOnsale() {
        if (!TextUtils.isEmpty(onsaleIds)) {
            List<Coupon> coupons = CouponRepository.getAllCoupons();

            StringBuilder ids = new StringBuilder();
            for (Coupon coupon : coupons) {
                ids.append(coupon.getProductId() + ",");
            }
            // This trim relies on setData having cleared the builder first, so exactly one
            // trailing comma is left to remove.
            onsaleIds = onsaleIds.deleteCharAt(onsaleIds.length() - 1);

            if (!TextUtils.isEmpty(ids)) {
                ids.deleteCharAt(ids.length() - 1);

                ProductManager.checkHasOnsale(onsaleIds.toString(), ids.toString(),
                        new RequestListener() {
                            @Override
                            public void onResult(int errorCode, Object data) {
                                if (errorCode == 0) {
                                    if (data != null) {
                                        String couponStr = (String) data;
                                        if (!TextUtils.isEmpty(couponStr)) {
                                            JSONObject jsonObject;
                                            try {
                                                jsonObject = new JSONObject(couponStr);
                                                // Walks the adapter's current entries, which may
                                                // have changed since the request was sent if the
                                                // list was refreshed in the meantime.
                                                for (Entry entry : mEntryAdapter.getListEntry()
                                                        .getEntries()) {
                                                    BrandData brandEntry = (BrandData) entry;
                                                    if (brandEntry.getModelId() == 2) {
                                                        if (!jsonObject.isNull(String
                                                                .valueOf(brandEntry.getId()))) {
                                                            int couponCode = jsonObject
                                                                    .optInt(String
                                                                            .valueOf(brandEntry
                                                                                    .getId()));
                                                            if (couponCode == 0) {
                                                                brandEntry.setIsHaveCoupon(false);
                                                            } else if (couponCode == 1) {
                                                                brandEntry.setIsHaveCoupon(true);
                                                            }
                                                        }
                                                    }
                                                }
                                                mEntryAdapter.notifyDataSetChanged();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }

                            }
                        });
            }
        }

    }

    private void getSpecialId(BrandData brandEntry) {
        onsaleIds.append(brandEntry.getId() + ",");

    }

    /**
     * Finds the views, binds the click and refresh listeners, and attaches the adapter with
     * mSelectionListener. onsaleIds is created first, because setData, which can run from the
     * first request's reply, writes to it.
     */
    private void initView(View view) {
        onsaleIds = new StringBuilder();
        mRlRedPoint = (RelativeLayout) view.findViewById(R.id.rl_red_point);
        mCouponLayout = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        mIvRedPoint = (ImageView) view.findViewById(R.id.iv_red_point);
        mRlRedPoint.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);

        mPullToRefreshScrollView = (PullToRefreshListView) view.findViewById(R.id.sv_mall_main);
        // Only pulling down from the top is enabled. There is no load-more from the bottom.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(mOnRefreshListener);

        mListView = mPullToRefreshScrollView.getRefreshableView();
        mEntryAdapter = new EntryAdapter(getActivity());
        mEntryAdapter.setSelectionListener(mSelectionListener);
        smoothProgressBar = (SmoothProgressBar) view.findViewById(R.id.pb_anima);

        mListView.setAdapter(mEntryAdapter);
        mLlSearch = (LinearLayout) view.findViewById(R.id.serch);
        mLlSearch.setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Hides the search bar while any row up to the last modelId 1 row is at the top.
                // With position 2, it stays hidden for first visible items 0 to 2 and shows from 3
                // on. Before any data arrives, position is 0, so it is hidden only at item 0.
                if (firstVisibleItem < position + 1) {
                    mLlSearch.setVisibility(View.GONE);
                } else {
                    mLlSearch.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public void onBlur() {
    }

    @Override
    public void onFocus() {
        // Reloads on focus only when nothing is shown yet, such as after a failed first load.
        if (mEntryAdapter != null && mEntryAdapter.getCount() == 0) {
            requestBrandList();
        }
    }

    @Override
    public void onRefresh(Object attachment) {

    }

    @Override
    public void onClick(View view) {
        // Each id maps to one destination. The coupon banner opens CouponActivity with type 1, the
        // red-point area opens the cart, and the search bar opens brand search.
        switch (view.getId()) {
        case R.id.rl_coupon:
            Intent couponIntent = new Intent(getActivity(), CouponActivity.class);
            couponIntent.putExtra("renyuxian.extra.order.coupon.type", 1);
            startActivity(couponIntent);
            break;
        case R.id.rl_red_point:
            SylalinApplication.getInstance().gotoShoppingCar();
            break;
        case R.id.serch:
            Intent intent = new Intent(getActivity(), BrandSearchActivity.class);
            startActivity(intent);
            break;
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean isEdit) {
    }

    /**
     * Runs both local database checks each time the fragment is shown, so changes made on other
     * screens appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        queryUnUseCoupon();
        querryDbToShowRedPoint();
    }

    /**
     * Called when another part of the app posts a database-change event, so the red point follows
     * cart changes without waiting for a resume.
     */
    public void onEventMainThread(QuerryDbEvent event) {
        querryDbToShowRedPoint();
    }

    /**
     * Shows the red point when the summed quantity of stored orders is above zero. Two rows with
     * quantities 1 and 2 give 3, which shows it.
     */
    private void querryDbToShowRedPoint() {
        int orderTotal = getProductNum();

        if (orderTotal > 0) {
            mIvRedPoint.setVisibility(View.VISIBLE);
        } else {
            mIvRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the coupon banner only while the coupon repository reports an unused coupon.
     */
    private void queryUnUseCoupon() {
        boolean checkHasSpeicalCoupon = CouponFunctionRepository.checkUnUseCoupon();
        if (checkHasSpeicalCoupon) {
            mCouponLayout.setVisibility(View.VISIBLE);
        } else {
            mCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Totals quantities across all stored order rows. An empty table gives 0.
     */
    private int getProductNum() {
        int res = 0;
        List<ProductOrder> productOrders = ProductOrderRepository.getAllProductOrders();
        for (ProductOrder order : productOrders) {
            res += order.getProductNum();
        }
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so the fragment no longer receives events
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
