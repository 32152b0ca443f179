/*
 * ButterKnife binder that looks up CreateUserInfoActivity's views by ID, stores them in its fields
 * and wires click handlers. findRequiredView fails with an exception quoting the description
 * string when an ID is absent from the layout, so every ID here must exist. The sex, height,
 * weight, target weight, door, man, woman and next buttons all call imageButtonOnClick, which must
 * tell them apart by the view it receives. btnOpen, imgMimiPhoto and textMimiName all call
 * onBtnOpen. unbind nulls every field that bind sets.
 */
package com.ixnefen.renyuxian.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import utan.renyuxian.R;

/**
 * T may be CreateUserInfoActivity or a subclass; the fields are assigned directly, so they must
 * stay non-private and in this package.
 */
public class CreateUserInfoActivity$$ViewBinder<T extends CreateUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is passed through castView, which
    // checks it against the field's type and reports the description on a mismatch.
    View view;
    // The description names both the field and the handler, so a failure message shows everything
    // that depended on this ID.
    view = finder.findRequiredView(source, R.id.btnSex, "field 'btnSex' and method 'imageButtonOnClick'");
    target.btnSex = finder.castView(view, R.id.btnSex, "field 'btnSex'");
    // The debouncing listener filters rapid repeat clicks, so a double tap on the button reaches
    // imageButtonOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; it is the only thing that tells the shared handler which button
        // fired.
        target.imageButtonOnClick(p0);
      }
    });
    // Height, weight and target weight buttons follow the same lookup, cast and listener steps as
    // btnSex.
    view = finder.findRequiredView(source, R.id.btnHeight, "field 'btnHeight' and method 'imageButtonOnClick'");
    target.btnHeight = finder.castView(view, R.id.btnHeight, "field 'btnHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnWeight, "field 'btnWeight' and method 'imageButtonOnClick'");
    target.btnWeight = finder.castView(view, R.id.btnWeight, "field 'btnWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTargetWeight, "field 'btnTargetWeight' and method 'imageButtonOnClick'");
    target.btnTargetWeight = finder.castView(view, R.id.btnTargetWeight, "field 'btnTargetWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOnClick(p0);
      }
    });
    // btnDoor is also routed to imageButtonOnClick.
    view = finder.findRequiredView(source, R.id.btnDoor, "field 'btnDoor' and method 'imageButtonOnClick'");
    target.btnDoor = finder.castView(view, R.id.btnDoor, "field 'btnDoor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOnClick(p0);
      }
    });
    // waveView is bound to a field only; its description names no method because no listener is
    // attached.
    view = finder.findRequiredView(source, R.id.waveView, "field 'waveView'");
    target.waveView = finder.castView(view, R.id.waveView, "field 'waveView'");
    // btnSexMan and btnSexWoman each get their own listener, and both call the same handler as the
    // other buttons.
    view = finder.findRequiredView(source, R.id.btnSexMan, "field 'btnSexMan' and method 'imageButtonOnClick'");
    target.btnSexMan = finder.castView(view, R.id.btnSexMan, "field 'btnSexMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSexWoman, "field 'btnSexWoman' and method 'imageButtonOnClick'");
    target.btnSexWoman = finder.castView(view, R.id.btnSexWoman, "field 'btnSexWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOnClick(p0);
      }
    });
    // textLab, textValue and layoutSelect are field-only bindings with no click handling.
    view = finder.findRequiredView(source, R.id.textLab, "field 'textLab'");
    target.textLab = finder.castView(view, R.id.textLab, "field 'textLab'");
    view = finder.findRequiredView(source, R.id.textValue, "field 'textValue'");
    target.textValue = finder.castView(view, R.id.textValue, "field 'textValue'");
    view = finder.findRequiredView(source, R.id.layoutSelect, "field 'layoutSelect'");
    target.layoutSelect = finder.castView(view, R.id.layoutSelect, "field 'layoutSelect'");
    // btnNext shares imageButtonOnClick as well, so moving to the next step is decided inside that
    // handler by the view passed in.
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'imageButtonOnClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonOnClick(p0);
      }
    });
    // The three wheel selectors and wheelCurvedPicker are bound to fields only; any listeners on
    // them have to be set up by the activity itself.
    view = finder.findRequiredView(source, R.id.wheelSelectHeight, "field 'wheelSelectHeight'");
    target.wheelSelectHeight = finder.castView(view, R.id.wheelSelectHeight, "field 'wheelSelectHeight'");
    view = finder.findRequiredView(source, R.id.wheelSelectWeight, "field 'wheelSelectWeight'");
    target.wheelSelectWeight = finder.castView(view, R.id.wheelSelectWeight, "field 'wheelSelectWeight'");
    view = finder.findRequiredView(source, R.id.wheelSelectTargetWeight, "field 'wheelSelectTargetWeight'");
    target.wheelSelectTargetWeight = finder.castView(view, R.id.wheelSelectTargetWeight, "field 'wheelSelectTargetWeight'");
    view = finder.findRequiredView(source, R.id.wheelCurvedPicker, "field 'wheelCurvedPicker'");
    target.wheelCurvedPicker = finder.castView(view, R.id.wheelCurvedPicker, "field 'wheelCurvedPicker'");
    // radioGroupSex is bound without a listener, separate from the btnSexMan and btnSexWoman click
    // wiring above.
    view = finder.findRequiredView(source, R.id.radioGroupSex, "field 'radioGroupSex'");
    target.radioGroupSex = finder.castView(view, R.id.radioGroupSex, "field 'radioGroupSex'");
    view = finder.findRequiredView(source, R.id.textAgeLib, "field 'textAgeLib'");
    target.textAgeLib = finder.castView(view, R.id.textAgeLib, "field 'textAgeLib'");
    // The field BMIIndexWidget has the same name as its widget type, and the binder assigns to it
    // by that name as it stands.
    view = finder.findRequiredView(source, R.id.BMIIndexWidget, "field 'BMIIndexWidget'");
    target.BMIIndexWidget = finder.castView(view, R.id.BMIIndexWidget, "field 'BMIIndexWidget'");
    // btnOpen, imgMimiPhoto and textMimiName all call onBtnOpen, so tapping the photo or the name
    // acts the same as tapping the button.
    view = finder.findRequiredView(source, R.id.btnOpen, "field 'btnOpen' and method 'onBtnOpen'");
    target.btnOpen = finder.castView(view, R.id.btnOpen, "field 'btnOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOpen(p0);
      }
    });
    // textRangeTargetWeight is a field-only binding.
    view = finder.findRequiredView(source, R.id.textRangeTargetWeight, "field 'textRangeTargetWeight'");
    target.textRangeTargetWeight = finder.castView(view, R.id.textRangeTargetWeight, "field 'textRangeTargetWeight'");
    view = finder.findRequiredView(source, R.id.imgMimiPhoto, "field 'imgMimiPhoto' and method 'onBtnOpen'");
    target.imgMimiPhoto = finder.castView(view, R.id.imgMimiPhoto, "field 'imgMimiPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOpen(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textMimiName, "field 'textMimiName' and method 'onBtnOpen'");
    target.textMimiName = finder.castView(view, R.id.textMimiName, "field 'textMimiName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOpen(p0);
      }
    });
    // The two layouts and svBmi are bound last; each of them is field-only.
    view = finder.findRequiredView(source, R.id.layoutUserInfo, "field 'layoutUserInfo'");
    target.layoutUserInfo = finder.castView(view, R.id.layoutUserInfo, "field 'layoutUserInfo'");
    view = finder.findRequiredView(source, R.id.layoutTop, "field 'layoutTop'");
    target.layoutTop = finder.castView(view, R.id.layoutTop, "field 'layoutTop'");
    view = finder.findRequiredView(source, R.id.svBmi, "field 'svBmi'");
    target.svBmi = finder.castView(view, R.id.svBmi, "field 'svBmi'");
  }

  /**
   * Clears the view references so the activity stops holding the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    // Every field assigned in bind has a matching null here; adding a binding above needs a
    // matching line in this list.
    target.btnSex = null;
    target.btnHeight = null;
    target.btnWeight = null;
    target.btnTargetWeight = null;
    target.btnDoor = null;
    target.waveView = null;
    target.btnSexMan = null;
    target.btnSexWoman = null;
    target.textLab = null;
    target.textValue = null;
    target.layoutSelect = null;
    target.btnNext = null;
    target.wheelSelectHeight = null;
    target.wheelSelectWeight = null;
    target.wheelSelectTargetWeight = null;
    target.wheelCurvedPicker = null;
    target.radioGroupSex = null;
    target.textAgeLib = null;
    target.BMIIndexWidget = null;
    target.btnOpen = null;
    target.textRangeTargetWeight = null;
    target.imgMimiPhoto = null;
    target.textMimiName = null;
    target.layoutUserInfo = null;
    target.layoutTop = null;
    target.svBmi = null;
  }
}
