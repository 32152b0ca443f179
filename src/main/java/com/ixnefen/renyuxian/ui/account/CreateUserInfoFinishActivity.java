/*
 * Shows the result of creating a user. It reads the User passed under the "user" extra, computes
 * BMI as weight over the square of height divided by 100, maps it to one of four bands for
 * BMIIndexWidget and shows the whole-number value. The user's isBill flag picks the layout: hide
 * the target-weight range and photo with one button label, or show them with another. onNext
 * closes the screen, and the loading and error callbacks have empty bodies.
 */
package com.ixnefen.renyuxian.ui.account;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.ixnefen.renyuxian.ui.RenyuxianActivity;
import com.ixnefen.renyuxian.widget.BMIIndexWidget;

import database.User;

import java.text.DecimalFormat;

import utan.renyuxian.R;

public class CreateUserInfoFinishActivity extends RenyuxianActivity {

    @Bind(R.id.BMIIndexWidget)
    BMIIndexWidget BMIIndexWidget;
    @Bind(R.id.btnNext)
    Button btnNext;
    @Bind(R.id.imgMimiPhoto)
    SimpleDraweeView imgMimiPhoto;
    @Bind(R.id.textMimiPhoto)
    TextView textMimiPhoto;

    @Bind(R.id.textRangeTargetWeight)
    TextView textRangeTargetWeight;

    /**
     * Set from the "user" extra in initView; the extra must be present, since initView
     * dereferences the user at once.
     */
    User mUser;

    @Override
    public int getContentViewId() {
        return R.layout.activity_create_user_info_finish;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //1体重指数小于18.5；偏瘦;2体重指数18.5~24；正常;3体重指数24~28；超重；4体重指数大于28；肥胖
        mUser = (User) getIntent().getSerializableExtra("user");
        // Height is divided by 100 before squaring; weight 70 and height 175 give 70 / (1.75 *
        // 1.75) = 70 / 3.0625, about 22.86. A zero height makes the index Infinity, or NaN if
        // weight is also zero, and both fall to band 4.
        float index = Float.valueOf(mUser.getWeight()) / (Float.valueOf(mUser.getHeight()) / 100 * (Float.valueOf(mUser.getHeight()) / 100));
        int BIMProgress = 0;
        // Bands: below 18.5 gives 1, 18.5 up to 24 gives 2, 24 up to 28 gives 3, anything else
        // gives 4, so 22.86 is band 2.
        if (index < 18.5) {
            BIMProgress = 1;
        } else if (index < 24) {
            BIMProgress = 2;
        } else if (index < 28) {
            BIMProgress = 3;
        } else {
            BIMProgress = 4;
        }
        BMIIndexWidget.setBIMProgress(BIMProgress);
        // Pattern "0" rounds to a whole number using the default HALF_EVEN mode: 22.86 shows "23",
        // and 24.5 shows "24". The band still uses the unrounded value, so 23.9 shows "24" but
        // stays in band 2.
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String s = decimalFormat.format(index);
        BMIIndexWidget.setBIMText(s);

        // When isBill is true, the target range and photo are hidden and the button gets the first
        // label; otherwise both are shown with the second label.
        if(mUser.isBill()){
            textRangeTargetWeight.setVisibility(View.GONE);
            imgMimiPhoto.setVisibility(View.GONE);
            btnNext.setText("开始我的减肥流程");
        }else{
            textRangeTargetWeight.setVisibility(View.VISIBLE);
            imgMimiPhoto.setVisibility(View.VISIBLE);
            btnNext.setText("获得更度纤体秘诀");
        }

    }


    /**
     * Loads the user's avatar into imgMimiPhoto through Fresco; if loading fails, the listener
     * swaps in a default avatar resource chosen by the user's sex. Uri.parse needs a non-null
     * avatar string.
     */
    private void setMimiPhoto(final User user) {
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    ImageInfo imageInfo,
                    Animatable anim) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // 头像加载失败时显示按性别的默认头像
                imgMimiPhoto.setImageURI(ImageResUtils.getResourceUri(UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex())));
            }
        };
        // The listener is attached before build, so the failure fallback applies to this request.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(user.getAvatar()))
                .build();
        imgMimiPhoto.setController(controller);
    }

    /**
     * Loading and error callbacks have empty bodies, so calls to them show nothing on this screen.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String message) {

    }

    /**
     * Closes the screen whatever isBill is, returning to the previous activity in the back stack.
     */
    @OnClick(R.id.btnNext)
    public void onNext(View view) {
        if(mUser.isBill()){
            finish();
        }else{
            finish();
        }
    }
}
