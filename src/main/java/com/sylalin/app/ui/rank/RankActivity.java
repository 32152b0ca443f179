/*
 * Shows a ranking screen for one group or for the whole server, chosen by whether the launching
 * intent carries a Groups object. onCreate either builds four RankFragment pages in a ViewPager
 * tied to a TabLayout, or shows only the no-data layout. The share button opens a share dialog
 * that is built once. Its selection callback builds ShareParams from the current page's day and
 * own rank and passes them to ShareHelper with a Weibo SsoHandler, which onActivityResult also
 * feeds. The honor button toggles an animated drop-down menu, whose items start the punch-clock
 * screen or post an EventBus event and then finish.
 */
package com.sylalin.app.ui.rank;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.event.ChosePounchFlagEvent;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.chat.RankFragment;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.PunchClockContain;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.adapter.SimpleFragmentPagerAdapter;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sylalin.db.repository.base.GroupRepository;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import database.Groups;
import database.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * The three page-change callbacks are empty. onClick serves btn_share and btn_honor, and
 * onSelectionChanged receives picks from the share dialog.
 */
public class RankActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SelectionListener<Entry> {

    @Bind(R.id.btn_left)
    XButton btnLeft;
    @Bind(R.id.rl_back_group)
    RelativeLayout rlBackGroup;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.btn_honor)
    ImageView btnHonor;
    @Bind(R.id.btn_share)
    ImageView btnShare;
    @Bind(R.id.tabanim_tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.punchClockContain)
    PunchClockContain punchClockContain;
    @Bind(R.id.icon_menu)
    ImageView iconMenu;
    @Bind(R.id.tv_menu)
    TextView tvMenu;
    @Bind(R.id.icon_wight)
    ImageView iconWight;
    @Bind(R.id.tv_wight)
    TextView tvWight;
    @Bind(R.id.icon_sport)
    ImageView iconSport;
    @Bind(R.id.tv_sport)
    TextView tvSport;
    @Bind(R.id.icon_rank)
    ImageView iconRank;
    @Bind(R.id.tv_rank)
    TextView tvRank;
    @Bind(R.id.punch_clock_menu)
    LinearLayout punchClockMenu;
    @Bind(R.id.rl_nodata_layout)
    RelativeLayout mNoDataLayout;
    @Bind(R.id.rl_main_layout)
    RelativeLayout mMainLayout;

    /**
     * Created only when the pages are loaded; it stays null on the no-data path.
     */
    private SimpleFragmentPagerAdapter pagerAdapter;
    /**
     * Launch extra. Null or empty means menu picks start the punch-clock screen; any other value
     * means picks are posted back through EventBus instead.
     */
    private String from = "";
    //记载选中的时间，默认为0；
    private long day = 0;
    /**
     * Overwritten from the current page on every share() and used only in the share text and URL.
     */
    private int ownRank = 0;
    private boolean isFromTab = false;
    private ImageView mIconRank;
    private TextView mTvRank;
    private float mCurrentY;
    /**
     * True while the drop-down menu is down. Every moveMenu call flips it and mirrors it to
     * punchClockContain.
     */
    private boolean mIsShowing;
    /**
     * Stays empty in server-wide mode, where null is passed to each RankFragment instead.
     */
    private String groupId = "";
    private Groups messageGroupData;
    private String[] tabTitles = new String[]{"全部", "减重", "打卡", "跑步"};
    //分享部分
    private SsoHandler mSsoHandler;
    private CustomDialog mShareDialog;
    /**
     * Indexed by pager position, so fragments.get(viewpager.getCurrentItem()) is the visible page;
     * it stays empty on the no-data path.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Read once in onCreate; only the value 1 is tested, and only in server-wide mode.
     */
    private int serviceRankStatus = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_rank);
        from = getIntent().getStringExtra("renyuxian.intent.extra.is.signactivity");
        // Built up front because both share() and onActivityResult use the same handler.
        mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/oauth/weibo/successcallback/", ""));
        serviceRankStatus = PsPushUserData.getServiceRankStatus();

        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        messageGroupData = (Groups) getIntent().getSerializableExtra("renyuxian.intent.groups");
        boolean isNeedLoadFragment = true;
        // No group in the intent means server-wide mode.
        if (messageGroupData == null) {
            isFromTab = true;
            if (1 == serviceRankStatus) {//全服没数据
                isNeedLoadFragment = false;
            }
        } else {
            groupId = String.valueOf(messageGroupData.getGroupId());
        }
        // In server-wide mode the honor button is hidden and gets no listener. The drop-down menu
        // can therefore only be opened in group mode, which the menu handlers rely on when they
        // read messageGroupData.
        if (isFromTab) {
            btnHonor.setImageResource(R.drawable.btn_service_rank);
            btnHonor.setVisibility(View.GONE);
            tvCenter.setText("全服排行榜");
        } else {
            btnHonor.setImageResource(R.drawable.btn_class_rank);
            tvCenter.setText("班级排行榜");
            btnHonor.setOnClickListener(this);
        }
        if (!isNeedLoadFragment) {//全服没数据
            // The share button is hidden and gets no listener on this path, so onClick never
            // indexes the empty fragments list.
            btnShare.setVisibility(View.GONE);
            mMainLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            List<String> titles = new ArrayList<>();
            // Each page gets the same group id (null server-wide) and its own index 0 to 3. The
            // index order must match the tab titles and the cases in share().
            Fragment rankFragment1 = RankFragment.getInstance(isFromTab ? null : groupId, 0);
            fragments.add(rankFragment1);
            titles.add("全部");
            Fragment rankFragment2 = RankFragment.getInstance(isFromTab ? null : groupId, 1);
            fragments.add(rankFragment2);
            titles.add("减重");
            Fragment rankFragment3 = RankFragment.getInstance(isFromTab ? null : groupId, 2);
            fragments.add(rankFragment3);
            titles.add("打卡");
            Fragment rankFragment4 = RankFragment.getInstance(isFromTab ? null : groupId, 3);
            fragments.add(rankFragment4);
            titles.add("跑步");
            pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
            viewpager.setAdapter(pagerAdapter);
            // With four pages, a limit of 4 keeps every fragment alive. onClick and share() can
            // then read isHasData, getDay and getSelfRank from whichever page is current.
            viewpager.setOffscreenPageLimit(4);
            btnShare.setOnClickListener(this);
            tabLayout.setupWithViewPager(viewpager);
            viewpager.setCurrentItem(0);
            viewpager.addOnPageChangeListener(this);
            pagerAdapter.notifyDataSetChanged();

            // These ids are the ones already bound as iconRank and tvRank. Recoloring them marks
            // the rank entry of the drop-down menu as the current screen.
            mIconRank = (ImageView) findViewById(R.id.icon_rank);
            mTvRank = (TextView) findViewById(R.id.tv_rank);
            mTvRank.setTextColor(getResources().getColor(R.color.utan_renyuxian_main));
            mIconRank.setImageResource(R.drawable.icon_rank_honor_bg);
        }

    }

    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // The cast holds because onCreate adds only RankFragment instances. The dialog
                // opens only when the visible page reports data.
                RankFragment rankFragment = (RankFragment) fragments.get(viewpager.getCurrentItem());
                if (rankFragment != null && rankFragment.isHasData()) {
                    showShareDialog();
                }
                break;
            case R.id.btn_honor:
                dropDownMenu();
                break;
        }
    }

    private void showShareDialog() {
        // Built on the first tap and reused afterwards. The entry list and selection listener are
        // set once, and later taps only show the dialog again.
        if (null == mShareDialog) {
            mShareDialog = new CustomDialog(RankActivity.this, new DialogShare(RankActivity.this));
            mShareDialog.setSelectionListener(this);
            ListEntry mListEntry = ShareManager.getShareList("ALL_ONLY_SHARE");
            Intent intent = new Intent();
            intent.putExtra("renyuxian.extra.share.is.from.webview", true);
            mListEntry.setIntent(intent);
            mShareDialog.populate(mListEntry);
        }
        mShareDialog.show();
    }


    private void dropDownMenu() {
        // Both values are dp converted to pixels. distance is their sum, 137 + 44 = 181 dp, and
        // the menu's hidden offset is -137 dp.
        mCurrentY = ScreenUtils.dip2px(137);
        float tabbarHeight = ScreenUtils.dip2px(44);
        float distance = mCurrentY + tabbarHeight;
        moveMenu(mCurrentY, distance);
    }

    private void moveMenu(float currentY, float distance) {
        // Opening animates translationY from -137 dp to 181 dp, and closing runs the reverse.
        // Because each call flips mIsShowing, dropDownMenu works as a toggle and also closes the
        // menu when it is already down.
        if (!mIsShowing) {
            setupAnimation(-(currentY), distance);
            mIsShowing = true;
            punchClockContain.setShowing(mIsShowing);
        } else {
            setupAnimation(distance, -(currentY));
            mIsShowing = false;
            punchClockContain.setShowing(mIsShowing);
        }
    }

    private void setupAnimation(float currentY, float distance) {
        // A 500 ms float animation between the two offsets. The update listener below is what
        // moves the menu, by copying each animated value into punchClockMenu's translationY.
        final ValueAnimator va = ValueAnimator.ofFloat(currentY, distance);
        va.setTarget(punchClockMenu);
        va.setDuration(500);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                punchClockMenu.setTranslationY((Float) va.getAnimatedValue());
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the menu is down, any touch reaching the activity closes it and is consumed.
        // dropDownMenu has already cleared mIsShowing; the next two lines set the same state
        // again.
        if (mIsShowing) {
            dropDownMenu();
            mIsShowing = false;
            punchClockContain.setShowing(mIsShowing);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * menuClick, wightClick and sportClick differ only in flag index 0, 1 and 2. Each toggles the
     * menu, then either starts the punch-clock screen for this group with that index or, when from
     * is set, posts the index back, and then finishes. The first branch dereferences
     * messageGroupData, so it needs group mode.
     */
    public void menuClick(View view) {
        dropDownMenu();
        if (TextUtils.isEmpty(from)) {
            SylalinApplication.getInstance().gotoDakaActivity(messageGroupData.getGroupId(), 0);
        } else {
            back2SignActivity(0);
        }
        finish();
    }

    public void wightClick(View view) {
        dropDownMenu();
        if (TextUtils.isEmpty(from)) {
            SylalinApplication.getInstance().gotoDakaActivity(messageGroupData.getGroupId(), 1);
        } else {
            back2SignActivity(1);
        }
        finish();

    }

    /**
     * Delivers flagIndex to subscribers of ChosePounchFlagEvent on the default EventBus; this
     * screen is finished right after by the caller.
     */
    private void back2SignActivity(int flagIndex) {
        ChosePounchFlagEvent event = new ChosePounchFlagEvent();
        event.setFlagIndex(flagIndex);
        EventBus.getDefault().post(event);
    }

    /**
     * Only toggles the menu, because this screen is already the ranking one.
     */
    public void rankClick(View view) {
        dropDownMenu();
    }

    public void boardClick(View view) {
        dropDownMenu();
        // Reloads the group by id, clears its notice-display flag and saves it before opening the
        // notice. Unlike the other menu handlers this one does not finish, and the browser is
        // skipped when the notice URL is empty.
        Groups groupData = GroupFunctionRepository.getGroupForId(messageGroupData.getGroupId());
        groupData.setNoticeDisplay(false);
        GroupRepository.insertOrUpdate(groupData);
        if (!TextUtils.isEmpty(messageGroupData.getNoticeUrl())) {
            SylalinApplication.getInstance().gotoBroswer(messageGroupData.getNoticeUrl(), true);
        }
    }

    public void sportClick(View view) {
        dropDownMenu();
        if (TextUtils.isEmpty(from)) {
            SylalinApplication.getInstance().gotoDakaActivity(messageGroupData.getGroupId(), 2);
        } else {
            back2SignActivity(2);
        }
        finish();
    }

    @Override
    public void onSelectionChanged(Entry item, boolean selected) {
        // Entries with no intent or an empty action are ignored. Any other entry first closes the
        // dialog, so the close action needs no work of its own.
        if (item != null) {
            if (item.getIntent() != null && !TextUtils.isEmpty(item.getIntent().getAction())) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
                String action = item.getIntent().getAction();
                switch (action) {
                    case "renyuxian.intent.action.user.click":
                        // The cast requires an entry carrying this action to be a User.
                        SylalinApplication.getInstance().gotoUserDetail((User) item);
                        break;
                    case "com.sylalin.app.intent.action.share.weibo":
                        share("com.sylalin.app.intent.action.share.weibo");
                        break;
                    case "com.sylalin.app.intent.action.share.weixin":
                        share("com.sylalin.app.intent.action.share.weixin");
                        break;
                    case "com.sylalin.app.intent.action.share.weixin_friend":
                        share("com.sylalin.app.intent.action.share.weixin_friend");
                        break;
                    case "com.sylalin.app.intent.action.dialog.close":

                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only successful results are forwarded to the Weibo handler; super always runs.
        if (mSsoHandler != null && resultCode == Activity.RESULT_OK) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void share(String shareType) {
        ShareParams shareContent = new ShareParams();
        int currentItem = viewpager.getCurrentItem();
        // Day and own rank come from the visible page's fragment, so the shared text and link
        // follow the tab shown at the moment of sharing.
        day = ((RankFragment) fragments.get(currentItem)).getDay();
        ownRank = ((RankFragment) fragments.get(currentItem)).getSelfRank();
        if (messageGroupData != null) {
            // In group mode all four pages produce the same title and content. In server-wide mode
            // pages 0 to 2 share one pair and page 3 has its own.
            switch (currentItem) {
                case 0:
                case 1:
                case 2:
                    shareContent.setTitle("敢不敢来人鱼班和我PK一下？过去有人尝试，但都落荒而逃！");
                    shareContent.setContent("比胖？那我肯定输给你！人鱼班瘦身排名第" + ownRank + ",来战！");
                    break;
                case 3:
                    shareContent.setTitle("敢不敢来人鱼班和我PK一下？过去有人尝试，但都落荒而逃！");
                    shareContent.setContent("比胖？那我肯定输给你！人鱼班瘦身排名第" + ownRank + ",来战！");
                    break;
            }

            // Query carries u as user id, g as group id, d as day and t as page index. For
            // example, group mode on page 1 with day 0 ends in g=<group id>&d=0&t=1.
            shareContent.setUrl("http://ryx.app.example/groupranking/" + "?u=" + PsPushUserData.getUserId() + "&g="
                    + messageGroupData.getGroupId() + "&d=" + day + "&t=" + currentItem);
        } else {
            switch (currentItem) {
                case 0:
                case 1:
                case 2:
                    shareContent.setTitle("看看人鱼班的大神们都是怎么瘦的。。怵目惊心啊！");
                    shareContent.setContent("点我之前请做好心理准备，怕你的心碎成渣渣...");
                    break;
                case 3:
                    shareContent.setTitle("敢不敢来人鱼班和我PK一下？过去有人尝试，但都落荒而逃！");
                    shareContent.setContent("就是喜欢你看不惯我们，又跑不过我们的样子！");
                    break;
            }

            // Same query without g, since no group is selected in this mode.
            shareContent.setUrl("http://ryx.app.example/allmemberranking/" +
                    "?u=" + PsPushUserData.getUserId() + "&d=" + day + "&t=" + currentItem);
        }
        shareContent.setDrawableId(R.drawable.group_rank_share_icon);
        shareContent.setMode(5);
        shareContent.setWhichShare(shareType);
        // Passes the same SsoHandler that onActivityResult forwards results to.
        ShareHelper.share(this, shareContent, mSsoHandler);
    }

}
