/*
 * Decides how to show a picture file in the photo viewer and then shows it. readPicture first
 * hides all four views. It then sniffs the file's first bytes to spot a GIF, reads only the
 * picture's size to spot a very tall one, and decodes a screen-sized bitmap for the rest. The
 * caller passes in the views it owns, so exactly one of them ends up visible after each call.
 */
package com.sylalin.app.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylalin.app.data.Entry;
import com.sylalin.app.widget.SelectionListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows a picture of the photo viewer from its file: GIFs play in a web view, very long pictures
 * scroll in a web view, the rest zoom in the photo view.
 */
public final class PhotoUtils {

    /** A picture is "long" when it is this many times taller than wide. */
    private static final int LONG_PICTURE_RATIO = 3;

    private PhotoUtils() {
    }

    /** Something the viewer can show: a remote picture, a drawable or a local file. */
    public interface Photoable {

        String getPhotoUrl();

        int getResId();

        String getLocalPath();
    }

    /**
     * Shows the file in the matching view and hides the others; a file that doesn't decode shows
     * the error text. A long press on the picture reports the photo to the listener.
     */
    public static void readPicture(PhotoView image, WebView gif, WebView large,
            TextView readError, final Photoable photo, String path,
            final SelectionListener<Entry> listener) {
        // Every view is hidden first because the same views are reused from picture to picture,
        // and each branch below shows only its own.
        image.setVisibility(View.INVISIBLE);
        gif.setVisibility(View.INVISIBLE);
        large.setVisibility(View.INVISIBLE);
        readError.setVisibility(View.INVISIBLE);

        // GIFs go to a web view, which plays the animation that a decoded bitmap would lose.
        if (isGif(path)) {
            gif.loadUrl("file://" + path);
            gif.setVisibility(View.VISIBLE);
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This reads only the width and height, so a huge file costs no pixel memory here. A file
        // that doesn't decode leaves the sizes non-positive.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            readError.setVisibility(View.VISIBLE);
            return;
        }
        // For example, 600 wide and 2000 tall gives 2000 > 1800, so the picture goes to the web
        // view. There it fills the width and scrolls down rather than shrinking to a thin strip.
        if (opts.outHeight > opts.outWidth * LONG_PICTURE_RATIO) {
            large.loadDataWithBaseURL("file://", "<html><body style='margin:0'><img src='file://"
                    + path + "' width='100%'/></body></html>", "text/html", "utf-8", null);
            large.setVisibility(View.VISIBLE);
            return;
        }
        // The screen's size is passed as the bound for the bitmap that ImageUtils makes from the
        // file.
        Bitmap bitmap = ImageUtils.getBitmapFromFile(new java.io.File(path),
                image.getResources().getDisplayMetrics().widthPixels,
                image.getResources().getDisplayMetrics().heightPixels);
        if (bitmap == null) {
            readError.setVisibility(View.VISIBLE);
            return;
        }
        image.setImageBitmap(bitmap);
        image.setVisibility(View.VISIBLE);
        // The long press is set only when there is a listener and the photo is an Entry, since the
        // listener takes Entry objects.
        if (listener != null && photo instanceof Entry) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onSelectionChanged((Entry) photo, true);
                    // Returning true consumes the press, so no normal click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * The file is a GIF when its first three bytes are 'G', 'I', 'F'. A shorter or unreadable file
     * counts as no GIF and falls through to the size check.
     */
    private static boolean isGif(String path) {
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        }
    }
}
