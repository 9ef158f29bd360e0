/*
 * Finds each widget of the settings screen by resource id, stores it into the matching field of a
 * SettingActivity, and sends every clickable row and button to that activity's single
 * onViewClicked handler. A binding is built once from the activity or from a given root view. It
 * keeps the activity and the sixteen clicked views so that unbind can later null the activity's
 * view fields and detach those listeners. unbind may run only once per binding, and the fields it
 * clears are only valid between construction and that call.
 */
package com.elsania.eyehealth.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.SelectView;

/**
 * Used as an Unbinder, so the owner holds the instance and calls unbind when the views go away;
 * the fields below hold only what unbind needs.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind's null check uses it to detect a second call.
   */
  private SettingActivity target;

  /**
   * Each ...ClickView field keeps the raw View that received a listener, separate from the typed
   * activity field, because unbind nulls the activity fields before it detaches the listeners.
   */
  private View rlLogoutClickView;

  private View svStandardClickView;

  private View svFastClickView;

  private View sv5ClickView;

  private View sv51ClickView;

  private View svEnd52ClickView;

  private View svEnd53ClickView;

  private View svDistance5ClickView;

  private View svDistance3ClickView;

  private View svDistance25ClickView;

  private View svTeenagerClickView;

  private View svAdultClickView;

  private View svYesClickView;

  private View svNoClickView;

  private View btnCancelClickView;

  private View btnConfirmClickView;

  /**
   * Uses the window's decor view as the search root, so every id below must be found somewhere in
   * the activity's whole window; call it only once the content view is set, or the required
   * lookups fail.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller pick the root to search, for example an inflated layout, instead of the whole
   * window.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view has another type, so a changed layout fails here at bind time rather than
    // later as a null field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarTitleMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'toolbarTitleMiddle'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Reused as scratch for every view that also gets a click listener: look it up untyped, cast
    // it into the activity field, remember it for unbind, then attach the listener.
    View view;
    // The description text names both the field and the handler, so a missing view reports which
    // binding it broke.
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onViewClicked'");
    target.rlLogout = Utils.castView(view, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
    // Stored before the listener is attached, so unbind can always reach every view that got a
    // listener.
    rlLogoutClickView = view;
    // The debouncing listener drops a repeat click that comes before it is re-armed on the main
    // thread, so a fast double tap on the logout row calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler receives the clicked view itself; onViewClicked must tell the sixteen
        // callers apart, for example by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    // The SelectView options below follow the same four steps as the logout row, differing only in
    // id and field; casting to SelectView fails fast if the layout puts another widget type under
    // that id.
    view = Utils.findRequiredView(source, R.id.sv_standard, "field 'svStandard' and method 'onViewClicked'");
    target.svStandard = Utils.castView(view, R.id.sv_standard, "field 'svStandard'", SelectView.class);
    svStandardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_fast, "field 'svFast' and method 'onViewClicked'");
    target.svFast = Utils.castView(view, R.id.sv_fast, "field 'svFast'", SelectView.class);
    svFastClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_5, "field 'sv5' and method 'onViewClicked'");
    target.sv5 = Utils.castView(view, R.id.sv_5, "field 'sv5'", SelectView.class);
    sv5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_5_1, "field 'sv51' and method 'onViewClicked'");
    target.sv51 = Utils.castView(view, R.id.sv_5_1, "field 'sv51'", SelectView.class);
    sv51ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_end_5_2, "field 'svEnd52' and method 'onViewClicked'");
    target.svEnd52 = Utils.castView(view, R.id.sv_end_5_2, "field 'svEnd52'", SelectView.class);
    svEnd52ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_end_5_3, "field 'svEnd53' and method 'onViewClicked'");
    target.svEnd53 = Utils.castView(view, R.id.sv_end_5_3, "field 'svEnd53'", SelectView.class);
    svEnd53ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_distance_5, "field 'svDistance5' and method 'onViewClicked'");
    target.svDistance5 = Utils.castView(view, R.id.sv_distance_5, "field 'svDistance5'", SelectView.class);
    svDistance5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_distance_3, "field 'svDistance3' and method 'onViewClicked'");
    target.svDistance3 = Utils.castView(view, R.id.sv_distance_3, "field 'svDistance3'", SelectView.class);
    svDistance3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_distance_2_5, "field 'svDistance25' and method 'onViewClicked'");
    target.svDistance25 = Utils.castView(view, R.id.sv_distance_2_5, "field 'svDistance25'", SelectView.class);
    svDistance25ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Teenager and adult each get their own listener, and both also reach onViewClicked, so
    // choosing between them happens there.
    view = Utils.findRequiredView(source, R.id.sv_teenager, "field 'svTeenager' and method 'onViewClicked'");
    target.svTeenager = Utils.castView(view, R.id.sv_teenager, "field 'svTeenager'", SelectView.class);
    svTeenagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_adult, "field 'svAdult' and method 'onViewClicked'");
    target.svAdult = Utils.castView(view, R.id.sv_adult, "field 'svAdult'", SelectView.class);
    svAdultClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Yes and no are bound the same way, so whatever mutual exclusion the two options have comes
    // from onViewClicked.
    view = Utils.findRequiredView(source, R.id.sv_yes, "field 'svYes' and method 'onViewClicked'");
    target.svYes = Utils.castView(view, R.id.sv_yes, "field 'svYes'", SelectView.class);
    svYesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_no, "field 'svNo' and method 'onViewClicked'");
    target.svNo = Utils.castView(view, R.id.sv_no, "field 'svNo'", SelectView.class);
    svNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views get no listener, so each is bound with one typed lookup and needs no
    // ...ClickView field.
    target.civLogo = Utils.findRequiredViewAsType(source, R.id.civ_logo, "field 'civLogo'", ImageView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
    target.tvBleName = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'tvBleName'", TextView.class);
    target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    // Cancel and confirm also share onViewClicked, so the handler is the only place that tells a
    // confirm apart from a cancel.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound last; like the others, a missing id here aborts the whole constructor, and the
    // listeners already attached above stay on their views.
    target.csParent = Utils.findRequiredViewAsType(source, R.id.cs_parent, "field 'csParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared at once while the rest of the method still
    // reaches the activity.
    SettingActivity target = this.target;
    // A second unbind finds null here and throws instead of detaching listeners that are already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later line throws, the binding counts as used
    // and will not try again.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree; any activity
    // code that reads these fields after unbind gets null.
    target.toolbarTitle = null;
    target.toolbarTitleMiddle = null;
    target.imgMore = null;
    target.rlMore = null;
    target.tvName = null;
    target.tvAddress = null;
    target.rlLogout = null;
    target.svStandard = null;
    target.svFast = null;
    target.sv5 = null;
    target.sv51 = null;
    target.svEnd52 = null;
    target.svEnd53 = null;
    target.svDistance5 = null;
    target.svDistance3 = null;
    target.svDistance25 = null;
    target.svTeenager = null;
    target.svAdult = null;
    target.svYes = null;
    target.svNo = null;
    target.civLogo = null;
    target.rlLogo = null;
    target.tvBleName = null;
    target.rlTitleContainer = null;
    target.baseToolbar = null;
    target.llInfo = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.csParent = null;

    // Listeners are removed through the saved views, not the activity fields, which are already
    // null; each anonymous listener holds the activity, so leaving it attached would keep the
    // activity reachable from its view.
    rlLogoutClickView.setOnClickListener(null);
    rlLogoutClickView = null;
    svStandardClickView.setOnClickListener(null);
    svStandardClickView = null;
    svFastClickView.setOnClickListener(null);
    svFastClickView = null;
    sv5ClickView.setOnClickListener(null);
    sv5ClickView = null;
    sv51ClickView.setOnClickListener(null);
    sv51ClickView = null;
    svEnd52ClickView.setOnClickListener(null);
    svEnd52ClickView = null;
    svEnd53ClickView.setOnClickListener(null);
    svEnd53ClickView = null;
    svDistance5ClickView.setOnClickListener(null);
    svDistance5ClickView = null;
    svDistance3ClickView.setOnClickListener(null);
    svDistance3ClickView = null;
    svDistance25ClickView.setOnClickListener(null);
    svDistance25ClickView = null;
    svTeenagerClickView.setOnClickListener(null);
    svTeenagerClickView = null;
    svAdultClickView.setOnClickListener(null);
    svAdultClickView = null;
    svYesClickView.setOnClickListener(null);
    svYesClickView = null;
    svNoClickView.setOnClickListener(null);
    svNoClickView = null;
    btnCancelClickView.setOnClickListener(null);
    btnCancelClickView = null;
    // All sixteen views stored in the constructor are detached and cleared here, so after unbind
    // this binding holds no views and no activity.
    btnConfirmClickView.setOnClickListener(null);
    btnConfirmClickView = null;
  }
}
