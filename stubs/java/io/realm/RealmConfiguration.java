/*
 * Stand-in for Realm before 2.0 (io.realm.RealmConfiguration), which no registry serves with this
 * API. Only the IM's per-user database handle and the debug inspector use it.
 */
package io.realm;

import android.content.Context;

import java.io.File;

/** Where a Realm lives: a named file in the app's files directory. */
public class RealmConfiguration {

    final File mFile;

    private RealmConfiguration(File file) {
        mFile = file;
    }

    /** Builds a configuration; the default file name is "default.realm". */
    public static class Builder {
        private final Context mContext;
        private String mName = "default.realm";

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder name(String name) {
            // Null or empty names are kept here; Realm's builder throws IllegalArgumentException
            // for both.
            mName = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(mContext.getFilesDir(), mName));
        }
    }
}
