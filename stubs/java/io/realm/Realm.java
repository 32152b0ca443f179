/*
 * Stand-in for Realm before 2.0 (io.realm.Realm), which no registry serves with this API. The app
 * opens and closes a per-user instance; nothing is stored through it.
 */
package io.realm;

/** An open handle on the database a configuration names. */
public class Realm {

    private Realm() {
    }

    /** Opens the database, making its file when it does not exist yet. */
    public static Realm getInstance(RealmConfiguration configuration) {
        try {
            configuration.mFile.getParentFile().mkdirs();
            configuration.mFile.createNewFile();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot open " + configuration.mFile, e);
        }
        // Returns a new handle each call; Realm reuses one reference-counted instance per thread.
        return new Realm();
    }

    /** Closes the handle; the stand-in holds nothing open between calls. */
    public void close() {
    }
}
