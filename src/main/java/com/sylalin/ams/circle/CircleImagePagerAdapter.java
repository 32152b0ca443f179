/*
 * A ViewPager adapter for a full-screen image gallery over a ListEntry whose entries are used as
 * PhotoUtils.Photoable. Each page is inflated from one layout and set up by handlePage. From
 * instantiateItem a download may start only on Wi-Fi. When the page becomes primary and its image
 * still has no drawable, setPrimaryItem runs handlePage again with downloads always allowed.
 * Pictures readable on disk are shown through PhotoUtils.readPicture, and the rest are fetched by
 * PicSimpleBitmapWorkerTask instances held in taskMap. Live pages are tracked in unRecycledViews,
 * and destroyItem recycles them. Both collections are exposed to callers.
 */
package com.sylalin.ams.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.model.MyAsyncTask;
import com.sylalin.app.model.asyncdrawable.TaskCache;
import com.sylalin.app.ui.detailphotoview.PicSimpleBitmapWorkerTask;
import com.sylalin.app.utils.file.FileManagerUtils;
import com.sylalin.app.utils.image.CutImageUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.utils.image.PhotoUtils;
import com.sylalin.app.utils.network.NetworkUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.CircleProgressView;
import com.sylalin.app.widget.SelectionListener;

import java.util.HashMap;
import java.util.HashSet;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import utan.renyuxian.R;

/**
 * <ul>
 * 大图浏览适配器
 * </ul>
 */
@SuppressLint("NewApi")
public class CircleImagePagerAdapter extends PagerAdapter{
    
    
    public static final String CURRENT_VISIBLE_PAGE = "currentPage";
    public static final int STATUS_BAR_HEIGHT_DP_UNIT = 25;
    public static final int NAVIGATION_BAR_HEIGHT_DP_UNIT = 48;
    private LayoutInflater inflater;
    private Activity mActivity;
    private ListEntry mDatas;
    /**
     * Holds the pages currently attached to the pager: each is added in instantiateItem and
     * removed in destroyItem before its views are recycled.
     */
    private HashSet<ViewGroup> unRecycledViews = new HashSet<ViewGroup>();
    /**
     * Holds the running download tasks keyed by photo URL. The map itself is handed to every task
     * it creates, and handlePage consults it so a page is never given a second task for a URL that
     * already has one.
     */
    private HashMap<String, PicSimpleBitmapWorkerTask> taskMap = new HashMap<String, PicSimpleBitmapWorkerTask>();
    public HashMap<String, PicSimpleBitmapWorkerTask> getTasks(){
        return taskMap;
    }
    
    public HashSet<ViewGroup>  getUnRecycledViews(){
        return unRecycledViews;
    }
    
    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;
    private SelectionListener<Entry> mSelectionListener;
    /**
     * Every entry in pictures must implement PhotoUtils.Photoable, because handlePage casts the
     * entry at each shown position without a check.
     */
    public CircleImagePagerAdapter(Activity act, ListEntry pictures, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener, SelectionListener<Entry> mSelectionListener){
        mActivity = act;
        inflater = mActivity.getLayoutInflater();
        mDatas = pictures;
        mOnPhotoTapListener = onPhotoTapListener;
        this.mSelectionListener = mSelectionListener;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only ViewGroup pages are handled, which holds for every page made by instantiateItem.
        // Each page is detached and dropped from the set before ImageUtils recycles it and its
        // children.
        if (object instanceof ViewGroup) {
            ((ViewPager) container).removeView((View) object);
            unRecycledViews.remove(object);
            ImageUtils.recycleViewGroupAndChildViews((ViewGroup)object, true);
        }
    }
    
    
    @Override
    public int getCount() {
        return mDatas.getEntries().size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        
        // The page is inflated unattached because addView below inserts it into the pager at index
        // 0.
        View item = inflater.inflate(R.layout.widget_galleryactivity, view, false);
        
        // Passing true makes a network download depend on the device being on Wi-Fi at this
        // moment.
        handlePage(position, item, true);
        
        ((ViewPager) view).addView(item, 0);
        unRecycledViews.add((ViewGroup) item);
        
        return item;
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View item = (View) object;
        
        if (item != null) {
            // Every page that becomes primary gets this tag, and nothing in this class clears it.
            item.setTag(CURRENT_VISIBLE_PAGE);
            
            // 点击退出大图模式
            item.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // This finishes whatever activity the application object reports as current,
                    // which need not be mActivity.
                    SylalinApplication.getInstance().getActivity().finish();
                }
            });
            
            ImageView image = (ImageView) item.findViewById(R.id.iv_pic);
            
            // An empty drawable means the page was not shown at instantiation, for example off
            // Wi-Fi or while still downloading. In the download case the task is found in taskMap
            // and only rebound to this page's widgets.
            if (image.getDrawable() == null) {
                handlePage(position, item, false);
            }
            
        }
    }
    
    /**
     * 初始化那些展示可见的item
     * 
     * @param position
     * @param item
     * @param fromInstantiateItem
     */
    private void handlePage(final int position, final View item, boolean fromInstantiateItem) {
        final PhotoView image = (PhotoView) item.findViewById(R.id.iv_pic);
        
        TextView tvName = (TextView) item.findViewById(R.id.tv_name);
        
        
        // The photo starts hidden. It stays hidden unless readPicture or a worker task later
        // changes it.
        image.setVisibility(View.INVISIBLE);
        // 给图片设置点击响应事件
        final Entry currentFile = mDatas.getEntries().get(position);
        
        if(currentFile instanceof ImageData){
            ImageData file = (ImageData) currentFile;
            // A caption is shown only for ImageData entries with a non-empty name; otherwise the
            // TextView keeps its layout visibility.
            if(!TextUtils.isEmpty(file.getName())){
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(file.getName());
            }
        }
        // The entry is kept as the view's tag, so code handed this view, such as the shared tap
        // listener, can reach it.
        image.setTag(currentFile);
        image.setOnPhotoTapListener(mOnPhotoTapListener);
        // 初始化WebView
        WebView gif = (WebView) item.findViewById(R.id.gif);
        gif.setBackgroundColor(item.getContext().getResources().getColor(android.R.color.transparent));
        gif.setVisibility(View.INVISIBLE);
        // 初始化WebView
        WebView large = (WebView) item.findViewById(R.id.large);
        large.setBackgroundColor(item.getContext().getResources().getColor(android.R.color.transparent));
        large.setVisibility(View.INVISIBLE);
        large.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With a navigation bar present, all three views get 48 dp of bottom padding so content is
        // not drawn under the bar.
        if (ScreenUtils.hasNavigationBar(item.getContext())) {
            image.setPadding(0, 0, 0, ScreenUtils.dip2px(NAVIGATION_BAR_HEIGHT_DP_UNIT));
            gif.setPadding(0, 0, 0, ScreenUtils.dip2px(NAVIGATION_BAR_HEIGHT_DP_UNIT));
            large.setPadding(0, 0, 0, ScreenUtils.dip2px(NAVIGATION_BAR_HEIGHT_DP_UNIT));
        }
        // 滚动长图的加载进度文本
        TextView waitTextView = (TextView) item.findViewById(R.id.wait);
        TextView readErrorTextView = (TextView) item.findViewById(R.id.error);

        PhotoUtils.Photoable photoInfo = (PhotoUtils.Photoable) mDatas.getEntries().get(position);
        // The source file is chosen in order: the downloaded cache file for the photo URL, then
        // the entry's local path, then a path derived from the URL for large pictures. For
        // example, with no cached copy and the local path "/sdcard/a.jpg", that local path is
        // read.
        String pathBySize = "";
        if(ImageUtils.isImageDownloaded(Uri.parse(photoInfo.getPhotoUrl()))){
            pathBySize = ImageUtils.getCachedImageOnDisk(Uri.parse(photoInfo.getPhotoUrl())).getAbsolutePath();
        }else if(!TextUtils.isEmpty(photoInfo.getLocalPath())){
            pathBySize  = photoInfo.getLocalPath();
        }else{
            pathBySize = FileManagerUtils.getFilePathFromUrl(photoInfo.getPhotoUrl(), FileManagerUtils.FileLocationMethod.picture_large);
        }
        // 初始化时仅在WIFI下下载，成为当前页时总是下载
        boolean isWIFI = true;
        if (fromInstantiateItem) {
            isWIFI = isWIFI & NetworkUtils.isWifi(item.getContext());
        }
        // The key is the local path when one exists, otherwise the photo URL. Tasks are stored
        // under the photo URL, so the two lookups match only for entries without a local path.
        String key = TextUtils.isEmpty(photoInfo.getLocalPath())?photoInfo.getPhotoUrl():photoInfo.getLocalPath();
        // The file is read directly only when it is readable, no task sits in the map under the
        // key, and TaskCache reports the key's task finished. If none of these branches runs, the
        // page stays blank until setPrimaryItem tries again.
        if (CutImageUtils.isThisBitmapCanRead(pathBySize) && taskMap.get(key) == null && TaskCache.isThisUrlTaskFinished(key)) { // 文件读取没出错就读
            waitTextView.setVisibility(View.INVISIBLE);
            PhotoUtils.readPicture(image, gif, large, readErrorTextView, photoInfo, pathBySize, mSelectionListener);
        } else if(isWIFI) {
            // 转圈圈的进度条
            CircleProgressView progressBar = (CircleProgressView) item.findViewById(R.id.loading);
            progressBar.setVisibility(View.VISIBLE);
            PicSimpleBitmapWorkerTask task;
            // A new task starts only when none exists for this photo URL. The task receives
            // taskMap together with all the page's widgets.
            if (taskMap.get(photoInfo.getPhotoUrl()) == null) {
                waitTextView.setVisibility(View.VISIBLE);
                task = new PicSimpleBitmapWorkerTask(image,gif,large, progressBar, waitTextView, readErrorTextView, photoInfo, taskMap, mSelectionListener);
                taskMap.put(photoInfo.getPhotoUrl(), task);
                // The task runs on MyAsyncTask.THREAD_POOL_EXECUTOR rather than through a plain
                // execute call.
                task.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task = taskMap.get(photoInfo.getPhotoUrl());
                // A recreated page rebinds the running task to its own views, so the result lands
                // on visible widgets without a second download. The large WebView is not passed in
                // this rebind.
                task.setWidget(image, gif, progressBar, waitTextView, readErrorTextView);
            }
            
            
        }
    }
    
   
    
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, so identity comparison is enough.
        return view.equals(object);
    }
    
}
