/*
 * Lists courses for a group and lets the user start one or expand its sub-courses. onCreate reads
 * the Groups extra, sets up the list adapter and requests the course list, and the JSON reply is
 * parsed with Gson into Course entries appended to the adapter. Taps reach onSelectionChanged
 * through the adapter's selection listener and are routed by intent action. One action opens a
 * confirmation dialog that starts the course on the server; the other requests sub-courses and
 * attaches them to the tapped course. A loading indicator covers the list request and the start
 * request.
 */
package com.sylalin.app.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.CourseManager;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.course.Course;
import com.sylalin.app.data.course.SubCourse;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.XButton;
import com.sylalin.app.widget.message.ItemCourseView;
import com.ixnefen.app.sdk.utannet.callback.UtanCallback;

import database.Groups;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class IntelligentCourseActivity extends BaseFragmentActivity implements SelectionListener<Entry> {

    @Bind(R.id.btn_left)
    XButton btnLeft;
    @Bind(R.id.rl_back_group)
    RelativeLayout rlBackGroup;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.lv_couses)
    ListView lvCouses;
    /**
     * Group read from the launching intent; startCourse uses its id, so this extra must be present
     * before a course is started.
     */
    private Groups mGroups;
    private EntryAdapter mEntryAdatpter;
    private List<Course> mCourses=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before binding, binding must happen before
        // initView touches the views, and initView must create the adapter before the course list
        // reply reaches setDatas.
        setContentView(R.layout.activity_intelligent_couser);
        ButterKnife.bind(this);
        mGroups= (Groups) getIntent().getSerializableExtra("renyuxian.intent.groups");
        initView();
        getCourseList();

    }


    private void initView(){
        tvCenter.setText(getString(R.string.intelligence_course));
        btnLeft.setVisibility(View.VISIBLE);
        rlBackGroup.setVisibility(View.VISIBLE);
        mEntryAdatpter=new EntryAdapter(this);
        mEntryAdatpter.setSelectionListener(this);
        lvCouses.setAdapter(mEntryAdatpter);
    }

    private void startCourse(long grousId,int courseId){
        showLoading();
        // On success the toast uses the success string and the activity returned by the
        // application's getActivity is finished; on error the server message is shown, or the
        // failure string when that message is null.
        CourseManager.courseStart(grousId, courseId, new UtanCallback<String>(String.class) {
            @Override
            public void onSuccess(String baseResult) {
                dismissLoading();
                SylalinToast.toastShow(SylalinApplication.getInstance().getString(R.string.course_start_success));
                SylalinApplication.getInstance().getActivity().finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoading();
                SylalinToast.toastShow(errorMsg == null ? SylalinApplication.getInstance().getString(R.string.course_start_failed) : errorMsg);
            }
        });
    }


    private void setDatas(List<Course> courseList){
        for (Course bean :courseList){
            // Sets the view name so the adapter renders each course with ItemCourseView; entries
            // are appended, so a second call would add the same courses again after the first
            // ones.
            bean.setViewName(ItemCourseView.class.getName());
            mEntryAdatpter.add(bean);
        }
        mEntryAdatpter.notifyDataSetChanged();
    }


    private void getCourseList(){
        showLoading();
        // The reply is a JSON array parsed through a TypeToken so Gson builds Course objects
        // rather than generic maps; an error only dismisses the loader and toasts the raw message.
        CourseManager.getCourseList(1, new UtanCallback<String>(String.class) {
            @Override
            public void onSuccess(String baseResult) {
                dismissLoading();
                Type type = new TypeToken<List<Course>>() {}.getType();
                Gson gson = new Gson();
                mCourses = gson.fromJson(baseResult, type);
                setDatas(mCourses);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoading();
                SylalinToast.toastShow(errorMsg);
            }
        });
    }


    @OnClick(R.id.btn_left)
    public void back(View view) {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    private void showStartCourseDialog(final int couserId){

        AlertDialog.Builder alert = new AlertDialog.Builder(IntelligentCourseActivity.this);
        alert.setTitle(getString(R.string.renyuxian_tip_title))
                .setMessage(getString(R.string.start_course_tip_content)).
                setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCourse(mGroups.getGroupId(),couserId);
                    }
                }).setNegativeButton(getString(R.string.bt_quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so back and outside taps do nothing and only the two buttons close it;
        // OK passes the group id and this course id to startCourse.
        alert.setCancelable(false);
        alert.create().show();
    }






    @Override
    public void onSelectionChanged(Entry item, boolean isSelected) {
        if (item==null ||item.getIntent()==null || TextUtils.isEmpty(item.getIntent().getAction())){
            return;
        }
        String action=item.getIntent().getAction();

        // Only two actions are handled, and any other action falls through the switch and does
        // nothing. Both branches cast the entry to Course, so only Course entries may carry these
        // actions.
        switch (action){
            case "atcion.renyuxian.open_course_chatroom":
                Course couserBean= (Course) item;
                showStartCourseDialog(couserBean.getCourseId());
                break;
            case "action.renyuxian.get_subcourse_chatroom":
                Course courseBean= (Course) item;
                // Toggles the status before the request: 1 becomes 0 and any other value, such as
                // 0 or 2, becomes 1, so repeated taps alternate.
                courseBean.setStatus(courseBean.getStatus()==1?0:1);
                getSubCourses(courseBean);
                break;
        }
    }
    private void getSubCourses(final Course courseBean){
        // No loading indicator is shown here. On success the parsed SubCourse list is attached to
        // the tapped Course and the list redrawn; on error only the message is toasted and the
        // flipped status stays.
        CourseManager.getCourseDetail(courseBean.getCourseId(), new UtanCallback<String>(String.class) {
            @Override
            public void onSuccess(String baseResult) {
                Type type = new TypeToken<List<SubCourse>>() {}.getType();
                Gson gson = new Gson();
                List<SubCourse> subCourses = gson.fromJson(baseResult, type);
                courseBean.setSubCourses(subCourses);
                mEntryAdatpter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                SylalinToast.toastShow(errorMsg);
            }
        });



    }
}
