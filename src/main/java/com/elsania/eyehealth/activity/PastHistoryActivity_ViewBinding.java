/*
 * Connects PastHistoryActivity's annotated fields and click handler to views found under a root
 * view, and releases them on unbind. The one-argument constructor uses the window's decor view as
 * that root. The two-argument constructor looks up each id, casts the view to its field's type,
 * and attaches a debouncing click listener to the user row that calls onViewClicked. unbind works
 * once: it clears the target, every bound field and the row listener, and a second call throws.
 */
package com.elsania.eyehealth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.RadioGroup;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;

public class PastHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and a null value marks the bindings as cleared.
   */
  private PastHistoryActivity target;

  /**
   * Kept so unbind can detach the click listener it installs.
   */
  private View rlSelectUserView;

  public PastHistoryActivity_ViewBinding(PastHistoryActivity target) {
    // The decor view is the window root, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  public PastHistoryActivity_ViewBinding(final PastHistoryActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the error raised when the view is missing or has the wrong
    // type.
    target.itemSelectView = Utils.findRequiredViewAsType(source, R.id.item_select_view, "field 'itemSelectView'", ItemSelectView.class);
    target.rbGxy = Utils.findRequiredViewAsType(source, R.id.rb_gxy, "field 'rbGxy'", RadioButton.class);
    target.rbTnb = Utils.findRequiredViewAsType(source, R.id.rb_tnb, "field 'rbTnb'", RadioButton.class);
    target.rbPhNone = Utils.findRequiredViewAsType(source, R.id.rb_ph_none, "field 'rbPhNone'", RadioButton.class);
    target.rbPhOther = Utils.findRequiredViewAsType(source, R.id.rb_ph_other, "field 'rbPhOther'", RadioButton.class);
    target.etPhOtherRemind = Utils.findRequiredViewAsType(source, R.id.et_ph_other_remind, "field 'etPhOtherRemind'", EditText.class);
    target.rgPh = Utils.findRequiredViewAsType(source, R.id.rg_ph, "field 'rgPh'", RadioGroup.class);
    target.rbEyeBnz = Utils.findRequiredViewAsType(source, R.id.rb_eye_bnz, "field 'rbEyeBnz'", RadioButton.class);
    target.rbEyeQgy = Utils.findRequiredViewAsType(source, R.id.rb_eye_qgy, "field 'rbEyeQgy'", RadioButton.class);
    target.rbEyeNone = Utils.findRequiredViewAsType(source, R.id.rb_eye_none, "field 'rbEyeNone'", RadioButton.class);
    target.rbEyeOther = Utils.findRequiredViewAsType(source, R.id.rb_eye_other, "field 'rbEyeOther'", RadioButton.class);
    target.etEyeOtherRemind = Utils.findRequiredViewAsType(source, R.id.et_eye_other_remind, "field 'etEyeOtherRemind'", EditText.class);
    target.rgEyePh = Utils.findRequiredViewAsType(source, R.id.rg_eye_ph, "field 'rgEyePh'", RadioGroup.class);
    // The tv_submit view is bound as a Button.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'btnSubmit'", Button.class);
    view = Utils.findRequiredView(source, R.id.rl_select_user, "method 'onViewClicked'");
    rlSelectUserView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing one through to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PastHistoryActivity target = this.target;
    // A second unbind reaches this guard because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so the guard catches any later call.
    this.target = null;

    target.itemSelectView = null;
    target.rbGxy = null;
    target.rbTnb = null;
    target.rbPhNone = null;
    target.rbPhOther = null;
    target.etPhOtherRemind = null;
    target.rgPh = null;
    target.rbEyeBnz = null;
    target.rbEyeQgy = null;
    target.rbEyeNone = null;
    target.rbEyeOther = null;
    target.etEyeOtherRemind = null;
    target.rgEyePh = null;
    target.btnSubmit = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    rlSelectUserView.setOnClickListener(null);
    rlSelectUserView = null;
  }
}
