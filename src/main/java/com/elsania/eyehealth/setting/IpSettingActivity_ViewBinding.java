/*
 * Binds the views of an IpSettingActivity layout into its fields by id, routes clicks on the done
 * button to saveIp, and undoes all of it on unbind. Each lookup throws if a required id is missing
 * or has the wrong type. The binding keeps its own reference to the button view so that unbind can
 * detach its listener later.
 */
package com.elsania.eyehealth.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class IpSettingActivity_ViewBinding implements Unbinder {
  private IpSettingActivity target;

  private View btnIsDoneView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public IpSettingActivity_ViewBinding(IpSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IpSettingActivity_ViewBinding(final IpSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhoneIp = Utils.findRequiredViewAsType(source, R.id.tv_eqip, "field 'tvPhoneIp'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'tvTitle'", TextView.class);
    target.tvIpNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes_ip, "field 'tvIpNotes'", TextView.class);
    // The raw view is stored in btnIsDoneView as well as cast into the field, because unbind must
    // still reach it to clear its listener after the target field is nulled.
    view = Utils.findRequiredView(source, R.id.btn_isdone, "field 'btnIsDone' and method 'saveIp'");
    target.btnIsDone = Utils.castView(view, R.id.btn_isdone, "field 'btnIsDone'", TextView.class);
    btnIsDoneView = view;
    // The debouncing listener drops clicks that follow each other too closely, so a quick burst of
    // taps runs saveIp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveIp();
      }
    });
    target.etDeviceType = Utils.findRequiredViewAsType(source, R.id.et_device_type, "field 'etDeviceType'", EditText.class);
  }

  @Override
  public void unbind() {
    IpSettingActivity target = this.target;
    // A second unbind call finds target already null and fails here, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneIp = null;
    target.tvTitle = null;
    target.tvIpNotes = null;
    target.btnIsDone = null;
    target.etDeviceType = null;

    // Clearing the listener removes the view's reference, through the anonymous listener, to the
    // activity.
    btnIsDoneView.setOnClickListener(null);
    btnIsDoneView = null;
  }
}
