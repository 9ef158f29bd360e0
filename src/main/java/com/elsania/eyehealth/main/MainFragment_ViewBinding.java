/*
 * Connects MainFragment to the views of its inflated layout and routes their clicks to its
 * handlers. The constructor finds each required id in source, stores the typed views in the
 * fragment's fields, and attaches a DebouncingOnClickListener that calls the matching handler. It
 * keeps its own reference to every clickable view so that unbind can later detach the listeners.
 * unbind may run only once, and it leaves the fragment's view fields null.
 */
package com.elsania.eyehealth.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private MainFragment target;

  /**
   * These click-view fields exist so unbind can remove the listeners; the last seven clickable
   * views have no matching field on the fragment at all.
   */
  private View imgToguideView;

  private View clToeyesightView;

  private View clTodiopterView;

  private View clToEyeTestView;

  private View llUserSelectView;

  private View llVisionView;

  private View llIntraocularView;

  private View llDiopterView;

  private View llFundusView;

  private View llOcularView;

  private View llOtherView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw IllegalStateException, naming the field, when an id is
    // missing from source. A layout that drops a view therefore fails here instead of later
    // through a null field.
    target.imgToolbar = Utils.findRequiredViewAsType(source, R.id.img_toolbar, "field 'imgToolbar'", ImageView.class);
    View view;
    // The description names both the field and the handler, so a missing view reports every
    // binding that depends on it; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.img_toguide, "field 'imgToguide' and method 'toGuideDetail'");
    target.imgToguide = Utils.castView(view, R.id.img_toguide, "field 'imgToguide'", ImageView.class);
    imgToguideView = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // with the previous one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGuideDetail();
      }
    });
    target.tvDiopter = Utils.findRequiredViewAsType(source, R.id.tv_diopter, "field 'tvDiopter'", TextView.class);
    target.imgScreenDiopter = Utils.findRequiredViewAsType(source, R.id.img_screen_diopter, "field 'imgScreenDiopter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_toeyesight, "field 'clToeyesight' and method 'toZxingEyesActivity'");
    target.clToeyesight = Utils.castView(view, R.id.cl_toeyesight, "field 'clToeyesight'", ConstraintLayout.class);
    clToeyesightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toZxingEyesActivity();
      }
    });
    target.tvEyesight = Utils.findRequiredViewAsType(source, R.id.tv_eyesight, "field 'tvEyesight'", TextView.class);
    target.imgScreenEyesight = Utils.findRequiredViewAsType(source, R.id.img_screen_eyesight, "field 'imgScreenEyesight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_todiopter, "field 'clTodiopter' and method 'toZxingDiopterActivity'");
    target.clTodiopter = Utils.castView(view, R.id.cl_todiopter, "field 'clTodiopter'", ConstraintLayout.class);
    clTodiopterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toZxingDiopterActivity();
      }
    });
    target.tvEyesightTest = Utils.findRequiredViewAsType(source, R.id.tv_eyesight_test, "field 'tvEyesightTest'", TextView.class);
    target.imgScreenEyesightTest = Utils.findRequiredViewAsType(source, R.id.img_screen_eyesight_test, "field 'imgScreenEyesightTest'", ImageView.class);
    // cl_to_eye_test binds to the no-argument onViewClicked overload. The seven rows below pass
    // the clicked view p0 to onViewClicked(View), so one handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.cl_to_eye_test, "method 'onViewClicked'");
    clToEyeTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_select, "method 'onViewClicked'");
    llUserSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vision, "method 'onViewClicked'");
    llVisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_intraocular, "method 'onViewClicked'");
    llIntraocularView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_diopter, "method 'onViewClicked'");
    llDiopterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fundus, "method 'onViewClicked'");
    llFundusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ocular, "method 'onViewClicked'");
    llOcularView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other, "method 'onViewClicked'");
    llOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind fails fast instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a layout that has been torn
    // down.
    target.imgToolbar = null;
    target.imgToguide = null;
    target.tvDiopter = null;
    target.imgScreenDiopter = null;
    target.clToeyesight = null;
    target.tvEyesight = null;
    target.imgScreenEyesight = null;
    target.clTodiopter = null;
    target.tvEyesightTest = null;
    target.imgScreenEyesightTest = null;

    // Each listener captures the fragment, so it is detached before this binding drops its view
    // reference.
    imgToguideView.setOnClickListener(null);
    imgToguideView = null;
    clToeyesightView.setOnClickListener(null);
    clToeyesightView = null;
    clTodiopterView.setOnClickListener(null);
    clTodiopterView = null;
    clToEyeTestView.setOnClickListener(null);
    clToEyeTestView = null;
    llUserSelectView.setOnClickListener(null);
    llUserSelectView = null;
    llVisionView.setOnClickListener(null);
    llVisionView = null;
    llIntraocularView.setOnClickListener(null);
    llIntraocularView = null;
    llDiopterView.setOnClickListener(null);
    llDiopterView = null;
    llFundusView.setOnClickListener(null);
    llFundusView = null;
    llOcularView.setOnClickListener(null);
    llOcularView = null;
    llOtherView.setOnClickListener(null);
    llOtherView = null;
  }
}
