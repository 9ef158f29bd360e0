/*
 * ButterKnife binder for BleConnectActivity that assigns its RecyclerView and ImageView fields and
 * routes the scan button's clicks to onViewClicked. The single-argument constructor binds against
 * the window's decor view. unbind clears the fields and the click listener, and a second call
 * throws.
 */
package com.elsania.eyehealth.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class BleConnectActivity_ViewBinding implements Unbinder {
  private BleConnectActivity target;

  private View btnScan;

  public BleConnectActivity_ViewBinding(BleConnectActivity host) {
    this(host, host.getWindow().getDecorView());
  }

  public BleConnectActivity_ViewBinding(final BleConnectActivity target, View source) {
    this.target = target;

    target.rlDevices = Utils.findRequiredViewAsType(source, R.id.rl_devices, "field 'rlDevices'", RecyclerView.class);
    target.ivLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'ivLoad'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    btnScan = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BleConnectActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDevices = null;
    target.ivLoad = null;

    btnScan.setOnClickListener(null);
    btnScan = null;
  }
}
