/*
 * Saves one Parcelable into the app's private internal storage under a file name using Java object
 * serialization, and reads it back by the same name. Failures are printed rather than thrown, so
 * callers see them only as a null load result or a false existence check.
 */
package com.sylalin.app.utils.data;

import android.content.Context;
import android.os.Parcelable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ParcelableUtils {

    public static void SaveParcelable(Context context, String name, Parcelable parcelable) {
        FileOutputStream fos = null;
        ObjectOutputStream dos = null;
        try {
            // MODE_PRIVATE without append truncates an existing file, so each save replaces the
            // object previously stored under that name.
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            dos = new ObjectOutputStream(fos);
            // writeObject needs the object's class to implement Serializable as well; otherwise it
            // throws NotSerializableException, which the IOException branch prints.
            dos.writeObject(parcelable);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The wrapping object stream is closed first; both are null-checked because
                // opening can fail before either stream exists.
                if (dos != null) {
                    dos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only tests that the named file can be opened; it does not check that the contents
     * deserialize.
     */
    public static boolean CanLoadParcelable(Context context, String name) {
        boolean canLoadParcelable = false;
        try {
            if (context.openFileInput(name) != null) {
                canLoadParcelable = true;
            }
        } catch (FileNotFoundException ex) {
            canLoadParcelable = false;
        }

        return canLoadParcelable;
    }

    public static Parcelable LoadParcelable(Context context, String name) {
        FileInputStream fis = null;
        Parcelable saveData = null;
        try {
            if (context.openFileInput(name) != null) {
                fis = context.openFileInput(name);
                ObjectInputStream dis = new ObjectInputStream(
                        fis);
                saveData = (Parcelable) dis.readObject();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (context.openFileInput(name) != null) {
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Null when the file is missing or its contents cannot be read or deserialized.
        return saveData;
    }
}
