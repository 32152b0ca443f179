/*
 * Exposes a method to page JavaScript that receives the page's share title, description, picture
 * URL and page URL, stores them in one WebServerWord, and reports that object through
 * ParseJavaScriptListner. When a picture URL is given, the image is fetched and decoded with
 * Fresco and saved through ImageUtils. The object is then reported only after that fetch ends,
 * with the saved value as its picture. The same WebServerWord instance is overwritten on every
 * call, so getWebServerWord returns the latest values.
 */
package com.sylalin.app.utils.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sylalin.app.utils.image.ImageUtils;

/**
 * 
 * <p>
 * Function: 处理网页渲染完成后，将相应 js 方法转成本地的 java function
 * </p>
 * 
 */
public class ParseJavaScriptInterface {

    /**
     * Created once in the constructor and mutated by each parseHeader call rather than replaced.
     */
    private WebServerWord mWebServerWord;

    private ParseJavaScriptListner listner;

    /**
     * Only its application context is handed to Fresco as the request's caller context.
     */
    private Context mContext;

    public ParseJavaScriptInterface(Context context, ParseJavaScriptListner listner) {
        this.listner = listner;
        this.mWebServerWord = new WebServerWord();
        this.mContext = context;
    }

    public interface ParseJavaScriptListner {
        void onResult(WebServerWord word);
    }

    public WebServerWord getWebServerWord() {
        return mWebServerWord;
    }

    /**
     * Runs on the background thread WebView uses for JavaScript bridge calls, not on the UI
     * thread.
     */
    @JavascriptInterface
    public void parseHeader(String shareTitle, String shareContent,
            String sharePic, String shareUrl) {
        // The flag is reset first so that any empty argument clears a true left by an earlier
        // call; it becomes true only when all four strings are non-empty.
        mWebServerWord.setIsShareFromWeb(false);
        if(!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(sharePic) && !TextUtils.isEmpty(shareUrl)) {
            mWebServerWord.setIsShareFromWeb(true);
        }
        mWebServerWord.setShareTitle(shareTitle);
        mWebServerWord.setShareContent(shareContent);
        mWebServerWord.setShareUrl(shareUrl);
        // Without a picture URL the listener is told at once and no image request is made.
        if (TextUtils.isEmpty(sharePic)) {
            if (listner != null) {
                listner.onResult(mWebServerWord);
            }
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(sharePic))
                .setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
                .fetchDecodedImage(imageRequest,
                        mContext.getApplicationContext());
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // the listener may be called off the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Only a non-null bitmap is saved and reported; the current time in milliseconds
                // is passed as the save name.
                if (bitmap != null) {
                    mWebServerWord.setSharePic(ImageUtils.saveProductBitmapToFile(String.valueOf(System.currentTimeMillis()), bitmap));
                    if(listner != null) {
                        listner.onResult(mWebServerWord);
                    }
                }
            }

            @Override
            protected void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                // After a failed fetch, the text fields are reported and the picture field keeps
                // whatever value it already had.
                listner.onResult(mWebServerWord);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
