/*
 * Connects NotesContainerFragment's two selector buttons to its onViewClicked(View) and passes the
 * clicked view, so the fragment can switch on its id. No fields of the fragment are assigned.
 * unbind only removes the listeners and throws if it is called twice.
 */
package com.elsania.eyehealth.notes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class NotesContainerFragment_ViewBinding implements Unbinder {
    private NotesContainerFragment target;

    private View rbSelectorEyesView;

    private View rbSelectorDiopterView;

    public NotesContainerFragment_ViewBinding(final NotesContainerFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id; the string names the method in that error.
        View viewSource1 = Utils.findRequiredView(source, R.id.rb_selector_eyes, "method 'onViewClicked'");
        rbSelectorEyesView = viewSource1;
        viewSource1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, which the fragment tells apart by its id.
                target.onViewClicked(p0);
            }
        });

        View viewSource2 = Utils.findRequiredView(source, R.id.rb_selector_diopter, "method 'onViewClicked'");
        rbSelectorDiopterView = viewSource2;
        viewSource2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners drops their captured reference to the fragment.
        rbSelectorEyesView.setOnClickListener(null);
        rbSelectorEyesView = null;
        rbSelectorDiopterView.setOnClickListener(null);
        rbSelectorDiopterView = null;
    }
}
