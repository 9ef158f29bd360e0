/*
 * Shows the guide layout with its status bar styled through ImmersionBar and a centred guide
 * title, and closes when the toolbar's left image is tapped.
 */
package com.elsania.eyehealth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.gyf.immersionbar.ImmersionBar;

public class GuideActivity extends BaseWrapperActivity {
    @Override
    public void onInit() {
        initbar();
    }

    void initbar() {
              // Content fits the system windows, the status bar takes the background colour and
              // automatic dark-mode icon handling is enabled.
              ImmersionBar.with(this).fitsSystemWindows(true).
    autoDarkModeEnable(true)
    .statusBarColor(R.color.background)
    .init();

        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.guide);

    }
    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        finish();
    }
    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; the screen has no behaviour beyond its layout and toolbar.
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_guide;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

}
