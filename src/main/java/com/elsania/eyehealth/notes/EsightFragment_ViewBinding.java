/*
 * Assigns EsightFragment's record list and count views from the fragment's root view and releases
 * them in unbind.
 */
package com.elsania.eyehealth.notes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

/**
 * Binds EsightFragment's record list and count. unbind releases the target and nulls the fields.
 */
public class EsightFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind, which sets it to null.
     */
    private EsightFragment target;

    public EsightFragment_ViewBinding(EsightFragment target, View source) {
        this.target = target;

        // Required lookups: a missing id or a view of another type fails during construction, with
        // the quoted field description in the error.
        target.ryEyeSight = Utils.findRequiredViewAsType(source, R.id.ry_eyesight, "field 'ryEyeSight'", RecyclerView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
    }

    @Override
    public void unbind() {
        EsightFragment target = this.target;
        // A second unbind throws because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once unbind returns, the fragment's ryEyeSight and count are null and must not be used
        // without a check.
        target.ryEyeSight = null;
        target.count = null;
    }
}
