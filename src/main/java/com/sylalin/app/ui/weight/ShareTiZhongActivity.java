/*
 * Shows a pager of weight share pictures built from the user's weighings, and shares the picture
 * on the current page to the targets the share dialog lists or into a class chat room. onCreate
 * reads an optional current record from the intent and loads the first and newest stored records
 * to derive burnWeight. It then asks the presenter for share data. The data comes back through
 * showShareTiZhong, which builds the pager adapter with that burnWeight. Tapping share opens a
 * dialog whose listener either shares directly or opens a class list for a result. Both paths
 * combine the current page picture with a logo into a saved file before sending it.
 */
package com.sylalin.app.ui.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.ShareTiZhongModel;
import com.sylalin.app.mvpPresenters.ShareTiZhongImpl;
import com.sylalin.app.mvpView.ShareTiZhongView;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.product.ClassListActvity;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.adapter.WeightDaKaSharePagerAdapter;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.db.repository.function.WeightFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.ixnefen.sdk.bitmapeditor.BitmapEditor;
import com.ixnefen.sdk.bitmapeditor.element.ImageElement;

import database.Groups;
import database.Message;
import database.Weight;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import utan.renyuxian.R;

/**
 * 分享体重大咖
 */
public class ShareTiZhongActivity extends Activity implements
        ShareTiZhongView, View.OnClickListener {


    /**
     * Intent extra key under which a caller may pass the Weight to treat as the latest weighing.
     * onCreate reads it, and it may be absent.
     */
    public static String CURRENT_DAKA_WEIGHT = "current_weight";

    private SmoothProgressBar smoothProgressBar;
    private TextView shareTv;
    private LinearLayout back;
    private ViewPager viewPager;

    private LinearLayout userLayout;
    private SimpleDraweeView iconUserAvatar;
    private TextView userDescripe;

    private WeightDaKaSharePagerAdapter pagerAdapter;

    private ShareTiZhongImpl shareTiZhongRequest;

    /**
     * Weibo single sign-on handler. It is passed to ShareHelper when sharing and fed successful
     * activity results in onActivityResult so the login flow can finish.
     */
    private SsoHandler mSsoHandler;


    private Weight lastWeight;
    /**
     * Optional record from the intent. When set, it replaces lastWeight as the end value of the
     * burn calculation.
     */
    private Weight currentWeight;
    private Weight firstWeight;

    /**
     * Computed once in onCreate, before the presenter request, and handed to the pager adapter
     * when share data arrives.
     */
    private float burnWeight;

    /**
     * Save target passed to createAndSave, with the current time as the name.
     */
    private String shareIconLocalPosition = FileUtils.getSharePicFile();

    private String localPosition = FileUtils.getSharePicFile();


    /**
     * Built on first use in showShareDialog and set back to null after each selection, so the next
     * tap builds a fresh dialog.
     */
    private CustomDialog mShareDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_ti_zhong);

        mSsoHandler = new SsoHandler(
                ShareTiZhongActivity.this,
                new AuthInfo(ShareTiZhongActivity.this, "YOUR_WEIBO_APP_KEY",
                        "http://www.auth-callback.example/oauth/weibo/successcallback/", ""));
        currentWeight = (Weight) getIntent().getSerializableExtra(CURRENT_DAKA_WEIGHT);

        // Order matters: the views must exist before hideLoading can touch the progress bar, and
        // burnWeight must be computed before showShareTiZhong passes it to the adapter.
        initView();
        querryDb();
        shareTiZhongRequest = new ShareTiZhongImpl(this);
        // The progress bar shown in initView stays visible until hideLoading is called.
        shareTiZhongRequest.shareTiZhongRequest("0");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Weibo handler only sees results with RESULT_OK; cancelled results skip it.
        if (mSsoHandler != null && resultCode == RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

        }

        // The branch is chosen by resultCode, compared with FROM_CLASS_LIST, which is also the
        // request code used when the class list is started.
        switch (resultCode) {
            case FROM_CLASS_LIST: // 分享班级
                if (data != null && data.getExtras() != null) {
                    // The picture is composed here, after the class is picked, from whichever page
                    // is current at that time. An empty path means there is no adapter or no page
                    // picture, and then the toast is shown.
                    String path = createShareIcon();
                    if (!TextUtils.isEmpty(path)){
                        SylalinApplication.getInstance().closeActivityFilterLoft();
                        // The chosen class comes back as a Groups extra. The picture is wrapped in
                        // a message for that group, the chat room is opened, and this activity
                        // finishes.
                        Groups groups = (Groups) data.getExtras().getSerializable("renyuxian.intent.groups");
                        Message message = MessageUtils.getSendMessageForPic(path);
                        SylalinApplication.getInstance().gotoChatRoom(groups,
                                MessageUtils.initMessage(groups, message));

                        this.finish();
                    }else{
                        SylalinToast.toastShow("分享班级失败");
                    }
                }
                break;


        }
    }

    private void querryDb() {

        lastWeight = WeightFunctionRepository.getNewWeightByWeightIdDesc();

        firstWeight = WeightFunctionRepository.getNewWeightByWeightIdAsc();

        getPersionBurnWeight();
    }

    //计算第一次到最后一次称重的差值并乘以2
    private void getPersionBurnWeight() {
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        float firstWeightValue = 0;
        float lastWeightValue = 0;
        // With no record from the intent, the newest stored record is the end value; otherwise the
        // passed record is. A missing record counts as 0.
        if (currentWeight == null) {
            if (firstWeight != null) {
                firstWeightValue = firstWeight.getWeight();
            }

            if (lastWeight != null) {
                lastWeightValue = lastWeight.getWeight();
            }
        } else {
            lastWeightValue = currentWeight.getWeight();
            if (firstWeight != null) {
                firstWeightValue = firstWeight.getWeight();
            }
        }
        // Example: a first weight of 60.0 and an end weight of 58.3 give 1.7 * 2, about 3.4, which
        // formats to "3.4" and parses back to 3.4. A gain gives a negative value: 58.0 to 60.0
        // gives -4.
        burnWeight = (firstWeightValue - lastWeightValue) * 2;
        // Float.valueOf parses the formatted text, so DecimalFormat is given US symbols to always
        // use '.' as the decimal separator, whatever the device locale.
        burnWeight = Float.valueOf(df.format(burnWeight));
    }

    private void initView() {
        // The adapter stays null until showShareTiZhong supplies data, and createShareIcon treats
        // a null adapter as having no picture.
        pagerAdapter = null;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        userLayout = (LinearLayout) findViewById(R.id.userLayout);
        iconUserAvatar = (SimpleDraweeView) findViewById(R.id.iconUserAvatar);
        userDescripe = (TextView) findViewById(R.id.userDescripe);
        back = (LinearLayout) findViewById(R.id.back);
        shareTv = (TextView) findViewById(R.id.shareTv);

        smoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothProgressBar);


        smoothProgressBar.setVisibility(View.VISIBLE);
        shareTv.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initData(ShareTiZhongModel shareTiZhongModel) {
        // A null model leaves both the pager and the adapter empty, so a later share reports that
        // the picture did not load.
        if (shareTiZhongModel != null) {
            pagerAdapter = new WeightDaKaSharePagerAdapter(ShareTiZhongActivity.this, shareTiZhongModel, burnWeight);
            viewPager.setAdapter(pagerAdapter);
        }
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {
        smoothProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // The error text is ignored, and every error gets the same toast.
        SylalinToast.toastShow("请求失败");
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {
        SylalinToast.toastShow("网络异常");
    }

    @Override
    public void showShareTiZhong(ShareTiZhongModel shareTiZhongModel) {

        initData(shareTiZhongModel);

    }

    //生产分享图片
    private String createShareIcon() {
        String iconPath = "";
        if (pagerAdapter != null) {
            // The page visible at share time is used, so swiping changes which picture is shared.
            int position = viewPager.getCurrentItem();
            String sharePic = pagerAdapter.getShareIconPath(position);
            if (!TextUtils.isEmpty(sharePic)) {

                BitmapEditor bitmapEditor = new BitmapEditor();

                // The page picture is read back from the storage path the adapter gives for that
                // position.
                Bitmap shareBt = ImageUtils.getSDCardImg(sharePic);

                // The canvas is 750 by 1334. The page picture fills it from the top-left corner,
                // and the 178-high logo starts at y 1156 so it ends exactly at the bottom edge
                // (1156 + 178 = 1334).
                ImageElement DakaBt = new ImageElement(shareBt, 750, 1334, 0, 0);
                ImageElement logoBt = new ImageElement(ShareTiZhongActivity.this, R.drawable.weight_share_logo, 750, 178, 0, 1156);

                bitmapEditor.add(DakaBt);
                bitmapEditor.add(logoBt);

                bitmapEditor.create();
                // The current time in milliseconds is the name argument, so each share writes a
                // new file. The returned path is what both share paths send.
                iconPath = bitmapEditor.createAndSave(shareIconLocalPosition, String.valueOf(System.currentTimeMillis()));
            }

        }
        return iconPath;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.shareTv:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CustomDialog(ShareTiZhongActivity.this, new DialogShare(ShareTiZhongActivity.this));
            mShareDialog.setSelectionListener(mShareListener);
        }

        // The entries are loaded again on every show from the share list for this key.
        mShareDialog.populate(ShareManager.getShareList("PRODUCT_BROSWER_SHARE"));
        mShareDialog.show();
    }

    // 分享的类型选择，朋友圈，微博，好友等
    private SelectionListener<Entry> mShareListener = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {

            // 判断如果没有跳转动作的情况，直接返回。
            if (item == null || item.getIntent() == null
                    || TextUtils.isEmpty(item.getIntent().getAction())) {
                return;
            }

            final String action = item.getIntent().getAction();

            // The dialog is dismissed and dropped before acting, so it cannot stay up behind the
            // class list or a share target, and the next tap rebuilds it.
            if (mShareDialog != null && mShareDialog.isShowing()) {
                mShareDialog.dismiss();
                mShareDialog = null;
            }


            // Three actions share the picture directly. The class action picks a class first, and
            // sharing then happens in onActivityResult. The close action needs nothing beyond the
            // dismissal above, and any other action is ignored.
            switch (action) {
                case "com.sylalin.app.intent.action.share.weixin":
                case "com.sylalin.app.intent.action.share.weixin_friend":
                case "com.sylalin.app.intent.action.share.weibo":

                    share(action);
                    break;
                case "com.sylalin.app.intent.action.share.product":// 分享班级


                    Intent intent = new Intent(ShareTiZhongActivity.this, ClassListActvity.class);

                    startActivityForResult(intent, FROM_CLASS_LIST);

                    break;
                case "com.sylalin.app.intent.action.dialog.close":
                    break;

            }
        }
    };

    /**
     * 分享
     */
    private void share(String whichShare) {
        ShareParams shareParams = new ShareParams();
        // The picture is built before the params are filled; without it nothing is shared and a
        // toast is shown instead.
        String iconPath = createShareIcon();

        if (!TextUtils.isEmpty(iconPath)) {
            shareParams.setPic(iconPath);
            shareParams.setMode(2);
            shareParams.setWhichShare(whichShare);
            // Only the Weibo target gets a title and text in addition to the picture.
            if (shareParams.getWhichShare().equals("com.sylalin.app.intent.action.share.weibo")) {
                shareParams.setTitle("分享图片");
                shareParams.setContent("分享图片");
            }

            ShareHelper.share(ShareTiZhongActivity.this, shareParams, mSsoHandler);

        }else{
            SylalinToast.toastShow("图片没有加载成功");
        }
    }

    /**
     * Request code for the class list. onActivityResult compares the incoming resultCode with this
     * value.
     */
    public static final int FROM_CLASS_LIST = 7;


}
