/*
 * Walks a new user through pages for sex, height, current weight, target weight and age, writes
 * each answer into the shared User held in mUser, saves it to the server and then shows a BMI
 * result panel. The counter pageIndex drives the steps: each Next press advances it in doNext,
 * which opens a page through one of the init*View methods. Those methods pick the visible controls
 * through visibleView and attach a wheel listener that writes the value back into mUser. The field
 * numberType marks which wheel may write, and the bubble buttons jump back to an earlier page by
 * resetting pageIndex. After a successful save, setBmi computes BMI from the stored height and
 * weight, and onBtnOpen either finishes or opens a private chat with mimiUser after sending it a
 * text summary of the data.
 */
package com.ixnefen.renyuxian.ui.account;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sylalin.ams.AmsSession;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ChatRomManager;
import com.sylalin.app.event.MessageGroupEvent;
import com.sylalin.app.event.UserInfoEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.weight.GetWeightInfoTuneWheel;
import com.sylalin.db.repository.function.GroupFunctionRepository;
import com.sylalin.db.repository.function.UserFunctionRepository;
import com.ixnefen.app.sdk.ui.UiUtils;
import com.ixnefen.app.sdk.utancommon.log.L;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;
import com.ixnefen.renyuxian.common.SeekAttentionAnim;
import com.ixnefen.renyuxian.ui.RenyuxianActivity;
import com.ixnefen.renyuxian.widget.BMIIndexWidget;
import com.ixnefen.renyuxian.widget.wave.WaveHelper;
import com.ixnefen.renyuxian.widget.wave.WaveView;

import database.Groups;
import database.User;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import utan.renyuxian.R;
import utan.renyuxian.group.GroupAPI;
import utan.renyuxian.group.GroupRequestCallBack;
import utan.renyuxian.startup.StartupAPI;

/**
 * Setup runs in timed phases: initView shows the sex page and starts the wave and floating
 * animations at once, the selector, label and Next button slide in after 3000 ms, and the exit
 * button fades in 4000 ms after initView.
 */
public class CreateUserInfoActivity extends RenyuxianActivity {
    /**
     * Background water animation, driven through waveHelper; its level drops as the form advances:
     * 0.95 at start, 0.90 on the sex page, 0.75 on the height page and 0.2 on the BMI panel.
     */
    @Bind(R.id.waveView)
    WaveView waveView;

    /**
     * Large readout of the current page's value; it shows "?" while the page has no stored value,
     * and it is the view that shakes when Next is pressed without one.
     */
    @Bind(R.id.textValue)
    TextView textValue;
    /**
     * Bubble buttons that summarize earlier answers; visibleView shows those of pages already
     * passed, and tapping one reopens its page through bubbleExplosion.
     */
    @Bind(R.id.btnWeight)
    Button btnWeight;
    @Bind(R.id.btnTargetWeight)
    Button btnTargetWeight;
    @Bind(R.id.btnSex)
    ImageButton btnSex;
    @Bind(R.id.btnHeight)
    Button btnHeight;

    /**
     * Container that slides in with textLab and btnNext; initView keeps it GONE until
     * initInWaveAnimation makes it visible.
     */
    @Bind(R.id.layoutSelect)
    RelativeLayout layoutSelect;
    @Bind(R.id.textLab)
    TextView textLab;
    /**
     * On the BMI panel, shows the gap between target and current weight without its sign; it is
     * hidden for billed users, users with a class and users whose type is not 0.
     */
    @Bind(R.id.textRangeTargetWeight)
    TextView textRangeTargetWeight;

    @Bind(R.id.wheelSelectHeight)GetWeightInfoTuneWheel wheelSelectHeight;
    @Bind(R.id.wheelSelectWeight)GetWeightInfoTuneWheel wheelSelectWeight;
    @Bind(R.id.wheelSelectTargetWeight)GetWeightInfoTuneWheel wheelSelectTargetWeight;
    /**
     * Age wheel holding the strings "14" to "80"; its selection is turned into a birthday rather
     * than stored as an age.
     */
    @Bind(R.id.wheelCurvedPicker)
    WheelCurvedPicker wheelCurvedPicker;
    @Bind(R.id.textAgeLib)TextView textAgeLib;

    /**
     * The only control that moves pageIndex forward; each press goes through doNext.
     */
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.radioGroupSex)
    RadioGroup radioGroupSex;


    @Bind(R.id.btnSexMan)
    RadioButton btnSexMan;
    @Bind(R.id.btnSexWoman)
    RadioButton btnSexWoman;
    @Bind(R.id.btnDoor)
    ImageButton btnDoor;

    @Bind(R.id.layoutTop)
    LinearLayout layoutTop;

    @Bind(R.id.layoutUserInfo)
    FrameLayout layoutUserInfo;

    /**
     * Shows the BMI category as a progress step from 1 to 4 and the BMI rounded to a whole number,
     * both set by setBmi.
     */
    @Bind(R.id.BMIIndexWidget)
    BMIIndexWidget BMIIndexWidget;

    @Bind(R.id.textMimiName)TextView textMimiName;
    /**
     * Together with textMimiName and btnOpen, its click goes to onBtnOpen; setMimi fills it from
     * mimiUser.
     */
    @Bind(R.id.imgMimiPhoto) SimpleDraweeView imgMimiPhoto;
    @Bind(R.id.btnOpen)Button btnOpen;

    /**
     * Result panel; it is hidden while the form is shown and swapped in, with layoutTop and
     * layoutUserInfo hidden, only after a successful save.
     */
    @Bind(R.id.svBmi)ScrollView svBmi;

    /**
     * Profile being edited; it is taken from PsPushUserData in onCreate, changed in place by every
     * page listener and sent as JSON by saveUserProfile.
     */
    private User mUser;
    /**
     * Entry and exit slide sets; each stays null until its init method builds it, which
     * startAnimation and cancelAnimation check for.
     */
    private AnimatorSet mInAnimatorSet,mOutAnimatorSet;
    private AnimatorSet floatAnimatorSet;
    /**
     * Every floating set built by floatAnim, kept so onDestroy can cancel all of them;
     * floatAnimatorSet on its own holds only the last one built, the btnSexWoman set.
     */
    private final List<AnimatorSet> floatAnimatorSets = new ArrayList<AnimatorSet>();


    private WaveHelper waveHelper;
    /**
     * Sex codes stored in mUser; when defaults are picked, any value other than USER_SEX_FEMALE
     * takes the male default.
     */
    private final int USER_SEX_FEMALE = 0;
    private final int USER_SEX_MALE = 1;
    /**
     * Values of numberType, one per numeric wheel; each wheel listener writes to mUser only while
     * numberType holds its own value, so a wheel from a page that is no longer current cannot
     * overwrite another field.
     */
    private final int NUMBER_TYPE_WEIGHT = 91;
    private final int NUMBER_TYPE_TARGET = 92;
    private final int NUMBER_TYPE_HEIGHT = 93;
    /**
     * Wheel ranges: 30 to 200 kg for both weight wheels and 100 to 220 cm for height.
     */
    private static final int MAX_WEIGHT = 200;
    private static final int MIN_WEIGHT = 30;
    private static final int MIN_HEIGHT = 100;
    private static final int MAX_HEIGHT = 220;
    private static final String DEFAULT_TEXT_VALUE = "?";
    /**
     * Wheel start positions when mUser has no usable value: heights and current weights depend on
     * sex, while the target weight does not.
     */
    private static final float DEFAULT_HEIGHT_WOMAN = 160f;
    private static final float DEFAULT_HEIGHT_MAN = 170f;
    private static final float DEFAULT_WEIGHT_WOMAN = 60f;
    private static final float DEFAULT_WEIGHT_MAN = 70f;
    private static final float DEFAULT_TARGET_WEIGHT = 45f;
    private static final float DEFAULT_AGE = 22f;

    private int numberType;

    /**
     * mUser is read before super.onCreate so it is already set if the base class's onCreate runs
     * initView, which writes mUser through selectSex.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        mUser = PsPushUserData.getUser();
        super.onCreate(savedInstanceState);
    }

    @Override public int getContentViewId() {
        return R.layout.activity_create_user_info;
    }

    /**
     * Opens on the sex page with the selector, label and Next hidden; the Handler task brings them
     * in after 3000 ms by building and starting the entry set, and mInAnimatorSet stays null until
     * then.
     */
    @Override public void initView(Bundle savedInstanceState) {
        svBmi.setVisibility(View.GONE);
        layoutTop.setVisibility(View.VISIBLE);
        layoutUserInfo.setVisibility(View.VISIBLE);

        //水波动画初始化
        waveView.setWaterLevelRatio(0.95f);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveHelper = new WaveHelper(waveView);
        layoutSelect.setVisibility(View.GONE);
        textLab.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        initSexView();

        //延时进入动画
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                initInWaveAnimation();
                startAnimation();
            }
        }, 3000);
        //开启浮动动画
        initFloatAnim();
        // floatAnim has already started each set; this starts again only the last one built, the
        // btnSexWoman set.
        if (floatAnimatorSet != null) {
            //不停摆动小气泡
            floatAnimatorSet.start();
        }
        //水波动画开启
        waveHelper.start();

        //开启退出按钮渐变动画
        btnDoorAnim();
    }

    /**
     * Hides every form control first and then shows one page's set, so what is visible is exactly
     * that page's controls: 0 is the sex choice and exit button, 1 the height wheel, 2 the weight
     * wheel, 3 the target wheel and 4 the age wheel. From page 1 on, the bubbles of earlier
     * answers are shown too; for example, page 3 shows btnSex, btnHeight and btnWeight. textValue
     * appears only on pages 1 to 3, and any other number leaves everything hidden.
     */
    private void visibleView(int page){
        btnSex.setVisibility(View.GONE);
        btnHeight.setVisibility(View.GONE);
        textValue.setVisibility(View.GONE);
        btnWeight.setVisibility(View.GONE);
        btnTargetWeight.setVisibility(View.GONE);
        radioGroupSex.setVisibility(View.GONE);
        btnDoor.setVisibility(View.GONE);

        wheelSelectHeight.setVisibility(View.GONE);
        wheelCurvedPicker.setVisibility(View.GONE);
        textAgeLib.setVisibility(View.GONE);
        btnSexMan.setVisibility(View.GONE);
        btnSexWoman.setVisibility(View.GONE);
        wheelSelectWeight.setVisibility(View.GONE);
        wheelSelectTargetWeight.setVisibility(View.GONE);

        switch (page){
            case 0:
                radioGroupSex.setVisibility(View.VISIBLE);
                btnDoor.setVisibility(View.VISIBLE);
                btnSexMan.setVisibility(View.VISIBLE);
                btnSexWoman.setVisibility(View.VISIBLE);
                break;

            case 1:
                btnSex.setVisibility(View.VISIBLE);
                textValue.setVisibility(View.VISIBLE);
                wheelSelectHeight.setVisibility(View.VISIBLE);
                break;

            case 2:
                btnSex.setVisibility(View.VISIBLE);
                btnHeight.setVisibility(View.VISIBLE);
                textValue.setVisibility(View.VISIBLE);
                wheelSelectWeight.setVisibility(View.VISIBLE);
                break;

            case 3:
                btnSex.setVisibility(View.VISIBLE);
                btnHeight.setVisibility(View.VISIBLE);
                btnWeight.setVisibility(View.VISIBLE);
                textValue.setVisibility(View.VISIBLE);
                wheelSelectTargetWeight.setVisibility(View.VISIBLE);
                break;

            case 4:
                btnSex.setVisibility(View.VISIBLE);
                btnHeight.setVisibility(View.VISIBLE);
                btnWeight.setVisibility(View.VISIBLE);
                btnTargetWeight.setVisibility(View.VISIBLE);
                wheelCurvedPicker.setVisibility(View.VISIBLE);
                textAgeLib.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets sex from the radio buttons every time it runs, including when the user returns here
     * through btnSex. With neither button checked this is female.
     */
    private void initSexView(){
        selectSex();
        textLab.setText("您的性别");
        waveHelper.startWaterLevelAnim(0.90f);
        visibleView(0);
    }

    /**
     * Counts an empty string or any value below 1 as missing, such as "0" or "0.5"; a non-numeric
     * string makes Float.parseFloat throw NumberFormatException. doNext uses it to keep the user
     * on the height page.
     */
    private boolean isEmptyHeight()
    {
        return TextUtils.isEmpty(mUser.getHeight()) || Float.parseFloat(mUser.getHeight()) < 1;
    }

    private void initHeightView(){
        waveHelper.startWaterLevelAnim(0.75f);
        textLab.setText("您的身高");
        // The old listener is removed before initViewParam sets the start position and a new one
        // is attached afterwards, so setting up the wheel cannot write a value into mUser through
        // a listener.
        wheelSelectHeight.setValueChangeListener(null);

        numberType = NUMBER_TYPE_HEIGHT;
        visibleView(1);
        if(numberType == NUMBER_TYPE_HEIGHT){
            float defaultValue = 0;
            // With no stored height, the wheel starts at 160 cm for female and 170 cm otherwise,
            // but mUser is left untouched and textValue shows "?", so the page still counts as
            // empty until the wheel reports a change.
            if(isEmptyHeight()){
                if (mUser.getSex() == USER_SEX_FEMALE) {
                    defaultValue = DEFAULT_HEIGHT_WOMAN;
                } else {
                    defaultValue = DEFAULT_HEIGHT_MAN;
                }
                textValue.setText(DEFAULT_TEXT_VALUE);
            }else{
                // A stored height such as "172" becomes 172.0, so the readout and bubble show
                // "172.0cm" until the wheel moves.
                defaultValue = Float.parseFloat(mUser.getHeight());
                textValue.setText(defaultValue +"cm");
                btnHeight.setText(defaultValue+"cm");
            }
            wheelSelectHeight.setMiddleLine(true);
            wheelSelectHeight.initViewParam(defaultValue,MIN_HEIGHT,MAX_HEIGHT,5);
            wheelSelectHeight.setMidLineColor(Color.TRANSPARENT);
            L.d("defaultValue:" + defaultValue);
        }

        wheelSelectHeight.setValueChangeListener(new GetWeightInfoTuneWheel.OnValueChangeListener() {
            @Override public void onValueChange(float value) {
                if (numberType == NUMBER_TYPE_HEIGHT) {
                    // The cast truncates toward zero, so 172.8 is stored as "172" and heights are
                    // kept as whole centimetres.
                    mUser.setHeight(String.valueOf((long)value));
                    // Setting pageIndex to this page's number lets the next Next press move on to
                    // page 2, even after doNext rolled it back to 0 for a missing height.
                    pageIndex = 1;
                    textValue.setText(mUser.getHeight()+"cm");
                    btnHeight.setText(mUser.getHeight()+"cm");
                }
            }
        });
    }

    /**
     * Same rule as isEmptyHeight, applied to the current weight.
     */
    private boolean isEmptyWeight()
    {
        return TextUtils.isEmpty(mUser.getWeight()) || Float.parseFloat(mUser.getWeight()) < 1;
    }

    /**
     * Returns the wheel start value and fills the readouts. With no stored weight it returns 60
     * for female and 70 otherwise and shows "?"; with "58.5" it returns 58.5 and shows "58.5kg" in
     * textValue and on btnWeight.
     */
    private float initWeightValue(){
        float defaultValue = 0;
        if(isEmptyWeight()){
            if (mUser.getSex() == USER_SEX_FEMALE) {
                defaultValue = DEFAULT_WEIGHT_WOMAN;
            } else {
                defaultValue = DEFAULT_WEIGHT_MAN;
            }
            textValue.setText(DEFAULT_TEXT_VALUE);
        }else{
            defaultValue = Float.parseFloat(mUser.getWeight());
            textValue.setText(String.valueOf(defaultValue)+"kg");
            btnWeight.setText(String.valueOf(defaultValue)+"kg\n当前体重");
        }

        return defaultValue;
    }

    private void initWeightView(){
        float defaultValue = initWeightValue();
        L.d("defaultValue:" + defaultValue);
        // As in initHeightView, the listener is detached while the wheel is set up.
        wheelSelectWeight.setValueChangeListener(null);
        numberType = NUMBER_TYPE_WEIGHT;
        textLab.setText("您的当前体重");
        wheelSelectWeight.setMiddleLine(true);
        wheelSelectWeight.initViewParam(defaultValue,MIN_WEIGHT,MAX_WEIGHT,5);
        visibleView(2);
        wheelSelectWeight.setValueChangeListener(new GetWeightInfoTuneWheel.OnValueChangeListener() {
            @Override public void onValueChange(float value) {
                if (numberType == NUMBER_TYPE_WEIGHT) {
                    // The wheel value is formatted by StringUtils.getAutoDecimalFloat before it is
                    // stored, so weights are kept as strings; setting pageIndex to 2 lets the next
                    // Next press reach the target page.
                    mUser.setWeight(StringUtils.getAutoDecimalFloat(value));
                    pageIndex = 2;
                    textValue.setText(mUser.getWeight()+"kg");
                    btnWeight.setText(mUser.getWeight()+"kg\n当前体重");
                }
            }
        });
    }

    /**
     * Same rule as isEmptyHeight, applied to the target weight.
     */
    private boolean isEmptyTargetWeight()
    {
        return TextUtils.isEmpty(mUser.getTarget_weight()) || Float.parseFloat(mUser.getTarget_weight()) < 1;
    }

    /**
     * Unlike the other defaults, the target start value is 45 kg regardless of sex.
     */
    private float initTargetWeightValue(){
        float defaultValue = 0;
        if (isEmptyTargetWeight()) {
            defaultValue = DEFAULT_TARGET_WEIGHT;
            textValue.setText(DEFAULT_TEXT_VALUE);
        } else {
            defaultValue = Float.parseFloat(mUser.getTarget_weight());
            textValue.setText(String.valueOf(defaultValue)+"kg");
            btnTargetWeight.setText(String.valueOf(defaultValue)+"kg\n目标体重");
        }
        return defaultValue;
    }

    private void initTargetWeightView(){
        float defaultValue = initTargetWeightValue();
        wheelSelectTargetWeight.setValueChangeListener(null);
        L.d("defaultValue:" + defaultValue);
        textLab.setText("您的目标体重");
        numberType = NUMBER_TYPE_TARGET;
        wheelSelectTargetWeight.setMiddleLine(true);
        wheelSelectTargetWeight.initViewParam(defaultValue,MIN_WEIGHT,MAX_WEIGHT,5);
        visibleView(3);
        wheelSelectTargetWeight.setValueChangeListener(new GetWeightInfoTuneWheel.OnValueChangeListener() {
            @Override public void onValueChange(float value) {
                if (numberType == NUMBER_TYPE_TARGET) {
                    mUser.setTarget_weight(StringUtils.getAutoDecimalFloat(value));
                    // Setting pageIndex to 3 lets the following Next open the age page after a
                    // rollback.
                    pageIndex = 3;
                    textValue.setText(mUser.getTarget_weight()+"kg");
                    btnTargetWeight.setText(mUser.getTarget_weight()+"kg\n目标体重");
                }
            }
        });
    }

    /**
     * Builds the 67 age strings "14" to "80" and positions the wheel at the age derived from the
     * stored birthday; the lookup uses List.indexOf, which matches only an equal String.
     */
    private void initAgeView(){
        textLab.setText("您的年龄");
        visibleView(4);

        List<String> wheelCurvedPickerData = new ArrayList<>();
        for(int i = 14 ; i<=80 ;i++){
            wheelCurvedPickerData.add(""+i);
        }
        int indexOf = wheelCurvedPickerData.indexOf(DateUtils.getBirthday2Age(mUser.getBirthday()));

        wheelCurvedPicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.create_user_text_size));
        wheelCurvedPicker.setTextColor(getResources().getColor(R.color.white));
        wheelCurvedPicker.setCurrentTextColor(getResources().getColor(R.color.white));
        wheelCurvedPicker.setData(wheelCurvedPickerData);
        // A result of -1 (not found) or 0 (age 14) selects index 8, the entry "22". Only in this
        // branch, and only if no birthday is stored, is a birthday for age 22 written, so the age
        // page can be passed without scrolling.
        if(indexOf<=0){
            wheelCurvedPicker.setItemIndex(8);
            if (TextUtils.isEmpty(mUser.getBirthday())) {
                mUser.setBirthday(DateUtils.ageToBirthday(Long.parseLong(wheelCurvedPickerData.get(8))));
            }
        }else{
            wheelCurvedPicker.setItemIndex(indexOf);
        }

        wheelCurvedPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override public void onWheelSelected(int index, String data) {
                // The birthday is only written when the wheel reports a selection. If the user
                // never scrolls, the stored birthday is left as set above or as it was.
                mUser.setBirthday(DateUtils.ageToBirthday(Long.parseLong(data)));
            }

            @Override public void onWheelScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Also swaps the btnSex icon so that the sex bubble on later pages shows the current choice.
     */
    private void selectSex(){
        if(btnSexMan.isChecked()){
            mUser.setSex(USER_SEX_MALE);
            btnSex.setImageResource(R.drawable.icon_user_man);
        }else{
            mUser.setSex(USER_SEX_FEMALE);
            btnSex.setImageResource(R.drawable.icon_user_woman);
        }
    }

    /**
     * Holds the page currently shown: 0 sex, 1 height, 2 weight, 3 target, 4 age. doNext, the
     * wheel listeners and the bubble clicks all set it.
     */
    private int pageIndex = 0;
    /**
     * Advances one page. If the page just opened has no usable value, textValue shakes and
     * pageIndex is rolled back. For example, from the height page (pageIndex 1), Next opens the
     * weight page; with no stored weight pageIndex drops back to 1, so another press only reopens
     * that page until moving the wheel sets pageIndex to 2 and the next press opens page 3.
     */
    private void doNext(View view){
        pageIndex++;
        switch (pageIndex){
            case 1://身高
                initHeightView();
                if(isEmptyHeight()){
                    SeekAttentionAnim.nope(textValue).start();
                    pageIndex=0;
                }
                break;

            case 2://体重
                initWeightValue();
                initWeightView();
                if(isEmptyWeight()){
                    SeekAttentionAnim.nope(textValue).start();
                    pageIndex=1;
                }
                break;

            case 3://目标体重
                initTargetWeightValue();
                initTargetWeightView();
                if(isEmptyTargetWeight()){
                    SeekAttentionAnim.nope(textValue).start();
                    pageIndex=2;
                }
                break;

            // The age page has no empty check; initAgeView supplies a birthday when the lookup
            // fails and none is stored.
            case 4://年龄
                initAgeView();
                break;
            case 5://个人资料保存
                // Holding pageIndex at 4 makes each further press, including one after a failed or
                // refused save, call saveUserProfile again rather than fall past the last case.
                pageIndex=4;
                saveUserProfile(mUser);
                break;
        }
    }

    /**
     * The man and woman buttons are checked and unchecked by hand so that exactly one is checked
     * before selectSex reads them. Each bubble sets pageIndex to the page it reopens, so Next
     * afterwards continues with the following page; the page itself opens when bubbleExplosion's
     * animation ends.
     */
    @OnClick({R.id.btnDoor,R.id.btnSexMan,R.id.btnSexWoman
            ,R.id.btnTargetWeight,R.id.btnWeight,R.id.btnSex
            ,R.id.btnHeight,R.id.btnNext}) public void imageButtonOnClick(View view) {
        switch (view.getId()) {
            case R.id.btnDoor:
                finish();
                break;
            case R.id.btnSexMan:
                btnSexMan.setChecked(true);
                btnSexWoman.setChecked(false);
                selectSex();
                break;
            case R.id.btnSexWoman:
                btnSexWoman.setChecked(true);
                btnSexMan.setChecked(false);
                selectSex();
                break;

            case R.id.btnNext:
                doNext(view);
                break;

            case R.id.btnSex:
                pageIndex = 0;
                bubbleExplosion(view);
                break;
            case R.id.btnHeight:
                pageIndex = 1;
                bubbleExplosion(view);
                break;
            case R.id.btnWeight:
                pageIndex = 2;
                bubbleExplosion(view);
                break;
            case R.id.btnTargetWeight:
                pageIndex = 3;
                bubbleExplosion(view);
                break;
        }
    }

    /**
     * Posts the saved user on the default EventBus so that subscribers receive the new profile.
     */
    private void sendEventBus(User user){
        UserInfoEvent infoEvent = new UserInfoEvent();
        infoEvent.setUser(user);
        EventBus.getDefault().post(infoEvent);
    }

    /**
     * Sends the whole user as JSON with an isBill flag of 1 or 0 and the customServiceUserid.
     * Billed users send "0" and need no mimiUser. For the others, a missing mimiUser stops the
     * save with a toast before anything is sent; getMimiUser has already called
     * StartupAPI.getCustomerService in that case.
     */
    private void saveUserProfile(final User user) {
        // The JSON is built before any network call, so it captures the user as it is at the
        // moment of the press.
        String userJson = JSON.toJSONString(user);
        showLoading();

        // isBill comes from the stored user returned by PsPushUserData, not from mUser.
        int isBill = (PsPushUserData.getUser().isBill()) ? 1 :0;
        String customServiceUserid = "0";

        getMimiUser();

        if(mimiUser == null && isBill == 0 ){
            dismissLoading();
            SylalinToast.toastShow("服务器正在为你分配蜜蜜...");
            return;
        }else{
            if(isBill == 0 ){
                customServiceUserid = mimiUser.getUserId();
            }
            ApiClient.post().url(AmsSession.sAmsRequestHost)
                    .setRequestMethod("user.setUserInfo")
                    .addParams("user_info", userJson)
                    .addParams("isBill",String.valueOf(isBill))
                    .addParams("customServiceUserid",customServiceUserid)
                    .build()
                    .execute(new UtanCallback<String>(String.class) {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Dismisses the loading indicator that saveUserProfile showed; the
                            // early-return path dismisses it itself.
                            dismissLoading();
                        }

                        @Override public void onSuccess(String response) {
                            L.d(response);
                            // Success is decided by a plain string comparison, so only the exact
                            // body {"success":true} counts; any other body, even the same JSON
                            // with spaces, shows the save-failure toast. On success the profile is
                            // stored locally and broadcast before the BMI panel replaces the form.
                            if ("{\"success\":true}".equals(response)) {
                                PsPushUserData.saveUserProfile(mUser);
                                sendEventBus(mUser);
                                svBmi.setVisibility(View.VISIBLE);
                                layoutTop.setVisibility(View.GONE);
                                layoutUserInfo.setVisibility(View.GONE);
                                setBmi();
                            } else {
                                SylalinToast.toastShow(R.string.info_save_fail);
                            }
                        }

                        @Override public void onError(int status, String msg) {
                            L.e("status:" + status + "  msg:" + msg);
                            SylalinToast.toastShow(msg);
                        }
                    });
        }
    }

    /**
     * Loaded from the local repository by getMimiUser; it stays null until found there, and its id
     * becomes customServiceUserid.
     */
    private User mimiUser;

    @OnClick({R.id.imgMimiPhoto,R.id.textMimiName,R.id.btnOpen})
    public void onBtnOpen(View view){
        if(mUser == null){
            mUser = PsPushUserData.getUser();
        }

        if(PsPushUserData.getIsBill() || PsPushUserData.getIsHaveClass() || mUser.getUserType() != 0){
            finish();
            return;
        }

        if(mimiUser == null){
            getMimiUser();
            return;
        }

        Groups groups = GroupFunctionRepository.getGroupForId(mimiUser.getGroupId());
        if (groups == null) {
            getSessionID(mimiUser);
        }else{
            sendBaseInfo2Mimi(mimiUser.getUserId());
            SylalinApplication.getInstance().gotoChatRoom(groups);
            finish();
        }
    }

    /**
     * On success, a MessageGroupEvent with the fetched group is posted so that subscribers can
     * update their groups before the chat room opens; on failure only a toast is shown and the
     * user stays on the BMI panel.
     */
    private void getSessionID(User user){
        showLoading();
        GroupAPI.getPrivateChatGroupsByUser(user, new GroupRequestCallBack() {
            @Override
            public void onSuccess(Groups group) {
                dismissLoading();
                // 通知更新群组
                MessageGroupEvent messageGroupEvent = new MessageGroupEvent();
                messageGroupEvent.setGroups(group);
                EventBus.getDefault().post(messageGroupEvent);
                sendBaseInfo2Mimi(mimiUser.getUserId());
                SylalinApplication.getInstance().gotoChatRoom(group);
                finish();

            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                SylalinToast.toastShow(error);
            }
        });
    }

    /**
     * Builds a plain-text message listing name, sex (0 means female), height, current and target
     * weight, age from the birthday, and mBmi with one of four labels: below 18.5, up to 24, up to
     * 28, and above. For an mBmi of 24.2 the third label is used. mBmi comes from setBmi.
     */
    private void sendBaseInfo2Mimi(String receiverUserId){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("你好，我是"+mUser.getRealName());
        stringBuffer.append("。\n我的身体数据如下：\n");
        stringBuffer.append("性别："+ (mUser.getSex() == 0 ? "女":"男")+"\n");
        stringBuffer.append("身高："+ mUser.getHeight() +"cm\n");
        stringBuffer.append("当前体重："+mUser.getWeight()+"kg\n");
        stringBuffer.append("目标体重："+mUser.getTarget_weight()+"kg\n");
        stringBuffer.append("年龄："+DateUtils.getBirthday2Age(mUser.getBirthday())+"岁\n");
        stringBuffer.append("BMI："+mBmi);
        stringBuffer.append("(");
        if(mBmi<18.5){ //过轻
            stringBuffer.append("偏瘦");
        }else if(mBmi<=24){
            stringBuffer.append("标准");
        }else if(mBmi<=28){
            stringBuffer.append("偏胖");
        }else{
            stringBuffer.append("肥胖");
        }

        stringBuffer.append(")");

        // The callbacks are empty, so the result of sending is not reported and callers open the
        // chat without waiting for it.
        ChatRomManager.SendSingle(receiverUserId,MessageUtils.getAppMsgId(), stringBuffer.toString(),0,0,new UtanCallback<String>(String.class) {
            @Override public void onError(int status, String errorMsg) {
            }

            @Override public void onSuccess(String response) {
            }

            @Override public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * Reads mimiUser from the local repository; when none is stored it calls
     * StartupAPI.getCustomerService but does not wait, so mimiUser stays null for this call.
     */
    private void getMimiUser(){
        mimiUser = UserFunctionRepository.getMimiService();
        if(mimiUser == null){
            StartupAPI.getCustomerService();
        }
    }

    /**
     * Does nothing for a null user or one without an avatar, which leaves the name and photo
     * unset. Otherwise it sets the name and loads the avatar URI through Fresco; if loading fails,
     * the photo falls back to the default avatar resource for that user's sex.
     */
    private void setMimi(final User user) {
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            return;
        }

        textMimiName.setText(user.getRealName());

        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    ImageInfo imageInfo,
                    Animatable animatable) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                imgMimiPhoto.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex())));
            }
        };

        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(Uri.parse(user.getAvatar()))
                        .build();
        imgMimiPhoto.setController(draweeController);
    }

    private float mBmi = 0 ;

    /**
     * BMI is weight in kg divided by the square of height in metres. For example, 70 kg and 170 cm
     * give 70 / 2.89 = 24.22, so progress is 3, the widget text is "24" and mBmi becomes 24.2. The
     * progress steps are 1 below 18.5, 2 below 24, 3 below 28 and 4 otherwise.
     */
    private void setBmi(){
        waveHelper.startWaterLevelAnim(0.2f,1500);
        float bmi = Float.valueOf(mUser.getWeight())/((Float.valueOf(mUser.getHeight())/100)*(Float.valueOf(mUser.getHeight())/100));
        int progress;
        if(bmi<18.5){
            progress=1;//偏瘦
        }else if(bmi<24){
            progress=2;//正常
        }else if(bmi<28){
            progress=3;//偏胖
        }else{
            progress=4;//肥胖
        }
        BMIIndexWidget.setBIMProgress(progress);

        DecimalFormat df = new DecimalFormat("0");
        BMIIndexWidget.setBIMText(df.format(bmi));

        // The pattern ".#" keeps at most one decimal, and Locale.US forces a '.' separator so that
        // Float.valueOf can parse the text back; a whole result such as 22.0 formats as "22".
        DecimalFormat df1=new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
        mBmi = Float.valueOf(df1.format(bmi));

        // Target minus current, shown without its sign: a target of 45 and a weight of 60 give
        // -15.0, displayed as 15.0kg.
        float rangeTargetWeightFloat = (Float.valueOf(mUser.getTarget_weight())-Float.valueOf(mUser.getWeight()));
        textRangeTargetWeight.setText(Html.fromHtml("您距离目标体重还有<h2 color='#83F2F0'>"+Math.abs(rangeTargetWeightFloat)+"kg</h2>"));

        // Only users who are not billed, have no class and have type 0 look up mimiUser. The
        // branch below applies the same three conditions, read from PsPushUserData and mUser, to
        // choose between the finish button and the mimiUser offer; with mimiUser still null,
        // setMimi leaves the name and photo empty.
        User user = PsPushUserData.getUser();
        if(!user.isBill() && !user.isHaveClass() && user.getUserType() == 0){
            getMimiUser();
        }

        if(PsPushUserData.getIsBill() || PsPushUserData.getIsHaveClass() || mUser.getUserType() != 0){
            textRangeTargetWeight.setVisibility(View.GONE);
            imgMimiPhoto.setVisibility(View.GONE);
            textMimiName.setVisibility(View.GONE);
            btnOpen.setText(getString(R.string.create_user_info_finish_btn_text));
        }else{
            setMimi(mimiUser);
            textRangeTargetWeight.setVisibility(View.VISIBLE);
            imgMimiPhoto.setVisibility(View.VISIBLE);
            textMimiName.setVisibility(View.VISIBLE);
            btnOpen.setText("获得更多纤体秘诀");
        }



    }

    /**
     * 气泡爆炸效果(进入界面）
     * @param view
     */
    private void bubbleExplosionIn(final View view){
        // Animates a value from 1 to 0.6 over 200 ms. The view is shifted by that value in pixels,
        // scaled by its inverse up to about 1.67 times, and faded with alpha equal to the value.
        // On the frame that reports 0.6 the view is hidden and its alpha and scale are reset to 1,
        // so it appears normally when shown again.
        ValueAnimator btnSexAnim = ValueAnimator.ofFloat(1f,0.6f);
        btnSexAnim.setTarget(view);
        btnSexAnim.setDuration(200);
        btnSexAnim.start();
        btnSexAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setTranslationX(cVal);//X坐标移动
                view.setScaleX(1/cVal);//X轴放大
                view.setScaleY(1/cVal);//Y轴放大

                if (cVal == 0.6f) {
                    view.setAlpha(0);
                    view.setVisibility(View.GONE);
                    view.setAlpha(1);
                    view.setScaleX(1);//X轴放大
                    view.setScaleY(1);//Y轴放大
                } else {
                    view.setAlpha(cVal);//渐变的过程中存在透明度的变化
                }
            }
        });
    }

    /**
     * 气泡爆炸效果
     * @param view
     */
    private void bubbleExplosion(final View view){
        // Same grow-and-fade as bubbleExplosionIn, without the shift. The view ends hidden, and
        // the listener below opens the page for the tapped bubble, whose visibleView call decides
        // whether that bubble is shown again.
        ValueAnimator btnSexAnim = ValueAnimator.ofFloat(1f,0.6f);
        btnSexAnim.setTarget(view);
        btnSexAnim.setDuration(200);
        btnSexAnim.start();
        btnSexAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setScaleX(1/cVal);//X轴放大
                view.setScaleY(1/cVal);//Y轴放大

                if (cVal == 0.6f) {
                    view.setAlpha(0);
                    view.setVisibility(View.GONE);
                    view.setAlpha(1);
                    view.setScaleX(1);//X轴放大
                    view.setScaleY(1);//Y轴放大
                } else {
                    view.setAlpha(cVal);//渐变的过程中存在透明度的变化
                }
            }
        });
        btnSexAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dispatches on the tapped view's id; imageButtonOnClick has already set pageIndex
                // before the animation started.
                switch (view.getId()){
                    case R.id.btnSex:
                        initSexView();
                        break;
                    case R.id.btnHeight:
                        initHeightView();
                        break;
                    case R.id.btnWeight:
                        initWeightView();
                        break;
                    case R.id.btnTargetWeight:
                        initTargetWeightView();
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Starts a floating sway for each bubble and each sex button, with start delays from 100 to
     * 600 ms so they do not move in step.
     */
    private void initFloatAnim(){
        floatAnim(btnSex,100);
        floatAnim(btnWeight,150);
        floatAnim(btnTargetWeight,200);
        floatAnim(btnHeight,400);
        floatAnim(btnSexMan,250);
        floatAnim(btnSexWoman,600);
    }

    /**
     * Fades btnDoor in from alpha 0 to 1 over 200 ms, starting 4000 ms after initView, which is
     * after the entry slide has begun at 3000 ms.
     */
    private void btnDoorAnim(){
        ValueAnimator btnSexAnim = ValueAnimator.ofFloat(0f,1f);
        btnSexAnim.setTarget(btnDoor);
        btnSexAnim.setDuration(200);
        btnSexAnim.setStartDelay(4000);
        btnSexAnim.start();
        btnSexAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                btnDoor.setAlpha(cVal);//渐显
            }
        });
    }

    /***
     * 浮动动画
     * @param view 动画目标
     * @param delay 动画延时
     */
    private void floatAnim(View view ,int delay) {
        // Sways the view 6 px each way horizontally over 1500 ms and 3 px vertically over 1000 ms,
        // both repeating without end; the two periods together trace a loop that comes back to its
        // start every 3000 ms.
        List<Animator> animators = new ArrayList<Animator>();

        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", -6, 6, -6);
        translationXAnim.setDuration(1500);
        translationXAnim.setRepeatCount(ValueAnimator.INFINITE);
        translationXAnim.setRepeatMode(-1);
        translationXAnim.start();
        animators.add(translationXAnim);

        ObjectAnimator TranslationYAnim = ObjectAnimator.ofFloat(view, "translationY",-3,3,-3);
        TranslationYAnim.setDuration(1000);
        TranslationYAnim.setRepeatCount(ValueAnimator.INFINITE);
        TranslationYAnim.setRepeatMode(-1);
        TranslationYAnim.start();
        animators.add(TranslationYAnim);

        floatAnimatorSet = new AnimatorSet();
        floatAnimatorSet.playTogether(animators);
        floatAnimatorSet.setStartDelay(delay);
        floatAnimatorSet.start();
        floatAnimatorSets.add(floatAnimatorSet);
    }

    /**
     * 进入动画
     * 根据布局属性 具体配置请根据实际需求去修改动画
     */
    private void initInWaveAnimation() {
        // Makes the selector, label and Next visible and slides each in from the left, starting
        // one screen width minus a view height to the left and ending at 0. Durations of 1600,
        // 1800 and 2000 ms bring them in one after another. getHeight returns 0 for a view not yet
        // laid out, and in that case the start is a full screen width. Each animator starts here,
        // and startAnimation then starts the set built at the end.
        layoutSelect.setVisibility(View.VISIBLE);
        textLab.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);

        List<Animator> animators = new ArrayList<Animator>();
        int screenWidth = UiUtils.getScreenWidthPixels(this);


        ObjectAnimator layoutSexAnim = ObjectAnimator.ofFloat(
                layoutSelect,
                "translationX",
                -screenWidth+layoutSelect.getHeight(),
                0);
        layoutSexAnim.setDuration(1600)
                .start();
        animators.add(layoutSexAnim);

        ObjectAnimator textSexLabAnim = ObjectAnimator.ofFloat(
                textLab,
                "translationX",
                -screenWidth+textLab.getHeight(),
                0);
        textSexLabAnim.setDuration(1800)
                .start();
        animators.add(textSexLabAnim);

        ObjectAnimator btnNextAnim = ObjectAnimator.ofFloat(
                btnNext,
                "translationX",
                -screenWidth+textLab.getHeight(),
                0);
        btnNextAnim.setDuration(2000)
                .start();
        animators.add(btnNextAnim);


        mInAnimatorSet = new AnimatorSet();
        mInAnimatorSet.playTogether(animators);
    }

    /**
     * 退出动画
     * 根据布局属性 具体配置请根据实际需求去修改动画
     */
    private void initOutWaveAnimation() {
        // Slides the selector and label from 0 to one screen width plus their height to the right,
        // over 1600 and 1800 ms; btnNext is made visible but not moved.
        layoutSelect.setVisibility(View.VISIBLE);
        textLab.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);

        List<Animator> animators = new ArrayList<Animator>();
        int screenWidth = UiUtils.getScreenWidthPixels(this);

        ObjectAnimator layoutSexAnim = ObjectAnimator.ofFloat(
                layoutSelect,
                "translationX",
                0,
                layoutSelect.getHeight()+screenWidth);
        layoutSexAnim.setDuration(1600)
                .start();
        animators.add(layoutSexAnim);

        ObjectAnimator textSexLabAnim = ObjectAnimator.ofFloat(
                textLab,
                "translationX",
                0,
                textLab.getHeight()+screenWidth);
        textSexLabAnim.setDuration(1800)
                .start();
        animators.add(textSexLabAnim);

        mOutAnimatorSet = new AnimatorSet();
        mOutAnimatorSet.playTogether(animators);
    }

    /**
     * 开启进入动画
     */
    public void startAnimation() {
        // mInAnimatorSet exists only after the delayed task in initView has run
        // initInWaveAnimation.
        if(mInAnimatorSet != null){
            mInAnimatorSet.start();
        }
    }

    /**
     *  禁止进入动画
     */
    public void cancelAnimation() {
        // end() jumps each animator to its final value, so the views stop at their resting
        // position.
        if(mInAnimatorSet != null){
            mInAnimatorSet.end();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the wave and every floating set, then ends the entry set.
        waveHelper.cancel();
        if (floatAnimatorSet != null) {
            floatAnimatorSet.cancel();
        }
        for (AnimatorSet set : floatAnimatorSets) {
            set.cancel();
        }
        cancelAnimation();
    }

    /**
     * These base-class view callbacks do nothing here; the loading indicator for saving and chat
     * setup goes through showLoading() and dismissLoading() instead.
     */
    @Override public void showLoading(String s) {

    }

    @Override public void hideLoading() {

    }

    @Override public void showError(String s) {

    }

    @Override public void showException(String s) {

    }

    @Override public void showNetError() {

    }
}
