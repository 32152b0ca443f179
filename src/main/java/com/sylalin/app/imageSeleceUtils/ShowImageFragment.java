/*
 * Lets the user pick device photos from a grid. The grid's MergeAdapter shows the camera tile
 * adapter first and the cursor-backed ImageAdapter after it. On each start, AlbumAsyncTask fills
 * the album spinner. The current album is then queried through a restartLoader call keyed on
 * bucket_id. Picking another album, or finishing a camera capture and its media scan, runs the
 * same loadBucketId path. Image views report back through onImageListener, which launches the
 * camera or adds and removes paths in imagePath. The success button returns imagePath to the
 * activity, and onDestroy clears the UtanImageData cache and Configuration.
 */
package com.sylalin.app.imageSeleceUtils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.sylalin.app.imageSeleceUtils.adapter.CameraBaseAdapter;
import com.sylalin.app.imageSeleceUtils.adapter.ImageAdapter;
import com.sylalin.app.imageSeleceUtils.cursorLoader.AlbumLoader;
import com.sylalin.app.imageSeleceUtils.data.AlbumData;
import com.sylalin.app.imageSeleceUtils.data.UtanImageData;
import com.sylalin.app.imageSeleceUtils.intenfaceUtils.OnImageClickListener;
import com.sylalin.app.imageSeleceUtils.task.AlbumAsyncTask;
import com.sylalin.app.imageSeleceUtils.utils.Configuration;
import com.sylalin.app.imageSeleceUtils.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class ShowImageFragment extends Fragment implements AdapterView.OnItemSelectedListener, OnImageClickListener, MediaScannerConnection.OnScanCompletedListener, View.OnClickListener {

    private GridView gridView;
    private Spinner spAlbums;

    /**
     * Loader id shared by every album query; restartLoader with this id replaces the previous
     * query, so only one album's cursor feeds the grid at a time.
     */
    static final int LOADER_PHOTOS_EXTERNAL = 1;

    /**
     * Backing list of the spinner's ArrayAdapter; it is refilled in place so the adapter sees new
     * albums after notifyDataSetChanged.
     */
    private List<AlbumData> albumDatas;
    private ArrayAdapter<AlbumData> albumDataArrayAdapter;
    private ImageAdapter imageAdapter;

    private CameraBaseAdapter mCameraBaseAdapter;
    /**
     * Grid positions run through the camera adapter's items first, then the image adapter's rows.
     */
    private MergeAdapter mergeAdapter;

    public static String FROM_WHERE = "";

    private Button btnCancel, btnSuccess;
    /**
     * Paths of checked images in the order they were checked; the success button returns exactly
     * this list.
     */
    private List<String> imagePath;
    private String mType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_select_fragment_show_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * initList must run before initAdapter, because the ArrayAdapter wraps the albumDatas list it
     * creates, and both must precede setAdapter.
     */
    private void initView(View view) {
        initList();
        initAdapter();

        gridView = (GridView) view.findViewById(R.id.gridView);
        spAlbums = (Spinner) view.findViewById(R.id.spAlbums);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnSuccess = (Button) view.findViewById(R.id.btnSuccess);

        gridView.setAdapter(mergeAdapter);
        spAlbums.setAdapter(albumDataArrayAdapter);

        spAlbums.setOnItemSelectedListener(this);
        btnSuccess.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void initList() {
        albumDatas = new ArrayList<>();
        imagePath = new ArrayList<>();
    }

    private void initAdapter() {

        // The order of addAdapter calls fixes the camera tile ahead of the photos in the grid.
        mergeAdapter = new MergeAdapter();
        mCameraBaseAdapter = new CameraBaseAdapter(getActivity());
        mergeAdapter.addAdapter(mCameraBaseAdapter);
        mCameraBaseAdapter.setOnImageClickListener(this);

        albumDataArrayAdapter = new ArrayAdapter<AlbumData>(getActivity(), R.layout.image_select_img_spainer_item, albumDatas);
        albumDataArrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);

        // Starts with no cursor, so the photo part of the grid stays empty until a loader delivers
        // one.
        imageAdapter = new ImageAdapter(getActivity(), null);
        imageAdapter.setOnImageClickListener(this);
        mergeAdapter.addAdapter(imageAdapter);

    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the album list is refreshed when the user returns to the screen.
        AlbumAsyncTask.execute(getActivity(), new AlbumAsyncTask.AlbumResultListener() {
            @Override
            public void onAlbumLoaded(List<AlbumData> buckets) {
                // A null or empty result leaves the previous spinner contents and grid untouched.
                if (buckets != null && !buckets.isEmpty()) {
                    albumDatas.clear();
                    albumDatas.addAll(buckets);
                    albumDataArrayAdapter.notifyDataSetChanged();
                    int selected = spAlbums.getSelectedItemPosition();
                    // Keeps the spinner's position when it still fits: if position 3 was selected
                    // but only 2 albums came back, or nothing is selected (-1), album 0 is loaded
                    // instead.
                    AlbumData currentAlbum = buckets.get(selected >= 0 && selected < buckets.size() ? selected : 0);
                    // The album shown in the spinner is loaded straight away, so the grid is filled
                    // before any spinner selection arrives.
                    loadBucketId(currentAlbum.getAlbumId());
                }
            }
        });
    }

    /**
     * isAdded guards against the async album callback arriving after the fragment has been
     * detached, when the loader manager cannot be used.
     */
    private void loadBucketId(String id) {
        if (isAdded()) {
            final Bundle bundle = new Bundle();
            // A null id adds no bucket filter, so the query then covers all images.
            if (id != null) {
                bundle.putString("bucket_id", id);
            }

            try {
                getLoaderManager().restartLoader(LOADER_PHOTOS_EXTERNAL, bundle, new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        CursorLoader cursorLoader = null;
                        switch (id) {
                            case LOADER_PHOTOS_EXTERNAL: {
                                // No selection means an unfiltered query; with a bucket_id it
                                // becomes "bucket_id = ?" bound to that id.
                                String selection = null;
                                String[] selectionArgs = null;
                                if (args != null && args.containsKey("bucket_id")) {
                                    selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                                    selectionArgs = new String[]{bundle.getString("bucket_id")};
                                }
                                // Rows are ordered by DATE_ADDED descending, so the newest photos
                                // come first.
                                cursorLoader = new AlbumLoader(getActivity(),
                                        ImageUtils.MEDIA_STORE_CONTENT_URI,
                                        ImageUtils.PHOTOS_PROJECTION,
                                        selection,
                                        selectionArgs,
                                        MediaStore.Images.Media.DATE_ADDED + " desc",
                                        false);
                            }
                        }

                        // Any other id yields null.
                        return cursorLoader;
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                        switch (loader.getId()) {
                            case LOADER_PHOTOS_EXTERNAL: {
                                // swapCursor does not close the old cursor, unlike changeCursor;
                                // the loader owns the cursors it delivers. setSelection(0) scrolls
                                // back to the top, where the camera tile sits.
                                imageAdapter.swapCursor(data);
                                gridView.setSelection(0);
                            }
                            break;
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {
                        switch (loader.getId()) {
                            case LOADER_PHOTOS_EXTERNAL: {
                                // Drops the adapter's reference before the loader closes its
                                // cursor.
                                imageAdapter.swapCursor(null);
                                break;
                            }
                        }
                    }
                });
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Can also fire when the spinner first gets items, so together with onStart the same album
        // may be queried twice; restartLoader makes the later query replace the earlier one.
        AlbumData item = (AlbumData) parent.getItemAtPosition(position);
        if (item != null) {
            loadBucketId(item.getAlbumId());
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Request code tying the camera result back to onActivityResult.
     */
    static final int FORM_CAMERA = 2;

    /**
     * A non-null photoFile marks a capture in progress, so further taps on the camera tile are
     * ignored until onActivityResult clears it.
     */
    private void gotoCamera() {
        if (photoFile == null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = getCameraPhotoFile();

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            this.startActivityForResult(takePictureIntent, FORM_CAMERA);
        }
    }

    private File photoFile;

    /**
     * Names the output file "<current millis>.jpg" in the public DCIM directory.
     */
    private File getCameraPhotoFile() {
        File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(rootFile, System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only FORM_CAMERA results are handled here; every request code still reaches super.
        switch (requestCode) {
            case FORM_CAMERA: {
                if (photoFile != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // A successful capture is handed to the media scanner so it is indexed,
                        // and this fragment receives onScanCompleted.
                        MediaScannerConnection.scanFile(
                                getActivity(),
                                new String[]{photoFile.getAbsolutePath()},
                                new String[]{"image/jpg"},
                                this);
                    } else {
                        // On cancel or failure, the file at the reserved path is deleted.
                        photoFile.delete();
                    }
                    // Clearing photoFile re-enables gotoCamera for the next capture.
                    photoFile = null;
                }
            }
            break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scan callback need not arrive on the main thread, so the reload is posted to the UI
        // thread, and it is skipped if the fragment is no longer attached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads the first album in the list rather than the one currently selected
                    // in the spinner.
                    if (!albumDatas.isEmpty() && albumDatas.get(0) != null) {
                        loadBucketId(albumDatas.get(0).getAlbumId());
                    }
                }
            });
        }

    }

    @Override
    public void onImageListener(Object object, String type) {

        // Dispatches on the type string sent by the item views; the "image" branch takes no
        // action.
        if ("Camera".equals(type)) {
            gotoCamera();

        } else if ("image".equals(type)) {
            if (object != null && object instanceof UtanImageData) {
            }
        } else if ("checkout".equals(type)) {
            // isSelected decides between add and remove; add does not check for duplicates, and
            // remove drops only the first matching path.
            if (object != null && object instanceof UtanImageData) {
                final UtanImageData utanImageData = (UtanImageData) object;
                if (utanImageData.isSelected()) {
                    imagePath.add(utanImageData.getOriginalImagePath());
                } else {
                    imagePath.remove(utanImageData.getOriginalImagePath());
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSuccess) {
            // With nothing checked, a toast is shown and the activity stays open.
            if (imagePath.size() == 0) {
                Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // The cast holds because initList always creates imagePath as an ArrayList.
            intent.putStringArrayListExtra("get_selected_img_path", (ArrayList<String>) imagePath);
            // Finishes with result code 9 rather than RESULT_OK, so the caller has to test for 9.
            getActivity().setResult(9, intent);
            getActivity().finish();
        } else if (v.getId() == R.id.btnCancel) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static UtanImageData cache and the Configuration that the hosting activity
        // set up in its onCreate.
        UtanImageData.clearCache();
        Configuration.getInstance().configClear();
    }
}
