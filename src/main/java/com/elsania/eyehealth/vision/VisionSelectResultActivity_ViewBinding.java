/*
 * Assigns VisionSelectResultActivity's buttons, layouts, result texts, list and toolbar views from
 * the window or a given root. Clicks on five buttons go through debounced listeners to one
 * handler, onViewClicked, which receives the tapped view and must tell the buttons apart by it.
 * Every lookup is required, so a layout lacking any of these ids, the toolbar ones included, fails
 * when the binding is built. The clicked views are also kept here for unbind, which nulls the
 * activity's fields before detaching those listeners.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

/**
 * Binds VisionSelectResultActivity's views, the toolbar's included, and sends the taps on the
 * mode, eye and save buttons to onViewClicked. unbind releases the target, the fields and the
 * listeners.
 */
public class VisionSelectResultActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private VisionSelectResultActivity target;
    /**
     * The five saved views match the five listeners set in the constructor and are used only by
     * unbind.
     */
    private View btnModelGlassView;
    private View btnModelVisionView;
    private View btnLeftView;
    private View btnRightView;
    private View btnSaveView;

    public VisionSelectResultActivity_ViewBinding(VisionSelectResultActivity target) {
        // Binding against the decor view searches the whole window, toolbar included.
        this(target, target.getWindow().getDecorView());
    }

    public VisionSelectResultActivity_ViewBinding(final VisionSelectResultActivity target, View source) {
        this.target = target;

        // Holds each clickable view while its field is set and its listener attached; it is
        // reassigned for every button.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_model_glass, "field 'btnModelGlass' and method 'onViewClicked'");
        target.btnModelGlass = Utils.castView(view, R.id.btn_model_glass, "field 'btnModelGlass'", Button.class);
        btnModelGlassView = view;
        // p0 is the tapped view, which is how onViewClicked tells the five buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Debounced, so a fast repeat tap is dropped and one tap calls onViewClicked once.
                target.onViewClicked(p0);
            }
        });
        // The glass and vision buttons each have a layout bound next to them, without listeners.
        target.llModelGlass = Utils.findRequiredViewAsType(source, R.id.ll_model_glass, "field 'llModelGlass'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_model_vision, "field 'btnModelVision' and method 'onViewClicked'");
        target.btnModelVision = Utils.castView(view, R.id.btn_model_vision, "field 'btnModelVision'", Button.class);
        btnModelVisionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llModelVision = Utils.findRequiredViewAsType(source, R.id.ll_model_vision, "field 'llModelVision'", LinearLayout.class);
        target.tvResultVision = Utils.findRequiredViewAsType(source, R.id.tv_result_vision, "field 'tvResultVision'", TextView.class);
        target.tvResultGlass = Utils.findRequiredViewAsType(source, R.id.tv_result_glass, "field 'tvResultGlass'", TextView.class);
        // btn_left and btn_right go to the same handler as the mode buttons; only the view passed
        // in tells them apart.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rvVision and tvBleName are assigned without listeners.
        target.rvVision = Utils.findRequiredViewAsType(source, R.id.rv_vision, "field 'rvVision'", RecyclerView.class);
        target.tvBleName = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'tvBleName'", TextView.class);
        // Save is the last clickable view, and it too reaches onViewClicked with itself as the
        // argument.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Toolbar views follow; they are found only because the source is the whole window, or a
        // root that contains the toolbar.
        target.civLogo = Utils.findRequiredViewAsType(source, R.id.civ_logo, "field 'civLogo'", ImageView.class);
        target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarTitleMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'toolbarTitleMiddle'", TextView.class);
        target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
        target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        VisionSelectResultActivity target = this.target;
        // A second unbind throws because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled before the listeners are removed; after unbind, every bound field
        // of the activity reads null.
        target.btnModelGlass = null;
        target.llModelGlass = null;
        target.btnModelVision = null;
        target.llModelVision = null;
        target.tvResultVision = null;
        target.tvResultGlass = null;
        target.btnLeft = null;
        target.btnRight = null;
        target.rvVision = null;
        target.tvBleName = null;
        target.btnSave = null;
        target.civLogo = null;
        target.rlLogo = null;
        target.imgMore = null;
        target.rlMore = null;
        target.toolbarTitle = null;
        target.toolbarTitleMiddle = null;
        target.rlTitleContainer = null;
        target.baseToolbar = null;

        // The listeners capture the target, so they are removed to release the activity.
        btnModelGlassView.setOnClickListener(null);
        // Each saved view is dropped right after its listener is cleared, so nothing here keeps
        // the layout reachable.
        btnModelGlassView = null;
        btnModelVisionView.setOnClickListener(null);
        btnModelVisionView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
