/*
 * Collects elements in a list. create sizes a new ARGB bitmap from the first element's box, fills
 * it white and lets each element draw on it in list order, so later elements cover earlier ones.
 * The last picture made is kept until the next add, and createAndSave reuses it or rebuilds it
 * before writing it as PNG.
 */
package com.ixnefen.sdk.bitmapeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ixnefen.sdk.bitmapeditor.element.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Composes a share picture from elements drawn in the order they were added. The picture is as
 * large as the background, the first element (e.g. 750x1334); boxes reaching past it are cut.
 */
public class BitmapEditor {

    private final List<Element> mElements = new ArrayList<Element>();
    private Bitmap mBitmap;

    public void add(Element element) {
        mElements.add(element);
        // Dropping the kept picture makes createAndSave draw again, so the new element appears.
        mBitmap = null;
    }

    /** Draws all elements onto a new white picture. */
    public Bitmap create() {
        // An empty list throws IndexOutOfBoundsException here; a background at (0, 0) of 750x1334
        // gives a 750x1334 picture, while one at (10, 0) gives one 760 wide.
        Element background = mElements.get(0);
        Bitmap bitmap = Bitmap.createBitmap(background.getRight(), background.getBottom(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (Element e : mElements) {
            e.draw(canvas);
        }
        mBitmap = bitmap;
        return bitmap;
    }

    /**
     * Saves the picture (the one {@link #create} made, or a new one) as dir/name.png.
     *
     * @return the file's path, or null when it could not be written
     */
    public String createAndSave(String dir, String name) {
        Bitmap bitmap = mBitmap != null ? mBitmap : create();
        File folder = new File(dir);
        // Saving goes on when the folder exists or is created here; a failing mkdirs returns null.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name + ".png");
        // The stream is closed even on failure, and an existing file of that name is overwritten;
        // PNG is lossless, so the quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
