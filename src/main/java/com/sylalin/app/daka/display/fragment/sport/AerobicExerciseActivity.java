/*
 * Hosts the three activity-picker tabs (common, frequent, all) in one container and switches
 * between them. onCreate reads the group id and the from-center flag. setupTabView then clears
 * restored fragments, creates or reuses one SubSportFragment per class under its class-name tag,
 * and picks the first tab depending on whether common-activity data is stored. setCurrentTab
 * recolors the tab labels and hands off to showSelectFragment, which hides every fragment in
 * mFragments and shows the chosen one. The fragments call back through IProgressBar to show or
 * hide a shared loading dialog.
 */
package com.sylalin.app.daka.display.fragment.sport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.app.daka.display.fragment.base.SubSportFragment;
import com.sylalin.app.daka.display.fragment.sport.fragment.IProgressBar;
import com.sylalin.app.daka.display.fragment.sport.fragment.TabAllSportFragment;
import com.sylalin.app.daka.display.fragment.sport.fragment.TabCommentSportFragment;
import com.sylalin.app.daka.display.fragment.sport.fragment.TabMySportFragment;
import com.sylalin.app.model.Logger;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.dialog.DialogLoading;
import com.sylalin.app.widget.dialog.LoadingDialog;
import com.sylalin.db.repository.function.SportFunctionRepository;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

/**
 * 新建有氧运动
 */
public class AerobicExerciseActivity extends BaseFragmentActivity implements View.OnClickListener ,SubSportFragment.RequestCallBack,IProgressBar{
	/**
	 * Group id handed to every tab fragment; it becomes "0" when the intent carries none.
	 */
	private String mGroupId;
	
	/**
	 * Read from the intent with a default of false and passed to each fragment unchanged.
	 */
	private boolean mIsFromCenter;
	
	/**
     * TAB_COMMENT_SPORT:常见活动
     * TAB_MY_SPORT:    我常做的活动	
     * TAB_ALL_SPORT:所有活动
     */
	public static final int TAB_COMMENT_SPORT = 0;
	public static final int TAB_MY_SPORT = 1;
	public static final int TAB_ALL_SPORT = 2;
	private RelativeLayout mRlBackGroup;
	private FragmentManager mFragmentManager;
	
	private TextView mTVComment, mTvMy, mTvAll;
	/**
	 * Guards the tab switch in setCurrentTab so one change runs to its end before another begins.
	 */
	private final Object sChangeLock = new Object();
	
    /**
     * 常见活动
     * 我常做的活动	
     * 所有活动
     */
    private Class<?>[] mFragmentArray = { 
    		TabCommentSportFragment.class,
			TabMySportFragment.class,
			TabAllSportFragment.class,
	};
    
    /**
     * Classes that receive onFocus or onBlur in showSelectFragment; initFragmentList fills it with
     * the common and frequent tab classes.
     */
    private List<Class<?>> mFragmentList = new ArrayList<Class<?>>();
    private List<LinearLayout> mButtomViews = new ArrayList<LinearLayout>();
    /**
     * Fragment instances known to this activity, each recorded once by getTabFragment;
     * hideFragments hides all of them before a tab is shown.
     */
    private List<SubSportFragment> mFragments = new ArrayList<SubSportFragment>();
	
    private Handler mHandle =  new Handler();
    
    /**
     * Shared loading dialog driven by the fragments through showProgress.
     */
    private LoadingDialog mLoading;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aerobic_exercise);
        
        mGroupId = getIntent().getStringExtra("groupid");  
        mIsFromCenter = getIntent().getBooleanExtra("extra.is.from.center", false);
        if(null == mGroupId){
        	mGroupId = "0";
        }
        
        Logger.d("aerobicE", "==="+mGroupId);
		
		initView(); 
		setupTabView();
	}
	
	private void initView(){
		mRlBackGroup = (RelativeLayout) findViewById(R.id.rl_back);
		mRlBackGroup.setOnClickListener(this);
		findViewById(R.id.xb_back_btn).setOnClickListener(this);
		mTVComment = (TextView) findViewById(R.id.tv_comment_sport);
		mTvMy = (TextView) findViewById(R.id.tv_my_sport);
		mTvAll = (TextView) findViewById(R.id.tv_all_sport);
	}
	
	@Override
	public void showLoading(){
		if(null == mLoading){
			mLoading = new LoadingDialog(this, new DialogLoading(this));
			// The dialog cannot be closed by the back key or by an outside touch, so only
			// dismissLoading removes it.
			mLoading.setCancelable(false);
			mLoading.setCanceledOnTouchOutside(false);
		}
		
		mLoading.populate(null);
		mLoading.show();
	}
	
	@Override
	public void dismissLoading(){
	    if(null != mLoading && mLoading.isShowing()){
            mLoading.dismiss();
        }
	    // Cleared even when no dialog was showing, so the next showLoading builds a fresh
	    // instance.
	    mLoading = null;
	}
	
	private void setupTabView() {
		if (null == mFragmentManager) {
			mFragmentManager = getSupportFragmentManager();
			// Runs once, on first setup only, and removes any restored fragments before the
			// tabs are created again.
			clearFragments();
		}
		// Must run before the first setCurrentTab, because showSelectFragment walks mFragmentList.
		initFragmentList();

		LinearLayout llComment = (LinearLayout) findViewById(R.id.ll_comment_sport);
		LinearLayout llMy = (LinearLayout) findViewById(R.id.ll_my_sport);
		LinearLayout llAll = (LinearLayout) findViewById(R.id.ll_all_sport);
		llComment.setOnClickListener(this);
		llMy.setOnClickListener(this);
		llAll.setOnClickListener(this);
		mButtomViews.add(llComment);
		mButtomViews.add(llMy);
		mButtomViews.add(llAll);
		
        // Creates and attaches all three fragments up front, so each tab's fragment exists before
        // the first switch.
        for (Class<?> fClass : mFragmentArray) {
            getTabFragment(fClass);
        }

        // The common tab opens first only if common-activity data is stored; otherwise the
        // all-activities tab opens.
        if (SportFunctionRepository.checkHasCommentSportInfo()) {
            setCurrentTab(TAB_COMMENT_SPORT);
        } else {
            setCurrentTab(TAB_ALL_SPORT);
        }
	}
	
    /**
     * Returns the fragment tagged with the class name. When none is found, it builds one through
     * the no-argument constructor and adds it to the container. A found fragment not yet in
     * mFragments gets the callback, group id and flag set again and is recorded. The transaction
     * begun here is committed only for a new fragment, and commitAllowingStateLoss lets that add
     * go through even after state is saved.
     */
    private SubSportFragment getTabFragment(Class<?> fClass) {
        FragmentTransaction mCurTransaction = mFragmentManager
                .beginTransaction();
        SubSportFragment fragment = (SubSportFragment) mFragmentManager
                .findFragmentByTag(fClass.getName());
        if (fragment == null) {
            try {
                Constructor<?> con = fClass.getDeclaredConstructor();
                fragment = (SubSportFragment) con.newInstance();
                fragment.setRequestCallBack(this);
                fragment.setGroupId(mGroupId);
                fragment.setIsFromCenter(mIsFromCenter);
            } catch (Exception e) {
                // Any reflection failure, such as a missing no-argument constructor or a class
                // that is not a SubSportFragment, becomes a RuntimeException.
                throw new RuntimeException("Can't find fragment "
                        + fClass.getName());
            }
            mFragments.add(fragment);
            mCurTransaction.add(R.id.fl_sport_layout, fragment, fClass.getName());
            mCurTransaction.commitAllowingStateLoss();
        } else if (!mFragments.contains(fragment)) {
            fragment.setRequestCallBack(this);
            fragment.setGroupId(mGroupId);
            fragment.setIsFromCenter(mIsFromCenter);
            mFragments.add(fragment);
        }

        return fragment;
    }
	
	private void initFragmentList(){
	    mFragmentList.add(TabCommentSportFragment.class);
        mFragmentList.add(TabMySportFragment.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from any screen started for a result closes this picker as well;
		// CreateSportActivity returns that result when it was opened with the from-center flag.
		if(resultCode == RESULT_OK){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A value other than the three tab constants matches no case and changes nothing.
	 */
	private void setCurrentTab(int currentTab) {
		synchronized (sChangeLock) {
			// Fetched here too, in case setCurrentTab runs before setupTabView has set the
			// manager.
			if (null == mFragmentManager) {
				mFragmentManager = getSupportFragmentManager();
			}
			switch (currentTab) {
			case TAB_COMMENT_SPORT:
				keepTvColor(TAB_COMMENT_SPORT);
				showSelectFragment(TabCommentSportFragment.class);
				break;
			case TAB_MY_SPORT:
				keepTvColor(TAB_MY_SPORT);
				showSelectFragment(TabMySportFragment.class);
				break;
			case TAB_ALL_SPORT:
				keepTvColor(TAB_ALL_SPORT);
				showSelectFragment(TabAllSportFragment.class);
				break;
			}
		}
	}
	
	/**
	 * The selected tab's label gets the highlight color and the other two get the plain message
	 * color; any other value leaves all three unchanged.
	 */
	private void keepTvColor(int type){
		if(type == TAB_COMMENT_SPORT){
			mTVComment.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
			mTvMy.setTextColor(getResources().getColor(R.color.message_content_color));
			mTvAll.setTextColor(getResources().getColor(R.color.message_content_color));
		}else if(type == TAB_MY_SPORT){
			mTVComment.setTextColor(getResources().getColor(R.color.message_content_color));
			mTvMy.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
			mTvAll.setTextColor(getResources().getColor(R.color.message_content_color));
		}else if(type == TAB_ALL_SPORT){
			mTVComment.setTextColor(getResources().getColor(R.color.message_content_color));
			mTvMy.setTextColor(getResources().getColor(R.color.message_content_color));
			mTvAll.setTextColor(getResources().getColor(R.color.weight_curve_fat_rate_line));
		}
	}
	
	/**
	 * Only classes in mFragmentList get onFocus or onBlur. The all-activities class is not in that
	 * list, so that tab is switched by the hide and show calls alone.
	 */
	private void showSelectFragment(Class<?> fragmentClass) {
		for (Class<?> fClass : mFragmentList) {
			SubSportFragment showFragment = getTabFragment(fClass);
			if (fClass.getName().equals(fragmentClass.getName())) {
				showFragment.onFocus();
			} else {
				showFragment.onBlur();
			}
		}

		// Hides every known fragment and shows the chosen one in a single commit, so the chosen
		// tab is the one left visible.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);
		transaction.show(getTabFragment(fragmentClass));
		transaction.commit();
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		for(Fragment fragment :mFragments){
			if(null != fragment)
				transaction.hide(fragment);
		}
	}
	
	/**
	 * Removes any fragment tagged with one of the three class names. executePendingTransactions
	 * applies the removal at once, so the tag lookups in getTabFragment no longer find those
	 * fragments.
	 */
	private void clearFragments(){
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		for(Class<?> fClass :mFragmentArray){
			SubSportFragment fragment = (SubSportFragment)mFragmentManager.findFragmentByTag(fClass.getName());
			if(null != fragment){
				fragmentTransaction.remove(fragment);
			}
		}
		fragmentTransaction.commit();
		mFragmentManager.executePendingTransactions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xb_back_btn:
			finish();
			break;

		case R.id.ll_comment_sport:
			setCurrentTab(TAB_COMMENT_SPORT);
			break;
		case R.id.ll_my_sport:
			setCurrentTab(TAB_MY_SPORT);
			break;
		case R.id.ll_all_sport:
			setCurrentTab(TAB_ALL_SPORT);
			break;
			
		}
	}

	@Override
	public void callBack() {
		
	}

	@Override
	public void showProgress(boolean isShow) {
		if(isShow){
			showLoading();
		}else{
			dismissLoading();
		}
	}

}
