/*
 * Binds MineFragment's views from a layout root: the name and address labels, plus the logout row,
 * whose clicks call onViewClicked. unbind undoes this and can run only once; a second call throws
 * IllegalStateException.
 */
package com.elsania.eyehealth.notes;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    private View rlLogoutView;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;


        // Throws if the id is missing from the layout or the view is not a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);

        // A single lookup serves both the field and the click handler; the description string
        // names both in any error.
        View viewSource = Utils.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onViewClicked'");
        target.rlLogout = Utils.castView(viewSource, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
        // Kept so unbind can remove the listener after target has been cleared.
        rlLogoutView = viewSource;
        // The debouncing listener drops further clicks until it re-enables itself, so a quick
        // double tap gives one onViewClicked.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Cleared so the fragment no longer holds views after its view is gone.
        target.tvName = null;
        target.tvAddress = null;
        target.rlLogout = null;

        rlLogoutView.setOnClickListener(null);
        rlLogoutView = null;
    }
}
