/*
 * Runs the runtime-permission flow for the activity's camera, storage and audio permissions.
 * needsWithPermissionCheck either calls needs() at once, hands a PermissionRequest to
 * showRationale, or asks the system. onRequestPermissionsResult routes the answer tagged with
 * REQUEST_NEEDS to needs, neverAskAgain or denied.
 */
package com.app.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CreateFlockActivityPermissionsDispatcher {
  /**
   * Request code that matches the system's reply in onRequestPermissionsResult; other codes are
   * ignored.
   */
  private static final int REQUEST_NEEDS = 2;

  private static final String[] PERMISSION_NEEDS = new String[] {
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.RECORD_AUDIO
  };

  private CreateFlockActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(CreateFlockActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new CreateFlockActivityNeedsPermissionRequest(target));
      }else{
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(CreateFlockActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        }else{
          // A denial for which no rationale is offered any more is treated as never-ask-again,
          // otherwise as a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.neverAskAgain();
          } else {
            target.denied();
          }
          break;
        }
      default:
        break;
    }
  }

  private static final class CreateFlockActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale request does not keep a finished activity alive; proceed
     * and cancel do nothing once it is gone.
     */
    private final WeakReference<CreateFlockActivity> weakTarget;

    private CreateFlockActivityNeedsPermissionRequest(CreateFlockActivity target) {
      this.weakTarget = new WeakReference<CreateFlockActivity>(target);
    }

    @Override
    public void proceed() {
      CreateFlockActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      CreateFlockActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
