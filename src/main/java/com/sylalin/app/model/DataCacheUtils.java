/*
 * Serializes one ListEntry per key into a file in the app's files directory with Java object
 * streams, and reads it back. saveCache writes the list, or deletes the file when given null.
 * loadCache returns null on a miss and removes any file it cannot read back as a ListEntry, so a
 * damaged file costs one miss instead of failing on every start.
 */
package com.sylalin.app.model;

import android.content.Context;

import com.sylalin.app.data.ListEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the last list a feed showed (square, comments) in the app's files, so the screen has
 * something to show before its request answers.
 */
public final class DataCacheUtils {

    private DataCacheUtils() {
    }

    private static File file(Context context, String key) {
        // The key goes into the file name as it is, so "square" maps to files/cache_square, and a
        // key must be valid in a file name.
        return new File(context.getFilesDir(), "cache_" + key);
    }

    /** Stores the list under the key; null removes the stored list. */
    public static void saveCache(Context context, String key, ListEntry list) {
        File file = file(context, key);
        if (list == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // A ListEntry holding a value that is not Serializable makes writeObject throw
            // NotSerializableException, which is an IOException, so that case also ends in the
            // delete below.
            out.writeObject(list);
        } catch (IOException e) {
            // an entry that can't be stored leaves no cache rather than a broken one
            file.delete();
        }
    }

    /** The list stored under the key, or null. */
    public static ListEntry loadCache(Context context, String key) {
        File file = file(context, key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ListEntry) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            file.delete();
            return null;
        }
    }
}
