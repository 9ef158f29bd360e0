/*
 * Gates each of MainFragment's actions behind its runtime permissions. Each ...WithPermissionCheck
 * method calls the fragment method at once when the permissions are already held. Otherwise it
 * asks the fragment to request them under that action's own code, and for the two camera actions
 * it parks the call and its argument in a static pending request. onRequestPermissionsResult, fed
 * by the fragment, matches the code and runs the action only if the results verify as granted. It
 * clears the pending slot either way.
 */
package com.elsania.eyehealth.main;

import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainFragmentPermissionsDispatcher {
  /**
   * The three request codes must stay distinct, because onRequestPermissionsResult tells the flows
   * apart by code alone.
   */
  private static final int REQUEST_INTENTTOACTIVITY = 0;

  private static final String[] PERMISSION_INTENTTOACTIVITY = new String[] {"android.permission.CAMERA"};

  /**
   * Static and single, so only one eyesight or diopter call can wait at a time; a second tap
   * before the result replaces the first.
   */
  private static GrantableRequest PENDING_INTENTTOACTIVITY;

  private static final int REQUEST_TOCLICK = 1;

  private static final String[] PERMISSION_TOCLICK = new String[] {"android.permission.CAMERA"};

  /**
   * Holds the clicked row's view until the camera result arrives.
   */
  private static GrantableRequest PENDING_TOCLICK;

  private static final int REQUEST_TODEVICEBLESCANCONNECT = 2;

  /**
   * This action takes no argument and has no pending slot; on a grant, the result handler calls
   * the fragment directly.
   */
  private static final String[] PERMISSION_TODEVICEBLESCANCONNECT = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private MainFragmentPermissionsDispatcher() {
  }

  /**
   * Example: the camera is not yet granted and towhich is 1, so 1 is parked and the prompt
   * appears; a grant later runs intentToActivity(1).
   */
  static void intentToActivityWithPermissionCheck(@NonNull MainFragment target, int towhich) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INTENTTOACTIVITY)) {
      target.intentToActivity(towhich);
    } else {
      PENDING_INTENTTOACTIVITY = new MainFragmentIntentToActivityPermissionRequest(target, towhich);
      target.requestPermissions(PERMISSION_INTENTTOACTIVITY, REQUEST_INTENTTOACTIVITY);
    }
  }

  static void toClickWithPermissionCheck(@NonNull MainFragment target, View view) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TOCLICK)) {
      target.toClick(view);
    } else {
      PENDING_TOCLICK = new MainFragmentToClickPermissionRequest(target, view);
      target.requestPermissions(PERMISSION_TOCLICK, REQUEST_TOCLICK);
    }
  }

  static void toDeviceBleScanConnectWithPermissionCheck(@NonNull MainFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TODEVICEBLESCANCONNECT)) {
      target.toDeviceBleScanConnect();
    } else {
      target.requestPermissions(PERMISSION_TODEVICEBLESCANCONNECT, REQUEST_TODEVICEBLESCANCONNECT);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INTENTTOACTIVITY:
        // A denial leaves the parked action unrun, but the slot is still cleared, so the next tap
        // starts a fresh request.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_INTENTTOACTIVITY != null) {
            PENDING_INTENTTOACTIVITY.grant();
          }
        }
        PENDING_INTENTTOACTIVITY = null;
        break;
      case REQUEST_TOCLICK:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_TOCLICK != null) {
            PENDING_TOCLICK.grant();
          }
        }
        PENDING_TOCLICK = null;
        break;
      case REQUEST_TODEVICEBLESCANCONNECT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toDeviceBleScanConnect();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the fragment weakly, so the static pending slot does not keep a destroyed fragment
   * alive; grant and proceed return quietly once it has been collected.
   */
  private static final class MainFragmentToClickPermissionRequest implements GrantableRequest {
    private final WeakReference<MainFragment> weakTarget;

    private final View v;

    private MainFragmentToClickPermissionRequest(@NonNull MainFragment target, View view) {
      this.weakTarget = new WeakReference<>(target);
      this.v = view;
    }

    @Override
    public void proceed() {
      MainFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_TOCLICK, REQUEST_TOCLICK);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      MainFragment target = weakTarget.get();
      if (target == null) return;
      target.toClick(v);
    }
  }

  /**
   * Same pattern as the row-click request, carrying the towhich value instead of a view.
   */
  private static final class MainFragmentIntentToActivityPermissionRequest implements GrantableRequest {
    private final WeakReference<MainFragment> weakTarget;

    private final int towhich;

    private MainFragmentIntentToActivityPermissionRequest(@NonNull MainFragment target, int towhich) {
      this.weakTarget = new WeakReference<>(target);
      this.towhich = towhich;
    }

    @Override
    public void proceed() {
      MainFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_INTENTTOACTIVITY, REQUEST_INTENTTOACTIVITY);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      MainFragment target = weakTarget.get();
      if (target == null) return;
      target.intentToActivity(towhich);
    }
  }
}
