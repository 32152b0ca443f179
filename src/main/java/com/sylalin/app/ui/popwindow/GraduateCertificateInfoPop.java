/*
 * Shows a full-screen certificate popup that, once shown, downloads a background image with
 * Fresco. It then draws the level title, group name, user's real name, burn figures, check-in
 * count and graduation date onto that image at fixed pixel positions with BitmapEditor, saves the
 * result to a file and displays it. After saving, the file is uploaded. On success its URL is set
 * on the photo wall, and on that success a graduation-picture check runs for the stored groupId.
 * The buttons depend on drawBitmapPath: until it is set, either button shows a toast and
 * dismisses.
 */
package com.sylalin.app.ui.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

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
import com.sylalin.ams.upload.UploadingImageRequest;
import com.sylalin.app.controller.RequestListener;
import com.sylalin.app.controller.UploadManager;
import com.sylalin.app.model.SylalinToast;
import com.sylalin.app.mvpModel.GraduateCertificateModel;
import com.sylalin.app.mvpPresenters.CheckGraduationPicurlImpl;
import com.sylalin.app.mvpView.CheckGraduationPicurlView;
import com.sylalin.app.push.PsAuthenServiceL;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.ixnefen.sdk.bitmapeditor.BitmapEditor;
import com.ixnefen.sdk.bitmapeditor.element.ImageElement;
import com.ixnefen.sdk.bitmapeditor.element.TextElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import utan.renyuxian.R;

/**
 * 毕业证Pop
 */
public class GraduateCertificateInfoPop extends PopupWindow implements
		View.OnClickListener {

	private Context activity;
	private LayoutInflater inflater;
	private GraduateCertificateModel graduateCertificateModel;

	private Button closeBtn, shareBtn;
	private SimpleDraweeView certificationIcon;
	private String groupId;

	/**
	 * Sent to the share listener right after composing finishes, in place of a file path;
	 * listeners must tell it apart from the real path, which they receive only from the share
	 * button.
	 */
	public static final String CLOSE_POP = "cancelPopwindow";
	private OnPopCertificateShareListener onPopCertificateShareListener;

	/**
	 * Empty until createIcon saves the composed bitmap, and onClick treats empty as not loaded;
	 * each composing run overwrites it with a new timestamp-named file.
	 */
	private String drawBitmapPath = "";
	private String localPosition = FileUtils.getSharePicFile();
	private ProgressBar progressBar;

	/**
	 * Bound to the looper of the thread that constructs the popup, so posted runnables run there;
	 * construct on the main thread for the view updates to be legal.
	 */
	private Handler handler = new Handler();

	public GraduateCertificateInfoPop(Context ctx,
			GraduateCertificateModel graduateCertificateModel, String groupId) {
		super(ctx);
		this.activity = ctx;
		this.groupId = groupId;
		this.graduateCertificateModel = graduateCertificateModel;
		inflater = LayoutInflater.from(activity);
		initView();
	}

	public void setOnPopCertificateShareListener(
			OnPopCertificateShareListener onPopCertificateShareListener) {
		this.onPopCertificateShareListener = onPopCertificateShareListener;
	}

	/**
	 * Receives CLOSE_POP once composing finishes and the saved file path when the share button is
	 * pressed.
	 */
	public interface OnPopCertificateShareListener {
		void popCertificateShareListener(String drawBitmapPath);
	}

	/**
	 * The download starts only from this show method, so other ways of showing leave the
	 * certificate unloaded; with an empty picture URL nothing is fetched and drawBitmapPath stays
	 * empty.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		if (!TextUtils.isEmpty(graduateCertificateModel.getGraduationPicurl())) {
			downLoadCertificateIcon(graduateCertificateModel
					.getGraduationPicurl());
		}
	}

	/**
	 * 下载毕业证icon
	 * 
	 * @param certificateIconUrl
	 */
	private void downLoadCertificateIcon(String certificateIconUrl) {
		final Uri uri = Uri.parse(certificateIconUrl);
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true)
				.build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
				.fetchDecodedImage(imageRequest, this);

		// CallerThreadExecutor runs these callbacks on whichever thread delivers the result, not
		// necessarily the main thread, so every view change is posted to the handler.
		dataSource.subscribe(new BaseBitmapDataSubscriber() {

			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				// A null bitmap is handled like a failure: toast and dismiss, without composing.
				if (bitmap == null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							SylalinToast.toastShow("毕业证加载失败");
							dismiss();
						}
					});
					return;
				}
				createIcon(bitmap);
				// Runs only after composing, saving and starting the upload have returned.
				handler.post(new Runnable() {

					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				});
			}

			@Override
			protected void onFailureImpl(
					DataSource<CloseableReference<CloseableImage>> dataSource) {
				// drawBitmapPath stays empty on this path, and the popup is dismissed instead of
				// leaving buttons that could only report a load error.
				handler.post(new Runnable() {

					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						SylalinToast.toastShow("毕业证加载失败");
						dismiss();
					}
				});
			}

		}, CallerThreadExecutor.getInstance());
	}

	/**
	 * 合成毕业证图片并保存为File
	 * 
	 * @param bitmap
	 */
	private void createIcon(Bitmap bitmap) {
		BitmapEditor editor = new BitmapEditor();
		// The background is placed as a 750 x 1334 element at the origin; every x and y below is a
		// pixel offset on that canvas.
		ImageElement imageElement = new ImageElement(bitmap, 750, 1334, 0, 0);

		// 学生级别
		int width = 300;
		int height = 50;
		int x = 277;
		int y = 364;
		int textSize = 50;
		// TextElement takes width, height, x, y in that order.
		TextElement text = new TextElement(width, height, x, y);
		text.setTextColor(Color.parseColor("#B3894F"));
		text.setTextSize(textSize);
		String levelStr = "毕业证书";
		int level = graduateCertificateModel.getGraduationLevel();
		// Levels 1 and 2 get their own titles; 3 and any other value keep the default title.
		switch (level) {
		case 1:
			levelStr = "明星学员";
			break;
		case 2:
			levelStr = "优秀学员";
			break;
		case 3:
			levelStr = "毕业证书";
			break;
		}
		text.setText(levelStr);

		// 班级名字
		String textColor = "#592D03";
		width = 400;
		height = 45;
		x = 150;
		y = 464;
		TextElement classNameElement = new TextElement(width, height, x, y);
		classNameElement.setTextColor(Color.parseColor(textColor));
		classNameElement.setTextSize(45f);
		classNameElement.setAlign(Layout.Alignment.ALIGN_CENTER);
		String classNameStr = graduateCertificateModel.getGroupName();
		classNameElement.setText(classNameStr);

		// 用户名字
		width = 400;
		height = 70;
		x = 150;
		y = 510;
		TextElement userNmaeElement = new TextElement(width, height, x, y);
		userNmaeElement.setTextColor(Color.parseColor(textColor));
		userNmaeElement.setTextSize(70f);
		userNmaeElement.setAlign(Layout.Alignment.ALIGN_CENTER);
		// The name comes from the logged-in user record, not from the model.
		String userName = PsPushUserData.getUser().getRealName();
		userNmaeElement.setText(userName);

		// 燃脂斤数 BurnTextElement
		TextElement burnTextElement = initBurnTextElement();

		// 打卡数量
		TextElement dakaTextElement = initDakaTextElement();

		// 累计燃脂量
		TextElement totalBurnTextElement = initTotalBurnTextElement();

		// 毕业时间
		textColor = "#000000";
		width = 300;
		height = 35;
		x = 85;
		y = 1215;
		textSize = 35;
		TextElement graduateTimeTextElement = new TextElement(width, height, x,
				y);
		graduateTimeTextElement.setTextColor(Color.parseColor(textColor));
		graduateTimeTextElement.setTextSize(textSize);
		graduateTimeTextElement.setText(graduateCertificateModel
				.getGraduationDate());

		editor.add(imageElement);
		editor.add(text);
		editor.add(classNameElement);
		editor.add(userNmaeElement);
		if (burnTextElement != null) {
			editor.add(burnTextElement);
		}
		editor.add(dakaTextElement);
		if (totalBurnTextElement != null) {
			editor.add(totalBurnTextElement);
		}
		editor.add(graduateTimeTextElement);

		// The file name is the current time in milliseconds, so each run writes a new file.
		Bitmap combin = editor.create();
		drawBitmapPath = ImageUtils.saveProductBitmapToFile(
				String.valueOf(System.currentTimeMillis()), combin);

		// The upload is skipped when saving returns an empty path; the display and listener steps
		// below still run.
		if (!TextUtils.isEmpty(drawBitmapPath)) {
			upLoadGraduateCertificationIcon(drawBitmapPath);
		}

		if (certificationIcon != null) {
			// Posted because this runs on the image callback thread; the runnable reads
			// drawBitmapPath when it executes.
			handler.post(new Runnable() {

				@Override
				public void run() {
					certificationIcon.setImageURI(ImageResUtils
							.getResourcePath(GraduateCertificateInfoPop.this.drawBitmapPath));
				}
			});
		}

		// Called directly on the callback thread, not through the handler, and with CLOSE_POP
		// rather than the path.
		if (onPopCertificateShareListener != null) {
			onPopCertificateShareListener.popCertificateShareListener(CLOSE_POP);
		}

	}

	/**
	 * Doubles the model's own weight loss and keeps at most one decimal. Example: a parsed 1.25
	 * gives 2.5, temp is 2, the fraction is non-zero, the format yields "2.5", length 3, so size
	 * 50 at x 22, y 972. A parsed 3.0 gives 6.0, text "6", length 1, x 25.
	 */
	private TextElement initBurnTextElement() {
		int textsize = 50;
		String textColor = "#592D03";
		float burnWeight = DataUtils.transformatFloat(graduateCertificateModel
				.getSelfWeightLoss()) * 2;
		int temp = (int) burnWeight;
		String burnWeightStr = "";
		if (burnWeight - temp == 0) {
			burnWeightStr = String.valueOf(temp);
		} else {
			// Locale.US forces a dot separator so Float.valueOf can parse the text back.
			// DecimalFormat rounds HALF_EVEN, so 2.96 becomes "3", stored as 3.0; the length below
			// is then taken from "3.0" while getVaule draws "3".
			DecimalFormat df = new DecimalFormat("#.#",
					DecimalFormatSymbols.getInstance(Locale.US));
			burnWeight = Float.valueOf(df.format(burnWeight));
			burnWeightStr = String.valueOf(burnWeight);
		}
		// String.valueOf always yields at least one character, so one branch always runs; five or
		// more characters drop the size to 40 and move y to 979.
		int length = burnWeightStr.length();

		TextElement burnTextElement = null;
		if (length >= 5) {
			textsize = 40;
			burnTextElement = new TextElement(300, textsize, 18, 979);
		} else if (length == 4) {
			textsize = 40;
			burnTextElement = new TextElement(300, textsize, 22, 979);
		} else if (length == 3) {
			textsize = 50;
			burnTextElement = new TextElement(300, textsize, 22, 972);
		} else if (length == 2) {
			textsize = 50;
			burnTextElement = new TextElement(300, textsize, 25, 972);
		} else if (length == 1) {
			textsize = 50;
			burnTextElement = new TextElement(300, textsize, 25, 972);
		}
		burnTextElement.setAlign(Layout.Alignment.ALIGN_CENTER);
		burnTextElement.setTextSize(textsize);
		burnTextElement.setTextColor(Color.parseColor(textColor));
		burnTextElement.setText(getVaule(burnWeight));

		return burnTextElement;
	}

	/**
	 * Lays out the check-in count keyed on its character count, where a minus sign counts too.
	 * Example: 57 gives length 2, size 50 at x 224, y 972; 1200 gives length 4, size 40 at x 218,
	 * y 979.
	 */
	private TextElement initDakaTextElement() {
		String textColor = "#592D03";
		int count = graduateCertificateModel.getDakaCount();
		TextElement dakaTextElement = null;
		int textsize = 50;
		String countStr = String.valueOf(count);
		int length = countStr.length();

		if (length >= 5) {
			textsize = 40;
			dakaTextElement = new TextElement(300, textsize, 208, 979);
		} else if (length == 4) {
			textsize = 40;
			dakaTextElement = new TextElement(300, textsize, 218, 979);
		} else if (length == 3) {
			textsize = 50;
			dakaTextElement = new TextElement(300, textsize, 210, 972);
		} else if (length == 2) {
			textsize = 50;
			dakaTextElement = new TextElement(300, textsize, 224, 972);
		} else if (length == 1) {
			textsize = 50;
			dakaTextElement = new TextElement(300, textsize, 224, 972);
		}

		dakaTextElement.setAlign(Layout.Alignment.ALIGN_CENTER);
		dakaTextElement.setTextColor(Color.parseColor(textColor));
		dakaTextElement.setTextSize(textsize);
		dakaTextElement.setText(countStr);

		return dakaTextElement;
	}

	/**
	 * Truncates rather than rounds twice the model's total loss to an int. Example: a parsed 12.7
	 * gives 25.4, cast to 25, length 2, size 50 at x 410, y 972.
	 */
	private TextElement initTotalBurnTextElement() {
		int textsize = 50;
		String textColor = "#592D03";

		int totalBurnWeight = (int) (DataUtils
				.transformatFloat(graduateCertificateModel.getAllWeightLoss()) * 2);
		String totalBurnWeightStr = String.valueOf(totalBurnWeight);
		int length = totalBurnWeightStr.length();
		TextElement totalBurnTextElement = null;
		if (length >= 5) {
			textsize = 40;
			totalBurnTextElement = new TextElement(300, textsize, 392, 979);
		} else if (length == 4) {
			textsize = 40;
			totalBurnTextElement = new TextElement(300, textsize, 402, 979);
		} else if (length == 3) {
			textsize = 50;
			totalBurnTextElement = new TextElement(300, textsize, 395, 972);
		} else if (length == 2) {
			textsize = 50;
			totalBurnTextElement = new TextElement(300, textsize, 410, 972);
		} else if (length == 1) {
			textsize = 50;
			totalBurnTextElement = new TextElement(300, textsize, 410, 972);
		}
		totalBurnTextElement.setAlign(Layout.Alignment.ALIGN_CENTER);
		totalBurnTextElement.setTextColor(Color.parseColor(textColor));
		totalBurnTextElement.setTextSize(textsize);
		// The int widens to a float with no fraction, so getVaule prints it as a whole number.
		totalBurnTextElement.setText(getVaule(totalBurnWeight));

		return totalBurnTextElement;
	}

	/**
	 * Whole values lose the trailing ".0", so 6.0 becomes "6"; any other value uses
	 * Float.toString, so 2.5 stays "2.5".
	 */
	private String getVaule(float burnWeight) {
		String value = "";
		int temp = (int) burnWeight;
		if (burnWeight - temp == 0) {
			value = String.valueOf(temp);
		} else {
			value = String.valueOf(burnWeight);
		}
		return value;
	}

	/**
	 * 上传毕业证图片
	 * 
	 * @param graduateCetificationIconPath
	 */
	private void upLoadGraduateCertificationIcon(
			String graduateCetificationIconPath) {
		// Uploads under the current user id; a failed upload changes nothing here, and sharing
		// still uses the local file.
		UploadManager.uploadingImage(PsPushUserData.getUserId(),
				graduateCetificationIconPath, new RequestListener() {

					@Override
					public void onResult(int isSuccess, Object data) {
						if (isSuccess == RequestListener.REQUEST_SUCCESS) {
							// On success the data must be UploadingImageContents; getShow supplies
							// the URL handed to the photo wall.
							String pickUrl = ((UploadingImageRequest.UploadingImageContents) data)
									.getShow();
							setPhotoWallPhoto(pickUrl);
						}

					}
				});
	}

	/**
	 * 将毕业证图片设置到照片墙
	 * 
	 * @param pickUrl
	 */
	private void setPhotoWallPhoto(String pickUrl) {
		// The group check follows only when this request succeeds and returns non-null data.
		PsAuthenServiceL.setPhotoWallRequest(pickUrl, new RequestListener() {

			@Override
			public void onResult(int isSuccess, Object data) {
				if (isSuccess == RequestListener.REQUEST_SUCCESS) {
					if (data != null) {
						checkGraduationPicurlRequest(groupId);
					}
				}

			}
		});
	}

	/**
	 * 请求检查毕业证图片
	 * 
	 * @param groupId
	 */
	private void checkGraduationPicurlRequest(String groupId) {
		// Every view callback is empty, so the response and any errors are dropped; only the
		// request itself goes out.
		CheckGraduationPicurlImpl checkGraduationPicurl = new CheckGraduationPicurlImpl(
				new CheckGraduationPicurlView() {

					@Override
					public void showNetError() {

					}

					@Override
					public void showLoading(String waitToLoadObj) {

					}

					@Override
					public void hideLoading() {

					}

					@Override
					public void showException(String exceptionObj) {

					}

					@Override
					public void showError(String errorObj) {

					}

					@Override
					public void showCheckGraduationPicurl(String pickurl) {

					}
				});
		checkGraduationPicurl.checkGraduationPicurlRequest(groupId);
	}

	/**
	 * Fills the screen and takes focus so the back key goes to the popup, over an opaque black
	 * background.
	 */
	private void initView() {
		View contentView = inflater.inflate(
				R.layout.popwindow_graduate_certificate_view, null, false);
		closeBtn = (Button) contentView.findViewById(R.id.closeBtn);
		shareBtn = (Button) contentView.findViewById(R.id.shareBtn);

		closeBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);

		progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
		certificationIcon = (SimpleDraweeView) contentView
				.findViewById(R.id.certificationIcon);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.pop_animation_down);

		ColorDrawable dw = new ColorDrawable(Color.parseColor("#000000"));
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		// Without a listener neither button reacts. With one, an empty path means composing never
		// finished, so either button shows the toast and dismisses. Otherwise close dismisses, and
		// share hands over the file path before dismissing.
		if (onPopCertificateShareListener != null) {
			if (TextUtils.isEmpty(drawBitmapPath)) {
				SylalinToast.toastShow("您的毕业证没有加载成功，请重试");
				dismiss();
			} else {
				switch (v.getId()) {
				case R.id.closeBtn:
					dismiss();
					break;
				case R.id.shareBtn:
					onPopCertificateShareListener
							.popCertificateShareListener(drawBitmapPath);
					dismiss();
					break;
				}
			}
		}

	}
}
