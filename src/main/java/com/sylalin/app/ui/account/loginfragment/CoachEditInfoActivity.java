/*
 * Lets a coach edit a profile: a brief, one or more qualification text rows, and two photo grids
 * (qualification photos up to four cells, beauty photos up to nine cells). Each grid starts with a
 * trailing "add" cell. Picked photos are inserted before that cell, or replace it once the grid is
 * full, and are uploaded at once. On success the server URL goes into a URL list kept in grid
 * order. onCreate pre-fills the form from a serialized CoachUserInfoModel. Submitting sends the
 * brief and JSON-encoded word and URL arrays through PsAuthenServiceL, and deletions are announced
 * as CoachEditEvent posts on EventBus.
 */
package com.sylalin.app.ui.account.loginfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.controller.EntryAdapter;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.event.CoachEditEvent;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.coachModel.CoachUserInfoModel;
import com.sylalin.app.mvpModel.coachModel.QualificationInfoModel;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.ui.circle.CirclePhotoViewActvitiy;
import com.sylalin.app.widget.CoachDialog;
import com.sylalin.app.widget.MyGridViewForScrollView;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.usercenter.ItemCoachEditBeautyPhoto;
import com.sylalin.app.widget.usercenter.ItemCoachEditQualiactionPhoto;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utan.renyuxian.R;

public class CoachEditInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView mBtnBack;
    private EditText mBrief;
    private LinearLayout mEditQualication;
    private ImageView mAddEdit;
    private ImageView mDelEdit;
    private MyGridViewForScrollView mGridView;
    /**
     * Mirrors the cells added to the beauty grid's adapter and has the same cells removed on
     * delete; it is kept alongside mEntryAdapter rather than shared with it.
     */
    private ListEntry mNinePhoto = new ListEntry();
    private EntryAdapter mEntryAdapter;
    private MyGridViewForScrollView mGridViewFour;
    /**
     * Mirrors the cells of the qualification grid's adapter, the same way mNinePhoto does for the
     * beauty grid.
     */
    private ListEntry mFourPhoto = new ListEntry();
    private EntryAdapter mEntryAdapterFour;
    private int mScreenWidth;
    private CoachDialog mCoachDialog;
    private DialogOnClickListemer mDialogOnclickListemer;
    /**
     * Request code for the photo picker when filling a qualification cell; FROM_BEAUTY is the code
     * for beauty cells, and onActivityResult routes on these two values.
     */
    public final static int FROM_QUALICATION_ONE = 0;
    /**
     * True while the qualification grid holds four real photos and its "add" cell has been turned
     * into a photo; a delete that brings the grid back to three cells then restores the "add"
     * cell.
     */
    private boolean mFourDoing = false;
    private boolean mNineDoing = false;
    public final static int FROM_BEAUTY = 1;
    /**
     * TYPE_* values pick the grid in the dialog listener, in the Handler's msg.what and in the
     * deletion event's icon type.
     */
    private int mCell;
    public final static int TYPE_QUALICATION = 3;
    public final static int TYPE_BEAUTY = 4;
    public final static int COACH_EDIT_DEL_ICON = 5;
    public final static int COACH_EDIT_COMMIT = 6;
    /**
     * Uploaded or loaded qualification image URLs, in the same order as the grid's photo cells, so
     * a cell's adapter position doubles as its index here; parseIcon serializes this list for
     * submission.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();
    /**
     * Beauty-grid counterpart of mImageList, indexed by the beauty cell's adapter position.
     */
    private ArrayList<String> mImageBeauty = new ArrayList<String>();
    private CoachUserInfoModel mCoachUserInfoModel;
    /**
     * The checked and unchecked qualification snapshots taken from the incoming model; onCreate
     * shows the unchecked one unless all four of its fields are null.
     */
    private QualificationInfoModel mCheckQualication = null;
    private QualificationInfoModel mUnCheckQualication = null;
    /**
     * Text rows for qualification words, in display order; index 0 is always the fixed
     * mEditString, so delEdit never shrinks the list below one.
     */
    private ArrayList<TextView> mAddEdits;
    private ArrayList<SimpleDraweeView> mQualications;
    private EditText mEditString;
    
    /**
     * Stores the target cell in the single shared dialog listener before showing the dialog, so
     * the confirm button acts on the most recently tapped cell.
     */
    private void showDialog(Entry item, int position, int type) {
        if (mCoachDialog != null) {
            mDialogOnclickListemer.setData(item, position, type);
            mCoachDialog.show();
        }
    }
    
    /**
     * Deletes only when the grid has between two and nine cells; a grid of one cell is just the
     * "add" cell. Example: a full grid of nine photos (mNineDoing true) loses one, leaving eight
     * cells, so an "add" cell is appended and the grid is back to nine cells with the flag
     * cleared.
     */
    private void delBeautyIcon(PhotoClass data , int canclePosition) {
        if (mEntryAdapter != null && data != null) {
            if (mEntryAdapter.getListEntry().getEntries().size() <= 9 && mEntryAdapter.getListEntry().getEntries().size() > 1 ) {
                mEntryAdapter.remove(data);
                mEntryAdapter.notifyDataSetChanged();
                mNinePhoto.remove(data);
                // Removes by position, which must match the URL list's order. The adapter position
                // used here is the one the listener read before the cell was removed.
                mImageBeauty.remove(canclePosition);
                // Lets other screens holding the same image list drop the same index; the event
                // carries the grid type and position.
                sendDelIconEvent(TYPE_BEAUTY,canclePosition);
                if (mEntryAdapter.getListEntry().getEntries().size() == 8 && mNineDoing) {
                    mNineDoing = false;
                    createBeautyIcon("");
                }
            } else if (mEntryAdapter.getListEntry().getEntries().size() == 1) {
            }
            if (mCoachDialog != null) {
                mCoachDialog.dismiss();
            }
        }
    }

    /**
     * Qualification-grid twin of delBeautyIcon with a capacity of four: three remaining cells plus
     * a set mFourDoing means the "add" cell had been used up and is recreated.
     */
    private void delQualicationIcon(PhotoClass data,int canclePosition) {
        if (mEntryAdapterFour != null && data != null) {
            if (mEntryAdapterFour.getListEntry().getEntries().size() <= 4 && mEntryAdapterFour.getListEntry().getEntries().size() > 1 ) {
                mEntryAdapterFour.remove(data);
                mEntryAdapterFour.notifyDataSetChanged();
                mFourPhoto.remove(data);
                mImageList.remove(canclePosition);
                sendDelIconEvent(TYPE_QUALICATION,canclePosition);
                if (mEntryAdapterFour.getListEntry().getEntries().size() == 3 && mFourDoing) {
                    mFourDoing = false;
                    createQualication("");
                }
            } else if (mEntryAdapterFour.getListEntry().getEntries().size() == 1) {
            }
        }
        if (mCoachDialog != null) {
            mCoachDialog.dismiss();
        }
    }
    
    /**
     * The event's action is COACH_EDIT_DEL_ICON, so subscribers can tell deletions apart from
     * other CoachEditEvent actions.
     */
    private void sendDelIconEvent(int type,int position) {
        CoachEditEvent event = new CoachEditEvent();
        event.setPosition(position);
        event.setDelIcontype(type);
        event.setAction(COACH_EDIT_DEL_ICON);
        EventBus.getDefault().post(event);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_edit_info);
        initView();
        findViewById(R.id.commit).setOnClickListener(this);
        // The "add" cells must exist before setUiData runs, because createQualication and
        // createBeautyIcon insert loaded photos at size - 1, in front of the last cell. On an
        // empty grid that index would be -1.
        initQualicationIcon();
        initBeactityIcon();
        // The model arrives as a Serializable intent extra; without it the form stays blank, with
        // one empty word row and an "add" cell in each grid.
        mCoachUserInfoModel = (CoachUserInfoModel) getIntent().getSerializableExtra(
                "renyuxian.intent.action.coach.data");
        if (mCoachUserInfoModel != null) {
            if (mCoachUserInfoModel.getCheckQualificationInfo() != null) {
                mCheckQualication = mCoachUserInfoModel.getCheckQualificationInfo();
            }
            if (mCoachUserInfoModel.getUncheckQualificationInfo() != null) {
                mUnCheckQualication = mCoachUserInfoModel.getUncheckQualificationInfo();
            }
            // An unchecked snapshot with all four fields null counts as absent, so the checked
            // snapshot is shown instead. If even one field is set, the unchecked snapshot wins
            // entirely.
            if (mUnCheckQualication != null) {
                if (mUnCheckQualication.getBeautyImg() == null 
                        && mUnCheckQualication.getBrief() == null
                        && mUnCheckQualication.getQualificationImg() == null
                        && mUnCheckQualication.getQualificationWord() == null) {
                    if (mCheckQualication != null) {
                        setUiData(mCheckQualication);
                    }
                } else {
                    setUiData(mUnCheckQualication);
                }
            } else {
                if (mCheckQualication != null) {
                    setUiData(mCheckQualication);
                }
            }
        }
    }

    /**
     * 设置UI数据刷新
     */
    private void setUiData(QualificationInfoModel qualificationInfoModel) {
      // 专业资质
       showKeyWordsUi(qualificationInfoModel);
      //  专业资质图片
      showQualicationIconUi(qualificationInfoModel);
      //   美体图片
      showBeactyIconUi(qualificationInfoModel);
    }

    /**
     * Each non-empty URL goes through createBeautyIcon, which also appends it to mImageBeauty.
     * Loaded photos therefore count as already uploaded and are submitted again unchanged.
     */
    private void showBeactyIconUi(QualificationInfoModel info) {
        if (info.getBeautyImg() != null) {
            List<String> list = info.getBeautyImg();
            for (String netUrl : list) {
                if (!TextUtils.isEmpty(netUrl)) {
                    createBeautyIcon(netUrl);
                }
            }
        }
    }

    /**
     * Same as showBeactyIconUi but for the qualification grid and mImageList; empty strings are
     * skipped so they never become cells.
     */
    private void showQualicationIconUi(QualificationInfoModel info) {
        if (info.getQualificationImg() != null) {
            List<String> list = info.getQualificationImg();
            for (String netUrl : list) {
                if (!TextUtils.isEmpty(netUrl)) {
                    createQualication(netUrl);
                }
            }
        }
    }

    private void initKeyWordData() {
        
    }

    /**
     * The first non-empty word fills the fixed row, and each later non-empty word gets a new
     * inflated row. Example: ["", "A", "B"] puts A in mEditString, adds one row for B and shows
     * the delete button.
     */
    private void showKeyWordsUi(QualificationInfoModel info) {
        mBrief.setText(info.getBrief());
        boolean type = true;
        if (info.getQualificationWord()!=null) {
            for (int i = 0; i < info.getQualificationWord().size(); i++) {
                if (!TextUtils.isEmpty(info.getQualificationWord().get(i)) && type) {
                    mEditString.setText(info.getQualificationWord().get(i));
                    type = false;
                } else if (!TextUtils.isEmpty(info.getQualificationWord().get(i))) {
                    createQualificationWordView(info.getQualificationWord().get(i));
                    mDelEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Both grids share mListtner, which tells them apart by the intent action of the tapped entry,
     * not by which adapter it came from.
     */
    private void initView() {
        mBtnBack = (ImageView)findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mAddEdits = new ArrayList<TextView>();
        mBrief = (EditText)findViewById(R.id.brief);
        mEditQualication = (LinearLayout)findViewById(R.id.edit_qualication);
        mEditString = (EditText)mEditQualication.findViewById(R.id.edit_string);
        mAddEdit = (ImageView)findViewById(R.id.add_edit);
        mAddEdit.setOnClickListener(this);
        mDelEdit = (ImageView)findViewById(R.id.del_edit);
        mDelEdit.setOnClickListener(this);
        // Seeds the row list with the fixed field, so delEdit and commit treat it like any added
        // row.
        mAddEdits.add(mEditString);
        
        mGridView = (MyGridViewForScrollView)findViewById(R.id.nine_photo);
        mEntryAdapter = new EntryAdapter(this);
        mGridView.setAdapter(mEntryAdapter);
        mEntryAdapter.setSelectionListener(mListtner);
        
        mGridViewFour = (MyGridViewForScrollView)findViewById(R.id.four_photo);
        mEntryAdapterFour = new EntryAdapter(this);
        mGridViewFour.setAdapter(mEntryAdapterFour);
        mEntryAdapterFour.setSelectionListener(mListtner);
        
        // One dialog and one listener are created here and reused for every delete confirmation.
        mCoachDialog = new CoachDialog(this);
        mDialogOnclickListemer = new DialogOnClickListemer();
        mCoachDialog.setOnClickCoachListener(mDialogOnclickListemer);
    }
    
    /**
     * Holds the cell, its adapter position and its grid type between showDialog and the user's
     * choice; confirming hands them to the matching delete method, which also dismisses the
     * dialog.
     */
    public class DialogOnClickListemer implements CoachDialog.OnClickCoachListener {

        private Entry item;
        private int position;
        private int type;

        public void setData(Entry item, int position, int type) {
            this.position = position;
            this.item = item;
            this.type = type;
        }
        
        @Override
        public void cancle() {
            if (mCoachDialog != null && mCoachDialog.isShowing()) {
                mCoachDialog.dismiss();
            }
        }

        @Override
        public void comfirm() {
            if (type == TYPE_BEAUTY) {
                delBeautyIcon((PhotoClass)item,position);
            } else if (type == TYPE_QUALICATION) {
                delQualicationIcon((PhotoClass)item,position);
            }
        }

    }
    
    /**
     * Dispatches a tap by the tapped entry's intent action: "add" cells open the photo picker,
     * delete icons open the confirm dialog, failed uploads are retried, and the enlarge actions
     * open the photo viewer. Entries without a matching action are ignored.
     */
    private SelectionListener<Entry> mListtner = new SelectionListener<Entry>() {
        @Override
        public void onSelectionChanged(Entry item, boolean selected) {
            if (item != null) {
                if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.coach.nine.edit_view")) {//gridview
                    gotoPhoto("regist_img_frist",
                            FROM_BEAUTY);
                } else if (item.getIntent().getAction().equals(
                        "renyuxian.intent.action.coach.four.edit_view")) {
                    gotoPhoto("regist_img_frist",
                            FROM_QUALICATION_ONE);
                } else if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.coach.four.del_icon")) {
                    // The position is read from the adapter now, so the dialog later deletes the
                    // index that was current when it opened.
                    int position = mEntryAdapterFour.getPosition(item);
                    showDialog(item, position, TYPE_QUALICATION);
                } else if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.coach.nine.del_icon")) {
                    int position = mEntryAdapter.getPosition(item);
                    showDialog(item, position, TYPE_BEAUTY);
                }else if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.coach.uploade.nine.image.failure")) {
                    // Removes the placeholder that the failure path of uploadImg inserted for this
                    // cell, so that the retry can insert the real URL at the cell's slot. The
                    // retry uploads the local file again.
                    int position = mEntryAdapter.getPosition(item);
                    PhotoClass info = (PhotoClass)item;
                    mImageBeauty.remove(position);
                    uploadImg(info.getPhotoUrl().getPath(),TYPE_BEAUTY,info);
                }else if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.coach.uploade.four.image.failure")) {
                    int position = mEntryAdapterFour.getPosition(item);
                    PhotoClass info = (PhotoClass)item;
                    mImageList.remove(position);
                    uploadImg(info.getPhotoUrl().getPath(),TYPE_QUALICATION,info);
                }else if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.coach.enlarge_picture")) {//专业资质图片的
                    // Builds the viewer's list from the uploaded URLs rather than from the cells.
                    // The start position is the adapter position, which lines up because
                    // mImageList follows cell order.
                    ListEntry imageList = new ListEntry();
                    for (int i = 0; i < mImageList.size(); i++) {
                        ImageData imageData = new ImageData();
                        imageData.setImagePath(mImageList.get(i));
                        imageList.add(imageData);
                    }
                    Intent detailPhotoIntent = new Intent(CoachEditInfoActivity.this,
                            CirclePhotoViewActvitiy.class);
                    int position = mEntryAdapterFour.getPosition(item);
                    detailPhotoIntent.putExtra("position", position);
                    detailPhotoIntent.putExtra("renyuxian.intent.extra.detail.pics",
                            imageList);
                    detailPhotoIntent.putExtra("renyuxian.intent.extra.photos.rect", "");
                    startActivity(detailPhotoIntent);
                } else if (item.getIntent().getAction()
                        .equals("renyuxian.intent.action.coach.nine.enlarge_picture")) {//美体
                    ListEntry imageList = new ListEntry();
                    for (int i = 0; i < mImageBeauty.size(); i++) {
                        ImageData imageData = new ImageData();
                        imageData.setImagePath(mImageBeauty.get(i));
                        imageList.add(imageData);
                    }
                    Intent detailPhotoIntent = new Intent(CoachEditInfoActivity.this,
                            CirclePhotoViewActvitiy.class);
                    int position = mEntryAdapter.getPosition(item);
                    detailPhotoIntent.putExtra("position", position);
                    detailPhotoIntent.putExtra("renyuxian.intent.extra.detail.pics",
                            imageList);
                    detailPhotoIntent.putExtra("renyuxian.intent.extra.photos.rect", "");
                    startActivity(detailPhotoIntent);
                } 
            }
        }
    };

    /**
     * Removes the last row's view at the same index as the last mAddEdits entry. This holds only
     * while each added row appends exactly one child and one list entry. Example: three rows gives
     * num 2; row 2 goes, focus moves to row 1, and the delete button stays visible.
     */
    private void delEdit() {
        if (mAddEdits.size() > 1) {
            int num = mAddEdits.size() - 1;
            mEditQualication.removeViewAt(num);
            mAddEdits.remove(num);
            mAddEdits.get(num - 1).requestFocus();
            mDelEdit.setVisibility(View.VISIBLE);
            if (mAddEdits.size() == 1) {
                mDelEdit.setVisibility(View.GONE);
            }
        } else {
            mDelEdit.setVisibility(View.GONE);
        }
    }
    
    private void addEdit() {
        createQualificationWordView("");
    }
    
    /**
     * Used both for a new blank row and for each extra loaded word. The new row takes focus, and
     * the delete button is shown because there are now at least two rows.
     */
    private void createQualificationWordView(String qualificationWord) {
        View linearLayout = View.inflate(this, R.layout.item_coach_edit_qualication_view, null);
        TextView addString = (TextView)linearLayout.findViewById(R.id.edit_string);
        mEditQualication.addView(linearLayout);
        addString.requestFocus();
        mAddEdits.add(addString);
        addString.setText(qualificationWord);
        mDelEdit.setVisibility(View.VISIBLE);
    }

    private void initQualicationIcon() {
        createQualication("");
    }

    /**
     * The grid holds at most four cells including the "add" cell. When it is full, the last cell
     * is reused instead of adding a fifth: a URL turns it into a photo cell, while an empty path
     * turns it back into the "add" cell.
     */
    private void createQualication(String pathurl) {
        if (mEntryAdapterFour.getListEntry().getEntries().size() == 4) {
            mFourDoing = true;
            PhotoClass photoClass = (PhotoClass) mEntryAdapterFour.getListEntry()
                    .getEntries()
                    .get(mEntryAdapterFour.getListEntry().getEntries().size() - 1);
            if (!TextUtils.isEmpty(pathurl)) {
                photoClass.setNetIconUrl(pathurl);
                mImageList.add(pathurl);
                photoClass.setType("");
            } else {
                photoClass.setType("add");
            }
            mEntryAdapterFour.notifyDataSetChanged();
        } else {
            // Below capacity a new cell is created. With a URL it is placed before the trailing
            // "add" cell; with an empty path it is appended as the "add" cell itself.
            PhotoClass photoClass = new PhotoClass();
            mFourPhoto.add(photoClass);
            if (!TextUtils.isEmpty(pathurl)) {
                photoClass.setNetIconUrl(pathurl);
                photoClass.setViewName(ItemCoachEditQualiactionPhoto.class.getName());
                mEntryAdapterFour.add(photoClass,
                        mEntryAdapterFour.getListEntry().getEntries().size() - 1);
              mImageList.add(pathurl);
            } else {
                photoClass.setType("add");
                photoClass.setViewName(ItemCoachEditQualiactionPhoto.class.getName());
                mEntryAdapterFour.add(photoClass);
            }
            mEntryAdapterFour.notifyDataSetChanged();
        }
    }

    private void initBeactityIcon() {
        createBeautyIcon("");
    }

    /**
     * Nine-cell version of createQualication. When the grid is full, the last cell is reused and
     * mNineDoing is set, so a later delete knows to recreate the "add" cell.
     */
    private void createBeautyIcon(String pathurl) {
        if (mEntryAdapter.getListEntry().getEntries().size() == 9) {
            mNineDoing = true;
            PhotoClass photoClass = (PhotoClass) mEntryAdapter.getListEntry()
                    .getEntries()
                    .get(mEntryAdapter.getCount() - 1);
            if (!TextUtils.isEmpty(pathurl)) {
                photoClass.setNetIconUrl(pathurl);
                mImageBeauty.add(pathurl);
                photoClass.setType("");
            } else {
                photoClass.setType("add");
            }
            mEntryAdapter.notifyDataSetChanged();
        } else {
            PhotoClass photoClass = new PhotoClass();
            mNinePhoto.add(photoClass);
            if (!TextUtils.isEmpty(pathurl)) {
                photoClass.setNetIconUrl(pathurl);
                mImageBeauty.add(pathurl);
                photoClass.setViewName(ItemCoachEditBeautyPhoto.class.getName());
                mEntryAdapter.add(photoClass,
                        mEntryAdapter.getListEntry().getEntries().size() - 1);
            } else {
                photoClass.setType("add");
                photoClass.setViewName(ItemCoachEditBeautyPhoto.class.getName());
                mEntryAdapter.add(photoClass);
            }
            mEntryAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Refuses to submit while any cell is still uploading. The brief must be non-empty, and at
     * least one qualification row must have text. keyWords is rebuilt on every attempt. The
     * request listener finishes the activity only when the save succeeds.
     */
    private void commit() {
        if (uploadPicturesSuccessful()) {
            String brief = mBrief.getText().toString();
            // Words and image URLs are sent as JSON array strings; the image arrays come straight
            // from the URL lists, so their order matches the grids.
            String qualificationWord = parseQualiaction();
            String qualificationImg = parseIcon(TYPE_QUALICATION);
            String beautyImg = parseIcon(TYPE_BEAUTY);
            // Cleared first so repeated taps do not pile up words. keyIsEmpty becomes true once
            // any row has non-empty text.
            keyWords.clear();
            boolean keyIsEmpty = false;
            for (TextView view : mAddEdits) {
                if (!TextUtils.isEmpty(view.getText())) {
                    keyWords.add(view.getText().toString());
                    keyIsEmpty = true;
                }
            }
            if (TextUtils.isEmpty(brief)) {
                SylalinToast.toastShow("个人简介不能为空!");
            } else if (!keyIsEmpty) {
                SylalinToast.toastShow("专业资质不能为空!");
            } else {
                showLoading();
                // The loading indicator is dismissed in the callback whatever the outcome; a
                // failure leaves the form as it is for another try.
                PsAuthenServiceL.setExperInfoRequest(brief, qualificationWord, qualificationImg, beautyImg, new RequestListener() {
                    @Override
                    public void onResult(int isSuccess, Object data) {
                        dismissLoading();
                        if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                            finish();
                        } else {
                            SylalinToast.toastShow("提交失败,请重试!");
                        }
                    }
                });
               
            }
        } else {
            SylalinToast.toastShow("您还有没有提交的成功的图片!");
        }
    }
    
    ArrayList<String> keyWords = new ArrayList<String>(); 

    /**
     * A cell counts as pending while its progress flag is set, and as failed while its small
     * icon is set. The progress flag is set when an upload starts and cleared in both the
     * success and failure paths.
     */
    private boolean uploadPicturesSuccessful() {
        // Both grids are scanned, including their "add" cells, whose flags are never set by this
        // class.
        for (Entry entry : mEntryAdapter.getListEntry().getEntries()) {
            PhotoClass info = (PhotoClass)entry;
            if (info.isShowProgress() || info.isShowSmallIcon()) {
                return false;
            }
        }
        for (Entry entry : mEntryAdapterFour.getListEntry().getEntries()) {
            PhotoClass info = (PhotoClass)entry;
            if (info.isShowProgress() || info.isShowSmallIcon()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Serializes the chosen URL list in order, e.g. ["u1","u2"]. A type other than the two TYPE_*
     * values yields "[]".
     */
    private String parseIcon(int type) {
        JSONArray array = new JSONArray();
        if (type == TYPE_QUALICATION) {
            for (String str : mImageList) {
                array.put(str);
            }
        } else if (type == TYPE_BEAUTY) {
            for (String str : mImageBeauty) {
                array.put(str);
            }
        }
        return array.toString();
    }

    /**
     * Skips empty rows, so rows "A", "", "B" give ["A","B"]. The empty-string result is reachable
     * only if mAddEdits is empty.
     */
    private String parseQualiaction() {
        String jsonArray = "";
        if (mAddEdits.size() > 0) {
            JSONArray array = new JSONArray();
            for (TextView view : mAddEdits) {
                if (!TextUtils.isEmpty(view.getText().toString())) {
                    array.put(view.getText().toString());
                }
            }
            jsonArray = array.toString();
        }
        return jsonArray;
    }
    
    /**
     * The request code comes back as requestCode in onActivityResult, which is how the picked
     * image is routed to the right grid.
     */
    private void gotoPhoto(String type, int num) {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("com.sylalin.app.intent.extra.multialbum.selecttype", type);
        this.startActivityForResult(intent, num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.add_edit:
                addEdit();
                break;
            case R.id.del_edit:
                delEdit();
                break;
            case R.id.commit:
                commit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a result without extras. The picked file path is read from the picker's
        // image-path extra.
        if (requestCode == FROM_BEAUTY) {
            if (data != null && data.getExtras() != null) {
                // Below capacity, the new cell starts in the uploading state and is inserted at
                // count - 1, in front of the "add" cell. Example: 7 photos plus "add" (8 cells)
                // becomes 8 photos plus "add" (9 cells).
                if (mEntryAdapter.getListEntry().getEntries().size() != 0 
                        && mEntryAdapter.getListEntry().getEntries().size() < 9) {
                    PhotoClass photoClass = new PhotoClass();
                    String path = data
                            .getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
                    File file = new File(path);
                    photoClass.setType("photo");
                    photoClass.setPhotoUrl(file);
                    photoClass.setIsShowProgress(true);
                    photoClass.setIsShowSmallIcon(false);
                    mNinePhoto.add(photoClass, mEntryAdapter.getCount() - 1);
                    photoClass.setViewName(ItemCoachEditBeautyPhoto.class
                            .getName());
                    mEntryAdapter.add(photoClass, mEntryAdapter.getCount() - 1);
                    uploadImg(path, TYPE_BEAUTY,photoClass);
                } else if (mEntryAdapter.getListEntry().getEntries().size() == 9) {
                    mNineDoing = true;
                    String path = data
                            .getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
                    File file = new File(path);
                    PhotoClass photoClass = (PhotoClass) mEntryAdapter
                            .getListEntry()
                            .getEntries()
                            .get(mEntryAdapter.getCount() - 1);
                    photoClass.setType("photo");
                    photoClass.setPhotoUrl(file);
                    photoClass.setIsShowProgress(true);
                    photoClass.setIsShowSmallIcon(false);
                    uploadImg(path,TYPE_BEAUTY,photoClass);
                }
            }
        } else if (requestCode == FROM_QUALICATION_ONE) {
            if (data != null && data.getExtras() != null) {
                if (mEntryAdapterFour.getListEntry().getEntries().size() != 0
                        && mEntryAdapterFour.getListEntry().getEntries().size() < 4) {
                    PhotoClass photoClass = new PhotoClass();
                    String path = data
                            .getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
                    File file = new File(path);
                    photoClass.setType("photo");
                    photoClass.setPhotoUrl(file);
                    photoClass.setIsShowProgress(true);
                    photoClass.setIsShowSmallIcon(false);
                    mFourPhoto.add(photoClass,
                            mEntryAdapterFour.getCount() - 1);
                    photoClass.setViewName(ItemCoachEditQualiactionPhoto.class
                            .getName());
                    mEntryAdapterFour.add(photoClass,
                            mEntryAdapterFour.getCount() - 1);
                    uploadImg(path,TYPE_QUALICATION,photoClass);
                } else if (mEntryAdapterFour.getListEntry()
                        .getEntries()
                        .size() == 4) {
                    mFourDoing = true;
                    String path = data
                            .getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
                    File file = new File(path);
                    PhotoClass photoClass = (PhotoClass) mEntryAdapterFour
                            .getListEntry()
                            .getEntries()
                            .get(mEntryAdapterFour.getCount() - 1);
                    photoClass.setType("photo");
                    photoClass.setPhotoUrl(file);
                    photoClass.setIsShowProgress(true);
                    photoClass.setIsShowSmallIcon(false);
                    uploadImg(path,TYPE_QUALICATION,photoClass);
                }
            }
        }
    }
    
    /**
     * Newly picked cells arrive already marked as uploading, while retried failed cells do not.
     * The first branch therefore marks a retried cell and refreshes its grid, so the spinner
     * appears before the upload starts.
     */
    private void uploadImg(String imgPath, final int type, final PhotoClass photoClass) {
        if (!photoClass.isShowProgress()) {
            photoClass.setIsShowProgress(true);
            Message message = new Message();
            message.what = type;
            mHandle.sendMessage(message);
        }
        UploadManager.uploadCertificateImage(imgPath,new RequestListener() {
            @Override
            public void onResult(int isSuccess, Object data) {
                // Computed when the upload finishes, so uploads that complete out of order still
                // land in grid order. Example: A is done, B and C are uploading, and C finishes
                // first; C's index is 1, giving [a, c]. When B finishes, its index is also 1,
                // giving [a, b, c].
                int index = finishedBefore(type == TYPE_QUALICATION ? mEntryAdapterFour : mEntryAdapter, photoClass);
                if (isSuccess == RequestListener.REQUEST_SUCCESS) {
                    UploadingImageRequest.UploadingImageContents contents = (UploadingImageRequest.UploadingImageContents)data;
                    String url = contents.getShow();
                    if (type == TYPE_QUALICATION) {
                        mImageList.add(index, url);
                    } else if (type == TYPE_BEAUTY) {
                        mImageBeauty.add(index, url);
                    }
                    photoClass.setIsShowProgress(false);
                    photoClass.setIsShowSmallIcon(false);
                } else {
                    // On failure the cell's net URL, which is empty for a freshly picked file, is
                    // inserted as a placeholder. This keeps later indices aligned until a retry
                    // removes it.
                    photoClass.setIsShowProgress(false);
                    photoClass.setIsShowSmallIcon(true);
                    if (type == TYPE_QUALICATION) {
                        mImageList.add(index, photoClass.getNetIconUrl());
                    } else if (type == TYPE_BEAUTY) {
                        mImageBeauty.add(index, photoClass.getNetIconUrl());
                    }
                }
                // The refresh goes through mHandle, so the adapter is notified on the Handler's
                // looper thread and not on the thread running this callback.
                Message message = new Message();
                message.what = type;
                mHandle.sendMessage(message);
            }
        });
    }

    /**
     * Counts the cells before photoClass that are not uploading, i.e. loaded, uploaded or failed
     * cells. Each of them already has an entry in the URL list, so the count is photoClass's
     * insertion index there.
     */
    private int finishedBefore(EntryAdapter adapter, PhotoClass photoClass) {
        int index = 0;
        for (Entry entry : adapter.getListEntry().getEntries()) {
            if (entry == photoClass) {
                break;
            }
            if (!((PhotoClass) entry).isShowProgress()) {
                index++;
            }
        }
        return index;
    }
    
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity. msg.what picks which grid's adapter to refresh.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_QUALICATION:
                    mEntryAdapterFour.notifyDataSetChanged();
                    break;
                case TYPE_BEAUTY:
                    mEntryAdapter.notifyDataSetChanged();
                    break;
            }
        };
    };
    
    /**
     * The grid cell model. type is "add" for the add cell, "photo" for a picked local file and ""
     * for a cell showing a server URL. photoUrl holds the local file used for uploads and retries,
     * and the two flags mark uploading and failed cells.
     */
    public class PhotoClass extends Entry {
        File photoUrl;
        String type = "";
        String netIconUrl = "";
        boolean isShowProgress;
        private boolean isShowSmallIcon;
        public void setIsShowSmallIcon(boolean isShowSmallIcon) {
            this.isShowSmallIcon = isShowSmallIcon;
        }
        
        public boolean isShowSmallIcon() {
            return isShowSmallIcon;
        }
        
        public boolean isShowProgress() {
            return isShowProgress;
        }
        
        public void setIsShowProgress(boolean isShowProgress) {
            this.isShowProgress = isShowProgress;
        }
        
        public void setNetIconUrl(String netIconUrl) {
            this.netIconUrl = netIconUrl;
        }
        
        public String getNetIconUrl() {
            return netIconUrl;
        }
        
        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setPhotoUrl(File photoUrl) {
            this.photoUrl = photoUrl;
        }

        public File getPhotoUrl() {
            return photoUrl;
        }
    }
}
