/*
 * Builds the operation panel for one chat message and reports which action the user picked. The
 * constructors inflate the layout and route every button to one shared click listener. populate()
 * stores the Message and decides which rows show, based on the message type, its own/private flags
 * and the current user's type. On a click the listener records an action string, attaches it in an
 * Intent to the stored Message and passes that Message to the SelectionListener. A meal sub-panel
 * (mLlMeals) swaps with the main panel (mLlFounch) when set-daka is tapped, and swaps back after a
 * meal choice or cancel.
 */
package com.sylalin.app.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.Intent;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.system.SignTimeUtils;
import com.sylalin.app.widget.Populatable;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.Message;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class CustomDialogView extends LinearLayout implements
        Selectable<Entry>, Populatable<Entry> {
    /**
     * Values compared with Message.getName(); within this class only DIALOG_TYPE_GROUP_ASSISTANT
     * is checked, in setData, where it switches the panel to the group-assistant rows.
     */
    public static String DIALOG_TYPE_TEXT = "dialog_type_text";
    public static String DIALOG_TYPE_DAKA = "dialog_type_daka";
    public static String DIALOG_TYPE_GROUP_ASSISTANT = "dialog_type_group_assistant";

    private LinearLayout mLlCancel;
    private LinearLayout mLlCopy;
    private LinearLayout mLlPost;
    private LinearLayout mLlReply;
    private LinearLayout mLlSetDaka;
    private LinearLayout mLlFav;
    /**
     * Main action panel; the click handler and dissMeau show it whenever they hide mLlMeals, so
     * the two normally alternate.
     */
    private LinearLayout mLlFounch;
    private LinearLayout mLlMeals;
    private LinearLayout mLlIntelligence;
    private LinearLayout mLlQuickIntelligence;
    private LinearLayout mLlDeleteMessage;
    private LinearLayout mLlNormal;
    private LinearLayout mLlFolder;
    private RelativeLayout rlTopLayout;

    private XButton mNormal;
    private XButton mFolder;
    private XButton mBtnCopy;
    private XButton mBtnPost;
    private XButton mBtnReply;
    private XButton mBtnFav;
    private XButton mBtnSetDaka;
    private XButton mBtnCancel;
    private XButton mBtnIntelligence;
    private XButton mBtnQuickIntelligence;
    private XButton mBtnDeleteMessage;
    private XButton mBreakfast;
    private XButton mLunch;
    private XButton mDinner;
    private XButton mYesBreakfast;
    private XButton mYesLunch;
    private XButton mYesDinner;
    /**
     * Divider views paired with the meal buttons; showMenuView and hideMeun toggle each one
     * together with its button.
     */
    private View linetodBreak;
    private View linetodLuncher;
    private View linetodDinner;
    private View lineYesBreakFast;
    private View lineYesLuncher;
    private View lineYesDinner;

    private LinearLayout mLlGroupAssistant;

    private SelectionListener<Entry> mListener;
    /**
     * Action string from the most recent click, copied into the Intent sent to the listener.
     */
    private String mAction;
    /**
     * Message from the last non-null populate call; the click handler sets the Intent on this same
     * object, so populate must have run before a click reaches the listener.
     */
    private Message mData;
    /**
     * Meal codes collected by showMenuView; cleared at the start of every run, so codes never pile
     * up across calls.
     */
    private List<Integer> list;

    /**
     * Shared handler for every clickable view wired in initView and InitListener; each branch only
     * sets mAction and panel visibility, and the common code after the switch does the reporting.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel returns from the meal sub-panel to the main panel as well as reporting
                // the close action.
                case R.id.btn_cancel:
                    mLlMeals.setVisibility(View.GONE);
                    mLlFounch.setVisibility(View.VISIBLE);
                    mAction = "com.sylalin.app.intent.action.account.close";

                    break;

                // The top area acts like cancel for the panels but sends its own action string, so
                // the receiver can tell the two apart.
                case R.id.rl_top_layout:
                    mAction = "renyuxian.intent.action.usercenter_dialog_disappear";
                    mLlMeals.setVisibility(View.GONE);
                    mLlFounch.setVisibility(View.VISIBLE);
                    break;

                case R.id.btn_copy:
                    mAction = "renyuxian.intent.action.copy_chat_content";

                    break;

                case R.id.btn_reply:
                    mAction = "renyuxian.intent.action.reply_chat_content";

                    break;

                case R.id.btn_post:
                    mAction = "renyuxian.intent.action.post_chat_content";

                    break;

                case R.id.btn_fav:
                    mAction = "renyuxian.intent.action.chatroom.fav.message";
                    break;

                // Opens the meal sub-panel; showMenu makes all six meal buttons visible regardless
                // of time and leaves the divider lines as they were.
                case R.id.btn_set_daka:
                    mAction = "renyuxian.intent.action.set_daka_content";
                    mLlFounch.setVisibility(View.GONE);
                    mLlMeals.setVisibility(View.VISIBLE);
                    showMenu();

                    break;
                case R.id.btn_intelligence:
                    mAction = "renyuxian.intent.action.intellgence_match";
                    break;

                case R.id.btn_quick_intelligence:
                    mAction = "renyuxian.intent.action.quick.intellgence_match";
                    break;

                case R.id.btn_delete_message:
                    mAction = "renyuxian.intent.action.delete.message";
                    break;

                // Each meal choice reports its own action and restores the main panel, so the next
                // opening starts from the main rows.
                case R.id.btn_breakfast:
                    mAction = "renyuxian.intent.action.meals_breakfast";
                    mLlFounch.setVisibility(View.VISIBLE);
                    mLlMeals.setVisibility(View.GONE);
                    break;

                case R.id.btn_lunch:
                    mAction = "renyuxian.intent.action.meals_luncher";
                    mLlFounch.setVisibility(View.VISIBLE);
                    mLlMeals.setVisibility(View.GONE);
                    break;

                case R.id.btn_dinner:
                    mAction = "renyuxian.intent.action.meals_dinner";
                    mLlFounch.setVisibility(View.VISIBLE);
                    mLlMeals.setVisibility(View.GONE);
                    break;

                case R.id.btnYesterdayBreakfast:
                    mAction = "renyuxian.intent.action.meals_yesterday_breakfast";
                    mLlFounch.setVisibility(View.VISIBLE);
                    mLlMeals.setVisibility(View.GONE);
                    break;
                case R.id.btnYesterdayLunch:
                    mAction = "renyuxian.intent.action.meals_yesterday_luncher";
                    mLlFounch.setVisibility(View.VISIBLE);
                    mLlMeals.setVisibility(View.GONE);
                    break;
                case R.id.btnYesterdayDinner:
                    mAction = "renyuxian.intent.action.meals_yesterday_dinner";
                    mLlFounch.setVisibility(View.VISIBLE);
                    mLlMeals.setVisibility(View.GONE);
                    break;
                case R.id.btn_normal:
                    mAction = "renyuxian.intent.action.group.assistant.normal";
                    break;
                case R.id.btn_folder:
                    mAction = "renyuxian.intent.action.group.assistant.folder";
                    break;
                // Reached by ids that have no case here, such as ll_cancel (wired in InitListener)
                // and rl_operate_buttom (wired in initView); both are treated as a close.
                default:
                    mAction = "com.sylalin.app.intent.action.account.close";
                    mLlMeals.setVisibility(View.GONE);
                    mLlFounch.setVisibility(View.VISIBLE);
                    break;
            }
            // With no listener the panel changes still happen but nothing is reported; otherwise
            // the listener receives the populated Message carrying the new Intent and true.
            if (null != mListener) {
                Intent intent = new Intent();
                intent.setAction(mAction);
                mData.setIntent(intent);
                mListener.onSelectionChanged(mData, true);
            }

        }
    };

    /**
     * Shows all three today and all three yesterday meal buttons without checking any time window.
     */
    private void showMenu() {
        mBreakfast.setVisibility(View.VISIBLE);
        mLunch.setVisibility(View.VISIBLE);
        mDinner.setVisibility(View.VISIBLE);

        mYesBreakfast.setVisibility(View.VISIBLE);
        mYesLunch.setVisibility(View.VISIBLE);
        mYesDinner.setVisibility(View.VISIBLE);

    }

    /**
     * Rebuilds the meal buttons from the current time: everything is hidden first, then only
     * buttons whose window SignTimeUtils accepts are shown with their dividers.
     */
    private void showMenuView() {
        list.clear();
        hideMeun();
        // 查找符合条件的时间
        List<long[]> menuToday = new ArrayList<long[]>();
        menuToday.add(SignTimeUtils.getSupplementTime(SignTimeUtils.BREAKFAST, "today"));
        menuToday.add(SignTimeUtils.getSupplementTime(SignTimeUtils.LUNCHER, "today"));
        menuToday.add(SignTimeUtils.getSupplementTime(SignTimeUtils.DINNER, "today"));
        List<long[]> menuYesterday = new ArrayList<long[]>();
        menuYesterday.add(SignTimeUtils.getSupplementTime(SignTimeUtils.BREAKFAST, "yesterday"));
        menuYesterday.add(SignTimeUtils.getSupplementTime(SignTimeUtils.LUNCHER, "yesterday"));
        menuYesterday.add(SignTimeUtils.getSupplementTime(SignTimeUtils.DINNER, "yesterday"));
        long currentTime = System.currentTimeMillis();
        // one day in milliseconds
        long preTime = currentTime - 86400000L;
        // i runs 1..3 and reads index i-1, matching the breakfast, lunch, dinner order of the two
        // lists above; the last argument is 1 for today and 2 for yesterday.
        for (int i = 1; i <= 3; i++) {
            int resultToDay = SignTimeUtils.checkMenuRange(menuToday.get(i - 1), currentTime,
                    preTime, i, 1);
            int resultYesterday = SignTimeUtils.checkMenuRange(menuYesterday.get(i - 1),
                    currentTime, preTime, i, 2);
            L.d("++++++++++>" + resultToDay + "===>" + resultYesterday);
            // A result of 0 means that meal gets no button, so only non-zero codes are kept.
            if (resultToDay != 0) {
                list.add(resultToDay);
            }
            if (resultYesterday != 0) {
                list.add(resultYesterday);
            }
        }
        // Maps each kept code to its button and divider; a code matching none of the six constants
        // shows nothing.
        for (int i = 0; i < list.size(); i++) {
            int integers = list.get(i);
            if (integers == SignTimeUtils.YESTERDAY_BREAKFAST) {
                mYesBreakfast.setVisibility(View.VISIBLE);
                lineYesBreakFast.setVisibility(View.VISIBLE);
            } else if (integers == SignTimeUtils.YESTERDAY_LUNCHER) {
                mYesLunch.setVisibility(View.VISIBLE);
                lineYesLuncher.setVisibility(View.VISIBLE);
            } else if (integers == SignTimeUtils.YESTERDAY_DINNER) {
                mYesDinner.setVisibility(View.VISIBLE);
                lineYesDinner.setVisibility(View.VISIBLE);
            } else if (integers == SignTimeUtils.TODAY_BREAKFAST) {
                mBreakfast.setVisibility(View.VISIBLE);
                linetodBreak.setVisibility(View.VISIBLE);
            } else if (integers == SignTimeUtils.TODAY_LUNCHER) {
                mLunch.setVisibility(View.VISIBLE);
                linetodLuncher.setVisibility(View.VISIBLE);
            } else if (integers == SignTimeUtils.TODAY_DINNER) {
                mDinner.setVisibility(View.VISIBLE);
                linetodDinner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides all six meal buttons and their six dividers so showMenuView can reveal only the
     * allowed ones.
     */
    private void hideMeun() {

        mBreakfast.setVisibility(View.GONE);
        mLunch.setVisibility(View.GONE);
        mDinner.setVisibility(View.GONE);

        linetodBreak.setVisibility(View.GONE);
        linetodLuncher.setVisibility(View.GONE);
        linetodDinner.setVisibility(View.GONE);

        mYesBreakfast.setVisibility(View.GONE);
        mYesLunch.setVisibility(View.GONE);
        mYesDinner.setVisibility(View.GONE);

        lineYesBreakFast.setVisibility(View.GONE);
        lineYesLuncher.setVisibility(View.GONE);
        lineYesDinner.setVisibility(View.GONE);
    }

    /**
     * Combines a meal bit with a day bit by OR: for meal 2 on day type 2, with the time test
     * passing, checkMenuType gives 2 and checkTimeType gives 16, so the result is 18.
     */
    @Deprecated
    private int checkMenuRange(long[] times, long currentTime, long preTime,
            int menuType, int type) {

        int menuCheck = checkMenuType(times, currentTime, preTime, menuType);
        int timeCheck = checkTimeType(type);
        return menuCheck | timeCheck;
    }

    /**
     * Returns 1, 2 or 4 for meal types 1, 2 or 3 when currentTime is at or before times[1] or
     * times[0] is before preTime; otherwise, or for any other type, 0.
     */
    @Deprecated
    private int checkMenuType(long[] times, long currentTime, long preTime,
            int type) {
        int result = 0;
        if (currentTime <= times[1] || times[0] < preTime) {
            if (type == 1) {
                result = 1 << 0;
            } else if (type == 2) {
                result = 1 << 1;
            } else if (type == 3) {
                result = 1 << 2;
            }
        }

        return result;
    }

    /**
     * Day bit: 16 when type is 2, otherwise 0, so a type-2 result is non-zero even when the meal
     * test fails.
     */
    @Deprecated
    private int checkTimeType(int type) {
        int result = 0;
        if (type == 2) {
            result = 1 << 4;
        }
        return result;
    }

    /**
     * Lets callers close the meal sub-panel and return to the main rows without sending any
     * action.
     */
    public void dissMeau() {
        mLlMeals.setVisibility(View.GONE);
        mLlFounch.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates with null attributes, so both constructors run the same setup.
     */
    public CustomDialogView(Context context) {
        this(context, null);
    }

    public CustomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must come first: InitListener uses mLlCancel, which is only assigned during
        // inflation.
        initView();
        InitListener();
    }

    /**
     * Creates the meal-code list, inflates the layout with no parent, looks up and wires the
     * views, then adds the inflated tree as this view's child.
     */
    private void initView() {
        list = new ArrayList<Integer>();
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_operate_view, null);
        // This area has no case in the click switch, so a tap on it falls to the default close
        // branch.
        view.findViewById(R.id.rl_operate_buttom).setOnClickListener(
                mOnClickListener);

        mLlCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        mLlCopy = (LinearLayout) view.findViewById(R.id.ll_copy);
        mLlPost = (LinearLayout) view.findViewById(R.id.ll_post);
        mLlReply = (LinearLayout) view.findViewById(R.id.ll_reply);
        mLlSetDaka = (LinearLayout) view.findViewById(R.id.ll_set_daka);
        mLlFav = (LinearLayout) view.findViewById(R.id.ll_fav);
        mBtnFav = (XButton) view.findViewById(R.id.btn_fav);

        mLlFounch = (LinearLayout) view.findViewById(R.id.ll_founch);
        mLlMeals = (LinearLayout) view.findViewById(R.id.ll_meals);

        mLlGroupAssistant = (LinearLayout) view
                .findViewById(R.id.ll_group_assistant);
        mLlNormal = (LinearLayout) view.findViewById(R.id.ll_normal);
        mLlFolder = (LinearLayout) view.findViewById(R.id.ll_folder);
        mNormal = (XButton) view.findViewById(R.id.btn_normal);
        mFolder = (XButton) view.findViewById(R.id.btn_folder);

        mBreakfast = (XButton) view.findViewById(R.id.btn_breakfast);
        mLunch = (XButton) view.findViewById(R.id.btn_lunch);
        mDinner = (XButton) view.findViewById(R.id.btn_dinner);

        linetodBreak = view.findViewById(R.id.linetodBreak);
        linetodLuncher = view.findViewById(R.id.linetodLuncher);
        linetodDinner = view.findViewById(R.id.linetodDinner);

        mYesBreakfast = (XButton) view
                .findViewById(R.id.btnYesterdayBreakfast);
        mYesLunch = (XButton) view.findViewById(R.id.btnYesterdayLunch);
        mYesDinner = (XButton) view.findViewById(R.id.btnYesterdayDinner);

        lineYesBreakFast = view.findViewById(R.id.lineYesBreakFast);
        lineYesLuncher = view.findViewById(R.id.lineYesLuncher);
        lineYesDinner = view.findViewById(R.id.lineYesDinner);

        mLlIntelligence = (LinearLayout) view
                .findViewById(R.id.ll_intelligence);
        mLlQuickIntelligence = (LinearLayout) view
                .findViewById(R.id.ll_quick_intelligence);

        rlTopLayout = (RelativeLayout) view.findViewById(R.id.rl_top_layout);

        mLlDeleteMessage = (LinearLayout) view
                .findViewById(R.id.ll_delete_message);
        mBtnDeleteMessage = (XButton) view.findViewById(R.id.btn_delete_message);

        mBtnCopy = (XButton) view.findViewById(R.id.btn_copy);
        mBtnPost = (XButton) view.findViewById(R.id.btn_post);
        mBtnReply = (XButton) view.findViewById(R.id.btn_reply);
        mBtnCancel = (XButton) view.findViewById(R.id.btn_cancel);
        mBtnSetDaka = (XButton) view.findViewById(R.id.btn_set_daka);
        mBtnIntelligence = (XButton) view.findViewById(R.id.btn_intelligence);
        mBtnQuickIntelligence = (XButton) view
                .findViewById(R.id.btn_quick_intelligence);

        mBtnCopy.setOnClickListener(mOnClickListener);
        mBtnPost.setOnClickListener(mOnClickListener);
        mBtnReply.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);
        mBtnSetDaka.setOnClickListener(mOnClickListener);
        mBtnIntelligence.setOnClickListener(mOnClickListener);
        mBtnQuickIntelligence.setOnClickListener(mOnClickListener);
        mBtnDeleteMessage.setOnClickListener(mOnClickListener);
        mBreakfast.setOnClickListener(mOnClickListener);
        mLunch.setOnClickListener(mOnClickListener);
        mDinner.setOnClickListener(mOnClickListener);
        mYesBreakfast.setOnClickListener(mOnClickListener);
        mYesLunch.setOnClickListener(mOnClickListener);
        mYesDinner.setOnClickListener(mOnClickListener);
        mNormal.setOnClickListener(mOnClickListener);
        mFolder.setOnClickListener(mOnClickListener);

        mBtnFav.setOnClickListener(mOnClickListener);
        rlTopLayout.setOnClickListener(mOnClickListener);

        mBtnDeleteMessage.setOnClickListener(mOnClickListener);

        // The layout was inflated with a null parent, so it appears only once added here.
        this.addView(view);
    }

    /**
     * Starts by hiding every optional row and showing favourite, then re-enables rows by rule, so
     * nothing carries over from a previous message.
     */
    private void setData(Message data) {
        mLlCopy.setVisibility(View.GONE);
        mLlPost.setVisibility(View.GONE);
        mLlReply.setVisibility(View.GONE);
        mLlSetDaka.setVisibility(View.GONE);
        mLlIntelligence.setVisibility(View.GONE);
        mLlQuickIntelligence.setVisibility(View.GONE);
        mLlDeleteMessage.setVisibility(View.GONE);
        mLlFav.setVisibility(View.VISIBLE);
        // User type 1 gets the delete row, unless the private-message check at the end hides it
        // again.
        if (PsPushUserData.getUser().getUserType() == 1) {
            mLlDeleteMessage.setVisibility(View.VISIBLE);
        }
        // A message named as group assistant shows only the group-assistant rows; both the main
        // and meal panels are hidden.
        if (data.getName() != null
                && data.getName().equals(DIALOG_TYPE_GROUP_ASSISTANT)) {
            mLlFounch.setVisibility(View.GONE);
            mLlMeals.setVisibility(View.GONE);
            mLlGroupAssistant.setVisibility(View.VISIBLE);
        } else {
            mLlGroupAssistant.setVisibility(View.GONE);
            mLlFounch.setVisibility(View.VISIBLE);
            // Text messages (type 0) can be copied; the intelligence rows need a non-zero user
            // type, and reply also needs the message to be someone else's and not private.
            if (data.getMsgType().intValue() == 0) {
                mLlCopy.setVisibility(View.VISIBLE);
                if (PsPushUserData.getUser().getUserType() != 0) {
                    mLlIntelligence.setVisibility(View.VISIBLE);
                    mLlQuickIntelligence.setVisibility(View.VISIBLE);
                }
                if (!data.getIsOwn()) {
                    if (!data.getIsPrivate()) {
                        if (PsPushUserData.getUser().getUserType() != 0) {
                            mLlReply.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (data.getMsgType().intValue() == 1
                    || data.getMsgType().intValue() == 23) {
                if (!data.getIsOwn()) {
                    if (!data.getIsPrivate()) {
                        if (PsPushUserData.getUser().getUserType() != 0) {
                            if (data.getIsDaka()) {
                                mLlPost.setVisibility(View.VISIBLE);
                            } else {
                                mLlReply.setVisibility(View.VISIBLE);
                                mLlSetDaka.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Type 23 also removes the favourite row that was switched on at the start.
                if (data.getMsgType().intValue() == 23) {
                    mLlFav.setVisibility(View.GONE);
                }
            }
            // Runs after the user-type check, so a private message never shows delete; for
            // example, user type 1 with a private message ends with the row hidden.
            if (data.getIsPrivate()) {
                mLlDeleteMessage.setVisibility(View.GONE);
            }
        }
    }

    private void InitListener() {
        mLlCancel.setOnClickListener(mOnClickListener);
    }

    /**
     * A null entry is ignored and the previous Message stays; any other entry is cast to Message,
     * so passing another Entry type throws ClassCastException.
     */
    @Override
    public void populate(Entry data) {
        if (null != data) {
            mData = (Message) data;
            setData(mData);
        }
    }

    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public void setXSelected(boolean selected) {
    }

    /**
     * Stores the listener that the click handler calls; without one, clicks only change the
     * panels.
     */
    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        mListener = listener;
    }

}
