/*
 * Shows the coach login screen, a username and password form guarded by an agreement checkbox,
 * plus a row that opens coach registration. A tap on the login button checks the checkbox, then
 * trims and validates both fields, then calls PsAuthenServiceL.LoginOfExport. While that request
 * runs, the button and username field are disabled and a loading view shows. On success the
 * callback resets the push flags, sets up the database for the returned user id, clears weight
 * data, finishes the host activity and opens the next screen via StartupAPI.gotoLoft. On failure
 * it toasts the returned message and re-enables the inputs.
 */
package com.sylalin.app.ui.account.loginfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.data.account.Account;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragment;
import com.sylalin.app.ui.account.RegisterTeacherActivity;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.widget.MyDialog;
import com.sylalin.db.repository.base.WeightRepository;

import utan.renyuxian.R;
import utan.renyuxian.startup.StartupAPI;
import utan.renyuxian.wxapi.WXEntryActivity;

/**
 * 类描述：登录界面
 */
public class CocahLoginFragment extends BaseFragment implements
    View.OnClickListener, WXEntryActivity.GetAccessTokenListener
{

    private SimpleDraweeView mMainBg;
    private EditText mInputUserNameView;
    private EditText mInputUserPwdView;
    private Button mLoginView;
    private CheckBox mCbView;
    private RelativeLayout mLlRegistTeacher;
    /**
     * Assigned in onAttach by casting the host activity.
     */
    private IGetIntent mIGetIntent;
    /**
     * Created on the first newInstance call and returned on every later call; nothing in this
     * class resets it.
     */
    private static CocahLoginFragment mFragment;

    public CocahLoginFragment()
    {

    }

    /**
     * Lazily creates the cached instance, so two calls return the same object along with whatever
     * views and state it already holds.
     */
    public static CocahLoginFragment newInstance()
    {
        if (mFragment == null)
        {
            mFragment = new CocahLoginFragment();
        }
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Casting at attach time rejects a host that does not implement IGetIntent at once;
            // the rethrown exception names the offending activity.
            mIGetIntent = (IGetIntent) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement IGetIntent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        // Inflated with no parent, so layout parameters on the layout's root element are not
        // applied; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_coach_login, null, false);

        initView(view);
        return view;
    }

    /**
     * Only the login button and the registration row get this fragment as click listener; the
     * checkbox needs none because onClick just reads its checked state.
     */
    private void initView(View view)
    {
        mMainBg = (SimpleDraweeView)view.findViewById(R.id.iv_login_bg);
        // SimpleDraweeView loads images by URI, so the drawable resource id is turned into a
        // resource URI first.
        mMainBg.setImageURI(ImageResUtils.getResourceUri(R.drawable.coach_login_bg));
        mInputUserNameView = (EditText) view.findViewById(R.id.et_user_name);
        mInputUserPwdView = (EditText) view.findViewById(R.id.et_user_pwd);
        mLoginView = (Button) view.findViewById(R.id.btn_login);
        mLoginView.setOnClickListener(this);
        mCbView = (CheckBox) view.findViewById(R.id.ch_view);
        mLlRegistTeacher = (RelativeLayout) view.findViewById(R.id.ll_regist_teacher);
        mLlRegistTeacher.setOnClickListener(this);
    }

    /**
     * Returns false when either field is empty and toasts only the first problem found; with both
     * fields empty, only the username message appears.
     */
    private boolean checkInputData(String mobile, String pwd)
    {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd))
        {
            if (TextUtils.isEmpty(mobile))
            {
                SylalinToast.toastShow(R.string.login_name_unnull);
            }
            else if (TextUtils.isEmpty(pwd))
            {
                SylalinToast.toastShow(R.string.login_pwd_unnull);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exits the whole application through SylalinApplication instead of returning to an earlier
     * screen.
     */
    public void onBackPressed()
    {
        SylalinApplication.getInstance().exitApp();
    }

    private void login(String account, String pwd)
    {
        // The button and username field stay disabled until the callback runs, so a second tap
        // cannot start another request; the password field stays editable.
        mLoginView.setEnabled(false);
        mInputUserNameView.setEnabled(false);
        showLoading();
        PsAuthenServiceL.LoginOfExport(account, pwd, new RequestListener()
        {
            @Override
            public void onResult(int isSuccess, Object data)
            {
                dismissLoading();
                // The payload type depends on the status: an Account on success and a String
                // message on failure, and each branch casts accordingly.
                if (isSuccess == RequestListener.REQUEST_SUCCESS)
                {
                    Account userAccount = (Account) data;
                    // 杀死app应清楚此标识
                    PsPushUserData.setIsSynchronizeWeightData(false);
                    // 首次登录
                    PsPushUserData.setIsFristLogin(true);
                    SylalinApplication.getInstance().setupDatabase(
                        userAccount.getUser().getUserId());
                    WeightRepository.clearWeight();
                    Activity activity = getActivity();
                    // getActivity returns null if the fragment detached while the request ran;
                    // navigation is then skipped, though the session and database setup above has
                    // already happened.
                    if (activity != null)
                    {
                        activity.finish();
                        // The activity is finished first, but the same reference is still passed
                        // to gotoLoft as the context for the next screen.
                        StartupAPI.gotoLoft(activity, 0L);
                    }
                }
                else
                {
                    SylalinToast.toastShow((String) data);
                    // Re-enables the inputs disabled in login so the user can try again.
                    mLoginView.setEnabled(true);
                    mInputUserNameView.setEnabled(true);
                }
            }
        });
    }

    /** 监听接口 */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_login:
                // The agreement checkbox must be ticked; otherwise MyDialog is shown and neither
                // validation nor a request happens.
                if (mCbView.isChecked())
                {
                    // Trimming turns "  coach1 " into "coach1", and a whitespace-only entry
                    // becomes empty and fails checkInputData.
                    String mobile = mInputUserNameView.getText().toString().trim();
                    String pwd = mInputUserPwdView.getText().toString().trim();
                    if (checkInputData(mobile, pwd))
                    {
                        login(mobile, pwd);
                    }
                }
                else
                {
                    MyDialog dialog = new MyDialog(getActivity());
                    dialog.show();
                }
                break;
            
            case R.id.ll_regist_teacher:
                Intent intent = new Intent();
                intent.setClass(getActivity(), RegisterTeacherActivity.class);
                startActivity(intent);
                break;
            
            default:
                break;
        }
    }

    /**
     * Required by WXEntryActivity.GetAccessTokenListener; this screen offers no WeChat login, so
     * the code is ignored.
     */
    @Override
    public void onResult(String code)
    {
        
    }
}
