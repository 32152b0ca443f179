/*
 * Shows the no-network screen, whose one button opens the system's wireless settings. The activity
 * is its own click listener, so onClick serves only that button.
 */
package com.sylalin.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import utan.renyuxian.R;

/**
 * Shown when the app has no network: says so and opens the system's network settings.
 */
public class NetWorkActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        findViewById(R.id.btn_network_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Some devices have no screen for the wireless settings action, so an
            // ActivityNotFoundException falls back to the general settings screen instead of
            // crashing.
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
