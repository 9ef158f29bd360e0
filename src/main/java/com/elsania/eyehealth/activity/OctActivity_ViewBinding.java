/*
 * Wires OctActivity's views with ButterKnife. It assigns the selector, text views, radio buttons,
 * radio groups and EditTexts from the layout to the activity's fields by resource id. No click
 * handlers are attached here; the activity adds its own radio-group listeners in onInit. unbind
 * checks that binding has not already been cleared, drops the target and sets every bound field
 * back to null, so views are not held after the activity is torn down.
 */
package com.elsania.eyehealth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.RadioGroup;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;

public class OctActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already gone.
   */
  private OctActivity target;

  public OctActivity_ViewBinding(OctActivity target) {
    // With no source given, views are looked up from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OctActivity_ViewBinding(OctActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.itemSelectView = Utils.findRequiredViewAsType(source, R.id.item_select_view,
        "field 'itemSelectView'", ItemSelectView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'",
        TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'",
        TextView.class);
    target.rbRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_right_normal,
        "field 'rbRightNormal'", RadioButton.class);
    target.rbRightException = Utils.findRequiredViewAsType(source, R.id.rb_right_exception,
        "field 'rbRightException'", RadioButton.class);
    target.etRight = Utils.findRequiredViewAsType(source, R.id.et_right, "field 'etRight'",
        EditText.class);
    target.rbLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_left_normal,
        "field 'rbLeftNormal'", RadioButton.class);
    target.rbLeftException = Utils.findRequiredViewAsType(source, R.id.rb_left_exception,
        "field 'rbLeftException'", RadioButton.class);
    target.etLeft = Utils.findRequiredViewAsType(source, R.id.et_left, "field 'etLeft'",
        EditText.class);
    target.etWhoReviewed = Utils.findRequiredViewAsType(source, R.id.et_who_reviewed, "field 'etWhoReviewed'",
        EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // The groups are the app's own RadioGroup widget, so the views in the layout must be that
    // class.
    target.rgRight = Utils.findRequiredViewAsType(source, R.id.rg_right, "field 'rgRight'",
        RadioGroup.class);
    target.rgLeft = Utils.findRequiredViewAsType(source, R.id.rg_left, "field 'rgLeft'",
        RadioGroup.class);
  }

  @Override
  public void unbind() {
    OctActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each reference is nulled so the activity no longer holds its views after unbinding.
    target.itemSelectView = null;
    target.tvUser = null;
    target.tvBirthday = null;
    target.rbRightNormal = null;
    target.rbRightException = null;
    target.etRight = null;
    target.rbLeftNormal = null;
    target.rbLeftException = null;
    target.etLeft = null;
    target.etWhoReviewed = null;
    target.tvSubmit = null;
    target.rgRight = null;
    target.rgLeft = null;
  }
}
