/*
 * Connects OtherCheckActivity's annotated fields to the views of its layout and routes clicks on
 * the submit view to onViewClicked. The constructor resolves each view by id under a root view and
 * keeps the submit view in its own field. unbind() nulls the activity fields, detaches the
 * listener through that kept view and can run only once.
 */
package com.elsania.eyehealth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.itemselect.ItemSelectView;

public class OtherCheckActivity_ViewBinding implements Unbinder {
  private OtherCheckActivity target;

  /**
   * Kept apart from target.tvSubmit because unbind() nulls that activity field before it removes
   * the listener.
   */
  private View tvSubmitView;

  public OtherCheckActivity_ViewBinding(OtherCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listener below can call back into it.
   */
  public OtherCheckActivity_ViewBinding(final OtherCheckActivity target, View source) {
    this.target = target;

    View view;
    target.itemSelectView = Utils.findRequiredViewAsType(source, R.id.item_select_view, "field 'itemSelectView'", ItemSelectView.class);
    target.ivIconUser = Utils.findRequiredViewAsType(source, R.id.iv_icon_user, "field 'ivIconUser'", ImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.etCheckUp = Utils.findRequiredViewAsType(source, R.id.et_check_up, "field 'etCheckUp'", EditText.class);
    target.etWhoReviewed = Utils.findRequiredViewAsType(source, R.id.et_who_reviewed, "field 'etWhoReviewed'", EditText.class);
    // Fetched as a plain View first so it can both be cast into the field and take the listener;
    // the message names the field and the method if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // DebouncingOnClickListener drops clicks that follow each other in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.rlUserBg = Utils.findRequiredViewAsType(source, R.id.rl_user_bg, "field 'rlUserBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OtherCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSelectView = null;
    target.ivIconUser = null;
    target.tvUser = null;
    target.tvBirthday = null;
    target.etCheckUp = null;
    target.etWhoReviewed = null;
    target.tvSubmit = null;
    target.rlUserBg = null;

    // Removing the listener stops the view from calling onViewClicked after the bindings are
    // cleared.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
