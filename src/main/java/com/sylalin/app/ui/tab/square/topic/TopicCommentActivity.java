/*
 * Editor for posting either a comment on a topic or a reply to a comment, chosen by the "type"
 * extra, which sets the title prefix. It reads the target id, comment id, title text and type from
 * the intent, and the slip button flips an anonymous flag. On commit, the trimmed text goes to
 * SquareManager.addTopicComment. On success it sets RESULT_CODE for the caller, posts a TopicEvent
 * or shows a review notice depending on the user's billing flag, and finishes.
 */
package com.sylalin.app.ui.tab.square.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.SquareManager;
import com.sylalin.app.event.TopicEvent;
import com.sylalin.app.interfaces.AlertdialogInterface;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.widget.base.SlipButton;

import de.greenrobot.event.EventBus;

import utan.renyuxian.R;

public class TopicCommentActivity extends BaseFragmentActivity implements SlipButton.OnChangedListener, View.OnClickListener{
    
    private SlipButton mSlideBtn;
    
    private TextView mTitle,mBackBtn,mCommitBtn;
    
    /**
     * Sent as the isPublic argument; 1 is the value the reply list treats as anonymous. It starts
     * at 0 to match the unchecked switch.
     */
    private int isAnonymous = 0;
    
    private String mCommentContentStr = "";
    
    private EditText mCommentContent;
    
    private int mTargetId = 0,mCommentId = 0;
    
    /**
     * Title prefix. The default "评论 " is kept when the type is neither constant.
     */
    private String appendStr = "评论 ";
    
    /**
     * Checked by CommentReplyActivity.onActivityResult to decide whether to reload replies.
     */
    public static final int RESULT_CODE = 2;
    
    public static final int TYPE_TOPIC_DETAIL_ACTIVITY = 1;

    public static final int TYPE_COMMENT_REPLY_ACTIVITY = 2;
    
    private int mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment);
        getIntentContain();
        initView();
    }    
    
    private void initView() {
        mTitle = (TextView)findViewById(com.liangfeizc.R.id.title);
        mSlideBtn = (SlipButton)findViewById(R.id.slide_btn);
        mCommentContent = (EditText)findViewById(R.id.comment_content);
        mCommitBtn = (TextView)findViewById(R.id.btn_commit);
        
        mTitle.setText(getStr()+mCommentContentStr);
        // Starts unchecked so the switch agrees with isAnonymous = 0.
        mSlideBtn.setCheck(false);
        mSlideBtn.SetOnChangedListener(this);
        mCommitBtn.setOnClickListener(this);

        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    private String getStr(){
        switch (mType) {
        case TYPE_TOPIC_DETAIL_ACTIVITY:
            appendStr = "评论 ";
            break;

        case TYPE_COMMENT_REPLY_ACTIVITY:
            appendStr = "回复 ";
            break;

        default:
            break;
        }
        return appendStr;
    }
    @Override
    public void OnChanged(boolean CheckState) {
        changeAnonymousStatus();
    }

    /**
     * Flips the flag instead of reading CheckState, so it stays in step only while each switch
     * change fires exactly once.
     */
    private void changeAnonymousStatus() {
        if (isAnonymous == 1) {
            isAnonymous = 0;
        }else {
            isAnonymous = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            // Unsaved text asks for confirmation; only dialog result 1 finishes the screen.
            if (!TextUtils.isEmpty(mCommentContent.getText())) {
                showDialog("人鱼提示", "您确定要放弃当前编辑的内容吗", new AlertdialogInterface() {
                    
                    @Override
                    public void OnAlertDialogClick(int type) {
                        switch (type) {
                        case 1:
                            finish();
                            break;
                        default:
                            break;
                        }
                    }
                });
            }else {
                finish();
            }
            break;
            
        case R.id.btn_commit:
            // The check runs on the raw text, so whitespace-only input passes and is sent trimmed
            // to an empty string.
            if (TextUtils.isEmpty(mCommentContent.getText())) {
                SylalinToast.toastShow("内容不能为空");
            } else {
                upCommentData(mTargetId, isAnonymous, mCommentId, mCommentContent.getText().toString().trim());
            }
            break;
            
        default:
            break;
        }
    }

    private void getIntentContain(){
        if (getIntent().getExtras() != null) {
            // Without extras, both ids and the type stay 0.
            mTargetId = getIntent().getIntExtra("targetid", 0);
            mCommentId = getIntent().getIntExtra("commentId", 0);
            mCommentContentStr = getIntent().getStringExtra("comment_title");
            mType = getIntent().getIntExtra("type", 0);
        }
    }

    private void upCommentData(int targetId,int isPublic,int commentId,String content){
        showLoading();
        SquareManager.addTopicComment(targetId,isPublic,commentId,content,new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    // The result is set before finish so the caller receives RESULT_CODE; on
                    // failure no result is set and the editor stays open.
                    setResult(RESULT_CODE);
                    // Billed users get a type 1 TopicEvent and a success toast; other users get
                    // only a notice that the comment awaits review.
                    if (PsPushUserData.getIsBill()) {
                        TopicEvent topicEvent = new TopicEvent();
                        topicEvent.setType(1);
                        EventBus.getDefault().post(topicEvent);
                        SylalinToast.toastShow("评论成功");
					}else {
                        SylalinToast.toastShow("[您的评论一定十分有趣，我们的运营小正太已经蜂拥而上抢着审核去啦～]");
					}
                    finish();
                } else {
                    SylalinToast.toastShowOfRequestError("上传数据失败!");
                }
                dismissLoading();
            }
        });
    }
}
