/*
 * Shows one mall category as a vertical block: an optional banner image, a list of recommended
 * products and a two-column grid of the others. The constructor inflates the layout, binds its
 * views and gives each RecyclerView an adapter and a click listener that opens the product detail
 * page by id. populate casts the entry to a category and sorts its products into the two adapters
 * by their recommend flag. It then refreshes both adapters and sets each list's height from that
 * adapter's fixed per-row estimate.
 */
package com.sylalin.app.widget.product;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.product.ProductSpecialMallData;
import com.sylalin.app.push.Utils;
import com.sylalin.app.ui.search.recycleadapter.FullyGridLayoutManager;
import com.sylalin.app.ui.search.recycleadapter.FullyLinearLayoutManager;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.adapter.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ItemMallMainPart extends LinearLayout implements Populatable<Entry>, Selectable<Entry> {
    private SelectionListener<Entry> mListener;
    private ProductSpecialMallData.CategorysData categorysData;

    @Bind(R.id.svBannerBg)
    SimpleDraweeView svBannerBg;
    @Bind(R.id.lvMallRecommend)
    RecyclerView lvMallRecommend;
    @Bind(R.id.lvMallUnRecommend)
    RecyclerView lvMallUnRecommend;

    private MallRecommendAdapter mallRecommendAdapter;
    private MallUnRecommendAdapter mallUnRecommendAdapter;

    public ItemMallMainPart(Context context) {
        this(context, null);
    }

    public ItemMallMainPart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the XML root's layout params are dropped. addView at the end
        // attaches the root with this LinearLayout's default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_main_part, null);
        // Binding targets this object but searches the detached tree v. Every use of the bound
        // fields below depends on this call coming first.
        ButterKnife.bind(this, v);

        // 推荐产品
        lvMallRecommend.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        // Recommended products go in a single-column list driven by this adapter.
        mallRecommendAdapter = new MallRecommendAdapter();
        lvMallRecommend.setAdapter(mallRecommendAdapter);
        mallRecommendAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // data is the clicked row's tag, which onBindViewHolder sets to its product.
                // Anything else, such as a null tag, is ignored.
                if (data instanceof ProductSpecialMallData.CategorysData.ProductInfoListData) {
                    ProductSpecialMallData.CategorysData.ProductInfoListData productData = (ProductSpecialMallData.CategorysData.ProductInfoListData) data;
                    // 跳转到产品详情页面
                    SylalinApplication.getInstance().gotoProductDetail(String.valueOf(productData.getId()));
                }
            }
        });
        // 非推荐产品
        lvMallUnRecommend.setLayoutManager(new FullyGridLayoutManager(getContext(), 2));
        // Non-recommended products use a two-column grid. The 2 here matches the span count given
        // to the decoration below and the pairing in getRecyclerViewHeight.
        mallUnRecommendAdapter = new MallUnRecommendAdapter();
        lvMallUnRecommend.setAdapter(mallUnRecommendAdapter);
        lvMallUnRecommend.addItemDecoration(new GridSpacingItemDecoration(2, dp2px(10), true));
        mallUnRecommendAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                if (data instanceof ProductSpecialMallData.CategorysData.ProductInfoListData) {
                    ProductSpecialMallData.CategorysData.ProductInfoListData productData = (ProductSpecialMallData.CategorysData.ProductInfoListData) data;
                    // 跳转到产品详情页面
                    SylalinApplication.getInstance().gotoProductDetail(String.valueOf(productData.getId()));
                }
            }
        });

        addView(v);
    }

    @Override
    public void populate(Entry data) {
        // A null entry leaves the current contents untouched.
        if (data != null) {
            setData(data);
        }
    }

    private void setData(Entry data) {
        // The cast throws ClassCastException for any other Entry type, so callers must pass a
        // CategorysData.
        categorysData = (ProductSpecialMallData.CategorysData) data;
        if (categorysData != null) {
            // An empty or null picture URL hides the banner entirely rather than leaving an empty
            // slot.
            if (!TextUtils.isEmpty(categorysData.getCategoryPic())) {
                // The banner height is a tenth of the screen width, e.g. 108 px on a screen 1080
                // px wide.
                svBannerBg.getLayoutParams().height = SylalinApplication.getInstance().getDisplayMetrics().widthPixels / 10;
                svBannerBg.setImageURI(Uri.parse(categorysData.getCategoryPic()));
                svBannerBg.setVisibility(VISIBLE);
            } else {
                svBannerBg.setVisibility(GONE);
            }

            // A null product list leaves both lists and their heights as they were.
            if (categorysData.getProductInfoList() != null) {
                for (ProductSpecialMallData.CategorysData.ProductInfoListData productInfoListData : categorysData.getProductInfoList()) {
                    // Only a flag of exactly 1 counts as recommended. 0 and any other value send
                    // the product to the grid.
                    if (productInfoListData.getIsRecommend() == 1) { // 推荐产品
                        mallRecommendAdapter.add(productInfoListData);
                        if (!lvMallRecommend.isShown()) {
                            lvMallRecommend.setVisibility(VISIBLE);
                        }
                    } else { // 非推荐产品
                        mallUnRecommendAdapter.add(productInfoListData);
                        if (!lvMallUnRecommend.isShown()) {
                            lvMallUnRecommend.setVisibility(VISIBLE);
                        }
                    }
                }
                // One full refresh after the loop redraws both lists with all the products just
                // added.
                mallRecommendAdapter.notifyDataSetChanged();
                mallUnRecommendAdapter.notifyDataSetChanged();

                // Each list gets an explicit pixel height computed from its item count rather than
                // measured content. An empty adapter gives the recommended list height 0 and the
                // grid dp2px(10).
                lvMallRecommend.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mallRecommendAdapter.getRecyclerViewHeight()));
                lvMallUnRecommend.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mallUnRecommendAdapter.getRecyclerViewHeight()));
            }
        }
    }

    public ProductSpecialMallData.CategorysData getData() {
        return categorysData;
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        this.mListener = mListener;
    }

    // 推荐产品适配器
    class MallRecommendAdapter extends RecyclerView.Adapter<MallRecommendAdapter.MallRecommendHolder>
            implements View.OnClickListener {

        private OnRecyclerViewItemClickListener listener = null;
        /**
         * Created lazily by add, so it stays null until the first product arrives; getItemCount
         * treats null as 0.
         */
        private List<ProductSpecialMallData.CategorysData.ProductInfoListData> datas;

        @Override
        public MallRecommendAdapter.MallRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row's XML layout params apply when
            // RecyclerView adds the view itself.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_product_recommend, parent, false);
            MallRecommendHolder holder = new MallRecommendHolder(v);
            // Every row shares the adapter as its click listener. onClick finds the product
            // through the row's tag, not through a position.
            v.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(MallRecommendHolder holder, int position) {
            ProductSpecialMallData.CategorysData.ProductInfoListData productInfoListData = datas.get(position);

            // 为了使产品图片全图展示，需要先动态改变产品图的高度，再根据改高度由原图宽高组成的比例计算出宽度

            // imageview控件的高度
            int h = dp2px(128);
            holder.svProductImg.getLayoutParams().height = h;

            // 获取原图的宽度和高度，以百分比的形式获取相对于h的相对宽度的
            String width = Utils.getImageWidth(productInfoListData.getPicurl());
            // Both sizes come from Utils, which reads them from the picture URL string. If either
            // is empty, the width keeps whatever the layout or an earlier bind of this recycled
            // holder set.
            String height = Utils.getImageHight(productInfoListData.getPicurl());
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                // The width is the original width × h / original height, computed in double and
                // then truncated. For example, an 800×400 picture with h = 256 px (density 2.0)
                // gives 512 px. Non-numeric text makes Integer.parseInt throw
                // NumberFormatException.
                int w = (int)((Integer.parseInt(width)) * h * 1.0 / Integer.parseInt(height));
                // A zero or negative result, such as from a width of "0", keeps the previous
                // width.
                if (w > 0) {
                    holder.svProductImg.getLayoutParams().width = w;
                }
            }
            holder.svProductImg.setImageURI(Uri.parse(productInfoListData.getPicurl()));
            holder.textProductDetail.setText(productInfoListData.getName());
            // Both prices are formatted with the same price_format string resource.
            holder.textPriceAgent.setText(String.format(getResources().getString(R.string.price_format), productInfoListData.getPriceMarket()));
            holder.textPriceMarket.setText(String.format(getResources().getString(R.string.price_format), productInfoListData.getPriceAgent()));
            holder.textPriceAgent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // onClick hands this tag to the listener, so it is set on every bind to follow
            // recycled rows.
            holder.itemView.setTag(productInfoListData);
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Estimates the list height at 220dp per item instead of measuring rows. For example, 3
         * items at density 2.0 give 3 × 440 = 1320 px.
         */
        public int getRecyclerViewHeight() {
            int h = 0;
            for (int i = 0; i < getItemCount(); i++) {
                h += dp2px(220);
            }
            return h;
        }

        /**
         * Appends without checking for duplicates. The caller must call notifyDataSetChanged
         * afterwards, as setData does.
         */
        public void add(ProductSpecialMallData.CategorysData.ProductInfoListData productInfoListData) {
            if (datas == null) {
                datas = new ArrayList<ProductSpecialMallData.CategorysData.ProductInfoListData>();
            }
            datas.add(productInfoListData);
        }

        public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, v.getTag());
            }
        }

        class MallRecommendHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.svProductImg)
            SimpleDraweeView svProductImg;
            @Bind(R.id.textProductDetail)
            TextView textProductDetail;
            @Bind(R.id.textPriceMarket)
            TextView textPriceMarket;
            @Bind(R.id.textPriceAgent)
            TextView textPriceAgent;

            public MallRecommendHolder(View view) {
                super(view);
                // Binding goes through ButterKnife, so the row layout must contain all four ids.
                ButterKnife.bind(this, view);
            }
        }
    }

    // 非推荐产品适配器
    class MallUnRecommendAdapter extends RecyclerView.Adapter<MallUnRecommendAdapter.MallUnRecommendHolder>
            implements View.OnClickListener {

        private OnRecyclerViewItemClickListener listener = null;
        private List<ProductSpecialMallData.CategorysData.ProductInfoListData> datas;

        @Override
        public MallUnRecommendAdapter.MallUnRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_product_unrecommend, parent, false);
            MallUnRecommendHolder holder = new MallUnRecommendHolder(v);
            v.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(MallUnRecommendHolder holder, int position) {
            // Unlike the recommended rows, the image keeps the size set in initUnrecommend and the
            // layout; no aspect-ratio scaling is done here.
            ProductSpecialMallData.CategorysData.ProductInfoListData productInfoListData = datas.get(position);

            holder.svProductImg.setImageURI(Uri.parse(productInfoListData.getPicurl()));
            holder.textProductDetail.setText(productInfoListData.getName());
            holder.textPriceAgent.setText(String.format(getResources().getString(R.string.price_format), productInfoListData.getPriceMarket()));
            holder.textPriceMarket.setText(String.format(getResources().getString(R.string.price_format), productInfoListData.getPriceAgent()));
            holder.textPriceAgent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holder.itemView.setTag(productInfoListData);
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Adds one 276dp row per pair of items, because only even indices add height; 10dp is then
         * added once. For example, 5 items count rows at i = 0, 2 and 4, so the height is 3 × 276
         * + 10 = 838dp.
         */
        public int getRecyclerViewHeight() {
            int h = 0;
            // 每行两个子项，按行累加高度
            for (int i = 0; i < getItemCount(); i++) {
                if (i%2 == 0) {
                    h += dp2px(276);
                }
            }
            return h + dp2px(10);
        }

        public void add(ProductSpecialMallData.CategorysData.ProductInfoListData productInfoListData) {
            if (datas == null) {
                datas = new ArrayList<ProductSpecialMallData.CategorysData.ProductInfoListData>();
            }
            datas.add(productInfoListData);
        }

        public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, v.getTag());
            }
        }

        class MallUnRecommendHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.svProductImg)
            SimpleDraweeView svProductImg;
            @Bind(R.id.textProductDetail)
            TextView textProductDetail;
            @Bind(R.id.textPriceAgent)
            TextView textPriceAgent;
            @Bind(R.id.textPriceMarket)
            TextView textPriceMarket;
            @Bind(R.id.textBuyProduct)
            TextView textBuyProduct;

            public MallUnRecommendHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Must run after ButterKnife.bind, since it writes to the layout params of three
                // bound fields.
                initUnrecommend();
            }

            private void initUnrecommend() {
                // Each of the three views gets half of the screen width minus 60 raw pixels, not
                // dp. For example, (1080 − 60) / 2 = 510 px. The image height is left to the
                // layout.
                int width = (SylalinApplication.getInstance().getDisplayMetrics().widthPixels - 60) / 2;
                svProductImg.getLayoutParams().width = width;
                textProductDetail.getLayoutParams().width = width;
                textBuyProduct.getLayoutParams().width = width;
            }
        }
    }

    interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , Object data);
    }

    /**
     * Converts dp to pixels by multiplying by the display density and truncating. For example,
     * 10dp at density 2.625 gives 26.25, so 26 px.
     */
    private int dp2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }
}
