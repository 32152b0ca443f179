/*
 * Builds the pages of a ViewPager, each showing a generated share picture. For every background
 * URL it inflates a page with a spinner. It fetches the user's avatar first when there is one,
 * then fetches each background through Fresco and draws avatar, name, day count, burn weight and
 * class total onto a 750×1334 canvas with BitmapEditor. Each saved picture's path is kept in
 * bitmapStrings for instantiateItem and getShareIconPath. Fresco callbacks run on the pipeline's
 * thread (CallerThreadExecutor), so view changes are posted through a Handler bound to the
 * constructing thread's Looper.
 */
package com.sylalin.app.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sylalin.app.mvpModel.ShareTiZhongModel;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.ixnefen.sdk.bitmapeditor.BitmapEditor;
import com.ixnefen.sdk.bitmapeditor.element.CircleElement;
import com.ixnefen.sdk.bitmapeditor.element.ImageElement;
import com.ixnefen.sdk.bitmapeditor.element.TextElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class WeightDaKaSharePagerAdapter extends PagerAdapter {
	
	private String REQUEST_SUCCESS = "success";
	private String REQUEST_FAULURE = "failure";
	/**
	 * One slot per page, indexed by position like defauleIcon; both arrays have five entries, so
	 * positions must stay below five. A slot stays empty until that page's picture has been saved.
	 */
	private String bitmapStrings[] = new String[]{"","","","",""};
	/**
	 * Set from the URL count in initData and returned by getCount, so the page count is fixed once
	 * construction finishes.
	 */
	private int imageNum = 0;
	private Context context;
	private String TAG = "图片路径";
	private int openTime = 0;
	private int selfWeightLoss = 0;
	private String allWeightLoss = "";
	/**
	 * Used as a directory prefix: names such as "avatar.jpg" or "share0" are appended to it
	 * directly.
	 */
	private String localPosition = FileUtils.getSharePicFile();
	private LayoutInflater inflater;
	private String userAvatarUrl = "";
	private String userName = "";
	private float burnWeight = 0;
	private Handler handler;
	private int[] defauleIcon = new int[]{R.drawable.ti_zhong_one,R.drawable.ti_zhong_two,R.drawable.ti_zhong_three,R.drawable.ti_zhong_four,R.drawable.ti_zhong_five};
	private List<String> imageUrl = new ArrayList<String>();
	private List<View> views = new ArrayList<View>();

	public WeightDaKaSharePagerAdapter(Context context,
			ShareTiZhongModel shareTiZhongModel,float burnWeight) {
		super();
		this.context = context;
		imageUrl.addAll(shareTiZhongModel.getSharePicurl());
		this.burnWeight = burnWeight;
		inflater = LayoutInflater.from(context);
		handler = new Handler();
		openTime = shareTiZhongModel.getDays();
		allWeightLoss = shareTiZhongModel.getAllWeightLoss();
		// Without user info the avatar URL and name stay empty, so every picture gets the default
		// avatar and a blank name.
		if (shareTiZhongModel.getUserInfo() != null) {
			userAvatarUrl = shareTiZhongModel.getUserInfo().getAvatar();
			userName = shareTiZhongModel.getUserInfo().getRealname();
		}
		// Must run last, because initData reads imageUrl and userAvatarUrl, which are set above.
		initData();
	}

	private void initData() {
		imageNum = imageUrl.size();
		views.clear();
		for (String url : imageUrl) {
			// Inflated with no parent; instantiateItem attaches the view to the pager later.
			View view = inflater.inflate(R.layout.item_wieght_share_view, null,false);
			view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
			views.add(view);
		}
		// When there is an avatar, the backgrounds are not fetched here but from the avatar
		// callbacks, so every picture can include the saved avatar.
		if (!TextUtils.isEmpty(userAvatarUrl)) {
			downLoadAvatar(userAvatarUrl);
		} else{
			for (int i = 0; i < imageNum; i++) {
				downLoadImage(imageUrl.get(i), i,"");
			}
		}
	}

	private void downLoadAvatar(String avaurl){
		// Clears any earlier avatar.jpg in the share directory before fetching the new one.
		File file = new File(localPosition + "avatar.jpg");
		if (file.exists()) {
			file.delete();
		}
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avaurl))
				.setProgressiveRenderingEnabled(true).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				// A null bitmap still starts the background downloads, which then render without
				// an avatar, as onFailureImpl does.
				String path = "";
				if (bitmap != null) {
					// The saved path, not the bitmap, is handed to each background download;
					// createShareIcon reloads it from disk.
					path = ImageUtils.saveProductBitmapToFile("avatar", bitmap);
				}
				for (int i = 0; i < imageNum; i++) {
					downLoadImage(imageUrl.get(i), i,path);
				}
			}

			@Override
			protected void onFailureImpl(
					DataSource<CloseableReference<CloseableImage>> dataSource) {
				for (int i = 0; i < imageNum; i++) {
					downLoadImage(imageUrl.get(i), i,"");
				}
			}
		}, CallerThreadExecutor.getInstance());
	}

	/**
	 * position indexes views, bitmapStrings and defauleIcon alike; avatarPath may be empty.
	 */
	private void downLoadImage(String imageUrl,final int position,final String avatarPath){
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
				.setProgressiveRenderingEnabled(true).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				// A null bitmap is treated as a failure, so the page falls back to its default
				// drawable. The spinner is hidden either way.
				if (bitmap != null) {
					createShareIcon(bitmap,position,avatarPath,REQUEST_SUCCESS);
				} else{
					createShareIcon(null, position,avatarPath,REQUEST_FAULURE);
				}
				goneProgress(position);
			}

			@Override
			protected void onFailureImpl(
					DataSource<CloseableReference<CloseableImage>> dataSource) {
				createShareIcon(null, position,avatarPath,REQUEST_FAULURE);
				goneProgress(position);
			}
		}, CallerThreadExecutor.getInstance());
	}

	private void goneProgress(final int position){
		// Positions outside views are ignored. The hide is posted because this runs on Fresco's
		// callback thread.
		if (position < views.size()) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					views.get(position).findViewById(R.id.progress)
							.setVisibility(View.GONE);
				}
			});
		}
	}
	/**
	 * Runs on the Fresco callback thread, once per page. Every call builds a new editor, draws a
	 * full picture and saves it as "share" plus the position.
	 */
	private void createShareIcon(Bitmap bitmap,final int position,String avatarPath,String type) {
		BitmapEditor bitmapEditor = new BitmapEditor();
		Bitmap avaBitmap = null;
		// An empty path leaves avaBitmap null, which selects the sex-based default avatar, drawn
		// at 114 square at (38,92) instead of 108 square at (38,32).
		if (!TextUtils.isEmpty(avatarPath)) {
			avaBitmap = ImageUtils.getSDCardImg(avatarPath);
		}
		ImageElement Bg;
		if(REQUEST_SUCCESS.equals(type)){
			Bg = new ImageElement(bitmap,750,1334,0,0);
		}else{
			Bg = new ImageElement(context,defauleIcon[position],750,1334,0,0);
		}
		CircleElement userAvatar;
		if (avaBitmap != null) {
			userAvatar = new CircleElement(avaBitmap,108,108,38,32);
		} else{
			userAvatar = new CircleElement(context,UserPropertiesUtils.getUserDefaultAvatarRes(PsPushUserData.getUser().getSex()), 114,114,38,92);
		}
		TextElement userName_tv = new TextElement(300,40,165,72);
		userName_tv.setTextColor(Color.WHITE);
		userName_tv.setTextSize(40);
		userName_tv.setText(this.userName);

		TextElement dayUnit = null;
		TextElement dayNum = null;
		
		// A day count of zero leaves out both the "DAY" label and the number.
		if (openTime != 0) {
			dayUnit = initDayUnitElement(openTime);
			dayNum = initDayNumElement(openTime);
		} 

		TextElement classSlimWeight = initBurnWeight(burnWeight);

		List<TextElement> classAllSlimWeightElement =null;
		// Shown only when the parsed total is above zero. The value is doubled before formatting:
		// "2.5" becomes 5.0, passed on as "5.0", which initClassBurnWeight shows as "5".
		if (!TextUtils.isEmpty(allWeightLoss) && DataUtils.transformatFloat(allWeightLoss)>0) {
			classAllSlimWeightElement = initClassBurnWeight(String.valueOf(DataUtils.transformatFloat(allWeightLoss)*2));
		}

		bitmapEditor.add(Bg);
		bitmapEditor.add(userAvatar);
		bitmapEditor.add(userName_tv);
		if (dayUnit != null) {
			bitmapEditor.add(dayUnit);
		}
		if (dayNum != null) {
			bitmapEditor.add(dayNum);
		}
		bitmapEditor.add(classSlimWeight);
		if (classAllSlimWeightElement != null) {
			bitmapEditor.add(classAllSlimWeightElement.get(0));
			bitmapEditor.add(classAllSlimWeightElement.get(1));
			bitmapEditor.add(classAllSlimWeightElement.get(2));
		}
		bitmapEditor.create();
		// The returned path is stored before the post below, which reads it from the same slot.
		bitmapStrings[position] = bitmapEditor.createAndSave(
				localPosition,"share" + position);
		// Shows the finished picture on the Handler's thread. If the page was instantiated earlier
		// with an empty slot, this replaces that image.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				((ImageView) views.get(position).
						findViewById(R.id.shareIcon)).setImageURI(ImageResUtils.getResourcePath(bitmapStrings[position]));
			}
		});
	
	}

	private TextElement initDayUnitElement(int openTime) {
		TextElement dayUnit;
		int dayUnitSize = 35;
		// The label moves right as the number gets shorter: three or more digits at x 510, two at
		// 520, one at 550. For 45 days the label sits at 520 and the number at 610.
		if (openTime > 99) {
			dayUnit = new TextElement(80,dayUnitSize,510,69);
		} else if (openTime > 9) {
			dayUnit = new TextElement(80,dayUnitSize,520,69);
		} else{
			dayUnit = new TextElement(80,dayUnitSize,550,69);
		}
		dayUnit.setTextColor(Color.WHITE);
		dayUnit.setTextSize(dayUnitSize);
		dayUnit.setText("DAY");
		return dayUnit;
	}
	private TextElement initDayNumElement(int openTime) {
		TextElement dayText;
		int dayTextSize = 80;
		// The number's x goes 590, 610, 630 for three-plus, two and one digits, keeping it clear
		// of the "DAY" label.
		if (openTime > 99) {
			dayText = new TextElement(300, dayTextSize, 590,24);
		}else if (openTime > 9) {
			dayText = new TextElement(300, dayTextSize, 610,24);
		}else{
			dayText = new TextElement(300, dayTextSize, 630,24);
		}
		dayText.setTextColor(Color.WHITE);
		dayText.setTextSize(dayTextSize);
		dayText.setText(openTime + "");
		return dayText;
	}

	private TextElement initBurnWeight(float burnWeight){
		TextElement classSlimWeight = null;

		// Whole values drop the ".0": 3.0 shows as "3", while 2.5 shows as "2.5". The string's
		// length picks the box and font size.
		int intBurnWeight = (int) burnWeight;
		String weightStr = "";
		if (burnWeight - intBurnWeight == 0) {
			weightStr = String.valueOf(intBurnWeight);
		} else {
			weightStr = String.valueOf(burnWeight);
		}
		int length = weightStr.length();
		// Shorter strings get larger type. "2.5" (length 3) is size 80 at (602,852), "12" is size
		// 100 at (587,842), and five or more characters get size 60. String.valueOf never returns
		// an empty string, so one branch always sets classSlimWeight.
		if (length >=5) {
			classSlimWeight = new TextElement(300, 80, 592, 862);
			int size = 60;
			classSlimWeight.setTextSize(size);
		} else if (length ==4) {
			classSlimWeight = new TextElement(300, 80, 602, 852);
			int size = 60;
			classSlimWeight.setTextSize(size);
		} else if (length ==3){
			classSlimWeight = new TextElement(300, 80, 602, 852);
			int size = 80;
			classSlimWeight.setTextSize(size);
		}else if (length ==2){
			classSlimWeight = new TextElement(300, 100, 587, 842);
			int size = 100;
			classSlimWeight.setTextSize(size);
		}else if (length ==1){
			classSlimWeight = new TextElement(300, 100, 617, 842);
			int size = 100;
			classSlimWeight.setTextSize(size);
		}

		classSlimWeight.setTextColor(Color.parseColor("#76DBD8"));
		if (burnWeight - intBurnWeight== 0) {
			classSlimWeight.setText(String.valueOf(intBurnWeight));
		} else {
			classSlimWeight.setText(String.valueOf(burnWeight));
		}
		return classSlimWeight;
	}

	/**
	 * Always returns exactly three elements (label, number, unit); createShareIcon adds indices 0
	 * to 2 by position.
	 */
	private List<TextElement> initClassBurnWeight(String weight) {
		float floatVal = DataUtils.transformatFloat(weight);
		String numStr;
		// The string is parsed again so whole totals drop the ".0", as in initBurnWeight.
		int intVal = (int) floatVal;
		if (floatVal - intVal == 0) {
			numStr = String.valueOf(intVal);
		} else {
			numStr = String.valueOf(floatVal);
		}
		List<TextElement> elements = new ArrayList<TextElement>();
		int fontSize = 35;
		TextElement text1 = new TextElement(175,fontSize,34,1073);
		text1.setTextColor(Color.WHITE);
		text1.setTextSize(fontSize);
		text1.setText("班级总减重");
		elements.add(text1);
		
		TextElement text2 = new TextElement(300,fontSize,209,1073);
		text2.setTextColor(Color.parseColor("#76DBD8"));
		text2.setTextSize(fontSize);
		text2.setText(numStr);
		elements.add(text2);

		// The unit's x follows the number's length: over 7 gives 375, then 6 gives 365, 5 gives
		// 345, 4 and 3 give 315, and 2 gives 254. Any other length, such as 1 for "5", gives 240.
		int length = numStr.length();
		TextElement text3;
		if (length > 7) {
			text3 = new TextElement(35,fontSize,375,1073);
		} else if (length ==6){
			text3 = new TextElement(35,fontSize,365,1073);
		} else if (length ==5){
			text3 = new TextElement(35,fontSize,345,1073);
		} else if (length ==4){
			text3 = new TextElement(35,fontSize,315,1073);
		}else if (length ==3){
			text3 = new TextElement(35,fontSize,315,1073);
		}else if (length ==2){
			text3 = new TextElement(35,fontSize,254,1073);
		}else {
			text3 = new TextElement(35,fontSize,240,1073);
		}

		text3.setTextColor(Color.WHITE);
		text3.setTextSize(fontSize);
		text3.setText("斤");
		elements.add(text3);
		return elements;
	}

	@Override
	public int getCount() {
		return imageNum;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// Each page object is its own view, as returned by instantiateItem.
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; it stays in views and is attached again when the page
		// returns.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) views.get(position).findViewById(R.id.shareIcon);
		// The slot may still be empty if this page's picture is not saved yet; createShareIcon's
		// posted update sets the image later.
		if (position < imageUrl.size()) {
			imageView.setImageURI(ImageResUtils.getResourcePath(bitmapStrings[position]));
		}
		container.addView(views.get(position));
		return views.get(position);
	}

	public String getShareIconPath(int position) {
		// Returns "" for positions past the array, and also for pages whose picture has not been
		// saved yet.
		return bitmapStrings.length > position ? bitmapStrings[position] : "";
	}
}
