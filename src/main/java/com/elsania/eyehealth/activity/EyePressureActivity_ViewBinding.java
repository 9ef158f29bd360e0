/*
 * Binds the views of an EyePressureActivity to its fields and routes taps on the submit view to
 * onViewClicked, and unbind undoes both. The one-argument constructor searches the activity
 * window's decor view, so the content view must be set first, and each lookup throws with the
 * named field in its message when the id is missing or of the wrong type.
 */
package com.elsania.eyehealth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;

public class EyePressureActivity_ViewBinding implements Unbinder {
  private EyePressureActivity target;

  /**
   * Held so unbind can detach the click listener from the submit view.
   */
  private View view7f0802f6;

  @UiThread
  public EyePressureActivity_ViewBinding(EyePressureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EyePressureActivity_ViewBinding(final EyePressureActivity target, View source) {
    this.target = target;

    View view;
    target.itemSelectView = Utils.findRequiredViewAsType(source, R.id.item_select_view, "field 'itemSelectView'", ItemSelectView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.etOrUvca = Utils.findRequiredViewAsType(source, R.id.et_or_uvca, "field 'etOrUvca'", EditText.class);
    target.etOlUvca = Utils.findRequiredViewAsType(source, R.id.et_ol_uvca, "field 'etOlUvca'", EditText.class);
    target.etReviewed = Utils.findRequiredViewAsType(source, R.id.et_who_reviewed, "field 'etReviewed'", EditText.class);
    // One lookup serves both the tvSubmit field and the click handler, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0802f6 = view;
    // ButterKnife's debouncing listener drops further clicks until its posted re-enable runs, in
    // addition to the fast-click check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EyePressureActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSelectView = null;
    target.tvUser = null;
    target.tvBirthday = null;
    target.etOrUvca = null;
    target.etOlUvca = null;
    target.etReviewed = null;
    target.tvSubmit = null;

    view7f0802f6.setOnClickListener(null);
    view7f0802f6 = null;
  }
}
