/*
 * Shows one product's detail screen and lets the user pick attribute values, set a quantity, add
 * the item to the locally stored cart and share it. onCreate reads the product id from the
 * launching intent and requests the product's base info; when that arrives, setData fills the
 * header, image pager, add-on rows and web detail page, and initPopup builds the attribute popup.
 * Checking an attribute radio stores the chosen value id and text and calls refreshPopData, which
 * swaps the popup picture and SKU price. Both cart buttons start a JumpToast animation, and its
 * jumpDone callback builds a ProductOrder, merges it into any matching stored row, saves it, bumps
 * the red badge and posts a QuerryDbEvent. The popup, infoData and the image adapter exist only
 * after a successful info request, and the click, page and share paths that use them rely on that.
 */
package com.sylalin.app.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.adapter.ProductImgAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.data.product.BaseInfoData;
import com.sylalin.app.data.product.JumpToastInter;
import com.sylalin.app.data.product.OrderAttrsData;
import com.sylalin.app.data.product.OrderValueData;
import com.sylalin.app.data.product.PicUrlListData;
import com.sylalin.app.data.product.PriceRange;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.product.ScrollViewListener;
import com.sylalin.app.data.product.SkuPriceData;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.event.QuerryDbEvent;
import com.sylalin.app.model.FileLoader;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.system.JsonUtil;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.FlowLayout;
import com.sylalin.app.widget.ObservableScrollView;
import com.sylalin.app.widget.weight.OvalLayout;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.app.widget.jump.JumpToast;
import com.sylalin.app.widget.product.ItemAppreciationView;
import com.sylalin.db.repository.base.ProductOrderRepository;
import com.sylalin.db.repository.function.ProductOrderFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Appreciation;
import database.Groups;
import database.ProductOrder;

import de.greenrobot.event.EventBus;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utan.renyuxian.R;

public class ProductDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, ViewPager.OnPageChangeListener, ScrollViewListener, SelectionListener<Entry> {
    /**
     * Quantity bounds for the popup stepper: plus stops at 999 and minus stops at 1, and
     * afterTextChanged compares the typed value against both to choose the button backgrounds.
     */
    private final int MAX_NUM = 999;
    private final int MIN_NUM = 1;
    /**
     * Request code passed to startActivityForResult for ClassListActvity; onActivityResult
     * compares it against the result code, not the request code, so that screen must finish with 7
     * as its result code.
     */
    public static final int FROM_CLASS_LIST = 7;

    private CustomDialog mShareDialog;
    private Context mContext;
    private SsoHandler mSsoHandler;
    /**
     * Each becomes true once any value radio in its attribute group is checked and is never reset
     * here; both cart buttons refuse to add while a shown attribute still has this false.
     */
    private boolean mFirstCheck = false;
    private boolean mSecondCheck = false;
    /**
     * Handles no messages; it is only used to post the delayed script load in onPageFinished.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        };
    };
    /**
     * Comes from the launching intent as a string and is parsed with Integer.parseInt in several
     * places, so a non-numeric id throws NumberFormatException there.
     */
    private String mProductId;
    /**
     * Null until the base-info request succeeds; setData, the popup, the price lookups and the
     * cart and share paths all read it.
     */
    private BaseInfoData infoData;
    /**
     * Text of the checked radio in each attribute group; they stay empty until a value is chosen,
     * and refreshPopData and onDismiss test for emptiness.
     */
    private String mAttrValFrist = "";
    private String mAttrValSecond = "";
    /**
     * Pager dot indices; onPageSelected resets the dot at oldIndex and highlights curIndex.
     */
    private int oldIndex = 0;
    private int curIndex = 0;
    /**
     * Tag (value id) of the checked radio in each group; 0 means nothing chosen, which
     * refreshPopData relies on before it looks up pictures and SKU prices.
     */
    private int mFirstId = 0;
    private int mSecondId = 0;
    /**
     * Quantity to add; starts at 1 and is kept in step with mEtNum by the text watcher and the
     * stepper clicks.
     */
    private int mProductNum = 1;
    /**
     * Rules text from the product info, shown when the parameter panel is expanded.
     */
    private String mRule;
    /**
     * Start as the attribute names from setData and are replaced by the chosen value texts in
     * onDismiss; btn_cart_again treats a non-empty value as meaning the attribute exists.
     */
    private String mFirstName = "";
    private String mSecondName = "";

    //PIC
    private ProductImgAdapter mImgAdapter;

    /**
     * Picture saved with the cart row; it is the main picture and refreshPopData replaces it with
     * the matching attribute picture when one exists.
     */
    private String mProcductPicUrl = "";

    //Product Information;
    private double mProductPrice = 0;


    //POPUP WINDOW
    private PopupWindow mPopup;
    private SimpleDraweeView mSdvProductImg;
    private TextView mTvProductName;
    private TextView mTvProductPrice;
    private LinearLayout mLlParameterFirst;
    private LinearLayout mLlParameterSecond;
    private TextView mTvFirstName;
    private TextView mTvSecondName;
    private FlowLayout mRgGroupFirst;
    private FlowLayout mRgGroupSecond;
    private RelativeLayout mRlMin;
    private EditText mEtNum;
    private RelativeLayout mRLPlus;
    private Button mBtnCart;
    private ImageView mBtnMin;
    private ImageView mBtnPlus;

    private Button mBtnBack;
    private Button mBtnShare;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvPriceOther;
    private TextView mTvSales;
    private TextView mTvPostageTip;
    private TextView mTvStandard;
    private RelativeLayout mRlStandard;

    private TextView mTvRed;
    private TextView produceSaveNum;
    private LinearLayout mAppreciationProduct;

    private Button mBtnCartIcon;

    private RelativeLayout mRlParameter;
    private TextView mTvParameter;
    private AdvancedWebView mWvDetail;

    private ViewPager mVpImg;

    private ImageView mIvTest;

    private Button mBtnCartAgain;

    private RelativeLayout mRlParameterDown;
    private Button mBtnPtArrow;

    private OvalLayout mOlEmoji;

    private ObservableScrollView mScrollView;
    private LinearLayout mLlContent;
    private ImageView mIvTopLine;

    private TextView mTvTopProduct;
    private TextView mTvTopImgDetail;

    private RelativeLayout mRlTopBar;
    private RelativeLayout mRlDark;
    /**
     * Cart badge count: the sum of stored quantities from getProductNum, plus each later addition.
     */
    private int mNum = 0;
    /**
     * Captured from the cart icon after layout and used only by getJumpWidth to aim the
     * add-to-cart animation.
     */
    private int mCartLeft;
    private int mCartWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // getExtras() must be non-null; an intent without extras throws here before any view is
        // set up.
        mProductId = getIntent().getExtras().getString("com.sylalin.app.intent.extra.product.id");
        // Views are bound before the request starts so that the asynchronous callback can fill
        // them in setData.
        initView();
        getBaseInfoRequest();
        mContext = this;
        // The SSO handler is passed to ShareHelper.share and receives the Weibo authorization
        // result in onActivityResult.
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://oauth.example/weibo/successcallback/", ""));

    }

    /**
     * Runs from the base-info callback with the freshly stored infoData; it reveals share and
     * cart-again, which stay as the layout defines them if the request fails.
     */
    private void setData(BaseInfoData data) {
        mBtnShare.setVisibility(View.VISIBLE);
        mBtnCartAgain.setEnabled(true);
        setPic(data.getPicurlListDatas());
        // The popup is created here, so the rl_standard click does nothing until this has run.
        initPopup(data);
        mTvName.setText(data.getName());
        // A price range is shown as formatted min and max, e.g. min "12.5" and max "30" become
        // "12.5-30"; only the single-price branch sets mProductPrice.
        String productPrice = formatFloat(infoData.getPriceAgent());
        mProcductPicUrl = infoData.getPicurl();
        if (infoData.getPriceAgentRange() != null) {
            productPrice = formatFloat(Double.valueOf(infoData.getPriceAgentRange().getMinPrice()))
                    + "-"
                    + formatFloat(Double.valueOf(infoData.getPriceAgentRange().getMaxPrice()));
        } else {
            mProductPrice = infoData.getPriceAgent();

        }
        mTvPrice.setText(String.format(getResources().getString(R.string.brand_filter_radio_the_price),
                productPrice));

        // The market price is drawn struck through next to the agent price.
        mTvPriceOther.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String productMarketPrice = formatFloat(infoData.getPriceMarket());
        if (infoData.getPriceMarketRange() != null) {
            productMarketPrice = formatFloat(Double.valueOf(infoData.getPriceMarketRange().getMinPrice()))
                    + "-"
                    + formatFloat(Double.valueOf(infoData.getPriceMarketRange().getMaxPrice()));

        } else if (infoData.getSkuPriceList() != null && infoData.getSkuPriceList().size() > 0) {
            productMarketPrice = infoData.getSkuPriceList().get(0).getPriceMarket();
        }
        mTvPriceOther.setText(String.format(getResources().getString(R.string.brand_filter_radio_the_price),
                productMarketPrice));

        mTvSales.setText(String.format(getResources().getString(R.string.mounth_sales),
                data.getTotalSalesVolume()));
        mTvPostageTip.setText(data.getTip());
        // The postage tip is made visible only when the text is non-empty; otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(mTvPostageTip.getText().toString())) {
            mTvPostageTip.setVisibility(View.VISIBLE);
        }
        // One ItemAppreciationView per add-on, each reporting toggles back to onSelectionChanged
        // on this activity.
        if (data.getAppreciationDatas().size() > 0) {
            for (Appreciation info : data.getAppreciationDatas()) {
                ItemAppreciationView mAppreciationView = new ItemAppreciationView(this);
                mAppreciationView.setSelectionListener(this);
                mAppreciationView.populate(info);
                mAppreciationProduct.addView(mAppreciationView);
            }
        }
        //set webView data from Net
        mWvDetail.loadUrl(data.getDetailurl());
        // An attribute's name is kept only when it has at least one value, so a valueless
        // attribute is not demanded by btn_cart_again.
        if (data.getFristData() == null || data.getFristData().getAttrVals() == null
                || data.getFristData().getAttrVals().getEntries().size() == 0) {

        } else
            mFirstName = data.getFristData().getmName();
        if (data.getSecondData() == null || data.getSecondData().getAttrVals() == null
                || data.getSecondData().getAttrVals().getEntries().size() == 0) {

        } else
            mSecondName = data.getSecondData().getmName();

        // The standard row starts with the attribute names and a quantity of 1, formatted through
        // R.string.product_a.
        mTvStandard.setText(mFirstName + " " + mSecondName + " "
                + String.format(getResources().getString(R.string.product_a), 1));

        mRule = data.getRules();
        // The badge is capped in text: a stored total of 150 is shown as "99+", and 0 hides it.
        mNum = getProductNum();
        if (mNum <= 0) {
            mTvRed.setVisibility(View.GONE);
        } else {
            mTvRed.setVisibility(View.VISIBLE);
            mTvRed.setText(mNum > 99 ? "99+" : String.valueOf(mNum));
        }
    }

    /**
     * Copies an add-on toggle into infoData: every entry with the same id gets chooseStatus 1 when
     * selected or 0 otherwise, and parseJson later serializes these flags for pricing and for the
     * cart lookup.
     */
    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        if (item == null) {
            return;
        }
        Appreciation appreciation = (Appreciation) item;
        for (Appreciation info : infoData.getAppreciationDatas()) {
            if (info.getId() == appreciation.getId()) {
                if (selected) {
                    info.setChooseStatus(1);
                } else {
                    info.setChooseStatus(0);
                }
            }
        }
    }

    /**
     * Called from jumpDone after the row is saved; it closes the popup and adds the quantity to
     * the badge, e.g. 98 plus 3 gives 101, shown as "99+".
     */
    private void updateCartState() {
        mPopup.dismiss();

        SylalinToast.toastShow(getString(R.string.cart_success));
        mNum += mProductNum;
        if (mNum > 0) {
            mTvRed.setVisibility(View.VISIBLE);
            mTvRed.setText(mNum > 99 ? "99+" : String.valueOf(mNum));
        } else {
            mTvRed.setVisibility(View.GONE);
        }

    }

    /**
     * Feeds the big-picture URLs to the pager; the dot layout is sized to the same count so
     * onPageSelected's indices stay in range.
     */
    private void setPic(List<PicUrlListData> picurlListDatas) {
        List<String> picUrl = new ArrayList<String>();
        for (int i = 0; i < picurlListDatas.size(); i++) {
            picUrl.add(picurlListDatas.get(i).getBigPic());
        }
        mImgAdapter = new ProductImgAdapter(this, picUrl);
        mVpImg.setAdapter(mImgAdapter);
        mImgAdapter.notifyDataSetChanged();
        mOlEmoji.setOvalLayout(mImgAdapter.getCount());
    }
    /**
     * Only a success code with non-null data stores infoData and fills the screen; any other
     * result leaves the screen as laid out.
     */
    private void getBaseInfoRequest() {
        PsAuthenServiceL.GetPsOrderInfoRequest(Integer.parseInt(mProductId), new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS && data != null) {
                    infoData = (BaseInfoData) data;
                    setData(infoData);
                }

            }
        });
    }

    private void initView() {

        mAppreciationProduct = (LinearLayout) findViewById(R.id.ll_appreciation);
        mScrollView = (ObservableScrollView) findViewById(R.id.sl_layout);
        mTvTopProduct = (TextView) findViewById(R.id.tv_top_product);
        mTvTopImgDetail = (TextView) findViewById(R.id.tv_top_imgDetail);

        mRlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        mRlDark = (RelativeLayout) findViewById(R.id.rl_dark_bg);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnShare = (Button) findViewById(R.id.btn_share);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPriceOther = (TextView) findViewById(R.id.tv_price_other);
        mTvSales = (TextView) findViewById(R.id.tv_sales);
        mTvPostageTip = (TextView) findViewById(R.id.tv_postage_tip);
        mTvStandard = (TextView) findViewById(R.id.tv_standard);
        mRlStandard = (RelativeLayout) findViewById(R.id.rl_standard);

        mRlParameter = (RelativeLayout) findViewById(R.id.rl_parameter);
        mTvParameter = (TextView) findViewById(R.id.tv_parameter);

        mWvDetail = (AdvancedWebView) findViewById(R.id.wv_detail);

        mVpImg = (ViewPager) findViewById(R.id.vp_img);

        mIvTest = (ImageView) findViewById(R.id.iv_test);

        mBtnCartIcon = (Button) findViewById(R.id.btn_cart_icon);
        mTvRed = (TextView) findViewById(R.id.tv_red_point);
        mBtnCartAgain = (Button) findViewById(R.id.btn_cart_again);
        mRlParameterDown = (RelativeLayout) findViewById(R.id.rl_parameter_down);
        mBtnPtArrow = (Button) findViewById(R.id.btn_pt_arrow);

        mOlEmoji = (OvalLayout) findViewById(R.id.ol_emoji);

        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mIvTopLine = (ImageView) findViewById(R.id.iv_top_line);

        // Remember the cart icon's position as the target of the jump animation
        mBtnCartIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCartWidth = mBtnCartIcon.getWidth();
                        mCartLeft = mBtnCartIcon.getLeft();
                    }
                });
            }
        });

        // The web view is configured before setData can call loadUrl on it.
        initWebView();
        mTvTopImgDetail.setOnClickListener(this);
        mTvTopProduct.setOnClickListener(this);
        mScrollView.setScrollViewListener(this);
        mVpImg.setOnPageChangeListener(this);
        mRlParameter.setOnClickListener(this);
        mBtnCartAgain.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mRlStandard.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnCartIcon.setOnClickListener(this);
    }

    /**
     * Inflates the attribute popup, binds its views and builds one radio per attribute value; the
     * price and picture shown here are the product-level ones until refreshPopData replaces them.
     */
    private void initPopup(final BaseInfoData data) {
        View view = (LayoutInflater.from(this)).inflate(R.layout.pop_detail, null);
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSdvProductImg = (SimpleDraweeView) view.findViewById(R.id.sdv_product_img);
        mTvProductName = (TextView) view.findViewById(R.id.tv_product_name);
        mTvProductPrice = (TextView) view.findViewById(R.id.tv_price);
        mLlParameterFirst = (LinearLayout) view.findViewById(R.id.ll_parameter1);
        mLlParameterSecond = (LinearLayout) view.findViewById(R.id.ll_parameter2);

        mTvFirstName = (TextView) view.findViewById(R.id.tv_parameter1_text);
        mTvSecondName = (TextView) view.findViewById(R.id.tv_parameter2_text);

        mRgGroupFirst = (FlowLayout) view.findViewById(R.id.rg_group1);
        mRgGroupSecond = (FlowLayout) view.findViewById(R.id.rg_group2);
        mRlMin = (RelativeLayout) view.findViewById(R.id.rl_minus);
        mEtNum = (EditText) view.findViewById(R.id.et_num);
        mRLPlus = (RelativeLayout) view.findViewById(R.id.rl_plus);
        mBtnMin = (ImageView) view.findViewById(R.id.btn_minus);
        mBtnPlus = (ImageView) view.findViewById(R.id.btn_plus);
        mBtnCart = (Button) view.findViewById(R.id.btn_cart);

        mBtnCart.setOnClickListener(this);
        mRlMin.setOnClickListener(this);
        mRLPlus.setOnClickListener(this);

        // Keeps the caret after the last digit so typing appends.
        mEtNum.setSelection(mEtNum.getText().toString().length());
        mEtNum.clearFocus();
        // Each text edit moves the caret to the end, and afterTextChanged copies the number into
        // mProductNum and restyles the stepper buttons.
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEtNum.setSelection(mEtNum.getText().toString().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                mEtNum.setSelection(mEtNum.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets the quantity to 1 while the field itself stays empty.
                if (TextUtils.isEmpty(s.toString())) {
                    mProductNum = 1;
                    mBtnPlus.setBackgroundResource(R.drawable.btn_num_plus_shoppingcart);
                    mBtnMin.setBackgroundResource(R.drawable.btn_num_minus_shoppingcart);
                } else {
                    mProductNum = Integer.parseInt(mEtNum.getText().toString());
                    // For text "5" both buttons get the active style; at "1" minus switches to its
                    // second drawable and at "999" plus switches to btn_num_plus.
                    mBtnPlus.setBackgroundResource(Double.valueOf(mEtNum.getText().toString()) < MAX_NUM ? R.drawable.btn_num_plus_shoppingcart
                            : R.drawable.btn_num_plus);
                    mBtnMin.setBackgroundResource(Double.valueOf(mEtNum.getText().toString()) > MIN_NUM ? R.drawable.btn_num_minus_shoppingcart
                            : R.drawable.btn_num_minus_shoppingcart2);
                }
                mEtNum.setSelection(mEtNum.getText().toString().length());

            }
        });
        // The popup header starts with a fixed prefix followed by each attribute name that has
        // values.
        StringBuffer selectedAttr = new StringBuffer();
        selectedAttr.append("选择 ");
        if (data.getFristData() == null || data.getFristData().getAttrVals() == null
                || data.getFristData().getAttrVals().getEntries().size() == 0) {

        } else {
            mLlParameterFirst.setVisibility(View.VISIBLE);
            mTvFirstName.setText(data.getFristData().getmName());
            selectedAttr.append(data.getFristData().getmName() + " ");
            // Each value becomes a radio with no check mark, styled by its background selector and
            // tagged with its value id as an Integer, which mCheckedFirstListener casts back.
            for (int i = 0; i < data.getFristData().getAttrVals().getEntries().size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setBackgroundResource(R.drawable.detail_selector);
                radioButton.setText(((OrderValueData) data.getFristData().getAttrVals().getEntries().get(i)).getName());
                radioButton.setTextColor(Color.BLACK);
                radioButton.setTextSize(15);
                radioButton.setTag(((OrderValueData) data.getFristData().getAttrVals().getEntries().get(i)).getmId());
                radioButton.setPadding(ScreenUtils.dip2px(5), ScreenUtils.dip2px(2), ScreenUtils.dip2px(5),
                        ScreenUtils.dip2px(2));
                mRgGroupFirst.addView(radioButton);

                radioButton.setOnCheckedChangeListener(mCheckedFirstListener);
            }

        }
        if (data.getSecondData() == null || data.getSecondData().getAttrVals() == null
                || data.getSecondData().getAttrVals().getEntries().size() == 0) {

        } else {
            mLlParameterSecond.setVisibility(View.VISIBLE);
            mTvSecondName.setText(data.getSecondData().getmName());
            selectedAttr.append(data.getSecondData().getmName() + " ");
            for (int i = 0; i < data.getSecondData().getAttrVals().getEntries().size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setBackgroundResource(R.drawable.detail_selector);
                radioButton.setText(((OrderValueData) data.getSecondData().getAttrVals().getEntries().get(i)).getName());
                radioButton.setTextColor(Color.BLACK);
                radioButton.setTextSize(15);
                radioButton.setTag(((OrderValueData) data.getSecondData().getAttrVals().getEntries().get(i)).getmId());
                radioButton.setPadding(ScreenUtils.dip2px(5), ScreenUtils.dip2px(2), ScreenUtils.dip2px(5),
                        ScreenUtils.dip2px(2));
                mRgGroupSecond.addView(radioButton);

                radioButton.setOnCheckedChangeListener(mCheckedSecondListener);
            }
        }

        mTvProductName.setText(selectedAttr.toString());
        setPopImageURL(data.getPicurl());
        // Same price logic as setData, applied to the popup's price label.
        String productPrice = formatFloat(infoData.getPriceAgent());
        if (infoData.getPriceAgentRange() != null) {
            productPrice = formatFloat(Double.valueOf(infoData.getPriceAgentRange().getMinPrice()))
                    + "-"
                    + formatFloat(Double.valueOf(infoData.getPriceAgentRange().getMaxPrice()));
        } else {
            mProductPrice = infoData.getPriceAgent();
        }
        mTvProductPrice.setText(
                String.format(getResources().getString(R.string.brand_filter_radio_the_price), productPrice));

        // The popup takes focus so the quantity field can raise the keyboard; touching outside
        // dismisses it, which runs onDismiss.
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopup.setAnimationStyle(R.style.popup_window_from_right);
        mPopup.setOnDismissListener(this);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

    }

    private void initWebView() {
        WebSettings webSettings = mWvDetail.getSettings();
        // Script, popups, geolocation, app cache and database storage are enabled for the detail
        // page, and zoom is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        mWvDetail.setWebViewClient(new mWebViewClient());

    }

    /**
     * Runs whenever a value radio is checked: rebuilds the header with the chosen values in
     * quotes, then picks the matching attribute picture and SKU price.
     */
    private void refreshPopData() {
        StringBuffer selectedAttar = new StringBuffer();
        selectedAttar.append("选择 ");
        if (!TextUtils.isEmpty(mAttrValFrist))
            selectedAttar.append("\"" + mAttrValFrist + "\"  ");
        if (!TextUtils.isEmpty(mAttrValSecond))
            selectedAttar.append("\"" + mAttrValSecond + "\"");

        mTvProductName.setText(selectedAttar.toString());

        // The main picture is the default; a matching attribute picture below replaces both the
        // popup image and the picture saved with the cart row.
        String imagePicUrl = infoData.getPicurl();
        mProcductPicUrl = imagePicUrl;
        if (infoData != null) {
            // isEnableAttrPic 1 keys the picture on the first attribute and 2 on the second; the
            // entry must match the attribute id and the chosen value id.
            switch (infoData.getIsEnableAttrPic()) {
                case 1:
                    if (mFirstId != 0 && infoData.getFristData() != null && infoData.getAttrPicList() != null) {
                        int fristAttrId = infoData.getFristData().getmId();

                        for (OrderValueData valueData : infoData.getAttrPicList()) {
                            if (valueData.getAttrId() == fristAttrId && valueData.getmId() == mFirstId) {
                                imagePicUrl = valueData.getBigPic();
                                mProcductPicUrl = imagePicUrl;
                                break;
                            }
                        }

                    }
                    break;
                case 2:
                    if (mSecondId != 0 && infoData.getSecondData() != null && infoData.getAttrPicList() != null) {
                        int fristAttrId = infoData.getSecondData().getmId();

                        for (OrderValueData valueData : infoData.getAttrPicList()) {
                            if (valueData.getAttrId() == fristAttrId && valueData.getmId() == mSecondId) {
                                imagePicUrl = valueData.getBigPic();
                                mProcductPicUrl = imagePicUrl;
                                break;
                            }
                        }
                    }
                default:
                    break;
            }

            setPopImageURL(imagePicUrl);

            // With SKU pricing enabled, attrSize counts the attributes the product has (0, 1 or 2)
            // and selects how many chosen values must match.
            switch (infoData.getIsEnableSkuPrice()) {
                case 1:
                    int attrSize = 0;
                    int fristAttrId = -1;
                    if (infoData.getFristData() != null) {
                        attrSize++;
                        fristAttrId = infoData.getFristData().getmId();
                    }
                    int secondAttrId = -1;
                    if (infoData.getSecondData() != null) {
                        attrSize++;
                        secondAttrId = infoData.getSecondData().getmId();
                    }

                    switch (attrSize) {
                        case 1:
                            // Example: first attribute id 3 with chosen value 17 matches the SKU
                            // row whose firstAttrId is 3 and firstValId is 17, so its price "59.9"
                            // becomes mProductPrice 59.9; without a match the base agent price is
                            // used.
                            if (mFirstId != 0) {
                                String productPrice = String.valueOf(infoData.getPriceAgent());

                                for (SkuPriceData priceData : infoData.getSkuPriceList()) {
                                    if (priceData.getFirstAttrId() == fristAttrId
                                            && priceData.getFirstValId() == mFirstId) {
                                        productPrice = priceData.getPriceAgent();
                                        break;
                                    }
                                }
                                // The SKU price is a string and Double.valueOf throws on text that
                                // is not a number.
                                mProductPrice = Double.valueOf(productPrice);
                                mTvProductPrice
                                        .setText(String.format(
                                                getResources().getString(R.string.brand_filter_radio_the_price),
                                                formatFloat(Double.valueOf(productPrice))));
                            }
                            break;
                        case 2:
                            // With two attributes the price changes only after both values are
                            // chosen; until then the popup keeps the previous price.
                            if (mFirstId != 0 && mSecondId != 0) {
                                String productPrice = String.valueOf(infoData.getPriceAgent());

                                for (SkuPriceData priceData : infoData.getSkuPriceList()) {
                                    if (priceData.getFirstAttrId() == fristAttrId
                                            && priceData.getSecondAttrId() == secondAttrId
                                            && priceData.getFirstValId() == mFirstId
                                            && priceData.getSecondValId() == mSecondId) {
                                        productPrice = priceData.getPriceAgent();
                                        break;
                                    }
                                }
                                mProductPrice = Double.valueOf(productPrice);
                                mTvProductPrice
                                        .setText(String.format(
                                                getResources().getString(R.string.brand_filter_radio_the_price),
                                                formatFloat(Double.valueOf(productPrice))));
                            }
                        default:
                            break;

                    }
                default:
                    break;
            }
        }

    }

    /**
     * Shows the given picture and makes a tap open a photo viewer over the main picture followed
     * by every named attribute picture.
     */
    private void setPopImageURL(String imagePicUrl) {
        mSdvProductImg.setImageURI(Uri.parse(imagePicUrl));
        mSdvProductImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListEntry imageList = new ListEntry();
                int position = 0;
                ImageData imageData = new ImageData();
                imageData.setImagePath(infoData.getPicurl());
                imageList.add(imageData);

                if (infoData.getAttrPicList() != null) {
                    for (int i = 0; i < infoData.getAttrPicList().size(); i++) {
                        OrderValueData valueData = infoData.getAttrPicList().get(i);
                        if (!TextUtils.isEmpty(valueData.getmName())) {
                            ImageData imageData1 = new ImageData();
                            imageData1.setImagePath(valueData.getBigPic());
                            // The start index is shifted by one because the main picture sits at
                            // index 0, e.g. a match at i = 2 opens at position 3.
                            if (valueData.getBigPic().equals(imagePicUrl)) {
                                position = i + 1;
                            }
                            imageData1.setName(valueData.getmName());
                            imageList.add(imageData1);

                        }
                    }
                }

                // The viewer is started from the application's current activity rather than from
                // this one.
                Intent detailPhotoIntent = new Intent(SylalinApplication.getInstance().getActivity(), CirclePhotoViewActvitiy.class);
                detailPhotoIntent.putExtra("position", position);
                detailPhotoIntent.putExtra("renyuxian.intent.extra.detail.pics",
                        imageList);
                detailPhotoIntent.putExtra("renyuxian.intent.extra.photos.rect", "");
                SylalinApplication.getInstance().getActivity().startActivity(detailPhotoIntent);

            }
        });

    }

    /**
     * Prints whole values without decimals and others with up to two, e.g. 12.0 gives "12" and
     * 3.14159 gives "3.14"; the int cast truncates, so equality holds only for whole numbers.
     */
    private String formatFloat(double num) {
        DecimalFormat df = new DecimalFormat("#.##");
        int formatNum = (int) num;
        return formatNum == num ? String.valueOf(formatNum) : df.format(num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
            }
                break;
            case R.id.btn_share: {
                showShareDialog();
            }
                break;
            case R.id.rl_standard: {
                if (mPopup != null) {

                    // The popup opens under the top bar, and the dark overlay stays visible until
                    // onDismiss hides it.
                    mPopup.showAsDropDown(findViewById(R.id.rl_top_bar));
                    mRlDark.setVisibility(View.VISIBLE);
                }
            }
                break;
            case R.id.rl_parameter: {
                // Toggles the rules panel, filling its text from mRule each time it opens.
                if (mRlParameterDown.getVisibility() == View.GONE) {
                    mRlParameterDown.setVisibility(View.VISIBLE);
                    mTvParameter.setText(mRule);
                    mBtnPtArrow.setBackgroundResource(R.drawable.arrow_down_product);
                } else {
                    mRlParameterDown.setVisibility(View.GONE);
                    mBtnPtArrow.setBackgroundResource(R.drawable.arrow_right_product);
                }
            }
                break;
            case R.id.btn_cart_icon: {
                // Ignored while the add-to-cart animation runs, so the cart screen cannot open
                // before the row is saved.
                if (isJumping) return;
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                intent.putExtra("com.sylalin.app.ui.is.from.user.detail", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
                break;
            case R.id.btn_cart_again: {
                // Each break inside these checks leaves the whole switch, so the toast replaces
                // the add; mFirstName stays non-empty after onDismiss, so the check keeps
                // applying.
                if (!TextUtils.isEmpty(mFirstName)) {
                    if (!mFirstCheck) {
                        SylalinToast.toastShow(getResources().getString(R.string.detail_tip_msg));
                        break;
                    }

                }
                if (!TextUtils.isEmpty(mSecondName)) {
                    if (!mSecondCheck) {
                        SylalinToast.toastShow(getResources().getString(R.string.detail_tip_msg));
                        break;
                    }
                }
                getCreateRequest();

            }
                break;
            case R.id.tv_top_product: {
                mScrollView.smoothScrollTo(0, 0);

            }
                break;
            case R.id.tv_top_imgDetail: {
                mScrollView.smoothScrollTo(0, mLlContent.getHeight() - mRlTopBar.getHeight());
            }
                break;
            case R.id.rl_minus: {
                // An empty field is treated as 1; otherwise mProductNum is decremented only while
                // the field's value exceeds 1, and the setText fires the watcher, which re-reads
                // the field into mProductNum.
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    mProductNum = 1;
                    mEtNum.setText(String.valueOf(mProductNum));
                } else {
                    if (Integer.parseInt(mEtNum.getText().toString()) > MIN_NUM) {
                        mProductNum--;
                        mEtNum.setText(String.valueOf(mProductNum));
                    }
                }
            }
                break;
            case R.id.rl_plus: {
                // Same as minus, but increments until the field reaches 999, so at 999 a click
                // does nothing.
                if (TextUtils.isEmpty(mEtNum.getText().toString())) {
                    mProductNum = 1;
                    mEtNum.setText(String.valueOf(mProductNum));

                } else {
                    if (Integer.parseInt(mEtNum.getText().toString()) < MAX_NUM) {
                        mProductNum++;
                        mEtNum.setText(String.valueOf(mProductNum));
                    }
                }
            }
                break;
            case R.id.btn_cart: {
                // The popup checks the sections it made visible rather than the names, then closes
                // itself before the animation starts.
                if (mLlParameterFirst.getVisibility() == View.VISIBLE) {
                    if (!mFirstCheck) {
                        SylalinToast.toastShow(getResources().getString(R.string.detail_tip_msg));
                        break;
                    }
                }
                if (mLlParameterSecond.getVisibility() == View.VISIBLE) {
                    if (!mSecondCheck) {
                        SylalinToast.toastShow(getResources().getString(R.string.detail_tip_msg));
                        break;
                    }
                }
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                }

                getCreateRequest();
            }
                break;
            default:
                break;
        }

    }

    /**
     * Sum of the chosen add-on prices, recomputed on each getProductOrderData call.
     */
    private double totalPrice = 0;
    /**
     * Builds the cart row for the current choices: the unit price is mProductPrice plus the chosen
     * add-ons, e.g. 50 plus add-ons "5" and "2.5" gives 57.5; a price that fails to parse is
     * skipped.
     */
    private ProductOrder getProductOrderData(BaseInfoData data) {
        String appreciatoinJson = parseJson();
        // The add-on list is round-tripped through parseJson and JsonUtil, so only the serialized
        // chooseStatus and price decide the sum.
        ArrayList<Appreciation> list = JsonUtil.parseJsonString(appreciatoinJson);
        totalPrice = 0;
        if (list != null && list.size() > 0) {

            for (Appreciation app : list) {
                if (app.getChooseStatus() == 1){
                    try {
                        totalPrice = totalPrice  + Double.parseDouble(app.getPrice());
                    }catch (Exception e){

                    }
                }
            }
        }

        ProductOrder mProductOrderData = new ProductOrder();
        mProductOrderData.setProductName(data.getName());
        mProductOrderData.setFirstAttrId(mFirstId);
        mProductOrderData.setSecondAttrId(mSecondId);
        mProductOrderData.setProductFirstAttr(mAttrValFrist);
        mProductOrderData.setProductSecondAttr(mAttrValSecond);
        mProductOrderData.setProductAgentPrice(mProductPrice + totalPrice);
        mProductOrderData.setProductPicUrl(data.getPicurl());
        mProductOrderData.setProductPriceTable(data.getPriceTableJson());
        mProductOrderData.setProductId(Integer.parseInt(mProductId));
        mProductOrderData.setProductState(0);
        // The caller adds unit price times quantity to this, so a new row starts from nothing.
        mProductOrderData.setProductTotlePrice(0d);
        mProductOrderData.setProductNum(mProductNum);
        // The add-on JSON also keys the stored-row lookup in jumpDone, so the same product with a
        // different add-on choice becomes a separate row.
        mProductOrderData.setAppreciationJson(parseJson());
        mProductOrderData.setAppreciationTotlePrice(totalPrice);


        OrderAttrsData firstAttr = data.getFristData();
        if (firstAttr != null) {
            mProductOrderData.setProductFirstAttrName(firstAttr.getmName());
        }

        OrderAttrsData secondAttr = data.getSecondData();
        if (secondAttr != null) {
            mProductOrderData.setProductSecondAttrName(secondAttr.getmName());
        }
        return mProductOrderData;
    }

    /**
     * Sends no network request: it aims the jump animation at getJumpWidth and a height of 120 and
     * registers the callbacks, and saving happens in jumpDone.
     */
    private void getCreateRequest() {

        JumpToast.setTargetPosition(getJumpWidth(), 120);
        JumpToast.setJumpToastInter(jumpToastInter);
       JumpToast.showMessage("");
    }

     /**
      * jumpStart blocks the cart icon, and jumpDone builds the order, merges it with a stored row
      * having the same product id, value ids and add-on JSON, saves it and clears the block.
      */
     JumpToastInter jumpToastInter = new JumpToastInter() {

         @Override
         public void jumpDone() {
             ProductOrder productOrder = getProductOrderData(infoData);
             ProductOrder po = ProductOrderFunctionRepository.getProductByIdAndAttrId(productOrder.getProductId(),
                     productOrder.getFirstAttrId(), productOrder.getSecondAttrId(), productOrder.getAppreciationJson());
             if (po == null) {
                 po = productOrder;
             } else {
                 // A matching row keeps its own data and only gains quantity; with no match, the
                 // new order becomes the row.
                 po.setProductNum(po.getProductNum() + productOrder.getProductNum());
             }

             // The total accumulates unit price times added quantity, e.g. a stored total of 100
             // plus 2 at 57.5 gives 215.
             po.setProductTotlePrice(po.getProductTotlePrice() + productOrder.getProductAgentPrice() * productOrder
                     .getProductNum());
             po.setIsOverseas(infoData.getIsOverseas());
             // The saved picture is overwritten with the attribute picture chosen in
             // refreshPopData, even for an existing row.
             po.setProductPicUrl(mProcductPicUrl);
             ProductOrderRepository.insertOrUpdate(po);
             updateCartState();
             isJumping = false;
             // Posted after the save, so subscribers reading the database see the new row.
             sendEventBus();
         }

         @Override
         public void jumpStart() {
             isJumping = true;
         }

     };

    private void sendEventBus() {
       EventBus.getDefault().post(new QuerryDbEvent());
    }


    /**
     * True between jumpStart and jumpDone.
     */
    private boolean isJumping = false;

    /**
     * Horizontal jump target measured from the cart icon to the right edge: screen 1080 px, icon
     * left 60, width 120 and 45 dp (135 px at density 3) give 765.
     */
    private int getJumpWidth() {
        int width = ScreenUtils.getScreenWidth() - mCartLeft - mCartWidth
                    - ScreenUtils.dip2px(45);
        return width;
    }

    /**
     * Writes the chosen values over the attribute names in the standard row and uses the quantity
     * field's raw text, which can be empty, in R.string.product_a.
     */
    @Override
    public void onDismiss() {

        if (!TextUtils.isEmpty(mAttrValFrist)) {
            mFirstName = mAttrValFrist;
        }
        if (!TextUtils.isEmpty(mAttrValSecond)) {
            mSecondName = mAttrValSecond;
        }

        mTvStandard.setText(mFirstName + " " + mSecondName + " "
                + String.format(getResources().getString(R.string.product_a), mEtNum.getText().toString()));

        mRlDark.setVisibility(View.GONE);
    }

    /**
     * Builds the share dialog once with the product-share entries and a flag marking a web-view
     * source, then reuses it.
     */
    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(mContext, new DialogShare(mContext));
            mShareDialog.setSelectionListener(mShareListener);
            ListEntry mListEntry = ShareManager.getShareList("PRODUCT_BROSWER_SHARE");
            com.sylalin.app.model.Intent intent = new com.sylalin.app.model.Intent();
            intent.putExtra("renyuxian.extra.share.is.from.webview", true);
            mListEntry.setIntent(intent);
            mShareDialog.populate(mListEntry);

        }
        mShareDialog.show();
    }

    /**
     * Handles a tapped share entry: entries without an action are ignored, open dialogs are
     * closed, and the action selects the browser, a social share or sharing into a chat group.
     */
    public SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {

        @Override
        public void onSelectionChanged(final Entry item, boolean selected) {
            if (item == null || item.getIntent() == null
                    || TextUtils.isEmpty(item.getIntent().getAction())) {
                return;
            }

            final String action = item.getIntent().getAction();

            if (mShareDialog != null && mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }

            if (mGraphicShareDialog != null && mGraphicShareDialog.isShowing()) {
                mGraphicShareDialog.dismiss();

                mGraphicShareDialog = null;
            }
            switch (action) {
                case "renyuxian.intent.action.renyuxian.url":
                    SylalinApplication.getInstance().gotoBroswer("http://shop.example");
                    break;

                case "com.sylalin.app.intent.action.share.weibo":
                case "com.sylalin.app.intent.action.share.weixin":
                case "com.sylalin.app.intent.action.share.weixin_friend":
                    // The social shares first download the main picture and share its local path;
                    // a failed download, or no picture, shares nothing.
                    if (infoData != null && !TextUtils.isEmpty(infoData.getPicurl())) {
                        FileLoader.downLoadFile(infoData.getPicurl(), new FileLoader.DownLoadFileListener() {

                            @Override
                            public void onDownLoadCompleted(String url, File file) {
                                share(action, file.getAbsolutePath());
                            }

                            @Override
                            public void onDownLoadFailed(String url, File file) {
                            }
                        });
                    }
                    break;

                case "com.sylalin.app.intent.action.share.product":
                    // Picking a group happens in ClassListActvity, and its result is handled under
                    // FROM_CLASS_LIST in onActivityResult.
                    Intent intent = new Intent(ProductDetailActivity.this, ClassListActvity.class);
                    startActivityForResult(intent, FROM_CLASS_LIST);
                    break;
            }
        }
    };

    /**
     * Fills the share content from the product name, picture path and jump URL; for Weibo the app
     * download prefix and URL are appended to the text.
     */
    private void share(String shareType, String path) {
        ShareParams shareContent = new ShareParams();
        shareContent.setTitle(getResources().getString(R.string.app_name));
        shareContent.setContent(infoData.getName());
        shareContent.setPic(path);
        shareContent.setUrl(infoData.getJumpurl());
        if (shareType.equals("com.sylalin.app.intent.action.share.weibo")) {
            String weiboShareContent = shareContent.getContent();
            weiboShareContent = weiboShareContent + " " + getResources().getString(R.string.app_download_prefix)
                    + getResources().getString(R.string.app_download_url);
            shareContent.setContent(weiboShareContent);
        }
        shareContent.setWhichShare(shareType);
        shareContent.setMode(5);

        ShareHelper.share(this, shareContent, mSsoHandler);
    }

    /**
     * Builds the product summary sent to a chat: the price is the range minimum, else the first
     * SKU price, else the single agent price.
     */
    private ProductData getProductData() {
        ProductData data = new ProductData();
        data.setProductId(Integer.parseInt(mProductId));
        data.setProductName(infoData.getName());
        data.setPicurl(infoData.getPicurl());
        data.setSharepic(infoData.getShareurl());
        data.setJumpurl(infoData.getJumpurl());
        if (infoData.getPriceAgentRange() != null) {
            PriceRange priceRange = infoData.getPriceAgentRange();
            data.setPriceAgent(priceRange.getMinPrice());
        } else if (infoData.getSkuPriceList() != null && infoData.getSkuPriceList().size() > 0) {
            data.setPriceAgent(infoData.getSkuPriceList().get(0).getPriceAgent());
        } else {
            data.setPriceAgent(String.valueOf(infoData.getPriceAgent()));
        }
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo SSO callback runs only for RESULT_OK results.
        if (mSsoHandler != null
                && resultCode == Activity.RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        switch (resultCode) {
            case FROM_CLASS_LIST:
                // The chosen group arrives as a serializable Groups extra; without infoData the
                // product cannot be described, so a toast is shown instead.
                if (data != null && data.getExtras() != null) {
                    SylalinApplication.getInstance().closeActivityFilterLoft();
                    Groups groupData = (Groups) data.getExtras().getSerializable(
                            "renyuxian.intent.groups");
                    if (infoData == null) {
                        SylalinToast.toastShow("分享商品失败");
                        return;
                    }
                    database.Message message = MessageUtils.getSendMessageForProduct(getProductData());
                    SylalinApplication.getInstance()
                            .gotoChatRoom(groupData, MessageUtils.initMessage(groupData, message));
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Serializes every add-on with its chooseStatus into a JSON array string, used both for the
     * add-on price sum and as part of the stored row's key.
     */
    private String parseJson() {
        JSONArray jsonArray = new JSONArray();

        for (Appreciation data : infoData.getAppreciationDatas()) {
            JSONObject obj = new JSONObject();

            try {
                obj.put("id", data.getId());
                obj.put("name", data.getName());
                obj.put("appreciationId", data.getAttrsId());
                obj.put("imgUrl", data.getImgUrl());
                obj.put("price", data.getPrice());
                obj.put("info", data.getInfo());
                obj.put("type", data.getType());
                obj.put("chooseStatus", data.getChooseStatus());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return TextUtils.isEmpty(jsonArray.toString()) ? "null" : jsonArray.toString();

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the dot index inside the page count, e.g. 5 pictures and position 7
        // give dot 2; the previously highlighted dot is reset first.
        curIndex = position % mImgAdapter.getCount();
        mOlEmoji.setDotNormalAd(oldIndex, R.drawable.dot_normal_weight);
        mOlEmoji.setDotFocusedAd(curIndex, R.drawable.dot_focused_weight);
        oldIndex = curIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScrollChanged(final ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // The top bar fades in by scroll tiers at 100, 200 and 320 pixels; between 1 and 99 the
        // bar keeps whatever state it last had.
        if (y >= 320) {
            mRlTopBar.setBackgroundResource(R.color.white);
            mTvTopProduct.setVisibility(View.VISIBLE);
            mTvTopImgDetail.setVisibility(View.VISIBLE);
            mIvTopLine.setVisibility(View.VISIBLE);
        } else if (y >= 200) {
            mRlTopBar.setBackgroundResource(R.color.white_trans);
            mTvTopProduct.setVisibility(View.VISIBLE);
            mTvTopImgDetail.setVisibility(View.VISIBLE);
            mIvTopLine.setVisibility(View.VISIBLE);
        } else if (y >= 100) {
            mRlTopBar.setBackgroundResource(R.color.white_trans2);
            mTvTopProduct.setVisibility(View.VISIBLE);
            mTvTopImgDetail.setVisibility(View.VISIBLE);
            mIvTopLine.setVisibility(View.GONE);
        } else if (y == 0) {
            mRlTopBar.setBackgroundResource(0);
            mTvTopProduct.setVisibility(View.GONE);
            mTvTopImgDetail.setVisibility(View.GONE);
            mIvTopLine.setVisibility(View.GONE);
        }

        // The tab label whose section is on screen is highlighted, using the same offset that
        // tv_top_imgDetail scrolls to.
        if (y >= mLlContent.getHeight() - mRlTopBar.getHeight()) {
            mTvTopProduct.setTextColor(getResources().getColor(R.color.product_name));
            mTvTopImgDetail.setTextColor(getResources().getColor(R.color.title_bar_title));

        } else {
            mTvTopProduct.setTextColor(getResources().getColor(R.color.title_bar_title));
            mTvTopImgDetail.setTextColor(getResources().getColor(R.color.product_name));

        }
    }

    /**
     * On check it records the radio's tag id and text, marks the first attribute as chosen, colors
     * the radio and refreshes the popup; on uncheck it only restores black text, so the stored id
     * remains.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedFirstListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {

                mFirstId = (Integer) buttonView.getTag();
                mAttrValFrist = buttonView.getText().toString();
                mFirstCheck = true;
                buttonView.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
                refreshPopData();
            } else {
                buttonView.setTextColor(Color.BLACK);
            }
        }
    };
    /**
     * Same handling as the first listener, for the second attribute's radios.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedSecondListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {

                mSecondId = (Integer) buttonView.getTag();
                mAttrValSecond = buttonView.getText().toString();
                mSecondCheck = true;
                buttonView.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
                refreshPopData();
            } else {
                buttonView.setTextColor(Color.BLACK);
            }
        }
    };

    private CustomDialog mGraphicShareDialog;

    /**
     * Sums quantities across all stored rows rather than counting rows, e.g. rows of 2 and 3 give
     * 5.
     */
    private int getProductNum() {
        int res = 0;
        List<ProductOrder> productList = ProductOrderRepository.getAllProductOrders();
        for (ProductOrder orderData : productList) {
            res = res + orderData.getProductNum();
        }
        return res;
    }

    @Override
    public void onResume() {
        // The web view's lifecycle follows the activity's through these overrides.
        mWvDetail.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mWvDetail.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWvDetail.onDestroy();
        super.onDestroy();
    }

    /**
     * Cancels every SSL error, so a page with a certificate error does not load, and injects a
     * script two seconds after each page finishes.
     */
    class mWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.d("url:" + url);
            System.out.println("======> onPageFinished 加载完成");
            // The script is built from three string resources and loaded into the detail view;
            // each page finish schedules another injection, and exceptions are only printed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String shareJs_Parser = getResources().getString(R.string.share_js_parser_prefix)
                            + getResources().getString(R.string.share_js_parser_content)
                            + getResources().getString(R.string.share_js_parser_suffix);
                    try {
                        mWvDetail.loadUrl(shareJs_Parser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);

        }
    }

}
