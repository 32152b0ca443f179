/*
 * Stand-in for stetho-realm (com.uphyca.stetho_realm.RealmInspectorModulesProvider), which no
 * registry serves. The Realm stand-in stores nothing, so the inspector gets Stetho's default
 * modules and no Realm browser.
 */
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.InspectorModulesProvider;
import com.facebook.stetho.Stetho;

/** Makes the modules Stetho's web inspector offers. */
public final class RealmInspectorModulesProvider {

    private RealmInspectorModulesProvider() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** Configures the provider; the row limit would cap the rows a Realm table shows. */
    public static final class Builder {
        private final Context mContext;

        Builder(Context context) {
            mContext = context;
        }

        /**
         * The limit is dropped, unlike stetho-realm, which applies it to the rows shown for each
         * table.
         */
        public Builder withLimit(long limit) {
            return this;
        }

        public InspectorModulesProvider build() {
            return Stetho.defaultInspectorModulesProvider(mContext);
        }
    }
}
