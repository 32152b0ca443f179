/*
 * Each test logs a member in through UserCentreSupport, installs FakeMediaStore as the media
 * provider and files three 400x300 JPEGs in Pictures/Screenshots, so every picker starts with one
 * album of three pictures. The avatar test goes through StartHost from the main screen to the
 * profile editor, SelectPhotoActivity, a camera played by the test and ClipAvatarActivity. It then
 * waits for one more row in the server's uploads table. The other two tests build
 * ImageMoreSelectActivity directly with a Robolectric controller: one adds an older Camera album
 * and checks that the spinner choice survives a stop and restart, and the other ticks two grid
 * tiles and reads their paths back from the result intent.
 */
package com.sylalin.app.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.imageSeleceUtils.ImageMoreSelectActivity;
import com.sylalin.app.ui.account.EditUserProfileDetailActivity;
import com.sylalin.app.ui.album.CameraFragment;
import com.sylalin.app.ui.album.SelectPhotoActivity;
import com.sylalin.app.ui.album.cutting.ClipAvatarActivity;
import com.sylalin.app.ui.tab.Loft;
import com.sylalin.app.utils.image.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import utan.renyuxian.R;
import utan.renyuxian.StartHost;

/**
 * The photo pickers over pictures the test put in the device's media store: an avatar taken with
 * the camera, chosen and cropped round, reaches the server; several chat pictures are picked at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SylalinApplication.class)
public class UserCentrePhotoTest {

    /** What every test of the app ends with (StartHost.endTest), after its own teardown. */
    @Rule
    public final TestRule mEndOfTest = StartHost.endOfTest();

    /**
     * The Screenshots album directory under public Pictures, kept so the multi-select test can
     * build the absolute paths it expects back for shot1 and shot3.
     */
    private File mScreenshots;

    @After
    public void tearDown() throws Exception {
        UserCentreSupport.finish();
    }

    @Before
    public void setUp() throws Exception {
        UserCentreSupport.start();
        UserCentreSupport.login("13800000003", "student123", false);
        // Must come before the inserts below: it registers FakeMediaStore under
        // MediaStore.AUTHORITY, so the app's queries and inserts on media URIs reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        mScreenshots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots");
        // ImageIO.write below has to create files in this directory, so it must exist first.
        mScreenshots.mkdirs();
        // Files shot1 to shot3 with values 1001 to 1003; the Camera album's photo later gets 900,
        // below all of these, and the album test treats that album as the older one.
        for (int i = 1; i <= 3; i++) {
            File picture = jpeg(new File(mScreenshots, "shot" + i + ".jpg"), 400, 300);
            RuntimeEnvironment.getApplication().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.picture(picture, 1000 + i));
        }
    }

    /**
     * Writes the two-colour image as a JPEG and returns the same File, so a call can nest inside
     * an insert or a path check.
     */
    private static File jpeg(File file, int width, int height) throws Exception {
        ImageIO.write(picture(width, height), "jpg", file);
        return file;
    }

    /** A two-colour picture, as a JPEG would show it. */
    private static BufferedImage picture(int width, int height) {
        // The left half (x below width / 2) gets one colour and the rest the other, so at width
        // 400 columns 0 to 199 and 200 to 399 differ.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? 0xFF4F7D : 0x76DBD8);
            }
        }
        return image;
    }

    @Test
    public void avatarFromCamera_isCroppedAndUploaded() throws Exception {
        StartHost host = new StartHost();
        Loft loft = UserCentreSupport.startMainScreen(host, "13800000003", "student123");
        loft.findViewById(R.id.rl_tab05).performClick();
        host.runToRest(500, 5000);
        loft.findViewById(R.id.tv_user_name).performClick();
        // runUntil yields a boolean rather than throwing, so every wait is wrapped in assertTrue
        // to fail when the screen never comes to the front.
        assertTrue(host.runUntil(() -> host.front() instanceof EditUserProfileDetailActivity, 10000));
        Activity profile = host.front();
        profile.findViewById(R.id.ll_avatar).performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof SelectPhotoActivity, 10000));
        final SelectPhotoActivity picker = (SelectPhotoActivity) host.front();
        final TextView album = (TextView) picker.findViewById(R.id.tv_title);
        // The albums load two seconds after the picker opens; the newest album is shown.
        assertTrue(host.runUntil(() -> "Screenshots".equals(album.getText().toString()), 10000));

        // The camera page. The camera is another app, which this device lacks: the test does its
        // part, saving a photo where the picker asked and answering OK.
        picker.findViewById(R.id.takephoto).performClick();
        // peekNextStartedActivity reads the capture intent without taking it off the queue of
        // started activities.
        picker.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the content Uri where the picker wants the photo. getPathFromContentUri
        // resolves it through FakeMediaStore to a file path, and a 640x480 JPEG is written there,
        // as the camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(ImageUtils.getPathFromContentUri(RuntimeEnvironment.getApplication().getContentResolver(),
                output)), 640, 480);
        // RESULT_OK with null data is what a camera that wrote to EXTRA_OUTPUT returns; it reaches
        // the picker's onActivityResult.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        // The picker hands the photo to the media scanner; the device's scanner files it and
        // reports back from its own thread (Robolectric's scanner only records the request).
        final String photo = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        // The photo must have been filed in a Camera directory, because the wait below expects the
        // picker to switch to an album of that name.
        assertEquals(new File(photo).getParentFile().getName(), "Camera");
        // FakeMediaStore's scan_file call stands in for the device scanner: it files the photo and
        // returns its new Uri in the bundle under EXTRA_STREAM.
        Bundle filed = RuntimeEnvironment.getApplication().getContentResolver().call(MediaStore.AUTHORITY,
                "scan_file", photo, null);
        final Uri photoUri = filed.getParcelable(Intent.EXTRA_STREAM);
        // The camera page is taken as the second fragment the picker's manager holds; the cast
        // fails if that order changes.
        final CameraFragment cameraPage = (CameraFragment) picker.getSupportFragmentManager().getFragments().get(1);
        // The scan callback runs on its own thread, as the device scanner's would, and join makes
        // sure it has returned before the main looper is run to see its effects.
        Thread scanner = new Thread(() -> cameraPage.onScanCompleted(photo, photoUri));
        scanner.start();
        scanner.join();

        // The photo lands in the media store; the picker shows its album on the album page.
        assertTrue(host.runUntil(() -> "Camera".equals(album.getText().toString()), 10000));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btnsure).getVisibility());
        picker.findViewById(R.id.btnsure).performClick();

        // An avatar goes on to the round crop; the cropped square comes back to the editor, which
        // uploads it.
        assertTrue(host.runUntil(() -> host.front() instanceof ClipAvatarActivity, 10000));
        ClipAvatarActivity clipper = (ClipAvatarActivity) host.front();
        // Gives the crop screen time on the main looper before its confirm button is pressed.
        host.idle(300);
        clipper.findViewById(R.id.btn_clip_sure).performClick();
        // Confirming sets the result and finishes; the result extra carries the path of the
        // cropped file.
        assertTrue(clipper.isFinishing());
        String cropped = shadowOf(clipper).getResultIntent()
                .getStringExtra("com.sylalin.app.intent.extra.multialbum.imagepath");
        // inJustDecodeBounds reads only the size. A width above 0 proves that a decodable image
        // was written, and equal sides prove the crop is square even though the photo was 640x480.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, bounds);
        assertTrue(bounds.outWidth > 0);
        assertEquals(bounds.outWidth, bounds.outHeight);

        // The count is taken before the wait, so the test passes only when the editor is back in
        // front and exactly one upload row has been added.
        int uploads = UserCentreSupport.rows("uploads");
        assertTrue(host.runUntil(() -> host.front() == profile && UserCentreSupport.rows("uploads") == uploads + 1,
                10000));
    }

    @Test
    public void theChosenAlbum_staysShownAfterLeavingThePickerAndComingBack() throws Exception {
        // A DCIM/Camera album with one picture at value 900, older than the screenshots, gives the
        // spinner a second entry.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                FakeMediaStore.picture(jpeg(new File(camera, "photo1.jpg"), 400, 300), 900));
        ActivityController<ImageMoreSelectActivity> controller = Robolectric.buildActivity(
                ImageMoreSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        ImageMoreSelectActivity.class)).setup();
        ImageMoreSelectActivity picker = controller.get();
        final GridView grid = (GridView) picker.findViewById(R.id.gridView);
        final Spinner albums = (Spinner) picker.findViewById(R.id.spAlbums);
        // Two albums, and a grid of the camera tile plus the newest album's three screenshots.
        assertTrue(UserCentreSupport.runUntil(() -> albums.getCount() == 2 && grid.getAdapter().getCount() == 4));
        // The older album, with its one picture after the camera tile.
        albums.setSelection(1);
        // The camera tile plus photo1.
        assertTrue(UserCentreSupport.runUntil(() -> grid.getAdapter().getCount() == 2));

        // The member leaves (home) and comes back; the albums are read again.
        controller.pause().stop().restart().start().resume();
        // Waits long enough for the albums to be read again after the restart. The spinner must
        // still be on index 1 and the grid must still show its two tiles, not the newest album's
        // four.
        UserCentreSupport.idle(3000);
        assertEquals(1, albums.getSelectedItemPosition());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void severalChatPictures_arePickedAtOnce() throws Exception {
        ImageMoreSelectActivity picker = Robolectric.buildActivity(ImageMoreSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageMoreSelectActivity.class)).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // The camera tile, then the album's three pictures, newest first.
        assertTrue(UserCentreSupport.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        // getView builds fresh rows. Clicking their cb_select records the choice in the picker,
        // and the result reads that record. Positions 1 and 3 are the first and last pictures
        // after the camera tile at 0.
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(1, null, grid).findViewById(R.id.cb_select).performClick();
        adapter.getView(3, null, grid).findViewById(R.id.cb_select).performClick();

        picker.findViewById(R.id.btnSuccess).performClick();
        assertTrue(picker.isFinishing());
        // The result code the picker sets when it finishes with a selection.
        assertEquals(9, shadowOf(picker).getResultCode());
        // The selected absolute paths. Both are checked with contains, so their order is not
        // asserted.
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("get_selected_img_path");
        assertEquals(2, paths.size());
        assertTrue(paths.contains(new File(mScreenshots, "shot3.jpg").getAbsolutePath()));
        assertTrue(paths.contains(new File(mScreenshots, "shot1.jpg").getAbsolutePath()));
    }
}
