/*
 * Binds the WebView with id wb_content into the activity's wbContent field, searching the window's
 * decor view by default, and clears the field again on unbind.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class VisionCheckResultWebActivity_ViewBinding implements Unbinder {
    private VisionCheckResultWebActivity target;

    public VisionCheckResultWebActivity_ViewBinding(VisionCheckResultWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VisionCheckResultWebActivity_ViewBinding(VisionCheckResultWebActivity target, View source) {
        this.target = target;

        target.wbContent = Utils.findRequiredViewAsType(source, R.id.wb_content, "field 'wbContent'", WebView.class);
    }

    @Override
    public void unbind() {
        VisionCheckResultWebActivity target = this.target;
        // A second unbind throws, since target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wbContent = null;
    }
}
