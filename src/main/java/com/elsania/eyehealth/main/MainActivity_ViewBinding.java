/*
 * Binds MainActivity's view fields in the ButterKnife style. The constructor finds each required
 * view by id, casts it, stores it in the activity and attaches debouncing listeners so both tab
 * buttons call onViewClicked. unbind reverses this by clearing the fields and removing the two
 * listeners, and it can run only once.
 */
package com.elsania.eyehealth.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.widget.MyDrawerLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View llMainView;
  private View llRecordView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", MyDrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_main, "field 'llMain' and method 'onViewClicked'");
    target.llMain = Utils.castView(view, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    llMainView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap switches the tab only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record, "field 'llRecord' and method 'onViewClicked'");
    target.llRecord = Utils.castView(view, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    llRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType throws when the id is missing or has the wrong type, so the layout
    // must contain all of these views.
    target.rlConnectDevice = Utils.findRequiredViewAsType(source, R.id.rl_connect, "field 'rlConnectDevice'", RecyclerView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.ll_tab_group, "field 'tabGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.llMain = null;
    target.llRecord = null;
    target.rlConnectDevice = null;
    target.rlContainer = null;
    target.tabGroup = null;

    // The listeners are removed because each one holds the activity and would otherwise keep it
    // reachable from the views.
    llMainView.setOnClickListener(null);
    llMainView = null;
    llRecordView.setOnClickListener(null);
    llRecordView = null;
  }
}
