/*
 * Builds a shareable meal check-in poster for the Message passed in the intent. onCreate asks
 * ShareMenuImpl for check-in stats, and showShare copies days, calories and total weight loss into
 * fields and calls setData to fill the on-screen card. Tapping shareTv opens a share dialog.
 * Picking a share action starts a chain: download the avatar, then load the meal picture from the
 * local file or signUrl, compose a 750x1334 poster with BitmapEditor, save it, and pass it to
 * ShareHelper. Later steps read fields filled by earlier ones (openTime, caloric, menuType,
 * avatarUrl, iconPath), so the poster shows stats only if showShare ran before sharing.
 */
package com.sylalin.app.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sylalin.app.SylalinApplication;
import com.sylalin.app.controller.ShareManager;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.system.ShareParams;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.ShareMenuModel;
import com.sylalin.app.mvpPresenters.ShareMenuImpl;
import com.sylalin.app.mvpView.ShareMeunView;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.share.ShareHelper;
import com.sylalin.app.ui.BaseFragmentActivity;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.dialog.CustomDialog;
import com.sylalin.app.widget.dialog.DialogShare;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.ixnefen.sdk.bitmapeditor.BitmapEditor;
import com.ixnefen.sdk.bitmapeditor.element.CircleElement;
import com.ixnefen.sdk.bitmapeditor.element.ImageElement;
import com.ixnefen.sdk.bitmapeditor.element.TextElement;

import database.Message;
import database.User;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import utan.renyuxian.R;

public class ShareMenuDakaActivity extends BaseFragmentActivity implements
		SelectionListener<Entry>, View.OnClickListener, ShareMeunView {
	/**
	 * Weibo single sign-on handler created in initView; it is handed to ShareHelper and receives
	 * results in onActivityResult.
	 */
	private SsoHandler mSsoHandler;
	private CustomDialog mShareDialog;
	private LinearLayout back;
	private RelativeLayout shareView;
	private TextView shareTv;
	/**
	 * Base file names without extension; deletePicture and ImageUtils.saveProductBitmapToFile use
	 * them to reuse one poster file and one avatar file.
	 */
	private String sharePictureName = "menuShare";
	private String avatarPictureName = "avatar";
	private SimpleDraweeView iconUserAvatar;
	private TextView userName;
	private SimpleDraweeView menuIcon;
	private TextView dakaDescripe;
	private TextView time;
	private Message message;
	private ShareMenuImpl shareRequest;
	private int maxWidth = 0;
	private int maxHeight = 0;
	/**
	 * Check-in day count from ShareMenuModel; setData caps it at 999 and the poster builders use
	 * it as num.
	 */
	private int openTime = 0;
	private EditText editContent;
	/**
	 * Set only when the user has an avatar; otherwise share passes the empty string on to
	 * downLoadAvatarImage.
	 */
	private String avatarUrl = "";
	private String allWeightLoss = "";
	private String caloric = "";
	/**
	 * Path of the last saved poster, written by createIcon and checked for emptiness in initShare.
	 */
	private String iconPath = "";
	/**
	 * Meal label for the poster's calorie line, recomputed by showDescribe each time it runs with
	 * a non-null edit box.
	 */
	private String menuType = "早餐";
	/**
	 * Directory prefix that deletePicture joins directly with a file name and ".jpg".
	 */
	private String localPosition = FileUtils.getSharePicFile();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_menu_daka);
		// Without the message extra the page has nothing to show.
		message = (Message) getIntent().getSerializableExtra(
				"renyuxian.coach.intent.extra.message");
		if (message == null) {
			// finish() does not return, so initView and createRequest still run; createRequest
			// skips the request when message is null.
			finish();
		}
		initView();
		// The request's result comes back through showShare, which fills the card via setData.
		createRequest();

	}

	private void initView() {
		mSsoHandler = new SsoHandler(ShareMenuDakaActivity.this, new AuthInfo(
				ShareMenuDakaActivity.this, "YOUR_WEIBO_APP_KEY",
				"http://www.app.example/oauth/weibo/successcallback/", ""));
		shareView = (RelativeLayout) findViewById(R.id.shareView);
		iconUserAvatar = (SimpleDraweeView) findViewById(R.id.iconUserAvatar);
		userName = (TextView) findViewById(R.id.userName);
		dakaDescripe = (TextView) findViewById(R.id.dakaDescripe);
		time = (TextView) findViewById(com.liangfeizc.R.id.time);
		editContent = (EditText) this.findViewById(R.id.editContent);
		menuIcon = (SimpleDraweeView) findViewById(R.id.menuIcon);
		shareTv = (TextView) findViewById(R.id.shareTv);
		back = (LinearLayout) findViewById(R.id.back);
		shareTv.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	private void setData() {
		// Without an avatar URL the card shows a default image chosen by the user's sex, and
		// avatarUrl stays empty.
		User user = PsPushUserData.getUser();
		if (TextUtils.isEmpty(user.getAvatar())) {
			iconUserAvatar.setImageURI(ImageResUtils
					.getResourceUri(UserPropertiesUtils
							.getUserDefaultAvatarRes(user.getSex())));
		} else {
			iconUserAvatar.setImageURI(Uri.parse(user.getAvatar()));
			avatarUrl = user.getAvatar();
		}
		userName.setText(PsPushUserData.getRealName());
		// For example, 1200 days becomes 999. Because openTime is a field, the poster's day number
		// is capped as well.
		if (openTime > 999) {
			openTime = 999;
		}
		time.setText("" + openTime);
		if (message != null) {
			// A local file is used only if it still exists on disk; otherwise the picture comes
			// from signUrl.
			if (!TextUtils.isEmpty(message.getLocalPath())) {
				File file = new File(message.getLocalPath());
				if (file.exists()) {
					menuIcon.setImageURI(ImageResUtils.getResourcePath(message
							.getLocalPath()));
				} else {
					menuIcon.setImageURI(Uri.parse(message.getSignUrl()));
				}
			} else {
				menuIcon.setImageURI(Uri.parse(message.getSignUrl()));
			}
		}
		// The US symbols give a '.' separator that Float.valueOf can parse. "#.#" rounds to one
		// decimal, so a caloric of "0.04" formats to "0" and only the meal name is shown. The
		// shown text still uses the raw caloric string.
		DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		float cal = DataUtils.transformatFloat(caloric);
		cal = Float.valueOf(df.format(cal));
		// Only dakaType 1, 2 and 3 set a label; any other value leaves dakaDescripe unchanged.
		switch (message.getDakaType()) {
		case 1:
			if (cal == 0) {
				dakaDescripe.setText("早餐");
			} else {
				dakaDescripe.setText("早餐 " + caloric + " kcal");
			}
			break;
		case 2:
			if (cal == 0) {
				dakaDescripe.setText("中餐");
			} else {
				dakaDescripe.setText("中餐 " + caloric + " kcal");
			}
			break;
		case 3:
			if (cal == 0) {
				dakaDescripe.setText("晚餐");
			} else {
				dakaDescripe.setText("晚餐 " + caloric + " kcal");
			}
			break;
		}
	}

	private void createRequest() {
		// The presenter is created once and reused if createRequest runs again.
		if (shareRequest == null) {
			shareRequest = new ShareMenuImpl(this);
		}
		if (message != null) {
			shareRequest.shareRequest(String.valueOf(message.getMessageId()));
		}
	}

	@Override
	public void showShare(ShareMenuModel shareModel) {
		// A null model is ignored, so the card stays unfilled and the default stats stay in place.
		if (shareModel != null) {
			openTime = shareModel.getDays();
			caloric = shareModel.getCaloric();
			allWeightLoss = shareModel.getAllWeightLoss();
			setData();
		}
	}

	/**
	 * The loading and error callbacks are empty, so a failed stats request gives no feedback.
	 */
	@Override
	public void showLoading(String msg) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void showException(String msg) {

	}

	@Override
	public void showNetError() {

	}

	@Override
	public void onSelectionChanged(Entry item, boolean isChecked) {
		// Entries without an intent or action are ignored. The close actions only dismiss the
		// dialog. The three share actions dismiss it and pass the action string on, where
		// initShare compares it.
		if (item == null || item.getIntent() == null
				|| TextUtils.isEmpty(item.getIntent().getAction())) {
			return;
		}
		String action = item.getIntent().getAction();
		if (action.equals("renyuxian.intent.action.message.other.click")
				|| action.equals("com.sylalin.app.intent.action.dialog.close")) {
			dismissAllDialog();
		} else if (action.equals("com.sylalin.app.intent.action.share.weibo")) {
			dismissAllDialog();
			share(item.getIntent().getAction());
		} else if (action.equals("com.sylalin.app.intent.action.share.weixin")) {
			dismissAllDialog();
			share(item.getIntent().getAction());
		} else if (action.equals("com.sylalin.app.intent.action.share.weixin_friend")) {
			dismissAllDialog();
			share(item.getIntent().getAction());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shareTv:
			showShareDialog();
			break;
		default:
			break;
		}

	}

	private void showShareDialog() {
		// The dialog and its listener are built on first use and reused afterwards.
		if (mShareDialog == null) {
			mShareDialog = new CustomDialog(this,
					new DialogShare(this));
			mShareDialog.setSelectionListener(this);
		}
		// Runs before the dialog opens so a blank edit box already shows the default text the
		// poster will use.
		showDescribe();
		ListEntry entries = ShareManager
				.getShareList("ALL_ONLY_SHARE");
		mShareDialog.populate(entries);
		mShareDialog.show();
	}

	/**
	 * Returns the caption for the poster. If the user left it blank and dakaType is 1 to 3, it
	 * writes a default caption for that meal into the edit box. If the box is blank and the type
	 * is another value, the untrimmed input is returned and written back unchanged. If editContent
	 * is null, it returns "" without touching menuType.
	 */
	private String showDescribe() {
		String conent = "";
		if (editContent != null) {
			conent = editContent.getText().toString();
			// Whitespace-only input counts as empty. menuType follows the meal type whether or not
			// the user typed text; other types keep the first meal.
			menuType = message.getDakaType() == 2 ? "中餐" : message.getDakaType() == 3 ? "晚餐" : "早餐";
			if (TextUtils.isEmpty(conent.trim())) {
				switch (message.getDakaType()) {
				case 1:
					conent = "人鱼线早餐打卡，每天都是满满的餐盘，瘦瘦的我.";
					menuType = "早餐";
					break;
				case 2:
					conent = "人鱼线中餐打卡，每天都是满满的餐盘，瘦瘦的我.";
					menuType = "中餐";
					break;
				case 3:
					conent = "人鱼线晚餐打卡，每天都是满满的餐盘，瘦瘦的我.";
					menuType = "晚餐";
					break;
				}
				editContent.setText(conent);
			}
		}
		return conent;
	}

	private void dismissAllDialog() {
		if (mShareDialog != null) {
			if (mShareDialog.isShowing()) {
				mShareDialog.dismiss();
			}
		}
	}

	private void createShareIcon(String avatarLocalPath, int num,
			String shareType) {
		// An existing local meal picture is composed at once. Otherwise the picture is downloaded
		// from signUrl. If the local path is set but the file is missing and signUrl is empty,
		// nothing is shared.
		if (!TextUtils.isEmpty(message.getLocalPath())) {
			File file = new File(message.getLocalPath());
			if (file.exists()) {
				iconPath = createIcon(avatarLocalPath, num,
						ImageUtils.getBitmapByPath(message.getLocalPath()));
				initShare(shareType);
			} else {
				if (!TextUtils.isEmpty(message.getSignUrl())) {
					downMeunIcon(message.getSignUrl(), avatarLocalPath, num,
							shareType);
				}
			}
		} else {
			downMeunIcon(message.getSignUrl(), avatarLocalPath, num, shareType);
		}
	}

	/**
	 * Fetches the decoded meal picture through Fresco. CallerThreadExecutor runs the callback on
	 * the thread that delivers the result, so createIcon and initShare run there. A null bitmap
	 * ends the chain silently, and a failure shows a toast.
	 */
	private void downMeunIcon(String iconUrl, final String avatarLocalPath,
			final int num, final String shareType) {
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(iconUrl))
				.setProgressiveRenderingEnabled(true).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
				.fetchDecodedImage(imageRequest, this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (bitmap != null) {
					iconPath = createIcon(avatarLocalPath, num, bitmap);
					initShare(shareType);
				}
			}

			@Override
			protected void onFailureImpl(
					DataSource<CloseableReference<CloseableImage>> dataSource) {
				SylalinToast.toastShow("分享失败请重试");
			}
		}, CallerThreadExecutor.getInstance());

	}

	private void initShare(String shareType) {
		ShareParams shareContent = new ShareParams();
		// An empty iconPath means the poster could not be saved, so only a toast is shown.
		if (TextUtils.isEmpty(iconPath)) {
			SylalinToast.toastShow(SylalinApplication.getInstance().getResources()
					.getString(R.string.save_jietu_fail));
		} else {
			shareContent.setPic(iconPath);
			shareContent.setTitle(getResources().getString(R.string.app_name));
			shareContent.setContent(getResources()
					.getString(R.string.app_name));
			// Only Weibo replaces the app-name content with daka_title_content01, formatted with a
			// one-character meal word. For a dakaType other than 1 to 3, that word is empty.
			if (shareType.equals("com.sylalin.app.intent.action.share.weibo")) {
				String type = "";
				switch (message.getDakaType()) {
				case 1:
					type = "早";
					break;
				case 2:
					type = "午";
					break;
				case 3:
					type = "晚";
					break;
				}
				String content = String.format(
						getResources().getString(
								R.string.daka_title_content01), type);
				shareContent.setContent(content);
			}
			shareContent.setMode(2);
			shareContent.setWhichShare(shareType);
			ShareHelper.share(ShareMenuDakaActivity.this, shareContent,
					mSsoHandler);
		}
	}

	/**
	 * Deletes the previous poster before saving so the same file name is reused. showDescribe is
	 * called again here, so the caption and menuType reflect the edit box at share time.
	 */
	private String createIcon(String avatarLocalPath, int num,
			Bitmap menuBitmap) {
		deletePicture(sharePictureName);
		String conent = showDescribe();
		Bitmap avatarBitmap = null;
		BitmapEditor bitmapEditor = new BitmapEditor();
		ImageElement whiteBg = new ImageElement(getBaseContext(),
				R.drawable.white, 750, 1334, 0, 0);
		// If the avatar path is empty or cannot be read, the default_male drawable is used
		// regardless of sex.
		if (!TextUtils.isEmpty(avatarLocalPath)) {
			avatarBitmap = ImageUtils.getSDCardImg(avatarLocalPath);
		}
		CircleElement circleElement;
		if (avatarBitmap != null) {
			circleElement = new CircleElement(avatarBitmap, 114, 114, 38, 92);
		} else {
			circleElement = new CircleElement(getBaseContext(),
					R.drawable.default_male, 114, 114, 38, 92);
		}
		int nameTextSize = 30;
		TextElement nameTextElement = new TextElement(300, 80, 168, 126);
		nameTextElement.setTextColor(Color.BLACK);
		nameTextElement.setTextSize(nameTextSize);
		nameTextElement.setText(PsPushUserData.getUser().getRealName());
		int kCalTextSize = 30;
		TextElement kCalTextElement = new TextElement(300, 80, 168, 162);
		kCalTextElement.setTextColor(Color.parseColor("#4CC4C0"));
		kCalTextElement.setTextSize(kCalTextSize);
		// The unrounded value is tested here, unlike setData: "0.04" gives a calorie line on the
		// poster but not on the card. There is also no space between the label and the number.
		if (DataUtils.transformatFloat(caloric) != 0) {
			kCalTextElement.setText(menuType + caloric + " kcal");
		} else {
			kCalTextElement.setText(menuType);
		}

		// Both day elements take their width and position from the digit count of num.
		TextElement dayUnitTextElement = imitDayUnitTextElement(num);
		TextElement dayTextElement = initDayNumElement(num);
		int descibeTextSize = 30;
		TextElement describeTextElement = new TextElement(654, 100, 48, 268);
		describeTextElement.setTextColor(Color.parseColor("#777777"));
		describeTextElement.setTextSize(descibeTextSize);
		describeTextElement.setText(conent);
		ImageElement meunElement = null;
		// With no meal bitmap, the picture area is left as plain background.
		if (menuBitmap != null) {
			meunElement = new ImageElement(menuBitmap, 750, 750, 0, 424);
		}
		ImageElement erElement = new ImageElement(getBaseContext(),
				R.drawable.renyuxian_logo, 750, 186, 0, 1160);
		bitmapEditor.add(whiteBg);
		bitmapEditor.add(circleElement);
		if (kCalTextElement != null) {
			bitmapEditor.add(kCalTextElement);
		}
		bitmapEditor.add(nameTextElement);
		bitmapEditor.add(dayTextElement);
		bitmapEditor.add(dayUnitTextElement);
		bitmapEditor.add(describeTextElement);
		if (meunElement != null) {
			bitmapEditor.add(meunElement);
		}
		bitmapEditor.add(erElement);
		// The saved path is returned and becomes iconPath.
		Bitmap bitmap = bitmapEditor.create();
		return ImageUtils.saveProductBitmapToFile(sharePictureName, bitmap);

	}

	/**
	 * Wider boxes further left fit more digits. For example, 5 gets width 70 at 650, 42 gets width
	 * 150 at 580, and 123 gets width 300 at 510. Values above 99 all use the three-digit box.
	 */
	private TextElement initDayNumElement(int num) {
		int dayTextSize = 110;
		TextElement dayTextElement;
		if (num > 99) {
			dayTextElement = new TextElement(300, 114, 510, 86);
		} else if (num > 9) {
			dayTextElement = new TextElement(150, 114, 580, 86);
		} else {
			dayTextElement = new TextElement(70, 114, 650, 86);
		}
		dayTextElement.setTextColor(Color.BLACK);
		dayTextElement.setTextSize(dayTextSize);
		dayTextElement.setText(num + "");
		return dayTextElement;
	}

	/**
	 * The "DAY" label moves left as the number widens: 570 for one digit, 505 for two, 445 for
	 * three or more.
	 */
	private TextElement imitDayUnitTextElement(int num) {
		int dayUnitTextSize = 30;
		TextElement dayUnitTextElement;
		if (num > 99) {
			dayUnitTextElement = new TextElement(60, 80, 445, 162);
		} else if (num > 9) {
			dayUnitTextElement = new TextElement(60, 80, 505, 162);
		} else {
			dayUnitTextElement = new TextElement(60, 80, 570, 162);
		}
		dayUnitTextElement.setTextColor(Color.BLACK);
		dayUnitTextElement.setTextSize(dayUnitTextSize);
		dayUnitTextElement.setText("DAY");
		return dayUnitTextElement;
	}

	private void downLoadAvatarImage(String imageUrl, final String shareType) {
		// Clears the old avatar file so the saved copy belongs to this share.
		deletePicture(avatarPictureName);
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(imageUrl))
				.setProgressiveRenderingEnabled(true).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
				.fetchDecodedImage(imageRequest, this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				// A downloaded avatar is saved and its path used. A null bitmap stops the chain,
				// while a failure continues with an empty path so the poster falls back to the
				// default avatar.
				if (bitmap != null) {
					String avatarPath = ImageUtils.saveProductBitmapToFile(
							avatarPictureName, bitmap);
					createShareIcon(avatarPath, openTime, shareType);
				}
			}

			@Override
			protected void onFailureImpl(
					DataSource<CloseableReference<CloseableImage>> dataSource) {
				createShareIcon("", openTime, shareType);
			}
		}, CallerThreadExecutor.getInstance());

	}

	/**
	 * Every share starts with the avatar download; the meal picture and poster follow in the
	 * callbacks.
	 */
	private void share(String shareType) {
		downLoadAvatarImage(avatarUrl, shareType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only successful results reach the Weibo handler; cancelled or failed logins are dropped
		// here.
		if (mSsoHandler != null && resultCode == Activity.RESULT_OK) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void deletePicture(String fileName) {
		File file = new File(localPosition + fileName + ".jpg");
		// The file name is the prefix plus the base name plus ".jpg"; a missing file is skipped.
		if (file.exists()) {
			file.delete();
		}
	}
}
