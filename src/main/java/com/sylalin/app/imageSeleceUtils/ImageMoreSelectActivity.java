/*
 * Hosts the multi-image picker: when created, it sets its layout, initialises ScreenUtils and the
 * shared Configuration, and then commits a ShowImageFragment into the imageFragment container, so
 * both setups finish before the fragment transaction is committed.
 */
package com.sylalin.app.imageSeleceUtils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sylalin.app.imageSeleceUtils.utils.Configuration;
import com.sylalin.app.imageSeleceUtils.utils.ScreenUtils;

import utan.renyuxian.R;

public class ImageMoreSelectActivity extends FragmentActivity {

    public static final String MORE_SELETE_IMG = "selete_more_img";
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity_image);

        ScreenUtils.initScreenSize(this);
        initImageLoader();
        initView();
    }

    private void initView() {
        ShowImageFragment fragment = new ShowImageFragment();
        fragment.setType(mType);
        // replace removes any fragment already in the container, so after recreation the restored
        // fragment gives way to this new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.imageFragment, fragment).commit();
    }

    private void initImageLoader() {
        Configuration.getInstance().init(9);
    }
}
