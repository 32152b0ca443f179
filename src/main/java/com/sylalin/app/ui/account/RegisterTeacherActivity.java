/*
 * Collects an application to become an expert: name, contact, WeChat id, a free-text note, sex and
 * specialty from radio groups, and up to two certificate images. Each picked image is shown as a
 * preview and uploaded at once, and the returned display URL is kept in mPicUrls by slot. On
 * submit the form is checked, the URLs are packed into a JSON array string and sent with the other
 * fields through exportApply. Success closes the screen.
 */
package com.sylalin.app.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.ui.album.SelectPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utan.renyuxian.R;

public class RegisterTeacherActivity extends BaseFragmentActivity implements View.OnClickListener{
	private SimpleDraweeView mIvAddImg01;
	private SimpleDraweeView mIvAddImg02;
	private Button mBtnSubmit;
	/**
	 * Serves as the request code when opening the photo picker and as the result code that
	 * onActivityResult matches on, one per image slot.
	 */
	public static final int FROM_REGISTER_IMG_FRIST = 6;
	public static final int FROM_REGISTER_IMG_SECOND = 7;
	private Handler mHandler = new Handler();
	private RadioGroup mRgSex;
	private RadioGroup mRgShanChang;
	/**
	 * Sent as sex: 1 for male, 0 for female. It stays 1 until the sex group changes.
	 */
	private int mSexId = 1;
	/**
	 * Specialty code from 1 to 3. It stays 1 until the specialty group changes.
	 */
	private int mSkillId = 1;
	private EditText mTvName;
	private EditText mTvPhoneNum;
	private EditText mTvWeixin;
	private EditText mTvIntroduct;
	/**
	 * Display URLs of uploaded certificates in slot order; uploadImg never lets it hold more than
	 * two entries.
	 */
	private List<String> mPicUrls = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_teacher);
		initView();
	}
	
	private void initView(){
		mTvName = (EditText) findViewById(R.id.tv_name);
		mTvPhoneNum = (EditText) findViewById(R.id.tv_connect_way);
		mTvWeixin = (EditText) findViewById(R.id.tv_weixi);
		mTvIntroduct = (EditText) findViewById(R.id.tv_introduct);
		mBtnSubmit = (Button) findViewById(R.id.submit);
		mRgSex = (RadioGroup) findViewById(R.id.rg_sex);
		mRgShanChang = (RadioGroup) findViewById(R.id.rg_shanchang);
		mIvAddImg01 = (SimpleDraweeView) findViewById(R.id.btn_add_img01);
		mIvAddImg02 = (SimpleDraweeView) findViewById(R.id.btn_add_img02);
		mIvAddImg01.setOnClickListener(this);
		mIvAddImg02.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.male:
					mSexId = 1;
					break;
				case R.id.female:
					mSexId = 0;
					break;
				default:
					break;	
				}
			}
		});
		
		mRgShanChang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// For the three known buttons the raw view id is replaced by codes 1, 2 and 3; any
				// other id stays in mSkillId as it is.
				mSkillId = checkedId;
				switch (checkedId) {
				case R.id.dietary_nutrition:
					mSkillId = 1;
					break;
				case R.id.psychological_consultation:
					mSkillId = 2;
					break;
				case R.id.body_building:
					mSkillId = 3;
					break;
				default:
					break;
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_img01:
			gotoPhoto("regist_img_frist", FROM_REGISTER_IMG_FRIST);
			break;
		case R.id.btn_add_img02:
			gotoPhoto("regist_img_second", FROM_REGISTER_IMG_SECOND);
			break;
		case R.id.submit:
			checkSubmitInfo();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Name, contact and WeChat must be non-empty, and whitespace is not trimmed. At least one
	 * uploaded image or a note is also required. The first missing item shows a toast and nothing
	 * is sent.
	 */
	private void checkSubmitInfo() {
		if (TextUtils.isEmpty(mTvName.getText().toString())){
			SylalinToast.toastShow("请填写姓名");
		} else if (TextUtils.isEmpty(mTvPhoneNum.getText().toString())){
			SylalinToast.toastShow("请填写联系方式");
		} else if (TextUtils.isEmpty(mTvWeixin.getText().toString())){
			SylalinToast.toastShow("请填写微信号");
		} else if (mPicUrls.size() == 0 && TextUtils.isEmpty(mTvIntroduct.getText().toString())){
			SylalinToast.toastShow("请上传资质证书或者填写其他说明!");
		} else {
			// Two uploads give a string such as ["u1","u2"]; with no upload but a note, the string
			// is [].
			JSONArray urlJson = new JSONArray();
			for (String url : mPicUrls) {
				urlJson.put(url);
			}
			submit(mTvName.getText().toString(), mSexId, mSkillId, mTvPhoneNum.getText().toString(), mTvWeixin.getText().toString(),urlJson.toString(), mTvIntroduct.getText().toString());
		}
	}
	
	/**
	 * The type string goes to the picker in an extra, and the int passed as resultCode is used as
	 * the request code.
	 */
	private void gotoPhoto(String type, int resultCode) { 
		Intent intent = new Intent(this, SelectPhotoActivity.class); 
		intent.putExtra("com.sylalin.app.intent.extra.multialbum.selecttype", type);
		startActivityForResult(intent, resultCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String img_path;
		// Branches on resultCode rather than requestCode, so only results returned with code 6 or
		// 7 are handled. Any other result, such as a cancel, goes straight to the super call.
		switch (resultCode) {
		case FROM_REGISTER_IMG_FRIST:
			img_path = data.getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
			// The preview is set before the upload finishes, so it shows the picked file even if
			// the upload then fails.
			mIvAddImg01.setImageURI(Uri.fromFile(new File(img_path)));
			uploadImg(img_path,1);
			break;
		case FROM_REGISTER_IMG_SECOND:
			img_path = data.getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
			mIvAddImg02.setImageURI(Uri.fromFile(new File(img_path)));
			uploadImg(img_path,2);
			break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * index is the slot, 1 or 2. If the upload fails, only the loading dialog is dismissed and
	 * mPicUrls is left unchanged.
	 */
	private void uploadImg(String imgPath, final int index){
		showLoading();
		UploadManager.uploadCertificateImage(imgPath, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				dismissLoading();
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					String url = ((UploadingImageRequest.UploadingImageContents) data).getShow();
					// Slot rules, traced: [] plus any upload gives [a]. From [a], slot 1 gives [x]
					// and slot 2 gives [a,b]. From [a,b], slot 1 replaces position 0 in place to
					// give [x,b], and slot 2 removes position 1 and appends to give [a,y]. No path
					// grows the list past two.
					switch (mPicUrls.size()) {
					case 0:
						mPicUrls.add(url);
						// The second image button becomes visible after the first successful
						// upload; the change is posted through mHandler so it runs on the main
						// thread.
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								mIvAddImg02.setVisibility(View.VISIBLE);
							}
						});
						break;
					case 1:
						if (index == 1) {
							mPicUrls.remove(index - 1);
							mPicUrls.add(url);
						} else {
							mPicUrls.add(url);
						}
						
						break;
					case 2:
						if (index == 1) {
							mPicUrls.remove(index - 1);
							mPicUrls.add(index - 1, url);
						} else {
							mPicUrls.remove(index - 1);
							mPicUrls.add(url);
						}
						
						break;
					default:
						break;
					}
				}
			}
		});
	}
	
	/**
	 * On failure the server message is shown, or a fixed fallback text when data is null.
	 */
	private void submit(String name, int sex, int skill, String telphone, String wechat, String qualification, String memo){
		showLoading();
		PsAuthenServiceL.exportApply(name, sex, skill, telphone, wechat, qualification, memo, new RequestListener() {
			
			@Override
			public void onResult(int isSuccess, Object data) {
				dismissLoading();
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					SylalinToast.toastShow("申请提交成功");
					finish();
				} else {
					data = data == null ? "提交失败" : (String)data;
					SylalinToast.toastShow((String)data);
				}
			}
		});
	}
}
