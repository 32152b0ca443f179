/*
 * Shows a special mall page for the productId passed in the launching Intent. The page requests
 * its data through ProductManager and fills in a title, an optional banner, a horizontal category
 * strip, a grid listing all categories, and one content section per category inside a scroll view.
 * A category can be picked in the strip, through selectionListener, or in the grid, and both paths
 * call changeCategorys, which records currentCategorys, underlines the matching strip item and
 * scrolls both the content and the strip to it. setMallData computes the shared fields top and
 * height, and the scroll listener uses top to slide layoutMall upward as the content scrolls.
 * onCreate must bind views, then run initView, which creates the grid adapter, and only then start
 * the request whose result is added to that adapter.
 */
package com.sylalin.app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.controller.ProductManager;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.ProductSpecialMallData;
import com.sylalin.app.data.product.ProductSpecialMallData.CategorysData;
import com.sylalin.app.data.product.ScrollViewListener;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.model.Logger;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.product.ShoppingCartActivity;
import com.sylalin.app.widget.ObservableScrollView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.product.ItemMallCategorys;
import com.sylalin.app.widget.product.ItemMallMainPart;
import com.sylalin.db.repository.base.ProductOrderRepository;

import database.ProductOrder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import utan.renyuxian.R;

public class SpecailDetailActivity extends BaseFragmentActivity {

    private static final String TAG = SpecailDetailActivity.class.getName();

    @Bind(R.id.pbAnima)
    SmoothProgressBar pbAnima;
    @Bind(R.id.imgRedPoint)
    ImageView imgRedPoint;
    @Bind(R.id.textTitle)
    TextView textTitle;
    @Bind(R.id.svMallContent)
    ObservableScrollView svMallContent;
    @Bind(R.id.layoutMallContent)
    LinearLayout layoutMallContent;
    @Bind(R.id.layoutSearchPrompt)
    RelativeLayout layoutSearchPrompt;
    @Bind(R.id.imgBanner)
    SimpleDraweeView imgBanner;
    @Bind(R.id.svCategorys)
    HorizontalScrollView svCategorys;
    @Bind(R.id.layoutCateGorysContent)
    LinearLayout layoutCateGorysContent;
    @Bind(R.id.imgRow)
    ImageView imgRow;
    @Bind(R.id.layoutShowCategorys)
    RelativeLayout layoutShowCategorys;
    @Bind(R.id.layoutMall)
    LinearLayout layoutMall;
    @Bind(R.id.layoutCategorys)
    RelativeLayout layoutCategorys;
    @Bind(R.id.textAllCategorys)
    TextView textAllCategorys;
    @Bind(R.id.layoutAllCategorys)
    LinearLayout layoutAllCategorys;
    @Bind(R.id.gvAllCategorys)
    GridView gvAllCategorys;
    @Bind(R.id.ivZhiding)
    ImageView ivZhiding;

    private ProductCategorysAdapter productCategorysAdapter;
    /**
     * Receives events from the strip items created in setCategorysData. Only items whose intent
     * action is "action.mall.categorys" are handled, and those are cast to CategorysData. The
     * selected flag is not read, so every such event selects that item's category.
     */
    private SelectionListener<Entry> selectionListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item != null) {
                String action = item.getIntent().getAction();
                switch (action) {
                    case "action.mall.categorys":
                        ProductSpecialMallData.CategorysData categorysData = (CategorysData) item;
                        changeCategorys(categorysData.getCategoryId());
                        break;
                }
            }
        }
    };

    /**
     * Both values are pixels taken from layout params in setMallData. top is the banner height, or
     * 0 when there is no banner, and it is how far layoutMall may slide up. height is the top
     * padding of the content: the banner height plus the strip height when the strip is shown.
     * Example: a 300 banner and an 80 strip with two or more categories give top 300 and height
     * 380.
     */
    private int top = 0, height = 0; // 滚动条距顶部distance
    /**
     * Id of the selected category, -1 until setCategorysData picks the first one; it is handed to
     * the grid adapter each time the grid is opened.
     */
    private int currentCategorys = -1;

    @OnClick({R.id.imgLeftBack, R.id.ivZhiding, R.id.textAllCategorys,
            R.id.layoutShowCategorys, R.id.imgShoppingCar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLeftBack:
                finish();
                break;
            case R.id.imgShoppingCar: {
                Intent intent = new Intent(SpecailDetailActivity.this,
                        ShoppingCartActivity.class);
                intent.putExtra("com.sylalin.app.ui.is.from.user.detail", true);
                startActivity(intent);
                break;
            }
            case R.id.ivZhiding:
                svMallContent.scrollTo(0, 0);
                break;
            // Closes the full category grid and shows the strip again; the same four visibility
            // changes appear in the toggle, the scroll listener and the grid click.
            case R.id.textAllCategorys:
                svCategorys.setVisibility(View.VISIBLE);
                textAllCategorys.setVisibility(View.GONE);
                layoutAllCategorys.setVisibility(View.GONE);
                imgRow.setSelected(false);
                break;
            case R.id.layoutShowCategorys:
                // Whether textAllCategorys is shown is the only record of whether the grid is
                // open, so this branch toggles between the strip and the grid.
                if (textAllCategorys.isShown()) {
                    svCategorys.setVisibility(View.VISIBLE);
                    textAllCategorys.setVisibility(View.GONE);
                    layoutAllCategorys.setVisibility(View.GONE);
                    imgRow.setSelected(false);
                } else {
                    svCategorys.setVisibility(View.GONE);
                    textAllCategorys.setVisibility(View.VISIBLE);
                    layoutAllCategorys.setVisibility(View.VISIBLE);
                    imgRow.setSelected(true);
                    // Passes the current id before the grid is redrawn, so the highlighted grid
                    // cell matches the underlined strip item.
                    productCategorysAdapter.setCategoryId(currentCategorys);
                    productCategorysAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据栏目ID改变 选中状态
     *
     * @param id
     */
    private void changeCategorys(int id) {
        // Records the id even when no strip item matches. Only ItemMallCategorys children are
        // checked; the matching one is underlined and scrolled to, and all others lose their
        // underline. If several items share the id, each match scrolls in turn and the last one
        // wins.
        currentCategorys = id;
        if (layoutCateGorysContent != null) {
            for (int i = 0; i < layoutCateGorysContent.getChildCount(); i++) {
                View v = layoutCateGorysContent.getChildAt(i);
                if (v instanceof ItemMallCategorys) {
                    ItemMallCategorys itemMallCategorys = (ItemMallCategorys) v;
                    if (itemMallCategorys.getCategoryListData().getCategoryId() == id) {
                        itemMallCategorys.setShowLine(true);
                        scrollToPosition(i);
                    } else {
                        itemMallCategorys.setShowLine(false);
                    }
                }
            }
        }
    }

    /**
     * 滚动到指定索引对应的栏目
     *
     * @param i
     */
    private void scrollToPosition(int i) {
        // First collapses layoutMall fully by giving it a top margin of -top. It then adds up the
        // heights of the first i content sections and the widths of the first i strip items. This
        // relies on section j and strip item j coming from the same category list in the same
        // order.
        if (top > 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutMall.getLayoutParams());
            lp.setMargins(0, (-top), 0, 0);
            layoutMall.setLayoutParams(lp);
        }
        int t = 0;
        int l = 0;
        for (int j = 0; j < i; j++) {
            if (layoutMallContent.getChildCount() >= i) {
                t += layoutMallContent.getChildAt(j).getHeight();
            }
            l += layoutCateGorysContent.getChildAt(j).getWidth();
        }
        // Content begins below the padding height, so scrolling to top + t puts section i at
        // height - top below the view's top edge. Example: top 300, height 380, sections 500 and
        // 400 high, i = 2: scrollTo(0, 1200) shows section 2 starting at 1280 - 1200 = 80, which
        // is the strip height.
        if (layoutMallContent.getChildCount() >= i) {
            svMallContent.scrollTo(0, top + t);
        }
        // Scrolls the strip horizontally so that item i starts at its left edge.
        svCategorys.smoothScrollTo(l, (int) svCategorys.getY());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specail_detail);
        // Views must be bound before initView uses them, and initView must create the adapter
        // before getIntentData can lead to setMallData.
        ButterKnife.bind(this);
        initView();
        getIntentData();
    }

    private void initView() {
        // Drawable alpha runs from 0 to 255, so 200 makes the toggle's background partly
        // transparent.
        layoutShowCategorys.getBackground().setAlpha(200);
        // Slides layoutMall up by the scroll offset until the offset reaches top, then holds it at
        // -top. Example with top 300: y 120 gives a margin of -120, and y 450 gives -300. With no
        // banner (top 0) layoutMall never moves. Any scroll also closes the grid, and the
        // back-to-top icon is hidden only when y is exactly 0.
        svMallContent.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                Logger.i("scrollView-->", y + "--" + oldy);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutMall.getLayoutParams());
                if (top > 0) {
                    if (y <= top) {
                        lp.setMargins(0, (-y), 0, 0);
                    } else if ((-lp.topMargin) != top) {
                        lp.setMargins(0, (-top), 0, 0);
                    }
                    layoutMall.setLayoutParams(lp);
                }
                svCategorys.setVisibility(View.VISIBLE);
                textAllCategorys.setVisibility(View.GONE);
                layoutAllCategorys.setVisibility(View.GONE);
                imgRow.setSelected(false);
                if (y == 0) {
                    ivZhiding.setVisibility(View.GONE);
                } else {
                    if (!ivZhiding.isShown()) {
                        ivZhiding.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Created here, before any request starts, because setMallData adds categories to this
        // adapter.
        productCategorysAdapter = new ProductCategorysAdapter(this);
        gvAllCategorys.setAdapter(productCategorysAdapter);
        gvAllCategorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tag is the CategorysData that getView stored on the cell, because getItem
                // returns only the position.
                ProductSpecialMallData.CategorysData data = (CategorysData) view.getTag();
                changeCategorys(data.getCategoryId());
                svCategorys.setVisibility(View.VISIBLE);
                textAllCategorys.setVisibility(View.GONE);
                layoutAllCategorys.setVisibility(View.GONE);
                imgRow.setSelected(false);
            }
        });
    }

    /**
     * 接收上一个页面传递过来的数据
     */
    private void getIntentData() {
        // productId arrives as a string extra. A null or empty value requests nothing, and a value
        // that does not parse as an int only prints the stack trace, leaving the page empty.
        String productId = getIntent().getStringExtra("productId");
        if (!TextUtils.isEmpty(productId)) {
            try {
                requestMallData(Integer.parseInt(productId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取栏目列表
     *
     * @param onsaleId
     */
    private void requestMallData(int onsaleId) {
        // -1 is treated as "no id". The progress bar is shown and the prompt hidden while the
        // request runs.
        if (onsaleId != -1) {
            pbAnima.setVisibility(View.VISIBLE);
            layoutSearchPrompt.setVisibility(View.GONE);
            ProductManager.getSublistOrderSubid(onsaleId, new RequestListener() {
                @Override
                public void onResult(int isSuccess, Object data) {
                    // A success whose data is not ProductSpecialMallData changes nothing but the
                    // progress bar. On failure, data is read as a message string to toast, and the
                    // prompt layout is shown. The progress bar is hidden in every case.
                    if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                        if (data instanceof ProductSpecialMallData) {
                            ProductSpecialMallData productSpecialMallData = (ProductSpecialMallData) data;
                            setMallData(productSpecialMallData);
                        }
                    } else {
                        if (data != null) {
                            if (!TextUtils.isEmpty((String) data)) {
                                SylalinToast.toastShow((String) data);
                            }
                        }
                        layoutSearchPrompt.setVisibility(View.VISIBLE);
                    }
                    pbAnima.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 将数据填充到页面
     *
     * @param data
     */
    private void setMallData(ProductSpecialMallData data) {
        // When onsale is null the title, banner, strip, padding and grid are all skipped, yet the
        // content sections below are still added.
        if (data != null) {
            ProductSpecialMallData.OnsaleData onsaleData = data.getOnsale();
            if (onsaleData != null) {
                textTitle.setText(onsaleData.getName());
                if (!TextUtils.isEmpty(onsaleData.getPicurlDetail())) {
                    imgBanner.setVisibility(View.VISIBLE);
                    imgBanner.setImageURI(Uri.parse(onsaleData.getPicurlDetail()));
                    // The strip is shown only for more than one category. Its height is added to
                    // the content padding only when it is visible. A null category list counts
                    // as no categories.
                    if (data.getCategorys() == null || data.getCategorys().size() <= 1) {
                        layoutCategorys.setVisibility(View.GONE);
                        // Only the banner adds to the padding here, because the strip is hidden.
                        height = imgBanner.getLayoutParams().height;
                    } else {
                        layoutCategorys.setVisibility(View.VISIBLE);
                        height = imgBanner.getLayoutParams().height
                                + layoutCategorys.getLayoutParams().height;
                    }
                    // top uses the banner's layout-param height, not a measured height, so it is
                    // known before layout happens.
                    top = imgBanner.getLayoutParams().height;
                } else {
                    imgBanner.setVisibility(View.GONE);
                    if (data.getCategorys() == null || data.getCategorys().size() <= 1) {
                        layoutCategorys.setVisibility(View.GONE);
                        // With neither banner nor strip the content starts at the very top, and
                        // top is 0, so the scroll listener never moves layoutMall.
                        height = 0;
                    } else {
                        layoutCategorys.setVisibility(View.VISIBLE);
                        height = layoutCategorys.getLayoutParams().height;
                    }
                    top = 0;
                }
                layoutMallContent.setPadding(0, height, 0, 0);
                // The strip and the grid are filled only when there are at least two categories,
                // which matches the visibility chosen above.
                if (data.getCategorys() != null && data.getCategorys().size() > 1) {
                    setCategorysData(data.getCategorys());
                    productCategorysAdapter.add(data.getCategorys());
                }
            }
            // One section is added for every category, including a single one. Sections are
            // appended in list order, which is the order the index sums in scrollToPosition depend
            // on.
            List<CategorysData> categorysList = data.getCategorys();
            if (categorysList != null) {
                for (CategorysData categorysData : categorysList) {
                    ItemMallMainPart item = new ItemMallMainPart(this);
                    item.populate(categorysData);
                    layoutMallContent.addView(item);
                }
            }
        }
    }

    /**
     * 填充栏目
     *
     * @param categoryList
     */
    private void setCategorysData(List<CategorysData> categoryList) {
        if (categoryList != null) {
            // The first category is underlined and becomes currentCategorys, so the grid
            // highlights it the first time it opens.
            boolean isFirst = true;
            for (CategorysData data : categoryList) {
                ItemMallCategorys itemMallCategorys = new ItemMallCategorys(this);
                itemMallCategorys.populate(data);
                itemMallCategorys.setSelectionListener(selectionListener);
                if (isFirst) {
                    itemMallCategorys.setShowLine(true);
                    isFirst = false;
                    currentCategorys = data.getCategoryId();
                }
                layoutCateGorysContent.addView(itemMallCategorys);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the red dot reflects cart changes made in
        // ShoppingCartActivity or elsewhere.
        imgRedPoint.setVisibility(getProductNum() > 0 ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 获取购物车产品总数量
     *
     * @return
     */
    private int getProductNum() {
        // Adds up the product quantities of all stored orders, not the number of orders. An empty
        // list gives 0, which hides the red dot.
        int res = 0;
        List<ProductOrder> productList = ProductOrderRepository.getAllProductOrders();
        for (ProductOrder entry : productList) {
            res += entry.getProductNum();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Backs the all-categories grid, with one single-line TextView per category. categoryId picks
     * the cell drawn in the selected color; the default -1 highlights no cell unless a category's
     * id is -1.
     */
    class ProductCategorysAdapter extends BaseAdapter {

        private Context context;
        private int categoryId = -1;
        private List<CategorysData> datas;

        public ProductCategorysAdapter(Context context) {
            this.context = context;
        }

        public void add(List<CategorysData> datas) {
            // Keeps the caller's list reference; callers must call notifyDataSetChanged for the
            // grid to show the change.
            this.datas = datas;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the category; callers read the category from the
            // cell's tag instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategorysData data = datas.get(position);
            TextView textView;
            // Recycled cells are reused as they are, so the size, width and ellipsis settings are
            // applied only when a new TextView is made. setMaxWidth takes pixels, and the text
            // size is 14 sp.
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setMaxWidth(120);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            // The color is set on every call because a recycled cell may still carry the previous
            // category's highlight.
            if (data.getCategoryId() == categoryId) {
                textView.setTextColor(getResources().getColor(
                        R.color.categorys_selected_color));
            } else {
                textView.setTextColor(getResources().getColor(
                        R.color.categorys_unselected_color));
            }
            textView.setText(data.getCategoryName());
            textView.setTag(data);
            return textView;
        }
    }
}
